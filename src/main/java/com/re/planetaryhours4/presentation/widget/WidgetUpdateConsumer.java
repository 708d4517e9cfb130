package com.re.planetaryhours4.presentation.widget;

import android.content.Context;
import android.os.Bundle;

import j$.util.Optional;
import j$.util.function.Consumer;

/**
 * Index 0 forwards a Bundle of preference changes to the configuration activity. Any other index
 * forwards an Optional to CurrentHourAppWidgetProvider.onViewModelEmitted.
 */
public final class WidgetUpdateConsumer implements j$.util.function.Consumer {
    public final int actionIndex;
    public final Context context;

    public WidgetUpdateConsumer(Context context, int i) {
        this.actionIndex = i;
        this.context = context;
    }

    @Override // j$.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.actionIndex;
        Context context = this.context;
        switch (i) {
            case 0:
                // For index 0 the context must be a CurrentHourAppWidgetConfigurationActivity, or
                // the cast throws.
                CurrentHourAppWidgetConfigurationActivity.dispatchPreferencesChanged((CurrentHourAppWidgetConfigurationActivity) context, (Bundle) obj);
                return;
            default:
                CurrentHourAppWidgetProvider.onViewModelEmitted(context, (Optional) obj);
                return;
        }
    }

    @Override // j$.util.function.Consumer
    public final j$.util.function.Consumer andThen(j$.util.function.Consumer consumer) {
        int i = this.actionIndex;
        return Consumer.super.andThen(consumer);
    }
}
