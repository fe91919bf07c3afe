package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum ActionOnTransferTimeoutType {
    RETURN_TO_AGENT(0), DISCONNECT(1);

    private final int value;

    ActionOnTransferTimeoutType(int value) {
        this.value = value;
    }

    public int getValue() { return value; }

    /** The type of a stored code; an unknown code gives null. */
    public static ActionOnTransferTimeoutType getByIntValue(int value) {
        for (ActionOnTransferTimeoutType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}
