package com.re.planetaryhours4.presentation.widget;

import android.content.Context;

import androidx.preference.Preference;

import com.re.planetaryhours4.usecases.Emittable;

import java.util.function.BiConsumer;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Fields are typed Object because one class serves two roles. As a Consumer they must be an Emittable
 * and a Context; as a preference listener, a WidgetPreferencesBaseFragment and a BiConsumer. A
 * mismatched pair throws on the cast.
 */
public final class PreferenceErrorHandler implements Preference.OnPreferenceChangeListener, Consumer {
    public final Object emittable;
    public final Object context;

    public PreferenceErrorHandler(Object obj, Object secondObj) {
        this.emittable = obj;
        this.context = secondObj;
    }

    @Override
    public final void accept(Object obj) {
        ((Emittable) this.emittable).handleSubscribeError((Context) this.context, (Throwable) obj);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        return ((WidgetPreferencesBaseFragment) this.emittable).handlePreferenceChange((BiConsumer) this.context, preference, obj);
    }
}
