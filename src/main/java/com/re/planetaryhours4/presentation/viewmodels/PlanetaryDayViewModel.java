/*
 * Bundles a day's date, a current hour index, a flag named for bringing that hour into view, a
 * planet icon id, day-name and date text, and an array of PlanetaryHourViewModel items.
 * writeToParcel writes the seven fields in declaration order, using helper methods on Support for
 * the date and the boolean, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order. The nested hour items travel inside the same Parcel through their own
 * writeToParcel and CREATOR.
 */
package com.re.planetaryhours4.presentation.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.re.planetaryhours4.support.Support;

import java.time.LocalDate;

import java.util.Arrays;

public class PlanetaryDayViewModel implements Parcelable {
    private final LocalDate date;
    private final int currentHourIndex;
    private final boolean bringCurrentHourIntoView;
    private final int planetIconResId;
    private final String dayOfWeekName;
    private final String dateText;
    private final PlanetaryHourViewModel[] planetaryHourViewModels;

    public PlanetaryDayViewModel(LocalDate date,
                                 int currentHourIndex,
                                 boolean bringCurrentHourIntoView,
                                 int planetIconResId,
                                 String dayOfWeekName,
                                 String dateText,
                                 PlanetaryHourViewModel[] planetaryHourViewModels) {
        this.date = date;
        this.currentHourIndex = currentHourIndex;
        this.bringCurrentHourIntoView = bringCurrentHourIntoView;
        this.planetIconResId = planetIconResId;
        this.dayOfWeekName = dayOfWeekName;
        this.dateText = dateText;
        this.planetaryHourViewModels = planetaryHourViewModels;
    }

    @Override
    public String toString() {
        // Arrays.toString calls each hour item's toString and prints "null" for a null array, so
        // the output nests the full hour list.
        return "PlanetaryDayViewModel{" +
                "date=" + date +
                ", currentHourIndex=" + currentHourIndex +
                ", bringCurrentHourIntoView=" + bringCurrentHourIntoView +
                ", planetIconResId=" + planetIconResId +
                ", dayOfWeekName='" + dayOfWeekName + '\'' +
                ", dateText='" + dateText + '\'' +
                ", planetaryHourViewModels=" + Arrays.toString(planetaryHourViewModels) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: date, index, flag, icon id, day name, date text, hours.
        // The Parcel constructor consumes the same sequence, so a new field must go at the same
        // position in both.
        Support.writeDate(dest, date);
        dest.writeInt(currentHourIndex);
        Support.writeBoolean(dest, bringCurrentHourIntoView);
        dest.writeInt(planetIconResId);
        dest.writeString(dayOfWeekName);
        dest.writeString(dateText);
        // Passes 0 as flags to each element's writeToParcel rather than the flags this method
        // received.
        dest.writeTypedArray(planetaryHourViewModels, 0);
    }

    public PlanetaryDayViewModel(Parcel in) {
        date = Support.readDate(in);
        currentHourIndex = in.readInt();
        bringCurrentHourIntoView = Support.readBoolean(in);
        planetIconResId = in.readInt();
        dayOfWeekName = in.readString();
        dateText = in.readString();
        // createTypedArray uses PlanetaryHourViewModel.CREATOR to rebuild each element from its
        // own part of the parcel.
        planetaryHourViewModels = in.createTypedArray(PlanetaryHourViewModel.CREATOR);
    }

    public static final Creator<PlanetaryDayViewModel> CREATOR = new Creator<>() {
        @Override
        public PlanetaryDayViewModel createFromParcel(Parcel in) {
            return new PlanetaryDayViewModel(in);
        }

        @Override
        public PlanetaryDayViewModel[] newArray(int size) {
            return new PlanetaryDayViewModel[size];
        }
    };

    public int getCurrentHourIndex() {
        return currentHourIndex;
    }

    public LocalDate getDate() {
        return date;
    }

    public String getDateText() {
        return dateText;
    }

    public String getDayOfWeekName() {
        return dayOfWeekName;
    }

    public int getPlanetIconResId() {
        return planetIconResId;
    }

    /**
     * Returns the held array, not a copy.
     */
    public PlanetaryHourViewModel[] getPlanetaryHourViewModels() {
        return planetaryHourViewModels;
    }

    public boolean isBringCurrentHourIntoView() {
        return bringCurrentHourIntoView;
    }
}
