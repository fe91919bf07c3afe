package com.syratec.svc.agent.impl;

import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.core.agentstate.IAgentStateService;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.ConsumerNotFoundException;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.ChannelInfo;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.AgentConverter;
import com.syratec.svc.agent.converter.AgentOptionsConverter;
import com.syratec.svc.agent.converter.ChannelConverter;
import com.syratec.svc.agent.converter.PresenceConverter;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.AgentOptions;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.InteractionDeltaInfo;
import com.syratec.svc.agent.info.LogoutRestriction;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.counter.SessionStatisticService;
import com.syratec.svc.common.converter.StationConverter;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.ReplyToHistory;
import com.syratec.svc.scc.info.ReplyToSocialBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.UserFilter;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.IRedactionService;
import com.syratec.svc.scc.interfaces.IUserFilterService;
import com.syratec.svc.scc.interfaces.IUserService;
import com.syratec.svc.scc.rabbitmq.ISCCBridge;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.exceptions.F9InvalidParameterException;
import com.syratec.svc.vcc.impl.OrgSharedDataAccessor;
import com.syratec.svc.vcc.interfaces.CachedAgentsResult;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.util.AgentUtils;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.TimeZone;
import javax.annotation.Resource;
import org.springframework.context.ApplicationContextAware;

@PerformanceLogger
public class AgentServiceImpl implements IAgentService, ApplicationContextAware {
    private static final ILogger LOG = Log4jLogger.build(AgentServiceImpl.class);

    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;

    private IUserFilterService userFilterSCCService;

    @Resource(name = "sccUserServiceImpl")
    private IUserService userSCCService;

    @Resource(name = "sccBridge")
    private ISCCBridge sccBridge;

    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;

    @Resource(name = "orgVCCServiceClientImpl")
    private IOrgVCCService orgVCCService;


    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "agentStateService")
    private IAgentStateService agentStateService;

    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;

    private IRedactionService redactionService;

    @Resource
    private OrgSharedDataAccessor orgSharedDataAccessor;

    @Resource(name = "sessionStatisticService")
    private SessionStatisticService sessionStatisticService;

    @Override
    public ReplyToEmailBody replyToEmail(String agentId, String interactionId, ReplyToEmailBody body) {
        LOG.info("replyToEmail(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        // Check user is authorized properly with interaction
        userSCCService.checkInteractionAssignment(interactionId);

        // Redaction runs after the assignment check and before the reply is handed to the message
        // service, so the text that is sent and the body that is returned are the redacted ones.
        redactionService.redactEmailReply(interactionId, body);

        messageSCCService.replyToEmail(messageSCCService.createAgentHeader(),
                interactionId,
                body.getReplyMsg(),
                body.getProfileId(),
                body.getAuthorName(),
                body.getToAddresses(),
                body.getCcAddresses(),
                body.getBccAddresses(),
                body.getTitle(),
                body.getFilenames(),
                body.getAuthorId());
        // Returns the same body object that was passed in, including any change the redaction call
        // made to it.
        return LOG.infoExit("replyToEmail returns '<>'", body);
    }

    @Override
    public void replyToSocial(String agentId, String interactionId, ReplyToSocialBody body) {
        LOG.info("replyToSocial(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        // Check user is authorized properly with interaction
        userSCCService.checkInteractionAssignment(interactionId);
        messageSCCService.replyToSocial(messageSCCService.createAgentHeader(),
                interactionId,
                body.getReplyMsg(),
                body.getProfileId(),
                body.getAuthorName(),
                body.getMediaType(),
                body.getSocialItemId(),
                body.getParentId(),
                body.getAuthorId(),
                body.getUrl());
        LOG.infoExit("replyToSocial returns", null);
    }

    @Override
    public void replyToHistory(String agentId, String interactionId, ReplyToHistory body) {
        LOG.info("replyToHistory(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        // Check user is authorized properly with interaction
        userSCCService.checkInteractionAssignment(interactionId);
        messageSCCService.replyToHistory(messageSCCService.createAgentHeader(),
                interactionId,
                body.getReplyMsg(),
                body.getProfileId(),
                body.getAuthorName());
        LOG.infoExit("replyToHistory returns", null);
    }

    @Override
    public void getSocialItems(String agentId, int mediaType, int pageSize, int pageStart) {
        LOG.info("getSocialItems(agentId='<>', mediaType='<>', pageSize='<>', pageStart='<>')", agentId, mediaType, pageSize, pageStart);
        UserPrincipal user = getUser();
        // Users without the SCC flag get no call at all and no error.
        if (user.isScc()) {
            // Page sizes outside 20..300 fall back to 50 instead of being rejected; for example 10
            // or 500 both become 50, while 20 and 300 are kept.
            if (pageSize < 20 || pageSize > 300) {
                pageSize = 50;
            }
            // A negative start is clamped to the first page.
            if (pageStart < 0) {
                pageStart = 0;
            }
            MessageHeader header = new MessageHeader(user);
            // The call returns nothing here, so any results reach the client through the message
            // service and not through this method.
            messageSCCService.getSocialItems(header, mediaType, pageSize, pageStart);
        }
        LOG.infoExit("getSocialItems returns", null);
    }

    @Override
    public void getNonPagedSocialItems(String agentId, boolean minimalData) {
        LOG.info("getNonPagedSocialItems(agentId='<>', minimalData='<>')", agentId, minimalData);
        UserPrincipal user = getUser();
        if (user.isScc()) {
            MessageHeader header = new MessageHeader(user);
            // Passing null exclusions and media type 0 is what separates the full list from the
            // delta request below.
            messageSCCService.getNonPagedSocialItems(header, null, 0, minimalData);
        }
        LOG.infoExit("getNonPagedSocialItems returns", null);
    }

    @Override
    public void getSocialItemsDelta(String agentId, InteractionDeltaInfo options, boolean minimalData) {
        LOG.info("getSocialItemsDelta(agentId='<>', options='<>', minimalData='<>')", agentId, options, minimalData);
        UserPrincipal user = getUser();
        if (user.isScc()) {
            MessageHeader header = new MessageHeader(user);
            // Throws if options is null; the exclusion list lets the client skip interactions it
            // already holds.
            messageSCCService.getNonPagedSocialItems(header, options.getExcludedInteractionIds(), options.getMediaType(), minimalData);
        }
        LOG.infoExit("getSocialItemsDelta returns", null);
    }

    @Override
    public AgentOptionsInfo getSettings(String agentId) {
        LOG.info("getSettings(agentId='<>')", agentId);
        return LOG.infoExit("getSettings returns '<>'", getOptions(agentId));
    }

    @Override
    public void setSettings(String agentId, SetSettingsBody setSettingsBody) {
        LOG.info("setSettings(agentId='<>', setSettingsBody='<>')", agentId, setSettingsBody);
        UserPrincipal user = getUser();
        if (user.isScc()) {
            messageSCCService.setUserFilter(new MessageHeader(user), setSettingsBody);
        }
        LOG.infoExit("setSettings returns", null);
    }

    @Override
    public Collection<AgentInfo> getAgents(int from, int limit) {
        LOG.info("getAgents(from='<>', limit='<>')", from, limit);
        // Zero is accepted for both bounds even though the messages say positive and greater than
        // 1.
        if (from < 0) {
            throw new F9InvalidParameterException("Parameter \"from\" should be positive number", "from", from);
        }
        if (limit < 0) {
            throw new F9InvalidParameterException("Parameter \"limit\" should be greater than 1", "limit", limit);
        }
        UserPrincipal user = getUser();
        Collection<AgentInfo> agents = Collections.emptyList();
        // Starts as an empty result, so a disabled cache or a failed cache call both fall through
        // to the direct fetch below.
        CachedAgentsResult cachedAgents = new CachedAgentsResult();
        if (orgVCCService.isVccCacheEnabled()) {
            try {
                cachedAgents = orgVCCService.getCachedAgents(from, limit);
            } catch (ConsumerNotFoundException ex) {
                // A missing consumer is treated as the cache not being ready yet and not as a
                // failure; the request still succeeds through the fallback.
                LOG.warn("VCC service is not ready to handle cached agents request: {}", new Object[]{ex});
            }
        }
        if (cachedAgents.isCacheNotEmpty()) {
            agents = cachedAgents.getAgents();
        }else {
            // The supplier is only called when the shared accessor needs fresh data for the
            // domain; from and limit are passed to it as well.
            agents = orgSharedDataAccessor.getAgents(user.getDomainId(), () -> orgVCCService.getAgents(from, limit), true, from, limit);
        }
        for (AgentInfo agent : agents) {
            // The template is read again for each agent, and each copy has its {agentId}
            // placeholder replaced by that agent's id.
            agent.setAvatarURL(getAvatarUrlTemplate().replace("{agentId}", agent.getId()));
        }
        return LOG.infoExit("getAgents returns '<>'", agents);
    }

    @Override
    public AgentInfo getAgent(String agentId) {
        LOG.info("getAgent(agentId='<>')", agentId);
        UserPrincipal user = getUser();
        if(user.isVcc()) {
            FdmUserValue userValue = orgVCCService.getAgent(IdConverter.convert(agentId));
            return LOG.infoExit("getAgent returns '<>'", AgentConverter.convert(userValue, getAvatarUrlTemplate()));
        }else{
            // Non-VCC users always get their own SCC user record; the agentId argument is not used
            // on this path. A non-numeric SCC user id throws NumberFormatException.
            return LOG.infoExit("getAgent returns '<>'", AgentConverter.convertSCC(userSCCService.getUser(user.getSccTenantId(), Long.parseLong(user.getSccUserId()))));
        }
    }

    private AgentOptionsInfo getOptionsImpl(UserPrincipal user) {
        LOG.trace("getOptionsImpl(user='<>')", user);
        AgentOptionsInfo info;
        if (user.isVcc()) {
            info = AgentOptionsConverter.convert(agentVCCService.getOptions());
        } else {
            // Non-VCC users get a fixed option set holding only SHOW_SEARCH_CONTENT.
            info = new AgentOptionsInfo(EnumSet.of(AgentOptions.SHOW_SEARCH_CONTENT));
        }

        if (user.isScc()) {
            // The user filter is only loaded when the tenant's SCC database is reported connected;
            // otherwise the options go back without a filter.
            if (serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                try {
                    UserFilter filter = userFilterSCCService.getUserFilter(user.getSccTenantId(), Long.parseLong(user.getSccUserId()));
                    info.setUserFilter(filter);
                } catch (Exception e) {
                    // Any failure while loading the filter is swallowed and a channel status is
                    // sent instead, so getOptions still returns the VCC options.
                    sccBridge.sendChannelStatus();
                }
            }
        }
        return LOG.traceExit("getOptionsImpl returns '<>'", info);
    }

    @Override
    public AgentOptionsInfo getOptions(String agentId) {
        LOG.info("getOptions(agentId='<>')", agentId);
        return LOG.infoExit("getOptions returns '<>'", getOptionsImpl(getUser()));
    }


    @Override
    public AgentOptionsInfo setOptions(String agentId, AgentOptionsInfo options) {
        LOG.info("setOptions(agentId='<>', options='<>')", agentId, options);
        UserPrincipal user = getUser();
        if (user.isVcc()) {
            agentVCCService.setOptions(AgentOptionsConverter.convert(options));
        }

        // SCC filter changes are only sent when a filter is present and the tenant database is
        // connected; a VCC user's options are saved either way.
        if (user.isScc() && options.getUserFilter() != null) {
            if (serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                UserFilter filter = options.getUserFilter();
                SetSettingsBody settings = new SetSettingsBody();
                settings.setAutoLock(filter.getAutoLock());
                settings.setChatACDType(filter.getChatACDType());
                // Null collection and wrapper fields are skipped, so the settings body keeps its
                // own defaults for them and never receives null from these fields.
                if (filter.getClusters() != null) {
                    settings.setClusters(filter.getClusters());
                }
                settings.setDateRangeEnd(filter.getDateRangeEnd());
                settings.setDateRangeStart(filter.getDateRangeStart());
                if (filter.getDispositions() != null) {
                    settings.setDispositions(filter.getDispositions());
                }
                settings.setEmailACDType(filter.getEmailACDType());
                settings.setForUserId(Long.parseLong(user.getSccUserId()));
                settings.setForUsername(user.getUsername());
                settings.setFromUsername(user.getUsername());
                settings.setIncludeMine(filter.getIncludeMine());
                // The boolean flag is sent as 1 or 0.
                settings.setIsFIFO(filter.isFIFO() ? 1 : 0);
                if (filter.getLockByDate() != null) {
                    settings.setLockByDate(filter.getLockByDate().longValue());
                }
                if (filter.getLockByUserId() != null) {
                    settings.setLockByUserId(filter.getLockByUserId().longValue());
                }

                if (filter.getPriorities() != null) {
                    settings.setPriorities(filter.getPriorities());
                }
                if (filter.getProfiles() != null) {
                    settings.setProfiles(filter.getProfiles());
                }
                if (filter.getRefreshRate() != null) {
                    settings.setRefreshRate(filter.getRefreshRate());
                }
                if (filter.getSentiments() != null) {
                    settings.setSentiments(filter.getSentiments());
                }
                settings.setSocialACDType(filter.getSocialACDType());
                settings.setSortInfluence(filter.getSortInfluence());
                if (filter.getSpams() != null) {
                    settings.setSpams(filter.getSpams());
                }
                settings.setSignature(filter.getSignature());
                settings.setSignatureEnabled(filter.getSignatureEnabled());
                // This goes through setSettings, which checks the SCC flag again and sends the
                // filter for the current principal.
                setSettings(user.getSccUserId(), settings);
            }
        }
        // The result is read back after saving, so the caller sees the stored state and not the
        // object it sent.
        return LOG.infoExit("setOptions returns '<>'", getOptionsImpl(user));
    }


    @Override
    public void createSession(String agentId, StationInfo stationInfo, boolean force, String appType, long timeZoneOffsetMin) {
        LOG.info("createSession(agentId='<>', stationInfo='<>', force='<>', appType='<>', timeZoneOffsetMin='<>')", agentId, stationInfo, force, appType, timeZoneOffsetMin);

        Session session = SessionHolder.getSession();
        final UserPrincipal user = session.getUser();
        if (user.isVcc()) {
            // The app type is stored on the principal and the session is saved before the VCC
            // session is created, so the session keeps this app type from that point on.
            user.setAppType(appType);
            securityService.saveSession(session);

            StationData stationData = StationConverter.convert(stationInfo);
            agentVCCService.createSession(stationData, force, appType);
            // Local connection state is reset after every new VCC session, as it is again in
            // sessionRestart and sessionStop.
            cleanLocalConnection();

            TimeZone initUserTz = user.getTimeZone();
            String tzId = agentVCCService.getTimeZone();
            LOG.info("createSession: agentId={} timeZone={}", agentId, tzId);
            // A missing zone or exactly "UTC" is replaced by a zone guessed from the client
            // offset; minutes are turned into milliseconds, for example -300 min gives -18,000,000
            // ms.
            if (tzId == null || tzId.compareTo("UTC") == 0) {
                tzId = AgentUtils.findTimeZoneByOffset(timeZoneOffsetMin * 60 * 1000L);
            }

            TimeZone timeZone = TimeZone.getTimeZone(tzId);
            // The session is only reloaded and saved when the zone really changed.
            if (!timeZone.equals(initUserTz)) {
                updateUserTimeZone(timeZone);
            }

            // The SCC login is nested inside the VCC branch, so an SCC-only user does not get an
            // SCC login from this method.
            if (user.isScc()) {
                // The stored SCC ACD statuses are cleared before the login that reports the
                // current active skills.
                agentVCCService.cleanupSccAcdStatusesStore();

                Set<Long> groupsSet = agentVCCService.getActiveSkills();
                sendSccLogin(user, groupsSet, /*isNewSession*/ true);
            }
        }
        LOG.infoExit("createSession returns", null);
    }

    private void updateUserTimeZone(TimeZone timeZone) {
        LOG.trace("updateUserTimeZone(timeZone='<>')", timeZone);
        // The session is reloaded first, so the zone is written onto the current stored principal
        // and the save does not overwrite other changes with a stale copy.
        securityService.reloadCurrentSession();
        Session newSession = SessionHolder.getSession();
        // A failed reload is logged and the zone change is dropped, with no exception.
        if (newSession == null) {
            LOG.warn("Failed to reload current user session");
            LOG.traceExit("updateUserTimeZone returns", null);
            return;
        }
        final UserPrincipal reloadedUser = newSession.getUser();
        if(reloadedUser != null) {
            reloadedUser.setTimeZone(timeZone);
            securityService.saveSession(newSession);
        }
        LOG.traceExit("updateUserTimeZone returns", null);
    }

    private void sendSccLogin(UserPrincipal user, Collection<Long> groupsSet, boolean isNewSession) {
        LOG.trace("sendSccLogin(user='<>', groupsSet='<>', isNewSession='<>')", user, groupsSet, isNewSession);
        if (user != null) {
            try {
                messageSCCService.login(new MessageHeader(user), groupsSet, isNewSession);
            } catch (Exception e) {
                sccBridge.sendChannelStatus();
            }
        }
        LOG.traceExit("sendSccLogin returns", null);
    }

    @Override
    public void sessionRestart(String agentId) {
        LOG.info("sessionRestart(agentId='<>')", agentId);
        // Steps run in order: unpark the VCC session, reset local connection state, push active
        // skills to SCC, then count the restart.
        agentVCCService.unparkSession();
        cleanLocalConnection();
        updateActiveLogins();
        sessionStatisticService.onSessionRestart(getName());
        LOG.infoExit("sessionRestart returns", null);
    }

    private void updateActiveLogins() {
        LOG.trace("updateActiveLogins()");
        UserPrincipal user = getUser();
        if(user.isScc()) {
            Set<Long> skills = agentVCCService.getActiveSkills();
            userSCCService.updateActiveLogins(user.getSccTenantId(), Long.valueOf(user.getSccUserId()), skills);
        }
        LOG.traceExit("updateActiveLogins returns", null);
    }

    @Override
    public void sessionStop(String agentId, ReasonCodeInfo reasonCodeInfo, boolean force) {
        LOG.info("sessionStop(agentId='<>', reasonCodeInfo='<>', force='<>')", agentId, reasonCodeInfo, force);
        UserPrincipal user = getUser();
        // Both blocks run for a user with both flags: SCC statuses are cleared first, then the VCC
        // logout.
        if (user.isScc()) {
            agentVCCService.cleanupSccAcdStatusesStore();
        }
        if (user.isVcc()) {
            // Throws if reasonCodeInfo is null, for VCC users only.
            agentVCCService.logout(IdConverter.convert(reasonCodeInfo.getId()), force);
            cleanLocalConnection();
        }
        LOG.infoExit("sessionStop returns", null);
    }

    @Override
    public Collection<LogoutRestriction> canLogout(String agentId) {
        LOG.info("canLogout(agentId='<>')", agentId);
        EnumSet<LogoutRestriction> result = EnumSet.noneOf(LogoutRestriction.class);
        for (com.syratec.svc.vcc.agent.data.LogoutRestriction logoutRestriction : agentVCCService.canLogout()) {
            result.add(Converters.LOGOUT_RESTRICTION.converToWeb(logoutRestriction));
        }
        return LOG.infoExit("canLogout returns '<>'", result);
    }
    @Override
    public StationInfo getStation(String agentId) {
        LOG.info("getStation(agentId='<>')", agentId);
        return LOG.infoExit("getStation returns '<>'", StationConverter.convert(agentVCCService.getStation()));
    }

    @Override
    public void restartStation(String agentId) {
        LOG.info("restartStation(agentId='<>')", agentId);
        agentVCCService.restartStation();
        LOG.infoExit("restartStation returns", null);
    }

    @Override
    public void softphoneForceRestart(String agentId, int delay) {
        LOG.info("softphoneForceRestart(agentId='<>', delay='<>')", agentId, delay);
        agentVCCService.softphoneForceRestart(delay);
        LOG.infoExit("softphoneForceRestart returns", null);
    }

    @Override
    public StationState getStationState(String agentId) {
        LOG.info("getStationState(agentId='<>')", agentId);
        StationData stationData = agentVCCService.getStation();
        // A missing station is reported as DISCONNECTED instead of null.
        if (stationData == null) {
            return LOG.infoExit("getStationState returns '<>'", StationState.DISCONNECTED);
        } else {
            return LOG.infoExit("getStationState returns '<>'", com.syratec.svc.common.converter.Converters.STATION_STATE.converToWeb(stationData.getState()));
        }
    }

    @Override
    public LoginState getLoginState(String agentId) {
        LOG.info("getLoginState(agentId='<>')", agentId);
        return LOG.infoExit("getLoginState returns '<>'", agentStateService.getLoginState());
    }

    @Override
    public Collection<ChannelInfo> getChannels(String agentId) {
        LOG.info("getChannels(agentId='<>')", agentId);
        try {
            return LOG.infoExit("getChannels returns '<>'", ChannelConverter.convert(getUser().getChannels()));
        } catch (final Exception e) {
            try {
                sccBridge.sendChannelStatus();
            } catch (Exception ex) {
                // ignore
            }
            throw e;
        }
    }

    @Override
    public FullStateInfo getPresence(String agentId) {
        LOG.info("getPresence(agentId='<>')", agentId);
        UserPrincipal user = getUser();
        if (user.isVcc()) {
            return LOG.infoExit("getPresence returns '<>'", PresenceConverter.convert(agentVCCService.getFullState()));
        }
        FullStateInfo result = new FullStateInfo();
        // Users without VCC get a fixed presence: all channel types with reason code "-1".
        result.setCurrentState(new PresenceInfo(EnumSet.allOf(ChannelType.class), "-1"));
        return LOG.infoExit("getPresence returns '<>'", result);
    }

    private FullStateInfo setPresence(String agentId, PresenceInfo presence, boolean suppressSelectableCheck) {
        LOG.trace("setPresence(agentId='<>', presence='<>', suppressSelectableCheck='<>')", agentId, presence, suppressSelectableCheck);
        FullStateInfo state = new FullStateInfo();
        UserPrincipal user = getUser();
        Collection<ChannelType> channels = presence.getReadyChannels();
        // A request that includes the CASE channel is sent to the VCC service even when the user
        // has no VCC flag.
        if(user.isVcc() || channels.contains(ChannelType.CASE)) {
            state = PresenceConverter.convert(agentVCCService.setState(PresenceConverter.convert(presence), suppressSelectableCheck));
        }
        // The requested presence overwrites the current state in the result, even when the VCC
        // service returned another one or was not called.
        state.setCurrentState(presence);
        return LOG.traceExit("setPresence returns '<>'", state);
    }

    @Override
    public FullStateInfo setPresence(String agentId, PresenceInfo presence) {
        LOG.info("setPresence(agentId='<>', presence='<>')", agentId, presence);
        // A not-ready reason code is required on every request, including a ready one.
        if (presence.getNotReadyReasonCodeId() == null) {
            throw new F9RuntimeException(4L, "Not Ready Reason Code is NULL");
        }

        StationData stationData = agentVCCService.getStation();

        // Being ready for CALL needs a station that is present and not of the EMPTY type; without
        // a station, only non-call channels can be set.
        if (presence.getReadyChannels().contains(ChannelType.CALL) && (stationData == null || stationData.getStationType() == StationType.EMPTY)) {
            throw new F9RuntimeException(4L, "Agent is logged in with \"None\" station, so can't be ready for CALL channel.");
        }
        // The public path always keeps the selectable check on.
        return LOG.infoExit("setPresence returns '<>'", setPresence(agentId, presence, false));
    }

}
