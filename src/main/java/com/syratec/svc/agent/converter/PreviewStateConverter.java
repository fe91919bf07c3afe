/*
 * Maps backend preview states onto the agent-facing PreviewState through a fixed lookup table
 * built once at class load.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.vcc.agent.data.PreviewState;

import java.util.HashMap;
import java.util.Map;

public final class PreviewStateConverter {
    private static Map<PreviewState, com.syratec.svc.agent.info.PreviewState> MAP;

    static {
        MAP = new HashMap<>();
        MAP.put(PreviewState.WAITING_CALL, com.syratec.svc.agent.info.PreviewState.WAITING_CALL);
        MAP.put(PreviewState.ON_CALL, com.syratec.svc.agent.info.PreviewState.ON_CALL);
        MAP.put(PreviewState.PREVIEW, com.syratec.svc.agent.info.PreviewState.PREVIEW);
        MAP.put(PreviewState.RENEWING, com.syratec.svc.agent.info.PreviewState.RENEWING);
        // Both postponed backend states collapse into a single POSTPONED, so this mapping cannot
        // be reversed.
        MAP.put(PreviewState.RENEWING_POSTPONED, com.syratec.svc.agent.info.PreviewState.POSTPONED);
        MAP.put(PreviewState.PREVIEW_POSTPONED, com.syratec.svc.agent.info.PreviewState.POSTPONED);
        MAP.put(PreviewState.FINISHED, com.syratec.svc.agent.info.PreviewState.FINISHED);
    }

    public static com.syratec.svc.agent.info.PreviewState convert(PreviewState state) {
        // Any state not put in the table, including null, yields null.
        return MAP.get(state);
    }

}
