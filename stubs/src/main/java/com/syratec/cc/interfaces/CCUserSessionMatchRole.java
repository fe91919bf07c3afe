package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): the sessions of users with the role. */
public class CCUserSessionMatchRole extends CCUserSessionMatch {
    private final String role;

    public CCUserSessionMatchRole(String role) {
        this.role = role;
    }

    public String getRole() { return role; }
}
