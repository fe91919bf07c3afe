package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class ActiveCallInfo implements java.io.Serializable {
    private final CallInfo callInfo;
    private final RecordingInfo recordingInfo;

    public ActiveCallInfo(CallInfo callInfo, RecordingInfo recordingInfo) {
        this.callInfo = callInfo;
        this.recordingInfo = recordingInfo;
    }

    public CallInfo getCallInfo() { return callInfo; }
    public RecordingInfo getRecordingInfo() { return recordingInfo; }
}
