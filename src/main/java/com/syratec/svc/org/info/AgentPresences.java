/*
 * Maps agent presence states to fixed integer codes from -1 to 10 and back; asInt gives a
 * constant's code and fromInt reverses it.
 */
package com.syratec.svc.org.info;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;

public enum AgentPresences {
    UNDEFINED(-1),
    LOGGED_OUT(0),
    READY(1),
    NOT_READY(2),
    RINGING(3),
    ON_CALL(4),
    ACW(5),
    ON_PREVIEW(6),
    ON_VOICEMAIL(7),
    ON_CHAT(8),
    ON_SOCIAL(9),
    ON_EMAIL(10);

    private int intValue;

    AgentPresences(int intValue) {
        this.intValue = intValue;
    }

    public int asInt() {
        return intValue;
    }

    /**
     * Scans values() in declaration order and returns the first matching code, e.g. 4 gives
     * ON_CALL; an unmatched code such as 11 throws F9RuntimeException with INVALID_PARAMETER_VALUE
     * instead of returning null.
     */
    public static AgentPresences fromInt(int intValue) {
        for (AgentPresences presence : values()) {
            if (intValue == presence.intValue)
                return presence;
        }
        throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Unknown Presence");
    }

}
