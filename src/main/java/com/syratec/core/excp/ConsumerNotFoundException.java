package com.syratec.core.excp;

/** ConsumerNotFoundException as its callers use it. */
public class ConsumerNotFoundException extends RuntimeException {
    /**
     * Only the implicit constructor, so it carries no message or cause.
     */
    private static final long serialVersionUID = 1L;

}
