/*
 * Feeds RxJava emissions into PlanetaryDayFragment, so the fragment can subscribe to two streams
 * with one class and tell them apart by kind.
 */
package com.re.planetaryhours4.presentation.views;

import com.re.planetaryhours4.presentation.viewmodels.PlanetaryDayViewModel;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Kind 0 applies a PlanetaryDayViewModel. Any other kind passes an Integer to onSettingsChanged.
 */
public final class PlanetaryDayDispatcher implements Consumer {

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
				// A kind 0 instance must only receive PlanetaryDayViewModel values; anything else
				// throws ClassCastException here.
				target.onPlanetaryDayViewModel((PlanetaryDayViewModel) obj);
				return;
			}

			default: {
				target.onSettingsChanged((Integer) obj);
				return;
			}
		}
	}
}
