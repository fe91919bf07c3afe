package com.syratec.core.agentstate;

/** Steps of an agent's log-in, from the notice to working. */
public enum LoginState {
    /**
     * Kept in the session by name, so renaming a constant makes stored values fail in valueOf.
     */
    ACCEPT_NOTICE, RELOGIN, SELECT_SKILLS, SELECT_STATION, SPECIFY_CLIENT_TIMEZONE, WORKING
}
