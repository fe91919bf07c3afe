package com.syratec.core.security;

/** Security events of a user's session. */
public enum SecurityEventType {
    /**
     * Serialized by constant name, so renaming a constant breaks messages between nodes running
     * different builds.
     */
    Login, BeforeLogout, BeforeForceLogout, BeforeInternalLogout, Logout, LogoutFromAnotherDC
}
