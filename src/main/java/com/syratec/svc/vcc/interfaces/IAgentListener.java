/*
 * Declares the callbacks through which agent-session events reach a listener, on top of the
 * station and VCC resource events it inherits. They cover state and configuration changes, skills,
 * connection loss and host switches, maintenance, incoming tasks, dial failures, dashboard
 * subscriptions and user updates. Every method returns void, so a listener reports nothing back to
 * the caller.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.subscription.SubscriptionUpdateReason;
import com.syratec.inf.interfaces.NamedIdObject;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.vcc.agent.data.ActiveSkillsData;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.FullStateData;

/** Receives the agent service's events for the agent's session (members called by the services). */
public interface IAgentListener extends IStationListener, IVCCResourceListener {
    void onActiveSkillsDataUpdated(ActiveSkillsData activeSkills);

    void onAgentOptionsDataUpdated(AgentOptionsData agentOptions);

    /**
     * Unlike the other state callbacks, this one receives a reason along with the full state.
     */
    void onPresenceDataUpdated(FullStateData presence, PresenceNotifyReason reason);

    void onAgentDispositionsChanged();

    void onChannelsUpdated();

    void onForceLoggingChanged(UserPrincipal user);

    void onForcedLogout();

    void onGRSwitchover(String message);

    void onLoginStateUpdated(LoginState loginState);

    void onNotReadyReasonsChanged();

    void onPermissionsUpdated(UserPrincipal user);

    void onSkillAdded(NamedIdObject<Long> skill);

    /**
     * A removal gives only the skill id, while onSkillAdded gets the whole named skill.
     */
    void onSkillRemoved(long skillId);

    /**
     * Receives the SubscriptionInfo together with the SubscriptionUpdateReason for the change.
     */
    void onSubcritionUpdated(SubscriptionInfo subscription, SubscriptionUpdateReason reason);

    /**
     * The reason code is boxed, so it may arrive as null.
     */
    void onVccConnectionLost(Long reasonCode);

    // used by SkillStatsSnapshotEventProcessor
    void onSkillsStatsSnapshotUpdate(java.util.Collection<com.syratec.inf.interfaces.BriefSkillGroupSnapshotValue> skillStatsSnapshots);

    void onMaintenanceMigrationAnnounced(long delay);

    void onMaintenanceMigrationStarted(com.syratec.inf.interfaces.MaintenanceHostType hostType);

    /**
     * This callback and the next carry only a reason text for the domain host switch.
     */
    void switchedToBackupDomainHost(String reason);

    void switchedToPrimaryDomainHost(String reason);

    void onNoAnswerOnTransferredCall();

    void onUserUpdated(long userId, com.syratec.cc.interfaces.UserInfo userInfo);

    void onQualityInfo(com.syratec.cc.interfaces.RtpQualityInfo qualityInfo);

    // used by AgentListenerImpl: the agent events it handles
    void onIncomingPreview(com.syratec.svc.vcc.call.data.PreviewData previewData);
    void onIncomingQueueCallback(com.syratec.svc.vcc.call.data.QueueCallbackData callbackData);
    void onIncomingSkillVoicemail(com.syratec.svc.vcc.voicemail.VoicemailData data);
    void onIncomingCall(com.syratec.svc.vcc.call.data.CallData callData);
    void onContactUpdated(com.syratec.svc.vcc.agent.data.ContactData contact);
    void onCallAbandoned();
    void onAgentsReadyPresencesUpdate(java.util.Map<String, com.syratec.svc.vcc.interfaces.AgentReadyPresence> agentReadyPresences);
    /**
     * This callback and onMakeCallFailed share one shape: the leg address type, the extended
     * number, the call data and the DialError.
     */
    void onTransferFailed(com.syratec.cc.interfaces.CallLegAddressType type, String extendedNumber, com.syratec.svc.vcc.call.data.CallData data, com.syratec.svc.agent.info.DialError error);
    void onMakeCallFailed(com.syratec.cc.interfaces.CallLegAddressType type, String extendedNumber, com.syratec.svc.vcc.call.data.CallData data, com.syratec.svc.agent.info.DialError error);
    void onDashboardSubscriptionCreated(com.syratec.svc.vcc.agent.data.DashboardSubscriptionData subscription);
    void onDashboardSubscriptionRemoved(String subscriptionId);
    void onDashboardSubscriptionUpdated(com.syratec.svc.vcc.agent.data.DashboardSubscriptionData subscription);
    /**
     * Delivers updated supervisor user values for the org given by orgId.
     */
    void onUsersUpdated(long orgId, java.util.Collection<com.syratec.cc.interfaces.freedom.UpdatedValue<com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue>> users);
    /**
     * Pairs with onClickToDialRequestFail, which gets the F9RuntimeException instead of a
     * destination.
     */
    void onClickToDialRequest(com.syratec.svc.agent.info.ExternalCallDestinationInfo callDestinationInfo);
    void onClickToDialRequestFail(com.syratec.core.excp.F9RuntimeException e);
    /**
     * This callback and the next three pass only an id or an error code, not the changed data
     * itself.
     */
    void onCallInfoUpdated(String callId);
    void onConferenceOwnershipUpdated(String callId);
    void onPreviewAutoDialFailed(String previewId, long errorCode);
    void onInteractionNotesUpdated(String interactionId);
    // AudioFileVCCServiceImpl
    void onPlayerTrackUpdated(com.syratec.svc.vcc.agent.data.PlayerTrackData resource);
}
