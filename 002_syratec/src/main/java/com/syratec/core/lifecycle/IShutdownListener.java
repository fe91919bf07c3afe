package com.syratec.core.lifecycle;

/** Told when the program shuts down; higher priority first, synchronous ones within the call. */
public interface IShutdownListener {
    int getPriority();

    boolean isSynchronous();

    void onShutdown(long timeStamp);
}
