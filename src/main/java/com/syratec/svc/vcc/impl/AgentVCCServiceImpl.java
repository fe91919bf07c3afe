/*
 * Runs the agent side of the voice contact-center service for the current session. It keeps the
 * agent's presence (a pending and a current state), active skills, options, station, login state
 * and reconnect data in per-session stores. It passes changes to a remote agent session obtained
 * through getAgentSession(). Client calls such as setState, setActiveSkills, createSession and
 * logout share these stores with server events such as onReadyStateChanged, onSkillsAdded,
 * onForcedLogout and receiveSCCStatus, and many of these entry points carry @Synchronize. Writes
 * through the resource accessors fire the inner listener classes, which notify the client, share
 * status with the status service and may force the Task Completion state. Login moves through the
 * states computed by calculateLoginState, and createSession and unparkSession each end in
 * postLogin.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.audit.event.logger.ApplicationType;
import com.syratec.audit.event.logger.Source;
import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.AgentConfig;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CampaignDoesNotExistException;
import com.syratec.cc.interfaces.CustomResourceValue;
import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.Notice;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.cc.interfaces.UnknownResourceTypeException;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.agent.AgentGroupValue;
import com.syratec.cc.interfaces.agent.AgentIssueData;
import com.syratec.cc.interfaces.agent.AgentManualCallsConfig;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.interfaces.agent.AgentReasonCodeValue;
import com.syratec.cc.interfaces.freedom.AgentVoiceStateValue;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.core.agentstate.IAgentStateService;
import com.syratec.core.agentstate.IUserAssigmentManager;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.audit.IAuditEventLogger;
import com.syratec.core.security.data.ChannelData;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ISecurityQueryHelper;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.UserUtils;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.subscription.SubscriptionUpdateReason;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.SecureValue;
import com.syratec.inf.interfaces.ClusterRole;
import com.syratec.inf.interfaces.PwdMatchPreviousException;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.inf.interfaces.PwdPolicyViolationException;
import com.syratec.inf.interfaces.ReasonCodeType;
import com.syratec.inf.interfaces.UploadFile;
import com.syratec.inf.station.InvalidStation;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.base.websocket.WebSocketMgmtService;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.login.LogoutMode;
import com.syratec.svc.scc.interfaces.IStatusService;
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.syratec.svc.vcc.agent.AgentPersistentData;
import com.syratec.svc.vcc.agent.AgentSessionStateData;
import com.syratec.svc.vcc.agent.data.ActiveSkillsData;
import com.syratec.svc.vcc.agent.data.AgentOptions;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.agent.data.AgentReconnectData;
import com.syratec.svc.vcc.agent.data.CampaignUtils;
import com.syratec.svc.vcc.agent.data.CampaignsConfigData;
import com.syratec.svc.vcc.agent.data.EchoCallData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.InteractionData;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;
import com.syratec.svc.vcc.agent.data.LogoutRestriction;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.PresenceDataWrapper;
import com.syratec.svc.vcc.agent.data.PreviewState;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StateUpdateList;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.converter.InteractionConverter;
import com.syratec.svc.vcc.converter.MaintenanceNoticeConverter;
import com.syratec.svc.vcc.converter.StateUpdateSourceConverter;
import com.syratec.svc.vcc.data.AgentCampaignSkillInfo;
import com.syratec.svc.vcc.data.AgentUserGroupMap;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.impl.data.DataStoreAccessor;
import com.syratec.svc.vcc.impl.data.ISingletonResourceAccessorListener;
import com.syratec.svc.vcc.impl.data.IUpdatableResourceAccessorListener;
import com.syratec.svc.vcc.impl.data.ResourceAccessor;
import com.syratec.svc.vcc.impl.data.SingletonResourceAccessor;
import com.syratec.svc.vcc.impl.data.UpdatableResourceAccessor;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallManager;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IEchoCallVCCService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.IParkedCallVCCService;
import com.syratec.svc.vcc.interfaces.IPersonalVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService;
import com.syratec.svc.vcc.interfaces.IQueuedCallVCCService;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.interfaces.ISightCallService;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.ISubscriptionService;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.svc.vcc.interfaces.TaskCompletionCondition;
import com.syratec.svc.vcc.media.MediaFileValidator;
import com.syratec.svc.vcc.media.VCCFileUploader;
import com.syratec.svc.vcc.statistics.interfaces.IStatisticsAgentService;
import com.syratec.svc.vcc.util.AgentUtils;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.util.FullStateDataUtils;
import com.syratec.svc.vcc.util.OrgServiceDataHelper;
import com.syratec.svc.vcc.util.StateUtils;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.util.Accessor;
import com.syratec.util.FileUtils;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.logging.log4j.Level;

public class AgentVCCServiceImpl extends BaseVCCService implements IAgentVCCService {
    private static final ILogger LOG = Log4jLogger.build(AgentVCCServiceImpl.class);

    /**
     * Names under which the accessors below keep their data; most of these keys are passed to one
     * of the accessor factory calls that follow.
     */
    public static final String DS_AGENT_OPTIONS = "agent_options";
    public static final String DS_AGENT_ACTIVE_SKILLS = "agent_active_skills";
    static final String DS_AGENT_PRESENCE = "agent_presence";
    static final String DS_AGENT_PERSISTENT = "agent_persistent";
    static final String DS_AGENT_SESSION_STATE = "agent_session_state";
    static final String DS_AGENT_STATION = "agent_station";
    static final String DS_AGENT_APP_DATA = "agent_application_data";
    static final String DS_AGENT_RECONNECT_DATA = "agent_reconnect_data";
    static final String DS_AGENT_SENT_STATE_UPDATES = "agent_sent_state_updates";

    /**
     * Message passed to the security service when onForcedLogout invalidates the web session in
     * FORCED mode.
     */
    static final String FORCED_LOGOUT_MESSAGE = "Forced logout";

    public static final String COUNTERPATH_LICENSE = "<COUNTERPATH_LICENSE_KEY>";

    /**
     * Three minutes in milliseconds (180000). hasRMISession passes it to
     * WebSocketMgmtService.isWebsocketExpired to decide whether to probe the remote connection at
     * all.
     */
    private static final long WEBSOCKET_EXPIRATION_TIMEOUT_FOR_RMI_CHECK = TimeUnit.MINUTES.toMillis(3);

    // internal resources
    private final SingletonResourceAccessor<AgentOptionsData> agentOptionsDataStore = createSingletonResourceAccessor(AgentVCCServiceImpl.DS_AGENT_OPTIONS, new AgentOptionsDataListener());

    /**
     * Active skills together with the reason they changed. Every write reaches
     * ActiveSkillsDataListener, which shares the skills with the status service only when the
     * reason is SERVER.
     */
    private final ResourceAccessor<ActiveSkillsData, ActiveSkillChangeReason> agentActiveSkillsDataStore = createResourceAccessor(AgentVCCServiceImpl.DS_AGENT_ACTIVE_SKILLS, new ActiveSkillsDataListener());

    /**
     * The agent's FullStateData, which holds the pending state, the visible current state, the SCC
     * and voice flags and the change timestamp. As an updatable accessor it gives
     * PresenceDataListener both the new and the previous value plus a PresenceNotifyReason.
     */
    private final UpdatableResourceAccessor<FullStateData, PresenceNotifyReason> presenceDataStore = createUpdatableResourceAccessor(AgentVCCServiceImpl.DS_AGENT_PRESENCE, new PresenceDataListener());

    /**
     * Keeps the last active skills beyond the session. setActiveSkills creates the record on first
     * use, and postLogin reuses it when skill selection is not required.
     */
    private final Accessor<AgentPersistentData> agentPersistentDataStore = createDataStoreAccessor(AgentVCCServiceImpl.DS_AGENT_PERSISTENT);

    /**
     * Per-session flags for task-completion-only mode and ringback playback. Read it through
     * agentSessionStateData(), which substitutes an unsaved object when nothing is stored, so
     * every change has to be set back explicitly.
     */
    private final DataStoreAccessor<AgentSessionStateData> agentSessionStateDataStore = createDataStoreAccessor(AgentVCCServiceImpl.DS_AGENT_SESSION_STATE);

    /**
     * Filled only while the session is parked. doParkSession writes it, calculateLoginState
     * reports RELOGIN while it exists, and unparkSession removes it after the remote session has
     * been rebuilt.
     */
    private final SingletonResourceAccessor<AgentReconnectData> agentReconnectStore = createSingletonResourceAccessor(AgentVCCServiceImpl.DS_AGENT_RECONNECT_DATA, new ReconnectDataListener());

    /**
     * Application type given at createSession or unparkSession. initAgentSession stores it, and
     * doParkSession copies it into the reconnect data.
     */
    private final Accessor<AgentApplicationType> applicationDataStore = createDataStoreAccessor(AgentVCCServiceImpl.DS_AGENT_APP_DATA);

    /**
     * Ready-state updates that this service sent to the remote session. onReadyStateChanged uses
     * the list to recognise the echo of its own change and drop it.
     */
    private final Accessor<StateUpdateList> sentStateUpdatesStore = createDataStoreAccessor(AgentVCCServiceImpl.DS_AGENT_SENT_STATE_UPDATES);

    /**
     * Compared with the short name of ClusterRole.SUPERVISOR_API in iSupervisorNode. On that node
     * presence changes are tagged SUPERVISOR and the selectable check for reason codes is skipped.
     */
    @Resource(name = "clusterRole")
    private String clusterRole;

    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callVCCService;
    @Resource(name = "previewVCCServiceClientImpl")
    private IPreviewVCCService previewService;
    @Resource(name = "queueCallbackVCCServiceClientImpl")
    private IQueueCallbackVCCService queueCallbackService;

    @Resource(name = "skillVoicemailVCCServiceClientImpl")
    private ISkillVoicemailVCCService skillVoicemailVCCService;
    @Resource(name = "personalVoicemailVCCServiceClientImpl")
    private IPersonalVoicemailVCCService personalVoicemailService;
    @Resource(name = "orgVCCServiceClientImpl")
    private IOrgVCCService orgVCCService;
    @Resource(name = "parkedCallVCCServiceClientImpl")
    private IParkedCallVCCService parkedCallService;
    @Resource(name = "queuedCallVCCServiceClientImpl")
    private IQueuedCallVCCService queuedCallVCCService;
    @Resource(name = "echoCallVCCServiceClientImpl")
    private IEchoCallVCCService echoCallVCCService;

    @Resource(name = "callManagerClientImpl")
    private ICallManager callManager;

    @Resource(name = "securityService")
    private ISecurityService securityService;
    @Resource(name = "agentStateService")
    private IAgentStateService agentStateService;
    @Resource(name = "sightCallServiceClientImpl")
    private ISightCallService sightCallService;
    @Resource(name = "subscriptionServiceClientImpl")
    private ISubscriptionService subscriptionService;
    @Resource(name = "statusServiceClientImpl")
    private IStatusService statusService;
    @Resource(name = "sessionHistoryVCCServiceClientImpl")
    private ISessionHistoryVCCService sessionHistoryService;
    @Resource(name = "vccSecurityQueryHelper")
    private ISecurityQueryHelper vccSecurityQueryHelper;
    @Resource(name = "farmManager")
    private FarmManager farmManager;
    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource
    private IUserAssigmentManager userAssigmentManager;

    @Resource
    private StationManager stationManager;

    /**
     * Keyed by org id and user id. Each value is the set of text channels the SCC ACD statistics
     * report as ready; processSccAcdStatusesChange fills it and cleanupSccAcdStatusesStore removes
     * the current user's entry.
     */
    @Resource(name = "sccAcdStatusesStore")
    IComboKeyDataStore sccAcdStatusesStore;

    /**
     * A non-null entry under the current session's token id marks the user as logged out, and
     * createSession then refuses to open a new agent session.
     */
    @Resource(name = "loggedOutTokenIdStore")
    private IDataStore loggedOutTokenIdStore;

    @Resource
    private DomainSettingsProvider domainSettingsProvider;

    @Resource(name = "auditEventLogger")
    private IAuditEventLogger auditEventLogger;

    @Resource(name = "statisticsAgentServiceClientImpl")
    private IStatisticsAgentService statisticsAgentService;

    @Resource(name = "eventPublisher")
    private EventPublisher eventPublisher;

    @Resource(name = "orgSharedDataAccessor")
    private OrgSharedDataAccessor orgSharedDataAccessor;

    @Override
    public Collection<InteractionData> getInteractions() {
        LOG.debug("getInteractions()");
        // Starts from the converted calls, then appends the skill voicemail if there is one and
        // the personal voicemails. The list is modified afterwards, so convertCalls has to return
        // a modifiable collection.
        Collection<InteractionData> result = InteractionConverter.convertCalls(callManager.getCalls());
        VoicemailData skillVoicemail = skillVoicemailVCCService.getVoicemail();
        if (skillVoicemail != null) {
            result.add(InteractionConverter.convert(skillVoicemail));
        }

        List<VoicemailData> personalVoicemails = personalVoicemailService.getVoicemails(AgentUtils.buildVoicemailSelector(50, true));
        result.addAll(InteractionConverter.convertVoicemails(personalVoicemails));

        return LOG.debugExit("getInteractions returns '<>'", result);
    }

    @Override
    public AgentOptionsData getOptions() {
        LOG.debug("getOptions()");
        return LOG.debugExit("getOptions returns '<>'", agentOptionsDataStore.get());
    }

    @Override
    @Synchronize
    public void setOptions(AgentOptionsData optionsData) {
        LOG.info("setOptions(optionsData='<>')", optionsData);
        // Only a real change is stored, so the options listener and the skill voicemail service
        // hear nothing when the new options equal the stored ones. A null argument throws
        // NullPointerException here.
        if (!optionsData.equals(agentOptionsDataStore.get())) {
            agentOptionsDataStore.set(optionsData);
            skillVoicemailVCCService.onAgentOptionsChanged();
        }
    }

    @Override
    @Synchronize
    public void setActiveSkills(Collection<Long> skills) {
        LOG.info("setActiveSkills(skills='<>')", skills);
        try {
            // The remote session decides which of the requested skills are actually active, and
            // its answer, not the argument, is what gets stored. Copying the argument into a
            // HashSet collapses duplicate ids.
            Set<Long> activeSkills = new HashSet<Long>(getAgentSession().setActiveSkills(new HashSet<Long>(skills)));
            AgentPersistentData agentPersistentData = agentPersistentDataStore.get();
            if (agentPersistentData == null) {
                agentPersistentData = new AgentPersistentData();
            }

            // The skills are written twice: into persistent data, which postLogin reads on a later
            // login, and into the active-skills resource with reason CLIENT, which notifies the
            // client but does not share the skills with the status service.
            agentPersistentData.setActiveSkills(activeSkills);
            agentPersistentDataStore.set(agentPersistentData);
            agentActiveSkillsDataStore.set(new ActiveSkillsData(activeSkills), ActiveSkillChangeReason.CLIENT);

            // Storing skills can move the login state from SELECT_SKILLS to WORKING, so the login
            // state is recomputed last.
            onLoginStateChanged();
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    @Override
    public Collection<AgentGroupValue> getAgentGroups(long agentId) {
        LOG.debug("getAgentGroups(agentId='<>')", agentId);
        Collection<AgentGroupValue> groups;
        try {
            groups = getAgentSession().getAgentGroups();
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
        // Keeps only the groups whose user set contains agentId, in the order the remote session
        // returned them. An agent in no group gets an empty list.
        ArrayList<AgentGroupValue> result = new ArrayList<AgentGroupValue>(groups.size());
        for (AgentGroupValue group : groups) {
            if (group.getUsers().contains(agentId)) {
                result.add(group);
            }
        }

        return LOG.debugExit("getAgentGroups returns '<>'", result);
    }

    private boolean mustSelectSkills() {
        LOG.trace("mustSelectSkills()");
        return LOG.traceExit("mustSelectSkills returns '<>'", AgentUtils.isOptionEnabled(AgentOptions.SHOW_SELECT_SKILLS, getOptions()));
    }

    @Override
    public Set<Long> getActiveSkills() {
        LOG.debug("getActiveSkills()");
        ActiveSkillsData activeSkillsData = agentActiveSkillsDataStore.get();
        // A missing record or a null skill set both lead to a new empty set. Callers such as
        // onSkillsAdded change the returned set and then write it back as a new ActiveSkillsData.
        Set<Long> skills = activeSkillsData == null ? null : activeSkillsData.getSkills();

        return LOG.debugExit("getActiveSkills returns '<>'", skills != null ? skills : new HashSet<Long>());
    }

    @Override
    @Synchronize
    public void onSkillsAdded(Collection<Long> skillIds) {
        LOG.info("onSkillsAdded(skillIds='<>')", skillIds);
        try {
            // Each added skill is announced to the client first. An ObjectNotFoundException for
            // any id aborts the whole call before the active skills change.
            getAgentSession().getSkillsByIds(skillIds).forEach(skill -> getAgentListener().onSkillAdded(skill));
        } catch (RemoteException | ObjectNotFoundException e) {
            throw new F9Exception(-1, e);
        }

        // For agents who have "Manage Skill Availability" permission, the following method should not take effect
        if (!getAgentPermissions().canManageSkillAvailability()) {
            // New skills become active only for agents without the Manage Skill Availability
            // permission. addAll returns false when every id was already active, and then no
            // SERVER update is sent. Example: active {1,2} with added {2,3} gives {1,2,3} and one
            // update.
            Set<Long> activeSkills = getActiveSkills();

            if (activeSkills.addAll(skillIds)) {
                agentActiveSkillsDataStore.set(new ActiveSkillsData(activeSkills), ActiveSkillChangeReason.SERVER);
            }
        }
    }

    @Override
    @Synchronize
    public void onSkillsDeleted(Collection<Long> skillIds) {
        LOG.info("onSkillsDeleted(skillIds='<>')", skillIds);
        // Removes the deleted ids from the active set, and the SERVER reason makes the listener
        // share the result with the status service. Example: active {1,2,3} with deleted {3,4}
        // leaves {1,2}. Ids that were not active cause no store write.
        Set<Long> activeSkills = getActiveSkills();
        if (activeSkills.removeAll(skillIds)) {
            agentActiveSkillsDataStore.set(new ActiveSkillsData(activeSkills), ActiveSkillChangeReason.SERVER);
        }

        for (Long skillId : skillIds) {
            getAgentListener().onSkillRemoved(skillId);
        }
        // Runs after the removal and the client notices. If the agent is still at SELECT_SKILLS,
        // automatic selection is retried with the reduced skill list.
        checkSkillSelection();

    }

    @Override
    public String getReconnectTicket() {
        LOG.debug("getReconnectTicket()");
        try {
            return LOG.debugExit("getReconnectTicket returns '<>'", getAgentSession().getSecureTopicTicket().getValue());
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    @Override
    @Synchronize
    public void onReadyStateChanged(StateUpdate stateUpdate) {
        LOG.info("onReadyStateChanged(stateUpdate='<>')", stateUpdate);
        StateUpdateList stateUpdateList = sentStateUpdatesStore.get();
        // A matching update is the echo of a change this service sent itself. The list is saved
        // again after received() so any bookkeeping done there persists, and presence is left
        // untouched.
        if (stateUpdateList != null && stateUpdateList.received(stateUpdate)) {
            LOG.debug("Ignoring state update from VCC: " + stateUpdate);
            sentStateUpdatesStore.set(stateUpdateList);
            return;
        }

        FullStateData fullState = getFullState();

        // Otherwise the remote update is merged into the full state. Storing it with a reason
        // derived from the update's source fires PresenceDataListener.
        FullStateDataUtils.update(fullState, stateUpdate, clock, isReasonCodesEnabled());

        presenceDataStore.set(fullState, StateUpdateSourceConverter.convert(stateUpdate.getSource()));
    }

    @Override
    public FullStateData getFullState() {
        LOG.debug("getFullState()");
        FullStateData fullState = presenceDataStore.get();
        // Never returns null. Before any presence has been stored, each call builds a new initial
        // state that is not saved, so its timestamp changes from call to call.
        if (fullState == null) {
            fullState = createInitialState();
        }
        return LOG.debugExit("getFullState returns '<>'", fullState);
    }

    @Override
    public boolean isReasonCodesEnabled() {
        LOG.debug("isReasonCodesEnabled()");
        return LOG.debugExit("isReasonCodesEnabled returns '<>'", getAgentPermissions().getReasonCodesEnabled());
    }

    private FullStateData createInitialState() {
        LOG.trace("createInitialState()");
        FullStateData fullState = new FullStateData();
        // Pending and current state are the same PresenceData object, built from reason code -1,
        // and the timestamp is read from the shared clock.
        PresenceData state = new PresenceDataWrapper(-1L).getData();
        fullState.setPendingState(state);
        fullState.setCurrentState(state);
        fullState.setChangeTimestamp(clock.read());

        return LOG.traceExit("createInitialState returns '<>'", fullState);
    }

    private boolean isCallAccepted() {
        LOG.trace("isCallAccepted()");
        CallData activeCall = callVCCService.getActiveCall();
        // True only while an active call exists and its state reports accepted. setState uses this
        // to choose between changing the remote state now and at end of call.
        return LOG.traceExit("isCallAccepted returns '<>'", activeCall != null && activeCall.getState().isAccepted());
    }

    @Override
    @Synchronize
    public FullStateData setState(PresenceData state, boolean suppressSelectableCheck) {
        LOG.info("setState(state='<>', suppressSelectableCheck='<>')", state, suppressSelectableCheck);

        // Validation order: reason-code rules, then no echo call in progress, then the channels
        // the user owns. Any failure throws before a store or the remote session changes.
        checkReasonCode(state, suppressSelectableCheck);
        AgentUtils.checkIfOnEchoCall(echoCallVCCService, "Cannot set presence while performing an echo call");

        // Channels requested as ready but not owned by the user fail with error 13031, and the
        // offending channels go into the notPermittedChannel parameter.
        Collection<ChannelType> notPermittedChannels = findNotPermittedChannels(state);
        if (!notPermittedChannels.isEmpty()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("notPermittedChannel", notPermittedChannels);
            throw new F9NoCauseException(13031L, params, "Attempt to set not permitted channels: " + notPermittedChannels);
        }

        // The reason passed on is SUPERVISOR on a supervisor API node and AGENT everywhere else.
        PresenceNotifyReason reason = iSupervisorNode() ? PresenceNotifyReason.SUPERVISOR : PresenceNotifyReason.AGENT;
        return LOG.infoExit("setState returns '<>'", setState(state, reason));
    }

    /**
     * Checks that the requested Not Ready reason code may be used.
     * @param state requested state
     * @param suppressSelectableCheck whether to skip the selectable check
     */
    private void checkReasonCode(PresenceData state, boolean suppressSelectableCheck) {
        LOG.trace("checkReasonCode(state='<>', suppressSelectableCheck='<>')", state, suppressSelectableCheck);
        // While task-completion-only mode is on, a not-ready state may use only the Task
        // Completion code. Ready states pass this first check.
        PresenceDataWrapper wrapper = new PresenceDataWrapper(state);
        // -7 is the Task Completion reason code
        if (!wrapper.isReady() && state.getNotReadyReasonCode() != -7L && isTaskCompletionOnlyAllowed()) {
            throw new F9WrongStateException(F9StateType.AGENT, "Attempt to change Not Ready reason while being in Task Completion ready state.");
        }

        // Reason code 0, a caller-requested skip or a supervisor node each bypass the check.
        // Otherwise the id must exist among the Not Ready codes, or getReasonCode throws
        // not-found, and it must be selectable.
        if (state.getNotReadyReasonCode() == 0 || suppressSelectableCheck || iSupervisorNode()) {
            return;
        }

        ReasonCodeData reasonCode = getReasonCode(ReasonCodeType.NOT_READY, state.getNotReadyReasonCode());
        if (!reasonCode.isSelectable()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "It is not allowed to use non-selectable reason codes");
        }
    }

    private boolean iSupervisorNode() {
        LOG.trace("iSupervisorNode()");
        // Compares the injected clusterRole string with the short name of the supervisor API role.
        // A null clusterRole gives false.
        return LOG.traceExit("iSupervisorNode returns '<>'", ClusterRole.SUPERVISOR_API.getShortName().equals(clusterRole));
    }

    /**
     * Finds a reason code of the given type by its id.
     * @param type reason code type
     * @param id reason code id
     * @return the matching reason code
     */
    ReasonCodeData getReasonCode(ReasonCodeType type, long id) {
        LOG.trace("getReasonCode(type='<>', id='<>')", type, id);
        // Any type other than NOT_READY is looked up among the logout codes. Both lists include
        // the defaults their getters add, so default ids resolve too. A missing id throws
        // F9NotFoundException.
        Collection<ReasonCodeData> reasonCodes = (type == ReasonCodeType.NOT_READY) ? getNotReadyReasonCodes() : getLogoutReasonCodes();
        for (ReasonCodeData reasonCode : reasonCodes) {
            if (reasonCode.getId() == id) {
                return LOG.traceExit("getReasonCode returns '<>'", reasonCode);
            }
        }

        throw new F9NotFoundException().reasonCode(id);
    }

    /**
     * Applies a change of the SCC flag coming from receiveSCCStatus. Only the onSCC flag is
     * compared; when it is unchanged, the stored state is returned and nothing is written.
     */
    private FullStateData setState(Boolean onSCC) {
        LOG.info("setState(onSCC='<>')", onSCC);
        FullStateData initialFullState = getFullState();
        FullStateData newFullState = new FullStateData(initialFullState);

        boolean isOnSCChanged = initialFullState.isOnSCC() != onSCC;
        if (!isOnSCChanged) {
            LOG.debug("State is the same");
            return LOG.infoExit("setState returns '<>'", initialFullState);
        }

        LOG.debug("State differs: oldOnSCC = {}, newOnSCC = {}", initialFullState.isOnSCC(), onSCC);

        newFullState.setOnSCC(onSCC);

        try {
            PresenceDataWrapper visibleState = new PresenceDataWrapper(initialFullState.getCurrentState());
            PresenceDataWrapper pendingState = new PresenceDataWrapper(initialFullState.getPendingState());
            // The remote ready state is recomputed only when the current or pending state is ready
            // for calls or voicemails, since getVCCState takes onSCC as input. In every other case
            // only the flag changes.
            if (visibleState.isCallReady() || visibleState.isVoiceMailReady() || pendingState.isCallReady() || pendingState.isVoiceMailReady()) {
                // The target remote state comes from the pending state evaluated with the new SCC
                // flag.
                StateUpdate.ReadyState vccState = new PresenceDataWrapper(initialFullState.getPendingState()).getVCCState(onSCC);
                StateUpdate retState = null;
                // During an accepted call the change is deferred to the end of the call. Otherwise
                // it is applied immediately through changeVccReadyState, which also records it as
                // sent.
                if (isCallAccepted()) {
                    LOG.debug("We are on call. Need to change state. vccState: {}", vccState);
                    retState = getAgentSession().changeReadyStateAtEndOfCall(vccState.isReadyForCalls(), vccState.isReadyForVMs(), vccState.getReasonId());
                } else {
                    retState = changeVccReadyState(vccState, true);
                }

                FullStateDataUtils.update(newFullState, retState, clock, isReasonCodesEnabled());
            }
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }

        // Stored with a null reason, which still fires PresenceDataListener with the new and the
        // previous state.
        presenceDataStore.set(newFullState, null);

        return LOG.infoExit("setState returns '<>'", newFullState);
    }

    private StateUpdate changeVccReadyState(StateUpdate.ReadyState vccState, boolean immediately) throws RemoteException {
        LOG.trace("changeVccReadyState(vccState='<>', immediately='<>')", vccState, immediately);
        LOG.debug("We are not on call. Need to change state" + (immediately ? " immediately" : "") + ". vccState: {}", vccState);
        StateUpdate retState;
        // Immediate changes use the remote immediate call, while setState uses the normal one.
        // Both return the StateUpdate that is merged into local state.
        if (immediately) {
            retState = getAgentSession().changeReadyStateImmediately(vccState.isReadyForCalls(), vccState.isReadyForVMs(), vccState.getReasonId());
        } else {
            retState = getAgentSession().changeReadyState(vccState.isReadyForCalls(), vccState.isReadyForVMs(), vccState.getReasonId());
        }

        // The returned update is added to the sent list so that its later arrival in
        // onReadyStateChanged is ignored. A new list is created on first use.
        StateUpdateList stateUpdateList = sentStateUpdatesStore.get();
        if (stateUpdateList == null) {
            stateUpdateList = new StateUpdateList();
        }
        stateUpdateList.sent(retState);
        sentStateUpdatesStore.set(stateUpdateList);
        return LOG.traceExit("changeVccReadyState returns '<>'", retState);
    }

    @Override
    @Synchronize
    public FullStateData setState(PresenceData state, PresenceNotifyReason reason) {
        LOG.info("setState(state='<>', reason='<>')", state, reason);
        FullStateData initialFullState = getFullState();
        FullStateData newFullState = new FullStateData(initialFullState);

        // Equality is checked against the pending state, not the current one. An identical request
        // returns the stored state without a store write or notification.
        boolean isSameState = initialFullState.getPendingState().equals(state);
        if (isSameState) {
            LOG.debug("State is the same");
            return LOG.infoExit("setState returns '<>'", initialFullState);
        }

        LOG.debug("State differs: old = {}, new = {}", initialFullState.getPendingState(), state);

        // Old and new presence are both mapped to a remote ready state under the current SCC flag.
        // When the two map to the same remote state, no remote call is made and only local state
        // changes.
        StateUpdate.ReadyState vccStateOld = new PresenceDataWrapper(initialFullState.getPendingState()).getVCCState(initialFullState.isOnSCC());
        StateUpdate.ReadyState vccState = new PresenceDataWrapper(state).getVCCState(initialFullState.isOnSCC());
        boolean isSameVCCState = vccState.equals(vccStateOld);

        LOG.debug("isSameVCCState: {}", isSameVCCState);

        // The pending state always takes the request, even when the visible current state has to
        // wait.
        newFullState.setPendingState(state);

        // The visible current state and its timestamp change right away only when no call is
        // accepted and graceful mode is off. In the other cases the pending state waits, for
        // example for onCallFinished.
        if (!isCallAccepted() && !isSameState && !(newFullState.isGracefulModeOn())) {
            newFullState.setChangeTimestamp(clock.read());
            newFullState.setCurrentState(state);
        }

        try {
            if (!isSameVCCState) {
                StateUpdate retState = null;
                // During an accepted call the remote change is scheduled for end of call.
                // Otherwise changeVccReadyState sends it and records it as sent.
                if (isCallAccepted()) {
                    LOG.debug("We are on call. Need to change state. vccState: {}", vccState);
                    retState = getAgentSession().changeReadyStateAtEndOfCall(vccState.isReadyForCalls(), vccState.isReadyForVMs(), vccState.getReasonId());
                } else {
                    retState = changeVccReadyState(vccState, false);
                }

                // The remote answer is merged back into the new full state so that local presence
                // agrees with the remote ready state.
                FullStateDataUtils.update(newFullState, retState, clock, isReasonCodesEnabled());
            }
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }

        // Storing with the caller's reason fires PresenceDataListener, which may in turn force
        // Task Completion and store again.
        presenceDataStore.set(newFullState, reason);

        return LOG.infoExit("setState returns '<>'", newFullState);
    }

    @Override
    @Synchronize
    public void onCallFinished() {
        LOG.info("onCallFinished()");
        FullStateData fullState = getFullState();
        // The current state catches up with the pending one only when the pending change was held
        // until end of call. The store is then written with reason CALL_FINISHED; otherwise
        // nothing changes.
        if (FullStateDataUtils.isSccPendingUntilEndOfCall(fullState)) {
            fullState.setCurrentState(fullState.getPendingState());
            fullState.setChangeTimestamp(clock.read());

            presenceDataStore.set(fullState, PresenceNotifyReason.CALL_FINISHED);
        }
    }

    private Collection<ChannelType> findNotPermittedChannels(PresenceData state) {
        LOG.trace("findNotPermittedChannels(state='<>')", state);
        // A set difference: requested ready channels minus the channel types the user owns.
        // Example: ready CALL plus one text channel, with a user owning only CALL, yields just
        // that text channel.
        Collection<ChannelType> notPermittedChannels = new HashSet<ChannelType>(state.getReadyChannels());
        for (ChannelData channel : SessionHolder.getSession().getUser().getChannels()) {
            notPermittedChannels.remove(channel.getType());
        }

        return LOG.traceExit("findNotPermittedChannels returns '<>'", notPermittedChannels);
    }

    @Override
    public AgentPermissions getAgentPermissions() {
        LOG.debug("getAgentPermissions()");
        // Built anew from the session's user principal on every call, so it reflects permissions
        // as they are stored in the session at call time.
        return LOG.debugExit("getAgentPermissions returns '<>'", new AgentPermissions(SessionHolder.getSession().getUser()));
    }

    @Override
    public Collection<FdmUserGroupValue> getAvailableSkills() {
        LOG.debug("getAvailableSkills()");
        // The user id string is parsed as a long, so a non-numeric id throws
        // NumberFormatException.
        long thisAgent = Long.parseLong(SessionHolder.getSession().getUser().getId());
        return LOG.debugExit("getAvailableSkills returns '<>'", orgVCCService.getAgentSkills(thisAgent));
    }

    private boolean isUserLogout() {
        LOG.trace("isUserLogout()");
        return LOG.traceExit("isUserLogout returns '<>'", loggedOutTokenIdStore.get(SessionHolder.getSession().getTokenId()) != null);
    }

    @Override
    @Synchronize
    public void createSession(StationData station, boolean force, String appName) {
        LOG.info("createSession(station='<>', force='<>', appName='<>')", station, force, appName);
        // A token already marked as logged out cannot open a new agent session.
        if (isUserLogout()) {
            throw new F9WrongStateException(F9StateType.LOGIN, "Agent is logged out. Improper state for creating session.");
        }

        StationData prevStation = getStation();

        // With force, an existing station means an older session. It is logged out first with
        // reason code -2 and force, which still refuses while the agent is talking, consulting or
        // in a conference.
        if (prevStation != null && force) {
            LOG.info("Previous station found {}, performing logout", prevStation);
            logout(-2L, force);
        }

        // Reloads the security session and then opens the remote session for the station.
        // postLogin must come after initAgentSession because it reads the station stored there.
        securityService.reloadCurrentSession();

        AgentApplicationType appType = AgentApplicationType.string2type(appName);

        initAgentSession(station, force, false, appType);

        postLogin();
    }

    @Override
    @Synchronize
    public MaintenanceNoticeData acceptMaintenanceNotice(long noticeId) {
        LOG.info("acceptMaintenanceNotice(noticeId='<>')", noticeId);
        // The remote accept is called only for a notice the session currently offers. An unknown
        // id still returns a new notice with that id marked accepted.
        Optional<MaintenanceNoticeData> optNotice = findMaintenanceNotice(noticeId);
        if (optNotice.isPresent()) {
            try {
                getAgentSession().acceptNotice(noticeId);
            } catch (RemoteException e) {
                throw new F9Exception(-1, e);
            }
        }

        MaintenanceNoticeData notice = optNotice.orElseGet(MaintenanceNoticeData::new);
        notice.setId(noticeId);
        notice.setAccepted(true);

        // Clears the notice flag and, if login was waiting at ACCEPT_NOTICE, continues with
        // postLogin.
        dropMaintenanceNoticeFlagIfExists();

        return LOG.infoExit("acceptMaintenanceNotice returns '<>'", notice);
    }

    private void dropMaintenanceNoticeFlag() {
        LOG.trace("dropMaintenanceNoticeFlag()");
        Session session = SessionHolder.getSession();
        // The session is saved only when the flag was actually set, which avoids a needless
        // session write.
        if (session.getUser().isMaintenanceNoticeAvailable()) {
            session.getUser().setMaintenanceNoticeAvailable(false);
            securityService.saveSession(session);
        }
    }

    private void dropMaintenanceNoticeFlagIfExists() {
        LOG.trace("dropMaintenanceNoticeFlagIfExists()");
        dropMaintenanceNoticeFlag();
        // update login state if we are at "accept notices" state
        if (LoginState.ACCEPT_NOTICE == agentStateService.getLoginState()) {
            postLogin();
        }
    }

    protected void postLogin() {
        LOG.trace("postLogin()");
        postLogin(null);
    }

    /**
     * Chooses how skills get set, in this priority: the skills saved in reconnect data; return
     * early while a maintenance notice is pending, leaving presence untouched; automatic
     * selection; the saved persistent skills when selection is not required; otherwise stay at
     * SELECT_SKILLS for the client to choose. Presence is initialised afterwards.
     */
    protected void postLogin(AgentReconnectData reconnectData) {
        LOG.trace("postLogin(reconnectData='<>')", reconnectData);
        if (reconnectData != null && reconnectData.getActiveSkills() != null && reconnectData.getActiveSkills().getSkills() != null) {
            // dropping flag before call setActiveSkills()
            dropMaintenanceNoticeFlag();
            setActiveSkills(reconnectData.getActiveSkills().getSkills());
        } else if (SessionHolder.getSession().getUser().isMaintenanceNoticeAvailable()) {
            onLoginStateChanged();
            // LoginState changed -> we have to do nothing
            return;
        } else if (skillAutoSelection()) {
            // skills have been selected automatically
        } else if (!mustSelectSkills()) {
            AgentPersistentData agentPersistentData = agentPersistentDataStore.get();
            // A first login without persistent data activates an empty skill set.
            setActiveSkills(agentPersistentData == null ? Collections.emptyList() : agentPersistentData.getActiveSkills());
        } else {
            onLoginStateChanged();
        }

        // In PBX mode the agent starts in a state built from (true, false, false, 0) through
        // setState. In every other mode the stored presence is removed and replaced by a new
        // initial state with reason INITIAL.
        if (AgentUtils.isPbxMode(getOptions(), getStation())) {
            PresenceData presense = new PresenceDataWrapper(true, false, false, 0L).getData();
            setState(presense, PresenceNotifyReason.INITIAL);
        } else {
            // reset presence at login
            presenceDataStore.remove();
            presenceDataStore.set(createInitialState(), PresenceNotifyReason.INITIAL);
        }
    }

    @Override
    @Synchronize
    public void unparkSession() {
        LOG.info("unparkSession()");
        AgentReconnectData reconnectData = agentReconnectStore.get();
        // Without reconnect data the agent is not parked. The login state is refreshed before
        // throwing so the client learns its real state.
        if (reconnectData == null) {
            onLoginStateChanged();
            throw new F9WrongStateException(F9StateType.LOGIN, "Agent is not in relogin state");
        }
        StationData stationData = reconnectData.getStationData();
        // Reconnect data without a station falls back to the stored station. If there is none, the
        // parked state is dropped, the login state is recomputed (it becomes SELECT_STATION) and
        // an error is thrown. Otherwise the current station and skills are copied into the
        // reconnect data.
        if (stationData == null) {
            onLoginStateChanged();
            stationData = getStation();
            if (stationData == null) {
                agentReconnectStore.remove();
                onLoginStateChanged();
                throw new F9WrongStateException(F9StateType.LOGIN, "Station is not selected yet.");
            }

            reconnectData.setStationData(stationData);
            reconnectData.setActiveSkills(agentActiveSkillsDataStore.get());
        }

        // Restores the agent role on the web session and clears the disconnected mark that
        // doParkSession set.
        Session session = securityService.reloadWebSessionWithRole(SessionHolder.getSession(), UserRole.AGENT);
        session.setUserSessionDisconnected(false);

        // If the user's core host lies in another data center, the client receives event 1002 with
        // fresh metadata and the request fails with SERVICE_MIGRATED_RETRY_REQUEST before any
        // remote session is opened.
        if (!farmInfoService.isCoreHostInCurrentDataCenter(String.valueOf(session.getUser().getCoreHostId()))) {
            eventPublisher.sendClientEvent(UserRole.AGENT, 1002L, "Domain Migrated, please use MetadataAPI to reload client.", securityService.getMetadata(UserRole.AGENT, session));
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.SERVICE_MIGRATED_RETRY_REQUEST);
        }
        // The remote session is rebuilt as forced and reconnecting with the saved application
        // type. The reconnect data is removed only after that succeeds, so a failure leaves the
        // agent parked.
        initAgentSession(stationData, true, true, reconnectData.getApplcationType());

        agentReconnectStore.remove();
        // Passing the reconnect data makes postLogin restore the saved skills instead of choosing
        // them again.
        postLogin(reconnectData);

        this.notifyAboutGR();
    }

    private void notifyAboutGR() {
        LOG.trace("notifyAboutGR()");
        // Nothing is sent unless GR_SWITCHOVER in the execution context is Boolean true. The
        // default message is replaced by GR_SWITCHOVER_MESSAGE when that is present.
        Boolean grSwitchover = (Boolean) ExecutionContext.get("GR_SWITCHOVER");
        if (grSwitchover != null && grSwitchover) {
            String message = "Your application has automatically switched to your primary data center.";
            if (ExecutionContext.get("GR_SWITCHOVER_MESSAGE") != null) {
                message = (String) ExecutionContext.get("GR_SWITCHOVER_MESSAGE");
            }
            getAgentListener().onGRSwitchover(message);
        }
    }

    @Override
    public StationData getStation() {
        LOG.debug("getStation()");
        return LOG.debugExit("getStation returns '<>'", stationManager.getStationData(UserRole.AGENT));
    }

    @Override
    public AgentApplicationType getApplicationType() {
        LOG.debug("getApplicationType()");
        return LOG.debugExit("getApplicationType returns '<>'", applicationDataStore.get());
    }

    @Override
    @Synchronize
    public void restartStation() {
        LOG.info("restartStation()");
        restartStationImpl(false, 0);
    }

    @Override
    @Synchronize
    public void softphoneForceRestart(int delay) {
        LOG.info("softphoneForceRestart(delay='<>')", delay);
        restartStationImpl(true, delay);
    }

    private void restartStationImpl(boolean force, int delay) {
        LOG.trace("restartStationImpl(force='<>', delay='<>')", force, delay);
        // Restarts that are not forced, while WORKING, require the pending state to be not ready
        // for CALL and no active voice task. Forced restarts, and any other login state, skip both
        // checks.
        if (!force && agentStateService.getLoginState() == LoginState.WORKING) {
            if (getFullState().getPendingState().getReadyChannels().contains(ChannelType.CALL)) {
                throw new F9WrongStateException(F9StateType.AGENT, "You must be in the \"Not Ready for Calls\" state to restart your station.");
            }

            checkIfHasNoActiveVoiceTask();
        }

        stationManager.restartStation(UserRole.AGENT, force, delay);
    }

    @Override
    @Synchronize
    public void onStationStateChange(StationState newState) {
        LOG.info("onStationStateChange(newState='<>')", newState);
        StationData stationData = getStation();
        // Missing station data is only logged. Otherwise the new state is written back through the
        // station manager.
        if (stationData == null) {
            LOG.error("StationData not found in datastore.");

            return;
        }

        stationData.setState(newState);
        stationManager.setStationData(UserRole.AGENT, stationData);
    }

    @Override
    public Collection<ReasonCodeData> getNotReadyReasonCodes() {
        LOG.debug("getNotReadyReasonCodes()");

        // Build order: enabled org codes (none while reason codes are disabled), the default Not
        // Ready code, the Task Completion code, then selectable flags adjusted for
        // task-completion-only mode, and last the system codes. Because the system codes are added
        // after the adjustment, they keep their own flags.
        Collection<ReasonCodeData> notReadyReasonCodes = getOrgReasonCodesOfType(ReasonCodeType.NOT_READY);
        // The second argument to convertReasonCode is true for the default code only when the org
        // supplied no codes, and it is always false for Task Completion.
        notReadyReasonCodes.add(StateUtils.convertReasonCode(StateUtils.DEFAULT_NOT_READY_REASON, notReadyReasonCodes.isEmpty()));
        notReadyReasonCodes.add(StateUtils.convertReasonCode(StateUtils.TASK_COMPLETION_REASON, false));
        StateUtils.updateSelectableFlag(notReadyReasonCodes, isTaskCompletionOnlyAllowed());
        notReadyReasonCodes.addAll(StateUtils.SYSTEM_NOT_READY_REASON_CODES);

        return LOG.debugExit("getNotReadyReasonCodes returns '<>'", notReadyReasonCodes);
    }

    @Override
    public Collection<ReasonCodeData> getLogoutReasonCodes() {
        LOG.debug("getLogoutReasonCodes()");
        Collection<ReasonCodeData> logoutReasonCodes = getOrgReasonCodesOfType(ReasonCodeType.LOGOUT);
        // The default logout code is always appended, with its flag true only when the org has no
        // enabled logout codes.
        logoutReasonCodes.add(StateUtils.convertReasonCode(StateUtils.DEFAULT_LOGOUT_REASON, logoutReasonCodes.isEmpty()));

        return LOG.debugExit("getLogoutReasonCodes returns '<>'", logoutReasonCodes);
    }

    /**
     * Returns the enabled organization reason codes of the given type.
     * @param type reason code type
     * @return Collection&lt;ReasonCodeData&gt; reason codes of particular type
     */
    private Collection<ReasonCodeData> getOrgReasonCodesOfType(ReasonCodeType type) {
        LOG.trace("getOrgReasonCodesOfType(type='<>')", type);
        if (!isReasonCodesEnabled()) {
            return LOG.traceExit("getOrgReasonCodesOfType returns '<>'", new ArrayList<ReasonCodeData>());
        }

        Collection<AgentReasonCodeValue> reasonCodes;
        try {
            reasonCodes = getAgentSession().getReasonCodes();
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }

        ArrayList<ReasonCodeData> filtered = new ArrayList<ReasonCodeData>(reasonCodes.size());
        for (AgentReasonCodeValue reasonCode : reasonCodes) {
            // Only codes of the requested type that are also enabled are kept, each converted with
            // flag true.
            if (reasonCode.getType() == type && reasonCode.getEnabled()) {
                filtered.add(StateUtils.convertReasonCode(reasonCode, true));
            }
        }

        return LOG.traceExit("getOrgReasonCodesOfType returns '<>'", filtered);
    }

    @Override
    @Synchronize
    public void onForcedLogout() {
        LOG.info("onForcedLogout()");
        // Order: notify the client, let the call service react, report the forced logout to the
        // status service, close the remote session with reason -6, then invalidate the web
        // session. Unlike logout(), it runs no checks and cancels no echo call.
        getAgentListener().onForcedLogout();

        callVCCService.onForceLogout();

        statusService.shareVCCForcedLogout(getUserName());
        doLogout(-6L);
        securityService.invalidateSession(SessionHolder.getSession(), LogoutMode.FORCED, FORCED_LOGOUT_MESSAGE);
    }

    @Override
    @Synchronize
    public void logout(long reasoncode, boolean force) {
        LOG.info("logout(reasoncode='<>', force='<>')", reasoncode, force);

        // Checks come first and throw if logout is not allowed. Then any echo call is cancelled,
        // and only after that is the remote session closed.
        checkIfCanLogout(force);

        prepareToLogout();

        doLogout(reasoncode);
    }

    @Override
    public void checkIfCanLogout(boolean force) {
        LOG.debug("checkIfCanLogout(force='<>')", force);
        // A forced logout refuses only while talking, consulting or in a conference. A normal
        // logout refuses on any uncompleted task found by canLogout.
        if (force) {
            checkAgentTalking();
        } else {
            checkUncompletedTasks();
        }
    }

    @Override
    public void prepareToLogout() {
        LOG.debug("prepareToLogout()");
        echoCallVCCService.cancelEchoCall();
    }

    private void doLogout(long reasoncode) {
        LOG.trace("doLogout(reasoncode='<>')", reasoncode);
        // Closes the remote session and sets the login state to SELECT_STATION directly, without
        // the client notice that onLoginStateChanged sends, then informs the user assignment
        // manager.
        getAgentSessionFactory().closeVccSession(reasoncode);
        agentStateService.updateLoginState(LoginState.SELECT_STATION);

        userAssigmentManager.onMaintenanceRelogin(getDomainId(), getTokenId(), UserRole.AGENT);
    }

    private boolean hasRMISession() {
        LOG.trace("hasRMISession()");
        Session session = SessionHolder.getSession();
        // A remote session is assumed to exist unless the websocket is reported expired. Only then
        // is the connection looked up, with creation of a new connection disabled, and probed with
        // a heartbeat. A missing connection or any exception counts as no session.
        if (WebSocketMgmtService.isWebsocketExpired(session.getDomainId(), session.getUser().getUsername(), WEBSOCKET_EXPIRATION_TIMEOUT_FOR_RMI_CHECK).orElse(false)) {
            // do check only for really expired connection
            try {
                // prevent creation new RMI session from scratch
                ExecutionContext.put("ALLOW_JMS_CONNECTION_CREATION", false);
                IVccConnection<CCExtendedAgentSession> vccConnection = getAgentSessionFactory().getConnectionManager().getAgentConnection(session.getTokenId());
                // The flag is set back only after the lookup has returned.
                ExecutionContext.put("ALLOW_JMS_CONNECTION_CREATION", true);

                if (vccConnection == null) {
                    return LOG.traceExit("hasRMISession returns '<>'", false);
                }
                vccConnection.getVccSession().sendHeartbeat();
            } catch (Exception e) {
                LOG.catching(Level.DEBUG, e);
                LOG.warn("Agent has no RMI session");
                return LOG.traceExit("hasRMISession returns '<>'", false);
            }
        }

        return LOG.traceExit("hasRMISession returns '<>'", true);
    }

    @Override
    @Synchronize
    public Collection<LogoutRestriction> canLogout() {
        LOG.debug("canLogout()");
        Set<LogoutRestriction> result = EnumSet.noneOf(LogoutRestriction.class);
        // Without a remote session nothing blocks logout, so an empty set is returned.
        if (!hasRMISession()) {
            return LOG.debugExit("canLogout returns '<>'", result);
        }

        // Collects every restriction instead of stopping at the first. Parked and queued calls are
        // logged one by one for diagnosis.
        if (callVCCService.getActiveCall() != null) {
            result.add(LogoutRestriction.ACTIVE_CALL);
        }
        Collection<CallData> calls = parkedCallService.getCalls();
        if (!calls.isEmpty()) {
            calls.forEach(call -> LOG.info("Parked Call: {}", call));
            result.add(LogoutRestriction.PARKED_CALL);
        }

        calls = queuedCallVCCService.getCalls();
        if (!calls.isEmpty()) {
            calls.forEach(call -> LOG.info("Queued Call: {}", call));
            result.add(LogoutRestriction.QUEUED_CALL);
        }

        VoicemailData skillVoicemail = skillVoicemailVCCService.getVoicemail();
        if (skillVoicemail != null && skillVoicemail.getState().accepted()) {
            result.add(LogoutRestriction.ACCEPTED_VM);
        }

        // A pending state with a timer also restricts logout, although checkUncompletedTasks does
        // not reject on it.
        if (FullStateDataUtils.isPendingWithTimer(getFullState())) {
            result.add(LogoutRestriction.IN_PENDING_STATE);
        }

        return LOG.debugExit("canLogout returns '<>'", result);
    }

    /**
     * checks if agent is talking
     */
    private void checkAgentTalking() {
        LOG.trace("checkAgentTalking()");
        CallData call = callVCCService.getActiveCall();
        // Checked only while a remote session is alive, and each of the three cases raises error
        // 8.
        if ((call != null) && hasRMISession()) {
            if (call.getState().isTalking()) {
                throw new F9NoCauseException(8L, "You have an active call in the talking state.");
            }
            if (CallUtils.isConsultantPresented(call)) {
                throw new F9NoCauseException(8L, "You have a consultant call.");
            }
            if (!call.getConferenceParticipants().isEmpty()) {
                throw new F9NoCauseException(8L, "You have a conference call.");
            }
        }
    }

    /**
     * checks if one has uncompleted tasks
     */
    private void checkUncompletedTasks() {
        LOG.trace("checkUncompletedTasks()");
        // Restrictions are checked in a fixed order, so an agent with both an active and a parked
        // call gets error 12012. IN_PENDING_STATE is not rejected here.
        Collection<LogoutRestriction> state = canLogout();
        if (state.contains(LogoutRestriction.ACTIVE_CALL)) {
            throw new F9NoCauseException(12012L, "You are on an active call. Please handle it before exiting.");
        }
        if (state.contains(LogoutRestriction.PARKED_CALL)) {
            throw new F9NoCauseException(12013L, "You have parked call(s). Please handle them before exiting.");
        }
        if (state.contains(LogoutRestriction.QUEUED_CALL)) {
            throw new F9NoCauseException(12039L, "You have call(s) in personal queue. Please handle them before exiting.");
        }
        if (state.contains(LogoutRestriction.ACCEPTED_VM)) {
            throw new F9NoCauseException(12014L, "You have an accepted voicemail. Please handle it before exiting.");
        }
    }

    @Override
    public Collection<FieldViewFullValue> getContactFieldViews() {
        LOG.debug("getContactFieldViews()");
        try {
            return LOG.debugExit("getContactFieldViews returns '<>'", getAgentSession().getFieldViews());
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    @Override
    public Collection<FieldViewFullValue> getCampaignFieldViews(long campaignId) {
        LOG.debug("getCampaignFieldViews(campaignId='<>')", campaignId);
        try {
            return LOG.debugExit("getCampaignFieldViews returns '<>'", getAgentSession().getCampaignFieldViews(campaignId));
        } catch (CampaignDoesNotExistException ex) {
            throw new F9NotFoundException().campaign(campaignId);
        } catch (Exception ex) {
            throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, ex);
        }
    }

    @Override
    public String getContactLookupConditions() {
        LOG.debug("getContactLookupConditions()");
        String conditions = null;
        try {
            UserInfo.UserProfile profile = getAgentSession().getUserInfo().getUserProfile();
            // The result is null when the user has no profile.
            if (profile != null) {
                conditions = profile.getCrmCriteria();
            }
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }

        return LOG.debugExit("getContactLookupConditions returns '<>'", conditions);
    }

    @Override
    public SoftphoneRegistrationData getSoftphoneRegistrationData() {
        LOG.debug("getSoftphoneRegistrationData()");

        AgentConfig agentConfig;
        try {
            agentConfig = getAgentSession().getAgentConfig();
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }

        // A null config or misc config gives null default flags to the station manager.
        AgentMiscConfig miscConfig = agentConfig == null ? null : agentConfig.getMiscConfig();
        Long softphoneDefaultFlags = miscConfig == null ? null : Long.valueOf(miscConfig.getSoftphoneDefaultFlags());

        return LOG.debugExit("getSoftphoneRegistrationData returns '<>'", stationManager.getSoftphoneRegistrationData(UserRole.AGENT, softphoneDefaultFlags));
    }

    @Override
    public String computeSipDigest(String seed) {
        LOG.debug("computeSipDigest(seed='<>')", seed);
        return LOG.debugExit("computeSipDigest returns '<>'", stationManager.computeSipDigest(UserRole.AGENT, seed));
    }

    @Override
    public CampaignsConfigData getCampaignsConfigData() {
        LOG.debug("getCampaignsConfigData()");
        try {
            CCExtendedAgentSession agentSession = getAgentSession();

            CampaignsConfigData campaignsConfig = new CampaignsConfigData();

            Collection<Long> availableCampaignIds = new ArrayList<>();
            // A campaign is offered when at least one of its skills is among the agent's skills.
            // Example: agent skills {5,7}, campaign A with {7,9} and campaign B with {9} yields
            // only A. An agent without skills gets no campaigns.
            Map<Long, AgentCampaignSkillInfo> agentCampaignSkills = getObjectsCache().getAgentCampaignSkills();
            AgentUserGroupMap agentSkills = getObjectsCache().getAgentSkills(AgentUserGroupMap.Type.AGENT_TO_SKILLS);
            Set<Long> skills = agentSkills.getSkills(getUserId());
            if (!skills.isEmpty()) {
                agentCampaignSkills.forEach((id, s) -> {
                    Optional<Long> skill = s.getSkills().stream().filter(skills::contains).findFirst();
                    if (skill.isPresent()) {
                        availableCampaignIds.add(id);
                    }
                });
            }

            // The manual-calls config comes through the org-shared accessor with a loader that
            // asks the remote session. A remote failure inside the loader becomes F9Exception,
            // which the outer catch rethrows unchanged.
            AgentManualCallsConfig agentManualCallsConfig = orgSharedDataAccessor.getManualCallsConfig(getOrgId(), () -> {
                try {
                    return LOG.debugExit("getCampaignsConfigData returns '<>'", agentSession.getManualCallsConfig());
                } catch (RemoteException e) {
                    throw new F9Exception(-1, e);
                }
            });

            campaignsConfig.setDefaultCampaignId(CallUtils.convertVCCCampaignId(agentManualCallsConfig.defCampaign));
            campaignsConfig.setSelectAllowed(agentManualCallsConfig.maySelect);
            campaignsConfig.setSelectNoneAllowed(agentManualCallsConfig.maySelectNone);
            campaignsConfig.setCampaigns(availableCampaignIds);
            return LOG.debugExit("getCampaignsConfigData returns '<>'", campaignsConfig);
        } catch (F9Exception f9e) {
            throw f9e;
        } catch (Exception e) {
            throw new F9Exception(-1, e);
        }
    }

    @Override
    public Collection<AgentCampaignValue> getDestinationCampaigns() {
        LOG.debug("getDestinationCampaigns()");
        // Lists the cached campaigns that CampaignUtils.canAcceptCall accepts.
        return LOG.debugExit("getDestinationCampaigns returns '<>'", getObjectsCache().getCampaigns().values().stream().filter(CampaignUtils::canAcceptCall).collect(Collectors.toList()));
    }

    @Override
    public void addNumberToDNC(String number) {
        LOG.debug("addNumberToDNC(number='<>')", number);
        try {
            PhoneUtils.NumberFormat numberFormat = getObjectsCache().getNumberFormat();
            // The number is reduced to digits using the org number format and validated before the
            // remote call. F9RuntimeException instances are rethrown as they are, and other
            // failures are wrapped with code -1.
            String numberFiltered = PhoneUtils.Dnis.filterDigitsOnly(number, numberFormat);

            if (!PhoneUtils.Dnis.isValid(numberFiltered, numberFormat)) {
                throw new F9NoCauseException(12021L, "Invalid number");
            }

            getAgentSession().addNumberToDnc(numberFiltered);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new F9Exception(-1, e);
        }
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, String sourceIpAddresses) {
        LOG.debug("changePassword(oldPassword='***', newPassword='***', sourceIpAddresses='<>')", sourceIpAddresses);
        UserPrincipal user = SessionHolder.getSession().getUser();

        // The old password is checked only when the query helper is wired. A failed check logs an
        // audit event, where a failure to log only produces a warning, and then throws 12018.
        if (vccSecurityQueryHelper != null && !vccSecurityQueryHelper.verifyUserPassword(user.getUsername(), oldPassword)) {
            try {
                Source source = Source.create(Long.parseLong(user.getId()), user.getUsername(), ApplicationType.FREEDOM_AGENT, sourceIpAddresses);
                auditEventLogger.onChangePassword(user.getOrgId(), source, source.getUser(), false);
            } catch (Exception e) {
                LOG.warn("Exception when sendign audit event", e);
            }

            throw new F9NoCauseException(12018L, "Specified password is not valid.");
        }

        try {
            // The new password goes to the remote session wrapped in SecureValue, and the security
            // service is told only after the remote change succeeds.
            getAgentSession().changePassword(SecureValue.create(true, newPassword), sourceIpAddresses);
            securityService.onUserPasswordChanged(user.getId(), newPassword);
        } catch (PwdMatchPreviousException e) {
            LOG.catching(e);
            throw new F9NoCauseException(12007L, "New password matches previous one");
        } catch (PwdPolicyViolationException e) {
            LOG.catching(e);
            // Policy violations are turned into specific errors by verifyPwdPolicies.
            verifyPwdPolicies(e.getFails());
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    static void verifyPwdPolicies(Collection<PwdPolicyEntry> failed) {
        LOG.trace("verifyPwdPolicies(failed='<>')", failed);
        // Only the first failed policy in iteration order decides the error code. An empty
        // collection returns without throwing.
        if (!failed.isEmpty()) {
            PwdPolicyEntry policy = failed.iterator().next();
            switch (policy) {
                case CAPITAL_SMBL:
                    throw new F9NoCauseException(12008L, "Not enough capital symbols");
                case DIGIT:
                    throw new F9NoCauseException(12009L, "Not enough digits");
                case MIN_LENGTH:
                    throw new F9NoCauseException(12010L, "Not enough password characters");
                case SPECIAL_SMBL:
                    throw new F9NoCauseException(12011L, "Not enough special symbols");
                case ALLOWEDSPECIALSMBLS:
                    throw new F9NoCauseException(12040L, "Not allowed special characters present in the password");
                case CANTCONTAINUSERNAME:
                    throw new F9NoCauseException(12041L, "Password contains user name or its part");
                case PWD_BLACK_LISTED:
                    throw new F9NoCauseException(12047L, "Password is not secure, please provide a better non-guessable value");
                case MAX_LENGTH:
                    throw new F9NoCauseException(12048L, "Password is too long");
                default:
                    throw new F9NoCauseException(-1L, "Unknown password policy: " + policy);
            }
        }
    }

    @Override
    public void logIssue(String description) {
        LOG.debug("logIssue(description='<>')", description);
        // The issue carries the current clock reading and the last call session id, which can be
        // null.
        AgentIssueData agentIssueData = new AgentIssueData(clock.read(), getLastCallSessionId());

        try {
            getAgentSession().logIssue(description, agentIssueData);
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    /**
     * Returns sessionId of the latest call (active call or latest call from current presence sessions)
     * @return sessionId of the latest interaction.
     */
    private String getLastCallSessionId() {
        LOG.trace("getLastCallSessionId()");
        CallData call = callVCCService.getActiveCall();
        if (call != null) {
            return LOG.traceExit("getLastCallSessionId returns '<>'", call.getCallSessionId());
        }

        List<InteractionSessionData> sessions = sessionHistoryService.getAllCurrentSessions();
        // Iterates backwards from the last element and returns the first CALL session found.
        // Without an active call or any call session the result is null.
        for (ListIterator<InteractionSessionData> iter = sessions.listIterator(sessions.size()); iter.hasPrevious();) {
            InteractionSessionData session = iter.previous();
            if (session.getChannelType() == ChannelType.CALL) {
                return LOG.traceExit("getLastCallSessionId returns '<>'", session.getSessionId());
            }
        }

        return LOG.traceExit("getLastCallSessionId returns '<>'", null);
    }

    // ===================================================
    // events from org scope
    // ===================================================

    /**
     * Process reasons enabled flag at agent services
     * @param enabled
     */
    @Override
    @Synchronize
    public void onReasonCodesEnabled(boolean enabled) {
        LOG.info("onReasonCodesEnabled(enabled='<>')", enabled);

        onVccConfigChanged(user -> UserUtils.updateUserPrincipalReasonCodes(user, enabled));
    }

    /**
     * Process case enabled flag at agent services
     * @param enabled
     */
    @Override
    @Synchronize
    public void onCaseMediaEnabled(boolean enabled) {
        LOG.info("onCaseMediaEnabled(enabled='<>')", enabled);

        onVccConfigChanged(user -> UserUtils.updateCaseMediaEnabled(user, enabled));
    }

    /**
     * Process misc config changes at agent services
     * @param miscConfig
     */
    @Override
    @Synchronize
    public void onMiscConfigChanged(AgentMiscConfig miscConfig) {
        LOG.info("onMiscConfigChanged(miscConfig='<>')", miscConfig);

        onVccConfigChanged(user -> UserUtils.updateUserPrincipalWithMiscConfig(user, miscConfig));
    }

    /**
     * Process user properties updates
     * @param userInfo
     */
    @Override
    @Synchronize
    public void onUserUpdated(UserInfo userInfo) {
        LOG.debug("onUserUpdated(userInfo='<>')", userInfo);

        onVccConfigChanged(user -> UserUtils.updateUserPrincipal(user, userInfo, domainSettingsProvider.getDomainSettings(user.getOrgId())));
        final Session session = SessionHolder.getSession();
        // A null default locale removes the locale attribute. The session is saved afterwards so
        // the attribute change persists.
        if (userInfo.getDefaultLocaleId() == null) {
            session.removeAttribute(AgentSessionAttributes.LOCALE.key());
        } else {
            session.setAttribute(AgentSessionAttributes.LOCALE.key(), userInfo.getDefaultLocaleId());
        }

        securityService.saveSession(SessionHolder.getSession());
    }

    @Override
    @Synchronize
    public void onCanUseVideoUpdated(boolean canUseVideo) {
        LOG.debug("onCanUseVideoUpdated(canUseVideo='<>')", canUseVideo);

        onVccConfigChanged(user -> UserUtils.updateCanUseVideo(user, canUseVideo));
    }

    @Override
    @Synchronize
    public void onDomainCanUseWebAnalytics(boolean domainCanUseWebAnalytics) {
        LOG.info("onDomainCanUseWebAnalytics(domainCanUseWebAnalytics='<>')", domainCanUseWebAnalytics);

        onVccConfigChanged(user -> UserUtils.updateDomainCanUseWebAnalytics(user, domainCanUseWebAnalytics));

    }

    /**
     * Set user's privilege data in case of existing user's session
     * @param processor
     */
    private void onVccConfigChanged(UserUtils.VccConfigChangeProcessor processor) {
        LOG.trace("onVccConfigChanged(processor='<>')", processor);
        Session session = SessionHolder.getSession();
        if (session == null) { // no session, nothing to update
            return;
        }

        UserUtils.onVccConfigChanged(securityService, processor);
    }

    @Override
    @Synchronize
    public void onTaskCompletionConditionsChanged() {
        LOG.debug("onTaskCompletionConditionsChanged()");
        onTaskCompletionConditionsChanged(true);
    }

    private void onTaskCompletionConditionsChanged(boolean personalConditionsChanged) {
        LOG.info("onTaskCompletionConditionsChanged(personalConditionsChanged='<>')", personalConditionsChanged);
        // Recomputes task-completion-only mode while ignoring the agent's current state. If the
        // stored flag already matches, nothing happens.
        boolean taskCompletionOnlyAllowed = calculateTaskCompletionOnlyAllowed();

        AgentSessionStateData sessionData = agentSessionStateData();
        if (sessionData.isTaskCompletionOnlyAllowed() == taskCompletionOnlyAllowed) {
            return;
        }

        sessionData.setTaskCompletionOnlyAllowed(taskCompletionOnlyAllowed);
        agentSessionStateDataStore.set(sessionData);
        // The client hears of changed Not Ready reasons only when personal conditions changed;
        // onPermissionsUpdate passes false. Task Completion may then be forced with the new flag.
        if (personalConditionsChanged) {
            getAgentListener().onNotReadyReasonsChanged();
        }
        forceTaskCompletionIfNecessary();
    }

    AgentSessionStateData agentSessionStateData() {
        LOG.trace("agentSessionStateData()");
        AgentSessionStateData data = agentSessionStateDataStore.get();
        // Returns an unsaved object when none is stored, so callers have to store their changes.
        if (data == null) {
            data = new AgentSessionStateData();
        }
        return LOG.traceExit("agentSessionStateData returns '<>'", data);
    }

    private void forceTaskCompletionIfNecessary() {
        LOG.trace("forceTaskCompletionIfNecessary()");
        // Skipped while the agent has any voice activity. Otherwise, in task-completion-only mode
        // and a not-ready state other than -7, the state switches to reason -7 with reason
        // TASK_COMPLETION.
        if (isOnVoice()) {
            return;
        }

        if (isTaskCompletionOnlyAllowed() && canForceCurrentStateToTaskCompletion()) {
            PresenceData state = new PresenceDataWrapper(-7L).getData();
            setState(state, PresenceNotifyReason.TASK_COMPLETION);
        }
    }

    @Override
    public boolean isTaskCompletionOnlyAllowed() {
        LOG.debug("isTaskCompletionOnlyAllowed()");
        return LOG.debugExit("isTaskCompletionOnlyAllowed returns '<>'", agentSessionStateData().isTaskCompletionOnlyAllowed());
    }

    boolean calculateTaskCompletionOnlyAllowed(TaskCompletionCondition... skipConditions) {
        LOG.trace("calculateTaskCompletionOnlyAllowed(skipConditions='<>')", skipConditions);
        // CURRENT_STATE is always added to the skip list, so the result depends only on reason
        // codes being enabled and an uncompleted task existing. ArrayUtils.add returns a new array
        // and leaves the caller's array as it is.
        return LOG.traceExit("calculateTaskCompletionOnlyAllowed returns '<>'", isToForceTaskCompletion((TaskCompletionCondition[]) ArrayUtils.add(skipConditions, TaskCompletionCondition.CURRENT_STATE)));
    }

    private boolean isToForceTaskCompletion(TaskCompletionCondition... skipConditions) {
        LOG.trace("isToForceTaskCompletion(skipConditions='<>')", skipConditions);
        // All three conditions must hold. Evaluation short-circuits, so the voicemail and
        // parked-call lookups in hasUncompletedTask run only when the earlier checks pass.
        return LOG.traceExit("isToForceTaskCompletion returns '<>'", isReasonCodesEnabled() && canForceCurrentStateToTaskCompletion(skipConditions) && hasUncompletedTask(skipConditions));
    }

    private boolean canForceCurrentStateToTaskCompletion(TaskCompletionCondition... skipConditions) {
        LOG.trace("canForceCurrentStateToTaskCompletion(skipConditions='<>')", skipConditions);
        // A skipped CURRENT_STATE counts as forceable. Otherwise the pending state must be not
        // ready with a reason other than -7, so an agent already in Task Completion is never
        // forced again.
        if (ArrayUtils.contains(skipConditions, TaskCompletionCondition.CURRENT_STATE)) {
            return LOG.traceExit("canForceCurrentStateToTaskCompletion returns '<>'", true);
        }

        PresenceData currentState = getFullState().getPendingState();
        return LOG.traceExit("canForceCurrentStateToTaskCompletion returns '<>'", !new PresenceDataWrapper(currentState).isReady() && currentState.getNotReadyReasonCode() != -7L);
    }

    private boolean hasUncompletedTask(TaskCompletionCondition[] skipConditions) {
        LOG.trace("hasUncompletedTask(skipConditions='<>')", skipConditions);
        // Skipping UNCOMPLETED_TASK treats a task as present. Otherwise an accepted skill
        // voicemail or any parked call counts as an uncompleted task.
        if (ArrayUtils.contains(skipConditions, TaskCompletionCondition.UNCOMPLETED_TASK)) {
            return LOG.traceExit("hasUncompletedTask returns '<>'", true);
        }

        VoicemailData skillVoicemail = skillVoicemailVCCService.getVoicemail();
        boolean voicemailAccepted = (skillVoicemail != null && skillVoicemail.getState().accepted());
        Collection<?> parkedCalls = parkedCallService.getCalls();
        LOG.debug("hasUncompletedTasks: skillVoicemail = {}, parkedCalls = {}", skillVoicemail, parkedCalls);
        return LOG.traceExit("hasUncompletedTask returns '<>'", voicemailAccepted || !parkedCalls.isEmpty());
    }

    @Override
    public void adjustStateAtEndOfCall(TaskCompletionCondition... skipConditions) {
        LOG.debug("adjustStateAtEndOfCall(skipConditions='<>')", skipConditions);
        // Unlike forceTaskCompletionIfNecessary, this ignores the stored task-completion flag and
        // voice activity, and evaluates the conditions directly with the caller's skips.
        if (isToForceTaskCompletion(skipConditions)) {
            PresenceData state = new PresenceDataWrapper(-7L).getData();
            setState(state, PresenceNotifyReason.TASK_COMPLETION);
        }
    }

    @Override
    public boolean tryParkSession(long reason) {
        LOG.debug("tryParkSession(reason='<>')", reason);
        // Any exception from parking is logged and reported as false instead of being thrown.
        try {
            parkSession(reason);
            return LOG.debugExit("tryParkSession returns '<>'", true);
        } catch (Exception e) {
            LOG.catching(e);
            return LOG.debugExit("tryParkSession returns '<>'", false);
        }
    }

    @Override
    @Synchronize
    public void parkSession(long reasoncode) {
        LOG.info("parkSession(reasoncode='<>')", reasoncode);
        // Reason codes 1001 and 1002 mark the park as a switchover.
        boolean isParkDueToSwitchover = reasoncode == 1002 || reasoncode == 1001;

        // Puts removeOldRMISession into the execution context before parking begins.
        ExecutionContext.put("removeOldRMISession", Boolean.TRUE);

        doParkSession(reasoncode, isParkDueToSwitchover);

        // Switchover parks are handed to the farm manager. Other parks tell the client the
        // connection was lost, reporting 1003 as 1000 and any other code unchanged.
        if (isParkDueToSwitchover) {
            farmManager.onUserDomainStateChanged(UserRole.AGENT, SessionHolder.getSession(), reasoncode);
        } else {
            getAgentListener().onVccConnectionLost(reasoncode == 1003 ? 1000 : reasoncode);
        }
    }

    private void doParkSession(long reasoncode, boolean isParkDueToSwitchover) {
        LOG.trace("doParkSession(reasoncode='<>', isParkDueToSwitchover='<>')", reasoncode, isParkDueToSwitchover);
        // Does nothing while reconnect data already exists, so repeated parks are harmless.
        // Station, skills and application type are captured before doLogout closes the remote
        // session.
        if (agentReconnectStore.get() == null) {
            LOG.debug("doParkSession: reasoncode={}, isParkDueToSwitchover={}", reasoncode, isParkDueToSwitchover);
            AgentReconnectData reconnectData = new AgentReconnectData();
            reconnectData.setStationData(getStation());
            reconnectData.setActiveSkills(agentActiveSkillsDataStore.get());
            reconnectData.setApplcationType(getApplicationType());

            doLogout(reasoncode);

            // The reconnect data is stored after logout so that calculateLoginState yields
            // RELOGIN. For switchover parks the client listener is not told of the login state
            // change.
            agentReconnectStore.set(reconnectData);
            SessionHolder.getSession().setUserSessionDisconnected(true);
            onLoginStateChanged(isParkDueToSwitchover);
        }
    }

    // ===================================================
    // Agent Media Files Upload/Delete
    // ===================================================

    @Override
    public void uploadGreeting(final String filename, byte[] file) {
        LOG.info("uploadGreeting(filename='<>', file='[]')", filename, file);
        // The file is validated before any remote call. The uploader asks for the upload target,
        // chosen by the lower-cased file extension, when it calls getUploadInterface.
        MediaFileValidator.doValidateAudioFile(filename, file);

        VCCFileUploader uploader = new VCCFileUploader() {
            @Override
            protected UploadFile getUploadInterface() {
                String extension = FileUtils.getExtension(filename).toLowerCase();
                try {
                    return getAgentSession().uploadGreeting(extension);
                } catch (RemoteException | FinderException e) {
                    throw new F9Exception(-1, e);
                }
            }
        };

        uploader.upload(file);
    }

    @Override
    public boolean hasGreeting() {
        LOG.debug("hasGreeting()");
        try {
            return LOG.debugExit("hasGreeting returns '<>'", getAgentSession().hasGreeting());
        } catch (RemoteException | FinderException e) {
            throw new F9Exception(-1, e);
        }
    }

    @Override
    public void resetGreeting() {
        LOG.info("resetGreeting()");
        try {
            // The remote reset runs only when a greeting exists. IOException covers remote
            // failures from both calls.
            if (getAgentSession().hasGreeting()) {
                getAgentSession().resetGreeting();
            }
        } catch (IOException | FinderException e) {
            throw new F9Exception(-1, e);
        }
    }

    @Override
    public String getTimeZone() {
        LOG.debug("getTimeZone()");
        // Returns the zone ID string of the time zone AgentUtils derives from the user and the
        // remote session.
        return LOG.debugExit("getTimeZone returns '<>'", AgentUtils.getTimeZone(SessionHolder.getSession().getUser(), getAgentSession()).getID());
    }

    @Override
    public Collection<SubscriptionInfo> getSubscriptions() {
        LOG.debug("getSubscriptions()");
        return LOG.debugExit("getSubscriptions returns '<>'", subscriptionService.getSubscriptions());
    }

    @Override
    public SubscriptionInfo subscribe(String subscriptionId, SubscriptionInfo subscriptionInfo) {
        LOG.debug("subscribe(subscriptionId='<>', subscriptionInfo='<>')", subscriptionId, subscriptionInfo);
        // The client hears of the subscription only after the subscription service has answered;
        // unsubscribe follows the same order.
        SubscriptionInfo subscription = subscriptionService.subscribe(subscriptionId, subscriptionInfo.getParameters());
        getAgentListener().onSubcritionUpdated(subscription, SubscriptionUpdateReason.SUBSCRIBED);
        return LOG.debugExit("subscribe returns '<>'", subscription);
    }

    @Override
    public SubscriptionInfo unsubscribe(String subscriptionId) {
        LOG.debug("unsubscribe(subscriptionId='<>')", subscriptionId);
        SubscriptionInfo subscription = subscriptionService.unsubscribe(subscriptionId);
        getAgentListener().onSubcritionUpdated(subscription, SubscriptionUpdateReason.UNSUBSCRIBED);
        return LOG.debugExit("unsubscribe returns '<>'", subscription);
    }

    @Override
    @Synchronize
    public void onVoiceStatusChanged() {
        LOG.info("onVoiceStatusChanged()");
        // Voice status is shared first. Task Completion is re-evaluated afterwards, which is
        // skipped while the agent is on voice.
        shareVCCAgentStatus();
        forceTaskCompletionIfNecessary();
    }

    private void shareVCCAgentStatus() {
        LOG.trace("shareVCCAgentStatus()");
        FullStateData fullState = getFullState();

        // Compares the stored onVoice flag with live voice activity, and only a change is sent: 1
        // for on voice, 0 otherwise. A notification failure is logged, and the flag is still saved
        // through setSilent.
        boolean wasOnVoice = fullState.isOnVoice();
        boolean onVoice = isOnVoice();
        LOG.info("onVoiceStatusChanged: wasOnVoice = {}, isOnVoice = {}", wasOnVoice, onVoice);
        if (onVoice != wasOnVoice) {
            Integer sccStatusId = (onVoice ? 1 : 0);
            LOG.info("sccStatusId: {} ", sccStatusId);
            try {
                statusService.shareVCCAgentStatusByUsername(getUserName(), sccStatusId);
            } catch (Exception ex) {
                LOG.error("Exception while notifying SCC status service about changes. May be a result of misconfiguration");
                LOG.catching(ex);
            }
            fullState.setOnVoice(onVoice);
            presenceDataStore.setSilent(fullState);
        }
    }

    private void shareVccAgentState(FullStateData state, PresenceNotifyReason reason) {
        LOG.trace("shareVccAgentState(state='<>', reason='<>')", state, reason);
        PresenceData currentState = state.getCurrentState();

        // Each ready channel maps to "0", and every other ChannelType value maps to the converted
        // not-ready reason code.
        Collection<ChannelType> readyChannels = currentState.getReadyChannels();
        HashMap<String, String> channelsStatus = new HashMap<String, String>();

        for (ChannelType channel : readyChannels) {
            channelsStatus.put(channel.name(), "0");
        }

        String notReadyCode = IdConverter.convert(Long.valueOf(currentState.getNotReadyReasonCode()));

        for (ChannelType channel : ChannelType.values()) {
            String name = channel.name();
            if (!channelsStatus.containsKey(name)) {
                channelsStatus.put(name, notReadyCode);
            }
        }
        // The overall status is "0" when any text channel is ready and "1" otherwise. Failures are
        // logged, not thrown.
        String statusId = CollectionUtils.intersection(readyChannels, ChannelType.TEXT_CHANNELS).isEmpty() ? "1" : "0";
        try {
            statusService.shareVCCAgentState(getUserName(), statusId, channelsStatus);
        } catch (Exception ex) {
            LOG.error("Exception while notifying SCC status service about agent's state");
            LOG.catching(ex);
        }
    }

    private boolean isOnVoice() {
        LOG.trace("isOnVoice()");
        // Voice activity means an active call, an open preview or at least one queue callback.
        return LOG.traceExit("isOnVoice returns '<>'", ((callVCCService.getActiveCall() != null) || (previewService.getPreview() != null) || !queueCallbackService.getQueueCallbacks().isEmpty()));
    }

    @Override
    @Synchronize
    public void receiveSCCStatus(String username, Integer statusId) {
        LOG.info("receiveSCCStatus(username='<>', statusId='<>')", username, statusId);
        Session session = securityService.getSessionByUsername(username);
        // Ignored unless a session exists for the username and its farm is managed here. Any
        // non-null, non-zero status means the agent is on SCC.
        if (session != null && farmInfoService != null && farmInfoService.isFarmManaged(session.getFarmId())) {
            boolean onSCC = (statusId != null && statusId != 0);
            setState(Boolean.valueOf(onSCC));
        } else {
            LOG.info(String.format("receiveSCCStatus IGNORED for username %s", username));
        }
    }

    @Override
    public void cleanupSCCStatus() {
        LOG.info("cleanupSCCStatus()");
        cleanupSccAcdStatusesStore();
    }

    @Override
    @Synchronize
    public void receiveSCCRejection(String username) {
        LOG.info("receiveSCCRejection(username='<>')", username);
        Session session = securityService.getSessionByUsername(username);
        // Same guard as receiveSCCStatus. A rejection sets a state built from reason -3 with
        // reason INTERACTION_NOT_ANSWERED.
        if (session != null && farmInfoService != null && farmInfoService.isFarmManaged(session.getFarmId())) {
            PresenceData state = new PresenceDataWrapper(-3L).getData();
            setState(state, PresenceNotifyReason.INTERACTION_NOT_ANSWERED);
        } else {
            LOG.info(String.format("receiveSCCRejection IGNORED for username %s", username));
        }
    }

    @Override
    public void receiveSCCACDStatus(Collection<SocialAgentStatuses> statuses) {
        LOG.info("receiveSCCACDStatus(statuses='<>')", statuses);
        // Each entry is handled on its own, so one unknown user does not stop the others.
        for (SocialAgentStatuses status : statuses) {
            processSccAcdStatusesChange(status);
        }
    }

    private void processSccAcdStatusesChange(SocialAgentStatuses statuses) {
        LOG.debug("processSccAcdStatusesChange(statuses='<>')", statuses);
        // For a known user, stores under org id and user id the set of text channels whose status
        // id is 0. An unknown user is only logged.
        Session session = securityService.getSessionByUserId(statuses.getOrgId().toString(), statuses.getUserId());
        if (session != null) {
            Set<ChannelType> set = EnumSet.noneOf(ChannelType.class);
            for (ChannelType channelType : ChannelType.TEXT_CHANNELS) {
                if (isSccAcdStatusReady(statuses.getStatusId(channelType))) {
                    set.add(channelType);
                }
            }

            Long orgId = session.getOrgId();

            sccAcdStatusesStore.put(orgId.toString(), session.getUser().getId(), set);
        }
        else {
            LOG.error("User {}[id={}] is marked as loggedIn in SCC ACD statistics but Freedom does not have session for the user!", statuses.getUsername(), statuses.getUserId());
        }
    }

    // ===================================================
    // Maintenance notices
    // ===================================================

    @Override
    public Collection<MaintenanceNoticeData> getMaintenanceNotices() {
        LOG.debug("getMaintenanceNotices()");
        Notice notice;
        try {
            // The remote session offers at most one notice. With none, the local flag is cleared
            // and login may resume.
            notice = getAgentSession().getNotice();
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }

        if (notice == null) {
            // just in case
            dropMaintenanceNoticeFlagIfExists();
            return LOG.debugExit("getMaintenanceNotices returns '<>'", Collections.emptyList());
        }

        return LOG.debugExit("getMaintenanceNotices returns '<>'", Collections.singletonList(MaintenanceNoticeConverter.convert(notice)));
    }

    @Override
    public MaintenanceNoticeData getMaintenanceNotice(long noticeId) {
        LOG.debug("getMaintenanceNotice(noticeId='<>')", noticeId);
        // Unlike findMaintenanceNotice, an absent notice becomes a not-found error.
        return LOG.debugExit("getMaintenanceNotice returns '<>'", findMaintenanceNotice(noticeId).orElseThrow(() -> new F9NotFoundException().maintenanceNotice(noticeId)));
    }

    private Optional<MaintenanceNoticeData> findMaintenanceNotice(long noticeId) {
        LOG.trace("findMaintenanceNotice(noticeId='<>')", noticeId);
        return LOG.traceExit("findMaintenanceNotice returns '<>'", getMaintenanceNotices().stream().filter(n -> n.getId() == noticeId).findAny());
    }

    @Override
    public void checkIfHasNoActiveVoiceTask() {
        LOG.debug("checkIfHasNoActiveVoiceTask()");

        // Checks in order an active call in on-call state, an active preview, queue callbacks and
        // an echo call, and the first one found throws a wrong-state error.
        CallData activeCall = callVCCService.getActiveCall();
        if (activeCall != null && activeCall.getState().isOnCall()) {
            throw new F9WrongStateException(F9StateType.AGENT, "Agent has active call");
        }

        PreviewState previewState = previewService.getPreviewState();
        if (previewState != null && previewState.isOnPreview()) {
            throw new F9WrongStateException(F9StateType.AGENT, "Agent has active preview");
        }

        if (!queueCallbackService.getQueueCallbacks().isEmpty()) {
            throw new F9WrongStateException(F9StateType.AGENT, "Agent has active queue callback");
        }

        EchoCallData echoCall = echoCallVCCService.getEchoCall();
        if (echoCall != null && echoCall.isEchoCall()) {
            throw new F9WrongStateException(F9StateType.AGENT, "Agent has active echo call");
        }
    }

    protected void initAgentSession(StationData station, boolean force, boolean reconnect, AgentApplicationType appType) {
        LOG.debug("initAgentSession(station='<>', force='<>', reconnect='<>', appType='<>')", station, force, reconnect, appType);

        // A forced init empties the calls data store first.
        if (force) {
            // clean data cached in "session"
            if (LOG.isDebugEnabled()) {
                LOG.debug("Clean-up Call DataStore.");
            }

            clean(createDataStoreAccessor("calls"));

        }

        // PSTN stations are validated first, and an invalid one becomes error 12028 before any
        // remote session is created.
        if (station.getStationType() == StationType.PSTN) {
            try {
                com.syratec.inf.station.StationType.PSTN.checkStation(station.getStationId());
            } catch (InvalidStation ex) {
                throw new F9Exception(12028L, ex);
            }
        }

        getAgentSessionFactory().initSession(station, VccSessionProperties.getAgentSessionProperties(station, force, reconnect, appType));

        try {
            // The station id is replaced by the name the remote session reports.
            station.setStationId(getAgentSession().getStationName());
        } catch (Exception ex) {
            throw new F9Exception(-1, "Failed to get station name", ex);
        }

        // The station is stored as DISCONNECTED until onStationStateChange reports otherwise, and
        // the application type is saved last.
        station.setState(StationState.DISCONNECTED);
        stationManager.setStationData(UserRole.AGENT, station);
        applicationDataStore.set(appType);
    }

    @Override
    public Map<String, AgentReadyPresence> getAcdStatuses(boolean forOrg) {
        LOG.debug("getAcdStatuses(forOrg='<>')", forOrg);

        Map<Long, AgentVoiceStateValue> voiceStatuses = null;
        Map<String, Set<ChannelType>> textStatuses = null;

        UserPrincipal user = SessionHolder.getSession().getUser();
        String orgId = user.getOrgId().toString();

        // Voice states come only for VCC users and text states only when forOrg is set or the user
        // is SCC. Either map may stay null when passed to mergeStatuses along with the
        // video-licensed ids.
        if (user.isVcc()) {
            try {
                voiceStatuses = getAgentSession().getActiveAgentsState();
            } catch (RemoteException e) {
                throw new F9Exception(-1, e);
            }
        }

        if (forOrg || user.isScc()) {
            Map<String, Set<ChannelType>> auxSccAcdStatuses = sccAcdStatusesStore.getAll(orgId);
            textStatuses = auxSccAcdStatuses;

        }

        Set<String> videoLicensedUsers = sightCallService.getLicensedUsersIds();

        return LOG.debugExit("getAcdStatuses returns '<>'", OrgServiceDataHelper.mergeStatuses(voiceStatuses, textStatuses, videoLicensedUsers));
    }

    private static boolean isSccAcdStatusReady(Integer channelStatusId) {
        LOG.trace("isSccAcdStatusReady(channelStatusId='<>')", channelStatusId);
        // Status id 0 means ready, and null means not ready.
        return LOG.traceExit("isSccAcdStatusReady returns '<>'", channelStatusId != null && channelStatusId.equals(0));
    }

    public void onLoginStateChanged() {
        LOG.debug("onLoginStateChanged()");
        onLoginStateChanged(false);
    }

    private void onLoginStateChanged(boolean isReloginDueToSwitchover) {
        LOG.trace("onLoginStateChanged(isReloginDueToSwitchover='<>')", isReloginDueToSwitchover);
        LOG.debug("onLoginStateChanged: isReloginDueToSwitchover={}", isReloginDueToSwitchover);
        LoginState state = calculateLoginState();
        // The client is notified only when the state service reports a real change and the change
        // does not come from a switchover.
        if (agentStateService.updateLoginState(state) && !isReloginDueToSwitchover) {
            getAgentListener().onLoginStateUpdated(state);
        }
    }

    private LoginState calculateLoginState() {
        LOG.trace("calculateLoginState()");
        // Precedence: reconnect data gives RELOGIN, no station gives SELECT_STATION, a pending
        // notice gives ACCEPT_NOTICE, no stored skills give SELECT_SKILLS, else WORKING. A stored
        // empty skill set still yields WORKING.
        AgentReconnectData reconnectData = agentReconnectStore.get();
        if (reconnectData != null) {
            return LOG.traceExit("calculateLoginState returns '<>'", LoginState.RELOGIN);
        }

        StationData stationData = getStation();
        if (stationData == null) {
            return LOG.traceExit("calculateLoginState returns '<>'", LoginState.SELECT_STATION);
        }

        Session session = SessionHolder.getSession();
        if (session.getUser().isMaintenanceNoticeAvailable()) {
            return LOG.traceExit("calculateLoginState returns '<>'", LoginState.ACCEPT_NOTICE);
        }

        ActiveSkillsData activeSkillsData = agentActiveSkillsDataStore.get();

        if (activeSkillsData == null) {
            return LOG.traceExit("calculateLoginState returns '<>'", LoginState.SELECT_SKILLS);
        }

        return LOG.traceExit("calculateLoginState returns '<>'", LoginState.WORKING);
    }

    private boolean skillAutoSelection() {
        LOG.trace("skillAutoSelection()");
        Collection<Long> activeSkills = new ArrayList<Long>();
        // Returns false only for agents with Manage Skill Availability who have available skills.
        // Everyone else gets all available skills activated, possibly none, and true. Example:
        // skills {3,4} without the permission makes {3,4} active.
        Set<Long> availableSkills = getAvailableSkills().stream().map(s -> s.getId()).collect(Collectors.toSet());
        if (!availableSkills.isEmpty()) {
            // An agent with "Manage Skill Availability" permission selects skills himself
            if (getAgentPermissions().canManageSkillAvailability()) {
                return LOG.traceExit("skillAutoSelection returns '<>'", false);
            }
            activeSkills.addAll(availableSkills);
        }
        setActiveSkills(activeSkills);

        return LOG.traceExit("skillAutoSelection returns '<>'", true);
    }

    private void checkSkillSelection() {
        LOG.trace("checkSkillSelection()");
        // Auto-selection is retried only while login is still waiting at SELECT_SKILLS.
        if (agentStateService.getLoginState() == LoginState.SELECT_SKILLS) {
            skillAutoSelection();
        }
    }

    // ===================================================
    // Agent Event Sounds
    // ===================================================

    @Override
    public void uploadEventSoundFile(final AgentEventSoundType eventType, String filename, byte[] file) {
        LOG.info("uploadEventSoundFile(eventType='<>', filename='<>', file='[]')", eventType, filename, file);

        MediaFileValidator.doValidateAudioFile(filename, file, MediaFileValidator.WAV_MP3_WMA_FILES);

        // The holder lets the anonymous uploader reach the resource created beforehand. The
        // resource is created first, then the file is uploaded to it, and only a successful upload
        // assigns it to the event type.
        final AtomicReference<CustomResourceValue> resourceValue = new AtomicReference<CustomResourceValue>();
        try {
            resourceValue.set(getAgentSession().createEventSoundResource(eventType, filename));
        } catch (Exception ex) {
            throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, ex);
        }

        VCCFileUploader uploader = new VCCFileUploader() {
            @Override
            protected UploadFile getUploadInterface() {
                try {
                    return getAgentSession().uploadEventSound(resourceValue.get());
                } catch (RemoteException | UnknownResourceTypeException e) {
                    throw new F9Exception(-1, e);
                }
            }

            @Override
            protected void onUploadSucceed() {
                try {
                    getAgentSession().setSoundForEvent(eventType, resourceValue.get().getId());
                } catch (Exception ex) {
                    throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, ex);
                }
            }
        };

        uploader.upload(file);
    }

    @Override
    public void playRingbackTone2Handset() {
        LOG.info("playRingbackTone2Handset()");
        // Handset stations only. Remote failures are logged and swallowed, leaving the ringback
        // flag unchanged.
        if (isHandset()) {
            try {
                getAgentSession().playRingbackTone();
                setRingbackPlayed(true);
            } catch (RemoteException e) {
                LOG.catching(e);
            }
        }
    }

    @Override
    public void stopPlayRingbackTone2Handset() {
        LOG.debug("stopPlayRingbackTone2Handset()");
        // Stops only when this service recorded that the ringback is playing.
        if (isHandset() && agentSessionStateData().isRingbackPlayed()) {
            try {
                getAgentSession().stopPlayRingbackTone();
                setRingbackPlayed(false);
            } catch (RemoteException e) {
                LOG.catching(e);
            }
        }
    }

    private boolean isHandset() {
        LOG.trace("isHandset()");
        // PSTN and gateway stations count as handsets; softphone and empty stations do not. A
        // stored station is required, since a null one throws here.
        StationType stationType = getStation().getStationType();
        switch (stationType) {
            case PSTN:
            case GATEWAY:
                return LOG.traceExit("isHandset returns '<>'", true);
            case SOFTPHONE:
            case EMPTY:
                return LOG.traceExit("isHandset returns '<>'", false);
            default:
                throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Unknown station type: " + stationType);
        }
    }

    private void setRingbackPlayed(boolean ringbackPlayed) {
        LOG.trace("setRingbackPlayed(ringbackPlayed='<>')", ringbackPlayed);
        AgentSessionStateData sessionData = agentSessionStateData();
        sessionData.setRingbackPlayed(ringbackPlayed);
        agentSessionStateDataStore.set(sessionData);
    }

    @Override
    public void cleanupSccAcdStatusesStore() {
        LOG.debug("cleanupSccAcdStatusesStore()");
        UserPrincipal user = SessionHolder.getSession().getUser();
        String orgId = IdConverter.convert(user.getOrgId());
        String userId = user.getId();
        LOG.trace("removing user {}.{} from sccAcdStatusesStore - he/she has logged in/out", orgId, userId);
        // Removes the current user's entry keyed by the converted org id and the user id.
        sccAcdStatusesStore.remove(orgId, userId);
    }

    @Override
    public void onPermissionsUpdate(Set<PermissionEnum> permissionDiff) {
        LOG.debug("onPermissionsUpdate(permissionDiff='<>')", permissionDiff);
        Session session = SessionHolder.getSession();

        if (session == null) { // no session, nothing to update
            return;
        }

        UserPrincipal user = session.getUser();

        // The client always hears of the permissions, and disposition changes follow when either
        // of the two disposition-related permissions changed.
        getAgentListener().onPermissionsUpdated(user);
        if (permissionDiff.contains(PermissionEnum.CAN_SELECT_SYS_RECYCLE_DISPOSITION) || permissionDiff.contains(PermissionEnum.CAN_ADD_DNC)) {
            getAgentListener().onAgentDispositionsChanged();
        }
        // A reason-code change re-evaluates task-completion mode without the personal notice.
        // Force-logging news is sent only when that permission changed too, and skill
        // auto-selection is retried.
        if (permissionDiff.contains(PermissionEnum.IS_REASON_CODES_ENABLED)) {
            onTaskCompletionConditionsChanged(false);
            if (permissionDiff.contains(PermissionEnum.IS_FORCE_LOGGING_MODE)) {
                getAgentListener().onForceLoggingChanged(user);
            }

            checkSkillSelection();
        }
    }

    @Override
    public void onChannelsUpdated() {
        LOG.debug("onChannelsUpdated()");
        getAgentListener().onChannelsUpdated();
    }

    public void setStationManager(StationManager stationManager) {
        LOG.debug("setStationManager(stationManager='<>')", stationManager);
        this.stationManager = stationManager;
    }

    private final class AgentOptionsDataListener implements ISingletonResourceAccessorListener<AgentOptionsData> {
        @Override
        public void onResourceUpdated(AgentOptionsData resource) {
            getAgentListener().onAgentOptionsDataUpdated(resource);
        }
    }

    private final class ActiveSkillsDataListener extends BaseResourceAccessorListener<ActiveSkillsData, ActiveSkillChangeReason> {
        @Override
        public void onResourceUpdated(ActiveSkillsData resource, ActiveSkillChangeReason reason) {
            // The client hears of every skill change, but only SERVER-originated changes are
            // shared with the status service; CLIENT changes from setActiveSkills are not.
            getAgentListener().onActiveSkillsDataUpdated(resource);

            if (reason == ActiveSkillChangeReason.SERVER) {
                statusService.shareVCCActiveSkills(getUserName(), resource.getSkills());
            }
        }
    }

    private final class PresenceDataListener implements IUpdatableResourceAccessorListener<FullStateData, PresenceNotifyReason> {
        @Override
        public void onResourceUpdated(FullStateData current, FullStateData previous, PresenceNotifyReason reason) {
            // Updates that look equal to the client are dropped. Otherwise the client and
            // statistics are notified, and the state is shared when the current state differs or
            // isAgentStateReset reports true.
            if (FullStateDataUtils.equalsForClient(current, previous)) {
                return;
            }

            getAgentListener().onPresenceDataUpdated(current, reason);
            statisticsAgentService.agentPresenceUpdated();
            if (!FullStateDataUtils.equalsCurrentState(current, previous) || FullStateDataUtils.isAgentStateReset(current, previous)) {
                shareVccAgentState(current, reason);
            }

            // Interaction rejection is reported for the reasons StateUtils selects. Forcing Task
            // Completion comes last and may store again, which re-enters this listener.
            if (StateUtils.isToShareVCCInteractionRejection(reason)) {
                statusService.shareVCCInteractionRejectionByUsername(BaseVCCService.getUserName());
            }

            forceTaskCompletionIfNecessary();
        }
    }

    private final class ReconnectDataListener implements ISingletonResourceAccessorListener<AgentReconnectData> {

        @Override
        public void onResourceUpdated(AgentReconnectData resource) {
        }

    }
}
