/*
 * Maps a selector number to the view model builder of one use case, so a use case can hand a
 * Callable to Single.fromCallable. The caller must pass the use case type that matches its
 * selector, because each branch casts before calling.
 */
package com.re.planetaryhours4.usecases;

import java.util.concurrent.Callable;

public final class UseCaseDispatcher
implements Callable {
    public final int selector;
    public final UseCaseBase useCase;

    public UseCaseDispatcher(UseCaseBase useCase, int selector) {
        this.selector = selector;
        this.useCase = useCase;
    }

    @Override
    public final Object call() {
        switch (selector) {
            case 0:
                return ((GetCurrentHourUseCase) useCase).createViewModel();
            case 1:
                return GoToLunarMonthUseCase.createLunarMonthViewModel((GoToLunarMonthUseCase) useCase);
            case 2:
                return GoToPlanetaryDayUseCase.createPlanetaryDayViewModel((GoToPlanetaryDayUseCase) useCase);
            case 3:
                return GoToYearUseCase.createYearViewModel((GoToYearUseCase) useCase);
            default:
                // Every selector other than 0 to 3 reaches this branch; the notification use case
                // passes 4.
                return UpdateOngoingNotificationUseCase.createOptionalViewModel((UpdateOngoingNotificationUseCase) useCase);
        }
    }
}
