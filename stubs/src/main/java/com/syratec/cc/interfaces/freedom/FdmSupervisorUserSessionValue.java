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

    // Used by the statistics service.
    private String userName;
    private String fullName;
    private String sessionType;
    private java.util.Date sessionStart;
    private String station;

    public FdmSupervisorUserSessionValue(String sessionId, long userId, String userName, String fullName,
            String sessionType, java.util.Date sessionStart, String station) {
        this(sessionId, userId);
        this.userName = userName;
        this.fullName = fullName;
        this.sessionType = sessionType;
        this.sessionStart = sessionStart;
        this.station = station;
    }

    public String getId() { return getSessionId(); }
    public String getUserName() { return userName; }
    public String getFullName() { return fullName; }
    public String getSessionType() { return sessionType; }
    public java.util.Date getSessionStart() { return sessionStart; }
    public String getStation() { return station; }

    public FdmSupervisorUserSessionValue(com.syratec.cc.interfaces.UserSessionValue value) {
        this(value.getSessionID(), value.getUserID(), value.getUsername(), value.getFullName(), value.getSessionType(),
                value.getSessionStart(), value.getStation());
    }
}
