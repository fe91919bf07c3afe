/*
 * Holds shared reason-code constants and converts reason-code values into ReasonCodeData.
 * Converted codes come out selectable and the fixed system not-ready set comes out non-selectable.
 * updateSelectableFlag can afterwards narrow selectability in place, and
 * isToShareVCCInteractionRejection classifies presence-notify reasons.
 */
package com.syratec.svc.vcc.util;

import com.syratec.cc.interfaces.agent.AgentReasonCodeValue;
import com.syratec.inf.interfaces.ReasonCodes;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StateUtils {
    public final static AgentReasonCodeValue TASK_COMPLETION_REASON = new AgentReasonCodeValue(ReasonCodes.TASK_COMPLETION);
    public static final AgentReasonCodeValue DEFAULT_NOT_READY_REASON = new AgentReasonCodeValue(ReasonCodes.DEFAULT_NOT_READY);
    /**
     * Built once at class load from two codes with selectable set to false. The set is
     * unmodifiable, so add or remove throws UnsupportedOperationException.
     */
    public static final Set<ReasonCodeData> SYSTEM_NOT_READY_REASON_CODES = getSystemNotReadyReasonCodes();
    public static final AgentReasonCodeValue DEFAULT_LOGOUT_REASON = new AgentReasonCodeValue(ReasonCodes.DEFAULT_LOGOUT);

    /**
     * Null, and every reason not listed below, gives false.
     */
    public static boolean isToShareVCCInteractionRejection(PresenceNotifyReason reason) {
        if (reason == null) {
            return false;
        }
        switch (reason) {
            case AUTO_NOT_READY:
            case NO_STATION:
            case HOOK_STATE_ERROR:
            case AFTER_CALL_WORK_TIME_EXPIRED:
            case PREVIEW_END_NOT_READY:
                return true;
            default:
                return false;
        }
    }

    private static Set<ReasonCodeData> getSystemNotReadyReasonCodes() {
        Set<ReasonCodeData> reasonCodes = new HashSet<>();

        reasonCodes.add(convertReasonCode(new AgentReasonCodeValue(ReasonCodes.SYSTEM_NOT_READY), false));
        reasonCodes.add(convertReasonCode(new AgentReasonCodeValue(ReasonCodes.FORCED_NOT_READY), false));

        return Collections.unmodifiableSet(reasonCodes);
    }

    /**
     * Copies id, name and type from the value; the selectable flag comes only from the argument.
     */
    public static ReasonCodeData convertReasonCode(AgentReasonCodeValue value, boolean isSelectable) {
        ReasonCodeData reasonCodeData = new ReasonCodeData();
        reasonCodeData.setId(value.getId());
        reasonCodeData.setName(value.getName());
        reasonCodeData.setSelectable(isSelectable);
        reasonCodeData.setType(value.getType());
        return reasonCodeData;

    }

    /**
     * Every converted code is selectable. The result is a new ArrayList in the input's iteration
     * order.
     */
    public static Collection<ReasonCodeData> convertReasonCodes(Collection<AgentReasonCodeValue> reasons) {
        Collection<ReasonCodeData> reasonCodes = new ArrayList<>();
        for (AgentReasonCodeValue value : reasons) {
            reasonCodes.add(convertReasonCode(value, true));
        }
        return reasonCodes;
    }

    /**
     * Changes the given objects in place. With false, every flag stays as it was, so a list from
     * convertReasonCodes remains fully selectable. With true, each code whose id differs is
     * switched to non-selectable.
     */
    public static void updateSelectableFlag(Collection<ReasonCodeData> reasonCodes, boolean isOnlyTaskCompletion) {
        if (isOnlyTaskCompletion) {
            for (ReasonCodeData reasonCodeData : reasonCodes) {
                // only the task completion reason stays selectable
                reasonCodeData.setSelectable(reasonCodeData.getId() == -7L);
            }
        }
    }
}
