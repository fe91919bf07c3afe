/*
 * Counts down a timeout against a Clock; call start before left, or startedAt stays 0.
 */
package com.syratec.svc.vcc.data;

public class TimerData implements java.io.Serializable {
    /**
     * For example, a timeout of 5000, started at 1000 and read at 4000, leaves 2000.
     */
    private long timeout;
    private long startedAt;
    public void setTimeout(long timeout) { this.timeout = timeout; }
    public void start(com.syratec.core.app.Clock clock) { this.startedAt = clock.read(); }
    /** Milliseconds left until the timeout, never below zero. */
    public long left(com.syratec.core.app.Clock clock) { return Math.max(0, timeout - (clock.read() - startedAt)); }
}
