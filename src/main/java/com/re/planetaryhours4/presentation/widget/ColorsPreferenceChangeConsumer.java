package com.re.planetaryhours4.presentation.widget;

import android.os.Bundle;

import java.util.function.BiConsumer;

/**
 * actionIndex picks which setter of WidgetColorsPreferenceFragment receives the changes Bundle and
 * the new value.
 */
public final class ColorsPreferenceChangeConsumer implements java.util.function.BiConsumer {
    public final int actionIndex;
    public final WidgetColorsPreferenceFragment fragment;

    public ColorsPreferenceChangeConsumer(WidgetColorsPreferenceFragment widgetColorsPreferenceFragment, int i) {
        this.actionIndex = i;
        this.fragment = widgetColorsPreferenceFragment;
    }

    @Override // java.util.function.BiConsumer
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
                widgetColorsPreferenceFragment.setDayBackgroundColor(bundle, newValue);
                return;
            case 1:
                widgetColorsPreferenceFragment.setIndicatorNightColor(bundle, newValue);
                return;
            case 2:
                widgetColorsPreferenceFragment.setHandDayColor(bundle, newValue);
                return;
            case 3:
                widgetColorsPreferenceFragment.setHandNightColorDuplicate(bundle, newValue);
                return;
            case 4:
                widgetColorsPreferenceFragment.setPlanetIconDayColorCopy(bundle, newValue);
                return;
            case 5:
                widgetColorsPreferenceFragment.setPlanetIconNightColor(bundle, newValue);
                return;
            case 6:
                widgetColorsPreferenceFragment.setHourNumberDayColor(bundle, newValue);
                return;
            case 7:
                widgetColorsPreferenceFragment.setHourNumberNightColor(bundle, newValue);
                return;
            case 8:
                widgetColorsPreferenceFragment.setIndicatorDayColorDuplicate(bundle, newValue);
                return;
            case 9:
                widgetColorsPreferenceFragment.setIndicatorNightColorDuplicate(bundle, newValue);
                return;
            case 10:
                widgetColorsPreferenceFragment.setHandDayColorDuplicate(bundle, newValue);
                return;
            case 11:
                widgetColorsPreferenceFragment.setNightBackgroundColor(bundle, newValue);
                return;
            case 12:
                widgetColorsPreferenceFragment.setHandNightColor(bundle, newValue);
                return;
            case 13:
                widgetColorsPreferenceFragment.setBackgroundTransparency(bundle, newValue);
                return;
            case 14:
                // Indexes 14 and 15 go to the all-day and all-night color handlers.
                widgetColorsPreferenceFragment.setAllDayColors(bundle, newValue);
                return;
            case 15:
                widgetColorsPreferenceFragment.setAllNightColors(bundle, newValue);
                return;
            case 16:
                widgetColorsPreferenceFragment.setPlanetIconDayColor(bundle, newValue);
                return;
            case 17:
                widgetColorsPreferenceFragment.setPlanetIconNightColorCopy(bundle, newValue);
                return;
            case 18:
                widgetColorsPreferenceFragment.setHourNumberDayColorCopy(bundle, newValue);
                return;
            case 19:
                widgetColorsPreferenceFragment.setHourNumberNightColorCopy(bundle, newValue);
                return;
            // Any index outside 0 to 19 reaches the indicator day color handler, so a wrong index
            // changes that color instead of failing.
            default:
                widgetColorsPreferenceFragment.setIndicatorDayColor(bundle, newValue);
                return;
        }
    }

    /**
     * The index read has no effect; chaining behaves as the interface default.
     */
    @Override // java.util.function.BiConsumer
    public final java.util.function.BiConsumer andThen(java.util.function.BiConsumer biConsumer) {
        int i = this.actionIndex;
        return BiConsumer.super.andThen(biConsumer);
    }
}
