package com.syratec.core.stat;

/** How detailed a metric's statistics are; getStats(level) gives the metrics at that level or above. */
public enum StatLevel {
    /**
     * BASIC is also the default level of a new MetricConfig.
     */
    BASIC,
    DETAILED,
    DEBUG
}
