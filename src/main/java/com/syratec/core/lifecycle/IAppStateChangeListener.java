package com.syratec.core.lifecycle;

/** Told when the program starts and stops; higher priority first, synchronous ones within the call. */
public interface IAppStateChangeListener {
    void stateChanged(StateChangeEvent event);

    default int getPriority() {
        return 0;
    }

    /**
     * Asynchronous unless overridden, so it runs on a separate thread after the synchronous
     * listeners.
     */
    default boolean isSynchronous() {
        return false;
    }
}
