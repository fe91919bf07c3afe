/*
 * A serializable batch of metrics from one client. The transport defaults to "client", and the
 * list of entries starts empty. Each entry is a nested Metric that holds a name, a start, a
 * duration and an error flag. Every field of the batch and of its entries can be replaced through
 * setters.
 */
package com.syratec.core.stat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Timings measured by a client, sent in one batch. */
public class Metrics implements Serializable {
    private static final long serialVersionUID = 1L;
    private String transport = "client";
    /**
     * Starts empty. setMetrics can replace it with another list or with null.
     */
    private List<Metric> metrics = new ArrayList<>();

    public String getTransport() { return transport; }
    public void setTransport(String transport) { this.transport = transport; }
    public List<Metric> getMetrics() { return metrics; }
    public void setMetrics(List<Metric> metrics) { this.metrics = metrics; }

    /** One measured call: its metric name, start and duration in nanoseconds, and whether it failed. */
    public static class Metric implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private long start;
        private long duration;
        private boolean error;

        public Metric() {
        }

        /**
         * Stores the four values as given. Nothing checks that the duration is not negative.
         */
        public Metric(String name, long start, long duration, boolean error) {
            this.name = name;
            this.start = start;
            this.duration = duration;
            this.error = error;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public long getStart() { return start; }
        public void setStart(long start) { this.start = start; }
        public long getDuration() { return duration; }
        public void setDuration(long duration) { this.duration = duration; }
        public boolean isError() { return error; }
        public void setError(boolean error) { this.error = error; }
    }
}
