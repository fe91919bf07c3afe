/*
 * Builds each agent's ready-presence from two sources of ACD readiness. Voice states keyed by
 * numeric id become per-agent sets of ready channels, are merged channel by channel with the
 * string-keyed SCC statuses, and are then wrapped with a video-license flag. mergeStatuses drives
 * the flow through convert, buildReadyChannels and mergeAcdStatuses. The merge changes and returns
 * one of its input maps rather than building a new one.
 */
package com.syratec.svc.vcc.util;

import com.syratec.cc.interfaces.freedom.AgentVoiceStateValue;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class OrgServiceDataHelper {

    private OrgServiceDataHelper() {
        // The utility class
    }

    /**
     * A null audioStates leaves only the SCC map to wrap. videoLicensedUsers must be non-null
     * whenever the merged map has entries.
     */
    public static Map<String, AgentReadyPresence> mergeStatuses(Map<Long, AgentVoiceStateValue> audioStates,
                                                      Map<String, Set<ChannelType>> sccAcdStatuses,
                                                      Set<String> videoLicensedUsers) {
        Map<String, Set<ChannelType>> vccAcdStatuses = null;
        if (audioStates != null) {
            vccAcdStatuses = convert(audioStates);
        }
        Map<String, AgentReadyPresence> result = new HashMap<>();

        for (Map.Entry<String, Set<ChannelType>> entry : mergeAcdStatuses(vccAcdStatuses, sccAcdStatuses).entrySet()) {
            String agentId = entry.getKey();
            boolean hasVideoLicense = videoLicensedUsers.contains(agentId);
            result.put(agentId, new AgentReadyPresence(entry.getValue(), hasVideoLicense));
        }
        return result;
    }

    /**
     * When vccAcdStatuses is non-null, only its keys are walked, so users found only in
     * sccAcdStatuses are left out. For example, VCC {a:{CALL}} and SCC {a:{VOICE_MAIL}, b:{CALL}}
     * yield {a:{CALL, VOICE_MAIL}}, with the set for a changed in place.
     */
    static Map<String, Set<ChannelType>> mergeAcdStatuses(Map<String, Set<ChannelType>> vccAcdStatuses,
                                                                  Map<String, Set<ChannelType>> sccAcdStatuses) {
        if (vccAcdStatuses == null) {
            return sccAcdStatuses != null ? sccAcdStatuses : Collections.<String, Set<ChannelType>>emptyMap();
        }
        if (sccAcdStatuses == null) {
            return vccAcdStatuses;
        }
        for (Map.Entry<String, Set<ChannelType>> entry : vccAcdStatuses.entrySet()) {
            Set<ChannelType> readyChannels = entry.getValue();
            if (readyChannels == null) {
                continue;
            }
            String userId = entry.getKey();
            Set<ChannelType> sccStatuses = sccAcdStatuses.get(userId);
            if (sccStatuses != null) {
                readyChannels.addAll(sccStatuses);
            }
        }
        return vccAcdStatuses;
    }

    /**
     * Collectors.toMap throws IllegalStateException if two numeric ids convert to the same string.
     * A null state value fails inside buildReadyChannels.
     */
    static Map<String, Set<ChannelType>> convert(Map<Long, AgentVoiceStateValue> states) {
        return states.entrySet().stream().collect(Collectors.toMap(
                entry -> IdConverter.convert(entry.getKey()),
                entry -> buildReadyChannels(entry.getValue())
        ));
    }

    private static Set<ChannelType> buildReadyChannels(AgentVoiceStateValue agentVoiceStateValue) {
        // EnumSet gives a mutable set, which mergeAcdStatuses later extends in place with SCC
        // channels.
        Set<ChannelType> readyChannels = EnumSet.noneOf(ChannelType.class);
        if (agentVoiceStateValue.isReadyToProcessCalls()) {
            readyChannels.add(ChannelType.CALL);
        }
        if (agentVoiceStateValue.isReadyForVMs()) {
            readyChannels.add(ChannelType.VOICE_MAIL);
        }
        return readyChannels;
    }

}
