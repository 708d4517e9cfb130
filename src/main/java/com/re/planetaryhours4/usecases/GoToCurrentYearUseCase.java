/*
 * Opens the year that contains today's date by passing its year number to GoToYearUseCase, which
 * does all the work.
 */
package com.re.planetaryhours4.usecases;

import android.content.Context;

public class GoToCurrentYearUseCase extends UseCaseBase {

    private static final String TAG = "GoToCurrentYearUseCase";

    public GoToCurrentYearUseCase(Context context) {
        super(context);
    }

    public void execute() {
        new GoToYearUseCase(context, getToday().getYear()).execute();
    }
}
