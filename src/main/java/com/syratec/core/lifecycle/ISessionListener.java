package com.syratec.core.lifecycle;

/** Told of each user log-in and log-out; listeners run by priority, synchronously or not. */
public interface ISessionListener {
    int getPriority();

    boolean isSynchronous();

    void onLogin(long timestamp, String username, String tokenId);

    /**
     * Runs in the caller's thread even for asynchronous listeners, while the session still holds.
     */
    void onBeforeLogout(long timestamp, String username, String tokenId);

    void onLogout(long timestamp, String username, String tokenId);

    /**
     * Does nothing unless overridden; domainId is 0 when the event carries none.
     */
    default void onLogoutFromAnotherDC(long timestamp, String username, String tokenId, long domainId) {
    }
}
