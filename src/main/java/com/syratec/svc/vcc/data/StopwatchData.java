/*
 * Holds a stopwatch snapshot, made of a start, an elapsed value and a running flag, as a
 * serializable bean.
 */
package com.syratec.svc.vcc.data;

public class StopwatchData implements java.io.Serializable {
    // members read by CallConverter
    private long start, elapsed;
    private boolean running;
    public long getStart() { return start; }
    public long getElapsed() { return elapsed; }
    public boolean isRunning() { return running; }
    // members used by Stopwatch and CallDataHelperImpl
    public StopwatchData() {
    }

    /**
     * Takes its arguments as running, elapsed, start, the reverse of the field declaration order,
     * so callers must pass them in that order.
     */
    public StopwatchData(boolean running, long elapsed, long start) {
        this.running = running;
        this.elapsed = elapsed;
        this.start = start;
    }

    public void setStart(long start) { this.start = start; }
    public void setElapsed(long elapsed) { this.elapsed = elapsed; }
    public void setRunning(boolean running) { this.running = running; }
}
