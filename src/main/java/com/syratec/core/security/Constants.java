package com.syratec.core.security;

/**
 * Class defines constants used by security modules.
 */
public final class Constants {

    /** The Constant FARM_ID_ATTR. */
    public static final String FARM_ID_ATTR = "farmId";

    /** The Constant AGENT_ROLE. */
    public static final String AGENT_ROLE = "Agent";

    /** The Constant SUPERVISOR_ROLE. */
    public static final String SUPERVISOR_ROLE = "DomainSupervisor";

    /**
     * Private constructor so this holder of string constants is never instantiated.
     */
    private Constants() {
    }
}
