/*
 * Holds a year number, its display text and an array of YearEventViewModel items. writeToParcel
 * writes year, text, then the array, and the Parcel constructor, reached through CREATOR, reads
 * the same sequence and rebuilds each event through YearEventViewModel.CREATOR.
 */
package com.re.planetaryhours4.presentation.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class YearViewModel implements Parcelable {

    private final int year;
    private final String yearText;
    private final YearEventViewModel[] yearEventViewModels;

    public YearViewModel(int year, String yearText, YearEventViewModel[] yearEventViewModels) {
        this.year = year;
        this.yearText = yearText;
        this.yearEventViewModels = yearEventViewModels;
    }

    /**
     * Uses direct array access, so valid positions run from 0 to length minus one and any other
     * position throws ArrayIndexOutOfBoundsException.
     */
    public YearEventViewModel get(int position) {
        return yearEventViewModels[position];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeString(yearText);
        dest.writeTypedArray(yearEventViewModels, 0);
    }

    public YearViewModel(Parcel in) {
        // The int year leads the parcel, so reading starts with readInt before the text and the
        // array.
        year = in.readInt();
        yearText = in.readString();
        yearEventViewModels = in.createTypedArray(YearEventViewModel.CREATOR);
    }

    public static final Creator<YearViewModel> CREATOR = new Creator<>() {

        @Override
        public YearViewModel createFromParcel(Parcel in) {
            return new YearViewModel(in);
        }

        @Override
        public YearViewModel[] newArray(int size) {
            return new YearViewModel[size];
        }
    };

    public int getYear() {
        return year;
    }

    public String getYearText() {
        return yearText;
    }
}
