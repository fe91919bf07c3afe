package com.syratec.scc.server;

/**
 * Further operations of the SCC server stand-in (outside code, not part of this program): SccMessageServiceStandIn hands
 * an operation that it does not serve itself to the first bean of this type that serves it.
 */
public interface SccOperations {

    boolean serves(String operation);

    /** The operation's result, sent back to the caller (null for none). */
    Object serve(String operation, Object[] args);
}
