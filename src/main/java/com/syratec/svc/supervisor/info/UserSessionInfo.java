package com.syratec.svc.supervisor.info;

/**
 * Mutable bean describing one user session. It holds the session id, the user name and full name,
 * a role, a start time and a station, each set through its own setter.
 */
public class UserSessionInfo {
    private String sessionId;
    private String userName;
    private String fullName;
    /**
     * Held as a free-form string, not an enum, so nothing here limits which values are accepted.
     */
    private String role;
    /**
     * A long with no unit fixed here; an unset start reads zero.
     */
    private long sessionStart;
    private String station;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getSessionStart() {
        return sessionStart;
    }

    public void setSessionStart(long sessionStart) {
        this.sessionStart = sessionStart;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }
}
