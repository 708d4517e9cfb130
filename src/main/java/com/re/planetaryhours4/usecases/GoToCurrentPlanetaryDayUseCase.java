/*
 * Runs GoToPlanetaryDayUseCase for today's date with its boolean argument set to true. All the
 * navigation work happens in that use case.
 */
package com.re.planetaryhours4.usecases;

import android.content.Context;

public class GoToCurrentPlanetaryDayUseCase extends UseCaseBase {
    private static final String TAG = "GoToCurrentPlDayUC ";

    public GoToCurrentPlanetaryDayUseCase(Context context) {
        super(context);
    }

    public void execute() {
        new GoToPlanetaryDayUseCase(context, getToday(), true).execute();
    }
}
