package com.syratec.core.lifecycle;

/** Life stages of the running program. */
public enum AppState {
    /**
     * AppStateNotifier only ever sends STARTED and STOPPED.
     */
    STARTING, STARTED, STOPPED
}
