package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class ACDStatsValue implements java.io.Serializable {
    private long userGroupId;
    private long longestQueueTime;

    public long getUserGroupId() {
        return userGroupId;
    }

    public long getLongestQueueTime() {
        return longestQueueTime;
    }
}
