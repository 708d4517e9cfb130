/*
 * Preference screen for the stored latitude and longitude, edited as numeric text fields or filled
 * from the device. The device route opens a GetDeviceLocationFragment whose callback writes the
 * formatted coordinates into the two preferences. When the screen's view is destroyed it emits a
 * settings-changed event so subscribed screens reload for the possibly new location.
 */
package com.re.planetaryhours4.presentation.views;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.support.Formatters;
import com.re.planetaryhours4.support.Support;
import com.re.planetaryhours4.usecases.Emittables;

import java.util.function.Consumer;

public class LocationPreferencesFragment extends PreferenceFragmentCompat {

    private static final String TAG = "LocationPref";

    //------------------------------------------------------------------

    void onLocationSet(Location location) {
        // Coordinates are narrowed from double to float before formatting; setText on an
        // EditTextPreference also persists the text under the preference's key.
        String lat = Formatters.formatLocationFloat((float) (location.getLatitude()));
        String lon = Formatters.formatLocationFloat((float) (location.getLongitude()));

        EditTextPreference latPreference = findPreference("pref_location_lat");
        EditTextPreference lonPreference = findPreference("pref_location_lon");
        latPreference.setText(lat);
        lonPreference.setText(lon);
    }

    //------------------------------------------------------------------

    private void setOnPreferenceClickListener(String key, Consumer<Preference> consumer) {
        // A key that is not in the hierarchy is skipped; returning true from the click listener
        // marks the click as handled.
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setOnPreferenceClickListener(clickedPreference -> {
                consumer.accept(clickedPreference);
                return true;
            });
        }
    }

    //------------------------------------------------------------------

    void showGetDeviceLocationFragment() {
        // The device-location screen is added over main_container without removing this one and is
        // put on the back stack, so Back returns here. Its callback calls this fragment's
        // onLocationSet, so the result lands in these preferences.
        FragmentManager fm = getParentFragmentManager();
        GetDeviceLocationFragment fragment = new GetDeviceLocationFragment(location -> onLocationSet(location));
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.addToBackStack(GetDeviceLocationFragment.class.getName());
        transaction.add(R.id.main_container, fragment, GetDeviceLocationFragment.class.getName());
        transaction.commit();
    }

    //------------------------------------------------------------------

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // View model factories used through this fragment receive no creation extras instead of
        // the fragment's defaults.
        return CreationExtras.Empty.INSTANCE;
    }

    //------------------------------------------------------------------

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Builds the preference hierarchy that every findPreference call in this class looks up.
        setPreferencesFromResource(R.xml.location_preferences, rootKey);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The click listener and numeric inputs are attached after super.onCreateView, once
        // onCreatePreferences has built the hierarchy.
        View result = super.onCreateView(inflater, container, savedInstanceState);
        Support.setBackgroundColor(getContext(), result);

        setOnPreferenceClickListener(
                "get_device_location", preference -> showGetDeviceLocationFragment());

        // Both coordinate fields are set up for numeric entry through Support.setNumericInput.
        Support.setNumericInput(this, "pref_location_lat");
        Support.setNumericInput(this, "pref_location_lon");

        return result;
    }

    /**
     * Leaving this screen emits 0 on the settings-changed emittable; LunarMonthFragment's
     * subscriber ignores the value and reloads its shown date.
     */
    @Override
    public void onDestroyView() {
        // Ask dependent user interface components to reload for the new location.
        Emittables.settingsChangedEmittable().emit(0);
        super.onDestroyView();
    }

    //------------------------------------------------------------------

}
