package com.syratec.util;

import org.apache.logging.log4j.LogManager;

/** Stand-in for the maker's utility library (not rebuilt): a class logger, only the members this program calls. */
public class Logger {
    private final org.apache.logging.log4j.Logger log;

    public Logger(Class<?> type) {
        this.log = LogManager.getLogger(type);
    }

    public void warn(Throwable e) {
        log.warn(e.getMessage(), e);
    }
}
