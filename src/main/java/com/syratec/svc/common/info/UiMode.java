package com.syratec.svc.common.info;

/**
 * The user interface layout a user gets.
 */
public enum UiMode {
    CLASSIC,
    RESPONSIVE;

    /**
     * Returns the constant name, for example "CLASSIC", through a bean-style getter.
     */
    public String getName() { return name(); }
}
