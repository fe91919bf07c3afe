/*
 * Declares the per-session supervisor operations. These cover creating, parking and destroying a
 * session, station and softphone control, and reads of skills, agent groups and agents. They also
 * cover callbacks, monitoring, voicemail and call-recording handling, alerts with their
 * notifications, maintenance notices and contact lookup. SupervisorVCCServiceRabbitMQImpl
 * dispatches queue messages to these methods by name, through its switch or a reflective lookup
 * over this interface's public methods. Renaming a method here therefore changes which opName
 * values a sender may use.
 */
package com.syratec.svc.vcc.supervisor.interfaces;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.ParkedCall;
import com.syratec.cc.interfaces.freedom.supervisor.AgentIncludeType;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSkillGroupSnapshotValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorSkillLevelValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.alerts.data.TriggeredAlertConditionData;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Primitive parameters such as long and int receive unboxed Long and Integer values from the queue
 * dispatcher, so those request arguments must not be null. Boxed ones such as getCallbacks' Long
 * agentId can carry null through to the implementation.
 */
public interface ISupervisorVCCService {

    void createSession(StationData stationData,  boolean force);
    void destroySession(boolean force);
    /**
     * Over the queue, reasoncode arrives as a Long. The boolean result is serialized back to the
     * caller; only a null result turns into an empty reply.
     */
    boolean parkSession(long reasoncode);
    void unparkSession();
    StationData getStation();

    SoftphoneRegistrationData getSoftphoneRegistrationData();
    String computeSipDigest(String seed);
    void restartStation();
    void softphoneForceRestart(int delay);

    void onForcedLogout();

    Collection<SupervisorUserGroupValue> getSkills(long supervisorId);
    Collection<SupervisorAgentGroupValue> getAgentGroups(long supervisorId);

    StatsFilterSettingsData getFilterSettings();
    /**
     * The returned StatsFilterSettingsData is serialized back by the dispatcher, so the caller
     * receives the settings the implementation returns, not just an acknowledgement.
     */
    StatsFilterSettingsData setFilterSettings(StatsFilterSettingsData newFilterSettings);

    Collection<CallbackValue> getCallbacks(Long agentId);
    /**
     * Returns a collection of Long ids that goes back as the reply, whereas moveCallback below
     * handles one id and replies with an empty array.
     */
    Collection<Long> moveCallbacks(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo);
    void moveCallback(Long callbackId, Long agentIdFrom, Long agentIdTo);
    void monitorAgent(Long agentId, MonitorType monitorType);

    /**
     * Takes the new campaign id set and returns a set.
     */
    Set<Long> setMonitoredCampaigns(Set<Long> campaigns);
    Set<Long> getMonitoredCampaigns();

    Collection<ParkedCall> getParkedCalls(Long agentId);

    void onUserUpdated();
    void onPermissionsUpdate(Set<PermissionEnum> permissions);

    void setAgentRecordingState(Long agentId, AgentStateValue.RecState state);

    Collection<FdmSupervisorAgentValue> getAgents(Set<AgentIncludeType> includeTypes);
    FdmSupervisorAgentValue getAgent(Long agentId, Set<AgentIncludeType> includeTypes);
    /**
     * agentId is a primitive long here but a boxed Long in getAgent, so over the queue a null id
     * fails here yet passes through there.
     */
    void updateAgent(long agentId, Set<FdmSupervisorSkillLevelValue> skillLevels);
    void onSkillsUpdated(Collection<Long> addedIds, Collection<Long> removedIds);
    void onAgentGroupsUpdated(Collection<Long> addedIds, Collection<Long> removedIds);

    void setAgentVoicemailState(Long agentId, boolean voicemailState);
    void makeTestCall(Long agentId, String number, String campaignName);
    /**
     * Over the queue, the three int parameters arrive as Integer at inputs[2..4], in the order
     * howMany, priority, timeout; swapping them would not fail a cast.
     */
    void makeTestCallsToSkills(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout);
    void onStationStateChange(StationState stationState);

    /**
     * Over the queue, the voicemail id set is inputs[0], fromAgentId is inputs[1] as a Long, and
     * the target Address is inputs[2].
     */
    void transferAgentVoicemails(Set<Long> voicemails, long fromAgentId, Address toAgent);
    void removeAgentVoicemails(Set<Long> voicemails, long fromUserId);

    // Call recordings
    void removeCallRecordings(Set<Long> callRecordings, long agentId);

    // supervisor ACD
    FdmSkillGroupSnapshotValue getDetailedACDSnapshot(long skillId);
    /**
     * Same argument layout as transferAgentVoicemails, with a skill id in place of the agent id.
     */
    void transferSkillVoicemails(Set<Long> voicemails, long fromSkillId, Address toSkill);
    /**
     * The map gives the current status of each voicemail id; newState is the status to set
     * for them in the skill.
     */
    void setSkillVoicemailsState(Map<Long, VMStatus> oldStates, long skillId, VMStatus newState);

    /**
     * createAlert and updateAlert return AlertData that the dispatcher serializes back, while
     * deleteAlert replies with an empty array.
     */
    AlertData createAlert(AlertData alertData);
    AlertData updateAlert(AlertData alertData);
    void deleteAlert(long alertId);
    AlertData getAlert(long alertId);
    Collection<AlertData> getAlerts();
    /**
     * Notification operations are scoped by alertId; delete and get also need the notification's
     * own id, and both ids are primitive longs.
     */
    AlertNotificationData createAlertNotification(long alertId, AlertNotificationData alertNotificationData);
    AlertNotificationData updateAlertNotification(long alertId, AlertNotificationData alertNotificationData);
    void deleteAlertNotification(long alertId, long alertNotificationId);
    AlertNotificationData getAlertNotification(long alertId, long alertNotificationId);
    Collection<AlertNotificationData> getAlertNotifications(long alertId);

    void sendAlertEmail(final long alertId, Collection<TriggeredAlertConditionData> alertConditionList);

    Collection<MaintenanceNoticeData> getMaintenanceNotices();
    MaintenanceNoticeData getMaintenanceNotice(long id);
    /**
     * Returns MaintenanceNoticeData, so the reply to an accept carries the notice data back to the
     * caller.
     */
    MaintenanceNoticeData acceptMaintenanceNotice(long id);

    void setClientTimezone(String timezone);

    /**
     * Both sides are arrays: the dispatcher casts the argument to long[], so requests must carry a
     * primitive long array, and the CRMRecordValue[] result is serialized back as a whole.
     */
    CRMRecordValue[] getContacts(long[] recordIds);

}
