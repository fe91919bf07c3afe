package com.syratec.core.db.data;

/** Which SCC database a connection status refers to. */
public enum SourceType {
    SCC_MAIN, SCC_CUSTOMER;

    /**
     * Names match regardless of case; an unknown or null name gives null.
     */
    public static SourceType get(String name) {
        for (SourceType t : values()) {
            if (t.name().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }
}
