package com.syratec.core.db;

/** Unchecked wrapper of a failed SQL statement; the cause is the driver's exception. */
public class ISQLException extends RuntimeException {
    public ISQLException(Throwable cause) {
        super(cause);
    }

    /**
     * The message names the query; the cause keeps the driver's detail.
     */
    public ISQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
