package com.syratec.cc.cav;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public interface SystemCAVAccessorInterface {
    Long getBillTime();
    Long getCallLength();
    Long getCallQueueTime();
    Long getCallHoldTime();
    Long getCallHandleTime();
    Long getCallWrapupTime();
    Long getParkTime();
    void setBillTime(long v);
    void setCallLength(long v);
    void setCallQueueTime(long v);
    void setCallHoldTime(long v);
    void setCallHandleTime(long v);
    void setCallWrapupTime(long v);
    void setParkTime(long v);
    void setCallEndTimestamp(long v);
    void setComments(String v);
    void setDispositionId(long v);
    void setDispositionName(String v);
    // vccrt3: for ConnectorVCCServiceImpl
    Long getDispositionId();
}
