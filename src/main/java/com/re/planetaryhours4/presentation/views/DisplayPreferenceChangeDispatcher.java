/*
 * Routes a preference change to one of eight DisplayPreferencesFragment handlers, chosen by the
 * kind given at construction, so one class can listen to several display preferences. Each handler
 * gets the fragment, the preference and the proposed value. Its boolean result is returned as is
 * and tells Preference whether to store the new value.
 */
package com.re.planetaryhours4.presentation.views;

import androidx.preference.Preference;

public final class DisplayPreferenceChangeDispatcher implements Preference.OnPreferenceChangeListener {

    public final int kind;

    public final DisplayPreferencesFragment target;

    public DisplayPreferenceChangeDispatcher(DisplayPreferencesFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.kind) {

            case 0: {
                return DisplayPreferencesFragment.onTimeLeadingZeroPreferenceChange(target, preference, obj);
            }

            case 1: {
                return DisplayPreferencesFragment.onTime24PreferenceChange(target, preference, obj);
            }

            case 2: {
                return DisplayPreferencesFragment.onTimeAmPmPreferenceChange(target, preference, obj);
            }

            case 3: {
                return DisplayPreferencesFragment.onDateUseDeviceSettingsPreferenceChange(target, preference, obj);
            }

            case 4: {
                return DisplayPreferencesFragment.onDateFormatPreferenceChange(target, preference, obj);
            }

            case 5: {
                return DisplayPreferencesFragment.onDateSeparatorPreferenceChange(target, preference, obj);
            }

            case 6: {
                return DisplayPreferencesFragment.onDateTwoDigitYearsPreferenceChange(target, preference, obj);
            }

            // Kind 7, and any kind outside 0 to 6, goes to the moon icon handler, so every kind
            // yields a result.
            default: {
                return DisplayPreferencesFragment.onMoonIconPreferenceChange(target, preference, obj);
            }
        }
    }

}
