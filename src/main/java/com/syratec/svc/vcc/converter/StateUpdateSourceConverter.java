/*
 * Maps each StateUpdateSource constant onto the PresenceNotifyReason constant of the same name,
 * one to one. Any source without a case is rejected with IllegalArgumentException.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.interfaces.StateUpdateSource;
import com.syratec.svc.agent.event.PresenceNotifyReason;

public class StateUpdateSourceConverter {

    public static PresenceNotifyReason convert(StateUpdateSource source) {
        // There is no default case, so an unmatched value leaves the switch and reaches the throw
        // below. A null source throws NullPointerException at the switch itself.
        switch (source) {
            case INITIAL:
                return PresenceNotifyReason.INITIAL;

            case AUTO_NOT_READY:
                return PresenceNotifyReason.AUTO_NOT_READY;

            case HOOK_STATE_ERROR:
                return PresenceNotifyReason.HOOK_STATE_ERROR;

            case PERMISSION_REMOVED:
                return PresenceNotifyReason.PERMISSION_REMOVED;

            case PREVIEW_END_NOT_READY:
                return PresenceNotifyReason.PREVIEW_END_NOT_READY;

            case REASON_CODE_DISABLED:
                return PresenceNotifyReason.REASON_CODE_DISABLED;

            case SUPERVISOR:
                return PresenceNotifyReason.SUPERVISOR;

            case NO_STATION:
                return PresenceNotifyReason.NO_STATION;

            case AGENT:
                return PresenceNotifyReason.AGENT;
        }

        // This is reached only for a source constant that has no case above.
        throw new IllegalArgumentException("Unknown type of source: " + source);
    }

}
