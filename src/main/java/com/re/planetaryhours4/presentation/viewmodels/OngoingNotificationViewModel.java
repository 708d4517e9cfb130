/*
 * Immutable set of values for an ongoing notification: an icon resource id, a title, content text,
 * sub text, big text and an integer progress, set once in the constructor and read through
 * getters. ofNoData builds a fixed instance for when there is nothing to show.
 */
package com.re.planetaryhours4.presentation.viewmodels;

import android.content.Context;

import com.re.planetaryhours4.R;

public class OngoingNotificationViewModel {

    private final int iconId;
    private final String contentTitle;
    private final String contentText;
    private final String subText;
    private final String bigText;
    private final int progress;

    public OngoingNotificationViewModel(int iconId, String contentTitle, String contentText, String subText, String bigText, int progress) {
        this.iconId = iconId;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        this.subText = subText;
        this.bigText = bigText;
        this.progress = progress;
    }

    /**
     * Uses the Context only to resolve the title string resource; every other text field is the
     * empty string and progress is 0, so a consumer receives no null strings.
     */
    public static OngoingNotificationViewModel ofNoData(Context context) {
        return new OngoingNotificationViewModel(R.drawable.no_data, context.getString(R.string.no_data_available),
                "", "", "", 0);
    }

    @Override
    public String toString() {
        return "OngoingNotificationViewModel{" +
                "iconId=" + iconId +
                ", contentTitle='" + contentTitle + '\'' +
                ", contentText='" + contentText + '\'' +
                ", subText='" + subText + '\'' +
                ", bigText='" + bigText + '\'' +
                ", progress=" + progress +
                '}';
    }

    public String getBigText() {
        return bigText;
    }

    public String getContentText() {
        return contentText;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public int getIconId() {
        return iconId;
    }

    public int getProgress() {
        return progress;
    }

    public String getSubText() {
        return subText;
    }
}
