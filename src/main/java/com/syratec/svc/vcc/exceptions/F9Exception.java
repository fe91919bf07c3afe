package com.syratec.svc.vcc.exceptions;

import com.syratec.core.excp.F9RuntimeException;

/**
 * Runtime exception carrying an error id.
 */
public class F9Exception extends F9RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor of F9Exception with the given id and detail error
     * message.
     *
     * @param id     error id.
     * @param msg    message to be displayed.
     * @param thrown thrown that has been reported.
     */
    public F9Exception(long id, String msg, Throwable thrown) {
        super(id, msg, thrown);
    }

    /**
     * The message is taken from the cause, and is null when the cause is null.
     */
    public F9Exception(long id, Throwable thrown) {
        super(id, (thrown == null) ? null : thrown.getMessage(), thrown);
    }

    /**
     * Constructor of F9Exception.
     *
     */
    public F9Exception() {
    }
}
