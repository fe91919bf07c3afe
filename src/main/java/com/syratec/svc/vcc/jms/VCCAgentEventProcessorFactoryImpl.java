/*
 * Builds per-domain agent event processors that receive agent broadcast callbacks and pass each
 * one to the injected service client, listener or subscription that handles that kind of event.
 * createAgentEventProcessor wraps a new inner processor, bound to one domain id, in a logging
 * proxy that exposes it only as IVCCAgentEventProcessor. The inner class is non-static, so every
 * processor shares the factory's injected collaborators while keeping its own domain id. That id
 * is used for org-level listener calls, settings invalidation and the skill stats push key. Most
 * handlers are a single delegation, some are empty, and incoming tasks and active call info choose
 * their target by kind.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.cc.interfaces.ActiveCallInfo;
import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.CallLoggingSettings;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.DesktopToolkitSettings;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.L360Settings;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.RtpQualityInfo;
import com.syratec.cc.interfaces.SalesforceCase;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.objects.ObjectType;
import com.syratec.cc.utils.DomainConfig;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.subscription.IPushSubscription;
import com.syratec.inf.interfaces.AgentTaskSnapshotValue;
import com.syratec.inf.interfaces.BriefSkillGroupSnapshotValue;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.CRMSessionValue;
import com.syratec.inf.interfaces.CallbacksChangedEventValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.messenger.agent.AgentBroadcastMessengerAdapter;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.call.data.TaskCategory;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.interfaces.CallDataHelper;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IAudioFileVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.ICallbackVCCService;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IOrgListener;
import com.syratec.svc.vcc.interfaces.IParkedCallVCCService;
import com.syratec.svc.vcc.interfaces.IPersonalVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService;
import com.syratec.svc.vcc.interfaces.IQueuedCallVCCService;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.IVCCAgentEventProcessor;
import com.syratec.svc.vcc.interfaces.IVCCAgentEventProcessorFactory;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.util.CommonUtils;
import com.syratec.util.LoggedProxyFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.log4j.Level;

public class VCCAgentEventProcessorFactoryImpl implements IVCCAgentEventProcessorFactory {
    private static final ILogger LOG = Log4jLogger.build(VCCAgentEventProcessorFactoryImpl.class);

    /**
     * Named resources are looked up by bean name; connectionManager and domainSettingsProvider
     * carry no name, so the container resolves them from the field.
     */
    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentService;

    @Resource(name = "previewVCCServiceClientImpl")
    private IPreviewVCCService previewVCCService;

    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callVCCService;

    @Resource(name = "skillVoicemailVCCServiceClientImpl")
    private ISkillVoicemailVCCService skillVoicemailService;

    @Resource(name = "personalVoicemailVCCServiceClientImpl")
    private IPersonalVoicemailVCCService personalVoicemailVCCService;

    @Resource(name = "contactVCCServiceClientImpl")
    private IContactVCCService contactService;

    @Resource(name = "queueCallbackVCCServiceClientImpl")
    private IQueueCallbackVCCService queueCallbackService;

    @Resource(name = "queuedCallVCCServiceClientImpl")
    private IQueuedCallVCCService queuedCallVCCService;

    @Resource(name = "parkedCallVCCServiceClientImpl")
    private IParkedCallVCCService parkedCallService;

    @Resource(name = "audioFileVCCServiceClientImpl")
    private IAudioFileVCCService audioFileService;

    @Resource(name = "callbackVCCServiceClientImpl")
    private ICallbackVCCService callbackService;

    @Resource(name = "callDataHelperImpl")
    private CallDataHelper callDataHelper;

    @Resource(name = "orgListener")
    private IOrgListener orgListener;

    @Resource(name = "agentListener")
    private IAgentListener agentListener;

    /**
     * Skill statistics are pushed through this subscription under the string form of a processor's
     * domain id, so subscribers get only their own domain's snapshots.
     */
    @Resource(name = "skillStatsSnapshotSubscription")
    private IPushSubscription<Collection<BriefSkillGroupSnapshotValue>> skillStatsSnapshotSubscription;

    @Resource
    private IConnectionManager connectionManager;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource
    private DomainSettingsProvider domainSettingsProvider;

    @Override
    public IVCCAgentEventProcessor createAgentEventProcessor(long domainId) {
        // Each call builds a new processor with no caching, so two calls for the same domain
        // return separate objects. Callers get the proxy, not the inner instance, so every
        // interface call passes through LoggedProxyFactory at the given levels.
        return LoggedProxyFactory.createLoggedProxy(new VCCAgentEventProcessorImpl(domainId), IVCCAgentEventProcessor.class, Level.INFO, Level.TRACE, Level.TRACE);
    }

    private class VCCAgentEventProcessorImpl extends AgentBroadcastMessengerAdapter implements IVCCAgentEventProcessor {
        /**
         * Set once at construction and never changed, so every org-level event this processor
         * forwards is tagged with the same domain, whatever ids the event itself carries.
         */
        private final long domainId;

        private VCCAgentEventProcessorImpl(long domainId) {
            this.domainId = domainId;
        }

        /**
         * Connection creation and active skill changes are accepted but cause no action here.
         */
        @Override
        public void onConnectionCreated() {
        }

        @Override
        public void readyStateChanged(StateUpdate stateUpdate) {
            // The state update is handed over unchanged; the agent service decides what the new
            // ready state means.
            agentService.onReadyStateChanged(stateUpdate);
        }

        @Override
        public void activeSkillsChanged() {
        }

        @Override
        public void incomingTask(CallInfo callInfo) {
            // A task is dropped only when the agent is on chat and auto-answer is not forced, so a
            // forced task always goes through.
            if (isOnChat() && !callInfo.isAutoAnswerForced()) {
                LOG.info("Not accepting a voice interaction when on chat");
                return;
            }

            // The category decides which single service owns the task. For a CALL, the station is
            // first marked CONNECTED and only then is the call service told about the incoming
            // call.
            TaskCategory taskCategory = CallUtils.getTaskCategory(callInfo);
            switch (taskCategory) {
                case PREVIEW:
                    previewVCCService.onIncomingPreview(callInfo);
                    break;
                case CALL:
                    agentService.onStationStateChange(StationState.CONNECTED);
                    callVCCService.onIncomingCall(callInfo);
                    break;
                case VOICEMAIL:
                    skillVoicemailService.onIncomingVoicemail(callInfo);
                    break;
                case QUEUE_CALLBACK:
                    queueCallbackService.onIncomingQueueCallback(callInfo);
                    break;
                // Any other category is logged at warn level and dropped, so no service sees it.
                default:
                    LOG.warn("unexpected incoming task: taskCategory = {}", taskCategory);
                    break;
            }
        }

        /**
         * Returns false for every call, so with it the guard in incomingTask lets each task
         * through.
         */
        private boolean isOnChat() {
            return false;
        }

        @Override
        public void withdrawCall(String callSessionId, long offerId) {
            // The offer id goes with the session id so the call service can match the withdrawal
            // to the offer it made.
            callVCCService.onWithdrawCall(callSessionId, offerId);
        }

        @Override
        public void dialingTask(CallInfo callInfo) {
            callVCCService.onDialingTask(callInfo);
        }

        @Override
        public void dialingTaskCanceled(CallInfo callInfo) {
            callVCCService.onDialingTaskCanceled(callInfo);
        }

        @Override
        public void noAnswerOnTransferredCall() {
            agentListener.onNoAnswerOnTransferredCall();
        }

        @Override
        public void callEnteredQueue(AgentTaskSnapshotValue queuedCall) {
            // Queue entry and exit are both routed to the queued call service: entry carries the
            // full snapshot, while exit carries only the call id.
            queuedCallVCCService.onCallEnteredQueue(queuedCall);
        }

        @Override
        public void callLeftQueue(String callId) {
            queuedCallVCCService.onCallLeftQueue(callId);
        }

        @Override
        public void skillsAdd(Collection<Long> skillIds) {
            agentService.onSkillsAdded(skillIds);
        }

        @Override
        public void skillsDelete(Collection<Long> skillIds) {
            agentService.onSkillsDeleted(skillIds);
        }

        @Override
        public void callbackAdded(CallbackValue callback) {
            // Callback add and remove events go to the callback service, whereas withdrawCallback
            // below goes to the queue callback service.
            callbackService.onCallbackAdded(callback);
        }

        @Override
        public void callbackRemoved(CallbackValue callback) {
            callbackService.onCallbackRemoved(callback);
        }

        @Override
        public void previewActiveInfo(CallInfo callInfo) {
            previewVCCService.onPreviewActiveInfo(callInfo);
        }

        @Override
        public void withdrawPreview(String callSessionId, long offerId, int reason) {
            // The numeric withdrawal reason is passed on as is; this class does not interpret it.
            previewVCCService.onPreviewWithdraw(callSessionId, offerId, reason);
        }

        @Override
        public void withdrawCallback(String callSessionId, long offerId) {
            queueCallbackService.onWithdraw(callSessionId, offerId);
        }

        @Override
        public void agentDisconnected() {
            // On disconnect the station state is set to DISCONNECTED first, and then the call
            // service is told that the station went away.
            agentService.onStationStateChange(StationState.DISCONNECTED);
            callVCCService.onStationDisconnected();
        }

        public void miscConfigChanged(final AgentMiscConfig miscConfig) {
            // Unlike the other handlers, the update is not passed on directly: it is wrapped in a
            // callback and given to CommonUtils.handleBroadcast with this domain, the AGENT role,
            // the connection manager and the security service. The lambda reaches the outer
            // factory's agentService explicitly.
            CommonUtils.handleBroadcast(domainId, UserRole.AGENT, connectionManager, securityService, () -> {
                VCCAgentEventProcessorFactoryImpl.this.agentService.onMiscConfigChanged(miscConfig);
            });
        }

        public void userUpdated(long agentId, UserInfo userInfo) {
            // The listener gets the agent id and the user info, while the agent service gets only
            // the user info.
            agentListener.onUserUpdated(agentId, userInfo);
            agentService.onUserUpdated(userInfo);
        }

        public void crmSessionAdded(long agentId, CRMSessionValue crmSession) {
            // not processing
        }

        public void crmRecordChanged(long agentId, CRMRecordValue crmRecord) {
            // A changed CRM record is treated as a contact update, while added CRM sessions are
            // ignored.
            contactService.onContactUpdated(crmRecord);
        }

        public void makeCallResult(long agentID, String callID, String number, AppType appType, DialResult dialResult) {
            // The agent id is not passed on; the call service receives only the call-level values.
            callVCCService.onMakeCallResult(callID, number, appType, dialResult);
        }

        public void callInfoUpdate(long agentID, CallInfo callInfo) {
            callVCCService.onCallInfoUpdate(callInfo);
        }

        public void parkedCallDisconnected(long agentID, String legID) {
            parkedCallService.onParkedCallDisconnected(legID);
        }

        public void callDisconnected(long agentID, String callId, boolean isSystemDispositioned) {
            callVCCService.onCallDisconnected(callId, isSystemDispositioned);
        }

        public void consultCallDisconnected(long agentID) {
            callVCCService.onConsultCallDisconnected();
        }

        public void callReparked(long agentID, CallLegAddress address, CallInfo callInfo, DialResult result) {
            // The new leg address, call info and dial result all go to the parked call service,
            // which handles the reparking outcome.
            parkedCallService.onCallReparked(address, callInfo, result);
        }

        public void consultCallConnected(long agentID, String legID, CallLegAddress address) {
            callVCCService.onConsultCallConnected(legID, address);
        }

        public void conferenceCallConnected(long agentID, String legID, CallLegAddress address) {
            callVCCService.onConferenceCallConnected(legID, address);
        }

        public void playDone(long agentID, long promptID) {
            audioFileService.onPlayDone(promptID);
        }

        public void newVoicemail(long agentId, VoicemailValue voicemail) {
            personalVoicemailVCCService.onNewVoicemail(voicemail);
        }

        public void voicemailRevoked(long agentId, long voicemailId, boolean isNew) {
            personalVoicemailVCCService.onVoicemailRevoked(voicemailId, isNew);
        }

        public void parkCallsList(long agentID, ArrayList<CallInfo> parkedCalls) {
            // Each parked call is reported separately, in list order. An empty list does nothing,
            // and a null list would throw a NullPointerException.
            parkedCalls.forEach(callInfo -> {
                parkedCallService.onCallParked(callInfo);
            });
        }

        public void activeCallInfo(long agentID, ActiveCallInfo activeInfo, boolean isDisconnected) {
            // Queue callbacks go to the queue callback service with only the call info, and their
            // recording info and disconnected flag are dropped. For example, an active regular
            // call with isDisconnected true reaches the call service with its recording info and
            // the flag.
            if (activeInfo.getCallInfo().isQueueCallback()) {
                queueCallbackService.onActiveQueueCallback(activeInfo.getCallInfo());
            } else {
                callVCCService.onCallActiveInfo(activeInfo.getCallInfo(), activeInfo.getRecordingInfo(), isDisconnected);
            }
        }

        public void qualityInfo(long agentID, RtpQualityInfo qualityInfo) {
            // RTP quality reports go to the agent listener rather than a service client.
            agentListener.onQualityInfo(qualityInfo);
        }

        public void recordingInfo(long agentID, String callSessionId, RecordingInfo recInfo) {
            callVCCService.onRecordingInfo(callSessionId, recInfo);
        }

        /**
         * The Long domainId parameter shadows the processor's field within this method; object
         * removals, object updates and locale changes are all ignored.
         */
        public void objectRemoved(Long domainId, ObjectType objectType, Set<Long> objectIds) {
            // Do nothing
        }

        public void objectUpdated(Long orgId, ObjectType objectType, Collection<?> values) {
            // Do nothing
        }

        public void defaultDomainLangChanged(Long localeId) {
            // do nothing
        }

        @Override
        public void withdrawVoicemail(String callSessionId, long offerId) {
            // Withdrawals and active info for skill voicemail go to the skill voicemail service,
            // separate from the personal voicemail handled above.
            skillVoicemailService.onVoicemailWithdraw(callSessionId, offerId);
        }

        @Override
        public void activeVoicemail(CallInfo callInfo) {
            skillVoicemailService.onActiveVoicemail(callInfo);
        }

        public void agentDesktopToolkitSettingsChanged(DesktopToolkitSettings settings) {
            // The cached settings for this processor's domain are invalidated before the org
            // listener is notified of the new toolkit settings.
            domainSettingsProvider.invalidateDomainSettings(domainId);
            orgListener.onAgentDesktopToolkitSettingsChanged(domainId, settings);
        }

        public void callLoggingSettingsChanged(CallLoggingSettings settings) {
            orgListener.onCallLoggingSettingsChanged(domainId, settings);
        }

        public void callbacksChanged(CallbacksChangedEventValue value) {
            // The event value is not used; the listener is only told which domain's callbacks
            // changed.
            orgListener.onCallbacksChanged(domainId);
        }

        public void manualCallSettingsChanged(long defaultCampaignId, DomainConfig.AssociatingManualCallMode associatingManualCallMode, boolean agentCanSelectNone) {
            // All three manual call settings are passed on together, along with this processor's
            // domain id.
            orgListener.onManualCallSettingsChanged(domainId, defaultCampaignId, associatingManualCallMode, agentCanSelectNone);
        }

        public void skillStatsSnapshot(Collection<BriefSkillGroupSnapshotValue> statsSnapshots) {
            // The domain id becomes the push key as a string; for example, domain 42 pushes under
            // "42".
            skillStatsSnapshotSubscription.push(String.valueOf(domainId), statsSnapshots);
        }

        public void softphoneDefaultFlagsChanged(long flags) {
            // Like the other org-level handlers, only the processor's own domain id and the new
            // flag value are sent.
            orgListener.onSoftphoneDefaultFlagsChanged(domainId, flags);
        }

        public void salesforceCaseChanged(SalesforceCase salesforceCase) {
            // not implemented
        }

        public void l360SettingsChanged(L360Settings l360Settings) {
            // not implemented
        }

        @Override
        public void onMissedCall(CallInfo callInfo) {
            // Missed calls are reported to the call service with the full call info.
            callVCCService.onMissedCall(callInfo);
        }

        public void gracefulAgentStateTransitionSettingsChanged(boolean isEnabled) {
            // The processor's domain id is passed together with the new enabled flag.
            orgListener.onGracefulAgentStateTransitionSettingsChanged(domainId, isEnabled);
        }
    }
}
