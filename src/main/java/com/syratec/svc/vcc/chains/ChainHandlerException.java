/*
 * Checked exception that pairs an ErrorCause with the usual message and cause; every constructor
 * stores the error, which getError returns unchanged.
 */
package com.syratec.svc.vcc.chains;

import com.syratec.cc.ui.agent.model.command.ErrorCause;

public class ChainHandlerException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ErrorCause error;

    public ChainHandlerException(ErrorCause error) {
        this.error = error;
    }

    public ChainHandlerException(ErrorCause error, String message) {
        super(message);
        this.error = error;
    }

    public ChainHandlerException(ErrorCause error, String message, Throwable cause) {
        super(message, cause);
        this.error = error;
    }

    public ChainHandlerException(ErrorCause error, Throwable cause) {
        // With a non-null cause, super(cause) sets the message to cause.toString(), so getMessage
        // is not null.
        super(cause);
        this.error = error;
    }

    public ErrorCause getError() {
        return error;
    }
}
