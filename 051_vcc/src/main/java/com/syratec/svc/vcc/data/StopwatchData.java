package com.syratec.svc.vcc.data;

public class StopwatchData implements java.io.Serializable {
    // members read by CallConverter
    private long start, elapsed;
    private boolean running;
    public long getStart() { return start; }
    public long getElapsed() { return elapsed; }
    public boolean isRunning() { return running; }
}
