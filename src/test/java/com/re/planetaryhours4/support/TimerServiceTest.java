/*
 * Runs the timer service under Robolectric with the clock fixed, a stored location and
 * notification permission granted. Starting the service puts it in the foreground and schedules a
 * repeating alarm. Each tick, from that alarm, a direct request or a broadcast to the receiver,
 * posts or updates notification 1 with the current planetary hour and its progress. Other tests
 * cover stopping, restart on boot when the notification setting is on, the polar no-data case, and
 * the file log surviving a restart.
 */
package com.re.planetaryhours4.support;

import static com.re.planetaryhours4.TestSupport.app;
import static com.re.planetaryhours4.TestSupport.await;
import static com.re.planetaryhours4.TestSupport.fixClock;
import static com.re.planetaryhours4.TestSupport.storeLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.re.planetaryhours4.data.cache.Caches;
import com.re.planetaryhours4.data.cache.SunCache;
import com.re.planetaryhours4.data.datamodels.PlanetaryHourDataModel;
import com.re.planetaryhours4.presentation.views.MainActivity;
import com.re.planetaryhours4.support.log.FileLogger;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The timer service and its ongoing notification, at noon on 2025-06-21 in Amsterdam. */
@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
    private final Application app = app();

    @Before
    public void setUp() {
        fixClock(LocalDateTime.of(2025, 6, 21, 12, 0));
        storeLocation("52.37", "4.89");
        // Posting notifications needs this runtime permission on newer Android, so it is granted
        // before any test posts one.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private Notification posted() {
        // The service posts under id 1, the same id it uses in the foreground.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    private String title() {
        Notification notification = posted();
        // Gives null before anything is posted, so await can poll it from the start.
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private void setNotificationOn(boolean on) {
        // commit() writes at once, so the setting is in place before the broadcast that reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(MyPreference.Notification.KEY_PERMANENT_NOTIFICATION_IS_ON, on).commit();
    }

    @Test
    public void startRunsInTheForegroundWithTheCurrentHourAndAnAlarm() throws Exception {
        // start() only sends the intent; Robolectric does not run the service, so it is built and
        // started by hand from that intent.
        TimerService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), started.getComponent().getClassName());
        TimerService service = Robolectric.buildService(TimerService.class, started).create().startCommand(0, 1).get();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm repeats every 15 seconds.
        assertEquals(15000L, alarm.interval);

        // The service shows a placeholder until the alarm's next tick.
        alarm.operation.send();
        // The title only turns to the current hour after the alarm's tick has been handled, so the
        // test waits for it.
        await(() -> "Hour 5: Venus".equals(title()));
        Notification notification = posted();
        assertEquals("ClockWidgetChannel", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        // The fifth hour, index 4, is the one that holds noon; its start and end give the expected
        // progress.
        PlanetaryHourDataModel hour = Caches.planetaryDayDataModelCache()
                .get(new SunCache.Request(LocalDate.of(2025, 6, 21), new LatLon(52.37f, 4.89f))).getHourDataModels()[4];
        long elapsed = Duration.between(hour.getStart(), LocalDateTime.of(2025, 6, 21, 12, 0)).toMillis();
        long length = Duration.between(hour.getStart(), hour.getEnd()).toMillis();
        assertEquals(360, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // Progress is the part of the hour gone by, scaled to 360 and cut to an int; for an hour
        // of 80 minutes with 40 gone, 360 * 40 / 80 = 180.
        assertEquals((int) (360 * elapsed / length), notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntents()[0].getComponent().getClassName());
    }

    @Test
    public void tickInTheNextHourShowsItWithTheNextPlanetWhenDetailIsOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(MyPreference.Notification.KEY_NOTIFICATION_SHOW_EXTRA_DETAIL, true).commit();
        // Asks for a tick without starting the service, which is enough to post the notification.
        TimerService.sendTimerTick(app);
        await(() -> "Hour 5: Venus".equals(title()));

        // Half an hour later falls in the next hour, ruled by Mercury.
        fixClock(LocalDateTime.of(2025, 6, 21, 12, 30));
        app.sendBroadcast(new Intent("ACTION_TIMER_TICK").setClass(app, TimerService.AlarmReceiver.class));
        await(() -> "Hour 6: Mercury".equals(title()));
        // The extra detail names the planet of the following hour and the whole minutes until it
        // begins.
        assertEquals("Moon in 72 min.", posted().extras.getString(Notification.EXTRA_SUB_TEXT));
    }

    @Test
    public void polarNightShowsTheNoDataNotification() {
        // At that latitude the sun does not rise around midwinter, so there are no hours to show.
        storeLocation("78.2", "15.6");
        fixClock(LocalDateTime.of(2025, 12, 21, 12, 0));
        TimerService.sendTimerTick(app);

        await(() -> app.getString(com.re.planetaryhours4.R.string.no_data_available).equals(title()));
    }

    @Test
    public void stopStopsTheServiceAndCancelsTheAlarm() {
        // Built without an intent, the started service still schedules its alarm.
        Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
        assertNotNull(alarms().getNextScheduledAlarm());

        TimerService.stop(app);
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stopping also cancels the repeating alarm, so no later ticks arrive.
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void bootRestartsTheServiceOnlyWhenTheNotificationIsOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The permanent-notification setting is not stored yet, so boot does not start the
        // service.
        assertNull(shadowOf(app).getNextStartedService());

        setNotificationOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logIsWrittenWhenTheServiceEndsAndReadBackByTheNextLogger() {
        FileLogger logger = new FileLogger(app, FileLogger.LOG_FILE_NAME);
        logger.logTimerTick(LocalDateTime.of(2025, 6, 21, 11, 59, 45));
        logger.log("before the restart");
        // write() saves the log to the file so that a new logger for the same file name can read
        // it back.
        logger.write();

        FileLogger next = new FileLogger(app, FileLogger.LOG_FILE_NAME);
        next.read();
        String report = next.getReport();
        int ticks = report.indexOf("Timer ticks:");
        // Plain log lines come before the "Timer ticks:" heading in the report, and tick times
        // after it.
        assertTrue(report.indexOf("before the restart") < ticks);
        assertTrue(report.indexOf("2025-06-21 11:59:45") > ticks);
    }
}
