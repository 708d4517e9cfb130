package com.re.planetaryhours4.presentation.widget;

import android.content.Context;
import android.os.Bundle;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * Index 0 forwards a Bundle of preference changes to the configuration activity. Any other index
 * forwards an Optional to CurrentHourAppWidgetProvider.updateWidgetsFromViewModel.
 */
public final class WidgetUpdateConsumer implements java.util.function.Consumer {
    public final int actionIndex;
    public final Context context;

    public WidgetUpdateConsumer(Context context, int i) {
        this.actionIndex = i;
        this.context = context;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.actionIndex;
        Context context = this.context;
        switch (i) {
            case 0:
                // For index 0 the context must be a CurrentHourAppWidgetConfigurationActivity, or
                // the cast throws.
                ((CurrentHourAppWidgetConfigurationActivity) context).onPreferencesChanged((Bundle) obj);
                return;
            default:
                CurrentHourAppWidgetProvider.updateWidgetsFromViewModel(context, (Optional) obj);
                return;
        }
    }

    @Override // java.util.function.Consumer
    public final java.util.function.Consumer andThen(java.util.function.Consumer consumer) {
        int i = this.actionIndex;
        return Consumer.super.andThen(consumer);
    }
}
