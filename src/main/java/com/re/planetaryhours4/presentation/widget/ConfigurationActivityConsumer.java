package com.re.planetaryhours4.presentation.widget;

import android.os.Bundle;

import j$.util.function.Consumer;

/**
 * One class serves many callbacks. actionIndex picks which static dispatch method of
 * CurrentHourAppWidgetConfigurationActivity receives the activity, the captured bundle and the
 * Bundle of changes.
 */
public final class ConfigurationActivityConsumer implements j$.util.function.Consumer{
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

    @Override // j$.util.function.Consumer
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
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyDayBackgroundColor(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 1:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyHandNightColor(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 2:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyWidgetStyle(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 3:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyPlanetSize(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 4:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyHourNumberSize(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 5:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyHandSize(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 6:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyNightHours12(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 7:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyIndicatorType(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 8:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyHandType(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 9:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyNightBackgroundColor(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 10:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyBackgroundTransparency(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 11:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyPlanetIconDayColor(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 12:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyPlanetIconNightColor(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 13:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyHourNumberDayColor(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 14:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyHourNumberNightColor(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 15:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyIndicatorDayColor(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            case 16:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyIndicatorNightColor(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
            // Any index outside 0 to 16, negative ones included, reaches the hand day color
            // handler instead of failing.
            default:
                CurrentHourAppWidgetConfigurationActivity.dispatchApplyHandDayColor(currentHourAppWidgetConfigurationActivity, bundle, changes);
                return;
        }
    }

    /**
     * The index read has no effect; chaining behaves as the interface default.
     */
    @Override // j$.util.function.Consumer
    public final j$.util.function.Consumer andThen(j$.util.function.Consumer consumer) {
        int i = this.actionIndex;
        return Consumer.super.andThen(consumer);
    }
}
