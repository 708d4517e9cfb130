package com.re.planetaryhours4.presentation.views;

import java.time.LocalDate;
import java.util.function.Consumer;

/**
 * Kind 0 passes a LocalDate to LunarMonthFragment$1. Any other kind passes an Integer to
 * YearFragment$1, which uses kind 1.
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
                LunarMonthFragment$1.handleDatePicked((LunarMonthFragment$1) listener, (LocalDate) obj);
                break;
            }

            default: {
                YearFragment$1.handleYearPicked((YearFragment$1) listener, (Integer) obj);
                break;
            }
        }
    }

    @Override
    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
