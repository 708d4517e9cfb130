package compat;

import android.app.NotificationManager;
import android.content.Context;

import com.re.planetaryhours4.presentation.notification.OngoingNotification;

/**
 * Gives OngoingNotification the system NotificationManager.
 */
public class NotificationManagerHelper {
    public final NotificationManager notificationManager;

    public NotificationManagerHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Posts the task's notification, tagged with its package name. */
    public void enqueueTask(SideChannelTask task) {
        notificationManager.notify(task.packageName, OngoingNotification.NOTIFICATION_ID, task.notification);
    }
}
