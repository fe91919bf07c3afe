package com.syratec.svc.vcc.exceptions;

import com.syratec.core.excp.F9RuntimeException;

/** An error reported to the client by code and message alone, without a cause. */
public class F9NoCauseException extends F9RuntimeException {

    private static final long serialVersionUID = 1L;

    public F9NoCauseException(long errorCode, String message) {
        super(errorCode, message);
    }

    /**
     * Takes params before the message, while the superclass takes them after it, so the arguments
     * are reordered.
     */
    public F9NoCauseException(long errorCode, java.util.Map<String, Object> params, String message) {
        super(errorCode, message, params);
    }
}
