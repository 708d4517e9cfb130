package com.re.planetaryhours4.presentation.widget;

import android.os.Bundle;

import java.util.function.Consumer;

/**
 * One class serves many callbacks. actionIndex picks which apply method of
 * CurrentHourAppWidgetConfigurationActivity receives the captured bundle and the Bundle of changes.
 */
public final class ConfigurationActivityConsumer implements java.util.function.Consumer{
    public final int actionIndex;
    public final CurrentHourAppWidgetConfigurationActivity activity;
    public final Bundle bundle;

    /**
     * Argument order is activity, bundle, index, unlike the field order.
     */
    public ConfigurationActivityConsumer(CurrentHourAppWidgetConfigurationActivity activity, Bundle bundle, int i) {
        this.actionIndex = i;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.actionIndex;
        CurrentHourAppWidgetConfigurationActivity currentHourAppWidgetConfigurationActivity = this.activity;
        Bundle bundle = this.bundle;
        // The accepted value must be a Bundle; anything else throws ClassCastException before any
        // dispatch.
        Bundle changes = (Bundle) obj;
        // The mapping is positional: callers pass a literal index, so renumbering a case silently
        // sends changes to the wrong handler.
        switch (i) {
            case 0:
                currentHourAppWidgetConfigurationActivity.applyDayBackgroundColor(bundle, changes);
                return;
            case 1:
                currentHourAppWidgetConfigurationActivity.applyHandNightColor(bundle, changes);
                return;
            case 2:
                currentHourAppWidgetConfigurationActivity.applyWidgetStyle(bundle, changes);
                return;
            case 3:
                currentHourAppWidgetConfigurationActivity.applyPlanetSize(bundle, changes);
                return;
            case 4:
                currentHourAppWidgetConfigurationActivity.applyHourNumberSize(bundle, changes);
                return;
            case 5:
                currentHourAppWidgetConfigurationActivity.applyHandSize(bundle, changes);
                return;
            case 6:
                currentHourAppWidgetConfigurationActivity.applyNightHours12(bundle, changes);
                return;
            case 7:
                currentHourAppWidgetConfigurationActivity.applyIndicatorType(bundle, changes);
                return;
            case 8:
                currentHourAppWidgetConfigurationActivity.applyHandType(bundle, changes);
                return;
            case 9:
                currentHourAppWidgetConfigurationActivity.applyNightBackgroundColor(bundle, changes);
                return;
            case 10:
                currentHourAppWidgetConfigurationActivity.applyBackgroundTransparency(bundle, changes);
                return;
            case 11:
                currentHourAppWidgetConfigurationActivity.applyPlanetIconDayColor(bundle, changes);
                return;
            case 12:
                currentHourAppWidgetConfigurationActivity.applyPlanetIconNightColor(bundle, changes);
                return;
            case 13:
                currentHourAppWidgetConfigurationActivity.applyHourNumberDayColor(bundle, changes);
                return;
            case 14:
                currentHourAppWidgetConfigurationActivity.applyHourNumberNightColor(bundle, changes);
                return;
            case 15:
                currentHourAppWidgetConfigurationActivity.applyIndicatorDayColor(bundle, changes);
                return;
            case 16:
                currentHourAppWidgetConfigurationActivity.applyIndicatorNightColor(bundle, changes);
                return;
            // Any index outside 0 to 16, negative ones included, reaches the hand day color
            // handler instead of failing.
            default:
                currentHourAppWidgetConfigurationActivity.applyHandDayColor(bundle, changes);
                return;
        }
    }

    /**
     * The index read has no effect; chaining behaves as the interface default.
     */
    @Override // java.util.function.Consumer
    public final java.util.function.Consumer andThen(java.util.function.Consumer consumer) {
        int i = this.actionIndex;
        return Consumer.super.andThen(consumer);
    }
}
