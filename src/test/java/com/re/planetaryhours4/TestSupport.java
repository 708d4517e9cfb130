/*
 * Gathers static helpers that the Robolectric tests share. fixClock installs a Clock that never
 * advances, at a wall time in Amsterdam. storeLocation writes latitude and longitude strings into
 * the default shared preferences. await idles the main looper until a condition holds or 20
 * seconds pass. launchMain sets the clock and location before building MainActivity, then waits
 * for 24 rows in the day list. listSize, row and text read what the lists show.
 */
package com.re.planetaryhours4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.tabs.TabLayout;
import com.re.planetaryhours4.presentation.views.MainActivity;
import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.MyPreference;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app's context, a fixed clock, a stored location, waiting for the UI. */
public final class TestSupport {
    /**
     * A fixed zone means the local times given to fixClock stand for the same instant on any
     * machine.
     */
    public static final ZoneId ZONE = ZoneId.of("Europe/Amsterdam");

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void fixClock(LocalDateTime localTime) {
        // Clock.fixed never moves, so the instant stays the same until fixClock is called again.
        Dependencies.setClock(Clock.fixed(localTime.atZone(ZONE).toInstant(), ZONE));
    }

    public static void storeLocation(String lat, String lon) {
        // commit writes to storage before it returns.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(MyPreference.Location.KEY_LAT, lat)
                .putString(MyPreference.Location.KEY_LON, lon)
                .commit();
    }

    /** Runs the main looper until the background work has posted what the condition waits for. */
    public static void await(BooleanSupplier condition) {
        // The condition is checked after each idle, so a condition that is already met returns
        // after a single idle; otherwise the wait fails after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                // A short pause gives background threads time to post before the next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Launches MainActivity at noon on 2025-06-21 in Amsterdam and waits for the day's hours. */
    public static MainActivity launchMain(Intent intent) {
        // This is noon on 21 June in Amsterdam, which falls in summer time.
        fixClock(LocalDateTime.of(2025, 6, 21, 12, 0));
        storeLocation("52.37", "4.89");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> listSize(activity, R.id.planetary_day_listview) == 24);
        return activity;
    }

    public static int listSize(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // A missing list or adapter counts as 0 rows, so callers can poll before the tab is ready.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row a list shows at a position, as its adapter makes it. */
    public static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Asks the adapter for a new row with no recycled view, so rows that are scrolled off
        // screen can be read too.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void selectTab(MainActivity activity, int index) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.selectTab(tabs.getTabAt(index));
        // Idles once so the work posted by the tab switch runs before the caller reads views;
        // slower work still needs await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The private constructor keeps the class to static members only.
     */
    private TestSupport() {
    }
}
