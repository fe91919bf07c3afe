/*
 * Copies the count, error count and average duration out of a StatStore when it is built. Later
 * adds to that store do not change it. The no-argument constructor leaves every field at its
 * default until the setters fill it.
 */
package com.syratec.core.stat;

import java.io.Serializable;

/** A short view of one metric's statistics for the management API. */
public class StatLite implements Serializable {
    private static final long serialVersionUID = 1L;
    private String metric;
    private long count;
    private long errors;
    private long avgDuration;

    public StatLite() {
    }

    /**
     * Each getter on the store takes the store's lock on its own. If add runs between two reads,
     * the values may come from different moments.
     */
    public StatLite(StatStore store) {
        this.metric = store.getMetric();
        this.count = store.getCount();
        this.errors = store.getErrors();
        this.avgDuration = store.getAvgDuration();
    }

    public String getMetric() { return metric; }
    public void setMetric(String metric) { this.metric = metric; }
    public long getCount() { return count; }
    public void setCount(long count) { this.count = count; }
    public long getErrors() { return errors; }
    public void setErrors(long errors) { this.errors = errors; }
    public long getAvgDuration() { return avgDuration; }
    public void setAvgDuration(long avgDuration) { this.avgDuration = avgDuration; }
}
