package com.syratec.svc.vcc.supervisor.data;

/**
 * Holds nothing until setEvents is called, so getEvents returns null on a fresh instance.
 */
public class EventSubscriptionInfo implements java.io.Serializable {

    // Used by the statistics service: the event types subscribed to.
    private java.util.Collection<SubscriptionEventType> events;

    public java.util.Collection<SubscriptionEventType> getEvents() {
        return events;
    }

    public void setEvents(java.util.Collection<SubscriptionEventType> events) {
        this.events = events;
    }
}
