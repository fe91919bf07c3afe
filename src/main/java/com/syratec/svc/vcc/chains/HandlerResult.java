package com.syratec.svc.vcc.chains;

/**
 * Equality is tested by reference in ChainManager, so only these two values matter.
 */
public enum HandlerResult {

    /**
     * Request was handled successfully.
     */
    CHAIN_DATA_HANDLED,

    /**
     * Request was not handled, chain processing will be interrupted
     * and the request will be marked as not handled.
     */
    CHAIN_DATA_NOT_HANDLED
}
