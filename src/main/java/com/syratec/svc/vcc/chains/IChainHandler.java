package com.syratec.svc.vcc.chains;

/**
 * Throwing ChainHandlerException also ends the chain, with NOT_HANDLED.
 */
public interface IChainHandler<T> {

    /**
     * Process request in this handler.
     *
     * @param request handler request
     * @return result of request handling
     */
    HandlerResult processRequest(T request) throws ChainHandlerException;
}
