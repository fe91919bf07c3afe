package com.syratec.svc.supervisor.interfaces;

import static com.syratec.svc.base.annotations.RESTParamEnum.PATHPARAM;
import static com.syratec.svc.base.annotations.RESTParamEnum.QUERYPARAM;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.BooleanValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.migration.MaintenanceState;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SupervisorDispositionBody;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.supervisor.info.AgentMonitorInfo;
import com.syratec.svc.supervisor.info.AgentRecordingStateInfo;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.DetailedACDSnapshotInfo;
import com.syratec.svc.supervisor.info.MonitoredCampaignsInfo;
import com.syratec.svc.supervisor.info.MoveCallbackInfo;
import com.syratec.svc.supervisor.info.ParkedCallInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailViewOptions;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.RecordingsViewOptions;
import com.syratec.svc.supervisor.info.SkillVMStateChangeInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailViewOptions;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.info.SubscriptionIdInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.TestCallInfo;
import com.syratec.svc.supervisor.info.TestSkillCallInfo;
import com.syratec.svc.supervisor.info.TriggeredAlertConditionInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.vcc.interfaces.Security;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;

import java.util.Collection;
import java.util.Set;

/**
 * Interface of the SupervisorService
 */
@AllowedLoginState(state = LoginState.WORKING)
public interface ISupervisorService {
	
	/**
	 * Checks the session status
	 * 
	 * @param sessionId
	 *            the id of the current session
	 */
	@AllowedLoginState(any = true)
	void ping(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Starts the session
	 * 
	 * @param sessionId
	 *            session id
	 * @param stationInfo
	 *            station for the session
	 * @param force
	 *            boolean
	 */
	@Validate(groups = {Update.class})
    @AllowedLoginState(state = LoginState.SELECT_STATION)
	void sessionStart(@RESTParam(PATHPARAM) String sessionId, StationInfo stationInfo,
			@RESTParam(QUERYPARAM) boolean force);

	/**
	 * Restart the session, if user have
	 * <code>SessionStateExceptionNeedRestart<em> exception.</em></code>
	 * 
	 * @param sessionId
	 *            session id
	 */
    @AllowedLoginState(state = LoginState.RELOGIN)
	void sessionRestart(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Migrate required agent if it possible.
	 *
	 * @param sessionId         session id
	 * @param logIn             is need login to backup channel
	 */
	@Security(
		forbiddenPrimaryMaintenanceStates = {
				MaintenanceState.COMPLETED,
				MaintenanceState.CANCELED,
				MaintenanceState.ANNOUNCED,
				MaintenanceState.STARTED},
		forbiddenBackupMaintenanceStates = {
				MaintenanceState.COMPLETED,
				MaintenanceState.CANCELED,
				MaintenanceState.ANNOUNCED,
				MaintenanceState.STARTED})
	@AllowedLoginState(state = LoginState.WORKING)
	void migrate(@RESTParam(PATHPARAM) String sessionId, BooleanValue logIn);

	/**
	 * Stops the session
	 * 
	 * @param sessionId
	 *            session id
	 * @param force
	 *            if true then ignores curren station state
	 */
	@AllowedLoginState(rmiSession=true)
	void sessionStop(@RESTParam(PATHPARAM) String sessionId, @RESTParam(QUERYPARAM) boolean force);

	/**
	 * Retrieves current login state. It can be used for checking session state.
	 * 
	 * @param sessionId
	 *            session id
	 * @return login state, never <code>null</code>
	 */
	@AllowedLoginState(any = true)
	LoginState getLoginState(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Unlike most methods here, this one is limited to the SPECIFY_CLIENT_TIMEZONE login state
	 * rather than WORKING, so it can only be called while the session is at that step. The zone
	 * arrives wrapped in a StringValue body instead of as a path or query parameter.
	 */
	@AllowedLoginState(state = LoginState.SPECIFY_CLIENT_TIMEZONE)
	void setClientTimezone(@RESTParam(PATHPARAM) String sessionId, StringValue timeZone);

	/**
	 * Return station for the current session, or <code>null</code>
	 * 
	 * @param sessionId
	 *            session id
	 * @return station for the session, or <code>null</code>
	 */
	@AllowedLoginState(any = true)
	StationInfo getStation(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Return station state for the current session
	 * 
	 * @param sessionId
	 *            session id
	 * @return station state for the session, never <code>null</code>
	 */
	@AllowedLoginState(any = true)
	StationState getStationState(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Initiates restart of station. It is closing all channels, that stored on
	 * station
	 * 
	 * @param sessionId
	 *            session id
	 */
	@AllowedLoginState(rmiSession=true)
	void restartStation(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Returns original sip user name and generated password
	 * 
	 * @param sessionId
	 *            session id
	 * @return pair of original sip user name and generated password
	 */
	@AllowedLoginState(rmiSession=true)
	SoftphoneRegistrationInfo getSoftphoneRegistrationInfo(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Force restart of softphone.
	 * 
	 * @param sessionId
	 *            session id
	 * @param mode
	 *            type of restarting of softphone:
	 *            <ul>
	 *            <li><code>0</code> &mdash; restart only if Softphone is not in
	 *            call</li>
	 *            <li><code>1</code> &mdash; restart immediately</li>
	 *            </ul>
	 */
	@AllowedLoginState(rmiSession=true)
	void softphoneForceRestart(@RESTParam(PATHPARAM) String sessionId, @RESTParam(QUERYPARAM) int mode);
    
	/**
	 * Enforces refreshing of statistics on client side.
     * 
     * @param sessionId
     *           session id
     */
	@AllowedLoginState(rmiSession=true)
	void requestFullStatistic(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Return skills, which current agent and supervisor have permitions to
	 * access to.
	 * 
	 * @param sessionId
	 *            session id
	 * @return all skills, which current agent and supervisor have permitions to
	 *         access to
	 */
	@AllowedLoginState(rmiSession=true)
	Collection<SkillInfo> getSkills(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Return agent groups, which supervisor have permitions to access to.
	 * 
	 * @param sessionId
	 *            session id
	 * @return all agent groups, which supervisor have permitions to access to
	 */
	@AllowedLoginState(rmiSession=true)
	Collection<SupervisorAgentGroupInfo> getAgentGroups(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Returns settings for filtering of skills and agent groups, which is
	 * configured for current supervisor
	 * 
	 * @param sessionId
	 *            session id
	 * @return active filter settings for skills and agent groups
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	StatsFilterSettingsInfo getFilterSettings(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Changes settings for filtering of skills and agent groups
	 * 
	 * @param sessionId
	 *            session id
	 * @param settings
	 *            new settings
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	void setFilterSettings(@RESTParam(PATHPARAM) String sessionId, StatsFilterSettingsInfo settings);
	
	/**
	 * Provides metadata about all available statistics.
	 * 
	 * @param sessionId
	 *            session id
	 * @return the metadata about all available statistics
	 */
	@AllowedLoginState(any=true)
	Collection<StatsMetadataInfo> getStatsMetadata(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Provides metadata about requested statistic.
	 * 
	 * @param sessionId
	 *            session id
	 * @param statisticType
	 *            type of requested statistic
	 * @return the metadata about requested statistic. If such
     *         statistic doesn't exists (not configured) - the null object
     *         returned.
	 */
	@AllowedLoginState(any=true)
	StatsMetadataInfo getStatsMetadata(@RESTParam(PATHPARAM) String sessionId,
	        @RESTParam(PATHPARAM) StatisticType statisticType);

	/**
	 * Requests subscription for changing statistic and global events.
	 * Subscriptions is used for filtering for statistics, which current
	 * channel is receiving. All statistic and events, which not associated with
	 * at least one requested subscription, would be filter out on server side,
	 * and does not come to current channel.
	 * 
	 * 
	 * @param sessionId
	 *            session id
	 * @param subscription
	 *            events subscription
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	void subscribeEvents(@RESTParam(PATHPARAM) String sessionId, EventSubscriptionInfo subscription);

	/**
	 * Unsubscribes from changing statistic and global events.
	 * 
	 * @param sessionId
	 *            session id
	 * @param subscription
	 *            events subscription
	 */
	@AllowedLoginState(state = LoginState.WORKING)
    void unsubscribeEvents(@RESTParam(PATHPARAM) String sessionId, EventSubscriptionInfo subscription);

	/**
	 * Request for set new set of monitored campaigns.
	 * 
	 * @param sessionId
	 *            session id
	 * @param monitoredCampaignsInfo
	 *            monitored campaigns
	 * @return processed list of monitored campaigns (if some of campaigns was
	 *         removed or total amount of campaign was reduced)
	 */
	@Security(
			forbiddenPrimaryMaintenanceStates = {
					MaintenanceState.READY_FOR_MIGRATION,
					MaintenanceState.STARTED})
	MonitoredCampaignsInfo setMonitoredCampaigns(@RESTParam(PATHPARAM) String sessionId,
			MonitoredCampaignsInfo monitoredCampaignsInfo);

	/**
	 * Returns monitored campaigns
	 * 
	 * @param sessionId
	 *            session id
	 * @return list of monitored campaigns
	 */
	MonitoredCampaignsInfo getMonitoredCampaigns(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Returns callbacks for specified agent.
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            agent for that callbacks should be retrieved
	 * @return list of all planned callbacks
	 */
	Collection<CallbackInfo> getCallbacks(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId);

	/**
	 * Change target agent for specified callback. The target agent should be on
	 * same skill that callbacks was initially scheduled to.
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            source agent of callback
	 * @param callbackId
	 *            callback unique id
	 * @param targetId
	 *            target agent to which callback should be moved
	 * @throws IllegalArgumentException
	 *             if couldn't find specified callback or agent (source, target)
	 */
	void moveCallback(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId, @RESTParam(PATHPARAM) String callbackId, String targetId);
	
	/**
	 * Move callbacks to a different agent
	 * 
	 * @param sessionId session id
	 * @param agentId source agent id
	 * @param moveInfo information about operation to be performed
	 * @return list of callback ids which were successfully moved
	 */
	Collection<String> moveCallbacks(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId, MoveCallbackInfo moveInfo);

	/**
	 * Monitor for agent state
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            agent id for monitoring
	 * @param monitorInfo
	 *            <ul>
	 *            <li><code>true</code> &mdash; start monitoring on agent</li>
	 *            <li><code>false</code> &mdash; stop monitoring</li>
	 *            </ul>
	 */
	@Security(
			forbiddenPrimaryMaintenanceStates = {
					MaintenanceState.READY_FOR_MIGRATION,
					MaintenanceState.STARTED})
	void monitorAgent(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId,
			AgentMonitorInfo monitorInfo);

	/**
	 * Provides list of agents for the supervisor. The list of providing agents
	 * depend on active agent filter configured for current supervisor.
	 * 
	 * @param sessionId
	 *            session id
	 * @param multiEvalRegex
	 *            filter that will be applied on server side. If <code>filter</code>
	 *            is null - then would be applied default filter for current supervisor
	 * @return Array of agents that satisfy filter
	 */
	Collection<SupervisorAgentInfo> getAgents(@RESTParam(PATHPARAM) String sessionId,
                                              @RESTParam(QUERYPARAM) String multiEvalRegex);

	/**
	 * Provides details for a specific agent.
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent for which details are retrieved
	 * @param multiEvalRegex
	 *            filter that will be applied on server side. If <code>filter</code>
	 *            is null - then would be applied default filter for current supervisor
	 * @return details of the agent
	 */
	SupervisorAgentInfo getAgent(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId,
                                 @RESTParam(QUERYPARAM) String multiEvalRegex);
	
	/**
	 * Update details for a specific monitored agent.
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent for which details are updated
	 * @param agentInfo
	 *            updated agent details
	 */
	void updateAgent(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId,
			SupervisorAgentInfo agentInfo);

	/**
	 * Changes selected skills of monitored agent.
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent for which details are updated
	 * @param skillNames
	 *            new list of selected skills
	 * @return actually selected skills after change
	 */
	Collection<String> setActiveSkills(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId,
			Collection<String> skillNames);

	/**
	 * Provides parked calls for specified agent
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent for which details are retrieved
	 * @return all held calls related to the specified agent
	 */
	@AllowedLoginState(rmiSession=true)
	Collection<ParkedCallInfo> getParkedCalls(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId);

	/**
	 * Provides the interaction history for an agent
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent for which the session history is retrieved
	 * @return interactions history for a specified agent
	 */
	Collection<SocialItem> getSessionHistory(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId);

	/**
	 * Enables/disables call recording for an agent
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent for which details are retrieved
	 * @param recordingState
	 *            new recording state of the agent
	 */
	@AllowedLoginState(rmiSession=true)
	void setAgentRecordingState(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId,
	        AgentRecordingStateInfo recordingState);

	/**
	 * Enables/disables voicemail notifications for an agent
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent for which the notifications to be changed
	 * @param enabled
	 *            <ul>
	 *            <li><code>true</code> &mdash; start sending notifications for agent</li>
	 *            <li><code>false</code> &mdash; stop sending notifications for agent</li>
	 *            </ul>
	 */
	void setAgentVoicemailState(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId, BooleanValue enabled);

	/**
	 * Changes presence state
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent for which the state change should be done
	 * @param presenceInfo
	 *            new presence state
	 * @return actual state after update
	 */
	@Validate(groups = {Update.class})
	FullStateInfo setPresence(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId,
			PresenceInfo presenceInfo);

	/**
	 * Makes test call
	 * 
	 * @param sessionId
	 *            session id
	 * @param testCallInfo
	 *            call phone number
	 */
	@Security(
			forbiddenPrimaryMaintenanceStates = {
					MaintenanceState.READY_FOR_MIGRATION,
					MaintenanceState.STARTED})
	void makeTestCall(@RESTParam(PATHPARAM) String sessionId, TestCallInfo testCallInfo);

	/**
	 * Makes test call to a list of skills
	 * 
	 * @param sessionId
	 *            session id
	 * @param testCallInfo
	 *            list of skills to test
	 */
	@Security(
			forbiddenPrimaryMaintenanceStates = {
					MaintenanceState.READY_FOR_MIGRATION,
					MaintenanceState.STARTED})
	void makeTestCallsToSkills(@RESTParam(PATHPARAM) String sessionId, TestSkillCallInfo testCallInfo);

	/**
	 * Creates a new server-side view for all call recordings access
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            agent id
	 * @param options
	 *            view creation options
	 * @return created view options, compacted server response
	 */
	@Validate(groups = {Insert.class})
	RecordingsViewInfo createRecordingsView(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, RecordingsViewOptions options);

	/**
	 * Returns list of all active views id created for specified agent
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            agent id
	 * @return list of all active views id created for agent
	 */
	Set<String> getRecordingsViewList(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId);

	/**
	 * Destroy specified view if exist
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            agent id
	 * @param viewId
	 *            view id
	 * @throws IllegalArgumentException
	 *             if view with specified id doesn't exist
	 */
	void destroyRecordingsView(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Repeats search in database and return actual list of view items.
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            agent id
	 * @param viewId
	 *            view id
	 * @throws IllegalArgumentException
	 *             if view with specified id doesn't exist
	 */
	RecordingsViewInfo refreshRecordingsView(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Pages forward through a view that already exists. The viewId must come from
	 * createRecordingsView for the same agentId. This method has no method-level annotations, so
	 * only the interface-level WORKING login state is declared for it.
	 */
	RecordingsViewInfo nextRecordingViewRecords(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Pages backward through the same view as nextRecordingViewRecords and takes the same three
	 * path parameters. Keep the two signatures in step, because clients page back and forth with
	 * one viewId.
	 */
	RecordingsViewInfo prevRecordingViewRecords(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Creates a new server-side view for personal voicemails access
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            agent id
	 * @param options
	 *            view creation options
	 * @return compacted server information about created view
	 */
	@Validate(groups = {Insert.class})
	VoicemailsViewInfo<PersonalVoicemailInfo> createPersonalVoicemailsView(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, PersonalVoicemailViewOptions options);

	/**
	 * Returns list of all active personal view id created for specified agent
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            agent id
	 * @return list of all active personal view id created for agent
	 */
	Set<String> getPersonalVoicemailsViewList(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId);

	/**
	 * Destroy specified personal view if exist and belongs to specified user
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            agent id
	 * @param viewId
	 *            personal view id
	 * @throws IllegalArgumentException
	 *             if view with specified id doesn't exist
	 */
	void destroyPersonalVoicemailsView(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Repeats search in database and return actual list of personal view items.
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            agent id
	 * @param viewId
	 *            view id            
     * @return compacted object with informations about last search within view
	 * @throws IllegalArgumentException
	 *             if view with specified id doesn't exist
	 */
	VoicemailsViewInfo<PersonalVoicemailInfo> refreshPersonalVoicemailsView(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Pages forward through a personal voicemail view. The viewId must come from
	 * createPersonalVoicemailsView for the same agentId. The element type matches that method's
	 * result, VoicemailsViewInfo of PersonalVoicemailInfo.
	 */
	VoicemailsViewInfo<PersonalVoicemailInfo> nextPersonalVoicemailViewRecords(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Pages backward through a personal voicemail view. It mirrors
	 * nextPersonalVoicemailViewRecords in parameters and generic return type.
	 */
	VoicemailsViewInfo<PersonalVoicemailInfo> prevPersonalVoicemailViewRecords(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Creates a new server-side view for skill voicemails access
	 * 
	 * @param sessionId
	 *            session id
	 * @param skillId
	 *            skill id
	 * @param options
	 *            view creation options
	 * @return compact server response containing basic view details that can be
	 *         used to define view on client side
	 * @throws IllegalArgumentException
	 *             if view options object is <code>null</code> or required nested
	 *             objects are missed, or view with same id for the same user
	 *             already exists
	 */
	@Validate(groups = {Insert.class})
	VoicemailsViewInfo<SkillVoicemailInfo> createSkillVoicemailsView(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String skillId, SkillVoicemailViewOptions options);

	/**
	 * Returns list of all active skill views id created for specified skill
	 * 
	 * @param sessionId
	 *            session id
	 * @param skillId
	 *            skill id
	 * @return list of all active skill views id created for specified skill
	 */
	Set<String> getSkillVoicemailsViewList(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String skillId);

	/**
	 * Destroy specified skill view if exist and belongs to specified user
	 * 
	 * @param sessionId
	 *            session id
	 * @param skillId
	 *            skill id
	 * @param viewId
	 *            skill view id
	 * @throws IllegalArgumentException
	 *             if view with specified id doesn't exist
	 */
	void destroySkillVoicemailsView(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String skillId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Repeats search in database and return actual list of skill view items.
	 * 
	 * @param sessionId
	 *            session id
	 * @param skillId
	 *            skill id
	 * @param viewId
	 *            view id            
     * @return compacted object with information about last search within view
	 * @throws IllegalArgumentException
	 *             if view with specified id doesn't exist
	 */
	VoicemailsViewInfo<SkillVoicemailInfo> refreshSkillVoicemailsView(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String skillId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Pages forward through a skill voicemail view. The view is keyed by skillId, not agentId, so
	 * the viewId must come from createSkillVoicemailsView for the same skill.
	 */
	VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String skillId, @RESTParam(PATHPARAM) String viewId);

	/**
	 * Pages backward through a skill voicemail view. It mirrors nextSkillVoicemailViewRecords, and
	 * the skillId must be the one the view was created for.
	 */
	VoicemailsViewInfo<SkillVoicemailInfo> prevSkillVoicemailViewRecords(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String skillId, @RESTParam(PATHPARAM) String viewId);


	/**
	 * Transfers selected skill voicemails from one skill to list of agents and
	 * skill(if required).
	 * 
	 * @param sessionId
	 *            session id
	 * @param skillId
	 *            the id of the skill which voicemails to be transfered
	 * @param voicemailsTransferInfo
	 *            parameters of transfer
	 * @see VoicemailsTransferInfo
	 */
	void transferSkillVoicemails(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String skillId, VoicemailsTransferInfo voicemailsTransferInfo);

	/**
	 * Changes status of delivery for selected agent voicemail records
	 * 
	 * @param sessionId
	 *            session id
	 * @param skillId
	 *            the id of the skill which voicemails status to be changed
	 * @param voicemailsStateChangeInfo
	 *            parameters of changing
	 * @see SkillVMStateChangeInfo
	 */
	void setSkillVoicemailsState(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String skillId, SkillVMStateChangeInfo voicemailsStateChangeInfo);

	/**
	 * Forwards selected voicemails to another agent/skill
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent which voicemails to be forwarded
	 * @param voicemailsTransferInfo
	 *            parameters of forward
	 * @see VoicemailsTransferInfo
	 */
	void transferAgentVoicemails(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String agentId, VoicemailsTransferInfo voicemailsTransferInfo);

	/**
	 * Marks selected agent voicemails as removed
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent which voicemails to be removed
	 * @param voicemailIds
	 *            ids of voicemails
	 */
	void removeAgentVoicemails(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId, Set<String> voicemailIds);

	/**
	 * Marks selected call recordings as removed
	 * 
	 * @param sessionId
	 *            session id
	 * @param agentId
	 *            the id of the agent which call recordings to be removed
	 * @param recordingsIds
	 *            ids of recorded calls
	 */
	void removeCallRecordings(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String agentId, Set<String> recordingsIds);
	
	/**
	 * Returns customer portal information
	 * 
	 * @param sessionId
	 *            session id
	 * @return customer portal information
	 */
	@AllowedLoginState(rmiSession=true)
	CustomerPortalInfo getCustomerPortal(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Initiate make echo call.
	 * 
	 * @param sessionId
	 *            session id
	 */
	@Security(
			forbiddenPrimaryMaintenanceStates = {
					MaintenanceState.READY_FOR_MIGRATION,
					MaintenanceState.STARTED})
	void makeEchoCall(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Cancels echo call.
	 * 
	 * @param sessionId
	 *            session id
	 */
	void cancelEchoCall(@RESTParam(PATHPARAM) String sessionId);
	
	/**
	 * Returns current list of agents and interactions.
	 * 
	 * @param sessionId
	 *            session id
	 * @param skillName
	 *            skill name for which interactions and agents should be
	 *               retrieved
	 * @return current ACD snapshot.             
	 */
	@AllowedLoginState(rmiSession=true)
	DetailedACDSnapshotInfo getDetailedACDSnapshot(@RESTParam(PATHPARAM) String sessionId,
            @RESTParam(PATHPARAM) String skillName);
	
    /**
     * Returns additional information about agent: extensions, campaigns and
     * custom fields used for reporting
     * 
     * @param sessionId
     *            session id
     * @param agentId
     *            agent id
     * @return additional information about agent: extensions, campaigns and
     *         custom fields used for reporting
     */
   AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo(@RESTParam(PATHPARAM) String sessionId,
           @RESTParam(PATHPARAM) String agentId);
   
   /**
    * Creates alert
    * 
    * @param sessionId
    *            session id
    * @param alert
    *            alert details
    * @return stored alert details with filled out id and SCAT related params
    */
	@Validate(groups = {Insert.class})
	@AllowedLoginState(any=true)
   AlertInfo createAlert(@RESTParam(PATHPARAM) String sessionId, AlertInfo alert);

   /**
    * Updates alert
    * 
    * @param sessionId
    *            session id
    * @param alertId
    *            alert id
    * @param alert
    *            details to update
    * @return stored alert details
    */
	@Validate(groups = {Update.class})
	@AllowedLoginState(any=true)
   AlertInfo updateAlert(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String alertId,
           AlertInfo alert);

   /**
    * Deletes alert
    * 
    * @param sessionId
    *            session id
    * @param alertId
    *            alert id
    */
	@AllowedLoginState(any=true)
   void deleteAlert(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String alertId);

   /**
    * Retrieves alert
    * 
    * @param sessionId
    *            session id
    * @param alertId
    *            alert id
    * @return stored alert details
    */
	@AllowedLoginState(any=true)
   AlertInfo getAlert(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String alertId);

   /**
    * Retrieves all stored alerts for current supervisor 
    * 
    * @param sessionId
    *            session id
    * @return stored alerts
    */
	@AllowedLoginState(any=true)
   Collection<AlertInfo> getAlerts(@RESTParam(PATHPARAM) String sessionId);
    
   /**
    * Fires alert. Send emails to subscribers and logs all conditions
    * 
    * @param sessionId
    *            session id
    * @param alertId
    *            alert id
    * @param triggeredConditions
    *            triggered alert conditions details. Contains info about value
    *               that triggered alert condition
    */
	@Validate(groups = {Insert.class})
	@AllowedLoginState(any=true)
	void sendAlertEmail(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String alertId,
            Collection<TriggeredAlertConditionInfo> triggeredConditions);
	
	/**
	 * Get list of user-specific system message (such as "New voicemail received", "You have been added into group",
	 * "Agent is requesting to join you", etc). List of message will always be for specific agent.
	 * <p>
	 * This method could be used for creation tasks (if necessary) for processing events later (see notifications description), e.g.
	 * "New voicemail received" message would generate task "Open voicemail", "Agent is requesting to join you" would
	 * generate task "accept join request".
	 * <p>
	 * Also this method could be used for actions described above on current VmsChannel - if we can get list of such
	 * messages - we can restore UI state for those pending actions.
	 * <p>
	 * Also task should be generated for AbandonedCallMessage and SocialMessage from their bodies, but in these cases
	 * buk and action might be determined from the body.
	 * <p>
	 * Returned list will be sorted by date (ascending) and could have duplicates (e.g. 5 AbandonedCallMessage with same
	 * callLog and supervisor ids).
	 *
	 * @param sessionId - session id
	 * @param agentId - if specified, list of messages for specific agent will be returned
	 * @param limit - limits the number of items in the response
	 * @param since - if specified, list will contain only items generated after timestamp specified, otherwise all messages will be returned
	 *
	 * @return Messages posted by exchange.
	 */
	@AllowedLoginState(any=true)
	Collection<ExchangeMessage> getMessages(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(QUERYPARAM) String agentId, @RESTParam(QUERYPARAM) Integer limit, @RESTParam(QUERYPARAM) Long since);

	/**
	 * Used to update filters in notifications, as method is asynchronous - it does not have any result, callback
	 * filters would be applied in moment, when request would be processed on RMI side.
	 *
	 * @param filters - notification filter
	 */
	void sendMessage(@RESTParam(PATHPARAM) String sessionId, ExchangeMessageBody filters);

	/**
	 * This overloads sendMessage and adds a messageId path parameter. A request carrying a
	 * messageId is therefore told apart from one without it, while both take the same
	 * ExchangeMessageBody. Neither declares its own login state, so only the interface-level
	 * WORKING state is declared for them.
	 */
	void sendMessageWithId(@RESTParam(PATHPARAM) String sessionId,
			@RESTParam(PATHPARAM) String messageId,
			ExchangeMessageBody filters);

	/**
	 * Returns maintenance notices of current session
	 * 
	 * @param sessionId
	 *            session id
	 * @return list of maintenance notices
	 */
	@AllowedLoginState(rmiSession=true)
	Collection<MaintenanceNoticeInfo> getMaintenanceNotices(@RESTParam(PATHPARAM) String sessionId);
	
	/**
	 * Returns maintenance notice by id
	 * 
	 * @param sessionId
	 *            session id
	 * @param noticeId
	 *            notice id          
	 * @return maintenance notice details             
	 */
	@AllowedLoginState(rmiSession=true)
	MaintenanceNoticeInfo getMaintenanceNotice(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String noticeId);
	
	/**
	 * Accepts MaintenanceNotice
	 * 
	 * @param sessionId
	 *            session id
	 * @param noticeId
	 *            notice id          
	 * @return accepted maintenance notice details             
	 */
	@AllowedLoginState(state = LoginState.ACCEPT_NOTICE)
	MaintenanceNoticeInfo acceptMaintenanceNotice(@RESTParam(PATHPARAM) String sessionId, @RESTParam(PATHPARAM) String noticeId);
	
	/**
	 * Returns list of available i18n userlocales
	 * 
	 * @param sessionId
             *            session id
	 * @param includeInactive
	 * 		          if set to true returns also inactive userlocales.
	 *             
	 * @return list of available i18n userlocales
	 */
	@AllowedLoginState(any=true)
	public Collection<LocaleInfo> getI18nUserLocales(@RESTParam(PATHPARAM) String sessionId,
	        @RESTParam(QUERYPARAM) boolean includeInactive);
	
	/**
	 * Returns all
	 * domain objects
	 *
	 * @param sessionId
	 *            session id
	 * @param locale
	 *            userlocale
	 *            
	 * @return all domain objects with their translations for given locale
	 */
	@AllowedLoginState(rmiSession=true)
	public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(@RESTParam(PATHPARAM) String sessionId,
	        @RESTParam(PATHPARAM) String locale);

	SwitchoverMetadata getSwitchoverMetadata(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Subscribes using filter.
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	SubscriptionIdInfo subscribeInteractions(@RESTParam(PATHPARAM) String sessionId,
											 InteractionFilterInfo filter);

	/**
	 * The subscriptionId here is the id returned inside the SubscriptionIdInfo from
	 * subscribeInteractions. Unlike the skill variant, unsubscribing is keyed by that id, not by a
	 * filter.
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	void unsubscribeInteractions(@RESTParam(PATHPARAM) String sessionId,
								 @RESTParam(PATHPARAM) String subscriptionId);

	/**
	 * Subscribes to change of specified interaction.
	 */
	@Security(
			forbiddenPrimaryMaintenanceStates = {
					MaintenanceState.READY_FOR_MIGRATION,
					MaintenanceState.STARTED})
	@AllowedLoginState(state = LoginState.WORKING)
	void subscribeInteraction(@RESTParam(PATHPARAM) String sessionId,
							  @RESTParam(PATHPARAM) String interactionId);

	@AllowedLoginState(state = LoginState.WORKING)
	void unsubscribeInteraction(@RESTParam(PATHPARAM) String sessionId,
								@RESTParam(PATHPARAM) String interactionId);

	/**
	 * Subscribes using filter.
	 */
	@Security(
			forbiddenPrimaryMaintenanceStates = {
					MaintenanceState.READY_FOR_MIGRATION,
					MaintenanceState.STARTED})
	@AllowedLoginState(state = LoginState.WORKING)
	SubscriptionIdInfo subscribeSkillInteractions(@RESTParam(PATHPARAM) String sessionId,
												  @RESTParam(PATHPARAM) Long skillId,
												  SkillFilterInfo filter);


	@AllowedLoginState(state = LoginState.WORKING)
	void unsubscribeSkillInteractions(@RESTParam(PATHPARAM) String sessionId,
									  @RESTParam(PATHPARAM) Long skillId,
									  SkillFilterInfo filter);


	/**
	 * Transfers a specific interaction, named by interactionId. An overload further down omits
	 * interactionId and transfers the current call instead. The two are told apart only by their
	 * parameter lists, so keep those lists distinct.
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	void transferToAgent(@RESTParam(PATHPARAM) String sessionId,
						 @RESTParam(PATHPARAM) String interactionId,
						 SupervisorTransferToAgentBody transferBody);

	/**
	 * Transfers a specific interaction to a group. It is the interactionId-taking counterpart of
	 * the later transferToGroup overload, which acts on the current call.
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	void transferToGroup(@RESTParam(PATHPARAM) String sessionId,
						 @RESTParam(PATHPARAM) String interactionId,
						 SupervisorTransferToGroupBody transferBody);

	/**
	 * Lists skills that email interactions can be transferred to. The result uses the agent-side
	 * AgentSkillInfo type, not the org SkillInfo that getSkills returns.
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	Collection<AgentSkillInfo> getEmailTransferableSkills(@RESTParam(PATHPARAM) String sessionId);

	/**
	 * Lists the agents usable as transfer targets. It reuses SupervisorAgentInfo, the type
	 * getAgents returns, but takes no filter argument.
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	Collection<SupervisorAgentInfo> getTransferableAgents(@RESTParam(PATHPARAM) String sessionId);


	/**
	 * Sets disposition
	 *
	 * @param sessionId
	 * @param interactionId
	 * @param dispositionBody
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	void setDisposition(@RESTParam(PATHPARAM) String sessionId,
						@RESTParam(PATHPARAM) String interactionId,
						SupervisorDispositionBody dispositionBody);

	/**
	 * Transfers current call to agent
	 *
	 * @param sessionId
	 *            session id
	 * @param transferBody
	 *            transfer details
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	void transferToAgent(@RESTParam(PATHPARAM) String sessionId,
						 SupervisorTransferToAgentBody transferBody);

	/**
	 * Transfers the current call to a group, with no interactionId. It is the counterpart of the
	 * current-call transferToAgent above.
	 */
	@AllowedLoginState(state = LoginState.WORKING)
	void transferToGroup(@RESTParam(PATHPARAM) String sessionId,
						 SupervisorTransferToGroupBody transferBody);

	/**
	 * Computes SIP digest-based response for set SIP user
	 * 
	 * @param sessionId
	 *            session id
	 * @param request request
	 * @return digest
	 */
	@AllowedLoginState(rmiSession = true)
	StringValue computeSipDigest(@RESTParam(PATHPARAM) String sessionId, StringValue request);
}
