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
 * Method names here double as RabbitMQ operation names. SupervisorVCCServiceRabbitMQImpl matches
 * the "opName" header against them, either in its switch or by reflection, so renaming a method
 * breaks callers that send the old name.
 */
public interface ISupervisorVCCService {

    /**
     * Over the queue, force arrives as a Boolean in inputs[1] and is unboxed here, so a null value
     * would fail before this method runs.
     */
    void createSession(StationData stationData,  boolean force);
    void destroySession(boolean freeze);
    /**
     * Over the queue, delay arrives as a Long. The boolean result is serialized back to the
     * caller; only a null result turns into an empty reply.
     */
    boolean parkSession(long delay);
    void unparkSession();
    StationData getStation();

    SoftphoneRegistrationData getSoftphoneRegistrationData();
    String computeSipDigest(String sipDomain);
    void restartStation();
    void softphoneForceRestart(int seconds);

    void onForcedLogout();

    Collection<SupervisorUserGroupValue> getSkills(long userId);
    Collection<SupervisorAgentGroupValue> getAgentGroups(long userId);

    StatsFilterSettingsData getFilterSettings();
    /**
     * Returns the settings that now apply; the dispatcher sends that value back to the caller.
     */
    StatsFilterSettingsData setFilterSettings(StatsFilterSettingsData newFilterSettings);

    Collection<CallbackValue> getCallbacks(Long userId);
    /**
     * Unlike moveCallback, this returns a collection of ids, which the dispatcher serializes into
     * the reply.
     */
    Collection<Long> moveCallbacks(Collection<Long> callbackIds, Long currentUserId, Long targetUserId);
    void moveCallback(Long callbackId, Long currentUserId, Long targetUserId);
    void monitorAgent(Long callId, MonitorType monitorType);

    /**
     * Takes the new id set and returns a set. The parameter is named domainIds even though the
     * method manages campaigns.
     */
    Set<Long> setMonitoredCampaigns(Set<Long> domainIds);
    Set<Long> getMonitoredCampaigns();

    Collection<ParkedCall> getParkedCalls(Long userId);

    void onUserUpdated();
    void onPermissionsUpdate(Set<PermissionEnum> permissions);

    void setAgentRecordingState(Long userId, AgentStateValue.RecState state);

    Collection<FdmSupervisorAgentValue> getAgents(Set<AgentIncludeType> includeTypes);
    FdmSupervisorAgentValue getAgent(Long userId, Set<AgentIncludeType> includeTypes);
    void updateAgent(long userId, Set<FdmSupervisorSkillLevelValue> skillLevels);
    void onSkillsUpdated(Collection<Long> addedIds, Collection<Long> removedIds);
    void onAgentGroupsUpdated(Collection<Long> addedIds, Collection<Long> removedIds);

    void setAgentVoicemailState(Long agentId, boolean voicemailState);
    void makeTestCall(Long agentId, String ani, String dnis);
    /**
     * Over the queue, the three int parameters arrive as Integer at inputs[2..4], in the order
     * delayTimeout, repeats, amount; swapping them would not fail a cast.
     */
    void makeTestCallsToSkills(Collection<Long> skills, Long dnisId, int delayTimeout, int repeats, int amount);
    void onStationStateChange(StationState stationState);

    /**
     * The source is a primitive agent id while the target is an Address; transferSkillVoicemails
     * keeps the same shape for skills.
     */
    void transferAgentVoicemails(Set<Long> voicemails, long fromAgentId, Address toAgent);
    void removeAgentVoicemails(Set<Long> voicemails, long byAgentId);

    // Call recordings
    void removeCallRecordings(Set<Long> callRecordings, long agentId);

    // supervisor ACD
    FdmSkillGroupSnapshotValue getDetailedACDSnapshot(long userId);
    void transferSkillVoicemails(Set<Long> voicemails, long fromSkillId, Address toSkill);
    /**
     * The map gives a new status for each voicemail id; currentState is a separate single status
     * for the edited skill.
     */
    void setSkillVoicemailsState(Map<Long, VMStatus> newStateMap, long editedSkillId, VMStatus currentState);

    AlertData createAlert(AlertData alertData);
    AlertData updateAlert(AlertData alertData);
    void deleteAlert(long alertId);
    AlertData getAlert(long alertId);
    Collection<AlertData> getAlerts();
    AlertNotificationData createAlertNotification(long alertId, AlertNotificationData alertNotificationData);
    AlertNotificationData updateAlertNotification(long alertId, AlertNotificationData alertNotificationData);
    void deleteAlertNotification(long alertId, long alertNotificationId);
    AlertNotificationData getAlertNotification(long alertId, long alertNotificationId);
    Collection<AlertNotificationData> getAlertNotifications(long alertId);

    void sendAlertEmail(final long domainId, Collection<TriggeredAlertConditionData> alertConditionList);

    Collection<MaintenanceNoticeData> getMaintenanceNotices();
    MaintenanceNoticeData getMaintenanceNotice(long id);
    MaintenanceNoticeData acceptMaintenanceNotice(long id);

    void setClientTimezone(String timezone);

    /**
     * The array is passed as a primitive long[], so a caller must serialize exactly that type for
     * the cast in the dispatcher to succeed.
     */
    CRMRecordValue[] getContacts(long[] recordIds);

}
