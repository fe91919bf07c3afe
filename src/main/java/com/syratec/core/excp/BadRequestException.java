package com.syratec.core.excp;

/** A request the service refuses as malformed or not allowed in the caller's state. */
public class BadRequestException extends F9RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Uses the BAD_REQUEST_ERROR code with a generic message.
     */
    public BadRequestException() {
        this("Bad request");
    }

    public BadRequestException(String message) {
        super(F9ExceptionCodes.BAD_REQUEST_ERROR, message);
    }
}
