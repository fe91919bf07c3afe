package com.syratec.core.excp;

/** A request value failed validation; carries the error code given to the client. */
public class F9ValidationException extends F9RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Carries only a code and a message, never a cause.
     */
    public F9ValidationException(long errorCode, String message) {
        super(errorCode, message);
    }
}
