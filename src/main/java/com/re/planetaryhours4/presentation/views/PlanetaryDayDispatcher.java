package com.re.planetaryhours4.presentation.views;

import com.re.planetaryhours4.presentation.viewmodels.PlanetaryDayViewModel;

import functions.EventConsumer;

/**
 * Kind 0 applies a PlanetaryDayViewModel. Any other kind passes an Integer to reloadShownDate.
 */
public final class PlanetaryDayDispatcher implements EventConsumer {

	public final int kind;

	public final PlanetaryDayFragment target;

	public PlanetaryDayDispatcher(PlanetaryDayFragment target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object obj) {

		switch (this.kind) {

			case 0: {
				PlanetaryDayFragment.applyViewModel(target, (PlanetaryDayViewModel) obj);
				return;
			}

			default: {
				PlanetaryDayFragment.reloadShownDate(target, (Integer) obj);
				return;
			}
		}
	}
}
