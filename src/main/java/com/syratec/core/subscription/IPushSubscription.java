package com.syratec.core.subscription;

/** A subscription fed by events pushed for an org. */
public interface IPushSubscription<T> {
    /**
     * Delivers one event for the given org.
     */
    void push(String orgId, T event);
}
