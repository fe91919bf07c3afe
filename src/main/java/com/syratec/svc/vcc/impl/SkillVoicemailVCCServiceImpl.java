/*
 * Keeps track of the one skill voicemail task an agent works on, from the moment it is offered,
 * through acceptance and work on it, to its disposition or removal. Incoming and active voicemail
 * callbacks build a VoicemailData and add it to a data store that is read with a key-less get().
 * They also pause preview work. Later operations look up the held voicemail by id and state, talk
 * to the agent session, and end by removing the voicemail and resuming preview. Calls to set, add
 * and remove on the store fire the nested listener, which forwards each change to the agent
 * listener. Every public method except getVoicemail() is marked @Synchronize.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.CallAttachedData;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.ui.agent.model.AgentModel;
import com.syratec.cc.vm.common.VoicemailException;
import com.syratec.cc.vm.common.VoicemailNotFoundException;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.db.DatabaseException;
import com.syratec.inf.interfaces.CallExpiredException;
import com.syratec.inf.interfaces.CallerDisconnectedException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.VoicemailNotifyReason;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.vcc.agent.data.AgentOptions;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.call.chains.CallInfoWrapper;
import com.syratec.svc.vcc.call.chains.TaskAcceptedChainHandler;
import com.syratec.svc.vcc.chains.ChainManager;
import com.syratec.svc.vcc.chains.HandlerResult;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.impl.data.ResourceAccessor;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.syratec.svc.vcc.util.AgentUtils;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.voicemail.ReturnCallExtendedNumberVisitor;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.svc.vcc.voicemail.VoicemailDataHelper;
import com.syratec.svc.vcc.voicemail.VoicemailState;

import java.rmi.RemoteException;
import java.util.Objects;

import javax.annotation.Resource;

public class SkillVoicemailVCCServiceImpl extends BaseVCCService implements ISkillVoicemailVCCService {
	private static final ILogger LOG = Log4jLogger.build(SkillVoicemailVCCServiceImpl.class);

	/**
	 * Name of the data store, passed to createResourceAccessor; it has package visibility, unlike
	 * the other fields.
	 */
	static final String DS_SKILL_VOICE_MAILS = "skill_voice_mails";
	/**
	 * Built when the object is created. The listener is an inner class, so its callbacks reach
	 * this service's agent listener and agentService.
	 */
	private final ResourceAccessor<VoicemailData, VoicemailNotifyReason> dataStore =
			createResourceAccessor(DS_SKILL_VOICE_MAILS, new SkillVoicemailDataListener());
	@Resource(name = "voicemailDataHelperImpl")
	private VoicemailDataHelper voicemailDataHelper;
	@Resource(name = "contactVCCServiceClientImpl")
	private IContactVCCService contactService;
	@Resource(name = "agentVCCServiceClientImpl")
	private IAgentVCCService agentService;
	@Resource(name = "callVCCServiceClientImpl")
	private ICallVCCService callService;
	@Resource(name = "previewVCCServiceClientImpl")
	private IPreviewVCCService previewService;
	@Resource(name = "sessionHistoryVCCServiceClientImpl")
	private ISessionHistoryVCCService sessionHistoryService;

	@Override
	@Synchronize
	public void onIncomingVoicemail(CallInfo callInfo) {
		LOG.info("onIncomingVoicemail(callInfo='<>')", callInfo);

		// The voicemail is stored as NEW before autoAccept runs, so autoAccept can find it and
		// accept it right away if the agent option is enabled.
		onIncomingVoicemail(callInfo, VoicemailState.NEW);
		autoAccept();
	}

	@Override
	@Synchronize
	public void onActiveVoicemail(CallInfo callInfo) {
		LOG.info("onActiveVoicemail(callInfo='<>')", callInfo);

		// If a call is active, an already-active voicemail starts as POSTPONED; otherwise it goes
		// straight to PROCESSING and skips the NEW accept step.
		boolean postponed = callService.getActiveCall() != null;
		onIncomingVoicemail(callInfo, postponed ? VoicemailState.POSTPONED : VoicemailState.PROCESSING);
	}

	private void onIncomingVoicemail(CallInfo callInfo, VoicemailState voicemailState) {
		LOG.debug("onIncomingVoicemail(callInfo='[]', voicemailState='<>')", callInfo, voicemailState);

		VoicemailData voicemail = dataStore.get();
		// Only one voicemail can be held. A second one is logged and dropped, with no exception
		// and no listener event.
		if (voicemail != null) {
			LOG.error("Attempting to take a voicemail when already processing VM");
			return;
		}

		voicemail = voicemailDataHelper.buildSkillVoicemailData(callInfo);
		voicemail.setState(voicemailState);

		// The agent listener hears about the new voicemail before dataStore.add fires its CREATED
		// event.
		getAgentListener().onIncomingSkillVoicemail(voicemail);

		dataStore.add(voicemail, VoicemailNotifyReason.CREATED);

		// Preview is postponed for NEW and PROCESSING voicemails only. For example, an active
		// voicemail that arrives during a call is stored as POSTPONED and leaves preview
		// untouched.
		if (voicemailState != VoicemailState.POSTPONED) {
			previewService.postpone();
		}
	}

	@Override
	@Synchronize
	public void onVoicemailWithdraw(String callSessionId, long offerId) {
		LOG.info("onVoicemailWithdraw(callSessionId='<>', offerId='<>')", callSessionId, offerId);

		VoicemailData data = dataStore.get();
		// Both the session id and the offer id must match. A withdraw for another offer in the
		// same session only logs a warning and keeps the voicemail.
		if (data != null
				&& Objects.equals(data.getCallInfo().getCallSessionId(), callSessionId)
				&& data.getCallInfo().getOfferId() == offerId) {
			// Unlike removeTask, this removes the voicemail before resuming preview.
			dataStore.remove(VoicemailNotifyReason.WITHDRAWN);

			previewService.resume();
		} else {
			LOG.warn("Skill voicemail with id = {}, offerId = {} has gone already", callSessionId, offerId);
		}
	}

	@Override
	@Synchronize
	public void onAgentOptionsChanged() {
		LOG.info("onAgentOptionsChanged()");

		autoAccept();
	}

	private void autoAccept() {
		LOG.info("autoAccept()");

		VoicemailData voicemail = dataStore.get();
		// The option is read fresh on each call, so turning it on later through
		// onAgentOptionsChanged still accepts a voicemail that is waiting as NEW.
		boolean autoAccept = AgentUtils.isOptionEnabled(AgentOptions.AUTO_ACCEPT_SKILL_VOICEMAIL, agentService.getOptions());

		if (autoAccept && voicemail != null && voicemail.getState().isNew()) {
			accept(voicemail);
		}
	}

	/**
	 * Throws F9NotFoundException when the store is empty or holds a voicemail with a different id.
	 * A null voicemailId throws NullPointerException at the equals call.
	 */
	private VoicemailData getVoicemail(String voicemailId) {
		LOG.debug("getVoicemail(voicemailId='<>')", voicemailId);

		VoicemailData data = dataStore.get();
		if (data != null && voicemailId.equals(data.getId())) {
			return LOG.debugExit("getVoicemail returns '<>'", data);
		} else {
			throw new F9NotFoundException("Agent doesn't have such skill voicemail").voicemail(voicemailId);
		}
	}

	/**
	 * Only delegates to getVoicemail(String); it adds no state check of its own.
	 */
	private VoicemailData getVoicemailForOperation(String voicemailId) {
		LOG.debug("getVoicemailForOperation(voicemailId='<>')", voicemailId);

		return LOG.debugExit("getVoicemailForOperation returns '<>'", getVoicemail(voicemailId));
	}

	private VoicemailData getProcessingVoicemail(String voicemailId) {
		LOG.debug("getProcessingVoicemail(voicemailId='<>')", voicemailId);

		VoicemailData data = getVoicemail(voicemailId);
		// POSTPONED and NEW voicemails fail here, so callers of this lookup work only on a resumed
		// or accepted task.
		if (!data.getState().processing()) {
			throw new F9WrongStateException(F9StateType.VOICEMAIL, "Skill voicemail must be in "
					+ VoicemailState.PROCESSING + " state to execute this operation");
		}
		return LOG.debugExit("getProcessingVoicemail returns '<>'", data);
	}

	private VoicemailData getProcessingOrPostponedVoicemail(String voicemailId) {
		LOG.debug("getProcessingOrPostponedVoicemail(voicemailId='<>')", voicemailId);

		VoicemailData data = getVoicemail(voicemailId);
		// Looser than getProcessingVoicemail: it also accepts POSTPONED, which lets comments be
		// edited while the voicemail is postponed.
		if (!data.getState().processing() && !data.getState().postponed()) {
			throw new F9WrongStateException(F9StateType.VOICEMAIL, "Skill voicemail must be in "
					+ VoicemailState.PROCESSING + " or " + VoicemailState.POSTPONED + " state to execute this operation");
		}
		return LOG.debugExit("getProcessingOrPostponedVoicemail returns '<>'", data);
	}

	@Override
	public VoicemailData getVoicemail() {
		LOG.info("getVoicemail()");

		// Not synchronized. It returns whatever the store holds at that moment, and null when
		// there is no voicemail.
		return LOG.infoExit("getVoicemail returns '<>'", dataStore.get());
	}

	@Override
	@Synchronize
	public VoicemailData setActiveContact(String voicemailId, long contactId) {
		LOG.info("setActiveContact(voicemailId='<>', contactId='<>')", voicemailId, contactId);

		VoicemailData data = getProcessingVoicemail(voicemailId);
		// Does nothing when the id is unchanged. If contactService finds no contact, the old one
		// is kept but ACTIVE_CONTACT_SELECTED is still published; for example, active 5, requested
		// 7, not found, leaves 5 in place with an event fired.
		if (!Objects.equals(data.getActiveContactId(), contactId)) {
			ContactData contact = contactService.getContact(contactId);
			if (contact != null) {
				data.setActiveContact(contact);
			}
			dataStore.set(data, VoicemailNotifyReason.ACTIVE_CONTACT_SELECTED);
		}

		return LOG.infoExit("setActiveContact returns '<>'", data);
	}

	@Override
	@Synchronize
	public VoicemailData updateComments(String voicemailId, String comments) {
		LOG.info("updateComments(voicemailId='<>', comments='[]')", voicemailId, comments);

		VoicemailData data = getProcessingOrPostponedVoicemail(voicemailId);
		if (!Objects.equals(data.getComment(), comments)) {
			// The flag makes setCallAttachedData send the comment. The comment is only set when
			// the text actually changes.
			data.setComment(comments);
			data.setCommentSet(true);

			dataStore.set(data, VoicemailNotifyReason.UPDATED);
		}

		return LOG.infoExit("updateComments returns '[]'", data);
	}

	@Override
	@Synchronize
	public VoicemailData updateVoicemailContact(String voicemailId, ContactData contact) {
		LOG.info("updateVoicemailContact(voicemailId='<>', contact='<>')", voicemailId, contact);

		VoicemailData voicemail = getProcessingVoicemail(voicemailId);
		// Only the voicemail's current active contact may be updated through this method.
		if (!Objects.equals(contact.getId(), voicemail.getActiveContactId())) {
			throw new F9NoCauseException(4L, "Wrong contact id");
		}

		// The contact returned by contactService replaces the active contact, so any values the
		// service changes are what gets stored and published.
		ContactData updatedContact = contactService.updateContact(contact, voicemail.getCampaignId(), true);
		voicemail.setActiveContact(updatedContact);

		dataStore.set(voicemail, VoicemailNotifyReason.ACTIVE_CONTACT_UPDATED);

		return LOG.infoExit("updateVoicemailContact returns '[]'", voicemail);
	}

	@Override
	@Synchronize
	public VoicemailData accept(String voicemailId) {
		LOG.info("accept(voicemailId='<>')", voicemailId);
		return LOG.infoExit("accept returns '<>'", accept(getVoicemailForOperation(voicemailId)));
	}

	/**
	 * Works only on NEW voicemails. Acceptance runs through a chain with a single
	 * TaskAcceptedChainHandler. If the chain reports the data as not handled, its captured
	 * exception is mapped to an F9 error, and the voicemail stays NEW in the store, except after
	 * CallExpiredException.
	 */
	private VoicemailData accept(VoicemailData data) {
		LOG.debug("accept(data='<>')", data);

		if (!data.getState().isNew()) {
			throw new F9WrongStateException(F9StateType.VOICEMAIL, "Voicemail is already accepted");
		}

		ChainManager<VoicemailData> chainManager = new ChainManager<>("accept skill voicemail");
		chainManager.addItem(new TaskAcceptedChainHandler<>(getAgentSession(), agentService.getOptions(), data.getCallInfo()));

		if (HandlerResult.CHAIN_DATA_NOT_HANDLED == chainManager.processRequest(data, LOG)) {
			Throwable e = chainManager.getException();
			if (e == null) {
				throw new F9NoCauseException(-1L, "Failed to process request");
			} else if (e instanceof RemoteException) {
				throw new F9Exception(-1L, e);
			} else if (e instanceof CallerDisconnectedException) {
				throw new F9Exception(12004L, e);
			} else if (e instanceof CallExpiredException) {
				LOG.info("VM task is normally ended as result of CallExpiredException exception.");
				// An expired call ends the task: preview resumes, an EXPIRED deletion is
				// published, and the caller still gets not-found.
				removeTask(VoicemailNotifyReason.EXPIRED);
				throw new F9NotFoundException(e).voicemail(data.getId());
			} else {
				throw new F9Exception(-1L, e);
			}
		}

		// Reached only when the chain handled the data. The state change and the timestamp from
		// the inherited clock come before createContactIfAbsent, so the ACCEPTED update is
		// published last. That update also triggers onTaskCompletionConditionsChanged.
		data.setState(VoicemailState.PROCESSING);
		data.setAcceptTimestamp(clock.read());

		voicemailDataHelper.createContactIfAbsent(data);

		dataStore.set(data, VoicemailNotifyReason.ACCEPTED);

		return LOG.debugExit("accept returns '<>'", data);
	}

	@Override
	@Synchronize
	public VoicemailData reject(String voicemailId) {
		LOG.info("reject(voicemailId='<>')", voicemailId);

		VoicemailData data = getVoicemailForOperation(voicemailId);
		// Only NEW can be rejected. PROCESSING, POSTPONED and any other state all fail here.
		if (data.getState() != VoicemailState.NEW) {
			throw new F9WrongStateException(F9StateType.VOICEMAIL, "Voicemail is already accepted and thus cannot be rejected");
		}

		CallInfoWrapper callInfo = data.getCallInfo();

		try {
			// The session is told first. If it throws, the state stays NEW and the voicemail
			// remains. On success, setSilent stores REJECTED and removeTask publishes the
			// deletion; because the state is no longer NEW, the listener also reports changed
			// completion conditions.
			getAgentSession().taskRejected(CallUtils.createTaskId(callInfo), callInfo.getOfferId());
			data.setState(VoicemailState.REJECTED);
			dataStore.setSilent(data);

			removeTask(VoicemailNotifyReason.REJECTED);

			return LOG.infoExit("reject returns '[]'", data);
		} catch (CallerDisconnectedException | CallExpiredException e) {
			throw new F9Exception(12004L, e);
		} catch (RemoteException e) {
			throw new F9Exception(-1L, e);
		}
	}

	@Override
	@Synchronize
	public VoicemailData processed(String voicemailId) {
		LOG.info("processed(voicemailId='<>')", voicemailId);

		// system disposition for a processed voicemail
		return LOG.infoExit("processed returns '[]'", setDisposition(voicemailId, -27));
	}

	@Override
	@Synchronize
	public VoicemailData removeVoicemail(String voicemailId) {
		LOG.info("removeVoicemail(voicemailId='<>')", voicemailId);

		// The permission check runs before the lookup, so a user without permission gets this
		// error even for an unknown id.
		if (!agentService.getAgentPermissions().canDeleteVoicemailSession()) {
			throw new F9NoCauseException(1L, "User does not have permission to delete a skill voicemail");
		}

		// system disposition for a deleted voicemail
		return LOG.infoExit("removeVoicemail returns '[]'", setDisposition(voicemailId, -29));
	}

	@Override
	@Synchronize
	public void returnCall(String voicemailId, ReturnCallExternalOptionData externalOptions) {
		LOG.info("returnCall(voicemailId='<>', externalOptions='<>')", voicemailId, externalOptions);

		// A return call needs PROCESSING. parseExtendedNumber hands the voicemail's number to the
		// visitor, which holds the session and callService it needs to place the call.
		VoicemailData voicemail = getProcessingVoicemail(voicemailId);
		MakeCallReason reason = MakeCallReason.vmReturn(voicemail.getCallInfo().getCallSessionId());
		ReturnCallExtendedNumberVisitor makeCallVisitor =
				new ReturnCallExtendedNumberVisitor(voicemail, externalOptions, reason, getAgentSession(), callService);
		AgentModel.parseExtendedNumber(voicemail.getNumber(), makeCallVisitor);
	}

	@Override
	@Synchronize
	public void transfer(String voicemailId, Address destination) {
		LOG.info("transfer(voicemailId='<>', destination='<>')", voicemailId, destination);

		VoicemailData data = getProcessingVoicemail(voicemailId);
		// Call data is attached before the transfer. If the transfer fails, that data has already
		// been sent and the voicemail stays PROCESSING.
		setCallAttachedData(data);

		try {
			getAgentSession().transferSkillVoicemail(data.getCallInfo().getCallSessionId(), data.getUserGroupId(), destination);
		} catch (VoicemailNotFoundException e) {
			throw new F9NotFoundException(e).voicemail(voicemailId);
		} catch (RemoteException | DatabaseException | VoicemailException e) {
			throw new F9Exception(-1L, e);
		}

		// system disposition for a transferred voicemail
		setDispositionImpl(data, -20);
	}

	/**
	 * dispose may throw before any local change. After it, the disposition and PROCESSED state are
	 * stored silently, the voicemail is recorded in session history, and removeTask publishes a
	 * DISPOSED deletion. Since the state is not NEW, completion conditions are reported as
	 * changed.
	 */
	private VoicemailData setDispositionImpl(VoicemailData skillVoicemail, int dispositionId) {
		LOG.debug("setDispositionImpl(skillVoicemail='<>', dispositionId='<>')", skillVoicemail, dispositionId);

		dispose(skillVoicemail, dispositionId);

		skillVoicemail.setDispositionId((long) dispositionId);
		skillVoicemail.setState(VoicemailState.PROCESSED);

		dataStore.setSilent(skillVoicemail);

		sessionHistoryService.addSkillVoicemail(skillVoicemail);

		removeTask(VoicemailNotifyReason.DISPOSED);

		return LOG.debugExit("setDispositionImpl returns '<>'", skillVoicemail);
	}

	/**
	 * Preview resumes before the voicemail is removed, so preview is running again by the time the
	 * deletion event fires.
	 */
	private void removeTask(VoicemailNotifyReason reason) {
		LOG.debug("removeTask(reason='<>')", reason);

		previewService.resume();
		dataStore.remove(reason);
	}

	private VoicemailData setDisposition(String voicemailId, int dispositionId) {
		LOG.debug("setDisposition(voicemailId='<>', dispositionId='<>')", voicemailId, dispositionId);

		// Needs PROCESSING, so processed and removeVoicemail fail on a postponed voicemail. Call
		// data is attached before the disposition is sent.
		VoicemailData data = getProcessingVoicemail(voicemailId);
		setCallAttachedData(data);
		return LOG.debugExit("setDisposition returns '<>'", setDispositionImpl(data, dispositionId));
	}

	private void dispose(VoicemailData skillVoicemail, int dispositionId) {
		LOG.debug("dispose(skillVoicemail='<>', dispositionId='<>')", skillVoicemail, dispositionId);

		try {
			// The task id is built from the call info the same way reject builds it for
			// taskRejected.
			getAgentSession().taskDispositioned(CallUtils.createTaskId(skillVoicemail.getCallInfo()), dispositionId, -1L);
		} catch (RemoteException e) {
			throw new F9Exception(-1L, e);
		}
	}

	private void setCallAttachedData(VoicemailData skillVoicemail) {
		LOG.debug("setCallAttachedData(skillVoicemail='<>')", skillVoicemail);

		CallAttachedData caData = new CallAttachedData();

		// Comments are sent only once updateComments has set the flag. The CRM record id is always
		// copied from the active contact id.
		if (skillVoicemail.isCommentSet()) {
			caData.setComments(skillVoicemail.getComment());
		}
		caData.setCrmRecordId(skillVoicemail.getActiveContactId());
		try {
			String callSessionId = skillVoicemail.getCallInfo().getCallSessionId();
			getAgentSession().setCallAttachedData(callSessionId, caData);
		} catch (RemoteException e) {
			throw new F9Exception(-1L, e);
		}
	}

	@Override
	@Synchronize
	public void postpone() {
		LOG.info("postpone()");

		VoicemailData voicemail = dataStore.get();
		// Only PROCESSING moves to POSTPONED; NEW and already POSTPONED voicemails are left
		// unchanged.
		if (voicemail != null && voicemail.getState().processing()) {
			voicemail.setState(VoicemailState.POSTPONED);
			dataStore.set(voicemail, VoicemailNotifyReason.POSTPONED);
		}
	}

	@Override
	@Synchronize
	public void resume() {
		LOG.info("resume()");
		VoicemailData voicemail = dataStore.get();
		if (voicemail != null && voicemail.getState().postponed()) {

			boolean hasCall = callService.getActiveCall() != null;
			// While a call is active the voicemail stays POSTPONED, and a later resume call is
			// needed.
			if (hasCall) {
				return;
			}

			// The active contact is re-read before work resumes. Any failure is logged and the old
			// contact is kept, but a null result from getContact replaces it.
			Long contactId = voicemail.getActiveContact() == null ? null : voicemail.getActiveContact().getId();
			if (contactId != null) {
				try {
					voicemail.setActiveContact(contactService.getContact(contactId));
				} catch (Exception e) {
					LOG.warn("Can't retrieve active contact info from VCC for voicemail: " + e.getMessage());
				}
			}

			voicemail.setState(VoicemailState.PROCESSING);
			dataStore.set(voicemail, VoicemailNotifyReason.RESUMED);
		}
	}

	/**
	 * Every event is forwarded to the agent listener. Creation and deletion also report changed
	 * completion conditions unless the voicemail is NEW, and updates report them only for
	 * ACCEPTED. For example, a NEW voicemail's CREATED event causes no report, while accepting it
	 * does.
	 */
	private final class SkillVoicemailDataListener extends BaseResourceAccessorListener<VoicemailData, VoicemailNotifyReason> {
		@Override
		public void onResourceCreated(VoicemailData resource, VoicemailNotifyReason reason) {
			getAgentListener().onVoicemailDataCreated(resource, reason);

			if (resource.getState() != VoicemailState.NEW) {
				agentService.onTaskCompletionConditionsChanged();
			}
		}

		@Override
		public void onResourceUpdated(VoicemailData resource, VoicemailNotifyReason reason) {
			getAgentListener().onVoicemailDataUpdated(resource, reason);

			if (reason == VoicemailNotifyReason.ACCEPTED) {
				agentService.onTaskCompletionConditionsChanged();
			}
		}

		@Override
		public void onResourceDeleted(VoicemailData resource, VoicemailNotifyReason reason) {
			getAgentListener().onVoicemailDataDeleted(resource, reason);

			if (resource.getState() != VoicemailState.NEW) {
				agentService.onTaskCompletionConditionsChanged();
			}
		}
	}
}
