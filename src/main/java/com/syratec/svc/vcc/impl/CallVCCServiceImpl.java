package com.syratec.svc.vcc.impl;

import com.syratec.cc.datatype.common.validator.ValidatorFactory;
import com.syratec.cc.datatype.common.validator.exceptions.ValidateException;
import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.AgentPermissionException;
import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallAttachedData;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.CallLegAddressType;
import com.syratec.cc.interfaces.CallNotInTimeException;
import com.syratec.cc.interfaces.CampaignAttributes;
import com.syratec.cc.interfaces.ConferenceException;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.DispositionAttributes;
import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.MakeCallException;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.MaxSimultaneousRecordingsReachedException;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.RelatedField;
import com.syratec.cc.interfaces.RelatedFieldType;
import com.syratec.cc.interfaces.SecurePaymentException;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.ui.agent.model.AddressType;
import com.syratec.cc.ui.agent.model.AddressTypeConvertorVisitor;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.async.AsyncCommand;
import com.syratec.core.async.AsyncExecutor;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.cti.verint.SessionRecordingException;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.inf.SecureValue;
import com.syratec.inf.acct.interfaces.InvalidNumberException;
import com.syratec.inf.acct.interfaces.PSTNBillRateNotFoundException;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.inf.interfaces.CallExpiredException;
import com.syratec.inf.interfaces.CallNotFoundException;
import com.syratec.inf.interfaces.CallerDisconnectedException;
import com.syratec.inf.interfaces.ConsultCallNotFound;
import com.syratec.inf.interfaces.DNCNumberException;
import com.syratec.inf.interfaces.MultipleCRMLookupException;
import com.syratec.inf.interfaces.TransferedCallNotFound;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.agent.info.DialError;
import com.syratec.svc.base.rabbitmq.RabbitMQListener;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.org.info.ContactSessionType;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.vcc.agent.data.AgentOptions;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.agent.data.CallSessionReceipt;
import com.syratec.svc.vcc.agent.data.CallState;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.PresenceDataWrapper;
import com.syratec.svc.vcc.agent.data.PreviewState;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.chains.TaskAcceptedChainHandler;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.CallType;
import com.syratec.svc.vcc.call.data.CallWrapupData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.IncompleteTransferData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.call.data.ReturnMissedCallOptionsData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.chains.ChainManager;
import com.syratec.svc.vcc.chains.HandlerResult;
import com.syratec.svc.vcc.converter.CRMCursorConverter;
import com.syratec.svc.vcc.converter.DialErrorConverter;
import com.syratec.svc.vcc.converter.ExternalDestinationConverter;
import com.syratec.svc.vcc.converter.WorksheetDataConverter;
import com.syratec.svc.vcc.domain.DomainManager;
import com.syratec.svc.vcc.exceptions.F9ContactValidationException;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9WorksheetValidationException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.impl.data.ResourceMapAccessor;
import com.syratec.svc.vcc.interfaces.CallDataHelper;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.ICallbackVCCService;
import com.syratec.svc.vcc.interfaces.IConnectorVCCNotificatorService;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IEchoCallVCCService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.IParkedCallVCCService;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService;
import com.syratec.svc.vcc.interfaces.IQueuedCallVCCService;
import com.syratec.svc.vcc.interfaces.IScheduledTaskVCCService;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.TaskCompletionCondition;
import com.syratec.svc.vcc.org.data.CampaignDispositionData;
import com.syratec.svc.vcc.org.data.DispositionData;
import com.syratec.svc.vcc.org.data.DispositionUtils;
import com.syratec.svc.vcc.util.AgentUtils;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.util.SpringBeanCaller;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.util.FlagsUtil;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of {@link ICallVCCService}.
 *
 */
public class CallVCCServiceImpl extends BaseVCCService implements ICallVCCService, ICallService, DomainManager.IDomainRegistrationListener {
	private static final ILogger LOG = Log4jLogger.build(CallVCCServiceImpl.class);

	/**
	 * Name of the map data store handed to createMapResourceAccessor for the call state;
	 * package-private so tests in the same package can reach it.
	 */
	static final String DS_CALLS = "calls";

	/**
	 * Upper bound checked by the private leaveConference: 366 days in milliseconds, 366 ×
	 * 86,400,000 = 31,622,400,000. Any larger dispositionTimeout is rejected before the
	 * disposition is looked up.
	 */
	static final long MAX_DISPOSITION_TIMEOUT = TimeUnit.DAYS.toMillis(366);
	/**
	 * Selects conference participants whose leg address type is AGENT. The
	 * conference-dispositioning modes use it to find an agent who can take over the call. It calls
	 * get() on the Optional, so it expects every participant to carry an address type.
	 */
	private static Predicate<? super CallData> AGENT_PARTICIPANT_FILTER =
			callData -> callData.getAddressType().get() == CallLegAddressType.AGENT;

	// state management
	private final ResourceMapAccessor<CallData, CallNotifyReason> callDataStore =
			createMapResourceAccessor(DS_CALLS, new CallDataListener());

	/**
	 * Collaborating services, injected by bean name. Most calls into them forward a call event
	 * (incoming, accepted, parked, transferred) so that preview, queue, voicemail, parked-call and
	 * history state stay in step with this service.
	 */
	@Resource(name = "agentVCCServiceClientImpl")
	private IAgentVCCService agentVCCService;
	@Resource(name = "orgVCCServiceClientImpl")
	private IOrgVCCService orgVCCService;
	@Resource(name = "contactVCCServiceClientImpl")
	private IContactVCCService contactService;
	@Resource(name = "queueCallbackVCCServiceClientImpl")
	private IQueueCallbackVCCService queueCallbackService;
	@Resource(name = "queuedCallVCCServiceClientImpl")
	private IQueuedCallVCCService queuedCallService;
	@Resource(name = "skillVoicemailVCCServiceClientImpl")
	private ISkillVoicemailVCCService skillVoicemailService;
	@Resource(name = "parkedCallVCCServiceClientImpl")
	private IParkedCallVCCService parkedCallService;
	@Resource(name = "previewVCCServiceClientImpl")
	private IPreviewVCCService previewService;
	@Resource(name = "callDataHelperImpl")
	private CallDataHelper callDataHelper;
	@Resource(name = "sessionHistoryVCCServiceClientImpl")
	private ISessionHistoryVCCService sessionHistoryService;
	@Resource(name = "echoCallVCCServiceClientImpl")
	private IEchoCallVCCService echoCallVCCService;
	@Resource(name = "scheduledTaskVCCServiceClientImpl")
	private IScheduledTaskVCCService scheduledTaskService;
	@Resource(name = "callbackVCCServiceClientImpl")
	private ICallbackVCCService callbackVCCService;

	/**
	 * Receives accepted, disconnected, dispositioned, contact-selected and warm-transfer-initiated
	 * notifications, always after the local state for that step has been updated.
	 */
	@Resource(name = "connectorVCCNotificatorServiceImpl")
	private IConnectorVCCNotificatorService connectorNotificatorService;

	/**
	 * Used only by voiceStatusChanged, so that the agent service's voice-status handler runs
	 * outside the store listener that triggers it.
	 */
	@Resource(name = "asyncExecutor")
	private AsyncExecutor asyncExecutor;

	/**
	 * Set in init; the code allows it to stay null, in which case no domain registration callbacks
	 * are registered.
	 */
	private DomainManager domainManager;
	/**
	 * Queue listener whose bindings follow local domain registration: onLocalDomainRegister binds
	 * and onLocalDomainRemove unbinds the routing key built from the domain id.
	 */
	private RabbitMQListener callVCCServiceRabbitMQListener;
	
	@Override
	@PostConstruct
	public void init() {
		// super.init runs first, before the beans are created from applicationContext. Registering
		// as listener is what makes onLocalDomainRegister and onLocalDomainRemove fire.
		LOG.info("init()");
		super.init();

		callVCCServiceRabbitMQListener =
				(RabbitMQListener) SpringBeansHelper.safeCreateBean(applicationContext, "callVCCServiceRabbitMQListener", LOG);
		
		domainManager = (DomainManager) SpringBeansHelper.safeCreateBean(applicationContext, "domainManager", LOG);

		// Bean creation goes through safeCreateBean and may leave domainManager null; registration
		// is then skipped and no domain queues are ever bound.
		if(domainManager != null) {
			domainManager.addDomainRegistrationListener(this);
			LOG.debug("added as listener to domainManager");
		}

	}

	@Override
	@Synchronize
	public void onIncomingCall(CallInfo callInfo) {
		// Runs when a call is offered to the agent. A leftover call with a different id is dropped
		// first. A stored entry with the same id is acceptable only if onDialingTask created it in
		// RINGING_ON_OUR_SIDE. The call is then rebuilt as OFFERED and either answered at once or
		// left ringing.
		LOG.info("onIncomingCall(callInfo='<>')", callInfo);
		CallData currentActiveCall = getActiveCall();
		// Mis-sync guard: an on-call entry for another session means that call's end was never
		// seen, so cleanUpExpiredCall removes it (reason EXPIRED) before the new call is added. A
		// second on-call entry would make getActiveCall throw.
		if (currentActiveCall != null &&
				!currentActiveCall.getCallSessionId().equals(callInfo.getCallSessionId())) {
			cleanUpExpiredCall("Attempting to take an incoming call while already involved into another call");
		}

		final String callId = callInfo.getCallSessionId();
		CallData call = callDataStore.get(callId);
		// A CREATED reason means a brand-new entry. An existing entry in RINGING_ON_OUR_SIDE (from
		// onDialingTask) becomes an UPDATED notification, so the client is not told twice about
		// the same incoming call. Example: dialing task, then offer for the same id gives one
		// CREATED and then one UPDATED.
		CallNotifyReason notifyReason = CallNotifyReason.CREATED;
		if (call != null) {
			if (call.getState() != CallState.RINGING_ON_OUR_SIDE) {
				LOG.warn("Attempting to take an incoming call while having this call not in RINGING_ON_OUR_SIDE state");
				return;
			}
			notifyReason = CallNotifyReason.UPDATED;
		}

		// The call leaves the queued-call list before it becomes a stored call, so it is not shown
		// both as queued and as the agent's call.
		queuedCallService.onCallLeftQueue(callId);

		// The stored data is replaced wholesale from callInfo rather than merged, so fields set on
		// the earlier RINGING_ON_OUR_SIDE entry do not carry over.
		call = callDataHelper.buildCallData(callInfo, CallState.OFFERED);
		call.setAutoAnswer(shouldAutoAnswer(callInfo));

		// Only a new call triggers the agent listener's incoming-call hook. The store notification
		// just below goes out in both cases.
		if (notifyReason == CallNotifyReason.CREATED) {
		    getAgentListener().onIncomingCall(call);
        }
        callDataStore.add(call.getCallSessionId(), call, notifyReason);

		previewService.onIncomingCall(call);
		queueCallbackService.onIncomingCall(call);

		// Preview and skill voicemail work is postponed while this call holds the agent;
		// resumeInteractions undoes this when the call ends or is parked.
		postponeInteractions(call);

		// Auto-answer runs the full accept path right away; otherwise the handset plays the
		// ringback tone until answerCall or rejectCall stops it.
		if (call.isAutoAnswer()) {
			answer(call);
		} else {
			agentVCCService.playRingbackTone2Handset();
		}
	}

	@Override
	public void onMissedCall(CallInfo callInfo) {
		// Records a call that never reached this service's store: it is built directly in FINISHED
		// and written to session history as MISSED. Nothing is added to or removed from
		// callDataStore, so no call notifications go out.
		LOG.info("onMissedCall(callInfo='<>')", callInfo);
		CallData callData = callDataHelper.buildCallData(callInfo, CallState.FINISHED);
		// Same fixed disposition id that callAbandoned and onDialingTaskCanceled set.
		callData.setDispositionId(-5L);
		sessionHistoryService.addCall(callData, CallSessionReceipt.MISSED);
	}

	private void postponeInteractions(CallData call) {
		// Preview is postponed unless the call belongs to the preview on screen. A call with no
		// preview session id postpones it; a call whose preview session id differs from the
		// current preview's postpones it. When there is no preview and the call has a preview
		// session id, nothing is postponed. Skill voicemail is postponed unconditionally.
		LOG.debug("postponeInteractions(call='[]')", call);
		PreviewData preview = previewService.getPreview();
		if (call.getPreviewSessionId() == null ||
				preview != null && !call.getPreviewSessionId().equals(preview.getCallInfo().getCallSessionId())) {
			previewService.postpone();
		}

		skillVoicemailService.postpone();
	}

	@Override
	@Synchronize
	public void onDialingTask(CallInfo callInfo) {
		// Dialing task: the call is being placed toward the agent's side. Unlike onIncomingCall,
		// any active call is dropped whatever its id, and the new entry starts in
		// RINGING_ON_OUR_SIDE. That is the state onIncomingCall and onDialingTaskCanceled look
		// for.
		LOG.info("onDialingTask(callInfo='<>')", callInfo);
		cleanUpExpiredCall("Attempting to take a dialing call while already involved into another call");

		final String callId = callInfo.getCallSessionId();
		queuedCallService.onCallLeftQueue(callId);

		CallData call = callDataHelper.buildCallData(callInfo, CallState.RINGING_ON_OUR_SIDE);

		getAgentListener().onIncomingCall(call);

		callDataStore.add(call.getCallSessionId(), call, CallNotifyReason.CREATED);

		postponeInteractions(call);
	}

	@Override
	@Synchronize
	public void onDialingTaskCanceled(CallInfo callInfo) {
		// Reverses onDialingTask. It is accepted only while the entry is still in
		// RINGING_ON_OUR_SIDE; a missing entry or any other state is logged and ignored, which
		// keeps late or duplicate cancels harmless.
		LOG.info("onDialingTaskCanceled(callInfo='<>')", callInfo);
		final String callId = callInfo.getCallSessionId();
		CallData call = callDataStore.get(callInfo.getCallSessionId());
		if (call == null) {
			LOG.warn("onDialingTaskCanceled: no call with id {}", callId);
			return;
		}

		if (call.getState() != CallState.RINGING_ON_OUR_SIDE) {
			LOG.warn("onDialingTaskCanceled: call {} is in unexpected state: {}", callId, call.getState());
			return;
		}

		call.setDispositionId(-5L);
		// Removal fires onResourceDeleted with RINGING_CANCELED. That marks the call FINISHED,
		// notifies deletion and resumes postponed interactions.
		callDataStore.remove(callId, call, CallNotifyReason.RINGING_CANCELED);

		// Personal calls get no history entry on cancel; other calls are logged as RECEIVED with
		// the fixed disposition id set above.
		if (!callInfo.isPersonal()) {
			sessionHistoryService.addCall(call, CallSessionReceipt.RECEIVED);
		}
	}

	@Override
	@Synchronize
	public void onCallActiveInfo(CallInfo callInfo, RecordingInfo recInfo, boolean isDisconnected) {
		// Restores an existing call from the server, for example after reconnecting (reason
		// RESTORING). The call is built as ON_HOLD. A disconnected call goes straight to wrap-up,
		// while a live one is stored and gets its recording flags. Both cases then postpone other
		// interactions and replay the accepted side effects.
		LOG.info("onCallActiveInfo(callInfo='<>', recInfo='<>', isDisconnected='<>')", callInfo, recInfo, isDisconnected);
		CallData call = callDataHelper.buildCallData(callInfo, CallState.ON_HOLD);
		if (isDisconnected) {
			// callDisconnected with a non-DISPOSITIONED reason moves the call to WRAP_UP, or ends
			// it outright if it is an internal call with nothing connected.
			callDisconnected(call, CallNotifyReason.RESTORING);
		} else {
			callConnected(call, CallNotifyReason.RESTORING);
			processRecordingInfo(recInfo, call);
		}

		postponeInteractions(call);
		previewService.onCallActiveInfo(call);
		callAccepted(call);
	}

	private boolean shouldAutoAnswer(CallInfo callInfo) {
		// Returns true unless the agent may configure auto-answer and the server did not force it;
		// in that case the agent option matching the numeric call type decides. Example: forced →
		// true; not forced, permission granted, type 6 → the internal-calls option. Types not
		// listed keep true.
		LOG.trace("shouldAutoAnswer(callInfo='[]')", callInfo);
		boolean autoAnswer = true;

		if (!callInfo.isAutoAnswerForced() &&
				agentVCCService.getAgentPermissions().canConfigureAutoAnswer()) {
			switch (callInfo.getCallType()) {
				case 1:
				case 4:
				case 7:
					autoAnswer = AgentUtils.isOptionEnabled(AgentOptions.AUTO_ANSWER_OUTBOUND_CALLS,
							agentVCCService.getOptions());
					break;
				case 2:
					autoAnswer = AgentUtils.isOptionEnabled(AgentOptions.AUTO_ANSWER_INBOUND_AUTODIAL_CALLS,
							agentVCCService.getOptions());
					break;
				case 5:
					autoAnswer = AgentUtils.isOptionEnabled(AgentOptions.AUTO_ANSWER_INBOUND_AUTODIAL_CALLS,
							agentVCCService.getOptions());
					break;
				case 6:
					autoAnswer = AgentUtils.isOptionEnabled(AgentOptions.AUTO_ANSWER_INTERNAL_CALLS,
							agentVCCService.getOptions());
					break;
				default:
					break;
			}
		}
		
		return LOG.traceExit("shouldAutoAnswer returns '<>'", autoAnswer);
	}

	private CallData answer(CallData call) {
		// Accept path shared by auto-answer and answerCall. A TaskAcceptedChainHandler chain first
		// confirms the accept; a failed chain abandons the call. Otherwise the call moves to its
		// connected-side state, gets an accept timestamp and is stored as UPDATED. Returns the
		// stored call or the abandoned one.
		LOG.debug("answer(call='[]')", call);
		// stop ringback tone when the agent answer the call
		agentVCCService.stopPlayRingbackTone2Handset();

		ChainManager<CallData> chainManager = new ChainManager<>("incoming call");
		chainManager.addItem(new TaskAcceptedChainHandler<>(getAgentSession(),
				agentVCCService.getOptions(),
				call.getCallInfo()));

		// CHAIN_DATA_NOT_HANDLED means the task could not be accepted. The call is finished as
		// MISSED with FAILED_TO_ACCEPT and removed from the store, and the removed data is
		// returned.
		if (HandlerResult.CHAIN_DATA_NOT_HANDLED == chainManager.processRequest(call, LOG)) {
			// it is already abandoned
			return LOG.debugExit("answer returns '<>'", callAbandoned(call, CallNotifyReason.FAILED_TO_ACCEPT));
		}

		// A dialing call waits in RINGING_ON_OTHER_SIDE for onMakeCallResult to connect or fail
		// it. An inbound pause holds the call and schedules an automatic unhold after that many
		// seconds. Anything else goes straight to TALKING.
		if (call.getCallInfo().isDialing()) {
            callDataHelper.updateCallState(call, CallState.RINGING_ON_OTHER_SIDE);
        } else if (call.getCallInfo().getInboundPause() > 0) {
			callDataHelper.updateCallState(call, CallState.ON_HOLD);
			startInboundPauseTimer(call);
        } else {
            callDataHelper.updateCallState(call, CallState.TALKING);
        }
		// The timestamp is set before the store update, so listeners receive it in the UPDATED
		// notification.
		call.setAcceptTimestamp(clock.read());
		callDataStore.set(call.getCallSessionId(), call, CallNotifyReason.UPDATED);

		callAccepted(call);

		return LOG.debugExit("answer returns '<>'", call);
	}

	private void callAccepted(CallData call) {
		// Side effects of an accepted call, also replayed by onCallActiveInfo. The connector is
		// told, and a call that came from a callback marks that callback done so it is not dialed
		// again.
		LOG.debug("callAccepted(call='[]')", call);
		connectorNotificatorService.onCallAccepted(call);
		if (call.getCallbackId() != null) {
			callbackVCCService.markCallbackDone(call.getCallbackId());
		}
	}

	@Override
	@Synchronize
	public void onConferenceCallConnected(String participantCallId, CallLegAddress address) {
		// Promotes the active call's ringed participant to a full conference participant once the
		// server reports it connected. The event must name exactly that ringed participant;
		// otherwise it is logged and dropped. The participant takes its address type and extended
		// number from the event.
		LOG.info("onConferenceCallConnected(participantCallId='<>', address='<>')", participantCallId, address);
		CallData activeCall = getActiveCall();
		if (activeCall == null) {
			LOG.warn("There is no active call to add the conference participant to");
			return;
		}

		CallData ringedParticipant = activeCall.getRingedParticipant();
		if (ringedParticipant == null) {
			LOG.warn("Active call is not waiting for conference participant connection");
			return;
		}

		if (!ringedParticipant.getCallSessionId().equals(participantCallId)) {
			LOG.warn("Can't join conference participant (id = {}), " +
					"because active call is waiting for confernece call with id = {}",
					participantCallId, ringedParticipant.getCallSessionId());
			return;
		}

		ringedParticipant.setAddressType(Optional.of(address.getType()));
		ringedParticipant.setRemoteNumber(AddressUtils.getExtentedNumber(address, getAgentSession()));

		callDataHelper.setCallState(ringedParticipant, CallState.CONFERENCE_PARTICIPANT_TALKING);

		// The participant map is copied, extended and set back instead of being changed in place,
		// and the ringed slot is cleared so a new participant can be added.
		Map<String, CallData> conferenceParticipants = new HashMap<>(activeCall.getConferenceParticipants());
		conferenceParticipants.put(ringedParticipant.getCallSessionId(), ringedParticipant);
		activeCall.setConferenceParticipants(conferenceParticipants);
		activeCall.setRingedParticipant(null);

		// Two notifications: the store update covers the active call. The participant is not a
		// store entry, so the agent listener is told about it directly.
		callDataStore.set(activeCall.getCallSessionId(), activeCall,
				CallNotifyReason.CONFERENCE_PARTICIPANT_ADDED);
		previewService.onConferenceCall(activeCall);

		getAgentListener().onCallDataUpdated(ringedParticipant,
				CallNotifyReason.CONFERENCE_PARTICIPANT_ADDED);
	}

	@Override
	public CallData getCall(String callId) {
		// Lookup order: store entries first, then the active call's conference participants,
		// ringed participant and consultant participant. Each hit has its call variables refreshed
		// through updateCallVariables before it is returned; no match throws F9NotFoundException.
		LOG.info("getCall(callId='<>')", callId);
		CallData call = callDataStore.get(callId);
		if (call != null) {
			return LOG.infoExit("getCall returns '<>'", callDataHelper.updateCallVariables(call));
		}

		final CallData activeCall = getActiveCall();
		if (activeCall == null) {
			throw createCallNotFoundException(callId);
		}

		call = activeCall.getConferenceParticipants().get(callId);
		if (call != null) {
			return LOG.infoExit("getCall returns '<>'", callDataHelper.updateCallVariables(call));
		}

		CallData ringedParticipant = activeCall.getRingedParticipant();
		if (ringedParticipant != null && ringedParticipant.getCallSessionId().equals(callId)) {
			return LOG.infoExit("getCall returns '<>'", callDataHelper.updateCallVariables(ringedParticipant));
		}

        CallData consultantParticipant = activeCall.getConsultantParticipant();
        if (consultantParticipant != null && consultantParticipant.getCallSessionId().equals(callId)) {
            return LOG.infoExit("getCall returns '<>'", callDataHelper.updateCallVariables(consultantParticipant));
        }

		throw createCallNotFoundException(callId);
	}

	private static F9RuntimeException createCallNotFoundException(String callId) {
		// Builds the not-found exception without throwing it, so each caller can write throw
		// createCallNotFoundException(id) and the compiler sees the branch end.
		LOG.debug("createCallNotFoundException(callId='<>')", callId);
		return LOG.debugExit("createCallNotFoundException returns '<>'", new F9NotFoundException(
				"Call [" + callId + "] does not exist or not in the right state for the operation!")
				.call(callId));
	}

	@Override
	public CallData getActiveCall() {
		// Scans every stored call and returns the single one whose state isOnCall, or null. A
		// second on-call entry breaks the one-active-call rule and throws rather than picking one.
		// Example: one stored call in WRAP_UP counts only if WRAP_UP reports isOnCall.
		LOG.info("getActiveCall()");
		CallData currentCall = null;

		for (final CallData call : callDataStore.getValues()) {
			if (call.getState().isOnCall()) {
				if (currentCall != null) {
					throw new F9NoCauseException(-1, "There are more than one active calls");
				}
				currentCall = call;
			}
		}
		return LOG.infoExit("getActiveCall returns '<>'", currentCall);
	}

	@Override
	public Collection<CallData> getCalls() {
		// Flattens the active call and its attached legs in a fixed order: active call, conference
		// participants, ringed participant, consultant. Stored calls that are not on call are not
		// listed. With no active call the result is empty.
		LOG.info("getCalls()");
		Collection<CallData> calls = new LinkedList<>();
		CallData activeCall = getActiveCall();
		if (activeCall != null) {
			calls.add(activeCall);

			for (CallData conferenceParticipant : activeCall.getConferenceParticipants().values()) {
				calls.add(conferenceParticipant);
			}

			CallData ringedParticipant = activeCall.getRingedParticipant();
			if (ringedParticipant != null) {
				calls.add(ringedParticipant);
			}

			CallData consultantParticipant = activeCall.getConsultantParticipant();
			if (consultantParticipant != null) {
				calls.add(consultantParticipant);
			}
		}

        // Variables are refreshed on each returned call, as getCall does for single lookups.
        for (CallData call : calls) {
            callDataHelper.updateCallVariables(call);
        }

		return LOG.infoExit("getCalls returns '<>'", calls);
	}

	@Override
	@Synchronize
	public void registerVideoEvent(String callId, VideoEvent event, long timestamp) {
		// getCall is used for its existence check; an unknown id throws before anything reaches
		// the agent session.
		LOG.info("registerVideoEvent(callId='<>', event='<>', timestamp='<>')", callId, event, timestamp);
		CallData call = getCall(callId);
		try {
			getAgentSession().logVideoEvent(call.getCallSessionId(), event, timestamp);
		} catch (RemoteException e) {
			throw new F9Exception(-1, e);
		}
	}

	@Override
	@Synchronize
	public CallData setCallDisposition(String callId, Long dispositionId, Long dispositionTimeout) {
		// Agent-chosen disposition for the active call. Internal calls ignore the argument and are
		// ended with a computed id. External calls need an id, which is looked up under a filter
		// chosen from the call's shape and then validated. The result is stored silently and the
		// call is disposed through the preview or the regular path.
		LOG.info("setCallDisposition(callId='<>', dispositionId='<>', dispositionTimeout='<>')", callId, dispositionId, dispositionTimeout);

		CallData call = getActiveCallById(callId);

		// For internal calls set disposition automatically
		if (call.getCallType() == CallType.INTERNAL) {
			return LOG.infoExit("setCallDisposition returns '<>'", endInternalCall(call, CallNotifyReason.DISPOSITIONED, call.getState()));
		}

		if (dispositionId == null) {
			throw new F9NoCauseException(4L,
					"Missing mandatory parameter 'dispositionId'");
		}

		// Filter choice: any conference participant → VOICE_END_CONFERENCE; otherwise no preview
		// session → VOICE_DISPOSE_CALL_OR_VOICEMAIL; otherwise VOICE_DISPOSE_PREVIEW_CALL.
		// Conference calls get the conference-specific checks, all others the simple-call checks.
		final boolean isConferenceCall = !call.getConferenceParticipants().isEmpty();
		VCCDispositionFilterType filter;
		if (isConferenceCall) {
			filter = VCCDispositionFilterType.VOICE_END_CONFERENCE;
		} else if (call.getPreviewSessionId() == null) {
			filter = VCCDispositionFilterType.VOICE_DISPOSE_CALL_OR_VOICEMAIL;
		} else {
			filter = VCCDispositionFilterType.VOICE_DISPOSE_PREVIEW_CALL;
		}
		final DispositionData disposition = getCallDisposition(call, dispositionId, filter);

		if (isConferenceCall) {
			checkIfCanSetDispositionForConference(call, disposition);
		} else {
			checkIfCanSetDispositionForSimpleCall(call, disposition);
		}

		// The effective timeout comes from DispositionUtils, combining the disposition's own
		// settings with the requested value, which may be null.
		dispositionTimeout = DispositionUtils.getDispositionTimeout(disposition, dispositionTimeout);

		call.setDispositionId(disposition.getId());
		call.setDispositionTimeout(dispositionTimeout);

		// Silent update: no notification is sent, because the dispose path that follows removes
		// the call and sends the final event.
		callDataStore.setSilent(call.getCallSessionId(), call);

		return LOG.infoExit("setCallDisposition returns '<>'",
			CallUtils.checkIfCallBelongsToPreview(call, previewService.getPreview()) ?
				setPreviewCallDisposition(call, CallNotifyReason.DISPOSITIONED) :
				setCallDisposition(call, CallNotifyReason.DISPOSITIONED));
	}

	private CallData endInternalCall(CallData call, CallNotifyReason reason, CallState callStatePrevious) {
		// Ends an internal call without asking the agent. The disposition id is derived from the
		// state before the change, the timeout is fixed at -1, and the regular disposeTask path
		// finishes the call.
		LOG.debug("endInternalCall(call='[]', reason='<>', callStatePrevious='<>')", call, reason, callStatePrevious);
		call.setDispositionId(getInternalCallDispositionId(call, callStatePrevious));
		call.setDispositionTimeout(-1L);
		return LOG.debugExit("endInternalCall returns '<>'", setCallDisposition(call, reason));
	}

	private DispositionData getCallDisposition(CallData call, long dispositionId,
			VCCDispositionFilterType filter) {
	    // Campaign calls use the campaign's dispositions. If the campaign itself no longer exists,
	    // the no-campaign set is used instead: the requested id if present, else entry 0. That
	    // fallback ignores the filter. Example: campaign deleted and id 7 missing from the
	    // no-campaign set → entry 0. Other not-found causes are rethrown.
	    LOG.debug("getCallDisposition(call='[]', dispositionId='<>', filter='<>')", call, dispositionId, filter);
	    DispositionData disposition;
	    if (call.getCampaignId().isPresent()) {
	        try {
			    disposition = orgVCCService.getCampaignDisposition(call.getCampaignId().get(), dispositionId, filter);
			} catch (F9NotFoundException e) {
	    		if (!F9NotFoundException.ObjectType.CAMPAIGN.equals(e.getObjectType())) {
					throw e;
				}
				LOG.warn("Campaign " + call.getCampaignId() + " was not found. Only system dispositions are available.", e);
				CampaignDispositionData dispositionData = orgVCCService.getNoCampaignDispositions();
	    		disposition = dispositionData.getDispositions().get(dispositionId);
	    		if (disposition == null) {
	    			disposition = dispositionData.getDispositions().get(0L);
				}
			}
        } else {
            disposition = orgVCCService.getNoCampaignDisposition(dispositionId, filter);
        }
	    return LOG.debugExit("getCallDisposition returns '<>'", disposition);
	}

	@VisibleForTesting
	CallData setPreviewCallDisposition(CallData call, CallNotifyReason reason) {
		// Preview flavour of disposing. Data is attached and agent state adjusted, the call is
		// disconnected on the server if it still can be, and the preview service reacts to the
		// disposition. Only when it answers RENEWING does this method report taskDispositioned
		// itself. callDisposed then removes the call.
		LOG.info("setPreviewCallDisposition(call='[]', reason='<>')", call, reason);
		setCallAttachedData(call);
		agentVCCService.adjustStateAtEndOfCall();

		// disconnectCall tells the server first and then moves the call to WRAP_UP locally with
		// DISCONNECTED_BY_AGENT, clearing any attached participant legs.
		if (CallUtils.isDisconnectable(call)) {
			disconnectCall(call);
		}

		if (PreviewState.RENEWING == previewService.onPreviewCallDisposing(call)) {
			try {
				getAgentSession().taskDispositioned(CallUtils.createTaskId(call), call.getDispositionId(),
						call.getDispositionTimeout());
			} catch (RemoteException e) {
				throw new F9Exception(-1, e);
			}
		}

		return LOG.infoExit("setPreviewCallDisposition returns '<>'", callDisposed(call, reason));
	}

	@Override
	@Synchronize
	public CallData setCallDisposition(CallData call, CallNotifyReason reason) {
		// The task id is derived from the call; disposeTask does the work.
		LOG.info("setCallDisposition(call='<>', reason='<>')", call, reason);
		return LOG.infoExit("setCallDisposition returns '<>'", disposeTask(CallUtils.createTaskId(call), call, reason));
	}

	@Override
	public CallData disposeTask(TaskId taskId, CallData call, CallNotifyReason reason) {
		// Order matters: attached data is pushed first so the server holds comments, CAVs and
		// worksheet before the disposition. A preview call also updates its record state. The
		// disposition is then reported, any still-connected call is closed locally, and
		// callDisposed removes it. A RemoteException stops the sequence before anything local
		// changes.
		LOG.info("disposeTask(taskId='<>', call='<>', reason='<>')", taskId, call, reason);
		setCallAttachedData(call);
		agentVCCService.adjustStateAtEndOfCall();
		try {
			Long dispositionId = call.getDispositionId();
			long dispositionTimeout = call.getDispositionTimeout();
			if (CallUtils.checkIfCallBelongsToPreview(call, previewService.getPreview())) {
				getAgentSession().updateRecordState(call.getPreviewSessionId(), dispositionId, dispositionTimeout);
			}
			getAgentSession().taskDispositioned(taskId, dispositionId, dispositionTimeout);
		} catch (RemoteException e) {
			throw new F9Exception(-1, e);
		}

		// DISPOSITIONED makes callDisconnected skip the WRAP_UP transition and the active-call
		// update, since the call is about to be removed anyway; only timers, timestamps, the
		// recording flag and the connector are touched.
		if (CallUtils.isDisconnectable(call)) {
			callDisconnected(call, CallNotifyReason.DISPOSITIONED);
		}

		return LOG.infoExit("disposeTask returns '<>'", callDisposed(call, reason));
	}

	private void setCallAttachedData(CallData callData) {
		// Sends only the parts flagged as changed, plus the active contact id, which is always
		// sent. Each flag is cleared as its value is copied, so a later call sends only what
		// changed since. Comments are trimmed, and null comments become an empty string.
		LOG.debug("setCallAttachedData(callData='[]')", callData);
		CallAttachedData callAttachedData = new CallAttachedData();

		if (callData.isCommentSet()) {
			callAttachedData.setComments(StringUtils.trimToEmpty(callData.getComments()));
			callData.setCommentSet(false);
		}

		callAttachedData.setCrmRecordId(callData.getActiveContactId());

		if (callData.areVariablesSet()) {
			callAttachedData.setCallAttachedVariables(callData.getVariables());
			callData.setVariablesSet(false);
		}

		if (callData.isWorksheetSet()) {
			callAttachedData.setWorksheet(WorksheetDataConverter.convert(callData.getWorksheet()));
			callData.setWorksheetSet(false);
		}

		if (callData.isAttachedTextSet()) {
			callAttachedData.setAttachedText(callData.getAttachedText());
			callData.setAttachedTextSet(false);
		}

		try {
			getAgentSession().setCallAttachedData(callData.getCallSessionId(), callAttachedData);
		} catch (RemoteException e) {
			throw new F9Exception(-1, e);
		}
	}

	private Map<Long, String> getEditableCallVariables(Optional<Long> campaignId) {
		// Maps CAV id to field-view name for every editable field view backed by a predefined CAV.
		// It reads the campaign's field views when the call has a campaign and the contact field
		// views otherwise. setCallVariables uses it as the whitelist of writable CAVs.
		LOG.trace("getEditableCallVariables(campaignId='<>')", campaignId);
		Map<Long, String> editableCAVs = new HashMap<>();

		Collection<FieldViewFullValue> fieldViewFullValues = campaignId.isPresent() ?
			agentVCCService.getCampaignFieldViews(campaignId.get()) :
			agentVCCService.getContactFieldViews();

		for (FieldViewFullValue fieldView : fieldViewFullValues) {
			RelatedField relatedField = fieldView.getRelatedField();
			if (fieldView.getEditable() && relatedField.getType() == RelatedFieldType.PREDEFINED_CAV) {
				editableCAVs.put(relatedField.getId(), fieldView.getName());
			}
		}
		return LOG.traceExit("getEditableCallVariables returns '<>'", editableCAVs);
	}

	// =========== Disconnect ============

	@Override
	@Synchronize
	public CallData disconnectCall(String callId) {
		// Agent hang-up. Ending a non-internal call requires the wrap-up permission; internal
		// calls skip that check. The call must be in a disconnectable state, otherwise
		// F9WrongStateException is thrown.
		LOG.info("disconnectCall(callId='<>')", callId);
		CallData call = getActiveCallById(callId);
		if (!agentVCCService.getAgentPermissions().canWrapupCall() &&
				call.getCallType() != CallType.INTERNAL) {
			throw new F9NoCauseException(1L,
					"User has no CAN_WRAPUP_CALL permission");
		}

		if (!CallUtils.isDisconnectable(call)) {
			LOG.error("Call is not in disconnectable state: {}", call);
			throw new F9WrongStateException(F9StateType.CALL,
					"Call is not in disconnectable state");
		}

		return LOG.infoExit("disconnectCall returns '<>'", disconnectCall(call));
	}

	private CallData disconnectCall(CallData call) {
		// The server is told first; only if that succeeds does the local call move to WRAP_UP.
		// DISCONNECTED_BY_AGENT also makes callDisconnected drop conference, ringed and consultant
		// legs.
		LOG.debug("disconnectCall(call='[]')", call);
		try {
			getAgentSession().callDisconnected(call.getCallSessionId());
			callDisconnected(call, CallNotifyReason.DISCONNECTED_BY_AGENT);
		} catch (RemoteException ex) {
			throw new F9Exception(-1, ex);
		}
		return LOG.debugExit("disconnectCall returns '<>'", call);
	}

	@Override
	@Synchronize
	public CallData disconnectConferenceParticipant(String callId) {
		// Removes one leg from the active call's conference. The id may be the active call itself,
		// the ringed participant, the consultant or a conference participant, checked in that
		// order. For the active call the agent's own leg leaves and the call goes to WRAP_UP. Any
		// other id throws not-found.
		LOG.info("disconnectConferenceParticipant(callId='<>')", callId);
		CallData activeCall = getActiveCall();
		if (activeCall == null) {
			throw createCallNotFoundException(callId);
		}

		if (activeCall.getCallSessionId().equals(callId)) {
			// disconnect active call
			if (activeCall.getConferenceParticipants().isEmpty()) {
				throw new F9WrongStateException(F9StateType.CALL,
						"Can't remove active call from conference because there are no conference participants.");
			}
			disconnectConferenceParticipant(activeCall, activeCall);
			callDisconnected(activeCall, CallNotifyReason.REMOVED_FROM_CONFERENCE_BY_AGENT);

			return LOG.infoExit("disconnectConferenceParticipant returns '<>'", activeCall);
		}

		CallData ringedParticipant = activeCall.getRingedParticipant();
		if (ringedParticipant != null && ringedParticipant.getCallSessionId().equals(callId)) {
			disconnectConferenceParticipant(activeCall, ringedParticipant);
			activeCall.setRingedParticipant(null);

			return LOG.infoExit("disconnectConferenceParticipant returns '<>'", conferenceParticipantDisconnectedByAgent(activeCall, ringedParticipant));
		}

        CallData consultantParticipant = activeCall.getConsultantParticipant();
        if (consultantParticipant != null && consultantParticipant.getCallSessionId().equals(callId)) {
            disconnectConferenceParticipant(activeCall, consultantParticipant);
            activeCall.setConsultantParticipant(null);
            // The consult stopwatch was started only when the consultant connected
            // (onConsultCallConnected), so a consultant still ringing has no running timer to
            // stop. A call put ON_HOLD for the warm add goes back to TALKING.
            if (consultantParticipant.getState() != CallState.CONFERENCE_PARTICIPANT_RINGING) {
                // if consultant call disconnected - stop its counters and consult timer
				Stopwatch.stop(activeCall.getConsultStopwatch(), clock);
            }
            if (activeCall.getState() == CallState.ON_HOLD) {
                callDataHelper.updateCallState(activeCall, CallState.TALKING);
            }

			return LOG.infoExit("disconnectConferenceParticipant returns '<>'", conferenceParticipantDisconnectedByAgent(activeCall, consultantParticipant));
		}

		CallData conferenceParticipant = activeCall.getConferenceParticipants().get(callId);
		if (conferenceParticipant != null) {
			disconnectConferenceParticipant(activeCall, conferenceParticipant);
			activeCall.getConferenceParticipants().remove(callId);

			return LOG.infoExit("disconnectConferenceParticipant returns '<>'", conferenceParticipantDisconnectedByAgent(activeCall, conferenceParticipant));
		}

		throw createCallNotFoundException(callId);
	}

	private void disconnectConferenceParticipant(CallData activeCall, CallData participant) {
		// Server-side removal with the flag set to false; parkConferenceParticipant uses the same
		// call with true. Any exception becomes F9Exception with code -1.
		LOG.debug("disconnectConferenceParticipant(activeCall='[]', participant='<>')", activeCall, participant);
		try {
			getAgentSession().removeCallFromConference(activeCall.getCallSessionId(),
					participant.getCallSessionId(), false);
		} catch (Exception e) {
			throw new F9Exception(-1, e);
		}
	}

	private CallData conferenceParticipantDisconnectedByAgent(CallData activeCall, CallData participant) {
		// The active call is stored first; an internal call left with nothing connected may be
		// ended here. The participant is then marked FINISHED and its deletion sent directly,
		// since it is not a store entry.
		LOG.debug("conferenceParticipantDisconnectedByAgent(activeCall='[]', participant='<>')", activeCall, participant);
		updateActiveCall(activeCall, CallNotifyReason.CONFERENCE_PARTICIPANT_DISCONNECTED_BY_AGENT);
		callDataHelper.updateCallState(participant, CallState.FINISHED);
		final CallData call = participant;
		getAgentListener().onCallDataDeleted(call, CallNotifyReason.REMOVED_FROM_CONFERENCE_BY_AGENT);

		return LOG.debugExit("conferenceParticipantDisconnectedByAgent returns '<>'", call);
	}

	@Override
	@Synchronize
	public void onCallDisconnected(String callId, boolean isSystemDispositioned) {
		// Server report that a leg hung up. For the active call itself, a system-dispositioned end
		// is disposed at once with a fixed id and ABANDONED_BY_ADMIN, skipping wrap-up; otherwise
		// the call enters WRAP_UP as DISCONNECTED_BY_CALLER. Other ids are matched against
		// participants, and unknown ids are ignored.
		LOG.info("onCallDisconnected(callId='<>', isSystemDispositioned='<>')", callId, isSystemDispositioned);
		CallData activeCall = getActiveCall();
		if (activeCall == null) {
			LOG.info("No call to disconnect");
			return;
		}
		if (activeCall.getCallSessionId().equals(callId)) {
			if (isSystemDispositioned) {
				activeCall.setDispositionId(-34L);
				callDisposed(activeCall, CallNotifyReason.ABANDONED_BY_ADMIN);
				return;
			} else {
				callDisconnected(activeCall, CallNotifyReason.DISCONNECTED_BY_CALLER);
				return;
			}
		}

		// Map.remove both detaches the participant and tells whether the id was one, so no
		// separate lookup is needed.
		CallData conferenceParticipant = activeCall.getConferenceParticipants().remove(callId);
		if (conferenceParticipant != null) {
			conferenceParticipantDisconnectedSelf(activeCall, conferenceParticipant);
			return;
		}

		CallData ringedParticipant = activeCall.getRingedParticipant();
		if (ringedParticipant != null && ringedParticipant.getCallSessionId().equals(callId)) {
			activeCall.setRingedParticipant(null);
			conferenceParticipantDisconnectedSelf(activeCall, ringedParticipant);
			return;
		}

        // Mirrors the agent-side consultant removal: the consult timer stops only for a connected
        // consultant, and an ON_HOLD active call resumes TALKING.
        CallData consultantParticipant = activeCall.getConsultantParticipant();
        if (consultantParticipant != null && consultantParticipant.getCallSessionId().equals(callId)) {
            activeCall.setConsultantParticipant(null);
            if (consultantParticipant.getState() != CallState.CONFERENCE_PARTICIPANT_RINGING) {
                // if consultant call left - stop its counters and consult timer
				Stopwatch.stop(activeCall.getConsultStopwatch(), clock);
            }
            if (activeCall.getState() == CallState.ON_HOLD) {
                callDataHelper.updateCallState(activeCall, CallState.TALKING);
            }
            conferenceParticipantDisconnectedSelf(activeCall, consultantParticipant);
        }
	}

	private void callDisconnected(CallData call, CallNotifyReason reason) {
		// Common disconnect step. Only an agent hang-up drops attached participant legs. Recording
		// stops, the inbound-pause unhold is cancelled and the disconnect time is stamped. Except
		// for DISPOSITIONED, the call moves to WRAP_UP and is stored, or ended if internal.
		LOG.debug("callDisconnected(call='[]', reason='<>')", call, reason);
		if (reason == CallNotifyReason.DISCONNECTED_BY_AGENT) {
			clearLinkedCalls(call, reason);
		}

		call.setRecording(false);
		stopInboundPauseTimer(call);
        call.setDisconnectTimestamp(clock.read());

		if (reason != CallNotifyReason.DISPOSITIONED) {
			// The previous state is captured before WRAP_UP overwrites it; internal-call
			// dispositions depend on it. Example: an internal call still RINGING_ON_OTHER_SIDE
			// gets that state's specific id from getInternalCallDispositionId.
			final CallState callStatePrevious = call.getState();
			callDataHelper.updateCallState(call, CallState.WRAP_UP);
			updateActiveCall(call, reason, callStatePrevious);
		}

		connectorNotificatorService.onCallDisconnected(call);
	}

	private void conferenceParticipantDisconnectedSelf(CallData activeCall, CallData participant) {
		// Same as the agent-side variant but with the caller-initiated reasons: the active call is
		// stored with CONFERENCE_PARTICIPANT_DISCONNECTED_BY_THEMSELF and the participant's
		// deletion is reported as DISCONNECTED_BY_CALLER.
		LOG.debug("conferenceParticipantDisconnectedSelf(activeCall='[]', participant='<>')", activeCall, participant);
		updateActiveCall(activeCall, CallNotifyReason.CONFERENCE_PARTICIPANT_DISCONNECTED_BY_THEMSELF);

		callDataHelper.updateCallState(participant, CallState.FINISHED);
		getAgentListener().onCallDataDeleted(participant, CallNotifyReason.DISCONNECTED_BY_CALLER);
	}


	private void clearLinkedCalls(CallData call, CallNotifyReason reason) {
		// Participant legs are collected before the call's slots are reset, so each one can still
		// be marked FINISHED and reported with the caller's reason. A pending warm transfer is
		// discarded along with them.
		LOG.debug("clearLinkedCalls(call='[]', reason='<>')", call, reason);
		Collection<CallData> participants = new ArrayList<>(call.getConferenceParticipants().values());
		if (call.getConsultantParticipant() != null) {
			participants.add(call.getConsultantParticipant());
		}
		if (call.getRingedParticipant() != null) {
			participants.add(call.getRingedParticipant());
		}

		call.setConferenceParticipants(new HashMap<String, CallData>());
		call.setRingedParticipant(null);
		call.setConsultantParticipant(null);
        call.setIncompleteTransfer(null);

		for (CallData participant : participants) {
			callDataHelper.updateCallState(participant, CallState.FINISHED);
			getAgentListener().onCallDataDeleted(participant, reason);
		}
	}
	
	private void callConnected(CallData call, CallNotifyReason reason) {
		// Stores the call under the given reason; no state change of its own.
		LOG.debug("callConnected(call='[]', reason='<>')", call, reason);
		callDataStore.set(call.getCallSessionId(), call, reason);
	}

	// =========== Make call =================

	@Override
	public void makeCallToAgent(long agentId, MakeCallReason reason) {
		LOG.info("makeCallToAgent(agentId='<>', reason='<>')", agentId, reason);
		final Address callAddress = new Address(new Address.Agent(agentId, false));
		// Agent and skill calls carry no campaign, so an absent campaign id is passed to makeCall.
		makeCall(callAddress, Optional.<Long>absent(), reason);
	}

	@Override
	public void makeCallToSkill(long skillId, MakeCallReason reason) {
		LOG.info("makeCallToSkill(skillId='<>', reason='<>')", skillId, reason);
		Address callAddress = new Address(new Address.Skills(Collections.singleton(skillId), false));
		makeCall(callAddress, Optional.<Long>absent(), reason);
	}

	@Override
	public void makeExternalCall(ExternalDestinationData destination, MakeCallReason reason) {
		// The DNC check is the inverse of the destination's skip flag. The number is parsed with
		// the organisation's number format before dialing, and the destination's own campaign id,
		// if any, is passed on.
		LOG.info("makeExternalCall(destination='<>', reason='<>')", destination, reason);
		boolean checkDNC = !destination.isSkipDNCCheck();

		final PhoneUtils.NumberFormat numberFormat = getObjectsCache().getNumberFormat();
		AddressUtils.AddressParams addrParams = new AddressUtils.AddressParams(destination.getNumber(), destination.getContactId(),
				checkDNC, destination.isCheckMultipleContacts(), destination.isAutoResolveDialingRules(), destination.getUcSipTrunk());
		Address address = AddressUtils.createExternalAddress(addrParams, numberFormat);

		makeCall(address, destination.getCampaignId(), reason);
	}

	@Override
	public void makeExternalCallIfPermitted(ExternalDestinationData destination, MakeCallReason reason) {
		LOG.info("makeExternalCallIfPermitted(destination='<>', reason='<>')", destination, reason);
		// Adds the external-call permission check that makeExternalCall and makeCallToSpeedDial
		// leave out.
		if (!agentVCCService.getAgentPermissions().canMakeCallsTo(AddressType.EXTERNAL)) {
			throw new F9NoCauseException(1L,
					"You do not have permission to call an external number.");
		}
		makeExternalCall(destination, reason);
	}

	@Override
	public void makeCallToSpeedDial(SpeedDialDestinationData data) {
		// The speed dial id is resolved to a number on the server; the call then goes out as an
		// external call with an empty reason.
		LOG.info("makeCallToSpeedDial(data='<>')", data);
		ExternalDestinationData destination = convertDestinationData(data);
		makeExternalCall(destination, MakeCallReason.none());
	}

	@Override
	public void returnMissedCall(ReturnMissedCallOptionsData options) {
		// Calls back the remote party of a history session. RECEIVED sessions cannot be returned,
		// and a contact id is refused for internal sessions. The campaign is reused only if it
		// still exists, and the options' contact wins over the session's. The reason carries the
		// session id so makeCall can mark that session as returned.
		LOG.info("returnMissedCall(options='<>')", options);
		InteractionSessionData interactionSession = sessionHistoryService.getSession(options.getSessionId());
		if (interactionSession.getReceipt() == CallSessionReceipt.RECEIVED) {
			throw new F9NoCauseException(4L,
					"Cannot return missed call for received one.");
		}
        if (interactionSession.getCallType() == ContactSessionType.INTERNAL && options.getContactId().isPresent()) {
            throw new F9NoCauseException(4L,
                    "ContactId is not applicable for internal calls.");
        }

        // Example: a session from campaign 12, now deleted, has getCampaignOrNull return null, so
        // the call is placed without a campaign.
        Optional<Long> actualCampaignId = Optional.absent();
        if (interactionSession.getCampaignId().isPresent() &&
            orgVCCService.getCampaignOrNull(interactionSession.getCampaignId().orNull()) != null) {
            actualCampaignId = interactionSession.getCampaignId();
        }

        Long actualContactId = options.getContactId().isPresent() ? options.getContactId().get() :
            interactionSession.getContactId();

        MakeCallReason reason = MakeCallReason.returnMissedCall(interactionSession.getId());

        AddressUtils.AddressParams addrParams = new AddressUtils.AddressParams(interactionSession.getRemoteNumber(),
                actualContactId, !options.isSkipDNCCheck(),
                options.isCheckMultipleContacts(), options.isAutoResolveDialingRules(), options.getUcSipTrunk());
        Address address = AddressUtils.getAddressFromExtendedNumber(addrParams,
                getObjectsCache().getNumberFormat(), getAgentSession());

		makeCall(address, actualCampaignId, reason);
	}

	// =========== Conference ==========================

	CallData doLeaveConference(CallData call, Long dispositionId, LeaveConferenceProcessor processor) {
		// Shared tail of every leave-conference variant. Data is attached and agent state
		// adjusted, then the processor makes the server call. Conference failures become
		// F9WrongStateException with the reason and params as context, and anything else becomes
		// code -1. Only after success is the disposition set and the call disposed with
		// CONFERENCE_LEFT.
		LOG.debug("doLeaveConference(call='[]', dispositionId='<>', processor='<>')", call, dispositionId, processor);
		setCallAttachedData(call);
		agentVCCService.adjustStateAtEndOfCall();
		
		try {
			processor.process();
		} catch (ConferenceException e) {
			throw createF9ConferenceException(e);
		} catch (Exception e) {
			throw new F9Exception(-1, e);
		}

		call.setDispositionId(dispositionId);
		return LOG.debugExit("doLeaveConference returns '<>'", callDisposed(call, CallNotifyReason.CONFERENCE_LEFT));
	}

	private static F9RuntimeException createF9ConferenceException(ConferenceException e) {
		// Copies the conference failure into error context: the reason under contextErrorReason
		// and each parameter under its own name, so clients can tell failures apart without
		// parsing the message.
		LOG.debug("createF9ConferenceException(e='<>')", e);
		final F9RuntimeException ex = new F9WrongStateException(F9StateType.CALL, e.getMessage());
		ex.addContext("contextErrorReason", e.getReason().toString());
		if (e.getParams() != null) {
			e.getParams().forEach((param, value) -> ex.addContext(param.toString(), value));
		}

		return LOG.debugExit("createF9ConferenceException returns '<>'", ex);
	}

	CallData transferConference(CallData call, final String transferToCallSessionId) {
		// Hands ownership to another conference leg. The disposition stays null, which also means
		// callDisposed skips the connector's dispositioned notice.
		LOG.debug("transferConference(call='[]', transferToCallSessionId='<>')", call, transferToCallSessionId);
		return LOG.debugExit("transferConference returns '<>'", doLeaveConference(call, null, () -> getAgentSession().transferConference(call.getCallSessionId(), transferToCallSessionId)));
	}

	private CallData leaveConference(CallData call, Long dispositionId, Long dispositionTimeout) {
		// Leave with the agent's disposition. Both the id and the timeout bound
		// (MAX_DISPOSITION_TIMEOUT) are checked before the lookup. The disposition must pass the
		// conference checks, and the server receives the effective timeout from DispositionUtils
		// rather than the raw argument.
		LOG.debug("leaveConference(call='[]', dispositionId='<>', dispositionTimeout='<>')", call, dispositionId, dispositionTimeout);
		if (dispositionId == null) {
			throw new F9NoCauseException(4L, "dispositionId must be not null");
		}

		if (dispositionTimeout != null && dispositionTimeout > MAX_DISPOSITION_TIMEOUT) {
			throw new F9NoCauseException(4L,
					"Disposition timeout can't be greater than " + MAX_DISPOSITION_TIMEOUT);
		}

		DispositionData disposition = getCallDisposition(call, dispositionId, VCCDispositionFilterType.VOICE_END_CONFERENCE);
		if (disposition == null) {
			throw new F9NoCauseException(4L, "Invalid disposition id: " + dispositionId);
		}

		checkIfCanSetDispositionForConference(call, disposition);

		long actualDispositionTimeout = DispositionUtils.getDispositionTimeout(disposition, dispositionTimeout);

		return LOG.debugExit("leaveConference returns '<>'", doLeaveConference(call, dispositionId, () -> getAgentSession().leaveConference(call.getCallSessionId(), dispositionId, actualDispositionTimeout)));
	}

	@Override
	@Synchronize
	public CallData leaveConference(final String callId, Long dispositionId, Long dispositionTimeout, Boolean isToTransferCallOwnership, String transferToCallSessionId) {
		// Entry point for leaving a conference; the call must be connected and have participants.
		// When the campaign sets a conference-dispositioning mode, exactly one of a disposition or
		// a transfer request must be given. Example: dispositionId 5 plus
		// isToTransferCallOwnership true → rejected; neither → rejected. Without a mode, the agent
		// leaves with disposition 0 and timeout -1 on the server.
		LOG.info("leaveConference(callId='<>', dispositionId='<>', dispositionTimeout='<>', isToTransferCallOwnership='<>', transferToCallSessionId='<>')", callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId);
		CallData call = getActiveCallById(callId);
		checkConferenceCallState(call);
		CampaignAttributes.ConferenceDispositioning type = call.getConferenceDispositioning().orNull();
		if (type != null) {
			boolean isTransferRequest = Boolean.TRUE.equals(isToTransferCallOwnership) || transferToCallSessionId != null;
			if (dispositionId != null && isTransferRequest || dispositionId == null && !isTransferRequest) {
				throw new F9NoCauseException(4L, "Either dispositionId or isToTransferCallOwnership/transferToCallSessionId parameter should be specified");
			}
			switch (type) {
				case INITIATOR_DISPOSITION:
					return LOG.infoExit("leaveConference returns '<>'", leaveConference(call, dispositionId, dispositionTimeout));
				case INITIATOR_DECIDES_WHO_DISPOSITION:
					return LOG.infoExit("leaveConference returns '<>'", leaveCampaignConferenceInitiatorDecides(call, dispositionId, dispositionTimeout, transferToCallSessionId));
				case LAST_AGENT_DISPOSITION:
					return LOG.infoExit("leaveConference returns '<>'", leaveCampaignConferenceLastAgent(call, dispositionId, dispositionTimeout));
				default:
					throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Unknown ConferenceDispositioning type " + type);
			}
		}
		else {
            // The server receives 0 and -1, while the local disposition id stays null, so no
            // dispositioned notice goes to the connector.
            return LOG.infoExit("leaveConference returns '<>'", doLeaveConference(call, null, () -> getAgentSession().leaveConference(call.getCallSessionId(), 0L, -1L)));
		}
	}

	private CallData leaveCampaignConferenceInitiatorDecides(CallData call, Long dispositionId, Long dispositionTimeout, String transferToCallSessionId) {
		// Initiator chooses. With neither a target nor a disposition (possible when only
		// isToTransferCallOwnership was set), ownership goes to the sole agent participant; zero
		// or several agents is an error. An explicit target must be an agent participant.
		// Otherwise the disposition path applies.
		LOG.debug("leaveCampaignConferenceInitiatorDecides(call='[]', dispositionId='<>', dispositionTimeout='<>', transferToCallSessionId='<>')", call, dispositionId, dispositionTimeout, transferToCallSessionId);
		if (transferToCallSessionId == null && dispositionId == null) {
			List<CallData> agentParticipants = call.getConferenceParticipants().values().stream().filter(AGENT_PARTICIPANT_FILTER).collect(Collectors.toList());
			if (agentParticipants.size() == 1) {
				return LOG.debugExit("leaveCampaignConferenceInitiatorDecides returns '<>'", transferConference(call, agentParticipants.iterator().next().getCallSessionId()));
			} else {
				throw new F9NoCauseException(4L, "Either transferToCallSessionId or dispositionId parameter should be specified if conferenceDispositioning is INITIATOR_DECIDES_WHO_DISPOSITION");
			}
		} else if (transferToCallSessionId != null) {
			CallData transferToCall = call.getConferenceParticipants().get(transferToCallSessionId);
			if (transferToCall != null && transferToCall.getAddressType().get() == CallLegAddressType.AGENT) {
				return LOG.debugExit("leaveCampaignConferenceInitiatorDecides returns '<>'", transferConference(call, transferToCallSessionId));
			}
			else {
				throw new F9NoCauseException(4L, "transferToCallSessionId must belong to an agent participant if conferenceDispositioning is INITIATOR_DECIDES_WHO_DISPOSITION");
			}
		}
		else {
			return LOG.debugExit("leaveCampaignConferenceInitiatorDecides returns '<>'", leaveConference(call, dispositionId, dispositionTimeout));
		}
	}

	private CallData leaveCampaignConferenceLastAgent(CallData call, Long dispositionId, Long dispositionTimeout) {
		// Last agent disposes. If any agent participant remains, ownership passes to one of them
		// (whichever findAny yields) and a disposition is refused. With no agent left, the leaving
		// agent must dispose; a null id then fails inside leaveConference.
		LOG.debug("leaveCampaignConferenceLastAgent(call='[]', dispositionId='<>', dispositionTimeout='<>')", call, dispositionId, dispositionTimeout);
		CallData participant = call.getConferenceParticipants().values().stream().filter(AGENT_PARTICIPANT_FILTER).findAny().orElse(null);
		if (participant != null && dispositionId != null) {
			throw new F9NoCauseException(4L, "It's impossible to dispose the conference if there is at least one Agent participant if conferenceDispositioning is LAST_AGENT_DISPOSITION");
		}
		return LOG.debugExit("leaveCampaignConferenceLastAgent returns '<>'", participant == null ? leaveConference(call, dispositionId, dispositionTimeout) : transferConference(call, participant.getCallSessionId()));
	}

	private static void checkConferenceCallState(CallData call) {
		// Guard for leaving: the call must report isConnected and have at least one conference
		// participant.
		LOG.debug("checkConferenceCallState(call='[]')", call);
		if (!call.getState().isConnected()) {
			throw new F9WrongStateException(F9StateType.CALL,
					"Active call isn't connected. State: " + call.getState());
		}

		if (call.getConferenceParticipants().isEmpty()) {
			throw new F9WrongStateException(F9StateType.CALL,
					"Active call has no conference participants.");
		}
	}

	@Override
	@Synchronize
	public CallData addConferenceExternalParticipant(String callId, String number, Long contactId, boolean isWarm,
			Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {
		// External conference leg. Multiple-contact checking is forced on and dialing-rule
		// auto-resolution off, whatever the caller's settings; DNC checking and the SIP trunk come
		// from the arguments.
		LOG.info("addConferenceExternalParticipant(callId='<>', number='<>', contactId='<>', isWarm='<>', includeCallerInfo='<>', checkDNC='<>', ucSipTrunk='<>')", callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk);
		final PhoneUtils.NumberFormat numberFormat = getObjectsCache().getNumberFormat();
		AddressUtils.AddressParams addrParams = new AddressUtils.AddressParams(number, contactId,
				checkDNC, true, false, ucSipTrunk);
		Address address = AddressUtils.createExternalAddress(addrParams, numberFormat);
		return LOG.infoExit("addConferenceExternalParticipant returns '<>'", addConferenceAddressParticipant(callId, address, isWarm, includeCallerInfo));
	}

	@Override
	@Synchronize
	public CallData addConferenceAgentParticipant(String callId, long conferenceAgentId, boolean isWarm, Boolean includeCallerInfo) {
		LOG.info("addConferenceAgentParticipant(callId='<>', conferenceAgentId='<>', isWarm='<>', includeCallerInfo='<>')", callId, conferenceAgentId, isWarm, includeCallerInfo);
		return LOG.infoExit("addConferenceAgentParticipant returns '<>'", addConferenceAddressParticipant(callId, new Address(new Address.Agent(conferenceAgentId, false)), isWarm, includeCallerInfo));
	}

	@Override
	@Synchronize
	public CallData addConferenceSkillParticipant(String callId, long skillId, boolean isWarm, Boolean includeCallerInfo) {
		LOG.info("addConferenceSkillParticipant(callId='<>', skillId='<>', isWarm='<>', includeCallerInfo='<>')", callId, skillId, isWarm, includeCallerInfo);
		return LOG.infoExit("addConferenceSkillParticipant returns '<>'", addConferenceAddressParticipant(callId, new Address(new Address.Skills(Collections.singleton(skillId), false)), isWarm, includeCallerInfo));
	}

	@Override
	@Synchronize
	public CallData addConferenceSpeedDialParticipant(String callId, long speedDialId, boolean isWarm,
			Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {
		// Resolves the speed dial to a number on the server, then adds it as an external
		// participant with no contact id. An unknown id maps to code 4.
		LOG.info("addConferenceSpeedDialParticipant(callId='<>', speedDialId='<>', isWarm='<>', includeCallerInfo='<>', checkDNC='<>', ucSipTrunk='<>')", callId, speedDialId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk);
		String number;
		try {
			number = getAgentSession().getSpeedDialNumberById(speedDialId);
		} catch (RemoteException e) {
			throw new F9Exception(-1, e);
		} catch (FinderException e) {
			throw new F9Exception(4, "Speed dial not found: id = " + speedDialId, e);
		}

		return LOG.infoExit("addConferenceSpeedDialParticipant returns '<>'", addConferenceExternalParticipant(callId, number, null, isWarm, includeCallerInfo, checkDNC, ucSipTrunk));
	}

	@Override
	@Synchronize
	public CallData addConferenceCampaignParticipant(String callId, long campaignId, boolean isWarm) {
		// includeCallerInfo is passed as null, so the campaign flag in
		// addConferenceAddressParticipant decides it.
		LOG.info("addConferenceCampaignParticipant(callId='<>', campaignId='<>', isWarm='<>')", callId, campaignId, isWarm);

		return LOG.infoExit("addConferenceCampaignParticipant returns '<>'", addConferenceAddressParticipant(callId, new Address(new Address.Campaign(campaignId)), isWarm, null));
	}

	@Override
	@Synchronize
	public CallData completeConference(String callId) {
		// Turns the consultant of a warm conference into a full participant. The callId names the
		// consultant leg, not the active call; a missing or different consultant is reported as
		// not found. After the server confirms, the consultant joins the participant map, the
		// consult timer stops and an ON_HOLD active call resumes TALKING.
		LOG.info("completeConference(callId='<>')", callId);
		CallData activeCall = getActiveCall();
		if (activeCall == null) {
			throw createCallNotFoundException(callId);
		}

		if (!activeCall.getState().isConnected()) {
			throw new F9WrongStateException(F9StateType.CALL,
					"Call is not connected. Call state: " + activeCall.getState());
		}

		CallData consultantParticipant = activeCall.getConsultantParticipant();
		if (consultantParticipant == null ||
				!consultantParticipant.getCallSessionId().equals(callId)) {
			throw createCallNotFoundException(callId);
		}

		try {
			getAgentSession().completeConference(callId);
		} catch (Exception e) {
			throw new F9Exception(-1, e);
		}

		callDataHelper.setCallState(consultantParticipant, CallState.CONFERENCE_PARTICIPANT_TALKING);

		Map<String, CallData> conferenceParticipants = new HashMap<>(activeCall.getConferenceParticipants());
		conferenceParticipants.put(consultantParticipant.getCallSessionId(), consultantParticipant);
		activeCall.setConferenceParticipants(conferenceParticipants);
		activeCall.setConsultantParticipant(null);

		Stopwatch.stop(activeCall.getConsultStopwatch(), clock);

		if (activeCall.getState() == CallState.ON_HOLD) {
			callDataHelper.updateCallState(activeCall, CallState.TALKING);
		}

		// As in onConferenceCallConnected, the store update covers the active call and the
		// promoted leg is announced separately.
		callDataStore.set(activeCall.getCallSessionId(), activeCall,
				CallNotifyReason.CONFERENCE_PARTICIPANT_ADDED);
		previewService.onConferenceCall(activeCall);

		getAgentListener().onCallDataUpdated(consultantParticipant,
				CallNotifyReason.CONFERENCE_PARTICIPANT_ADDED);

		return LOG.infoExit("completeConference returns '<>'", activeCall);
	}

	@Override
	@Synchronize
	public CallData addParkedCallToConference(String parkedCallId, String callId) {
		// Pulls a parked call into the active call's conference. The permission check uses the
		// parked leg's address type converted to the UI AddressType. The active call must pass the
		// same checks as any new participant. The parked-call service is told before the leg is
		// stored as a talking participant.
		LOG.info("addParkedCallToConference(parkedCallId='<>', callId='<>')", parkedCallId, callId);
		CallData parkedCall = parkedCallService.getCall(parkedCallId);

		AddressType addressType = parkedCall.getAddressType().get().
				accept(new AddressTypeConvertorVisitor());

		if (!agentVCCService.getAgentPermissions().canCreateConferenceWith(addressType)) {
			throw new F9NoCauseException(1,
					"User doesn't not have permission to create conference with " + addressType + " address type");
		}

		final CallData activeCall = getActiveCallById(callId);
		checkIfCanAddConferenceParticipant(activeCall);

		try {
			getAgentSession().addCallToConference(activeCall.getCallSessionId(),
					parkedCall.getCallSessionId());
		} catch (Exception e) {
			throw new F9Exception(-1, e);
		}
		parkedCallService.onAddedToConference(parkedCallId);

		callDataHelper.updateCallState(parkedCall, CallState.CONFERENCE_PARTICIPANT_TALKING);
		// Unlike the promotion paths, which copy the map, this puts the parked leg directly into
		// the active call's existing participant map.
		activeCall.getConferenceParticipants().put(parkedCall.getCallSessionId(), parkedCall);
		callDataStore.set(activeCall.getCallSessionId(), activeCall,
				CallNotifyReason.CONFERENCE_PARTICIPANT_ADDED);
		previewService.onConferenceCall(activeCall);

		final CallData parkedCallData = parkedCall;
		getAgentListener().onCallDataUpdated(parkedCallData, CallNotifyReason.ADDED_TO_CONFERENCE);

		return LOG.infoExit("addParkedCallToConference returns '<>'", parkedCallData);
	}

	private void checkIfCanAddConferenceParticipant(CallData callData) {
		// Preconditions for any new leg: no warm transfer in progress, not a test call, no ringing
		// or consulting participant still pending, and the call not on hold.
		LOG.debug("checkIfCanAddConferenceParticipant(callData='[]')", callData);
		CallUtils.checkIfCallHasIncompleteTransfer(callData);
		CallUtils.checkIfCallOperable(callData, "Cannot conference a test call");
		if (CallUtils.getIncompleteParticipant(callData) != null) {
			throw new F9WrongStateException(F9StateType.CALL,
					"Can't add conference participant: has incomplete participant");
		}
		if (callData.getState().isOnHold()) {
			throw new F9WrongStateException(F9StateType.CALL,
					"Can't add conference participant: call is on hold");
		}
	}

	private CallData addConferenceAddressParticipant(String callId, Address address, boolean isWarm, Boolean includeCallerInfo) {
		// Dials a new conference leg. A warm add is allowed only while the conference is empty.
		// Caller info defaults from the campaign flag. Attached data is pushed before conferenceIn
		// so the new leg can see it. Server failures map to specific codes, DNC and secure-payment
		// failures to their own helpers.
		LOG.debug("addConferenceAddressParticipant(callId='<>', address='<>', isWarm='<>', includeCallerInfo='<>')", callId, address, isWarm, includeCallerInfo);
		final CallData callData = getActiveCallById(callId);

		if (isWarm && !callData.getConferenceParticipants().isEmpty()) {
			throw new F9NoCauseException(4L,
					"Can't add conference participant in warm mode to already created conference.");
		}

		// isPassANI comes from a campaign flag. null includeCallerInfo takes the flag's value;
		// false while the flag is set is refused; true is always accepted. Example: flag set,
		// argument null → true.
		AgentCampaignValue callCampaign = orgVCCService.getCampaignOrNull(callData.getCampaignId().orNull());
		boolean isPassANI = callCampaign != null && FlagsUtil.isSet(callCampaign.getFlags(), 57);

		if (includeCallerInfo == null) {
			includeCallerInfo = isPassANI;
		} else if (!includeCallerInfo && isPassANI) {
			throw new F9NoCauseException(4L, "Campaign settings restrict 'includeCallerInfo' option to be true.");
		}

		checkIfCanAddConferenceParticipant(callData);

		setCallAttachedData(callData);
		CallInfo callInfo;
		try {
			callInfo = getAgentSession().conferenceIn(callData.getCallSessionId(), address, isWarm, includeCallerInfo);
		} catch (DNCNumberException e) {
			throw createDNCNumberException(e);
		} catch (PSTNBillRateNotFoundException e) {
			throw new F9Exception(12027L, e);
		} catch (InvalidNumberException e) {
			throw new F9Exception(12021L, e);
		} catch (MultipleCRMLookupException e) {
			throw new F9Exception(1002, e);
		} catch (SecurePaymentException e) {
			throw createSecurePaymentException(e);
		} catch (Exception e) {
			throw new F9Exception(-1, e);
		}

		CallData participant = callDataHelper.buildCallData(
				callInfo, CallState.CONFERENCE_PARTICIPANT_RINGING);

		// A warm add becomes the consultant and puts a TALKING call ON_HOLD while the agent
		// consults. A cold add becomes the ringed participant and the call keeps its state. Either
		// leg waits in CONFERENCE_PARTICIPANT_RINGING for its connect event.
		if (isWarm) {
            if (callData.getState() == CallState.TALKING) {
                callDataHelper.updateCallState(callData, CallState.ON_HOLD);
            }
			callData.setConsultantParticipant(participant);
		} else {
			callData.setRingedParticipant(participant);
		}
		callDataStore.set(callId, callData, CallNotifyReason.CONFERENCE_PARTICIPANT_RINGING);

		getAgentListener().onCallDataCreated(participant, CallNotifyReason.CONFERENCE_PARTICIPANT_RINGING);

		return LOG.debugExit("addConferenceAddressParticipant returns '<>'", callData);
	}

	@Override
	@Synchronize
	public CallData parkCall(String callId) {
		// Parks either the active call or one of its conference participants; ringed and
		// consultant legs cannot be parked and fall through to not-found.
		LOG.info("parkCall(callId='<>')", callId);
		CallData activeCall = getActiveCall();
		if (activeCall == null) {
			throw createCallNotFoundException(callId);
		}

		if (activeCall.getCallSessionId().equals(callId)) {
			return LOG.infoExit("parkCall returns '<>'", parkActiveCall(activeCall));
		}

		CallData participant = activeCall.getConferenceParticipants().get(callId);
		if (participant != null) {
			return LOG.infoExit("parkCall returns '<>'", parkConferenceParticipant(activeCall, participant));
		}

		throw createCallNotFoundException(callId);
	}

	private CallData parkActiveCall(CallData callData) {
		// Parking ends the agent's part of the call without a disposition, so agent state is
		// adjusted with UNCOMPLETED_TASK. After the server parks it, the call is finished with
		// PARKED and handed to the parked-call and preview services.
		LOG.debug("parkActiveCall(callData='[]')", callData);
		CallUtils.checkIfCallHasIncompleteTransfer(callData);
		CallUtils.checkIfCallOperable(callData, "Cannot park a test call.");

		setCallAttachedData(callData);
		agentVCCService.adjustStateAtEndOfCall(TaskCompletionCondition.UNCOMPLETED_TASK);

		try {
			getAgentSession().parkCall(callData.getCallSessionId());
		}
		catch (Exception ex) {
			throw new F9Exception(-1, "Could not park the call " + callData.getCallSessionId(), ex);
		}

		stopInboundPauseTimer(callData);
		callData = callFinished(callData, CallNotifyReason.PARKED, CallSessionReceipt.RECEIVED);
		parkedCallService.onCallParked(callData);
		previewService.onParkCall(callData);
		// The store listener skips its usual follow-up for PARKED removals, so postponed preview
		// or voicemail work is resumed here instead.
		resumeInteractions(callData);

		return LOG.debugExit("parkActiveCall returns '<>'", callData);
	}

	private CallData parkConferenceParticipant(CallData activeCall, CallData participant) {
		// Server-side removal with the flag true, unlike the false in
		// disconnectConferenceParticipant. The leg leaves the participant map and goes to the
		// parked-call service; the active call is stored with CONFERENCE_PARTICIPANT_PARKED.
		LOG.debug("parkConferenceParticipant(activeCall='[]', participant='[]')", activeCall, participant);
		try {
			getAgentSession().removeCallFromConference(activeCall.getCallSessionId(),
					participant.getCallSessionId(), true);
		} catch (Exception e) {
			throw new F9Exception(-1, e);
		}

		activeCall.getConferenceParticipants().remove(participant.getCallSessionId());
		updateActiveCall(activeCall, CallNotifyReason.CONFERENCE_PARTICIPANT_PARKED);

		parkedCallService.onCallParked(participant);

		return LOG.debugExit("parkConferenceParticipant returns '<>'", participant);
	}

	private CallData checkCallOnRecording(String callId) {
		// Recording guard shared by start and stop: the id must be the active call, with no warm
		// transfer pending and not a test call.
		LOG.debug("checkCallOnRecording(callId='<>')", callId);
		CallData callData = getActiveCallById(callId);
		CallUtils.checkIfCallHasIncompleteTransfer(callData);
		CallUtils.checkIfCallOperable(callData, "Cannot record a test call.");
		return LOG.debugExit("checkCallOnRecording returns '<>'", callData);
	}

	@Override
	@Synchronize
	public CallData startRecording(String callId) {
		// A call that is already recording is returned unchanged without a server request, so
		// repeated starts are harmless. Recording must first have been allowed through
		// processRecordingInfo. Hitting the simultaneous-recording limit maps to code 13045.
		LOG.info("startRecording(callId='<>')", callId);
		CallData callData = checkCallOnRecording(callId);

		if (!callData.isRecordingAllowed()) {
			throw new F9WrongStateException(F9StateType.CALL,
					"Call: " + callId + " is not allowed to be recorded.");
		}

		if (callData.isRecording()) {
			return LOG.infoExit("startRecording returns '<>'", callData);
		}

		try {
			getAgentSession().startRecordingCall(callId);
		} catch (RemoteException e) {
        	throw new F9Exception(-1, e);
		} catch (MaxSimultaneousRecordingsReachedException e) {
        	throw new F9Exception(13045, e);
		} catch (Exception e) {
			throw new F9Exception(-1, "Could not start the call recording " + callId, e);
		}

        callData.setRecording(true);
        callDataStore.set(callId, callData, CallNotifyReason.RECORDING_INFO_UPDATED);

		return LOG.infoExit("startRecording returns '<>'", callData);
	}

	@Override
	@Synchronize
	public CallData stopRecording(String callId) {
		// Mirror of startRecording: a call that is not recording is returned unchanged.
		// Recording-allowed is not checked here.
		LOG.info("stopRecording(callId='<>')", callId);
		CallData callData = checkCallOnRecording(callId);

		if (!callData.isRecording()) {
			return LOG.infoExit("stopRecording returns '<>'", callData);
		}

		try {
			getAgentSession().stopRecordingCall(callId);
		} catch (RemoteException e) {
			throw new F9Exception(-1, e);
		} catch (Exception e) {
			throw new F9Exception(-1, "Could not stop the call recording " + callId, e);
		}

		callData.setRecording(false);
		callDataStore.set(callId, callData, CallNotifyReason.RECORDING_INFO_UPDATED);

		return LOG.infoExit("stopRecording returns '<>'", callData);
	}

	@Override
	@Synchronize
	public CallData getActiveCallById(String callId) {
		// Delegates to CallUtils, passing this service so the lookup runs against this store and
		// the active call.
		LOG.info("getActiveCallById(callId='<>')", callId);
		return LOG.infoExit("getActiveCallById returns '<>'", CallUtils.getActiveCallById(this, callId));
	}

	// =========== Hold state changing  ============

	@Override
	@Synchronize
	public CallData holdCall(final String callId) {
		// Only the active call's own id is accepted; conference legs are held through
		// holdConferenceParticipant.
		LOG.info("holdCall(callId='<>')", callId);
		CallData activeCall = getActiveCall();
		if (activeCall == null) {
			throw createCallNotFoundException(callId);
		}

		if (activeCall.getCallSessionId().equals(callId)) {
			return LOG.infoExit("holdCall returns '<>'", commonHold(activeCall, false));
		}

		throw createCallNotFoundException(callId);
	}

	@Override
	@Synchronize
	public CallData unholdCall(final String callId) {
		// The station-restart check runs before the id is matched, so a restarting station refuses
		// even an unknown id with its own error.
		LOG.info("unholdCall(callId='<>')", callId);
		CallData activeCall = getActiveCall();
		if (activeCall == null) {
			throw createCallNotFoundException(callId);
		}

		AgentUtils.checkStationIsNotRestarting(agentVCCService.getStation(),
				"Cannot take call off hold while station is restarting");

		if (activeCall.getCallSessionId().equals(callId)) {
			return LOG.infoExit("unholdCall returns '<>'", commonUnhold(activeCall, false));
		}

		throw createCallNotFoundException(callId);
	}

	@Override
	@Synchronize
	public CallData holdConferenceParticipant(final String callId) {
		// The active call's id holds the whole conference, which must have participants. A
		// participant's id holds only that leg on the server. Its state changes inside the active
		// call, which is stored as well, and the leg's update is sent directly.
		LOG.info("holdConferenceParticipant(callId='<>')", callId);
		CallData activeCall = getActiveCall();
		if (activeCall == null) {
			throw createCallNotFoundException(callId);
		}

		if (activeCall.getCallSessionId().equals(callId)) {
			return LOG.infoExit("holdConferenceParticipant returns '<>'", commonHold(activeCall, true));
		}

		CallData conferenceParticipant = activeCall.getConferenceParticipants().get(callId);
		if (conferenceParticipant != null) {
			try {
				getAgentSession().holdConferenceParticipant(activeCall.getCallSessionId(), callId);
			} catch (Exception e) {
				throw new F9Exception(-1, "Cannot place call on hold: " + callId, e);
			}

			callDataHelper.updateCallState(conferenceParticipant, CallState.CONFERENCE_PARTICIPANT_ON_HOLD);
			callDataStore.set(activeCall.getCallSessionId(), activeCall,
					CallNotifyReason.CONFERENCE_PARTICIPANT_HOLD);
			getAgentListener().onCallDataUpdated(conferenceParticipant,
					CallNotifyReason.CONFERENCE_PARTICIPANT_HOLD);

			return LOG.infoExit("holdConferenceParticipant returns '<>'", conferenceParticipant);
		}

		throw createCallNotFoundException(callId);
	}

	@Override
	@Synchronize
	public CallData unholdConferenceParticipant(final String callId) {
		// Counterpart of holdConferenceParticipant: the active id unholds the conference, a
		// participant id only that leg, which goes back to CONFERENCE_PARTICIPANT_TALKING.
		LOG.info("unholdConferenceParticipant(callId='<>')", callId);
		CallData activeCall = getActiveCall();
		if (activeCall == null) {
			throw createCallNotFoundException(callId);
		}

		AgentUtils.checkStationIsNotRestarting(agentVCCService.getStation(),
				"Cannot take call off hold while station is restarting");

		if (activeCall.getCallSessionId().equals(callId)) {
			return LOG.infoExit("unholdConferenceParticipant returns '<>'", commonUnhold(activeCall, true));
		}

		CallData conferenceParticipant = activeCall.getConferenceParticipants().get(callId);
		if (conferenceParticipant != null) {
			try {
				getAgentSession().unholdConferenceParticipant(activeCall.getCallSessionId(), callId);
			} catch (Exception e) {
				throw new F9Exception(-1, "Cannot take call off hold: " + callId, e);
			}

			callDataHelper.updateCallState(conferenceParticipant, CallState.CONFERENCE_PARTICIPANT_TALKING);
			callDataStore.set(activeCall.getCallSessionId(), activeCall,
					CallNotifyReason.CONFERENCE_PARTICIPANT_UNHOLD);
			getAgentListener().onCallDataUpdated(conferenceParticipant,
					CallNotifyReason.CONFERENCE_PARTICIPANT_UNHOLD);

			return LOG.infoExit("unholdConferenceParticipant returns '<>'", conferenceParticipant);
		}

		throw createCallNotFoundException(callId);
	}

	private CallData commonHold(CallData activeCall, boolean conferenceCheck) {
		// Shared hold step. Only an exact ON_HOLD state counts as already held. Test calls are
		// refused; with conferenceCheck the conference needs participants. The local state changes
		// only after the server accepts.
		LOG.debug("commonHold(activeCall='<>', conferenceCheck='<>')", activeCall, conferenceCheck);
		if (CallState.ON_HOLD == activeCall.getState()) {
			throw new F9WrongStateException(F9StateType.CALL,
					"Call is already on hold.");
		}

		CallUtils.checkIfCallOperable(activeCall, "Cannot place a test call on hold.");
		if (conferenceCheck && activeCall.getConferenceParticipants().isEmpty()) {
			throw new F9WrongStateException(F9StateType.CALL,
					"Can't hold conference call because there are no conference participants.");
		}

		String callSessionId = activeCall.getCallSessionId();
		try {
			getAgentSession().placeCallOnHold(callSessionId);
		} catch (Exception e) {
			throw new F9Exception(-1, "Cannot place call on hold: " + callSessionId, e);
		}

		changeStateToOnHold(activeCall);
		return LOG.debugExit("commonHold returns '<>'", activeCall);
	}

	private CallData commonUnhold(CallData activeCall, boolean conferenceCheck) {
		// Shared unhold step; any state whose isOnHold is true qualifies. A CallNotFoundException
		// from the server becomes a wrong-state error, since the remote party has most likely
		// already gone. On success the inbound pause is dropped and its timer cancelled so it
		// cannot fire later, then the call goes to TALKING with OFF_HOLD.
		LOG.debug("commonUnhold(activeCall='<>', conferenceCheck='<>')", activeCall, conferenceCheck);
		if (!activeCall.getState().isOnHold()) {
			throw new F9WrongStateException(F9StateType.CALL,
					"Cannot take call off hold. Active call state: " + activeCall.getState());
		}
		if (conferenceCheck && activeCall.getConferenceParticipants().isEmpty()) {
			throw new F9WrongStateException(F9StateType.CALL,
					"Can't hold conference call because there are no conference participants.");
		}

		String callSessionId = activeCall.getCallSessionId();
		try {
			getAgentSession().takeCallOffHold(callSessionId);
		} catch (CallNotFoundException e) {
			LOG.debug("The call to take off hold was not found on VCC core server. " +
					"Most probably this is because the remote party has already disconnected, but to leave some cues in " +
					"case of real error we still log this exception", e);
			throw new F9WrongStateException(F9StateType.CALL,
					"The call to take off hold was not found on VCC core server. " +
							"Most probably this is because the remote party has already disconnected.", e);
		} catch (Exception e) {
			throw new F9Exception(-1, "Cannot take call off hold: " + callSessionId, e);
		}

		if (activeCall.getCallInfo().getInboundPause() > 0) {
			activeCall.getCallInfo().setInboundPause(0);
		}
		stopInboundPauseTimer(activeCall);
		callDataHelper.updateCallState(activeCall, CallState.TALKING);
		callDataStore.set(callSessionId, activeCall, CallNotifyReason.OFF_HOLD);
		return LOG.debugExit("commonUnhold returns '<>'", activeCall);
	}

    // ===== Call transfer =====

	@Override
	@Synchronize
	public void transferToExternalNumber(final String callId, ExternalDestinationData destination,
			boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
		LOG.info("transferToExternalNumber(callId='<>', destination='<>', isWarm='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
		// Transfer to an external number. A disposition other than -23 is looked up and checked
		// against the destination number; null or -23 skips validation. A null id becomes -23 and
		// a null timeout -1. Example: id null, timeout null → transfer sent with -23 and -1.
		final boolean checkDNC = !destination.isSkipDNCCheck();
		final boolean checkMultipleContacts = destination.isCheckMultipleContacts();
		final boolean autoResolveDialingRules = destination.isAutoResolveDialingRules();

		final PhoneUtils.NumberFormat numberFormat = getObjectsCache().getNumberFormat();
		AddressUtils.AddressParams addrParams = new AddressUtils.AddressParams(destination.getNumber(), destination.getContactId(),
				checkDNC, checkMultipleContacts, autoResolveDialingRules, destination.getUcSipTrunk());
		Address address = AddressUtils.createExternalAddress(addrParams, numberFormat);

		CallData call = getActiveCallById(callId);
		if (dispositionId != null && dispositionId != -23L) {
			final DispositionData disposition = getCallDisposition(call, dispositionId, VCCDispositionFilterType.VOICE_TRANSFER_CALL);
			checkIfCanSetDispositionForTransfer(call, disposition, destination.getNumber());
		}
		long actualDispositionId = dispositionId != null ? dispositionId : -23L;
		long actualDispositionTimeout = dispositionTimeout != null ? dispositionTimeout : -1;

		transfer(callId, address, timeout, actualDispositionId, actualDispositionTimeout,
				isWarm);
	}

	@Override
	@Synchronize
	public void transferToSpeedDial(String callId, SpeedDialDestinationData data, boolean isWarm,
			int timeout, Long dispositionId, Long dispositionTimeout) {
		LOG.info("transferToSpeedDial(callId='<>', data='<>', isWarm='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", callId, data, isWarm, timeout, dispositionId, dispositionTimeout);
		// The speed dial is resolved to a number, then the external-number transfer runs with
		// every check applied.
		final ExternalDestinationData destination = convertDestinationData(data);
		transferToExternalNumber(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
	}

	@Override
	@Synchronize
	public void transferToAgent(final String callId, long agentId, boolean isWarm, int timeout, boolean isRecordVoicemail,
			boolean isRecordVmImmediately) {
		LOG.info("transferToAgent(callId='<>', agentId='<>', isWarm='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')", callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
		// The voicemail flags travel inside the agent address; no disposition is sent (the
		// four-argument transfer overload).
		Address address = new Address(new Address.Agent(agentId, isRecordVoicemail, isRecordVmImmediately));
		transfer(callId, address, timeout, isWarm);
	}

	@Override
	@Synchronize
	public void transferToSkills(final String callId, Collection<Long> skillIds, boolean isWarm, int timeout, boolean isRecordVoicemail,
			boolean isRecordVmImmediately) {
		LOG.info("transferToSkills(callId='<>', skillIds='<>', isWarm='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')", callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
		Address address = new Address(new Address.Skills(skillIds, isRecordVoicemail, isRecordVmImmediately));
		transfer(callId, address, timeout, isWarm);
	}

	@Override
	@Synchronize
	public void transferToCampaign(final String callId, long campaignId, boolean isWarm) {
		// Campaign transfers always pass timeout 0.
		LOG.info("transferToCampaign(callId='<>', campaignId='<>', isWarm='<>')", callId, campaignId, isWarm);
		Address address = new Address(new Address.Campaign(campaignId));
		transfer(callId, address, 0, isWarm);
	}

	@Override
	@Synchronize
	public void completeTransfer(final String callId) {
		// Finishes a warm transfer. The call must be connected and have an incomplete transfer.
		// After the server completes it, the disposition captured when the transfer started is
		// applied and the call is disposed as TRANSFERRED. TransferedCallNotFound maps to 12004
		// and ConsultCallNotFound to 12019.
		LOG.info("completeTransfer(callId='<>')", callId);

		final CallData call = getActiveCallById(callId);
		if (!call.getState().isConnected()) {
			throw new F9NoCauseException(12004L, "Call is not connected");
		}

		if (call.getIncompleteTransfer() == null) {
			throw new F9NoCauseException(12019L, "No transfer consultant");
		}

		setCallAttachedData(call);
		agentVCCService.adjustStateAtEndOfCall();

		try {
			getAgentSession().transferComplete(call.getCallSessionId());
			call.setDispositionId(call.getIncompleteTransfer().getDispositionId());
			callDisposed(call, CallNotifyReason.TRANSFERRED);
			previewService.onTransferCall(call);
		} catch (TransferedCallNotFound e) {
			throw new F9Exception(12004L, e);
		} catch (ConsultCallNotFound e) {
			throw new F9Exception(12019L, e);
		} catch (Exception e) {
			throw new F9Exception(-1, e);
		}
	}

	@Override
	@Synchronize
	public void cancelTransfer(final String callId) {
		// Abandons a warm transfer; the call itself stays with the agent.
		LOG.info("cancelTransfer(callId='<>')", callId);
		CallData call = getActiveCallById(callId);

		if (call.getIncompleteTransfer() == null) {
			throw new F9NoCauseException(12019L,
					"No transfer consultant");
		}

		try {
			getAgentSession().transferCancel(call.getCallSessionId());
		} catch (Exception e) {
			throw new F9Exception(-1, e);
		} finally {
			call.setIncompleteTransfer(null);
			// and stop its counter
			if (call.getConsultStopwatch().isRunning()) {
				Stopwatch.stop(call.getConsultStopwatch(), clock);
			}

			updateActiveCall(call, CallNotifyReason.WARM_TRANSFER_CANCELED);
		}
	}

	private void transfer(String callId, Address address, int timeout, long dispositionId,
			long dispositionTimeout, boolean isWarm) {
		// Overload that carries the disposition chosen by the caller.
		LOG.debug("transfer(callId='<>', address='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>', isWarm='<>')", callId, address, timeout, dispositionId, dispositionTimeout, isWarm);
		doTransfer(callId, address, timeout, dispositionId, dispositionTimeout, isWarm);
	}

	private void transfer(String callId, Address address, int timeout, boolean isWarm) {
		// Overload without a disposition: null id and -1 timeout.
		LOG.debug("transfer(callId='<>', address='<>', timeout='<>', isWarm='<>')", callId, address, timeout, isWarm);
		doTransfer(callId, address, timeout, null, -1, isWarm);
	}

	private void doTransfer(String callId, Address address, int timeout, Long dispositionId,
			long dispositionTimeout, boolean isWarm) {
		// Common transfer entry. The call must be transferable (no warm transfer pending, not a
		// test call), and its attached data is pushed before either path so the receiving side
		// gets the latest comments, CAVs and worksheet.
		LOG.debug("doTransfer(callId='<>', address='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>', isWarm='<>')", callId, address, timeout, dispositionId, dispositionTimeout, isWarm);
		CallData call = getActiveCallById(callId);
		checkIfCanTransfer(call);
		setCallAttachedData(call);

		if (isWarm) {
			startTwoPhaseTransfer(call, address, timeout, dispositionId, dispositionTimeout);
		} else {
			onePhaseTransfer(call, address, timeout, dispositionId, dispositionTimeout);
		}
	}

	private static boolean callIsDispositionedWhenTransferringToAddressOfType(Address.Type type) {
		// True for every address type except AGENT, SKILLS and CAMPAIGN; transfers to those three
		// never carry a disposition.
		LOG.debug("callIsDispositionedWhenTransferringToAddressOfType(type='<>')", type);
		return LOG.debugExit("callIsDispositionedWhenTransferringToAddressOfType returns '<>'", !EnumSet.of(Address.Type.AGENT, Address.Type.SKILLS, Address.Type.CAMPAIGN).contains(type));
	}

	private void onePhaseTransfer(CallData call, Address address, int timeout, Long dispositionId,
			long dispositionTimeout) {
		// Blind transfer. A disposition aimed at an agent, skill or campaign is dropped with a
		// warning. Agent state is adjusted before the server call. On success the call is disposed
		// as TRANSFERRED with the values actually sent, so a dropped disposition is stored as null
		// and the connector's dispositioned notice is skipped.
		LOG.debug("onePhaseTransfer(call='[]', address='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", call, address, timeout, dispositionId, dispositionTimeout);
		if (!callIsDispositionedWhenTransferringToAddressOfType(address.getType())
				&& dispositionId != null) {
			LOG.warn("Ignoring disposition id={} for one-phase transfer to address of {}", dispositionId, address);
			dispositionId = null;
			dispositionTimeout = -1;
		}
		
		agentVCCService.adjustStateAtEndOfCall();
		try {
			getAgentSession().transfer(CallUtils.createTaskId(call), address,
					timeout, false, dispositionId, dispositionTimeout);
			call.setDispositionId(dispositionId);
			call.setDispositionTimeout(dispositionTimeout);
			callDisposed(call, CallNotifyReason.TRANSFERRED);
			previewService.onTransferCall(call);
		} catch (DNCNumberException e) {
			throw createDNCNumberException(e);
		} catch (PSTNBillRateNotFoundException e) {
			throw new F9Exception(12027L, e);
		} catch (InvalidNumberException e) {
			throw new F9Exception(12021L, e);
		} catch (MultipleCRMLookupException e) {
			throw new F9Exception(1002, e);
		} catch (AgentPermissionException e) {
			throw new F9Exception(12030L, e);
		} catch (Exception e) {
			throw new F9Exception(-1, e);
		}
	}

	private void startTwoPhaseTransfer(CallData call, Address address, int timeout, Long dispositionId, long dispositionTimeout) {
		// Warm transfer start. Disposition handling matches the one-phase path. On success the
		// call stays with the agent, remembers the disposition in IncompleteTransferData for
		// completeTransfer, and goes ON_HOLD with WARM_TRANSFER_STARTED.
		LOG.debug("startTwoPhaseTransfer(call='[]', address='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", call, address, timeout, dispositionId, dispositionTimeout);
		if (!callIsDispositionedWhenTransferringToAddressOfType(address.getType())
				&& dispositionId != null) {
			LOG.warn("Ignoring disposition id={} for two-phase transfer to address of {}", dispositionId, address);
			dispositionId = null;
			dispositionTimeout = -1;
		}

		try {
			getAgentSession().transfer(CallUtils.createTaskId(call), address,
					timeout, true, dispositionId, dispositionTimeout);

			call.setIncompleteTransfer(new IncompleteTransferData(dispositionId));
			callDataHelper.updateCallState(call, CallState.ON_HOLD);
			callDataStore.set(call.getCallSessionId(), call,
					CallNotifyReason.WARM_TRANSFER_STARTED);
			connectorNotificatorService.onWarmTransferInitiated(call);
		} catch (DNCNumberException e) {
			throw createDNCNumberException(e);
		} catch (PSTNBillRateNotFoundException e) {
			throw new F9Exception(12027L, e);
		} catch (InvalidNumberException e) {
			throw new F9Exception(12021L, e);
		} catch (MultipleCRMLookupException e) {
			throw new F9Exception(1002, e);
		} catch (AgentPermissionException e) {
			throw new F9Exception(12030L, e);
		} catch (CallerDisconnectedException e) {
			changeStateToOnHold(call);
			throw new F9Exception(12004L, e);
		} catch (Exception e) {
			changeStateToOnHold(call);
			throw new F9Exception(-1, e);
		}
	}

    private F9Exception createDNCNumberException(DNCNumberException e) {
    	// The error code depends on whether the agent may dial DNC numbers, letting the client
    	// tell an overridable DNC hit from a forbidden one.
    	LOG.debug("createDNCNumberException(e='<>')", e);
		long exceptionCode = agentVCCService.getAgentPermissions().canDialDNC() ?
				1001L : 10006L;
		return LOG.debugExit("createDNCNumberException returns '<>'", new F9Exception(exceptionCode, e));
	}

	private void changeStateToOnHold(CallData call) {
		// Local hold with notification, shared by commonHold and the failure branches of
		// startTwoPhaseTransfer.
		LOG.debug("changeStateToOnHold(call='[]')", call);
		callDataHelper.updateCallState(call, CallState.ON_HOLD);
		callDataStore.set(call.getCallSessionId(), call, CallNotifyReason.ON_HOLD);
	}

	private static void checkIfCanTransfer(CallData callData) {
		// Shared transfer preconditions; both checks throw on failure.
		LOG.debug("checkIfCanTransfer(callData='[]')", callData);
		CallUtils.checkIfCallHasIncompleteTransfer(callData);
		CallUtils.checkIfCallOperable(callData, "Cannot transfer test call");
	}

	@Override
	@Synchronize
	public void makeCall(Address callAddress, Optional<Long> campaignId, MakeCallReason reason) {
		// Places an outbound call. The station must not be restarting and the agent must not be on
		// an echo call. A missed-call return is marked in history only after the server accepts
		// the request. Most failures notify the queue-callback service before throwing.
		LOG.info("makeCall(callAddress='<>', campaignId='<>', reason='<>')", callAddress, campaignId, reason);

		AgentUtils.checkStationIsNotRestarting(agentVCCService.getStation(), "Cannot make call while station is restarting");
		AgentUtils.checkIfOnEchoCall(echoCallVCCService, "Agent is on echo call already");

		try {
			getAgentSession().makeCall(callAddress, CallUtils.convertCampaignIdToVCC(campaignId), reason);
			if (reason.isMissedCallReturn()) {
				sessionHistoryService.onReturnMissedCall(reason.getMissedCallReturn().getCDRSessionId());
			}
		} catch (ObjectNotFoundException e) {
            dialingFailed(4L, e);
        } catch (RemoteException e) {
            dialingFailed(-1L, e);
        } catch (DNCNumberException e) {
            dialingFailed();
            throw createDNCNumberException(e);
        } catch (CallNotInTimeException e) {
            dialingFailed();
            throw CallUtils.convertCallNotInTimeException(e);
        } catch (PSTNBillRateNotFoundException e) {
            throw new F9RuntimeException(12027L, e);
        } catch (MultipleCRMLookupException e) {
            dialingFailed(1002, e);
        } catch (MakeCallException ex) {
        	dialingFailed(ex, campaignId.orNull());
        } catch(Exception e) {
            dialingFailed(-1, e);
        }
	}

	@Override
	@Synchronize
	public void makeTestCall() {
		// Test calls need a station that is not restarting and no active voice task; any server
		// failure becomes code -1.
		LOG.info("makeTestCall()");

		AgentUtils.checkStationIsNotRestarting(agentVCCService.getStation(), "Cannot make a call while station is restarting");
		agentVCCService.checkIfHasNoActiveVoiceTask();

		try {
			getAgentSession().requestTestCall();
		} catch (Exception e) {
			throw new F9Exception(-1, e);
		}
	}

	private void dialingFailed(MakeCallException ex, Long campaignId) {
		// Maps a make-call rejection reason to an error: an active task → 12029, service
		// unavailable → 0, a missing campaign → not-found naming the campaign id, graceful mode →
		// an agent wrong-state error, no permission → 1. Unlisted reasons become INTERNAL_ERROR.
		// Every branch throws.
		LOG.debug("dialingFailed(ex='<>', campaignId='<>')", ex, campaignId);
		switch (ex.getReason()) {
			case AGENT_HAS_ACTIVE_TASK:
				throw new F9RuntimeException(12029L, ex);
			case SERVICE_UNAVAILABLE:
				throw new F9RuntimeException(0L, ex);
			case CAMPAIGN_NOT_FOUND:
				throw new F9NotFoundException().campaign(campaignId);
			case IN_GRACEFUL_MODE:
				throw new F9WrongStateException(F9StateType.AGENT, ex);
			case NO_PERMISSION:
				throw new F9Exception(1L, ex);
			default:
				throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, ex);
		}
	}

	private void dialingFailed(long id, Throwable cause) {
        // Notifies the queue-callback service, then throws the given code with the cause.
        LOG.debug("dialingFailed(id='<>', cause='<>')", id, cause);
		dialingFailed();
		throw new F9Exception(id, cause);
	}

	private void dialingFailed() {
        LOG.debug("dialingFailed()");
		// Tells the queue-callback service that the dial did not go through.
		queueCallbackService.onDialingFailed();
	}

	private F9Exception createSecurePaymentException(SecurePaymentException ex) {
		// Every branch, including the fallback for unlisted reasons, throws an F9RuntimeException;
		// the declared return value is never produced. Reasons map to 13015 to 13018 in
		// declaration order.
		LOG.trace("createSecurePaymentException(ex='<>')", ex);
		switch (ex.getReason()) {
			case NEW_PARTICIPANT:
				throw new F9RuntimeException(13015, ex);
			case TOO_MANY_PARTICIPANTS:
				throw new F9RuntimeException(13016, ex);
			case WARM_CONFERNCE:
				throw new F9RuntimeException(13017, ex);
			case PARK_PARTICIPANT:
				throw new F9RuntimeException(13018, ex);
		}
		throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, ex);
	}


    // =============== Restrictions checking ===========

	private void checkIfCanSetDisposition(CallData call, DispositionData disposition) {
		// Checks shared by every disposition kind. DNC-type dispositions need the add-DNC
		// permission. Id -9 needs the recycle permission and a recyclable call. Flag 21 needs a
		// finished worksheet when the campaign defines questions. Flag 35 forbids one.
		LOG.debug("checkIfCanSetDisposition(call='[]', disposition='[]')", call, disposition);
		DispositionAttributes.DispositionType dispositionType = DispositionAttributes.DispositionType.getDispositionType(disposition.getFlags());
		AgentPermissions permissions = agentVCCService.getAgentPermissions();
		if (dispositionType != null && dispositionType == DispositionAttributes.DispositionType.DNC && !permissions.canAddDNC()) {
			throw new F9NoCauseException(1, "You don't have a permission to add number to DNC list");
		}

        if (disposition.getId() == -9L) {
            if (!permissions.canSelectSysRecycleDisposition()) {
                throw new F9NoCauseException(1, "You don't have a permission to select Recycle disposition");
            } else if (!call.canRecycle()) {
                throw new F9NoCauseException(4L,
                        "The call cannot be recycled");
            }
        }

        // An unfinished worksheet only matters on campaign calls. Example: no campaign and no
        // worksheet → neither finished nor unfinished, so flags 21 and 35 both pass.
        WorksheetData worksheet = call.getWorksheet();
        boolean isWorksheetFinished = worksheet != null && worksheet.isFinished();
        boolean isWorksheetUnfinished = !isWorksheetFinished && call.getCampaignId().isPresent();

        if (FlagsUtil.isSet(disposition.getFlags(), 21) && isWorksheetUnfinished) {
            boolean isWorksheetSetForCampaign = CollectionUtils.isNotEmpty(orgVCCService.getWorksheetQuestions(call.getCampaignId().get()));
            if (isWorksheetSetForCampaign) {
                throw new F9NoCauseException(4L,
                        "The disposition requires a completed worksheet");
            }
        }

        if (FlagsUtil.isSet(disposition.getFlags(), 35) && isWorksheetFinished) {
            throw new F9NoCauseException(4L,
                    "The disposition cannot be used if a worksheet is completed");
        }
	}

	private void checkIfCanSetDispositionForSimpleCall(CallData call, DispositionData disposition) {
		// Flag 36 dispositions are reserved for transfers and conferences, so a plain call may not
		// use them.
		LOG.trace("checkIfCanSetDispositionForSimpleCall(call='[]', disposition='[]')", call, disposition);
		checkIfCanSetDisposition(call, disposition);

        if (FlagsUtil.isSet(disposition.getFlags() , 36)) {
            throw new F9NoCauseException(4L,
                    "Disposition \"" + disposition.getName() + "\" is only for conference or transfer");
        }
	}

	private void checkIfCanSetDispositionForTransfer(CallData call, DispositionData disposition,
			String externalNumber) {
		// Flag 36 with a configured number: the transfer destination must equal it exactly
		// (StringUtils.equals, no normalisation). Without the flag, or with an empty number, any
		// destination is accepted.
		LOG.trace("checkIfCanSetDispositionForTransfer(call='[]', disposition='<>', externalNumber='<>')", call, disposition, externalNumber);
		checkIfCanSetDisposition(call, disposition);

		if (!FlagsUtil.isSet(disposition.getFlags(), 36)) {
			return;
		}
		String dispositionNumber = disposition.getNumberForTransfersAndConferences();
		if (StringUtils.isNotEmpty(dispositionNumber) && !StringUtils.equals(externalNumber, dispositionNumber)) {
			throw new F9NoCauseException(4L,
					String.format("Cannot set disposition \"%1$s\". This disposition can be used only if the call is transferred to external number %2$s.",
							disposition.getName(), dispositionNumber));
		}
	}

	private void checkIfCanSetDispositionForConference(CallData call, DispositionData disposition) {
		// Flag 36 with a configured number passes only if some current participant's remote number
		// equals it exactly. Example: number "5551000" and participants "5551000" and "5552000" →
		// allowed.
		LOG.trace("checkIfCanSetDispositionForConference(call='[]', disposition='[]')", call, disposition);
		checkIfCanSetDisposition(call, disposition);
		if (!FlagsUtil.isSet(disposition.getFlags(), 36)) {
			return;
		}

		String dispositionNumber = disposition.getNumberForTransfersAndConferences();
		if (StringUtils.isEmpty(dispositionNumber)) {
			return;
		}

		for (CallData participant: call.getConferenceParticipants().values()) {
			if (dispositionNumber.equals(participant.getRemoteNumber())) {
				return;
			}
		}

		throw new F9NoCauseException(4L,
				String.format("Cannot set disposition \"%1$s\". This disposition can be used only if the call is conferenced with number %2$s.",
						disposition.getName(), dispositionNumber));
	}

	private void updateActiveCall(CallData call, CallNotifyReason reason) {
		// Uses the current state as the previous state, for callers that have not just changed it.
		LOG.trace("updateActiveCall(call='[]', reason='<>')", call, reason);
		updateActiveCall(call, reason, call.getState());
	}

	private void updateActiveCall(CallData call, CallNotifyReason reason,
			CallState callStatePrevious) {
		// An internal call with nothing connected, no consultant and no participants is ended with
		// a computed disposition. Otherwise the wrap-up stopwatch is recomputed, the call stored
		// under the reason, and the wrap-up timer started if the stopwatch now runs.
		LOG.debug("updateActiveCall(call='[]', reason='<>', callStatePrevious='<>')", call, reason, callStatePrevious);
		if (call.getCallType().isInternal()
				&& !call.getState().isConnected()
				&& call.getConsultantParticipant() == null
				&& call.getConferenceParticipants().isEmpty()) {
			endInternalCall(call, reason, callStatePrevious);
		} else {
			callDataHelper.updateWrapupStopwatch(call);
			callDataStore.set(call.getCallSessionId(), call, reason);

			if (call.getWrapupStopwatch().isRunning()) {
				startWrapupTimer(call);
			}
		}
	}

	private static long getInternalCallDispositionId(CallData call, CallState callStatePrevious) {
		// Precedence: still ringing on the far side wins, then sent to voicemail, then a NETWORK
		// leg; anything else gets the last id. Example: a NETWORK call that went to voicemail gets
		// the voicemail id.
		if (callStatePrevious == CallState.RINGING_ON_OTHER_SIDE) {
			return -17L;
		} else if (CallUtils.isSentToVoicemail(call)) {
			return -20L;
		} else if (call.getAddressType().orNull() == CallLegAddressType.NETWORK) {
			return -32L;
		}
		
		return -33L;
	}
	
	private void voiceStatusChanged() {
		// Runs agentVCCService.onVoiceStatusChanged through asyncExecutor rather than inline; the
		// store listener calls this on every create and delete.
		LOG.debug("voiceStatusChanged()");
		asyncExecutor.execute(new AsyncCommand() {
			@Override
			public void execute() {
				agentVCCService.onVoiceStatusChanged();
			}
		});
	}

	//========== Callstate management ============

	// lookup
	@Override
	public ContactLookupResultData getCallContacts(String callId, String cursor) {
		// A null cursor starts a fresh lookup; otherwise the serialized cursor is decoded to
		// continue one. Contacts are matched on the active call's remote number.
		LOG.info("getCallContacts(callId='<>', cursor='<>')", callId, cursor);
		final CallData callData = getActiveCallById(callId);
		CRMCursor lookupCursor = cursor == null ? null : CRMCursorConverter.deserializeCursor(cursor);

		return LOG.infoExit("getCallContacts returns '<>'", contactService.lookupContact(CallUtils.getRemoteNumber(callData), lookupCursor));
	}

	// selection
	@Override
	public ContactData getCallContact(String callId, long contactId) {
		LOG.info("getCallContact(callId='<>', contactId='<>')", callId, contactId);
		return LOG.infoExit("getCallContact returns '<>'", contactService.getContact(contactId));
	}

	// create & update
	@Override
	@Synchronize
	public CallData createCallContact(String callId, ContactData contact, boolean reducePayload) {
		// The contact is created with the call's campaign and remote number. A save failure stops
		// a running wrap-up timer before rethrowing. On success the new contact becomes the active
		// contact (a SELECTED store event) and an extra UPDATED event follows; reducePayload picks
		// the V2 variants of both.
		LOG.info("createCallContact(callId='<>', contact='<>', reducePayload='<>')", callId, contact, reducePayload);
		final CallData callData = getActiveCallById(callId);

		final ContactData newContact = stopWrapupTimerOnContactSaveFailure(callId, callData, () ->
				contactService.createContact(contact, callData.getCampaignId(), callData.getRemoteNumber()));

		LOG.info("ContactFlow: Contact has been created in VCC. ID: {}, Modification Time: {}",
				newContact.getId(), newContact.getModificationTime());

		setCallActiveContact(callData, newContact, reducePayload);

		getAgentListener().onCallDataUpdated(callData, reducePayload ? CallNotifyReason.ACTIVE_CONTACT_UPDATED_V2 :
                CallNotifyReason.ACTIVE_CONTACT_UPDATED);

		return LOG.infoExit("createCallContact returns '<>'", callData);
	}

	// update
	@Override
	@Synchronize
	public CallData updateCallContact(String callId, ContactData updatedContact, boolean reducePayload) {
		// The update must target the call's active contact; Objects.equals also covers a null
		// active id. The incoming fields are merged into the cached contact before saving, and the
		// saved result replaces it.
		LOG.info("updateCallContact(callId='<>', updatedContact='<>', reducePayload='<>')", callId, updatedContact, reducePayload);
		final CallData callData = getActiveCallById(callId);
		if (!Objects.equals(updatedContact.getId(), callData.getActiveContactId())) {
			throw new F9NoCauseException(4L, "Wrong contact id");
		}

		ContactData mergedContact = mergeContactData(callData.getActiveContact(), updatedContact);

		final ContactData contact = stopWrapupTimerOnContactSaveFailure(callId, callData, () ->
				contactService.updateContact(mergedContact, callData.getCampaignId()));

		callData.setActiveContact(contact);
		callDataStore.set(callId, callData,
				reducePayload ? CallNotifyReason.ACTIVE_CONTACT_UPDATED_V2 : CallNotifyReason.ACTIVE_CONTACT_UPDATED);

		return LOG.infoExit("updateCallContact returns '<>'", callData);
	}

	private static ContactData mergeContactData(ContactData initial, ContactData updated) {
		// Changes initial in place: fields present in updated overwrite, fields absent keep their
		// old values, and the modification time always comes from updated.
		LOG.debug("mergeContactData(initial='<>', updated='<>')", initial, updated);
		initial.getFields().putAll(updated.getFields());
		initial.setModificationTime(updated.getModificationTime());

		return LOG.debugExit("mergeContactData returns '<>'", initial);
	}

	// making exception processing transparent to the caller
	private ContactData stopWrapupTimerOnContactSaveFailure(String callId, CallData callData, Supplier<ContactData> func) {
		// Runs the save and passes its result through. On an F9RuntimeException while the wrap-up
		// stopwatch runs, the scheduled expiry is cancelled, the stopwatch reset, and the call
		// stored as UPDATED before the same exception is rethrown. Other exception types pass
		// through untouched.
		LOG.debug("stopWrapupTimerOnContactSaveFailure(callId='<>', callData='<>', func='<>')", callId, callData, func);
		try {
			return LOG.debugExit("stopWrapupTimerOnContactSaveFailure returns '<>'", func.get());
		} catch (F9RuntimeException e) { // for now we process only F9 exceptions as they can be recovered
			if (callData.getWrapupStopwatch().isRunning()) {
				stopWrapupTimer(callData);
				callData.getWrapupStopwatch().setRunning(false);
				callData.getWrapupStopwatch().setStart(0);
				callDataStore.set(callId, callData, CallNotifyReason.UPDATED);
				LOG.info("WrapUp timer for call {} stopped, failed to save updated call contact: {}", callId, e.getMessage());
			}
			throw e;
		}
	}

	@Override
	@Synchronize
	public CallData setCallActiveContact(String callId, long contactId, boolean reduceEventPayload) {
		// Selecting the contact already active does nothing and sends no event; Objects.equals
		// compares the boxed id with the argument. The call must be external and already accepted.
		LOG.info("setCallActiveContact(callId='<>', contactId='<>', reduceEventPayload='<>')", callId, contactId, reduceEventPayload);
		final CallData call = getActiveCallById(callId);
		checkCanChangeEditableInfo(call);

		if (!Objects.equals(call.getActiveContactId(), contactId)) {
			setCallActiveContact(call, contactService.getContact(contactId), reduceEventPayload);
		}

		return LOG.infoExit("setCallActiveContact returns '<>'", call);
	}

	private void setCallActiveContact(CallData call, ContactData contact, boolean reduceEventPayload) {
		// The SELECTED reason, or its V2 variant, reaches clients through the store listener; the
		// connector is told after that.
		LOG.debug("setCallActiveContact(call='[]', contact='<>', reduceEventPayload='<>')", call, contact, reduceEventPayload);
		call.setActiveContact(contact);
		callDataStore.set(call.getCallSessionId(), call, reduceEventPayload ?
				CallNotifyReason.ACTIVE_CONTACT_SELECTED_V2 : CallNotifyReason.ACTIVE_CONTACT_SELECTED);
		connectorNotificatorService.onContactSelected(call);
	}

	// comments
	@Override
	@Synchronize
	public String setCallComments(String callId, String comments) {
		// Comments need an external, accepted call that has an active contact. Only a real change
		// sets the dirty flag and sends COMMENTS_UPDATED; the flag makes setCallAttachedData send
		// the text next time.
		LOG.info("setCallComments(callId='<>', comments='<>')", callId, comments);
		final CallData call = getActiveCallById(callId);
		checkCanChangeEditableInfo(call);
		checkCanCreateContactSession(call);
		if (!Objects.equals(call.getComments(), comments)) {
			call.setComments(comments);
			call.setCommentSet(true);
			callDataStore.set(callId, call, CallNotifyReason.COMMENTS_UPDATED);
		}
		return LOG.infoExit("setCallComments returns '<>'", call.getComments());
	}

	// CAVs
	@Override
	@Synchronize
	public Map<Long, SecureValue> setCallVariables(String callId, Map<Long, SecureValue> callVariables, boolean reducePayload) {
		// Only non-system CAVs that are both requested and editable for the call's field views are
		// considered; other keys are ignored. Each value is re-wrapped with the CAV's own secure
		// flag and validated. Valid ones are written into the call even when others fail, but a
		// failure throws before any store event.
		LOG.info("setCallVariables(callId='<>', callVariables='<>', reducePayload='<>')", callId, callVariables, reducePayload);
		final CallData call = getActiveCallById(callId);
		checkCanChangeEditableInfo(call);
		Collection<AgentCAVValue> cavValues = orgVCCService.getCallVariables();
		Map<Long, String> editableCAVs = getEditableCallVariables(call.getCampaignId());

		PhoneUtils.NumberFormat numberFormat = getObjectsCache().getNumberFormat();

		Map<Long, ValidateException> validationExceptions = new HashMap<>();

		for (AgentCAVValue cavValue : cavValues) {
			if (!cavValue.isSystem() &&
					callVariables.containsKey(cavValue.getId()) &&
					editableCAVs.containsKey(cavValue.getId())) {
				SecureValue value = callVariables.get(cavValue.getId());
				// Example: a request {10: "abc", 11: "x"} with 11 invalid stores 10 in the call's
				// variables, records 11's error, and throws F9ContactValidationException without
				// sending VARIABLES_UPDATED.
				value = SecureValue.create(cavValue.isSecure(), value == null ? null : value.getValue());
				try {
					ValidatorFactory.create(cavValue.getType(), cavValue.getFieldRestrictions(), numberFormat).validate(value.getValue());
				}
				catch (ValidateException e) {
					validationExceptions.put(cavValue.getId(), e);
					continue;
				}
				call.getVariables().put(cavValue.getId(), value);
				call.setVariablesSet(true);
			}
		}

		if (!validationExceptions.isEmpty()) {
			throw new F9ContactValidationException(validationExceptions);
		}

		callDataStore.set(callId, call, reducePayload ? CallNotifyReason.VARIABLES_UPDATED_V2 :
                CallNotifyReason.VARIABLES_UPDATED);
		return LOG.infoExit("setCallVariables returns '<>'", call.getVariables());
	}

	// worksheet
	@Override
	@Synchronize
	public WorksheetData setWorksheet(String callId, WorksheetData worksheet) {
		// A null worksheet clears it. Otherwise a negative duration is rejected. The first
		// worksheet's start is back-dated by its duration and later ones keep that start. The
		// campaign id is stamped for validation. Either way the dirty flag is set for
		// setCallAttachedData.
		LOG.info("setWorksheet(callId='<>', worksheet='<>')", callId, worksheet);
		final CallData call = getActiveCallById(callId);
		checkCanChangeEditableInfo(call);
		checkCanCreateContactSession(call);
		if (worksheet != null) {
			long duration = worksheet.getDuration();
			if (duration < 0L) {
				throw new F9NoCauseException(7L, "Worksheet duration is out of range");
			}

			if (call.getWorksheet() == null) {
				// Example: clock 1,000,000 and duration 30,000 gives start 970,000; a later update
				// with duration 45,000 keeps 970,000.
				long startTime = clock.read() - duration;
				worksheet.setStartTimestamp(startTime);
			} else {
				worksheet.setStartTimestamp(call.getWorksheet().getStartTimestamp());
			}

			worksheet.setDuration(duration);
			worksheet.setCampaignId(CallUtils.convertCampaignIdToVCC(call.getCampaignId()));

			validateWorksheet(worksheet);
		}

		call.setWorksheet(worksheet);
		call.setWorksheetSet(true);
		callDataStore.set(callId, call, CallNotifyReason.WORKSHEET_UPDATED);
		return LOG.infoExit("setWorksheet returns '<>'", call.getWorksheet());
	}

	private void validateWorksheet(WorksheetData worksheet) {
		// Only answered questions are validated, each against its data type and restrictions; all
		// failures are gathered and thrown together as F9WorksheetValidationException.
		LOG.trace("validateWorksheet(worksheet='<>')", worksheet);
		Map<Long, PDQuestionValue> questions = getObjectsCache().getWorksheetForCampaign(worksheet.getCampaignId());

		Map<Long, ValidateException> validateExceptions = new HashMap<>();
		for (PDQuestionValue question : questions.values()) {
			String answer = worksheet.getAnswers().get(question.getId());
			if (answer != null) {
				try {
					ValidatorFactory.create(question.getDataType(), question.getFieldRestrictions(),
							getObjectsCache().getNumberFormat()).validate(answer);
				} catch (ValidateException ex) {
					validateExceptions.put(question.getId(), ex);
				}
			}
		}
		if (!validateExceptions.isEmpty()) {
			throw new F9WorksheetValidationException(validateExceptions);
		}
	}

	private static void checkCanChangeEditableInfo(CallData call) {
		// Editable call data (contact, comments, CAVs, worksheet) needs an accepted, non-internal
		// call.
		LOG.trace("checkCanChangeEditableInfo(call='<>')", call);
		if (!call.getState().isAccepted() || call.getCallType().isInternal()) {
			throw new F9WrongStateException(F9StateType.CALL,
					"You can update call information provided that the call is external and already accepted by the agent");
		}
	}

	private static void checkCanCreateContactSession(CallData call) {
		// Comments and worksheet belong to a contact session, so the call must have an active
		// contact.
		LOG.trace("checkCanCreateContactSession(call='<>')", call);
		if (call.getActiveContact() == null) {
			throw new F9NoCauseException(9,
					"You cannot enter comments/worksheet because the call is not associated with a contact");
		}
	}

	// Aux. data
	@Override
	@Synchronize
	public String setCallAuxData(String callId, String auxData) {
		// Stored silently, with no client notification; the text goes to the server with the next
		// attached-data push.
		LOG.info("setCallAuxData(callId='<>', auxData='<>')", callId, auxData);
		final CallData call = getActiveCallById(callId);
		call.setAttachedText(auxData);
		call.setAttachedTextSet(true);
		callDataStore.setSilent(callId, call);
		return LOG.infoExit("setCallAuxData returns '<>'", call.getAttachedText());
	}

	@Override
	public String getCallAuxData(String callId) {
		LOG.info("getCallAuxData(callId='<>')", callId);
		CallData call = getActiveCallById(callId);
		return LOG.infoExit("getCallAuxData returns '<>'", call.getAttachedText());
	}

	// =========== Other services interaction ===============


	@Override
	public void onForceLogout() {
		// Only informs the agent listener; the stored call is left as it is.
		LOG.info("onForceLogout()");
		CallData call = getActiveCall();
		if (call != null) {
			getAgentListener().onCallAbandoned();
		}
	}

	@Override
	@Synchronize
	public void onRecordingInfo(String callSessionId, RecordingInfo recInfo) {
		// Recording info for a call that is not active throws from getActiveCallById.
		LOG.info("onRecordingInfo(callSessionId='<>', recInfo='<>')", callSessionId, recInfo);
		final CallData data = getActiveCallById(callSessionId);

		processRecordingInfo(recInfo, data);
	}

	private void processRecordingInfo(RecordingInfo recInfo, CallData callData) {
		// Any recording info marks recording as allowed. The recording flag mirrors canBeStopped,
		// so auto-recordings that cannot be stopped show as not recording.
		LOG.debug("processRecordingInfo(recInfo='[]', callData='[]')", recInfo, callData);
		callData.setRecordingAllowed(true);
		callData.setAutoRecording(recInfo.isAuto());
		callData.setRecording(recInfo.canBeStopped());
		callDataStore.set(callData.getCallSessionId(), callData, CallNotifyReason.RECORDING_ALLOWED);
	}

	@Override
	@Synchronize
	public void onConsultCallConnected(String consultantCallId, CallLegAddress address) {
		// Consultant counterpart of onConferenceCallConnected. The event must name the waiting
		// consultant. It takes its address type and number, enters
		// CONFERENCE_PARTICIPANT_CONSULTING, and stays the consultant rather than joining the
		// participant map. The consult stopwatch starts here, which is why the stop paths check
		// for a connected consultant.
		LOG.info("onConsultCallConnected(consultantCallId='<>', address='<>')", consultantCallId, address);
		CallData call = getActiveCall();
		if (call == null) {
			LOG.warn("There is no active call to add the consultant participant to");
			return;
		}

		CallData consultantParticipant = call.getConsultantParticipant();
		if (consultantParticipant == null) {
			LOG.warn("Active call is not waiting for consultant participant connection");
			return;
		}

		if (!consultantParticipant.getCallSessionId().equals(consultantCallId)) {
			LOG.warn("Can't join consultant participant (id = {}), " +
					"because active call is waiting for consultant call with id = {}",
					consultantCallId, consultantParticipant.getCallSessionId());
			return;
		}

		consultantParticipant.setAddressType(Optional.of(address.getType()));
		consultantParticipant.setRemoteNumber(AddressUtils.getExtentedNumber(address, getAgentSession()));

		// set CONSULTING state
		callDataHelper.setCallState(consultantParticipant, CallState.CONFERENCE_PARTICIPANT_CONSULTING);

		call.setConsultantParticipant(consultantParticipant);
		// start consult timer
        Stopwatch.start(call.getConsultStopwatch(), clock);

        callDataStore.set(call.getCallSessionId(), call, CallNotifyReason.CONFERENCE_PARTICIPANT_ADDED);

        getAgentListener().onCallDataUpdated(consultantParticipant,
				CallNotifyReason.CONFERENCE_PARTICIPANT_ADDED);
	}

	@Override
	@Synchronize
	public void onConsultCallDisconnected() {
		// Only a warm transfer in progress is affected: its consult timer stops if running, the
		// transfer record is dropped, and the active call is stored with
		// TRANSFER_CONSULTANT_DISCONNECTED.
		LOG.info("onConsultCallDisconnected()");
		CallData call = getActiveCall();
		if (call == null) {
			return; // no active call
		}

		if (call.getIncompleteTransfer() == null) {
			return; // no consultant call
		}

		// stop consult timer
        if (call.getConsultStopwatch().isRunning()) {
            Stopwatch.stop(call.getConsultStopwatch(), clock);
        }

        // consultant call stopped
        call.setIncompleteTransfer(null);

        updateActiveCall(call, CallNotifyReason.TRANSFER_CONSULTANT_DISCONNECTED);
	}

	@Override
	@Synchronize
	public void onMakeCallResult(String callID, final String number, AppType appType, final DialResult dialResult) {
		// Outcome of an outbound dial. Only the active call in RINGING_ON_OTHER_SIDE, the state
		// answer sets for dialing calls, reacts; anything else is ignored. Success moves it to
		// TALKING with the reached address type. Failure reports the error and sends the call to
		// wrap-up.
		LOG.info("onMakeCallResult(callID='<>', number='<>', appType='<>', dialResult='<>')", callID, number, appType, dialResult);
		CallData call = getActiveCall();
		if (call == null || !call.getCallSessionId().equals(callID)) {
			LOG.debug("Make call result for not active call, but for call with id = {}", callID);
			return;
		}
		// The null check on the converted DialError is the success test.
		if (call.getState() == CallState.RINGING_ON_OTHER_SIDE) {
			DialError error = DialErrorConverter.convert(dialResult);
			if (error == null) {
				callDataHelper.updateCallState(call, CallState.TALKING);
				call.setAddressType(Optional.of(covertAppTypeToAddressType(appType)));
				if (call.getCallType().isInternal() && number != null) {
					// internal call is routed without taking ANI/DNIS but the call log will show the routed one
					// workaround solves this issue.
					call.setDnis(number);
					call.setRemoteNumber(CallUtils.getRemoteNumber(call));
				}
				callConnected(call, CallNotifyReason.CONNECTED);
			} else {
				// send make call failed event
				String remoteNumber = CallUtils.getRemoteNumber(call.isInternalReceiver(),
						call.getCallType(), call.getAni(), number == null ? call.getDnis() : number);
				CallLegAddressType addressType = CallUtils.extendedNumberToLegAddressType(remoteNumber);
				getAgentListener().onMakeCallFailed(addressType,
						remoteNumber, call, error);

				// delete the call
				callDisconnected(call, CallNotifyReason.FAILED_TO_CONNECT);
			}
		}
	}

	private static CallLegAddressType covertAppTypeToAddressType(AppType appType) {
		// One-to-one mapping of the reached application type; any other value throws
		// IllegalArgumentException.
		switch (appType) {
			case AGENT:
				return CallLegAddressType.AGENT;
			case SKILL:
				return CallLegAddressType.SKILL;
			case CAMPAIGN:
				return CallLegAddressType.CAMPAIGN;
			case VOICEMAIL:
				return CallLegAddressType.VOICEMAIL;
			case NETWORK:
				return CallLegAddressType.NETWORK;
			default:
				LOG.error("Unexpected AppType value: " + appType);
				throw new IllegalArgumentException();
		}
	}

	// ================= Call listener =================

	@Override
	@Synchronize
	public CallData answerCall(String callId) {
		// Explicit answer. A call that already reports isAccepted is refused, so a double click
		// cannot run the accept chain twice.
		LOG.info("answerCall(callId='<>')", callId);
		CallData call = getActiveCallById(callId);

		if (call.getState().isAccepted()) {
			throw new F9WrongStateException(F9StateType.CALL, "The call might have been already accepted");
		}
		return LOG.infoExit("answerCall returns '<>'", answer(call));
	}


	@Override
	@Synchronize
	public CallData rejectCall(String callId) {
		// The call must be active; the private overload does the work.
		LOG.info("rejectCall(callId='<>')", callId);
		CallData call = getActiveCallById(callId);

		return LOG.infoExit("rejectCall returns '<>'", rejectCall(call));
	}

	private CallData rejectCall(CallData call) {
		// Rejects an offered call. Ringback stops and the server is told with the offer id. Any
		// outcome finishes the call as MISSED: REJECTED normally, or DISCONNECTED_BY_CALLER or
		// EXPIRED when the caller already left or the offer timed out, which are logged at debug
		// instead of raised.
		LOG.debug("rejectCall(call='[]')", call);
		if (call.getState().isAccepted()) {
			throw new F9WrongStateException(F9StateType.CALL, "The call might have been already accepted");
		}
		// stop ringback tone when the agent rejects the call
		agentVCCService.stopPlayRingbackTone2Handset();

		try {
			getAgentSession().taskRejected(CallUtils.createTaskId(call), call.getCallInfo().getOfferId());
		} catch (CallerDisconnectedException e) {
			LOG.catching(Level.DEBUG, e);
			return LOG.debugExit("rejectCall returns '<>'", callFinished(call,
					CallNotifyReason.DISCONNECTED_BY_CALLER, CallSessionReceipt.MISSED));
		} catch (CallExpiredException e) {
			LOG.catching(Level.DEBUG, e);
			return LOG.debugExit("rejectCall returns '<>'", callFinished(call,
					CallNotifyReason.EXPIRED, CallSessionReceipt.MISSED));
		} catch (RemoteException e) {
			throw new F9Exception(-1, e);
		}

		return LOG.debugExit("rejectCall returns '<>'", callFinished(call,
				CallNotifyReason.REJECTED, CallSessionReceipt.MISSED));
	}

	private boolean isPbxMode() {
		// Reads PBX mode from the agent options together with the station.
		LOG.debug("isPbxMode()");
		return LOG.debugExit("isPbxMode returns '<>'", AgentUtils.isPbxMode(agentVCCService.getOptions(), agentVCCService.getStation()));
	}

	@Override
	@Synchronize
	public void onStationDisconnected() {
		// Station loss: an offered call is rejected. In PBX mode any other call is disposed at
		// once with disposition 0 and timeout -1. Otherwise a disconnectable call is hung up and
		// left in wrap-up.
		LOG.info("onStationDisconnected()");
		CallData call = getActiveCall();
		if (call != null) {
			if (call.getState() == CallState.OFFERED) {
				rejectCall(call);
			} else if (isPbxMode()) {
				call.setDispositionId(0L); // none
				call.setDispositionTimeout(-1L);
				setCallDisposition(call, CallNotifyReason.DISCONNECTED_BY_AGENT);
			} else if (CallUtils.isDisconnectable(call)) {
				disconnectCall(call);
			}
		}
	}

	// ========= Call processing ==============

	private CallData callDisposed(CallData call, CallNotifyReason reason) {
		// Common end of a disposed call. Both timers are cancelled, linked legs dropped, and the
		// call finished as RECEIVED. The connector hears about the disposition only when an id is
		// set; a null id from a transfer to an agent, skill or campaign skips it.
		LOG.debug("callDisposed(call='[]', reason='<>')", call, reason);
		stopInboundPauseTimer(call);
		stopWrapupTimer(call);
		clearLinkedCalls(call, reason);
		CallData result = callFinished(call, reason, CallSessionReceipt.RECEIVED);
        if (call.getDispositionId() != null) {
            connectorNotificatorService.onCallDispositioned(result);
        }
		return LOG.debugExit("callDisposed returns '<>'", result);
	}

	private CallData callFinished(CallData callData, CallNotifyReason reason, CallSessionReceipt callSessionReceipt) {
		// Final step of every ending. Recording stops and the end is stamped. History is written
		// for RECEIVED calls and for MISSED non-personal ones, with parked calls using
		// addParkedCall. Removal fires onResourceDeleted before the agent service hears of the
		// finished call.
		LOG.debug("callFinished(callData='[]', reason='<>', callSessionReceipt='<>')", callData, reason, callSessionReceipt);
		callData.setRecording(false);
		callData.setEndTimestamp(clock.read());

		// Example: a personal call rejected as MISSED gets no history entry; the same call
		// disposed as RECEIVED does.
		if (callSessionReceipt == CallSessionReceipt.RECEIVED || !callData.isPersonal()) {
			if (reason == CallNotifyReason.PARKED) {
				sessionHistoryService.addParkedCall(callData, CallSessionReceipt.RECEIVED);
			} else {
				sessionHistoryService.addCall(callData, callSessionReceipt);
			}
		}

		String callId = callData.getCallSessionId();
		callDataStore.remove(callId, callData, reason);
		agentVCCService.onCallFinished();

		return LOG.debugExit("callFinished returns '<>'", callData);
	}

	private CallData callAbandoned(CallData call, CallNotifyReason reason) {
		// Abandonment always ends as MISSED with the same fixed disposition id as onMissedCall.
		LOG.debug("callAbandoned(call='[]', reason='<>')", call, reason);
		call.setDispositionId(-5L);
		return LOG.debugExit("callAbandoned returns '<>'", callFinished(call, reason, CallSessionReceipt.MISSED));
	}

	private void startInboundPauseTimer(final CallData call) {
		// Unholds the call once the inbound pause elapses. The delay is the pause in seconds times
		// 1000, so a pause of 5 gives 5000 ms. updateTask keys the task as "<id>_hold", so
		// rescheduling replaces it. The task goes through the service bean and unholds only if the
		// call is still on hold.
		LOG.debug("startInboundPauseTimer(call='[]')", call);
		scheduledTaskService.updateTask(
				holdTimerTaskId(call),
				new SpringBeanCaller<ICallVCCService>(ICallVCCService.class) {
					@Override
					public void invoke(ICallVCCService service) {
						CallData activeCall = service.getActiveCallById(call.getCallSessionId());
						if (activeCall.getState().isOnHold()) {
							service.unholdCall(call.getCallSessionId());
						}
					}
				}, call.getCallInfo().getInboundPause() * 1000L);
	}

	private void stopInboundPauseTimer(CallData call) {
		// Cancels the "<id>_hold" task; unholding, disconnecting, parking and disposing all call
		// this so the pause cannot fire later.
		LOG.debug("stopInboundPauseTimer(call='[]')", call);
		scheduledTaskService.cancelTask(holdTimerTaskId(call));
	}

	private static String holdTimerTaskId(CallData call) {
		// Example: session id "abc" gives "abc_hold"; the suffix keeps it apart from the wrap-up
		// task of the same call.
		return call.getCallSessionId() + "_hold";
	}

	private static String wrapupTimerTaskId(CallData call) {
		return call.getCallSessionId() + "_wrapup";
	}

	private void startWrapupTimer(CallData call) {
		// Schedules onWrapUpTimerExpired only when the call carries wrap-up settings; the timeout
		// is passed on as given. uniqueTask is keyed "<id>_wrapup", the same key stopWrapupTimer
		// cancels.
		LOG.debug("startWrapupTimer(call='[]')", call);
		CallWrapupData callWrapupData = call.getCallWrapupData().orNull();
		if (callWrapupData != null) {

			final String callId = call.getCallSessionId();
			final long timeout = callWrapupData.getTimeout();

			LOG.info("WrapUp timer started: for call id = {} with timeout = {}", callId, timeout);

			scheduledTaskService.uniqueTask(
				wrapupTimerTaskId(call),
				new SpringBeanCaller<ICallVCCService>(ICallVCCService.class) {
					@Override
					public void invoke(ICallVCCService service) {
						service.onWrapUpTimerExpired(callId);
					}
				}, timeout);
		}
	}

	private void stopWrapupTimer(CallData call) {
		// Cancels the "<id>_wrapup" task; called on dispose and on a failed contact save.
		LOG.debug("stopWrapupTimer(call='[]')", call);
		LOG.info("WrapUp timer stopped: for call id = {}", call.getCallSessionId());
		scheduledTaskService.cancelTask(wrapupTimerTaskId(call));
	}

	// ======== Speed dial util methods ========

	private ExternalDestinationData convertDestinationData(SpeedDialDestinationData data) {
		// Resolves a speed dial id to its number on the server and builds external destination
		// data from both. A remote failure maps to -1 and an unknown id to code 4.
		LOG.trace("convertDestinationData(data='<>')", data);
		try {
			final String number = getAgentSession().getSpeedDialNumberById(data.getSpeedDialId());
			return LOG.traceExit("convertDestinationData returns '<>'", ExternalDestinationConverter.convert(data, number));
		} catch (RemoteException e) {
			throw new F9Exception(-1, e);
		} catch (FinderException e) {
			throw new F9Exception(4, "Speed dial not found: id=" + data.getSpeedDialId(), e);
		}
	}

	@Override
	@Synchronize
	public void onWithdrawCall(String callSessionId, long offerId) {
		// The server takes back an offer. It applies only when the active call's id and offer id
		// both match, so a stale withdraw for a newer offer is ignored. Ringback stops only while
		// the call is still offered, and the call is abandoned as WITHDRAWN.
		LOG.info("onWithdrawCall(callSessionId='<>', offerId='<>')", callSessionId, offerId);
		CallData call = getActiveCall();
		if (call == null || !call.getCallSessionId().equals(callSessionId)
				|| call.getOfferId() != offerId) {
			LOG.warn("Call with id = {}, offerId = {} has gone already", callSessionId, offerId);
			return;
		}

		if (call.getState().isOffered()) {
			agentVCCService.stopPlayRingbackTone2Handset();
		}

		callAbandoned(call, CallNotifyReason.WITHDRAWN);
	}

	private void resumeInteractions(CallData call) {
		// Resumes whichever of preview and voicemail was accepted most recently. A preview is
		// skipped if it is the one this call belonged to; a missing item counts as accepted at 0.
		// Example: preview at 200 and voicemail at 150 → preview resumes; equal times resume
		// neither.
		LOG.debug("resumeInteractions(call='[]')", call);
		PreviewData preview = previewService.getPreview();
		VoicemailData voicemail = skillVoicemailService.getVoicemail();

		long voicemailAcceptedTimestamp =
				voicemail != null ? voicemail.getAcceptTimestamp() : 0;
		long previewAcceptedTimestamp =
				preview != null ? preview.getAcceptTimestamp() : 0;

		if (preview != null &&
				!preview.getCallInfo().getCallSessionId().equals(call.getPreviewSessionId()) &&
				previewAcceptedTimestamp > voicemailAcceptedTimestamp) {
			previewService.resume();
		} else if (voicemail != null && voicemailAcceptedTimestamp > previewAcceptedTimestamp) {
			skillVoicemailService.resume();
		}
	}

	@Override
	@Synchronize
	public void onCallInfoUpdate(CallInfo callInfo) {
		// Replaces the active call with data rebuilt from fresh call info, keeping its state, talk
		// stopwatch and recording flags. Going from no participants to some counts as gaining
		// conference ownership. A leg that changed from CAMPAIGN to AGENT is announced, and the
		// method returns early, skipping the connector and the info-updated event.
		LOG.info("onCallInfoUpdate(callInfo='<>')", callInfo);
		CallData call = getActiveCall();

		if (call == null || !call.getCallSessionId().equals(callInfo.getCallSessionId())) {
			LOG.error("CallInfo update received when no active call is. Update was: {}", callInfo);
			return;
		}

		CallData updatedCall = callDataHelper.buildCallData(callInfo, call.getState());
		updatedCall.setTalkStopwatch(call.getTalkStopwatch());
		updatedCall.setAutoRecording(call.isAutoRecording());
		updatedCall.setRecordingAllowed(call.isRecordingAllowed());
		updatedCall.setRecording(call.isRecording());

		// CONFERENCE_OWNERSHIP_TAKEN makes the store listener send onConferenceOwnershipUpdated
		// instead of a plain update.
		CallNotifyReason reason = call.getConferenceParticipants().isEmpty() &&
				!updatedCall.getConferenceParticipants().isEmpty() ?
				CallNotifyReason.CONFERENCE_OWNERSHIP_TAKEN : CallNotifyReason.UPDATED;
		callDataStore.set(call.getCallSessionId(), updatedCall, reason);

		for (CallData participant : updatedCall.getConferenceParticipants().values()) {
			String callId = participant.getCallSessionId();
			CallData prevParticipant = call.getConferenceParticipants().get(callId);
			if (prevParticipant != null &&
					prevParticipant.getAddressType().orNull() == CallLegAddressType.CAMPAIGN &&
					participant.getAddressType().orNull() == CallLegAddressType.AGENT) {
				LOG.info("Conference participant {}: remote number has been changed from" +
						" {} to {}", callId, prevParticipant.getRemoteNumber(),
						participant.getRemoteNumber());
                getAgentListener().onCallDataUpdated(participant,
                        CallNotifyReason.CONFERENCE_PARTICIPANT_CALL_TYPE_CHANGED);
				return;
			}
		}

		if (reason == CallNotifyReason.UPDATED) {
			connectorNotificatorService.onCallAccepted(updatedCall);
			// Report to client about changes in call
			getAgentListener().onCallInfoUpdated(call.getCallSessionId());
		}
	}

	@Override
	@Synchronize
	public void onWrapUpTimerExpired(String callId) {
		// Wrap-up expiry, scheduled by startWrapupTimer. It is ignored if the call is gone or has
		// no wrap-up data. It may set the agent not ready, then disposes the call with the wrap-up
		// data's disposition and no timeout. Preview calls are finalized through the preview
		// service.
		LOG.info("onWrapUpTimerExpired(callId='<>')", callId);

		CallData callData = getActiveCall();
		if (callData == null || !callId.equals(callData.getCallSessionId())) {
			LOG.error("call {} has gone, but wrapup timer fired", callId);
			return;
		}

		// get the data
		CallWrapupData callWrapupData = callData.getCallWrapupData().orNull();
		if (callWrapupData == null) {
			LOG.info("callWrapupData is NULL");
			return;
		}

		if (callWrapupData.isSetAgentNotReady()) {
			try {
				// The configured reason code is used only when reason codes are enabled for the
				// agent, else -1. A failure to change state is logged and the disposition still
				// proceeds.
				long reasonCodeId = (callWrapupData.getReasonCodeId() != null &&
						agentVCCService.getAgentPermissions().getReasonCodesEnabled()) ?
						callWrapupData.getReasonCodeId() : -1L;
				PresenceData presence = new PresenceDataWrapper(reasonCodeId).getData();
				agentVCCService.setState(presence, PresenceNotifyReason.AFTER_CALL_WORK_TIME_EXPIRED);
			} catch (F9RuntimeException ex) {
				LOG.warn("Could not set agent not ready", ex);
			}
		}
		
		callData.setDispositionId(callWrapupData.getDispositionId());
		callData.setDispositionTimeout(-1);
		// Stored silently; the dispose or finalize step below produces the client notification.
		callDataStore.setSilent(callData.getCallSessionId(), callData);

		if (callData.getPreviewSessionId() == null) {
			setCallDisposition(callData, CallNotifyReason.AFTER_CALL_WORK_TIME_EXPIRED);
		}
		else {
			previewService.finalizePreview(callData, PreviewNotifyReason.AFTER_CALL_WORK_TIMEOUT);
		}
    }

	// ======== Support for mis-sync issues ===========

	private void cleanUpExpiredCall(String errorMsg) {
		// Mis-sync cleanup: any active call is dropped with EXPIRED. No history is written and no
		// timers are cancelled; the store listener still marks it FINISHED and sends the deletion.
		LOG.debug("cleanUpExpiredCall(errorMsg='<>')", errorMsg);
		CallData call = getActiveCall();
		if (call != null) {
			LOG.error(errorMsg + ": callId = " + call.getCallSessionId());

			callDataStore.remove(call.getCallSessionId(), CallNotifyReason.EXPIRED);
		}
	}


	private static String getVerintRequestorId() {
		// The requester id for pausing and resuming session recording is the token id of the
		// current SessionHolder session.
		return SessionHolder.getSession().getTokenId();
	}

	@Override
	public void pauseVerintRecording(String callId, ContentType contentType) {
		// getActiveCallById only validates the id; the pause itself is a server request with the
		// content type and requester id. Recording failures map to -1 with a message.
		LOG.info("pauseVerintRecording(callId='<>', contentType='<>')", callId, contentType);
		getActiveCallById(callId);
		try {
			getAgentSession().pauseVerintCallRecording(callId, contentType, getVerintRequestorId());
		} catch (RemoteException e) {
			throw new F9Exception(-1, e);
		} catch (SessionRecordingException e) {
			throw new F9Exception(-1, "Could not pause verint recording for call " + callId, e);
		}

	}

	@Override
	public void resumeVerintRecording(String callId, ContentType contentType) {
		// Mirror of pauseVerintRecording for resuming the same content type.
		LOG.info("resumeVerintRecording(callId='<>', contentType='<>')", callId, contentType);
		getActiveCallById(callId);
		try {
			getAgentSession().resumeVerintCallRecording(callId, contentType, getVerintRequestorId());
		} catch (RemoteException e) {
			throw new F9Exception(-1, e);
		} catch (SessionRecordingException e) {
			throw new F9Exception(-1, "Could not resume verint recording for call " + callId, e);
		}
	}

	@Override
   public void onLocalDomainRegister(final Long domainId) {
		// A newly registered local domain gets its routing key bound to the queue listener;
		// failures are only logged, so registration of other domains continues.
		LOG.info("onLocalDomainRegister(domainId='<>')", domainId);
	   LOG.info("Added local domain, id={} ", domainId);
	   
	   try {
		   callVCCServiceRabbitMQListener.bindQueue(RoutingKey.buildRouitingKey(domainId));
	   }
	   catch (Exception e) {
		   LOG.catching(e);
	   }
   }

	@Override
   public void onLocalDomainRemove(final Long domainId) {
		// Unbinds the domain's routing key; errors are logged and not rethrown.
		LOG.info("onLocalDomainRemove(domainId='<>')", domainId);
	   LOG.info("Removed local domain, id={} ", domainId);
	   
	   try {
		   callVCCServiceRabbitMQListener.unbindQueue(RoutingKey.buildRouitingKey(domainId));
	   }
	   catch (Exception e) {
		   LOG.catching(e);
	   }
   }

	/**
	 * Server call run by doLeaveConference, letting each leave variant supply its own request
	 * while sharing the attach, adjust, error-mapping and dispose steps.
	 */
	private interface LeaveConferenceProcessor {
		void process() throws ConferenceException, RemoteException;
	}
	//============= Call data listener ===============

	private final class CallDataListener extends BaseResourceAccessorListener<CallData, CallNotifyReason> {
		/**
		 * Wired into callDataStore: each add, set or remove with a reason ends up in one of the
		 * methods below, and they turn store changes into agent-listener events. Participant legs
		 * are not store entries, so their events are sent elsewhere. It logs through its own log4j
		 * logger rather than the outer ILogger.
		 */
		private final Logger LOG = LogManager.getLogger(CallDataListener.class);

		@Override
		public void onResourceCreated(CallData resource, CallNotifyReason reason) {
			LOG.entry(resource, reason);
			// New calls are announced, then the voice status is refreshed asynchronously.
			getAgentListener().onCallDataCreated(resource, reason);
			voiceStatusChanged();
		}

		@Override
		public void onResourceDeleted(CallData resource, CallNotifyReason reason) {
			LOG.entry(resource, reason);
			// Voice status is refreshed even for parked calls. For those the method stops here,
			// since parkActiveCall hands the call to the parked-call service and resumes
			// interactions itself. Otherwise the call is marked FINISHED before the deletion event
			// and postponed work resumes.
			voiceStatusChanged();
			if (reason == CallNotifyReason.PARKED) {
				return; // nothing to do
			}

			// send notify
			callDataHelper.updateCallState(resource, CallState.FINISHED);

			getAgentListener().onCallDataDeleted(resource, reason);
			resumeInteractions(resource);
		}
		
		@Override
		public void onResourceUpdated(CallData resource, CallNotifyReason reason) {
			LOG.entry(resource, reason);
		    // Ownership changes use their own listener event; every other reason goes out as a
		    // call-data update.
		    if (reason.equals(CallNotifyReason.CONFERENCE_OWNERSHIP_TAKEN)) {
                // If conference owner is changed, we have to inform about this in notification protocol.
                getAgentListener().onConferenceOwnershipUpdated(resource.getCallSessionId());
            } else {
                getAgentListener().onCallDataUpdated(resource, reason);
            }
		}
	}
}
