package com.re.planetaryhours4.presentation.views;

import android.util.Log;

import com.re.planetaryhours4.support.Support;

import java.time.LocalDate;

/**
 * Date-selection listener for LunarMonthFragment. Prev and next move to the lunation before and
 * after the shown one, and the button opens a date picker.
 */
class LunarMonthSelectionListener implements DateSelectionFragment.Listener {
    private static final String TAG = "LunarMonthFragment";

    final LunarMonthFragment lunarMonthFragment;

    public LunarMonthSelectionListener(LunarMonthFragment lunarMonthFragment) {
        super();

        this.lunarMonthFragment = lunarMonthFragment;
    }

    // Entry point used by DateSelectionListenerConsumer.
    public static void handleDatePicked(LunarMonthSelectionListener listener, LocalDate date) {
        listener.lunarMonthFragment.executeGoToLunarMonthUseCase(date);
    }

    @Override
    public void onButton() {
        LocalDate shownDate = lunarMonthFragment.shownDate;
        if (shownDate == null) {
            String msg = "onButton: shownDate is null!";
            Log.w(TAG, msg);
        } else {
            // The picked date goes through the use case and becomes shownDate only when the model
            // arrives. Kind 0 makes DateSelectionListenerConsumer route it to handleDatePicked.
            Support.showDatePicker(
                    lunarMonthFragment.requireContext(), shownDate,
                    new DateSelectionListenerConsumer(this, 0));
        }
    }

    @Override
    public void onNext() {
        LocalDate shownDate = lunarMonthFragment.shownDate;
        if (shownDate == null) {
            String msg = "onNext: shownDate is null!";
            Log.w(TAG, msg);
        }
        // Moves 35 days forward, for example from 1 March to 5 April.
        LocalDate date = shownDate.plusDays(35);
        lunarMonthFragment.executeGoToLunarMonthUseCase(date);
    }

    @Override
    public void onPrev() {
        LocalDate shownDate = lunarMonthFragment.shownDate;
        if (shownDate == null) {
            String msg = "onPrev: shownDate is null!";
            Log.w(TAG, msg);
        } else {
            // Moves 15 days back, for example from 1 March to 14 February.
            LocalDate date = shownDate.minusDays(15);
            lunarMonthFragment.executeGoToLunarMonthUseCase(date);
        }
    }
}
