/*
 * Adapts a one-argument callback that delivers a Bundle of changes into a call on
 * CurrentHourAppWidgetConfigurationActivity. That call also receives a second Bundle captured at
 * construction. An instance always invokes the same apply method, chosen by its index, so each
 * call pairs the fixed bundle with whatever changes arrive.
 */
package com.re.planetaryhours4.presentation.widget;

import android.os.Bundle;

import java.util.function.Consumer;

/**
 * One class serves many callbacks. actionIndex picks which apply method of
 * CurrentHourAppWidgetConfigurationActivity receives the captured bundle and the Bundle of changes.
 */
public final class ConfigurationActivityConsumer implements Consumer {
    public final int actionIndex;
    public final CurrentHourAppWidgetConfigurationActivity activity;
    /**
     * Captured once and passed as the first argument of every apply call, whatever changes arrive
     * later.
     */
    public final Bundle bundle;

    public ConfigurationActivityConsumer(CurrentHourAppWidgetConfigurationActivity activity, Bundle bundle, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final void accept(Object obj) {
        // The incoming value must be a Bundle; otherwise the cast throws before any apply method
        // runs.
        Bundle changes = (Bundle) obj;
        switch (actionIndex) {
            case 0:
                activity.applyDayBackgroundColor(bundle, changes);
                return;
            case 1:
                activity.applyHandNightColor(bundle, changes);
                return;
            case 2:
                activity.applyWidgetStyle(bundle, changes);
                return;
            case 3:
                activity.applyPlanetSize(bundle, changes);
                return;
            case 4:
                activity.applyHourNumberSize(bundle, changes);
                return;
            case 5:
                activity.applyHandSize(bundle, changes);
                return;
            case 6:
                activity.applyNightHours12(bundle, changes);
                return;
            case 7:
                activity.applyIndicatorType(bundle, changes);
                return;
            case 8:
                activity.applyHandType(bundle, changes);
                return;
            case 9:
                activity.applyNightBackgroundColor(bundle, changes);
                return;
            case 10:
                activity.applyBackgroundTransparency(bundle, changes);
                return;
            case 11:
                activity.applyPlanetIconDayColor(bundle, changes);
                return;
            case 12:
                activity.applyPlanetIconNightColor(bundle, changes);
                return;
            case 13:
                activity.applyHourNumberDayColor(bundle, changes);
                return;
            case 14:
                activity.applyHourNumberNightColor(bundle, changes);
                return;
            case 15:
                activity.applyIndicatorDayColor(bundle, changes);
                return;
            case 16:
                activity.applyIndicatorNightColor(bundle, changes);
                return;
            // Indices 0 to 16 have their own case; every other value, such as 17 or -1, applies
            // the hand day color.
            default:
                activity.applyHandDayColor(bundle, changes);
                return;
        }
    }

    @Override
    public final Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
