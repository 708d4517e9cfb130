/*
 * Describes one planetary hour: its position in the day, the ruling planet, and its start and end
 * date-times, which OngoingNotificationBuilder uses for progress and countdown texts.
 */
package com.re.planetaryhours4.data.datamodels;

import com.re.planetaryhours4.support.PlanetType;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class PlanetaryHourDataModel {
    /**
     * OngoingNotificationBuilder treats values below 12 as day hours and the rest as night hours.
     */
    private final int index;
    private final LocalDateTime start;
    private final LocalDateTime end;
    private final PlanetType planetType;

    /**
     * Parameters come in the order index, planet, start, end, which differs from the field
     * declarations, so check callers when changing it.
     */
    public PlanetaryHourDataModel(int index, PlanetType planetType, LocalDateTime start, LocalDateTime end) {
        this.index = index;
        this.planetType = planetType;
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return "PlanetaryHourDataModel{" +
                "index=" + index +
                ", planetType=" + planetType +
                ", start=" + start.format(DateTimeFormatter.ISO_DATE_TIME) +
                ", end=" + end.format(DateTimeFormatter.ISO_DATE_TIME) +
                '}';
    }

    public LocalDateTime getEnd() {
        return end;
    }

    public int getIndex() {
        return index;
    }

    public PlanetType getPlanetType() {
        return planetType;
    }

    public LocalDateTime getStart() {
        return start;
    }
}
