/*
 * Adapts a plain Consumer callback to a DateSelectionFragment.Listener; the kind fixed at
 * construction picks which listener's static entry point gets the value and what type it is cast
 * to.
 */
package com.re.planetaryhours4.presentation.views;

import java.time.LocalDate;
import java.util.function.Consumer;

/**
 * Kind 0 passes a LocalDate to LunarMonthSelectionListener. Any other kind passes an Integer to
 * YearSelectionListener, which uses kind 1.
 */
public final class DateSelectionListenerConsumer implements Consumer {

    public final int kind;

    public final DateSelectionFragment.Listener listener;

    public DateSelectionListenerConsumer(DateSelectionFragment.Listener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {

            case 0: {
                // The listener must be a LunarMonthSelectionListener and the value a LocalDate,
                // otherwise the casts throw ClassCastException.
                LunarMonthSelectionListener.handleDatePicked((LunarMonthSelectionListener) listener, (LocalDate) obj);
                break;
            }

            // YearSelectionListener.onButton gives this consumer to YearPicker as its OK callback,
            // so a confirmed year arrives here as an Integer.
            default: {
                YearSelectionListener.handleYearPicked((YearSelectionListener) listener, (Integer) obj);
                break;
            }
        }
    }

    @Override
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
