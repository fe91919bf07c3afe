package com.syratec.core.subscription;

/** A subscription whose events are polled on a schedule. */
public interface IPollSubscription extends ISubscription {
}
