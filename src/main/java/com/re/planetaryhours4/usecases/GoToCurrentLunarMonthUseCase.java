/*
 * Opens the lunar month that contains today's date by handing that date to GoToLunarMonthUseCase,
 * which does all the work.
 */
package com.re.planetaryhours4.usecases;

import android.content.Context;

public class GoToCurrentLunarMonthUseCase extends UseCaseBase {

    private static final String TAG = "GoToCurrentLunarMonthUC";

    public GoToCurrentLunarMonthUseCase(Context context) {
        super(context);
    }

    public void execute() {
        new GoToLunarMonthUseCase(context, getToday()).execute();
    }
}
