package com.re.planetaryhours4;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.MyPreference;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app's context, a fixed clock, a stored location, waiting for the UI. */
public final class TestSupport {
    public static final ZoneId ZONE = ZoneId.of("Europe/Amsterdam");

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void fixClock(LocalDateTime localTime) {
        Dependencies.setClock(Clock.fixed(localTime.atZone(ZONE).toInstant(), ZONE));
    }

    public static void storeLocation(String lat, String lon) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(MyPreference.Location.KEY_LAT, lat)
                .putString(MyPreference.Location.KEY_LON, lon)
                .commit();
    }

    /** Runs the main looper until the background work has posted what the condition waits for. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private TestSupport() {
    }
}
