package com.syratec.core.serverstat;

/** A named count this server reports about itself. */
public interface IServerStatCounter {
    String getName();

    long getValue();

    void increment();

    /**
     * ServerStatCounter resets to 0, not to its starting value.
     */
    void reset();
}
