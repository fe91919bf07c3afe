/*
 * Receives callbacks about the logged-in agent and relays each one to the web client as an event
 * through sendClientEvent, which is inherited from VCCResourceListenerImpl. Most handlers first
 * turn backend data into a web-facing info object with a static converter, then send it with an
 * event id and an update reason. Other handlers send a resource-invalidation event: a
 * ResourcesUpdateInfo listing the URLs the client should fetch again, built by the
 * notifyResourcesUpdate pair or by hand. Handlers that read the current agent from SessionHolder
 * need a session with a user to be present when they run. Domain-host and maintenance callbacks
 * report the state change to FarmManager before they notify the client.
 */
package com.syratec.svc;

import com.syratec.cc.interfaces.CallLegAddressType;
import com.syratec.cc.interfaces.RtpQualityInfo;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.SkillLevelValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.subscription.SubscriptionUpdateReason;
import com.syratec.inf.interfaces.BriefSkillGroupSnapshotValue;
import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.inf.interfaces.NamedIdObject;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.CallConverter;
import com.syratec.svc.agent.converter.CallQualityConverter;
import com.syratec.svc.agent.converter.ChannelConverter;
import com.syratec.svc.agent.converter.ContactConverter;
import com.syratec.svc.agent.converter.PlayerStateConverter;
import com.syratec.svc.agent.converter.PreviewConverter;
import com.syratec.svc.agent.converter.QueueCallbackConverter;
import com.syratec.svc.agent.converter.VoicemailConverter;
import com.syratec.svc.agent.event.AgentEvents;
import com.syratec.svc.agent.event.MaintenanceNotifyReason;
import com.syratec.svc.agent.event.OutgoingCallFailedEvent;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.DialError;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.ForceLoggingConfigInfo;
import com.syratec.svc.agent.info.PreviewAutoDialErrorInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.event.AppEvents;
import com.syratec.svc.common.converter.StationConverter;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.converter.AgentReadyPresenceConverter;
import com.syratec.svc.org.converter.SkillConverter;
import com.syratec.svc.org.info.MaintenanceHostInfo;
import com.syratec.svc.org.info.ObjectType;
import com.syratec.svc.org.info.ResourceType;
import com.syratec.svc.org.info.ResourcesUpdateInfo;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.DashboardSubscriptionData;
import com.syratec.svc.vcc.agent.data.PlayerTrackData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.call.data.QueueCallbackData;
import com.syratec.svc.vcc.converter.DashboardConverter;
import com.syratec.svc.vcc.converter.SkillStatsSnapshotConverter;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.impl.ResourceUpdateReason;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IObjectsCache;
import com.syratec.svc.vcc.util.CommonUtils;
import com.syratec.svc.vcc.voicemail.VoicemailData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

/**
 * Almost every handler has the same shape: log entry, build a payload, call sendClientEvent once,
 * log exit. The exceptions are onUsersUpdated, which may send nothing or one notification per
 * changed user, and the resource-invalidation helpers, which send nothing when no URLs result.
 */
public class AgentListenerImpl extends VCCResourceListenerImpl implements IAgentListener {

	private final static ILogger LOG = Log4jLogger.build(AgentListenerImpl.class);
	/**
	 * Injected by bean name and used only by the domain-host and maintenance handlers, which pass
	 * it the session and the same event id they send to the client.
	 */
	@Resource(name = "farmManager") private FarmManager farmManager;
	/**
	 * Used only by onUsersUpdated, which forces the organization's cached SKILL objects out of
	 * this cache before it notifies agents.
	 */
	@Resource(name = "objectsCacheClientImpl") private IObjectsCache objectsCache;
	/**
	 * Not used directly here; it is passed through to CommonUtils.executeOnLoggedIn in
	 * onUsersUpdated, together with connectionManager.
	 */
	@Resource(name = "securityService") private ISecurityService securityService;
	@Resource(name = "connectionManager") private IConnectionManager connectionManager;
	
	@Override
	public void onLoginStateUpdated(LoginState loginState) {
		LOG.info("onLoginStateUpdated(loginState='<>')", loginState);
		// The LoginState is sent as it arrives, with no converter, and the event id is given as a
		// literal instead of an AgentEvents constant.
		sendClientEvent(17L, ResourceUpdateReason.UPDATED, loginState);
		LOG.infoExit("onLoginStateUpdated returns", null);
	}
	
	@Override
	public void onIncomingPreview(PreviewData previewData) {
		LOG.info("onIncomingPreview(previewData='<>')", previewData);
		PreviewInfo previewInfo = PreviewConverter.convert(previewData);
		sendClientEvent(AgentEvents.EVENT_INCOMING_PREVIEW, ResourceUpdateReason.CREATED, previewInfo);
		LOG.infoExit("onIncomingPreview returns", null);
	}

	@Override
	public void onIncomingQueueCallback(QueueCallbackData callbackData) {
		LOG.info("onIncomingQueueCallback(callbackData='<>')", callbackData);
		QueueCallbackInfo callbackInfo = QueueCallbackConverter.convert(callbackData);
		sendClientEvent(AgentEvents.EVENT_INCOMING_QUEUE_CALLBACK, ResourceUpdateReason.CREATED, callbackInfo);
		LOG.infoExit("onIncomingQueueCallback returns", null);
	}

	@Override
	public void onIncomingSkillVoicemail(VoicemailData data) {
		LOG.info("onIncomingSkillVoicemail(data='<>')", data);
		VoicemailInfo voicemailInfo = VoicemailConverter.convert(data);
		sendClientEvent(AgentEvents.EVENT_INCOMING_SKILL_VOICEMAIL, ResourceUpdateReason.CREATED, voicemailInfo);
		LOG.infoExit("onIncomingSkillVoicemail returns", null);
	}
	
	@Override
	public void onIncomingCall(CallData callData) {
		LOG.info("onIncomingCall(callData='<>')", callData);
		CallInfo callInfo = CallConverter.convert(callData);
		sendClientEvent(AgentEvents.EVENT_INCOMING_CALL, ResourceUpdateReason.CREATED, callInfo);
		LOG.infoExit("onIncomingCall returns", null);
	}

	@Override
	public void onNoAnswerOnTransferredCall() {
		LOG.info("onNoAnswerOnTransferredCall()");
		// There is no data to convert, so the payload is a fixed user-facing message, sent with
		// reason REMOVED.
		sendClientEvent(AgentEvents.EVENT_NO_ANSWER_ON_TRANSFERRED_CALL, ResourceUpdateReason.REMOVED, "Another person attempted to transfer a call to you, but the call was not answered before the timeout period expired.");
		LOG.infoExit("onNoAnswerOnTransferredCall returns", null);
	}
	
	@Override
	public void onContactUpdated(ContactData contact) {
		LOG.info("onContactUpdated(contact='<>')", contact);
		sendClientEvent(AgentEvents.EVENT_CONTACT_UPDATED, ResourceUpdateReason.UPDATED, ContactConverter.convert(contact));
		LOG.infoExit("onContactUpdated returns", null);
	}

	@Override
	public void onForcedLogout() {
		LOG.info("onForcedLogout()");
		sendClientEvent(28L, ResourceUpdateReason.REMOVED, "You were forcibly logged out.");
		LOG.infoExit("onForcedLogout returns", null);
	}

	@Override
	public void onCallAbandoned() {
		LOG.info("onCallAbandoned()");
		sendClientEvent(AgentEvents.EVENT_CALL_INTERRUPTED, ResourceUpdateReason.REMOVED, "Call was abandoned by Administrator.");
		LOG.infoExit("onCallAbandoned returns", null);
	}

	@Override
	public void onVccConnectionLost(Long reasonCode) {
		LOG.info("onVccConnectionLost(reasonCode='<>')", reasonCode);
		// The backend reason code becomes the event id itself: a reasonCode of 5 sends event 5,
		// and a null reasonCode falls back to 1000. The message text is the same in both cases.
		sendClientEvent((reasonCode != null ? reasonCode.longValue() : 1000L), ResourceUpdateReason.UPDATED, "Server unavailable: connection to VCC is lost. Please reconnect.");
		LOG.infoExit("onVccConnectionLost returns", null);
	}

	@Override
	public void onPermissionsUpdated(UserPrincipal user) {
		LOG.info("onPermissionsUpdated(user='<>')", user);
        // The permissions come from the principal passed in, not from the session user.
        sendClientEvent(AgentEvents.EVENT_PERMISSIONS_UPDATED, ResourceUpdateReason.UPDATED, user.getPermissions());
		LOG.infoExit("onPermissionsUpdated returns", null);
    }

	@Override
	public void onChannelsUpdated() {
		LOG.info("onChannelsUpdated()");
		// There is no parameter to use, so the channel list is read from the current session's
		// user; this needs SessionHolder to hold a session.
		sendClientEvent(AgentEvents.EVENT_CHANNELS_UPDATED, ResourceUpdateReason.UPDATED, ChannelConverter.convert(SessionHolder.getSession().getUser().getChannels()));
		LOG.infoExit("onChannelsUpdated returns", null);
	}
	
	@Override
	public void onForceLoggingChanged(UserPrincipal user) {
		LOG.info("onForceLoggingChanged(user='<>')", user);
        // Only the force-logging expiry timestamp from the principal's permission is sent, wrapped
        // in a ForceLoggingConfigInfo.
        sendClientEvent(AgentEvents.EVENT_LOGGING_CONFIG_CHANGED, ResourceUpdateReason.UPDATED, new ForceLoggingConfigInfo(user.getPermission().getForceLoggingUntilTimestamp()));
		LOG.infoExit("onForceLoggingChanged returns", null);
    }
	
	@Override
	public void onNotReadyReasonsChanged() {
		LOG.info("onNotReadyReasonsChanged()");
        // The callback carries no agent id, so the changed reason codes are attributed to the
        // session's agent.
        String currentAgentId = SessionHolder.getSession().getUser().getId();
        // With includeDependent false, only the NOT_READY_REASON_CODES resource of this agent is
        // asked for. If ObjectType yields no URLs, no event is sent.
        notifyResourcesUpdate(ObjectType.REASON_CODE, Collections.singleton(currentAgentId), false, ResourceType.NOT_READY_REASON_CODES);
		LOG.infoExit("onNotReadyReasonsChanged returns", null);
	}

	@Override
	public void onSkillAdded(NamedIdObject<Long> skill) {
		LOG.info("onSkillAdded(skill='<>')", skill);
		sendClientEvent(AgentEvents.EVENT_AGENT_ADDED_TO_SKILL, ResourceUpdateReason.OTHER, SkillConverter.convert(skill));
		LOG.infoExit("onSkillAdded returns", null);
	}

	@Override
	public void onSkillRemoved(long skillId) {
		LOG.info("onSkillRemoved(skillId='<>')", skillId);
		// The numeric skill id is sent in the string id form that the other web payloads use.
		String sSkillId = IdConverter.convert(skillId);
		sendClientEvent(AgentEvents.EVENT_AGENT_REMOVED_FROM_SKILL, ResourceUpdateReason.OTHER, sSkillId);
		LOG.infoExit("onSkillRemoved returns", null);
	}
	
	@Override
	public void onSubcritionUpdated(SubscriptionInfo subscription, SubscriptionUpdateReason reason) {
		LOG.info("onSubcritionUpdated(subscription='<>', reason='<>')", subscription, reason);
		// The incoming SubscriptionUpdateReason is passed on as the reason. Elsewhere this class
		// also passes MaintenanceNotifyReason and PreviewNotifyReason, so the reason argument is
		// not limited to ResourceUpdateReason.
		sendClientEvent(AgentEvents.EVENT_SUBSCRIPTION_UPDATED, reason, subscription);
		LOG.infoExit("onSubcritionUpdated returns", null);
	}

	@Override
	public void onAgentsReadyPresencesUpdate(Map<String, AgentReadyPresence> agentReadyPresences) {
		LOG.info("onAgentsReadyPresencesUpdate(agentReadyPresences='<>')", agentReadyPresences);
        // The whole map is converted in one call and sent as one event, not one event per agent.
        sendClientEvent(AgentEvents.EVENT_AGENTS_READY_PRESENCES_SUBSCRIPTION_UPDATE, ResourceUpdateReason.UPDATED, AgentReadyPresenceConverter.convert(agentReadyPresences));
		LOG.infoExit("onAgentsReadyPresencesUpdate returns", null);
	}

	@Override
	public void onSkillsStatsSnapshotUpdate(Collection<BriefSkillGroupSnapshotValue> skillStatsSnapshots) {	
		LOG.info("onSkillsStatsSnapshotUpdate(skillStatsSnapshots='<>')", skillStatsSnapshots);
        sendClientEvent(AgentEvents.EVENT_SKILL_STATS_SNAPSHOT_SUBSCRIPTION_UPDATE, ResourceUpdateReason.UPDATED, SkillStatsSnapshotConverter.convert(skillStatsSnapshots));
		LOG.infoExit("onSkillsStatsSnapshotUpdate returns", null);
	}
	
	public final void onStationDataUpdated(StationData resource) {
		LOG.info("onStationDataUpdated(resource='<>')", resource);
		// Station events use AppEvents ids rather than AgentEvents ids.
		sendClientEvent(AppEvents.EVENT_STATION_UPDATED, ResourceUpdateReason.UPDATED, StationConverter.convert(resource));
		LOG.infoExit("onStationDataUpdated returns", null);
	}

	public void onStationNeedsRestart() {
		LOG.info("onStationNeedsRestart()");
		sendClientEvent(AppEvents.EVENT_STATION_NEEDS_RESTART, ResourceUpdateReason.UPDATED, "Because of recent configuration changes, you need to restart your station." +
				"Until then, you may miss calls.");
		LOG.infoExit("onStationNeedsRestart returns", null);
	}

	public final void onPlayerTrackUpdated(PlayerTrackData resource) {
		LOG.info("onPlayerTrackUpdated(resource='<>')", resource);
		sendClientEvent(AgentEvents.EVENT_AUDIO_PLAYER_UPDATED, ResourceUpdateReason.UPDATED, PlayerStateConverter.convert(resource));
		LOG.infoExit("onPlayerTrackUpdated returns", null);
	}

	@Override
	public void onQualityInfo(RtpQualityInfo qualityInfo) {
		LOG.info("onQualityInfo(qualityInfo='<>')", qualityInfo);
		sendClientEvent(AgentEvents.EVENT_CALL_QUALITY_UPDATED, ResourceUpdateReason.UPDATED, CallQualityConverter.convert(qualityInfo));
		LOG.infoExit("onQualityInfo returns", null);
	}
	
	@Override
	public void onTransferFailed(CallLegAddressType type, String extendedNumber, CallData data, DialError error) {
		LOG.info("onTransferFailed(type='<>', extendedNumber='<>', data='<>', error='<>')", type, extendedNumber, data, error);
		sendCallFailedEvent(AgentEvents.EVENT_TRANSFER_FAILED, type, extendedNumber, data, error);
		LOG.infoExit("onTransferFailed returns", null);
	}
	
	@Override
	public void onMakeCallFailed(CallLegAddressType type, String extendedNumber, CallData data, DialError error) {
		LOG.info("onMakeCallFailed(type='<>', extendedNumber='<>', data='<>', error='<>')", type, extendedNumber, data, error);
		sendCallFailedEvent(AgentEvents.EVENT_MAKE_CALL_FAILED, type, extendedNumber, data, error);
		LOG.infoExit("onMakeCallFailed returns", null);
	}
	
	@Override
	public void onAgentDispositionsChanged() {
		LOG.info("onAgentDispositionsChanged()");
		// The agent id is taken from the session, not from the callback.
		String currentAgentId = SessionHolder.getSession().getUser().getId();
		// Uses the short overload, so includeDependent is true and no affected resources are
		// listed. Which URLs result is left entirely to ObjectType.DISPOSITION.
		notifyResourcesUpdate(ObjectType.DISPOSITION, Collections.singleton(currentAgentId));
		LOG.infoExit("onAgentDispositionsChanged returns", null);
	}

	@Override
	public void onDashboardSubscriptionCreated(DashboardSubscriptionData subscription) {
		LOG.info("onDashboardSubscriptionCreated(subscription='<>')", subscription);
		// Creation and update both send the converted subscription, while removal sends only the
		// id string.
		sendClientEvent(AgentEvents.EVENT_DASHBOARD_SUBSCRIPTION_CREATED, ResourceUpdateReason.CREATED,
				DashboardConverter.convert(subscription));
		LOG.infoExit("onDashboardSubscriptionCreated returns", null);
	}

	@Override
	public void onDashboardSubscriptionRemoved(String subscriptionId) {
		LOG.info("onDashboardSubscriptionRemoved(subscriptionId='<>')", subscriptionId);
		sendClientEvent(AgentEvents.EVENT_DASHBOARD_SUBSCRIPTION_DELETED, ResourceUpdateReason.REMOVED,
				subscriptionId);
		LOG.infoExit("onDashboardSubscriptionRemoved returns", null);
	}

	@Override
	public void onDashboardSubscriptionUpdated(DashboardSubscriptionData subscription) {
		LOG.info("onDashboardSubscriptionUpdated(subscription='<>')", subscription);
		sendClientEvent(AgentEvents.EVENT_DASHBOARD_SUBSCRIPTION_UPDATED, ResourceUpdateReason.UPDATED,
				DashboardConverter.convert(subscription));
		LOG.infoExit("onDashboardSubscriptionUpdated returns", null);
	}

	/**
	 * Collects a failed outgoing dial into one event: the call data is converted, the DialError is
	 * kept as given, the address type is mapped to its web form, and the dialed number is stored
	 * unchanged. The event is always sent with reason OTHER.
	 */
	private void sendCallFailedEvent(long eventId, CallLegAddressType type, String extendedNumber, CallData data, DialError error) {
		LOG.trace("sendCallFailedEvent(eventId='<>', type='<>', extendedNumber='<>', data='<>', error='<>')", eventId, type, extendedNumber, data, error);
		OutgoingCallFailedEvent event = new OutgoingCallFailedEvent();
		event.setCallInfo(CallConverter.convert(data));
		event.setDialResult(error);
		event.setAddressType(Converters.ADDRESS_TYPE.converToWeb(type));
		event.setAddress(extendedNumber);
		
		sendClientEvent(eventId, ResourceUpdateReason.OTHER, event);
		LOG.traceExit("sendCallFailedEvent returns", null);
	}

	@Override
	public void onUserUpdated(long userId, UserInfo userInfo) {
		LOG.info("onUserUpdated(userId='<>', userInfo='<>')", userId, userInfo);
		// The id of the updated user comes from the callback, not from the session. Through the
		// short overload, includeDependent is true, and three agent resources are named as
		// affected.
		notifyResourcesUpdate(ObjectType.USER, Collections.singleton(IdConverter.convert(userId)),
				ResourceType.AGENT_CAMPAIGNS, ResourceType.AGENT_FIELD_VIEWS, ResourceType.NO_CAMPAIGN_DISPOSITIONS);
		LOG.infoExit("onUserUpdated returns", null);
	}

	@Override
	public void onUsersUpdated(long orgId, Collection<UpdatedValue<FdmSupervisorUserValue>> users) {
		LOG.info("onUsersUpdated(orgId='<>', users='<>')", orgId, users);
		// A null collection ends the method at once: no cache invalidation and no notifications.
		if (users == null) {
			LOG.infoExit("onUsersUpdated returns", null);
			return;
		}
		// Holds one id per update judged to change a user's skill membership. It is a List, so a
		// user who appears in two qualifying updates is notified twice.
		List<Long> modifiedUsers = new ArrayList<>();
		for (UpdatedValue<FdmSupervisorUserValue> user : users) {
			FdmSupervisorUserValue oldValue = user.getOldValue();
			FdmSupervisorUserValue newValue = user.getNewValue();
			// Exactly one side being null means the user was added or removed. The id is read from
			// whichever side is present. If both sides are null, neither branch below matches and
			// the update is skipped.
			if ((oldValue != null && newValue == null) || (oldValue == null && newValue != null)) {
				modifiedUsers.add((oldValue != null) ? oldValue.getId() : newValue.getId());
				continue;
			}
			if ((oldValue != null && newValue != null)) {
				Collection<SkillLevelValue> oldSkillLevels = oldValue.getSkillLevels();
				Collection<SkillLevelValue> newSkillLevels = newValue.getSkillLevels();
				// A skill-level collection that appears or disappears counts as a change. If both
				// collections are null, the user is not treated as changed.
				if ((oldSkillLevels != null && newSkillLevels == null) || (oldSkillLevels == null && newSkillLevels != null)) {
					modifiedUsers.add(oldValue.getId());
					continue;
				}
				if (oldSkillLevels != null && newSkillLevels != null) {
					// A different number of skill levels counts as a change without comparing
					// skill ids.
					if (oldSkillLevels.size() != newSkillLevels.size()) {
						modifiedUsers.add(oldValue.getId());
						continue;
					}

					// With equal sizes, only skill id membership is compared. Old {1,2} and new
					// {1,3} gives a change, because 3 is not in {1,2}. Old {1,2} and new {2,1}
					// gives none, and neither does a change of level on the same ids.
					Set<Long> oldSkills = oldSkillLevels.stream().map(s -> s.getSkillId()).collect(Collectors.toSet());
					Optional<SkillLevelValue> first = newSkillLevels.stream().filter(ns -> !oldSkills.contains(ns.getSkillId())).findFirst();
					if (first.isPresent()) {
						modifiedUsers.add(oldValue.getId());
					}
				}
			}
		}

		if (!modifiedUsers.isEmpty()) {
			// The organization's skill cache is invalidated once per call, before any
			// notification, and only if at least one user changed.
			objectsCache.forceInvalidate(IdConverter.convert(orgId), ObjectType.SKILL);
			// Each notification is handed to CommonUtils.executeOnLoggedIn as a callback with the
			// org, the AGENT role and the user id, not sent directly. It uses includeDependent
			// false and names only AGENT_CAMPAIGNS_CONFIG.
			modifiedUsers.forEach(userId -> CommonUtils.executeOnLoggedIn(orgId, UserRole.AGENT, userId, connectionManager, securityService,
					() -> notifyResourcesUpdate(ObjectType.USER, Collections.singleton(IdConverter.convert(userId)), false, ResourceType.AGENT_CAMPAIGNS_CONFIG)));
		}

		LOG.infoExit("onUsersUpdated returns", null);
	}

	/**
	 * Convenience overload that always asks for dependent resources as well, by passing
	 * includeDependent as true.
	 */
	private void notifyResourcesUpdate(ObjectType objectType, Collection<String> objectIds, ResourceType... affectedResources) {
		LOG.trace("notifyResourcesUpdate(objectType='<>', objectIds='<>', affectedResources='<>')", objectType, objectIds, affectedResources);
		notifyResourcesUpdate(objectType, objectIds, true, affectedResources);
		LOG.traceExit("notifyResourcesUpdate returns", null);
	}

	private void notifyResourcesUpdate(ObjectType objectType, Collection<String> objectIds, boolean includeDependent, ResourceType... affectedResources) {
		LOG.trace("notifyResourcesUpdate(objectType='<>', objectIds='<>', includeDependent='<>', affectedResources='<>')", objectType, objectIds, includeDependent,
				affectedResources);
        // ObjectType maps the changed object ids and the affected resource types to the client
        // URLs that need refreshing; includeDependent widens that set.
        Collection<String> resourceURLs = objectType.getResourceUpdateURLs(objectIds, includeDependent, affectedResources);
        // An empty URL set sends no event, so a change that affects nothing produces no client
        // traffic.
        if (!resourceURLs.isEmpty()) {
            ResourcesUpdateInfo updateInfo = new ResourcesUpdateInfo();
            updateInfo.setCauseObjectType(objectType);
            updateInfo.setCauseObjectIds(objectIds);
            updateInfo.setResourceURls(resourceURLs);
            sendClientEvent(AgentEvents.EVENT_RESOURCE_INVALIDATED, ResourceUpdateReason.UPDATED, updateInfo);
        }
		LOG.traceExit("notifyResourcesUpdate returns", null);
	}

	@Override
	public void switchedToBackupDomainHost(String reason) {
		LOG.info("switchedToBackupDomainHost(reason='<>')", reason);
		// FarmManager is told only when a session exists. The client event below is sent either
		// way, and it uses the same literal id that is passed as the domain state.
		if (SessionHolder.getSession() != null) {
			farmManager.onUserDomainStateChanged(UserRole.AGENT, SessionHolder.getSession(), 71L);
		}
		sendClientEvent(71L, ResourceUpdateReason.UPDATED, reason);
		LOG.infoExit("switchedToBackupDomainHost returns", null);
	}

	@Override
	public void switchedToPrimaryDomainHost(String reason) {
		LOG.info("switchedToPrimaryDomainHost(reason='<>')", reason);
		// Same pattern as the backup switch, with a different literal id for both the FarmManager
		// call and the client event.
		if (SessionHolder.getSession() != null) {
			farmManager.onUserDomainStateChanged(UserRole.AGENT, SessionHolder.getSession(), 72L);
		}
		sendClientEvent(72L, ResourceUpdateReason.UPDATED, reason);
		LOG.infoExit("switchedToPrimaryDomainHost returns", null);
	}

	@Override
	public void onMaintenanceMigrationAnnounced(long delay) {
		LOG.info("onMaintenanceMigrationAnnounced(delay='<>')", delay);
		// Same pattern: FarmManager is told only if a session exists, then the client is notified
		// regardless.
		if (SessionHolder.getSession() != null) {
			farmManager.onUserDomainStateChanged(UserRole.AGENT, SessionHolder.getSession(), 37L);
		}
		// The delay is sent as its decimal string, for example 30 becomes "30", with a
		// MaintenanceNotifyReason instead of a ResourceUpdateReason.
		sendClientEvent(37L, MaintenanceNotifyReason.ANNOUNCED, String.valueOf(delay));
		LOG.infoExit("onMaintenanceMigrationAnnounced returns", null);
	}

	@Override
	public void onMaintenanceMigrationStarted(MaintenanceHostType hostType) {
		LOG.info("onMaintenanceMigrationStarted(hostType='<>')", hostType);
		if (SessionHolder.getSession() != null) {
			farmManager.onUserDomainStateChanged(UserRole.AGENT, SessionHolder.getSession(), 70L);
		}
		// The backend host type is mapped to a web MaintenanceHostInfo before it is sent.
		MaintenanceHostInfo info = Converters.MAINTENANCE_TYPE.converToWeb(hostType);
		sendClientEvent(70L, MaintenanceNotifyReason.STARTED, info);
		LOG.infoExit("onMaintenanceMigrationStarted returns", null);
	}

	@Override
	public void onClickToDialRequest(ExternalCallDestinationInfo callDestinationInfo) {
		LOG.info("onClickToDialRequest(callDestinationInfo='<>')", callDestinationInfo);
		// The destination info is forwarded as it arrives, with no conversion.
		sendClientEvent(AgentEvents.EVENT_CLICK_TO_DIAL_REQUEST , ResourceUpdateReason.CREATED , callDestinationInfo); 
		LOG.infoExit("onClickToDialRequest returns", null);
	}

	@Override
	public void onClickToDialRequestFail(F9RuntimeException e) {
		LOG.info("onClickToDialRequestFail(e='<>')", e);
		// The exception object itself is the payload, and it is sent with reason CREATED.
		sendClientEvent(AgentEvents.EVENT_CLICK_TO_DIAL_REQUEST_FAILED , ResourceUpdateReason.CREATED , e);
		LOG.infoExit("onClickToDialRequestFail returns", null);
	}

	@Override
	public void onGRSwitchover(String message) {
		LOG.info("onGRSwitchover(message='<>')", message);
		// The message is passed through unchanged under a literal event id.
		sendClientEvent(1005L, ResourceUpdateReason.UPDATED, message);
		LOG.infoExit("onGRSwitchover returns", null);
	}
	
	

	@Override
	public void onCallInfoUpdated(String callId) {
		LOG.info("onCallInfoUpdated(callId='<>')", callId);
		ArrayList<String> urls = new ArrayList<String>();
        // The agent id from the session and the call id together key both URLs.
        String agentId = SessionHolder.getSession().getUser().getId();

		// Here the URLs are built directly with ResourceType.buildUrl, not through
		// ObjectType.getResourceUpdateURLs. The call's connectors and recordings are always
		// listed, so an event is always sent.
		urls.add(ResourceType.CALL_MANUAL_CONNECTORS.buildUrl(agentId, callId));
		urls.add(ResourceType.CALL_RECORDINGS.buildUrl(agentId, callId));

		ResourcesUpdateInfo updateInfo = new ResourcesUpdateInfo();
		updateInfo.setCauseObjectType(ObjectType.CALL);
		updateInfo.setCauseObjectIds(Collections.singleton(callId));
		updateInfo.setResourceURls(urls);

		sendClientEvent(AgentEvents.EVENT_RESOURCE_INVALIDATED, ResourceUpdateReason.UPDATED, updateInfo);
		LOG.infoExit("onCallInfoUpdated returns", null);
	}
	
	@Override
	public void onConferenceOwnershipUpdated(String callId) {
		LOG.info("onConferenceOwnershipUpdated(callId='<>')", callId);
		ArrayList<String> urls = new ArrayList<String>();
        String agentId = SessionHolder.getSession().getUser().getId();

		// Only the agent's call resource for this call is invalidated, so the client can reload
		// the call with its new ownership.
		urls.add(ResourceType.AGENT_CALLS.buildUrl(agentId, callId));

		ResourcesUpdateInfo updateInfo = new ResourcesUpdateInfo();
		updateInfo.setCauseObjectType(ObjectType.CALL);
		updateInfo.setCauseObjectIds(Collections.singleton(callId));
		updateInfo.setResourceURls(urls);

		sendClientEvent(AgentEvents.EVENT_RESOURCE_INVALIDATED, ResourceUpdateReason.UPDATED, updateInfo);
		LOG.infoExit("onConferenceOwnershipUpdated returns", null);
	}

	@Override
	public void onPreviewAutoDialFailed(String previewId, long errorCode) {
		LOG.info("onPreviewAutoDialFailed(previewId='<>', errorCode='<>')", previewId, errorCode);
		// The preview id and the numeric error code are passed through as given; the code is not
		// interpreted here.
		PreviewAutoDialErrorInfo errorInfo = new PreviewAutoDialErrorInfo();
		errorInfo.setPreviewId(previewId);
		errorInfo.setErrorCode(errorCode);

		// The reason is PreviewNotifyReason.AUTO_DIAL_FAILED rather than a ResourceUpdateReason.
		sendClientEvent(AgentEvents.EVENT_PREVIEW_AUTO_DIAL_FAILED, PreviewNotifyReason.AUTO_DIAL_FAILED, errorInfo);
		LOG.infoExit("onPreviewAutoDialFailed returns", null);
	}

	@Override
	public void onInteractionNotesUpdated(String interactionId){
		LOG.info("onInteractionNotesUpdated(interactionId='<>')", interactionId);
		// Dependent resources are included and no affected types are named, so ObjectType decides
		// the URLs. Unlike notifyResourcesUpdate, the event below is sent even if this collection
		// is empty.
		Collection<String> urls = ObjectType.TEXT_INTERACTION.getResourceUpdateURLs(
				Collections.singleton(interactionId), true);

		ResourcesUpdateInfo updateInfo = new ResourcesUpdateInfo();
		updateInfo.setCauseObjectType(ObjectType.TEXT_INTERACTION);
		updateInfo.setCauseObjectIds(Collections.singleton(interactionId));
		updateInfo.setResourceURls(urls);

		sendClientEvent(AgentEvents.EVENT_RESOURCE_INVALIDATED, ResourceUpdateReason.UPDATED, updateInfo);
		LOG.infoExit("onInteractionNotesUpdated returns", null);
	}
}
