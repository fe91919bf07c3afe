/*
 * Places a return call for a voicemail by visiting the kind of number stored on it. An external
 * number, an agent or a skill is dialed through the call service with the fixed call reason, while
 * campaign and voicemail targets are rejected. Agent and skill names are resolved to ids through
 * the agent session, and lookup failures are rethrown as F9Exception.
 */
package com.syratec.svc.vcc.voicemail;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.cc.ui.agent.model.AgentModel;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import java.rmi.RemoteException;

import javax.ejb.ObjectNotFoundException;

public class ReturnCallExtendedNumberVisitor implements AgentModel.ExtendedNumberVisitor<Void> {

	private final VoicemailData voicemail;
	private final ReturnCallExternalOptionData externalOptions;
	private final MakeCallReason callReason;
	private final CCExtendedAgentSession agentSession;
	private final ICallVCCService callService;

	public ReturnCallExtendedNumberVisitor(VoicemailData voicemail, ReturnCallExternalOptionData externalOptions,
			MakeCallReason callReason, CCExtendedAgentSession agentSession, ICallVCCService callService) {

		this.voicemail = voicemail;
		this.externalOptions = externalOptions;
		this.callReason = callReason;
		this.agentSession = agentSession;
		this.callService = callService;
	}

	@Override
	public Void visitNumber(String number) {
		// This check must come before getExternalNumber, which reads externalOptions without a
		// null check.
		if (externalOptions == null) {
			throw new F9NoCauseException(4L,
					"External options are absent for return call from an external voicemail");
		}
		ExternalDestinationData destination = new ExternalDestinationData();
		destination.setNumber(getExternalNumber());

		// Unset Boolean options fall back to defaults: the DNC check is not skipped, and the
		// multiple-contact check and dialing-rule auto-resolution are on.
		boolean skipDNCCheck = externalOptions.isSkipDNCCheck() != null ? externalOptions.isSkipDNCCheck() : false;
		destination.setSkipDNCCheck(skipDNCCheck);
		destination.setCheckMultipleContacts(externalOptions.isCheckMultipleContacts() != null
				? externalOptions.isCheckMultipleContacts() : true);
		// An active contact on the voicemail wins over the contact id in the options.
		destination.setContactId(voicemail.getActiveContact() != null ? voicemail.getActiveContact().getId() : externalOptions.getContactId());
		destination.setAutoResolveDialingRules(externalOptions.isAutoResolveDialingRules() != null
				? externalOptions.isAutoResolveDialingRules() : true);
		destination.setCampaignId(voicemail.getCampaignId());
		destination.setUcSipTrunk(externalOptions.getUcSipTrunk());

		callService.makeExternalCallIfPermitted(destination, callReason);

		return null;
	}

	@Override
	public Void visitAgent(String agentName) {
		try {
			// A RemoteException is rethrown with its cause under code -1. An unknown name becomes
			// a message that names it.
			callService.makeCallToAgent(agentSession.getUserByName(agentName).getId(), callReason);
		} catch (RemoteException e) {
			throw new F9Exception(-1L, e);
		} catch (ObjectNotFoundException e) {
			throw new F9Exception(-1L, "There is no agent \"" + agentName + "\"", e);
		}

		return null;
	}

	@Override
	public Void visitSkill(String skillName) {
		try {
			FdmUserGroupValue skill = agentSession.getSkillByName(skillName);
			callService.makeCallToSkill(skill.getId(), callReason);
		} catch (RemoteException e) {
			throw new F9Exception(-1L, e);
		} catch (ObjectNotFoundException e) {
			throw new F9Exception(-1L, "There is no skill \"" + skillName + "\"", e);
		}

		return null;
	}

	@Override
	public Void visitCampaign(String campaignName) {
		// Campaign targets, and voicemail targets below, throw F9NoCauseException with code -1
		// instead of dialing.
		throw new F9NoCauseException(-1L, "Campaign name is not expected in voicemail number");
	}

	@Override
	public Void visitVoicemail(String voicemailName) {
		throw new F9NoCauseException(-1L, "Voicemail id is not expected in voicemail number");
	}

	/**
	 * The options' number is used only when both it and the voicemail's active contact are
	 * non-null. For example, an options number with no active contact still dials the voicemail's
	 * own number.
	 */
	private String getExternalNumber() {
		return externalOptions.getNumber() == null || voicemail.getActiveContact() == null
				? voicemail.getNumber() : externalOptions.getNumber();
	}
}
