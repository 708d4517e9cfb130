/*
 * Finds the phase times of a lunar cycle near a date. calc first gets a new moon for the request
 * date from getNewMoon. For each later phase it then builds a new SunMoonCalculator started at an
 * offset from that new moon's date. Every helper reads coordinates from the request field, which
 * calc sets before calling any of them.
 */
package com.re.planetaryhours4.data.alonsolib;

import com.re.planetaryhours4.data.cache.SunCache;
import com.re.planetaryhours4.support.LatLon;

import java.time.LocalDate;
import java.time.LocalDateTime;

import java.util.Objects;

public class MoonPhaseCalculatorImpl implements MoonPhaseCalculator {
    private SunCache.Request request;

    private LocalDateTime getFirstQuarter(LocalDate date) {
        return getMoonPhaseAfterNewMoon(date, SunMoonCalculator.MOONPHASE.CRESCENT_QUARTER);
    }

    private LocalDateTime getFullMoon(LocalDate date) {
        return getMoonPhaseAfterNewMoon(date, SunMoonCalculator.MOONPHASE.FULL_MOON);
    }

    private LocalDateTime getMoonPhase(LocalDate date, SunMoonCalculator.MOONPHASE moonphase) {
        return Support.toDateTime(getSunMoonCalculator(date, this.request.getLatLon()).getMoonPhaseTime(moonphase));
    }

    /**
     * Starts the search 7 days per MOONPHASE ordinal after date, or 28 days after for NEW_MOON, so
     * the offsets follow the enum's declaration order. An ordinal of 2, for example, starts 14
     * days after the new moon.
     */
    private LocalDateTime getMoonPhaseAfterNewMoon(LocalDate date, SunMoonCalculator.MOONPHASE target) {
        LocalDate newMoonDate = date.plusDays(28);
        if (target != SunMoonCalculator.MOONPHASE.NEW_MOON) {
            newMoonDate = date.plusDays(target.ordinal() * 7L);
        }

        return Support.toDateTime(getSunMoonCalculator(newMoonDate, this.request.getLatLon()).getMoonPhaseTime(target));
    }

    private LocalDateTime getNewMoon(LocalDate date) {
        SunMoonCalculator.MOONPHASE target = SunMoonCalculator.MOONPHASE.NEW_MOON;
        LocalDateTime newMoon = this.getMoonPhase(date, target);
        // If the returned new moon falls after date, it asks again from 28 days earlier; the
        // retried result is used without a second check.
        if (newMoon.toLocalDate().isAfter(date)) {
            newMoon = this.getMoonPhase(date.minusDays(28), target);
        }

        return newMoon;
    }

    private LocalDateTime getNextNewMoon(LocalDate date) {
        return getMoonPhaseAfterNewMoon(date, SunMoonCalculator.MOONPHASE.NEW_MOON);
    }

    /**
     * Uses noon of the date with offset 0, and passes longitude before latitude.
     */
    private static SunMoonCalculator getSunMoonCalculator(LocalDate date, LatLon latLon) {
        return new SunMoonCalculator(date.getYear(), date.getMonthValue(),
                date.getDayOfMonth(), 12, 0, 0,
                latLon.getLon(), latLon.getLat(), 0);
    }

    private LocalDateTime getThirdQuarter(LocalDate date) {
        return getMoonPhaseAfterNewMoon(date, SunMoonCalculator.MOONPHASE.DESCENT_QUARTER);
    }

    @Override
    public Result calc(SunCache.Request request) {
        // The helpers read coordinates from this field, so it must be assigned before any of them
        // runs.
        this.request = request;
        LocalDate today = request.getDate();
        LocalDateTime newMoon = getNewMoon(today);

        // The later phases are searched from the new moon's date, not from the request date.
        LocalDate newMoonDate = newMoon.toLocalDate();
        return new MoonPhaseCalculator.Result(
                newMoon,
                getFirstQuarter(newMoonDate),
                getFullMoon(newMoonDate),
                getThirdQuarter(newMoonDate),
                getNextNewMoon(newMoonDate)
        );
    }

    public static class Request {
        private final LatLon latLon;
        private final LocalDate date;

        public Request(LatLon latLon, LocalDate date) {
            this.latLon = latLon;
            this.date = date;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Request request = (Request) o;
            // Equality uses LatLon.equals together with the date, which keeps it in step with the
            // fields that hashCode hashes.
            return latLon.equals(request.latLon) && date.equals(request.date);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.latLon, this.date);
        }

        public LatLon getLatLon() {
            return this.latLon;
        }
    }
}
