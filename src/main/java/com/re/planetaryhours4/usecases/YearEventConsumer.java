/*
 * Receives one Single outcome for GoToYearUseCase and forwards it by selector: 0 sends a
 * YearViewModel to emitYearViewModel. Both consumers are created in GoToYearUseCase.execute.
 */
package com.re.planetaryhours4.usecases;

import com.re.planetaryhours4.presentation.viewmodels.YearViewModel;

import io.reactivex.rxjava3.functions.Consumer;

public final class YearEventConsumer
implements Consumer {
    public final int selector;
    public final GoToYearUseCase yearUseCase;

    public YearEventConsumer(GoToYearUseCase yearUseCase, int selector) {
        this.selector = selector;
        this.yearUseCase = yearUseCase;
    }

    @Override
    public final void accept(Object object) {
        switch (selector) {
            case 0:
                GoToYearUseCase.emitYearViewModel(yearUseCase, (YearViewModel) object);
                return;
            default:
                // Every selector other than 0 lands here, and the value must be a Throwable.
                GoToYearUseCase.logYearError(yearUseCase, (Throwable) object);
                return;
        }
    }
}
