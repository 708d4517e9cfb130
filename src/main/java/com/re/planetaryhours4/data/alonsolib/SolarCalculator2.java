/*
 * Computes sunrise, sunset and solar transit for a local date-time and location in two passes. The
 * first pass runs at the request's time. The second runs again at the transit time found by the
 * first, and only its result is returned. Each pass turns the local time into UTC and the degrees
 * into radians before building a new SunMoonCalculator. Request and Result are immutable holders,
 * and Result reports its date from the transit, not from the request.
 */
package com.re.planetaryhours4.data.alonsolib;

import com.re.planetaryhours4.support.LatLon;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public class SolarCalculator2 {
    /**
     * The second pass starts from the transit the first pass found, so its times are computed
     * around that day's solar noon rather than the caller's chosen time.
     */
    public static Result get(Request request) {
        SunMoonCalculator sunMoonCalculator1 = getSunMoonCalculator(request);
        sunMoonCalculator1.calcSunAndMoon();
        Result result = getResult(sunMoonCalculator1);
        Request request2 = request.withDateTime(result.getTransit());
        SunMoonCalculator sunMoonCalculator2 = getSunMoonCalculator(request2);
        sunMoonCalculator2.calcSunAndMoon();
        Result result2 = getResult(sunMoonCalculator2);
        return result2;
    }

    /**
     * Each field is converted on its own, so any one of them is null when the calculator reports
     * -1 for it.
     */
    private static Result getResult(SunMoonCalculator sunMoonCalculator) {
        LocalDateTime sunrise = Support.toDateTime(sunMoonCalculator.sun.rise);
        LocalDateTime sunset = Support.toDateTime(sunMoonCalculator.sun.set);
        LocalDateTime transittime = Support.toDateTime(sunMoonCalculator.sun.transit);
        return new Result(sunrise, sunset, transittime);
    }

    /**
     * Latitude and longitude in degrees become radians, the local date-time becomes UTC fields,
     * and delta_t is 0.
     */
    private static SunMoonCalculator getSunMoonCalculator(Request request) {
        double latRad = request.latLon.getLat() * (Math.PI / 180.0d);
        double longRad = request.latLon.getLon() * (Math.PI / 180.0d);
        LocalDateTime dateTimeUTC = Support.toUtc(request.getDateTime());
        return new SunMoonCalculator(
                dateTimeUTC.getYear(), dateTimeUTC.getMonthValue(), dateTimeUTC.getDayOfMonth(),
                dateTimeUTC.getHour(), dateTimeUTC.getMinute(), dateTimeUTC.getSecond(),
                longRad, latRad, 0);
    }

    public static class Result {
        private final LocalDateTime sunrise;
        private final LocalDateTime sunset;
        private final LocalDateTime transit;

        public Result(LocalDateTime sunrise, LocalDateTime sunset, LocalDateTime transit) {
            this.sunrise = sunrise;
            this.sunset = sunset;
            this.transit = transit;
        }

        /**
         * The date is that of the transit's local date-time, not of the request's date-time.
         */
        public LocalDate getDate() {
            return transit.toLocalDate();
        }

        @Override
        public String toString() {
            return "Result{" +
                    "sunrise=" + sunrise +
                    ", sunset=" + sunset +
                    ", transit=" + transit +
                    '}';
        }

        public LocalDateTime getSunrise() {
            return sunrise;
        }

        public LocalDateTime getSunset() {
            return sunset;
        }

        public LocalDateTime getTransit() {
            return transit;
        }
    }

    public static class Request {
        private final LocalDateTime dateTime;
        private final LatLon latLon;
        public Request(LocalDateTime dateTime, LatLon latLon) {
            this.dateTime = dateTime;
            this.latLon = latLon;
        }
        public Request withDateTime(LocalDateTime localDateTime){
            return new Request(localDateTime, this.latLon);
        }
        /**
         * Adds 24 hours to the local date-time, so the time of day stays the same.
         */
        public Request withNextDay(){
            return new Request(this.dateTime.plusHours(24L), this.latLon);
        }
        /**
         * Keeps the date and replaces only the time of day.
         */
        public Request withTime(LocalTime time){
            LocalDateTime dateTime = LocalDateTime.of(this.dateTime.toLocalDate(), time);
            return new Request(dateTime, this.latLon);
        }

        public LocalDateTime getDateTime() {
            return dateTime;
        }

        public LatLon getLatLon() {
            return latLon;
        }
    }
}
