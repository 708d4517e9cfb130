package com.re.planetaryhours4.presentation.views;

import androidx.preference.Preference;

import java.util.function.BiConsumer;

/**
 * Kind 0 goes to the string handler and kind 1 to the boolean handler of
 * DisplayPreferencesFragment. Any other kind goes to MainPreferencesFragment.acceptPreferenceChange. The
 * returned boolean tells Preference whether to keep the new value.
 */
public final class PreferenceChangeDispatcher implements Preference.OnPreferenceChangeListener {

    public final int kind;

    public final BiConsumer target;

    public PreferenceChangeDispatcher(BiConsumer target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.kind) {

            case 0: {
                return DisplayPreferencesFragment.onStringPreferenceChange(target, preference, obj);
            }

            case 1: {
                return DisplayPreferencesFragment.onBooleanPreferenceChange(target, preference, obj);
            }

            default:
                return MainPreferencesFragment.acceptPreferenceChange(target, preference, obj);
        }
    }

}
