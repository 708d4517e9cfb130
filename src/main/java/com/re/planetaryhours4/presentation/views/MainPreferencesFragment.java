/*
 * Shows the root settings screen from an XML resource, drawn on the app's background colour. When
 * its view is torn down it pushes the new settings outward: it emits on the settings-changed
 * emittable, broadcasts a widget update to the current-hour widgets, and ticks the timer service
 * if it is running. A helper can route change events for several preference keys to one consumer.
 */
package com.re.planetaryhours4.presentation.views;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.widget.CurrentHourAppWidgetProvider;
import com.re.planetaryhours4.support.Support;
import com.re.planetaryhours4.support.TimerService;
import com.re.planetaryhours4.usecases.Emittables;

import java.util.function.BiConsumer;

public class MainPreferencesFragment extends PreferenceFragmentCompat {

    private static final String TAG = "SettingsFragment";

    /**
     * Attaches one change listener per key, and each listener forwards to the consumer through
     * acceptPreferenceChange, so every listed preference reports its changes the same way.
     */
    private void callOnPreferenceChanged(BiConsumer<Preference, Object> consumer, String... preferenceKeys) {
        for (String key : preferenceKeys) {
            Preference preference = findPreference(key);
            preference.setOnPreferenceChangeListener((changedPreference, newValue) -> acceptPreferenceChange(consumer, changedPreference, newValue));
        }
    }

    /**
     * Returning true tells the preference framework to keep the new value, so the consumer only
     * observes the change and can never reject it.
     */
    static boolean acceptPreferenceChange(BiConsumer<Preference, Object> consumer, Preference preference, Object newValue) {
        consumer.accept(preference, newValue);
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Support.setBackgroundColor(getContext(), rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Ask dependent user interface components to reload.
        Emittables.settingsChangedEmittable().emit(0);
        // Widgets and the notification are refreshed only when the screen is left, not on each
        // edit, so several changes cause one refresh.
        updateWidgets();
        updateNotification(getContext());
        super.onDestroyView();
    }

    private void updateNotification(Context context) {
        // Only a service that is already running is ticked; a stopped service is not started from
        // here.
        if (TimerService.isRunning(context)) {
            TimerService.sendTimerTick(context);
        };
    }

    private void updateWidgets() {
        if (getContext() == null) {
            Log.w(TAG, "updateWidgets: no context, cannot update widgets.");
            return;
        }

        // The explicit intent targets the provider class and carries the ids of all its placed
        // widgets, so one broadcast asks the provider to update each of them.
        Intent updateWidgetIntent = new Intent(getContext(), CurrentHourAppWidgetProvider.class);
        updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] appWidgetIds = AppWidgetManager.getInstance(getContext()).getAppWidgetIds(new ComponentName(getActivity().getApplication(), CurrentHourAppWidgetProvider.class));
        updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

        getContext().sendBroadcast(updateWidgetIntent);
    }
}
