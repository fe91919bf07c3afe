/*
 * Static helpers for call records: guard checks that throw typed exceptions when a call is in the
 * wrong state for an operation, predicates about wrap-up, disconnection and consultation legs, and
 * converters between raw CallInfo, the CallInfoWrapper it is copied into, task ids and task
 * categories. Most conversions of a raw CallInfo go through create, which copies its fields into a
 * wrapper so that the category, task-id and remote-number helpers can work on one type. The
 * campaign id helpers translate between a zero sentinel and Guava Optional. No state is held;
 * every member is static.
 */
package com.syratec.svc.vcc.util;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddressType;
import com.syratec.cc.interfaces.CallNotInTimeException;
import com.syratec.cc.interfaces.RecordingValue;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.cc.ui.agent.model.AgentModel;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.vcc.agent.data.AudioFileData;
import com.syratec.svc.vcc.call.chains.CallInfoWrapper;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.CallType;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.call.data.TaskCategory;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public final class CallUtils {
    public static final String AGENT_PREFIX = "agent:";
    public static final String SKILL_PREFIX = "skill:";
    /**
     * Leading marker that removeVoicemailPrefix strips from a number.
     */
    public static final String VOICEMAIL_PREFIX = "voicemail:";

    /**
     * The checks run in a fixed order: connection state first, then voicemail address, then
     * internal receiver. So a call that is both disconnected and at voicemail reports the state
     * error rather than the voicemail one.
     */
    public static void checkIfCallOperable(CallData callData) throws F9RuntimeException {
        if (!callData.getState().isConnected()) {
            throw new F9WrongStateException(F9StateType.CALL, "Call isn't connected");
        }
        if (isSentToVoicemail(callData)) {
            throw new F9NoCauseException(1, "Not allowed for a call that reaches an answering machine");
        }
        if (callData.isInternalReceiver()) {
            throw new F9NoCauseException(1, "Not allowed for the receiving party of an internal call");
        }
    }
    /**
     * Any non-null incomplete transfer counts as a pending warm-transfer consultant and rejects
     * the call with a wrong-state error.
     */
    public static void checkIfCallHasIncompleteTransfer(CallData callData) {
        if (callData.getIncompleteTransfer() != null) {
            throw new F9WrongStateException(F9StateType.CALL, "Call has warm transfer consultant");
        }
    }


    /**
     * Test calls are rejected with code 12015 before the general checks run. The caller's text
     * gets the session id appended, e.g. "Hold failed" becomes "Hold failed callId: <id>".
     */
    public static void checkIfCallOperable(CallData callData, String testCallErrorMessage) {
        if (callData.getCallType().isTest()) {
            throw new F9NoCauseException(12015, testCallErrorMessage + " callId: " + callData.getCallSessionId());
        }
        checkIfCallOperable(callData);
    }

    /**
     * Returns false if the call, its preview session id, the preview or the preview's call info is
     * null. Otherwise the preview's call session id must equal the call's preview session id.
     */
    public static boolean checkIfCallBelongsToPreview(CallData call, PreviewData preview) {
        return call != null && call.getPreviewSessionId() != null &&
                preview != null && preview.getCallInfo() != null &&
                preview.getCallInfo().getCallSessionId().equals(call.getPreviewSessionId());
    }

    /**
     * A ringing participant wins over a consultant participant; with neither present the result is
     * null.
     */
    public static CallData getIncompleteParticipant(CallData data) {
        return data.getRingedParticipant() != null ? data.getRingedParticipant() : data.getConsultantParticipant();
    }

    /**
     * A pending transfer is enough on its own, even when no consultant participant object exists
     * yet.
     */
    public static boolean isConsultantPresented(CallData data) {
        return data.getIncompleteTransfer() != null || data.getConsultantParticipant() != null;
    }

    /**
     * Wrap-up requires the wrapping-up state with no ringing or consultant leg and no conference
     * participants left. Any leftover leg makes this false even though the state alone says
     * wrapping up.
     */
    public static boolean isWrapUp(CallData call) {
        return call.getState().isWrappingUp() &&
                getIncompleteParticipant(call) == null &&
                call.getConferenceParticipants().isEmpty();
    }

    /**
     * Copies the CallInfo fields into a new wrapper, converting the raw call type through
     * CallType.of.
     */
    public static CallInfoWrapper create(CallInfo callInfo) {
        CallInfoWrapper wrapper = new CallInfoWrapper();
        wrapper.setCallSessionId(callInfo.getCallSessionId());
        wrapper.setCallType(CallType.of(callInfo.getCallType()));
        wrapper.setInboundPause(callInfo.getInboundPause());
        wrapper.setInternalReceiver(callInfo.isInternalReceiver());
        wrapper.setOfferId(callInfo.getOfferId());
        wrapper.setQueueCallback(callInfo.isQueueCallback());
        wrapper.setTransfer(callInfo.isTransfer());
        wrapper.setAni(callInfo.getAni());
        wrapper.setDnis(callInfo.getDnis());
        wrapper.setCallbackNumber(callInfo.getCallbackNumber());
        wrapper.setIsDialing(callInfo.isDialing());
        wrapper.setCallAttachedVariables(callInfo.getCallAttachedVariables());

        // Null attachments become an empty set. Otherwise each RecordingValue is mapped through
        // AudioFileData.create into a set, so entries that are equal as AudioFileData collapse
        // into one.
        Collection<RecordingValue> recordings = callInfo.getVoiceAttachments();
        wrapper.setRecordings(recordings == null
                ? Collections.<AudioFileData>emptySet()
                : recordings.stream().map(AudioFileData::create).collect(Collectors.<AudioFileData>toSet()));
        return wrapper;
    }

    /**
     * Builds a throwaway wrapper only to reach the category and queue-callback flag.
     */
    public static TaskCategory getTaskCategory(CallInfo callInfo) {
        return getTaskCategory(CallUtils.create(callInfo));
    }

    /**
     * Category 0 splits on the queue-callback flag: with the flag it gives QUEUE_CALLBACK, without
     * it CALL. 256 gives VOICEMAIL and 512 gives PREVIEW. Any other value throws with code -1 and
     * names the call type.
     */
    public static TaskCategory getTaskCategory(CallInfoWrapper callInfo) {
        switch (callInfo.getCallType().callCategory()) {
            case 0:
                return callInfo.isQueueCallback() ? TaskCategory.QUEUE_CALLBACK : TaskCategory.CALL;
            case 256:
                return TaskCategory.VOICEMAIL;
            case 512:
                return TaskCategory.PREVIEW;
            default:
                throw new F9NoCauseException(-1L, "Unknown call task type: " + callInfo.getCallType());
        }
    }

    /**
     * The id pairs the same category number that getTaskCategory switches on with the call session
     * id. The CallData and PreviewData overloads below both delegate here through their wrapped
     * call info.
     */
    public static TaskId createTaskId(CallInfoWrapper callInfo) {
        return new TaskId(callInfo.getCallType().callCategory(), callInfo.getCallSessionId());
    }

    public static TaskId createTaskId(CallData call) {
        return createTaskId(call.getCallInfo());
    }

    public static TaskId createTaskId(PreviewData preview) {
        return createTaskId(preview.getCallInfo());
    }

    public static String getRemoteNumber(CallInfoWrapper callInfo) {
        return CallUtils.getRemoteNumber(callInfo.isInternalReceiver(), callInfo.getCallType(), callInfo.getAni(), callInfo.getDnis());
    }

    public static String getRemoteNumber(CallData callData) {
        return CallUtils.getRemoteNumber(callData.isInternalReceiver(), callData.getCallType(), callData.getAni(), callData.getDnis());
    }

    /**
     * Every getRemoteNumber overload ends here. The CallType is reduced to its raw value, and
     * CallInfo.getRemoteNumber chooses between ani and dnis.
     */
    public static String getRemoteNumber(boolean isInternalReceiver, CallType callType, String ani, String dnis) {
        return CallInfo.getRemoteNumber(isInternalReceiver, callType.getValue(), ani, dnis);
    }

    public static boolean isDisconnectable(CallData call) {
        return call.getState().isDisconnectable() ||
                // conference and consultation legs also make the call disconnectable
                !call.getConferenceParticipants().isEmpty() ||
                call.getRingedParticipant() != null ||
                call.getConsultantParticipant() != null ||
                call.getIncompleteTransfer() != null;
    }

    /**
     * getAddressType is a Guava Optional; orNull turns an absent type into null, which compares
     * false against VOICEMAIL.
     */
    public static boolean isSentToVoicemail(CallData call) {
        return call.getAddressType().orNull() == CallLegAddressType.VOICEMAIL;
    }

    /**
     * A null number yields null without parsing. Otherwise the parser calls the visitor method
     * that matches the kind of extended number, so a plain number maps to NETWORK, an agent to
     * AGENT, a skill to SKILL and a campaign to CAMPAIGN.
     */
    public static CallLegAddressType extendedNumberToLegAddressType(String number) {
        return number == null ? null :
                AgentModel.parseExtendedNumber(number, new AgentModel.SimpleExtendedNumberVisitor<CallLegAddressType>() {
                    @Override
                    public CallLegAddressType visitNumber(String number) {
                        return CallLegAddressType.NETWORK;
                    }

                    @Override
                    public CallLegAddressType visitAgent(String agentName) {
                        return CallLegAddressType.AGENT;
                    }

                    @Override
                    public CallLegAddressType visitSkill(String skillName) {
                        return CallLegAddressType.SKILL;
                    }

                    @Override
                    public CallLegAddressType visitCampaign(String campaignName) {
                        return CallLegAddressType.CAMPAIGN;
                    }
                });
    }

    /**
     * Only the service's single active call is considered. The method throws not-found both when
     * there is none and when its session id differs from callId, and each exception is tagged with
     * the requested id.
     */
    public static CallData getActiveCallById(ICallVCCService service, String callId) {
        CallData activeCall = service.getActiveCall();
        if (activeCall == null) {
            throw new F9NotFoundException("There is no active call").activeCall(callId);
        }
        if (!activeCall.getCallSessionId().equals(callId)) {
            throw new F9NotFoundException("There is no active call with id " + callId).activeCall(callId);
        }
        return activeCall;
    }

    /**
     * Example: null and 0L both give absent, while 42L gives Optional.of(42).
     */
    public static Optional<Long> convertVCCCampaignId(Long campaignId) {
        // Zero values are treated as absent.
        return campaignId == null || campaignId == 0L ? Optional.<Long>absent() : Optional.of(campaignId);
    }

    /**
     * Inverse of convertVCCCampaignId: absent becomes 0L, so 0 round-trips through absent back to
     * 0.
     */
    public static long convertCampaignIdToVCC(Optional<Long> campaignId) {
        return campaignId.isPresent() ? campaignId.get() : 0L;
    }

    /**
     * Only one leading "voicemail:" is removed, e.g. "voicemail:123" becomes "123". Input without
     * the prefix is returned unchanged, and null stays null.
     */
    public static String removeVoicemailPrefix(String number) {
        return StringUtils.removeStart(number, VOICEMAIL_PREFIX);
    }

    /**
     * Builds the exception but does not throw it; the caller decides. The allowed time is stored
     * as a string, while the never-allowed flag stays a Boolean.
     */
    public static F9RuntimeException convertCallNotInTimeException(CallNotInTimeException e) {
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("allowedToCallAtTimestamp", String.valueOf(e.getWhenToCall()));
        params.put("isNeverAllowedToCall", e.isCallsAllowedNever());

        return  new F9RuntimeException(10005, "Call is not in time", params);
    }
}
