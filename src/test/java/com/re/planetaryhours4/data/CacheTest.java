/*
 * Checks the caches' own bookkeeping rather than astronomy: eviction order in a bounded cache, the
 * date range a lunar month answers for, and that months are kept apart by location. The month
 * helper fakes a lunation whose phases fall 7, 14 and 22 days after its new moon, followed by the
 * given next new moon.
 */
package com.re.planetaryhours4.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.re.planetaryhours4.data.cache.LunarMonthDataModelByDateCache;
import com.re.planetaryhours4.data.cache.LunarMonthDataModelByLocationCache;
import com.re.planetaryhours4.data.cache.SunCache;
import com.re.planetaryhours4.data.datamodels.LunarMonthDataModel;
import com.re.planetaryhours4.support.LatLon;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;

public class CacheTest {

    /**
     * The model's date is the new moon's calendar date, which is where its covered range begins.
     */
    private static LunarMonthDataModel month(LocalDateTime newMoon, LocalDateTime next) {
        return new LunarMonthDataModel(newMoon.toLocalDate(),
                new LocalDateTime[]{newMoon, newMoon.plusDays(7), newMoon.plusDays(14), newMoon.plusDays(22), next});
    }

    @Test
    public void boundedCacheEvictsTheOldestEntryFirst() {
        int[] computed = {0};
        // Capacity 2, with compute replaced by a counter that returns null, so each miss shows up
        // as one more count.
        SunCache cache = new SunCache(2) {
            @Override
            public com.re.planetaryhours4.data.alonsolib.SolarCalculator2.Result compute(Request request) {
                computed[0]++;
                return null;
            }
        };
        LatLon here = new LatLon(52.37f, 4.89f);
        SunCache.Request a = new SunCache.Request(LocalDate.of(2025, 1, 1), here);
        SunCache.Request b = new SunCache.Request(LocalDate.of(2025, 1, 2), here);
        SunCache.Request c = new SunCache.Request(LocalDate.of(2025, 1, 3), here);

        cache.get(a);
        cache.get(b);
        cache.get(a);
        assertEquals("a stored null is a hit", 2, computed[0]);
        // This third key overflows the capacity: a is dropped even though it was read after b, so
        // eviction follows insertion order, not last use.
        cache.get(c);
        cache.get(b);
        assertEquals(3, computed[0]);
        cache.get(a);
        assertEquals("a, the oldest, was evicted", 4, computed[0]);
    }

    @Test
    public void lunarMonthCoversItsDatesUntilTheNextNewMoon() {
        LunarMonthDataModelByDateCache cache = new LunarMonthDataModelByDateCache(3);
        LocalDateTime newMoon = LocalDateTime.of(2024, 12, 30, 23, 27);
        LocalDateTime next = LocalDateTime.of(2025, 1, 29, 13, 36);
        LunarMonthDataModel month = month(newMoon, next);
        cache.add(month);

        // A month answers from its new moon's date up to, but not including, the date of the next
        // new moon.
        assertNull(cache.get(LocalDate.of(2024, 12, 29)));
        assertSame(month, cache.get(LocalDate.of(2024, 12, 30)));
        assertSame(month, cache.get(LocalDate.of(2025, 1, 28)));
        assertNull(cache.get(LocalDate.of(2025, 1, 29)));
    }

    @Test
    public void monthsOfAnEarlierLocationAreNotServedForANewOne() {
        LunarMonthDataModelByLocationCache cache = new LunarMonthDataModelByLocationCache(3);
        LatLon here = new LatLon(52.37f, 4.89f);
        LatLon there = new LatLon(-33.87f, 151.21f);
        cache.add(new SunCache.Request(LocalDate.of(2025, 1, 15), here),
                month(LocalDateTime.of(2024, 12, 30, 23, 27), LocalDateTime.of(2025, 1, 29, 13, 36)));
        cache.add(new SunCache.Request(LocalDate.of(2025, 2, 15), there),
                month(LocalDateTime.of(2025, 1, 29, 13, 36), LocalDateTime.of(2025, 2, 28, 1, 45)));

        // The only stored month that covers this day belongs to the other location, so the lookup
        // misses.
        assertNull(cache.get(new SunCache.Request(LocalDate.of(2025, 1, 15), there)));
    }
}
