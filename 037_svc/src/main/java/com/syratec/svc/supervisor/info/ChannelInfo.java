package com.syratec.svc.supervisor.info;

public class ChannelInfo implements java.io.Serializable {
    private final int maxAllowed;
    private final boolean acdMode;

    public ChannelInfo(int maxAllowed, boolean acdMode) {
        this.maxAllowed = maxAllowed;
        this.acdMode = acdMode;
    }

    public int getMaxAllowed() {
        return maxAllowed;
    }

    public boolean isAcdMode() {
        return acdMode;
    }
}
