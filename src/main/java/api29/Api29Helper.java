package api29;

import android.app.Notification;

/**
 * Notification calls that exist from API 29 on.
 */
public class Api29Helper {
    public static Notification.Builder setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
        return builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    /** The ongoing notification shows no bubble. */
    public static Notification.Builder applyBubbleMetadata(Notification.Builder builder) {
        return builder.setBubbleMetadata(null);
    }
}
