/*
 * add folds each call into the running totals under the object's lock, and the synchronized
 * getters read them back. getAvgDuration and getMinDuration both derive their result from count,
 * so a store with no calls reports 0 for them.
 */
package com.syratec.core.stat;

import java.io.Serializable;

/** Running totals of one metric: calls, failed calls and durations in nanoseconds. */
public class StatStore implements Serializable {
    private static final long serialVersionUID = 1L;
    private String metric;
    private long count;
    private long errors;
    private long totalDuration;
    /**
     * Starts at Long.MAX_VALUE so that the first add's duration always becomes the minimum.
     * getMinDuration hides this start value while count is 0.
     */
    private long minDuration = Long.MAX_VALUE;
    private long maxDuration;
    private long lastStart;

    public StatStore() {
    }

    public StatStore(String metric) {
        this.metric = metric;
    }

    /**
     * Values are taken as given. For example, adds with durations 30 and 50 give total 80, min 30
     * and max 50, and lastStart becomes the start of the later add.
     */
    public synchronized void add(boolean error, long start, long duration) {
        count++;
        if (error) {
            errors++;
        }
        totalDuration += duration;
        minDuration = Math.min(minDuration, duration);
        maxDuration = Math.max(maxDuration, duration);
        lastStart = start;
    }

    public String getMetric() { return metric; }
    public void setMetric(String metric) { this.metric = metric; }
    public synchronized long getCount() { return count; }
    public void setCount(long count) { this.count = count; }
    public synchronized long getErrors() { return errors; }
    public void setErrors(long errors) { this.errors = errors; }
    public synchronized long getTotalDuration() { return totalDuration; }
    public void setTotalDuration(long totalDuration) { this.totalDuration = totalDuration; }
    public synchronized long getMinDuration() { return count == 0 ? 0 : minDuration; }
    public void setMinDuration(long minDuration) { this.minDuration = minDuration; }
    public synchronized long getMaxDuration() { return maxDuration; }
    public void setMaxDuration(long maxDuration) { this.maxDuration = maxDuration; }
    public synchronized long getLastStart() { return lastStart; }
    public void setLastStart(long lastStart) { this.lastStart = lastStart; }

    public synchronized long getAvgDuration() {
        // Integer division truncates, so a total of 80 over 3 calls gives 26.
        return count == 0 ? 0 : totalDuration / count;
    }
}
