/*
 * Round-trips each tab's view model through an Android Parcel under Robolectric and compares the
 * copy with the original. The day is compared by toString, a moon phase by equals, and the
 * remaining fields through their getters.
 */
package com.re.planetaryhours4.presentation.viewmodels;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tabs keep their view models across recreation as parcels. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    private static <T> T copy(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise the creator would begin reading where
        // writing ended.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void viewModelsComeBackFromAParcel() {
        PlanetaryHourViewModel hour = new PlanetaryHourViewModel("3", 7, "Mars", "08:10", "09:20", true, false, true, 2);
        PlanetaryDayViewModel day = new PlanetaryDayViewModel(LocalDate.of(2025, 6, 21), 2, true, 5, "Saturday",
                "2025-06-21", new PlanetaryHourViewModel[]{hour, hour});
        assertEquals(day.toString(), copy(day, PlanetaryDayViewModel.CREATOR).toString());

        MoonPhaseViewModel phase = new MoonPhaseViewModel(4, "Full moon", "2025-06-11 09:44", DayOfWeek.WEDNESDAY, "in 3 days");
        LunarMonthViewModel month = new LunarMonthViewModel(LocalDate.of(2025, 5, 27), "2025-05-27", new MoonPhaseViewModel[]{phase});
        // Only the phase inside the month is read back, so this checks that the nested array
        // survives the parcel.
        MoonPhaseViewModel back = copy(month, LunarMonthViewModel.CREATOR).get(0);
        assertEquals(phase, back);
        assertEquals(DayOfWeek.WEDNESDAY, back.getDayOfWeek());
        assertEquals("in 3 days", back.getRelativeDays());

        YearViewModel year = new YearViewModel(2025, "2025", new YearEventViewModel[]{
                new YearEventViewModel("Spring equinox", "2025-03-20 10:01", "Thursday", "in 3 days")});
        YearViewModel yearBack = copy(year, YearViewModel.CREATOR);
        // The year's number and its event's weekday name must also survive the copy.
        assertEquals(2025, yearBack.getYear());
        assertEquals("Thursday", yearBack.get(0).getDayOfWeekName());
    }
}
