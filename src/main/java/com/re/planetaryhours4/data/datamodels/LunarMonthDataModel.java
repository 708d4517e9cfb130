/*
 * Holds a date together with an array of date-times and gives them value semantics: two instances
 * are equal when their dates are equal and their arrays hold equal elements in the same order. The
 * hash code is built from the same two parts, so it stays consistent with equals.
 */
package com.re.planetaryhours4.data.datamodels;

import java.time.LocalDate;
import java.time.LocalDateTime;

import java.util.Arrays;
import java.util.Objects;

public class LunarMonthDataModel {
    private final LocalDate date;
    private final LocalDateTime[] dateTimes;

    public LunarMonthDataModel(LocalDate date, LocalDateTime[] dateTimes) {
        this.date = date;
        this.dateTimes = dateTimes;
    }

    @Override
    public String toString() {
        return "LunarMonthDataModel{" +
                "date=" + date +
                ", dateTimes=" + Arrays.toString(dateTimes) +
                '}';
    }

    public LocalDate getDate() {
        return date;
    }

    /**
     * Reads straight from the array, so an index outside 0 to length minus one throws
     * ArrayIndexOutOfBoundsException.
     */
    public LocalDateTime get(int index) {
        return dateTimes[index];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LunarMonthDataModel that = (LunarMonthDataModel) o;
        return date.equals(that.date) && Arrays.equals(dateTimes, that.dateTimes);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(date);
        result = 31 * result + Arrays.hashCode(dateTimes);
        return result;
    }
}
