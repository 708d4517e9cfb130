/*
 * Supplies fragments to a FragmentManager. The three widget preference fragments receive the
 * shared callback their constructors require, and any other class is created through its public
 * no-argument constructor. The FragmentManager calls instantiate by class name, including when it
 * recreates fragments, so routing through this factory is what gives those fragments their
 * callback again after recreation.
 */
package com.re.planetaryhours4.presentation.widget;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import java.util.function.Consumer;

import java.lang.reflect.InvocationTargetException;

public class WidgetPreferencesFragmentFactory extends FragmentFactory {
    @NonNull
    private final Consumer<Bundle> onPreferencesChanged;

    public WidgetPreferencesFragmentFactory(@NonNull Consumer<Bundle> onPreferencesChanged) {
        super();
        this.onPreferencesChanged = onPreferencesChanged;
    }

    @NonNull
    @Override
    public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
        Class<? extends Fragment> fragmentClass = loadFragmentClass(classLoader, className);
        // Classes are compared by identity, so a subclass of one of these fragments does not match
        // and takes the reflective path below.
        if (fragmentClass == WidgetPreferencesFragment.class) {
            return new WidgetPreferencesFragment(onPreferencesChanged);
        } else if (fragmentClass == WidgetColorsPreferenceFragment.class) {
            return new WidgetColorsPreferenceFragment(onPreferencesChanged);
        } else if (fragmentClass == WidgetSizesPreferenceFragment.class) {
            return new WidgetSizesPreferenceFragment(onPreferencesChanged);
        }
        // Each reflective failure is rethrown as Fragment.InstantiationException naming the class,
        // with the original exception kept as its cause.
        try {
            return loadFragmentClass(classLoader, className)
                    .getConstructor()
                    .newInstance();
        } catch (InstantiationException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className +
                    ": make sure class name exists, is public, and has an"
                    + " empty constructor that is public", e);
        } catch (IllegalAccessException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className +
                    ": make sure class name exists, is public, and has an"
                    + " empty constructor that is public", e);
        } catch (NoSuchMethodException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className +
                    ": could not find Fragment constructor", e);
        } catch (InvocationTargetException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + className +
                    ": calling Fragment constructor caused an exception", e);
        }
    }
}
