package com.syratec.svc.agent.impl;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.AgentGroupConverter;
import com.syratec.svc.agent.converter.CallConverter;
import com.syratec.svc.agent.converter.ContactLookupResultConverter;
import com.syratec.svc.agent.converter.ExternalDestinationConverter;
import com.syratec.svc.agent.converter.InteractionConverter;
import com.syratec.svc.agent.converter.ReturnMissedCallOptionsConverter;
import com.syratec.svc.agent.converter.SpeedDialDestinationConverter;
import com.syratec.svc.agent.info.AgentCallDestinationInfo;
import com.syratec.svc.agent.info.AgentGroupInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AgentTransferDestinationInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CampaignTransferDestinationInfo;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.ConferenceCampaignParticipantInfo;
import com.syratec.svc.agent.info.ConferenceExternalParticipantInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.ConferenceSpeedDialParticipantInfo;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.ExternalTransferDestinationInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.InteractionInfo;
import com.syratec.svc.agent.info.LeaveConferenceInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.ReturnMissedCallOptions;
import com.syratec.svc.agent.info.SkillCallDestinationInfo;
import com.syratec.svc.agent.info.SkillTransferDestinationInfo;
import com.syratec.svc.agent.info.SpeedDialCallDestinationInfo;
import com.syratec.svc.agent.info.SpeedDialTransferDestinationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.converter.AgentSkillConverter;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.interfaces.IGroupService;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallManager;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IParkedCallVCCService;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.springframework.context.ApplicationContextAware;

/**
 * The methods share one pattern: log the arguments, convert API info objects to service data,
 * delegate to a VCC or SCC client, and log the converted result on exit. The agentId parameter is
 * logged everywhere but is passed on only by getAgentGroups.
 */
@PerformanceLogger
public class AgentServiceImpl implements IAgentService, ApplicationContextAware {
    private static final ILogger LOG = Log4jLogger.build(AgentServiceImpl.class);

    private IGroupService groupSCCService;
    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;
    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callVCCService;
    @Resource(name = "parkedCallVCCServiceClientImpl")
    private IParkedCallVCCService parkedCallVCCService;
    @Resource(name = "callManagerClientImpl")
    private ICallManager callManager;
    @Resource(name = "securityService")
    private ISecurityService securityService;

    public FullStateInfo setSystemNotReady(String agentId) {
        LOG.info("setSystemNotReady(agentId='<>')", agentId);
        // The system not-ready reason code depends on whether reason codes are enabled
        String reasonCode = agentVCCService.isReasonCodesEnabled() ? String.valueOf(-3) : String.valueOf(-1);
        // An empty channel set means the agent is ready on no channel.
        PresenceInfo presence = new PresenceInfo(EnumSet.noneOf(ChannelType.class), reasonCode);
        // The final argument marks this as a system-initiated change rather than one chosen by the
        // agent.
        return LOG.infoExit("setSystemNotReady returns '<>'", setPresence(agentId, presence, true));
    }

    public Collection<PermissionEnum> getPermissions(String agentId) {
        LOG.info("getPermissions(agentId='<>')", agentId);
        // The permissions are refreshed before they are read, so the result reflects the current
        // grants rather than those cached on the principal.
        securityService.updateCurrentUserPermission();
        return LOG.infoExit("getPermissions returns '<>'", getUser().getPermissions());
    }

    public Collection<AgentSkillInfo> getSkills(String agentId) {
        LOG.info("getSkills(agentId='<>')", agentId);
        UserPrincipal user = getUser();
        // VCC is tested before SCC, so a principal flagged as both is served from the VCC service.
        if (user.isVcc()) {
            return LOG.infoExit("getSkills returns '<>'",
                    AgentSkillConverter.convertToAgent(agentVCCService.getAvailableSkills()));
        } else if (user.isScc()) {
            return LOG.infoExit("getSkills returns '<>'",
                    AgentSkillConverter.convertSCCToAgent(groupSCCService.getUserGroups(user.getSccTenantId(), user.getSccUserId())));
        } else {
            // A user that is neither VCC nor SCC gets null, not an empty collection. Callers,
            // including setActiveSkills, must handle that.
            return LOG.infoExit("getSkills returns '<>'", null);
        }
    }

    /**
     * Any user that is not VCC is served from the SCC group service here. Unlike getSkills, there
     * is no branch that returns null for a user that is neither VCC nor SCC.
     */
    private Collection<String> getActiveSkillsImpl(UserPrincipal user) {
        LOG.trace("getActiveSkillsImpl(user='<>')", user);
        if (user.isVcc()) {
            return LOG.traceExit("getActiveSkillsImpl returns '<>'", IdConverter.convertLongs(agentVCCService.getActiveSkills()));
        } else {
            return LOG.traceExit("getActiveSkillsImpl returns '<>'", AgentSkillConverter.convertToIds(groupSCCService.getUserGroups(user.getSccTenantId(), user.getSccUserId())));
        }
    }

    public Collection<String> getActiveSkills(String agentId) {
        LOG.info("getActiveSkills(agentId='<>')", agentId);
        return LOG.infoExit("getActiveSkills returns '<>'", getActiveSkillsImpl(getUser()));
    }

    public Collection<String> setActiveSkills(String agentId, Collection<String> skills) {
        LOG.info("setActiveSkills(agentId='<>', skills='<>')", agentId, skills);

        // Keep only the skills that are available to the agent
        if (skills != null && !skills.isEmpty()) {
            Collection<AgentSkillInfo> availableSkillsInfo = getSkills(agentId);
            if (availableSkillsInfo == null) {
                // getSkills returns null for a user who is neither VCC nor SCC. Treating that as
                // an empty set makes retainAll drop every requested skill instead of throwing a
                // NullPointerException.
                availableSkillsInfo = Collections.emptySet();
            }
            // Membership is matched on the skill id strings, so ids must be in the same textual
            // form that getSkills reports. Entries not in that set are removed from the caller's
            // own collection, which must therefore be mutable. A duplicate requested id that is
            // available survives as a duplicate.
            skills.retainAll(availableSkillsInfo.stream().map(p -> p.getId()).collect(Collectors.toSet()));
        }
        // The filtered list always goes to the VCC agent service, even for an SCC user. For SCC
        // the result comes back from the group service below, and the VCC call only records the
        // request.
        agentVCCService.setActiveSkills(IdConverter.convertStrings(skills));
        UserPrincipal user = getUser();
        // The returned collection is read back after the update rather than echoed from the
        // request. Callers therefore see what the backend actually accepted, which may differ from
        // the filtered input.
        Collection<String> activeSkills = getActiveSkillsImpl(user);
        // Only SCC users get the extra login step, and it uses the active skills read back above.
        // It must stay after getActiveSkillsImpl so the login carries the post-update state.
        if (user.isScc()) {
            sendSccLogin(user, IdConverter.convertStrings(activeSkills), false);
        }
        return LOG.infoExit("setActiveSkills returns '<>'", activeSkills);
    }

    public Collection<AgentGroupInfo> getAgentGroups(String agentId) {
        LOG.info("getAgentGroups(agentId='<>')", agentId);
        // The agent id path argument is converted and used here. Most other methods ignore agentId
        // and act on the current session.
        long id = IdConverter.convert(agentId);
        return LOG.infoExit("getAgentGroups returns '<>'", AgentGroupConverter.convert(agentVCCService.getAgentGroups(id)));
    }

    public Collection<InteractionInfo> getInteractions(String agentId) {
        LOG.info("getInteractions(agentId='<>')", agentId);
        return LOG.infoExit("getInteractions returns '<>'", InteractionConverter.convert(agentVCCService.getInteractions()));
    }

    public Collection<CallInfo> getCalls(String agentId) {
        LOG.info("getCalls(agentId='<>')", agentId);
        return LOG.infoExit("getCalls returns '<>'", CallConverter.convert(callManager.getCalls()));
    }

    public CallInfo getCallInfo(String agentId, String callId) {
        LOG.info("getCallInfo(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("getCallInfo returns '<>'", CallConverter.convert(callManager.getCall(callId)));
    }

    public CallInfo disconnectCall(String agentId, String callId) {
        LOG.info("disconnectCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("disconnectCall returns '<>'", CallConverter.convert(callVCCService.disconnectCall(callId)));
    }

    public CallInfo disconnectConferenceParticipant(String agentId, String callId) {
        LOG.info("disconnectConferenceParticipant(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("disconnectConferenceParticipant returns '<>'", CallConverter.convert(callVCCService.disconnectConferenceParticipant(callId)));
    }

    public CallInfo answerCall(String agentId, String callId) {
        LOG.info("answerCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("answerCall returns '<>'", CallConverter.convert(callVCCService.answerCall(callId)));
    }

    public CallInfo rejectCall(String agentId, String callId) {
        LOG.info("rejectCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("rejectCall returns '<>'", CallConverter.convert(callVCCService.rejectCall(callId)));
    }

    @Override
    public void makeExternalCall(String agentId, ExternalCallDestinationInfo destinationInfo) {
        LOG.info("makeExternalCall(agentId='<>', destinationInfo='<>')", agentId, destinationInfo);
        // No call reason is given for calls placed directly by an agent.
        callVCCService.makeExternalCall(ExternalDestinationConverter.convert(destinationInfo), MakeCallReason.none());
        LOG.infoExit("makeExternalCall returns", null);
    }

    public void makeCallToSpeedDial(String agentId, SpeedDialCallDestinationInfo info) {
        LOG.info("makeCallToSpeedDial(agentId='<>', info='<>')", agentId, info);
        callVCCService.makeCallToSpeedDial(SpeedDialDestinationConverter.convert(info));
        LOG.infoExit("makeCallToSpeedDial returns", null);
    }

    public void returnMissedCall(String agentId, ReturnMissedCallOptions options) {
        LOG.info("returnMissedCall(agentId='<>', options='<>')", agentId, options);
        callVCCService.returnMissedCall(ReturnMissedCallOptionsConverter.convert(options));
        LOG.infoExit("returnMissedCall returns", null);
    }

    public void makeCallToAgent(String agentId, AgentCallDestinationInfo info) {
        LOG.info("makeCallToAgent(agentId='<>', info='<>')", agentId, info);
        // The destination agent comes from info, not from the agentId path argument.
        callVCCService.makeCallToAgent(IdConverter.convert(info.getAgentId()), MakeCallReason.none());
        LOG.infoExit("makeCallToAgent returns", null);
    }

    public void makeCallToSkill(String agentId, SkillCallDestinationInfo info) {
        LOG.info("makeCallToSkill(agentId='<>', info='<>')", agentId, info);
        callVCCService.makeCallToSkill(IdConverter.convert(info.getSkillId()), MakeCallReason.none());
        LOG.infoExit("makeCallToSkill returns", null);
    }

    public CallInfo leaveConference(String agentId, String callId, LeaveConferenceInfo info) {
        LOG.info("leaveConference(agentId='<>', callId='<>', info='<>')", agentId, callId, info);
        // The disposition id is converted from its string form. The timeout, ownership flag and
        // target session are passed through unchanged.
        return LOG.infoExit("leaveConference returns '<>'", CallConverter.convert(callVCCService.leaveConference(callId, IdConverter.convert(info.getDispositionId()), info.getDispositionTimeout(), info.getIsToTransferCallOwnership(), info.getTransferToCallSessionId())));
    }

    public CallInfo addConferenceExternalParticipant(String agentId, String callId, ConferenceExternalParticipantInfo participant) {
        LOG.info("addConferenceExternalParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        // Only the external and speed dial participants carry the DNC check and the SIP trunk.
        // Agent and skill participants send just the id and the warm and caller info flags.
        return LOG.infoExit("addConferenceExternalParticipant returns '<>'", CallConverter.convert(callVCCService.addConferenceExternalParticipant(callId, participant.getNumber(), IdConverter.convert(participant.getContactId()), participant.isWarm(), participant.isIncludeCallerInfo(), participant.isCheckDNC(), participant.getUcSipTrunk())));
    }

    public CallInfo addConferenceAgentParticipant(String agentId, String callId, ConferenceInternalParticipantInfo participant) {
        LOG.info("addConferenceAgentParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        return LOG.infoExit("addConferenceAgentParticipant returns '<>'", CallConverter.convert(callVCCService.addConferenceAgentParticipant(callId, IdConverter.convert(participant.getId()), participant.isWarm(), participant.isIncludeCallerInfo())));
    }

    public CallInfo addConferenceSkillParticipant(String agentId, String callId, ConferenceInternalParticipantInfo participant) {
        LOG.info("addConferenceSkillParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        return LOG.infoExit("addConferenceSkillParticipant returns '<>'", CallConverter.convert(callVCCService.addConferenceSkillParticipant(callId, IdConverter.convert(participant.getId()), participant.isWarm(), participant.isIncludeCallerInfo())));
    }

    public CallInfo addConferenceSpeedDialParticipant(String agentId, String callId, ConferenceSpeedDialParticipantInfo participant) {
        LOG.info("addConferenceSpeedDialParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        return LOG.infoExit("addConferenceSpeedDialParticipant returns '<>'", CallConverter.convert(callVCCService.addConferenceSpeedDialParticipant(callId, IdConverter.convert(participant.getSpeedDialId()), participant.isWarm(), participant.isIncludeCallerInfo(), participant.isCheckDNC(), participant.getUcSipTrunk())));
    }

    public CallInfo addConferenceCampaignParticipant(String agentId, String callId, ConferenceCampaignParticipantInfo participant) {
        LOG.info("addConferenceCampaignParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        // A campaign participant takes only the warm flag, with no caller info option.
        return LOG.infoExit("addConferenceCampaignParticipant returns '<>'", CallConverter.convert(callVCCService.addConferenceCampaignParticipant(callId, IdConverter.convert(participant.getCampaignId()), participant.isWarm())));
    }

    public CallInfo completeConference(String agentId, String callId) {
        LOG.info("completeConference(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("completeConference returns '<>'", CallConverter.convert(callVCCService.completeConference(callId)));
    }

    public CallInfo addParkedCallToConference(String agentId, String parkedCallId, StringValue callId) {
        LOG.info("addParkedCallToConference(agentId='<>', parkedCallId='<>', callId='<>')", agentId, parkedCallId, callId);
        // The target call id arrives wrapped in StringValue, and it is unwrapped before it reaches
        // the call service.
        return LOG.infoExit("addParkedCallToConference returns '<>'", CallConverter.convert(callVCCService.addParkedCallToConference(parkedCallId, callId.getValue())));
    }

    public void transferCallToExternalDestination(String agentId, String callId, ExternalTransferDestinationInfo info) {
        LOG.info("transferCallToExternalDestination(agentId='<>', callId='<>', info='<>')", agentId, callId, info);

        Long dispositionId = IdConverter.convert(info.getDispositionId());
        ExternalDestinationData destination = ExternalDestinationConverter.convert(info.getDestination());

        // Parked calls are transferred through the parked call service and cannot be transferred warm
        if (isActiveCall(callId)) {
            callVCCService.transferToExternalNumber(callId, destination, info.isWarm(),  info.getTimeout(), dispositionId, info.getDispositionTimeout());
        } else {
            checkNotWarmTransferRequested(info.isWarm());
            parkedCallVCCService.transferToExternalNumber(callId, destination, info.getTimeout(), dispositionId, info.getDispositionTimeout());
        }

        LOG.infoExit("transferCallToExternalDestination returns", null);
    }

    public void transferCallToSpeedDial(String agentId, String callId, SpeedDialTransferDestinationInfo info) {
        LOG.info("transferCallToSpeedDial(agentId='<>', callId='<>', info='<>')", agentId, callId, info);

        Long dispositionId = IdConverter.convert(info.getDispositionId());
        SpeedDialDestinationData destination = SpeedDialDestinationConverter.convert(info.getDestination());

        // Same split as the external transfer: active calls go through the call service and parked
        // calls through the parked call service.
        if (isActiveCall(callId)) {
            callVCCService.transferToSpeedDial(callId, destination, info.isWarm(),  info.getTimeout(), dispositionId, info.getDispositionTimeout());
        } else {
            // A parked call cannot be transferred warm, so the request is rejected before the
            // parked call service is called.
            checkNotWarmTransferRequested(info.isWarm());
            parkedCallVCCService.transferToSpeedDial(callId, destination, info.getTimeout(), dispositionId, info.getDispositionTimeout());
        }

        LOG.infoExit("transferCallToSpeedDial returns", null);
    }

    public void transferCallToAgent(String agentId, String callId, AgentTransferDestinationInfo info) {
        LOG.info("transferCallToAgent(agentId='<>', callId='<>', info='<>')", agentId, callId, info);

        final Long destinationAgentId = IdConverter.convert(info.getAgentId());

        // The voicemail flags are forwarded on both paths, and only the active path carries the
        // warm flag.
        if (isActiveCall(callId)) {
            callVCCService.transferToAgent(callId, destinationAgentId, info.isWarm(), info.getTimeout(),
                    info.isRecordVoicemail(), info.isRecordVmImmediately());
        } else {
            // The warm check runs before any parked call transfer is attempted, so a rejected
            // request changes nothing.
            checkNotWarmTransferRequested(info.isWarm());
            parkedCallVCCService.transferToAgent(callId, destinationAgentId, info.getTimeout(),
                    info.isRecordVoicemail(), info.isRecordVmImmediately());
        }

        LOG.infoExit("transferCallToAgent returns", null);
    }

    public void transferCallToSkills(String agentId, String callId, SkillTransferDestinationInfo info) {
        LOG.info("transferCallToSkills(agentId='<>', callId='<>', info='<>')", agentId, callId, info);

        Collection<Long> destinationSkills = IdConverter.convertStrings(info.getSkillIds());

        if (isActiveCall(callId)) {
            callVCCService.transferToSkills(callId, destinationSkills, info.isWarm(), info.getTimeout(),
                    info.isRecordVoicemail(), info.isRecordVmImmediately());
        } else {
            // The whole skill list is passed as one destination set and is not split into one
            // transfer per skill.
            checkNotWarmTransferRequested(info.isWarm());
            parkedCallVCCService.transferToSkills(callId, destinationSkills, info.getTimeout(),
                    info.isRecordVoicemail(), info.isRecordVmImmediately());
        }

        LOG.infoExit("transferCallToSkills returns", null);
    }

    public void transferCallToCampaign(String agentId, String callId, CampaignTransferDestinationInfo info) {
        LOG.info("transferCallToCampaign(agentId='<>', callId='<>', info='<>')", agentId, callId, info);

        final Long campaignId = IdConverter.convert(info.getCampaignId());

        // Campaign transfers carry no timeout or disposition. The parked path forwards only the
        // call and campaign ids.
        if (isActiveCall(callId)) {
            callVCCService.transferToCampaign(callId, campaignId, info.isWarm());
        } else {
            // The warm flag is validated here even though the parked call transfer has no
            // parameter for it.
            checkNotWarmTransferRequested(info.isWarm());
            parkedCallVCCService.transferToCampaign(callId, campaignId);
        }

        LOG.infoExit("transferCallToCampaign returns", null);
    }

    public void transferParkedCallToParkedCall(String agentId, String callId, StringValue destinationCallId) {
        LOG.info("transferParkedCallToParkedCall(agentId='<>', callId='<>', destinationCallId='<>')", agentId, callId, destinationCallId);
        // Both ids name parked calls, so this goes straight to the parked call service with no
        // active call check. The value is unwrapped from StringValue, so a null wrapper fails
        // here.
        parkedCallVCCService.transferToParkedCall(callId, destinationCallId.getValue());
        LOG.infoExit("transferParkedCallToParkedCall returns", null);
    }

    public void completeTransfer(String agentId, String callId) {
        LOG.info("completeTransfer(agentId='<>', callId='<>')", agentId, callId);
        callVCCService.completeTransfer(callId);
        LOG.infoExit("completeTransfer returns", null);
    }

    public void cancelTransfer(String agentId, String callId) {
        LOG.info("cancelTransfer(agentId='<>', callId='<>')", agentId, callId);
        callVCCService.cancelTransfer(callId);
        LOG.infoExit("cancelTransfer returns", null);
    }

    public CallInfo startRecording(String agentId, String callId) {
        LOG.info("startRecording(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("startRecording returns '<>'", CallConverter.convert(callVCCService.startRecording(callId)));
    }

    public CallInfo stopRecording(String agentId, String callId) {
        LOG.info("stopRecording(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("stopRecording returns '<>'", CallConverter.convert(callVCCService.stopRecording(callId)));
    }

    // Resuming a recording is done by starting it again
    public CallInfo resumeRecording(String agentId, String callId) {
        LOG.info("resumeRecording(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("resumeRecording returns '<>'", CallConverter.convert(callVCCService.startRecording(callId)));
    }


    // Pausing a recording is done by stopping it
    public CallInfo pauseRecording(String agentId, String callId) {
        LOG.info("pauseRecording(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("pauseRecording returns '<>'", CallConverter.convert(callVCCService.stopRecording(callId)));
    }


    public ContactLookupResultInfo getCallContacts(String agentId, String callId, String cursor) {
        LOG.info("getCallContacts(agentId='<>', callId='<>', cursor='<>')", agentId, callId, cursor);
        // The cursor is passed through unchanged for paging the contact lookup.
        return LOG.infoExit("getCallContacts returns '<>'", ContactLookupResultConverter.convert(callManager.getCallContacts(callId, cursor)));
    }

}
