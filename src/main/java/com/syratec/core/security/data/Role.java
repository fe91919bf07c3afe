/*
 * Serializable pair of an optional id and a role name, with static checks that scan a role
 * collection by name. Each check goes through hasRole, which compares names without regard to case
 * and treats a null collection or null entries as no match. Builder takes the id first and the
 * name in build, which is the only way to reach the private two-argument constructor.
 */
package com.syratec.core.security.data;

import java.io.Serializable;
import java.util.Collection;

/** A role of a user, by its VCC name ("Agent", "DomainSupervisor", "DomainAdmin", ...). */
public class Role implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String AGENT = "Agent";
    public static final String SUPERVISOR = "DomainSupervisor";
    public static final String SUPERVISOR_SHORT = "Supervisor";
    public static final String ADMIN = "DomainAdmin";

    private Long id;
    private String name;

    public Role() {
    }

    private Role(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /**
     * Returns true at the first role whose name equals any of the given names, ignoring case; for
     * example, a role named supervisor passes hasSupervisorRole. A role with a null name matches
     * nothing, because equalsIgnoreCase on null is false.
     */
    private static boolean hasRole(Collection<Role> roles, String... names) {
        if (roles != null) {
            for (Role r : roles) {
                for (String n : names) {
                    if (r != null && n.equalsIgnoreCase(r.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasAgentRole(Collection<Role> roles) { return hasRole(roles, AGENT); }
    public static boolean hasSupervisorRole(Collection<Role> roles) { return hasRole(roles, SUPERVISOR, SUPERVISOR_SHORT); }
    public static boolean hasAdminRole(Collection<Role> roles) { return hasRole(roles, ADMIN); }

    @Override
    public String toString() { return "Role{" + id + ", " + name + '}'; }

    public static class Builder {
        private Long id;

        public Builder setId(Long id) {
            this.id = id;
            return this;
        }

        public Role build(String name) {
            return new Role(id, name);
        }
    }
}
