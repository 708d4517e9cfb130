/*
 * Forwards a preference change to one of four WidgetPreferencesFragment setters chosen by the
 * construction index; any index other than 0 to 2 goes to setHandType.
 */
package com.re.planetaryhours4.presentation.widget;

import androidx.preference.Preference;

public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final int actionIndex;
    public final WidgetPreferencesFragment fragment;

    public PreferenceChangeListener(WidgetPreferencesFragment fragment, int actionIndex) {
        this.actionIndex = actionIndex;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (actionIndex) {
            case 0:
                return fragment.setWidgetStyle(preference, obj);
            case 1:
                return fragment.setNightHours12(preference, obj);
            case 2:
                return fragment.setIndicatorType(preference, obj);
            default:
                return fragment.setHandType(preference, obj);
        }
    }
}
