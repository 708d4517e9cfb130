/*
 * Builds notification channels and builders using calls that only exist from API 26 on. Each
 * channel method switches a feature off or fixes it to one value: no lights, no vibration, no
 * badge, and public on the lock screen. The builder methods also pass fixed values, and they
 * return the builder so calls can be chained.
 */
package api26;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Notification calls that exist from API 26 on.
 */
public class Api26Helper {
    /**
     * createChannel always yields a channel with this ID, so callers of newBuilder must pass the
     * same ID for their notification to use it.
     */
    private static final String CHANNEL_ID = "ClockWidgetChannel";

    /** The low-importance channel of the ongoing notification. */
    public static NotificationChannel createChannel() {
        // IMPORTANCE_LOW shows the notification without making a sound.
        return new NotificationChannel(CHANNEL_ID, "Current planetary hour", NotificationManager.IMPORTANCE_LOW);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void setShowBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void setLockscreenVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static Notification.Builder newBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Notification.Builder setBadgeIconType(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static Notification.Builder setSettingsText(Notification.Builder builder) {
        // Null leaves no text beside the link to the app's notification settings.
        return builder.setSettingsText(null);
    }

    public static Notification.Builder setShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder setTimeoutAfter(Notification.Builder builder) {
        return builder.setTimeoutAfter(0);
    }

    public static Notification.Builder setGroupAlertBehavior(Notification.Builder builder) {
        // GROUP_ALERT_ALL lets the summary and the children alert, unlike the silent variant
        // below.
        return builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    /** Only a group's summary alerts, so the ongoing updates stay silent. */
    public static Notification.Builder setSilentGroupAlertBehavior(Notification.Builder builder) {
        return builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
    }
}
