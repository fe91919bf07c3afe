/*
 * Runs a supervisor's login lifecycle: station setup, session creation, parking for reconnect,
 * unparking and logout. It also keeps each supervisor's statistics filter in line with their
 * permissions and assigned skills and agent groups. Operations on agents, callbacks, voicemails,
 * recordings, skills, alerts and maintenance notices are forwarded to the remote VCC session or
 * supervisor service, and checked exceptions are turned into F9 exceptions. The login state is
 * worked out by calculateLoginState from four things: the reconnect store entry for the session
 * token, the stored station, the maintenance-notice flag and the time-zone flag of the filter
 * settings. It is pushed to loginStateService and supervisorListener after each transition. Stored
 * filter settings are changed only inside doStatsFilterUpdate, under a distributed per-user lock.
 */
package com.syratec.svc.vcc.supervisor.impl;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentDoesNotExistException;
import com.syratec.cc.interfaces.AgentIsNotLoggedInException;
import com.syratec.cc.interfaces.AgentIsNotReadyForCallsException;
import com.syratec.cc.interfaces.AgentPermissionException;
import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.cc.interfaces.CallbackDoesNotExistException;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.CampaignDoesNotExistException;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.cc.interfaces.IllegalAgentStateException;
import com.syratec.cc.interfaces.InvalidRecordingStateException;
import com.syratec.cc.interfaces.MonitorAgentException;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.Notice;
import com.syratec.cc.interfaces.ObjectAlreadyLockedException;
import com.syratec.cc.interfaces.ParkedCall;
import com.syratec.cc.interfaces.SupervisorCantManageAgentException;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.supervisor.AgentHasUserProfileException;
import com.syratec.cc.interfaces.freedom.supervisor.AgentIncludeType;
import com.syratec.cc.interfaces.freedom.supervisor.BatchOperationException;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSkillGroupSnapshotValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorSkillLevelValue;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.freedom.supervisor.SkillDoesNotExistException;
import com.syratec.cc.interfaces.freedom.supervisor.StationRestartException;
import com.syratec.cc.interfaces.freedom.supervisor.SupervisorCannotManageSkillException;
import com.syratec.cc.interfaces.freedom.supervisor.SupervisorDoesNotExistException;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorMiscConfig;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.core.agentstate.IAgentStateService;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.UserUtils;
import com.syratec.core.throttle.concurrency.ConcurrencyLevel;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.core.throttle.concurrency.SynchronizeManager;
import com.syratec.foundation.lock.LockUtils;
import com.syratec.inf.interfaces.AgentApplicationType;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.InfException;
import com.syratec.inf.station.InvalidStation;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.alerts.data.AlertNotificationMethod;
import com.syratec.svc.alerts.data.AlertParameterName;
import com.syratec.svc.alerts.data.AlertUserData;
import com.syratec.svc.alerts.data.TriggeredAlertConditionData;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.iface.IControllerProvider;
import com.syratec.svc.migration.UserMigrationStateManager;
import com.syratec.svc.stats.interfaces.IStatisticsService;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.converter.MaintenanceNoticeConverter;
import com.syratec.svc.vcc.exceptions.F9BatchOperationException;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9ObjectLockedException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.impl.StationManager;
import com.syratec.svc.vcc.impl.SupervisorUserObjectsStore;
import com.syratec.svc.vcc.impl.VccSessionProperties;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ISupervisorListener;
import com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettings;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.data.SupervisorReconnectData;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorOrgVCCService;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.util.AlertUtils;
import com.syratec.util.EmailUtils;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.mail.MessagingException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * getVccSession and getVccSessionFactory are not declared here and come from
 * BaseSupervisorVCCService; most remote calls below go through the session returned by
 * getVccSession.
 */
public class SupervisorVCCServiceImpl extends BaseSupervisorVCCService implements ISupervisorVCCService {
    private static final ILogger LOG = Log4jLogger.build(SupervisorVCCServiceImpl.class);

    @Resource
    private ISecurityService securityService;

    @Resource(name = "synchronizeManager")
    private SynchronizeManager synchronizeManager;

    @Resource
    private FarmManager farmManager;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource(name = "vccSupervisorService")
    private IVccSupervisorService vccSupervisorService;

    @Resource
    private ISupervisorListener supervisorListener;

    @Resource(name = "supervisorOrgVCCServiceClientImpl")
    private ISupervisorOrgVCCService orgService;

    /**
     * updateLoginState returns a boolean, and onLoginStateChanged treats it as "the state actually
     * changed"; doLogout uses the same service to force SELECT_STATION without notifying anyone.
     */
    @Resource(name = "supervisorStateService")
    private IAgentStateService loginStateService;

    /**
     * Reconnect records keyed by session token id; an entry existing is what makes
     * calculateLoginState report RELOGIN and what keeps doParkSession from parking twice.
     */
    @Resource(name = "supervisor_reconnect_data")
    private IDataStore dsReconnect;

    @Resource(name = "agentVCCServiceImpl")
    private IAgentVCCService agentVCCService;

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    public static final String INVALID_AGENT_ID_OR_UNAUTHORIZED_ACCESS = "Invalid agent ID or unauthorized access to agent";
    /**
     * Format template: the first %s is the alert name and the second is the user name;
     * sendAlertEmail uses it for all three "nothing to send to" cases.
     */
    public static final String NO_EMAIL_NOTIFICATION_CONFIGURED = "No E-Mail notification configured for alert '%s' and user '%s'";
    /**
     * Format template: the first %s is the recipient address and the second is the send failure's
     * message.
     */
    public static final String UNABLE_TO_SEND_EMAIL = "Unable to send e-mail to '%s': %s";

    /**
     * Name of the distributed lock taken in doStatsFilterUpdate; it is the same string as the
     * resource name of the filter-settings store below.
     */
    private static final String STATS_FILTER_SETTINGS = "stats_filter_settings";

    /**
     * Per-user statistics filter store, keyed by org id and user id in the string form produced by
     * IdConverter.
     */
    @Resource(name = "stats_filter_settings")
    private StatsFilterSettings statsFilterSettings;

    @Resource(name = "statisticsServiceClientImpl")
    private IStatisticsService statsService;

    @Resource
    private StationManager stationManager;

    @Resource
    private IControllerProvider controllerProvider;

    @Resource
    private SupervisorUserObjectsStore userObjectsStore;

    @Resource
    private DomainSettingsProvider domainSettingsProvider;

    @Resource
    private UserMigrationStateManager userMigrationStateManager;

    @Resource(name = "eventPublisher")
    private EventPublisher eventPublisher;

    /**
     * A prior station is logged out only when force is true; without force the old station data
     * stays and initSession receives force=false. After the security session is reloaded and the
     * user is tagged as SVISOR_PLUS, the VCC session is initialised as a fresh login
     * (reconnect=false), and postLogin then works out the first login state.
     */
    public void createSession(StationData station, boolean force) {
        LOG.debug("createSession(station='<>', force='<>')", station, force);

        // A non-null station here means an earlier supervisor login on this session left station
        // data behind.
        StationData prevStation = getStation();

        if (prevStation != null && force) {
            LOG.info("Previous station found {}, performing logout", prevStation);

            destroySession(force);
        }

        // The session is reloaded before the app type is set, so the type lands on the user object
        // that SessionHolder returns after the reload.
        securityService.reloadCurrentSession();

        SessionHolder.getSession().getUser().setAppType(AgentApplicationType.SVISOR_PLUS.name());

        initSession(station, force, false);

        postLogin();

        LOG.debugExit("createSession returns", null);
    }

    /**
     * Builds the message text for makeTestCall failures; for example agentId 42 and reason "is not
     * logged in" give "Agent with id 42 is not logged in".
     */
    private static String formatAgentErrorMessage(Long agentId, String reason) {
        LOG.trace("formatAgentErrorMessage(agentId='<>', reason='<>')", agentId, reason);

        return LOG.traceExit("formatAgentErrorMessage returns '<>'", "Agent with id " + agentId + " " + reason);
    }

    /**
     * PSTN stations are validated before any VCC work, and an invalid one becomes F9Exception
     * 12028. The session factory gets supervisor properties that include the migration flag. The
     * station id is then replaced by the station name the VCC session reports, and the station is
     * stored as DISCONNECTED until onStationStateChange reports otherwise.
     */
    protected void initSession(StationData station, boolean force, boolean reconnect) {
        LOG.trace("initSession(station='<>', force='<>', reconnect='<>')", station, force, reconnect);

        if (station.getStationType() == StationType.PSTN) {
            try {
                com.syratec.inf.station.StationType.PSTN.checkStation(station.getStationId());
            } catch (InvalidStation ex) {
                throw new F9Exception(12028L, ex);
            }
        }

        // Whether the migration target location is primary for this supervisor; it is passed into
        // the VCC session properties.
        boolean targetLocationPrimary = userMigrationStateManager.isTargetLocationPrimary(SessionHolder.getSession(), UserRole.SUPERVISOR);
        getVccSessionFactory().initSession(station,
                VccSessionProperties.getSupervisorProperties(station, force, reconnect, targetLocationPrimary));

        try {
            // Overwrites the caller's station id with the name the VCC session uses, so the stored
            // station and later reconnects use that name; any failure here is wrapped as
            // F9Exception -1.
            station.setStationId(getVccSession().getStationName());
        } catch (Exception ex) {
            throw new F9Exception(-1, "Failed to get station name", ex);
        }

        // Persists the station through stationManager with a fresh DISCONNECTED state, replacing
        // whatever state the caller's object carried.
        setStationState(station, StationState.DISCONNECTED);
        LOG.traceExit("initSession returns", null);
    }

    /**
     * Plain login path: with no reconnect data, any pending maintenance notice flag is kept, so
     * calculateLoginState can still return ACCEPT_NOTICE.
     */
    protected void postLogin() {
        LOG.trace("postLogin()");

        postLogin(null);
        LOG.traceExit("postLogin returns", null);
    }

    /**
     * Order matters: the stats window is refreshed and the filter settings are checked before the
     * login state is recomputed, because calculateLoginState reads the stored filter settings'
     * time-zone flag that checkFilterSettings may just have written or removed.
     */
    protected void postLogin(SupervisorReconnectData reconnectData) {
        LOG.trace("postLogin(reconnectData='<>')", reconnectData);

        // A restored session drops the notice flag so that unparking leads to WORKING rather than
        // asking for the notice again.
        if (reconnectData != null) {
            dropMaintenanceNoticeFlag(); //discard possible maintenance notice after restoring relogin session
        }

        statsService.statsWindowChanged();
        checkFilterSettings();
        onLoginStateChanged();

        LOG.traceExit("postLogin returns", null);
    }

    /**
     * Cases: nothing stored and the session time zone not auto-detected stores defaults. Nothing
     * stored while auto-detected does nothing, so the state becomes SPECIFY_CLIENT_TIMEZONE.
     * Stored settings flagged auto-detected while the session is not are rewritten with the flag
     * cleared. Both auto-detected removes the stored settings, forcing the client to send its zone
     * again. Otherwise the stored settings are reapplied. Each branch that stores settings also
     * sends individual statistics.
     */
    private void checkFilterSettings() {
        LOG.trace("checkFilterSettings()");

        StatsFilterSettingsData dbFilterSettings = getDbFilterSettings();

        boolean autoDetectedTimeZone = SessionHolder.getSession().isAutoDetectedTimeZone();

        if (dbFilterSettings == null && !autoDetectedTimeZone) {
            setFilterSettings(new StatsFilterSettingsData());
            statsService.sendIndividualStatistic();
        }

        if (dbFilterSettings != null) {
            if (dbFilterSettings.isAutoDetectedTimeZone()) {
                if (!autoDetectedTimeZone) {
                    dbFilterSettings.setAutoDetectedTimeZone(false);
                    setFilterSettings(dbFilterSettings);
                    statsService.sendIndividualStatistic();
                } else {
                    // The stats window is removed before the settings are deleted; with settings
                    // gone, calculateLoginState then returns SPECIFY_CLIENT_TIMEZONE.
                    statsService.beforeStatsWindowRemoved();
                    statsFilterSettings.removeFilterSettings(getOrgId(), IdConverter.convert(getUserId()));
                }
            } else {
                setFilterSettings(dbFilterSettings);
                statsService.sendIndividualStatistic();
            }
        }

        LOG.traceExit("checkFilterSettings returns", null);
    }

    /**
     * Stores the zone as auto-detected settings; setFilterSettings fills the other fields from any
     * stored settings. The session's auto-detected flag is then cleared, so calculateLoginState
     * skips the SPECIFY_CLIENT_TIMEZONE check and can move on to WORKING when nothing else blocks
     * it.
     */
    public void setClientTimezone(String zoneId) {
        LOG.debug("setClientTimezone(zoneId='<>')", zoneId);

        StatsFilterSettingsData filterSettings = new StatsFilterSettingsData();
        filterSettings.setAutoDetectedTimeZone(true);
        filterSettings.setTimeZone(zoneId);

        setFilterSettings(filterSettings);

        SessionHolder.getSession().setAutoDetectedTimeZone(false);

        onLoginStateChanged();
        LOG.debugExit("setClientTimezone returns", null);
    }

    private void onLoginStateChanged() {
        LOG.trace("onLoginStateChanged()");

        onLoginStateChanged(false);

        LOG.traceExit("onLoginStateChanged returns", null);
    }

    /**
     * The state is always written to loginStateService; only the listener notification is
     * suppressed when the change comes from a switchover park.
     */
    private void onLoginStateChanged(boolean isReloginDueToSwitchover) {
        LOG.trace("onLoginStateChanged(isReloginDueToSwitchover='<>')", isReloginDueToSwitchover);

        LoginState state = calculateLoginState();
        if (loginStateService.updateLoginState(state) && !isReloginDueToSwitchover) {
            //notify supervisor only if state is changed and not changed during switchover
            supervisorListener.onLoginStateUpdated(state);
        }

        LOG.traceExit("onLoginStateChanged returns", null);
    }

    /**
     * Checks in priority order: a reconnect entry gives RELOGIN, no station gives SELECT_STATION,
     * a pending maintenance notice gives ACCEPT_NOTICE, and an auto-detected session zone with
     * stored settings absent or flagged auto-detected gives SPECIFY_CLIENT_TIMEZONE; otherwise
     * WORKING. For example, a parked session with a pending notice still reports RELOGIN.
     */
    private LoginState calculateLoginState() {
        LOG.trace("calculateLoginState()");

        SupervisorReconnectData reconnectData = (SupervisorReconnectData) dsReconnect.get(getTokenId());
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

        if (session.isAutoDetectedTimeZone()) {
            StatsFilterSettingsData dbFilterSettings = getDbFilterSettings();
            if (dbFilterSettings == null || dbFilterSettings.isAutoDetectedTimeZone()) {
                return LOG.traceExit("calculateLoginState returns '<>'", LoginState.SPECIFY_CLIENT_TIMEZONE);
            }
        }

        return LOG.traceExit("calculateLoginState returns '<>'", LoginState.WORKING);
    }

    @Override
    public StationData getStation() {
        LOG.debug("getStation()");

        return LOG.debugExit("getStation returns '<>'", stationManager.getStationData(UserRole.SUPERVISOR));
    }

    /**
     * Restarts the station without force or delay; the callback casts the user session to
     * ISupervisorPlusSession and asks it to restart. StationRestartException becomes F9Exception
     * 12001 with its reason added as context, and RemoteException becomes -1.
     */
    @Synchronize
    public void restartStation() {
        LOG.debug("restartStation()");

        stationManager.restartStation(UserRole.SUPERVISOR, false, 0, us -> {
                    ISupervisorPlusSession sps = (ISupervisorPlusSession) us;
                    try {
                        LOG.debugExit("restartStation returns", null);
                        return sps.makeRestartStation();
                    } catch (RemoteException e) {
                        throw new F9Exception(-1, e);
                    } catch (StationRestartException e) {
                        throw new F9Exception(12001L, e).addContext("reason", e.getReason());
                    }
                }
        );
        LOG.debugExit("restartStation returns", null);
    }

    /**
     * Forced restart after the given delay, with no supervisor-session callback, unlike
     * restartStation.
     */
    @Synchronize
    public void softphoneForceRestart(int delay) {
        LOG.debug("softphoneForceRestart(delay='<>')", delay);

        stationManager.restartStation(UserRole.SUPERVISOR, true, delay);
        LOG.debugExit("softphoneForceRestart returns", null);
    }

    /**
     * Reads the misc config from the VCC session; a null config passes null default flags to
     * stationManager. RemoteException and ObjectNotFoundException both become F9Exception -1.
     */
    public SoftphoneRegistrationData getSoftphoneRegistrationData() {
        LOG.debug("getSoftphoneRegistrationData()");

        SupervisorMiscConfig miscConfig;
        try {
            miscConfig = getVccSession().getMiscConfig();
        } catch (RemoteException | ObjectNotFoundException e) {
            throw new F9Exception(-1, "Failed to get SoftphoneRegistrationInfo", e);

        }
        Long softphoneDefaultFlags = (miscConfig == null) ? null : miscConfig.getSoftphoneDefaultFlags();
        return LOG.debugExit("getSoftphoneRegistrationData returns '<>'", stationManager.getSoftphoneRegistrationData(UserRole.SUPERVISOR, softphoneDefaultFlags));
    }

    public String computeSipDigest(String seed) {
        LOG.debug("computeSipDigest(seed='<>')", seed);

        return LOG.debugExit("computeSipDigest returns '<>'", stationManager.computeSipDigest(UserRole.SUPERVISOR, seed));
    }

    @Override
    @Synchronize
    public boolean parkSession(long reasoncode) {
        LOG.debug("parkSession(reasoncode='<>')", reasoncode);

        // A blank supervisor session id means nothing to park, and true is returned so the caller
        // does not retry.
        if (StringUtils.isBlank(SessionHolder.getSession().getVccSupervisorSessionId())) {
            LOG.info("User has no supervisor vcc session");
            return LOG.debugExit("parkSession returns '<>'", true);
        }

        boolean isParkDueToSwitchover = reasoncode == 1002L
                || reasoncode == 1001L;

        // Code 1001 waits while agentVCCService.canLogout() returns a non-empty collection, which
        // the log message describes as an active call task on the agent session.
        if (reasoncode == 1001L && CollectionUtils.isNotEmpty(agentVCCService.canLogout())) {
            LOG.info("postpone supervisor session park: agent session has active call task");
            return LOG.debugExit("parkSession returns '<>'", false);
        }

        // Placed in the execution context before doParkSession closes the VCC session, so the flag
        // is present during that close.
        ExecutionContext.put("removeOldRMISession", Boolean.TRUE);
        doParkSession(reasoncode, isParkDueToSwitchover);
        if (isParkDueToSwitchover) {
            farmManager.onUserDomainStateChanged(UserRole.SUPERVISOR, SessionHolder.getSession(), reasoncode);
        } else {
            // Code 1003 is reported to the listener as 1000; any other non-switchover code is
            // passed through unchanged, for example 1004 stays 1004.
            supervisorListener.onVccConnectionLost(
                    reasoncode == 1003L ? 1000L : reasoncode
            );
        }

        return LOG.debugExit("parkSession returns '<>'", true);
    }

    /**
     * Does anything only when no reconnect entry exists for the token, so repeated parks are
     * no-ops. The station is captured before logout. doLogout sets SELECT_STATION without
     * notification. The reconnect entry is then stored and the session marked disconnected, so the
     * recomputation right after sees RELOGIN as a change and notifies the listener unless this is
     * a switchover.
     */
    private void doParkSession(long reasoncode, boolean isParkDueToSwitchover) {
        LOG.trace("doParkSession(reasoncode='<>', isParkDueToSwitchover='<>')", reasoncode, isParkDueToSwitchover);

        SupervisorReconnectData reconnectData = (SupervisorReconnectData) dsReconnect.get(getTokenId());
        if (reconnectData == null) {
            LOG.debug("doParkSession: reasoncode={}, isParkDueToSwitchover={}", reasoncode, isParkDueToSwitchover);
            reconnectData = new SupervisorReconnectData();
            reconnectData.setStationData(getStation());

            doLogout(reasoncode);

            dsReconnect.put(getTokenId(), reconnectData);
            SessionHolder.getSession().setUserSessionDisconnected(true);
            onLoginStateChanged(isParkDueToSwitchover);
        }
        LOG.traceExit("doParkSession returns", null);
    }

    /**
     * Without a reconnect entry the station data is cleaned, the state recomputed and a LOGIN
     * wrong-state exception thrown. A record without a station falls back to the currently stored
     * station. If there is none, the record is dropped and the call fails. Otherwise the web
     * session is reloaded with the SUPERVISOR role and marked connected. The VCC session is
     * reinitialised as a forced reconnect, the record removed, and postLogin run with the record.
     */
    @Synchronize
    public void unparkSession() {
        LOG.debug("unparkSession()");

        SupervisorReconnectData reconnectData = (SupervisorReconnectData) dsReconnect.get(getTokenId());
        if (reconnectData == null) {
            stationManager.cleanStationData(UserRole.SUPERVISOR);
            onLoginStateChanged();
            throw new F9WrongStateException(F9StateType.LOGIN, "Supervisor is not in relogin state");
        }

        StationData stationData = reconnectData.getStationData();
        if (stationData == null) {
            // The reconnect entry still exists here, so this recomputation yields RELOGIN and only
            // refreshes the published state.
            onLoginStateChanged();
            stationData = getStation();
            if (stationData == null) {
                dsReconnect.remove(getTokenId());
                onLoginStateChanged();
                throw new F9WrongStateException(F9StateType.LOGIN, "Station is not selected yet.");
            } else {
                reconnectData.setStationData(stationData);
            }
        }
        Session session = securityService.reloadWebSessionWithRole(SessionHolder.getSession(), UserRole.SUPERVISOR);
        session.setUserSessionDisconnected(false);

        // If the user's core host is outside this data center, the client gets event 1002 with
        // fresh metadata and the request fails with SERVICE_MIGRATED_RETRY_REQUEST; the reconnect
        // entry is kept, so the state stays RELOGIN.
        if (!farmInfoService.isCoreHostInCurrentDataCenter(String.valueOf(session.getUser().getCoreHostId()))) {
            eventPublisher.sendClientEvent(
                    UserRole.SUPERVISOR,
                    1002L,
                    "Domain Migrated, please use MetadataAPI to reload client.",
                    securityService.getMetadata(UserRole.SUPERVISOR, session));
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.SERVICE_MIGRATED_RETRY_REQUEST);
        }

        // initSession runs before the entry is removed, so a failed reinitialisation leaves the
        // supervisor in RELOGIN. The removal must come before postLogin, or calculateLoginState
        // would still return RELOGIN.
        initSession(stationData, true, true);
        dsReconnect.remove(getTokenId());
        postLogin(reconnectData);
        notifyAboutGR();

        LOG.debugExit("unparkSession returns", null);
    }

    /**
     * Notifies the listener only when GR_SWITCHOVER in the execution context is true. A missing or
     * false flag does nothing, and a GR_SWITCHOVER_MESSAGE value replaces the default text.
     */
    private void notifyAboutGR() {
        LOG.trace("notifyAboutGR()");
        Boolean grSwitchover = (Boolean) ExecutionContext.get("GR_SWITCHOVER");
        if (grSwitchover != null && grSwitchover) {
            String message = "Your application has automatically switched to your primary data center.";
            if (ExecutionContext.get("GR_SWITCHOVER_MESSAGE") != null) {
                message = (String) ExecutionContext.get("GR_SWITCHOVER_MESSAGE");
            }
            supervisorListener.onGRSwitchover(message);
        }
        LOG.traceExit("notifyAboutGR returns", null);
    }

    /**
     * Maps force to logout reason code -6 and a normal logout to 0 through doLogout(boolean).
     */
    @Synchronize
    public void destroySession(boolean force) {
        LOG.debug("destroySession(force='<>')", force);

        doLogout(force);

        LOG.debugExit("destroySession returns", null);
    }

    /**
     * The listener is told before the VCC session is closed with force, and the HTTP session is
     * logged out last.
     */
    @Override
    @Synchronize
    public void onForcedLogout() {
        LOG.debug("onForcedLogout()");

        supervisorListener.onForcedLogout();

        doLogout(true);
        controllerProvider.app().logoutHttpSession();

        LOG.debugExit("onForcedLogout returns", null);
    }

    private void doLogout(boolean force) {
        LOG.trace("doLogout(force='<>')", force);

        doLogout(force ? -6L : 0L);

        LOG.traceExit("doLogout returns", null);
    }

    /**
     * Closes the VCC session with the reason code, then sets SELECT_STATION directly on
     * loginStateService, which sends no supervisorListener notification.
     */
    private void doLogout(long reasoncode) {
        LOG.trace("doLogout(reasoncode='<>')", reasoncode);

        getVccSessionFactory().closeVccSession(reasoncode);

        loginStateService.updateLoginState(LoginState.SELECT_STATION);

        LOG.traceExit("doLogout returns", null);
    }

    protected static UserPermission getPermission() {
        LOG.trace("getPermission()");
        return LOG.traceExit("getPermission returns '<>'", SessionUtils.getUser().getPermission());
    }

    protected static long getUserId() {
        LOG.trace("getUserId()");

        return LOG.traceExit("getUserId returns '<>'", SessionUtils.getUserId());
    }

    protected static String getUserName() {
        LOG.trace("getUserName()");
        return LOG.traceExit("getUserName returns '<>'", SessionUtils.getUserName());
    }

    protected static String getTokenId() {
        LOG.trace("getTokenId()");
        return LOG.traceExit("getTokenId returns '<>'", SessionUtils.getTokenId());
    }

    /**
     * getDomainId and getOrgId both come from OrgContext; getOrgId is the decimal string of the
     * numeric domain id.
     */
    protected static long getDomainId() {
        LOG.trace("getDomainId()");
        return LOG.traceExit("getDomainId returns '<>'", IdConverter.convert(OrgContext.getOrgId()));
    }

    protected static String getOrgId() {
        LOG.trace("getOrgId()");
        return LOG.traceExit("getOrgId returns '<>'", String.valueOf(getDomainId()));
    }

    /**
     * ObjectNotFoundException from the supervisor service becomes a not-found error tagged with
     * the requested supervisor id.
     */
    public Collection<SupervisorUserGroupValue> getSkills(long supervisorId) {
        LOG.debug("getSkills(supervisorId='<>')", supervisorId);
        try {
            return LOG.debugExit("getSkills returns '<>'", vccSupervisorService.getSkills(getDomainId(), supervisorId));
        } catch (ObjectNotFoundException e) {
            throw new F9NotFoundException(e).supervisor(supervisorId);
        }
    }

    /**
     * Same lookup and error mapping as getSkills, for the supervisor's agent groups.
     */
    public Collection<SupervisorAgentGroupValue> getAgentGroups(long supervisorId) {
        LOG.debug("getAgentGroups(supervisorId='<>')", supervisorId);
        try {
            return LOG.debugExit("getAgentGroups returns '<>'", vccSupervisorService.getAgentGroups(getDomainId(), supervisorId));
        } catch (ObjectNotFoundException e) {
            throw new F9NotFoundException(e).supervisor(supervisorId);
        }
    }

    /**
     * Asks for the current user's group map only and merges every value into one set, so repeated
     * ids collapse and an empty map yields an empty set.
     */
    private Set<Long> getMyAgentGroupsIds() {
        LOG.trace("getMyAgentGroupsIds()");
        return LOG.traceExit("getMyAgentGroupsIds returns '<>'", vccSupervisorService.getUsersAgentGroups(getDomainId(), Collections.singleton(getUserId()))
                .values()
                .stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toSet()));
    }

    /**
     * Same flattening as getMyAgentGroupsIds, for the current user's assigned skill ids.
     */
    private Set<Long> getMySkillsIds() {
        LOG.trace("getMySkillsIds()");
        return LOG.traceExit("getMySkillsIds returns '<>'", vccSupervisorService.getUsersSkills(getDomainId(), Collections.singleton(getUserId()))
                .values()
                .stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toSet()));
    }

    /**
     * Missing settings are created and stored with defaults through setFilterSettings. When
     * useAdminTimeZone is set, the returned object's zone is replaced by the user's profile zone
     * on every read, and that change is not written back here.
     */
    public StatsFilterSettingsData getFilterSettings() {
        LOG.debug("getFilterSettings()");
        StatsFilterSettingsData filterSettings = getDbFilterSettings();
        filterSettings = filterSettings == null ? setFilterSettings(new StatsFilterSettingsData()) : filterSettings;
        if (filterSettings.isUseAdminTimeZone()) {
            filterSettings.setTimeZone(SessionHolder.getSession().getUser().getTimeZone().getID());
        }
        return LOG.debugExit("getFilterSettings returns '<>'", filterSettings);
    }

    /**
     * Reads the stored settings by domain id and user id, both converted to strings by
     * IdConverter; null means none stored yet.
     */
    private StatsFilterSettingsData getDbFilterSettings() {
        LOG.trace("getDbFilterSettings()");
        return LOG.traceExit("getDbFilterSettings returns '<>'", statsFilterSettings.getFilterSettings(IdConverter.convert(getDomainId()), IdConverter.convert(getUserId())));
    }

    /**
     * If stored settings exist and the incoming zone differs, the admin time-zone option is
     * switched off. Empty fields are filled from the stored settings, or from the input itself
     * when none are stored, with the user's zone passed as a fallback. Selections are then checked
     * against permissions, and the result is written under the lock. The returned object is the
     * one doStatsFilterUpdate produces, not the argument.
     */
    public StatsFilterSettingsData setFilterSettings(StatsFilterSettingsData filterSettings) {
        LOG.debug("setFilterSettings(filterSettings='<>')", filterSettings);
        StatsFilterSettingsData dbFilterSettings = getDbFilterSettings();
        if (dbFilterSettings != null && !filterSettings.getTimeZone().equals(dbFilterSettings.getTimeZone())) {
            filterSettings.setUseAdminTimeZone(false);
        }
        Session session = SessionHolder.getSession();

        filterSettings.fillEmptyFields(dbFilterSettings == null ? filterSettings : dbFilterSettings,
                session.getUser().getTimeZone().getID());

        adjustSkillsFilterSettings(filterSettings);
        adjustGroupsFilterSettings(filterSettings);

        // The processor applies the caller's values onto the copy built inside the lock, so the
        // write is based on the settings stored at that moment.
        StatsFilterSettingsData newFilterSettings = doStatsFilterUpdate(updatedFilterSettings ->
                updatedFilterSettings.apply(filterSettings));

        // Runs after the locked update, whether or not anything was written.
        statsService.refreshTextSubscription();

        return LOG.debugExit("setFilterSettings returns '<>'", newFilterSettings);
    }

    /**
     * ALL with permission becomes an empty group list, which is how ALL is stored; without
     * permission it is downgraded to MY. MY is refreshed from the user's current groups. SPECIFY
     * is narrowed to the groups the user may see. Example: SPECIFY with [1,2,3], no view-all
     * permission and own groups {2,5} leaves [2].
     */
    void adjustGroupsFilterSettings(StatsFilterSettingsData filterSettings) {
        LOG.trace("adjustGroupsFilterSettings(filterSettings='<>')", filterSettings);

        switch (filterSettings.getGroupsSelectionType()) {
            case ALL:
                if (canViewAllGroups()) {
                    filterSettings.setGroups(Collections.emptyList());
                } else {
                    setViewMyGroups(filterSettings);
                }
                break;
            case MY:
                setViewMyGroups(filterSettings);
                break;
            case SPECIFY:
                adjustViewSpecifiedGroups(filterSettings);
                break;
            default:
                throw new F9RuntimeException("Unknown FilterSettingsSelectionType: " + filterSettings.getGroupsSelectionType());
        }
        LOG.traceExit("adjustGroupsFilterSettings returns", null);
    }

    /**
     * Same rules as adjustGroupsFilterSettings applied to skills, checked with
     * CAN_VIEW_SKILLS_DATA and the user's assigned skills.
     */
    void adjustSkillsFilterSettings(StatsFilterSettingsData filterSettings) {
        LOG.trace("adjustSkillsFilterSettings(filterSettings='<>')", filterSettings);

        switch (filterSettings.getSkillsSelectionType()) {
            case ALL:
                if (canViewAllSkills()) {
                    filterSettings.setSkills(Collections.emptyList());
                } else {
                    setViewMySkills(filterSettings);
                }
                break;
            case MY:
                setViewMySkills(filterSettings);
                break;
            case SPECIFY:
                adjustViewSpecifiedSkills(filterSettings);
                break;
            default:
                throw new F9RuntimeException("Unknown FilterSettingsSelectionType: " + filterSettings.getGroupsSelectionType());
        }
        LOG.traceExit("adjustSkillsFilterSettings returns", null);
    }

    /**
     * FinderException becomes not-found for the agent and RemoteException becomes -1.
     */
    public Collection<CallbackValue> getCallbacks(Long agentId) {
        LOG.debug("getCallbacks(agentId='<>')", agentId);
        try {
            return LOG.debugExit("getCallbacks returns '<>'", getVccSession().getCallbacks(agentId));
        } catch (FinderException e) {
            throw new F9NotFoundException(e).agent(agentId);
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    /**
     * The specific exceptions map to not-found errors for the agent, campaign or callback, and a
     * failed management check gives the shared "invalid agent or unauthorized" message. These
     * catches come before the generic Exception catch, which turns everything else into -1.
     */
    public void moveCallback(Long callbackId, Long agentIdFrom, Long agentIdTo) {
        LOG.debug("moveCallback(callbackId='<>', agentIdFrom='<>', agentIdTo='<>')", callbackId, agentIdFrom, agentIdTo);
        try {
            getVccSession().moveCallback(callbackId, agentIdFrom, agentIdTo);
        } catch (SupervisorCantManageAgentException ex) {
            throw new F9NotFoundException(INVALID_AGENT_ID_OR_UNAUTHORIZED_ACCESS, ex);
        } catch (AgentDoesNotExistException ex) {
            throw new F9NotFoundException(ex).agent(ex.getAgentId());
        } catch (CampaignDoesNotExistException ex) {
            throw new F9NotFoundException(ex).campaign(ex.campaignId());
        } catch (CallbackDoesNotExistException ex) {
            throw new F9NotFoundException(ex).callback(ex.getCllbackId());
        } catch (Exception ex) {
            throw new F9Exception(-1, ex);
        }
    }

    /**
     * Returns the ids the VCC session reports as moved; the error mapping matches moveCallback
     * except for the campaign and callback cases.
     */
    public Collection<Long> moveCallbacks(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo) {
        LOG.debug("moveCallbacks(callbackIds='<>', agentIdFrom='<>', agentIdTo='<>')", callbackIds, agentIdFrom, agentIdTo);
        Collection<Long> movedCallbackIds;
        try {
            movedCallbackIds = getVccSession().moveCallbacks(callbackIds, agentIdFrom, agentIdTo);
        } catch (SupervisorCantManageAgentException ex) {
            throw new F9NotFoundException(INVALID_AGENT_ID_OR_UNAUTHORIZED_ACCESS, ex);
        } catch (AgentDoesNotExistException ex) {
            throw new F9NotFoundException(ex).agent(ex.getAgentId());
        } catch (Exception ex) {
            throw new F9Exception(-1, ex);
        }
        return LOG.debugExit("moveCallbacks returns '<>'", movedCallbackIds);
    }

    /**
     * MonitorAgentException becomes 13006; any other failure becomes -1.
     */
    public void monitorAgent(Long agentId, MonitorType type) {
        LOG.debug("monitorAgent(agentId='<>', type='<>')", agentId, type);
        try {
            getVccSession().monitorAgent(agentId, type);
        } catch (MonitorAgentException ex) {
            throw new F9Exception(13006L, ex);
        } catch (Exception ex) {
            throw new F9Exception(-1, ex);
        }
    }

    /**
     * Returns the set the VCC session sends back after the update, not the argument.
     */
    public Set<Long> setMonitoredCampaigns(Set<Long> campaigns) {
        LOG.debug("setMonitoredCampaigns(campaigns='<>')", campaigns);
        try {
            return LOG.debugExit("setMonitoredCampaigns returns '<>'", getVccSession().setMonitoredCampaigns(campaigns));
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    public Set<Long> getMonitoredCampaigns() {
        LOG.debug("getMonitoredCampaigns()");
        try {
            return LOG.debugExit("getMonitoredCampaigns returns '<>'", getVccSession().getMonitoredCampaigns());
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    public Collection<ParkedCall> getParkedCalls(Long agentId) {
        LOG.debug("getParkedCalls(agentId='<>')", agentId);
        try {
            return LOG.debugExit("getParkedCalls returns '<>'", getVccSession().getParkedCallsList(agentId));
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    /**
     * UserInfo is fetched first, so a RemoteException stops the call before any user principal
     * changes. The updater merges that info and the domain settings for the user's org into each
     * principal that UserUtils.onVccConfigChanged passes it.
     */
    public void onUserUpdated() {
        LOG.debug("onUserUpdated()");

        UserInfo userInfo;
        try {
            userInfo = getVccSession().getUserInfo();
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }

        UserUtils.onVccConfigChanged(
                securityService,
                user ->
                        UserUtils.updateUserPrincipal(
                                user,
                                userInfo,
                                domainSettingsProvider.getDomainSettings(user.getOrgId())
                        )
        );
        LOG.debugExit("onUserUpdated returns", null);
    }

    @Override
    public void onPermissionsUpdate(Set<PermissionEnum> permissionDiff) {
        LOG.debug("onPermissionsUpdate(permissionDiff='<>')", permissionDiff);

        if (permissionDiff.contains(PermissionEnum.CAN_VIEW_AGENT_GROUPS_DATA) || permissionDiff.contains(PermissionEnum.CAN_VIEW_SKILLS_DATA)) {
            doStatsFilterUpdate(filterSettings -> {
                adjustSkillsFilterSettings(filterSettings);
                adjustGroupsFilterSettings(filterSettings);
            });

            UserPrincipal user = SessionHolder.getSession().getUser();

            // revalidate subscriptions only if at least one of the permissions is missing
            if (!user.hasPermission(PermissionEnum.CAN_VIEW_AGENT_GROUPS_DATA) || !user.hasPermission(PermissionEnum.CAN_VIEW_SKILLS_DATA)) {
                statsService.revalidateSubscriptions();
            }
        }

        if (permissionDiff.contains(PermissionEnum.CAN_SILENT_MONITOR_CHATS) || permissionDiff.contains(PermissionEnum.CAN_MONITOR_EMAILS)) {
            UserPrincipal user = SessionHolder.getSession().getUser();
            // revalidate monitoring only if at least one of the permissions is missing
            if (!user.hasPermission(PermissionEnum.CAN_SILENT_MONITOR_CHATS) || !user.hasPermission(PermissionEnum.CAN_MONITOR_EMAILS)) {
                statsService.revalidateMonitoringPermissions();
            }
        }

        supervisorListener.onPermissionsUpdated(IdConverter.convert(getUserId()));
        LOG.debugExit("onPermissionsUpdate returns", null);
    }

    /**
     * InvalidRecordingStateException becomes 12043, AgentIsNotLoggedInException 12042 and
     * RemoteException -1.
     */
    public void setAgentRecordingState(Long agentId, AgentStateValue.RecState recState) {
        LOG.debug("setAgentRecordingState(agentId='<>', recState='<>')", agentId, recState);
        try {
            getVccSession().setAgentRecordingState(agentId, recState);
        } catch (InvalidRecordingStateException e) {
            throw new F9Exception(12043L, e);
        } catch (AgentIsNotLoggedInException e) {
            throw new F9Exception(12042L, e);
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    /**
     * An ALL selection is left alone because its empty list already means every skill. Other
     * selections get the added ids appended and the removed ids dropped. Example: MY [1,2] with
     * added [3] and removed [1] becomes [2,3]. The store is written only if this changes it, but
     * the listener is always notified.
     */
    public void onSkillsUpdated(Collection<Long> addedSkills, Collection<Long> removedSkills) {
        LOG.debug("onSkillsUpdated(addedSkills='<>', removedSkills='<>')", addedSkills, removedSkills);

        doStatsFilterUpdate(filterSettings -> {
            if (filterSettings.getSkillsSelectionType() != FilterSettingsSelectionType.ALL) {
                filterSettings.getSkills().addAll(addedSkills);
                filterSettings.getSkills().removeAll(removedSkills);
            }
        });

        supervisorListener.onSkillsUpdated(IdConverter.convert(getUserId()));
        LOG.debugExit("onSkillsUpdated returns", null);
    }

    /**
     * Same rules as onSkillsUpdated applied to the agent-group selection.
     */
    public void onAgentGroupsUpdated(Collection<Long> addedGroups, Collection<Long> removedGroups) {
        LOG.debug("onAgentGroupsUpdated(addedGroups='<>', removedGroups='<>')", addedGroups, removedGroups);

        doStatsFilterUpdate(filterSettings -> {
            if (filterSettings.getGroupsSelectionType() != FilterSettingsSelectionType.ALL) {
                filterSettings.getGroups().addAll(addedGroups);
                filterSettings.getGroups().removeAll(removedGroups);
            }
        });

        supervisorListener.onAgentGroupsUpdated(IdConverter.convert(getUserId()));
        LOG.debugExit("onAgentGroupsUpdated returns", null);
    }

    /**
     * Not ready for calls becomes 13007 and not logged in becomes 12042, both with a message
     * naming the agent. ObjectNotFoundException becomes not-found for the agent, and anything else
     * -1.
     */
    public void makeTestCall(Long agentId, String number, String campaignName) {
        LOG.debug("makeTestCall(agentId='<>', number='<>', campaignName='<>')", agentId, number, campaignName);
        try {
            getVccSession().sendTestCall(agentId, number, campaignName);
        } catch (AgentIsNotReadyForCallsException ex) {
            throw new F9Exception(13007L, formatAgentErrorMessage(agentId, "is not ready for calls"), ex);
        } catch (AgentIsNotLoggedInException ex) {
            throw new F9Exception(12042L, formatAgentErrorMessage(agentId, "is not logged in"), ex);
        } catch (ObjectNotFoundException ex) {
            throw new F9NotFoundException(ex).agent(agentId);
        } catch (Exception ex) {
            throw new F9Exception(-1, ex);
        }
    }

    /**
     * Every failure, whatever its type, becomes F9Exception -1.
     */
    public void makeTestCallsToSkills(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout) {
        LOG.debug("makeTestCallsToSkills(skills='<>', campaignId='<>', howMany='<>', priority='<>', timeout='<>')", skills, campaignId, howMany, priority, timeout);
        try {
            getVccSession().sendTestCallsToSkills(skills, campaignId, howMany, priority, timeout);
        } catch (Exception ex) {
            throw new F9Exception(-1, ex);
        }
    }

    /**
     * Runs under a USER-level distributed lock keyed by user id, org id and the lock name. The
     * stored settings, or defaults when none exist, are rebuilt through the copy constructor and
     * handed to the processor. The result is written only when nothing was stored or it differs
     * from the stored value. A write also refreshes the stats window and notifies the listener.
     * The processed object is returned whether or not it was written.
     */
    private StatsFilterSettingsData doStatsFilterUpdate(Consumer<StatsFilterSettingsData> processor) {
        LOG.trace("doStatsFilterUpdate(processor='<>')", processor);
        return LOG.traceExit("doStatsFilterUpdate returns '<>'", LockUtils.executeUnderLock(
                synchronizeManager.getDistributedLock(ConcurrencyLevel.USER, IdConverter.convert(getUserId()), getOrgId(), STATS_FILTER_SETTINGS),
                () -> {
                    long supervisorId = getUserId();

                    StatsFilterSettingsData dbFilterSettings = getDbFilterSettings();
                    StatsFilterSettingsData updatedFilterSettings = dbFilterSettings == null
                            ? new StatsFilterSettingsData()
                            : new StatsFilterSettingsData(dbFilterSettings);

                    processor.accept(updatedFilterSettings);

                    // When equal, nothing is written and no stats refresh or listener event
                    // happens.
                    if (dbFilterSettings == null || !Objects.equals(updatedFilterSettings, dbFilterSettings)) {
                        statsFilterSettings.setFilterSettings(IdConverter.convert(getDomainId()), IdConverter.convert(supervisorId), updatedFilterSettings);
                        statsService.statsWindowChanged();
                        supervisorListener.onFilterSettingsUpdated(IdConverter.convert(supervisorId), updatedFilterSettings);
                    }

                    return LOG.traceExit("doStatsFilterUpdate returns '<>'", updatedFilterSettings);
                })
        );
    }

    /**
     * Switches the selection to MY and replaces the group list with the user's current groups.
     */
    private void setViewMyGroups(StatsFilterSettingsData filterSettings) {
        LOG.trace("setViewMyGroups(filterSettings='<>')", filterSettings);
        filterSettings.setGroupsSelectionType(FilterSettingsSelectionType.MY);
        filterSettings.setGroups(getMyAgentGroupsIds());
        LOG.traceExit("setViewMyGroups returns", null);
    }

    /**
     * Switches the selection to MY and replaces the skill list with the user's current skills.
     */
    private void setViewMySkills(StatsFilterSettingsData filterSettings) {
        LOG.trace("setViewMySkills(filterSettings='<>')", filterSettings);
        filterSettings.setSkillsSelectionType(FilterSettingsSelectionType.MY);
        filterSettings.setSkills(getMySkillsIds());
        LOG.traceExit("setViewMySkills returns", null);
    }

    /**
     * The allowed set is every group id in the org when the user may view all groups, otherwise
     * only the user's own groups; retainAll drops every other id.
     */
    private void adjustViewSpecifiedGroups(StatsFilterSettingsData filterSettings) {
        LOG.trace("adjustViewSpecifiedGroups(filterSettings='<>')", filterSettings);
        Set<Long> agentGroupsIds = canViewAllGroups() ? orgService.getAgentGroups().stream().map(g -> g.getId()).collect(Collectors.toSet()) : getMyAgentGroupsIds();
        filterSettings.getGroups().retainAll(agentGroupsIds);
        LOG.traceExit("adjustViewSpecifiedGroups returns", null);
    }

    /**
     * The allowed set is every skill id in the org when the user may view all skills, otherwise
     * only the user's own skills; retainAll drops the rest.
     */
    private void adjustViewSpecifiedSkills(StatsFilterSettingsData filterSettings) {
        LOG.trace("adjustViewSpecifiedSkills(filterSettings='<>')", filterSettings);
        Set<Long> skills = canViewAllSkills() ? orgService.getSkills().stream().map(s -> s.getId()).collect(Collectors.toSet()) : getMySkillsIds();
        filterSettings.getSkills().retainAll(skills);
        LOG.traceExit("adjustViewSpecifiedSkills returns", null);
    }

    /**
     * Checked against the session user's permission object at call time, so changes seen by
     * onPermissionsUpdate take effect here.
     */
    private boolean canViewAllGroups() {
        LOG.trace("canViewAllGroups()");
        return LOG.traceExit("canViewAllGroups returns '<>'", UserPrincipal.hasPermission(getPermission(), PermissionEnum.CAN_VIEW_AGENT_GROUPS_DATA));
    }

    private boolean canViewAllSkills() {
        LOG.trace("canViewAllSkills()");
        return LOG.traceExit("canViewAllSkills returns '<>'", UserPrincipal.hasPermission(getPermission(), PermissionEnum.CAN_VIEW_SKILLS_DATA));
    }

    /**
     * Lists agents for the current user as supervisor in the current domain; a missing supervisor
     * becomes not-found.
     */
    public Collection<FdmSupervisorAgentValue> getAgents(Set<AgentIncludeType> includes) {
        LOG.debug("getAgents(includes='<>')", includes);
        try {
            return LOG.debugExit("getAgents returns '<>'", vccSupervisorService.getAgents(getDomainId(), getUserId(), includes));
        } catch (SupervisorDoesNotExistException ex) {
            throw new F9NotFoundException(ex).supervisor(ex.getSupervisorId());
        }

    }

    /**
     * A failed management check gives the shared "invalid agent or unauthorized" message, a
     * missing agent or supervisor gives not-found, and the rest pass through.
     */
    public FdmSupervisorAgentValue getAgent(Long agentId, Set<AgentIncludeType> includes) {
        LOG.debug("getAgent(agentId='<>', includes='<>')", agentId, includes);
        try {
            return LOG.debugExit("getAgent returns '<>'", vccSupervisorService.getAgent(getDomainId(), getUserId(), agentId, includes));
        } catch (SupervisorCantManageAgentException ex) {
            throw new F9NotFoundException(INVALID_AGENT_ID_OR_UNAUTHORIZED_ACCESS, ex);
        } catch (AgentDoesNotExistException ex) {
            throw new F9NotFoundException(ex).agent(ex.getAgentId());
        } catch (SupervisorDoesNotExistException ex) {
            throw new F9NotFoundException(ex).supervisor(ex.getSupervisorId());
        }
    }

    /**
     * Besides the not-found mappings, an agent with a user profile becomes 13019, and a lock held
     * on the agent becomes an F9ObjectLockedException for that agent id.
     */
    public void updateAgent(long agentId, Set<FdmSupervisorSkillLevelValue> skillLevels) {
        LOG.debug("updateAgent(agentId='<>', skillLevels='<>')", agentId, skillLevels);
        try {
            vccSupervisorService.updateAgent(getDomainId(), getUserId(), agentId, skillLevels);
        } catch (SupervisorCantManageAgentException ex) {
            throw new F9NotFoundException(INVALID_AGENT_ID_OR_UNAUTHORIZED_ACCESS, ex);
        } catch (AgentDoesNotExistException ex) {
            throw new F9NotFoundException(ex).agent(ex.getAgentId());
        } catch (SupervisorDoesNotExistException ex) {
            throw new F9NotFoundException(ex).supervisor(ex.getSupervisorId());
        } catch (AgentHasUserProfileException e) {
            throw new F9Exception(13019L, e);
        } catch (ObjectAlreadyLockedException e) {
            throw new F9ObjectLockedException(agentId, e);
        }
    }

    /**
     * Not logged in becomes 12042, a permission failure 12044, an illegal agent state 12045, and
     * RemoteException -1.
     */
    public void setAgentVoicemailState(Long agentId, boolean vmReady) {
        LOG.debug("setAgentVoicemailState(agentId='<>', vmReady='<>')", agentId, vmReady);
        try {
            getVccSession().setAgentVoicemailState(agentId, vmReady);
        } catch (SupervisorCantManageAgentException ex) {
            throw new F9NotFoundException(INVALID_AGENT_ID_OR_UNAUTHORIZED_ACCESS, ex);
        } catch (AgentIsNotLoggedInException ex) {
            throw new F9Exception(12042L, ex);
        } catch (AgentPermissionException ex) {
            throw new F9Exception(12044L, ex);
        } catch (IllegalAgentStateException ex) {
            throw new F9Exception(12045L, ex);
        } catch (AgentDoesNotExistException ex) {
            throw new F9NotFoundException(ex).agent(ex.getAgentId());
        } catch (RemoteException ex) {
            throw new F9Exception(-1, ex);
        }
    }

    /**
     * With no stored station the event is logged as an error and ignored; otherwise only the state
     * field changes and the station is stored again.
     */
    @Override
    public void onStationStateChange(StationState state) {
        LOG.debug("onStationStateChange(state='<>')", state);

        StationData stationData = getStation();

        if (stationData == null) {
            LOG.error("StationData not found in datastore.");
            LOG.debugExit("onStationStateChange returns", null);
            return;
        }

        setStationState(stationData, state);

        LOG.debugExit("onStationStateChange returns", null);
    }

    /**
     * BatchOperationException becomes an F9BatchOperationException. A missing agent and a failed
     * management check both become not-found for fromUserId.
     */
    public void transferAgentVoicemails(Set<Long> voicemailIds, long fromUserId, Address recipient) {
        LOG.debug("transferAgentVoicemails(voicemailIds='<>', fromUserId='<>', recipient='<>')", voicemailIds, fromUserId, recipient);
        try {
            getVccSession().transferAgentVoicemails(voicemailIds, fromUserId, recipient);
        } catch (BatchOperationException e) {
            throw new F9BatchOperationException(e);
        } catch (AgentDoesNotExistException | SupervisorCantManageAgentException e) {
            throw new F9NotFoundException(e).agent(fromUserId);
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    /**
     * Same error mapping as transferAgentVoicemails; the VCC call deletes the listed voicemails of
     * fromUserId.
     */
    public void removeAgentVoicemails(Set<Long> voicemailIds, long fromUserId) {
        LOG.debug("removeAgentVoicemails(voicemailIds='<>', fromUserId='<>')", voicemailIds, fromUserId);
        try {
            getVccSession().deleteAgentVoicemails(voicemailIds, fromUserId);
        } catch (BatchOperationException e) {
            throw new F9BatchOperationException(e);
        } catch (AgentDoesNotExistException | SupervisorCantManageAgentException e) {
            throw new F9NotFoundException(e).agent(fromUserId);
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    /**
     * Same error mapping as the voicemail calls, applied to deleting call recordings.
     */
    public void removeCallRecordings(Set<Long> recordingIds, long fromUserId) {
        LOG.debug("removeCallRecordings(recordingIds='<>', fromUserId='<>')", recordingIds, fromUserId);
        try {
            getVccSession().deleteCallRecordings(recordingIds, fromUserId);
        } catch (BatchOperationException e) {
            throw new F9BatchOperationException(e);
        } catch (AgentDoesNotExistException | SupervisorCantManageAgentException e) {
            throw new F9NotFoundException(e).agent(fromUserId);
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    /**
     * Changes the state on the given object and writes the whole object back to stationManager for
     * the SUPERVISOR role.
     */
    private void setStationState(StationData stationData, StationState state) {
        LOG.trace("setStationState(stationData='<>', state='<>')", stationData, state);

        stationData.setState(state);
        stationManager.setStationData(UserRole.SUPERVISOR, stationData);

        LOG.traceExit("setStationState returns", null);
    }

    /**
     * A missing supervisor becomes not-found for that supervisor; a missing or unmanageable skill
     * becomes not-found for skillId.
     */
    public FdmSkillGroupSnapshotValue getDetailedACDSnapshot(long skillId) {
        LOG.debug("getDetailedACDSnapshot(skillId='<>')", skillId);
        try {
            return LOG.debugExit("getDetailedACDSnapshot returns '<>'", getVccSession().getDetailedACDSnapshot(skillId));
        } catch (SupervisorDoesNotExistException e) {
            throw new F9NotFoundException(e).supervisor(e.getSupervisorId());
        } catch (SkillDoesNotExistException | SupervisorCannotManageSkillException e) {
            throw new F9NotFoundException(e).skill(skillId);
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    /**
     * Batch failures become F9BatchOperationException; a missing or unmanageable skill becomes
     * not-found for fromSkillId.
     */
    public void transferSkillVoicemails(Set<Long> voicemailIds, long fromSkillId, Address recipient) {
        LOG.debug("transferSkillVoicemails(voicemailIds='<>', fromSkillId='<>', recipient='<>')", voicemailIds, fromSkillId, recipient);
        try {
            getVccSession().transferSkillVoicemails(voicemailIds, fromSkillId, recipient);
        } catch (BatchOperationException e) {
            throw new F9BatchOperationException(e);
        } catch (SupervisorCannotManageSkillException | SkillDoesNotExistException e) {
            throw new F9NotFoundException(e).skill(fromSkillId);
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    /**
     * The old states map is sent with the new state for the skill; the error mapping matches
     * transferSkillVoicemails.
     */
    public void setSkillVoicemailsState(Map<Long, VMStatus> oldStates, long skillId, VMStatus newState) {
        LOG.debug("setSkillVoicemailsState(oldStates='<>', skillId='<>', newState='<>')", oldStates, skillId, newState);
        try {
            getVccSession().changeSkillVMState(oldStates, skillId, newState);
        } catch (SupervisorCannotManageSkillException | SkillDoesNotExistException e) {
            throw new F9NotFoundException(e).skill(skillId);
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        } catch (BatchOperationException e) {
            throw new F9BatchOperationException(e);
        }
    }

    public AlertData createAlert(AlertData alertData) {
        LOG.debug("createAlert(alertData='<>')", alertData);
        return LOG.debugExit("createAlert returns '<>'", userObjectsStore.createAlert(alertData));
    }

    public AlertData updateAlert(AlertData alertData) {
        LOG.debug("updateAlert(alertData='<>')", alertData);
        return LOG.debugExit("updateAlert returns '<>'", userObjectsStore.modifyAlert(alertData));
    }

    public void deleteAlert(long alertId) {
        LOG.debug("deleteAlert(alertId='<>')", alertId);
        userObjectsStore.deleteAlert(alertId);
        LOG.debugExit("deleteAlert returns", null);
    }

    public AlertData getAlert(long alertId) {
        LOG.debug("getAlert(alertId='<>')", alertId);
        return LOG.debugExit("getAlert returns '<>'", userObjectsStore.getAlert(alertId));
    }

    /**
     * Returns the values of the map held by userObjectsStore.
     */
    public Collection<AlertData> getAlerts() {
        LOG.debug("getAlerts()");
        return LOG.debugExit("getAlerts returns '<>'", userObjectsStore.getAlerts().values());
    }

    /**
     * If the current user has no entry on the alert, one is created and attached before the
     * notification is added. The whole alert is then stored, and the argument is returned as
     * passed.
     */
    public AlertNotificationData createAlertNotification(long alertId, AlertNotificationData alertNotificationData) {
        LOG.debug("createAlertNotification(alertId='<>', alertNotificationData='<>')", alertId, alertNotificationData);

        AlertObjects alertObjects = getAlertUserNotification(alertId, null);

        AlertUserData alertUser = alertObjects.alertUser;
        if (alertUser == null) {
            alertUser = new AlertUserData(getUserId(), null);
            alertObjects.alert.addUser(alertUser);
        }

        alertUser.addAlertNotification(alertNotificationData);

        userObjectsStore.modifyAlert(alertObjects.alert);

        return LOG.debugExit("createAlertNotification returns '<>'", alertNotificationData);
    }

    /**
     * A notification with the argument's id must already exist for the current user, or error 4 is
     * thrown. The old one is removed and the argument added, so the stored notification is
     * replaced entirely.
     */
    public AlertNotificationData updateAlertNotification(long alertId, AlertNotificationData alertNotificationData) {
        LOG.debug("updateAlertNotification(alertId='<>', alertNotificationData='<>')", alertId, alertNotificationData);

        AlertObjects alertObjects = getNotNullAlertUserNotification(alertId, alertNotificationData.getId());

        alertObjects.alertUser.removeAlertNotification(alertObjects.alertNotification);
        alertObjects.alertUser.addAlertNotification(alertNotificationData);

        userObjectsStore.modifyAlert(alertObjects.alert);

        return LOG.debugExit("updateAlertNotification returns '<>'", alertNotificationData);
    }

    /**
     * Fails with error 4 when the current user has no notification with that id; otherwise removes
     * it and stores the alert.
     */
    public void deleteAlertNotification(long alertId, long alertNotificationId) {
        LOG.debug("deleteAlertNotification(alertId='<>', alertNotificationId='<>')", alertId, alertNotificationId);

        AlertObjects alertObjects = getNotNullAlertUserNotification(alertId, alertNotificationId);

        alertObjects.alertUser.removeAlertNotification(alertObjects.alertNotification);

        userObjectsStore.modifyAlert(alertObjects.alert);

        LOG.debugExit("deleteAlertNotification returns", null);
    }

    /**
     * Fails with error 4 when the current user has no such notification on the alert.
     */
    public AlertNotificationData getAlertNotification(long alertId, long alertNotificationId) {
        LOG.debug("getAlertNotification(alertId='<>', alertNotificationId='<>')", alertId, alertNotificationId);

        AlertObjects alertObjects = getNotNullAlertUserNotification(alertId, alertNotificationId);

        return LOG.debugExit("getAlertNotification returns '<>'", alertObjects.alertNotification);
    }

    /**
     * Returns an empty list when the current user has no entry on the alert.
     */
    public Collection<AlertNotificationData> getAlertNotifications(long alertId) {
        LOG.debug("getAlertNotifications(alertId='<>')", alertId);

        AlertObjects alertObjects = getAlertUserNotification(alertId, null);

        return LOG.debugExit("getAlertNotifications returns '<>'", alertObjects.alertUser == null
                ? Collections.<AlertNotificationData>emptyList()
                : alertObjects.alertUser.getAlertNotifications());
    }

    /**
     * Error 13025 is thrown when the current user has no entry on the alert, no EMAIL
     * notification, or no EMAIL_ADDRESSES parameter. A failure building the condition text is only
     * logged, leaving the triggers text empty. Recipients are split on ';' and sent one at a time,
     * and the first send failure throws 13024, so later recipients are skipped.
     */
    public void sendAlertEmail(long alertId, Collection<TriggeredAlertConditionData> triggeredAlertConditions) {
        LOG.debug("sendAlertEmail(alertId='<>', triggeredAlertConditions='<>')", alertId, triggeredAlertConditions);
        AlertData alertData = getAlert(alertId);
        AlertUserData userData = alertData.getUser(getUserId());
        if (userData == null) {
            throw new F9NoCauseException(13025L, String.format(NO_EMAIL_NOTIFICATION_CONFIGURED, alertData.getName(), SessionUtils.getUserName()));
        }

        // findAny means only one EMAIL notification is used if the user has several.
        AlertNotificationData emailNotificationData = userData.getAlertNotifications().stream()
                .filter(notif -> notif.getMethod() == AlertNotificationMethod.EMAIL)
                .findAny().orElse(null);

        if (emailNotificationData == null) {
            throw new F9NoCauseException(13025L, String.format(NO_EMAIL_NOTIFICATION_CONFIGURED, alertData.getName(), SessionUtils.getUserName()));
        }

        String emails = emailNotificationData.getParameters().isEmpty() ? null :
                emailNotificationData.getParameters().entrySet().stream()
                        .filter(entry -> entry.getKey() == AlertParameterName.EMAIL_ADDRESSES)
                        .findAny()
                        .map(entry -> entry.getValue().getValue())
                        .orElse(null);

        if (emails == null) {
            throw new F9NoCauseException(13025L, String.format(NO_EMAIL_NOTIFICATION_CONFIGURED, alertData.getName(), SessionUtils.getUserName()));
        }

        String senderEmail = SessionUtils.getUser().getEmail();
        Map<String, String> emailTemplates = new HashMap<>();
        emailTemplates.put("alert_name", alertData.getName());
        emailTemplates.put("domain_name", SessionUtils.getUser().getOrgName());
        // Trimmed so that an empty first or last name does not leave a leading or trailing space.
        emailTemplates.put("sender_name", (SessionUtils.getUser().getFirstName() + " " + SessionUtils.getUser().getLastName()).trim());
        emailTemplates.put("sender_email", senderEmail);

        String conditionText = "";
        try {
            conditionText = AlertUtils.generateConditionsText(alertData.getCondition(), triggeredAlertConditions, statsService.getStatsMetadata());
        } catch (Exception e) {
            LOG.warn(e.getMessage(), e);
            LOG.catching(e);
        }

        emailTemplates.put("triggers", conditionText);

        // All org users are fetched once and used below to turn each recipient address into a
        // display name.
        Collection<FdmSupervisorUserValue> users = orgService.getUsers();

        for (String email : EmailUtils.splitEmails(emails, ";")) {
            // The template map is shared across the loop, and only recipient_name changes between
            // recipients.
            emailTemplates.put("recipient_name", getEmailRecepientFullName(users, email));

            try {
                // Boolean.valueOf gives true only for a case-insensitive "true"; the default
                // "true" applies when the domain property is absent.
                boolean complyToSPFfilter = Boolean.valueOf(entityUtil.getDomainProperty("supervisor.alert.email.comply.spf", "true"));
                AlertUtils.sendEmail("email-alerts-noreply@alerts.example", senderEmail, email, complyToSPFfilter, emailTemplates);
            } catch (MessagingException | RuntimeException e) {
                LOG.catching(e);
                throw new F9NoCauseException(13024L, String.format(UNABLE_TO_SEND_EMAIL, email, e.getMessage()));
            }
        }

        LOG.debugExit("sendAlertEmail returns", null);
    }

    /**
     * Matches the address against user emails ignoring letter case and returns the matching user's
     * full name trimmed; with no match the address itself is returned.
     */
    static String getEmailRecepientFullName(Collection<FdmSupervisorUserValue> users, String email) {
        LOG.trace("getEmailRecepientFullName(users='<>', email='<>')", users, email);
        return LOG.traceExit("getEmailRecepientFullName returns '<>'", users.stream()
                .filter(user -> email.equalsIgnoreCase(user.getEmail()))
                .findAny()
                .map(FdmSupervisorUserValue::getFullName)
                .orElse(email)
                .trim());
    }

    /**
     * alertUser is null when the current user is not on the alert, and a notification is looked up
     * only when both an id and a user entry exist.
     */
    private AlertObjects getAlertUserNotification(AlertData alert, Long alertNotificationId) {
        LOG.trace("getAlertUserNotification(alert='<>', alertNotificationId='<>')", alert, alertNotificationId);
        AlertUserData alertUser = alert.getUser(getUserId());
        AlertNotificationData alertNotification = null;
        if (alertNotificationId != null && alertUser != null) {
            alertNotification = alertUser.getAlertNotification(alertNotificationId);
        }
        return LOG.traceExit("getAlertUserNotification returns '<>'", new AlertObjects(alert, alertUser, alertNotification));
    }

    /**
     * Loads the alert from userObjectsStore before resolving the current user's entry and
     * notification.
     */
    private AlertObjects getAlertUserNotification(long alertId, Long alertNotificationId) {
        LOG.trace("getAlertUserNotification(alertId='<>', alertNotificationId='<>')", alertId, alertNotificationId);
        AlertData alert = userObjectsStore.getAlert(alertId);
        return LOG.traceExit("getAlertUserNotification returns '<>'", getAlertUserNotification(alert, alertNotificationId));
    }

    /**
     * A null notification, whether from a missing user entry, a null id or an unknown id, gives
     * error 4.
     */
    private AlertObjects getNotNullAlertUserNotification(long alertId, Long alertNotificationId) {
        LOG.trace("getNotNullAlertUserNotification(alertId='<>', alertNotificationId='<>')", alertId, alertNotificationId);
        AlertObjects alertObjects = getAlertUserNotification(alertId, alertNotificationId);
        if (alertObjects.alertNotification == null) {
            throw new F9NoCauseException(4L, "Alert with id=" + alertId + " doesn't have notification with id=" + alertNotificationId);
        }
        return LOG.traceExit("getNotNullAlertUserNotification returns '<>'", alertObjects);
    }

    /**
     * Holds an alert with the current user's entry and one notification; the last two may be null,
     * so callers check before use.
     */
    private static class AlertObjects {
        public final AlertData alert;
        public final AlertUserData alertUser;
        public final AlertNotificationData alertNotification;

        public AlertObjects(AlertData alert, AlertUserData alertUser, AlertNotificationData alertNotification) {
            this.alert = alert;
            this.alertUser = alertUser;
            this.alertNotification = alertNotification;
        }
    }

    /**
     * The VCC session holds at most one notice. When there is none, the notice flag is dropped and
     * the login state may move on, and an empty list is returned.
     */
    public Collection<MaintenanceNoticeData> getMaintenanceNotices() {
        LOG.debug("getMaintenanceNotices()");
        Notice notice;
        try {
            notice = getVccSession().getNotice();
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
        if (notice == null) {
            dropMaintenanceNoticeFlagIfExists();
            return LOG.debugExit("getMaintenanceNotices returns '<>'", Collections.emptyList());
        }

        return LOG.debugExit("getMaintenanceNotices returns '<>'", Collections.singletonList(MaintenanceNoticeConverter.convert(notice)));
    }

    /**
     * Throws not-found for the id when the current notice list has no match.
     */
    public MaintenanceNoticeData getMaintenanceNotice(long noticeId) {
        LOG.debug("getMaintenanceNotice(noticeId='<>')", noticeId);

        return LOG.debugExit("getMaintenanceNotice returns '<>'", findMaintenanceNotice(noticeId).orElseThrow(() ->
                new F9NotFoundException().maintenanceNotice(noticeId)));
    }

    /**
     * Goes through getMaintenanceNotices, so a lookup when no notice exists also drops the notice
     * flag.
     */
    private Optional<MaintenanceNoticeData> findMaintenanceNotice(long noticeId) {
        LOG.trace("findMaintenanceNotice(noticeId='<>')", noticeId);
        return LOG.traceExit("findMaintenanceNotice returns '<>'", getMaintenanceNotices()
                .stream()
                .filter(n -> n.getId() == noticeId)
                .findAny());
    }

    /**
     * The VCC session is asked to accept only when the notice is currently listed. The result is
     * always marked accepted with the requested id, using a new empty notice when none was found.
     * The flag is then dropped, and postLogin runs again if the state was ACCEPT_NOTICE.
     */
    @Synchronize
    public MaintenanceNoticeData acceptMaintenanceNotice(long noticeId) {
        LOG.info("acceptMaintenanceNotice(noticeId='<>')", noticeId);

        Optional<MaintenanceNoticeData> optNotice = findMaintenanceNotice(noticeId);
        if (optNotice.isPresent()) {
            try {
                getVccSession().acceptNotice(noticeId);
            } catch (RemoteException e) {
                throw new F9Exception(-1, e);
            }
        }
        MaintenanceNoticeData notice = optNotice.orElseGet(MaintenanceNoticeData::new);
        notice.setId(noticeId);
        notice.setAccepted(true);

        dropMaintenanceNoticeFlagIfExists();

        return LOG.infoExit("acceptMaintenanceNotice returns '<>'", notice);
    }

    /**
     * The session is saved only when the flag was actually set, so repeated calls do not write
     * again.
     */
    private void dropMaintenanceNoticeFlag() {
        LOG.trace("dropMaintenanceNoticeFlag()");
        Session session = SessionHolder.getSession();
        if (session.getUser().isMaintenanceNoticeAvailable()) {
            session.getUser().setMaintenanceNoticeAvailable(false);
            securityService.saveSession(session);
        }
        LOG.traceExit("dropMaintenanceNoticeFlag returns", null);
    }

    /**
     * After dropping the flag, a supervisor still in ACCEPT_NOTICE goes through postLogin again so
     * the state can move on to the next step or WORKING.
     */
    private void dropMaintenanceNoticeFlagIfExists() {
        LOG.trace("dropMaintenanceNoticeFlagIfExists()");

        dropMaintenanceNoticeFlag();
        if (LoginState.ACCEPT_NOTICE == loginStateService.getLoginState()) {
            postLogin();
        }

        LOG.traceExit("dropMaintenanceNoticeFlagIfExists returns", null);
    }

    /**
     * RemoteException and InfException both become F9Exception -1; the records come back as the
     * array the VCC session returns.
     */
    public CRMRecordValue[] getContacts(long[] ids) {
        LOG.debug("getContacts(ids='<>')", ids);
        try {
            return LOG.debugExit("getContacts returns '<>'", getVccSession().getCRMRecords(ids));
        } catch (RemoteException | InfException e) {
            throw new F9Exception(-1, e);
        }
    }
}
