package com.syratec.core.throttle.concurrency;

/** Scope of a {@link Synchronize} lock. */
public enum ConcurrencyLevel {
    /**
     * ORG locks are shared by all users of an org; USER locks are per user.
     */
    ORG, USER
}
