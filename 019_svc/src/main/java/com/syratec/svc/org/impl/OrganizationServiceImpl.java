/*
 * Serves organization-level data for the current session's user, routing each call by whether that
 * user is VCC, SCC or both. VCC data comes from the VCC service clients and SCC data from SCC
 * services keyed by the user's SCC tenant id; static converters map both into the info types. For
 * mixed users VCC data is fetched first, and SCC data is merged in only while serverStatusService
 * reports the tenant's SCC MySQL link as connected. Some merge failures are reported through
 * sccBridge instead of failing the request. Estimated wait times and open-for-business flags are
 * memoized in two IDataStore caches.
 */
package com.syratec.svc.org.impl;

import com.syratec.cc.AgentCommonVersion;
import com.syratec.cc.AgentVersion;
import com.syratec.cc.ClientCommonVersion;
import com.syratec.cc.Version;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.ConsumerNotFoundException;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityQueryHelper;
import com.syratec.core.security.util.SecurityUtil;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.svc.agent.converter.ConverterUtils;
import com.syratec.svc.agent.converter.ReasonCodeConverter;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.InteractionSessionPeriod;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.common.utils.DateTimeUtils;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.features.helper.FeatureFlagsHelper;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.org.converter.AgentReadyPresenceConverter;
import com.syratec.svc.org.converter.AgentSkillConverter;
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
import com.syratec.svc.scc.info.MediaType;
import com.syratec.svc.scc.info.Note;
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
import com.syratec.svc.scc.rabbitmq.ISCCBridge;
import com.syratec.svc.usersync.converter.UserSyncConverter;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.impl.OrgSharedDataAccessor;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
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

    /**
     * Shared by every method here, including the trace and debug request logging and the exit call
     * in getOrganizationInfo.
     */
    private static Logger LOG = LogManager.getLogger(OrganizationServiceImpl.class);

    /**
     * Used for SCC logged-in-agent checks, both tenant-wide and per group, which decide whether an
     * estimated wait time is computed at all.
     */
    @Resource(name = "sccUserServiceImpl")
    private IUserService userSCCService;
    private ISessionService sessionSCCService;
    private ITopicService topicSCCService;
    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;
    private IProfileService profileSCCService;
    @Resource(name = "dispServiceImpl")
    private IDispositionService dispositionSCCService;
    @Resource(name = "sccBridge")
    private ISCCBridge sccBridge;
    @Resource(name = "statusServiceImpl")
    private IStatusService statusSCCService;
    private IGroupService groupSCCService;
    @Resource(name = "socialServiceImpl")
    private ISocialService socialSCCService;
    private IMediaService mediaSCCService;
    @Resource(name = "assistServiceImpl")
    private IAssistService assistSCCService;
    @Resource(name = "attributeServiceImpl")
    private IAttributeService attributeSCCService;
    private ICallbackService callbackSCCService;
    @Resource(name = "clusterServiceImpl")
    private IClusterService clusterSCCService;
    @Resource(name = "orgVCCServiceClientImpl")
    private IOrgVCCService orgVCCService;
    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;
    @Resource(name = "userSyncVCCServiceClientImpl")
    private IUserSyncVCCService userSyncVCCService;
    private IUserFilterService userFilterSCCService;
    @Resource(name = "tenantServiceImpl")
    private ITenantService tenantService;
    @Resource(name = "agentListener")
    private IAgentListener agentListener;

    private IInteractionHistoryService historyService;
    
    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;
    
    @Resource(name = "agentServiceImpl")
    private IAgentService agentService;
    
    private IContactService contactService;
    private IInteractionService interactionService;
    
    /**
     * Holds EWTInfo results under two key shapes: orgId:type:id:mediaType from ewt and
     * tenantName:campaignName:mediaType from getEstimatedWaitTime. Error results are stored as
     * well as real ones.
     */
    @Resource(name = "sccEWTInfoStore")
    private IDataStore sccEWTInfoStore;
    
    /**
     * Maps "tenantId:profileId" keys to Boolean open-for-business flags, caching false as well as
     * true so repeat lookups skip the profile service.
     */
    @Resource(name = "sccOpenForBusinessStore")
    private IDataStore sccOpenForBusinessStore;
    
    @Resource(name = "vccSecurityQueryHelper")
    private ISecurityQueryHelper vccSecurityQueryHelper;

    /**
     * Package-visible; receives a loader lambda plus the VCC and SCC flags for dispositions,
     * campaigns and skills, and a loader for users.
     */
    @Resource
    OrgSharedDataAccessor orgSharedDataAccessor;
    
    @Resource
    private IFeatureManager featureManager;
    
    /**
     * Filled by setApplicationContext and read only in onInit to resolve the beans that are not
     * injected.
     */
    private ApplicationContext applicationContext;

    /**
     * Page whose script closes the browser window it loads in; clickToDial sends it with status
     * 200 whether the dial request succeeded or failed.
     */
    private static final String CLICK_TO_DIAL_HTML_RESPONSE = "<body><script>window.opener='X';window.open('','_parent','');window.close();</script></body>";


    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
    
    /**
     * Resolves ten service fields by bean name through SpringBeansHelper.safeCreateBean, casting
     * each result to its interface. Every method that uses sessionSCCService, topicSCCService,
     * profileSCCService, groupSCCService, mediaSCCService, callbackSCCService,
     * userFilterSCCService, historyService, contactService or interactionService depends on this
     * having run first.
     */
    @PostConstruct
    void onInit() {
        sessionSCCService = (ISessionService)SpringBeansHelper.safeCreateBean(applicationContext, "sccSessionServiceImpl", LOG);
        topicSCCService = (ITopicService)SpringBeansHelper.safeCreateBean(applicationContext, "topicSCCService", LOG);
        profileSCCService = (IProfileService)SpringBeansHelper.safeCreateBean(applicationContext, "profileSCCService", LOG);
        groupSCCService = (IGroupService)SpringBeansHelper.safeCreateBean(applicationContext, "groupServiceImpl", LOG);
        mediaSCCService = (IMediaService)SpringBeansHelper.safeCreateBean(applicationContext, "mediaServiceImpl", LOG);
        callbackSCCService = (ICallbackService)SpringBeansHelper.safeCreateBean(applicationContext, "callbackServiceImpl", LOG);
        userFilterSCCService = (IUserFilterService)SpringBeansHelper.safeCreateBean(applicationContext, "userFilterServiceImpl", LOG);
        historyService = (IInteractionHistoryService)SpringBeansHelper.safeCreateBean(applicationContext, "interactionHistoryServiceImpl", LOG);
        contactService = (IContactService)SpringBeansHelper.safeCreateBean(applicationContext, "contactServiceImpl", LOG);
        interactionService = (IInteractionService)SpringBeansHelper.safeCreateBean(applicationContext, "interactionServiceImpl", LOG);
    }

    /**
     * The name always comes from the session principal. A user flagged VCC gets build version
     * info, which includes mixed VCC-and-SCC users, and only non-VCC users get the SCC tenant.
     * That tenant is looked up by the orgId argument, not by the session's SCC tenant id.
     */
    @Override
    public OrganizationInfo getOrganizationInfo(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        OrganizationInfo info = new OrganizationInfo();
        info.setName(user.getOrgName());

        if(user.isVcc()) {
            info.setVersion(getVccVersion());
        } else {
            info.setSccTenant(tenantService.getTenant(orgId));
        }

        return (OrganizationInfo) LOG.exit(info);
    }
    /**
     * Assembles fixed build metadata plus the agent, agent-common and client-common version
     * strings. The build date literal is parsed with pattern yyyyMMddHHmm in the English locale,
     * and the resulting timestamp is stored as its decimal string.
     */
    private VersionInfo getVccVersion() {
        LOG.entry();

        VersionInfo version = new VersionInfo();
        version.setVccVersion(Version.VERSION_ID);
        version.setVccBuildId("01072022-dh01_nn-130.273.0");
        version.setVccBuildEdition("Service Edition");
        version.setVccBuildSaEdition("Enterprise Edition");
        version.setBuildVendor("Example Corp");
        version.setAgentCommonVersion(AgentCommonVersion.getVersion());
        version.setAgentVersion(AgentVersion.getVersion());
        version.setClientCommonVersion(ClientCommonVersion.getVersion());

        version.setCopyright("Copyright (c) 2001-2022 Example Corp. All Rights Reserved.");

        version.setBuildDate(String.valueOf(DateTimeUtils.convertToTimestampSafe("yyyyMMddHHmm", Locale.ENGLISH,
                "202207011530")));

        return version;
    }

    /**
     * Requests at most five history records from the last 60 days for the author. When no view
     * comes back, an empty list is returned instead of null.
     */
    @Override
    public Collection<SocialItem> getAuthorPreview(String orgId, String authorId) {
        InteractionHistoryViewOptions options = new InteractionHistoryViewOptions();
        options.setLimit(5);
        options.setPeriod(InteractionSessionPeriod.LAST_60_DAYS);

        InteractionHistoryViewInfo view = historyService.createContactHistoryView(IdConverter.convert(orgId), authorId, options);
        Collection<SocialItem> interactions;
        if (view != null) {
            interactions = view.getRecords();
        } else {
            interactions = new ArrayList<>();
        }

        return interactions;
    }

    /**
     * The flags are read before the lambda so the loader and the accessor see the same values.
     * Inside the loader, SCC dispositions go in first, then VCC ones. For a mixed user with the
     * SCC database connected, extendVCC4Text is run over the VCC list using the SCC entries before
     * the VCC entries are appended. If the database is down, a mixed user gets only VCC
     * dispositions, and an SCC-only user gets an empty list.
     */
    @Override
    public Collection<DispositionInfo> getDispositions(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        final boolean isVcc = user.isVcc();
        final boolean isScc = user.isScc();

        return orgSharedDataAccessor.getDispositions(orgId, () -> {
            Collection<DispositionInfo>  dispositions = new LinkedList<>();
            // The connection check is repeated below rather than reused, so the two checks can
            // disagree if the link changes status between them.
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
     * SCC-only lookup; non-SCC users get null rather than an empty collection, as with
     * assistances, attributes, callbacks, clusters, topics and logged-in agents below.
     */
    @Override
    public Collection<MediaType> getMediaTypes(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            return mediaSCCService.getMediaTypes(user.getSccTenantId());
        } else {
            return null;
        }
    }

    /**
     * The VCC flag is passed along so the SCC service can tell a mixed user from an SCC-only user.
     */
    @Override
    public Collection<Assistance> getAssistances(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            return assistSCCService.getAssistances(user.getSccTenantId(), user.isVcc());
        } else {
            return null;
        }

    }

    @Override
    public Collection<Attribute> getAttributes(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            return attributeSCCService.getAttributes(user.getSccTenantId());
        } else {
            return null;
        }
    }

    @Override
    public Collection<Callback> getCallbacks(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            return callbackSCCService.getCallbacks(user.getSccTenantId());
        } else {
            return null;
        }
    }

    @Override
    public Collection<Cluster> getClusters(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            return clusterSCCService.getClusters(user.getSccTenantId());
        } else {
            return null;
        }
    }

    /**
     * Always served from the VCC side, whatever the user's type; the orgId argument is not used.
     */
    @Override
    public Collection<CallVariableInfo> getCallVariables(String orgId) {
        return CallVariableConverter.convert(orgVCCService.getCallVariables());
    }


    @Override
    public Collection<ContactFieldInfo> getContactFields(String orgId) {
        return contactService.getContactFields();
    }

    /**
     * VCC users get VCC not-ready codes. Everyone else gets SCC statuses, the same list that
     * getLogoutReasonCodes returns for them.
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
     * Mirrors getNotReadyReasonCodes, but on the VCC side it asks for logout reason codes instead.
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

    /**
     * Cursor-based lookup; the cursor, limit and search string are passed to the contact service
     * unchanged.
     */
    @Override
    public ContactLookupResultInfo getContacts(String orgId, String cursor, Integer limit, String _s) {
        return contactService.lookupContacts(orgId, cursor, limit, _s);
    }

    /**
     * inContact must not be null, because its id is read for the trace log before the update is
     * delegated.
     */
    @Override
    public ContactInfo updateContact(String orgId, String inContactId, ContactInfo inContact) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        LOG.trace(String.format("ContactFlow: Got web service request to update contact with ID %s contact from %s.", inContact.getId(), user.getName()));
        return contactService.updateContact(orgId, inContactId, inContact);
    }

    /**
     * Logs the whole contact through its string form at trace level, then delegates creation.
     */
    @Override
    public ContactInfo createContact(String orgId, ContactInfo info) {
        UserPrincipal user = SessionHolder.getSession().getUser();

        LOG.trace(String.format("ContactFlow: Got web service request to create new contact from %s. %s", user.getName(), info));

        return contactService.createContact(orgId, info);
    }

    @Override
    public Collection<SpeedDialInfo> getSpeedDials(String orgId) {
        return SpeedDialConverter.convert(orgVCCService.getSpeedDials());
    }

    /**
     * The string id goes through IdConverter to become the numeric id the VCC client expects.
     */
    @Override
    public SpeedDialInfo getSpeedDial(String orgId, String speedDialId) {
        return SpeedDialConverter.convert(orgVCCService.getSpeedDial(IdConverter.convert(speedDialId)));
    }

    @Override
    public Map<String, String> getAgentPresences(String orgId) {
        return AgentReadyPresenceConverter.convert(agentVCCService.getAcdStatuses(true));
    }

    /**
     * A non-numeric campaign id becomes F9Exception code 4, wrapping the NumberFormatException.
     * VCC campaign dispositions form the base result. For SCC users with the database connected,
     * the profile setting decides between VCC-based text extensions and appending the SCC
     * campaign's own dispositions and layout. Any failure in that SCC step is logged and signalled
     * as a channel status change, and the VCC part is still returned.
     */
    @Override
    public DispositionsInfo getCampaignDispositions(String orgId, String campaignId) {
        Long lvCampaignId;
        try {
            lvCampaignId = IdConverter.convert(campaignId);
        } catch (NumberFormatException e) {
            throw new F9Exception(4L, e);
        }
        DispositionsInfo dispositionsInfo = DispositionConverter.convert(orgVCCService.getCampaignDispositions(lvCampaignId));
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc() && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
            try {
                if(profileSCCService.useVCCDispositionsOnly(user.getSccTenantId(), lvCampaignId)){
                    // With VCC-only dispositions, text-channel entries are derived from the
                    // campaign's VCC dispositions, with no SCC list supplied. addSpamVCC4Text then
                    // adds to them using the full organization disposition list.
                    DispositionsInfo disp = DispositionConverter.extendVCC4Text(dispositionsInfo.getDispositions(), Collections.emptyList());

                    DispositionConverter.addSpamVCC4Text(disp, DispositionConverter.convert(orgVCCService.getDispositions()));
                    // Only the layout of the derived result is carried over; its dispositions are
                    // not added to dispositionsInfo.
                    Collection<Object> layout = dispositionsInfo.getLayout();
                    layout.addAll(disp.getLayout());
                    dispositionsInfo.setLayout(layout);

                }else{
                    DispositionsInfo sccDispositionsInfo = DispositionConverter.convertSCC(
                            dispositionSCCService.getCampaignDispositions(user.getSccTenantId(), lvCampaignId)
                    );
                    // Appends in place, so the VCC entries keep their place ahead of the SCC
                    // entries in both the dispositions and the layout.
                    dispositionsInfo.getDispositions().addAll(sccDispositionsInfo.getDispositions());
                    dispositionsInfo.getLayout().addAll(sccDispositionsInfo.getLayout());
                }
            }
            catch(Exception e){
                LOG.error(e);
                // a failed SCC DB request is reported as a channel status change
                sccBridge.sendChannelStatus();
            }
        }

        return dispositionsInfo;
    }

    /**
     * For SCC users the VCC dispositions are passed through extendVCC4Text with no SCC entries.
     * The database connection is not checked here, unlike in the campaign variant.
     */
    @Override
    public DispositionsInfo getNoCampaignDispositions(String orgId) {
        DispositionsInfo dispositionsInfo = DispositionConverter.convert(orgVCCService.getNoCampaignDispositions());
        if (SessionHolder.getSession().getUser().isScc()) {
            DispositionConverter.extendVCC4Text(dispositionsInfo.getDispositions(), Collections.emptyList());
        }
        return dispositionsInfo;
    }

    /**
     * For VCC users the loader converts VCC campaigns and, for mixed users with the database up,
     * merges SCC profiles into them. A merge failure only sends a channel status, without logging,
     * and the VCC campaigns are still returned. SCC-only users get converted SCC profiles, with no
     * connection check and no exception handling.
     */
    @Override
    public Collection<CampaignInfo> getCampaigns(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        final boolean isVcc = user.isVcc();
        final boolean isScc = user.isScc();

        return orgSharedDataAccessor.getCampaigns(orgId, () -> {
            Collection<CampaignInfo> campaigns = new ArrayList<>();
            if (isVcc) {
                campaigns.addAll(CampaignConverter.convert(orgVCCService.getCampaigns()));
                if (isScc && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                    try {
                        Collection<Profile> profiles = profileSCCService.getProfiles(user.getSccTenantId());
                        CampaignConverter.mergeSCC(campaigns, profiles);
                    } catch(Exception e){
                        sccBridge.sendChannelStatus();
                    }
                }
            } else {
                campaigns.addAll(CampaignConverter.convertSCC(profileSCCService.getProfiles(user.getSccTenantId())));
            }
            return campaigns;
        }, isVcc, isScc);
    }

    /**
     * Same routing as getCampaigns, for one campaign. The id is converted before the session is
     * read, so a bad id fails whatever the user's type.
     */
    @Override
    public CampaignInfo getCampaign(String orgId, String campaignId) {
        Long convertedCampaignId = IdConverter.convert(campaignId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        CampaignInfo campaign;

        if (user.isVcc()) {
            campaign = CampaignConverter.convert(orgVCCService.getCampaign(convertedCampaignId));
            if (user.isScc() && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                try {
                    Profile profile = profileSCCService.getProfile(user.getSccTenantId(), convertedCampaignId);
                    CampaignConverter.mergeSCC(campaign, profile);
                } catch (Exception e) {
                    sccBridge.sendChannelStatus();
                }
            }
        } else {
            campaign = CampaignConverter.convertSCC(profileSCCService.getProfile(user.getSccTenantId(), convertedCampaignId));
        }

        return campaign;
    }

    /**
     * VCC skills take precedence for mixed users. SCC users get their groups converted as skills,
     * and a user with neither flag gets an empty list.
     */
    @Override
    public Collection<SkillInfo> getSkills(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        final boolean isVcc = user.isVcc();
        final boolean isScc = user.isScc();

        return orgSharedDataAccessor.getSkills(orgId, () -> { 
            if (user.isVcc()) {
                return SkillConverter.convert(orgVCCService.getSkills());
            } else if (user.isScc()) {
                return AgentSkillConverter.convertSCC(groupSCCService.getGroups(user.getSccTenantId()));
            }
            return Collections.emptyList();
        }, isVcc, isScc);
    }

    /**
     * Rebuilds the map with converted keys. If two source entries convert to the same
     * PasswordPolicy, the one iterated later overwrites the earlier.
     */
    @Override
    public Map<PasswordPolicy, Integer> getPasswordPolicies(String orgId) {
        Map<PasswordPolicy, Integer> map = new HashMap<>();
        for (Map.Entry<PwdPolicyEntry, Integer> entry : orgVCCService.getPasswordPolicies().entrySet()) {
            map.put(PasswordPolicyConverter.convert(entry.getKey()), entry.getValue());
        }
        return map;
    }

    /**
     * Worksheet questions always come from the VCC side, keyed by the converted campaign id.
     */
    @Override
    public Collection<QuestionInfo> getWorksheetQuestions(String orgId, String campaignId) {
        return QuestionConverter.convert(orgVCCService.getWorksheetQuestions(IdConverter.convert(campaignId)));
    }

    /**
     * When the VCC cache is enabled, the cached users are tried first, and a
     * ConsumerNotFoundException is only logged. A null or empty result from that step, or a
     * disabled cache, falls back to the shared accessor loading orgVCCService.getUsers(). Every
     * returned user then gets an avatar URL.
     */
    @Override
    public Collection<UserInfo> getUsers(String orgId) {
        Collection<UserInfo> users = null;
        if (orgVCCService.isVccCacheEnabled()) {
            try {
                users = orgVCCService.getCachedUsers();
            } catch (ConsumerNotFoundException ex) {
                LOG.warn("VCC service is not ready to handle cached users request", ex);
            }
        }
        if (users == null || users.isEmpty()) {
            users = orgSharedDataAccessor.getUsers(orgId, () -> orgVCCService.getUsers());
        }

        // Each user's id replaces {agentId} in the template; for example, id 42 turns the
        // /{agentId}/avatar part into /42/avatar.
        final String avatarUrlTemplate = ConverterUtils.getAvatarUrlTemplate("/agents", "/{agentId}/avatar");

        for(UserInfo user: users) {
            user.setAvatarUrl(avatarUrlTemplate.replace("{agentId}", user.getId()));
        }

        return users;
    }

    /**
     * A campaign with no script becomes F9NoCauseException code 11010; otherwise the raw bytes are
     * wrapped for streaming.
     */
    @Override
    public StreamingOutputInfo getCampaignScript(String orgId, String campaignId) {
        byte[] script = orgVCCService.getCampaignScript(IdConverter.convert(campaignId));
        if (script == null) {
            throw new F9NoCauseException(11010L, "There is no script set for the campaign");
        }
        return new StreamingOutputInfo(script);
    }

    @Override
    public Collection<Topic> getTopics(String orgId, String regEx) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            return topicSCCService.getTopics(user.getSccTenantId(), regEx);
        } else {
            return null;
        }
    }

    /**
     * Returns the new topic's id wrapped in a body for SCC users, and null for everyone else.
     */
    @Override
    public TopicIdBody createTopic(String orgId, CreateTopicBody body) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            String topicId = topicSCCService.insertTopic(user.getSccTenantId(), body.getTopicName());
            return new TopicIdBody(topicId);
        } else {
            return null;
        }
    }

    /**
     * Has no SCC-user check. checkExists runs before the update so that an unknown topic id is
     * rejected before any write.
     */
    @Override
    public void updateTopic(String orgId, String topicId, EditTopicBody body) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        topicSCCService.checkExists(topicId);
        topicSCCService.updateTopic(user.getSccTenantId(), topicId, body.getTopicName());
    }

    /**
     * orgId is converted to a numeric id before the history service is called.
     */
    @Override
    public InteractionHistoryViewInfo createContactHistoryView(String orgId, String contactId, InteractionHistoryViewOptions options) {
        return historyService.createContactHistoryView(IdConverter.convert(orgId), contactId, options);
    }

    /**
     * The orgId argument is not used, and the history service takes the view id first and the
     * contact id second.
     */
    @Override
    public InteractionHistoryViewInfo iterateContactHistoryView(String orgId, String contactId, String viewId) {
        return historyService.iterateContactHistoryView(viewId, contactId);
    }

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
     * Uses tenant id -1 for the connection check. When the database is unreachable, or any
     * exception occurs while reading, the default time zone list is returned instead.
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
     * Lists every time zone id the running JVM knows, independent of the organization.
     */
    @Override
    public Collection<String> getTimeZoneIds(String orgId) {
        return Arrays.asList(TimeZone.getAvailableIDs());
    }

    /**
     * Current server time in epoch milliseconds, wrapped in a non-null value holder.
     */
    @Override
    public NonNullLongValue getServerTime(String orgId) {
        return new NonNullLongValue(System.currentTimeMillis());
    }

    @Override
    public AgentsAreLoggedInInfo getLoggedInAgents(String orgId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (user.isScc()) {
            AgentsAreLoggedInInfo info = new AgentsAreLoggedInInfo();
            info.setAgentsAreLoggedIn(userSCCService.getLoggedInAgents(user.getSccTenantId()));
            return info;
        } else {
            return null;
        }
    }

    /**
     * Keyed only by the session id; orgId is not used.
     */
    @Override
    public SessionTextInfo getSocialText(String orgId, Long id) {
        return sessionSCCService.getSessionText(id);
    }

    @Override
    public void setSocialText(String orgId, Long id, SessionTextBody body) {
        sessionSCCService.setSessionText(id, body);
    }

    /**
     * Unlike setSocialText, there is no id; the body alone identifies the session and the stored
     * text is returned.
     */
    @Override
    public SessionTextInfo setSessionText(String orgId, SessionTextBody body) {
        return sessionSCCService.setSessionText(body);
    }

    /**
     * No session or user-type check; the request body goes straight to the SCC message service.
     */
    @Override
    public SurveyRequestInfo sendSurvey(SurveyBody surveyBody) {
        return messageSCCService.requestSurvey(surveyBody);
    }

    @Override
    public EmailRequestInfo sendEmail(RequestEmailBody emailBody) {
        return messageSCCService.requestEmail(emailBody);
    }

    /**
     * Exposes only the enhanced-logging flag from the VCC domain configuration.
     */
    @Override
    public LoggingConfigInfo getLoggingConfig(String orgId) {
        return new LoggingConfigInfo(orgVCCService.getDomainConfig().isEnhancedLoggingEnabled());
    }

    @Override
    public Note createContactNote(String orgId, String contactId, Note info) {
        return contactService.createContactNote(orgId, contactId, info);
    }

    @Override
    public Note deleteContactNote(String orgId, String contactId, String noteId) {
        return contactService.deleteContactNote(orgId, contactId, noteId);
    }

    /**
     * Errors never reach the HTTP response. F9Exceptions go to the listener as they are, and
     * anything else is wrapped with code -1. With null options, multiple-contact checking is on,
     * the DNC check runs, dialing rules are not auto-resolved, and the request goes to the
     * listener instead of being dialed at once.
     */
    @Override
    public Response clickToDial(String orgId, String number, String contactId, String campaignId, Boolean skipDNCCheck, Boolean skipMultipleContactsCheck, Boolean dialImmediately, Boolean autoResolveDialingRules) {

        try {
            // The null check lives inside the try block, so a missing number is also reported
            // through onClickToDialRequestFail.
            if (number == null) {
                throw new F9NoCauseException(4L, "Mandatory parameter 'number' is missing");
            }

            // just in case if + is encoded
            number = number.startsWith(" ") ? "+" + number.substring(1) : number;

            ExternalCallDestinationInfo callDestinationInfo = new ExternalCallDestinationInfo();
            callDestinationInfo.setCampaignId(campaignId);
            // The parameter means skip, while the field means check, so the value is inverted:
            // null or false gives true, and true gives false.
            callDestinationInfo.setCheckMultipleContacts(skipMultipleContactsCheck == null ? true : !skipMultipleContactsCheck);
            callDestinationInfo.setSkipDNCCheck(skipDNCCheck == null ? false : skipDNCCheck);
            callDestinationInfo.setContactId(contactId);
            callDestinationInfo.setNumber(number);
            callDestinationInfo.setAutoResolveDialingRules(autoResolveDialingRules == null ? false : autoResolveDialingRules);

            boolean dial = dialImmediately == null ? false : dialImmediately;
            if (dial) {
                // Dialing immediately places the call through the agent service for the current
                // session id.
                agentService.makeExternalCall(SessionHolder.getSession().getId(),callDestinationInfo);

            } else {
                agentListener.onClickToDialRequest(callDestinationInfo);
            }

        } catch (F9Exception e) {
            agentListener.onClickToDialRequestFail(e);

        } catch (Exception e) {
            agentListener.onClickToDialRequestFail(new F9Exception(-1L, e));
        }

        // Sent with Connection: close and a text/html content type so the browser renders the
        // script that closes the window.
        Response.ResponseBuilder response = Response.ok(CLICK_TO_DIAL_HTML_RESPONSE);

        response.header("Connection", "close");
        response.header("Content-Type", "text/html");
        return response.build();
    }

    /**
     * The tenant is found by name, and its numeric id selects the chat offers.
     */
    @Override
    public Collection<ChatOffer> getChatOffers(String orgId, String tenantname) {
        Tenant tenant = tenantService.getTenant(tenantname);
        return profileSCCService.getChatOffers(tenant.getId());
    }

    @Override
    public Collection<ChatWebHistory> getChatWebHistory(String orgId, String sessionId) {
        return profileSCCService.getChatWebHistory(sessionId);
    }

    /**
     * Confirms that the social item exists before its chat history is read.
     */
    @Override
    public Collection<ChatWebHistory> getChatWebHistoryBySocialItemId(String orgId, String socialItemId) {
        socialSCCService.checkExists(socialItemId);
        return profileSCCService.getChatWebHistoryBySocialItemId(socialItemId);
    }

    /**
     * An unknown tenant name becomes F9RuntimeException code 2, and nothing is saved.
     */
    @Override
    public void saveChatWebHistory(String orgId, String tenantname, ChatWebHistoryBody history) {
        Tenant tenant = tenantService.getTenant(tenantname);

        if (tenant == null){
            throw new F9RuntimeException(2L, "Tenant not found!.");
        }

        profileSCCService.saveChatWebHistory(tenant.getId(), history);
    }

    /**
     * Only the types profile and group are accepted, case-insensitively; any other type returns
     * result code -5 without touching the cache. Otherwise the key is built from all four inputs,
     * for example "7:group:12:1", and a cache miss computes the value and stores it, including
     * error results. type must not be null.
     */
    @Override
    public EWTInfo ewt(String orgId, String type, String id, String mediaType) {
        LOG.debug("ewt(): orgId[{}] - type[{}] - id[{}] - mediaType[{}]", orgId, type, id, mediaType);
        if (!type.toUpperCase().equalsIgnoreCase("profile") && !type.toUpperCase().equalsIgnoreCase("group")){
            EWTInfo ewt = new EWTInfo();
            ewt.setResultCode(-5);
            return ewt;
        }
        String ewtKey = orgId + ":" + type + ":" + id + ":" + mediaType;
        EWTInfo ewtInfo = (EWTInfo) sccEWTInfoStore.get(ewtKey);
        if (ewtInfo == null){
            ewtInfo = ewtFromDB(orgId, type, id, mediaType);
            sccEWTInfoStore.put(ewtKey, ewtInfo);
        }
        return ewtInfo;
    }

    /**
     * orgId, id and mediaType must parse as numbers. A profile type resolves its group through the
     * profile and returns -4 when no profile exists, while a group type uses the id as the group
     * id. With no agents logged in to the group, -1 is returned. Otherwise the group's EWT is
     * computed.
     */
    private EWTInfo ewtFromDB(String orgId, String type, String id, String mediaType){
        LOG.debug("ewtFromDB(): orgId[{}] - type[{}] - id[{}] - mediaType[{}]", orgId, type, id, mediaType);
        Long groupId;
        if (type.toUpperCase().equalsIgnoreCase("profile")) {
            Profile profile = profileSCCService.getProfile(Long.valueOf(orgId), Long.valueOf(id));
            if (profile == null) {
                EWTInfo ewt = new EWTInfo();
                ewt.setResultCode(-4);
                return ewt;
            }
            groupId = profile.getGroupId();
        } else {
            groupId = Long.valueOf(id);
        }

        if (!userSCCService.getLoggedInAgentsByGroupId(Long.valueOf(orgId), groupId)) {
            EWTInfo ewt = new EWTInfo();
            ewt.setResultCode(-1);
            ewt.setGroupId(groupId);
            ewt.setMediaType(Integer.valueOf(mediaType));
            ewt.setOrgId(Long.valueOf(orgId));
            return ewt;
        }
        // The last argument is one hour before now, in epoch seconds. For example,
        // 1,700,000,000,000 ms becomes 1,700,000,000 s minus 3600, which is 1,699,996,400.
        return groupSCCService.getEWTForGroup(Long.valueOf(orgId), groupId, Integer.valueOf(mediaType), System.currentTimeMillis() / 1000L - 3600);
    }

    /**
     * Result codes: -1 for an unknown tenant, -2 when no names match a profile, and -3 when only
     * some match. With -3 the matched profiles are still checked and listed.
     */
    @Override
    public AvailableCampaigns getAvailableCampaigns(String tenantName, String campaignNames) {
        LOG.debug("getAvailableCampaigns(): tenantName[{}] - campaignNames[{}]", tenantName, campaignNames);
        AvailableCampaigns availableCampaigns = new AvailableCampaigns();

        Tenant tenant = tenantService.getCachedTenantByName(tenantName);

        if (tenant == null) {
            availableCampaigns.setResultCode(-1);
            return availableCampaigns;
        }
        // Splits on commas followed by optional whitespace, so "Sales, Support,Billing" gives
        // three names. Repeated names such as "A, A" give two entries but at most one map key, so
        // -3 is set.
        String[] profiles = campaignNames.split(",\\s*");
        Map<String, Long> profileNames2Ids = profileSCCService.getProfileIds(tenant.getId(), profiles);
        if (profileNames2Ids.isEmpty()) {
            availableCampaigns.setResultCode(-2);
            return availableCampaigns;
        }
        if (profileNames2Ids.size() != profiles.length) {
            availableCampaigns.setResultCode(-3);
        }
        for (Map.Entry<String, Long> entry : profileNames2Ids.entrySet()) {
            if(isOpenForBusiness(tenant.getId(), entry.getValue())) {
                availableCampaigns.addAvailableCampaign(entry.getKey());
            }
        }
        return availableCampaigns;
    }

    /**
     * Checks the open-for-business cache first; on a miss it asks the profile service and caches
     * the answer under "tenantId:profileId".
     */
    private boolean isOpenForBusiness(Long tenantId, Long profileId) {
        LOG.debug("isOpenForBusiness(): tenantId[{}] - profileId[{}]", tenantId, profileId);
        String openForBusinessKey = tenantId + ":" + profileId;
        Boolean openForBusiness = (Boolean) sccOpenForBusinessStore.get(openForBusinessKey);
        if (openForBusiness == null){
            LOG.debug("isOpenForBusiness(): load from database");
            openForBusiness = profileSCCService.isOpenForBusiness(tenantId, profileId);
            sccOpenForBusinessStore.put(openForBusinessKey, openForBusiness);
        }
        return openForBusiness;
    }

    /**
     * Shares sccEWTInfoStore with ewt but uses a three-part key of tenant name, campaign name and
     * media type. Any computed result is cached, including error codes.
     */
    @Override
    public EWTInfo getEstimatedWaitTime(String tenantName, String campaignName, String mediaType) {
        LOG.debug("getEstimatedWaitTime(): tenantName[{}] - campaignName[{}] - mediaType[{}]", tenantName, campaignName, mediaType);
        String ewtInfoKey = tenantName + ":" + campaignName + ":" + mediaType;
        EWTInfo ewtInfo = (EWTInfo) sccEWTInfoStore.get(ewtInfoKey);
        if (ewtInfo == null){
            ewtInfo = getEstimatedWaitTimeFromDB(tenantName, campaignName, mediaType);
            sccEWTInfoStore.put(ewtInfoKey, ewtInfo);
        }
        return ewtInfo;
    }

    /**
     * Returns -5 for an unknown tenant or profile name. Otherwise it returns -1 with business
     * hours when no agents are logged in to the profile's group, or the group's EWT for the past
     * hour with business hours attached.
     */
    private EWTInfo getEstimatedWaitTimeFromDB(String tenantName, String campaignName, String mediaType) {
        LOG.debug("getEstimatedWaitTimeFromDB(): tenantName[{}] - campaignName[{}] - mediaType[{}]", tenantName, campaignName, mediaType);
        EWTInfo ewt = new EWTInfo();

        Tenant tenant = tenantService.getCachedTenantByName(tenantName);

        if (tenant == null) {
            ewt.setResultCode(-5);
            return ewt;
        }
        Long tenantId = tenant.getId();
        LOG.debug("getEstimatedWaitTimeFromDB(): Fetching Profile for SCC Tenant: " + tenantId);
        Profile profile = profileSCCService.getProfile(tenantId, campaignName); // campaignName == profileName
        if (profile == null) {
            ewt.setResultCode(-5);
            return ewt;
        }
        // The profile's string id must parse as a long, since the business-hours lookup needs the
        // numeric profile id.
        Long profileId = Long.parseLong(profile.getId());
        LOG.debug("getEstimatedWaitTimeFromDB(): EWT for profile: " + profileId);

        if (!userSCCService.getLoggedInAgentsByGroupId(tenantId, profile.getGroupId())) {
            ewt.setResultCode(-1);
            ewt.setGroupId(profile.getGroupId());
            ewt.setMediaType(Integer.valueOf(mediaType));
            ewt.setOrgId(tenant.getId());
            ewt.setBusinessHours(profileSCCService.getBusinessHours(tenantId, profileId));
            return ewt;
        }
        ewt = groupSCCService.getEWTForGroup(tenantId, profile.getGroupId(), Integer.valueOf(mediaType), System.currentTimeMillis() / 1000L - 3600);
        ewt.setBusinessHours(profileSCCService.getBusinessHours(tenantId, profileId));
        return ewt;
    }

    @Override
    public UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings(String orgId) {
        return UnifiedCommunicationSettingsConverter.convert(orgVCCService.getUnifiedCommunicationSettings());
    }

    /**
     * Converts the request to the VCC form, syncs it together with the caller's client IP
     * addresses, then converts the VCC response back.
     */
    @Override
    public UserSyncResponseInfo userSync(String orgId, UserSyncInfo userSyncInfo) {
        return UserSyncConverter.convert(userSyncVCCService
                .sync(UserSyncConverter.convert(userSyncInfo), SecurityUtil.getClientIpAddresses()));
    }
    
    @Override
    public AuthorAccount createContactAccount(String orgId, String contactId, AuthorAccount info) {
        return contactService.createSocialAccount(orgId, contactId, info);
    }

    @Override
    public AuthorAccount deleteContactAccount(String orgId, String contactId, String accountId) {
        return contactService.deleteSocialAccount(orgId, contactId, accountId);
    }

    /**
     * Keyed by the domain id argument; there is no orgId here.
     */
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
     * A null, empty or whitespace-only conversion result becomes F9RuntimeException code 12032.
     * Otherwise the response pairs the original number with its converted form.
     */
    @Override
    public PhoneNumberConversionInfo convertPhoneNumberToE164(String orgId, PhoneNumberConversionRequest phoneNumber) {
        String conversionResults = orgVCCService.convertPhoneNumberToE164(phoneNumber.getPhoneNumber());
        if(StringUtils.isBlank(conversionResults)) {
            throw new F9RuntimeException(12032L, "Contact record validation failed");
        }
        return new PhoneNumberConversionInfo(phoneNumber.getPhoneNumber(), conversionResults);
    }

    /**
     * Evaluates every flag name FeatureFlagsHelper lists for the current session, passing null as
     * the flag type.
     */
    @Override
    public Collection<FeatureFlagInfo> getAllFeatures(String orgId) {
        List<FeatureFlagInfo> result = new ArrayList<>();
        String[] flags = FeatureFlagsHelper.getUserFlags();
        for (String flag : flags) {
            FeatureFlagInfo featureFlagInfo = new FeatureFlagInfo();
            featureFlagInfo.setName(flag);
            featureFlagInfo.setValue(FeatureFlagsHelper.checkFeature(flag, SessionHolder.getSession(), featureManager, null));
            result.add(featureFlagInfo);
        }
        return result;
    }

    /**
     * Results keep the order of the requested features, and each flag is evaluated for the current
     * session with the type given in its request.
     */
    @Override
    public Collection<FeatureFlagInfo> getFeatures(String orgId, Collection<FeatureFlagRequest> features) {
        List<FeatureFlagInfo> result = new ArrayList<>();
        features.stream().forEach(fr -> {
            FeatureFlagInfo featureFlagInfo = new FeatureFlagInfo();
            featureFlagInfo.setName(fr.getName());
            featureFlagInfo.setValue(FeatureFlagsHelper.checkFeature(fr.getName(), SessionHolder.getSession(), featureManager, fr.getType()));
            result.add(featureFlagInfo);
        });
        return result;
    }

    /**
     * Wraps the default cloud service base URL from the VCC security helper; no organization input
     * is used.
     */
    @Override
    public DefaultCloudInfo getDefaultCloudInfo() {
        String cloudUrl = vccSecurityQueryHelper.getDefaultCloudServiceBaseUrl();
        DefaultCloudInfo result = new DefaultCloudInfo();
        result.setCloudBaseUrl(cloudUrl);
        return result;
    }

    /**
     * Delegates to the SCC message service keyed by interaction id; orgId is not passed on.
     */
    @Override
    public void createSmsInteraction(String orgId, String interactionId, CreateSmsBody restCreateSmsBody) {
        LOG.debug("Create SMS interaction for interactionId[{}] ", interactionId);
        messageSCCService.createSmsInteraction(interactionId, restCreateSmsBody);
    }

    /**
     * Logs the disposition name, so the body must not be null, then delegates the update for the
     * interaction.
     */
    @Override
    public void updateDisposition(String orgId, String interactionId, UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
        LOG.debug("Update disposition[{}] for [{}] ", restUpdateDispositionSmsBody.getDispositionName(), interactionId);
        messageSCCService.updateSmsDisposition(interactionId, restUpdateDispositionSmsBody);
    }
}
