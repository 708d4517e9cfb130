/*
 * Contract for recording free-text messages and timer tick times.
 */
package com.re.planetaryhours4.support.log;

import java.time.LocalDateTime;

public interface Logger {
    void log(String message);
    void logTimerTick(LocalDateTime timerTick);
}
