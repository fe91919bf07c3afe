package com.syratec.svc.vcc.agent.data;

/**
 * Serializable holder of callback states: a collection of dismissed entries and a map of snoozed
 * ones, both keyed by Long.
 */
public class CallbackStatesData implements java.io.Serializable {
    private java.util.Collection<Long> dismissed;
    /**
     * Each Long key maps to exactly one Long value, and putting a key again replaces its earlier
     * value.
     */
    private java.util.Map<Long, Long> snoozed;
    public java.util.Collection<Long> getDismissed() { return dismissed; }
    public java.util.Map<Long, Long> getSnoozed() { return snoozed; }
    public void setDismissed(java.util.Collection<Long> dismissed) { this.dismissed = dismissed; }
    public void setSnoozed(java.util.Map<Long, Long> snoozed) { this.snoozed = snoozed; }
}
