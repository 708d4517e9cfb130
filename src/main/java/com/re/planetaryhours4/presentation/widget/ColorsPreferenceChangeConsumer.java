/*
 * Routes a color preference change to one of the WidgetColorsPreferenceFragment setters. Each
 * setter takes the Bundle that collects changes and the raw new value. The integer fixed at
 * construction decides which setter runs, so one class can back many distinct callbacks, with one
 * instance per preference. The Bundle comes from the caller on each call and is not stored here.
 */
package com.re.planetaryhours4.presentation.widget;

import android.os.Bundle;

import java.util.function.BiConsumer;

/**
 * actionIndex picks which setter of WidgetColorsPreferenceFragment receives the changes Bundle and
 * the new value.
 */
public final class ColorsPreferenceChangeConsumer implements BiConsumer {
    /**
     * Read on every accept and never changed after construction, so an instance always targets the
     * same setter; only 0 through 19 have their own case.
     */
    public final int actionIndex;
    /**
     * Receives every call; beyond this reference and the index, the consumer keeps no state.
     */
    public final WidgetColorsPreferenceFragment fragment;

    public ColorsPreferenceChangeConsumer(WidgetColorsPreferenceFragment fragment, int actionIndex) {
        this.actionIndex = actionIndex;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj, Object newValue) {
        // The first argument must be a Bundle or the cast throws before any setter runs; newValue
        // is passed on uncast, so the setter is where its type matters.
        Bundle bundle = (Bundle) obj;
        switch (actionIndex) {
            case 0:
                fragment.setDayBackgroundColor(bundle, newValue);
                return;
            case 1:
                fragment.setIndicatorNightColor(bundle, newValue);
                return;
            case 2:
                fragment.setHandDayColor(bundle, newValue);
                return;
            case 3:
                fragment.setHandNightColorDuplicate(bundle, newValue);
                return;
            case 4:
                fragment.setPlanetIconDayColorCopy(bundle, newValue);
                return;
            case 5:
                fragment.setPlanetIconNightColor(bundle, newValue);
                return;
            case 6:
                fragment.setHourNumberDayColor(bundle, newValue);
                return;
            case 7:
                fragment.setHourNumberNightColor(bundle, newValue);
                return;
            case 8:
                fragment.setIndicatorDayColorDuplicate(bundle, newValue);
                return;
            case 9:
                fragment.setIndicatorNightColorDuplicate(bundle, newValue);
                return;
            case 10:
                fragment.setHandDayColorDuplicate(bundle, newValue);
                return;
            case 11:
                fragment.setNightBackgroundColor(bundle, newValue);
                return;
            case 12:
                fragment.setHandNightColor(bundle, newValue);
                return;
            case 13:
                fragment.setBackgroundTransparency(bundle, newValue);
                return;
            case 14:
                fragment.setAllDayColors(bundle, newValue);
                return;
            case 15:
                fragment.setAllNightColors(bundle, newValue);
                return;
            case 16:
                fragment.setPlanetIconDayColor(bundle, newValue);
                return;
            case 17:
                fragment.setPlanetIconNightColorCopy(bundle, newValue);
                return;
            case 18:
                fragment.setHourNumberDayColorCopy(bundle, newValue);
                return;
            case 19:
                fragment.setHourNumberNightColorCopy(bundle, newValue);
                return;
            // Any index outside 0 to 19, including negative ones, lands here; for example, both
            // (f, 20) and (f, -1) call setIndicatorDayColor.
            default:
                fragment.setIndicatorDayColor(bundle, newValue);
                return;
        }
    }

    @Override
    public final BiConsumer andThen(BiConsumer biConsumer) {
        return BiConsumer.super.andThen(biConsumer);
    }
}
