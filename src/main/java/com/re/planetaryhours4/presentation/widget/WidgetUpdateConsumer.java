/*
 * Serves two callbacks with one class, chosen by the construction index. For index 0, the stored
 * context must be a CurrentHourAppWidgetConfigurationActivity and the value a Bundle, or the casts
 * throw. For any other index, the value must be an Optional, which is handed with the context to
 * the widget provider.
 */
package com.re.planetaryhours4.presentation.widget;

import android.content.Context;
import android.os.Bundle;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * Index 0 forwards a Bundle of preference changes to the configuration activity. Any other index
 * forwards an Optional to CurrentHourAppWidgetProvider.updateWidgetsFromViewModel.
 */
public final class WidgetUpdateConsumer implements Consumer {
    public final int actionIndex;
    public final Context context;

    public WidgetUpdateConsumer(Context context, int actionIndex) {
        this.actionIndex = actionIndex;
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        switch (actionIndex) {
            case 0:
                ((CurrentHourAppWidgetConfigurationActivity) context).onPreferencesChanged((Bundle) obj);
                return;
            default:
                CurrentHourAppWidgetProvider.updateWidgetsFromViewModel(context, (Optional) obj);
                return;
        }
    }

    @Override
    public final Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
