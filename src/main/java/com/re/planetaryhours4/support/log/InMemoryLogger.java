/*
 * Holds log messages and timer ticks in two bounded lists, and each entry is prefixed with the
 * current time from Dependencies.now. Timer ticks pass through a filter that records the first
 * tick and afterwards only ticks arriving more than 120 ms after the previous one.
 */
package com.re.planetaryhours4.support.log;

import com.re.planetaryhours4.support.Dependencies;
import com.re.planetaryhours4.support.Support;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class InMemoryLogger implements Logger {

    protected static final String TIMER_TICKS_LINE = "Timer ticks:";
    protected final MaxSizeList messages = new MaxSizeList(20);
    protected final MaxSizeList timerTicks = new MaxSizeList(100);
    protected static final long TIMER_TICK_MAX_MILLIS = 120L;
    protected LocalDateTime lastTimerTick = null;
    int i = 0;

    @Override
    public void log(String message) {
        messages.add(getLogMessage(message));
    }

    private String getLogMessage(String message) {
        return Support.formatIso(Dependencies.now()) + " " + message;
    }

    @Override
    public void logTimerTick(LocalDateTime timerTick) {
        // lastTimerTick moves on every call, so gaps are measured tick to tick. Ticks at
        // 10:00:00.000, 10:00:00.100 and 10:00:01.000 log the first, skip the second (100 ms) and
        // log the third with "PT0.9S".
        Duration diff = lastTimerTick != null
                ? Duration.between(lastTimerTick, timerTick)
                : null;
        // Always log first tick
        if (diff == null) {
            logTimerTick(timerTick.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        if (diff != null && diff.toMillis() > TIMER_TICK_MAX_MILLIS) {
            logTimerTick(timerTick.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + " " + diff);
        }
        lastTimerTick = timerTick;
    }

    public void logTimerTick(String message) {
        timerTicks.add(getLogMessage(message) + " " + i);
    }

    public static class MaxSizeList {
        private final int maxSize;
        private final List<String> list;

        public MaxSizeList(int maxSize) {
            this.maxSize = maxSize;
            this.list = new ArrayList<>(maxSize);
        }

        /**
         * The oldest entries are dropped from the front: with maxSize 20, the 21st add removes
         * index 0. getList returns the live list, not a copy.
         */
        public void add(String message) {
            list.add(message);
            while (list.size() > maxSize) {
                list.remove(0);
            }
        }

        public List<String> getList() {
            return list;
        }
    }
}
