/*
 * Drives the permanent-notification settings screen, turning checkbox changes into starts and
 * stops of TimerService. Enabling goes through startStopTimerService, which on API 33 and later
 * may first ask for the notification permission; the launcher's callback then either starts the
 * service or unchecks the box. The extra-detail checkbox reuses the same path, keyed on the main
 * checkbox's state. On each resume the battery-optimisation warning and its settings button are
 * shown or hidden, and click handlers are attached for the bug report screen and the system
 * battery settings. Placed widgets force the notification checkbox on and set a summary that
 * explains why.
 */
package com.re.planetaryhours4.presentation.views;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.widget.CurrentHourAppWidgetProvider;
import com.re.planetaryhours4.support.Support;
import com.re.planetaryhours4.support.TimerService;

public class PermanentNotificationPreferencesFragment extends PreferenceFragmentCompat {

    private final static String TAG = "NotificationPref";

    private CheckBoxPreference permanentNotificationPreference;

    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the fragment is created; the callback decides what happens once the permission dialog
     * closes.
     */
    private final ActivityResultLauncher<String> requestNotificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> handleNotificationPermissionResult(isGranted));

    private boolean hasNotificationPermission() {
        return ContextCompat.checkSelfPermission(requireContext(), POST_NOTIFICATIONS) == PERMISSION_GRANTED;
    }

    private void initPreferences() {
        Preference bugReportPreference = findPreference("report_bug");
        boolean disableBatteryOptimisation = Support.shouldDisableBatteryOptimisation(requireContext());

        setBatteryOptimisationWarningVisibility(disableBatteryOptimisation);

        if (bugReportPreference != null) {
            bugReportPreference.setOnPreferenceClickListener(this::handleBugReportClick);
        }

        Preference batteryOptimisationSettingsPreference = findPreference("go_to_battery_optimisation_settings");
        if (batteryOptimisationSettingsPreference != null) {
            batteryOptimisationSettingsPreference.setOnPreferenceClickListener(this::handleBatterySettingsClick);
        }
    }

    boolean handleBugReportClick(Preference preference) {
        startActivity(new Intent(getActivity(), BugReportActivity.class));
        return true;
    }

    boolean handleBatterySettingsClick(Preference preference) {
        showSystemSettingsBatteryOptimisation();
        return true;
    }

    /**
     * Reached only after a permission request from startStopTimerService. On denial the checkbox
     * was already saved as checked, because the change listener returned true, so it is unchecked
     * again. setChecked does not call the change listener, so no new request follows.
     */
    void handleNotificationPermissionResult(Boolean isGranted) {
        if (isGranted) {
            TimerService.start(requireContext());
        }
        else {
            permanentNotificationPreference.setChecked(false);
        }
    }

    /**
     * Reads the main checkbox rather than newValue. Toggling extra detail therefore restarts the
     * service when the permanent notification is on and stops it when it is off.
     */
    boolean handleExtraDetailChanged(Preference preference, Object newValue) {
        startStopTimerService(permanentNotificationPreference.isChecked());
        return true;
    }

    /**
     * Example: unchecking while a widget is placed stops the service and shows a short warning
     * toast. Checking goes through the permission path in startStopTimerService.
     */
    boolean handlePermanentNotificationChanged(Preference preference, Object newValue) {
        boolean enabled = (Boolean) newValue;

        startStopTimerService(enabled);
        if (!enabled && CurrentHourAppWidgetProvider.areWidgetsPresent(requireContext())) {
            Toast.makeText(getContext(), R.string.disable_notification_while_widgets_warning, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.permanent_notification_preferences, rootKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Support.setBackgroundColor(requireContext(), rootView);

        // Cache the preference for easy access later...
        permanentNotificationPreference = findPreference("pref_permanent_notification");

        CheckBoxPreference showExtraDetailPreference = findPreference("pref_permanent_notification_show_extra_detail");

        Preference.OnPreferenceChangeListener listener = this::handleExtraDetailChanged;
        if (showExtraDetailPreference != null) {
            showExtraDetailPreference.setOnPreferenceChangeListener(listener);
        }

        permanentNotificationPreference.setOnPreferenceChangeListener(this::handlePermanentNotificationChanged);
        boolean hasWidgets = CurrentHourAppWidgetProvider.areWidgetsPresent(requireContext());

        // With widgets present the checkbox is forced on and the summary says so; without widgets
        // the summary is cleared by passing null.
        if (hasWidgets) {
            permanentNotificationPreference.setChecked(true);
        }

        String summary = hasWidgets ?
                getString(R.string.widgets_are_present) :
                null;

        permanentNotificationPreference.setSummary(summary);

        return rootView;
    }

    @Override
    public void onResume() {
        // The battery-optimisation check runs on every resume, so returning from the system
        // battery screen updates the warning straight away.
        initPreferences();
        super.onResume();
    }

    private void setBatteryOptimisationWarningVisibility(boolean visible) {
        Preference warningMessagePreference = findPreference("battery_optimisation_message");
        if (warningMessagePreference != null) {
            warningMessagePreference.setVisible(visible);
        }

        Preference buttonPreference = findPreference("go_to_battery_optimisation_settings");
        if (buttonPreference != null) {
            buttonPreference.setVisible(visible);
        }
    }

    private void showSystemSettingsBatteryOptimisation() {
        // Below API 23 the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Support.showBatteryOptimisationSettings(requireContext());
        }
    }

    private void startStopTimerService(boolean enabled) {

        Context context = requireContext();

        if (enabled) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
            // devices start the service directly. On API 33 and later without the grant, the
            // launcher asks the user and handleNotificationPermissionResult finishes the work.
            if (hasNotificationPermission() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                TimerService.start(context);
            } else {
                requestNotificationPermissionLauncher.launch(POST_NOTIFICATIONS);
            }
        } else {
            TimerService.stop(context);
        }
    }
}
