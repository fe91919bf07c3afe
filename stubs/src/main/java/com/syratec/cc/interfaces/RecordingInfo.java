package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class RecordingInfo implements java.io.Serializable {
    private final boolean auto;
    private final boolean canBeStopped;

    public RecordingInfo(boolean auto, boolean canBeStopped) {
        this.auto = auto;
        this.canBeStopped = canBeStopped;
    }

    /** The campaign records the call by itself. */
    public boolean isAuto() { return auto; }
    /** A recording runs that the agent may stop. */
    public boolean canBeStopped() { return canBeStopped; }
}
