package com.re.planetaryhours4.presentation.widget;

import androidx.preference.Preference;

/**
 * actionIndex picks which of four WidgetPreferencesFragment handlers decides the change. The
 * returned boolean goes back to the preference, where false rejects the new value.
 */
public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final int actionIndex;
    public final WidgetPreferencesFragment fragment;

    public PreferenceChangeListener(WidgetPreferencesFragment widgetPreferencesFragment, int i) {
        this.actionIndex = i;
        this.fragment = widgetPreferencesFragment;
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        int i = this.actionIndex;
        WidgetPreferencesFragment widgetPreferencesFragment = this.fragment;
        switch (i) {
            case 0:
                return widgetPreferencesFragment.setWidgetStyle(preference, obj);
            case 1:
                return widgetPreferencesFragment.setNightHours12(preference, obj);
            case 2:
                return widgetPreferencesFragment.setIndicatorType(preference, obj);
            // Any index other than 0 to 2 goes to the fourth handler.
            default:
                return widgetPreferencesFragment.setHandType(preference, obj);
        }
    }
}
