package com.re.planetaryhours4.presentation.views;

import androidx.preference.Preference;

import com.re.planetaryhours4.presentation.viewmodels.LunarMonthViewModel;

import j$.util.function.Consumer;

import functions.EventConsumer;

/**
 * As an event consumer, kind 0 takes a LunarMonthViewModel and other kinds take a settings-change
 * Integer. Preference clicks ignore kind and need target to be a Consumer.
 */
public final class LunarMonthDispatcher implements EventConsumer, Preference.OnPreferenceClickListener {

    public final int kind;

    public final Object target;

    /**
     * Unlike the other dispatchers, kind comes before target here.
     */
    public LunarMonthDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                LunarMonthFragment.handleLunarMonthViewModel((LunarMonthFragment) target, (LunarMonthViewModel) obj);
                break;
            }

            default: {
                LunarMonthFragment.handleSettingsChanged((LunarMonthFragment) target, (Integer) obj);
                break;
            }
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return LocationPreferencesFragment.forwardPreferenceClick((Consumer) target, preference);
    }

}
