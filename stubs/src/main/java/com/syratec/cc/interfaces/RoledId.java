package com.syratec.cc.interfaces;

import java.io.Serializable;

/** Stand-in for the VCC telephony server's client library (not rebuilt): a user id with one of its roles. */
public class RoledId implements Serializable {
    private static final long serialVersionUID = 1L;
    public final long userId;
    public final String role;

    public RoledId(long userId, String role) {
        this.userId = userId;
        this.role = role;
    }

    public long getUserId() {
        return userId;
    }

    public String getRole() {
        return role;
    }
}
