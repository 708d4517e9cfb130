/*
 * Carries a date, its display text and an array of MoonPhaseViewModel items across Parcel
 * boundaries: writeToParcel flattens the three fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.re.planetaryhours4.presentation.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.re.planetaryhours4.support.Support;

import java.time.LocalDate;

public class LunarMonthViewModel implements Parcelable {

    private final LocalDate date;
    private final String dateText;
    private final MoonPhaseViewModel[] moonPhaseViewModels;

    public LunarMonthViewModel(LocalDate date, String dateText, MoonPhaseViewModel[] moonPhaseViewModels) {
        this.date = date;
        this.dateText = dateText;
        this.moonPhaseViewModels = moonPhaseViewModels;
    }

    /**
     * Indexes straight into the array, so a position outside 0 to length minus one throws
     * ArrayIndexOutOfBoundsException.
     */
    public MoonPhaseViewModel get(int position) {
        return moonPhaseViewModels[position];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Support.writeDate(dest, date);
        dest.writeString(dateText);
        // Each element is written by its own writeToParcel; createTypedArray in the constructor
        // below rebuilds them through MoonPhaseViewModel.CREATOR.
        dest.writeTypedArray(moonPhaseViewModels, 0);
    }

    /**
     * A Parcel holds no field names, so the reads must mirror writeToParcel exactly (date, text,
     * then array); swapping two would misread the data.
     */
    public LunarMonthViewModel(Parcel in) {
        date = Support.readDate(in);
        dateText = in.readString();
        moonPhaseViewModels = in.createTypedArray(MoonPhaseViewModel.CREATOR);
    }

    public static final Creator<LunarMonthViewModel> CREATOR = new Creator<>() {

        @Override
        public LunarMonthViewModel createFromParcel(Parcel in) {
            return new LunarMonthViewModel(in);
        }

        @Override
        public LunarMonthViewModel[] newArray(int size) {
            return new LunarMonthViewModel[size];
        }
    };

    public LocalDate getDate() {
        return date;
    }

    public String getDateText() {
        return dateText;
    }

    /**
     * Returns the held array itself, so changes a caller makes to it show through in this object.
     */
    public MoonPhaseViewModel[] getMoonPhaseViewModels() {
        return moonPhaseViewModels;
    }
}
