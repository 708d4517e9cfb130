/*
 * Holds process-wide shared services: one clock that now() and today() read, and a single logger
 * created on first request.
 */
package com.re.planetaryhours4.support;

import android.content.Context;

import com.re.planetaryhours4.support.log.FileLogger;
import com.re.planetaryhours4.support.log.PersistentLogger;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;

public class Dependencies {

    private static Clock clock;
    private static PersistentLogger logger;

    static {
        // The clock defaults to the device's zone. setClock can swap in another clock, such as a
        // fixed one, and every later now() and today() call uses it.
        clock = Clock.systemDefaultZone();
    }

    public static PersistentLogger getLogger(Context context) {
        // Only the first call's context is used, and later calls return the same logger. read()
        // runs before the first entry is written.
        if (logger == null) {
            logger = new FileLogger(context, "planetaryhours.log");
            logger.read();
            logger.log("recreate FileLogger.");
        }
        return logger;
    }

    public static LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    public static LocalDate today() {
        return LocalDate.now(clock);
    }

    public static void setClock(Clock clock) {
        Dependencies.clock = clock;
    }

}
