package com.re.planetaryhours4.presentation.widget;

import android.content.Context;

import androidx.preference.Preference;

import com.re.planetaryhours4.usecases.Emittable;

import j$.util.function.BiConsumer;

/**
 * Fields are typed Object because one class serves two roles. As j2.a_2 they must be an Emittable
 * and a Context; as a preference listener, a WidgetPreferencesBaseFragment and a BiConsumer. A
 * mismatched pair throws on the cast.
 */
public final class PreferenceErrorHandler implements Preference.OnPreferenceChangeListener, j2.a_2 {
    public final Object emittable;
    public final Object context;

    public PreferenceErrorHandler(Object obj, Object secondObj) {
        this.emittable = obj;
        this.context = secondObj;
    }

    @Override // j2.a_2
    public final void accept(Object obj) {
        Emittable.onSubscribeError((Emittable) this.emittable, (Context) this.context, (Throwable) obj);
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        return WidgetPreferencesBaseFragment.dispatchPreferenceChange((WidgetPreferencesBaseFragment) this.emittable, (BiConsumer) this.context, preference, obj);
    }
}
