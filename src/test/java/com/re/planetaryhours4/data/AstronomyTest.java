/*
 * Checks sun, planetary-hour, lunar and season results from the shared caches against known times,
 * each within a stated minute tolerance. Expected times are either Amsterdam wall-clock values or
 * UTC times converted by localOfUtc, so the JVM default zone must be Europe/Amsterdam. The
 * planetary-day test compares the hours cache with the sun cache using exact equality, so the two
 * caches must agree to the instant.
 */
package com.re.planetaryhours4.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.re.planetaryhours4.data.alonsolib.EquinoxSolsticeCalculator;
import com.re.planetaryhours4.data.alonsolib.SolarCalculator2;
import com.re.planetaryhours4.data.cache.Caches;
import com.re.planetaryhours4.data.cache.SunCache;
import com.re.planetaryhours4.data.datamodels.LunarMonthDataModel;
import com.re.planetaryhours4.data.datamodels.PlanetaryHourDataModel;
import com.re.planetaryhours4.data.datamodels.YearDataModel;
import com.re.planetaryhours4.support.LatLon;
import com.re.planetaryhours4.support.PlanetType;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

import org.junit.Test;

/** Sun, moon and season times through the caches, as the use cases ask for them (zone Europe/Amsterdam). */
public class AstronomyTest {
    private static final LatLon AMSTERDAM = new LatLon(52.37f, 4.89f);

    /**
     * Passes when the times are at most the given minutes apart in either direction; toMinutes
     * truncates, so a gap of 3 min 59 s still passes a tolerance of 3.
     */
    private static void assertNear(LocalDateTime expected, LocalDateTime actual, int minutes) {
        long off = Math.abs(Duration.between(expected, actual).toMinutes());
        assertTrue("expected " + expected + " got " + actual, off <= minutes);
    }

    /**
     * Treats the text as a UTC time and returns the default-zone wall time of that instant; for
     * example, 22:27 UTC in winter gives 23:27.
     */
    private static LocalDateTime localOfUtc(String utc) {
        return LocalDateTime.parse(utc).atOffset(ZoneOffset.UTC).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
    }

    @Test
    public void sunriseAndSunsetInAmsterdamAtMidsummer() {
        SolarCalculator2.Result sun = Caches.sunCache().get(new SunCache.Request(LocalDate.of(2025, 6, 21), AMSTERDAM));

        assertNear(LocalDateTime.of(2025, 6, 21, 5, 18), sun.getSunrise(), 3);
        assertNear(LocalDateTime.of(2025, 6, 21, 22, 6), sun.getSunset(), 3);
    }

    @Test
    public void aSunriseJustAfterTheClocksGoForwardIsShownInSummerTime() {
        // In Tashkent the sun rises at 01:12 UTC on 2026-03-29, twelve minutes after Amsterdam's change.
        SunCache.Request request = new SunCache.Request(LocalDate.of(2026, 3, 29), new LatLon(41.3f, 69.24f));

        // Summer time starts at 01:00 UTC, so 01:12 UTC must show as 03:12 (UTC+2); a result of
        // 02:12 would mean the winter offset was used.
        assertNear(LocalDateTime.of(2026, 3, 29, 3, 12), Caches.sunCache().get(request).getSunrise(), 3);
    }

    @Test
    public void planetaryDayRunsFromSunriseToNextSunriseStartingWithTheDaysRuler() {
        SunCache.Request request = new SunCache.Request(LocalDate.of(2025, 6, 21), AMSTERDAM);
        PlanetaryHourDataModel[] hours = Caches.planetaryDayDataModelCache().get(request).getHourDataModels();

        assertEquals(24, hours.length);
        // Hour 1 belongs to the day's ruler, Saturn on a Saturday, and hour 2 to the next planet
        // down, Jupiter.
        assertEquals(PlanetType.SATURN, hours[0].getPlanetType());
        assertEquals(PlanetType.JUPITER, hours[1].getPlanetType());
        // The first hour must start exactly at this day's sunrise, and the last must end exactly
        // at the next day's sunrise.
        assertEquals(Caches.sunCache().get(request).getSunrise(), hours[0].getStart());
        assertEquals(Caches.sunCache().get(new SunCache.Request(LocalDate.of(2025, 6, 22), AMSTERDAM)).getSunrise(),
                hours[23].getEnd());
        for (int i = 1; i < 24; i++) {
            assertEquals(hours[i - 1].getEnd(), hours[i].getStart());
        }
        // Summer day hours are longer than its night hours.
        assertTrue(Duration.between(hours[0].getStart(), hours[0].getEnd())
                .compareTo(Duration.between(hours[12].getStart(), hours[12].getEnd())) > 0);
    }

    @Test
    public void polarNightHasNoPlanetaryHours() {
        SunCache.Request request = new SunCache.Request(LocalDate.of(2025, 12, 21), new LatLon(78.2f, 15.6f));

        // Where the sun does not rise, the model holds an empty array instead of failing.
        assertEquals(0, Caches.planetaryDayDataModelCache().get(request).getHourDataModels().length);
    }

    @Test
    public void lunarMonthAroundADateStartsAtTheNewMoonBeforeIt() {
        LunarMonthDataModel month = Caches.lunarMonthDataModelCache()
                .get(new SunCache.Request(LocalDate.of(2025, 1, 15), AMSTERDAM));

        // Index 0 is the new moon on or before the requested day and index 4 is the next new moon,
        // each allowed 30 minutes of error.
        assertNear(localOfUtc("2024-12-30T22:27"), month.get(0), 30);
        assertNear(localOfUtc("2025-01-06T23:56"), month.get(1), 30);
        assertNear(localOfUtc("2025-01-13T22:27"), month.get(2), 30);
        assertNear(localOfUtc("2025-01-21T20:31"), month.get(3), 30);
        assertNear(localOfUtc("2025-01-29T12:36"), month.get(4), 30);
        // 22:27 UTC is 23:27 in Amsterdam, so the model's date stays the new moon's own calendar
        // day.
        assertEquals(LocalDate.of(2024, 12, 30), month.getDate());
    }

    @Test
    public void minorBodyExamplePrintsCeresNearConjunction() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream saved = System.out;
        System.setOut(new java.io.PrintStream(out, true, "UTF-8"));
        try {
            // The cast to Object passes the empty array as main's single argument instead of
            // spreading it as varargs.
            java.lang.reflect.Method main = Class.forName("com.re.planetaryhours4.data.alonsolib.MinorBodyCalculator")
                    .getMethod("main", String[].class);
            main.setAccessible(true);
            main.invoke(null, (Object) new String[0]);
        } finally {
            // Restored in finally so that a throwing main does not leave later tests printing into
            // the buffer.
            System.setOut(saved);
        }
        String printed = out.toString("UTF-8");
        // Takes the first number after "Dist:" and its spaces; the check below requires it to lie
        // strictly between 3.7 and 4.0 AU.
        java.util.regex.Matcher distance = java.util.regex.Pattern.compile("Dist: +([0-9.]+) AU").matcher(printed);
        assertTrue(printed, distance.find());
        double au = Double.parseDouble(distance.group(1));
        assertTrue(printed, au > 3.7 && au < 4.0);
        for (String line : new String[]{"Az:", "El:", "RA:", "DEC:", "Rise:", "Set:", "Transit:"}) {
            assertTrue(printed, printed.contains(line));
        }
        assertTrue(printed, printed.contains("Transit:  2019/12/31"));
    }

    @Test
    public void equinoxesAndSolsticesOfTheYear() {
        YearDataModel year = Caches.yearDataModelCache().get(new EquinoxSolsticeCalculator.Request(AMSTERDAM, 2025));

        assertNear(localOfUtc("2025-03-20T09:01"), year.getSpringEquinox(), 15);
        assertNear(localOfUtc("2025-06-21T02:42"), year.getSummerSolstice(), 15);
        assertNear(localOfUtc("2025-09-22T18:19"), year.getAutumnEquinox(), 15);
        assertNear(localOfUtc("2025-12-21T15:03"), year.getWinterSolstice(), 15);
    }
}
