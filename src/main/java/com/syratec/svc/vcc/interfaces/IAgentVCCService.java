/*
 * Declares the agent's VCC service, covering the session lifecycle (create, park, unpark, logout),
 * state and skills, options and permissions, configuration lookups, greetings and sound files,
 * subscriptions, maintenance notices, and status updates from the SCC side. Most members are plain
 * calls into the implementation; the on-prefixed ones take notifications of changes. Three default
 * overloads at the end accept extra arguments and delegate to the shorter forms, discarding the
 * client IP and the pre-processing flag.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.core.security.data.PermissionEnum;

import java.util.Set;
import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.agent.AgentGroupValue;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.agent.data.CampaignsConfigData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.InteractionData;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.TaskCompletionCondition;
import java.util.Collection;
import java.util.Map;

/** The agent's VCC service (members called by the classes in the build). */
public interface IAgentVCCService {
    void onPermissionsUpdate(Set<PermissionEnum> permissionDiff);

    void onChannelsUpdated();

    // Used by DomainManager: parking the agent's session while its domain moves.
    void parkSession(long reasoncode);

    /**
     * Returns what stands in the way of logging out, as a collection of LogoutRestriction.
     */
    java.util.Collection<com.syratec.svc.vcc.agent.data.LogoutRestriction> canLogout();

    // members of the agent VCC service that its implementation offers
    Collection<InteractionData> getInteractions();

    AgentOptionsData getOptions();

    void setOptions(AgentOptionsData optionsData);

    void setActiveSkills(Collection<Long> skills);

    Collection<AgentGroupValue> getAgentGroups(long agentId);

    Set<Long> getActiveSkills();

    void onSkillsAdded(Collection<Long> skillIds);

    void onSkillsDeleted(Collection<Long> skillIds);

    /**
     * Returns the reconnect ticket as a string.
     */
    String getReconnectTicket();

    void onReadyStateChanged(StateUpdate stateUpdate);

    FullStateData getFullState();

    boolean isReasonCodesEnabled();

    /**
     * There are two setState overloads: this one takes a flag to suppress the selectable check,
     * and the next takes a PresenceNotifyReason.
     */
    FullStateData setState(PresenceData state, boolean suppressSelectableCheck);

    FullStateData setState(PresenceData state, PresenceNotifyReason reason);

    void onCallFinished();

    AgentPermissions getAgentPermissions();

    Collection<FdmUserGroupValue> getAvailableSkills();

    /**
     * The four-argument default overload below funnels into this one.
     */
    void createSession(StationData station, boolean force, String appName);

    MaintenanceNoticeData acceptMaintenanceNotice(long noticeId);

    void unparkSession();

    StationData getStation();

    AgentApplicationType getApplicationType();

    void restartStation();

    void softphoneForceRestart(int delay);

    void onStationStateChange(StationState newState);

    Collection<ReasonCodeData> getNotReadyReasonCodes();

    Collection<ReasonCodeData> getLogoutReasonCodes();

    void onForcedLogout();

    /**
     * Logout takes a reason code and a force flag; checkIfCanLogout takes the same force flag.
     */
    void logout(long reasoncode, boolean force);

    void checkIfCanLogout(boolean force);

    void prepareToLogout();

    Collection<FieldViewFullValue> getContactFieldViews();

    Collection<FieldViewFullValue> getCampaignFieldViews(long campaignId);

    String getContactLookupConditions();

    SoftphoneRegistrationData getSoftphoneRegistrationData();

    /**
     * Takes a seed string and returns the digest as a string.
     */
    String computeSipDigest(String seed);

    CampaignsConfigData getCampaignsConfigData();

    Collection<AgentCampaignValue> getDestinationCampaigns();

    void addNumberToDNC(String number);

    void changePassword(String oldPassword, String newPassword, String sourceIpAddresses);

    void logIssue(String description);

    void onReasonCodesEnabled(boolean enabled);

    void onCaseMediaEnabled(boolean enabled);

    void onMiscConfigChanged(AgentMiscConfig miscConfig);

    void onUserUpdated(UserInfo userInfo);

    void onCanUseVideoUpdated(boolean canUseVideo);

    void onDomainCanUseWebAnalytics(boolean domainCanUseWebAnalytics);

    void onTaskCompletionConditionsChanged();

    boolean isTaskCompletionOnlyAllowed();

    /**
     * Varargs, so it may be called with no conditions at all.
     */
    void adjustStateAtEndOfCall(TaskCompletionCondition... skipConditions);

    /**
     * Unlike parkSession, which returns nothing, this returns a boolean.
     */
    boolean tryParkSession(long reason);

    /**
     * The greeting arrives as the whole file in a byte array, together with its file name.
     */
    void uploadGreeting(String filename, byte[] file);

    boolean hasGreeting();

    void resetGreeting();

    String getTimeZone();

    Collection<SubscriptionInfo> getSubscriptions();

    /**
     * Subscribe and unsubscribe are keyed by subscription id, and each returns a SubscriptionInfo.
     */
    SubscriptionInfo subscribe(String subscriptionId, SubscriptionInfo subscriptionInfo);

    SubscriptionInfo unsubscribe(String subscriptionId);

    void onVoiceStatusChanged();

    /**
     * SCC status arrives per username with a boxed status id, which may be null.
     */
    void receiveSCCStatus(String username, Integer statusId);

    void cleanupSCCStatus();

    void receiveSCCRejection(String username);

    void receiveSCCACDStatus(Collection<SocialAgentStatuses> statuses);

    Collection<MaintenanceNoticeData> getMaintenanceNotices();

    MaintenanceNoticeData getMaintenanceNotice(long noticeId);

    void checkIfHasNoActiveVoiceTask();

    /**
     * Returns AgentReadyPresence values keyed by String.
     */
    Map<String, AgentReadyPresence> getAcdStatuses(boolean forOrg);

    void uploadEventSoundFile(AgentEventSoundType eventType, String filename, byte[] file);

    /**
     * This method and the next form a start and stop pair for the ringback tone.
     */
    void playRingbackTone2Handset();

    void stopPlayRingbackTone2Handset();

    void cleanupSccAcdStatusesStore();

    // the forms the agent VCC clients call; this service's session takes no client IP or pre-processing flag
    default void unparkSession(String clientIP) { unparkSession(); }

    /**
     * Forwards appType as the appName parameter of the three-argument createSession and drops
     * clientIP.
     */
    default void createSession(StationData station, boolean force, String appType, String clientIP) { createSession(station, force, appType); }

    /**
     * Ignores preProcessSkills and sets the skills through the one-argument form.
     */
    default void setActiveSkills(Collection<Long> skills, boolean preProcessSkills) { setActiveSkills(skills); }
}
