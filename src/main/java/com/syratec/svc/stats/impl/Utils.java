/*
 * Static helpers for the stats code: a channel check that accepts everything, a "Total" label, and
 * a test for whether an agent state counts as being on a call.
 */
package com.syratec.svc.stats.impl;

import com.syratec.core.security.data.DomainSettings;
import com.syratec.svc.vcc.agent.data.AgentState;

import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Utils {

    /**
     * Returns true for any id and settings.
     */
    public static final BiPredicate<Long, DomainSettings> NO_CHANNEL_CHECK = (x, y) -> true;

    public static final String TOTAL = "Total";

    /**
     * ON_PREVIEW, RINGING, ON_CALL and ACW count as on a call; any other state gives false.
     */
    private static final Set<AgentState> CALL_STATES = Stream.of(AgentState.ON_PREVIEW, AgentState.RINGING,
            AgentState.ON_CALL, AgentState.ACW).collect(Collectors.toSet());

    private Utils() {
    }

    public static boolean isOnCallState(AgentState state) {
        return CALL_STATES.contains(state);
    }
}
