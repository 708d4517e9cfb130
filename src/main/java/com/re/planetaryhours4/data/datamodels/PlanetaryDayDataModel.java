/*
 * Groups the planetary hours of one date. The array is kept and returned exactly as passed, so the
 * caller and this object share it.
 */
package com.re.planetaryhours4.data.datamodels;

import java.time.LocalDate;

import java.util.Arrays;

public class PlanetaryDayDataModel {
    private final LocalDate date;
    private final PlanetaryHourDataModel[] hourDataModels;

    public PlanetaryDayDataModel(LocalDate date, PlanetaryHourDataModel[] hourDataModels) {
        this.date = date;
        this.hourDataModels = hourDataModels;
    }

    @Override
    public String toString() {
        return "PlanetaryDayDataModel{" +
                "date=" + date +
                ", hourDataModels=" + Arrays.toString(hourDataModels) +
                '}';
    }

    public LocalDate getDate() {
        return date;
    }

    /**
     * OngoingNotificationBuilder scans this array from the first element and takes the first hour
     * whose end is after the current time.
     */
    public PlanetaryHourDataModel[] getHourDataModels() {
        return hourDataModels;
    }
}
