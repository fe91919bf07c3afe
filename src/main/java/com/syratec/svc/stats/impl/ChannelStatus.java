package com.syratec.svc.stats.impl;

/**
 * Availability of an agent's channel; the total of several channels takes the status of the highest priority.
 */
public enum ChannelStatus {
    /**
     * Priorities rise in declaration order, so a single AVAILABLE channel makes the total
     * AVAILABLE.
     */
    NOT_ENABLED(0), NOT_READY(1), FULL_CAPACITY(2), AVAILABLE(3);

    private final int priority;

    ChannelStatus(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String getValue() {
        return name();
    }
}
