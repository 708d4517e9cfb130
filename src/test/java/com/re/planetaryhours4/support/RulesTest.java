/*
 * Checks the plain rules behind the screens without Robolectric: which planet rules each weekday
 * and which comes next, how hour indices are shown as text and as number images in 24- or 12-hour
 * night style, custom date and time formats, and Julian day and lunation numbers.
 */
package com.re.planetaryhours4.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.re.planetaryhours4.R;
import com.re.planetaryhours4.presentation.widget.WidgetStyle;
import com.re.planetaryhours4.support.formatters.TimeFormatter;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;

import org.junit.Test;

/** The plain rules the screens rest on: day rulers, hour numbering, formats and day numbers. */
public class RulesTest {

    @Test
    public void eachWeekdayIsRuledByItsPlanetAndRulersFollowTheChaldeanOrder() {
        // Indexed by DayOfWeek.getValue() - 1, because getValue runs from 1 for Monday to 7 for
        // Sunday.
        PlanetType[] rulers = {PlanetType.MOON, PlanetType.MARS, PlanetType.MERCURY, PlanetType.JUPITER,
                PlanetType.VENUS, PlanetType.SATURN, PlanetType.SUN};
        for (DayOfWeek day : DayOfWeek.values()) {
            assertEquals(rulers[day.getValue() - 1], PlanetType.ofDayOfWeek(day));
        }
        // The order wraps around, so the planet after the Moon is Saturn again.
        assertEquals(PlanetType.SATURN, PlanetType.MOON.next());
    }

    @Test
    public void nightHoursFoldToTwelveOnlyWhenTheStyleSaysSo() {
        WidgetStyle twelve = new WidgetStyle.Builder(WidgetStyle.DEFAULT).withNightHours12(true).get();

        // Hour indices start at 0, so index 14 is shown as 15; with night hours in twelve it is
        // folded to 15 - 12 = 3.
        assertEquals("15", Formatters.formatHourIndex(14, WidgetStyle.DEFAULT));
        assertEquals("3", Formatters.formatHourIndex(14, twelve));
        // Index 13 is hour 14, which folds to 2 when night hours are in twelve.
        assertEquals(R.drawable.number2, Formatters.getHourNumberDrawableResId(13, twelve));
        assertEquals(R.drawable.number24, Formatters.getHourNumberDrawableResId(23, WidgetStyle.DEFAULT));
        // The one-argument overload accepts indices 0 to 23 only; 24 runs past the image table and
        // throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Formatters.getHourNumberDrawableResId(24));
    }

    @Test
    public void customDateAndTimeFormats() {
        LocalDate date = LocalDate.of(2025, 6, 1);

        // With true the year has two digits and with false four; day and month keep a leading zero
        // either way, in the given separator and order.
        assertEquals("01/06/25", DateFormatType.DMY.getFormatter(true, "/").format(date));
        assertEquals("06.01.2025", DateFormatType.MDY.getFormatter(false, ".").format(date));
        // The same time library class gives "9:05" without a leading zero in one flag setting, and
        // in another shows 21:05 as "09:05" on a 12-hour dial.
        assertEquals("9:05", new TimeFormatter(false, true, false, false).format(LocalTime.of(9, 5)));
        assertEquals("09:05", new TimeFormatter(false, false, true, false).format(LocalTime.of(21, 5)));
    }

    @Test
    public void julianDayAndLunationNumber() {
        // Noon at the start of 2000 is Julian day 2451545.0, and the first day of the Gregorian
        // calendar begins at 2299160.5, half a day after noon.
        assertEquals(2451545.0, Support.toJulianDay(2000, 1, 1, 12, 0, 0), 1e-9);
        assertEquals(2299160.5, Support.toJulianDay(1582, 10, 15, 0, 0, 0), 1e-9);
        // The reference new moon of 1923-01-17 opens lunation 1; 2025-01-29 opens lunation 1263.
        assertEquals(1, Support.toLunationNumber(1923, 1, 17));
        assertEquals(1263, Support.toLunationNumber(2025, 1, 29));
    }
}
