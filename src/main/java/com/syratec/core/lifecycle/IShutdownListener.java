package com.syratec.core.lifecycle;

/** Told when the program shuts down; higher priority first, synchronous ones within the call. */
public interface IShutdownListener {
    default int getPriority() {
        return 0;
    }

    default boolean isSynchronous() {
        return false;
    }

    void onShutdown(long timeStamp);
}
