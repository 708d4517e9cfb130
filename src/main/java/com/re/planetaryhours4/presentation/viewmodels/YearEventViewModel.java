/*
 * Holds four strings for one event (name, date-time text, day-of-week name and relative-days
 * text). writeToParcel writes them in that order, and the Parcel constructor, which CREATOR calls,
 * reads them back in the same order.
 */
package com.re.planetaryhours4.presentation.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class YearEventViewModel implements Parcelable {

    private final String eventName;
    private final String dateTime;
    private final String dayOfWeekName;
    private final String relativeDays;

    public YearEventViewModel(String eventName, String dateTime, String dayOfWeekName, String relativeDays) {
        this.eventName = eventName;
        this.dateTime = dateTime;
        this.dayOfWeekName = dayOfWeekName;
        this.relativeDays = relativeDays;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four fields are strings, so a mismatched order on either side would not fail on
        // reading; it would put one text into another field. Keep both lists aligned.
        dest.writeString(eventName);
        dest.writeString(dateTime);
        dest.writeString(dayOfWeekName);
        dest.writeString(relativeDays);
    }

    public YearEventViewModel(Parcel in) {
        eventName = in.readString();
        dateTime = in.readString();
        dayOfWeekName = in.readString();
        relativeDays = in.readString();
    }

    public static final Creator<YearEventViewModel> CREATOR = new Creator<>() {

        @Override
        public YearEventViewModel createFromParcel(Parcel in) {
            return new YearEventViewModel(in);
        }

        @Override
        public YearEventViewModel[] newArray(int size) {
            return new YearEventViewModel[size];
        }
    };

    public String getDateTime() {
        return dateTime;
    }

    public String getDayOfWeekName() {
        return dayOfWeekName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getRelativeDays() {
        return relativeDays;
    }
}
