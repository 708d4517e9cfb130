/*
 * Writes a size slider's new value into the changes Bundle through static
 * WidgetSizesPreferenceFragment helpers, so unlike the color consumer it needs no fragment
 * instance. Index 0 stores the planet size, 1 the hour number size, and any other index the hand
 * size.
 */
package com.re.planetaryhours4.presentation.widget;

import android.os.Bundle;

import java.util.function.BiConsumer;

public final class SizesPreferenceChangeConsumer implements BiConsumer {
    public final int actionIndex;

    public SizesPreferenceChangeConsumer(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    @Override
    public final void accept(Object obj, Object newValue) {
        Bundle bundle = (Bundle) obj;
        switch (actionIndex) {
            case 0:
                WidgetSizesPreferenceFragment.putPlanetSize(bundle, newValue);
                return;
            case 1:
                WidgetSizesPreferenceFragment.putHourNumberSize(bundle, newValue);
                return;
            default:
                WidgetSizesPreferenceFragment.putHandSize(bundle, newValue);
                return;
        }
    }

    @Override
    public final BiConsumer andThen(BiConsumer biConsumer) {
        return BiConsumer.super.andThen(biConsumer);
    }
}
