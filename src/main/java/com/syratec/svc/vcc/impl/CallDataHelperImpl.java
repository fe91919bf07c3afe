/*
 * Builds the agent-side CallData views of calls and keeps their timers and call variables in step
 * as the calls change state. Queued task snapshots, platform CallInfo records, preview offers and
 * queue-callback offers are each turned into a data object here. buildCallData copies the CallInfo
 * fields, building conference participants recursively, and then seeds variables, comments and
 * stopwatches before it hands off to updateCallState. updateCallState starts or stops each
 * stopwatch to match the new state, stamps real state changes through setCallState, and ends in
 * updateCallVariables, which pushes the elapsed times, end timestamp and disposition through a
 * SystemCAVAccessor built over the call's variable map.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.cav.SystemCAVAccessor;
import com.syratec.cc.cav.SystemCAVAccessorInterface;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.CampaignAttributes;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentDispositionValue;
import com.syratec.core.app.Clock;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.i18n.Translator;
import com.syratec.inf.SecureValue;
import com.syratec.inf.interfaces.AgentTaskSnapshotValue;
import com.syratec.svc.vcc.agent.data.CallState;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.CallType;
import com.syratec.svc.vcc.call.data.CallWrapupData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.call.data.QueueCallbackData;
import com.syratec.svc.vcc.converter.WorksheetDataConverter;
import com.syratec.svc.vcc.data.StopwatchData;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.interfaces.CallDataHelper;
import com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.util.ContactUtils;
import com.syratec.util.StrUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.ObjectNotFoundException;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CallDataHelperImpl extends ContactDataHelperImpl implements CallDataHelper {

    private static final Logger LOG = LogManager.getLogger(CallDataHelperImpl.class);

    /**
     * Injected by resource name; the package-private setter below can replace it.
     */
    @Resource(name = "queueCallbackVCCServiceClientImpl")
    private IQueueCallbackVCCService queueCallbackVCCService;

    /**
     * Starts as the system clock and can be swapped through setClock. The stopwatch starts and
     * stops, stateSince and startTimestamp in this class are all read from it.
     */
    private Clock clock = Clock.systemClock();

    @Override
    public CallData buildQueuedCallData(AgentTaskSnapshotValue queuedCall) {
        // Starting from createEmptyCallData keeps the Optional fields absent rather than null.
        // Only the snapshot fields below are filled, and the state is stamped QUEUED as of now.
        CallData data = createEmptyCallData();
        data.setCallSessionId(queuedCall.getSessionId());
        setCallState(data, CallState.QUEUED);

        data.setCallType(CallType.of(queuedCall.getType()));
        data.setCampaignId(CallUtils.convertVCCCampaignId(queuedCall.getCampaignId()));
        data.setCreateTime(queuedCall.getCreateTime());
        // queuedCall.getCustomer() must be non-null. A null title becomes an absent Optional.
        data.setCustomer(Optional.fromNullable(queuedCall.getCustomer().getCustomerTitle(getNumberFormat())));
        data.setPriority(Optional.fromNullable(queuedCall.getPriority()));
        data.setPersonal(queuedCall.isPersonal());
        data.setStartTimestamp(clock.read());

        return data;
    }

    @Override
    public CallData buildCallData(CallInfo callInfo, CallState state) {
        // Null arguments fail fast with a NullPointerException that carries these messages.
        Preconditions.checkNotNull(callInfo, "call info");
        Preconditions.checkNotNull(state, "call state");

        CallData call = createEmptyCallData();

        // Each participant is built recursively as CONFERENCE_PARTICIPANT_TALKING and keyed by its
        // session id, so a later participant with the same id replaces an earlier one. A null
        // participant collection leaves the map empty.
        HashMap<String, CallData> conferenceCalls = new HashMap<>();
        Collection<CallInfo> participants = callInfo.getParticipants();
        if (participants != null) {
            participants.forEach(
                    (participantCall) -> {
                        CallData data =
                                conferenceCalls.put(
                                        participantCall.getCallSessionId(),
                                        buildCallData(participantCall, CallState.CONFERENCE_PARTICIPANT_TALKING));
                    });
        }

        call.setConferenceParticipants(conferenceCalls);
        call.setCallSessionId(callInfo.getCallSessionId());
        call.setCDRSessionId(callInfo.getCDRSessionId());
        // Internal calls report an average handle time of zero whatever CallInfo holds.
        call.setAverageHandleTime(CallInfo.isInternal(callInfo) ? 0 : callInfo.getAvgSessionTime());
        call.setPreviewSessionId(callInfo.getPreviewSessionId());
        call.setOfferId(callInfo.getOfferId());
        call.setCallType(CallType.of(callInfo.getCallType()));
        call.setTransfer(callInfo.isTransfer());
        call.setInternalReceiver(callInfo.isInternalReceiver());
        call.setCampaignId(CallUtils.convertVCCCampaignId(callInfo.getCampaignId()));
        call.setUserTransferringId(callInfo.getUserTransferringId());

        call.setIvrTransferModule(callInfo.getTransferredFrom());

        call.setTransferConnectorIds(initTransferConnectorIds(callInfo));
        call.setCanRecycle(CallInfo.canRecycle(callInfo));

        call.setAni(callInfo.getAni());
        call.setDnis(callInfo.getDnis());
        // The original DNIS is captured from the current DNIS at build time.
        call.setOriginalDnis(callInfo.getDnis());
        // The remote number is derived from the partly filled call rather than from callInfo, so
        // it sees only the fields set above this line.
        call.setRemoteNumber(CallUtils.getRemoteNumber(call));

        // Address type is always present, derived from the remote number just set.
        call.setAddressType(Optional.of(CallUtils.extendedNumberToLegAddressType(call.getRemoteNumber())));

        // Absent when CallInfo carries no wrap-up data.
        call.setCallWrapupData(Optional.fromNullable(getCallWrapupData(callInfo)));
        call.setCallbackId(callInfo.getCallbackId());
        call.setSkillId(callInfo.getSkillId());

        call.setPersonal(callInfo.isPersonal());
        call.setAttachedText(callInfo.getCallAttachedText());

        // initStopwatches below reads its seed values from the variable map, so initCallVariables
        // must run before it.
        initContact(call, callInfo);
        initCallVariables(call, callInfo);
        initComments(call, callInfo);

        call.setWorksheet(WorksheetDataConverter.convert(callInfo.getWorksheet()));
        call.setCallInfo(CallUtils.create(callInfo));
        call.setMaxParticipantsCountToLeaveConference(callInfo.getMaxConfParticipantsToLeave());

        // A missing dispositioning mode defaults to INITIATOR_DISPOSITION. Internal call types
        // then get absent regardless of that mode.
        final CampaignAttributes.ConferenceDispositioning conferenceDispositioning =
                callInfo.getConferenceDispositioning() == null
                ? CampaignAttributes.ConferenceDispositioning.INITIATOR_DISPOSITION
                : callInfo.getConferenceDispositioning();

        call.setConferenceDispositioning(call.getCallType().isInternal()
                ? Optional.absent() : Optional.of(conferenceDispositioning));

        call.setCDRSessionId(callInfo.getCDRSessionId());
        call.setStartTimestamp(clock.read());

        // Stopwatches are created before updateCallState because updateStopwatch rejects a null
        // stopwatch. updateCallState then starts the ones that match the initial state and
        // refreshes the variables.
        initStopwatches(call);
        updateCallState(call, state);
        return call;
    }

    @Override
    public PreviewData buildPreviewData(CallInfo callInfo, Collection<AgentCRMFieldInfoLight> fieldInfos) {
        // The campaign id is copied as is, without the CallUtils conversion used in buildCallData.
        // callInfo.getPreview() must be non-null.
        PreviewData preview = new PreviewData();
        preview.setCallInfo(CallUtils.create(callInfo));
        preview.setCampaignId(callInfo.getCampaignId());
        preview.setContact(
                ContactUtils.record2Contact(
                        callInfo.getCRMRecordValue(),
                        fieldInfos,
                        getNumberFormat()
                ));
        preview.setPreviewTimeoutOperation(callInfo.getPreview().getPreviewTimeoutOperation());
        preview.setTimeout(callInfo.getPreview().getTimeout());
        preview.setSkillId(callInfo.getSkillId());
        return preview;
    }

    @Override
    public QueueCallbackData buildQueueCallbackData(
            CallInfo callInfo,
            Collection<AgentCRMFieldInfoLight> fieldInfos) {
        // Same as buildPreviewData, minus the preview timeout fields.
        QueueCallbackData queueCallback = new QueueCallbackData();
        queueCallback.setCallInfo(CallUtils.create(callInfo));
        queueCallback.setCampaignId(callInfo.getCampaignId());
        queueCallback.setContact(
                ContactUtils.record2Contact(
                        callInfo.getCRMRecordValue(),
                        fieldInfos,
                        getNumberFormat()
                ));
        return queueCallback;
    }

    @Override
    public CallData updateCallState(CallData call, CallState newState) {
        Preconditions.checkNotNull(call, "call data");
        Preconditions.checkNotNull(newState, "new call state");

        // The queue stopwatch runs for non-AGENT calls until a state that is accepted or finished.
        // For example, a non-AGENT call moving into an accepted state stops it, while AGENT calls
        // never run it.
        updateStopwatch((call.getCallType() != CallType.AGENT
                && !newState.isAccepted()
                && !newState.isFinished()), call.getQueueStopwatch());
        // Handle time covers both connected and wrap-up states. Talk time runs only in exactly
        // TALKING, not in other connected states.
        updateStopwatch((newState.isConnected() || newState.isWrappingUp()), call.getHandleStopwatch());
        updateStopwatch(newState.isOnHold(), call.getHoldStopwatch());
        updateStopwatch(newState.isParked(), call.getParkStopwatch());
        updateStopwatch((newState == CallState.TALKING), call.getTalkStopwatch());

        // Stopwatches above are re-evaluated even when the state is unchanged, which is harmless
        // because updateStopwatch does nothing when a stopwatch already matches. Only a real
        // change refreshes stateSince.
        if (newState != call.getState()) {
            setCallState(call, newState);

            if (newState == CallState.FINISHED) {
                // Billing and length stopwatches are created running in initStopwatches and are
                // stopped only here, on entering FINISHED.
                Stopwatch.stop(call.getBillingStopwatch(), clock);
                Stopwatch.stop(call.getLengthStopwatch(), clock);
            }

            // This comes after setCallState because the wrap-up check reads the call's stored
            // state.
            updateWrapupStopwatch(call);
        }

        // Returns the same call instance, with variables recomputed from the now-updated
        // stopwatches.
        return updateCallVariables(call);
    }

    @Override
    public void setCallState(CallData call, CallState state) {
        call.setState(state);
        call.setStateSince(clock.read());
    }

    @Override
    public void updateWrapupStopwatch(CallData call) {
        updateStopwatch(CallUtils.isWrapUp(call), call.getWrapupStopwatch());
    }

    @Override
    public CallData updateCallVariables(CallData call) {
        // The variable definitions, dispositions and number format come from objectsCache, not
        // from the call.
        Preconditions.checkNotNull(call, "call data");

        Map<Long, SecureValue> callVariables = call.getVariables();

        Collection<AgentCAVValue> callVariableDefinitions = objectsCache.getCallVariables().values();
        Collection<AgentDispositionValue> domainDispositions = objectsCache.getDispositions().values();
        PhoneUtils.NumberFormat numberFormat = objectsCache.getNumberFormat();

        SystemCAVAccessorInterface sca = new SystemCAVAccessor(callVariables, callVariableDefinitions, numberFormat);
        sca.setComments(call.getComments());

        // Elapsed values are read against the clock, so a running stopwatch contributes the time
        // up to now.
        sca.setBillTime(Stopwatch.elapsed(call.getBillingStopwatch(), clock));
        sca.setCallLength(Stopwatch.elapsed(call.getLengthStopwatch(), clock));
        sca.setCallQueueTime(Stopwatch.elapsed(call.getQueueStopwatch(), clock));
        sca.setCallHoldTime(Stopwatch.elapsed(call.getHoldStopwatch(), clock));
        sca.setCallHandleTime(Stopwatch.elapsed(call.getHandleStopwatch(), clock));
        sca.setCallWrapupTime(Stopwatch.elapsed(call.getWrapupStopwatch(), clock));
        sca.setParkTime(Stopwatch.elapsed(call.getParkStopwatch(), clock));
        // A null or zero end timestamp counts as unset and is not written.
        if (!(call.getEndTimestamp() == null || call.getEndTimestamp() == 0)) {
            sca.setCallEndTimestamp(call.getEndTimestamp());
        }

        // The name is found by a linear scan of the cached dispositions. When no id matches, only
        // the id is set; when several match, the last one wins.
        if (call.getDispositionId() != null) {
            sca.setDispositionId(call.getDispositionId());
            for (AgentDispositionValue disposition : domainDispositions) {
                if (call.getDispositionId().equals(disposition.getId())) {
                    sca.setDispositionName(disposition.getName());
                }
            }
        }
        return call;
    }

    /**
     * Initializes the variables from call info.
     *
     * @param call     target call data.
     * @param callInfo source call info.
     */
    private static void initCallVariables(CallData call, CallInfo callInfo) {
        // A fresh map holds the attached variables, so later variable writes change this map
        // rather than CallInfo's. A null attachment gives an empty map.
        Map<Long, SecureValue> callVariables = new HashMap<>();
        if (callInfo.getCallAttachedVariables() != null) {
            callVariables.putAll(callInfo.getCallAttachedVariables());
        }
        call.setVariables(callVariables);
    }

    private static Collection<Long> initTransferConnectorIds(CallInfo callInfo) {
        // Returns CallInfo's own collection when present, otherwise an empty HashSet, so the call
        // never holds null here.
        Collection<Long> result = callInfo.getTransferConnectorIds();
        if (result == null) {
            result = new HashSet<>();
        }
        return result;
    }

    private void initComments(CallData call, CallInfo callInfo) {
        // For a transfer with non-blank comments, the text is wrapped with the transferring user's
        // name. For a callback with blank comments, the stored callback comments are fetched; if
        // that fails, the error is logged and the comments stay as received.
        String comments = callInfo.getCommentsText();
        if (!StringUtils.isBlank(comments) && callInfo.isTransfer()) {
            String transferringUserName = getTransferringUserName(callInfo.getUserTransferringId());
            comments = Translator.namedValue(transferringUserName, StrUtils.nonNullStr(comments));
        } else if (CallInfo.isCallback(callInfo) && StringUtils.isBlank(comments)) {
            try {
                CallbackValue callbackValue = getAgentSession().getCallback(callInfo.getCallbackId());
                comments = callbackValue.getComments();
            } catch (Exception e) {
                LOG.error("Error getting callback for a callId {}: {}", callInfo.getCallSessionId(), e);
            }
        }
        call.setComments(comments);
        // commentSet is raised only when the final text is non-blank and differs from CallInfo's.
        // For example, a callback whose CallInfo comments are null but whose stored comments are
        // "x" ends with "x" and commentSet true.
        if (!StrUtils.isBlank(comments) && !comments.equals(callInfo.getCommentsText())) {
            call.setCommentSet(true);
        }
    }

    private void initStopwatches(CallData call) {
        // Talk and consult stopwatches always start fresh at zero, while the others resume from
        // elapsed times stored in the call variables.
        call.setTalkStopwatch(new StopwatchData());
        call.setConsultStopwatch(new StopwatchData());

        try {
            SystemCAVAccessorInterface cavAccessor =
                    new SystemCAVAccessor(
                            call.getVariables(),
                            getObjectsCache().getCallVariables().values(),
                            getNumberFormat()
                    );
            call.setBillingStopwatch(createStartedStopwatch(cavAccessor.getBillTime()));
            call.setQueueStopwatch(createStopwatch(cavAccessor.getCallQueueTime()));
            call.setHoldStopwatch(createStopwatch(cavAccessor.getCallHoldTime()));
            call.setParkStopwatch(createStopwatch(cavAccessor.getParkTime()));
            call.setHandleStopwatch(createStopwatch(cavAccessor.getCallHandleTime()));
            call.setLengthStopwatch(createStartedStopwatch(cavAccessor.getCallLength()));
            call.setWrapupStopwatch(createStopwatch(cavAccessor.getCallWrapupTime()));
        } catch (F9RuntimeException e) {
            call.setHoldStopwatch(new StopwatchData());
            call.setParkStopwatch(new StopwatchData());
            call.setHandleStopwatch(new StopwatchData());
            call.setLengthStopwatch(new StopwatchData());
            call.setWrapupStopwatch(new StopwatchData());
            throw e;
        }
    }

    /**
     * A missing value counts as zero, and the stopwatch is created stopped.
     */
    private static StopwatchData createStopwatch(Long elapsedTime) {
        return Stopwatch.create(elapsedTime != null ? elapsedTime : 0);
    }

    /**
     * Created running from the current clock reading with the prior elapsed value carried over. A
     * stored 30 thus continues as 30 plus whatever accrues from now.
     */
    private StopwatchData createStartedStopwatch(Long elapsedTime) {
        long elapsed = elapsedTime != null ? elapsedTime : 0;
        return Stopwatch.createStarted(elapsed, clock.read());
    }

    private void updateStopwatch(boolean shouldRun, StopwatchData stopwatchData) {
        Preconditions.checkNotNull(stopwatchData, "stopwatch data");

        // Leaving a stopwatch untouched when it already matches avoids restarting it or stopping
        // it twice on repeated updates.
        if (stopwatchData.isRunning() == shouldRun) {
            return;
        }

        if (shouldRun) {
            Stopwatch.start(stopwatchData, clock);
        } else {
            Stopwatch.stop(stopwatchData, clock);
        }
    }

    private String getTransferringUserName(long id) {
        try {
            return getAgentSession().getUserById(id).getName();
        } catch (ObjectNotFoundException e) {
            return "[Deleted]";
        } catch (RemoteException e) {
            // Remote failures are wrapped in an F9Exception with code -1.
            throw new F9Exception(-1, e);
        }
    }

    private static CallData createEmptyCallData() {
        // Pre-setting the four Optional fields to absent means their getters return an Optional
        // rather than null, even when a builder does not fill them.
        CallData call = new CallData();
        call.setConferenceDispositioning(Optional.absent());
        call.setAddressType(Optional.absent());
        call.setCustomer(Optional.absent());
        call.setPriority(Optional.absent());
        return call;
    }

    private static CallWrapupData getCallWrapupData(CallInfo callInfo) {
        // Maps the platform wrap-up record onto the call-layer type, returning null when none
        // exists; buildCallData wraps this with Optional.fromNullable.
        CallWrapupData callWrapupData;
        CallInfo.CallWrapupData vccCallWrapupData = callInfo.getCallWrapupData();
        if (vccCallWrapupData != null) {
            callWrapupData = new CallWrapupData();
            callWrapupData.setDispositionId(vccCallWrapupData.getDispositionId());
            callWrapupData.setTimeout(vccCallWrapupData.getTimeout());
            callWrapupData.setReasonCodeId((vccCallWrapupData.reasonCodeId()));
            callWrapupData.setSetAgentNotReady(vccCallWrapupData.isSetAgentNotReady());
        } else {
            callWrapupData = null;
        }
        return callWrapupData;
    }

    IQueueCallbackVCCService getQueueCallbackVCCService() {
        return queueCallbackVCCService;
    }

    void setQueueCallbackVCCService(IQueueCallbackVCCService queueCallbackVCCService) {
        this.queueCallbackVCCService = queueCallbackVCCService;
    }

    Clock getClock() {
        return clock;
    }

    void setClock(Clock clock) {
        this.clock = clock;
    }
}
