/*
 * Splits one day into 24 planetary hours: twelve equal parts of the span from sunrise to sunset,
 * then twelve equal parts from sunset to the next sunrise. getStartTimes builds the 25 boundary
 * times, and calcPlanetaryHoursModel pairs each boundary with the next one to give an hour's start
 * and end. It also gives each hour a planet, counted forward through PlanetType's declared order
 * from the planet of the sunrise's weekday. The class holds no state, so every result depends only
 * on the three times passed in.
 */
package com.re.planetaryhours4.data.alonsolib;

import com.re.planetaryhours4.data.datamodels.PlanetaryHourDataModel;
import com.re.planetaryhours4.support.PlanetType;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

public class PlanetaryHoursCalculatorImpl {

    /**
     * The span is measured between instants in the system default zone, so a change of offset
     * inside it still counts real elapsed time. Integer division by 12 drops leftover
     * milliseconds. For example, sunrise 06:00 and sunset 18:00 give 720 minutes, one part is 60
     * minutes, and hour 3 starts at 09:00. For night hours, callers pass sunset and the next
     * sunrise as the two bounds.
     */
    private static LocalDateTime getStartTime(int hour, LocalDateTime sunrise, LocalDateTime sunset) {
        ZonedDateTime sunriseZoned = sunrise.atZone(ZoneId.systemDefault());
        ZonedDateTime sunsetZoned = sunset.atZone(ZoneId.systemDefault());
        long duration = sunsetZoned.toInstant().toEpochMilli() - sunriseZoned.toInstant().toEpochMilli();
        long interval = duration / 12;
        long millis = interval * (hour);
        ZonedDateTime result = sunriseZoned.plus(millis, ChronoUnit.MILLIS);
        return result.toLocalDateTime();
    }

    /**
     * The planet of hour index i is the weekday's planet shifted i places in PlanetType.values(),
     * wrapping modulo 7. For example, a day planet with ordinal 5 and index 3 gives ordinal
     * (5+3)%7 = 1, and index 7 returns to the day planet.
     */
    private static PlanetType calcPlanetType(LocalDateTime sunrise, int index) {
        PlanetType pt0 = PlanetType.ofDayOfWeek(sunrise.getDayOfWeek());
        PlanetType pt = PlanetType.values()[(pt0.ordinal() + index) % 7];
        return pt;
    }

    /**
     * Slots 0, 12 and 24 hold the given times exactly, so no rounding creeps into the day and
     * night boundaries. Slots 1..11 divide the day. Slots 13..23 divide the night, using i-12
     * (1..11) as the offset from sunset. Slot 24 exists only to end hour 23.
     */
    private LocalDateTime[] getStartTimes(LocalDateTime sunrise, LocalDateTime sunset, LocalDateTime nextSunrise) {
        LocalDateTime[] result = new LocalDateTime[25];
        result[0] = sunrise;
        result[12] = sunset;
        result[24] = nextSunrise;
        for (int i = 1; i < 12; i++) {
            LocalDateTime startTime = getStartTime(i, sunrise, sunset);
            result[i] = startTime;
        }
        for (int i = 13; i < 24; i++) {
            LocalDateTime startTime = getStartTime(i-12, sunset, nextSunrise);
            result[i] = startTime;
        }
        return result;
    }

    /**
     * Returns an empty array if any input is null. Otherwise it returns 24 models indexed 0..23,
     * with 0..11 the day hours and 12..23 the night hours.
     */
    public PlanetaryHourDataModel[] calcPlanetaryHoursModel(LocalDateTime sunrise, LocalDateTime sunset,
                                                            LocalDateTime nextSunrise
                                                            ){
        if (sunrise == null || sunset == null || nextSunrise == null)
            return new PlanetaryHourDataModel[0];
        LocalDateTime[] startTimes = getStartTimes(sunrise, sunset, nextSunrise);
        PlanetaryHourDataModel[] result = new PlanetaryHourDataModel[24];
        for (int i = 0; i < 24; i++) {
            PlanetType planetType = calcPlanetType(sunrise, i);
            LocalDateTime startTime = startTimes[i];
            // The array has 25 entries, so i+1 never exceeds 24, and each hour ends exactly where
            // the next one starts.
            LocalDateTime endTime = startTimes[i + 1];
            PlanetaryHourDataModel m = new PlanetaryHourDataModel(i, planetType, startTime, endTime);
            result[i] = m;
        }
        return result;

    }

}
