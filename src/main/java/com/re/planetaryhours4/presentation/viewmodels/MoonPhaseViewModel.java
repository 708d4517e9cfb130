/*
 * Holds display data for one moon phase (image resource id, description, date-time text, day of
 * week and relative-days text) and moves it through a Parcel field by field, with writer and
 * reader using the same order. Equality looks only at the image id, description and date-time.
 */
package com.re.planetaryhours4.presentation.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.DayOfWeek;

public class MoonPhaseViewModel implements Parcelable {

    private final int imageResourceId;
    private final String description;
    private final String dateTime;
    private final DayOfWeek dayOfWeek;
    private final String relativeDays;

    public MoonPhaseViewModel(int imageResourceId, String description, String dateTime, DayOfWeek dayOfWeek, String relativeDays) {
        this.imageResourceId = imageResourceId;
        this.description = description;
        this.dateTime = dateTime;
        this.dayOfWeek = dayOfWeek;
        this.relativeDays = relativeDays;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MoonPhaseViewModel that = (MoonPhaseViewModel) o;
        // dayOfWeek and relativeDays are left out, so two items that differ only there count as
        // equal; description and dateTime must be non-null on this object or equals throws
        // NullPointerException.
        return imageResourceId == that.imageResourceId && description.equals(that.description) && dateTime.equals(that.dateTime);
    }

    @Override
    public String toString() {
        // Prints only three of the five fields, the same three that equals compares.
        return "MoonPhaseViewModel{" +
                "imageResourceId=" + imageResourceId +
                ", description='" + description + '\'' +
                ", dateTime='" + dateTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageResourceId);
        dest.writeString(description);
        dest.writeString(dateTime);
        // DayOfWeek is stored as its ISO number, 1 for Monday through 7 for Sunday; a null
        // dayOfWeek throws NullPointerException here.
        dest.writeInt(dayOfWeek.getValue());
        dest.writeString(relativeDays);
    }

    public MoonPhaseViewModel(Parcel in) {
        imageResourceId = in.readInt();
        description = in.readString();
        dateTime = in.readString();
        // DayOfWeek.of turns the stored number back, so 7 gives SUNDAY; any value outside 1 to 7
        // throws DateTimeException.
        dayOfWeek = DayOfWeek.of(in.readInt());
        relativeDays = in.readString();
    }

    public static final Creator<MoonPhaseViewModel> CREATOR = new Creator<>() {

        @Override
        public MoonPhaseViewModel createFromParcel(Parcel in) {
            return new MoonPhaseViewModel(in);
        }

        @Override
        public MoonPhaseViewModel[] newArray(int size) {
            return new MoonPhaseViewModel[size];
        }
    };

    public String getDateTime() {
        return dateTime;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public String getDescription() {
        return description;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getRelativeDays() {
        return relativeDays;
    }
}
