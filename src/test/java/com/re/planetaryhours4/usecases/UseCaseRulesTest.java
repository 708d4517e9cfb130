/*
 * Checks rules the use cases share: the planetary day turning over at sunrise, relative days put
 * into words, and how an Emittable hands values to its subscribers. The same Emittable tests show
 * that disposing ends one subscriber's deliveries, a null value is logged and ends delivery, and a
 * disposed subscriber is not kept alive.
 */
package com.re.planetaryhours4.usecases;

import static com.re.planetaryhours4.TestSupport.app;
import static com.re.planetaryhours4.TestSupport.fixClock;
import static com.re.planetaryhours4.TestSupport.storeLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.re.planetaryhours4.support.Dependencies;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UseCaseRulesTest {

    @Test
    public void thePlanetaryDayStartsAtSunrise() {
        // A location is needed to know when the sun rises.
        storeLocation("52.37", "4.89");
        UseCaseBase useCase = new GoToCurrentPlanetaryDayUseCase(app());

        fixClock(LocalDateTime.of(2025, 6, 21, 5, 0));
        // At 5:00 the sun has not risen yet, so the planetary day is still the day before.
        assertEquals(LocalDate.of(2025, 6, 20), useCase.getToday());
        fixClock(LocalDateTime.of(2025, 6, 21, 5, 30));
        // By 5:30 the sun has risen, so the calendar date is also the planetary date.
        assertEquals(LocalDate.of(2025, 6, 21), useCase.getToday());
        // At 5:00 the planetary today is the day before the calendar date, so a date two calendar
        // days back is only one day back.
        assertEquals(-1, useCase.calcRelativeDays(LocalDateTime.of(2025, 6, 21, 5, 0), LocalDate.of(2025, 6, 19)));
    }

    @Test
    public void relativeDaysAreDescribedInWords() {
        UseCaseBase useCase = new GoToCurrentYearUseCase(app());

        // Words are used for -1, 0 and 1; other counts give a number with "in" ahead or "ago"
        // after.
        assertEquals("today", useCase.getRelativeDaysDescription(0));
        assertEquals("yesterday", useCase.getRelativeDaysDescription(-1));
        assertEquals("tomorrow", useCase.getRelativeDaysDescription(1));
        assertEquals("in 3 days", useCase.getRelativeDaysDescription(3));
        assertEquals("3 days ago", useCase.getRelativeDaysDescription(-3));
    }

    @Test
    public void emittableDeliversUntilDisposedAndLogsANullValue() {
        Emittable<Integer> emittable = new Emittable<>("test");
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        emittable.subscribe(first::add, app());
        Disposable disposable = emittable.subscribe(second::add, app());

        emittable.emit(1);
        // Disposing stops the second subscriber only; the first keeps getting values.
        disposable.dispose();
        emittable.emit(2);
        // RxJava does not allow null values, so this emission fails with a NullPointerException,
        // which is logged.
        emittable.emit(null);
        emittable.emit(3);

        // The 3 sent after the null never arrives, so the failed emission ends delivery to the
        // remaining subscriber.
        assertEquals(List.of(1, 2), first);
        assertEquals(List.of(1), second);
        assertTrue(Dependencies.getLogger(app()).getReport().contains("Emittable error java.lang.NullPointerException"));
    }

    @Test
    public void aDisposedSubscriberIsLetGo() {
        Emittable<Integer> emittable = new Emittable<>("test");
        List<Integer> received = new ArrayList<>();
        // A weak reference lets the test see whether anything still holds the list once its local
        // variable is cleared.
        WeakReference<List<Integer>> reference = new WeakReference<>(received);
        // The method reference captures the list, so the Emittable would keep it reachable unless
        // it lets a disposed subscriber go.
        emittable.subscribe(received::add, app()).dispose();
        received = null;

        // Garbage collection is only requested, so it is tried up to ten times, stopping early
        // once the list is gone.
        for (int i = 0; i < 10 && reference.get() != null; i++) {
            System.gc();
        }
        assertNull(reference.get());
    }
}
