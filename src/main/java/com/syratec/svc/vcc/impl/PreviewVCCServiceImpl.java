/*
 * Runs the single preview task of one agent session, from the offer through dialing and
 * disposition to its end. An incoming preview becomes a PreviewData, is checked against dialing
 * restrictions, and is then either dialed at once or held under a scheduled timeout. The preview
 * store holds at most one preview, and each add, set or remove carries a PreviewNotifyReason that
 * PreviewDataListener passes to the agent listener. The state moves from PREVIEW to WAITING_CALL
 * when dialed, to ON_CALL when the call arrives, and then to RENEWING or FINISHED on disposition,
 * with postpone, resume, renew and end paths in between.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.CRMRecordDialingRestriction;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallNotInTimeException;
import com.syratec.cc.interfaces.CampaignAttributes;
import com.syratec.cc.interfaces.CampaignNotRunningException;
import com.syratec.cc.interfaces.EndOfPreviewingOption;
import com.syratec.cc.interfaces.MakeCallException;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.RestrictionCause;
import com.syratec.cc.interfaces.StationConnectException;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.core.app.Clock;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.acct.interfaces.PSTNBillRateNotFoundException;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.DNCNumberException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.DialingRestrictionData;
import com.syratec.svc.vcc.agent.data.PreviewState;
import com.syratec.svc.vcc.call.chains.TaskAcceptedChainHandler;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.call.data.PreviewDataHelper;
import com.syratec.svc.vcc.chains.ChainManager;
import com.syratec.svc.vcc.chains.HandlerResult;
import com.syratec.svc.vcc.data.TimerData;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.impl.data.IResourceAccessorListener;
import com.syratec.svc.vcc.impl.data.ResourceAccessor;
import com.syratec.svc.vcc.interfaces.CallDataHelper;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IConnectorVCCNotificatorService;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.syratec.svc.vcc.interfaces.IScheduledTaskVCCService;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.syratec.svc.vcc.org.data.DispositionData;
import com.syratec.svc.vcc.org.data.DispositionUtils;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.util.ContactUtils;
import com.syratec.svc.vcc.util.SpringBeanCaller;
import com.syratec.util.StrUtils;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.Resource;

public class PreviewVCCServiceImpl extends BaseVCCService implements IPreviewVCCService {

	private static final ILogger LOG = Log4jLogger.build(PreviewVCCServiceImpl.class);

	/**
	 * Name under which the preview resource accessor is created; it is package-visible.
	 */
	static final String DS_PREVIEW = "preview";

	/**
	 * Holds the current preview, or null when there is none; its changes are reported to the
	 * PreviewDataListener given here.
	 */
	private final ResourceAccessor<PreviewData, PreviewNotifyReason> previewDataStore = createResourceAccessor(DS_PREVIEW, new PreviewDataListener());

	@Resource(name = "agentVCCServiceClientImpl")
	private IAgentVCCService agentVCCService;

	@Resource(name = "orgVCCServiceClientImpl")
	private IOrgVCCService orgVCCService;

	@Resource(name = "callVCCServiceClientImpl")
	private ICallVCCService callVCCService;

	@Resource(name = "skillVoicemailVCCServiceClientImpl")
	private ISkillVoicemailVCCService skillVoicemailService;

	@Resource(name = "callDataHelperImpl")
	private CallDataHelper callDataHelper;

	@Resource(name = "previewDataHelperImpl")
	private PreviewDataHelper previewDataHelper;

	@Resource(name = "scheduledTaskVCCServiceClientImpl")
	private IScheduledTaskVCCService scheduledTaskService;

	@Resource(name = "sessionHistoryVCCServiceClientImpl")
	private ISessionHistoryVCCService sessionHistoryService;

	@Resource(name = "contactVCCServiceClientImpl")
	private IContactVCCService contactService;

	@Resource(name = "connectorVCCNotificatorServiceImpl")
	IConnectorVCCNotificatorService connectorNotificatorService;

	/**
	 * Read for the accept timestamp and for starting preview timers; setClock can replace it.
	 */
	private Clock clock = Clock.systemClock();

	/**
	 * Builds, accepts, restriction-checks and stores a new preview, then starts its timeout
	 * handling; returns early at each step that rejects the offer.
	 */
	private void processPreview(CallInfo callInfo, boolean acceptanceRequired) {
		LOG.debug("processPreview(callInfo='<>', acceptanceRequired='<>')", callInfo, acceptanceRequired);
		// Only one preview may exist, so a second offer is logged and dropped without touching the
		// stored one.
		PreviewData previewData = previewDataStore.get();
		if (previewData != null) {
			LOG.info("Preview call already exists!  {} ", previewData);
			return;
		}

		Collection<AgentCRMFieldInfoLight> fields = orgVCCService.getContactFields();
		previewData = callDataHelper.buildPreviewData(callInfo, fields);

		previewData.setState(PreviewState.PREVIEW);

		ChainManager<PreviewData> chainManager = new ChainManager<>("incoming preview");
		// Only onIncomingPreview asks for the acceptance chain; a CHAIN_DATA_NOT_HANDLED result
		// aborts before anything is stored or announced.
		if (acceptanceRequired) {
			chainManager.addItem(new TaskAcceptedChainHandler<PreviewData>(getAgentSession(), agentVCCService.getOptions(), CallUtils.create(callInfo)));
		}
		if (chainManager.processRequest(previewData, LOG) == HandlerResult.CHAIN_DATA_NOT_HANDLED) {
			return;
		}
		previewData.setAcceptTimestamp(clock.read());

		// On failure checkRestrictions has already ended the preview on the agent session; here
		// the exception is only logged and the preview is never added to the store.
		try {
			checkRestrictions(previewData);
		} catch (Exception e) {
			LOG.catching(e);
			return;
		}

		getAgentListener().onIncomingPreview(previewData);
		previewDataStore.add(previewData, PreviewNotifyReason.CREATED);

		connectorNotificatorService.onIncomingPreview(previewData);

		// Skill voicemail stays postponed while a preview exists; PreviewDataListener resumes it
		// when the preview is deleted.
		skillVoicemailService.postpone();

		processPreviewTimeout(previewData);
	}

	/**
	 * Dials the field chosen by the helper from the current restrictions. Code 12001 comes from a
	 * StationConnectException in makePreviewCall and ends the preview, setting the agent not
	 * ready; any other F9RuntimeException code is only reported to the agent listener, and the
	 * preview stays.
	 */
	private void autoDial(PreviewData preview) {
		LOG.debug("autoDial(preview='[]')", preview);
		try {
			Long numberFieldId = previewDataHelper.getFieldIdToMakePreviewCall(preview.getRestrictions());
			makePreviewCall(preview, numberFieldId);
		} catch (F9RuntimeException e) {
			if (e.getId() == 12001L) {
				endPreviewAndCall(preview, EndOfPreviewingOption.SET_AGENT_NOT_READY, PreviewNotifyReason.AUTO_DIAL_FAILED);
			} else {
				getAgentListener().onPreviewAutoDialFailed(preview.getCallInfo().getCallSessionId(), e.getId());
			}
		}
	}

	/**
	 * A timeout of 0 dials at once, -1 starts no timer (see startPreviewTimer), and any other
	 * value schedules the expiry task.
	 */
	private void processPreviewTimeout(PreviewData previewData) {
		LOG.debug("processPreviewTimeout(previewData='[]')", previewData);
		if (previewData.getTimeout() == 0) {
			autoDial(previewData);
		} else {
			startPreviewTimer(previewData);
		}
	}

	/**
	 * Entry point for a new offer; it runs the acceptance chain before storing.
	 */
	@Override
	@Synchronize
	public void onIncomingPreview(CallInfo callInfo) {
		LOG.info("onIncomingPreview(callInfo='[]')", callInfo);
		processPreview(callInfo, true);
	}

	/**
	 * Same path as onIncomingPreview but without the acceptance chain.
	 */
	@Override
	@Synchronize
	public void onPreviewActiveInfo(CallInfo callInfo) {
		LOG.info("onPreviewActiveInfo(callInfo='[]')", callInfo);
		processPreview(callInfo, false);
	}

	/**
	 * When the active call belongs to the stored preview (matched by preview session id), the
	 * timer is stopped so it cannot fire during the call.
	 */
	@Override
	public void onCallActiveInfo(CallData call) {
		LOG.info("onCallActiveInfo(call='<>')", call);
		PreviewData preview = previewDataStore.get();
		if (preview != null && StrUtils.equals(preview.getCallInfo().getCallSessionId(), call.getPreviewSessionId())) {
			stopPreviewTimer(preview);
		}
	}

	/**
	 * getPreview throws when the id does not match the stored preview; a request while the state
	 * reports being on a call is ignored without error.
	 */
	@Override
	@Synchronize
	public void makePreviewCall(String previewId, long contactFieldId) {
		LOG.info("makePreviewCall(previewId='<>', contactFieldId='<>')", previewId, contactFieldId);
		PreviewData preview = getPreview(previewId);
		if (!preview.getState().isOnCall()) {
			makePreviewCall(preview, contactFieldId);
		}
	}

	/**
	 * Reloads dialing restrictions from the agent session, keyed by session id, campaign, contact
	 * id and contact modification time, and replaces the preview's restrictions. The contact is
	 * replaced only when a record comes back. Checked exceptions go to the caller.
	 */
	private void loadRestrictions(PreviewData data) throws CampaignNotRunningException, RemoteException {
		LOG.debug("loadRestrictions(data='[]')", data);
		Collection<AgentCRMFieldInfoLight> fields = orgVCCService.getContactFields();
		ContactData contact = data.getContact();
		CRMRecordDialingRestriction dialingRestriction = getAgentSession().getRecordRestriction(
				data.getCallInfo().getCallSessionId(), data.getCampaignId(),
				contact.getId(), contact.getModificationTime());
		data.setRestrictions(previewDataHelper.restrictions2Datas(dialingRestriction.getNumberRestrictions(), fields));
		CRMRecordValue recordValue = dialingRestriction.getRecord();
		if (recordValue != null) {
			data.setContact(ContactUtils.record2Contact(recordValue, fields, getObjectsCache().getNumberFormat()));
		}
	}

	/**
	 * Maps each outcome to a reason and an error. A stopped campaign gives EXPIRED and a
	 * wrong-state error, and any other load failure gives FINISHED and INTERNAL_ERROR.
	 * Restrictions that allow no number give RESTRICTIONS_CHANGED and code 12031. On any of these
	 * the preview is ended before the error is thrown.
	 */
	private void checkRestrictions(PreviewData data) {
		LOG.debug("checkRestrictions(data='<>')", data);
		PreviewNotifyReason reason = null;
		F9RuntimeException ex = null;

		try {
			loadRestrictions(data);
			if (!previewDataHelper.canDial(data.getRestrictions())) {
				reason = PreviewNotifyReason.RESTRICTIONS_CHANGED;
				ex = new F9RuntimeException(12031L, "Dialing restrictions do not allow " + "to call any contact number");
			}
		} catch (CampaignNotRunningException e) {
			reason = PreviewNotifyReason.EXPIRED;
			ex = new F9WrongStateException(F9StateType.PREVIEW,
					"Campaign related to preview is already stopped", e);
		} catch (Exception e) {
			reason = PreviewNotifyReason.FINISHED;
			ex = new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Error while reading preview restirctions");
		}

		if (ex != null) {
			endPreviewAndCall(data, EndOfPreviewingOption.PREVIEW_CANCELED_BY_USER, reason);
			throw ex;
		}
	}

	/**
	 * The store update with RESTRICTIONS_CHANGED is reached only when checkRestrictions did not
	 * throw.
	 */
	private void checkAndStoreRestrictions(PreviewData data) {
		LOG.debug("checkAndStoreRestrictions(data='[]')", data);
		checkRestrictions(data);
		previewDataStore.set(data, PreviewNotifyReason.RESTRICTIONS_CHANGED);
	}

	/**
	 * The field must appear among the restriction entries, and the first match must be
	 * unrestricted. For example, with entries for fields 5 and 7, field 9 gives 12023, and field 5
	 * with any cause other than NO_RESTRICTIONS gives 12024.
	 */
	private void validateContactFieldId(PreviewData data, long contactFieldId) {
		LOG.debug("validateContactFieldId(data='[]', contactFieldId='<>')", data, contactFieldId);
		Predicate<DialingRestrictionData> fieldIsEqual = restrinctionData -> restrinctionData.getFieldId() == contactFieldId;

		Collection<DialingRestrictionData> filtered = Collections2.filter(data.getRestrictions(), fieldIsEqual);
		if (filtered.isEmpty()) {
			throw new F9NoCauseException(12023L,
					"Attempt to make a call using not number contact field");
		}

		DialingRestrictionData fieldToCall = filtered.iterator().next();
		if (fieldToCall.getCause() != RestrictionCause.NO_RESTRICTIONS) {
			throw new F9NoCauseException(12024L,
					"Attempt to call restricted number");
		}
	}

	/**
	 * Order matters: restrictions are refreshed first (this may end the preview), then the timer
	 * is stopped so it cannot fire while dialing, then the field is validated against the fresh
	 * restrictions, and only then is the call placed.
	 */
	private void makePreviewCall(PreviewData data, long contactFieldId) {
		LOG.debug("makePreviewCall(data='<>', contactFieldId='<>')", data, contactFieldId);
		checkAndStoreRestrictions(data);
		stopPreviewTimer(data);
		validateContactFieldId(data, contactFieldId);
		ContactData contact = data.getContact();
		String phoneNumber = contact.getFields().get(contactFieldId);
		// The raw field value is reformatted with the cached number format before it is put into
		// the address.
		String number = AddressUtils.adjustPhoneNumber(phoneNumber, getObjectsCache().getNumberFormat());

		String previewSessionId = data.getCallInfo().getCallSessionId();
		// The preview session id goes into both the call reason and the address; later calls are
		// matched to this preview by that id.
		MakeCallReason reason = MakeCallReason.preview(previewSessionId);
		Address address = new Address(new Address.External(number, contact.getId(),
				Boolean.FALSE, Boolean.FALSE, previewSessionId));
		try {
			getAgentSession().makeCall(address, data.getCampaignId(), reason);
		} catch (StationConnectException e) {
			throw new F9Exception(12001L, e);
		} catch (CallNotInTimeException e) {
			// For time-window and DNC failures the restrictions are reloaded and stored before the
			// error propagates; that reload can itself end the preview and throw instead.
			checkAndStoreRestrictions(data);
			throw CallUtils.convertCallNotInTimeException(e);
		} catch (DNCNumberException e) {
			checkAndStoreRestrictions(data);
			throw new F9Exception(10006L, e);
		} catch (PSTNBillRateNotFoundException e) {
			throw new F9Exception(12027L, e);
		} catch (MakeCallException e) {
			throw convertMakeCallException(e);
		} catch (Exception e) {
			throw new F9Exception(-1L, e);
		}

		// WAITING_CALL is set only after makeCall succeeds; onIncomingCall moves it on to ON_CALL.
		data.setState(PreviewState.WAITING_CALL);
		previewDataStore.set(data, PreviewNotifyReason.CALL_CREATING);
	}

	/**
	 * Moves the preview to ON_CALL only when CallUtils matches the incoming call to it; other
	 * calls leave it untouched.
	 */
	@Override
	public void onIncomingCall(CallData call) {
		LOG.info("onIncomingCall(call='<>')", call);
		PreviewData preview = getPreview();
		if (CallUtils.checkIfCallBelongsToPreview(call, preview)) {
			preview.setState(PreviewState.ON_CALL);
			previewDataStore.set(preview, PreviewNotifyReason.CALL_CREATED);
		}
	}

	/**
	 * AGENT_HAS_ACTIVE_TASK becomes a wrong-state error and PREVIEW_HAS_ACTIVE_CALL becomes code
	 * 12038; every other reason becomes code -1.
	 */
	private static F9RuntimeException convertMakeCallException(MakeCallException e) {
		LOG.debug("convertMakeCallException(e='<>')", e);
		switch (e.getReason()) {
			case AGENT_HAS_ACTIVE_TASK:
				return LOG.debugExit("convertMakeCallException returns '<>'",
						new F9WrongStateException(F9StateType.PREVIEW, "There is another call",
								e));
			case PREVIEW_HAS_ACTIVE_CALL:
				return LOG.debugExit("convertMakeCallException returns '<>'",
						new F9RuntimeException(12038L,
								"Calls to this contact are not allowed at the moment. "
										+ "Please try again later or switch to another contact.",
								e));
			default:
				return LOG.debugExit("convertMakeCallException returns '<>'",
						new F9Exception(-1L, e));
		}
	}

	/**
	 * Returns an empty set or a one-element set, because the store holds at most one preview.
	 */
	@Override
	public Collection<PreviewData> getPreviews() {
		LOG.trace("getPreviews()");
		PreviewData previewData = previewDataStore.get();
		if (previewData == null) {
			return LOG.traceExit("getPreviews returns '<>'", Collections.<PreviewData>
					emptySet());
		}
		return LOG.traceExit("getPreviews returns '<>'", Collections.singleton
				(previewData));
	}

	@Override
	public PreviewData getPreview() {
		LOG.trace("getPreview()");
		return LOG.traceExit("getPreview returns '<>'", previewDataStore.get());
	}

	/**
	 * The preview id is the call session id of the stored preview; a missing preview or a
	 * different id throws F9NotFoundException carrying the requested id.
	 */
	@Override
	public PreviewData getPreview(String previewId) {
		LOG.trace("getPreview(previewId='<>')", previewId);
		PreviewData data = previewDataStore.get();
		if (data == null) {
			LOG.error("Preview does not exist!");
			throw new F9NotFoundException("Preview does not exist!").preview(previewId);
		}
		if (!data.getCallInfo().getCallSessionId().equals(previewId)) {
			throw new F9NotFoundException("Wrong previewId: " + previewId).preview(previewId);
		}
		return LOG.traceExit("getPreview returns '<>'", data);
	}

	/**
	 * Allowed only in PREVIEW state. The timeout comes from the campaign disposition filtered for
	 * VOICE_SKIP_PREVIEW together with the caller's value. The task is dispositioned before
	 * removal with DECLINED, and then the preview is recorded as missed. A RemoteException becomes
	 * code -1.
	 */
	@Override
	@Synchronize
	public PreviewData skipPreview(String previewId, long dispositionId,
								   Long dispositionTimeout) {
		LOG.info("skipPreview(previewId='<>', dispositionId='<>', dispositionTimeout='<>')", previewId, dispositionId, dispositionTimeout);
		PreviewData previewData = getPreview(previewId);
		if (previewData.getState() != PreviewState.PREVIEW) {
			throw new F9WrongStateException(F9StateType.PREVIEW, "Preview can not be skipped in current state " + previewData.getState());
		}
		previewData.setDispositionId(dispositionId);
		DispositionData disposition = orgVCCService.getCampaignDisposition(previewData.getCampaignId(), dispositionId, VCCDispositionFilterType.VOICE_SKIP_PREVIEW);
		try {
			long timeout = DispositionUtils.getDispositionTimeout(disposition, dispositionTimeout);
			getAgentSession().taskDispositioned(CallUtils.createTaskId(previewData.getCallInfo()), dispositionId, timeout);

			previewDataStore.remove(PreviewNotifyReason.DECLINED);

			sessionHistoryService.addMissedPreview(previewData);
		} catch (RemoteException e) {
			throw new F9Exception(-1L, e);
		}
		return LOG.infoExit("skipPreview returns '<>'", previewData);
	}

	/**
	 * Ends any matching active call and then the preview, always with PREVIEW_CANCELED_BY_USER and
	 * the caller's notify reason.
	 */
	@Override
	@Synchronize
	public PreviewData endPreview(String previewId, PreviewNotifyReason reason) {
		LOG.info("endPreview(previewId='<>', reason='<>')", previewId, reason);
		return LOG.infoExit("endPreview returns '<>'",
				endPreviewAndCall(getPreview(previewId),
						EndOfPreviewingOption.PREVIEW_CANCELED_BY_USER,
						reason));
	}

	/**
	 * Refused while waiting for the call. When fresh restrictions still allow a number, the
	 * preview's active call is dispositioned and the agent session is told of the renewal. The
	 * state is then reset to PREVIEW, the store and connector are notified, and timeout handling
	 * restarts, which may dial at once. Otherwise the preview is ended with RESTRICTIONS_CHANGED.
	 */
	@Override
	@Synchronize
	public PreviewData renewPreview(String previewId) {
		LOG.info("renewPreview(previewId='<>')", previewId);
		PreviewData preview = getPreview(previewId);
		if (preview.getState() == PreviewState.WAITING_CALL) {
			throw new F9WrongStateException(F9StateType.PREVIEW, "Agent is waiting for incoming call.");
		}

		if (canRenewPreview(preview)) {
			endPreviewCall(previewId, CallNotifyReason.DISPOSITIONED);
			try {
				getAgentSession().previewRenewed(preview.getCallInfo().getCallSessionId());

				preview.setState(PreviewState.PREVIEW);
				previewDataStore.set(preview, PreviewNotifyReason.RENEWED);
				connectorNotificatorService.onRenewPreview(preview);
				// Any exception from these steps is rethrown as code -1; the preview state may
				// already have been set back to PREVIEW by then.
				processPreviewTimeout(preview);

			} catch (Exception e) {
				throw new F9Exception(-1L, e);
			}
		} else {
			endPreviewAndCall(preview, EndOfPreviewingOption.PREVIEW_CANCELED_BY_USER, PreviewNotifyReason.RESTRICTIONS_CHANGED);
		}
		return LOG.infoExit("renewPreview returns '<>'", preview);
	}

	/**
	 * The contact id must match the preview's contact (otherwise code 4). The update is scoped to
	 * the preview's campaign, and the returned contact, not the argument, is what gets stored.
	 */
	@Override
	@Synchronize
	public PreviewData updatePreviewContact(String previewId, ContactData contact) {
		LOG.info("updatePreviewContact(previewId='<>', contact='[]')", previewId, contact);
		PreviewData preview = getPreview(previewId);
		if (!preview.getContact().getId().equals(contact.getId())) {
			throw new F9NoCauseException(4L, "Wrong contact id");
		}

		ContactData updatedContact = contactService.updateContact(contact, Optional.of(preview.getCampaignId()));

		preview.setContact(updatedContact);

		return LOG.infoExit("updatePreviewContact returns '<>'", previewDataStore.set(preview, PreviewNotifyReason.CONTACT_UPDATED));
	}

	/**
	 * Dispositions the active call only when it belongs to this preview; with no active call, or
	 * another call, nothing happens.
	 */
	private void endPreviewCall(String previewId, CallNotifyReason reason) {
		LOG.debug("endPreviewCall(previewId='<>', reason='<>')", previewId, reason);
		CallData call = callVCCService.getActiveCall();
		if (call != null) {
			if (previewId.equals(call.getPreviewSessionId())) {
				callVCCService.setCallDisposition(call, reason);
			}
		}
	}

	/**
	 * After a preview call is dispositioned, the record state is updated and restrictions are
	 * reloaded. If a number is still dialable, the preview stays as RENEWING; otherwise the task
	 * is dispositioned with the call's values and the preview is removed as FINISHED. Returns the
	 * resulting state.
	 */
	@Override
	public PreviewState onPreviewCallDisposing(CallData call) {
		LOG.info("onPreviewCallDisposing(call='[]')", call);
		PreviewData preview = getPreview();
		try {
			getAgentSession().updateRecordState(call.getPreviewSessionId(),
					call.getDispositionId(), call.getDispositionTimeout());
			loadRestrictions(preview);
		} catch (RemoteException | CampaignNotRunningException e) {
			throw new F9Exception(-1L, e);
		}

		PreviewState state = null;
		if (previewDataHelper.canDial(preview.getRestrictions())) {
			preview.setState(PreviewState.RENEWING);
			previewDataStore.set(preview, PreviewNotifyReason.CALL_DISPOSING);
			state = PreviewState.RENEWING;
		} else {
			try {
				getAgentSession().taskDispositioned(CallUtils.createTaskId(preview),
						call.getDispositionId(), call.getDispositionTimeout());
			} catch (RemoteException e) {
				throw new F9Exception(-1L, e);
			}
			previewDataStore.remove(PreviewNotifyReason.FINISHED);
			state = PreviewState.FINISHED;
		}

		return LOG.infoExit("onPreviewCallDisposing returns '<>'", state);
	}

	/**
	 * Any failure while reloading restrictions becomes INTERNAL_ERROR; the result is whether any
	 * number can still be dialed.
	 */
	private boolean canRenewPreview(PreviewData previewData) {
		LOG.debug("canRenewPreview(previewData='[]')", previewData);
		try {
			loadRestrictions(previewData);
		} catch (Exception e) {
			throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
		}
		return LOG.debugExit("canRenewPreview returns '<>'", previewDataHelper.canDial(previewData.getRestrictions()));
	}

	/**
	 * Transfer, park and conference all end the preview but keep the call, through
	 * endPreviewWhileCallRemains.
	 */
	@Override
	@Synchronize
	public void onTransferCall(CallData callData) {
		LOG.info("onTransferCall(callData='[]')", callData);
		endPreviewWhileCallRemains(callData, PreviewNotifyReason.CALL_TRANSFERRED);
	}

	@Override
	@Synchronize
	public void onParkCall(CallData callData) {
		LOG.info("onParkCall(callData='[]')", callData);
		endPreviewWhileCallRemains(callData, PreviewNotifyReason.CALL_PARKED);
	}

	@Override
	@Synchronize
	public void onConferenceCall(CallData callData) {
		LOG.info("onConferenceCall(callData='[]')", callData);
		endPreviewWhileCallRemains(callData, PreviewNotifyReason.CALL_ADDED_TO_CONFERENCE);
	}

	/**
	 * Only AFTER_CALL_WORK_TIMEOUT maps to AFTER_CALL_WORK_TIME_EXPIRED, and every other reason
	 * disposes the call as DISPOSITIONED. Ending the call is best effort: its exceptions are
	 * logged at trace so that endOfPreviewing always runs. Returns the same preview object.
	 */
	@Synchronize
	private PreviewData endPreviewAndCall(PreviewData preview, EndOfPreviewingOption option, PreviewNotifyReason reason) {
		LOG.info("endPreviewAndCall(preview='[]', option='<>', reason='<>')", preview, option, reason);
		CallNotifyReason callReason = (reason == PreviewNotifyReason.AFTER_CALL_WORK_TIMEOUT) ?
				CallNotifyReason.AFTER_CALL_WORK_TIME_EXPIRED :
				CallNotifyReason.DISPOSITIONED;
		try {
			endPreviewCall(preview.getCallInfo().getCallSessionId(), callReason);
		} catch (Exception e) {
			LOG.trace("Exception while ending preview call: {}", e.getMessage());
		}
		endOfPreviewing(preview, option, reason);
		return LOG.infoExit("endPreviewAndCall returns '<>'", preview);
	}

	/**
	 * The agent session is told first; if that remote call fails, the store keeps the preview and
	 * code -1 is thrown.
	 */
	private void endOfPreviewing(PreviewData preview, EndOfPreviewingOption option, PreviewNotifyReason reason) {
		LOG.info("endOfPreviewing(preview='[]', option='<>', reason='<>')", preview, option, reason);
		try {
			getAgentSession().endOfPreviewing(preview.getCallInfo().getCallSessionId(), preview.getCampaignId(), option);
			previewDataStore.remove(reason);
		} catch (RemoteException e) {
			throw new F9Exception(-1L, e);
		}
	}

	/**
	 * getPreview throws when the id does not match, so the task is disposed and the preview
	 * removed only for the matching preview.
	 */
	@Override
	@Synchronize
	public void finalizePreview(CallData callData, PreviewNotifyReason reason) {
		LOG.info("finalizePreview(callData='<>', reason='<>')", callData, reason);
		PreviewData preview = getPreview(callData.getPreviewSessionId());
		if (preview != null) {
			callVCCService.disposeTask(CallUtils.createTaskId(preview), callData, CallNotifyReason.DISPOSITIONED);
			previewDataStore.remove(reason);
		}
	}

	/**
	 * Null when no preview is stored.
	 */
	@Override
	public PreviewState getPreviewState() {
		LOG.trace("getPreviewState()");
		PreviewData previewData = previewDataStore.get();
		return LOG.traceExit("getPreviewState returns '<>'", previewData == null ? null : previewData.getState());
	}

	/**
	 * A withdrawal is ignored when no preview exists or when the session id or offer id differs,
	 * so a withdrawal for an older offer cannot remove a newer preview. Reason 0 maps to WITHDRAWN
	 * and any other value to WITHDRAWN_BY_SWITCH_NOT_READY; the timer is stopped first and the
	 * preview is recorded as missed.
	 */
	@Override
	@Synchronize
	public void onPreviewWithdraw(String previewId, long offerId, int reason) {
		LOG.info("onPreviewWithdraw(previewId='<>', offerId='<>', reason='<>')", previewId, offerId, reason);
		PreviewData preview = previewDataStore.get();
		if (preview == null || !preview.getCallInfo().getCallSessionId().equals(previewId)
				|| preview.getCallInfo().getOfferId() != offerId) {
			LOG.warn("Preview with id = {}, offerId = {} has gone already", previewId, offerId);

			return;
		}

		stopPreviewTimer(preview);
		previewDataStore.remove(reason == 0
				? PreviewNotifyReason.WITHDRAWN
				: PreviewNotifyReason.WITHDRAWN_BY_SWITCH_NOT_READY);

		sessionHistoryService.addMissedPreview(preview);
	}

	/**
	 * Acts only when the call belongs to the stored preview; an F9Exception from ending it is
	 * logged, not thrown, so the call handling that triggered it goes on.
	 */
	private void endPreviewWhileCallRemains(CallData callData, PreviewNotifyReason reason) {
		LOG.debug("endPreviewWhileCallRemains(callData='<>', reason='<>')", callData, reason);
		PreviewData previewData = previewDataStore.get();
		if (previewData != null && StrUtils.equals(previewData.getCallInfo().getCallSessionId(),
				callData.getPreviewSessionId())) {
			try {
				endOfPreviewing(previewData, EndOfPreviewingOption.ACTIVE_CALL_REMAINS, reason);
			} catch (F9Exception ex) {
				LOG.warn("Error while end of previewing: ", ex);
			}
		}
	}

	/**
	 * Schedules onPreviewTimerExpired after the timeout in milliseconds, for example 30000 fires
	 * after 30 seconds. The callback captures only the preview id and reaches the service as a
	 * bean, so the handler must recheck that the preview still exists. The stored Optional timer
	 * marks the timer as live.
	 */
	private void startPreviewTimer(PreviewData preview) {
		LOG.debug("startPreviewTimer(preview='[]')", preview);
		long timeoutMs = preview.getTimeout();
		// -1 means the preview has no timeout
		if (timeoutMs == -1L) {
			return;
		}

		TimerData timer = new TimerData();
		timer.setTimeout(timeoutMs);
		timer.start(clock);
		final String previewId = preview.getCallInfo().getCallSessionId();
		LOG.info("Preview timer started: {} for preview {} with timeout = {}", timer, previewId, timeoutMs);

		scheduledTaskService.updateTask(
				previewTimerTaskId(preview),
				new SpringBeanCaller<IPreviewVCCService>(IPreviewVCCService.class) {
					@Override
					public void invoke(IPreviewVCCService service) {
						service.onPreviewTimerExpired(previewId);
					}
				},
				timeoutMs);

		preview.setPreviewTimer(Optional.of(timer));
		previewDataStore.set(preview, PreviewNotifyReason.TIMER_STARTED);
	}

	/**
	 * Task key shared by start and stop; a session id "abc" gives "abc_preview".
	 */
	private static String previewTimerTaskId(PreviewData previewData) {
		LOG.debug("previewTimerTaskId(previewData='[]')", previewData);
		return LOG.debugExit("previewTimerTaskId returns '<>'", previewData.getCallInfo().getCallSessionId() + "_preview");
	}

	/**
	 * The scheduled task is cancelled every time, but the store is updated only when a timer was
	 * present, so repeated stops send no extra TIMER_STOPPED.
	 */
	private void stopPreviewTimer(PreviewData preview) {
		LOG.debug("stopPreviewTimer(preview='[]')", preview);
		scheduledTaskService.cancelTask(previewTimerTaskId(preview));
		if (preview.getPreviewTimer().isPresent()) {
			preview.setPreviewTimer(Optional.<TimerData>absent());
			previewDataStore.set(preview, PreviewNotifyReason.TIMER_STOPPED);
		}
	}

	/**
	 * Acts only on a preview that reports isOnPreview. RENEWING becomes RENEWING_POSTPONED and
	 * every other such state becomes PREVIEW_POSTPONED, and the timer is stopped after the store
	 * update.
	 */
	@Override
	@Synchronize
	public void postpone() {
		LOG.info("postpone()");
		PreviewData preview = previewDataStore.get();
		if (preview != null && preview.getState().isOnPreview()) {
			preview.setState(preview.getState() == PreviewState.RENEWING ? PreviewState.RENEWING_POSTPONED : PreviewState.PREVIEW_POSTPONED);
			previewDataStore.set(preview, PreviewNotifyReason.POSTPONED);
			stopPreviewTimer(preview);
		}
	}

	/**
	 * Resumes only a postponed preview while no call is active. RENEWING_POSTPONED returns to
	 * RENEWING and others to PREVIEW, and only PREVIEW restarts the timer, again with the full
	 * timeout.
	 */
	@Override
	@Synchronize
	public void resume() {
		LOG.info("resume()");
		PreviewData preview = previewDataStore.get();
		if (preview != null && preview.getState().isPostponed() && callVCCService.getActiveCall() == null) {
			PreviewState state = preview.getState() == PreviewState.RENEWING_POSTPONED ? PreviewState.RENEWING : PreviewState.PREVIEW;
			preview.setState(state);
			previewDataStore.set(preview, PreviewNotifyReason.RESUMED);
			if (state == PreviewState.PREVIEW) {
				startPreviewTimer(preview);
			}
		}
	}

	/**
	 * Late firings are dropped: a missing or different preview is logged as an error, and a
	 * cleared timer means it was stopped after scheduling. Otherwise SET_AGENT_NOT_READY ends the
	 * preview with TIMEOUT, and any other operation dials automatically.
	 */
	@Override
	@Synchronize
	public void onPreviewTimerExpired(String previewId) {
		LOG.info("onPreviewTimerExpired(previewId='<>')", previewId);
		PreviewData previewData = getPreview();
		if (previewData == null || !previewId.equals(previewData.getCallInfo().getCallSessionId())) {
			LOG.error("preview {} has gone but timer fired", previewId);
			return;
		}

		if (!previewData.getPreviewTimer().isPresent()) {
			LOG.debug("preview {} timer already stopped", previewId);
			return;
		}

		LOG.info("Timeout is off for preview session {}, operation = {}",
				previewData.getCallInfo().getCallSessionId(),
				previewData.getPreviewTimeoutOperation());
		if (previewData.getPreviewTimeoutOperation() ==
				CampaignAttributes.PreviewTimeoutOperation.SET_AGENT_NOT_READY) {
			endPreviewAndCall(previewData, EndOfPreviewingOption.SET_AGENT_NOT_READY, PreviewNotifyReason.TIMEOUT);
		} else {
			autoDial(previewData);
		}
	}

	public Clock getClock() {
		LOG.trace("getClock()");
		return LOG.traceExit("getClock returns '<>'", clock);
	}

	/**
	 * Replaces the clock read for accept timestamps and timer starts.
	 */
	public void setClock(Clock clock) {
		LOG.trace("setClock(clock='<>')", clock);
		this.clock = clock;
	}

	/**
	 * Turns store changes into agent notifications. Create and delete also refresh the agent's
	 * voice status; delete sets the data to FINISHED before notifying and resumes the skill
	 * voicemail that processPreview postponed.
	 */
	private final class PreviewDataListener implements
			IResourceAccessorListener<PreviewData, PreviewNotifyReason> {

		@Override
		public void onResourceCreated(PreviewData data, PreviewNotifyReason reason) {
			getAgentListener().onPreviewDataCreated(data, reason);
			agentVCCService.onVoiceStatusChanged();
		}

		@Override
		public void onResourceUpdated(PreviewData data, PreviewNotifyReason reason) {
			getAgentListener().onPreviewDataUpdated(data, reason);
		}

		@Override
		public void onResourceDeleted(PreviewData data, PreviewNotifyReason reason) {
			data.setState(PreviewState.FINISHED);
			getAgentListener().onPreviewDataDeleted(data, reason);
			agentVCCService.onVoiceStatusChanged();
			skillVoicemailService.resume();
		}
	}

}
