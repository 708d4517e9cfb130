package com.re.planetaryhours4.presentation.widget;

import android.os.Bundle;

import j$.util.function.BiConsumer;

/**
 * actionIndex picks which static forward method of WidgetColorsPreferenceFragment receives the
 * fragment, the changes Bundle and the new value.
 */
public final class ColorsPreferenceChangeConsumer implements j$.util.function.BiConsumer {
    public final int actionIndex;
    public final WidgetColorsPreferenceFragment fragment;

    public ColorsPreferenceChangeConsumer(WidgetColorsPreferenceFragment widgetColorsPreferenceFragment, int i) {
        this.actionIndex = i;
        this.fragment = widgetColorsPreferenceFragment;
    }

    @Override // j$.util.function.BiConsumer
    public final void accept(Object obj, Object newValue) {
        int i = this.actionIndex;
        WidgetColorsPreferenceFragment widgetColorsPreferenceFragment = this.fragment;
        // The first argument must be a Bundle, or the cast throws before dispatch.
        Bundle bundle = (Bundle) obj;
        // Indexes are not grouped by color. Several settings have a plain and a Copy handler at
        // distant indexes, for example 1 and 9 for indicator night color, 5 and 17 for planet icon
        // night color. Each caller's index must stay in step with this table.
        switch (i) {
            case 0:
                WidgetColorsPreferenceFragment.forwardDayBackgroundColor(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 1:
                WidgetColorsPreferenceFragment.forwardIndicatorNightColor(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 2:
                WidgetColorsPreferenceFragment.forwardHandDayColor(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 3:
                WidgetColorsPreferenceFragment.forwardHandNightColorCopy(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 4:
                WidgetColorsPreferenceFragment.forwardPlanetIconDayColorCopy(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 5:
                WidgetColorsPreferenceFragment.forwardPlanetIconNightColor(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 6:
                WidgetColorsPreferenceFragment.forwardHourNumberDayColor(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 7:
                WidgetColorsPreferenceFragment.forwardHourNumberNightColor(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 8:
                WidgetColorsPreferenceFragment.forwardIndicatorDayColorCopy(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 9:
                WidgetColorsPreferenceFragment.forwardIndicatorNightColorCopy(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 10:
                WidgetColorsPreferenceFragment.forwardHandDayColorCopy(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 11:
                WidgetColorsPreferenceFragment.forwardNightBackgroundColor(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 12:
                WidgetColorsPreferenceFragment.forwardHandNightColor(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 13:
                WidgetColorsPreferenceFragment.forwardBackgroundTransparency(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 14:
                // Indexes 14 and 15 go to the all-day and all-night color handlers.
                WidgetColorsPreferenceFragment.forwardAllDayColors(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 15:
                WidgetColorsPreferenceFragment.forwardAllNightColors(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 16:
                WidgetColorsPreferenceFragment.forwardPlanetIconDayColor(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 17:
                WidgetColorsPreferenceFragment.forwardPlanetIconNightColorCopy(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 18:
                WidgetColorsPreferenceFragment.forwardHourNumberDayColorCopy(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            case 19:
                WidgetColorsPreferenceFragment.forwardHourNumberNightColorCopy(widgetColorsPreferenceFragment, bundle, newValue);
                return;
            // Any index outside 0 to 19 reaches the indicator day color handler, so a wrong index
            // changes that color instead of failing.
            default:
                WidgetColorsPreferenceFragment.forwardIndicatorDayColor(widgetColorsPreferenceFragment, bundle, newValue);
                return;
        }
    }

    /**
     * The index read has no effect; chaining behaves as the interface default.
     */
    @Override // j$.util.function.BiConsumer
    public final j$.util.function.BiConsumer andThen(j$.util.function.BiConsumer biConsumer) {
        int i = this.actionIndex;
        return BiConsumer.super.andThen(biConsumer);
    }
}
