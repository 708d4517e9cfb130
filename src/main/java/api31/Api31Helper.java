package api31;

import android.app.Notification;

/**
 * Notification calls used from API 31 on.
 */
public class Api31Helper {
    public static Notification.Builder setGroupAlertBehavior(Notification.Builder builder, int groupAlertBehavior) {
        return builder.setGroupAlertBehavior(groupAlertBehavior);
    }
}
