/*
 * Serves organization-level requests by routing each one either to the VCC-side clients
 * (orgVCCService, agentVCCService, callVCCService, userSyncVCCService) or to the SCC-side
 * services, depending on the current session user's isVcc/isScc flags. Backend results are mapped
 * to the API info types through static converter classes. Dispositions, campaigns, skills and
 * users are loaded through orgSharedDataAccessor with a loader lambda, and speed dials and users
 * also go through the VCC objects cache. Estimated-wait-time answers are memoized in
 * sccEWTInfoStore under colon-joined keys. About half the collaborators are injected, and the rest
 * are fetched by bean name in onInit, so the application context must be set first.
 */
package com.syratec.svc.org.impl;

import com.syratec.cc.AgentCommonVersion;
import com.syratec.cc.AgentVersion;
import com.syratec.cc.ClientCommonVersion;
import com.syratec.cc.Version;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityQueryHelper;
import com.syratec.core.security.util.SecurityUtil;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.svc.agent.converter.ConverterUtils;
import com.syratec.svc.agent.converter.ExternalDestinationConverter;
import com.syratec.svc.agent.converter.ReasonCodeConverter;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.InteractionSessionPeriod;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.cache.VccObjectsCacheType;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.common.utils.DateTimeUtils;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.features.helper.FeatureFlagsHelper;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.org.converter.AgentReadyPresenceConverter;
import com.syratec.svc.org.converter.CallVariableConverter;
import com.syratec.svc.org.converter.CampaignConverter;
import com.syratec.svc.org.converter.ColdTransferSettingsConverter;
import com.syratec.svc.org.converter.DispositionConverter;
import com.syratec.svc.org.converter.DomainSettingsDataConverter;
import com.syratec.svc.org.converter.PasswordPolicyConverter;
import com.syratec.svc.org.converter.PhoneNumberFormatConverter;
import com.syratec.svc.org.converter.QuestionConverter;
import com.syratec.svc.org.converter.SkillConverter;
import com.syratec.svc.org.converter.SpeedDialConverter;
import com.syratec.svc.org.converter.UnifiedCommunicationSettingsConverter;
import com.syratec.svc.org.info.CallVariableInfo;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ColdTransferSettingsInfo;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.DefaultCloudInfo;
import com.syratec.svc.org.info.DispositionInfo;
import com.syratec.svc.org.info.DispositionsInfo;
import com.syratec.svc.org.info.DomainSettingsInfo;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.info.LoggingConfigInfo;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.PasswordPolicy;
import com.syratec.svc.org.info.PhoneNumberConversionInfo;
import com.syratec.svc.org.info.PhoneNumberConversionRequest;
import com.syratec.svc.org.info.PhoneNumberFormatInfo;
import com.syratec.svc.org.info.PhoneNumberLocaleInfo;
import com.syratec.svc.org.info.PhoneNumberLocalizationOptionsInfo;
import com.syratec.svc.org.info.QuestionInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UnifiedCommunicationSettingsInfo;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.org.info.VersionInfo;
import com.syratec.svc.org.interfaces.IContactService;
import com.syratec.svc.org.interfaces.IInteractionHistoryService;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.AgentsAreLoggedInInfo;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.AvailableCampaigns;
import com.syratec.svc.scc.info.Callback;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.EditTopicBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.MediaType;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.ParkBody;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.info.Topic;
import com.syratec.svc.scc.info.TopicIdBody;
import com.syratec.svc.scc.interfaces.IAssistService;
import com.syratec.svc.scc.interfaces.IAttributeService;
import com.syratec.svc.scc.interfaces.ICallbackService;
import com.syratec.svc.scc.interfaces.IClusterService;
import com.syratec.svc.scc.interfaces.IDispositionService;
import com.syratec.svc.scc.interfaces.IGroupService;
import com.syratec.svc.scc.interfaces.IInteractionService;
import com.syratec.svc.scc.interfaces.IMediaService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.IProfileService;
import com.syratec.svc.scc.interfaces.ISessionService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.IStatusService;
import com.syratec.svc.scc.interfaces.ITenantService;
import com.syratec.svc.scc.interfaces.ITopicService;
import com.syratec.svc.scc.interfaces.IUserFilterService;
import com.syratec.svc.scc.interfaces.IUserService;
import com.syratec.svc.scc.rabbitmq.SCCBridgePublisher;
import com.syratec.svc.usersync.converter.UserSyncConverter;
import com.syratec.svc.vcc.cache.impl.VccObjectsCacheServiceImpl;
import com.syratec.svc.vcc.interfaces.CachedResult;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.impl.OrgSharedDataAccessor;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.IUserSyncVCCService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class OrganizationServiceImpl implements IOrganizationService, ApplicationContextAware {
    private static final Logger    LOG = LogManager.getLogger(OrganizationServiceImpl.class);

    //user
    @Resource(name = "sccUserServiceImpl")
    private IUserService           userSCCService;

    //session
    private ISessionService        sessionSCCService;

    //topic
    private ITopicService          topicSCCService;

    /**
     * Handles survey and email requests and both SMS operations, createSmsInteraction and
     * updateSmsDisposition.
     */
    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;

    //profile
    private IProfileService        profileSCCService;

    //disposition
    @Resource(name = "dispServiceImpl")
    private IDispositionService    dispositionSCCService;

    //brige publisher
    @Resource(name = "sccBridgePublisher")
    private SCCBridgePublisher sccBridgePublisher;

    //scc status
    @Resource(name = "statusServiceImpl")
    private IStatusService statusSCCService;

    //group
    private IGroupService          groupSCCService;

    //social service
    @Resource(name = "socialServiceImpl")
    private ISocialService         socialSCCService;

    //media service
    private IMediaService          mediaSCCService;

    //assist service
    @Resource(name = "assistServiceImpl")
    private IAssistService assistSCCService;

    //attribute service
    @Resource(name = "attributeServiceImpl")
    private IAttributeService      attributeSCCService;

    //callback
    private ICallbackService callbackSCCService;

    //cluster
    @Resource(name = "clusterServiceImpl")
    private IClusterService clusterSCCService;

    //organization vcc service
    @Resource(name = "orgVCCServiceClientImpl")
    private IOrgVCCService         orgVCCService;

    //agent vcc service
    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;

    //user synchronization vcc service
    @Resource(name = "userSyncVCCServiceClientImpl")
    private IUserSyncVCCService    userSyncVCCService;

    //user filter scc
    private IUserFilterService     userFilterSCCService;

    //tenant service
    @Resource(name = "tenantServiceImpl")
    private ITenantService tenantService;

    /**
     * Receives every click-to-dial outcome that is not an immediate dial: queued requests go to
     * onClickToDialRequest, and every caught failure goes to onClickToDialRequestFail.
     */
    @Resource(name = "agentListener")
    private IAgentListener agentListener;

    //interaction history service
    private IInteractionHistoryService historyService;

    /**
     * Guards SCC database work. isSCCMySQLConnected is checked before SCC dispositions, SCC
     * profile merging and time-zone queries run.
     */
    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;

    /**
     * Used in this class only by clickToDial, and only when dialImmediately is true.
     */
    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callVCCService;

    //contact service
    private IContactService        contactService;

    /**
     * Not injected. It is resolved in onInit and used by saveCustomerEmail.
     */
    private IInteractionService    interactionService;

    /**
     * Not injected. It is resolved in onInit and used only by parkInteraction and
     * unparkInteraction.
     */
    private IAgentService          agentService;

    /**
     * Shared memo for both EWT entry points. ewt stores under orgId:type:id:mediaType and
     * getEstimatedWaitTime stores under tenantName:campaignName:mediaType. Nothing in this class
     * removes entries.
     */
    @Resource(name = "sccEWTInfoStore")
    private IDataStore             sccEWTInfoStore;

    /**
     * Supplies the default cloud base URL for getDefaultCloudInfo.
     */
    @Resource(name = "vccSecurityQueryHelper")
    private ISecurityQueryHelper   vccSecurityQueryHelper;

    /**
     * Package-private and injected by type. Each getter on it receives a loader lambda that builds
     * the data from the backends when the accessor needs it, usually together with the caller's
     * VCC/SCC flags.
     */
    @Resource
    OrgSharedDataAccessor orgSharedDataAccessor;

    /**
     * Passed to FeatureFlagsHelper.checkFeature, together with the current session, when feature
     * flags are evaluated.
     */
    @Resource
    private IFeatureManager        featureManager;

    /**
     * Set by Spring through setApplicationContext, and read only by onInit to create the beans
     * that are not injected.
     */
    private ApplicationContext     applicationContext;

    /**
     * Body returned by every clickToDial call, whether it succeeded or failed. Its script clears
     * the opener and closes the browser window that issued the request.
     */
    private static final String CLICK_TO_DIAL_HTML_RESPONSE = "<body><script>window.opener='X';window.open('','_parent','');window.close();</script></body>";

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @PostConstruct
    void onInit() {
        sessionSCCService = SpringBeansHelper.safeCreateBean(applicationContext, "sccSessionServiceImpl", LOG);
        topicSCCService = SpringBeansHelper.safeCreateBean(applicationContext, "topicSCCService", LOG);
        profileSCCService = SpringBeansHelper.safeCreateBean(applicationContext, "profileSCCService", LOG);
        groupSCCService = SpringBeansHelper.safeCreateBean(applicationContext, "groupServiceImpl", LOG);
        mediaSCCService = SpringBeansHelper.safeCreateBean(applicationContext, "mediaServiceImpl", LOG);
        callbackSCCService = SpringBeansHelper.safeCreateBean(applicationContext, "callbackServiceImpl", LOG);
        userFilterSCCService = SpringBeansHelper.safeCreateBean(applicationContext, "userFilterServiceImpl", LOG);
        historyService = SpringBeansHelper.safeCreateBean(applicationContext, "interactionHistoryServiceImpl",LOG);
        contactService = SpringBeansHelper.safeCreateBean(applicationContext, "contactServiceImpl",LOG);
        interactionService = SpringBeansHelper.safeCreateBean(applicationContext, "interactionServiceImpl",LOG);
        agentService = SpringBeansHelper.safeCreateBean(applicationContext, "agentServiceClientImpl",LOG);

    }

    /**
     * Always takes the name from the session principal. A VCC user gets the build/version block
     * and no tenant. Any other user gets the SCC tenant looked up by orgId, so a user flagged as
     * both VCC and SCC never receives the tenant here.
     */
    @Override
    public OrganizationInfo getOrganizationInfo(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();

        OrganizationInfo info = new OrganizationInfo();
        info.setName(user.getOrgName());

        if (user.isVcc()) {
            info.setVersion(getVccVersion());
        } else {
            info.setSccTenant(tenantService.getTenant(orgId));
        }

        return LOG.traceExit(info);
    }

    /**
     * Combines fixed build strings with the versions reported by the agent, agent-common and
     * client-common version classes. The build date is parsed with the pattern yyyyMMddHHmm in the
     * English locale, and the resulting timestamp is stored as its string form.
     */
    private VersionInfo getVccVersion() {
        LOG.traceEntry();

        VersionInfo version = new VersionInfo();
        version.setVccVersion(Version.VERSION_ID);
        version.setVccBuildId("21092022-dh01_nn-1.4122.0");
        version.setVccBuildEdition("Service Edition");
        version.setVccBuildSaEdition("Enterprise Edition");
        version.setBuildVendor("Acme");

        version.setAgentCommonVersion(AgentCommonVersion.getVersion());
        version.setAgentVersion(AgentVersion.getVersion());
        version.setClientCommonVersion(ClientCommonVersion.getVersion());
        version.setCopyright("Copyright (c) 2001-2022 Acme Inc. All Rights Reserved.");
        version.setBuildDate(String.valueOf(DateTimeUtils.convertToTimestampSafe("yyyyMMddHHmm", Locale.ENGLISH, "202209210323")));

        return version;
    }

    /**
     * Preview of an author's recent activity: at most 5 records from the last 60 days, read
     * through a new contact history view. If the history service returns no view, the caller gets
     * an empty list instead of null.
     */
    @Override
    public Collection<SocialItem> getAuthorPreview(String orgId, String authorId) {

        //options
        InteractionHistoryViewOptions options = new InteractionHistoryViewOptions();
        options.setLimit(5);
        options.setPeriod(InteractionSessionPeriod.LAST_60_DAYS);

        //create view
        InteractionHistoryViewInfo view = historyService.createContactHistoryView(IdConverter.convert(orgId),authorId, options);

        Collection<SocialItem> interactions;
        if (view != null) {
            interactions = view.getRecords();
        }else{
            interactions = new ArrayList<>();
        }

        return interactions;
    }

    /**
     * The flags and the principal are read once, outside the lambda, so the loader uses the
     * caller's values whenever the accessor runs it. SCC dispositions are added first, then VCC
     * ones. VCC dispositions are extended with SCC text data only when the user is also SCC and
     * the tenant's SCC database is connected. For example, a VCC-only user gets just the converted
     * VCC list, with no extension.
     */
    @Override
    public Collection<DispositionInfo> getDispositions(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        boolean isVcc = user.isVcc();
        boolean isScc = user.isScc();

        return orgSharedDataAccessor.getDispositions(orgId, () -> {
            Collection<DispositionInfo> dispositions = new LinkedList<>();
            if (isScc && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                dispositions.addAll(DispositionConverter.convertSCC(dispositionSCCService.getDispositions(user.getSccTenantId())).getDispositions());
            }
            if (isVcc) {
                Collection<DispositionInfo> vccDispositions = DispositionConverter.convert(orgVCCService.getDispositions());
                if (isScc && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                    DispositionConverter.extendVCC4Text(vccDispositions, dispositions);
                }
                dispositions.addAll(vccDispositions);
            }
            return dispositions;
        }, isVcc, isScc);
    }

    /**
     * Returns null, not an empty collection, for users without the SCC flag. getAssistances,
     * getAttributes, getCallbacks and getClusters follow the same rule.
     */
    @Override
    public Collection<MediaType> getMediaTypes(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        Collection<MediaType> output = null;
        if (user.isScc()) {
            output = mediaSCCService.getMediaTypes(user.getSccTenantId());
        }
        return output;
    }

    /**
     * Unlike its sibling getters, this also passes the user's VCC flag to the SCC assist service.
     */
    @Override
    public Collection<Assistance> getAssistances(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        Collection<com.syratec.svc.scc.info.Assistance> output = null;
        if (user.isScc()) {
            output = assistSCCService.getAssistances(user.getSccTenantId(),user.isVcc());
        }
        return output;
    }

    @Override
    public Collection<Attribute> getAttributes(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        Collection<com.syratec.svc.scc.info.Attribute> output = null;
        if (user.isScc()) {
            output = attributeSCCService.getAttributes(user.getSccTenantId());
        }
        return output;
    }

    @Override
    public Collection<Callback> getCallbacks(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        Collection<com.syratec.svc.scc.info.Callback> output = null;
        if (user.isScc()) {
            output = callbackSCCService.getCallbacks(user.getSccTenantId());
        }
        return output;
    }

    @Override
    public Collection<Cluster> getClusters(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        Collection<com.syratec.svc.scc.info.Cluster> output = null;
        if (user.isScc()) {
            output = clusterSCCService.getClusters(user.getSccTenantId());
        }
        return output;
    }

    @Override
    public Collection<CallVariableInfo> getCallVariables(String orgId) {
        return CallVariableConverter.convert(orgVCCService.getCallVariables());
    }

    @Override
    public Collection<ContactFieldInfo> getContactFields(String orgId) {
        return contactService.getContactFields();
    }

    /**
     * The VCC flag decides the source. A user with both flags gets the VCC not-ready codes, and a
     * non-VCC user gets the tenant's SCC statuses converted into reason codes.
     */
    @Override
    public Collection<ReasonCodeInfo> getNotReadyReasonCodes(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        Collection<ReasonCodeInfo> reasonCodes;
        if (user.isVcc()) {
            reasonCodes = ReasonCodeConverter.convert(agentVCCService.getNotReadyReasonCodes());
        } else {
            reasonCodes = ReasonCodeConverter.convertSCC(statusSCCService.getStatuses(user.getSccTenantId()));
        }
        return reasonCodes;
    }

    /**
     * For non-VCC users this returns the same SCC status list as getNotReadyReasonCodes, because
     * both branches call statusSCCService.getStatuses.
     */
    @Override
    public Collection<ReasonCodeInfo> getLogoutReasonCodes(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        Collection<ReasonCodeInfo> reasonCodes;
        if (user.isVcc()) {
            reasonCodes = ReasonCodeConverter.convert(agentVCCService.getLogoutReasonCodes());
        } else {
            reasonCodes = ReasonCodeConverter.convertSCC(statusSCCService.getStatuses(user.getSccTenantId()));
        }
        return reasonCodes;
    }

    @Override
    public void removeContact(String orgId, String contactId) {
        contactService.deleteContact(orgId, contactId);
    }

    @Override
    public ContactInfo getContact(String orgId, String contactId, Boolean fullTextSearch) {
        return contactService.getContact(orgId, contactId, fullTextSearch);
    }

    @Override
    public ContactLookupResultInfo getContacts(String orgId, String cursor, Integer limit, String search) {
        return contactService.lookupContacts(orgId, cursor, limit, search);
    }

    /**
     * The trace line takes the id from the request body, while the contact service receives both
     * the path id inContactId and the body. A null inContact fails here, before the service is
     * called.
     */
    @Override
    public ContactInfo updateContact(String orgId, String inContactId, ContactInfo inContact) {
        UserPrincipal user = SessionHolder.getSession().getUser();

        LOG.trace(String.format("ContactFlow: Got web service request to update contact with ID %s contact from %s.", inContact.getId(), user.getName()));

        return contactService.updateContact(orgId, inContactId, inContact);
    }

    @Override
    public ContactInfo createContact(String orgId, ContactInfo info) {
        UserPrincipal user = SessionHolder.getSession().getUser();

        LOG.trace(String.format("ContactFlow: Got web service request to create new contact from %s. %s", user.getName(), info));

        return contactService.createContact(orgId, info);
    }

    /**
     * The cached collection counts as usable only when it is non-empty. An empty cache result
     * marks the entry invalid, so the live path can run: it fetches speed dials from the VCC
     * client and converts them.
     */
    @Override
    public Collection<SpeedDialInfo> getSpeedDials(String orgId) {
        return VccObjectsCacheServiceImpl.getFromCacheIfEnabled(orgVCCService,
                VccObjectsCacheType.AGENT_SPEED_DIALS,
                () -> { Collection<SpeedDialInfo> cached = orgVCCService.getCachedSpeedDials(); return new CachedResult<>(cached, !cached.isEmpty()); },
                () -> SpeedDialConverter.convert(orgVCCService.getSpeedDials()));
    }

    /**
     * A null from the cache marks the result unusable. The live path converts speedDialId again
     * and passes its long value to the VCC client.
     */
    @Override
    public SpeedDialInfo getSpeedDial(String orgId, String speedDialId) {
        return VccObjectsCacheServiceImpl.getFromCacheIfEnabled(orgVCCService,
                VccObjectsCacheType.AGENT_SPEED_DIALS,
                () -> { SpeedDialInfo cached = orgVCCService.getCachedSpeedDial(IdConverter.convert(speedDialId)); return new CachedResult<>(cached, cached != null); },
                () -> SpeedDialConverter.convert(orgVCCService.getSpeedDial(IdConverter.convert(speedDialId).longValue())));
    }

    @Override
    public Map<String, String> getAgentPresences(String orgId) {
        return AgentReadyPresenceConverter.convert(agentVCCService.getAcdStatuses(true));
    }

    /**
     * Delegates the campaign disposition logic, including the SCC fallbacks, to
     * OrganizationServiceHelper, handing it every backend it needs.
     */
    @Override
    public DispositionsInfo getCampaignDispositions(String orgId, String campaignId) {
        return OrganizationServiceHelper.getCampaignDispositions(orgId, campaignId, sccBridgePublisher, profileSCCService, serverStatusService, orgVCCService, dispositionSCCService);
    }

    /**
     * No-campaign dispositions always come from VCC. For SCC users they are text-extended against
     * an empty SCC list, so there are no SCC entries to draw from.
     */
    @Override
    public DispositionsInfo getNoCampaignDispositions(String orgId) {
        DispositionsInfo dispositionsInfo = DispositionConverter.convert(orgVCCService.getNoCampaignDispositions());
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            DispositionConverter.extendVCC4Text(dispositionsInfo.getDispositions(), Collections.emptyList());
        }
        return dispositionsInfo;
    }

    /**
     * VCC users get VCC campaigns, and SCC profiles are merged into them when the user is also SCC
     * and the tenant database is connected. A failure while reading or merging profiles is logged
     * and triggers sendChannelStatus, and the VCC campaigns are still returned. Non-VCC users get
     * the converted SCC profiles directly, with no connection check and no catch, so an error
     * there reaches the caller.
     */
    @Override
    public Collection<CampaignInfo> getCampaigns(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        boolean isVcc = user.isVcc();
        boolean isScc = user.isScc();

        return orgSharedDataAccessor.getCampaigns(orgId, () -> {
            Collection<CampaignInfo> campaigns = new ArrayList<>();
            if (isVcc) {
                campaigns.addAll(CampaignConverter.convert(orgVCCService.getCampaigns()));
                if (isScc && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                    try {
                        Collection<com.syratec.svc.scc.info.Profile> profiles = profileSCCService.getProfiles(user.getSccTenantId());
                        CampaignConverter.mergeSCC(campaigns, profiles);
                    } catch (Exception e) {
                        LOG.error("error with profiles {}", e.getMessage(), e);
                        sccBridgePublisher.sendChannelStatus();
                    }
                }
            } else {
                campaigns.addAll(CampaignConverter.convertSCC(profileSCCService.getProfiles(user.getSccTenantId())));
            }
            return campaigns;
        }, isVcc, isScc);
    }

    @Override
    public CampaignInfo getCampaign(String orgId, String campaignId) {
        return OrganizationServiceHelper.getCampaign(orgId, campaignId, sccBridgePublisher, profileSCCService, serverStatusService, orgVCCService);
    }

    /**
     * The loader always reads skills from the VCC client, whatever the flags. The flags are only
     * handed to the accessor.
     */
    @Override
    public Collection<SkillInfo> getSkills(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        return orgSharedDataAccessor.getSkills( orgId, () -> orgVCCService.getSkills().stream().map(SkillConverter::convert).collect(java.util.stream.Collectors.toList()), user.isVcc(), user.isScc());
    }

    /**
     * Rebuilds the map with converted keys. If two source entries convert to the same
     * PasswordPolicy, the entry iterated later overwrites the earlier value.
     */
    @Override
    public Map<PasswordPolicy, Integer> getPasswordPolicies(String orgId) {
        Map<PasswordPolicy, Integer> map = new HashMap<>();
        for (Map.Entry<PwdPolicyEntry, Integer> entry : orgVCCService.getPasswordPolicies().entrySet()){
            map.put(PasswordPolicyConverter.convert(entry.getKey()), entry.getValue());
        }

        return map;
    }

    @Override
    public Collection<QuestionInfo> getWorksheetQuestions(String orgId, String campaignId) {
        return QuestionConverter.convert(orgVCCService.getWorksheetQuestions(IdConverter.convert(campaignId).longValue()));
    }

    /**
     * Cached users count as usable only when the collection is non-empty. Otherwise users come
     * through the shared accessor from the VCC client. Every returned user is then given an avatar
     * URL: each "{agentId}" in the template is replaced with the user's id, so a user with id 42
     * gets the template with 42 in that place.
     */
    @Override
    public Collection<UserInfo> getUsers(String orgId) {
        Collection<UserInfo> users = VccObjectsCacheServiceImpl.getFromCacheIfEnabled(orgVCCService,
                VccObjectsCacheType.AGENT_USERS,
                () -> { Collection<UserInfo> cached = orgVCCService.getCachedUsers(); return new CachedResult<>(cached, !cached.isEmpty()); },
                () -> orgSharedDataAccessor.getUsers(orgId, () -> orgVCCService.getUsers()));
        String avatarUrlTemplate = ConverterUtils.getAvatarUrlTemplate("/agents", "/{agentId}/avatar");
        for (UserInfo user : users) {
            user.setAvatarUrl(avatarUrlTemplate.replace("{agentId}", user.getId()));
        }
        return users;
    }

    /**
     * A null script becomes an F9NoCauseException with code 11010. Any non-null array, including
     * an empty one, is streamed back as is.
     */
    @Override
    public StreamingOutputInfo getCampaignScript(String orgId, String campaignId) {
        byte[] script = orgVCCService.getCampaignScript(IdConverter.convert(campaignId));
        if (script == null) {
            throw new F9NoCauseException(11010L, "There is no script set for the campaign");
        } else {
            return new StreamingOutputInfo(script);
        }
    }

    /**
     * Returns null for users without the SCC flag. SCC users get the tenant's topics filtered by
     * regEx.
     */
    @Override
    public Collection<Topic> getTopics(String orgId, String regEx) {

        UserPrincipal user = SessionHolder.getSession().getUser();

        //SCC
        if (user.isScc()){
            return topicSCCService.getTopics(user.getSccTenantId(),regEx);
        }
        return null;
    }

    /**
     * The SCC insert returns the new topic's id, which is wrapped in the response. Users without
     * the SCC flag get null and no topic is created.
     */
    @Override
    public TopicIdBody createTopic(String orgId,CreateTopicBody body) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        //SCC
        if (user.isScc()){

            String topicId = topicSCCService.insertTopic(user.getSccTenantId(),body.getTopicName());

            return new TopicIdBody(topicId);

        }

        return null;
    }

    /**
     * checkExists runs before the update, so an unknown topicId stops the call before anything is
     * written. The tenant id comes from the session principal.
     */
    @Override
    public void updateTopic(String orgId,String topicId, EditTopicBody body) {

        UserPrincipal user = SessionHolder.getSession().getUser();

        //check exists
        topicSCCService.checkExists(topicId);

        topicSCCService.updateTopic(user.getSccTenantId(),topicId,body.getTopicName());

    }

    /// History

    @Override
    public InteractionHistoryViewInfo createContactHistoryView(String orgId, String contactId, InteractionHistoryViewOptions options) {
        return historyService.createContactHistoryView(IdConverter.convert(orgId),contactId,options);
    }

    /**
     * Only viewId and contactId reach the history service, in that order, which is the reverse of
     * their order in this method's signature.
     */
    @Override
    public InteractionHistoryViewInfo iterateContactHistoryView(String orgId, String contactId, String viewId) {
        return historyService.iterateContactHistoryView(viewId,contactId);
    }

    /*
    Localization
     */

    @Override
    public PhoneNumberFormatInfo getPhoneNumberFormat(String orgId) {
        return PhoneNumberFormatConverter.convert(orgVCCService.getPhoneNumberFormat());
    }

    @Override
    public PhoneNumberLocalizationOptionsInfo getPhoneNumberLocalizationOptions(String orgId) {
        return PhoneNumberFormatConverter.convert(orgVCCService.getPhoneNumberLocalizationOptions());
    }

    @Override
    public Collection<PhoneNumberLocaleInfo> getPhoneNumberLocales(String orgId) {
        return PhoneNumberFormatConverter.convert(orgVCCService.getPhoneNumberLocales());
    }

    /**
     * Uses the SCC time-zone list only when the SCC database reports connected for the tenant id
     * passed as -1L. The defaults are returned both when it is disconnected and when the query
     * throws. In the second case only a fixed message is logged, without the exception.
     */
    @Override
    public Collection<String> getTimeZones(String orgId) {
        Collection<String> timeZones;

        if (serverStatusService.isSCCMySQLConnected(-1L)) {
            try {
                timeZones = userFilterSCCService.getTimeZones();
            } catch (Exception e) {
                LOG.error("Couldn't get time zones from SCC DB!");
                timeZones = userFilterSCCService.getDefaultTimeZones();
            }
        } else {
            timeZones = userFilterSCCService.getDefaultTimeZones();
        }

        return timeZones;
    }

    /**
     * Returns every zone id known to the JVM, independent of the organization or SCC data.
     */
    @Override
    public Collection<String> getTimeZoneIds(String orgId) {
        return Arrays.asList(TimeZone.getAvailableIDs());
    }

    /**
     * Current epoch milliseconds on this server, wrapped so that the value is never null.
     */
    @Override
    public NonNullLongValue getServerTime(String orgId) {
        return new NonNullLongValue(System.currentTimeMillis());
    }

    /**
     * Returns null for users without the SCC flag. SCC users get an object whose logged-in value
     * comes from the tenant's user service.
     */
    @Override
    public AgentsAreLoggedInInfo getLoggedInAgents(String orgId){
        UserPrincipal user = SessionHolder.getSession().getUser();

        //SCC
        if (user.isScc()) {
            AgentsAreLoggedInInfo info = new AgentsAreLoggedInInfo();
            info.setAgentsAreLoggedIn(userSCCService.getLoggedInAgents(user.getSccTenantId()));
            return info;
        }
        return null;
    }

    /**
     * Reads the session text by its numeric id from the SCC session service.
     */
    @Override
    public SessionTextInfo getSocialText(String orgId, Long id) {
        return sessionSCCService.getSessionText(id);
    }

    @Override
    public void setSocialText(String orgId, Long id, SessionTextBody body) {
        sessionSCCService.setSessionText(id,body);
    }

    /**
     * Unlike setSocialText, this passes only the body and returns the session text the service
     * produces.
     */
    @Override
    public SessionTextInfo setSessionText(String orgId, SessionTextBody body) {
        return sessionSCCService.setSessionText(body);
    }

    @Override
    public SurveyRequestInfo sendSurvey(SurveyBody surveyBody) {
        return messageSCCService.requestSurvey(surveyBody);
    }

    @Override
    public EmailRequestInfo sendEmail(RequestEmailBody emailBody) {
        return messageSCCService.requestEmail(emailBody);
    }

    /**
     * Exposes a single flag from the VCC domain config: whether enhanced logging is enabled.
     */
    @Override
    public LoggingConfigInfo getLoggingConfig(String orgId) {
        return new LoggingConfigInfo(orgVCCService.getDomainConfig().isEnhancedLoggingEnabled());
    }

    /*
    ----------------------------------------------------------------------------
                         Contact Notes
    ----------------------------------------------------------------------------
     */
    @Override
    public Note createContactNote(String orgId, String contactId, Note info) {
        return contactService.createContactNote(orgId, contactId, info);
    }

    @Override
    public Note deleteContactNote(String orgId, String contactId, String noteId) {
        return contactService.deleteContactNote(orgId, contactId, noteId);
    }

    /*
    ----------------------------------------------------------------------------
                         Click to Dial
    ----------------------------------------------------------------------------
     */
    @Override
    public Response clickToDial(String orgId, String number, String contactId, String campaignId, Boolean skipDNCCheck, Boolean skipMultipleContactsCheck, Boolean dialImmediately, Boolean autoResolveDialingRules) {
        try {
            if (number == null) {
                throw new F9NoCauseException(4L, "Mandatory parameter 'number' is missing");
            }
            //do conversion from ' ' to '+'
            // in the case if the +phone number is passed in a request url param, it's interpreted as a space, so all '+' are not passed
            number = number.startsWith(" ") ? "+" + number.substring(1) : number;

            ExternalCallDestinationInfo callDestinationInfo = new ExternalCallDestinationInfo();

            callDestinationInfo.setCampaignId(campaignId);
            // The null defaults point in opposite directions. A null skipMultipleContactsCheck
            // leaves the multiple-contacts check on, while a null skipDNCCheck or
            // autoResolveDialingRules gives false.
            callDestinationInfo.setCheckMultipleContacts(skipMultipleContactsCheck == null || !skipMultipleContactsCheck);
            callDestinationInfo.setSkipDNCCheck(skipDNCCheck != null && skipDNCCheck.booleanValue());
            callDestinationInfo.setContactId(contactId);
            callDestinationInfo.setNumber(number);
            callDestinationInfo.setAutoResolveDialingRules(autoResolveDialingRules != null && autoResolveDialingRules.booleanValue());

            // With dialImmediately true, the call is placed at once through the VCC call client.
            // Otherwise the destination is handed to the listener as a pending request.
            boolean dial = dialImmediately != null && dialImmediately.booleanValue();
            if (dial) {
                callVCCService.makeExternalCall(ExternalDestinationConverter.convert(callDestinationInfo), MakeCallReason.none());
            } else {
                agentListener.onClickToDialRequest(callDestinationInfo);
            }
        } catch (F9Exception ex) {
            agentListener.onClickToDialRequestFail(ex);
        } catch (Exception ex) {
            agentListener.onClickToDialRequestFail(new F9Exception(-1L, ex));
        }

        Response.ResponseBuilder response = Response.ok(CLICK_TO_DIAL_HTML_RESPONSE);
        response.header("Connection","close");
        response.header("Content-Type","text/html");

        return response.build();
    }

    /*
    ----------------------------------------------------------------------------
                         Chat offer
    ----------------------------------------------------------------------------
     */
    @Override
    public Collection<ChatOffer> getChatOffers(String orgId, String tenantName) {

        Tenant tenant = tenantService.getTenant(tenantName);

        return  profileSCCService.getChatOffers(tenant.getId());
    }

    /*
    ----------------------------------------------------------------------------
                         Chat web history
    ----------------------------------------------------------------------------
     */
    @Override
    public Collection<ChatWebHistory> getChatWebHistory(String orgId, String sessionId) {
        return profileSCCService.getChatWebHistory(sessionId);
    }

    /**
     * checkExists runs first, so an unknown socialItemId fails before any history is read.
     */
    @Override
    public Collection<ChatWebHistory> getChatWebHistoryBySocialItemId(String orgId, String socialItemId) {
        // check exists
        socialSCCService.checkExists(socialItemId);

        return profileSCCService.getChatWebHistoryBySocialItemId(socialItemId);
    }

    /**
     * An unknown tenant name raises F9RuntimeException with code 2 before anything is saved.
     */
    @Override
    public void saveChatWebHistory(String orgId, String tenantName, ChatWebHistoryBody history) {

        Tenant tenant = tenantService.getTenant(tenantName);
        if (tenant == null) {
            throw new F9RuntimeException(2L,"Tenant not found!.");
        }

        profileSCCService.saveChatWebHistory(tenant.getId(), history);
    }

    /*
    ----------------------------------------------------------------------------
                         EWT : Estimated Waiting Time
    ----------------------------------------------------------------------------
     */
    @Override
    public EWTInfo ewt(String orgId, String type, String id, String mediaType){

        LOG.debug("ewt(): orgId[{}] - type[{}] - id[{}] - mediaType[{}]", orgId, type,id, mediaType);

        //checks for existing and valid parameters
        if (!type.toUpperCase().equalsIgnoreCase("profile") && !type.toUpperCase().equalsIgnoreCase("group")){
            EWTInfo ewt = new EWTInfo();
            ewt.setResultCode(-5);
            return ewt;
        }

        //using the data store
        String ewtKey = orgId+":"+type+":"+id+":"+mediaType; //join orgId+type+id+mediaType
        EWTInfo ewtInfo =  (EWTInfo)sccEWTInfoStore.get(ewtKey);

        // Every result from ewtFromDB is stored, including the -1 and -4 outcomes, so later calls
        // with the same key return the stored object instead of querying again.
        if (ewtInfo == null){

            //take it from DB instead
            ewtInfo = ewtFromDB(orgId,type,id,mediaType);

            //save result
            sccEWTInfoStore.put(ewtKey,ewtInfo);
        }

        return ewtInfo;

    }

    /**
     * Finds the group to measure. A profile id is resolved to that profile's group, and returns -4
     * if no profile exists. A group id is used directly. orgId, id and mediaType must be numeric
     * strings, otherwise parsing throws NumberFormatException.
     */
    private EWTInfo ewtFromDB(String orgId, String type, String id, String mediaType){

        LOG.debug("ewtFromDB(): orgId[{}] - type[{}] - id[{}] - mediaType[{}]", orgId, type,id, mediaType);

        Long groupId;

        //if it is a profile then we need to find the group and the media type
        if (type.toUpperCase().equalsIgnoreCase("profile")){
             Profile profile = profileSCCService.getProfile(Long.valueOf(orgId), Long.valueOf(id));

            //no profile found
            if (profile == null){
                EWTInfo ewt = new EWTInfo();
                ewt.setResultCode(-4);
                return ewt;
            }

            groupId = profile.getGroupId();

        }else{

            //is a group
            groupId = Long.valueOf(id);
        }

        //check if there is some agent logged in (chat or email) for the groupId
        if (!userSCCService.getLoggedInAgentsByGroupId(Long.valueOf(orgId),groupId)){
            EWTInfo ewt = new EWTInfo();
            ewt.setResultCode(-1);
            ewt.setGroupId(groupId);
            ewt.setMediaType(Integer.parseInt(mediaType));
            ewt.setOrgId(Long.parseLong(orgId));
            return ewt;
        }

        // The last argument is epoch seconds one hour ago. For example, 1,700,000,000,000 ms now
        // gives 1,700,000,000 − 3600 = 1,699,996,400.
        return groupSCCService.getEWTForGroup(Long.valueOf(orgId),groupId,Integer.valueOf(mediaType),System.currentTimeMillis() / 1000 - 3600);

    }

    /*
    ----------------------------------------------------------------------------
                         AvailableCampaigns
    ----------------------------------------------------------------------------
     */
    @Override
    public AvailableCampaigns getAvailableCampaigns(String tenantName, String campaignNames){

        LOG.debug("getAvailableCampaigns(): tenantName[{}] - campaignNames[{}]", tenantName, campaignNames);

        AvailableCampaigns availableCampaigns = new AvailableCampaigns();

        Tenant tenant = tenantService.getCachedTenantByName(tenantName);
        if (tenant == null){
            availableCampaigns.setResultCode(-1);
            return availableCampaigns;
        }

        // Splits on a comma followed by any whitespace. For example, "Sales, Support,Billing"
        // gives three names.
        String[] profiles = campaignNames.split(",\\s*");

        Collection<LoggedInProfileAgent> loggedInProfiles = profileSCCService.getLoggedInAgentsByProfiles(tenant.getId(),profiles);

        if(loggedInProfiles.isEmpty()){
            availableCampaigns.setResultCode(-2);
            return availableCampaigns;
        }

        if (loggedInProfiles.size() != profiles.length){
            availableCampaigns.setResultCode(-3);
        }

        //fill available campaigns
        for (LoggedInProfileAgent entry : loggedInProfiles){
            availableCampaigns.addCampaignInfo(entry.getProfileName(),entry.isOpenForBusiness(),entry.isEnableRoutingAfterBusinessHours(), entry.isEnableCustomerRequestChatTranscript());

            if (entry.isOpenForBusiness()){
                availableCampaigns.addAvailableCampaign(entry.getProfileName());
            }
        }

        return availableCampaigns;
    }

    /**
     * Memoized like ewt, but keyed by tenant name, campaign name and media type in the same store.
     * Every computed result is saved, including -5 and -1.
     */
    public EWTInfo getEstimatedWaitTime(String tenantName, String campaignName, String mediaType){

        LOG.debug("getEstimatedWaitTime(): tenantName[{}] - campaignName[{}] - mediaType[{}]", tenantName, campaignName, mediaType);

        String ewtInfoKey = tenantName+":"+campaignName+":"+mediaType;
        EWTInfo ewtInfo = (EWTInfo) sccEWTInfoStore.get(ewtInfoKey);

        if (ewtInfo == null){

            ewtInfo = getEstimatedWaitTimeFromDB(tenantName,campaignName,mediaType);
            sccEWTInfoStore.put(ewtInfoKey,ewtInfo);

        }

        return ewtInfo;

    }

    /**
     * Returns -5 both for an unknown tenant and for an unknown campaign (profile) name, so the two
     * cases can't be told apart. The profile's string id is parsed to a long for the
     * business-hours lookups.
     */
    private EWTInfo getEstimatedWaitTimeFromDB(String tenantName, String campaignName, String mediaType){

        LOG.debug("getEstimatedWaitTimeFromDB(): tenantName[{}] - campaignName[{}] - mediaType[{}]", tenantName, campaignName, mediaType);

        EWTInfo ewt = new EWTInfo();

        Tenant tenant = tenantService.getCachedTenantByName(tenantName);
        if (tenant == null){
            ewt.setResultCode(-5);
            return ewt;
        }

        Long tenantId = tenant.getId();

        LOG.debug("getEstimatedWaitTimeFromDB(): Fetching Profile for SCC Tenant: " + tenantId);

        Profile profile = profileSCCService.getProfile(tenantId,campaignName);

        if (profile == null){
            ewt.setResultCode(-5);
            return ewt;
        }

        Long profileId = Long.parseLong(profile.getId());

        LOG.debug("getEstimatedWaitTimeFromDB(): EWT for profile: " + profileId);

        //check if there is some agent logged in (chat or email) for the groupId
        if (!userSCCService.getLoggedInAgentsByGroupId(tenantId,profile.getGroupId())){
            ewt.setResultCode(-1);
            ewt.setGroupId(profile.getGroupId());
            ewt.setMediaType(Integer.parseInt(mediaType));
            ewt.setOrgId(tenant.getId());

            ewt.setBusinessHours(profileSCCService.getBusinessHours(tenantId,profileId));

            return ewt;
        }

        // Replaces the placeholder with the group's EWT over the last hour. Business hours are
        // then set on that returned object.
        ewt = groupSCCService.getEWTForGroup(tenantId,profile.getGroupId(),Integer.valueOf(mediaType),System.currentTimeMillis() / 1000 - 3600);

        ewt.setBusinessHours(profileSCCService.getBusinessHours(tenantId,profileId));

        return ewt;

    }

    @Override
    public UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings(String orgId) {
        return UnifiedCommunicationSettingsConverter.convert(orgVCCService.getUnifiedCommunicationSettings());
    }

    /**
     * The request is converted into the VCC sync form and sent with the client IP addresses from
     * SecurityUtil. The VCC response is converted back for the caller.
     */
    @Override
    public UserSyncResponseInfo userSync(String orgId, UserSyncInfo userSyncInfo) {
        return UserSyncConverter.convert(userSyncVCCService.sync(UserSyncConverter.convert(userSyncInfo), SecurityUtil.getClientIpAddresses()));
    }

    /*
        ----------------------------------------------------------------------------
                                       Contact Accounts
        ----------------------------------------------------------------------------
    */
    @Override
    public AuthorAccount createContactAccount(String orgId, String contactId, AuthorAccount info) {
        return contactService.createSocialAccount(orgId, contactId, info);
    }

    @Override
    public AuthorAccount deleteContactAccount(String orgId, String contactId, String accountId) {
        return contactService.deleteSocialAccount(orgId, contactId, accountId);
    }

    @Override
    public DomainSettingsInfo getDomainSettingsInfo(String domainId) {
        return DomainSettingsDataConverter.convert(orgVCCService.getDomainSettingsInfo(domainId));
    }

    @Override
    public ColdTransferSettingsInfo getDomainColdTransferSettingsInfo(String domainId) {
        return ColdTransferSettingsConverter.convert(orgVCCService.getDomainColdTransferSettings(domainId));
    }

    @Override
    public void saveCustomerEmail(String orgId, String interactionId, String emailId) {
        interactionService.saveCustomerEmail(orgId, interactionId, emailId);
    }

    /**
     * A null, empty or whitespace-only conversion result raises F9RuntimeException with code
     * 12032. On success, the original input is returned paired with its E.164 form.
     */
    @Override
    public PhoneNumberConversionInfo convertPhoneNumberToE164(String orgId, PhoneNumberConversionRequest phoneNumber){
        String conversionResults = orgVCCService.convertPhoneNumberToE164(phoneNumber.getPhoneNumber());

        if (StringUtils.isBlank(conversionResults)) {
            throw new F9RuntimeException(12032L, "Contact record validation failed");
        }

        return new PhoneNumberConversionInfo(phoneNumber.getPhoneNumber(), conversionResults);
    }

    /**
     * Evaluates each flag name returned by FeatureFlagsHelper.getUserFlags against the current
     * session, with a null type. The result keeps the helper's order.
     */
    @Override
    public Collection<FeatureFlagInfo> getAllFeatures(String orgId) {
        List<FeatureFlagInfo> result = new ArrayList<>();

        String[] flags = FeatureFlagsHelper.getUserFlags();

        for (String flag: flags) {
            FeatureFlagInfo featureFlagInfo = new FeatureFlagInfo();
            featureFlagInfo.setName(flag);
            featureFlagInfo.setValue(FeatureFlagsHelper.checkFeature(flag, SessionHolder.getSession(), featureManager, null));

            result.add(featureFlagInfo);

        }

        return result;

    }

    /**
     * One result per request, in request order, each evaluated with the request's own type.
     * Duplicate names give duplicate entries, and an empty input gives an empty list.
     */
    @Override
    public Collection<FeatureFlagInfo> getFeatures(String orgId, Collection<FeatureFlagRequest> features) {
        List<FeatureFlagInfo> result = new ArrayList<>();

        features.forEach( fr -> {
            FeatureFlagInfo featureFlagInfo = new FeatureFlagInfo();
            featureFlagInfo.setName(fr.getName());
            featureFlagInfo.setValue(FeatureFlagsHelper.checkFeature(fr.getName(), SessionHolder.getSession(), featureManager, fr.getType()));

            result.add(featureFlagInfo);
        });

        return result;
    }



    /**
     * Independent of any organization: it only wraps the default cloud base URL from the VCC
     * security helper.
     */
    @Override
    public DefaultCloudInfo getDefaultCloudInfo() {

        String cloudUrl = vccSecurityQueryHelper.getDefaultCloudServiceBaseUrl();

        DefaultCloudInfo result = new DefaultCloudInfo();
        result.setCloudBaseUrl(cloudUrl);
        return result;
    }

    /**
     * The SMS interaction is created by the SCC message service, keyed by interactionId. orgId is
     * used in neither SMS method.
     */
    @Override
    public void createSmsInteraction(String orgId, String interactionId, CreateSmsBody restCreateSmsBody) {
        LOG.debug("Create SMS interaction for interactionId[{}] ", interactionId);

        messageSCCService.createSmsInteraction(interactionId, restCreateSmsBody);
    }

    /**
     * Only the disposition name is logged. The whole body goes to the SCC message service for this
     * interaction.
     */
    @Override
    public void updateDisposition(String orgId, String interactionId, UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
        LOG.debug("Update disposition[{}] for [{}] ", restUpdateDispositionSmsBody.getDispositionName(), interactionId);

        messageSCCService.updateSmsDisposition(interactionId, restUpdateDispositionSmsBody);
    }

    /**
     * Forwards to the agent service created in onInit. The org and agent ids arrive here already
     * numeric.
     */
    @Override
    public void parkInteraction(Long orgId, Long agentId, String interactionId, ParkBody parkBody) {
        LOG.debug("IN OrganizationServiceImpl.parkInteraction orgId[{}], agentId [{}], interactionId [{}], parkBody [{}] ", orgId, agentId, interactionId, parkBody);
        agentService.parkInteraction(orgId, agentId, interactionId, parkBody);
    }

    @Override
    public void unparkInteraction(Long orgId, Long agentId, String interactionId) {
        LOG.debug("IN OrganizationServiceImpl.unparkInteraction orgId[{}], agentId [{}], interactionId [{}] ", orgId, agentId, interactionId);
        agentService.unparkInteraction(orgId, agentId, interactionId);
    }
}
