package com.re.planetaryhours4.support.log;

/**
 * We keep all the log messages in memory, and if needed, write them to file.
 */
public interface PersistentLogger extends Logger {
    /**
     * read reloads saved entries into memory, and write persists them.
     */
    void read();
    String getReport();
    void write();
}
