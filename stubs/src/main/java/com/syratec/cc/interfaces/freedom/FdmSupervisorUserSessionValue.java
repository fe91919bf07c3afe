package com.syratec.cc.interfaces.freedom;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmSupervisorUserSessionValue implements java.io.Serializable {
    private String sessionId;
    private long userId;

    public FdmSupervisorUserSessionValue() {
    }

    public FdmSupervisorUserSessionValue(String sessionId, long userId) {
        this.sessionId = sessionId;
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getUserId() {
        return userId;
    }
}
