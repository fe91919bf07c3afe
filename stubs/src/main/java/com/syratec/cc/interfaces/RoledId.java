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

    // Used by ChatUtils: "userId@role", the form of the chat JMS messages' "from" and "to"
    @Override
    public String toString() {
        return userId + "@" + role;
    }

    public static RoledId fromString(String value) {
        int i = value.lastIndexOf('@');
        return new RoledId(Long.parseLong(value.substring(0, i)), value.substring(i + 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoledId && ((RoledId) o).userId == userId && java.util.Objects.equals(((RoledId) o).role, role);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(userId, role);
    }
}
