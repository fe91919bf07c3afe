/*
 * Copies fields from incoming statistics, campaign, agent, session and station value objects into
 * supervisor stats info records keyed by metadata constants, deriving rates, ratios, sums and
 * millisecond timestamps on the way. Many converters take an optional target record and fill it in
 * place, or create a new one when it is null, so several converters can add fields to the same
 * record. The campaign and agent statistics converters share two private helpers that walk a
 * disposition counter and look up each disposition's flags in a caller-supplied map. The
 * converters are stateless static methods; the helpers at the end normalise nulls, dates,
 * call-type counts and modes.
 */
package com.syratec.svc.stats.convertors;

import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.cc.interfaces.CampaignAttributes;
import com.syratec.cc.interfaces.CampaignListStatsValue;
import com.syratec.cc.interfaces.CampaignManagerStateValue;
import com.syratec.cc.interfaces.CampaignPerformanceStatsValue;
import com.syratec.cc.interfaces.CampaignStatsValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorStationValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.ui.CampaignType;
import com.syratec.inf.interfaces.ACDStatsValue;
import com.syratec.inf.interfaces.AgentStatsValue;
import com.syratec.inf.interfaces.SkillGroupSnapshotValue;
import com.syratec.svc.common.converter.CampaignStateConverter;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.AgentState;
import com.syratec.svc.vcc.agent.data.MediaAvailability;
import com.syratec.svc.vcc.call.data.CallType;
import com.syratec.svc.vcc.campaign.data.CampaignMode;
import com.syratec.svc.vcc.session.data.UserRoleType;
import com.syratec.svc.vcc.supervisor.stats.ACDStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.ACDStatsMetadata;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsMetadata;
import com.syratec.svc.vcc.supervisor.stats.AgentStateInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentStateMetadata;
import com.syratec.svc.vcc.supervisor.stats.AgentStatisticInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentStatisticMetadata;
import com.syratec.svc.vcc.supervisor.stats.AutodialCampaignStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.AutodialCampaignStatsMetadata;
import com.syratec.svc.vcc.supervisor.stats.CampaignListStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.CampaignListStatsMetadata;
import com.syratec.svc.vcc.supervisor.stats.CampaignStateInfo;
import com.syratec.svc.vcc.supervisor.stats.CampaignStateMetadata;
import com.syratec.svc.vcc.supervisor.stats.IStatMetadata;
import com.syratec.svc.vcc.supervisor.stats.InboundCampaignStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.InboundCampaignStatsMetadata;
import com.syratec.svc.vcc.supervisor.stats.OutboundCampaignManagerInfo;
import com.syratec.svc.vcc.supervisor.stats.OutboundCampaignManagerMetadata;
import com.syratec.svc.vcc.supervisor.stats.OutboundCampaignStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.OutboundCampaignStatsMetadata;
import com.syratec.svc.vcc.supervisor.stats.StationInfo;
import com.syratec.svc.vcc.supervisor.stats.StationMetadata;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;
import com.syratec.svc.vcc.supervisor.stats.UserSessionInfo;
import com.syratec.svc.vcc.supervisor.stats.UserSessionMetadata;
import com.syratec.util.FlagsUtil;
import com.syratec.util.Pair;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public final class StatConvertors {

    /**
     * The private constructor blocks instantiation, so every member is reached statically.
     */
    private StatConvertors() {
    }

    /**
     * Writes skill-group queue and agent counts into the given record, or into a new one when
     * toStats is null. fromACDStats fills the same record type, so a caller can merge both sources
     * into one record; both converters write the id field.
     */
    public static ACDStatsInfo fromSkillGroupSnapshot(SkillGroupSnapshotValue source, ACDStatsInfo toStats) {
        ACDStatsInfo stats = (toStats != null) ? toStats : new ACDStatsInfo();

        stats.put(ACDStatsMetadata.id, IdConverter.convert(source.getSkillId()));
        stats.put(ACDStatsMetadata.callsInQueue, source.getInQueueCallCount());
        stats.put(ACDStatsMetadata.callbacksInQueue, source.getInQueueCallbackCount());
        stats.put(ACDStatsMetadata.voicemailsInQueue, source.getInQueueVoicemailCount());
        stats.put(ACDStatsMetadata.voicemailsInProgress, source.getInProgressVoicemailCount());
        stats.put(ACDStatsMetadata.voicemailsTotal, source.getVoicemailCount());
        stats.put(ACDStatsMetadata.agentsInVoicemailQueue, source.getReadyForVoicemailAgentCount());
        stats.put(ACDStatsMetadata.agentsActive, source.getActiveAgentCount());
        stats.put(ACDStatsMetadata.agentsLoggedIn, source.getLoggedInAgentCount());
        stats.put(ACDStatsMetadata.agentsInQueue, source.getReadyForCallAgentCount());
        stats.put(ACDStatsMetadata.agentsOnCall, source.getOnCallAgentCount());
        stats.put(ACDStatsMetadata.agentsNotReadyForCalls, source.getNotReadyForCallAgentCount());
        // The max queue time is in seconds and is multiplied by 1000L so the product is computed
        // as a long in milliseconds. For example, 45 becomes 45000.
        stats.put(ACDStatsMetadata.currentLongestQueueTime, source.getMaxQueueTimeSec() * 1000L);
        stats.put(ACDStatsMetadata.vivrCallsInQueue, source.getVivrCallbackCount());

        return stats;
    }

    /**
     * Adds only the id and longestQueueTime, reusing toStats when given, so other fields already
     * in a reused record stay as they were.
     */
    public static ACDStatsInfo fromACDStats(ACDStatsValue source, ACDStatsInfo toStats) {
        ACDStatsInfo stats = (toStats != null) ? toStats : new ACDStatsInfo();

        stats.put(ACDStatsMetadata.id, IdConverter.convert(source.getUserGroupId()));
        stats.put(ACDStatsMetadata.longestQueueTime, source.getLongestQueueTime());

        return stats;
    }

    /**
     * Always builds a new record. The dispositions map is only used to read each disposition's
     * flags, for the agent no-party-contact count and for the first-call-resolution total.
     */
    public static OutboundCampaignStatsInfo toOutboundCampaignStats(CampaignStatsValue source,
            Map<Long, SupervisorDispositionValue> dispositions) {
        OutboundCampaignStatsInfo stats = new OutboundCampaignStatsInfo();

        stats.put(OutboundCampaignStatsMetadata.id, IdConverter.convert(source.getCampaignId()));

        stats.put(OutboundCampaignStatsMetadata.averageCallTime, source.getAvgCallTime());
        stats.put(OutboundCampaignStatsMetadata.averageWrapTime, source.getAvgWrapTime());
        stats.put(OutboundCampaignStatsMetadata.averageAvailabilityTime, source.getAvgAvailableTime());
        stats.put(OutboundCampaignStatsMetadata.averageHandleTime, source.getAvgSessionTime());
        stats.put(OutboundCampaignStatsMetadata.averageSpeedOfAnswer, source.getRoundedAvgSpeedOfAnswer());
        stats.put(OutboundCampaignStatsMetadata.handledCallsCount, source.getCallsHandled());
        stats.put(OutboundCampaignStatsMetadata.longestQueueTime, source.getRoundedLongestHoldTime());
        stats.put(OutboundCampaignStatsMetadata.longestHoldTime, source.getTotalLongestHoldTime());
        // Double.valueOf boxes the service level so the field holds a Double, whatever primitive
        // type the getter returns.
        stats.put(OutboundCampaignStatsMetadata.serviceLevelQueue, Double.valueOf(source.getServiceLevelForQueueTime()));
        stats.put(OutboundCampaignStatsMetadata.serviceLevelTalk, Double.valueOf(source.getServiceLevelForTalkTime()));

        stats.put(OutboundCampaignStatsMetadata.totalCallsCount, source.getTotalCalls());
        stats.put(OutboundCampaignStatsMetadata.callCharges, Double.valueOf(source.getTotalCallCharges()));

        long abandoned = source.getCallsAbandoned();
        long connected = source.getCallsConnected();
        long fcc = source.getFccCallsConnected();
        // The abandon-rate denominator uses the fcc connected count, not the full connected count.
        // connectedPlusAbandoned below uses the full connected count, so the two totals can
        // differ.
        long fccTotal = abandoned + fcc;

        // Computed from the same disposition counter that calculateDispositionsAndFCR reads below;
        // the two helpers only read it.
        long noPartyContactAgentCalls = calculateAgentNoPartyContact(source.getDispositionCounter(), dispositions);

        stats.put(OutboundCampaignStatsMetadata.connectedCallsCount, connected);
        stats.put(OutboundCampaignStatsMetadata.connected_FccCallsCount, fcc);
        stats.put(OutboundCampaignStatsMetadata.abandonedCallsCount, abandoned);
        // A zero denominator gives 0.0 rather than NaN, because the int 0 is promoted to double in
        // the ternary. For example, abandoned 3 and fcc 9 give 3 / 12 = 0.25.
        stats.put(OutboundCampaignStatsMetadata.abandonCallRate, (fccTotal != 0) ? (double) abandoned / fccTotal : 0);
        stats.put(OutboundCampaignStatsMetadata.noPartyContactSystemCallsCount, source.getCallsNoPartyContact());
        stats.put(OutboundCampaignStatsMetadata.noPartyContactAgentCallsCount, noPartyContactAgentCalls);
        stats.put(OutboundCampaignStatsMetadata.skippedInPreviewCallsCount, source.getCallsSkippedInPreview());
        stats.put(OutboundCampaignStatsMetadata.associatedWithAgentsCallsCount,
                source.getTotalCallsAssociatedWithAgents());
        stats.put(OutboundCampaignStatsMetadata.connectedPlusAbandonedCallsCount, abandoned + connected);

        // Writes two fields: the per-disposition count map and the first-call-resolution total,
        // under this record type's own metadata keys.
        calculateDispositionsAndFCR(source.getDispositionCounter(), dispositions, stats,
                OutboundCampaignStatsMetadata.dispositions, OutboundCampaignStatsMetadata.firstCallResolution);

        return stats;
    }

    /**
     * Produces a record holding only the campaign id. Every other field is left unset until
     * another converter fills it.
     */
    public static OutboundCampaignStatsInfo toOutboundCampaignStats(FdmSupervisorCampaignValue source) {
        OutboundCampaignStatsInfo stats = new OutboundCampaignStatsInfo();

        stats.put(OutboundCampaignStatsMetadata.id, IdConverter.convert(source.getId()));

        return stats;
    }

    /**
     * Sets only the id and the visual IVR session count. fromCampaignStats can fill the remaining
     * fields of the same record when it is passed as toStats.
     */
    public static InboundCampaignStatsInfo fromCampaignManagerState(CampaignManagerStateValue source,
            InboundCampaignStatsInfo toStats) {
        InboundCampaignStatsInfo stats = (toStats != null) ? toStats : new InboundCampaignStatsInfo();

        stats.put(InboundCampaignStatsMetadata.id, IdConverter.convert(source.getCampaignId()));

        stats.put(InboundCampaignStatsMetadata.vivrSessionsCount, source.getActiveVisualIvrs());

        return stats;
    }

    /**
     * Fills an inbound record from campaign statistics, reusing toStats when given. The counts are
     * copied as they are, while the abandon rate and the disposition fields are derived the same
     * way as in toOutboundCampaignStats.
     */
    public static InboundCampaignStatsInfo fromCampaignStats(CampaignStatsValue source,
            InboundCampaignStatsInfo toStats, Map<Long, SupervisorDispositionValue> dispositions) {
        InboundCampaignStatsInfo stats = (toStats != null) ? toStats : new InboundCampaignStatsInfo();

        stats.put(InboundCampaignStatsMetadata.id, IdConverter.convert(source.getCampaignId()));

        stats.put(InboundCampaignStatsMetadata.totalCallsCount, source.getTotalCalls());
        stats.put(InboundCampaignStatsMetadata.callCharges, Double.valueOf(source.getTotalCallCharges()));
        stats.put(InboundCampaignStatsMetadata.averageCallTime, source.getAvgCallTime());
        stats.put(InboundCampaignStatsMetadata.averageWrapTime, source.getAvgWrapTime());
        stats.put(InboundCampaignStatsMetadata.serviceLevelQueue, Double.valueOf(source.getServiceLevelForQueueTime()));
        stats.put(InboundCampaignStatsMetadata.serviceLevelTalk, Double.valueOf(source.getServiceLevelForTalkTime()));
        stats.put(InboundCampaignStatsMetadata.averageSpeedOfAnswer, source.getRoundedAvgSpeedOfAnswer());
        stats.put(InboundCampaignStatsMetadata.longestQueueTime, source.getRoundedLongestHoldTime());
        stats.put(InboundCampaignStatsMetadata.longestHoldTime, source.getTotalLongestHoldTime());
        stats.put(InboundCampaignStatsMetadata.averageAvailabilityTime, source.getAvgAvailableTime());
        stats.put(InboundCampaignStatsMetadata.averageHandleTime, source.getAvgSessionTime());
        stats.put(InboundCampaignStatsMetadata.handledCallsCount, source.getCallsHandled());
        stats.put(InboundCampaignStatsMetadata.rejectedCallsCount, source.getCallsRejected());
        stats.put(InboundCampaignStatsMetadata.finishedInIVRErrorCallsCount, source.getCallsFinishedInIVRError());
        stats.put(InboundCampaignStatsMetadata.finishedInIVRSuccessCallsCount, source.getCallsFinishedInIVRSuccess());
        stats.put(InboundCampaignStatsMetadata.associatedWithAgentsCallsCount,
                source.getTotalCallsAssociatedWithAgents());

        long abandoned = source.getCallsAbandoned();
        long connected = source.getCallsConnected();
        long fcc = source.getFccCallsConnected();
        long fccTotal = abandoned + fcc;

        stats.put(InboundCampaignStatsMetadata.connectedCallsCount, connected);
        stats.put(InboundCampaignStatsMetadata.abandonedCallsCount, abandoned);
        // The rate uses the same formula as the outbound stats: abandoned divided by abandoned
        // plus fcc connected, or 0 when both are zero.
        stats.put(InboundCampaignStatsMetadata.abandonCallRate, ((fccTotal != 0) ? (double) abandoned / fccTotal : 0));
        stats.put(InboundCampaignStatsMetadata.associatedWithAgentsCallsCount,
                source.getTotalCallsAssociatedWithAgents());
        stats.put(InboundCampaignStatsMetadata.connectedPlusAbandonedCallsCount, abandoned + connected);

        calculateDispositionsAndFCR(source.getDispositionCounter(), dispositions, stats,
                InboundCampaignStatsMetadata.dispositions, InboundCampaignStatsMetadata.firstCallResolution);

        return stats;
    }

    /**
     * Returns false when the id has no entry in dispositions, so an unknown disposition is never
     * counted as flagged. The map itself must be non-null, because get is called on it directly.
     */
    private static boolean isDisposition(Long dispositionId, int dispositionFlag,
            Map<Long, SupervisorDispositionValue> dispositions) {

        SupervisorDispositionValue disposition = dispositions.get(dispositionId);
        return (disposition == null) ? false : FlagsUtil.isSet(disposition.getFlags(), dispositionFlag);
    }

    /**
     * Sums the counts of every disposition that carries the no-party-contact flag. A null counter
     * gives 0. For example, counter {5:3, 7:2} where only disposition 5 has the flag gives 3.
     */
    private static long calculateAgentNoPartyContact(Map<Long, Integer> dispositionCounter,
            Map<Long, SupervisorDispositionValue> dispositions) {
        long agentNoPartyContactCalls = 0;
        if (dispositionCounter != null) {
            for (Map.Entry<Long, Integer> entry : dispositionCounter.entrySet()) {
                Long dispositionId = entry.getKey();
                // skip entries without a disposition id
                if (dispositionId == null) {
                    continue;
                }

                // A null count is read as 0, so that entry adds nothing to the sum.
                long val = ((entry.getValue() != null) ? entry.getValue() : 0);
                // flag 37: disposition counts as no party contact
                if (isDisposition(dispositionId, 37, dispositions)) {
                    agentNoPartyContactCalls += val;
                }
            }
        }

        return agentNoPartyContactCalls;
    }

    /**
     * Generic over the metadata type, so one routine serves the outbound, inbound, autodial and
     * agent records, each passing its own two field keys. Both fields are written even when the
     * counter is null, as an empty map and 0.
     */
    private static <S extends IStatMetadata> void calculateDispositionsAndFCR(Map<Long, Integer> dispositionCounter,
            Map<Long, SupervisorDispositionValue> dispositions, StatsInfo<S> toStats, S fieldDispositions,
            S fieldFirstCallResolution) {
        // TreeMap keeps the output ordered by the converted string id, which is string order
        // rather than numeric order.
        Map<String, Long> allDispositions = new TreeMap<>();

        long firstCallResolutionTotal = 0;
        if (dispositionCounter != null) {
            for (Map.Entry<Long, Integer> entry : dispositionCounter.entrySet()) {
                Long dispositionId = entry.getKey();
                // skip entries without a disposition id
                if (dispositionId == null) {
                    continue;
                }

                long val = ((entry.getValue() != null) ? entry.getValue() : 0);
                // flag 22: disposition counts as first call resolution
                if (isDisposition(dispositionId, 22, dispositions)) {
                    firstCallResolutionTotal += val;
                }

                // Every non-null disposition id is recorded with its count, whether or not it is
                // flagged and whether or not it appears in dispositions.
                allDispositions.put(IdConverter.convert(dispositionId), val);
            }
        }

        toStats.put(fieldDispositions, allDispositions);
        toStats.put(fieldFirstCallResolution, firstCallResolutionTotal);
    }

    /**
     * Produces an inbound record holding only the campaign id.
     */
    public static InboundCampaignStatsInfo toInboundCampaignStats(FdmSupervisorCampaignValue source) {
        InboundCampaignStatsInfo stats = new InboundCampaignStatsInfo();

        stats.put(InboundCampaignStatsMetadata.id, IdConverter.convert(source.getId()));

        return stats;
    }

    /**
     * Here the abandon-rate denominator is abandoned plus all connected calls, unlike the
     * campaign-stats converters, which use fcc connected. For example, 2 abandoned and 8 connected
     * give 0.2; zero of both gives 0.
     */
    public static CampaignStateInfo fromCampaignPerformanceStats(CampaignPerformanceStatsValue source,
            CampaignStateInfo toStats) {
        CampaignStateInfo stats = (toStats != null) ? toStats : new CampaignStateInfo();

        long abandoned = source.getCallsAbandoned();
        long connected = source.getCallsConnected();
        long total = abandoned + connected;

        stats.put(CampaignStateMetadata.id, IdConverter.convert(source.getCampaignId()));
        stats.put(CampaignStateMetadata.abandonCallRate, (total != 0) ? (double) abandoned / total : 0);

        return stats;
    }

    /**
     * Adds the id and the current action, translated through Converters.CAMPAIGN_CURRENT_ACTION,
     * to a campaign state record that other converters in this class may also fill.
     */
    public static CampaignStateInfo fromCampaignListStats(CampaignListStatsValue source, CampaignStateInfo toStats) {
        CampaignStateInfo stats = (toStats != null) ? toStats : new CampaignStateInfo();

        stats.put(CampaignStateMetadata.id, IdConverter.convert(source.getCampaignId()));
        stats.put(CampaignStateMetadata.currentAction,
                Converters.CAMPAIGN_CURRENT_ACTION.converToWeb(source.getCurrentAction()));

        return stats;
    }

    /**
     * Builds one per-list row. campaign may be null: the ratio branch is then treated as not
     * autodial, and the target ratio stays 0.
     */
    public static CampaignListStatsInfo listStatsInfoFromCampaignListStats(CampaignListStatsValue source,
            FdmSupervisorCampaignValue campaign) {
        CampaignListStatsInfo stats = new CampaignListStatsInfo();

        // The row key is a pair of the raw campaign and list ids, while the campaignId and listId
        // fields hold the converted ids.
        stats.put(CampaignListStatsMetadata.id, Pair.make(source.getCampaignId(), source.getListId()));
        stats.put(CampaignListStatsMetadata.campaignId, IdConverter.convert(source.getCampaignId()));
        stats.put(CampaignListStatsMetadata.listId, IdConverter.convert(source.getListId()));
        stats.put(CampaignListStatsMetadata.totalRecordsCount, source.getTotalRecords());
        stats.put(CampaignListStatsMetadata.availableRecordsCount, source.getAvailableRecords());
        stats.put(CampaignListStatsMetadata.dispositionedRecordsCount, source.getAccDispositioned());
        stats.put(CampaignListStatsMetadata.skippedInPreviewCallsCount, source.getAccCallsSkippedInPreview());
        stats.put(CampaignListStatsMetadata.redialedWithTimerRecordsCount, source.getAccRedialedTimer());
        stats.put(CampaignListStatsMetadata.dialedWithoutTimerRecordsCount, source.getAccDialedListCycle());
        stats.put(CampaignListStatsMetadata.dialedWithASAPRequestRecordsCount, source.getAccDialedAsap());
        stats.put(CampaignListStatsMetadata.noPartyContactSystemCallsCount, source.getAccNoPartyContact());
        stats.put(CampaignListStatsMetadata.abandonedCallsCount, source.getAccAbandoned());
        // Unreachable records are the sum of the four unreachable counters; no single counter is
        // reported on its own.
        stats.put(CampaignListStatsMetadata.unreachableRecordsCount,
                source.getUnreachableDisableNumbers() + source.getUnreachableCriteria() + source.getUnreachableDNDDNC()
                        + source.getUnreachableMaxAttempts());

        long attempts = source.getAccDialingAttempts();
        long contacted = source.getAccContacted();

        stats.put(CampaignListStatsMetadata.dialingAttemptsCount, attempts);
        stats.put(CampaignListStatsMetadata.contactedCallsCount, contacted);

        // Bit 28 of the campaign flags decides the branch named autodial. A null campaign makes it
        // false.
        boolean autodial = (campaign != null)
                ? FlagsUtil.isSet(campaign.getFlags(), 28)
                : false;

        // Both ratio fields are written as null rather than left out, so the keys are present in
        // either branch.
        if (autodial) {
            stats.put(CampaignListStatsMetadata.callsToAgentRatio, null);
            stats.put(CampaignListStatsMetadata.callsToAgentTargetRatio, null);
        } else {
            // Attempts per contact. For example, 30 attempts and 10 contacted give 3.0; zero
            // contacted gives 0 instead of a division by zero.
            double callsToAgentRatio = (contacted != 0) ? (double) attempts / contacted : 0;
            double targetCallToAgentRatio = 0;
            if (campaign != null) {
                // In power dialing mode the target is the campaign's line-to-agent value; in any
                // other mode it is 1.
                targetCallToAgentRatio = isCampaignInPowerMode(campaign.getFlags())
                        ? campaign.getLine2Agent()
                        : 1;
            }

            stats.put(CampaignListStatsMetadata.callsToAgentRatio, callsToAgentRatio);
            stats.put(CampaignListStatsMetadata.callsToAgentTargetRatio, targetCallToAgentRatio);
        }

        return stats;
    }

    /**
     * Builds a campaign-wide totals row that has the same shape as the per-list rows, copying each
     * count and ratio from an outbound campaign manager record. The manager id must be stored as a
     * String, because the cast on the next line throws ClassCastException otherwise.
     */
    public static CampaignListStatsInfo getListsTotalsFromCampaignInfo(OutboundCampaignManagerInfo camp) {
        CampaignListStatsInfo stats = new CampaignListStatsInfo();
        // The string campaign id goes through IdConverter and is paired with 0L, so the totals row
        // has a key of the same pair form as the per-list rows.
        stats.put(CampaignListStatsMetadata.id,
                Pair.make(IdConverter.convert((String) camp.get(OutboundCampaignManagerMetadata.id)), 0L));
        stats.put(CampaignListStatsMetadata.campaignId, camp.get(OutboundCampaignManagerMetadata.id));
        // totals cover all lists, so no list id is given
        stats.put(CampaignListStatsMetadata.listId, "");
        stats.put(CampaignListStatsMetadata.totalRecordsCount,
                camp.get(OutboundCampaignManagerMetadata.totalRecordsCount));
        stats.put(CampaignListStatsMetadata.availableRecordsCount,
                camp.get(OutboundCampaignManagerMetadata.availableRecordsCount));
        stats.put(CampaignListStatsMetadata.dispositionedRecordsCount,
                camp.get(OutboundCampaignManagerMetadata.dispositionedRecordsCount));
        stats.put(CampaignListStatsMetadata.dialingAttemptsCount,
                camp.get(OutboundCampaignManagerMetadata.dialingAttemptsCount));
        stats.put(CampaignListStatsMetadata.contactedCallsCount,
                camp.get(OutboundCampaignManagerMetadata.contactedCallsCount));
        stats.put(CampaignListStatsMetadata.skippedInPreviewCallsCount,
                camp.get(OutboundCampaignManagerMetadata.skippedInPreviewCallsCount));
        stats.put(CampaignListStatsMetadata.redialedWithTimerRecordsCount,
                camp.get(OutboundCampaignManagerMetadata.redialedWithTimerRecordsCount));
        stats.put(CampaignListStatsMetadata.dialedWithoutTimerRecordsCount,
                camp.get(OutboundCampaignManagerMetadata.dialedWithoutTimerRecordsCount));
        stats.put(CampaignListStatsMetadata.dialedWithASAPRequestRecordsCount,
                camp.get(OutboundCampaignManagerMetadata.dialedWithASAPRequestRecordsCount));
        stats.put(CampaignListStatsMetadata.noPartyContactSystemCallsCount,
                camp.get(OutboundCampaignManagerMetadata.noPartyContactSystemCallsCount));
        stats.put(CampaignListStatsMetadata.abandonedCallsCount,
                camp.get(OutboundCampaignManagerMetadata.abandonedCallsCount));
        stats.put(CampaignListStatsMetadata.unreachableRecordsCount,
                camp.get(OutboundCampaignManagerMetadata.unreachableRecordsCount));
        stats.put(CampaignListStatsMetadata.callsToAgentRatio,
                camp.get(OutboundCampaignManagerMetadata.callsToAgentRatio));
        stats.put(CampaignListStatsMetadata.callsToAgentTargetRatio,
                camp.get(OutboundCampaignManagerMetadata.callsToAgentTargetRatio));

        return stats;
    }

    /**
     * Fills a campaign state record from a supervisor campaign value, reusing toStats when given.
     * The campaign type and the training-mode bit are both read from the same flags value.
     */
    public static CampaignStateInfo fromFdmSupervisorCampaignValue(FdmSupervisorCampaignValue source,
            CampaignStateInfo toStats) {
        CampaignStateInfo stats = (toStats != null) ? toStats : new CampaignStateInfo();

        long flags = source.getFlags();
        CampaignType campaignType = CampaignType.getCampaignType(flags);

        stats.put(CampaignStateMetadata.id, IdConverter.convert(source.getId()));
        // Priority and ratio are reported only for outbound campaigns; for every other type both
        // keys are written as null.
        if (campaignType == CampaignType.OUTBOUND) {
            stats.put(CampaignStateMetadata.priority, source.getPriority());
            stats.put(CampaignStateMetadata.ratio, source.getRatio());
        } else {
            stats.put(CampaignStateMetadata.priority, null);
            stats.put(CampaignStateMetadata.ratio, null);
        }

        // State and stateSince are written in every case, including state 0.
        stats.put(CampaignStateMetadata.campaignState, CampaignStateConverter.convert(source.getState()));
        stats.put(CampaignStateMetadata.stateSince, source.getStateSince());

        // mode and profile are only reported for a non-zero campaign state; flag 52 marks training mode
        if (source.getState() != 0) {
            stats.put(CampaignStateMetadata.mode,
                    convertCampaignMode(source.getMode(), FlagsUtil.isSet(flags, 52)));

            stats.put(CampaignStateMetadata.profileId, IdConverter.convert(source.getProfileId()));
        } else {
            stats.put(CampaignStateMetadata.mode, null);
            stats.put(CampaignStateMetadata.profileId, null);
        }

        return stats;
    }

    /**
     * Copies session fields. The id is stored as it comes, while the user id goes through
     * IdConverter, a null session start becomes 0, and the role string is mapped by
     * convertUserRoleType.
     */
    public static UserSessionInfo fromUserSessionValue(FdmSupervisorUserSessionValue source,
            UserSessionInfo toStats) {
        UserSessionInfo stats = (toStats != null) ? toStats : new UserSessionInfo();

        stats.put(UserSessionMetadata.id, source.getId());
        stats.put(UserSessionMetadata.userId, IdConverter.convert(source.getUserId()));
        stats.put(UserSessionMetadata.userName, source.getUserName());
        stats.put(UserSessionMetadata.fullName, source.getFullName());
        stats.put(UserSessionMetadata.role, convertUserRoleType(source.getSessionType()));
        stats.put(UserSessionMetadata.station, source.getStation());
        stats.put(UserSessionMetadata.sessionStart, dateToMillis(source.getSessionStart()));

        return stats;
    }

    /**
     * Straight field copy of a station, converting only the station and group ids.
     */
    public static StationInfo fromStationValue(FdmSupervisorStationValue source, StationInfo toStats) {
        StationInfo stats = (toStats != null) ? toStats : new StationInfo();

        stats.put(StationMetadata.id, IdConverter.convert(source.getId()));
        stats.put(StationMetadata.groupId, IdConverter.convert(source.getGroupId()));
        stats.put(StationMetadata.groupName, source.getGroupName());
        stats.put(StationMetadata.groupSerial, source.getGroupSerial());
        stats.put(StationMetadata.macAddress, source.getMacAddress());
        stats.put(StationMetadata.softphoneAllowed, source.isSoftphoneAllowed());
        stats.put(StationMetadata.enabled, source.isEnabled());

        return stats;
    }

    /**
     * Same name and first parameter as the CampaignStateInfo overload, so a call that passes a
     * literal null as toStats does not compile until the null is cast to one target type. Only the
     * id and campaign state are set here.
     */
    public static OutboundCampaignManagerInfo fromFdmSupervisorCampaignValue(FdmSupervisorCampaignValue source,
            OutboundCampaignManagerInfo toStats) {
        OutboundCampaignManagerInfo stats = (toStats != null) ? toStats : new OutboundCampaignManagerInfo();

        stats.put(OutboundCampaignManagerMetadata.id, IdConverter.convert(source.getId()));
        stats.put(OutboundCampaignManagerMetadata.campaignState,
                CampaignStateConverter.convert(source.getState()));

        return stats;
    }

    /**
     * Follows toOutboundCampaignStats but also reports the IVR finish counts, and has no
     * skipped-in-preview or fcc connected fields. The abandon rate still uses abandoned plus fcc
     * connected as its denominator.
     */
    public static AutodialCampaignStatsInfo toAutodialCampaignStats(CampaignStatsValue source,
            Map<Long, SupervisorDispositionValue> dispositions) {
        AutodialCampaignStatsInfo stats = new AutodialCampaignStatsInfo();

        stats.put(AutodialCampaignStatsMetadata.id, IdConverter.convert(source.getCampaignId()));

        stats.put(AutodialCampaignStatsMetadata.totalCallsCount, source.getTotalCalls());
        stats.put(AutodialCampaignStatsMetadata.callCharges, Double.valueOf(source.getTotalCallCharges()));
        stats.put(AutodialCampaignStatsMetadata.averageCallTime, source.getAvgCallTime());
        stats.put(AutodialCampaignStatsMetadata.averageWrapTime, source.getAvgWrapTime());

        stats.put(AutodialCampaignStatsMetadata.serviceLevelQueue, Double.valueOf(source.getServiceLevelForQueueTime()));
        stats.put(AutodialCampaignStatsMetadata.serviceLevelTalk, Double.valueOf(source.getServiceLevelForTalkTime()));
        stats.put(AutodialCampaignStatsMetadata.averageSpeedOfAnswer, source.getRoundedAvgSpeedOfAnswer());

        stats.put(AutodialCampaignStatsMetadata.longestQueueTime, source.getRoundedLongestHoldTime());
        stats.put(AutodialCampaignStatsMetadata.longestHoldTime, source.getTotalLongestHoldTime());
        stats.put(AutodialCampaignStatsMetadata.averageAvailabilityTime, source.getAvgAvailableTime());
        stats.put(AutodialCampaignStatsMetadata.averageHandleTime, source.getAvgSessionTime());
        stats.put(AutodialCampaignStatsMetadata.handledCallsCount, source.getCallsHandled());
        stats.put(AutodialCampaignStatsMetadata.finishedInIVRErrorCallsCount, source.getCallsFinishedInIVRError());
        stats.put(AutodialCampaignStatsMetadata.finishedInIVRSuccessCallsCount, source.getCallsFinishedInIVRSuccess());

        long abandoned = source.getCallsAbandoned();
        long connected = source.getCallsConnected();
        long fcc = source.getFccCallsConnected();
        long fccTotal = abandoned + fcc;

        stats.put(AutodialCampaignStatsMetadata.connectedCallsCount, connected);
        stats.put(AutodialCampaignStatsMetadata.abandonedCallsCount, abandoned);
        stats.put(AutodialCampaignStatsMetadata.abandonCallRate, ((fccTotal != 0) ? (double) abandoned / fccTotal : 0));
        stats.put(AutodialCampaignStatsMetadata.noPartyContactSystemCallsCount, source.getCallsNoPartyContact());
        long noPartyContactAgentCallsCount = calculateAgentNoPartyContact(source.getDispositionCounter(), dispositions);
        stats.put(AutodialCampaignStatsMetadata.noPartyContactAgentCallsCount, noPartyContactAgentCallsCount);
        stats.put(AutodialCampaignStatsMetadata.associatedWithAgentsCallsCount,
                source.getTotalCallsAssociatedWithAgents());
        stats.put(AutodialCampaignStatsMetadata.connectedPlusAbandonedCallsCount, abandoned + connected);

        calculateDispositionsAndFCR(source.getDispositionCounter(), dispositions, stats,
                AutodialCampaignStatsMetadata.dispositions, AutodialCampaignStatsMetadata.firstCallResolution);

        return stats;
    }

    /**
     * Produces an autodial record holding only the campaign id.
     */
    public static AutodialCampaignStatsInfo toAutodialCampaignStats(FdmSupervisorCampaignValue source) {
        AutodialCampaignStatsInfo stats = new AutodialCampaignStatsInfo();

        stats.put(AutodialCampaignStatsMetadata.id, IdConverter.convert(source.getId()));

        return stats;
    }

    /**
     * Builds a new agent state record. Timestamps are epoch milliseconds, and a missing date
     * becomes 0.
     */
    public static AgentStateInfo toAgentState(AgentStateValue agentState) {
        AgentStateInfo state = new AgentStateInfo();

        state.put(AgentStateMetadata.id, IdConverter.convert(agentState.getId()));
        // A null call type is stored as null rather than passed to CallType.of.
        state.put(AgentStateMetadata.callType,
                agentState.getCallType() == null ? null : CallType.of(agentState.getCallType()));
        state.put(AgentStateMetadata.campaignId, IdConverter.convert(agentState.getCampaign()));
        state.put(AgentStateMetadata.state, AgentState.of(agentState.getState()));
        state.put(AgentStateMetadata.customer, agentState.getCustomer());
        state.put(AgentStateMetadata.mediaAvailability, getMediaAvailability(agentState));
        state.put(AgentStateMetadata.parkedCallsCount, agentState.getParkedCallsCount());
        state.put(AgentStateMetadata.reasonCodeId, IdConverter.convert(agentState.getReasonId()));
        state.put(AgentStateMetadata.stateSince, dateToMillis(agentState.getStateStart()));
        state.put(AgentStateMetadata.onHoldStateSince, dateToMillis(agentState.getHoldStart()));
        state.put(AgentStateMetadata.onParkStateSince, dateToMillis(agentState.getParkStart()));

        // When the reason id is 0, reasonCodeSince is 0 even if a reason-code start date is
        // present.
        long reasonCodeSince = (agentState.getReasonId() == 0) ? 0 : dateToMillis(agentState.getReasonCodeStartDate());
        state.put(AgentStateMetadata.reasonCodeSince, reasonCodeSince);

        // Only the field matching the agent's current state gets the state start time; the other
        // four are 0. For example, a READY agent gets readyStateSince equal to the stateStart
        // millis, and the ACW, LOGGED_OUT, NOT_READY and ON_CALL fields get 0.
        state.put(AgentStateMetadata.afterCallWorkStateSince,
                calculateStateSince(AgentState.ACW, agentState));
        state.put(AgentStateMetadata.loggedOutStateSince,
                calculateStateSince(AgentState.LOGGED_OUT, agentState));
        state.put(AgentStateMetadata.notReadyStateSince,
                calculateStateSince(AgentState.NOT_READY, agentState));
        state.put(AgentStateMetadata.onCallStateSince,
                calculateStateSince(AgentState.ON_CALL, agentState));
        state.put(AgentStateMetadata.readyStateSince,
                calculateStateSince(AgentState.READY, agentState));

        // Every duration field is set to 0L. This class computes none of them, so callers that
        // need durations must fill them later.
        state.put(AgentStateMetadata.onHoldStateDuration, 0L);
        state.put(AgentStateMetadata.onParkStateDuration, 0L);
        state.put(AgentStateMetadata.reasonCodeDuration, 0L);
        state.put(AgentStateMetadata.stateDuration, 0L);
        state.put(AgentStateMetadata.afterCallWorkStateDuration, 0L);
        state.put(AgentStateMetadata.loggedOutStateDuration, 0L);
        state.put(AgentStateMetadata.notReadyStateDuration, 0L);
        state.put(AgentStateMetadata.onCallStateDuration, 0L);
        state.put(AgentStateMetadata.readyStateDuration, 0L);

        // A recording flag is true only when its rec state is RS_ON; any other state, or null,
        // gives false.
        state.put(AgentStateMetadata.permanentRecording,
                (agentState
                        .getRecState(AgentStateValue.RecStateType.PERMANENT) == AgentStateValue.RecState.RS_ON));
        state.put(AgentStateMetadata.sessionRecording,
                (agentState
                        .getRecState(AgentStateValue.RecStateType.SESSION) == AgentStateValue.RecState.RS_ON));

        return state;
    }

    /**
     * Builds per-agent statistics. Counts come from the call-type counter, and login and off-break
     * times are rebuilt by multiplying averages by counts, with limitOne keeping each multiplier
     * at least 1.
     */
    public static AgentStatisticInfo toAgentStatistics(AgentStatsValue stats,
            Map<Long, SupervisorDispositionValue> dispositions) {
        AgentStatisticInfo statistic = new AgentStatisticInfo();

        statistic.put(AgentStatisticMetadata.id, IdConverter.convert(stats.getUserId()));

        long totalCalls = stats.getTotalCalls();
        long avgTalkTime = stats.getAvgSessionTime();
        long avgInternalCallTime = stats.getAvgInternalCallTime();
        long avgIdleTime = stats.getAvgIdleTime();
        long avgBreakTime = stats.getAvgBreakTime();
        long numBreaks = stats.getNumBreaks();

        Map<Integer, Integer> callTypeCounter = stats.getCallTypeCounter();
        // The call-type counter is keyed by numeric codes; each code below feeds the variable it
        // is assigned to, and a missing code or a null counter gives 0.
        int agentCalls = getCallTypeCount(callTypeCounter, 4);
        int inboundCalls = getCallTypeCount(callTypeCounter, 2);
        int outboundCalls = getCallTypeCount(callTypeCounter, 1);
        int autodialCalls = getCallTypeCount(callTypeCounter, 5);
        int testCalls = getCallTypeCount(callTypeCounter, 3);
        int internalCalls = getCallTypeCount(callTypeCounter, 6);
        // Codes 258, 257 and 259 are summed into a single processed-voicemail count.
        int processedVMsCount = getCallTypeCount(callTypeCounter, 258)
                + getCallTypeCount(callTypeCounter, 257)
                + getCallTypeCount(callTypeCounter, 259);
        int qcbCalls = getCallTypeCount(callTypeCounter, 7);
        int previewCallsCount = stats.getPreviewCallCount();

        // For example, avgTalk 60, avgIdle 30, totalCalls 4, avgInternal 20 and 0 internal calls
        // give 90 × 4 + 20 × 1 = 380, because limitOne turns the zero count into 1.
        long offBreakTime = (avgTalkTime + avgIdleTime) * limitOne(totalCalls)
                + avgInternalCallTime * limitOne(internalCalls);

        // Login time is off-break time plus the average break time multiplied by
        // limitOne(numBreaks).
        long loginTime = offBreakTime + avgBreakTime * limitOne(numBreaks);

        long skippedInPreviewCallsCount = stats.getCallsSkippedInPreview();

        statistic.put(AgentStatisticMetadata.loginTime, loginTime);
        statistic.put(AgentStatisticMetadata.offBreakTime, offBreakTime);
        statistic.put(AgentStatisticMetadata.agentCallsCount, agentCalls);
        statistic.put(AgentStatisticMetadata.inboundCallsCount, inboundCalls);
        // Test calls are reported together with internal calls.
        statistic.put(AgentStatisticMetadata.internalCallsCount, internalCalls + testCalls);

        // For example, outbound 5, autodial 3, preview 4, qcb 1 and skipped 2 give 5 + 3 + 4 + 1 −
        // 2 = 11.
        statistic.put(AgentStatisticMetadata.outboundCallsCount,
                outboundCalls + autodialCalls + previewCallsCount + qcbCalls - skippedInPreviewCallsCount);
        statistic.put(AgentStatisticMetadata.processedVoicemailCount, processedVMsCount);
        // totalCallsCount includes internal calls, while totalCallsWithoutInternalsCount below
        // keeps the raw total.
        statistic.put(AgentStatisticMetadata.totalCallsCount, totalCalls + internalCalls);
        statistic.put(AgentStatisticMetadata.averageCallTime, stats.getAvgCallTime());
        statistic.put(AgentStatisticMetadata.averageHandleTime, avgTalkTime);
        statistic.put(AgentStatisticMetadata.averageWrapTime, stats.getAvgWrapTime());
        statistic.put(AgentStatisticMetadata.averageBreakTime, avgBreakTime);
        statistic.put(AgentStatisticMetadata.breaksCount, numBreaks);
        statistic.put(AgentStatisticMetadata.callCharges, Double.valueOf(stats.getTotalCallCharges()));
        statistic.put(AgentStatisticMetadata.averageIdleTime, avgIdleTime);
        statistic.put(AgentStatisticMetadata.averageInternalCallTime, avgInternalCallTime);
        statistic.put(AgentStatisticMetadata.averageHoldTime, stats.getAvgHoldTime());
        statistic.put(AgentStatisticMetadata.occupancy, Double.valueOf(stats.getOccupancy()));
        statistic.put(AgentStatisticMetadata.utilization, Double.valueOf(stats.getUtilization()));
        statistic.put(AgentStatisticMetadata.averageVoicemailProcessingTime, stats.getAvgVmProcessingTime());
        statistic.put(AgentStatisticMetadata.averageVoicemailReadyTime, stats.getAvgVmReadyTime());
        statistic.put(AgentStatisticMetadata.totalCallsWithoutInternalsCount, totalCalls);
        statistic.put(AgentStatisticMetadata.previewCallsCount, previewCallsCount);
        statistic.put(AgentStatisticMetadata.averagePreviewTime, stats.getAvgPreviewTime());
        statistic.put(AgentStatisticMetadata.skippedInPreviewCallsCount, skippedInPreviewCallsCount);
        // With zero or one preview call the preview time equals one average preview time, because
        // limitOne returns 1 for both.
        statistic.put(AgentStatisticMetadata.previewTime, limitOne(previewCallsCount) * stats.getAvgPreviewTime());

        // The disposition counter may be missing; the count then defaults to zero.
        Map<Long, Integer> dispoCounter = stats.getDispositionCounter();

        // disposition id -33 counts internal calls that were dispositioned
        Integer callsHandledInternally = (dispoCounter == null)
                ? null
                : dispoCounter.get(-33L);

        // The Integer is widened to long, and a missing entry is stored as 0L.
        statistic.put(AgentStatisticMetadata.successfulInternalCallsCount,
                (callsHandledInternally != null) ? callsHandledInternally.longValue() : 0L);

        // Adds the disposition map and the first-call-resolution total through the same helper the
        // campaign converters use.
        calculateDispositionsAndFCR(stats.getDispositionCounter(), dispositions, statistic,
                AgentStatisticMetadata.dispositions, AgentStatisticMetadata.firstCallResolution);

        return statistic;
    }

    /**
     * Copies the campaign and disposition counters into new maps, so the record does not hold the
     * source's map instances. A null counter leaves its field unset rather than empty.
     */
    public static AgentAuxiliaryStatsInfo toAgentAuxiliaryStatsInfo(AgentStatsValue stats) {
        AgentAuxiliaryStatsInfo info = new AgentAuxiliaryStatsInfo(IdConverter.convert(stats.getUserId()));

        if (stats.getCampaignCounter() != null) {
            info.put(AgentAuxiliaryStatsMetadata.campaigns, new HashMap<>(stats.getCampaignCounter()));
        }

        if (stats.getDispositionCounter() != null) {
            info.put(AgentAuxiliaryStatsMetadata.dispositions, new TreeMap<>(stats.getDispositionCounter()));
        }

        if (stats.getCallTypeCounter() != null) {
            // Keys are converted with CallType.of. Collectors.toMap throws IllegalStateException
            // if two codes map to the same CallType, and NullPointerException on a null count.
            info.put(AgentAuxiliaryStatsMetadata.callTypes,
                    stats.getCallTypeCounter().entrySet().stream().collect(Collectors
                            .toMap(e -> CallType.of(e.getKey()), e -> e.getValue())));
        }

        return info;
    }

    /**
     * Builds the outbound campaign manager record from list stats plus the campaign. campaign is
     * dereferenced without a null check, so it must be non-null here, unlike in
     * listStatsInfoFromCampaignListStats.
     */
    public static OutboundCampaignManagerInfo toOutboundCampaignManager(CampaignListStatsValue source,
            FdmSupervisorCampaignValue campaign) {
        OutboundCampaignManagerInfo stats = new OutboundCampaignManagerInfo();

        stats.put(OutboundCampaignManagerMetadata.id, IdConverter.convert(source.getCampaignId()));

        long attempts = source.getAccDialingAttempts();
        long contacted = source.getAccContacted();
        long abandoned = source.getAccAbandoned();

        stats.put(OutboundCampaignManagerMetadata.readyForCallAgentsCount, source.getAgentsReady());

        stats.put(OutboundCampaignManagerMetadata.dispositionedRecordsCount, source.getAccDispositioned());
        stats.put(OutboundCampaignManagerMetadata.dialingAttemptsCount, attempts);
        stats.put(OutboundCampaignManagerMetadata.contactedCallsCount, contacted);
        stats.put(OutboundCampaignManagerMetadata.skippedInPreviewCallsCount,
                source.getAccCallsSkippedInPreview());

        Double ratio = null;
        Double targetRatio = null;
        // Autodial is decided here through CampaignType, whereas
        // listStatsInfoFromCampaignListStats tests flag bit 28 directly.
        boolean isAutodial = CampaignType.getCampaignType(campaign.getFlags()) == CampaignType.AUTODIAL;
        // For autodial campaigns both ratio and targetRatio stay null.
        if (!isAutodial) {
            // For example, 30 attempts and 10 contacted give 3.0; zero contacted gives 0.
            ratio = (contacted != 0) ? (double) attempts / contacted : 0;

            // The default target is 1.0, replaced by the line-to-agent value in power mode.
            targetRatio = 1.0;
            if (isCampaignInPowerMode(campaign.getFlags())) {
                targetRatio = (double) campaign.getLine2Agent();
            }
        }

        stats.put(OutboundCampaignManagerMetadata.campaignState,
                CampaignStateConverter.convert(campaign.getState()));
        stats.put(OutboundCampaignManagerMetadata.callsToAgentRatio, ratio);
        stats.put(OutboundCampaignManagerMetadata.callsToAgentTargetRatio, targetRatio);

        stats.put(OutboundCampaignManagerMetadata.totalRecordsCount, source.getTotalRecords());
        stats.put(OutboundCampaignManagerMetadata.availableRecordsCount, source.getAvailableRecords());
        stats.put(OutboundCampaignManagerMetadata.redialedWithTimerRecordsCount, source.getAccRedialedTimer());
        stats.put(OutboundCampaignManagerMetadata.dialedWithoutTimerRecordsCount, source.getAccDialedListCycle());
        stats.put(OutboundCampaignManagerMetadata.dialedWithASAPRequestRecordsCount, source.getAccDialedAsap());
        stats.put(OutboundCampaignManagerMetadata.noPartyContactSystemCallsCount, source.getAccNoPartyContact());
        stats.put(OutboundCampaignManagerMetadata.abandonedCallsCount, abandoned);

        // The four counters are added before the cast, so the addition happens in their own type
        // and only the result is widened to long.
        Long unreachableCount = (long) (source.getUnreachableDisableNumbers() +
                source.getUnreachableCriteria() +
                source.getUnreachableDNDDNC() +
                source.getUnreachableMaxAttempts());
        stats.put(OutboundCampaignManagerMetadata.unreachableRecordsCount, unreachableCount);

        return stats;
    }

    /**
     * Returns the state start in millis when the agent's current state equals the given state,
     * otherwise 0. A null start date also gives 0.
     */
    static long calculateStateSince(AgentState state, AgentStateValue source) {
        return (state == AgentState.of(source.getState())) ? dateToMillis(source.getStateStart()) : 0;
    }

    /**
     * A state code of 0 always gives NOT_AVAILABLE, whatever the readiness flags say.
     */
    private static MediaAvailability getMediaAvailability(AgentStateValue source) {
        if (source.getState() == 0) {
            return MediaAvailability.NOT_AVAILABLE;
        }

        // Ready for both gives CALLS_AND_VOICEMAILS, calls only gives CALLS, voicemails only gives
        // VOICEMAILS, and neither gives NOT_AVAILABLE.
        return source.isReadyForCalls() && source.isReadyForVMs()
                ? MediaAvailability.CALLS_AND_VOICEMAILS
                : source.isReadyForCalls()
                        ? MediaAvailability.CALLS
                        : source.isReadyForVMs()
                                ? MediaAvailability.VOICEMAILS
                                : MediaAvailability.NOT_AVAILABLE;
    }

    /**
     * Null maps to 0, so timestamp fields are never null.
     */
    private static long dateToMillis(Date date) {
        return (date != null) ? date.getTime() : 0;
    }

    /**
     * A null counter or an absent code both give 0.
     */
    private static int getCallTypeCount(Map<Integer, Integer> callTypeCounter, int callType) {
        if (callTypeCounter == null) {
            return 0;
        }

        Integer i = callTypeCounter.get(callType);
        return (i != null) ? i.intValue() : 0;
    }

    /**
     * Clamps to a minimum of 1: 0 and 1 give 1, 7 gives 7, and any negative value gives 1.
     */
    private static long limitOne(long n) {
        return (n > 1) ? n : 1;
    }

    /**
     * Power mode is read from the dialing-mode bits of the campaign flags.
     */
    private static boolean isCampaignInPowerMode(long flags) {
        return CampaignAttributes.DialingMode.getDialingMode(flags) == CampaignAttributes.DialingMode.POWER;
    }

    /**
     * Mode 1 selects the advanced variant and any other value the basic one, in both the training
     * and the non-training branch.
     */
    private static CampaignMode convertCampaignMode(int campaignMode, boolean isTrainingModeEnabled) {
        if (isTrainingModeEnabled) {
            return (campaignMode == 1)
                    ? CampaignMode.TRAINING_ADVANCED
                    : CampaignMode.TRAINING_BASIC;
        }

        return (campaignMode == 1)
                ? CampaignMode.ADVANCED
                : CampaignMode.BASIC;
    }

    /**
     * Matching is exact and case-sensitive. Null or any other string gives Unknown, because equals
     * is called on the literal.
     */
    private static UserRoleType convertUserRoleType(String source) {
        if ("Agent".equals(source)) {
            return UserRoleType.Agent;
        } else if ("DomainAdmin".equals(source)) {
            return UserRoleType.DomainAdmin;
        } else if ("DomainSupervisor".equals(source)) {
            return UserRoleType.DomainSupervisor;
        } else {
            return UserRoleType.Unknown;
        }
    }
}
