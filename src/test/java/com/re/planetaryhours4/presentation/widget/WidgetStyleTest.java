/*
 * Checks that a widget style keeps every setting it is given when stored and read back by three
 * routes: preferences keyed by a widget id, preferences under keys without an id, and a Bundle.
 * The per-id route is also checked to drop a style once it is removed, while another widget's
 * entry sits beside it.
 */
package com.re.planetaryhours4.presentation.widget;

import static com.re.planetaryhours4.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetStyleTest {
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app());
    /**
     * Several settings differ from DEFAULT here, so a round trip that lost any one of them would
     * come back unequal.
     */
    private final WidgetStyle style = new WidgetStyle.Builder(WidgetStyle.DEFAULT)
            .withStyle(WidgetStyle.PlanetIconHourNumberStyle.PLANET_BELOW_HOUR)
            .withHandType(WidgetStyle.HandType.FULL)
            .withIndicatorType(WidgetStyle.IndicatorType.SHRINKING_CIRCLE)
            .withNightBackgroundColor(Color.BLUE)
            .withBackgroundTransparency(0.25f)
            .withResizeFactorHalfHour(0.4f)
            .get();

    /**
     * Styles count as equal when their toString forms match, so this check covers exactly the
     * fields that toString prints.
     */
    private static void assertSameStyle(WidgetStyle expected, WidgetStyle actual) {
        assertEquals(expected.toString(), actual.toString());
    }

    @Test
    public void aStyleIsStoredPerWidgetUntilRemoved() {
        style.saveToPreferences(5, preferences);
        // A second id is stored next to the first so that reading back id 5 would catch keys from
        // different widgets overwriting each other.
        WidgetStyle.DEFAULT.saveToPreferences(6, preferences);

        assertSameStyle(style, WidgetStyle.of(5, preferences));
        assertSameStyle(WidgetStyle.DEFAULT, WidgetStyle.of(6, preferences));
        WidgetStyle.removeFromPreference(5, preferences);
        // Once removed, of() gives null for the id rather than a default style, and
        // existsForAppWidgetId reports false.
        assertNull(WidgetStyle.of(5, preferences));
        assertFalse(WidgetStyle.existsForAppWidgetId(5, preferences));
    }

    @Test
    public void aStyleSurvivesTheBareKeysAndABundle() {
        // The overload without an id writes keys not tied to any widget, and of(preferences) reads
        // those same keys.
        style.saveToPreferences(preferences);
        assertSameStyle(style, WidgetStyle.of(preferences));

        Bundle bundle = new Bundle();
        style.toBundle(bundle);
        assertSameStyle(style, WidgetStyle.of(bundle));
    }
}
