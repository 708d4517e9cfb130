/*
 * Caches sunrise, sunset and transit per date and location, computing each miss with
 * SolarCalculator2 starting from local noon on the requested date. Its Request pairs a date with a
 * LatLon and also serves as the key for the planetary-day and lunar-month caches.
 */
package com.re.planetaryhours4.data.cache;

import com.re.planetaryhours4.data.alonsolib.SolarCalculator2;
import com.re.planetaryhours4.support.LatLon;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class SunCache extends CacheBase<SunCache.Request, SolarCalculator2.Result> {

    public SunCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public SolarCalculator2.Result compute(Request request) {
        // The calculation starts at noon local time, and SolarCalculator2 then re-runs it at the
        // transit it finds.
        LocalDateTime ref = request.getDate().atTime(12, 0);
        SolarCalculator2.Request calcRequest = new SolarCalculator2.Request(ref, request.getLatLon());
        SolarCalculator2.Result calcResult = SolarCalculator2.get(calcRequest);
        return calcResult;
    }
    @Override
    public String tag() {
        return "SunriseCache2";
    }

    /**
     * Immutable pair of date and location, used as the key for several caches.
     */
    public static class Request{
        private final LocalDate date;
        private final LatLon latLon;
        public Request(LocalDate date, LatLon latLon){
            this.date = date;
            this.latLon = latLon;
        }

        @Override
        public String toString() {
            return "Request{" +
                    "date=" + date +
                    ", latLon=" + latLon +
                    '}';
        }

        public LocalDate getDate() {
            return date;
        }

        public LatLon getLatLon() {
            return latLon;
        }
    }

}
