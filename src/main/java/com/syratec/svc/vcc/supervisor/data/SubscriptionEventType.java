package com.syratec.svc.vcc.supervisor.data;

/** Kinds of events a supervisor can subscribe to. */
public enum SubscriptionEventType {
    /**
     * The only constant, so every subscribed event type is this one.
     */
    ACD_QUEUE
}
