/*
 * Serves supervisor requests at the organization level. Each method reads the caller from
 * SessionHolder and hands the work to a remote VCC supervisor client, to SCC tenant services, to
 * the statistics and compliance services, or to the feature-flag helper, then maps the results
 * into info objects through the converter classes. Most methods branch on the user's isVcc and
 * isScc flags and return an empty result, null or nothing for a side the user lacks. Campaign
 * resets go through one dispatcher that picks a private helper by reset type, and each helper
 * checks its own permission before the VCC call. The class keeps no per-request state, only the
 * injected service references.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.cc.ClientCommonVersion;
import com.syratec.cc.SupervisorVersion;
import com.syratec.cc.Version;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorCampaignListValue;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.common.utils.DateTimeUtils;
import com.syratec.svc.compliance.interfaces.IComplianceCCPAService;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.features.helper.FeatureFlagsHelper;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.org.converter.AgentReadyPresenceConverter;
import com.syratec.svc.org.converter.SkillConverter;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.info.VersionInfo;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.scc.interfaces.IAssistService;
import com.syratec.svc.scc.interfaces.IAttributeService;
import com.syratec.svc.scc.interfaces.IClusterService;
import com.syratec.svc.scc.interfaces.IDispositionService;
import com.syratec.svc.stats.interfaces.IStatisticsService;
import com.syratec.svc.supervisor.converter.CampaignSystemMessageConverter;
import com.syratec.svc.supervisor.converter.SupervisorAgentGroupConverter;
import com.syratec.svc.supervisor.converter.SupervisorCampaignConverter;
import com.syratec.svc.supervisor.converter.SupervisorCampaignProfileConverter;
import com.syratec.svc.supervisor.converter.SupervisorDispositionConverter;
import com.syratec.svc.supervisor.converter.SupervisorListConverter;
import com.syratec.svc.supervisor.converter.SupervisorReasonCodeConverter;
import com.syratec.svc.supervisor.converter.SupervisorUserConverter;
import com.syratec.svc.supervisor.converter.SupervisorUserProfileConverter;
import com.syratec.svc.supervisor.converter.UserSessionConverter;
import com.syratec.svc.supervisor.info.CampaignListDetailsInfo;
import com.syratec.svc.supervisor.info.CampaignResetInfo;
import com.syratec.svc.supervisor.info.CampaignResetType;
import com.syratec.svc.supervisor.info.CampaignSystemMessageInfo;
import com.syratec.svc.supervisor.info.ComplianceDeleteRequest;
import com.syratec.svc.supervisor.info.ComplianceDeleteResult;
import com.syratec.svc.supervisor.info.ComplianceSearchFilter;
import com.syratec.svc.supervisor.info.ComplianceSearchResult;
import com.syratec.svc.supervisor.info.ComplianceStatusFilter;
import com.syratec.svc.supervisor.info.ComplianceStatusResult;
import com.syratec.svc.supervisor.info.OutboundCampaignListStatsInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignProfileInfo;
import com.syratec.svc.supervisor.info.SupervisorDispositionInfo;
import com.syratec.svc.supervisor.info.SupervisorListInfo;
import com.syratec.svc.supervisor.info.SupervisorReasonCodeInfo;
import com.syratec.svc.supervisor.info.SupervisorUserInfo;
import com.syratec.svc.supervisor.info.SupervisorUserProfileInfo;
import com.syratec.svc.supervisor.info.UserSessionInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorOrganizationService;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorOrgVCCService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Every per-call input (identity, SCC tenant id, permissions) is read again from SessionHolder
 * inside each method, so each call needs a current session. The orgId argument reaches a backend
 * only in the methods that convert it explicitly.
 */
public class SupervisorOrganizationServiceImpl implements ISupervisorOrganizationService {

    /**
     * Entry and exit logging goes through this logger in every public method; infoExit and
     * traceExit hand back the value passed to them, so a return statement can log the result and
     * return it in one expression.
     */
    private static final ILogger LOG = Log4jLogger.build(SupervisorOrganizationServiceImpl.class);

    /**
     * This client's calls here take no org id, so the orgId given by callers never reaches it; the
     * org it acts on is not chosen in this class.
     */
    @Resource(name = "supervisorOrgVCCServiceClientImpl")
    private ISupervisorOrgVCCService supervisorOrgVCCService;

    /**
     * Unlike the org client above, this service takes the org id explicitly, so orgId strings are
     * converted with IdConverter before each call.
     */
    @Resource(name = "vccSupervisorService")
    private IVccSupervisorService vccSupervisorService;

    /**
     * Supplies the per-list campaign statistics that getCampaignListsStatistics reads after it
     * requests a refresh.
     */
    @Resource(name = "statisticsServiceClientImpl")
    private IStatisticsService statsService;

    /**
     * Checked before each SCC disposition fetch, so a tenant whose SCC MySQL is not connected is
     * only logged as a warning and no fetch is attempted.
     */
    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;

    @Resource(name = "vccDatabaseQueryHelper")
    private VCCDatabaseQueryHelper vccDatabaseQueryHelper;

    /**
     * This service and the SCC cluster, attribute and assist services below are all keyed by the
     * session user's SCC tenant id, never by orgId.
     */
    @Resource(name = "dispServiceImpl")
    private IDispositionService dispositionSCCService;

    @Resource(name = "complianceCCPAServiceImpl")
    private IComplianceCCPAService complianceCCPAService;

    @Resource(name = "clusterServiceImpl")
    private IClusterService clusterSCCService;

    @Resource(name = "attributeServiceImpl")
    private IAttributeService attributeSCCService;

    @Resource(name = "assistServiceImpl")
    private IAssistService assistSCCService;

    /**
     * Injected without a bean name, so the default name derived from the field applies; it is
     * passed to FeatureFlagsHelper for every flag check.
     */
    @Resource
    private IFeatureManager featureManager;

    /**
     * The organization name always comes from the session user, whatever orgId says. Version
     * details are filled only for VCC users and stay unset on the returned info for everyone else.
     */
    @Override
    public OrganizationInfo getOrganizationInfo(String orgId) {
        LOG.info("getOrganizationInfo(orgId='<>')", orgId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        OrganizationInfo info = new OrganizationInfo();
        info.setName(user.getOrgName());
        if (user.isVcc()) {
            info.setVersion(getVccVersion());
        }
        return LOG.infoExit("getOrganizationInfo returns '<>'", info);
    }

    /**
     * Builds version info from compile-time version constants and fixed literals, with no server
     * call, so these values change only when the code does.
     */
    private VersionInfo getVccVersion() {
        LOG.trace("getVccVersion()");
        VersionInfo version = new VersionInfo();
        version.setVccVersion(Version.VERSION_ID);
        version.setVccBuildId("17032022-dh01_nn-130.234.0");
        version.setVccBuildEdition("Service Edition");
        version.setVccBuildSaEdition("Enterprise Edition");
        version.setBuildVendor("Examplecorp");
        version.setSupervisorVersion(SupervisorVersion.getVersion());
        version.setClientCommonVersion(ClientCommonVersion.getVersion());
        version.setCopyright("Copyright (c) 2001-2022 Examplecorp Inc. All Rights Reserved.");
        // The fixed timestamp text is parsed with pattern yyyyMMddHHmm in the English locale, and
        // the resulting timestamp is stored as its decimal string.
        version.setBuildDate(String.valueOf(DateTimeUtils.convertToTimestampSafe("yyyyMMddHHmm", Locale.ENGLISH, "202203171844")));
        return LOG.traceExit("getVccVersion returns '<>'", version);
    }

    /**
     * Asks the supervisor service for the server time of the converted org id and wraps it in
     * NonNullLongValue.
     */
    @Override
    public NonNullLongValue getServerTime(String orgId) {
        LOG.info("getServerTime(orgId='<>')", orgId);
        return LOG.infoExit("getServerTime returns '<>'", new NonNullLongValue(vccSupervisorService.getServerTime(IdConverter.convert(orgId))));
    }

    /**
     * No isVcc check is made here, so the VCC client is called whatever the user type.
     */
    @Override
    public Collection<SupervisorUserInfo> getUsers(String orgId) {
        LOG.info("getUsers(orgId='<>')", orgId);
        return LOG.infoExit("getUsers returns '<>'", SupervisorUserConverter.convert(supervisorOrgVCCService.getUsers()));
    }

    /**
     * Merges two sources in a fixed order: VCC dispositions first if the user is VCC, then SCC
     * text dispositions if the user is SCC. A user with both flags gets both, and a user with
     * neither gets an empty mutable list.
     */
    @Override
    public Collection<SupervisorDispositionInfo> getDispositions(String orgId) {
        LOG.info("getDispositions(orgId='<>')", orgId);
        UserPrincipal user = SessionHolder.getSession().getUser();

        Collection<SupervisorDispositionInfo> dispositions = new ArrayList<>();
        if (user.isVcc()) {
            Collection<SupervisorDispositionInfo> vccDispositions = SupervisorDispositionConverter.convert(supervisorOrgVCCService.getDispositions());
            dispositions.addAll(vccDispositions);
        }

        if (user.isScc()) {
            // The SCC part never fails the whole call. An unconnected database only logs a
            // warning, and any exception from the fetch or the conversion is logged and swallowed.
            // For example, a user with both flags whose SCC fetch throws still gets the VCC
            // dispositions.
            if (serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                try {
                    Collection<SupervisorDispositionInfo> sccDispositions = SupervisorDispositionConverter.convertSCC(dispositionSCCService.getDispositions(user.getSccTenantId()));
                    dispositions.addAll(sccDispositions);
                } catch (Exception e) {
                    LOG.error("Unable to retrieve text dispositions", e);
                }
            } else {
                LOG.warn("SCCMySQL not connected, Unable to retrieve text dispositions");
            }
        }

        return LOG.infoExit("getDispositions returns '<>'", dispositions);
    }

    /**
     * Repeats only the SCC branch of getDispositions, with the same connection check and the same
     * error swallowing. VCC-only users get an empty list.
     */
    @Override
    public Collection<SupervisorDispositionInfo> getTextDispositions(String orgId) {
        LOG.info("getTextDispositions(orgId='<>')", orgId);
        UserPrincipal user = SessionHolder.getSession().getUser();

        Collection<SupervisorDispositionInfo> dispositions = new ArrayList<>();
        if (user.isScc()) {
            if (serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                try {
                    Collection<SupervisorDispositionInfo> sccDispositions = SupervisorDispositionConverter.convertSCC(dispositionSCCService.getDispositions(user.getSccTenantId()));
                    dispositions.addAll(sccDispositions);
                } catch (Exception e) {
                    LOG.error("Unable to retrieve text dispositions", e);
                }
            } else {
                LOG.warn("SCCMySQL not connected, Unable to retrieve text dispositions");
            }
        }

        return LOG.infoExit("getTextDispositions returns '<>'", dispositions);
    }

    /**
     * Only VCC users get sessions; for anyone else the empty list built here is returned.
     */
    @Override
    public Collection<UserSessionInfo> getActiveUserSessions(String orgId) {
        LOG.info("getActiveUserSessions(orgId='<>')", orgId);

        Collection<UserSessionInfo> userSessions = new ArrayList<UserSessionInfo>();
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            userSessions.addAll(UserSessionConverter.convert(supervisorOrgVCCService.getActiveUserSessions()));
        }

        return LOG.infoExit("getActiveUserSessions returns '<>'", userSessions);
    }

    /**
     * Surrounding whitespace is trimmed from the session id before it is passed on. For non-VCC
     * users nothing is logged out and no error is raised.
     */
    @Override
    public void logoutUserSession(String orgId, String sessionId) {
        LOG.info("logoutUserSession(orgId='<>', sessionId='<>')", orgId, sessionId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            supervisorOrgVCCService.logoutUserSession(sessionId.trim());
        }
        LOG.infoExit("logoutUserSession returns", null);
    }

    /**
     * The VCC campaign list is converted and copied into a new list; non-VCC users get that list
     * empty.
     */
    @Override
    public Collection<SupervisorCampaignInfo> getCampaigns(String orgId) {
        LOG.info("getCampaigns(orgId='<>')", orgId);
        Collection<SupervisorCampaignInfo> campaigns = new ArrayList<SupervisorCampaignInfo> ();
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            campaigns.addAll(SupervisorCampaignConverter.convert(supervisorOrgVCCService.getCampaigns()));
        }
        return LOG.infoExit("getCampaigns returns '<>'", campaigns);
    }

    /**
     * The campaign id string is converted to a Long. Non-VCC callers get a silent no-op, as in
     * stopCampaign.
     */
    @Override
    public void startCampaign(String orgId, String campaignId) {
        LOG.info("startCampaign(orgId='<>', campaignId='<>')", orgId, campaignId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            supervisorOrgVCCService.startCampaign(IdConverter.convert(campaignId));
        }
        LOG.infoExit("startCampaign returns", null);
    }

    /**
     * The force flag is passed through to the VCC stop call unchanged.
     */
    @Override
    public void stopCampaign(String orgId, String campaignId, boolean force) {
        LOG.info("stopCampaign(orgId='<>', campaignId='<>', force='<>')", orgId, campaignId, force);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            supervisorOrgVCCService.stopCampaign(IdConverter.convert(campaignId), force);
        }
        LOG.infoExit("stopCampaign returns", null);
    }

    /**
     * Dispatches on the reset type, and each branch checks its own permission. For non-VCC users
     * the switch is skipped entirely, so no permission check or error happens.
     */
    @Override
    public void resetCampaign(String orgId, String campaignId, CampaignResetInfo campaignResetInfo) {
        LOG.info("resetCampaign(orgId='<>', campaignId='<>', campaignResetInfo='<>')", orgId, campaignId, campaignResetInfo);
        UserPrincipal user = SessionHolder.getSession().getUser();
        Long cId = IdConverter.convert(campaignId);
        CampaignResetType type = campaignResetInfo.getType();

        if (user.isVcc()) {
            switch (type) {
                case CAMPAIGNS:
                    resetSelectedCampaign(user, cId);
                    break;
                case LIST_POSITION:
                    resetDialingListsPosition(user, cId);
                    break;
                case ABANDON_CALL_RATE:
                    resetCampaignDropCallStats(user, cId);
                    break;
                case DISPOSITIONS:
                    resetCampaignDispositions(user, cId, campaignResetInfo);
                    break;
                // A type outside the four handled constants throws error code 4, the same code
                // used below for bad parameters.
                default:
                    throw new F9NoCauseException(4L,
                        "Invalid value specified for parameter \"type\". Valid values are CAMPAIGNS, LIST_POSITION, ABANDON_CALL_RATE and DISPOSITIONS.");
            }
        }

        LOG.infoExit("resetCampaign returns", null);
    }

    /**
     * Checks CAN_RESET_CAMPAIGNS before the VCC call. A denial throws code 1, the code every reset
     * helper here uses for authorization failures, and the exit trace is logged only on success.
     */
    private void resetSelectedCampaign(UserPrincipal user, Long campaignId) {
        LOG.trace("resetSelectedCampaign(user='<>', campaignId='<>')", user, campaignId);
        if (user.hasPermission(PermissionEnum.CAN_RESET_CAMPAIGNS)) {
            supervisorOrgVCCService.resetCampaign(campaignId);
            LOG.traceExit("resetSelectedCampaign returns", null);
        } else {
            throw new F9NoCauseException(1L, "User is not authorized to reset campaign.");
        }
    }

    /**
     * Same pattern as resetSelectedCampaign, gated by CAN_RESET_LIST_POSITION.
     */
    private void resetDialingListsPosition(UserPrincipal user, Long campaignId) {
        LOG.trace("resetDialingListsPosition(user='<>', campaignId='<>')", user, campaignId);
        if (user.hasPermission(PermissionEnum.CAN_RESET_LIST_POSITION)) {
            supervisorOrgVCCService.resetDialingListsPosition(campaignId);
            LOG.traceExit("resetDialingListsPosition returns", null);
        } else {
            throw new F9NoCauseException(1L, "User is not authorized to reset campaign dialing list position.");
        }
    }

    /**
     * Same pattern, gated by CAN_RESET_ABANDON_CALL_RATE.
     */
    private void resetCampaignDropCallStats(UserPrincipal user, Long campaignId) {
        LOG.trace("resetCampaignDropCallStats(user='<>', campaignId='<>')", user, campaignId);
        if (user.hasPermission(PermissionEnum.CAN_RESET_ABANDON_CALL_RATE)) {
            supervisorOrgVCCService.resetCampaignDropCallStats(campaignId);
            LOG.traceExit("resetCampaignDropCallStats returns", null);
        } else {
            throw new F9NoCauseException(1L, "User not authorized to reset campaign drop call statistics.");
        }
    }

    /**
     * After the permission check, input is validated in order, each failure throwing code 4. First
     * all three parameters must be present, then both times must be positive, then endTime must
     * not be before startTime, then the list must be non-empty. For example, start 100 and end 50
     * fails the order check, start 0 and end 50 fails the positive check, and equal times pass.
     */
    private void resetCampaignDispositions(UserPrincipal user, Long campaignId, CampaignResetInfo campaignResetInfo) {
        LOG.trace("resetCampaignDispositions(user='<>', campaignId='<>', campaignResetInfo='<>')", user, campaignId, campaignResetInfo);
        if (user.hasPermission(PermissionEnum.CAN_RESET_DISPOSITIONS)) {
            Long startTime = campaignResetInfo.getStartTime();
            Long endTime = campaignResetInfo.getEndTime();
            Collection<String> dList = campaignResetInfo.getDispositions();

            if (startTime != null && endTime != null && dList != null) {
                if (startTime > 0 && endTime > 0) {
                    if (endTime < startTime) {
                        throw new F9NoCauseException(4L, "\"endTime\" value cannot be less than  \"startTime\" value.");
                    }
                    if (dList.isEmpty()) {
                        throw new F9NoCauseException(4L, "\"dispositions\" parameter cannot be empty.");
                    }
                    Collection<Long> dispositions;
                    // Any exception while parsing the ids or fetching the VCC disposition list is
                    // rethrown as F9Exception code 4 with the original cause attached.
                    try {
                        dispositions = IdConverter.convertStrings(dList);
                        // Filtering drops unknown ids rather than rejecting them. For example, a
                        // request for "5" and "9" where VCC knows only 5 leaves just 5.
                        if (dispositions != null) {
                            // keep only dispositions known to VCC
                            Set<Long> vccDispositions = supervisorOrgVCCService.getDispositions().stream()
                                .map(SupervisorDispositionValue::getId)
                                .collect(Collectors.toSet());
                            dispositions.retainAll(vccDispositions);
                        }
                    } catch (Exception ex) {
                        throw new F9Exception(4L, "Invalid value in parameter \"dispositions\"", ex);
                    }
                    supervisorOrgVCCService.resetCampaignDispositions(campaignId, dispositions, startTime, endTime);
                    LOG.traceExit("resetCampaignDispositions returns", null);
                } else {
                    throw new F9NoCauseException(4L, "\"startTime\" or \"endTime\" parameter values cannot be zero or negative.");
                }
            } else {
                throw new F9NoCauseException(4L, "Mandatory parameters are \"startTime\", \"endTime\", \"dispositions\".");
            }
        } else {
            throw new F9NoCauseException(1L, "User not authorized to reset campaign call disposition.");
        }
    }

    /**
     * The null check comes before the user check, so a missing campaign id is rejected for every
     * user. Non-VCC users otherwise get null, not an empty message object.
     */
    @Override
    public CampaignSystemMessageInfo getCampaignSystemMessage(String orgId, String campaignId) {
        LOG.info("getCampaignSystemMessage(orgId='<>', campaignId='<>')", orgId, campaignId);
        if (campaignId == null) {
            throw new F9NoCauseException(4L, "Campaign is not specified");
        }

        UserPrincipal user = SessionHolder.getSession().getUser();
        if (!user.isVcc()) {
            return LOG.infoExit("getCampaignSystemMessage returns '<>'", null);
        }
        return LOG.infoExit("getCampaignSystemMessage returns '<>'",
            CampaignSystemMessageConverter.convert(supervisorOrgVCCService.getCampaignSystemMessage(
                IdConverter.convert(campaignId))));
    }

    /**
     * For non-VCC users this returns Collections.emptyList(), which is immutable.
     * getCampaignProfiles and getReasonCodes instead return a new ArrayList in that case.
     */
    @Override
    public Collection<SkillInfo> getSkills(String orgId) {
        LOG.info("getSkills(orgId='<>')", orgId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            return LOG.infoExit("getSkills returns '<>'", SkillConverter.convert(supervisorOrgVCCService.getSkills()));
        }
        return LOG.infoExit("getSkills returns '<>'", Collections.emptyList());
    }

    /**
     * No user-type check is made here; the VCC agent groups are always fetched and converted.
     */
    @Override
    public Collection<SupervisorAgentGroupInfo> getAgentGroups(String orgId) {
        LOG.info("getAgentGroups(orgId='<>')", orgId);
        return LOG.infoExit("getAgentGroups returns '<>'",
            SupervisorAgentGroupConverter.convert(supervisorOrgVCCService.getAgentGroups()));
    }

    /**
     * Each VCC profile is converted one by one. Non-VCC users get a new empty ArrayList.
     */
    @Override
    public Collection<SupervisorCampaignProfileInfo> getCampaignProfiles(String orgId) {
        LOG.info("getCampaignProfiles(orgId='<>')", orgId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        return LOG.infoExit("getCampaignProfiles returns '<>'",
            user.isVcc() ? supervisorOrgVCCService.getCampaignProfiles().stream()
                .map(SupervisorCampaignProfileConverter::convert)
                .collect(Collectors.toList()) : new ArrayList<>());
    }

    /**
     * As with getAgentGroups, the VCC call is made for every user.
     */
    @Override
    public Collection<SupervisorUserProfileInfo> getUserProfiles(String orgId) {
        LOG.info("getUserProfiles(orgId='<>')", orgId);
        return LOG.infoExit("getUserProfiles returns '<>'",
            SupervisorUserProfileConverter.convert(supervisorOrgVCCService.getUserProfiles()));
    }

    /**
     * Same shape as getCampaignProfiles, applied to reason codes.
     */
    @Override
    public Collection<SupervisorReasonCodeInfo> getReasonCodes(String orgId) {
        LOG.info("getReasonCodes(orgId='<>')", orgId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        return LOG.infoExit("getReasonCodes returns '<>'",
            user.isVcc() ? supervisorOrgVCCService.getReasonCodes().stream()
                .map(SupervisorReasonCodeConverter::convert)
                .collect(Collectors.toList()) : new ArrayList<>());
    }

    /**
     * The org, campaign and list ids are all converted, while step is passed through untouched.
     * Each returned value is mapped by toCampaignListDetailsInfo.
     */
    @Override
    public Collection<CampaignListDetailsInfo> getCampaignListDetails(String orgId, String campaignId, String listId, int step) {
        LOG.info("getCampaignListDetails(orgId='<>', campaignId='<>', listId='<>', step='<>')", orgId, campaignId, listId, step);
        return LOG.infoExit("getCampaignListDetails returns '<>'", vccSupervisorService.getFdmCampaignListDetails(IdConverter.convert(orgId),
            IdConverter.convert(campaignId), IdConverter.convert(listId), step).stream()
            .map(SupervisorOrganizationServiceImpl::toCampaignListDetailsInfo)
            .collect(Collectors.toList()));
    }

    /**
     * Copies the timestamp and the eight record counts field by field. It is static because it
     * uses no instance state, which lets it serve as a method reference in the stream above.
     */
    private static CampaignListDetailsInfo toCampaignListDetailsInfo(FdmSupervisorCampaignListValue v) {
        LOG.trace("toCampaignListDetailsInfo(v='<>')", v);
        CampaignListDetailsInfo res = new CampaignListDetailsInfo();
        res.setTimeStamp(v.getTimeStamp());
        res.setTotalRecords(v.getTotalRecords());
        res.setNewRecords(v.getNewRecords());
        res.setFinalRecords(v.getFinalRecords());
        res.setInProgressRecords(v.getInProgressRecords());
        res.setUnreachableCriteria(v.getUnreachableCriteria());
        res.setUnreachableMaxAttempts(v.getUnreachableMaxAttempts());
        res.setUnreachableDNDDNC(v.getUnreachableDNDDNC());
        res.setUnreachableDisableNumbers(v.getUnreachableDisableNumbers());
        return LOG.traceExit("toCampaignListDetailsInfo returns '<>'", res);
    }

    /**
     * Requests a refresh through the public refresh method, which logs too, before reading. The
     * read comes from the statistics service, a different service from the one that takes the
     * refresh. Each statistic is wrapped through the OutboundCampaignListStatsInfo constructor.
     */
    @Override
    public Collection<OutboundCampaignListStatsInfo> getCampaignListsStatistics(String orgId, String campaignId) {
        LOG.info("getCampaignListsStatistics(orgId='<>', campaignId='<>')", orgId, campaignId);
        refreshCampaignStatistics(orgId, campaignId);
        return LOG.infoExit("getCampaignListsStatistics returns '<>'",
            statsService.getCampaignListsStatistics(IdConverter.convert(campaignId)).stream()
                .map(OutboundCampaignListStatsInfo::new)
                .collect(Collectors.toList()));
    }

    /**
     * Both ids are converted before the supervisor service call. The method returns nothing, so a
     * caller only learns of a failure through an exception.
     */
    @Override
    public void refreshCampaignStatistics(String orgId, String campaignId) {
        LOG.info("refreshCampaignStatistics(orgId='<>', campaignId='<>')", orgId, campaignId);
        vccSupervisorService.refreshCampaignStatistics(IdConverter.convert(orgId), IdConverter.convert(campaignId));
        LOG.infoExit("refreshCampaignStatistics returns", null);
    }

    /**
     * Lists every time-zone id the running JVM knows, whatever the org or user. Arrays.asList
     * returns a fixed-size list backed by that array.
     */
    @Override
    public Collection<String> getTimeZones(String orgId) {
        LOG.info("getTimeZones(orgId='<>')", orgId);
        return LOG.infoExit("getTimeZones returns '<>'", Arrays.asList(TimeZone.getAvailableIDs()));
    }

    /**
     * Each VCC list is converted one by one. Non-VCC users get the immutable
     * Collections.emptyList().
     */
    @Override
    public Collection<SupervisorListInfo> getLists(String orgId) {
        LOG.info("getLists(orgId='<>')", orgId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        return LOG.infoExit("getLists returns '<>'",
            user.isVcc() ? supervisorOrgVCCService.getLists().stream()
                .map(SupervisorListConverter::convert)
                .collect(Collectors.toList()) : Collections.emptyList());
    }

    /**
     * Fetches the VCC ACD statuses with the flag set to true and converts them into a name map,
     * with no user-type check.
     */
    @Override
    public Map<String, String> getAgentPresences(String orgId) {
        LOG.info("getAgentPresences(orgId='<>')", orgId);
        return LOG.infoExit("getAgentPresences returns '<>'",
            AgentReadyPresenceConverter.convert(supervisorOrgVCCService.getAcdStatuses(true)));
    }

    /**
     * The orgId is parsed with NumberUtils.toLong, which yields 0 for null or non-numeric text:
     * "42" gives 42 and "abc" gives 0. The disposition list comes from getDispositions, so it
     * carries the same VCC/SCC merge and the same silent SCC failure.
     */
    @Override
    public ComplianceSearchResult search(String orgId, ComplianceSearchFilter filter) {
        LOG.info("search(orgId='<>', filter='<>')", orgId, filter);
        return LOG.infoExit("search returns '<>'",
            complianceCCPAService.search(NumberUtils.toLong(orgId), filter, getDispositions(orgId)));
    }

    /**
     * Parses orgId the same way as search, so a non-numeric orgId reaches the compliance service
     * as 0.
     */
    @Override
    public ComplianceDeleteResult delete(String orgId, ComplianceDeleteRequest deleteRequest) {
        LOG.info("delete(orgId='<>', deleteRequest='<>')", orgId, deleteRequest);
        return LOG.infoExit("delete returns '<>'",
            complianceCCPAService.delete(NumberUtils.toLong(orgId), deleteRequest));
    }

    /**
     * The same orgId parsing applies; the filter is passed through unchanged.
     */
    @Override
    public ComplianceStatusResult status(String orgId, ComplianceStatusFilter filter) {
        LOG.info("status(orgId='<>', filter='<>')", orgId, filter);
        return LOG.infoExit("status returns '<>'",
            complianceCCPAService.status(NumberUtils.toLong(orgId), filter));

    }

    /**
     * Only SCC users get clusters, fetched by their tenant id; everyone else gets an immutable
     * empty list.
     */
    @Override
    public Collection<Cluster> getClusters(String orgId) {
        LOG.info("getClusters(orgId='<>')", orgId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            return LOG.infoExit("getClusters returns '<>'",
                clusterSCCService.getClusters(user.getSccTenantId()));
        }
        return LOG.infoExit("getClusters returns '<>'", Collections.emptyList());
    }

    /**
     * Same rule as getClusters, applied to attributes.
     */
    @Override
    public Collection<Attribute> getAttributes(String orgId) {
        LOG.info("getAttributes(orgId='<>')", orgId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            return LOG.infoExit("getAttributes returns '<>'",
                attributeSCCService.getAttributes(user.getSccTenantId()));
        }
        return LOG.infoExit("getAttributes returns '<>'", Collections.emptyList());
    }

    /**
     * Called only for SCC users, and it also passes whether the same user is VCC as the second
     * argument.
     */
    @Override
    public Collection<Assistance> getAssistances(String orgId) {
        LOG.info("getAssistances(orgId='<>')", orgId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            return LOG.infoExit("getAssistances returns '<>'",
                assistSCCService.getAssistances(user.getSccTenantId(), user.isVcc()));
        }
        return LOG.infoExit("getAssistances returns '<>'", Collections.emptyList());
    }

    /**
     * Flag names come from FeatureFlagsHelper.getUserFlags. Each name is checked against the
     * current session and the feature manager with a null type, and the result holds one entry per
     * name in the helper's order.
     */
    @Override
    public Collection<FeatureFlagInfo> getAllFeatures(String orgId) {
        LOG.info("getAllFeatures(orgId='<>')", orgId);
        List<FeatureFlagInfo> result = new ArrayList<>();
        final String[] flags = FeatureFlagsHelper.getUserFlags();
        for (String flag : flags) {
            final FeatureFlagInfo featureFlagInfo = new FeatureFlagInfo();
            featureFlagInfo.setName(flag);
            featureFlagInfo.setValue(FeatureFlagsHelper.checkFeature(flag, SessionHolder.getSession(), featureManager, null));
            result.add(featureFlagInfo);
        }
        return LOG.infoExit("getAllFeatures returns '<>'", result);
    }

    /**
     * Builds one entry per request, in request order, each checked with that request's own type.
     * Duplicate names in the request produce duplicate entries, and the session is fetched again
     * for each entry.
     */
    @Override
    public Collection<FeatureFlagInfo> getFeatures(String orgId, Collection<FeatureFlagRequest> features) {
        LOG.info("getFeatures(orgId='<>', features='<>')", orgId, features);
        List<FeatureFlagInfo> result = new ArrayList<>();
        features.stream().forEach(fr -> {
            final FeatureFlagInfo featureFlagInfo = new FeatureFlagInfo();
            featureFlagInfo.setName(fr.getName());
            featureFlagInfo.setValue(FeatureFlagsHelper.checkFeature(fr.getName(), SessionHolder.getSession(), featureManager, fr.getType()));
            result.add(featureFlagInfo);
        });
        return LOG.infoExit("getFeatures returns '<>'", result);
    }

}
