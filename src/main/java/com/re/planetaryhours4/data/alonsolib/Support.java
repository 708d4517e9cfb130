/*
 * Converts the Julian dates produced by SunMoonCalculator into LocalDateTime values in the default
 * zone, and shifts local times to UTC for the calculator's input. The zone is read once when the
 * class loads, so a later change to the system default zone is not seen.
 */
package com.re.planetaryhours4.data.alonsolib;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

public class Support {

    private static final ZoneId localZoneId = ZoneId.systemDefault();

    /**
     * An input of -1 returns null. Any other value becomes UTC calendar fields, which are then
     * moved to the local zone.
     */
    public static LocalDateTime toDateTime(double julianDate) {
        if (julianDate == -1)
            return null;
        LocalDateTime dt = toLocalDateTime(julianDate);
        return toLocalTimeZone(dt);
    }

    /**
     * Reads the first six entries of the array from getDate as year, month, day, hour, minute and
     * second; anything finer than a second is dropped.
     */
    private static LocalDateTime toLocalDateTime(double julianDate) {
        int[] dateHm = SunMoonCalculator.getDate(julianDate);
        int year = dateHm[0];
        int month = dateHm[1];
        int day = dateHm[2];
        int hours = dateHm[3];
        int minutes = dateHm[4];
        int seconds = dateHm[5];
        LocalDateTime dt = LocalDateTime.of(year, month, day, hours, minutes, seconds);
        return dt;
    }

    /**
     * Adds the local zone's offset at that instant. Example: 10:00 UTC with +02:00 gives 12:00.
     */
    private static LocalDateTime toLocalTimeZone(LocalDateTime dt) {
        ZonedDateTime zdtUTC = dt.atZone(ZoneOffset.UTC);
        return zdtUTC.withZoneSameInstant(localZoneId).toLocalDateTime();
    }

    /**
     * Subtracts the offset in effect at that local time; for example, 12:00 at +02:00 gives 10:00.
     * For a local time in a transition gap, atZone moves it later by the gap, and in an overlap it
     * uses the earlier offset.
     */
    public static LocalDateTime toUtc(LocalDateTime dt) {
        ZonedDateTime zdt = dt.atZone(localZoneId);
        int offsetSeconds = zdt.getOffset().getTotalSeconds();
        return zdt.toLocalDateTime().minusSeconds(offsetSeconds);

    }
}
