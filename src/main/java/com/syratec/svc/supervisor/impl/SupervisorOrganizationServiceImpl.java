/*
 * Exposes supervisor-facing organization data and actions (users, dispositions, sessions,
 * campaigns, lists, skills, statistics, compliance requests, text-channel clusters and feature
 * flags) by delegating to injected back-end services and converting their values into info
 * objects. Most methods first read the current user from the session holder and branch on its VCC
 * or SCC flag. A user with neither flag gets an empty collection, null or no action, and a user
 * with both gets data from both sides where a method supports it. Campaign resets are split into
 * private helpers that check a permission and validate input before the back-end call, and they
 * throw numbered exceptions on failure.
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
import com.syratec.svc.cache.VccObjectsCacheType;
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
import com.syratec.svc.vcc.cache.impl.VccObjectsCacheServiceImpl;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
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
import org.jetbrains.annotations.Nullable;

/**
 * Holds no request state of its own; each call reads the user from the current session, so the
 * same instance can serve every caller.
 */
public class SupervisorOrganizationServiceImpl implements ISupervisorOrganizationService {
    private static final ILogger LOG = Log4jLogger.build(SupervisorOrganizationServiceImpl.class);

    /**
     * Client for supervisor organization data on the voice side; most VCC-only branches below go
     * through it.
     */
    @Resource(name = "supervisorOrgVCCServiceClientImpl")
    private ISupervisorOrgVCCService supervisorOrgVCCService;

    /**
     * Used where an org id must be passed explicitly, such as server time, list details and
     * campaign statistics refresh.
     */
    @Resource(name = "vccSupervisorService")
    private IVccSupervisorService vccSupervisorService;

    @Resource(name = "statisticsServiceClientImpl")
    private IStatisticsService statsService;

    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;

    /**
     * Text dispositions for SCC tenants, read only after the database connection check in
     * addSCCDispositions.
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

    @Resource(name = "featureManager")
    private IFeatureManager featureManager;

    /**
     * Passed to the cache helper in getUsers both as its settings source and as the reader of
     * cached supervisor users.
     */
    @Resource(name = "orgVCCServiceClientImpl")
    private IOrgVCCService orgVCCService;

    /**
     * Builds the org info from the session user rather than from orgId, which is only logged.
     * Version data is attached only for VCC users.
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
     * Returns fixed build metadata. The build date literal is parsed with the pattern
     * "yyyyMMddHHmm" in the English locale, and the resulting timestamp is stored as its decimal
     * string.
     */
    private VersionInfo getVccVersion() {
        LOG.trace("getVccVersion()");

        VersionInfo version = new VersionInfo();
        version.setVccVersion(Version.VERSION_ID);
        version.setVccBuildId("06072022-dh01_nn-1.4030.0");
        version.setVccBuildEdition("Service Edition");
        version.setVccBuildSaEdition("Enterprise Edition");
        version.setBuildVendor("Examplesoft");
        version.setSupervisorVersion(SupervisorVersion.getVersion());
        version.setClientCommonVersion(ClientCommonVersion.getVersion());
        version.setCopyright("Copyright (c) 2001-2022 Examplesoft Inc. All Rights Reserved.");
        version.setBuildDate(String.valueOf(DateTimeUtils.convertToTimestampSafe("yyyyMMddHHmm", Locale.ENGLISH, "202207061521")));
        return LOG.traceExit("getVccVersion returns '<>'", version);
    }

    /**
     * Converts orgId with IdConverter and wraps the back-end server time in a NonNullLongValue.
     * Unlike most methods here, this one does no VCC check.
     */
    @Override
    public NonNullLongValue getServerTime(String orgId) {
        LOG.info("getServerTime(orgId='<>')", orgId);
        return LOG.infoExit("getServerTime returns '<>'", new NonNullLongValue(vccSupervisorService.getServerTime(IdConverter.convert(orgId))));
    }

    /**
     * Hands the cache helper two suppliers: one reads the cached supervisor user list, the other
     * loads and converts users straight from the supervisor client. The helper decides which
     * supplier runs, depending on whether the SUPER_USERS cache is enabled.
     */
    @Override
    public Collection<SupervisorUserInfo> getUsers(String orgId) {
        LOG.info("getUsers(orgId='<>')", orgId);

        return LOG.infoExit("getUsers returns '<>'",
                VccObjectsCacheServiceImpl.getFromCacheIfEnabled(orgVCCService, VccObjectsCacheType.SUPER_USERS,
                        () -> orgVCCService.getCachedUsersForSupervisor(),
                        () -> SupervisorUserConverter.convert(supervisorOrgVCCService.getUsers())));
    }

    /**
     * Starts from an empty mutable list, adds the voice dispositions for VCC users, then lets
     * addSCCDispositions append the text dispositions. A user with both flags therefore gets voice
     * entries followed by text entries.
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
        return LOG.infoExit("getDispositions returns '<>'", addSCCDispositions(user, dispositions));
    }

    @Nullable
    private Collection<SupervisorDispositionInfo> addSCCDispositions(UserPrincipal user, Collection<SupervisorDispositionInfo> dispositions) {
        LOG.trace("addSCCDispositions(user='<>', dispositions='<>')", user, dispositions);

        if (user.isScc()) {
            if (serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                // Any failure while reading or converting text dispositions is logged and
                // swallowed, so callers still get the voice dispositions already in the list
                // rather than an error.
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
        return LOG.traceExit("addSCCDispositions returns '<>'", dispositions);
    }

    /**
     * Same as getDispositions but skips the voice part, so non-SCC users always get an empty list.
     */
    @Override
    public Collection<SupervisorDispositionInfo> getTextDispositions(String orgId) {
        LOG.info("getTextDispositions(orgId='<>')", orgId);

        UserPrincipal user = SessionHolder.getSession().getUser();
        Collection<SupervisorDispositionInfo> dispositions = new ArrayList<>();

        return LOG.infoExit("getTextDispositions returns '<>'", addSCCDispositions(user, dispositions));
    }

    /**
     * Only VCC users get sessions; any other user gets an empty list.
     */
    @Override
    public Collection<UserSessionInfo> getActiveUserSessions(String orgId) {
        LOG.info("getActiveUserSessions(orgId='<>')", orgId);

        Collection<UserSessionInfo> userSessions = new ArrayList<>();

        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            userSessions.addAll(UserSessionConverter.convert(supervisorOrgVCCService.getActiveUserSessions()));
        }
        return LOG.infoExit("getActiveUserSessions returns '<>'", userSessions);
    }

    /**
     * The session id is trimmed before use, so surrounding whitespace is ignored. A null sessionId
     * throws a NullPointerException for VCC users, and non-VCC users are silently ignored.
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
     * Converts the voice campaigns for VCC users; others get an empty list.
     */
    @Override
    public Collection<SupervisorCampaignInfo> getCampaigns(String orgId) {
        LOG.info("getCampaigns(orgId='<>')", orgId);

        Collection<SupervisorCampaignInfo> campaigns = new ArrayList<>();

        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            campaigns.addAll(SupervisorCampaignConverter.convert(supervisorOrgVCCService.getCampaigns()));
        }
        return LOG.infoExit("getCampaigns returns '<>'", campaigns);
    }

    /**
     * orgId is ignored; the campaign id string is converted to a Long before the call. Non-VCC
     * callers are a no-op.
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
     * force is passed through unchanged to the back end.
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
     * The id is converted and the type read before the VCC check, so a null campaignResetInfo
     * throws even for non-VCC users. For VCC users a null type makes the switch throw a
     * NullPointerException.
     */
    @Override
    public void resetCampaign(String orgId, String campaignId, CampaignResetInfo campaignResetInfo) {
        LOG.info("resetCampaign(orgId='<>', campaignId='<>', campaignResetInfo='<>')", orgId, campaignId, campaignResetInfo);

        UserPrincipal user = SessionHolder.getSession().getUser();
        Long cId = IdConverter.convert(campaignId);
        CampaignResetType type = campaignResetInfo.getType();

        if (user.isVcc()) {
            // Each reset kind has its own permission check in its helper, so a user may be allowed
            // one kind of reset and refused another.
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

                // Reached only for a type constant without a case above; the error is code 4, the
                // same code the helpers use for invalid input.
                default:
                    throw new F9NoCauseException(4, "Invalid value specified for parameter \"type\". Valid values are " +
                            "CAMPAIGNS, LIST_POSITION, ABANDON_CALL_RATE and DISPOSITIONS.");
            }

        }
        LOG.infoExit("resetCampaign returns", null);
    }

    /**
     * Throws code 1 when the user lacks CAN_RESET_CAMPAIGNS, before anything is sent to the back
     * end.
     */
    private void resetSelectedCampaign(UserPrincipal user, Long campaignId) {
        LOG.trace("resetSelectedCampaign(user='<>', campaignId='<>')", user, campaignId);

        if (user.hasPermission(PermissionEnum.CAN_RESET_CAMPAIGNS)) {
            supervisorOrgVCCService.resetCampaign(campaignId);
        } else {
            throw new F9NoCauseException(1, "User is not authorized to reset campaign.");
        }
        LOG.traceExit("resetSelectedCampaign returns", null);
    }

    /**
     * Guarded by CAN_RESET_LIST_POSITION; on denial nothing is reset and code 1 is thrown.
     */
    private void resetDialingListsPosition(UserPrincipal user, Long campaignId) {
        LOG.trace("resetDialingListsPosition(user='<>', campaignId='<>')", user, campaignId);

        if (user.hasPermission(PermissionEnum.CAN_RESET_LIST_POSITION)) {
            supervisorOrgVCCService.resetDialingListsPosition(campaignId);
        } else {
            throw new F9NoCauseException(1, "User is not authorized to reset campaign dialing list position.");
        }
        LOG.traceExit("resetDialingListsPosition returns", null);
    }

    /**
     * Guarded by CAN_RESET_ABANDON_CALL_RATE, matching the ABANDON_CALL_RATE case in
     * resetCampaign.
     */
    private void resetCampaignDropCallStats(UserPrincipal user, Long campaignId) {
        LOG.trace("resetCampaignDropCallStats(user='<>', campaignId='<>')", user, campaignId);

        if (user.hasPermission(PermissionEnum.CAN_RESET_ABANDON_CALL_RATE)) {
            supervisorOrgVCCService.resetCampaignDropCallStats(campaignId);
        } else {
            throw new F9NoCauseException(1, "User not authorized to reset campaign drop call statistics.");
        }
        LOG.traceExit("resetCampaignDropCallStats returns", null);
    }

    /**
     * Validates in a fixed order: permission, presence of all three fields, positive times, end
     * not before start, then a non-empty list. For example startTime 100 with endTime 50 fails the
     * ordering check, while equal times pass.
     */
    private void resetCampaignDispositions(UserPrincipal user, Long campaignId, CampaignResetInfo campaignResetInfo) {
        LOG.trace("resetCampaignDispositions(user='<>', campaignId='<>', campaignResetInfo='<>')", user, campaignId, campaignResetInfo);

        if (user.hasPermission(PermissionEnum.CAN_RESET_DISPOSITIONS)) {
            Long startTime = campaignResetInfo.getStartTime();
            Long endTime = campaignResetInfo.getEndTime();
            Collection<String> dList = campaignResetInfo.getDispositions();
            // If any of the three fields is null, the else branch throws code 4 naming all
            // mandatory parameters.
            if (startTime != null && endTime != null && dList != null) {
                if (startTime <= 0 || endTime <= 0) {
                    throw new F9NoCauseException(4, "\"startTime\" or \"endTime\" parameter values cannot be zero or negative.");
                }

                if (endTime < startTime) {
                    throw new F9NoCauseException(4, "\"endTime\" value cannot be less than  \"startTime\" value.");
                }

                if (dList.isEmpty()) {
                    throw new F9NoCauseException(4, "\"dispositions\" parameter cannot be empty.");
                }

                Collection<Long> dispositions;
                try {
                    // Disposition id strings are converted and then cut down to ids the org
                    // actually has. Example: input ["5","7"] against org ids {5, 9} leaves [5]. If
                    // no id matches, an empty collection is still sent to the back end.
                    dispositions = IdConverter.convertStrings(dList);
                    // When the conversion yields null, the filter is skipped and null is passed on
                    // to the reset call.
                    if (dispositions != null) {
                        Set<Long> vccDispositions = supervisorOrgVCCService.getDispositions().stream().map(SupervisorDispositionValue::getId).collect(Collectors.toSet());
                        dispositions.retainAll(vccDispositions);
                    }
                } catch (Exception ex) {
                    throw new F9Exception(4, "Invalid value in parameter \"dispositions\"", ex);
                }

                supervisorOrgVCCService.resetCampaignDispositions(campaignId, dispositions, startTime, endTime);
            } else {
                throw new F9NoCauseException(4, "Mandatory parameters are \"startTime\", \"endTime\", \"dispositions\".");
            }
        } else {
            throw new F9NoCauseException(1, "User not authorized to reset campaign call disposition.");
        }
        LOG.traceExit("resetCampaignDispositions returns", null);
    }

    /**
     * A null campaign id is rejected for every user, before the session is read. A valid id for a
     * non-VCC user returns null rather than an empty message.
     */
    @Override
    public CampaignSystemMessageInfo getCampaignSystemMessage(String orgId, String campaignId) {
        LOG.info("getCampaignSystemMessage(orgId='<>', campaignId='<>')", orgId, campaignId);

        if (campaignId == null) {
            throw new F9NoCauseException(4, "Campaign is not specified");
        }

        UserPrincipal user = SessionHolder.getSession().getUser();

        if (!user.isVcc()) {
            return LOG.infoExit("getCampaignSystemMessage returns '<>'", null);
        }

        return LOG.infoExit("getCampaignSystemMessage returns '<>'", CampaignSystemMessageConverter.convert(supervisorOrgVCCService.getCampaignSystemMessage(IdConverter.convert(campaignId))));
    }

    /**
     * The skill list comes only from the voice side; others get an immutable empty list.
     */
    @Override
    public Collection<SkillInfo> getSkills(String orgId) {
        LOG.info("getSkills(orgId='<>')", orgId);

        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isVcc()) {
            return LOG.infoExit("getSkills returns '<>'", SkillConverter.convert(supervisorOrgVCCService.getSkills()));
        } else {
            return LOG.infoExit("getSkills returns '<>'", Collections.emptyList());
        }
    }

    /**
     * Reads agent groups without checking the user's flags, so every caller reaches the supervisor
     * client.
     */
    @Override
    public Collection<SupervisorAgentGroupInfo> getAgentGroups(String orgId) {
        LOG.info("getAgentGroups(orgId='<>')", orgId);

        return LOG.infoExit("getAgentGroups returns '<>'",
                SupervisorAgentGroupConverter.convert(supervisorOrgVCCService.getAgentGroups()));
    }

    /**
     * Each VCC profile is converted one by one. Non-VCC users get a new mutable empty list.
     */
    @Override
    public Collection<SupervisorCampaignProfileInfo> getCampaignProfiles(String orgId) {
        LOG.info("getCampaignProfiles(orgId='<>')", orgId);

        UserPrincipal user = SessionHolder.getSession().getUser();
        return LOG.infoExit("getCampaignProfiles returns '<>'",
                user.isVcc() ? supervisorOrgVCCService.getCampaignProfiles().stream().map(SupervisorCampaignProfileConverter::convert).collect(Collectors.toList()) : new ArrayList<>());
    }

    /**
     * Like agent groups, this calls the supervisor client for every user regardless of flags.
     */
    @Override
    public Collection<SupervisorUserProfileInfo> getUserProfiles(String orgId) {
        LOG.info("getUserProfiles(orgId='<>')", orgId);

        return LOG.infoExit("getUserProfiles returns '<>'", SupervisorUserProfileConverter.convert(supervisorOrgVCCService.getUserProfiles()));
    }

    /**
     * Reason codes are mapped one at a time with the converter; non-VCC users get an empty
     * ArrayList.
     */
    @Override
    public Collection<SupervisorReasonCodeInfo> getReasonCodes(String orgId) {
        LOG.info("getReasonCodes(orgId='<>')", orgId);

        UserPrincipal user = SessionHolder.getSession().getUser();
        return LOG.infoExit("getReasonCodes returns '<>'",
                user.isVcc() ? supervisorOrgVCCService.getReasonCodes().stream().map(SupervisorReasonCodeConverter::convert).collect(Collectors.toList()) : new ArrayList<>());
    }


    /**
     * All three ids go through IdConverter, and step is passed unchanged. Each returned back-end
     * value is mapped by toCampaignListDetailsInfo, in the back end's order.
     */
    @Override
    public Collection<CampaignListDetailsInfo> getCampaignListDetails(String orgId, String campaignId, String listId, int step) {
        LOG.info("getCampaignListDetails(orgId='<>', campaignId='<>', listId='<>', step='<>')",
                orgId, campaignId, listId, step);

        return LOG.infoExit("getCampaignListDetails returns '<>'",
                vccSupervisorService.getFdmCampaignListDetails(IdConverter.convert(orgId),
                        IdConverter.convert(campaignId), IdConverter.convert(listId), step).stream()
                        .map(SupervisorOrganizationServiceImpl::toCampaignListDetailsInfo)
                        .collect(Collectors.toList()));
    }

    /**
     * Converts vcc class {@code FdmSupervisorCampaignListValue} to rest {@code CampaignListDetailsInfo}
     */
    private static CampaignListDetailsInfo toCampaignListDetailsInfo(FdmSupervisorCampaignListValue v) {
        // Copies the record counters field by field; no totals are recomputed, so the counts may
        // or may not add up, exactly as the back end reports them.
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
     * Requests a refresh before reading, so the statistics read afterwards are fetched only after
     * the back end has been asked to recalculate. Each back-end value is wrapped with the
     * OutboundCampaignListStatsInfo constructor.
     */
    @Override
    public Collection<OutboundCampaignListStatsInfo> getCampaignListsStatistics(String orgId, String campaignId) {
        LOG.info("getCampaignListsStatistics(orgId='<>', campaignId='<>')", orgId, campaignId);

        refreshCampaignStatistics(orgId, campaignId);

        return LOG.infoExit("getCampaignListsStatistics returns '<>'",
                statsService.getCampaignListsStatistics(IdConverter.convert(campaignId))
                        .stream().map(OutboundCampaignListStatsInfo::new).collect(Collectors.toList()));
    }

    /**
     * Sends both org and campaign ids to the back end without checking the user's flags.
     */
    @Override
    public void refreshCampaignStatistics(String orgId, String campaignId) {
        LOG.info("refreshCampaignStatistics(orgId='<>', campaignId='<>')", orgId, campaignId);

        vccSupervisorService.refreshCampaignStatistics(IdConverter.convert(orgId), IdConverter.convert(campaignId));
        LOG.infoExit("refreshCampaignStatistics returns", null);
    }

    /**
     * Returns every time zone id the JVM knows, as a fixed-size list backed by an array; orgId
     * plays no part.
     */
    @Override
    public Collection<String> getTimeZones(String orgId) {
        LOG.info("getTimeZones(orgId='<>')", orgId);

        return LOG.infoExit("getTimeZones returns '<>'", Arrays.asList(TimeZone.getAvailableIDs()));
    }

    /**
     * Non-VCC users get Collections.emptyList(), which is immutable, unlike the ArrayList returned
     * by getCampaignProfiles.
     */
    @Override
    public Collection<SupervisorListInfo> getLists(String orgId) {
        LOG.info("getLists(orgId='<>')", orgId);

        UserPrincipal user = SessionHolder.getSession().getUser();
        return LOG.infoExit("getLists returns '<>'",
                user.isVcc() ? supervisorOrgVCCService.getLists().stream().map(SupervisorListConverter::convert).collect(Collectors.toList()) : Collections.emptyList());
    }

    /**
     * Requests ACD statuses with the flag true and converts them into a string-to-string map.
     */
    @Override
    public Map<String, String> getAgentPresences(String orgId) {
        LOG.info("getAgentPresences(orgId='<>')", orgId);

        return LOG.infoExit("getAgentPresences returns '<>'", AgentReadyPresenceConverter.convert(supervisorOrgVCCService.getAcdStatuses(true)));
    }

    /**
     * NumberUtils.toLong yields 0 for a null or non-numeric orgId, for example "abc" becomes 0.
     * The search also receives the full disposition list from getDispositions, which depends on
     * the current user's VCC and SCC flags.
     */
    @Override
    public ComplianceSearchResult search(String orgId, ComplianceSearchFilter filter) {
        LOG.info("search(orgId='<>', filter='<>')", orgId, filter);

        return LOG.infoExit("search returns '<>'",
                complianceCCPAService.search(NumberUtils.toLong(orgId), filter, getDispositions(orgId)));
    }

    /**
     * The org id is parsed the same way as in search, so an unparsable id reaches the compliance
     * service as 0.
     */
    @Override
    public ComplianceDeleteResult delete(final String orgId, final ComplianceDeleteRequest deleteRequest) {
        LOG.info("delete(orgId='<>', deleteRequest='<>')", orgId, deleteRequest);

        return LOG.infoExit("delete returns '<>'",
                complianceCCPAService.delete(NumberUtils.toLong(orgId), deleteRequest));
    }

    /**
     * Status checks use the same org id parsing and pass the filter through unchanged.
     */
    @Override
    public ComplianceStatusResult status(String orgId, ComplianceStatusFilter filter) {
        LOG.info("status(orgId='<>', filter='<>')", orgId, filter);

        return LOG.infoExit("status returns '<>'",
                complianceCCPAService.status(NumberUtils.toLong(orgId), filter));
    }

    /**
     * Clusters are looked up by the SCC tenant id from the session, not by orgId; non-SCC users
     * get an empty list.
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
     * Same pattern as getClusters: the SCC tenant id is used, otherwise an empty list.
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
     * The user's VCC flag is passed along with the tenant id, so the assist service gets to know
     * whether the user also has voice access.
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
     * Checks every flag name returned by FeatureFlagsHelper.getUserFlags against the current
     * session, passing null as the type, and keeps the helper's order in the result.
     */
    @Override
    public Collection<FeatureFlagInfo> getAllFeatures(String orgId) {

        LOG.info("getAllFeatures(orgId='<>')", orgId);

        List<FeatureFlagInfo> result = new ArrayList<>();
        String[] flags = FeatureFlagsHelper.getUserFlags();

        // An empty flag array gives an empty result; duplicate names would each produce their own
        // entry.
        for (String flag : flags) {
            FeatureFlagInfo featureFlagInfo = new FeatureFlagInfo();

            featureFlagInfo.setName(flag);
            featureFlagInfo.setValue(FeatureFlagsHelper.checkFeature(
                    flag,
                    SessionHolder.getSession(),
                    featureManager,
                    null));

            result.add(featureFlagInfo);
        }

        return LOG.infoExit("getAllFeatures returns '<>'", result);
    }

    /**
     * Unlike getAllFeatures, each request supplies its own type, and the result holds one entry
     * per request in input order, duplicates included. A null features collection throws a
     * NullPointerException at forEach.
     */
    @Override
    public Collection<FeatureFlagInfo> getFeatures(String orgId, Collection<FeatureFlagRequest> features) {

        LOG.info("getFeatures(orgId='<>', features='<>')", orgId, features);

        List<FeatureFlagInfo> result = new ArrayList<>();
        // The session is fetched again for every request inside the loop rather than once before
        // it.
        features.forEach((fr) -> {
            FeatureFlagInfo featureFlagInfo = new FeatureFlagInfo();

            featureFlagInfo.setName(fr.getName());
            featureFlagInfo.setValue(FeatureFlagsHelper.checkFeature(fr.getName(), SessionHolder.getSession(), featureManager, fr.getType()));

            result.add(featureFlagInfo);
        });

        return LOG.infoExit("getFeatures returns '<>'", result);
    }
}
