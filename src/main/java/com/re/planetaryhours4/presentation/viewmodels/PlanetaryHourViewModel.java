/*
 * Holds one row of display data for an hour: number text, planet icon id and name, start and end
 * time text, three boolean flags and an integer typeface value. writeToParcel writes the nine
 * fields in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order, which lets PlanetaryDayViewModel carry an array of these inside its own
 * Parcel.
 */
package com.re.planetaryhours4.presentation.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.re.planetaryhours4.support.Support;

public class PlanetaryHourViewModel implements Parcelable {

    private final String number;
    private final int planetIconResId;
    private final String planetName;
    private final String startTime;
    private final String endTime;
    private final boolean isDayHour;
    private final boolean isCurrentHour;
    private final boolean isHourOfTheDay;
    /**
     * Stored as a plain int and passed through unchanged; nothing in this class interprets it.
     */
    private final int hourOfTheDayTypeface;

    /**
     * Three of the nine arguments are adjacent booleans; nothing checks them, so swapping two
     * flags at a call site compiles and silently changes the row.
     */
    public PlanetaryHourViewModel(String number, int planetIconResId, String planetName, String startTime, String endTime, boolean isDayHour, boolean isCurrentHour, boolean isHourOfTheDay, int hourOfTheDayTypeface) {
        this.number = number;
        this.planetIconResId = planetIconResId;
        this.planetName = planetName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isDayHour = isDayHour;
        this.isCurrentHour = isCurrentHour;
        this.isHourOfTheDay = isHourOfTheDay;
        this.hourOfTheDayTypeface = hourOfTheDayTypeface;
    }

    @Override
    public String toString() {
        // Lists eight of the nine fields and leaves out planetIconResId.
        return "PlanetaryHourViewModel{" +
                "number='" + number + '\'' +
                ", planetName='" + planetName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", isDayHour=" + isDayHour +
                ", isCurrentHour=" + isCurrentHour +
                ", isHourOfTheDay=" + isHourOfTheDay +
                ", hourOfTheDayTypeface=" + hourOfTheDayTypeface +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeInt(planetIconResId);
        dest.writeString(planetName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // The three flags go through Support.writeBoolean in the order day hour, current hour,
        // hour of the day, and the constructor reads them in the same order.
        Support.writeBoolean(dest, isDayHour);
        Support.writeBoolean(dest, isCurrentHour);
        Support.writeBoolean(dest, isHourOfTheDay);
        dest.writeInt(hourOfTheDayTypeface);
    }

    public PlanetaryHourViewModel(Parcel in) {
        number = in.readString();
        planetIconResId = in.readInt();
        planetName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        isDayHour = Support.readBoolean(in);
        // These two flags are read as one byte each, with any non-zero byte meaning true; they
        // line up with the Support.writeBoolean calls in writeToParcel only while that helper
        // writes a single byte, so changing its encoding means changing these reads too.
        isCurrentHour = in.readByte() != 0;
        isHourOfTheDay = in.readByte() != 0;
        hourOfTheDayTypeface = in.readInt();
    }

    public static final Creator<PlanetaryHourViewModel> CREATOR = new Creator<>() {
        @Override
        public PlanetaryHourViewModel createFromParcel(Parcel in) {
            return new PlanetaryHourViewModel(in);
        }

        @Override
        public PlanetaryHourViewModel[] newArray(int size) {
            return new PlanetaryHourViewModel[size];
        }
    };

    public String getEndTime() {
        return endTime;
    }

    public int getHourOfTheDayTypeface() {
        return hourOfTheDayTypeface;
    }

    public String getNumber() {
        return number;
    }

    public int getPlanetIconResId() {
        return planetIconResId;
    }

    public String getPlanetName() {
        return planetName;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isCurrentHour() {
        return isCurrentHour;
    }

    public boolean isDayHour() {
        return isDayHour;
    }

    public boolean isHourOfTheDay() {
        return isHourOfTheDay;
    }
}
