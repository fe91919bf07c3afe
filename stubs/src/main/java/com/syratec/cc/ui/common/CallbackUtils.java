package com.syratec.cc.ui.common;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.CallbackValue;

/** Stand-in for the maker's agent UI library (not rebuilt): the dial address of a callback. */
public final class CallbackUtils {
    private CallbackUtils() {
    }

    /** The callback's number, else its agent; null when it has neither. */
    public static Address getAddress(CallbackValue v) {
        if (v.getNumber() != null && !v.getNumber().isEmpty()) {
            return new Address(new Address.External(v.getNumber(), v.getCRMId() == 0 ? null : v.getCRMId(), true, true, null, false, null));
        }
        return v.getAgent() == null ? null : new Address(new Address.Agent(v.getAgent(), false));
    }
}
