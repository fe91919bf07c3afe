package com.syratec.core.security;

/** Told of log-ins and log-outs by the security service, higher priority first; others on a worker thread. */
public interface ISecurityEventListener {
    void onLogin(ISecurityEventMessage message);

    void onBeforeLogout(ISecurityEventMessage message);

    void onLogout(ISecurityEventMessage message);

    /**
     * Has its own callback, separate from onLogout.
     */
    void onLogoutFromAnotherDC(ISecurityEventMessage message);

    /**
     * Listeners with a higher value are told first.
     */
    int getPriority();

    /** True to be told on the caller's thread. */
    boolean isSynchronous();
}
