/*
 * Serves supervisor requests as a facade over several backend services: each public method logs
 * its arguments, converts string IDs and web info objects into internal values, delegates to an
 * injected service, and converts the result back on the way out. Most work goes to
 * supervisorVCCService, with statistics, recordings and voicemail views, alerts, localization and
 * the SCC messaging services handling their own areas. Every method reads the current user, org
 * and token from SessionHolder's session, so calls must run inside a request that already has a
 * session. Many agent operations first check that the supervisor's current statistics filter
 * covers the agent, and several return empty results or do nothing for users whose isVcc() is
 * false. Operations on an agent's own state first run inside that agent's logged-in context
 * through CommonUtils.executeOnLoggedIn, and some then fall back to a Java agent path; session
 * lifecycle calls end by dropping the local connection kept for the session token.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentDoesNotExistException;
import com.syratec.cc.interfaces.AgentIsNotLoggedInException;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.cc.interfaces.SupervisorCantManageAgentException;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.statistics.FdmStatisticsUserValue;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.freedom.supervisor.JavaAgentCantBeReadyForNonVoiceMediaException;
import com.syratec.cc.interfaces.freedom.supervisor.SupervisorDoesNotExistException;
import com.syratec.cc.ui.common.CallSession;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.core.agentstate.IAgentStateService;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Clock;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.util.SecurityUtil;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.MediaType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.MaintenanceNoticeConverter;
import com.syratec.svc.agent.converter.PresenceConverter;
import com.syratec.svc.agent.converter.VoicemailConverter;
import com.syratec.svc.agent.impl.IncompleteCallBackFilter;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.alerts.data.AlertNotificationMethod;
import com.syratec.svc.base.counter.SessionStatisticService;
import com.syratec.svc.base.websocket.WebSocketUtil;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.converter.Converters;
import com.syratec.svc.common.converter.StationConverter;
import com.syratec.svc.common.info.BooleanValue;
import com.syratec.svc.common.info.SkillVoicemailState;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.common.service.ServiceDataHelper;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.i18n.interfaces.ILocalizationService;
import com.syratec.svc.im.interfaces.IIMService;
import com.syratec.svc.migration.MaintenanceState;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.migration.SwitchoverMetadataManager;
import com.syratec.svc.migration.UserLocation;
import com.syratec.svc.migration.UserMigrationStateManager;
import com.syratec.svc.org.converter.HistoryConverter;
import com.syratec.svc.org.converter.SkillConverter;
import com.syratec.svc.org.converter.SoftphoneRegistrationConverter;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SupervisorDispositionBody;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.interfaces.IDispositionService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.ITenantService;
import com.syratec.svc.scc.interfaces.IUserService;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.stats.interfaces.IStatisticsService;
import com.syratec.svc.supervisor.converter.AgentRecordingStateConverter;
import com.syratec.svc.supervisor.converter.AlertConverter;
import com.syratec.svc.supervisor.converter.CallbackConverter;
import com.syratec.svc.supervisor.converter.DetailedACDSnapshotConverter;
import com.syratec.svc.supervisor.converter.ParkedCallConverter;
import com.syratec.svc.supervisor.converter.StatsFilterSettingsConverter;
import com.syratec.svc.supervisor.converter.SupervisorAgentConverter;
import com.syratec.svc.supervisor.converter.SupervisorAgentGroupConverter;
import com.syratec.svc.supervisor.info.AgentIncludeType;
import com.syratec.svc.supervisor.info.AgentMonitorInfo;
import com.syratec.svc.supervisor.info.AgentMonitorMode;
import com.syratec.svc.supervisor.info.AgentRecordingStateInfo;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.AlertNotificationInfo;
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
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.agent.data.CallHistoryData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.InteractionSessionPeriod;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.PresenceDataWrapper;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.VoicemailTransferDestinationData;
import com.syratec.svc.vcc.converter.CRMCursorConverter;
import com.syratec.svc.vcc.converter.CallSessionConverter;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9InvalidParameterException;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.interfaces.ISupervisorEchoCallVCCService;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.StatisticsFilteringHelper;
import com.syratec.svc.vcc.util.CommonUtils;
import com.syratec.svc.vcc.util.FullStateDataUtils;
import com.google.common.base.Optional;

import java.time.DateTimeException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;

import static com.syratec.core.security.data.PermissionEnum.CAN_BARGE_IN_MONITOR;
import static com.syratec.core.security.data.PermissionEnum.CAN_SILENT_MONITOR;
import static com.syratec.core.security.data.PermissionEnum.CAN_VIEW_AGENT_GROUPS_DATA;
import static com.syratec.core.security.data.PermissionEnum.CAN_VIEW_SKILLS_DATA;
import static com.syratec.core.security.data.PermissionEnum.CAN_WHISPER_MONITOR;
import static com.syratec.core.security.data.PermissionEnum.IS_REASON_CODES_ENABLED;
import static com.syratec.svc.alerts.data.AlertNotificationMethod.WEBSOCKET;
import static com.syratec.svc.common.UserRole.AGENT;
import static com.syratec.svc.converter.IdConverter.convert;
import static com.syratec.svc.converter.IdConverter.convertAgentId;
import static com.syratec.svc.converter.IdConverter.convertLongs;
import static com.syratec.svc.converter.IdConverter.convertSkillId;
import static com.syratec.svc.converter.IdConverter.convertStrings;
import static com.syratec.svc.converter.IdConverter.convertSupervisorId;
import static com.syratec.svc.supervisor.converter.Converters.AGENT_INCLUDE_TYPE;
import static com.syratec.svc.supervisor.converter.Converters.SKILL_VOICEMAIL_STATE;

/**
 * Implementation of Supervisor service
 */
public class SupervisorServiceImpl implements ISupervisorService {
    /**
     * Logger shared by all methods. Each public method logs its arguments on entry and passes its
     * return value through infoExit or traceExit, which hand the value back, so the logging call
     * can also serve as the return expression.
     */
    private static final ILogger LOG = Log4jLogger.build(SupervisorServiceImpl.class);

    /**
     * Format template used by checkAgentMonitored; %d receives the agent ID, so agent 42 yields
     * "It's impossible to monitor the agent with ID=42 due to current filter." It is
     * package-private rather than private, so other classes in this package can use the same text.
     */
    static final String IMPOSSIBLE_TO_MONITOR_AGENT_MSG = "It's impossible to monitor the agent with ID=%d due to current filter.";

    /**
     * Upper bound on the number of entries requested from the Freedom session history. It is
     * passed as the page size together with a cursor built from null, so only the first page of at
     * most 1000 items is returned and no later pages are fetched.
     */
    private static final int SESSION_HISTORY_ITEMS_LIMIT = 1000;

    /**
     * Serves two purposes: cleanLocalConnection removes the supervisor's local connection for the
     * current session token, and the same manager is passed to CommonUtils.executeOnLoggedIn so
     * that agent operations can run in the target agent's logged-in context.
     */
    @Resource(name = "connectionManager")
    private IConnectionManager connectionManager;
    @Resource
    private ISecurityService securityService;

    /**
     * Main backend for supervisor sessions, stations, agents, callbacks, voicemails, recordings,
     * alerts and filter settings; most public methods here only convert their input and output
     * around a call to this service.
     */
    @Resource(name = "supervisorVCCServiceClientImpl")
    private ISupervisorVCCService supervisorVCCService;

    @Resource(name = "organizationServiceClientImpl")
    private IOrganizationService organizationService;

    @Resource(name = "agentServiceClientImpl")
    private IAgentService agentService;

    @Resource(name = "vccSupervisorService")
    private IVccSupervisorService vccSupervisorService;

    @Resource(name = "supervisorEchoCallVCCServiceImpl")
    private ISupervisorEchoCallVCCService supervisorEchoCallVccService;

    @Resource(name = "statisticsServiceClientImpl")
    private IStatisticsService statsService;

    /**
     * Supplies the campaigns used to resolve a campaign name in makeTestCall and the user map used
     * in getDetailedACDSnapshot, and is given to every StatisticsFilteringHelper built by
     * getFilteringHelper.
     */
    @Resource
    private ISupervisorObjectsCache objectsCache;

    @Resource(name = "webSocketUtil")
    private WebSocketUtil webSocketUtil;

    /**
     * Injected under the name "supervisorStateService"; getLoginState returns its value without
     * any extra logic, and the supervisorId argument is not used in that lookup.
     */
    @Resource(name = "supervisorStateService")
    private IAgentStateService loginStateService;

    @Resource
    private PersonalVoicemailsViewServiceImpl personalVoicemailsService;

    @Resource
    private SkillVoicemailsViewServiceImpl skillVoicemailsService;

    @Resource
    private RecordingsViewServiceImpl recordingsService;

    @Resource(name = "sessionHistoryVCCService")
    private ISessionHistoryVCCService sessionHistoryVCCService;

    @Resource
    private ServiceDataHelper serviceDataHelper;

    @Resource(name = "imServiceImpl")
    private IIMService messagesService;

    /**
     * Combo-key store read with the org ID as a string; getAll returns a map from agent ID strings
     * to channel sets, which getDetailedACDSnapshot filters to work out the ready-for-chat and
     * ready-for-email agents.
     */
    @Resource(name = "sccAcdStatusesStore")
    private IComboKeyDataStore sccAcdStatusesStore;

    @Resource
    private ILocalizationService localizationService;

    @Resource
    private SwitchoverMetadataManager switchoverMetadataManager;

    @Resource
    private UserMigrationStateManager userMigrationStateManager;


    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;

    @Resource(name = "sccUserServiceImpl")
    private IUserService userSCCService;

    @Resource(name = "dispServiceImpl")
    private IDispositionService dispositionSCCService;

    @Resource(name = "socialServiceImpl")
    private ISocialService socialSCCService;

    @Resource(name = "tenantServiceImpl")
    private ITenantService tenantService;

    @Resource(name="sessionStatisticService")
    private SessionStatisticService sessionStatisticService;

    /**
     * System clock used to timestamp the state that setJavaAgentPresence builds, and handed to
     * FullStateDataUtils.update so later changes to that state are timed against the same clock.
     */
    private final Clock clock = Clock.systemClock();

    /**
     * The client IP is set on the session before saveSession, so the saved session already carries
     * it before the backend session is created. The force flag goes to createSession unchanged,
     * and superId is only logged.
     */
    public void sessionStart(String superId, StationInfo stationInfo, boolean force) {
        LOG.info("sessionStart(superId='<>', stationInfo='<>', force='<>')", superId, stationInfo, force);
        Session session = SessionHolder.getSession();
        session.setAttribute(LoggerContextInjector.Fields.IP_ADDRESS.name, SecurityUtil.getClientIP());
        securityService.saveSession(session);
        StationData stationData = StationConverter.convert(stationInfo);
        supervisorVCCService.createSession(stationData, force);
        LOG.infoExit("sessionStart returns", null);
    }

    /**
     * Unparks the backend session first, then removes the local connection kept for this token so
     * it is not reused. The restart is recorded in the session statistics under getName(), which
     * is this class's simple name; agentId is only logged.
     */
    public void sessionRestart(String agentId) {
        LOG.info("sessionRestart(agentId='<>')", agentId);
        supervisorVCCService.unparkSession();
        cleanLocalConnection();
        sessionStatisticService.onSessionRestart(getName());
        LOG.infoExit("sessionRestart returns", null);
    }

    /**
     * For users whose isVcc() is false nothing happens except logging. For other users the order
     * is: destroy the backend session, drop every interaction subscription through the no-argument
     * unsubscribe, then remove the local connection.
     */
    public void sessionStop(String superId, boolean force) {
        LOG.info("sessionStop(superId='<>', force='<>')", superId, force);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            supervisorVCCService.destroySession(force);
            statsService.unsubscribeInteractions();
            cleanLocalConnection();
        }
        LOG.infoExit("sessionStop returns", null);
    }

    @Override
    public SwitchoverMetadata getSwitchoverMetadata(String supervisorId) {
        LOG.info("getSwitchoverMetadata(supervisorId='<>')", supervisorId);
        // Metadata is fetched for the current session in the SUPERVISOR role.
        SwitchoverMetadata switchoverMetadata =
                switchoverMetadataManager.getSwitchoverMetadata(SessionHolder.getSession(), UserRole.SUPERVISOR);
        // A READY_FOR_MIGRATION state is reported as STARTED when the org lacks the migration
        // feature, which matches migrate, since migrate rejects such orgs. The change is written
        // into the returned metadata object itself.
        if (switchoverMetadata.getMaintenanceState() == MaintenanceState.READY_FOR_MIGRATION
                && !switchoverMetadataManager.isMigrationFeatureApplicable(SessionHolder.getSession().getOrgId())) {
            switchoverMetadata.setMaintenanceState(MaintenanceState.STARTED);
        }
        return LOG.infoExit("getSwitchoverMetadata returns '<>'", switchoverMetadata);
    }

    /**
     * Moves the supervisor between the primary and backup locations. It requires the migration
     * feature for the org, and it requires that the target differs from the current location. An
     * absent or null flag means "go to primary". Both the target and current locations are written
     * before the session is parked. If parking fails, both locations are set back to the previous
     * current location and an exception is thrown.
     */
    @Override
    public void migrate(String supervisorId, BooleanValue migrateToMaintenance) {
        LOG.info("migrate(supervisorId='<>', migrateToMaintenance='<>')", supervisorId, migrateToMaintenance);
        // The org check comes first, so an org without the feature fails before any location state
        // is read or written.
        if (!switchoverMetadataManager.isMigrationFeatureApplicable(SessionHolder.getSession().getOrgId())) {
            throw new F9RuntimeException("The supervisor migration feature is not applicable during a migration from a version less 11.0");
        }
        // A null wrapper or a null inner value both count as false, meaning the supervisor moves
        // to primary; only an explicit true moves to backup.
        boolean migrateToMaintenanceValue = migrateToMaintenance != null && migrateToMaintenance.getValue() != null ?
                migrateToMaintenance.getValue() : false;
        UserLocation previousLocation = userMigrationStateManager.getUserMigrationState(SessionHolder.getSession(), UserRole.SUPERVISOR)
                .getCurrentLocation();
        // Worked cases for the check below: asking for maintenance (true) while on primary (true)
        // passes, and asking for primary (false) while not on primary (false) passes. Asking for
        // primary while already on primary, or for maintenance while not on primary, makes the two
        // values differ and throws 10011. A null previous location counts as not on primary.
        boolean isOnPrimary = previousLocation == UserLocation.ON_PRIMARY;
        if (migrateToMaintenanceValue != isOnPrimary) {
            throw new F9RuntimeException(10011L, "You are already on the desired farm");
        }
        // Target and current location are both set to the new farm before parking, so the new
        // location is already recorded when parkSession runs.
        userMigrationStateManager.setUserTargetLocation(SessionHolder.getSession(), UserRole.SUPERVISOR,
                !migrateToMaintenanceValue ? UserLocation.ON_PRIMARY : UserLocation.ON_BACKUP);
        userMigrationStateManager.setUserCurrentLocation(SessionHolder.getSession(), UserRole.SUPERVISOR,
                !migrateToMaintenanceValue ? UserLocation.ON_PRIMARY : UserLocation.ON_BACKUP);
        // When parking reports false, both locations are restored to the location read before any
        // change, and then error 10012 is thrown, so a refused migration leaves the stored
        // locations as they were.
        if (!supervisorVCCService.parkSession(1001L)) {
            userMigrationStateManager.setUserTargetLocation(SessionHolder.getSession(), UserRole.SUPERVISOR, previousLocation);
            userMigrationStateManager.setUserCurrentLocation(SessionHolder.getSession(), UserRole.SUPERVISOR, previousLocation);
            throw new F9RuntimeException(10012L, "User has an active task " +
                    "that must be completed before the migration.");
        }
        // The local connection is removed only after a successful park; on the failure path it is
        // kept.
        cleanLocalConnection();
        LOG.infoExit("migrate returns", null);
    }

    public LoginState getLoginState(String supervisorId) {
        LOG.info("getLoginState(supervisorId='<>')", supervisorId);
        return LOG.infoExit("getLoginState returns '<>'", loginStateService.getLoginState());
    }

    public void setClientTimezone(String supervisorId, StringValue timezone) {
        LOG.info("setClientTimezone(supervisorId='<>', timezone='<>')", supervisorId, timezone);
        // A missing wrapper and a missing value are rejected the same way, with
        // INVALID_PARAMETER_VALUE.
        if (timezone == null || timezone.getValue() == null) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Timezone parameter is NULLID");
        }
        String value = timezone.getValue();
        // TimeZone.getTimeZone returns GMT for an ID it does not know, so comparing the returned
        // ID with the input rejects unknown zones. "Europe/Paris" comes back unchanged and is
        // accepted, while "Nowhere/City" comes back as "GMT" and is rejected. The comparison is
        // case-sensitive, so any spelling that differs from the canonical ID is also rejected.
        if (!Objects.equals(value, TimeZone.getTimeZone(value).getID())) {
            String msg = "Invalid timezone ID \"" + value + "\"";
            // The DateTimeException carries the same message and becomes the cause of the thrown
            // F9RuntimeException.
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, msg, new DateTimeException(msg));
        }
        supervisorVCCService.setClientTimezone(value);
        LOG.infoExit("setClientTimezone returns", null);
    }

    public void ping(String superId) {
        LOG.info("ping(superId='<>')", superId);
        // Replies over the websocket, tagged with the SUPERVISOR role name; superId is only
        // logged.
        webSocketUtil.sendPong(UserRole.SUPERVISOR.name());
        LOG.infoExit("ping returns", null);
    }

    public StationInfo getStation(String supervisorId) {
        LOG.info("getStation(supervisorId='<>')", supervisorId);
        return LOG.infoExit("getStation returns '<>'", StationConverter.convert(supervisorVCCService.getStation()));
    }

    public StationState getStationState(String supervisorId) {
        LOG.info("getStationState(supervisorId='<>')", supervisorId);
        StationData stationData = supervisorVCCService.getStation();
        // A null station is reported as DISCONNECTED without calling the converter; any other
        // station has its backend state mapped to the web enum.
        return LOG.infoExit("getStationState returns '<>'", stationData == null ? StationState.DISCONNECTED :
                Converters.STATION_STATE.converToWeb(stationData.getState()));
    }

    public void restartStation(String supervisorId) {
        LOG.info("restartStation(supervisorId='<>')", supervisorId);
        // As in sessionRestart, the local connection is removed after the backend call, so the
        // next request does not reuse a connection to the old station.
        supervisorVCCService.restartStation();
        cleanLocalConnection();
        LOG.infoExit("restartStation returns", null);
    }

    public void softphoneForceRestart(String supervisorId, int delay) {
        LOG.info("softphoneForceRestart(supervisorId='<>', delay='<>')", supervisorId, delay);
        // The delay is passed to the backend unchanged; this method does not check its range or
        // units.
        supervisorVCCService.softphoneForceRestart(delay);
        cleanLocalConnection();
        LOG.infoExit("softphoneForceRestart returns", null);
    }

    public void requestFullStatistic(String supervisorId) {
        LOG.info("requestFullStatistic(supervisorId='<>')", supervisorId);
        // The same individual-statistic push also runs at the end of setFilterSettings, after the
        // new filter is saved.
        statsService.sendIndividualStatistic();
        LOG.infoExit("requestFullStatistic returns", null);
    }

    public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo(String supervisorId) {
        LOG.info("getSoftphoneRegistrationInfo(supervisorId='<>')", supervisorId);
        return LOG.infoExit("getSoftphoneRegistrationInfo returns '<>'",
                SoftphoneRegistrationConverter.convert(supervisorVCCService.getSoftphoneRegistrationData()));
    }

    public StringValue computeSipDigest(String supervisorId, StringValue seed) {
        LOG.info("computeSipDigest(supervisorId='<>', seed='<>')", supervisorId, seed);
        // The seed wrapper is dereferenced directly, so the caller must supply it; the backend's
        // digest string is wrapped in a StringValue.
        return LOG.infoExit("computeSipDigest returns '<>'", new StringValue(supervisorVCCService.computeSipDigest(seed.getValue())));
    }

    public Collection<SkillInfo> getSkills(String supervisorId) {
        LOG.info("getSkills(supervisorId='<>')", supervisorId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Skills come from the backend only when isVcc() is true; other users get an empty list,
        // not an error.
        if (user.isVcc()) {
            return LOG.infoExit("getSkills returns '<>'",
                SkillConverter.convert(supervisorVCCService.getSkills(convert(supervisorId))));
        } else {
            return LOG.infoExit("getSkills returns '<>'", Collections.emptyList());
        }
    }

    public Collection<SupervisorAgentGroupInfo> getAgentGroups(String supervisorId) {
        LOG.info("getAgentGroups(supervisorId='<>')", supervisorId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Same split as getSkills: groups from the backend when isVcc() is true, otherwise an
        // empty list.
        if (user.isVcc()) {
            return LOG.infoExit("getAgentGroups returns '<>'", SupervisorAgentGroupConverter.convert(
                    supervisorVCCService.getAgentGroups(IdConverter.convert(supervisorId))));
        } else {
            return LOG.infoExit("getAgentGroups returns '<>'", Collections.emptyList());
        }
    }

    public StatsFilterSettingsInfo getFilterSettings(String supervisorId) {
        LOG.info("getFilterSettings(supervisorId='<>')", supervisorId);
        return LOG.infoExit("getFilterSettings returns '<>'",
                StatsFilterSettingsConverter.convert(supervisorVCCService.getFilterSettings()));
    }

    public void setFilterSettings(String supervisorId, StatsFilterSettingsInfo filterSettings) {
        LOG.info("setFilterSettings(supervisorId='<>', filterSettings='<>')", supervisorId, filterSettings);
        // A null settings object fails with code 4 before any permission check.
        if (filterSettings == null) {
            throw new F9NoCauseException(4L, "filterSettings is empty");
        }

        // Choosing ALL groups or ALL skills needs the matching view permission, and a missing one
        // fails with code 1. Explicit lists are not checked here.
        if (filterSettings.getGroupsSelectionType() == FilterSettingsSelectionType.ALL && !canViewAllGroups()) {
            throw new F9NoCauseException(1L, "You cannot view all agent groups");
        }

        if (filterSettings.getSkillsSelectionType()== FilterSettingsSelectionType.ALL && !canViewAllSkills()) {
            throw new F9NoCauseException(1L, "You cannot view all skills");
        }
        StatsFilterSettingsData data = StatsFilterSettingsConverter.convert(filterSettings);
        // An explicit time zone that differs from the stored one, when the stored one was
        // auto-detected, turns auto-detection off both in the data being saved and in the session.
        // This marks the choice as manual. An equal zone, or one sent when auto-detection was
        // already off, leaves both flags as they are.
        if(data.getTimeZone()!=null){
            StatsFilterSettingsData dbData = supervisorVCCService.getFilterSettings();
            if(dbData.isAutoDetectedTimeZone() && !data.getTimeZone().equals(dbData.getTimeZone())){
                data.setAutoDetectedTimeZone(false);
                SessionHolder.getSession().setAutoDetectedTimeZone(false);
            }
        }
        // The settings are saved before the statistic push, so the pushed statistic already
        // reflects the new filter.
        supervisorVCCService.setFilterSettings(data);
        statsService.sendIndividualStatistic();
        LOG.infoExit("setFilterSettings returns", null);
    }

    private boolean canViewAllGroups() {
        LOG.trace("canViewAllGroups()");
        // Checks the view-all-groups permission of the user that SessionUtils returns;
        // setFilterSettings calls this only when ALL groups were chosen.
        return LOG.traceExit("canViewAllGroups returns '<>'", UserPrincipal.hasPermission(getPermission(), CAN_VIEW_AGENT_GROUPS_DATA));
    }

    private boolean canViewAllSkills() {
        LOG.trace("canViewAllSkills()");
        return LOG.traceExit("canViewAllSkills returns '<>'", UserPrincipal.hasPermission(getPermission(), CAN_VIEW_SKILLS_DATA));
    }

    /**
     * Reads permissions through SessionUtils.getUser(), not through SessionHolder as most other
     * methods here do.
     */
    private static UserPermission getPermission() {
        LOG.trace("getPermission()");
        return LOG.traceExit("getPermission returns '<>'", SessionUtils.getUser().getPermission());
    }

    public Collection<StatsMetadataInfo> getStatsMetadata(String supervisorId) {
        LOG.info("getStatsMetadata(supervisorId='<>')", supervisorId);
        // Returns the values view of the metadata map that statsService supplies, as it is.
        return LOG.infoExit("getStatsMetadata returns '<>'", statsService.getStatsMetadata().values());
    }

    /**
     * Looks up metadata for one statistic type through the statistics service.
     */
    public StatsMetadataInfo getStatsMetadata(String supervisorId, StatisticType statisticType) {
        LOG.info("getStatsMetadata(supervisorId='<>', statisticType='<>')", supervisorId, statisticType);
        return LOG.infoExit("getStatsMetadata returns '<>'", statsService.getStatsMetadata(statisticType));
    }

    public void subscribeEvents(String supervisorId, EventSubscriptionInfo eventSubscription) {
        LOG.info("subscribeEvents(supervisorId='<>', eventSubscription='<>')", supervisorId, eventSubscription);
        // Both event subscription calls pass the subscription object to statsService unchanged;
        // supervisorId is only logged.
        statsService.subscribeEvents(eventSubscription);
        LOG.infoExit("subscribeEvents returns", null);
    }

    public void unsubscribeEvents(String supervisorId, EventSubscriptionInfo eventSubscription) {
        LOG.info("unsubscribeEvents(supervisorId='<>', eventSubscription='<>')", supervisorId, eventSubscription);
        statsService.unsubscribeEvents(eventSubscription);
        LOG.infoExit("unsubscribeEvents returns", null);
    }

    public void makeTestCallsToSkills(String supervisorId, TestSkillCallInfo info) {
        LOG.info("makeTestCallsToSkills(supervisorId='<>', info='<>')", supervisorId, info);
        // An empty skill list fails with code 4 before any ID conversion.
        if (info.getSkills().isEmpty()) {
            throw new F9Exception(4L, "Please specify at least one skill", null);
        }
        Collection<Long> skills = IdConverter.convertStrings(info.getSkills());
        // The campaign ID goes through the named conversion; the skill IDs, campaign, count,
        // priority and timeout all go to the backend in one call.
        Long campaignId = convert(info.getCampaignId(), "campaignId");
        supervisorVCCService.makeTestCallsToSkills(skills, campaignId, info.getCallsCount(), info.getPriority(), info.getTimeout());
        LOG.infoExit("makeTestCallsToSkills returns", null);
    }

    public RecordingsViewInfo createRecordingsView(String supervisorId, String agentId, RecordingsViewOptions options) {
        LOG.info("createRecordingsView(supervisorId='<>', agentId='<>', options='<>')", supervisorId, agentId, options);
        // The recording view methods only convert the supervisor and agent IDs before delegating
        // to recordingsService. View IDs stay strings, and the service keeps the view state that
        // refresh, next and prev rely on.
        return LOG.infoExit("createRecordingsView returns '<>'", recordingsService.createView(convertSupervisorId(supervisorId), convertAgentId(agentId), options));
    }

    public Set<String> getRecordingsViewList(String supervisorId, String agentId) {
        LOG.info("getRecordingsViewList(supervisorId='<>', agentId='<>')", supervisorId, agentId);
        return LOG.infoExit("getRecordingsViewList returns '<>'", recordingsService.getViews(convertSupervisorId(supervisorId), convertAgentId(agentId)));
    }

    public void destroyRecordingsView(String supervisorId, String agentId, String viewId) {
        LOG.info("destroyRecordingsView(supervisorId='<>', agentId='<>', viewId='<>')", supervisorId, agentId, viewId);
        // Destroys the view that the supervisor, agent and view IDs identify; nothing is cached
        // here.
        recordingsService.destroyView(convertSupervisorId(supervisorId), convertAgentId(agentId), viewId);
        LOG.infoExit("destroyRecordingsView returns", null);
    }

    public RecordingsViewInfo refreshRecordingsView(String supervisorId, String agentId, String viewId) {
        LOG.info("refreshRecordingsView(supervisorId='<>', agentId='<>', viewId='<>')", supervisorId, agentId, viewId);
        return LOG.infoExit("refreshRecordingsView returns '<>'", recordingsService.refreshView(convertSupervisorId(supervisorId), convertAgentId(agentId), viewId));
    }

    public RecordingsViewInfo nextRecordingViewRecords(String supervisorId, String agentId, String viewId) {
        LOG.info("nextRecordingViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", supervisorId, agentId, viewId);
        // Paging moves forward through the records of the given view; the cursor lives in
        // recordingsService.
        return LOG.infoExit("nextRecordingViewRecords returns '<>'", recordingsService.nextRecords(convertSupervisorId(supervisorId), convertAgentId(agentId), viewId));
    }

    public RecordingsViewInfo prevRecordingViewRecords(String supervisorId, String agentId, String viewId) {
        LOG.info("prevRecordingViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", supervisorId, agentId, viewId);
        return LOG.infoExit("prevRecordingViewRecords returns '<>'", recordingsService.prevRecords(convertSupervisorId(supervisorId), convertAgentId(agentId), viewId));
    }

    public VoicemailsViewInfo<PersonalVoicemailInfo> createPersonalVoicemailsView(String supervisorId, String agentId,
                                                                                  PersonalVoicemailViewOptions options) {
        LOG.info("createPersonalVoicemailsView(supervisorId='<>', agentId='<>', options='<>')", supervisorId, agentId, options);
        // Personal voicemail views follow the same create, list, refresh, page and destroy pattern
        // as recordings, keyed by supervisor, agent and view ID, with the state kept in
        // personalVoicemailsService.
        return LOG.infoExit("createPersonalVoicemailsView returns '<>'", personalVoicemailsService.createView(convertSupervisorId(supervisorId), convertAgentId(agentId), options));
    }

    public Set<String> getPersonalVoicemailsViewList(String supervisorId, String agentId) {
        LOG.info("getPersonalVoicemailsViewList(supervisorId='<>', agentId='<>')", supervisorId, agentId);
        return LOG.infoExit("getPersonalVoicemailsViewList returns '<>'", personalVoicemailsService.getViews(convertSupervisorId(supervisorId), convertAgentId(agentId)));
    }

    public void destroyPersonalVoicemailsView(String supervisorId, String agentId, String viewId) {
        LOG.info("destroyPersonalVoicemailsView(supervisorId='<>', agentId='<>', viewId='<>')", supervisorId, agentId, viewId);
        // Destroys the personal voicemail view with the given key.
        personalVoicemailsService.destroyView(convertSupervisorId(supervisorId), convertAgentId(agentId), viewId);
        LOG.infoExit("destroyPersonalVoicemailsView returns", null);
    }

    public VoicemailsViewInfo<PersonalVoicemailInfo> refreshPersonalVoicemailsView(String supervisorId, String agentId, String viewId) {
        LOG.info("refreshPersonalVoicemailsView(supervisorId='<>', agentId='<>', viewId='<>')", supervisorId, agentId, viewId);
        return LOG.infoExit("refreshPersonalVoicemailsView returns '<>'", personalVoicemailsService.refreshView(convertSupervisorId(supervisorId), convertAgentId(agentId), viewId));
    }

    public VoicemailsViewInfo<PersonalVoicemailInfo> nextPersonalVoicemailViewRecords(String supervisorId, String agentId, String viewId) {
        LOG.info("nextPersonalVoicemailViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", supervisorId, agentId, viewId);
        // Paging moves forward through the personal voicemail records of the given view.
        return LOG.infoExit("nextPersonalVoicemailViewRecords returns '<>'", personalVoicemailsService.nextRecords(convertSupervisorId(supervisorId), convertAgentId(agentId), viewId));
    }

    public VoicemailsViewInfo<PersonalVoicemailInfo> prevPersonalVoicemailViewRecords(String supervisorId, String agentId, String viewId) {
        LOG.info("prevPersonalVoicemailViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", supervisorId, agentId, viewId);
        return LOG.infoExit("prevPersonalVoicemailViewRecords returns '<>'", personalVoicemailsService.prevRecords(convertSupervisorId(supervisorId), convertAgentId(agentId), viewId));
    }

    public VoicemailsViewInfo<SkillVoicemailInfo> createSkillVoicemailsView(String supervisorId, String skillId,
                                                                            SkillVoicemailViewOptions options) {
        LOG.info("createSkillVoicemailsView(supervisorId='<>', skillId='<>', options='<>')", supervisorId, skillId, options);
        // Skill voicemail views use the same pattern, keyed by skill ID instead of agent ID, with
        // the state kept in skillVoicemailsService.
        return LOG.infoExit("createSkillVoicemailsView returns '<>'", skillVoicemailsService.createView(convertSupervisorId(supervisorId), convertSkillId(skillId), options));
    }

    public Set<String> getSkillVoicemailsViewList(String supervisorId, String skillId) {
        LOG.info("getSkillVoicemailsViewList(supervisorId='<>', skillId='<>')", supervisorId, skillId);
        return LOG.infoExit("getSkillVoicemailsViewList returns '<>'", skillVoicemailsService.getViews(convertSupervisorId(supervisorId), convertSkillId(skillId)));
    }

    public void destroySkillVoicemailsView(String supervisorId, String skillId, String viewId) {
        LOG.info("destroySkillVoicemailsView(supervisorId='<>', skillId='<>', viewId='<>')", supervisorId, skillId, viewId);
        // Destroys the skill voicemail view with the given key.
        skillVoicemailsService.destroyView(convertSupervisorId(supervisorId), convertSkillId(skillId), viewId);
        LOG.infoExit("destroySkillVoicemailsView returns", null);
    }

    public VoicemailsViewInfo<SkillVoicemailInfo> refreshSkillVoicemailsView(String supervisorId, String skillId, String viewId) {
        LOG.info("refreshSkillVoicemailsView(supervisorId='<>', skillId='<>', viewId='<>')", supervisorId, skillId, viewId);
        return LOG.infoExit("refreshSkillVoicemailsView returns '<>'", skillVoicemailsService.refreshView(convertSupervisorId(supervisorId), convertSkillId(skillId), viewId));
    }

    public VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords(String supervisorId, String skillId, String viewId) {
        LOG.info("nextSkillVoicemailViewRecords(supervisorId='<>', skillId='<>', viewId='<>')", supervisorId, skillId, viewId);
        // Paging moves forward through the skill voicemail records of the given view.
        return LOG.infoExit("nextSkillVoicemailViewRecords returns '<>'", skillVoicemailsService.nextRecords(convertSupervisorId(supervisorId), convertSkillId(skillId), viewId));
    }

    public VoicemailsViewInfo<SkillVoicemailInfo> prevSkillVoicemailViewRecords(String supervisorId, String skillId, String viewId) {
        LOG.info("prevSkillVoicemailViewRecords(supervisorId='<>', skillId='<>', viewId='<>')", supervisorId, skillId, viewId);
        return LOG.infoExit("prevSkillVoicemailViewRecords returns '<>'", skillVoicemailsService.prevRecords(convertSupervisorId(supervisorId), convertSkillId(skillId), viewId));
    }

    private Address getDestinationAddress(VoicemailsTransferInfo transferInfo) {
        LOG.trace("getDestinationAddress(transferInfo='<>')", transferInfo);
        // Exactly one of agent or skill must be set. Both or neither fail with code 4 before
        // conversion, so at most one Optional below can be empty.
        boolean hasAgent = transferInfo.getAgentId() != null;
        boolean hasSkill = transferInfo.getSkillId() != null;
        if (hasAgent == hasSkill) {
            throw new F9NoCauseException(4L, "Wrong transfer destination");
        }
        VoicemailTransferDestinationData distData = VoicemailConverter.convert(transferInfo);
        Optional<Long> agentIdNum = distData.getAgentId();
        // An agent destination builds an agent Address. Otherwise a Skills Address is built with a
        // single-element set holding that skill. For example, agentId "17" with no skill yields an
        // agent address for 17.
        return LOG.traceExit("getDestinationAddress returns '<>'", agentIdNum.isPresent() ?
                new Address(new Address.Agent(agentIdNum.get(), false))
                : new Address(new Address.Skills(Collections.singleton(distData.getSkillId().get()), false)));
    }

    public void transferSkillVoicemails(String supervisorId, String skillId, VoicemailsTransferInfo transferInfo) {
        LOG.info("transferSkillVoicemails(supervisorId='<>', skillId='<>', transferInfo='<>')", supervisorId, skillId, transferInfo);
        // The destination is resolved and validated before the voicemail IDs are converted or the
        // backend is called.
        Address address = getDestinationAddress(transferInfo);
        supervisorVCCService.transferSkillVoicemails(convertStrings(transferInfo.getVoicemailIds()), convertSkillId(skillId), address);
        LOG.infoExit("transferSkillVoicemails returns", null);
    }

    public void transferAgentVoicemails(String supervisorId, String agentId, VoicemailsTransferInfo transferInfo) {
        LOG.info("transferAgentVoicemails(supervisorId='<>', agentId='<>', transferInfo='<>')", supervisorId, agentId, transferInfo);
        // Same destination rules as the skill transfer, but the source is an agent's voicemail
        // box.
        Address address = getDestinationAddress(transferInfo);
        supervisorVCCService.transferAgentVoicemails(convertStrings(transferInfo.getVoicemailIds()), convertAgentId(agentId), address);
        LOG.infoExit("transferAgentVoicemails returns", null);
    }

    public void setSkillVoicemailsState(String supervisorId, String skillId, SkillVMStateChangeInfo info) {
        LOG.info("setSkillVoicemailsState(supervisorId='<>', skillId='<>', info='<>')", supervisorId, skillId, info);
        // ACCEPTED and NONE are rejected as target states before the voicemail map is converted.
        if (info.getNewState() == SkillVoicemailState.ACCEPTED || info.getNewState() == SkillVoicemailState.NONE) {
            throw new F9InvalidParameterException("Invalid target state", "newState", info.getNewState());
        }
        // Builds a map from each voicemail ID to its state as the client last saw it, converted to
        // backend status; the backend gets these old states with the single new state.
        Map<Long, VMStatus> oldStates = info.getVoicemails().entrySet().stream()
                .collect(Collectors.toMap(e -> convert(e.getKey()), e -> SKILL_VOICEMAIL_STATE.converToVcc(e.getValue())));
        supervisorVCCService.setSkillVoicemailsState(oldStates, convertSkillId(skillId), SKILL_VOICEMAIL_STATE.converToVcc(info.getNewState()));
        LOG.infoExit("setSkillVoicemailsState returns", null);
    }

    public void removeAgentVoicemails(String supervisorId, String agentId, Set<String> voicemailIds) {
        LOG.info("removeAgentVoicemails(supervisorId='<>', agentId='<>', voicemailIds='<>')", supervisorId, agentId, voicemailIds);
        // Voicemail IDs and agent ID are converted and handed to the backend in one call.
        supervisorVCCService.removeAgentVoicemails(convertStrings(voicemailIds), convertAgentId(agentId));
        LOG.infoExit("removeAgentVoicemails returns", null);
    }

    public void removeCallRecordings(String supervisorId, String agentId, Set<String> recordingIds) {
        LOG.info("removeCallRecordings(supervisorId='<>', agentId='<>', recordingIds='<>')", supervisorId, agentId, recordingIds);
        // Works the same as voicemail removal, but for call recordings.
        supervisorVCCService.removeCallRecordings(convertStrings(recordingIds), convertAgentId(agentId));
        LOG.infoExit("removeCallRecordings returns", null);
    }

    public void makeTestCall(String supervisorId, TestCallInfo info) {
        LOG.info("makeTestCall(supervisorId='<>', info='<>')", supervisorId, info);
        Long agentId = convertAgentId(info.getAgentId());
        Long campaignId = convert(info.getCampaignId(), "campaignId");
        FdmSupervisorCampaignValue campaign = null;
        // A campaign ID is optional. When given, it must exist in the cached campaigns or the call
        // fails with code 4. Only the campaign's name is sent to the backend, and null when no
        // campaign was given.
        if (campaignId != null) {
            campaign = objectsCache.getCampaigns().get(campaignId);
            if (campaign == null) {
                throw new F9Exception(4L, "Campaign with id " + campaignId + " was not found!", null);
            }
        }
        supervisorVCCService.makeTestCall(agentId, info.getNumber(), campaign != null ? campaign.getName() : null);
        LOG.infoExit("makeTestCall returns", null);
    }

    public MonitoredCampaignsInfo setMonitoredCampaigns(String supervisorId, MonitoredCampaignsInfo monitoredCampaigns) {
        LOG.info("setMonitoredCampaigns(supervisorId='<>', monitoredCampaigns='<>')", supervisorId, monitoredCampaigns);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Without silent-monitor permission the supervisor may only send an empty or null list,
        // which stops monitoring; any listed campaign fails with code 1.
        if (!user.hasPermission(CAN_SILENT_MONITOR) && !CollectionUtils.isEmpty(monitoredCampaigns.getCampaignIds())) {
            throw new F9NoCauseException(1L, "user is allowed only to stop already started monitoring");
        }
        // The result holds the campaign IDs that the backend returns after the change, converted
        // back to strings, not the IDs the caller sent.
        return LOG.infoExit("setMonitoredCampaigns returns '<>'", new MonitoredCampaignsInfo(
                convertLongs(supervisorVCCService.setMonitoredCampaigns(convertStrings(monitoredCampaigns.getCampaignIds())))));
    }

    public MonitoredCampaignsInfo getMonitoredCampaigns(String supervisorId) {
        LOG.info("getMonitoredCampaigns(supervisorId='<>')", supervisorId);
        // Reports the backend's current monitored campaigns as string IDs.
        return LOG.infoExit("getMonitoredCampaigns returns '<>'", new MonitoredCampaignsInfo(
                convertLongs(supervisorVCCService.getMonitoredCampaigns())));
    }

    public void monitorAgent(String supervisorId, String agentId, AgentMonitorInfo agentMonitorInfo) {
        LOG.info("monitorAgent(supervisorId='<>', agentId='<>', agentMonitorInfo='<>')", supervisorId, agentId, agentMonitorInfo);
        UserPrincipal user = SessionHolder.getSession().getUser();
        Long aId = convertAgentId(agentId);
        MonitorType monitorType;
        AgentMonitorMode agentMonitorMode = agentMonitorInfo.getMonitorMode();
        // Maps the web mode to the backend monitor type. OFF and SILENT need no further permission
        // check here. BARGE needs barge-in permission and WHISPER needs whisper permission, and
        // either missing fails with code 1 before the backend is called.
        switch (agentMonitorMode) {
            case OFF:
                monitorType = MonitorType.OFF;
                break;
            case SILENT:
                monitorType = MonitorType.SILENCE;
                break;
            case BARGE:
                if (!user.hasPermission(CAN_BARGE_IN_MONITOR)) {
                    throw new F9NoCauseException(1L, "User is not authorized");
                }
                monitorType = MonitorType.BARGE_IN;
                break;
            case WHISPER:
                if (!user.hasPermission(CAN_WHISPER_MONITOR)) {
                    throw new F9NoCauseException(1L, "User is not authorized");
                }
                monitorType = MonitorType.WHISPERING;
                break;
            // Reached only by a mode value not listed above; it fails with code 4 and lists the
            // accepted values.
            default:
                throw new F9NoCauseException(4L, "Invalid value specified for parameter \"type\". Valid values are OFF, SILENT, BARGE and WHISPER.");
        }
        supervisorVCCService.monitorAgent(aId, monitorType);
        LOG.infoExit("monitorAgent returns", null);
    }

    public Collection<SupervisorAgentInfo> getAgents(String supervisorId, String include) {
        LOG.info("getAgents(supervisorId='<>', include='<>')", supervisorId, include);
        // The include string is parsed into AgentIncludeType and then mapped to the backend type;
        // getTransferableAgents calls this with a null include.
        return LOG.infoExit("getAgents returns '<>'", SupervisorAgentConverter.convert(
                supervisorVCCService.getAgents(AGENT_INCLUDE_TYPE.converToVcc(AgentIncludeType.convert(include)))));
    }

    public SupervisorAgentInfo getAgent(String supervisorId, String strAgentId, String include) {
        LOG.info("getAgent(supervisorId='<>', strAgentId='<>', include='<>')", supervisorId, strAgentId, include);
        // The agent ID is converted before the backend lookup, so a malformed ID fails before any
        // remote call.
        Long aId = convertAgentId(strAgentId);
        return LOG.infoExit("getAgent returns '<>'", SupervisorAgentConverter.convert(
                supervisorVCCService.getAgent(aId, AGENT_INCLUDE_TYPE.converToVcc(AgentIncludeType.convert(include)))));
    }

    public void updateAgent(String supervisorId, String strAgentId, SupervisorAgentInfo info) {
        LOG.info("updateAgent(supervisorId='<>', strAgentId='<>', info='<>')", supervisorId, strAgentId, info);
        // Only the skill list is updated, so a missing body or a null skill list fails with code
        // 4.
        if (info == null || info.getSkills() == null) {
            throw new F9Exception(4L, "There is nothing to update: Please specify updated skills list", null);
        }
        supervisorVCCService.updateAgent(convert(strAgentId), SupervisorAgentConverter.convertToLevelValues(info.getSkills()));
        LOG.infoExit("updateAgent returns", null);
    }

    /**
     * The agent's selected skills are set by the agent service on the agent's own logged-in
     * context, as a web agent's presence is; an agent with no session there is not logged in.
     */
    public Collection<String> setActiveSkills(String supervisorId, String strAgentId, Collection<String> skillNames) {
        LOG.info("setActiveSkills(supervisorId='<>', strAgentId='<>', skillNames='<>')", supervisorId, strAgentId, skillNames);
        Long aId = convertAgentId(strAgentId);
        // the call is to cause an exception in case of wrong agentId
        supervisorVCCService.getAgent(aId, Collections.emptySet());
        // Lambdas can only capture effectively final locals, so result and failure travel out of
        // the agent-context callback in AtomicReferences. A RuntimeException thrown inside is
        // caught there and rethrown here, in the caller's context.
        AtomicReference<Collection<String>> result = new AtomicReference<>();
        AtomicReference<RuntimeException> failure = new AtomicReference<>();
        CommonUtils.executeOnLoggedIn(SessionHolder.getSession().getUser().getOrgId(), AGENT, aId, connectionManager, securityService, () -> {
            try {
                result.set(agentService.setActiveSkills(strAgentId, skillNames));
            } catch (RuntimeException e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        // A null result means the callback either did not run or returned nothing, and both are
        // reported as the agent not being logged in, with code 12042.
        if (result.get() == null) {
            throw new F9RuntimeException(12042L, "Agent " + strAgentId + " is not logged in");
        }
        return LOG.infoExit("setActiveSkills returns '<>'", result.get());
    }

    public Collection<CallbackInfo> getCallbacks(String supervisorId, String strAgentId) {
        LOG.info("getCallbacks(supervisorId='<>', strAgentId='<>')", supervisorId, strAgentId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            // Runs only when isVcc() is true. The agent must be covered by the current filter, and
            // the monitored skill IDs decide which callbacks remain.
            StatisticsFilteringHelper filteringHelper = getFilteringHelper();
            Long aId = convert(strAgentId);
            checkAgentMonitored(filteringHelper, aId);
            Collection<Long> skills = filteringHelper.getMonitoredSkillIds();
            // A callback is kept when no skill restriction exists, when it has no call user group,
            // or when its group is among the monitored skills. Each kept callback is then
            // converted to the web type.
            Collection<CallbackInfo> callbacks = supervisorVCCService.getCallbacks(aId).stream()
                    .filter(value -> skills == null || value.getCallUserGroup() == null ||
                            StatisticsFilteringHelper.isResourceMonitored(value.getCallUserGroup(), skills))
                    .map(CallbackConverter::convert)
                    .collect(Collectors.toList());
            // Only callbacks with a non-empty contact ID are looked up in the CRM.
            List<Long> contactIds = callbacks.stream()
                //if the CallbackInfo doesn't have contactId do not search for it in CRM
                .filter(c -> c.getContactId() != null && !c.getContactId().isEmpty())
                .map(c -> IdConverter.convert(c.getContactId()))
                    .collect(Collectors.toList());
            CRMRecordValue[] contacts = supervisorVCCService.getContacts(ArrayUtils.toPrimitive(contactIds.toArray(new Long[0])));
            if (contacts != null) {
                // Contact names are first name plus last name, trimmed: "Ann" and null give "Ann",
                // null and "Lee" give "Lee", and two empty fields give an empty string.
                Map<String, String> map = Arrays.stream(contacts).collect(Collectors.toMap(c -> convert(c.getRecordID()), c -> {
                    String result = "";
                    String fn = c.getField("first_name");
                    if (fn != null && !fn.isEmpty())
                        result = fn + " ";
                    String ln = c.getField("last_name");
                    if (ln != null && !ln.isEmpty())
                        result += ln;
                    return LOG.infoExit("getCallbacks returns '<>'", result.trim());
                }));
                // if there is no key in map - its ok, we don't have contact at CRM for this record
                callbacks.stream().forEach(c -> {
                    if (map.containsKey(c.getContactId())) {
                        c.setContactName(map.get(c.getContactId()));
                    }
                });
            }
            // The list is passed through IncompleteCallBackFilter with the value 100 before it is
            // returned.
            return LOG.infoExit("getCallbacks returns '<>'",
                    IncompleteCallBackFilter.filterCompletedCallbacks(callbacks, 100L));
        } else {
            return LOG.infoExit("getCallbacks returns '<>'", Collections.emptyList());
        }
    }

    public void moveCallback(String supervisorId, String strAgentIdFrom, String strCallbackId, String strAgentIdTo) {
        LOG.info("moveCallback(supervisorId='<>', strAgentIdFrom='<>', strCallbackId='<>', strAgentIdTo='<>')", supervisorId, strAgentIdFrom, strCallbackId, strAgentIdTo);
        // All three IDs are converted under their parameter names before the backend call.
        Long cId = convert(strCallbackId, "callbackId");
        Long aIdFrom = convert(strAgentIdFrom, "agentIdFrom");
        Long aIdTo = convert(strAgentIdTo, "agentIdTo");
        supervisorVCCService.moveCallback(cId, aIdFrom, aIdTo);
        LOG.infoExit("moveCallback returns", null);
    }

    public Collection<String> moveCallbacks(String supervisorId, String strAgentIdFrom, MoveCallbackInfo moveCallbackInfo) {
        LOG.info("moveCallbacks(supervisorId='<>', strAgentIdFrom='<>', moveCallbackInfo='<>')", supervisorId, strAgentIdFrom, moveCallbackInfo);
        // Both agent IDs are converted before the callback list is checked, so a malformed agent
        // ID fails first. An empty or null list fails with code 4.
        Long aIdTo = convert(moveCallbackInfo.getAgentIdTo(), "agentIdTo");
        Long aIdFrom = convert(strAgentIdFrom, "agentIdFrom");
        Collection<Long> callbacksIds = convertStrings(moveCallbackInfo.getCallbacksIds());
        if (callbacksIds == null || callbacksIds.isEmpty()) {
            throw new F9Exception(4L, "Please specify at least one callback", null);
        }
        Collection<Long> movedCallbackIds = supervisorVCCService.moveCallbacks(callbacksIds, aIdFrom, aIdTo);
        // Returns the IDs that the backend reports as moved, as strings.
        return LOG.infoExit("moveCallbacks returns '<>'", convertLongs(movedCallbackIds));
    }

    public Collection<ParkedCallInfo> getParkedCalls(String supervisorId, String strAgentId) {
        LOG.info("getParkedCalls(supervisorId='<>', strAgentId='<>')", supervisorId, strAgentId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            // For users whose isVcc() is true, the agent must pass the filter check before parked
            // calls are read; other users get an empty list.
            StatisticsFilteringHelper filteringHelper = getFilteringHelper();
            checkAgentMonitored(filteringHelper, convert(strAgentId));
            return LOG.infoExit("getParkedCalls returns '<>'", ParkedCallConverter.convert(
                supervisorVCCService.getParkedCalls(IdConverter.convert(strAgentId))));
        } else {
            return LOG.infoExit("getParkedCalls returns '<>'", Collections.emptyList());
        }
    }

    public Collection<SocialItem> getSessionHistory(String supervisorId, String agentId) {
        LOG.info("getSessionHistory(supervisorId='<>', agentId='<>')", supervisorId, agentId);
        // History from the Java agent path comes first. Only an empty result leads to the Freedom
        // agent path, so a Java path that throws not-found never reaches the fallback.
        Collection<SocialItem> result = getJavaAgentSessionHistory(supervisorId, agentId);
        return LOG.infoExit("getSessionHistory returns '<>'", !result.isEmpty() ? result : getFreedomAgentSessionHistory(supervisorId, agentId));
    }

    private Collection<SocialItem> getJavaAgentSessionHistory(String supervisorId, String agentId) {
        LOG.trace("getJavaAgentSessionHistory(supervisorId='<>', agentId='<>')", supervisorId, agentId);
        try {
            // The org comes from OrgContext here, not from the session user.
            long orgId = convert(OrgContext.getOrgId());
            Collection<CallSession> callSessions = vccSupervisorService.getCallSessions(orgId, convertSupervisorId(supervisorId), convertAgentId(agentId));
            return LOG.traceExit("getJavaAgentSessionHistory returns '<>'", callSessions.stream()
                    .map(s -> HistoryConverter.convert(CallSessionConverter.convert(s), orgId, agentId))
                    .collect(Collectors.toList()));
        } catch (SupervisorCantManageAgentException | AgentDoesNotExistException e) {
            throw new F9NotFoundException(e).agent(agentId);
        } catch (SupervisorDoesNotExistException e) {
            throw new F9NotFoundException(e).supervisor(convertSupervisorId(supervisorId));
        }
    }

    private Collection<SocialItem> getFreedomAgentSessionHistory(String supervisorId, String agentId) {
        LOG.trace("getFreedomAgentSessionHistory(supervisorId='<>', agentId='<>')", supervisorId, agentId);
        AtomicReference<CallHistoryData> data = new AtomicReference<>();
        // A cursor serialized from null asks for history from the start; with the fixed limit this
        // returns the first page of the current session only.
        String cursor = CRMCursorConverter.serializeCursor(null);
        // The history call runs in the agent's logged-in context. If the callback does not run,
        // data stays null and an empty list is returned. Unlike setActiveSkills, exceptions inside
        // the callback are not caught here.
        CommonUtils.executeOnLoggedIn(convert(OrgContext.getOrgId()), AGENT, convertAgentId(agentId), connectionManager, securityService,
                () -> data.set(sessionHistoryVCCService.getSessions(InteractionSessionPeriod.CURRENT_SESSION,
                        cursor, SESSION_HISTORY_ITEMS_LIMIT, null, null, false)));
        return LOG.traceExit("getFreedomAgentSessionHistory returns '<>'", data.get() == null ? Collections.emptyList() :
                HistoryConverter.convert(data.get(), convert(OrgContext.getOrgId()), agentId));
    }

    public void setAgentRecordingState(String supervisorId, String strAgentId, AgentRecordingStateInfo agentRecordingStateInfo) {
        LOG.info("setAgentRecordingState(supervisorId='<>', strAgentId='<>', agentRecordingStateInfo='<>')", supervisorId, strAgentId, agentRecordingStateInfo);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // For users whose isVcc() is false this does nothing and raises no error. Otherwise the
        // agent must pass the filter check before the state is set.
        if (user.isVcc()) {
            StatisticsFilteringHelper filteringHelper = getFilteringHelper();
            checkAgentMonitored(filteringHelper, convert(strAgentId));
            supervisorVCCService.setAgentRecordingState(convert(strAgentId), AgentRecordingStateConverter.convert(agentRecordingStateInfo));
        }
        LOG.infoExit("setAgentRecordingState returns", null);
    }

    public void setAgentVoicemailState(String supervisorId, String strAgentId, BooleanValue readyState) {
        LOG.info("setAgentVoicemailState(supervisorId='<>', strAgentId='<>', readyState='<>')", supervisorId, strAgentId, readyState);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            // The agent ID is converted before the payload check, so a malformed ID fails before a
            // missing true or false value, which fails with code 4.
            Long aId = convertAgentId(strAgentId);
            if (readyState == null || readyState.getValue() == null)
                throw new F9NoCauseException(4L, "Value of true or false must be specified in payload");
            supervisorVCCService.setAgentVoicemailState(aId, readyState.getValue());
        }
        LOG.infoExit("setAgentVoicemailState returns", null);
    }

    public FullStateInfo setPresence(String supervisorId, String strAgentId, PresenceInfo stateInfo) {
        LOG.info("setPresence(supervisorId='<>', strAgentId='<>', stateInfo='<>')", supervisorId, strAgentId, stateInfo);
        // getAgent is called with an empty include set only to raise an error for an unknown
        // agent.
        Long aId = convertAgentId(strAgentId);
        // the call is to cause an exception in case of wrong agentId
        supervisorVCCService.getAgent(aId, Collections.emptySet());
        // Tries the agent's own logged-in context first; a null result means that path produced no
        // state, and then the Java agent path applies the presence.
        FullStateInfo fullState = setWebAgentPresence(aId, stateInfo);
        return LOG.infoExit("setPresence returns '<>'", fullState != null ? fullState : setJavaAgentPresence(aId, stateInfo));
    }

    private FullStateInfo setWebAgentPresence(Long agentId, PresenceInfo stateInfo) {
        LOG.trace("setWebAgentPresence(agentId='<>', stateInfo='<>')", agentId, stateInfo);
        AtomicReference<FullStateInfo> result = new AtomicReference<>();
        AtomicReference<RuntimeException> failure = new AtomicReference<>();
        // The domain is the supervisor's org, and the callback runs as the target agent in that
        // domain.
        long domainId = SessionHolder.getSession().getUser().getOrgId();
        CommonUtils.executeOnLoggedIn(domainId, AGENT, agentId, connectionManager, securityService, () -> {
            try {
                // The computed reason code is written into the caller's stateInfo before
                // agentService.setPresence, so the caller's object is changed.
                long reasonCodeId = calculateReasonCodeForWebAgent(domainId, stateInfo);
                stateInfo.setNotReadyReasonCodeId(IdConverter.convert(reasonCodeId));
                result.set(agentService.setPresence(IdConverter.convert(agentId), stateInfo));
            } catch (RuntimeException e) {
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        else
            return LOG.traceExit("setWebAgentPresence returns '<>'", result.get());
    }

    private FullStateInfo setJavaAgentPresence(Long agentId, PresenceInfo stateInfo) {
        LOG.trace("setJavaAgentPresence(agentId='<>', stateInfo='<>')", agentId, stateInfo);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Splits the ready channels into three flags: CALL, VOICE_MAIL, and any other channel. For
        // example, {CALL, CHAT} gives call ready true, voicemail ready false and non-voice true.
        boolean hasNonVoiceChannels = !Collections.disjoint(stateInfo.getReadyChannels(),
                EnumSet.complementOf(EnumSet.of(ChannelType.CALL, ChannelType.VOICE_MAIL)));
        boolean callReady = stateInfo.getReadyChannels().contains(ChannelType.CALL);
        boolean vmReady = stateInfo.getReadyChannels().contains(ChannelType.VOICE_MAIL);
        try {
            StateUpdate stateUpdate = vccSupervisorService.setAgentPresence(user.getOrgId(), agentId, callReady, vmReady, hasNonVoiceChannels);
            FullStateData fullState = new FullStateData();
            // The presence from a wrapper built with -1 serves as both pending and current state,
            // and the timestamp is taken now. FullStateDataUtils.update then applies the backend's
            // StateUpdate to that base before conversion.
            PresenceData state = new PresenceDataWrapper(-1L).getData();
            fullState.setPendingState(state);
            fullState.setCurrentState(state);
            fullState.setChangeTimestamp(clock.read());
            FullStateDataUtils.update(fullState, stateUpdate, clock, isReasonCodesEnabled());
            return LOG.traceExit("setJavaAgentPresence returns '<>'", PresenceConverter.convert(fullState));
        } catch (AgentIsNotLoggedInException e) {
            throw new F9RuntimeException(12042L, e);
        } catch (JavaAgentCantBeReadyForNonVoiceMediaException e) {
            throw new F9RuntimeException(12046L,
                    "Channels other than VOICE_MAIL and CALL can't be enabled for Java Agent", e);
        }
    }

    private static boolean isReasonCodesEnabled() {
        LOG.trace("isReasonCodesEnabled()");
        // Reason codes count as enabled when the session user holds the IS_REASON_CODES_ENABLED
        // permission.
        return LOG.traceExit("isReasonCodesEnabled returns '<>'", SessionHolder.getSession().getUser().hasPermission(IS_REASON_CODES_ENABLED));
    }

    private long calculateReasonCodeForWebAgent(long domainId, PresenceInfo stateInfo) {
        LOG.trace("calculateReasonCodeForWebAgent(domainId='<>', stateInfo='<>')", domainId, stateInfo);
        // Any ready channel gives 0. With no ready channels and reason codes off the result is -1.
        // Otherwise the org's selectable not-ready codes are read. Exactly one such code with ID
        // -7 gives -7, and any other case gives -5: two selectable codes give -5, and so does a
        // single code with another ID.
        if (!stateInfo.getReadyChannels().isEmpty()) {
            return LOG.traceExit("calculateReasonCodeForWebAgent returns '<>'", 0L);
        } else if (!isReasonCodesEnabled()) {
            return LOG.traceExit("calculateReasonCodeForWebAgent returns '<>'", -1L);
        } else {
            Collection<ReasonCodeInfo> availableReasonCodes = organizationService
                    .getNotReadyReasonCodes(IdConverter.convert(domainId))
                    .stream().filter(reasonCode -> reasonCode.isSelectable()).collect(Collectors.toList());
            return LOG.traceExit("calculateReasonCodeForWebAgent returns '<>'", availableReasonCodes.size() == 1 &&
                    convert(availableReasonCodes.iterator().next().getId()) == -7L ?
                    -7L : -5L);
        }
    }

    public CustomerPortalInfo getCustomerPortal(String supervisorId) {
        LOG.info("getCustomerPortal(supervisorId='<>')", supervisorId);
        // Returns the customer portal info that serviceDataHelper builds when passed true.
        return LOG.infoExit("getCustomerPortal returns '<>'", serviceDataHelper.getCustomerPortalInfo(true));
    }

    public void makeEchoCall(String supervisorId) {
        LOG.info("makeEchoCall(supervisorId='<>')", supervisorId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // The echo call starts only when isVcc() is true; for other users the call does nothing.
        if (user.isVcc()) {
            supervisorEchoCallVccService.makeEchoCall();
        }
        LOG.infoExit("makeEchoCall returns", null);
    }

    public void cancelEchoCall(String supervisorId) {
        LOG.info("cancelEchoCall(supervisorId='<>')", supervisorId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Cancelling works the same way: only when isVcc() is true.
        if (user.isVcc()) {
            supervisorEchoCallVccService.cancelEchoCall();
        }
        LOG.infoExit("cancelEchoCall returns", null);
    }

    public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo(String supervisorId, String agentId) {
        LOG.info("getAgentAuxiliaryStatsInfo(supervisorId='<>', agentId='<>')", supervisorId, agentId);
        // The agent ID is converted and passed to the statistics service; supervisorId is only
        // logged.
        return LOG.infoExit("getAgentAuxiliaryStatsInfo returns '<>'", statsService.getAgentAuxiliaryStatsInfo(convert(agentId)));
    }

    public AlertInfo createAlert(String supervisorId, AlertInfo alertInfo) {
        LOG.info("createAlert(supervisorId='<>', alertInfo='<>')", supervisorId, alertInfo);
        // With no previous alert, defaults come from constants and the supervisor ID, as
        // applyDefaults describes.
        applyDefaults(alertInfo, null, supervisorId);
        return LOG.infoExit("createAlert returns '<>'", AlertConverter.convert(supervisorVCCService.createAlert(AlertConverter.convert(alertInfo))));
    }

    public AlertInfo updateAlert(String supervisorId, String alertId, AlertInfo alertInfo) {
        LOG.info("updateAlert(supervisorId='<>', alertId='<>', alertInfo='<>')", supervisorId, alertId, alertInfo);
        // The path ID must equal the body ID, compared with equals on alertId, so a null path ID
        // throws rather than failing with code 4.
        if (!alertId.equals(alertInfo.getId())) {
            throw new F9NoCauseException(4L, "alertInfo.id must be equal to alertId");
        }
        // Reads the stored alert through the public getAlert, which makes one more backend call,
        // so that unset versions, notification IDs and user IDs keep their stored values.
        applyDefaults(alertInfo, getAlert(supervisorId, alertId), supervisorId);
        return LOG.infoExit("updateAlert returns '<>'", AlertConverter.convert(supervisorVCCService.updateAlert(AlertConverter.convert(alertInfo))));
    }

    public void deleteAlert(String supervisorId, String alertId) {
        LOG.info("deleteAlert(supervisorId='<>', alertId='<>')", supervisorId, alertId);
        // The alert ID is converted and the delete is delegated to the backend.
        supervisorVCCService.deleteAlert(IdConverter.convert(alertId));
        LOG.infoExit("deleteAlert returns", null);
    }

    public AlertInfo getAlert(String supervisorId, String alertId) {
        LOG.info("getAlert(supervisorId='<>', alertId='<>')", supervisorId, alertId);
        // The backend alert is converted to the web form.
        return LOG.infoExit("getAlert returns '<>'", AlertConverter.convert(supervisorVCCService.getAlert(IdConverter.convert(alertId))));
    }

    public Collection<AlertInfo> getAlerts(String supervisorId) {
        LOG.info("getAlerts(supervisorId='<>')", supervisorId);
        // Converts the backend's full alert list.
        return LOG.infoExit("getAlerts returns '<>'", AlertConverter.convertAlertDatas(supervisorVCCService.getAlerts()));
    }

    public AlertNotificationInfo createAlertNotification(String supervisorId, String alertId, AlertNotificationInfo alertNotificationInfo) {
        LOG.info("createAlertNotification(supervisorId='<>', alertId='<>', alertNotificationInfo='<>')", supervisorId, alertId, alertNotificationInfo);
        // The supervisor ID is passed to the converter together with the backend result, so the
        // output conversion has the caller's ID.
        return LOG.infoExit("createAlertNotification returns '<>'", AlertConverter.convert(
                supervisorVCCService.createAlertNotification(IdConverter.convert(alertId), AlertConverter.convert(alertNotificationInfo)),
                IdConverter.convert(supervisorId)));
    }

    public AlertNotificationInfo updateAlertNotification(String supervisorId, String alertId, String alertNotificationId,
                                                         AlertNotificationInfo alertNotificationInfo) {
        LOG.info("updateAlertNotification(supervisorId='<>', alertId='<>', alertNotificationId='<>', alertNotificationInfo='<>')",
                supervisorId, alertId, alertNotificationId, alertNotificationInfo);
        // Objects.equals accepts null on either side, so a null path ID and a null body ID count
        // as equal here, unlike updateAlert.
        if (!Objects.equals(alertNotificationId, alertNotificationInfo.getId())) {
            throw new F9NoCauseException(4L, "alertNotificationInfo.id must be equal to alertNotificationId");
        }
        return LOG.infoExit("updateAlertNotification returns '<>'", AlertConverter.convert(
                supervisorVCCService.updateAlertNotification(IdConverter.convert(alertId), AlertConverter.convert(alertNotificationInfo)),
                IdConverter.convert(supervisorId)));
    }

    public void deleteAlertNotification(String supervisorId, String alertId, String alertNotificationId) {
        LOG.info("deleteAlertNotification(supervisorId='<>', alertId='<>', alertNotificationId='<>')", supervisorId, alertId, alertNotificationId);
        // Both IDs are converted before the backend delete.
        supervisorVCCService.deleteAlertNotification(IdConverter.convert(alertId), IdConverter.convert(alertNotificationId));
        LOG.infoExit("deleteAlertNotification returns", null);
    }

    public AlertNotificationInfo getAlertNotification(String supervisorId, String alertId, String alertNotificationId) {
        LOG.info("getAlertNotification(supervisorId='<>', alertId='<>', alertNotificationId='<>')", supervisorId, alertId, alertNotificationId);
        // The notification is read by alert ID and notification ID, and converted with the
        // supervisor ID.
        return LOG.infoExit("getAlertNotification returns '<>'",
                AlertConverter.convert(supervisorVCCService.getAlertNotification(IdConverter.convert(alertId),
                        IdConverter.convert(alertNotificationId)), IdConverter.convert(supervisorId)));
    }

    public Collection<AlertNotificationInfo> getAlertNotifications(String supervisorId, String alertId) {
        LOG.info("getAlertNotifications(supervisorId='<>', alertId='<>')", supervisorId, alertId);
        // Converts every notification of the alert, each with the supervisor ID.
        return LOG.infoExit("getAlertNotifications returns '<>'", AlertConverter.convertAlertNotificationDatas(
                supervisorVCCService.getAlertNotifications(IdConverter.convert(alertId)), IdConverter.convert(supervisorId)));
    }

    public void sendAlertEmail(String supervisorId, String alertId, Collection<TriggeredAlertConditionInfo> triggeredAlertConditions) {
        LOG.info("sendAlertEmail(supervisorId='<>', alertId='<>', triggeredAlertConditions='<>')", supervisorId, alertId, triggeredAlertConditions);
        // Triggered conditions are converted and sent with the alert ID; supervisorId is only
        // logged.
        supervisorVCCService.sendAlertEmail(IdConverter.convert(alertId), AlertConverter.convertTriggeredAlertConditionInfos(triggeredAlertConditions));
        LOG.infoExit("sendAlertEmail returns", null);
    }

    static AlertInfo applyDefaults(AlertInfo newAlert, AlertInfo oldAlert, String supervisorId) {
        LOG.trace("applyDefaults(newAlert='<>', oldAlert='<>', supervisorId='<>')", newAlert, oldAlert, supervisorId);
        // A version of 0 counts as unset and becomes the stored version, or 1 for a new alert: new
        // 0 over stored 3 gives 3, and new 0 with no stored alert gives 1.
        if (newAlert.getVersion() == 0) {
            newAlert.setVersion(oldAlert != null ? oldAlert.getVersion() : 1);
        }
        // With no notifications the alert is returned after the version step alone.
        if (newAlert.getNotifications().isEmpty()) {
            return LOG.traceExit("applyDefaults returns '<>'", newAlert);
        }
        for (AlertNotificationInfo newNotif: newAlert.getNotifications()) {
            // A notification with no method defaults to WEBSOCKET before it is matched, so it
            // pairs with a stored WEBSOCKET notification.
            if (newNotif.getMethod() == null) {
                newNotif.setMethod(WEBSOCKET);
            }
            AlertNotificationMethod notifMethod = newNotif.getMethod();
            // The stored notification is matched by method alone. If several stored notifications
            // share a method, findAny chooses one of them.
            AlertNotificationInfo oldNotif = (oldAlert != null && !oldAlert.getNotifications().isEmpty()) ?
                    oldAlert.getNotifications().stream().filter(notif -> notif.getMethod() == notifMethod).findAny().orElse(null)
                    : null;
            // Unset fields take the matched notification's values, or null ID, the supervisor's ID
            // and version 1 when nothing matches. For example, a new notification with no method,
            // matched against a stored WEBSOCKET one with version 2, ends up as WEBSOCKET with the
            // stored ID, user ID and version 2.
            if (newNotif.getId() == null) {
                newNotif.setId(oldNotif != null ? oldNotif.getId() : null);
            }
            if (newNotif.getUserId() == null) {
                newNotif.setUserId(oldNotif != null ? oldNotif.getUserId() : supervisorId);
            }
            if (newNotif.getVersion() == 0) {
                newNotif.setVersion(oldNotif != null ? oldNotif.getVersion() : 1);
            }
        }
        return LOG.traceExit("applyDefaults returns '<>'", newAlert);
    }

    private StatisticsFilteringHelper getFilteringHelper() {
        LOG.trace("getFilteringHelper()");
        // A new helper is built on each call from filter settings fetched from the backend, so it
        // always reflects the settings stored at that moment.
        return LOG.traceExit("getFilteringHelper returns '<>'",
                new StatisticsFilteringHelper(supervisorVCCService.getFilterSettings(), objectsCache));
    }

    private void checkAgentMonitored(StatisticsFilteringHelper filteringHelper, Long agentId) {
        LOG.trace("checkAgentMonitored(filteringHelper='<>', agentId='<>')", filteringHelper, agentId);
        // An agent outside the current filter fails with code 4 and the formatted message.
        if (!filteringHelper.isAgentMonitored(agentId)) {
            throw new F9NoCauseException(4L,
                    String.format(IMPOSSIBLE_TO_MONITOR_AGENT_MSG, agentId));
        }
        LOG.traceExit("checkAgentMonitored returns", null);
    }

    private void cleanLocalConnection() {
        LOG.trace("cleanLocalConnection()");
        // The connection is identified by the current session's token ID, so only this session's
        // local connection is removed.
        connectionManager.cleanSupervisorLocalConnection(SessionHolder.getSession().getTokenId());
        LOG.traceExit("cleanLocalConnection returns", null);
    }

    public DetailedACDSnapshotInfo getDetailedACDSnapshot(String supervisorId, String skillId) {
        LOG.info("getDetailedACDSnapshot(supervisorId='<>', skillId='<>')", supervisorId, skillId);
        // The base snapshot comes from the backend for one skill. Ready-for-chat and
        // ready-for-email sets are added only when the user has an SCC tenant and that tenant is
        // cached.
        DetailedACDSnapshotInfo snapshot = DetailedACDSnapshotConverter.convert(
                supervisorVCCService.getDetailedACDSnapshot(IdConverter.convert(skillId)));
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.getSccTenantId() != null) {
            Tenant tenant = tenantService.getCachedTenantBySccId(user.getSccTenantId());
            if (tenant != null) {
                Map<Long, FdmStatisticsUserValue> users = objectsCache.getUsers();

                Set<String> onCallAgentsIds = snapshot.getOnCallAgentsIds();
                Map<String, Set<ChannelType>> sccStatuses = sccAcdStatusesStore.getAll(user.getOrgId().toString());
                Set<String> activeAgentsIds = snapshot.getActiveAgentsIds();
                // Entries for agents not in the snapshot's active set are removed from the map
                // before filtering, so inactive agents never show up as ready.
                sccStatuses.entrySet().removeIf(e -> !activeAgentsIds.contains(e.getKey()));

                // Chat and email use the same filter, each with its tenant flag for whether that
                // media is allowed while on a call.
                snapshot.setReadyForChatAgentsIds(filterReadyForMediaAgents(sccStatuses, users,
                        ChannelType.CHAT, MediaType.CHAT, tenant.isAllowChatsOnCall(), onCallAgentsIds));
                snapshot.setReadyForEmailAgentsIds(filterReadyForMediaAgents(sccStatuses, users,
                        ChannelType.EMAIL, MediaType.EMAIL, tenant.isAllowEmailsOnCall(), onCallAgentsIds));
            }
        }
        return LOG.infoExit("getDetailedACDSnapshot returns '<>'", snapshot);
    }

    private Set<String> filterReadyForMediaAgents(Map<String, Set<ChannelType>> statuses,
                                                   Map<Long, FdmStatisticsUserValue> users,
                                                   ChannelType channel,
                                                   MediaType mediaType,
                                                   boolean allowedOnCall,
                                                   Set<String> onCallAgentsIds) {
        LOG.trace("filterReadyForMediaAgents(statuses='<>', users='<>', channel='<>', mediaType='<>', allowedOnCall='<>', onCallAgentsIds='<>')", statuses, users, channel, mediaType, allowedOnCall, onCallAgentsIds);
        // First keeps only agents whose channel set contains the requested channel.
        Stream<Map.Entry<String, Set<ChannelType>>> stream = statuses.entrySet().stream()
                .filter(e -> e.getValue().contains(channel));

        // When the media is not allowed during a call, an agent is also dropped if it is on a call
        // and its SCC config has that media in ACD mode. For example, agent "5", ready for CHAT,
        // on a call, with chat in ACD mode is excluded, but the same agent is kept when not on a
        // call. Agent keys are parsed with Long.valueOf to look up users.
        if (!allowedOnCall) {
            stream = stream.filter(e -> {
                String agentId = e.getKey();
                FdmStatisticsUserValue user = users.get(Long.valueOf(agentId));
                return LOG.traceExit("filterReadyForMediaAgents returns '<>'", !onCallAgentsIds.contains(agentId) || !user.getSccConfig().isMediaInAcdMode(mediaType));
            });
        }

        // Returns the remaining agent IDs as a set, so order is not kept.
        return LOG.traceExit("filterReadyForMediaAgents returns '<>'", stream.map(Map.Entry::getKey).collect(Collectors.toSet()));
    }

    public Collection<ExchangeMessage> getMessages(String supervisorId, String conversationId, Integer pageSize, Long creationTime) {
        LOG.info("getMessages(supervisorId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", supervisorId, conversationId, pageSize, creationTime);
        // Page size and creation time pass through unchanged to the messages service.
        return LOG.infoExit("getMessages returns '<>'", messagesService.getMessages(supervisorId, conversationId, pageSize, creationTime));
    }

    public void sendMessageWithId(String supervisorId, String messageId, ExchangeMessageBody messageBody) {
        LOG.info("sendMessageWithId(supervisorId='<>', messageId='<>', messageBody='<>')", supervisorId, messageId, messageBody);
        messagesService.sendMessage(supervisorId, messageBody);
        LOG.infoExit("sendMessageWithId returns", null);
    }

    public void sendMessage(String supervisorId, ExchangeMessageBody messageBody) {
        LOG.info("sendMessage(supervisorId='<>', messageBody='<>')", supervisorId, messageBody);
        // The body and supervisor ID go to the messages service as they are.
        messagesService.sendMessage(supervisorId, messageBody);
        LOG.infoExit("sendMessage returns", null);
    }

    public Collection<MaintenanceNoticeInfo> getMaintenanceNotices(String supervisorId) {
        LOG.info("getMaintenanceNotices(supervisorId='<>')", supervisorId);

        // The current session is refreshed before the notices are read.
        securityService.refreshCurrentSession();

        return LOG.infoExit("getMaintenanceNotices returns '<>'",
                MaintenanceNoticeConverter.convert(supervisorVCCService.getMaintenanceNotices()));
    }

    public MaintenanceNoticeInfo getMaintenanceNotice(String supervisorId, String noticeId) {
        LOG.info("getMaintenanceNotice(supervisorId='<>', noticeId='<>')", supervisorId, noticeId);
        // The notice ID is converted, and the backend's notice is converted to the web form.
        return LOG.infoExit("getMaintenanceNotice returns '<>'",
                MaintenanceNoticeConverter.convert(supervisorVCCService.getMaintenanceNotice(IdConverter.convert(noticeId))));
    }

    public MaintenanceNoticeInfo acceptMaintenanceNotice(String supervisorId, String noticeId) {
        LOG.info("acceptMaintenanceNotice(supervisorId='<>', noticeId='<>')", supervisorId, noticeId);
        // Accepting returns the notice as the backend reports it after the change.
        return LOG.infoExit("acceptMaintenanceNotice returns '<>'",
                MaintenanceNoticeConverter.convert(supervisorVCCService.acceptMaintenanceNotice(IdConverter.convert(noticeId))));
    }

    public Collection<LocaleInfo> getI18nUserLocales(String supervisorId, boolean isDefault) {
        LOG.info("getI18nUserLocales(supervisorId='<>', isDefault='<>')", supervisorId, isDefault);
        // The isDefault flag is passed to the localization service unchanged.
        return LOG.infoExit("getI18nUserLocales returns '<>'", localizationService.getI18nUserLocales(isDefault));
    }

    public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(String supervisorId, String localeId) {
        LOG.info("getI18nDomainObjectsBundle(supervisorId='<>', localeId='<>')", supervisorId, localeId);
        // The locale ID is passed to the localization service unchanged.
        return LOG.infoExit("getI18nDomainObjectsBundle returns '<>'", localizationService.getI18nDomainObjectsBundle(localeId));
    }

    public SubscriptionIdInfo subscribeInteractions(String supervisorId, InteractionFilterInfo filter) {
        LOG.info("subscribeInteractions(supervisorId='<>', filter='<>')", supervisorId, filter);
        // The ID that statsService returns is wrapped so the client can later pass it to
        // unsubscribeInteractions; sessionStop drops all of them at once.
        String subscriptionId = statsService.subscribeInteractions(filter);
        return LOG.infoExit("subscribeInteractions returns '<>'", new SubscriptionIdInfo(subscriptionId));
    }

    public void unsubscribeInteractions(String supervisorId, String subscriptionId) {
        LOG.info("unsubscribeInteractions(supervisorId='<>', subscriptionId='<>')", supervisorId, subscriptionId);
        // Removes the one subscription with the given ID.
        statsService.unsubscribeInteractions(subscriptionId);
        LOG.infoExit("unsubscribeInteractions returns", null);
    }

    public void subscribeInteraction(String supervisorId, String interactionId) {
        LOG.info("subscribeInteraction(supervisorId='<>', interactionId='<>')", supervisorId, interactionId);
        // Subscriptions to a single interaction are keyed by both supervisor ID and interaction ID
        // in the statistics service.
        statsService.subscribeInteraction(supervisorId, interactionId);
        LOG.infoExit("subscribeInteraction returns", null);
    }

    public void unsubscribeInteraction(String supervisorId, String interactionId) {
        LOG.info("unsubscribeInteraction(supervisorId='<>', interactionId='<>')", supervisorId, interactionId);
        // Removes the single-interaction subscription with the same two keys.
        statsService.unsubscribeInteraction(supervisorId, interactionId);
        LOG.infoExit("unsubscribeInteraction returns", null);
    }

    @Override
    public SubscriptionIdInfo subscribeSkillInteractions(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) {
        LOG.info("subscribeSkillInteractions(supervisorId='<>', skillId='<>', skillFilterInfo='<>')", supervisorId, skillId, skillFilterInfo);
        // Wraps the skill subscription ID in the same way as subscribeInteractions.
        return LOG.infoExit("subscribeSkillInteractions returns '<>'", new SubscriptionIdInfo(statsService.subscribeSkillInteractions(supervisorId, skillId, skillFilterInfo)));
    }

    @Override
    public void unsubscribeSkillInteractions(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) {
        LOG.info("unsubscribeSkillInteractions(supervisorId='<>', skillId='<>', skillFilterInfo='<>')", supervisorId, skillId, skillFilterInfo);
        // Removes the subscription that the supervisor, skill and filter identify.
        statsService.unsubscribeSkillInteractions(supervisorId, skillId, skillFilterInfo);
        LOG.infoExit("unsubscribeSkillInteractions returns", null);
    }

    public void transferToAgent(String supervisorId, String interactionId, SupervisorTransferToAgentBody transferBody) {
        LOG.info("transferToAgent(supervisorId='<>', interactionId='<>', transferBody='<>')", supervisorId, interactionId, transferBody);
        // Required parameters are checked before the media lookup, so a malformed request makes no
        // remote call. Both failures use code 6.
        if (transferBody.getFromUserId() == null || transferBody.getToUserId() == null) {
            throw new F9NoCauseException(6L, "Missing required parameter for transferToAgent");
        }
        // The interaction's media type must be exactly "2000" as returned by the SCC social
        // service.
        if (!isValidMediaTypeForActions(interactionId)) {
            throw new F9NoCauseException(6L, "Invalid interaction for transferToAgent");
        }
        messageSCCService.transferToAgent(supervisorId, interactionId, transferBody);
        LOG.infoExit("transferToAgent returns", null);
    }

    public void transferToGroup(String supervisorId, String interactionId, SupervisorTransferToGroupBody transferBody) {
        LOG.info("transferToGroup(supervisorId='<>', interactionId='<>', transferBody='<>')", supervisorId, interactionId, transferBody);
        // Same order as the agent transfer: required parameters first, then the media type of the
        // interaction.
        if (transferBody.getFromUserId() == null || transferBody.getToGroupId() == null) {
            throw new F9NoCauseException(6L, "Missing required parameter for transferToGroup");
        }
        if (!isValidMediaTypeForActions(interactionId)) {
            throw new F9NoCauseException(6L, "Invalid interaction for transferToGroup");
        }
        messageSCCService.transferToGroup(supervisorId, interactionId, transferBody);
        LOG.infoExit("transferToGroup returns", null);
    }

    @Override
    public void transferToAgent(String supervisorId, SupervisorTransferToAgentBody transferBody) {
        LOG.info("transferToAgent(supervisorId='<>', transferBody='<>')", supervisorId, transferBody);
        // The bulk form also requires the interaction list, and the whole batch is rejected when
        // any interaction fails the media check.
        if (transferBody.getFromUserId() == null || transferBody.getToUserId() == null || transferBody.getInteractions() == null) {
            throw new F9NoCauseException(6L, "Missing required parameter for bulk transferToAgent");
        }
        if (!isValidMediaTypesForActions(transferBody.getInteractions())) {
            throw new F9NoCauseException(6L, "Invalid interactions for bulk transferToAgent");
        }
        messageSCCService.transferToAgent(supervisorId, transferBody);
        LOG.infoExit("transferToAgent returns", null);
    }

    @Override
    public void transferToGroup(String supervisorId, SupervisorTransferToGroupBody transferBody) {
        LOG.info("transferToGroup(supervisorId='<>', transferBody='<>')", supervisorId, transferBody);
        // Bulk group transfer follows the same rules as bulk agent transfer.
        if (transferBody.getFromUserId() == null || transferBody.getToGroupId() == null || transferBody.getInteractions() == null) {
            throw new F9NoCauseException(6L, "Missing required parameter for bulk transferToGroup");
        }
        if (!isValidMediaTypesForActions(transferBody.getInteractions())) {
            throw new F9NoCauseException(6L, "Invalid interactions for bulk transferToGroup");
        }
        messageSCCService.transferToGroup(supervisorId, transferBody);
        LOG.infoExit("transferToGroup returns", null);
    }

    @Override
    public Collection<AgentSkillInfo> getEmailTransferableSkills(String supervisorId) {
        LOG.info("getEmailTransferableSkills(supervisorId='<>')", supervisorId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Looks up skills for the user's SCC tenant; supervisorId is only logged.
        return LOG.infoExit("getEmailTransferableSkills returns '<>'", userSCCService.getEmailTransferableSkills(user.getSccTenantId()));
    }

    @Override
    public Collection<SupervisorAgentInfo> getTransferableAgents(String supervisorId) {
        LOG.info("getTransferableAgents(supervisorId='<>')", supervisorId);
        // Reuses getAgents with a null include and keeps only agents that can receive transfers.
        return LOG.infoExit("getTransferableAgents returns '<>'", filterTransferableAgents(getAgents(supervisorId, null)));
    }

    @Override
    public void setDisposition(String supervisorId, String interactionId, SupervisorDispositionBody dispositionBody) {
        LOG.info("setDisposition(supervisorId='<>', interactionId='<>', dispositionBody='<>')", supervisorId, interactionId, dispositionBody);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Unlike the transfers, the media type is checked before the required parameters, so a
        // disposition on a wrong interaction fails the media check first. Both failures use code
        // 6.
        if (!isValidMediaTypeForActions(user.getSccTenantId(), interactionId)) {
            throw new F9NoCauseException(6L, "Invalid interaction for setDisposition");
        }
        if (dispositionBody.getAgentId() == null || dispositionBody.getDispositionId() == null || dispositionBody.getIsClose() == null) {
            throw new F9NoCauseException(6L, "Missing required parameter for setDisposition");
        }
        // The disposition ID is classified as SCC or not for the user's tenant, and that flag goes
        // with the body to the message service.
        boolean isSCCDisposition = dispositionSCCService.isSCCDispositionId(user.getSccTenantId(), convert(dispositionBody.getDispositionId()));
        messageSCCService.setDisposition(supervisorId, interactionId, isSCCDisposition, dispositionBody);
        LOG.infoExit("setDisposition returns", null);
    }

    private boolean isValidMediaTypeForActions(String interactionId) {
        LOG.trace("isValidMediaTypeForActions(interactionId='<>')", interactionId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Uses the current user's SCC tenant, then the two-argument check.
        return LOG.traceExit("isValidMediaTypeForActions returns '<>'", isValidMediaTypeForActions(user.getSccTenantId(), interactionId));
    }

    private boolean isValidMediaTypeForActions(Long tenantId, String interactionId) {
        LOG.trace("isValidMediaTypeForActions(tenantId='<>', interactionId='<>')", tenantId, interactionId);
        String mediaType = socialSCCService.getMediaType(tenantId, interactionId);
        // The comparison is against the exact string "2000", so a null media type gives false.
        return LOG.traceExit("isValidMediaTypeForActions returns '<>'", "2000".equals(mediaType));
    }

    private boolean isValidMediaTypesForActions(Collection<String> interactionIds) {
        LOG.trace("isValidMediaTypesForActions(interactionIds='<>')", interactionIds);
        UserPrincipal user = SessionHolder.getSession().getUser();
        Collection<SocialItem> items = socialSCCService.getMediaTypes(user.getSccTenantId(), interactionIds);
        // Counts returned items whose media type, turned into text by String.valueOf, is "2000",
        // and requires that count to equal the number of requested IDs. For example, 3 IDs with 3
        // items of which 2 match gives false. A duplicate ID, or an item the service does not
        // return, makes the counts differ. An empty request against an empty answer gives true.
        long validItemCount = items.stream().filter((item) -> "2000".equals(String.valueOf(item.getMediaType()))).count();
        return LOG.traceExit("isValidMediaTypesForActions returns '<>'", validItemCount == interactionIds.size());
    }

    private List<SupervisorAgentInfo> filterTransferableAgents(Collection<SupervisorAgentInfo> allAgents) {
        LOG.trace("filterTransferableAgents(allAgents='<>')", allAgents);
        List<SupervisorAgentInfo> transferableAgents = new ArrayList<>();
        // A null input gives an empty list; the agents that are kept stay in their input order.
        if (allAgents != null) {
            for (SupervisorAgentInfo agentInfo : allAgents) {
                if (agentInfo.isCanReceiveTransfers()) {
                    transferableAgents.add(agentInfo);
                }
            }
        }
        return LOG.traceExit("filterTransferableAgents returns '<>'", transferableAgents);
    }

    public String getName() {
        LOG.info("getName()");
        // Returns the runtime class's simple name; sessionRestart uses this value as the key for
        // its session statistics.
        return LOG.infoExit("getName returns '<>'", getClass().getSimpleName());
    }
}
