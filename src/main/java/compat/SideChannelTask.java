/*
 * Pairs a notification with the package name that enqueueTask uses as its tag; both fields are set
 * once, at construction.
 */
package compat;

import android.app.Notification;

/**
 * A notification to be delivered by NotificationManagerHelper.enqueueTask.
 */
public class SideChannelTask {
    final String packageName;
    final Notification notification;

    public SideChannelTask(String packageName, Notification notification) {
        this.packageName = packageName;
        this.notification = notification;
    }
}
