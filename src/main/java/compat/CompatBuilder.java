/*
 * Holds notification settings in public fields that callers write and read directly, with no
 * checks or defaults. The only exceptions are the extras bundle, which is made on first use, and
 * the static limitLength helper for trimming texts.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The settings of one notification, gathered before OngoingNotification hands them to the
 * platform's Notification.Builder.
 */
public class CompatBuilder {
    /** Texts longer than this are cut, as the system does. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public Notification template;
    public Context appContext;
    public String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public PendingIntent contentIntent;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public CompatBigTextStyle style;
    public ArrayList<Object> actions;
    public ArrayList<Object> persons;
    public ArrayList<Object> invisibleActions;
    public ArrayList<String> peopleList;
    public boolean showWhen;
    public int visibility;
    public int priority;
    public int groupAlertBehavior;
    public boolean allowSystemGeneratedContextualActions;
    public boolean silent;
    public Bundle extras;

    public static CharSequence limitLength(CharSequence text) {
        // For example, a 6000-character text is cut to its first 5120 characters; null and shorter
        // texts are returned as they are.
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public Bundle getExtras() {
        // The bundle is made once, so every later call returns the same bundle and entries added
        // to it stay on the builder.
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }
}
