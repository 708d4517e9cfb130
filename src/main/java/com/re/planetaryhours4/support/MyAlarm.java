/*
 * Schedules and cancels a repeating, inexact broadcast to a given receiver class. start and stop
 * both build the PendingIntent through one helper, with the same action and request code 0. This
 * lets stop match, and so cancel, the alarm that start set for that receiver.
 */
package com.re.planetaryhours4.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class MyAlarm {

    private static final String TAG = "MyAlarm";
    protected final Context context;

    /**
     * Repeat period in milliseconds, fixed at construction and used by every start.
     */
    private final long intervalMillis;

    public MyAlarm(Context context, long intervalMillis) {
        this.context = context;
        this.intervalMillis = intervalMillis;
    }

    private static PendingIntent getAlarmPendingIntent(Intent intent, Context context) {
        intent.setAction("ACTION_TIMER_TICK");
        int requestCode = 0;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras rather than
        // creating a second one.
        return PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                Support.addImmutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void stop(Context context, Class<?> targetReceiver) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // the pending intent identifies the alarm to cancel
        Intent myIntent = new Intent(context, targetReceiver);
        PendingIntent pending = getAlarmPendingIntent(myIntent, context);

        // stop alarm!
        alarmManager.cancel(pending);
    }

    public void start(Class<?> targetReceiver) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(context, targetReceiver);

        // the first alarm fires 2 seconds from now (wall clock time)
        int type = AlarmManager.RTC;
        long startTimeMillis = System.currentTimeMillis() + 2000L;
        long nextAlarm = startTimeMillis;
        long nextAlarmInterval = intervalMillis;
        PendingIntent inexactRepeatingPendingIntent = getAlarmPendingIntent(myIntent, context);

        // Calling start again for the same receiver replaces the earlier alarm, because the
        // PendingIntent matches.
        alarmManager.setInexactRepeating(
                type,
                nextAlarm,
                nextAlarmInterval,
                inexactRepeatingPendingIntent);
    }
}
