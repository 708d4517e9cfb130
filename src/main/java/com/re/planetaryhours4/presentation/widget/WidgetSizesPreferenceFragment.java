/*
 * Shows three size sliders for the widget and reports each change as a Bundle through the callback
 * given to the constructor. onCreatePreferences runs during onCreate: it inflates the preferences,
 * binds the sliders, attaches change consumers, and enables only the sliders the current widget
 * style and hand type use. onCreateView then loads slider values from the saved state or, on first
 * creation, from the fragment arguments. onSaveInstanceState writes the values back under the same
 * keys, so a recreated fragment restores them.
 */
package com.re.planetaryhours4.presentation.widget;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.support.MyPreference;

import java.util.function.Consumer;

public class WidgetSizesPreferenceFragment extends WidgetPreferencesBaseFragment {
    /**
     * Set in onCreatePreferences and used by onCreateView, onSaveInstanceState and
     * setEnabledDisabled, all of which rely on onCreatePreferences having run first.
     */
    private SeekBarPreference planetSizePreference;
    private SeekBarPreference hourNumberSizePreference;
    private SeekBarPreference handSizePreference;

    public WidgetSizesPreferenceFragment(@NonNull Consumer<Bundle> onPreferencesChanged) {
        super(onPreferencesChanged);
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // With empty extras, ViewModels created through this fragment's default factory get no
        // arguments or other creation data from it.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public String tag() {
        return "WidgetSizesPrefsFrag";
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.widget_size_preferences, rootKey);

        // These keys must exist in widget_size_preferences and name SeekBarPreferences, or the
        // casts and later calls fail.
        planetSizePreference = (SeekBarPreference) findPreference("planet_size");
        hourNumberSizePreference = (SeekBarPreference) findPreference("hour_number_size");
        handSizePreference = (SeekBarPreference) findPreference("widget_style_hand_size");

        setOnPreferenceChangeListeners();
        setEnabledDisabled();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // A null saved state means first creation, so values come from the creation arguments;
        // after recreation, the values saved by onSaveInstanceState are used instead.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        // A missing key yields 0; for example, arguments holding only planet_size = 3 set the
        // planet slider to 3 and the other two sliders to 0.
        planetSizePreference.setValue(getPlanetSizeFactor(savedInstanceState));
        hourNumberSizePreference.setValue(getHourSizeFactor(savedInstanceState));
        handSizePreference.setValue(getHandSizeFactor(savedInstanceState));

        return result;
    }

    private int getHandSizeFactor(@NonNull Bundle savedInstanceState) {
        int result = 0;
        if (savedInstanceState.containsKey("widget_style_hand_size")) {
            result = savedInstanceState.getInt("widget_style_hand_size");
        }
        return result;
    }

    private int getHourSizeFactor(@NonNull Bundle savedInstanceState) {
        int result = 0;
        if (savedInstanceState.containsKey("hour_number_size")) {
            result = savedInstanceState.getInt("hour_number_size");
        }
        return result;
    }

    private int getPlanetSizeFactor(@NonNull Bundle savedInstanceState) {
        int result = 0;
        if (savedInstanceState.containsKey("planet_size")) {
            result = savedInstanceState.getInt("planet_size");
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // Uses the same three keys the getters read, so onCreateView restores exactly these
        // values.
        bundle.putInt("planet_size", planetSizePreference.getValue());
        bundle.putInt("hour_number_size", hourNumberSizePreference.getValue());
        bundle.putInt("widget_style_hand_size", handSizePreference.getValue());
        super.onSaveInstanceState(bundle);
    }

    private void setEnabledDisabled() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        WidgetStyle.PlanetIconHourNumberStyle style =
                MyPreference.getEnum(WidgetStyle.PlanetIconHourNumberStyle.class, preferences, "widget_style");
        // The planet slider is off only for HOUR_ONLY and the hour number slider only for
        // PLANET_ONLY, so any other style, or none, leaves both enabled.
        planetSizePreference.setEnabled(style != WidgetStyle.PlanetIconHourNumberStyle.HOUR_ONLY);
        hourNumberSizePreference.setEnabled(style != WidgetStyle.PlanetIconHourNumberStyle.PLANET_ONLY);
        WidgetStyle.HandType handType =
                MyPreference.getEnum(WidgetStyle.HandType.class, preferences, "hand_type");
        // A missing hand type, or any type other than SMALL, disables the hand size slider.
        handSizePreference.setEnabled(handType == WidgetStyle.HandType.SMALL);
    }

    private void setOnPreferenceChangeListeners() {
        // With continuous updates, each slider reports changes while being dragged, not only on
        // release, so every step reaches the callback.
        planetSizePreference.setUpdatesContinuously(true);
        hourNumberSizePreference.setUpdatesContinuously(true);
        handSizePreference.setUpdatesContinuously(true);
        // These indices match SizesPreferenceChangeConsumer: 0 is planet, 1 is hour number, 2 is
        // hand size.
        setOnPreferenceChangedListener(planetSizePreference, new SizesPreferenceChangeConsumer(0));
        setOnPreferenceChangedListener(hourNumberSizePreference, new SizesPreferenceChangeConsumer(1));
        setOnPreferenceChangedListener(handSizePreference, new SizesPreferenceChangeConsumer(2));
    }

    private static void storePlanetSize(@NonNull Bundle result, Object newValue) {
        // newValue must be an Integer, which is how SeekBarPreference reports its value.
        result.putInt("planet_size", (Integer) newValue);
    }

    private static void storeHourNumberSize(@NonNull Bundle result, Object newValue) {
        result.putInt("hour_number_size", (Integer) newValue);
    }

    private static void storeHandSize(@NonNull Bundle result, Object newValue) {
        result.putInt("widget_style_hand_size", (Integer) newValue);
    }

    /**
     * Public entry points for SizesPreferenceChangeConsumer; each delegates to its private store
     * method.
     */
    public static void putPlanetSize(@NonNull Bundle result, Object newValue) {
        storePlanetSize(result, newValue);
    }

    public static void putHourNumberSize(@NonNull Bundle result, Object newValue) {
        storeHourNumberSize(result, newValue);
    }

    public static void putHandSize(@NonNull Bundle result, Object newValue) {
        storeHandSize(result, newValue);
    }
}
