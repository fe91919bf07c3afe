package com.syratec.core.serverstat;

/** A part of the server that reports one counter. */
public interface IServerCounterAgent {
    /**
     * Each agent reports exactly one counter.
     */
    IServerStatCounter getCounter();
}
