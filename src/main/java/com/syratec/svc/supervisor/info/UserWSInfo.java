package com.syratec.svc.supervisor.info;

/**
 * Immutable id, full name and user name of a user. The constructor takes fullName before userName,
 * so passing the two in the wrong order still compiles but swaps the values.
 */
public class UserWSInfo {
    private final String id;
    private final String fullName;
    private final String userName;

    public UserWSInfo(String id, String fullName, String userName) {
        this.id = id;
        this.fullName = fullName;
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserName() {
        return userName;
    }
}
