package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class UserSessionValue {

    // Used by the statistics service.
    private String sessionID;
    private long userID;
    private String username;
    private String fullName;
    private String sessionType;
    private java.util.Date sessionStart;
    private String station;

    public String getSessionID() { return sessionID; }
    public long getUserID() { return userID; }
    public String getUsername() { return username; }
    public String getFullName() { return fullName; }
    public String getSessionType() { return sessionType; }
    public java.util.Date getSessionStart() { return sessionStart; }
    public String getStation() { return station; }
}
