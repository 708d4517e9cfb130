/*
 * Computes one day's sunrise and sunset for a location. It runs SunMoonCalculator at 13:00 local
 * time on the request's date, converted to UTC, with latitude and longitude turned from degrees
 * into radians. The calls must come in order: construct with a Request, then call calc(), which
 * builds and runs the calculator. getRise and getSet read the calculator left by the last calc(),
 * so they need calc() to have run first. Request is a value object of date and location that can
 * be shifted by days. Result carries rise and set as local date-times, each null when the
 * calculator reports -1.
 */
package com.re.planetaryhours4.data.alonsolib;

import com.re.planetaryhours4.support.LatLon;

import java.time.LocalDate;
import java.time.LocalDateTime;

import java.util.Objects;

public class SolarCalculator {

    /**
     * Every date is computed from the same fixed time of day, 13:00 local time.
     */
    public static LocalDateTime atReferenceTime(LocalDate referenceDate) {
        return referenceDate.atTime(13, 0);
    }


    /**
     * Assigned only in createCalculator, so it is null until calc() has run.
     */
    private SunMoonCalculator sunMoonCalculator;

    public SolarCalculator(Request request) {
        this.request = request;
    }

    private Request request;


    /**
     * SunMoonCalculator is given UTC calendar fields, coordinates in radians and a delta_t of 0.
     */
    private void createCalculator(Request request) {
        LocalDateTime dateTime = atReferenceTime(request.getDate());
        LocalDateTime dateTimeUtc = Support.toUtc(dateTime);
        int year = dateTimeUtc.getYear();
        int month = dateTimeUtc.getMonthValue();
        int day = dateTimeUtc.getDayOfMonth();
        int hour = dateTimeUtc.getHour();
        int minute = dateTimeUtc.getMinute();
        int second = dateTimeUtc.getSecond();
        // Degrees times π/180 gives radians; for example, 90 becomes π/2.
        double longitude = request.getLon() * (Math.PI / 180);
        double latitude = request.getLat() * (Math.PI / 180);
        double delta_t = 0;
        sunMoonCalculator = new SunMoonCalculator(year, month, day, hour, minute, second, longitude, latitude, delta_t);
    }

    /**
     * Builds a new calculator on each call, so repeated calls recompute and overwrite the one
     * getRise and getSet read. The transit time is converted but not returned.
     */
    public Result calc() {
        createCalculator(request);
        sunMoonCalculator.calcSunAndMoon();

        double rise = sunMoonCalculator.sun.rise;
        double set = sunMoonCalculator.sun.set;
        double transit = sunMoonCalculator.sun.transit;

        LocalDateTime sunrise = Support.toDateTime(rise);
        LocalDateTime sunset = Support.toDateTime(set);
        LocalDateTime sunmid = Support.toDateTime(transit);

        return new Result(sunrise, sunset);
    }

    /**
     * Reads the calculator from the last calc(); the value is null when the calculator gave -1.
     */
    public LocalDateTime getRise() {
        return Support.toDateTime(sunMoonCalculator.sun.rise);
    }

    public LocalDateTime getSet() {
        return Support.toDateTime(sunMoonCalculator.sun.set);
    }

    public static class Request {

        private LatLon latLon;
        private LocalDate date;

        public Request(LocalDate date, LatLon latLon) {
            this.latLon = latLon;
            this.date = date;
        }

        /**
         * Equality uses Float.compare on latitude and longitude, so NaN equals NaN while 0.0 and
         * -0.0 differ, plus the date. hashCode hashes the same three values, so the two stay
         * consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Request request = (Request) o;
            return Float.compare(request.getLat(), getLat()) == 0 &&
                    Float.compare(request.getLon(), getLon()) == 0 &&
                    date.equals(request.date);
        }

        public LocalDate getDate() {
            return date;
        }

        public float getLat() {
            return this.latLon.getLat();
        }

        public float getLon() {
            return this.latLon.getLon();
        }

        @Override
        public int hashCode() {
            return Objects.hash(getLat(), getLon(), date);
        }

        @Override
        public String toString() {
            return "SolarCalculator.Request{" +
                    "latLon=" + latLon +
                    ", date=" + date +
                    '}';
        }

        /**
         * Returns a new Request with the same location; this instance is left unchanged, as in
         * withNextDay and withPreviousDay.
         */
        public Request withDate(LocalDate date){
            return new Request(date, latLon);
        }

        public Request withNextDay(){
            return new Request(this.date.plusDays(1L), this.latLon);
        }
        public Request withPreviousDay(){
            return new Request(this.date.minusDays(1L), this.latLon);
        }
    }

    /**
     * Result is a non-static inner class, so each instance is bound to an enclosing
     * SolarCalculator.
     */
    public class Result {
        private final LocalDateTime sunRise;
        private final LocalDateTime sunSet;

        public Result(LocalDateTime sunRise, LocalDateTime sunSet) {
            this.sunRise = sunRise;
            this.sunSet = sunSet;
        }

        public LocalDateTime getSunRise() {
            return sunRise;
        }

        public LocalDateTime getSunSet() {
            return sunSet;
        }
    }

}
