/*
 * Serves as both an RxJava consumer and a preference click listener for the lunar month screen. As
 * a consumer, kind 0 applies an emitted LunarMonthViewModel to the LunarMonthFragment target. Any
 * other kind takes the value as an Integer settings change and reloads.
 */
package com.re.planetaryhours4.presentation.views;

import androidx.preference.Preference;

import com.re.planetaryhours4.presentation.viewmodels.LunarMonthViewModel;

import java.util.function.Consumer;

public final class LunarMonthDispatcher implements io.reactivex.rxjava3.functions.Consumer, Preference.OnPreferenceClickListener {

    public final int kind;

    public final Object target;

    public LunarMonthDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ((LunarMonthFragment) target).onLunarMonthViewModel((LunarMonthViewModel) obj);
                break;
            }

            default: {
                ((LunarMonthFragment) target).reloadOnSettingsChanged((Integer) obj);
                break;
            }
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((Consumer) target).accept(preference);
        return true;
    }

}
