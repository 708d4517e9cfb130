/*
 * Launches MainActivity under Robolectric, once with a stored location and once without. With a
 * location, the three tabs show and no dialog asks for a place. Without one, a dialog leads to the
 * location settings, where the typed latitude and longitude are saved and, after going back, move
 * the day tab's hours.
 */
package com.re.planetaryhours4.presentation.views;

import static com.re.planetaryhours4.TestSupport.await;
import static com.re.planetaryhours4.TestSupport.fixClock;
import static com.re.planetaryhours4.TestSupport.listSize;
import static com.re.planetaryhours4.TestSupport.row;
import static com.re.planetaryhours4.TestSupport.storeLocation;
import static com.re.planetaryhours4.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.tabs.TabLayout;
import com.re.planetaryhours4.R;
import com.re.planetaryhours4.support.MyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withLocationShowsTheThreeTabs() {
        // Stored before launch, so the activity finds a location at start-up.
        storeLocation("52.37", "4.89");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tab_header_planetary_day), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.tab_header_lunar_month), tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.tab_header_year), tabs.getTabAt(2).getText());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Taps a location entry, types the value into its dialog and confirms it. */
    private static void type(PreferenceFragmentCompat screen, String key, String value) {
        // Idling the main looper after the click lets the edit dialog appear, and idling after OK
        // lets the value be stored before the next step.
        screen.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutLocationAsksForItAndTheTypedPlaceReachesTheDayTab() {
        // With the clock set by fixClock, the shown day falls before the March change, so
        // Amsterdam is on UTC+1.
        fixClock(LocalDateTime.of(2026, 3, 10, 9, 30));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
                instanceof LocationPreferencesFragment);
        // The day tab already lists its 24 hours while the location screen is open.
        await(() -> listSize(activity, R.id.planetary_day_listview) == 24);
        PreferenceFragmentCompat location = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        type(location, MyPreference.Location.KEY_LAT, "-33.87");
        type(location, MyPreference.Location.KEY_LON, "151.21");
        // Going back leaves settings; Sydney's 06:50 at UTC+11 is 19:50 UTC, which shows at
        // Amsterdam's UTC+1 as 20:50, the 8:50 PM awaited below.
        activity.getOnBackPressedDispatcher().onBackPressed();

        // Sydney's sunrise on 10 March, 6:50 AM AEDT, is 8:50 PM the evening before in Amsterdam.
        await(() -> text(row(activity, R.id.planetary_day_listview, 0), R.id.planetary_hour_start_time).equals("8:50 PM"));
    }
}
