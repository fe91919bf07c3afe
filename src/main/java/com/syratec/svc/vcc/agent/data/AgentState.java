/*
 * Maps each agent state to a fixed integer code, from -1 for UNKNOWN through 0 to 10, and looks
 * states up by that code.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;

public enum AgentState {

    UNKNOWN(-1),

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

    AgentState(int value) {
        this.value = value;
    }


    public int value() {
        return value;
    }


    /**
     * Scans values() and returns the match, so of(4) gives ON_CALL, while an unlisted code such as
     * 11 throws F9RuntimeException.
     */
    public static AgentState of(int v) {
        for (AgentState result : AgentState.values()) {
            if (result.value == v) {
                return result;
            }

        }
        throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Agent state with id " + v + " not found");
    }
    private int value;
}
