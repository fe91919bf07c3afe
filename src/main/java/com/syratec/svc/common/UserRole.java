package com.syratec.svc.common;

import com.syratec.core.excp.F9RuntimeException;

/**
 * Roles a user of this API works in, with the role names the VCC gives them.
 */
public enum UserRole {
    AGENT("Agent"),
    SUPERVISOR("DomainSupervisor");

    private final String vccRole;

    UserRole(String vccRole) {
        this.vccRole = vccRole;
    }

    public String getVccRole() {
        return vccRole;
    }

    // used by MessagingVCCServiceImpl: the role's name on the VCC
    public String vccRoleName() {
        return vccRole;
    }

    /**
     * Matches either the VCC role name or the enum name, ignoring case: "agent", "AGENT" and
     * "domainsupervisor" all match. "Supervisor" also gives SUPERVISOR. Null or unknown input
     * gives null.
     */
    private static UserRole find(String role) {
        for (UserRole r : values()) {
            if (r.vccRole.equalsIgnoreCase(role) || r.name().equalsIgnoreCase(role)) {
                return r;
            }
        }
        return role != null && role.equalsIgnoreCase("Supervisor") ? SUPERVISOR : null;
    }

    /**
     * Uses the same matching as convertFromVcc but returns false instead of throwing.
     */
    public static boolean isFreedomRole(String vccRole) {
        return find(vccRole) != null;
    }

    public static UserRole convertFromVcc(String vccRole) {
        UserRole r = find(vccRole);
        if (r == null) {
            throw new F9RuntimeException("Unsupported role: " + vccRole);
        }
        return r;
    }

    /** The addressee of a VCC topic message names the role's topic, e.g. "agent" or "supervisor". */
    public static UserRole convertFromTopicTo(String to) {
        // Null becomes "" and is rejected. "supervisor" is checked first, so an addressee
        // containing both words maps to SUPERVISOR.
        String t = to == null ? "" : to.toLowerCase();
        if (t.contains("supervisor")) {
            return SUPERVISOR;
        }
        if (t.contains("agent")) {
            return AGENT;
        }
        throw new F9RuntimeException("Unsupported topic addressee: " + to);
    }
}
