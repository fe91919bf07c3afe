/*
 * Maps call records between the CallSession form and InteractionSessionData in both directions,
 * and turns a CRM call-history lookup page into CallHistoryData with a serialized cursor. Call
 * types go through CallTypeConverter, campaign ids and voicemail prefixes through CallUtils, and
 * history items get agent: and skill: prefixes on ANI and DNIS before the remote number is
 * computed from them. Every public method logs its arguments on entry and its result on exit at
 * trace level.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.ui.common.CallSession;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.org.info.ContactSessionType;
import com.syratec.svc.vcc.agent.data.CallHistoryData;
import com.syratec.svc.vcc.agent.data.CallSessionReceipt;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;
import com.syratec.svc.vcc.call.data.CallType;
import com.syratec.svc.vcc.util.CallUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * Convert old CallSession to new InteractionSession
 */
public class CallSessionConverter {
    private static final ILogger LOG = Log4jLogger.build(CallSessionConverter.class);

    public static InteractionSessionData convert(CallSession callSession) {
        LOG.trace("convert(callSession='<>')", callSession);
        InteractionSessionData data = new InteractionSessionData();
        // The numeric session type is wrapped as a CallType and mapped to a ContactSessionType;
        // any type missing from CallTypeConverter's table becomes UNKNOWN.
        data.setCallType(CallTypeConverter.convertToContactSessionType(CallType.of(callSession.getType())));
        data.setSessionId(callSession.getCallSessionId());
        data.setCampaignId(CallUtils.convertVCCCampaignId(callSession.getCampaign()));
        data.setChannelType(ChannelType.CALL);
        data.setComments(callSession.getComments());
        // CallSession carries no contact, and every session converted here is marked RECEIVED
        // regardless of how the call went.
        data.setContactId(null);
        data.setDispositionId(callSession.getDispositionId());
        // Voicemail prefixes are stripped here; the reverse conversion does not add them back, so
        // a round trip loses them.
        data.setAni(CallUtils.removeVoicemailPrefix(callSession.getAni()));
        data.setDnis(CallUtils.removeVoicemailPrefix(callSession.getDnis()));
        data.setRemoteNumber(callSession.getRemoteNumber());
        data.setReceipt(CallSessionReceipt.RECEIVED);
        // A session without a start date fails here with a NullPointerException.
        data.setStartTimestamp(callSession.getStart().getTime());
        data.setTalkTime(callSession.getTalkTime());
        data.setAcwTime(callSession.getWrapupTime());
        data.setSkillId(callSession.getSkillId());
        data.setId(callSession.getCdrSessionId());

        return LOG.traceExit("convert returns '<>'", data);
    }

    public static CallSession convert(InteractionSessionData data) {
        LOG.trace("convert(data='<>')", data);
        String number = data.getRemoteNumber();
        int type = CallTypeConverter.convertToCallTypeValue(data.getCallType());
        long campaignId = CallUtils.convertCampaignIdToVCC(data.getCampaignId());

        // Missing disposition, talk and wrap-up values become 0 so they can be held in the
        // primitive longs passed to the CallSession constructor.
        long dispositionId = data.getDispositionId() != null
                ? data.getDispositionId()
                : 0;

        long acwTime = data.getAcwTime() != null
                ? data.getAcwTime()
                : 0;

        long talkTime = data.getTalkTime() != null
                ? data.getTalkTime()
                : 0;

        return LOG.traceExit("convert returns '<>'", new CallSession(number, data.getAni(), data.getDnis(), type, new Date(data.getStartTimestamp()),
                talkTime, acwTime, dispositionId, campaignId, data.getComments(), data.getSkillId(),
                data.getSessionId(), data.getId(), data.getRemoteNumber()));
    }

    public static List<CallSession> convert(Collection<InteractionSessionData> data) {
        LOG.trace("convert(data='<>')", data);
        // Preserves input order; an empty collection gives an empty list.
        return LOG.traceExit("convert returns '<>'", data.stream().map(d -> convert(d)).collect(Collectors.toList()));
    }

    public static CallHistoryData convert(CallHistoryItemLookupResult callLookupResult) {
        LOG.trace("convert(callLookupResult='<>')", callLookupResult);
        CallHistoryData result = new CallHistoryData();
        // The cursor becomes a Base64 string, or null when serialization fails.
        result.setCursor(CRMCursorConverter.serializeCursor(callLookupResult.getCursor()));
        result.setHasMore(callLookupResult.isHasMore());

        List<InteractionSessionData> agentSessions = new ArrayList<>();
        // Items are converted one by one in lookup order, each through the CallHistoryItem
        // overload.
        for (CallHistoryItemLookupResult.CallHistoryItem call : callLookupResult.getCalls()) {
            InteractionSessionData agentSession = convert(call);
            agentSessions.add(agentSession);
        }

        result.setSessions(agentSessions);

        return LOG.traceExit("convert returns '<>'", result);
    }

    public static InteractionSessionData convert(CallHistoryItemLookupResult.CallHistoryItem call) {
        LOG.trace("convert(call='<>')", call);
        InteractionSessionData result = new InteractionSessionData();
        result.setId(call.getSessionId());
        // The item's numeric call type is looked up directly as a ContactSessionType id, unlike
        // the CallSession path, which goes through CallTypeConverter's table.
        ContactSessionType contactSessionType = ContactSessionType.getById(call.getCallType());
        result.setCallType(contactSessionType);
        result.setCampaignId(CallUtils.convertVCCCampaignId(call.getCampaignId()));
        result.setChannelType(ChannelType.CALL);
        result.setComments(call.getComments());
        result.setContactId(call.getContactId());
        result.setDispositionId(call.getDispositionId());
        // Goes through the receipt overload, which throws for a null or unrecognized status.
        result.setReceipt(convert(call.getReceptionStatus()));
        result.setStartTimestamp(call.getStartTimestamp());
        result.setTalkTime(call.getTalkTime());
        result.setAcwTime(call.getAcwTime());
        result.setCreateTimestamp(call.getCreateTimestamp());

        // Must run before the remote number is derived, since that step reads the prefixed ANI and
        // DNIS back from result.
        setAniAndDnis(result, result.getCallType(), call.getAni(), call.getDnis());

        // CallInfo takes the legacy reporting type value, so the session type is converted back to
        // it.
        int callType = CallTypeConverter.convertToCallTypeValue(contactSessionType);
        boolean isInteranlReceiver = CallInfo.isInternal(callType);
        String remoteNumber = CallInfo.getRemoteNumber(isInteranlReceiver, callType, result.getAni(), result.getDnis());
        result.setRemoteNumber(remoteNumber);

        return LOG.traceExit("convert returns '<>'", result);
    }

    public static CallSessionReceipt convert(CallHistoryItemLookupResult.CallReceptionStatus vccValue) {
        LOG.trace("convert(vccValue='<>')", vccValue);
        // Switching on a null status throws NullPointerException; the default branch catches any
        // status outside the four listed.
        switch (vccValue) {
            case MISSED:
                return LOG.traceExit("convert returns '<>'", CallSessionReceipt.MISSED);
            case MISSED_RETURNED:
                return LOG.traceExit("convert returns '<>'", CallSessionReceipt.MISSED_RETURNED);
            case RECEIVED:
                return LOG.traceExit("convert returns '<>'", CallSessionReceipt.RECEIVED);
            case UNKNOWN:
                return LOG.traceExit("convert returns '<>'", CallSessionReceipt.UNKNOWN);
            default:
                throw new IllegalArgumentException("Unknown CallHistoryItemLookupResult.CallReceptionStatus " + vccValue);
        }
    }

    /**
     * Adds the prefix unless the value already starts with it or is null or blank, which are
     * returned as is. For example, 1234 with agent: gives agent:1234, agent:1234 stays agent:1234,
     * and a blank string stays blank.
     */
    private static String addPrefixSafe(final String aniOrDnis, final String prefix) {
        LOG.trace("addPrefixSafe(aniOrDnis='<>', prefix='<>')", aniOrDnis, prefix);
        return aniOrDnis != null && aniOrDnis.startsWith(prefix)
                ? LOG.traceExit("addPrefixSafe returns '<>'", aniOrDnis)
                : LOG.traceExit("addPrefixSafe returns '<>'", StringUtils.isBlank(aniOrDnis) ? aniOrDnis : prefix.concat(aniOrDnis));
    }

    /**
     * INTERNAL gets agent: on both sides, INTERNAL_SKILL gets agent: on ANI and skill: on DNIS,
     * and the two voicemail types get skill: on DNIS only; every other type keeps ANI and DNIS
     * unchanged. A null sessionType throws NullPointerException at the switch.
     */
    static void setAniAndDnis(InteractionSessionData interaction, ContactSessionType sessionType, String ani, String dnis) {
        LOG.trace("setAniAndDnis(interaction='<>', sessionType='<>', ani='<>', dnis='<>')", interaction, sessionType, ani, dnis);
        switch (sessionType) {
            case INTERNAL:
                interaction.setAni(addPrefixSafe(ani, "agent:"));
                interaction.setDnis(addPrefixSafe(dnis, "agent:"));
                break;
            case INTERNAL_SKILL:
                interaction.setAni(addPrefixSafe(ani, "agent:"));
                interaction.setDnis(addPrefixSafe(dnis, "skill:"));
                break;
            case INBOUND_VM:
                interaction.setAni(ani);
                interaction.setDnis(addPrefixSafe(dnis, "skill:"));
                break;
            case INTERNAL_VM:
                interaction.setAni(ani);
                interaction.setDnis(addPrefixSafe(dnis, "skill:"));
                break;
            default:
                interaction.setAni(ani);
                interaction.setDnis(dnis);
        }
        LOG.traceExit("setAniAndDnis returns", null);
    }
}
