/*
 * Keeps a foreground service alive that drives the ongoing notification and current-hour widgets
 * from a repeating alarm. start launches the service and fires one tick at once. onStartCommand
 * puts the service in the foreground with a no-data notification and starts a MyAlarm every 15
 * seconds, aimed at AlarmReceiver. On each tick, AlarmReceiver logs, runs
 * UpdateOngoingNotificationUseCase asynchronously and refreshes the widgets. The use case's result
 * comes back through UseCaseResultHandler into onUseCaseSuccess or onUseCaseFailure. stop shuts
 * down both the service and the alarm.
 */
package com.re.planetaryhours4.support;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import compat.ContextHelper;

import com.re.planetaryhours4.presentation.notification.OngoingNotification;
import com.re.planetaryhours4.presentation.viewmodels.OngoingNotificationViewModel;
import com.re.planetaryhours4.presentation.widget.CurrentHourAppWidgetProvider;
import com.re.planetaryhours4.support.log.PersistentLogger;
import com.re.planetaryhours4.usecases.UpdateOngoingNotificationUseCase;

import java.util.Optional;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

public class TimerService extends Service {

    private static final String TAG = "TimerService";

    private static final long ALARM_INTERVAL_NOTIFICATION_MILLIS = 15000L;

    //region Subclass - AlarmReceiver
    public static class AlarmReceiver extends BroadcastReceiver {
        private static final String TAG = "AlarmReceiver";

        /**
         * Subscribes without keeping the disposable. Handler kind 0 receives the success value (an
         * Optional) and kind 1 receives the error, and both call back into this class's static
         * handlers.
         */
        private void executeUseCase(final Context context) {
            new UpdateOngoingNotificationUseCase(context, Dependencies.now())
                .execute()
                .subscribe(new ConsumerSingleObserver<>(
                    new UseCaseResultHandler(context, 0),
                    new UseCaseResultHandler(context, 1)
                ));
        }

        /**
         * An empty result becomes null and is shown as the no-data notification, so the
         * notification stays posted either way.
         */
        private static void updateNotification(Context context,
                                               OngoingNotificationViewModel viewModel) {
            if (viewModel == null) {
                updateNotificationNoData(context);
            } else {
                updateNotificationData(context, viewModel);
            }
        }

        private static void updateNotificationData(Context context, OngoingNotificationViewModel viewModel) {
            OngoingNotification.update(context, viewModel);
        }

        private static void updateNotificationNoData(Context context) {
            OngoingNotification.update(context, OngoingNotificationViewModel.ofNoData(context));
        }

        private void updateWidgets(Context context) {
            CurrentHourAppWidgetProvider.updateWidgets(context);
        }

        /**
         * Handles timer ticks and boot completion. After a reboot the service is restarted only if
         * the notification is on or widgets exist.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_TIMER_TICK")) {
                onTimerTick(context);
            } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                    && Support.shouldTimerServiceBeRunning(context)) {
                start(context);
            }
        }

        /**
         * The use case finishes later, but the widget refresh runs right away, so widgets do not
         * wait for the notification update.
         */
        public void onTimerTick(Context context) {
            Dependencies.getLogger(context)
                .logTimerTick(Dependencies.now());
            executeUseCase(context);
            updateWidgets(context);
        }

        /**
         * Runs on whatever thread the use case's Single emits on, because no scheduler is chosen
         * in executeUseCase.
         */
        public static void onUseCaseSuccess(Context context, Optional<OngoingNotificationViewModel> viewModel) {
            updateNotification(context, viewModel.orElse(null));
        }

        /**
         * Errors are only logged, both to logcat and to the persistent log, and the notification
         * keeps its previous content.
         */
        public static void onUseCaseFailure(Context context, Throwable e) {
            Log.e(TAG, "executeUseCase: ", e);
            PersistentLogger logger = Dependencies.getLogger(context);
            logger.log("TimerService.executeUseCase received error from UpdateOngoingNotificationUseCase: " + e);
        }
    }
    //endregion

    //region Private Members
    private Notification createNotification(Context context) {
        return OngoingNotification.create(getApplicationContext(),
                OngoingNotificationViewModel.ofNoData(getApplicationContext()));
    }
    //endregion

    //region isRunning, start & stop
    public static boolean isRunning(Context context) {
        return isServiceRunning(context, TimerService.class);
    }

    /**
     * Matches by fully qualified class name against the services ActivityManager reports.
     */
    private static boolean isServiceRunning(Context context,
                                            Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager)
            context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs a tick directly on the caller's thread, without sending a broadcast.
     */
    public static void sendTimerTick(Context context) {
        new AlarmReceiver().onTimerTick(context);
    }

    /**
     * On API 26+ the service is started as a foreground service, and it must then call
     * startForeground, which onStartCommand does. The immediate tick fills in the notification and
     * widgets before the first alarm fires.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TimerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Dependencies.getLogger(context).log("TimerService.start: SDK >= 26, starting foreground service.");
            ContextHelper.startForegroundService(context, intent);
        } else {
            Dependencies.getLogger(context).log("TimerService.start: SDK < 26, starting service.");
            context.startService(intent);
        }
        new AlarmReceiver().onTimerTick(context);
    }

    /**
     * Stops the service and also the alarm that onStartCommand started.
     */
    public static void stop(Context context) {
        Dependencies.getLogger(context).log("TimerService.stop");
        context.stopService(new Intent(context, TimerService.class));
        MyAlarm.stop(context, AlarmReceiver.class);
    }
    //endregion

    //region Override Methods
    @Override
    public void onDestroy() {
        PersistentLogger logger = Dependencies.getLogger(getApplicationContext());
        logger.log("onDestroy");
        // Called after the last log entry, so "onDestroy" is included in what is written.
        logger.write();
        super.onDestroy();
    }

    /**
     * Binding is not offered, so clients can only start and stop the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLowMemory() {
        Dependencies.getLogger(getApplicationContext()).log("TimerService.onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        Dependencies.getLogger(getApplicationContext()).log("TimerService.onLowMemory");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Dependencies.getLogger(getApplicationContext()).log("onStartCommand");
        // Shows a no-data placeholder until the first tick, under the ongoing notification's id.
        startForeground(OngoingNotification.NOTIFICATION_ID, createNotification(getApplicationContext()));
        // Starting the alarm here means a sticky restart by the system also restarts the ticks.
        new MyAlarm(getApplicationContext(), ALARM_INTERVAL_NOTIFICATION_MILLIS)
                .start(AlarmReceiver.class);
        // START_STICKY asks the system to recreate the service after killing it, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Dependencies.getLogger(getApplicationContext()).log("TimerService.onLowMemory");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        Dependencies.getLogger(getApplicationContext()).log("TimerService.onLowMemory");
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Dependencies.getLogger(getApplicationContext()).log("TimerService.onLowMemory");
        return super.onUnbind(intent);
    }
    //endregion
}
