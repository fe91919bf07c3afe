package com.syratec.svc.vcc.chains;

import com.syratec.cc.ui.agent.model.command.ErrorCause;
import com.syratec.helper.AbstractContainer;
import com.syratec.helper.Container;
import com.syratec.logging.ILogger;

import org.apache.logging.log4j.Logger;

public class ChainManager<T>
        extends AbstractContainer<IChainHandler<T>>
        implements Container<IChainHandler<T>> {

    @FunctionalInterface
    private interface ErrorWriter {

        void onError(String errorMsg);

    }

    private final String operation;

    /**
     * Holds only the last failure and is never reset, so after a later successful run the getters
     * still report the earlier error.
     */
    private ChainHandlerException exception;

    public ChainManager(String operation) {
        this.operation = operation;
    }

    /**
     * Process a request through the chain of processors. Errors can
     * be handled using a framework/service specific logger.
     *
     * @param request handler request
     * @param logger logger used for errors
     * @return result of chain handling
     */
    public HandlerResult processRequest(T request, ILogger logger) {
        return doProcessRequest(request, logger::error);
    }

    /**
     * Process a request through the chain of processors. Errors are
     * logged using Log4j Logger.
     *
     * @param request handler request
     * @param logger logger used for errors
     * @return result of chain handling
     */
    public HandlerResult processRequest(T request, Logger logger) {
        return doProcessRequest(request, logger::error);
    }

    /**
     * Iterate over request handlers. Each handler may interrupt the
     * chain pipeline by returning <code>HandlerResult.CHAIN_DATA_NOT_HANDLED</code>.
     *
     * @param request handler request
     * @param logger error writer
     * @return <code>HandlerResult.CHAIN_DATA_HANDLED</code> if every handler
     *         handled the request, otherwise <code>HandlerResult.CHAIN_DATA_NOT_HANDLED</code>
     */
    private HandlerResult doProcessRequest(T request, ErrorWriter logger) {
        // Handlers run in getItems order; the first NOT_HANDLED result or exception stops the loop
        // and later handlers never see the request.
        try {
            for (IChainHandler<T> handler : getItems()) {
                if (HandlerResult.CHAIN_DATA_NOT_HANDLED == handler.processRequest(request)) {
                    return HandlerResult.CHAIN_DATA_NOT_HANDLED;
                }
            }
            // An empty container yields HANDLED.
            return HandlerResult.CHAIN_DATA_HANDLED;
        } catch (ChainHandlerException ex) {
            exception = ex;

            String message = ex.getMessage();
            ErrorCause errorCause = ex.getError();

            // A null message leaves just the cause, e.g. "Operation 'x' failed: CAUSE" instead of
            // "CAUSE: msg".
            String description = message == null ?
                    errorCause.toString() :
                    errorCause.toString() + ": " + message;

            String errorMsg = "Operation '" + operation + "' failed: " + description;
            logger.onError(errorMsg);
        }

        // Reached only after an exception; the exception is logged, not rethrown.
        return HandlerResult.CHAIN_DATA_NOT_HANDLED;
    }

    /**
     * If request handling ended with an error, you can get the cause
     * of the handler exception.
     *
     * @return cause of the error that interrupted chain handling,
     *         or null, if no handling has failed
     */
    public Throwable getException() {
        // Returns the wrapped cause, not the ChainHandlerException itself, so this is null when
        // the handler threw without a cause.
        return exception == null ? null : exception.getCause();
    }

    /**
     * If request handling ended with an error, this method identifies
     * the reason.
     *
     * @return error cause or null, if no handling has failed
     */
    public ErrorCause getErrorCause() {
        return exception == null ? null : exception.getError();
    }
}
