/*
 * Works the settings screens from the main screen's menu the way a user would, and checks both the
 * settings' own feedback and their effect on the tabs. open, leave and shown move between
 * fragments in the main container, idling the main looper so fragment transactions have finished
 * before a fragment is read. choose stores a value only when the preference's change listener
 * accepts it, as a user's entry would, so any listener-side checks and side effects run.
 * Permissions, location fixes, battery optimisation and started services or activities are faked
 * or read through Robolectric shadows.
 */
package com.re.planetaryhours4.presentation.views;

import static com.re.planetaryhours4.TestSupport.app;
import static com.re.planetaryhours4.TestSupport.await;
import static com.re.planetaryhours4.TestSupport.launchMain;
import static com.re.planetaryhours4.TestSupport.row;
import static com.re.planetaryhours4.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.TwoStatePreference;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.support.MyAlarm;
import com.re.planetaryhours4.support.MyPreference;
import com.re.planetaryhours4.support.TimerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The settings screens as a user works them, over the main screen at noon on 2025-06-21 in Amsterdam. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Fragment shown(MainActivity activity) {
        // Pending fragment transactions run when the looper idles; reading the container before
        // that would return the previous screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Settings, then the entry with the given key, as the user taps them. */
    private static PreferenceFragmentCompat open(MainActivity activity, String key) {
        // The settings screen opens from the menu, and tapping the keyed entry pushes its
        // sub-screen.
        shadowOf(activity).clickMenuItem(R.id.menu_item_settings);
        ((PreferenceFragmentCompat) shown(activity)).findPreference(key).performClick();
        return (PreferenceFragmentCompat) shown(activity);
    }

    private static void leave(MainActivity activity) {
        // Back is pressed once per back-stack entry, idling each time, until the tabs are showing
        // again.
        while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void choose(PreferenceFragmentCompat screen, String key, String value) {
        // The entry must be either a list or an edit-text preference; any other kind fails the
        // cast.
        Object preference = screen.findPreference(key);
        if (preference instanceof ListPreference) {
            ListPreference list = (ListPreference) preference;
            // When the listener returns false, the value is rejected and nothing is stored.
            if (list.callChangeListener(value)) list.setValue(value);
        } else {
            EditTextPreference edit = (EditTextPreference) preference;
            if (edit.callChangeListener(value)) edit.setText(value);
        }
    }

    private static String summary(PreferenceFragmentCompat screen, String key) {
        return screen.findPreference(key).getSummary().toString();
    }

    @Test
    public void displayFormatsFollowEachChangeAndTheTabsUseThem() {
        MainActivity activity = launchMain(null);
        PreferenceFragmentCompat display = open(activity, "display");
        assertTrue(display instanceof DisplayPreferencesFragment);

        TwoStatePreference twentyFour = display.findPreference("time_format_24_hour_clock");
        // The 24-hour switch is disabled while the device's own time format is in use; turning
        // that setting off enables the switch.
        assertFalse(twentyFour.isEnabled());
        display.findPreference("time_format_use_device_settings").performClick();
        assertTrue(twentyFour.isEnabled());
        // Noon is the sample time, so the summary shows noon in the chosen format.
        assertEquals("Displayed as 12:00", summary(display, "time_format"));
        twentyFour.performClick();
        display.findPreference("time_format_am_pm_indicator").performClick();
        // After toggling the 24-hour switch and the AM/PM indicator, noon reads 12:00 PM.
        assertEquals("Displayed as 12:00 PM", summary(display, "time_format"));

        display.findPreference(MyPreference.DateFormat.KEY_USE_DEVICE_SETTINGS).performClick();
        // Without device settings, the date shows year-month-day with dashes until an order and
        // separator are chosen.
        assertEquals("Displayed as 2025-06-21", summary(display, "date_format"));
        choose(display, MyPreference.DateFormat.KEY_FORMAT, "DMY");
        choose(display, MyPreference.DateFormat.KEY_SEPARATOR, "/");
        assertEquals("Displayed as 21/06/2025", summary(display, "date_format"));

        leave(activity);
        View day = activity.findViewById(R.id.day_date_selection);
        // After leaving, the day tab uses the new date format, and the hour rows use the new time
        // format, 05:18 AM.
        await(() -> text(day, R.id.date_selection_button).equals("21/06/2025"));
        assertEquals("05:18 AM", text(row(activity, R.id.planetary_day_listview, 0), R.id.planetary_hour_start_time));
    }

    @Test
    public void typedLocationMovesTheHoursAndUnparsableTextReadsAsZero() {
        MainActivity activity = launchMain(null);
        PreferenceFragmentCompat location = open(activity, "location");
        // choose stores the values as text, as the location dialogs do.
        choose(location, MyPreference.Location.KEY_LAT, "40.71");
        choose(location, MyPreference.Location.KEY_LON, "-74.01");
        leave(activity);

        // New York's sunrise, 05:25 local, is 11:25 in Amsterdam.
        await(() -> text(row(activity, R.id.planetary_day_listview, 0), R.id.planetary_hour_start_time).startsWith("11:2"));

        // Text that does not parse is still stored as typed, but getLat reads it as 0.
        choose(open(activity, "location"), MyPreference.Location.KEY_LAT, "north");
        assertEquals("north", PreferenceManager.getDefaultSharedPreferences(app()).getString(MyPreference.Location.KEY_LAT, null));
        assertEquals(0f, MyPreference.Location.getLat(PreferenceManager.getDefaultSharedPreferences(app())), 0f);
    }

    @Test
    public void deviceLocationShowsTheFixAndSetWritesIt() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = launchMain(null);
        PreferenceFragmentCompat location = open(activity, "location");
        location.findPreference(MyPreference.Location.KEY_GET_DEVICE_LOCATION).performClick();
        // Tapping the device-location entry replaces the location screen with
        // GetDeviceLocationFragment.
        assertTrue(shown(activity) instanceof GetDeviceLocationFragment);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        // The fake fix is delivered through the shadow LocationManager; idling lets the screen
        // receive and show it.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Latitude: 48.8566", text(activity.findViewById(R.id.main_container), R.id.get_device_location_lat));
        // An accuracy of 12 is shown as "12 m".
        assertEquals("Accuracy: 12 m", text(activity.findViewById(R.id.main_container), R.id.get_device_location_acc));

        // Set writes the fix into the latitude and longitude preferences as text and returns to
        // the location screen.
        activity.findViewById(R.id.get_device_location_set).performClick();
        assertEquals("48.8566", ((EditTextPreference) location.findPreference(MyPreference.Location.KEY_LAT)).getText());
        assertEquals("2.3522", ((EditTextPreference) location.findPreference(MyPreference.Location.KEY_LON)).getText());
        assertTrue(shown(activity) instanceof LocationPreferencesFragment);
    }

    @Test
    public void refusedLocationPermissionShowsTheRationale() {
        // With the rationale flag set for coarse location and no permission granted, the fix
        // screen shows its explanation.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        MainActivity activity = launchMain(null);
        open(activity, "location").findPreference(MyPreference.Location.KEY_GET_DEVICE_LOCATION).performClick();
        shown(activity);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rationale).getVisibility());
    }

    @Test
    public void permanentNotificationStartsAndStopsTheTimer() {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = launchMain(null);
        // The permanent-notification screen also holds the battery message and the bug-report
        // entry used below.
        PreferenceFragmentCompat screen = open(activity, "permanent_notification");

        screen.findPreference(MyPreference.Notification.KEY_PERMANENT_NOTIFICATION_IS_ON).performClick();
        // Turning the notification on starts TimerService; changing the extra-detail switch starts
        // it again.
        assertEquals(TimerService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        screen.findPreference(MyPreference.Notification.KEY_NOTIFICATION_SHOW_EXTRA_DETAIL).performClick();
        assertNotNull(shadowOf(app()).getNextStartedService());

        // An alarm is scheduled first, so switching off can be seen to cancel it as well as stop
        // the service.
        new MyAlarm(app(), 15000).start(TimerService.AlarmReceiver.class);
        screen.findPreference(MyPreference.Notification.KEY_PERMANENT_NOTIFICATION_IS_ON).performClick();
        assertEquals(TimerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void refusedNotificationPermissionUnchecksTheBox() {
        MainActivity activity = launchMain(null);
        PreferenceFragmentCompat screen = open(activity, "permanent_notification");
        TwoStatePreference box = screen.findPreference(MyPreference.Notification.KEY_PERMANENT_NOTIFICATION_IS_ON);

        box.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The denial is fed straight into the activity's permission callback, as the system would
        // deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // A refused permission leaves the box unchecked and starts no service.
        assertFalse(box.isChecked());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void batteryWarningShowsWhileTheAppIsOptimised() {
        MainActivity activity = launchMain(null);
        PreferenceFragmentCompat screen = open(activity, "permanent_notification");
        assertTrue(screen.findPreference("battery_optimisation_message").isVisible());

        // Robolectric's PowerManager now reports the app as exempt from battery optimisation.
        shadowOf(app().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        // Pausing and resuming the screen re-checks the optimisation state, which now hides the
        // message.
        screen.onPause();
        screen.onResume();
        assertFalse(screen.findPreference("battery_optimisation_message").isVisible());
    }

    @Test
    public void bugReportShowsTheReportAndSharesIt() {
        MainActivity activity = launchMain(null);
        open(activity, "permanent_notification").findPreference("report_bug").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Report bug starts BugReportActivity, which is then built from that same intent.
        assertEquals(BugReportActivity.class.getName(), started.getComponent().getClassName());

        BugReportActivity report = Robolectric.buildActivity(BugReportActivity.class, started).setup().get();
        String text = text(report.getWindow().getDecorView(), R.id.description);
        // The report text starts with the log heading, and OK offers exactly that text through a
        // send chooser.
        assertTrue(text.startsWith("Planetary Hours Logs"));
        report.findViewById(R.id.ok).performClick();
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
