package com.syratec.core.db.data;

/** Level at which a query's statement and timing are logged. */
public enum LogLevel {
    NONE, TRACE, DEBUG, INFO;

    /**
     * Always DEBUG, regardless of any configuration.
     */
    public static LogLevel getDefault() {
        return DEBUG;
    }
}
