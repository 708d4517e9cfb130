/*
 * Holds the dates and times of the two equinoxes and the two solstices of one year, and only
 * stores and returns them.
 */
package com.re.planetaryhours4.data.datamodels;

import java.time.LocalDateTime;

public class YearDataModel {
    private final int year;
    private final LocalDateTime autumnEquinox;
    private final LocalDateTime springEquinox;
    private final LocalDateTime summerSolstice;
    private final LocalDateTime winterSolstice;

    /**
     * The spring equinox comes before the autumn one here, unlike the field order, so same-typed
     * arguments can be swapped without any compile error.
     */
    public YearDataModel(int year, LocalDateTime springEquinox, LocalDateTime autumnEquinox, LocalDateTime summerSolstice, LocalDateTime winterSolstice) {
        this.year = year;
        this.springEquinox = springEquinox;
        this.autumnEquinox = autumnEquinox;
        this.summerSolstice = summerSolstice;
        this.winterSolstice = winterSolstice;
    }

    public LocalDateTime getAutumnEquinox() {
        return autumnEquinox;
    }

    public LocalDateTime getSpringEquinox() {
        return springEquinox;
    }

    public LocalDateTime getSummerSolstice() {
        return summerSolstice;
    }

    public LocalDateTime getWinterSolstice() {
        return winterSolstice;
    }

    public int getYear() {
        return year;
    }
}
