/*
 * Defines the contract for computing the phase times of one lunar cycle from a SunCache.Request
 * and returning them in an immutable Result.
 */
package com.re.planetaryhours4.data.alonsolib;

import com.re.planetaryhours4.data.cache.SunCache;

import java.time.LocalDateTime;

public interface MoonPhaseCalculator {
    MoonPhaseCalculator.Result calc(SunCache.Request request);

    /**
     * Holds the new moon, first quarter, full moon, third quarter and next new moon of one cycle.
     * The quarter getters drop the Moon suffix that their fields carry, so getFirstQuarter returns
     * firstQuarterMoon.
     */
    class Result {
        private final LocalDateTime newMoon;
        private final LocalDateTime firstQuarterMoon;
        private final LocalDateTime fullMoon;
        private final LocalDateTime thirdQuarterMoon;
        private final LocalDateTime nextNewMoon;

        public Result(LocalDateTime newMoon, LocalDateTime firstQuarterMoon, LocalDateTime fullMoon, LocalDateTime thirdQuarterMoon, LocalDateTime nextNewMoon) {
            this.newMoon = newMoon;
            this.firstQuarterMoon = firstQuarterMoon;
            this.fullMoon = fullMoon;
            this.thirdQuarterMoon = thirdQuarterMoon;
            this.nextNewMoon = nextNewMoon;
        }

        public LocalDateTime getFirstQuarter() {
            return firstQuarterMoon;
        }

        public LocalDateTime getFullMoon() {
            return fullMoon;
        }

        public LocalDateTime getNewMoon() {
            return newMoon;
        }

        public LocalDateTime getNextNewMoon() {
            return nextNewMoon;
        }

        public LocalDateTime getThirdQuarter() {
            return thirdQuarterMoon;
        }
    }
}
