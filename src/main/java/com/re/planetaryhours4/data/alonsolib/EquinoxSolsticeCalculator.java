/*
 * Computes one year's two equinoxes and two solstices for a location. The constructor builds a
 * single SunMoonCalculator from the request's year and coordinates. calc then reads that
 * calculator's equinox and solstice arrays and converts each entry with Support.toDateTime into a
 * Result. Request also serves as a value key whose equality rests on the coordinate values and the
 * year.
 */
package com.re.planetaryhours4.data.alonsolib;

import com.re.planetaryhours4.support.LatLon;

import java.time.LocalDateTime;

import java.util.Objects;

public class EquinoxSolsticeCalculator {
    private final SunMoonCalculator sunMoonCalculator;

    /**
     * Only the year and coordinates come from the request: the moment is fixed at 1 June, 12:00:00
     * with offset 0, and longitude is passed before latitude.
     */
    public EquinoxSolsticeCalculator(Request request) {
        this.sunMoonCalculator = new SunMoonCalculator(
                request.year,
                6,
                1,
                12,
                0,
                0,
                request.getLatLon().getLon(),
                request.getLatLon().getLat(),
                0
        );
    }

    public Result calc() {
        double[] equinoxes = this.sunMoonCalculator.getEquinoxes();
        double[] solstices = this.sunMoonCalculator.getSolstices();
        // Index 0 of each array fills the spring equinox and the summer solstice, and index 1
        // fills the autumn equinox and the winter solstice.
        return new Result(
                Support.toDateTime(equinoxes[0]),
                Support.toDateTime(equinoxes[1]),
                Support.toDateTime(solstices[0]),
                Support.toDateTime(solstices[1])
        );
    }

    public static class Request {
        private final LatLon latLon;
        private final int year;

        public Request(LatLon latLon, int year) {
            this.latLon = latLon;
            this.year = year;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Request request = (Request) o;
            // Compares the latitude and longitude values and the year rather than the LatLon
            // objects, which keeps it in step with hashCode, since hashCode hashes the same three
            // values.
            return year == request.year &&
                    latLon.getLat() == request.latLon.getLat() &&
                    latLon.getLon() == request.latLon.getLon();
        }

        @Override
        public int hashCode() {
            return Objects.hash(latLon.getLat(), latLon.getLon(), year);
        }

        public LatLon getLatLon() {
            return this.latLon;
        }

        public int getYear() {
            return this.year;
        }
    }

    /**
     * Because this class is not static, a Result can only be created through an
     * EquinoxSolsticeCalculator instance, as calc does.
     */
    public class Result {
        private final LocalDateTime springEquinox, autumnEquinox;
        private final LocalDateTime summerSolstice, winterSolstice;

        public Result(LocalDateTime springEquinox, LocalDateTime autumnEquinox, LocalDateTime summerSolstice, LocalDateTime winterSolstice) {
            this.springEquinox = springEquinox;
            this.autumnEquinox = autumnEquinox;
            this.summerSolstice = summerSolstice;
            this.winterSolstice = winterSolstice;
        }

        public LocalDateTime getAutumnEquinox() {
            return autumnEquinox;
        }

        public LocalDateTime getSpringEquinox() {
            return springEquinox;
        }

        public LocalDateTime getSummerSolstice() {
            return summerSolstice;
        }

        public LocalDateTime getWinterSolstice() {
            return winterSolstice;
        }
    }
}
