/*
 * Serves the agent-facing operations by checking the caller, converting between web info objects
 * and backend data objects, and handing work to VCC call, preview, voicemail and callback services
 * or to SCC message, social, profile and user services for text interactions. Many methods read
 * the current principal from the thread's session holder and branch on whether that user is a VCC
 * user, an SCC user, or both. Most collaborators are injected through @Resource; a second group is
 * created in onInit from the application context, which Spring sets through setApplicationContext
 * before the init callback runs. Text interaction operations typically verify that the caller is
 * assigned to or can see the interaction, redact outgoing content in place, then publish through
 * the message service. Call transfers choose between the active-call and parked-call services by
 * probing the call first, and several failures on the SCC side become a channel status broadcast
 * instead of an error.
 */
package com.syratec.svc.agent.impl;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.core.agentstate.IAgentStateService;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.ConsumerNotFoundException;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.excp.F9ValidationException;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.ChannelInfo;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.util.SecurityUtil;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.foundation.common.time.Clock;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.AgentConverter;
import com.syratec.svc.agent.converter.AgentGroupConverter;
import com.syratec.svc.agent.converter.AgentOptionsConverter;
import com.syratec.svc.agent.converter.AltocloudConverter;
import com.syratec.svc.agent.converter.AudioFileConverter;
import com.syratec.svc.agent.converter.CallContactConverter;
import com.syratec.svc.agent.converter.CallConverter;
import com.syratec.svc.agent.converter.CallbackConverter;
import com.syratec.svc.agent.converter.CampaignsConfigConverter;
import com.syratec.svc.agent.converter.ChannelConverter;
import com.syratec.svc.agent.converter.ContactConverter;
import com.syratec.svc.agent.converter.ContactLookupResultConverter;
import com.syratec.svc.agent.converter.ConverterUtils;
import com.syratec.svc.agent.converter.EchoCallConverter;
import com.syratec.svc.agent.converter.ExternalDestinationConverter;
import com.syratec.svc.agent.converter.HelpRequestConverter;
import com.syratec.svc.agent.converter.InteractionConverter;
import com.syratec.svc.agent.converter.MaintenanceNoticeConverter;
import com.syratec.svc.agent.converter.ManualConnectorConverter;
import com.syratec.svc.agent.converter.PendingConnectorConverter;
import com.syratec.svc.agent.converter.PlayerStateConverter;
import com.syratec.svc.agent.converter.PresenceConverter;
import com.syratec.svc.agent.converter.PreviewConverter;
import com.syratec.svc.agent.converter.QueueCallbackConverter;
import com.syratec.svc.agent.converter.ReturnCallExternalConverter;
import com.syratec.svc.agent.converter.ReturnMissedCallOptionsConverter;
import com.syratec.svc.agent.converter.SpeedDialDestinationConverter;
import com.syratec.svc.agent.converter.VoicemailConverter;
import com.syratec.svc.agent.converter.WebAnalyticsLicenseConverter;
import com.syratec.svc.agent.converter.WorksheetConverter;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.agent.info.AgentCallDestinationInfo;
import com.syratec.svc.agent.info.AgentGroupInfo;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.AgentOptions;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AgentTransferDestinationInfo;
import com.syratec.svc.agent.info.AltocloudInfo;
import com.syratec.svc.agent.info.AltocloudProxyBodyInfo;
import com.syratec.svc.agent.info.AudioFileInfo;
import com.syratec.svc.agent.info.CallAudioFileInfo;
import com.syratec.svc.agent.info.CallContactInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackDestinationInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.CallbackStatesInfo;
import com.syratec.svc.agent.info.CampaignTransferDestinationInfo;
import com.syratec.svc.agent.info.CampaignsConfigInfo;
import com.syratec.svc.agent.info.ChangePasswordInfo;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.ConferenceCampaignParticipantInfo;
import com.syratec.svc.agent.info.ConferenceExternalParticipantInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.ConferenceSpeedDialParticipantInfo;
import com.syratec.svc.agent.info.ConnectorResponseInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.ExternalTransferDestinationInfo;
import com.syratec.svc.agent.info.ForceLoggingConfigInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.HelpRequestDestinationInfo;
import com.syratec.svc.agent.info.InteractionDeltaInfo;
import com.syratec.svc.agent.info.InteractionInfo;
import com.syratec.svc.agent.info.InteractionSessionInfo;
import com.syratec.svc.agent.info.LeaveConferenceInfo;
import com.syratec.svc.agent.info.LogoutRestriction;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PerformanceDashboardInfo;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.PlayerStateInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.ReturnCallExternalOptionInfo;
import com.syratec.svc.agent.info.ReturnMissedCallOptions;
import com.syratec.svc.agent.info.SessionExpirationInfo;
import com.syratec.svc.agent.info.SessionExpirationMode;
import com.syratec.svc.agent.info.SessionWorksheetInfo;
import com.syratec.svc.agent.info.SkillCallDestinationInfo;
import com.syratec.svc.agent.info.SkillTransferDestinationInfo;
import com.syratec.svc.agent.info.SnoozeAllRequest;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.SpeedDialCallDestinationInfo;
import com.syratec.svc.agent.info.SpeedDialTransferDestinationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.agent.info.VoicemailCountInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.VoicemailLookupResultInfo;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseTypeInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.altocloud.impl.AltocloudService;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.counter.SessionStatisticService;
import com.syratec.svc.base.websocket.WebSocketUtil;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.converter.StationConverter;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.common.service.ServiceDataHelper;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.i18n.interfaces.ILocalizationService;
import com.syratec.svc.im.interfaces.IIMService;
import com.syratec.svc.issue.impl.IssueReportingService;
import com.syratec.svc.login.interfaces.ILoginService;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.migration.SwitchoverMetadataManager;
import com.syratec.svc.org.converter.AgentSkillConverter;
import com.syratec.svc.org.converter.CampaignConverter;
import com.syratec.svc.org.converter.FieldViewConverter;
import com.syratec.svc.org.converter.InteractionSessionConverter;
import com.syratec.svc.org.converter.SessionWorksheetConverter;
import com.syratec.svc.org.converter.SoftphoneRegistrationConverter;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.interfaces.IContactService;
import com.syratec.svc.org.interfaces.IInteractionHistoryService;
import com.syratec.svc.scc.info.AcceptBody;
import com.syratec.svc.scc.info.AddChatUsersBody;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.AssignAttributeBody;
import com.syratec.svc.scc.info.AssignTopicBody;
import com.syratec.svc.scc.info.BaseChatBody;
import com.syratec.svc.scc.info.ChatOwnerBody;
import com.syratec.svc.scc.info.ChatPreviewInfo;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.ClusterBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.MessageBodyItem;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.NoteBody;
import com.syratec.svc.scc.info.PreviewAcceptBody;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.info.ProfileSurvey;
import com.syratec.svc.scc.info.RemoveChatUsersBody;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.ReplyToHistory;
import com.syratec.svc.scc.info.ReplyToSocialBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SCCMediaType;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.ParkBody;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.SentimentBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SpamBody;
import com.syratec.svc.scc.info.TextSearchRequestInfo;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.info.TopicIdBody;
import com.syratec.svc.scc.info.TransferToAgentBody;
import com.syratec.svc.scc.info.TransferToGroupBody;
import com.syratec.svc.scc.info.UserFilter;
import com.syratec.svc.scc.info.VideoActionBody;
import com.syratec.svc.scc.interfaces.IDispositionService;
import com.syratec.svc.scc.interfaces.IGroupService;
import com.syratec.svc.scc.interfaces.IInteractionService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.IProfileService;
import com.syratec.svc.scc.interfaces.IRedactionService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.ITextSearchService;
import com.syratec.svc.scc.interfaces.ITopicService;
import com.syratec.svc.scc.interfaces.IUploadService;
import com.syratec.svc.scc.interfaces.IUserFilterService;
import com.syratec.svc.scc.interfaces.IUserService;
import com.syratec.svc.scc.interfaces.IVccSccService;
import com.syratec.svc.scc.rabbitmq.SCCBridgePublisher;
import com.syratec.svc.vcc.agent.data.CallbackFilterData;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9InvalidParameterException;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.impl.OrgSharedDataAccessor;
import com.syratec.svc.vcc.interfaces.CachedAgentsResult;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IAudioFileVCCService;
import com.syratec.svc.vcc.interfaces.ICallManager;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.ICallbackVCCService;
import com.syratec.svc.vcc.interfaces.IConnectorVCCService;
import com.syratec.svc.vcc.interfaces.IEchoCallVCCService;
import com.syratec.svc.vcc.interfaces.IMessagingVCCService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.IParkedCallVCCService;
import com.syratec.svc.vcc.interfaces.IPersonalVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.interfaces.ISightCallService;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.IVoicemailManager;
import com.syratec.svc.vcc.interfaces.IWebAnalyticsService;
import com.syratec.svc.vcc.util.AgentUtils;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.svc.vcc.voicemail.VoicemailLookupResultData;
import com.syratec.svc.worksheet.IWorksheetService;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import javax.activation.DataSource;
import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ws.rs.core.Response;
import org.apache.commons.lang.StringUtils;
import org.apache.cxf.helpers.IOUtils;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;
import org.json.JSONObject;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Implements ApplicationContextAware only to keep the context that onInit needs for creating the
 * beans that are not injected.
 */
@PerformanceLogger
public class AgentServiceImpl implements IAgentService, ApplicationContextAware {
	/**
	 * infoExit and traceExit hand back their value argument, which is why most methods write their
	 * return statement as a log call wrapping the result.
	 */
	private final static ILogger LOG = Log4jLogger.build(AgentServiceImpl.class);

	/**
	 * Bounds used only by getSocialItems: a requested page size outside 20..300 is replaced by 50
	 * rather than clamped to the nearest bound.
	 */
	private static final int SOCIAL_ITEM_MIN_PAGE_SIZE = 20;
	private static final int SOCIAL_ITEMS_DEFAULT_PAGE_SIZE = 50;
	private static final int SOCIAL_ITEM_MAX_PAGE_SIZE = 300;
	/**
	 * Cap applied by fixChatParticipants when size checking is asked for; the acting agent and the
	 * owner are added after the cap, so the final list can reach 66.
	 */
	private static final int MAX_ALLOWED_USERS_IN_CONFERENCE = 64;

	private ITextSearchService textSearchService;
	private IUploadService uploadSCCService;

	@Resource(name = "socialServiceImpl")
	private ISocialService socialSCCService;
	@Resource(name = "messageSCCService")
	private IMessageService messageSCCService;

	private IUserFilterService userFilterSCCService;
	private IGroupService groupSCCService;

	@Resource(name = "sccUserServiceImpl")
	private IUserService userSCCService;

	@Resource(name = "sccBridgePublisher")
	private SCCBridgePublisher sccBridge;

	/**
	 * VCC-side client beans, each chosen by bean name; the call, preview, voicemail, callback and
	 * audio methods below are thin conversions around them.
	 */
	@Resource(name = "agentVCCServiceClientImpl")
	private IAgentVCCService agentVCCService;

	@Resource(name = "sightCallServiceClientImpl")
	private ISightCallService sightCallService;

	@Resource(name = "webAnalyticsServiceClientImpl")
	private IWebAnalyticsService webAnalyticsService;

	@Resource(name = "callVCCServiceClientImpl")
	private ICallVCCService callVCCService;

	@Resource(name = "previewVCCServiceClientImpl")
	private IPreviewVCCService previewVCCService;

	@Resource(name = "orgVCCServiceClientImpl")
	private IOrgVCCService orgVCCService;

	@Resource(name = "skillVoicemailVCCServiceClientImpl")
	private ISkillVoicemailVCCService skillVoicemailVCCService;

	@Resource(name = "personalVoicemailVCCServiceClientImpl")
	private IPersonalVoicemailVCCService personalVoicemailVCCService;

	@Resource(name = "voicemailManagerClientImpl")
	private IVoicemailManager voicemailManager;

	@Resource(name = "queueCallbackVCCServiceClientImpl")
	private IQueueCallbackVCCService queueCallbackVCCService;

	@Resource(name = "parkedCallVCCServiceClientImpl")
	private IParkedCallVCCService parkedCallVCCService;

	@Resource(name = "sessionHistoryVCCServiceClientImpl")
	private ISessionHistoryVCCService sessionHistoryVCCService;

	@Resource(name = "connectorVCCServiceClientImpl")
	private IConnectorVCCService connectorVCCService;

	@Resource(name = "echoCallVCCServiceClientImpl")
	private IEchoCallVCCService echoCallVCCService;

	@Resource(name = "callManagerClientImpl")
	private ICallManager callManager;

	@Resource(name = "callbackVCCServiceClientImpl")
	private ICallbackVCCService callbackVCCService;

	@Resource(name = "securityService")
	private ISecurityService securityService;

	@Resource(name = "agentStateService")
	private IAgentStateService agentStateService;

	@Resource(name = "audioFileVCCServiceClientImpl")
	private IAudioFileVCCService audioFileVCCService;

	@Resource(name = "messagingVCCServiceClientImpl")
	private IMessagingVCCService messagingVCCService;

	private IInteractionHistoryService historyService;
	private IInteractionService interactionService;
	private IProfileService profileSCCService;
	private ITopicService topicSCCService;

	/**
	 * Package-private and null-checked in getVccTransferableAgents, where it supplies the flag
	 * that chooses the transferable-agents path.
	 */
	@Resource(name = "entityUtil")
	EntityUtil entityUtil;

	@Resource(name = "serverStatusServiceImpl")
	private IServerStatusService serverStatusService;

	@Resource(name = "webSocketUtil")
	private WebSocketUtil webSocketUtil;

	/**
	 * Told about note changes by saveNote and updateNote after the social service has stored them.
	 */
	@Resource(name = "agentListener")
	private IAgentListener agentListener;

	private IssueReportingService issueReportingService;
	private AltocloudService altocloudService;

	@Resource(name = "vccSccService")
	private IVccSccService vccSccService;

	private IContactService contactService;

	@Resource(name = "connectionManager")
	private IConnectionManager connectionManager;

	@Resource(name = "loginServiceImpl")
	private ILoginService loginService;

	private IRedactionService redactionService;

	/**
	 * Fallback source for getAgents when the VCC user cache is disabled, fails, or returns
	 * nothing.
	 */
	@Resource
	private OrgSharedDataAccessor orgSharedDataAccessor;

	@Resource(name = "imServiceImpl")
	private IIMService imService;

	@Resource
	private ServiceDataHelper serviceDataHelper;

	@Resource
	private ILocalizationService localizationService;

	@Resource(name = "dispServiceImpl")
	private IDispositionService dispositionSCCService;

	private IWorksheetService worksheetService;

	/**
	 * Receives restart events from sessionRestart, keyed by getName.
	 */
	@Resource(name = "sessionStatisticService")
	private SessionStatisticService sessionStatisticService;

	@Resource
	private SwitchoverMetadataManager metadataManager;

	/**
	 * Set by setApplicationContext and read only in onInit.
	 */
	private ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		LOG.info("setApplicationContext(applicationContext='<>')", applicationContext);
		this.applicationContext = applicationContext;
		LOG.infoExit("setApplicationContext returns", null);
	}

	/**
	 * Spring runs this after setApplicationContext, so applicationContext is already available
	 * here; each field is looked up by bean name and cast to its interface, and a bean of another
	 * type would fail the cast at startup.
	 */
	@PostConstruct
	void onInit() {
		LOG.trace("onInit()");
		textSearchService = (ITextSearchService) SpringBeansHelper.safeCreateBean(applicationContext, "textSearchServiceImpl", LOG);
		uploadSCCService = (IUploadService) SpringBeansHelper.safeCreateBean(applicationContext, "uploadServiceImpl", LOG);
		userFilterSCCService = (IUserFilterService) SpringBeansHelper.safeCreateBean(applicationContext, "userFilterServiceImpl", LOG);
		groupSCCService = (IGroupService) SpringBeansHelper.safeCreateBean(applicationContext, "groupServiceImpl", LOG);
		historyService = (IInteractionHistoryService) SpringBeansHelper.safeCreateBean(applicationContext, "interactionHistoryServiceImpl", LOG);
		interactionService = (IInteractionService) SpringBeansHelper.safeCreateBean(applicationContext, "interactionServiceImpl", LOG);
		profileSCCService = (IProfileService) SpringBeansHelper.safeCreateBean(applicationContext, "profileSCCService", LOG);
		topicSCCService = (ITopicService) SpringBeansHelper.safeCreateBean(applicationContext, "topicSCCService", LOG);

		issueReportingService = (IssueReportingService) SpringBeansHelper.safeCreateBean(applicationContext, "issueReportingService", LOG);
		altocloudService = (AltocloudService) SpringBeansHelper.safeCreateBean(applicationContext, "altocloudService", LOG);
		contactService = (IContactService) SpringBeansHelper.safeCreateBean(applicationContext, "contactServiceImpl", LOG);
		redactionService = (IRedactionService) SpringBeansHelper.safeCreateBean(applicationContext, "redactionServiceImpl", LOG);
		worksheetService = (IWorksheetService) SpringBeansHelper.safeCreateBean(applicationContext, "worksheetServiceImpl", LOG);
		LOG.traceExit("onInit returns", null);
	}

	/**
	 * Every caller assumes a session is bound to the current thread; the principal returned is the
	 * one held on that session object, so changes made to it are visible to later reads in the
	 * same request.
	 */
	private static UserPrincipal getUser() {
		LOG.trace("getUser()");
		return LOG.traceExit("getUser returns '<>'", SessionHolder.getSession().getUser());
	}

	/**
	 * The assignment check runs first, so a caller who is not assigned to the item gets an error
	 * before any contact change; the contact service result is returned unchanged.
	 */
	@Override
	public SocialItem updateSocialItemContact(String agentId, String itemId, String contactId) {

		LOG.info("updateSocialItemContact(agentId='<>', itemId='<>', contactId='<>')", agentId, itemId, contactId);

		// throws exception if not assigned
		userSCCService.checkInteractionAssignment(itemId);

		return LOG.infoExit("updateSocialItemContact returns '<>'", contactService.updateSocialItemContact(agentId, itemId, contactId));
	}

	/**
	 * Unlike updateSocialItemContact, no assignment check is made here; creation and linking are
	 * left entirely to the contact service.
	 */
	@Override
	public ContactInfo createSocialItemContact(String agentId, String itemId, ContactInfo contact) {

		LOG.info("createSocialItemContact(agentId='<>', itemId='<>', contact='<>')", agentId, itemId, contact);

		return LOG.infoExit("createSocialItemContact returns '<>'", contactService.createSocialItemContact(agentId, itemId, contact));
	}

	/**
	 * Customer side of a chat preview: the body is redacted in place before it is forwarded, so
	 * the message service only ever sees the redacted fields.
	 */
	@Override
	public void customerAcceptPreview(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
		LOG.info("customerAcceptPreview(agentId='<>', interactionId='<>', chatRequestBody='<>')", agentId, interactionId, chatRequestBody);

		redactionService.redactChatRequest(chatRequestBody);
		messageSCCService.customerAcceptPreview(messageSCCService.createAgentHeader(), agentId, interactionId, chatRequestBody);
		LOG.infoExit("customerAcceptPreview returns", null);
	}

	/**
	 * No existence or assignment check is made; the rejection goes straight to the message service
	 * with an agent header.
	 */
	@Override
	public void customerRejectPreview(String agentId, String interactionId) {
		LOG.info("customerRejectPreview(agentId='<>', interactionId='<>')", agentId, interactionId);

		messageSCCService.customerRejectPreview(messageSCCService.createAgentHeader(), agentId, interactionId);
		LOG.infoExit("customerRejectPreview returns", null);
	}

	/**
	 * The existence check throws when the caller cannot retrieve the item, so unknown ids never
	 * reach the message layer; the header is built from the session user and media type, profile
	 * and type come from the accept body.
	 */
	@Override
	public void acceptPreviewInteraction(String agentId, String interactionId, PreviewAcceptBody accept) {

		LOG.info("acceptPreviewInteraction(agentId='<>', interactionId='<>', accept='<>')", agentId, interactionId, accept);

		socialSCCService.checkExists(interactionId);

		UserPrincipal user = getUser();
		messageSCCService.acceptPreviewInteraction(new MessageHeader(user), interactionId, accept.getMediaType(), accept.getProfileId(), accept.getType());

		LOG.infoExit("acceptPreviewInteraction returns", null);
	}

	/**
	 * Forwards reason 0; the overload below lets the client pass its own reason, which is
	 * forwarded as given.
	 */
	@Override
	public void rejectPreviewInteraction(String agentId, String interactionId) {

		LOG.info("rejectPreviewInteraction(agentId='<>', interactionId='<>')", agentId, interactionId);

		socialSCCService.checkExists(interactionId);
		messageSCCService.rejectPreviewInteraction(messageSCCService.createAgentHeader(), agentId, interactionId, 0);
		LOG.infoExit("rejectPreviewInteraction returns", null);
	}

	@Override
	public void rejectPreviewInteraction(String agentId, String interactionId, Integer reason) {

		LOG.info("rejectPreviewInteraction(agentId='<>', interactionId='<>', reason='<>')", agentId, interactionId, reason);

		socialSCCService.checkExists(interactionId);

		messageSCCService.rejectPreviewInteraction(messageSCCService.createAgentHeader(), agentId, interactionId, reason);
		LOG.infoExit("rejectPreviewInteraction returns", null);
	}

	/**
	 * Redaction happens after the existence check and before publishing and changes the body in
	 * place, so the returned value is the redacted body that was sent rather than what the client
	 * posted.
	 */
	@Override
	public EngageBody engagePreviewInteraction(String agentId, String interactionId, EngageBody engageBody) {

		LOG.info("engagePreviewInteraction(agentId='<>', interactionId='<>', engageBody='<>')", agentId, interactionId, engageBody);

		socialSCCService.checkExists(interactionId);

		redactionService.redactEngagePreview(interactionId, engageBody);

		messageSCCService.engagePreviewInteraction(messageSCCService.createAgentHeader(), agentId, interactionId, engageBody);
		return LOG.infoExit("engagePreviewInteraction returns '<>'", engageBody);
	}

	/**
	 * Loads the item with its replies under the caller's SCC tenant; a null result becomes
	 * F9NoCauseException with id 2, so getInteractionSkillId never receives a null item.
	 */
	@Override
	public SocialItem getSocialItem(String agentId, String interactionId) {

		LOG.info("getSocialItem(agentId='<>', interactionId='<>')", agentId, interactionId);

		UserPrincipal user = getUser();

		SocialItem interaction = socialSCCService.getSocialItemWithReplies(user.getSccTenantId(), interactionId);
		if (interaction == null) {
			throw new F9NoCauseException(2L, "Interaction was not found!.");
		}

		return LOG.infoExit("getSocialItem returns '<>'", interaction);
	}

	/**
	 * Shared path for normal and preview chat requests. The body is redacted, custom fields are
	 * checked, the profile named by the campaign field must exist, and the social item is created
	 * before anything is published. createNewSocialItem returning false is treated as a duplicate
	 * id, so a repeated request with the same id fails with 11012 instead of opening a second
	 * chat. The callback's presence alone sets the preview flag sent with requestChat.
	 */
	private ProfileSurvey createChat(String id, ChatRequestBody body, Consumer<Long> previewFunc) {

		LOG.trace("createChat(id='<>', body='<>', previewFunc='<>')", id, body, previewFunc);

		redactionService.redactChatRequest(body);

		// Runs before the profile lookup, so an oversize Name, Email or Question field fails the
		// request without touching the SCC store.
		ArrayList<JSONObject> customFields = validateAndExtractCustomFields(body);

		Session chatSession = SessionHolder.getSession();
		UserPrincipal user = chatSession.getUser();
		Long tenantId = user.getSccTenantId();

		// check profile
		Profile profile = profileSCCService.getProfile(tenantId, body.getCampaign());
		if (profile == null) {
			throw new F9ValidationException(4L, "Provided profile does not exists!");
		}

		if (!socialSCCService.createNewSocialItem(id, tenantId, SCCMediaType.CHAT.getId())) {
			throw new F9ValidationException(11012L, "Chat ID already exists!");
		}

		// Runs after the item exists and before requestChat, and receives the tenant id so the
		// caller can query agents of the same tenant.
		if (previewFunc != null)
			previewFunc.accept(tenantId);

		messageSCCService.requestChat(messageSCCService.createAgentHeader(), id, body.getName(), body.getEmail(), body.getLocation(), body.getTimezone(), body.getAccountNumber(),
				customFields.toArray(new JSONObject[0]), body.getCampaign(), body.getGroupName(), body.getMessageId(), body.getGroupId(), body.getPriority(), previewFunc != null,
				body.getProactiveChat(), body.getAnalyticsProvider(), body.getInitialVideo(), body.getSubMediaType(), body.getCallbackUrl(), body.getContact(), body.getAfterBusinessHours(), body.getAfterBusinessHoursMessage());

		// Stored under the key chatInfo only after requestChat returned; if publishing throws, the
		// session is left unchanged.
		chatSession.setAttribute("chatInfo", body);

		// The survey comes from a second profile lookup with the same tenant and campaign as the
		// existence check above.
		return LOG.traceExit("createChat returns '<>'", profileSCCService.getProfileSurvey(tenantId, body.getCampaign()));
	}

	/**
	 * Non-preview chat: no callback is passed, so the preview flag sent to the message service is
	 * false.
	 */
	@Override
	public ProfileSurvey clientChat(String agentId, String interactionId, ChatRequestBody body) {

		LOG.info("clientChat(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

		return LOG.infoExit("clientChat returns '<>'", createChat(interactionId, body, null));
	}

	/**
	 * The lambda fills chatPreviewInfo from inside createChat, which is why the result object
	 * exists before the call. Only the first agent of the returned collection is kept; with no
	 * logged-in agents that field stays unset and the survey is still returned.
	 */
	@Override
	public ChatPreviewInfo clientChatPreview(String interactionId, ChatRequestBody body) {

		LOG.info("clientChatPreview(interactionId='<>', body='<>')", interactionId, body);

		ChatPreviewInfo chatPreviewInfo = new ChatPreviewInfo();

		ProfileSurvey survey = createChat(interactionId, body, tenantId -> {
			Collection<LoggedInProfileAgent> loggedInProfileAgents = profileSCCService.getLoggedInAgentsByProfiles(tenantId, new String[]{body.getCampaign()});
			if (loggedInProfileAgents != null && !loggedInProfileAgents.isEmpty()) {
				chatPreviewInfo.setLoggedInProfileAgent(loggedInProfileAgents.toArray(new LoggedInProfileAgent[0])[0]);
			}
		});

		chatPreviewInfo.setProfileSurvey(survey);

		return LOG.infoExit("clientChatPreview returns '<>'", chatPreviewInfo);
	}

	/**
	 * Builds one JSON object with key, value and analyze per custom field, in body order. Length
	 * limits apply to three keys only: Name up to 64, Email up to 128 and Question up to 255
	 * characters; a 65-character Name throws with id 4, while a 300-character value under any
	 * other key passes. Key matching is case-sensitive, so a key of name is not limited.
	 */
	private ArrayList<JSONObject> validateAndExtractCustomFields(ChatRequestBody body) {
		LOG.trace("validateAndExtractCustomFields(body='<>')", body);

		ArrayList<JSONObject> customFields = new ArrayList<>();

		for (MessageBodyItem field : body.getCustomFields()) {
			JSONObject customField = new JSONObject();

			String key = field.getKey();
			String value = field.getValue();

			customField.put("key", key);
			customField.put("value", value);
			customField.put("analyze", field.getAnalyze());
			customFields.add(customField);

			if (("Name".equals(key) && value.length() > 64) || ("Email".equals(key) && value.length() > 128) || ("Question".equals(key) && value.length() > 255)) {
				throw new F9ValidationException(4L, "Exceeded the length of " + key + " field");
			}
		}

		return LOG.traceExit("validateAndExtractCustomFields returns '<>'", customFields);
	}

	/**
	 * Customer-side typing event: no membership check is made, and participants are built with the
	 * 64-user cap on.
	 */
	@Override
	public void clientChatTyping(String agentId, String interactionId, AgentChatBody body) {

		LOG.info("clientChatTyping(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

		messageSCCService.clientChatTyping(messageSCCService.createAgentHeader(), interactionId, body.getContent(), body.getContentType(),
				fixChatParticipants(interactionId, agentId, body, true), body.getMessageId(), body.getOwnerId(), body.getDisplayName());
		LOG.infoExit("clientChatTyping returns", null);
	}

	/**
	 * Same shape as clientChatTyping, but the participant list is built without the 64-user cap.
	 */
	@Override
	public void clientChatEscalateToLiveAgent(String agentId, String interactionId, AgentChatBody body) {

		LOG.info("clientChatEscalateToLiveAgent(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

		messageSCCService.clientChatEscalateToLiveAgent(messageSCCService.createAgentHeader(), interactionId, body.getContent(), body.getContentType(),
				fixChatParticipants(interactionId, agentId, body, false), body.getMessageId(), body.getOwnerId(), body.getDisplayName());
		LOG.infoExit("clientChatEscalateToLiveAgent returns", null);
	}

	/**
	 * The message is redacted in place before publishing and the same body is returned, so the
	 * client gets back the redacted text that was sent; attachments and payload are forwarded from
	 * the body.
	 */
	@Override
	public AgentChatMessageBody clientChatMessage(String agentId, String interactionId, AgentChatMessageBody body) {

		LOG.info("clientChatMessage(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

		redactionService.redactChatMessage(interactionId, body);

		messageSCCService.clientChatMessage(messageSCCService.createAgentHeader(), interactionId, body.getContent(), body.getContentType(),
				fixChatParticipants(interactionId, agentId, body, true), body.getMessageId(), body.getOwnerId(), body.getDisplayName(),
				body.getAttachments(), body.getPayload());

		return LOG.infoExit("clientChatMessage returns '<>'", body);
	}

	/**
	 * Customer-side acknowledgement, built like clientChatTyping with the participant cap on.
	 */
	@Override
	public void clientChatAcknowledge(String agentId, String interactionId, AgentChatBody body) {

		LOG.info("clientChatAcknowledge(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

		messageSCCService.clientChatAcknowledge(messageSCCService.createAgentHeader(), interactionId, body.getContent(), body.getContentType(),
				fixChatParticipants(interactionId, agentId, body, true), body.getMessageId(), body.getOwnerId(), body.getDisplayName());
		LOG.infoExit("clientChatAcknowledge returns", null);
	}

	/**
	 * Returns the whole stored conversation as a string for the tenant taken from the agent
	 * header; agentId is only logged.
	 */
	@Override
	public String clientChatMessages(String agentId, String interactionId) {

		LOG.info("clientChatMessages(agentId='<>', interactionId='<>')", agentId, interactionId);

		return LOG.infoExit("clientChatMessages returns '<>'", messageSCCService.getFullData(messageSCCService.createAgentHeader().getSccTenantId(), interactionId));
	}

    /**
     * The argument order differs from the agent-side chatTerminate: content and content type come
     * before the interaction id in this call, and the profile id is sent last.
     */
    @Override
    public void clientChatTerminate(String agentId, String interactionId, AgentChatBody body) {
        LOG.info("clientChatTerminate(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId,
                body);

        messageSCCService.clientChatTerminate(messageSCCService.createAgentHeader(), body.getContent(),
                body.getContentType(), interactionId, fixChatParticipants(interactionId, agentId, body, true),
                body.getMessageId(), body.getOwnerId(), body.getDisplayName(), body.getProfileId());

        LOG.infoExit("clientChatTerminate returns", null);
    }

    /**
     * Builds the participant array sent with every chat event: the body's user ids plus the acting
     * agent and the message owner. A HashSet is used, so duplicates collapse and order is lost.
     * With checkUsers on and 80 ids in the body, only the first 64 are kept and a warning is
     * logged, after which agent and owner can raise the total to 66. A null or empty id array
     * yields only the agent and owner.
     */
    private String[] fixChatParticipants(String interactionId, String agentId, BaseChatBody body, boolean checkUsers) {
        LOG.trace("fixChatParticipants(interactionId='<>', agentId='<>', body='<>', checkUsers='<>')", interactionId, agentId, body, checkUsers);

        Set<String> bodyUserIds;
        Set<String> usersSet;
        String[] userIds = body.getUserIds();
        if (userIds != null && userIds.length > 0) {
            // When size checking is requested, only the first 64 users are kept
            if (checkUsers && userIds.length > MAX_ALLOWED_USERS_IN_CONFERENCE) {
                bodyUserIds = new HashSet<>(Arrays.asList(userIds).subList(0, MAX_ALLOWED_USERS_IN_CONFERENCE));
                LOG.warn("Users in conference array exceeds max allowed size: count {}, interactionId {}",
                        userIds.length, interactionId);
            } else {
                bodyUserIds = new HashSet<>(Arrays.asList(userIds));
            }
            usersSet = new HashSet<>(bodyUserIds);
        } else {
            usersSet = new HashSet<>();
        }

        usersSet.add(agentId);
        usersSet.add(body.getOwnerId());

        return LOG.traceExit("fixChatParticipants returns '<>'", usersSet.toArray(new String[usersSet.size()]));
    }

    /**
     * Agent-side chat events differ from the client ones: the caller's conference membership is
     * checked first, participants are built without the 64-user cap, and the agent id is also
     * passed as the sender.
     */
    @Override
    public void chatTyping(String agentId, String interactionId, AgentChatBody body) {
        LOG.info("chatTyping(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent isn't in conference
        userSCCService.checkConferenceMembership(interactionId);

        messageSCCService.chatTyping(messageSCCService.createAgentHeader(), interactionId, body.getContent(),
                body.getContentType(), fixChatParticipants(interactionId, agentId, body, false), body.getMessageId(),
                body.getOwnerId(), body.getDisplayName(), agentId);

        LOG.infoExit("chatTyping returns", null);
    }

    /**
     * Membership is checked before redaction, so a non-member's text is never processed; the
     * redacted body is returned.
     */
    @Override
    public AgentChatMessageBody chatMessage(String agentId, String interactionId, AgentChatMessageBody body) {
        LOG.info("chatMessage(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent isn't in conference
        userSCCService.checkConferenceMembership(interactionId);

        redactionService.redactChatMessage(interactionId, body);

        messageSCCService.chatMessage(messageSCCService.createAgentHeader(), interactionId, body.getContent(),
                body.getContentType(), fixChatParticipants(interactionId, agentId, body, false), body.getMessageId(),
                body.getOwnerId(), body.getDisplayName(), body.getAttachments(), body.getPayload());
        return LOG.infoExit("chatMessage returns '<>'", body);
    }

    /**
     * Membership-checked acknowledgement; participants are built without the cap.
     */
    @Override
    public void chatAcknowledge(String agentId, String interactionId, AgentChatBody body) {
        LOG.info("chatAcknowledge(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent isn't in conference
        userSCCService.checkConferenceMembership(interactionId);

        messageSCCService.chatAcknowledge(messageSCCService.createAgentHeader(), interactionId, body.getContent(),
                body.getContentType(), fixChatParticipants(interactionId, agentId, body, false), body.getMessageId(),
                body.getOwnerId(), body.getDisplayName());

        LOG.infoExit("chatAcknowledge returns", null);
    }

    /**
     * Uses the assignment check rather than the membership check that typing, message and
     * acknowledgement use, and forwards the body's profile id with the terminate.
     */
    @Override
    public void chatTerminate(String agentId, String interactionId, AgentChatBody body) {
        LOG.info("chatTerminate(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId);

        messageSCCService.chatTerminate(messageSCCService.createAgentHeader(), interactionId, body.getContent(),
                body.getContentType(), fixChatParticipants(interactionId, agentId, body, false), body.getMessageId(),
                body.getOwnerId(), body.getDisplayName(), body.getProfileId());

        LOG.infoExit("chatTerminate returns", null);
    }

    /**
     * Only the target agent id from the body is forwarded; unlike transferToAgent, no media-type
     * permission check is made here.
     */
    @Override
    public void chatTransfer(String agentId, String interactionId, TransferToAgentBody body) {
        LOG.info("chatTransfer(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId);

        messageSCCService.chatTransfer(messageSCCService.createAgentHeader(), interactionId, body.getAgentId());

        LOG.infoExit("chatTransfer returns", null);
    }

    /**
     * The participant list sent is the current one from the body plus agent and owner; the users
     * being added travel separately as ids and names.
     */
    @Override
    public void chatAddUsers(String agentId, String interactionId, AddChatUsersBody body) {
        LOG.info("chatAddUsers(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId);

        messageSCCService.chatAddUsers(messageSCCService.createAgentHeader(), interactionId,
                fixChatParticipants(interactionId, agentId, body, false), body.getMessageId(), body.getOwnerId(),
                body.getAddUserIds(), body.getAddUserNames(), body.getDisplayName(), body.getContent(),
                body.getContentType());

        LOG.infoExit("chatAddUsers returns", null);
    }

    /**
     * Removing users needs only conference membership, while adding them needs assignment.
     */
    @Override
    public void chatRemoveUsers(String agentId, String interactionId, RemoveChatUsersBody body) {
        LOG.info("chatRemoveUsers(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent isn't in conference
        userSCCService.checkConferenceMembership(interactionId);

        messageSCCService.chatRemoveUsers(messageSCCService.createAgentHeader(), interactionId,
                fixChatParticipants(interactionId, agentId, body, false), body.getMessageId(), body.getOwnerId(),
                body.getRemoveUserIds(), body.getRemoveUserNames(), body.getDisplayName(), body.getContent(),
                body.getContentType());

        LOG.infoExit("chatRemoveUsers returns", null);
    }

    /**
     * Assignment-checked; only the new user id, message id and owner are forwarded.
     */
    @Override
    public void chatChangeUser(String agentId, String interactionId, ChatOwnerBody body) {
        LOG.info("chatChangeUser(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId);

        messageSCCService.chatChangeUser(messageSCCService.createAgentHeader(), interactionId, body.getNewUserId(),
                body.getMessageId(), body.getOwnerId());
        LOG.infoExit("chatChangeUser returns", null);
    }

    /**
     * Accepting locks the social item for the caller with a header built from the session user;
     * orgId is only logged.
     */
    @Override
    public void acceptInteraction(String orgId, String interactionId, AcceptBody accept) {
        LOG.info("acceptInteraction(orgId='<>', interactionId='<>', accept='<>')", orgId, interactionId, accept);

        // Throws error if the requesting agent can't retrieve the socialItem
        socialSCCService.checkExists(interactionId);

        UserPrincipal user = getUser();
        messageSCCService.lockSocialItem(new MessageHeader(user), interactionId, accept.getMediaType(),
                accept.getProfileId(), accept.getType());
        LOG.infoExit("acceptInteraction returns", null);
    }

    /**
     * Forwards reason 0; the overload below passes the client's reason.
     */
    @Override
    public void rejectInteraction(String agentId, String interactionId) {
        LOG.info("rejectInteraction(agentId='<>', interactionId='<>')", agentId, interactionId);
        // Throws error if the requesting agent can't retrieve the socialItem
        socialSCCService.checkExists(interactionId);
        messageSCCService.reject(messageSCCService.createAgentHeader(), interactionId, 0);
        LOG.infoExit("rejectInteraction returns", null);
    }

    @Override
    public void rejectInteraction(String agentId, String interactionId, Integer reason) {
        LOG.info("rejectInteraction(agentId='<>', interactionId='<>', reason='<>')", agentId, interactionId, reason);
        // Throws error if the requesting agent can't retrieve the socialItem
        socialSCCService.checkExists(interactionId);
        messageSCCService.reject(messageSCCService.createAgentHeader(), interactionId, reason);
        LOG.infoExit("rejectInteraction returns", null);
    }

    /**
     * Assignment is checked for the body's media type, which must parse as an integer or
     * Integer.valueOf throws. The "1000" case needs the chat-to-skills permission. In the "2000"
     * case the email-to-skills permission is needed only when the target group differs from the
     * skill linked to the interaction's profile: with that skill at 17, anyone assigned may move
     * it to 17, but moving it to 18 needs the permission. Other media types pass without a
     * permission check.
     */
    @Override
    public void transferToGroup(String agentId, String interactionId, TransferToGroupBody body) {
        LOG.info("transferToGroup(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId, Integer.valueOf(body.getMediaType()));
        UserPrincipal user = getUser();
        switch (body.getMediaType()) {
            case "1000":
                // Only users with CAN_TRANSFER_CHATS_TO_SKILLS are allowed to perform chat
                // transfers to skills
                if (!user.hasPermission(PermissionEnum.CAN_TRANSFER_CHATS_TO_SKILLS)) {
                    throw new F9NoCauseException(1L, "Agent not authorized to transfer chats to skills.");
                }
                break;
            case "2000":
                String interactionSkill = getInteractionSkillId(agentId, interactionId);

                // if the skill from the profile linked with the interaction does not match the
                // skill
                // in the request to transfer an email..
                if (!interactionSkill.equals(body.getGroupId())
                        // ..and the agent can't transfer emails to any skill..
                        && !user.hasPermission(PermissionEnum.CAN_TRANSFER_EMAILS_TO_SKILLS)) {
                    // then throw an exception
                    throw new F9NoCauseException(1L, "Agent not authorized to transfer email to skills.");
                }
            default:
        }

        messageSCCService.transferToGroup(messageSCCService.createAgentHeader(), interactionId, body.getGroupId());
        LOG.infoExit("transferToGroup returns", null);
    }

    /**
     * Goes through getSocialItem, so a missing interaction throws there. The profile's group id is
     * returned as a decimal string, or an empty string when the profile has no group, which then
     * matches no non-empty target group id.
     */
    private String getInteractionSkillId(String agentId, String interactionId) {
        LOG.trace("getInteractionSkillId(agentId='<>', interactionId='<>')", agentId, interactionId);
        UserPrincipal user = getUser();
        Long skillId = null;
        SocialItem interaction = getSocialItem(agentId, interactionId);
        skillId = profileSCCService.getGroupByProfile(interaction.getProfileId(), user.getSccTenantId());
        return LOG.traceExit("getInteractionSkillId returns '<>'", skillId != null ? Long.toString(skillId) : "");
    }

    /**
     * Mirrors transferToGroup for agent targets, but the "2000" case is a plain permission check
     * with no same-skill exception; other media types pass unchecked.
     */
    @Override
    public void transferToAgent(String agentId, String interactionId, TransferToAgentBody body) {
        LOG.info("transferToAgent(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId, Integer.valueOf(body.getMediaType()));
        UserPrincipal user = getUser();
        switch (body.getMediaType()) {
            case "1000":
                // Only users with CAN_TRANSFER_CHATS_TO_AGENTS are allowed to perform chat
                // transfers to agents
                if (!user.hasPermission(PermissionEnum.CAN_TRANSFER_CHATS_TO_AGENTS)) {
                    throw new F9NoCauseException(1L, "Agent not authorized to transfer chats to agents.");
                }
                break;
            case "2000":
                // Only users with CAN_TRANSFER_EMAILS_TO_AGENTS are allowed to perform email
                // transfers to agents
                if (!user.hasPermission(PermissionEnum.CAN_TRANSFER_EMAILS_TO_AGENTS)) {
                    throw new F9NoCauseException(1L, "Agent not authorized to transfer email to agents.");
                }
            default:
        }
        messageSCCService.transferToAgent(messageSCCService.createAgentHeader(), interactionId, body.getAgentId());

        LOG.infoExit("transferToAgent returns", null);
    }

    /**
     * Assignment-checked write of one attribute value on the social item.
     */
    @Override
    public void saveAttribute(String agentId, String interactionId, AssignAttributeBody body) {
        LOG.info("saveAttribute(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

        // Throws error if the requesting agent is not assigned interaction
        userSCCService.checkInteractionAssignment(interactionId);
        socialSCCService.upsertAttributeValue(interactionId, body.getAttributeId(), body.getValueId());
        LOG.infoExit("saveAttribute returns", null);
    }

    /**
     * The text-channel check runs first; after the note is stored the listener is told that this
     * interaction's notes changed, and the note as returned by the social service is passed back.
     */
    @Override
    public Note saveNote(String agentId, String interactionId, NoteBody body) {
        LOG.info("saveNote(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        checkTextInteraction(interactionId);

        Note note = socialSCCService.addNote(getUser().getSccTenantId(), agentId, interactionId,
                body.getAuthorId(), body.getNote());
        agentListener.onInteractionNotesUpdated(interactionId);
        return LOG.infoExit("saveNote returns '<>'", note);
    }

    /**
     * The client's modification time is forwarded with the note, and the new modification time
     * reported by the social service is returned.
     */
    @Override
    public Long updateNote(String agentId, String interactionId, String noteId, NoteBody body) {
        LOG.info("updateNote(agentId='<>', interactionId='<>', noteId='<>', body='<>')", agentId, interactionId,
                noteId, body);
        checkTextInteraction(interactionId);

        Long modificationTime = socialSCCService.updateNote(getUser().getSccTenantId(), agentId, interactionId,
                body.getAuthorId(), noteId, body.getNote(), body.getModificationTime());
        agentListener.onInteractionNotesUpdated(interactionId);
        return LOG.infoExit("updateNote returns '<>'", modificationTime);
    }

    /**
     * Read path with the same text-channel check as the writes.
     */
    @Override
    public Collection<Note> getInteractionNotes(String agentId, String interactionId) {
        LOG.info("getInteractionNotes(agentId='<>', interactionId='<>')", agentId, interactionId);
        checkTextInteraction(interactionId);
        return LOG.infoExit("getInteractionNotes returns '<>'",
                socialSCCService.getNotes(getUser().getSccTenantId(), interactionId));
    }

    /**
     * Gate for note operations: non-SCC users fail with id 1 before any lookup is made.
     */
    private void checkTextInteraction(String interactionId) {
        LOG.trace("checkTextInteraction(interactionId='<>')", interactionId);
        if (!getUser().isScc()) {
            throw new F9NoCauseException(1L, "Not text channels user.");
        }

        // Throws error if the requesting agent can't retrieve the interaction
        socialSCCService.checkExists(interactionId);
        LOG.traceExit("checkTextInteraction returns", null);
    }

    /**
     * Assignment is checked first. The disposition id is converted to a number only to ask whether
     * it belongs to the tenant's SCC dispositions; the string id and that flag are then sent
     * together with the whole body.
     */
    @Override
    public void setDisposition(String agentId, String interactionId, DispositionBody dispositionBody) {
        LOG.info("setDisposition(agentId='<>', interactionId='<>', dispositionBody='<>')", agentId, interactionId,
                dispositionBody);
        userSCCService.checkInteractionAssignment(interactionId);
        UserPrincipal user = getUser();
        boolean isSCCDisposition = dispositionSCCService.isSCCDispositionId(user.getSccTenantId(),
                IdConverter.convert(dispositionBody.getDispositionId()));
        messageSCCService.setDisposition(new MessageHeader(user), interactionId, dispositionBody.getDispositionId(),
                isSCCDisposition, dispositionBody);
        LOG.infoExit("setDisposition returns", null);
    }

    /**
     * Capacity is checked only when the email is not parked yet, against the agent's current
     * parked count, so re-parking an already parked email never fails on capacity. The message
     * service is told whether it was already parked. The park record is saved only for a new park
     * and only after publishing returned, so a publishing failure writes no record.
     */
    @Override
    public void parkInteraction(Long tenantId, Long agentId, String interactionId, ParkBody body) {
        LOG.info("parkInteraction(tenantId='<>', agentId='<>', interactionId='<>', body='<>')", tenantId, agentId, interactionId, body);
        boolean alreadyParked = interactionService.isEmailAlreadyParked(tenantId, interactionId);
        if (!alreadyParked) {
            interactionService.validateParkCapacity(interactionService.getCountOfParkedEmail(tenantId, agentId), tenantId, agentId);
        }
        messageSCCService.setParkStatusAndDisposition(messageSCCService.createAgentHeader(), interactionId, false, alreadyParked, body);
        if (!alreadyParked) {
            interactionService.saveParkStatus(tenantId, interactionId, new JSONObject(body));
        }
        LOG.infoExit("parkInteraction returns", null);
    }

    /**
     * Publishes the unpark first and then deletes the stored park record; sourceUserId is only
     * logged.
     */
    @Override
    public void unparkInteraction(Long tenantId, Long sourceUserId, String interactionId) {
        LOG.info("unparkInteraction(tenantId='<>', sourceUserId='<>', interactionId='<>')", tenantId, sourceUserId, interactionId);
        messageSCCService.setUnparkStatus(messageSCCService.createAgentHeader(), interactionId);
        interactionService.deleteParkStatus(tenantId, interactionId);
        LOG.infoExit("unparkInteraction returns", null);
    }

    /**
     * Assignment-checked update of the item's cluster.
     */
    @Override
    public void setCluster(String agentId, String interactionId, ClusterBody body) {
        LOG.info("setCluster(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        socialSCCService.updateCluster(interactionId, body.getClusterId());
        LOG.infoExit("setCluster returns", null);
    }

    /**
     * Assignment-checked update of the item's sentiment.
     */
    @Override
    public void setSentiment(String agentId, String interactionId, SentimentBody body) {
        LOG.info("setSentiment(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        socialSCCService.updateSentiment(interactionId, body.getSentiment());
        LOG.infoExit("setSentiment returns", null);
    }

    /**
     * Assignment-checked update of the item's spam flag.
     */
    @Override
    public void setSpam(String agentId, String interactionId, SpamBody body) {
        LOG.info("setSpam(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        socialSCCService.updateSpam(interactionId, body.getSpam());
        LOG.infoExit("setSpam returns", null);
    }

    /**
     * The topic must exist before it is attached; no tenant is passed to the existence check.
     */
    @Override
    public void assignTopic(String agentId, String interactionId, AssignTopicBody body) {
        LOG.info("assignTopic(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        String topicId = body.getTopicId();
        topicSCCService.checkExists(topicId);
        socialSCCService.updateTopic(interactionId, topicId);
        LOG.infoExit("assignTopic returns", null);
    }

    /**
     * Inserts a new topic under the caller's SCC tenant and attaches its id; the new id is
     * returned wrapped in TopicIdBody.
     */
    @Override
    public TopicIdBody createAndAssignTopic(String agentId, String interactionId, CreateTopicBody body) {
        LOG.info("createAndAssignTopic(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        UserPrincipal user = getUser();
        String topicId = topicSCCService.insertTopic(user.getSccTenantId(), body.getTopicName());
        socialSCCService.updateTopic(interactionId, topicId);

        return LOG.infoExit("createAndAssignTopic returns '<>'", new TopicIdBody(topicId));
    }

    /**
     * Renames the topic in the caller's tenant, then publishes an interaction-details update for
     * the given interaction.
     */
    @Override
    public void editAssignedTopic(String agentId, String interactionId, String topicId, CreateTopicBody body) {
        LOG.info("editAssignedTopic(agentId='<>', interactionId='<>', topicId='<>', body='<>')", agentId,
                interactionId, topicId, body);
        userSCCService.checkInteractionAssignment(interactionId);
        UserPrincipal user = getUser();
        topicSCCService.updateTopic(user.getSccTenantId(), topicId, body.getTopicName());
        messageSCCService.interactionDetailsUpdated(user.getSccTenantId(), interactionId);
        LOG.infoExit("editAssignedTopic returns", null);
    }

    /**
     * The outbound email body is redacted in place before the message service sends it; the id of
     * the created interaction is returned.
     */
    @Override
    public InteractionIdInfo sendEmail(String agentId, SendEmailBody sendEmailBody) {
        LOG.info("sendEmail(agentId='<>', sendEmailBody='<>')", agentId, sendEmailBody);
        redactionService.redactOutboundEmail(sendEmailBody);
        return LOG.infoExit("sendEmail returns '<>'",
                messageSCCService.sendEmail(messageSCCService.createAgentHeader(), sendEmailBody));
    }

    /**
     * The number is normalized to E.164 by the org service first, and the normalized number is
     * passed separately from the body.
     */
    @Override
    public InteractionIdInfo sendSMS(String agentId, SendSMSBody sendSMSBody) {
        LOG.info("sendSMS(agentId='<>', sendSMSBody='<>')", agentId, sendSMSBody);
        String phoneNumber = orgVCCService.convertPhoneNumberToE164(sendSMSBody.getNumber());
        return LOG.infoExit("sendSMS returns '<>'", messageSCCService.sendSMS(sendSMSBody, phoneNumber));
    }

    /**
     * No redaction or assignment check; the body goes to the message service as posted.
     */
    @Override
    public void sendSocial(String agentId, SendSocialBody sendSocialBody) {
        LOG.info("sendSocial(agentId='<>', sendSocialBody='<>')", agentId, sendSocialBody);
        messageSCCService.sendSocial(messageSCCService.createAgentHeader(), sendSocialBody);
        LOG.infoExit("sendSocial returns", null);
    }

    /**
     * Stores the attachment under the caller's SCC tenant and user; an IOException is wrapped in
     * F9Exception with id -1.
     */
    @Override
    public EmailAttachmentInfo uploadEmailAttachment(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, Attachment entity) {
        LOG.info("uploadEmailAttachment(agentId='<>', entity='<>')", agentId, entity);
        UserPrincipal user = getUser();
        try {
            return LOG.infoExit("uploadEmailAttachment returns '<>'", uploadSCCService.uploadFile(user.getSccTenantId(),
                    user.getSccUserId(), entity));
        } catch (IOException e) {
            throw new F9Exception(-1L, e);
        }
    }

    /**
     * Checks a stored attachment by id within the caller's tenant; IOException handling matches
     * uploadEmailAttachment.
     */
    public EmailAttachmentInfo verifyAttachment(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, @RESTParam(RESTParamEnum.PATHPARAM) String attachmentId) {
        LOG.info("verifyAttachment(agentId='<>', attachmentId='<>')", agentId, attachmentId);
        UserPrincipal user = getUser();
        try {
            return LOG.infoExit("verifyAttachment returns '<>'", uploadSCCService.verifyFile(user.getSccTenantId(), attachmentId));
        } catch (IOException e) {
            throw new F9Exception(-1L, e);
        }
    }

    /**
     * Assignment first, then in-place redaction of the reply, then publishing; the returned body
     * is the redacted one.
     */
    @Override
    public ReplyToEmailBody replyToEmail(String agentId, String interactionId, ReplyToEmailBody body) {
        LOG.info("replyToEmail(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        // Check user is authorized properly with interaction
        userSCCService.checkInteractionAssignment(interactionId);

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
        return LOG.infoExit("replyToEmail returns '<>'", body);
    }

    /**
     * Assignment-checked; no redaction is applied before the social reply is published.
     */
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

    /**
     * Assignment-checked reply carrying only message, profile and author name.
     */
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

    /**
     * Nothing is returned; the message service is asked for the items, and non-SCC callers get
     * nothing. A page size outside 20..300 is replaced by 50: 10 and 500 both become 50, while 20
     * and 300 are kept. A negative start becomes 0.
     */
    @Override
    public void getSocialItems(String agentId, int mediaType, int pageSize, int pageStart) {
        LOG.info("getSocialItems(agentId='<>', mediaType='<>', pageSize='<>', pageStart='<>')", agentId, mediaType, pageSize, pageStart);
        UserPrincipal user = getUser();
        if (user.isScc()) {
            if (pageSize < SOCIAL_ITEM_MIN_PAGE_SIZE || pageSize > SOCIAL_ITEM_MAX_PAGE_SIZE) {
                pageSize = SOCIAL_ITEMS_DEFAULT_PAGE_SIZE;
            }
            if (pageStart < 0) {
                pageStart = 0;
            }
            MessageHeader header = new MessageHeader(user);
            messageSCCService.getSocialItems(header, mediaType, pageSize, pageStart);
        }
        LOG.infoExit("getSocialItems returns", null);
    }

    /**
     * Whole-list variant: no exclusions, media type 0, and the minimal-data flag as given.
     */
    @Override
    public void getNonPagedSocialItems(String agentId, boolean minimalData) {
        LOG.info("getNonPagedSocialItems(agentId='<>', minimalData='<>')", agentId, minimalData);
        UserPrincipal user = getUser();
        if (user.isScc()) {
            MessageHeader header = new MessageHeader(user);
            messageSCCService.getNonPagedSocialItems(header, null, 0, minimalData);
        }
        LOG.infoExit("getNonPagedSocialItems returns", null);
    }

    /**
     * Same call as getNonPagedSocialItems, but ids the client already holds are excluded and the
     * media type comes from the options.
     */
    @Override
    public void getSocialItemsDelta(String agentId, InteractionDeltaInfo options, boolean minimalData) {
        LOG.info("getSocialItemsDelta(agentId='<>', options='<>', minimalData='<>')", agentId, options, minimalData);
        UserPrincipal user = getUser();
        if (user.isScc()) {
            MessageHeader header = new MessageHeader(user);
            messageSCCService.getNonPagedSocialItems(header, options.getExcludedInteractionIds(), options.getMediaType(), minimalData);
        }
        LOG.infoExit("getSocialItemsDelta returns", null);
    }

    /**
     * Settings are the same object as the agent options.
     */
    @Override
    public AgentOptionsInfo getSettings(String agentId) {
        LOG.info("getSettings(agentId='<>')", agentId);
        return LOG.infoExit("getSettings returns '<>'", getOptions(agentId));
    }

    /**
     * Only SCC users' settings are stored, as their user filter; for others the call does nothing.
     * setOptions also reaches here.
     */
    @Override
    public void setSettings(String agentId, SetSettingsBody setSettingsBody) {
        LOG.info("setSettings(agentId='<>', setSettingsBody='<>')", agentId, setSettingsBody);
        UserPrincipal user = getUser();
        if (user.isScc()) {
            messageSCCService.setUserFilter(new MessageHeader(user), setSettingsBody);
        }
        LOG.infoExit("setSettings returns", null);
    }

    /**
     * Negative from or limit are rejected; zero passes. When the VCC user cache is enabled the
     * cached page is tried first, and ConsumerNotFoundException is logged and treated as an empty
     * cache. An empty cache falls back to the shared org data accessor, given a supplier that
     * calls the org service. Each agent then gets an avatar URL with {agentId} replaced, so agent
     * 42 gets the template with 42 in that place.
     */
    @Override
    public Collection<AgentInfo> getAgents(int from, int limit) {
        LOG.info("getAgents(from='<>', limit='<>')", from, limit);
        if (from < 0) {
            throw new F9InvalidParameterException("Parameter \"from\" should be positive number", "from", from);
        }
        if (limit < 0) {
            throw new F9InvalidParameterException("Parameter \"limit\" should be greater than 1", "limit", limit);
        }
        UserPrincipal user = getUser();
        Collection<AgentInfo> agents = Collections.emptyList();
        // Starts empty so the cache-disabled and failed-cache paths both fall through to the
        // accessor below.
        CachedAgentsResult cachedAgents = new CachedAgentsResult();
        if (orgVCCService.isVccUserCacheEnabled()) {
            try {
                cachedAgents = orgVCCService.getCachedAgents(from, limit);
            } catch (ConsumerNotFoundException ex) {
                LOG.warn("VCC service is not ready to handle cached agents request: {}", new Object[]{ex});
            }
        }
        if (cachedAgents.isCacheNotEmpty()) {
            agents = cachedAgents.getAgents();
        }else {
            agents = orgSharedDataAccessor.getAgents(user.getDomainId(), () -> orgVCCService.getAgents(from, limit), true, from, limit);
        }
        for (AgentInfo agent : agents) {
            agent.setAvatarURL(getAvatarUrlTemplate().replace("{agentId}", agent.getId()));
        }
        return LOG.infoExit("getAgents returns '<>'", agents);
    }

    /**
     * VCC users look up the agent named by agentId; for anyone else agentId is ignored and the
     * caller's own SCC user record is converted.
     */
    @Override
    public AgentInfo getAgent(String agentId) {
        LOG.info("getAgent(agentId='<>')", agentId);
        UserPrincipal user = getUser();
        if(user.isVcc()) {
            FdmUserValue userValue = orgVCCService.getAgent(IdConverter.convert(agentId));
            return LOG.infoExit("getAgent returns '<>'", AgentConverter.convert(userValue, getAvatarUrlTemplate()));
        }else{
            return LOG.infoExit("getAgent returns '<>'", AgentConverter.convertSCC(userSCCService.getUser(user.getSccTenantId(), Long.parseLong(user.getSccUserId()))));
        }
    }

    /**
     * VCC users get their options from the VCC service; others get a fixed set holding only
     * SHOW_SEARCH_CONTENT. SCC users also get their user filter, but only when the tenant's SCC
     * MySQL store is reported connected; any failure loading it is swallowed, a channel status is
     * broadcast, and the options come back without a filter.
     */
    private AgentOptionsInfo getOptionsImpl(UserPrincipal user) {
        LOG.trace("getOptionsImpl(user='<>')", user);
        AgentOptionsInfo info;
        if (user.isVcc()) {
            info = AgentOptionsConverter.convert(agentVCCService.getOptions());
        } else {
            info = new AgentOptionsInfo(EnumSet.of(AgentOptions.SHOW_SEARCH_CONTENT));
        }

        if (user.isScc()) {
            if (serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                try {
                    UserFilter filter = userFilterSCCService.getUserFilter(user.getSccTenantId(), Long.parseLong(user.getSccUserId()));
                    info.setUserFilter(filter);
                } catch (Exception e) {
                    sccBridge.sendChannelStatus();
                }
            }
        }
        return LOG.traceExit("getOptionsImpl returns '<>'", info);
    }

    /**
     * Delegates with the session user, so agentId only appears in the log.
     */
    @Override
    public AgentOptionsInfo getOptions(String agentId) {
        LOG.info("getOptions(agentId='<>')", agentId);
        return LOG.infoExit("getOptions returns '<>'", getOptionsImpl(getUser()));
    }


    /**
     * VCC options go straight to the VCC service. For SCC users with a filter and a connected
     * store, the filter is copied field by field into a SetSettingsBody and saved through
     * setSettings; list fields and nullable numbers are copied only when non-null, and the FIFO
     * flag becomes 1 or 0. The options are then read back through getOptionsImpl, so the caller
     * sees what was stored rather than what was sent.
     */
    @Override
    public AgentOptionsInfo setOptions(String agentId, AgentOptionsInfo options) {
        LOG.info("setOptions(agentId='<>', options='<>')", agentId, options);
        UserPrincipal user = getUser();
        if (user.isVcc()) {
            agentVCCService.setOptions(AgentOptionsConverter.convert(options));
        }

        if (user.isScc() && options.getUserFilter() != null) {
            if (serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                UserFilter filter = options.getUserFilter();
                SetSettingsBody settings = new SetSettingsBody();
                settings.setAutoLock(filter.getAutoLock());
                settings.setChatACDType(filter.getChatACDType());
                if (filter.getClusters() != null) {
                    settings.setClusters(filter.getClusters());
                }
                settings.setDateRangeEnd(filter.getDateRangeEnd());
                settings.setDateRangeStart(filter.getDateRangeStart());
                if (filter.getDispositions() != null) {
                    settings.setDispositions(filter.getDispositions());
                }
                settings.setEmailACDType(filter.getEmailACDType());
                // The settings are written for the caller's own SCC user, and the username fills
                // both the for and from fields.
                settings.setForUserId(Long.parseLong(user.getSccUserId()));
                settings.setForUsername(user.getUsername());
                settings.setFromUsername(user.getUsername());
                settings.setIncludeMine(filter.getIncludeMine());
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
                // Passed the SCC user id as agent id; setSettings ignores that argument and
                // re-reads the session user.
                setSettings(user.getSccUserId(), settings);
            }
        }
        return LOG.infoExit("setOptions returns '<>'", getOptionsImpl(user));
    }


    /**
     * Only VCC users get a session; for others the call does nothing. The app type is stored on
     * the user and the session saved before the VCC session is created. If the VCC side reports no
     * zone or exactly "UTC", the browser offset is used: -300 minutes becomes -18,000,000 ms and
     * is matched to a zone by AgentUtils. Users who are also SCC users get their ACD status store
     * cleared and an SCC login with the active skills, marked as a new session.
     */
    @Override
    public void createSession(String agentId, StationInfo stationInfo, boolean force, String appType, long timeZoneOffsetMin) {
        LOG.info("createSession(agentId='<>', stationInfo='<>', force='<>', appType='<>', timeZoneOffsetMin='<>')", agentId, stationInfo, force, appType, timeZoneOffsetMin);

        Session session = SessionHolder.getSession();
        final UserPrincipal user = session.getUser();
        if (user.isVcc()) {
            user.setAppType(appType);
            securityService.saveSession(session);

            StationData stationData = StationConverter.convert(stationInfo);
            agentVCCService.createSession(stationData, force, appType);
            // Clears the local connection kept for this session's token once the new VCC session
            // exists.
            cleanLocalConnection();

            TimeZone initUserTz = user.getTimeZone();
            String tzId = agentVCCService.getTimeZone();
            LOG.info("createSession: agentId={} timeZone={}", agentId, tzId);
            if (tzId == null || tzId.compareTo("UTC") == 0) {
                tzId = AgentUtils.findTimeZoneByOffset(timeZoneOffsetMin * 60 * 1000L);
            }

            TimeZone timeZone = TimeZone.getTimeZone(tzId);
            // Compared against the zone held at entry, so an unchanged zone causes no session
            // reload.
            if (!timeZone.equals(initUserTz)) {
                updateUserTimeZone(timeZone);
            }

            if (user.isScc()) {
                agentVCCService.cleanupSccAcdStatusesStore();

                Set<Long> groupsSet = agentVCCService.getActiveSkills();
                sendSccLogin(user, groupsSet, /*isNewSession*/ true);
            }
        }
        LOG.infoExit("createSession returns", null);
    }

    /**
     * Reloads the session before writing, so the zone is set on the fresh copy rather than on the
     * principal read at the start of createSession. If the holder has no session after the reload,
     * only a warning is logged; a reloaded session without a user is left unsaved.
     */
    private void updateUserTimeZone(TimeZone timeZone) {
        LOG.trace("updateUserTimeZone(timeZone='<>')", timeZone);
        securityService.reloadCurrentSession();
        Session newSession = SessionHolder.getSession();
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

    /**
     * A null user is skipped, and any exception is swallowed after a channel status broadcast, so
     * createSession, setActiveSkills and acceptMaintenanceNotice never fail because the SCC login
     * failed.
     */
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

    /**
     * Unparks the VCC session, clears the local connection, refreshes the SCC active-login skills,
     * and records the restart under the simple class name from getName.
     */
    @Override
    public void sessionRestart(String agentId) {
        LOG.info("sessionRestart(agentId='<>')", agentId);
        agentVCCService.unparkSession();
        cleanLocalConnection();
        updateActiveLogins();
        sessionStatisticService.onSessionRestart(getName());
        LOG.infoExit("sessionRestart returns", null);
    }

    /**
     * SCC users only: the VCC active skill ids are written as the user's active logins; the SCC
     * user id must parse as a long.
     */
    private void updateActiveLogins() {
        LOG.trace("updateActiveLogins()");
        UserPrincipal user = getUser();
        if(user.isScc()) {
            Set<Long> skills = agentVCCService.getActiveSkills();
            userSCCService.updateActiveLogins(user.getSccTenantId(), Long.valueOf(user.getSccUserId()), skills);
        }
        LOG.traceExit("updateActiveLogins returns", null);
    }

    /**
     * A user who is both SCC and VCC gets both steps, SCC cleanup first. The reason code id is
     * converted to a number for the VCC logout, so VCC users need a non-null reasonCodeInfo.
     */
    @Override
    public void sessionStop(String agentId, ReasonCodeInfo reasonCodeInfo, boolean force) {
        LOG.info("sessionStop(agentId='<>', reasonCodeInfo='<>', force='<>')", agentId, reasonCodeInfo, force);
        UserPrincipal user = getUser();
        if (user.isScc()) {
            agentVCCService.cleanupSccAcdStatusesStore();
        }
        if (user.isVcc()) {
            agentVCCService.logout(IdConverter.convert(reasonCodeInfo.getId()), force);
            cleanLocalConnection();
        }
        LOG.infoExit("sessionStop returns", null);
    }

    /**
     * Each VCC restriction is mapped to its web enum and collected in an EnumSet, so duplicates
     * collapse and the result is in enum order; no restrictions gives an empty set.
     */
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

    /**
     * Missing station data is reported as DISCONNECTED rather than null.
     */
    @Override
    public StationState getStationState(String agentId) {
        LOG.info("getStationState(agentId='<>')", agentId);
        StationData stationData = agentVCCService.getStation();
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

    /**
     * On failure a channel status broadcast is attempted, any error from it is ignored, and the
     * first exception is rethrown so the caller sees the real cause.
     */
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

    /**
     * Non-VCC users get a built state with every channel type ready and reason code "-1"; only VCC
     * users query the VCC service.
     */
    @Override
    public FullStateInfo getPresence(String agentId) {
        LOG.info("getPresence(agentId='<>')", agentId);
        UserPrincipal user = getUser();
        if (user.isVcc()) {
            return LOG.infoExit("getPresence returns '<>'", PresenceConverter.convert(agentVCCService.getFullState()));
        }
        FullStateInfo result = new FullStateInfo();
        result.setCurrentState(new PresenceInfo(EnumSet.allOf(ChannelType.class), "-1"));
        return LOG.infoExit("getPresence returns '<>'", result);
    }

    /**
     * The VCC service is called for VCC users, or for anyone whose ready channels include CASE;
     * otherwise an empty state is used. In both cases the current state is overwritten with the
     * requested presence, so the reply echoes the request rather than what the VCC service
     * reported.
     */
    private FullStateInfo setPresence(String agentId, PresenceInfo presence, boolean suppressSelectableCheck) {
        LOG.trace("setPresence(agentId='<>', presence='<>', suppressSelectableCheck='<>')", agentId, presence, suppressSelectableCheck);
        FullStateInfo state = new FullStateInfo();
        UserPrincipal user = getUser();
        Collection<ChannelType> channels = presence.getReadyChannels();
        if(user.isVcc() || channels.contains(ChannelType.CASE)) {
            state = PresenceConverter.convert(agentVCCService.setState(PresenceConverter.convert(presence), suppressSelectableCheck));
        }
        state.setCurrentState(presence);
        return LOG.traceExit("setPresence returns '<>'", state);
    }

    /**
     * Client-facing variant with checks: a null not-ready reason code is rejected, and CALL may be
     * made ready only when a station exists and is not of type EMPTY. The selectable check stays
     * on here, unlike setSystemNotReady.
     */
    @Override
    public FullStateInfo setPresence(String agentId, PresenceInfo presence) {
        LOG.info("setPresence(agentId='<>', presence='<>')", agentId, presence);
        if (presence.getNotReadyReasonCodeId() == null) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Not Ready Reason Code is NULL");
        }

        StationData stationData = agentVCCService.getStation();

        if (presence.getReadyChannels().contains(ChannelType.CALL) && (stationData == null || stationData.getStationType() == StationType.EMPTY)) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Agent is logged in with \"None\" station, so can't be ready for CALL channel.");
        }
        return LOG.infoExit("setPresence returns '<>'", setPresence(agentId, presence, false));
    }


    /**
     * Sends an empty ready set, so every channel goes not ready, and calls the private setPresence
     * with the selectable check suppressed.
     */
    public FullStateInfo setSystemNotReady(String agentId) {
        LOG.info("setSystemNotReady(agentId='<>')", agentId);
        // The system not-ready reason code depends on whether reason codes are enabled
        String reasonCode = agentVCCService.isReasonCodesEnabled() ? String.valueOf(-3) : String.valueOf(-1);
        PresenceInfo presence = new PresenceInfo(EnumSet.noneOf(ChannelType.class), reasonCode);
        return LOG.infoExit("setSystemNotReady returns '<>'", setPresence(agentId, presence, true));
    }

    /**
     * Permissions are refreshed on the current user before being read, so changes since login show
     * up.
     */
    public Collection<PermissionEnum> getPermissions(String agentId) {
        LOG.info("getPermissions(agentId='<>')", agentId);
        securityService.updateCurrentUserPermission();
        return LOG.infoExit("getPermissions returns '<>'", getUser().getPermissions());
    }

    /**
     * VCC users get their available skills; SCC-only users get their SCC groups converted to
     * skills; a user who is neither gets null, which setActiveSkills and
     * performTextInteractionSearch handle.
     */
    public Collection<AgentSkillInfo> getSkills(String agentId) {
        LOG.info("getSkills(agentId='<>')", agentId);
        UserPrincipal user = getUser();
        if (user.isVcc()) {
            return LOG.infoExit("getSkills returns '<>'",
                    AgentSkillConverter.convertToAgent(agentVCCService.getAvailableSkills()));
        } else if (user.isScc()) {
            return LOG.infoExit("getSkills returns '<>'",
                    AgentSkillConverter.convertSCCToAgent(groupSCCService.getUserGroups(user.getSccTenantId(), user.getSccUserId())));
        } else {
            return LOG.infoExit("getSkills returns '<>'", null);
        }
    }

    /**
     * Anyone who is not a VCC user is treated as SCC here and gets all their SCC groups as active.
     */
    private Collection<String> getActiveSkillsImpl(UserPrincipal user) {
        LOG.trace("getActiveSkillsImpl(user='<>')", user);
        if (user.isVcc()) {
            return LOG.traceExit("getActiveSkillsImpl returns '<>'", IdConverter.convertLongs(agentVCCService.getActiveSkills()));
        } else {
            return LOG.traceExit("getActiveSkillsImpl returns '<>'", AgentSkillConverter.convertToIds(groupSCCService.getUserGroups(user.getSccTenantId(), user.getSccUserId())));
        }
    }

    public Collection<String> getActiveSkills(String agentId) {
        LOG.info("getActiveSkills(agentId='<>')", agentId);
        return LOG.infoExit("getActiveSkills returns '<>'", getActiveSkillsImpl(getUser()));
    }

    /**
     * The requested collection is filtered in place with retainAll, so the caller's collection
     * loses unavailable ids: a request of 1, 2 and 9 with skills 1 and 2 available sends 1 and 2.
     * A null or empty request is passed through unfiltered. The stored set is read back, sent as a
     * non-new SCC login for SCC users, and returned.
     */
    public Collection<String> setActiveSkills(String agentId, Collection<String> skills) {
        LOG.info("setActiveSkills(agentId='<>', skills='<>')", agentId, skills);

        // Keep only the skills that are available to the agent
        if (skills != null && !skills.isEmpty()) {
            Collection<AgentSkillInfo> availableSkillsInfo = getSkills(agentId);
            if (availableSkillsInfo == null) {
                availableSkillsInfo = Collections.emptySet();
            }
            skills.retainAll(availableSkillsInfo.stream().map(p -> p.getId()).collect(Collectors.toSet()));
        }
        agentVCCService.setActiveSkills(IdConverter.convertStrings(skills));
        UserPrincipal user = getUser();
        Collection<String> activeSkills = getActiveSkillsImpl(user);
        if (user.isScc()) {
            sendSccLogin(user, IdConverter.convertStrings(activeSkills), false);
        }
        return LOG.infoExit("setActiveSkills returns '<>'", activeSkills);
    }

    /**
     * Uses the path agentId converted to a long rather than the session user.
     */
    public Collection<AgentGroupInfo> getAgentGroups(String agentId) {
        LOG.info("getAgentGroups(agentId='<>')", agentId);
        long id = IdConverter.convert(agentId);
        return LOG.infoExit("getAgentGroups returns '<>'", AgentGroupConverter.convert(agentVCCService.getAgentGroups(id)));
    }

    public Collection<InteractionInfo> getInteractions(String agentId) {
        LOG.info("getInteractions(agentId='<>')", agentId);
        return LOG.infoExit("getInteractions returns '<>'", InteractionConverter.convert(agentVCCService.getInteractions()));
    }

    /**
     * Calls come from the call manager rather than the call service; each is converted to
     * CallInfo.
     */
    public Collection<CallInfo> getCalls(String agentId) {
        LOG.info("getCalls(agentId='<>')", agentId);
        return LOG.infoExit("getCalls returns '<>'", CallConverter.convert(callManager.getCalls()));
    }

    public CallInfo getCallInfo(String agentId, String callId) {
        LOG.info("getCallInfo(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("getCallInfo returns '<>'", CallConverter.convert(callManager.getCall(callId)));
    }

    /**
     * Call-control methods from here on convert the call service's returned call data so the
     * client gets the updated call.
     */
    public CallInfo disconnectCall(String agentId, String callId) {
        LOG.info("disconnectCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("disconnectCall returns '<>'", CallConverter.convert(callVCCService.disconnectCall(callId)));
    }

    @Override
    public CallInfo holdConferenceParticipant(String agentId, String participantId) {
        LOG.info("holdConferenceParticipant(agentId='<>', participantId='<>')", agentId, participantId);
        return LOG.infoExit("holdConferenceParticipant returns '<>'", CallConverter.convert(callVCCService.holdConferenceParticipant(participantId)));
    }

    @Override
    public CallInfo unholdConferenceParticipant(String agentId, String participantId) {
        LOG.info("unholdConferenceParticipant(agentId='<>', participantId='<>')", agentId, participantId);
        return LOG.infoExit("unholdConferenceParticipant returns '<>'", CallConverter.convert(callVCCService.unholdConferenceParticipant(participantId)));
    }

    public CallInfo disconnectConferenceParticipant(String agentId, String callId) {
        LOG.info("disconnectConferenceParticipant(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("disconnectConferenceParticipant returns '<>'", CallConverter.convert(callVCCService.disconnectConferenceParticipant(callId)));
    }

    public CallInfo answerCall(String agentId, String callId) {
        LOG.info("answerCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("answerCall returns '<>'", CallConverter.convert(callVCCService.answerCall(callId)));
    }

    public CallInfo rejectCall(String agentId, String callId) {
        LOG.info("rejectCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("rejectCall returns '<>'", CallConverter.convert(callVCCService.rejectCall(callId)));
    }

    /**
     * Dialing methods pass MakeCallReason.none(), so no reason is attached to calls started from
     * here.
     */
    @Override
    public void makeExternalCall(String agentId, ExternalCallDestinationInfo destinationInfo) {
        LOG.info("makeExternalCall(agentId='<>', destinationInfo='<>')", agentId, destinationInfo);
        callVCCService.makeExternalCall(ExternalDestinationConverter.convert(destinationInfo), MakeCallReason.none());
        LOG.infoExit("makeExternalCall returns", null);
    }

    /**
     * The speed-dial destination is converted before dialing; no reason argument is passed on this
     * path.
     */
    public void makeCallToSpeedDial(String agentId, SpeedDialCallDestinationInfo info) {
        LOG.info("makeCallToSpeedDial(agentId='<>', info='<>')", agentId, info);
        callVCCService.makeCallToSpeedDial(SpeedDialDestinationConverter.convert(info));
        LOG.infoExit("makeCallToSpeedDial returns", null);
    }

    public void returnMissedCall(String agentId, ReturnMissedCallOptions options) {
        LOG.info("returnMissedCall(agentId='<>', options='<>')", agentId, options);
        callVCCService.returnMissedCall(ReturnMissedCallOptionsConverter.convert(options));
        LOG.infoExit("returnMissedCall returns", null);
    }

    public void makeCallToAgent(String agentId, AgentCallDestinationInfo info) {
        LOG.info("makeCallToAgent(agentId='<>', info='<>')", agentId, info);
        callVCCService.makeCallToAgent(IdConverter.convert(info.getAgentId()), MakeCallReason.none());
        LOG.infoExit("makeCallToAgent returns", null);
    }

    public void makeCallToSkill(String agentId, SkillCallDestinationInfo info) {
        LOG.info("makeCallToSkill(agentId='<>', info='<>')", agentId, info);
        callVCCService.makeCallToSkill(IdConverter.convert(info.getSkillId()), MakeCallReason.none());
        LOG.infoExit("makeCallToSkill returns", null);
    }

    /**
     * The disposition id is converted to a number; timeout, ownership-transfer flag and target
     * call session id are passed as sent.
     */
    public CallInfo leaveConference(String agentId, String callId, LeaveConferenceInfo info) {
        LOG.info("leaveConference(agentId='<>', callId='<>', info='<>')", agentId, callId, info);
        return LOG.infoExit("leaveConference returns '<>'", CallConverter.convert(callVCCService.leaveConference(callId, IdConverter.convert(info.getDispositionId()), info.getDispositionTimeout(), info.getIsToTransferCallOwnership(), info.getTransferToCallSessionId())));
    }

    /**
     * Contact id is converted to a number; warm mode, caller info, DNC check and SIP trunk come
     * from the participant body.
     */
    public CallInfo addConferenceExternalParticipant(String agentId, String callId, ConferenceExternalParticipantInfo participant) {
        LOG.info("addConferenceExternalParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        return LOG.infoExit("addConferenceExternalParticipant returns '<>'", CallConverter.convert(callVCCService.addConferenceExternalParticipant(callId, participant.getNumber(), IdConverter.convert(participant.getContactId()), participant.isWarm(), participant.isIncludeCallerInfo(), participant.isCheckDNC(), participant.getUcSipTrunk())));
    }

    public CallInfo addConferenceAgentParticipant(String agentId, String callId, ConferenceInternalParticipantInfo participant) {
        LOG.info("addConferenceAgentParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        return LOG.infoExit("addConferenceAgentParticipant returns '<>'", CallConverter.convert(callVCCService.addConferenceAgentParticipant(callId, IdConverter.convert(participant.getId()), participant.isWarm(), participant.isIncludeCallerInfo())));
    }

    public CallInfo addConferenceSkillParticipant(String agentId, String callId, ConferenceInternalParticipantInfo participant) {
        LOG.info("addConferenceSkillParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        return LOG.infoExit("addConferenceSkillParticipant returns '<>'", CallConverter.convert(callVCCService.addConferenceSkillParticipant(callId, IdConverter.convert(participant.getId()), participant.isWarm(), participant.isIncludeCallerInfo())));
    }

    public CallInfo addConferenceSpeedDialParticipant(String agentId, String callId, ConferenceSpeedDialParticipantInfo participant) {
        LOG.info("addConferenceSpeedDialParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        return LOG.infoExit("addConferenceSpeedDialParticipant returns '<>'", CallConverter.convert(callVCCService.addConferenceSpeedDialParticipant(callId, IdConverter.convert(participant.getSpeedDialId()), participant.isWarm(), participant.isIncludeCallerInfo(), participant.isCheckDNC(), participant.getUcSipTrunk())));
    }

    public CallInfo addConferenceCampaignParticipant(String agentId, String callId, ConferenceCampaignParticipantInfo participant) {
        LOG.info("addConferenceCampaignParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        return LOG.infoExit("addConferenceCampaignParticipant returns '<>'", CallConverter.convert(callVCCService.addConferenceCampaignParticipant(callId, IdConverter.convert(participant.getCampaignId()), participant.isWarm())));
    }

    public CallInfo completeConference(String agentId, String callId) {
        LOG.info("completeConference(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("completeConference returns '<>'", CallConverter.convert(callVCCService.completeConference(callId)));
    }

    /**
     * The parked call id comes from the path and the conference call id from the body value.
     */
    public CallInfo addParkedCallToConference(String agentId, String parkedCallId, StringValue callId) {
        LOG.info("addParkedCallToConference(agentId='<>', parkedCallId='<>', callId='<>')", agentId, parkedCallId, callId);
        return LOG.infoExit("addParkedCallToConference returns '<>'", CallConverter.convert(callVCCService.addParkedCallToConference(parkedCallId, callId.getValue())));
    }

    /**
     * Disposition id and destination are converted before the call is probed, so malformed input
     * fails before any backend lookup.
     */
    public void transferCallToExternalDestination(String agentId, String callId, ExternalTransferDestinationInfo info) {
        LOG.info("transferCallToExternalDestination(agentId='<>', callId='<>', info='<>')", agentId, callId, info);

        Long dispositionId = IdConverter.convert(info.getDispositionId());
        ExternalDestinationData destination = ExternalDestinationConverter.convert(info.getDestination());

        // Parked calls are transferred through the parked call service and cannot be transferred warm
        if (isActiveCall(callId)) {
            callVCCService.transferToExternalNumber(callId, destination, info.isWarm(),  info.getTimeout(), dispositionId, info.getDispositionTimeout());
        } else {
            checkNotWarmTransferRequested(info.isWarm());
            parkedCallVCCService.transferToExternalNumber(callId, destination, info.getTimeout(), dispositionId, info.getDispositionTimeout());
        }

        LOG.infoExit("transferCallToExternalDestination returns", null);
    }

    /**
     * Same active-or-parked dispatch as transferCallToExternalDestination; a parked call rejects
     * warm mode and the warm flag is not passed on.
     */
    public void transferCallToSpeedDial(String agentId, String callId, SpeedDialTransferDestinationInfo info) {
        LOG.info("transferCallToSpeedDial(agentId='<>', callId='<>', info='<>')", agentId, callId, info);

        Long dispositionId = IdConverter.convert(info.getDispositionId());
        SpeedDialDestinationData destination = SpeedDialDestinationConverter.convert(info.getDestination());

        if (isActiveCall(callId)) {
            callVCCService.transferToSpeedDial(callId, destination, info.isWarm(),  info.getTimeout(), dispositionId, info.getDispositionTimeout());
        } else {
            checkNotWarmTransferRequested(info.isWarm());
            parkedCallVCCService.transferToSpeedDial(callId, destination, info.getTimeout(), dispositionId, info.getDispositionTimeout());
        }

        LOG.infoExit("transferCallToSpeedDial returns", null);
    }

    /**
     * Voicemail recording options go to both paths; only the active path carries the warm flag.
     */
    public void transferCallToAgent(String agentId, String callId, AgentTransferDestinationInfo info) {
        LOG.info("transferCallToAgent(agentId='<>', callId='<>', info='<>')", agentId, callId, info);

        final Long destinationAgentId = IdConverter.convert(info.getAgentId());

        if (isActiveCall(callId)) {
            callVCCService.transferToAgent(callId, destinationAgentId, info.isWarm(), info.getTimeout(),
                    info.isRecordVoicemail(), info.isRecordVmImmediately());
        } else {
            checkNotWarmTransferRequested(info.isWarm());
            parkedCallVCCService.transferToAgent(callId, destinationAgentId, info.getTimeout(),
                    info.isRecordVoicemail(), info.isRecordVmImmediately());
        }

        LOG.infoExit("transferCallToAgent returns", null);
    }

    /**
     * Skill ids are converted as a group; the parked path rejects warm mode like the other
     * transfers.
     */
    public void transferCallToSkills(String agentId, String callId, SkillTransferDestinationInfo info) {
        LOG.info("transferCallToSkills(agentId='<>', callId='<>', info='<>')", agentId, callId, info);

        Collection<Long> destinationSkills = IdConverter.convertStrings(info.getSkillIds());

        if (isActiveCall(callId)) {
            callVCCService.transferToSkills(callId, destinationSkills, info.isWarm(), info.getTimeout(),
                    info.isRecordVoicemail(), info.isRecordVmImmediately());
        } else {
            checkNotWarmTransferRequested(info.isWarm());
            parkedCallVCCService.transferToSkills(callId, destinationSkills, info.getTimeout(),
                    info.isRecordVoicemail(), info.isRecordVmImmediately());
        }

        LOG.infoExit("transferCallToSkills returns", null);
    }

    /**
     * Parked campaign transfers carry only the campaign id; timeout and recording options do not
     * apply on either path.
     */
    public void transferCallToCampaign(String agentId, String callId, CampaignTransferDestinationInfo info) {
        LOG.info("transferCallToCampaign(agentId='<>', callId='<>', info='<>')", agentId, callId, info);

        final Long campaignId = IdConverter.convert(info.getCampaignId());

        if (isActiveCall(callId)) {
            callVCCService.transferToCampaign(callId, campaignId, info.isWarm());
        } else {
            checkNotWarmTransferRequested(info.isWarm());
            parkedCallVCCService.transferToCampaign(callId, campaignId);
        }

        LOG.infoExit("transferCallToCampaign returns", null);
    }

    /**
     * Goes to the parked call service without probing, so the source is taken to be parked.
     */
    public void transferParkedCallToParkedCall(String agentId, String callId, StringValue destinationCallId) {
        LOG.info("transferParkedCallToParkedCall(agentId='<>', callId='<>', destinationCallId='<>')", agentId, callId, destinationCallId);
        parkedCallVCCService.transferToParkedCall(callId, destinationCallId.getValue());
        LOG.infoExit("transferParkedCallToParkedCall returns", null);
    }

    /**
     * Completion and cancellation act on the call service only, with no parked-call check.
     */
    public void completeTransfer(String agentId, String callId) {
        LOG.info("completeTransfer(agentId='<>', callId='<>')", agentId, callId);
        callVCCService.completeTransfer(callId);
        LOG.infoExit("completeTransfer returns", null);
    }

    public void cancelTransfer(String agentId, String callId) {
        LOG.info("cancelTransfer(agentId='<>', callId='<>')", agentId, callId);
        callVCCService.cancelTransfer(callId);
        LOG.infoExit("cancelTransfer returns", null);
    }

    public CallInfo startRecording(String agentId, String callId) {
        LOG.info("startRecording(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("startRecording returns '<>'", CallConverter.convert(callVCCService.startRecording(callId)));
    }

    public CallInfo stopRecording(String agentId, String callId) {
        LOG.info("stopRecording(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("stopRecording returns '<>'", CallConverter.convert(callVCCService.stopRecording(callId)));
    }

    // Resuming a recording is done by starting it again
    public CallInfo resumeRecording(String agentId, String callId) {
        LOG.info("resumeRecording(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("resumeRecording returns '<>'", CallConverter.convert(callVCCService.startRecording(callId)));
    }


    // Pausing a recording is done by stopping it
    public CallInfo pauseRecording(String agentId, String callId) {
        LOG.info("pauseRecording(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("pauseRecording returns '<>'", CallConverter.convert(callVCCService.stopRecording(callId)));
    }


    /**
     * Paged by a cursor passed through from the client unchanged.
     */
    public ContactLookupResultInfo getCallContacts(String agentId, String callId, String cursor) {
        LOG.info("getCallContacts(agentId='<>', callId='<>', cursor='<>')", agentId, callId, cursor);
        return LOG.infoExit("getCallContacts returns '<>'", ContactLookupResultConverter.convert(callManager.getCallContacts(callId, cursor)));
    }


    @Override
    public ContactInfo getCallContact(String agentId, String callId, String contactId) {
        LOG.info("getCallContact(agentId='<>', callId='<>', contactId='<>')", agentId, callId, contactId);
        return LOG.infoExit("getCallContact returns '<>'",
                ContactConverter.convert(callVCCService.getCallContact(callId, IdConverter.convert(contactId))));
    }

    /**
     * Deprecated variants share the private helper with reducePayload off, while
     * createCallContact3 turns it on; the contact returned is the call's active contact after
     * creation, not the posted object.
     */
    @Override
    @Deprecated
    public ContactInfo createCallContact(String agentId, String callId, ContactInfo contact) {
        LOG.info("createCallContact(agentId='<>', callId='<>', contact='<>')", agentId, callId, contact);
        CallInfo callInfo = createCallContact(callId, contact, false);
        return LOG.infoExit("createCallContact returns '<>'", callInfo.getActiveContact());
    }

    @Override
    @Deprecated
    public CallInfo createCallContact2(String agentId, String callId, ContactInfo contact) {
        LOG.info("createCallContact2(agentId='<>', callId='<>', contact='<>')", agentId, callId, contact);
        return LOG.infoExit("createCallContact2 returns '<>'", createCallContact(callId, contact, false));
    }

    @Override
    public ContactInfo createCallContact3(String agentId, String callId, ContactInfo contact) {
        LOG.info("createCallContact3(agentId='<>', callId='<>', contact='<>')", agentId, callId, contact);
        CallInfo callInfo = createCallContact(callId, contact, true);
        return LOG.infoExit("createCallContact3 returns '<>'", callInfo.getActiveContact());
    }

    /**
     * Converts the contact to data form, lets the call service create it, and converts the updated
     * call back.
     */
    private CallInfo createCallContact(String callId, ContactInfo contact, boolean reducePayload) {
        LOG.trace("createCallContact(callId='<>', contact='<>', reducePayload='<>')", callId, contact, reducePayload);

        CallInfo callInfo = CallConverter.convert(callVCCService.createCallContact(callId,
                ContactConverter.convert(contact), reducePayload));

        return LOG.traceExit("createCallContact returns '<>'", callInfo);
    }

    /**
     * contactId is only logged; the update goes by callId and the body through the three-argument
     * form.
     */
    @Override
    @Deprecated
    public ContactInfo updateCallContact(String agentId, String callId, String contactId, ContactInfo contact) {
        LOG.info("updateCallContact(agentId='<>', callId='<>', contactId='<>', contact='<>')", agentId, callId, contactId, contact);
        CallInfo callInfo = updateCallContact(agentId, callId, contact);
        return LOG.infoExit("updateCallContact returns '<>'", callInfo.getActiveContact());
    }

    /**
     * Always sends false as the reduce-payload flag and returns the whole converted call.
     */
    @Override
    public CallInfo updateCallContact(String agentId, String callId, ContactInfo contact) {
        LOG.info("updateCallContact(agentId='<>', callId='<>', contact='<>')", agentId, callId, contact);
        CallInfo callInfo = CallConverter.convert(callVCCService.updateCallContact(callId,
                ContactConverter.convert(contact), false));
        return LOG.infoExit("updateCallContact returns '<>'", callInfo);
    }

    /**
     * The contact field value is converted to a numeric id before the preview service dials.
     */
    @Override
    public void makePreviewCall(String agentId, String previewId, StringValue contactFieldId) {
        LOG.info("makePreviewCall(agentId='<>', previewId='<>', contactFieldId='<>')", agentId, previewId, contactFieldId);
        previewVCCService.makePreviewCall(previewId, IdConverter.convert(contactFieldId.getValue()));
        LOG.infoExit("makePreviewCall returns", null);
    }

    @Override
    public Collection<PreviewInfo> getPreviews(String agentId) {
        LOG.info("getPreviews(agentId='<>')", agentId);
        return LOG.infoExit("getPreviews returns '<>'", PreviewConverter.convert(previewVCCService.getPreviews()));
    }

    @Override
    public PreviewInfo getPreview(String agentId, String previewId) {
        LOG.info("getPreview(agentId='<>', previewId='<>')", agentId, previewId);
        PreviewData preview = previewVCCService.getPreview(previewId);
        return LOG.infoExit("getPreview returns '<>'", PreviewConverter.convert(preview));
    }

    @Override
    public PreviewInfo updatePreviewContact(String agentId, String previewId, ContactInfo contact) {
        LOG.info("updatePreviewContact(agentId='<>', previewId='<>', contact='<>')", agentId, previewId, contact);
        PreviewInfo previewInfo = PreviewConverter.convert(previewVCCService.updatePreviewContact(previewId, ContactConverter.convert(contact)));
        return LOG.infoExit("updatePreviewContact returns '<>'", previewInfo);
    }

    /**
     * Disposition id is converted to a number and sent with the timeout; the preview as changed by
     * the service is returned.
     */
    @Override
    public PreviewInfo skipPreview(String agentId, String previewId, DisposeOptionsInfo options) {
        LOG.info("skipPreview(agentId='<>', previewId='<>', options='<>')", agentId, previewId, options);
        return LOG.infoExit("skipPreview returns '<>'", PreviewConverter.convert(previewVCCService.skipPreview(previewId,
                IdConverter.convert(options.getDispositionId()),
                options.getTimeout())));
    }

    @Override
    public PreviewInfo renewPreview(String agentId, String previewId) {
        LOG.info("renewPreview(agentId='<>', previewId='<>')", agentId, previewId);
        return LOG.infoExit("renewPreview returns '<>'", PreviewConverter.convert(previewVCCService.renewPreview(previewId)));
    }

    /**
     * Ending a preview from here always reports PreviewNotifyReason.FINISHED.
     */
    @Override
    public PreviewInfo endPreview(String agentId, String previewId) {
        LOG.info("endPreview(agentId='<>', previewId='<>')", agentId, previewId);
        return LOG.infoExit("endPreview returns '<>'",
                PreviewConverter.convert(previewVCCService.endPreview(previewId, PreviewNotifyReason.FINISHED)));
    }

    @Override
    public CallInfo parkCall(String agentId, String callId) {
        LOG.info("parkCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("parkCall returns '<>'", CallConverter.convert(callVCCService.parkCall(callId)));
    }

    /**
     * Retrieval goes through the parked call service, while parkCall uses the call service.
     */
    @Override
    public CallInfo retrieveCall(String agentId, String callId) {
        LOG.info("retrieveCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("retrieveCall returns '<>'", CallConverter.convert(parkedCallVCCService.retrieveCall(callId)));
    }

    @Override
    public CallInfo holdCall(String agentId, String callId) {
        LOG.info("holdCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("holdCall returns '<>'", CallConverter.convert(callVCCService.holdCall(callId)));
    }

    @Override
    public CallInfo unholdCall(String agentId, String callId) {
        LOG.info("unholdCall(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("unholdCall returns '<>'", CallConverter.convert(callVCCService.unholdCall(callId)));
    }

    /**
     * Disposition id is converted to a number; the timeout is passed as given.
     */
    @Override
    public CallInfo setCallDisposition(String agentId, String callId, DisposeOptionsInfo options) {
        LOG.info("setCallDisposition(agentId='<>', callId='<>', options='<>')", agentId, callId, options);
        return LOG.infoExit("setCallDisposition returns '<>'",
                CallConverter.convert(callVCCService
                        .setCallDisposition(callId,
                                IdConverter.convert(options.getDispositionId()),
                                options.getTimeout())));
    }

    @Override
    public Collection<FieldViewInfo> getCampaignFieldViews(String agentId, String campaignId) {
        LOG.info("getCampaignFieldViews(agentId='<>', campaignId='<>')", agentId, campaignId);
        return LOG.infoExit("getCampaignFieldViews returns '<>'",
                FieldViewConverter.convert(agentVCCService.getCampaignFieldViews(IdConverter.convert(campaignId))));
    }

    @Override
    public Collection<QueueCallbackInfo> getQueueCallbacks(String agentId) {
        LOG.info("getQueueCallbacks(agentId='<>')", agentId);
        return LOG.infoExit("getQueueCallbacks returns '<>'",
                QueueCallbackConverter.convert(queueCallbackVCCService.getQueueCallbacks()));
    }

    @Override
    public QueueCallbackInfo getQueueCallback(String agentId, String queueCallbackId) {
        LOG.info("getQueueCallback(agentId='<>', queueCallbackId='<>')", agentId, queueCallbackId);
        return LOG.infoExit("getQueueCallback returns '<>'",
                QueueCallbackConverter.convert(queueCallbackVCCService.getQueueCallback(queueCallbackId)));
    }

    @Override
    public QueueCallbackInfo answerQueueCallback(String agentId, String queueCallbackId) {
        LOG.info("answerQueueCallback(agentId='<>', queueCallbackId='<>')", agentId, queueCallbackId);
        return LOG.infoExit("answerQueueCallback returns '<>'",
                QueueCallbackConverter.convert(queueCallbackVCCService.answer(queueCallbackId)));
    }

    @Override
    public QueueCallbackInfo rejectQueueCallback(String agentId, String queueCallbackId) {
        LOG.info("rejectQueueCallback(agentId='<>', queueCallbackId='<>')", agentId, queueCallbackId);
        return LOG.infoExit("rejectQueueCallback returns '<>'",
                QueueCallbackConverter.convert(queueCallbackVCCService.reject(queueCallbackId)));
    }

    @Override
    public Collection<FieldViewInfo> getContactFieldViews(String agentId) {
        LOG.info("getContactFieldViews(agentId='<>')", agentId);
        return LOG.infoExit("getContactFieldViews returns '<>'",
                FieldViewConverter.convert(agentVCCService.getContactFieldViews()));
    }

    @Override
    public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo(String agentId) {
        LOG.info("getSoftphoneRegistrationInfo(agentId='<>')", agentId);
        return LOG.infoExit("getSoftphoneRegistrationInfo returns '<>'",
                SoftphoneRegistrationConverter.convert(agentVCCService.getSoftphoneRegistrationData()));
    }

    @Override
    public StringValue computeSipDigest(String agentId, StringValue seed) {
        LOG.info("computeSipDigest(agentId='<>', seed='<>')", agentId, seed);
        StringValue digest = new StringValue(agentVCCService.computeSipDigest(seed.getValue()));
        // the digest is an authentication value and is kept out of the log
        LOG.infoExit("computeSipDigest returns", null);
        return digest;
    }

    @Override
    public CallAudioFileInfo getAudioFiles(String agentId, String callId) {
        LOG.info("getAudioFiles(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("getAudioFiles returns '<>'", AudioFileConverter.convert(audioFileVCCService
                .getFiles(callId)));
    }

    @Override
    public void playAudioPrompt(String agentId, String callId, NonEmptyStringValue promptId) {
        LOG.info("playAudioPrompt(agentId='<>', callId='<>', promptId='<>')", agentId, callId, promptId);
        audioFileVCCService.playPrompt(callId, IdConverter.convert(promptId.getValue()));
        LOG.infoExit("playAudioPrompt returns", null);
    }

    @Override
    public void playAudioRecording(String agentId, String callId, NonEmptyStringValue recordingId) {
        LOG.info("playAudioRecording(agentId='<>', callId='<>', recordingId='<>')", agentId, callId, recordingId);
        audioFileVCCService.playRecording(callId, IdConverter.convert(recordingId.getValue()));
        LOG.infoExit("playAudioRecording returns", null);
    }

    @Override
    public void pauseAudioPlaying(String agentId, String callId) {
        LOG.info("pauseAudioPlaying(agentId='<>', callId='<>')", agentId, callId);
        audioFileVCCService.pause(callId);
        LOG.infoExit("pauseAudioPlaying returns", null);
    }

    @Override
    public void resumeAudioPlaying(String agentId, String callId) {
        LOG.info("resumeAudioPlaying(agentId='<>', callId='<>')", agentId, callId);
        audioFileVCCService.resume(callId);
        LOG.infoExit("resumeAudioPlaying returns", null);
    }

    @Override
    public void stopAudioPlaying(String agentId, String callId) {
        LOG.info("stopAudioPlaying(agentId='<>', callId='<>')", agentId, callId);
        audioFileVCCService.stop(callId);
        LOG.infoExit("stopAudioPlaying returns", null);
    }

    @Override
    public PlayerStateInfo getAudioPlayerState(String agentId, String callId) {
        LOG.info("getAudioPlayerState(agentId='<>', callId='<>')", agentId, callId);
        return LOG.infoExit("getAudioPlayerState returns '<>'", PlayerStateConverter
                .convert(audioFileVCCService.getPlayerTrack(callId)));
    }

    /**
     * Cursor, page size and ordering are passed as given, nulls included; the result pairs
     * converted items with the next cursor.
     */
    @Override
    public VoicemailLookupResultInfo getVoicemails(String agentId, String cursor, Integer pageSize, Boolean newerFirst) {
        LOG.info("getVoicemails(agentId='<>', cursor='<>', pageSize='<>', newerFirst='<>')", agentId, cursor, pageSize, newerFirst);

        VoicemailLookupResultData vmLookupResult = voicemailManager.getVoicemails(cursor, pageSize, newerFirst);
        return LOG.infoExit("getVoicemails returns '<>'", new VoicemailLookupResultInfo(VoicemailConverter
                .convert(vmLookupResult.getItems()), vmLookupResult.getCursor()));
    }

    @Override
    public VoicemailCountInfo getPersonalVoicemailCount(String agentId) {
        LOG.info("getPersonalVoicemailCount(agentId='<>')", agentId);
        return LOG.infoExit("getPersonalVoicemailCount returns '<>'", VoicemailConverter
                .convert(personalVoicemailVCCService.getVoicemailCount()));
    }

    @Override
    public VoicemailInfo getVoicemail(String agentId, String voicemailId) {
        LOG.info("getVoicemail(agentId='<>', voicemailId='<>')", agentId, voicemailId);
        return LOG.infoExit("getVoicemail returns '<>'", VoicemailConverter.convert(voicemailManager
                .getVoicemail(voicemailId)));
    }

    /**
     * The path id must equal the body id, compared with equals on the path value, or id 4 is
     * thrown before anything is sent.
     */
    @Override
    public VoicemailInfo updateVoicemail(String agentId, String voicemailId, VoicemailInfo voicemail) {
        LOG.info("updateVoicemail(agentId='<>', voicemailId='<>', voicemail='<>')", agentId, voicemailId, voicemail);
        if (!voicemailId.equals(voicemail.getId())) {
            throw new F9NoCauseException(4L, "Wrong voicemail id");
        }
        return LOG.infoExit("updateVoicemail returns '<>'", VoicemailConverter.convert(voicemailManager
                .updateVoicemail(voicemailId, VoicemailConverter.convert(voicemail))));
    }

    @Override
    public void removeVoicemail(String agentId, String voicemailId) {
        LOG.info("removeVoicemail(agentId='<>', voicemailId='<>')", agentId, voicemailId);
        voicemailManager.removeVoicemail(voicemailId);
        LOG.infoExit("removeVoicemail returns", null);
    }

    @Override
    public VoicemailInfo markVoicemailAsRead(String agentId, String voicemailId) {
        LOG.info("markVoicemailAsRead(agentId='<>', voicemailId='<>')", agentId, voicemailId);
        return LOG.infoExit("markVoicemailAsRead returns '<>'", VoicemailConverter.convert(voicemailManager
                .markVoicemailAsRead(voicemailId)));
    }

    @Override
    public ContactLookupResultInfo getVoicemailContacts(String agentId, String voicemailId, String cursor) {
        LOG.info("getVoicemailContacts(agentId='<>', voicemailId='<>', cursor='<>')", agentId, voicemailId, cursor);
        return LOG.infoExit("getVoicemailContacts returns '<>'", ContactLookupResultConverter
                .convert(voicemailManager.getVoicemailContacts(voicemailId, cursor)));
    }

    /**
     * The voicemail is loaded through the manager only to reject personal voicemails with id 6;
     * the change itself goes to the skill voicemail service.
     */
    @Override
    public VoicemailInfo setVoicemailActiveContact(String agentId, String voicemailId, NonEmptyStringValue contactIdValue) {
        LOG.info("setVoicemailActiveContact(agentId='<>', voicemailId='<>', contactIdValue='<>')",
                agentId, voicemailId, contactIdValue);
        VoicemailData voicemail = voicemailManager.getVoicemail(voicemailId);
        if (voicemail.isPersonal()) {
            throw new F9NoCauseException(6L, "Personal voicemail cannot change it's contact.");
        }
        Long contactId = IdConverter.convert(contactIdValue.getValue());
        voicemail = skillVoicemailVCCService.setActiveContact(voicemailId, contactId);
        return LOG.infoExit("setVoicemailActiveContact returns '<>'", VoicemailConverter.convert(voicemail));
    }

    /**
     * Same personal-voicemail guard as setVoicemailActiveContact before the contact update reaches
     * the skill voicemail service.
     */
    @Override
    public VoicemailInfo updateVoicemailContact(String agentId, String voicemailId, ContactInfo contact) {
        LOG.info("updateVoicemailContact(agentId='<>', voicemailId='<>', contact='<>')",
                agentId, voicemailId, contact);
        VoicemailData voicemail = voicemailManager.getVoicemail(voicemailId);
        if (voicemail.isPersonal()) {
            throw new F9NoCauseException(6L, "Personal voicemail cannot change it's contact.");
        }
        return LOG.infoExit("updateVoicemailContact returns '<>'",
                VoicemailConverter.convert(skillVoicemailVCCService.updateVoicemailContact(
                        voicemailId, ContactConverter.convert(contact))));
    }

    /**
     * The worksheet is converted to data form and back around the call service update.
     */
    @Override
    public WorksheetInfo setCallWorksheet(String agentId, String callId, WorksheetInfo worksheetInfo) {
        LOG.info("setCallWorksheet(agentId='<>', callId='<>', worksheetInfo='<>')", agentId, callId, worksheetInfo);
        return LOG.infoExit("setCallWorksheet returns '<>'",
                WorksheetConverter.convert(callVCCService.setWorksheet(callId, WorksheetConverter.convert(worksheetInfo))));
    }

    @Override
    public StringValue setCallComment(String agentId, String callId, StringValue comments) {
        LOG.info("setCallComment(agentId='<>', callId='<>', comments='<>')", agentId, callId, comments);
        return LOG.infoExit("setCallComment returns '<>'", new StringValue(callVCCService
                .setCallComments(callId, comments.getValue())));
    }

	/**
	 * The deprecated form passes false to the call service and returns the whole call;
	 * setCallActiveContact2 passes true and returns only the call-contact view.
	 */
	@Deprecated
    @Override
	public CallInfo setCallActiveContact(String agentId, String callId, NonEmptyStringValue contactIdValue) {
		LOG.info("setCallActiveContact(agentId='<>', callId='<>', contactIdValue='<>')", agentId, callId, contactIdValue);
		Long id = IdConverter.convert(contactIdValue.getValue());
		CallData call = callVCCService.setCallActiveContact(callId, id, false);
		return LOG.infoExit("setCallActiveContact returns '<>'", CallConverter.convert(call));
	}

	@Override
	public CallContactInfo setCallActiveContact2(String agentId, String callId, NonEmptyStringValue contactIdValue) {
		LOG.info("setCallActiveContact2(agentId='<>', callId='<>', contactIdValue='<>')", agentId, callId, contactIdValue);
		Long id = IdConverter.convert(contactIdValue.getValue());
		CallData call = callVCCService.setCallActiveContact(callId, id, true);
		return LOG.infoExit("setCallActiveContact2 returns '<>'", CallContactConverter.convert(call));
	}

	/**
	 * Variables are converted to data form, sent with false, and the service result converted
	 * back; setCallVariables2 differs only by passing true.
	 */
	@Deprecated
	@Override
	public SecureMap<String, String> setCallVariables(String agentId, String callId, final SecureMap<String, String> callVariables) {
		LOG.info("setCallVariables(agentId='<>', callId='<>', callVariables='<>')", agentId, callId, callVariables);
		return LOG.infoExit("setCallVariables returns '<>'", ConverterUtils.convertDataVariables(
				callVCCService.setCallVariables(callId, ConverterUtils.convertInfoVariables(callVariables), false)));
	}

	public SecureMap<String, String> setCallVariables2(String agentId, String callId, final SecureMap<String, String> callVariables) {
		LOG.info("setCallVariables2(agentId='<>', callId='<>', callVariables='<>')", agentId, callId, callVariables);
		return LOG.infoExit("setCallVariables2 returns '<>'", ConverterUtils.convertDataVariables(
				callVCCService.setCallVariables(callId, ConverterUtils.convertInfoVariables(callVariables), true)));
	}

	/**
	 * Aux data is kept by the call manager, not the call service; getCallAuxData reads it from the
	 * same place.
	 */
	@Override
	public StringValue setCallAuxData(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, @RESTParam(RESTParamEnum.PATHPARAM) String callId, StringValue auxData) {
		LOG.info("setCallAuxData(agentId='<>', callId='<>', auxData='<>')", agentId, callId, auxData);
		return LOG.infoExit("setCallAuxData returns '<>'", new StringValue(callManager.setCallAuxData(callId, auxData.getValue())));
	}

	@Override
	public StringValue getCallAuxData(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, @RESTParam(RESTParamEnum.PATHPARAM) String callId) {
		LOG.info("getCallAuxData(agentId='<>', callId='<>')", agentId, callId);
		return LOG.infoExit("getCallAuxData returns '<>'", new StringValue(callManager.getCallAuxData(callId)));
	}

	@Override
	public VoicemailInfo acceptSkillVoicemail(String agentId, String voicemailId) {
		LOG.info("acceptSkillVoicemail(agentId='<>', voicemailId='<>')", agentId, voicemailId);
		return LOG.infoExit("acceptSkillVoicemail returns '<>'", VoicemailConverter.convert(skillVoicemailVCCService.accept(voicemailId)));
	}

	@Override
	public VoicemailInfo rejectSkillVoicemail(String agentId, String voicemailId) {
		LOG.info("rejectSkillVoicemail(agentId='<>', voicemailId='<>')", agentId, voicemailId);
		return LOG.infoExit("rejectSkillVoicemail returns '<>'", VoicemailConverter.convert(skillVoicemailVCCService.reject(voicemailId)));
	}

	/**
	 * External options are optional; null is forwarded as null instead of being converted.
	 */
	@Override
	public void returnCall(String agentId, String voicemailId, ReturnCallExternalOptionInfo externalOptions) {
		LOG.info("returnCall(agentId='<>', voicemailId='<>', externalOptions='<>')", agentId, voicemailId, externalOptions);
		voicemailManager.returnCall(voicemailId, externalOptions != null ? ReturnCallExternalConverter.convert(externalOptions) : null);
		LOG.infoExit("returnCall returns", null);
	}

	@Override
	public void transferVoicemail(String agentId, String voicemailId, VoicemailTransferDestinationInfo transferInfo) {
		LOG.info("transferVoicemail(agentId='<>', voicemailId='<>', transferInfo='<>')", agentId, voicemailId, transferInfo);
		boolean agentIdSet = transferInfo.getAgentId() != null;
		boolean skillIdSet = transferInfo.getSkillId() != null;
		// Exactly one of agent and skill must be given
		if (agentIdSet && skillIdSet || !agentIdSet && !skillIdSet) {
			throw new F9NoCauseException(4L, "Wrong transfer destination");
		}
		voicemailManager.transferVoicemail(voicemailId, VoicemailConverter.convert(transferInfo));
		LOG.infoExit("transferVoicemail returns", null);
	}

	@Override
	public CampaignsConfigInfo getCampaignsConfig(String agentId) {
		LOG.info("getCampaignsConfig(agentId='<>')", agentId);
		return LOG.infoExit("getCampaignsConfig returns '<>'", CampaignsConfigConverter.convert(agentVCCService.getCampaignsConfigData()));
	}

	/**
	 * VCC users always get VCC campaigns; if they are also SCC users with a connected store, SCC
	 * profiles are merged in, and a failure there only broadcasts a channel status so the VCC list
	 * is still returned. Non-VCC users get SCC profiles alone, with no connection check and no
	 * error handling.
	 */
	@Override
	public Collection<CampaignInfo> getDestinationCampaigns(String agentId) {
		LOG.info("getDestinationCampaigns(agentId='<>')", agentId);
		Collection<CampaignInfo> campaigns = new ArrayList<CampaignInfo>();
		UserPrincipal user = getUser();
		if (user.isVcc()) {
			campaigns.addAll(CampaignConverter.convert(agentVCCService.getDestinationCampaigns()));
			if (user.isScc() && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
				// Try to get SCC campaigns only where SCC DB is available
				try {
					Collection<Profile> profiles = profileSCCService.getProfiles(user.getSccTenantId());
					CampaignConverter.mergeSCC(campaigns, profiles);
				}
				catch (Exception e) {
	                // Notify SCC mysql is down
	                sccBridge.sendChannelStatus();				
				}
			}
		} else {
			campaigns.addAll(CampaignConverter.convertSCC(profileSCCService.getProfiles(user.getSccTenantId())));
		}
		return LOG.infoExit("getDestinationCampaigns returns '<>'", campaigns);
	}

	/**
	 * Always goes through the VCC lookup below, whatever kind of user the caller is.
	 */
	@Override
	public Collection<AgentInfo> getTransferableAgents(String agentId, int from, int limit) {
		LOG.info("getTransferableAgents(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
	        return LOG.infoExit("getTransferableAgents returns '<>'",  getVccTransferableAgents(agentId, from, limit));
		
	}

        /**
         * The property vcc.agents.transferable.cache.enabled, defaulting to true, chooses the
         * path, but only when entityUtil is present. The cached path reuses getAgents and filters
         * afterwards, so a page can hold fewer than limit entries: with limit 50, three agents
         * unable to receive transfers and the caller's own entry, 46 come back. The other path
         * asks the org service for transferable agents and converts them with avatar URLs.
         */
        private Collection<AgentInfo> getVccTransferableAgents(String agentId, int from, int limit) {
		LOG.trace("getVccTransferableAgents(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
                if (entityUtil != null && entityUtil.getBoolean("vcc.agents.transferable.cache.enabled", true )) {
                        Collection<AgentInfo> allAgents = getAgents(from, limit);
                        Collection<AgentInfo> transferableAgents = filterTransferableAgents(allAgents, agentId);
                	LOG.info("cached vcc agents = {}, transferable agents = {}, from = {}, limit = {}", 
				allAgents != null ? allAgents.size() : 0, transferableAgents.size(), from, limit);
			return LOG.traceExit("getVccTransferableAgents returns '<>'", transferableAgents);
                } else {
                        Collection<FdmUserValue> fdmUserValues = orgVCCService.getTransferableAgents(from, limit);
		        Collection<AgentInfo> transferableAgents = AgentConverter.convert(fdmUserValues, getAvatarUrlTemplate());
			LOG.info("transferable vcc agents =  {}, from = {}, limit = {}", 
				transferableAgents != null ? transferableAgents.size() : 0, from, limit);
			return LOG.traceExit("getVccTransferableAgents returns '<>'", transferableAgents);
                }
	}

        /**
         * Keeps agents that can receive a transfer and are not the caller. A null agentId keeps
         * none, and a null input gives an empty list rather than null.
         */
        private List<AgentInfo> filterTransferableAgents(Collection<AgentInfo> allAgents, String agentId) {
                LOG.trace("filterTransferableAgents(allAgents='<>', agentId='<>')", allAgents, agentId);
                List<AgentInfo> transferableAgents = new ArrayList<>();
                if (allAgents != null) {
                        for (AgentInfo agentInfo : allAgents) {
                                if ((agentInfo.isCanReceiveTransfer() && agentId != null) && !agentId.equals(agentInfo.getId())) {
					transferableAgents.add(agentInfo);
                                }
                        }
                }
		return LOG.traceExit("filterTransferableAgents returns '<>'", transferableAgents);
       }

	/**
	 * Conferee agents always come from the org service, with no cache path.
	 */
	@Override
	public Collection<AgentInfo> getConfereeAgents(String agentId, int from, int limit) {
		LOG.info("getConfereeAgents(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
		Collection<FdmUserValue> agents = orgVCCService.getConfereeAgents(from, limit);
		return LOG.infoExit("getConfereeAgents returns '<>'", AgentConverter.convert(agents, getAvatarUrlTemplate()));
	}

	/**
	 * The template holds the {agentId} placeholder that getAgents and the converters fill per
	 * agent; it is rebuilt on each call.
	 */
	private static String getAvatarUrlTemplate() {
		LOG.trace("getAvatarUrlTemplate()");
		return LOG.traceExit("getAvatarUrlTemplate returns '<>'", ConverterUtils.getAvatarUrlTemplate("/agents", "/{agentId}/avatar"));
	}

	@Override
	public void addNumberToDNC(String agentId, NonEmptyStringValue number) {
		LOG.info("addNumberToDNC(agentId='<>', number='<>')", agentId, number);
		agentVCCService.addNumberToDNC(number.getValue());
		LOG.infoExit("addNumberToDNC returns", null);
	}

	/**
	 * The client IP addresses from SecurityUtil are sent with the old and new passwords.
	 */
	@Override
	public void changePassword(String agentId, final ChangePasswordInfo passwords) {
		LOG.info("changePassword(agentId='<>', passwords='<>')", agentId, passwords);
		agentVCCService.changePassword(passwords.getOldPassword(), passwords.getNewPassword(), SecurityUtil.getClientIpAddresses());
		LOG.infoExit("changePassword returns", null);
	}

	@Override
	public void logIssue(String agentId, NonEmptyStringValue description) {
		LOG.info("logIssue(agentId='<>', description='<>')", agentId, description);
		agentVCCService.logIssue(description.getValue());
		LOG.infoExit("logIssue returns", null);
	}

	@Override
	public InteractionSessionInfo getInteractionSession(String agentId, String sessionId) {
		LOG.info("getInteractionSession(agentId='<>', sessionId='<>')", agentId, sessionId);
		return LOG.infoExit("getInteractionSession returns '<>'", InteractionSessionConverter.convert(sessionHistoryVCCService.getSession(IdConverter.convert(sessionId))));
	}

	@Override
	public SessionWorksheetInfo getSessionWorksheet(String agentId, String sessionId) {
		LOG.info("getSessionWorksheet(agentId='<>', sessionId='<>')", agentId, sessionId);
		return LOG.infoExit("getSessionWorksheet returns '<>'", SessionWorksheetConverter.convert(sessionHistoryVCCService.getSessionWorksheet(IdConverter.convert(sessionId))));
	}

	@Override
	public Collection<ManualConnectorInfo> getCallManualConnectors(String agentId, String callId) {
		LOG.info("getCallManualConnectors(agentId='<>', callId='<>')", agentId, callId);
		return LOG.infoExit("getCallManualConnectors returns '<>'", ManualConnectorConverter.convert(connectorVCCService.getCallManualConnectors(callId)));
	}

	@Override
	public PendingConnectorInfo processCallManualConnector(String agentId, String callId, String connectorId) {
		LOG.info("processCallManualConnector(agentId='<>', callId='<>', connectorId='<>')", agentId, callId, connectorId);
		return LOG.infoExit("processCallManualConnector returns '<>'", PendingConnectorConverter.convert(connectorVCCService.processCallManualConnector(callId, IdConverter.convert(connectorId))));
	}

	@Override
	public Collection<ManualConnectorInfo> getPreviewManualConnectors(String agentId, String previewId) {
		LOG.info("getPreviewManualConnectors(agentId='<>', previewId='<>')", agentId, previewId);
		return LOG.infoExit("getPreviewManualConnectors returns '<>'", ManualConnectorConverter.convert(connectorVCCService.getPreviewManualConnectors(previewId)));
	}

	@Override
	public PendingConnectorInfo processPreviewManualConnector(String agentId, String previewId, String connectorId) {
		LOG.info("processPreviewManualConnector(agentId='<>', previewId='<>', connectorId='<>')", agentId, previewId, connectorId);
		return LOG.infoExit("processPreviewManualConnector returns '<>'", PendingConnectorConverter.convert(connectorVCCService.processPreviewManualConnector(previewId, IdConverter.convert(connectorId))));
	}

	@Override
	public Collection<PendingConnectorInfo> getPendingConnectors(String agentId) {
		LOG.info("getPendingConnectors(agentId='<>')", agentId);
		return LOG.infoExit("getPendingConnectors returns '<>'", PendingConnectorConverter.convert(connectorVCCService.getPendingConnectors()));
	}

	@Override
	public PendingConnectorInfo getPendingConnector(String agentId, String pendingConnectorId) {
		LOG.info("getPendingConnector(agentId='<>', pendingConnectorId='<>')", agentId, pendingConnectorId);
		return LOG.infoExit("getPendingConnector returns '<>'", PendingConnectorConverter.convert(connectorVCCService.getPendingConnector(pendingConnectorId)));
	}

	/**
	 * Only channel "VOICE", matched exactly and case-sensitively, is finalized on the connector
	 * service with the HTTP response code; a null channel takes the other path.
	 */
	@Override
	public PendingConnectorInfo finalizePendingConnector(String agentId, String pendingConnectorId, ConnectorResponseInfo connectorResponseInfo) {
		LOG.info("finalizePendingConnector(agentId='<>', pendingConnectorId='<>', connectorResponseInfo='<>')", agentId, pendingConnectorId, connectorResponseInfo);
		if (StringUtils.equals(connectorResponseInfo.getChannel(), "VOICE")) {
			return LOG.infoExit("finalizePendingConnector returns '<>'", PendingConnectorConverter.convert(connectorVCCService.finalizePendingConnector(pendingConnectorId, connectorResponseInfo.getHttpResponseCode())));
		}
		// Non-voice channels only get the id echoed back
		PendingConnectorInfo fake4scc = new PendingConnectorInfo();
		fake4scc.setId(pendingConnectorId);
		return LOG.infoExit("finalizePendingConnector returns '<>'", fake4scc);
	}

	/**
	 * Probes the call only for its exception: if getCall returns, the call is active. An
	 * F9RuntimeException with id 2 means not active, which the transfer methods take to mean
	 * parked; any other id is rethrown unchanged.
	 */
	private boolean isActiveCall(String callId) {
		LOG.trace("isActiveCall(callId='<>')", callId);
		try {
			callVCCService.getCall(callId);
			return LOG.traceExit("isActiveCall returns '<>'", true);
		} catch (F9RuntimeException ex) {
			if (ex.getId() != 2L) {
				throw ex;
			}
			return LOG.traceExit("isActiveCall returns '<>'", false);
		}
	}
	
	/**
	 * Called only on the parked-call path of the transfers, before the parked call service is
	 * reached.
	 */
	private void checkNotWarmTransferRequested(boolean isWarm) {
		LOG.trace("checkNotWarmTransferRequested(isWarm='<>')", isWarm);
		if (isWarm) {
			throw new F9NoCauseException(4L, "Warm mode is not applicable for transfering parked calls");
		}
		LOG.traceExit("checkNotWarmTransferRequested returns", null);
	}
	
	/**
	 * Echo-call methods act on the caller's single echo call, so no call id is passed.
	 */
	@Override
	public EchoCallInfo makeEchoCall(String agentId) {
		LOG.info("makeEchoCall(agentId='<>')", agentId);
		return LOG.infoExit("makeEchoCall returns '<>'", EchoCallConverter.convert(echoCallVCCService.makeEchoCall()));				
	}
	
	@Override
	public void cancelEchoCall(String agentId) {
		LOG.info("cancelEchoCall(agentId='<>')", agentId);
		echoCallVCCService.cancelEchoCall();
		LOG.infoExit("cancelEchoCall returns", null);
	}
	
	@Override
	public EchoCallInfo getEchoCall(String agentId) {
		LOG.info("getEchoCall(agentId='<>')", agentId);
		return LOG.infoExit("getEchoCall returns '<>'", EchoCallConverter.convert(echoCallVCCService.getEchoCall()));	
	}

	@Override
	public void makeTestCall(String agentId) {
		LOG.info("makeTestCall(agentId='<>')", agentId);
		callVCCService.makeTestCall();
		LOG.infoExit("makeTestCall returns", null);
	}


	/**
	 * With fromDate, toDate and includeCompleted all null, no filter is sent. Otherwise missing
	 * bounds default to 0 and Long.MAX_VALUE and includeCompleted to true: only toDate 1000 gives
	 * a filter of 0 to 1000 with completed callbacks included. maxCompleted is not part of that
	 * filter; it goes, defaulting to 100, to IncompleteCallBackFilter after conversion.
	 */
	@Override
	public Collection<CallbackInfo> getCallbacks(String agentId, Long fromDate, Long toDate, Long maxCompleted, Boolean includeCompleted) {
		LOG.info("getCallbacks(agentId='<>', fromDate='<>', toDate='<>', maxCompleted='<>', includeCompleted='<>')", agentId, fromDate, toDate, maxCompleted, includeCompleted);
		Collection<CallbackInfo> callbacks = CallbackConverter.convertToInfo(callbackVCCService.getCallbacks(
				fromDate == null && toDate == null && includeCompleted == null ? null :
						new CallbackFilterData(fromDate == null ? 0 : fromDate, toDate == null ? Long.MAX_VALUE : toDate,
								includeCompleted == null ? true : includeCompleted)));
		return LOG.infoExit("getCallbacks returns '<>'",
				IncompleteCallBackFilter.filterCompletedCallbacks(callbacks, maxCompleted == null ? 100 : maxCompleted));
	}

	@Override
	public CallbackStatesInfo getCallbacksState(String agentId) {
		LOG.info("getCallbacksState(agentId='<>')", agentId);
		return LOG.infoExit("getCallbacksState returns '<>'", CallbackConverter.convert(callbackVCCService.getCallbacksSnooze()));
	}

	/**
	 * Exactly one of number and agent id must be set: hasNumber equal to hasAgentId covers both
	 * set and both missing. A callback aimed at the caller's own agent id is refused. The id
	 * assigned by the VCC service is written into the posted object, which is then returned.
	 */
	@Override
	public CallbackInfo addCallback(String agentId, CallbackInfo callback) {
		LOG.info("addCallback(agentId='<>', callback='<>')", agentId, callback);
		boolean hasNumber = callback.getNumber() != null;
		boolean hasAgentId = callback.getAgentId() != null;
		if (hasNumber == hasAgentId)
			throw new F9NoCauseException(4L,
					"At least one and only one field \"number\" or \"agentId\" must be non-blank");
		if (Objects.equals(agentId, callback.getAgentId())) {
			throw new F9NoCauseException(4L, "Can't create callback to yourself");
		}
		Long actualId = callbackVCCService.addCallback(CallbackConverter.convert(callback));
		callback.setId(IdConverter.convert(actualId));
		return LOG.infoExit("addCallback returns '<>'", callback);
	}

	/**
	 * The path id must equal the body id; the posted object is returned as is, not read back.
	 */
	@Override
	public CallbackInfo updateCallback(String agentId, String callbackId, CallbackInfo callback) {
		LOG.info("updateCallback(agentId='<>', callbackId='<>', callback='<>')", agentId, callbackId, callback);
		if (!callbackId.equals(callback.getId()))
			throw new F9NoCauseException(4L, "Wrong callback id");
		callbackVCCService.updateCallback(CallbackConverter.convert(callback));
		return LOG.infoExit("updateCallback returns '<>'", callback);
	}

	/**
	 * Returns what the service reports after the batch update, converted back to info objects.
	 */
	@Override
	public Collection<CallbackInfo> updateCallbacks(String agentId, Collection<CallbackInfo> callbacks) {
		LOG.info("updateCallbacks(agentId='<>', callbacks='<>')", agentId, callbacks);
		return LOG.infoExit("updateCallbacks returns '<>'",
				CallbackConverter.convertToInfo(callbackVCCService.updateCallbacks(CallbackConverter.convertToData(callbacks))));
	}

	@Override
	public void removeCallback(String agentId, String callbackId) {
		LOG.info("removeCallback(agentId='<>', callbackId='<>')", agentId, callbackId);
		callbackVCCService.removeCallback(IdConverter.convert(callbackId));
		LOG.infoExit("removeCallback returns", null);
	}

	/**
	 * Returns the ids reported by the service, which may differ from the ids requested.
	 */
	@Override
	public Collection<String> removeCallbacks(String agentId, Collection<String> callbackIds) {
		LOG.info("removeCallbacks(agentId='<>', callbackIds='<>')", agentId, callbackIds);
		return LOG.infoExit("removeCallbacks returns '<>'",
				IdConverter.convertLongs(callbackVCCService.removeCallbacks(IdConverter.convertStrings(callbackIds))));
	}

	/**
	 * A missing destination is replaced by a default-constructed CallbackDestinationInfo, so its
	 * getters supply the contact id and check flags.
	 */
	@Override
	public void makeCallback(String agentId, String callbackId, CallbackDestinationInfo destination) {
		LOG.info("makeCallback(agentId='<>', callbackId='<>', destination='<>')", agentId, callbackId, destination);
		if (destination == null) {
			destination = new CallbackDestinationInfo();
		}
		callbackVCCService.makeCallback(IdConverter.convert(callbackId), IdConverter.convert(destination.getContactId()),
				destination.isSkipDNCCheck(), destination.isSkipMultipleContactsCheck(),
				destination.isAutoResolveDialingRules(), destination.getUcSipTrunk());
		LOG.infoExit("makeCallback returns", null);
	}

	/**
	 * Wraps the single id in a one-element list for the batch dismissal call that
	 * dismissCallbackAll also uses.
	 */
	@Override
	public void dismissCallback(String agentId, String callbackId) {
		LOG.info("dismissCallback(agentId='<>', callbackId='<>')", agentId, callbackId);
		callbackVCCService.dismissCallback(Collections.singletonList(IdConverter.convert(callbackId)));
		LOG.infoExit("dismissCallback returns", null);
	}

	@Override
	public void dismissCallbackAll(String agentId, Collection<Long> callbacks) {
		LOG.info("dismissCallbackAll(agentId='<>', callbacks='<>')", agentId, callbacks);
		callbackVCCService.dismissCallback(callbacks);
		LOG.infoExit("dismissCallbackAll returns", null);
	}

	/**
	 * Same one-element-list wrapping as dismissCallback, with the snooze end time from the body
	 * value.
	 */
	@Override
	public void snoozeCallback(String agentId, String callbackId, NonNullLongValue untilTimestamp) {
		LOG.info("snoozeCallback(agentId='<>', callbackId='<>', untilTimestamp='<>')", agentId, callbackId, untilTimestamp);
		callbackVCCService.snoozeCallback(Collections.singletonList(IdConverter.convert(callbackId)), untilTimestamp.getValue());
		LOG.infoExit("snoozeCallback returns", null);
	}
	
	@Override
	public void snoozeCallbackAll(String agentId, SnoozeAllRequest snoozeRequest) {
		LOG.info("snoozeCallbackAll(agentId='<>', snoozeRequest='<>')", agentId, snoozeRequest);
		callbackVCCService.snoozeCallback(snoozeRequest.getCallbackIds(), snoozeRequest.getUntilTimestamp());
		LOG.infoExit("snoozeCallbackAll returns", null);
	}

	/**
	 * Asks for audio files with a null call id and returns only the skill prompts part of the
	 * converted result.
	 */
	@Override
	public Collection<AudioFileInfo> getActiveSkillsPrompts(String agentId) {
		LOG.info("getActiveSkillsPrompts(agentId='<>')", agentId);
		return LOG.infoExit("getActiveSkillsPrompts returns '<>'",
				AudioFileConverter.convert(audioFileVCCService.getFiles(null)).getSkillPrompts());
	}

	/**
	 * Reads the whole attachment into memory and uploads it with the data source's file name; an
	 * IOException becomes F9Exception with id -1. The reply is the greeting state read back
	 * afterwards.
	 */
	@Override
	public PersonalGreetingInfo uploadGreeting(String agentId, Attachment file) {
		LOG.info("uploadGreeting(agentId='<>', file='<>')", agentId, file);
		DataSource fileDataSource = file.getDataHandler().getDataSource();
		try {
			byte[] fileContent = IOUtils.readBytesFromStream(fileDataSource.getInputStream());
			agentVCCService.uploadGreeting(fileDataSource.getName(), fileContent);
		} catch (IOException e) {
			throw new F9Exception(-1L, e);
		}
		return LOG.infoExit("uploadGreeting returns '<>'", getAgentGreetingInfo(agentId));
	}

	@Override
	public PersonalGreetingInfo getAgentGreetingInfo(String agentId) {
		LOG.info("getAgentGreetingInfo(agentId='<>')", agentId);
		return LOG.infoExit("getAgentGreetingInfo returns '<>'",
				new PersonalGreetingInfo(agentVCCService.hasGreeting()));
	}

	/**
	 * Resets and then reads the greeting state back, like uploadGreeting.
	 */
	@Override
	public PersonalGreetingInfo resetGreeting(String agentId) {
		LOG.info("resetGreeting(agentId='<>')", agentId);
		agentVCCService.resetGreeting();
		return LOG.infoExit("resetGreeting returns '<>'", getAgentGreetingInfo(agentId));
	}

	/**
	 * Only VCC users have a time zone here; others get null.
	 */
	@Override
	public StringValue getTimeZone(String agentId) {
		LOG.info("getTimeZone(agentId='<>')", agentId);
		UserPrincipal user = getUser();
		if (user.isVcc())
			return LOG.infoExit("getTimeZone returns '<>'", new StringValue(agentVCCService.getTimeZone()));
		else
			return LOG.infoExit("getTimeZone returns '<>'", null);
	}

	/**
	 * Only VCC users have subscriptions here; others get null.
	 */
	@Override
	public Collection<SubscriptionInfo> getSubscriptions(String agentId) {
		LOG.info("getSubscriptions(agentId='<>')", agentId);
		UserPrincipal user = getUser();
		if (user.isVcc())
			return LOG.infoExit("getSubscriptions returns '<>'", agentVCCService.getSubscriptions());
		else
			return LOG.infoExit("getSubscriptions returns '<>'", null);
	}

	/**
	 * Path and body ids must match. The subscribed flag in the body picks the action: true
	 * subscribes with the body, false unsubscribes by id.
	 */
	@Override
	public SubscriptionInfo subscribe(String agentId, String subscriptionId, SubscriptionInfo subscriptionInfo) {
		LOG.info("subscribe(agentId='<>', subscriptionId='<>', subscriptionInfo='<>')", agentId, subscriptionId, subscriptionInfo);
		if (!subscriptionId.equals(subscriptionInfo.getId()))
			throw new F9NoCauseException(4L, "Wrong subscription id");
		if (subscriptionInfo.isSubscribed()) {
			return LOG.infoExit("subscribe returns '<>'", agentVCCService.subscribe(subscriptionId, subscriptionInfo));
		} else {
			return LOG.infoExit("subscribe returns '<>'", agentVCCService.unsubscribe(subscriptionId));
		}
	}

	@Override
	public void sendMessage(final String agentId, final ExchangeMessageBody messageBody) {
		LOG.info("sendMessage(agentId='<>', messageBody='<>')", agentId, messageBody);
		imService.sendMessage(agentId, messageBody);
		LOG.infoExit("sendMessage returns", null);
	}

	/**
	 * The mode follows the permission flag, and the ping interval is the session expiry in seconds
	 * times 1000.
	 */
	@Override
	public SessionExpirationInfo getSessionExpirationInfo(String agentId) {
		LOG.info("getSessionExpirationInfo(agentId='<>')", agentId);
		UserPermission userPermission = getUser().getPermission();
		SessionExpirationMode expirationMode = userPermission.isSessionExpirationEnabled() ?
				SessionExpirationMode.TRACK_ACTIVITY : SessionExpirationMode.NEVER_EXPIRE;

		long pingInterval = SecurityUtil.getCurrentSessionExpirySeconds() * 1000L;
		long maxInactiveTime = userPermission.getMaxInactiveTime();

		// Force ignore the case when warnTime is bigger than inactiveTime
		long warnTime = userPermission.getWarnTimeBeforeExpiration();
		// With a warn time of 600,000 ms and a max inactive time of 300,000 ms, the max becomes
		// 900,000 ms, five minutes past the warning; equal values are adjusted the same way.
		if (maxInactiveTime <= warnTime) {
			maxInactiveTime = warnTime + 5 * 60 * 1000;
		}

		SessionExpirationInfo expirationSettingsInfo = new SessionExpirationInfo();
		expirationSettingsInfo.setExpirationMode(expirationMode);
		expirationSettingsInfo.setMaxInactivityTime(maxInactiveTime);
		expirationSettingsInfo.setTimeToWarnBeforeLogout(warnTime);
		expirationSettingsInfo.setPingInterval(pingInterval);
		return LOG.infoExit("getSessionExpirationInfo returns '<>'", expirationSettingsInfo);
	}

	/**
	 * No logging; a pong tagged with the AGENT role name is sent over the web socket.
	 */
	@Override
	public void ping(String agentId) {
		webSocketUtil.sendPong(UserRole.AGENT.name());
	}

	@Override
	public Collection<ExchangeMessage> getMessages(String agentId, String conversationId, Integer pageSize, Long creationTime) {
		LOG.info("getMessages(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", agentId, conversationId, pageSize, creationTime);
		return LOG.infoExit("getMessages returns '<>'", imService.getMessages(agentId, conversationId, pageSize, creationTime));
	}

	/**
	 * Do we need to process stats?
	 */
	@Deprecated
	@Override
	public void startStats(String agentId) {
		LOG.info("startStats(agentId='<>')", agentId);
		MessageHeader header = messageSCCService.createAgentHeader();
		messageSCCService.startStats(header);
		LOG.infoExit("startStats returns", null);
	}

	/**
	 * Do we need to process stats?
	 */
	@Deprecated
	@Override
	public void stopStats(String agentId) {
		LOG.info("stopStats(agentId='<>')", agentId);
		MessageHeader header = messageSCCService.createAgentHeader();
		messageSCCService.stopStats(header);
		LOG.infoExit("stopStats returns", null);
	}

	@Override
	public CustomerPortalInfo getCustomerPortal(String agentId) {
		LOG.info("getCustomerPortal(agentId='<>')", agentId);
		return LOG.infoExit("getCustomerPortal returns '<>'", serviceDataHelper.getCustomerPortalInfo(true));
	}

	@Override
	public PerformanceDashboardInfo getPerformanceDashboard(String agentId) {
		LOG.info("getPerformanceDashboard(agentId='<>')", agentId);
		return LOG.infoExit("getPerformanceDashboard returns '<>'", serviceDataHelper.getPerformanceDashboardInfo());
	}

	/**
	 * Counts the four supervisor selectors that are set. A request passes with exactly one of
	 * them, whatever the administrators flag says, or with none when all administrators are
	 * chosen; all supervisors plus skill supervisors counts 2 and fails with id 4, and nothing set
	 * at all fails too.
	 */
	@Override
	public void sendHelpRequest(String agentId, HelpRequestDestinationInfo destination) {
		LOG.info("sendHelpRequest(agentId='<>', destination='<>')", agentId, destination);
		int mutualExclusive = 0;
		if (destination.isAllSupervisors()) {
			mutualExclusive++;
		}
		if (destination.isMySkillsSupervisors()) {
			mutualExclusive++;
		}
		if (destination.getSkillSupervisors() != null) {
			mutualExclusive++;
		}
		if (destination.getGroupSupervisors() != null) {
			mutualExclusive++;
		}
		if (
				!(mutualExclusive == 1 ||
						(mutualExclusive == 0 && destination.isAllAdministrators()))
		) {
			throw new F9NoCauseException(4L, "Check destination");
		}
		messagingVCCService.sendHelpRequest(HelpRequestConverter.convert(destination));
		LOG.infoExit("sendHelpRequest returns", null);
	}

	/**
	 * messageId is only logged; the message is sent exactly as in sendMessage.
	 */
	@Override
	public void sendMessageWithId(final String agentId, final String messageId, final ExchangeMessageBody messageBody) {
		LOG.info("sendMessageWithId(agentId='<>', messageId='<>', messageBody='<>')", agentId, messageId, messageBody);
		imService.sendMessage(agentId, messageBody);
		LOG.infoExit("sendMessageWithId returns", null);
	}

	/**
	 * Refreshes the current session before reading the notices.
	 */
	@Override
	public Collection<MaintenanceNoticeInfo> getMaintenanceNotices(String agentId) {
		LOG.info("getMaintenanceNotices(agentId='<>')", agentId);
		securityService.refreshCurrentSession();
		return LOG.infoExit("getMaintenanceNotices returns '<>'",
				MaintenanceNoticeConverter.convert(agentVCCService.getMaintenanceNotices()));
	}

	@Override
	public MaintenanceNoticeInfo getMaintenanceNotice(String agentId, String noticeId) {
		LOG.info("getMaintenanceNotice(agentId='<>', noticeId='<>')", agentId, noticeId);
		return LOG.infoExit("getMaintenanceNotice returns '<>'", MaintenanceNoticeConverter.convert(agentVCCService.getMaintenanceNotice(IdConverter.convert(noticeId))));
	}

	/**
	 * When the VCC service reports the notice accepted, SCC users without the skill-availability
	 * permission get a non-new SCC login with their active skills; a notice not accepted leaves
	 * the SCC side alone.
	 */
	@Override
	public MaintenanceNoticeInfo acceptMaintenanceNotice(String agentId, String noticeId) {
		LOG.info("acceptMaintenanceNotice(agentId='<>', noticeId='<>')", agentId, noticeId);
		MaintenanceNoticeData noticeData = agentVCCService.acceptMaintenanceNotice(IdConverter.convert(noticeId));
		if (noticeData.isAccepted()) {
			Session session  = SessionHolder.getSession();
			UserPrincipal user = session.getUser();
			  if (user.isScc()
                && !user.hasPermission(PermissionEnum.CAN_MANAGE_SKILL_AVAILABILITY)) {
                sendSccLogin(user, agentVCCService.getActiveSkills(), false);
               }
		}
		return LOG.infoExit("acceptMaintenanceNotice returns '<>'", MaintenanceNoticeConverter.convert(noticeData));
	}

	@Override
	public InteractionHistoryViewInfo createAgentHistoryView(@RESTParam(value = RESTParamEnum.PATHPARAM) String agentId, InteractionHistoryViewOptions options) {
		LOG.info("createAgentHistoryView(agentId='<>', options='<>')", agentId, options);
		return LOG.infoExit("createAgentHistoryView returns '<>'", historyService.createAgentInteractionsHistoryView(options));
	}

	@Override
	public InteractionHistoryViewInfo iterateAgentHistoryView(@RESTParam(value = RESTParamEnum.PATHPARAM) String agentId, @RESTParam(value = RESTParamEnum.PATHPARAM) String viewId) {
		LOG.info("iterateAgentHistoryView(agentId='<>', viewId='<>')", agentId, viewId);
		return LOG.infoExit("iterateAgentHistoryView returns '<>'", historyService.iterateAgentInteractionsHistoryView(viewId));
	}

	/**
	 * SCC users only; for others the call does nothing.
	 */
	@Override
	public void configureThirdParty(final String agentId, final ThirdPartyConfig configBody) {
		LOG.info("configureThirdParty(agentId='<>', configBody='<>')", agentId, configBody);
		UserPrincipal user = getUser();
		if (user.isScc()) {
			messageSCCService.sendThirdPartyConfig(new MessageHeader(user), configBody);
		}
		LOG.infoExit("configureThirdParty returns", null);
	}

	/**
	 * SCC users only. With the assigned-skills restriction, the search is limited to the ids from
	 * getSkills, or an empty list when there are none; without it null is passed as the skill
	 * list.
	 */
	@Override
	public void performTextInteractionSearch(final String agentId, final TextSearchRequestInfo searchRequestInfo) {
		LOG.info("performTextInteractionSearch(agentId='<>', searchRequestInfo='<>')", agentId, searchRequestInfo);
		UserPrincipal user = getUser();
		if (user.isScc()) {
			List<String> skills = null;
			if (user.hasPermission(PermissionEnum.CAN_SEARCH_EMAILS_ONLY_ASSIGNED_SKILLS)) {
			    Collection<AgentSkillInfo> skillInfoList = getSkills(agentId);
			    if (skillInfoList != null) {
                    skills = skillInfoList.stream().map(AgentSkillInfo::getId).collect(
                            Collectors.toList());
                } else {
			        skills = new ArrayList<>();
                }
			}
			textSearchService.performTextInteractionSearch(searchRequestInfo, skills);
		}
		LOG.infoExit("performTextInteractionSearch returns", null);
	}

    /**
     * Same read-all-and-upload path as uploadGreeting, keyed by event type; nothing is returned
     * and no exit is logged.
     */
    @Override
  public void uploadEventSound(String agentId, AgentEventSoundType eventType, Attachment file) {
    LOG.info("uploadEventSound(agentId='<>', eventType='<>', file='<>')",
        agentId, eventType, file);
    DataSource fileDataSource = file.getDataHandler().getDataSource();
    try {
      byte[] fileContent = IOUtils.readBytesFromStream(fileDataSource.getInputStream());
      agentVCCService.uploadEventSoundFile(eventType, fileDataSource.getName(), fileContent);
    } catch (IOException e) {
      throw new F9Exception(-1L, e);
    }
  }

  @Override
  public Collection<LocaleInfo> getI18nUserLocales(String agentId, boolean isDefault) {
    LOG.info("getI18nUserLocales(agentId='<>', isDefault='<>')", agentId, isDefault);
    return LOG.infoExit("getI18nUserLocales returns '<>'",
        localizationService.getI18nUserLocales(isDefault));
  }

  @Override
  public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(
      String agentId, String localeId) {
    LOG.info("getI18nDomainObjectsBundle(agentId='<>', localeId='<>')", agentId, localeId);
    return LOG.infoExit("getI18nDomainObjectsBundle returns '<>'",
        localizationService.getI18nDomainObjectsBundle(localeId));
  }

  /**
   * Profiles arrive as one string split on a comma plus any following spaces, so "a, b,c" gives a,
   * b and c. If no agent is logged in for those profiles, the current user is logged out and the
   * empty collection is still returned.
   */
  @Override
  public Collection<LoggedInProfileAgent> getAnonContext(String agentId, String profiles) {
    LOG.info("getAnonContext(agentId='<>', profiles='<>')", agentId, profiles);

    UserPrincipal user = getUser();
    Collection<LoggedInProfileAgent> loggedInProfiles = profileSCCService
        .getLoggedInAgentsByProfiles(user.getSccTenantId(), profiles.split(",\\s*"));
    // no logged in agents for the selected profiles -> logout
      if (loggedInProfiles.isEmpty()) {
      loginService.logout();
    }
    return LOG.infoExit("getAnonContext returns '<>'", loggedInProfiles);
  }

  /**
   * The transferable skills for chat, email and social come from the SCC user service, keyed by
   * tenant only.
   */
  @Override
  public Collection<AgentSkillInfo> getChatTransferableSkills(String agentId) {
    LOG.info("getChatTransferableSkills(agentId='<>')", agentId);
    UserPrincipal user = getUser();
    return LOG.infoExit("getChatTransferableSkills returns '<>'",
        userSCCService.getChatTransferableSkills(user.getSccTenantId()));
  }

  @Override
  public Collection<AgentSkillInfo> getEmailTransferableSkills(String agentId) {
    LOG.info("getEmailTransferableSkills(agentId='<>')", agentId);
    UserPrincipal user = getUser();
    return LOG.infoExit("getEmailTransferableSkills returns '<>'",
        userSCCService.getEmailTransferableSkills(user.getSccTenantId()));
  }

  @Override
  public Collection<AgentSkillInfo> getSocialTransferableSkills(String agentId) {
    LOG.info("getSocialTransferableSkills(agentId='<>')", agentId);
    UserPrincipal user = getUser();
    return LOG.infoExit("getSocialTransferableSkills returns '<>'",
        userSCCService.getSocialTransferableSkills(user.getSccTenantId()));
  }

  /**
   * License operations go to the web analytics service, which holds the caller's license; the
   * proxy call below reuses it.
   */
  @Override
  public WebAnalyticsLicenseInfo acquireWebAnalyticsLicense(String agentId,
      WebAnalyticsLicenseTypeInfo type) {
    LOG.info("acquireWebAnalyticsLicense(agentId='<>', type='<>')", agentId, type);
    return LOG.infoExit("acquireWebAnalyticsLicense returns '<>'",
        WebAnalyticsLicenseConverter.convert(webAnalyticsService.acquireLicense(type.getType())));
  }

  @Override
  public WebAnalyticsLicenseInfo getWebAnalyticsLicense(String agentId) {
    LOG.info("getWebAnalyticsLicense(agentId='<>')", agentId);
    return LOG.infoExit("getWebAnalyticsLicense returns '<>'",
        WebAnalyticsLicenseConverter.convert(webAnalyticsService.getLicense()));
  }

  @Override
  public void releaseWebAnalyticsLicense(String agentId) {
    LOG.info("releaseWebAnalyticsLicense(agentId='<>')", agentId);
    webAnalyticsService.releaseLicense();
    LOG.infoExit("releaseWebAnalyticsLicense returns", null);
  }

  @Override
  public WebAnalyticsLicenseInfo renewWebAnalyticsLicense(String agentId) {
    LOG.info("renewWebAnalyticsLicense(agentId='<>')", agentId);
    return LOG.infoExit("renewWebAnalyticsLicense returns '<>'",
        WebAnalyticsLicenseConverter.convert(webAnalyticsService.renewLicense()));
  }

  /**
   * The video license is taken on the VCC side first; SCC users then have it recorded against
   * their SCC tenant and user, and if the first call throws the SCC record is not touched.
   */
  @Override
  public void acquireVideoLicense(String agentId) {
    LOG.info("acquireVideoLicense(agentId='<>')", agentId);
    sightCallService.acquireLicense();
    UserPrincipal user = getUser();
    if (user.isScc()) {
      userSCCService.acquireVideoLicense(user.getSccTenantId(), user.getSccUserId());
    }
    LOG.infoExit("acquireVideoLicense returns", null);
  }

  /**
   * Mirrors acquireVideoLicense: VCC release first, then the SCC record for SCC users.
   */
  @Override
  public void releaseVideoLicense(String agentId) {
    LOG.info("releaseVideoLicense(agentId='<>')", agentId);
    sightCallService.releaseLicense();
    UserPrincipal user = getUser();
    if (user.isScc()) {
      userSCCService.releaseVideoLicense(user.getSccTenantId(), user.getSccUserId());
    }
    LOG.infoExit("releaseVideoLicense returns", null);
  }

  /**
   * The forced-logging end time is read from the user's permission as is, null included.
   */
  @Override
  public ForceLoggingConfigInfo getLoggingConfig(String agentId) {
    LOG.info("getLoggingConfig(agentId='<>')", agentId);
    UserPrincipal user = getUser();
    Long forceLoggingUntilTimestamp = user.getPermission().getForceLoggingUntilTimestamp();
    return LOG.infoExit("getLoggingConfig returns '<>'",
        new ForceLoggingConfigInfo(forceLoggingUntilTimestamp));
  }

  /**
   * Does nothing when the issue reporting field is null.
   */
  @Override
  public void postIssue(String agentId, MultipartBody multipartBody) {
    LOG.info("postIssue(agentId='<>', multipartBody='<>')", agentId, multipartBody);
    if (issueReportingService != null) {
      issueReportingService.postIssue(getUser(), multipartBody);
    }
    LOG.infoExit("postIssue returns", null);
  }

  @Override
  public void customerUpdateContact(String agentId, String interactionId,
      CustomerUpdateContactBody body) {
    LOG.info("customerUpdateContact(agentId='<>', interactionId='<>', body='<>')",
        agentId, interactionId, body);
    contactService.customerUpdateContact(interactionId, body);
    LOG.infoExit("customerUpdateContact returns", null);
  }

  // Capture the response from the altocloud endpoint and convert it into an AltocloudInfo object
  @Override
  public AltocloudInfo triggerAltocloudProxy(String agentId, AltocloudProxyBodyInfo proxyInfo) {
    LOG.info("triggerAltocloudProxy(agentId='<>', proxyInfo='<>')", agentId, proxyInfo);
    Response response = null;
    // Status -1 marks the two cases with no HTTP response: a null service field or a null
    // response. When reading the entity fails, the exception text is sent in place of the body
    // together with the real status.
    if (altocloudService != null) {
      response = altocloudService.altocloudProxy(webAnalyticsService.getLicense(), proxyInfo);
      if (response != null) {
        String stringResponse;
        try {
          // The entity is cast to InputStream, so the proxy response must carry a stream entity.
          InputStream is = (InputStream) response.getEntity();
          stringResponse = IOUtils.toString(is);
        } catch (IOException ex) {
          stringResponse = ex.toString();
        }
        return LOG.infoExit("triggerAltocloudProxy returns '<>'",
            AltocloudConverter.convert(response.getStatus(), stringResponse));
      } else {
        return LOG.infoExit("triggerAltocloudProxy returns '<>'",
            AltocloudConverter.convert(-1, "Response was null"));
      }
    }
    return LOG.infoExit("triggerAltocloudProxy returns '<>'",
        AltocloudConverter.convert(-1, "AltocloudService was null"));
  }

  /**
   * A null action type and any value without a case, such as 61, both throw id 6; each listed code
   * maps to exactly one VideoEvent.
   */
  private static VideoEvent convertVideoActionType(Integer actionType) {
    LOG.trace("convertVideoActionType(actionType='<>')", actionType);
    if (actionType == null) {
      throw new F9NoCauseException(6L, "Undefined actionType");
    }
    switch (actionType) {
      case 72:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.MUTE_REMOTE_MIC);
      case 73:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.UNMUTE_REMOTE_MIC);
      case 66:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.START_REMOTE_VIDEO);
      case 67:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.STOP_REMOTE_VIDEO);
      case 68:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.START_LOCAL_VIDEO);
      case 69:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.STOP_LOCAL_VIDEO);
      case 70:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.MUTE_LOCAL_MIC);
      case 71:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.UNMUTE_LOCAL_MIC);
      case 60:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.START_VIDEO_SESSION);
      case 62:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.STOP_VIDEO_SESSION);
      case 63:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.AGENTS_OFFER_VIDEO);
      case 64:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.CUS_ACCEPTS_VIDEO_OFFER);
      case 65:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.CUS_REJECTS_VIDEO_OFFER);
    }
    throw new F9NoCauseException(6L, "Unexpected actionType: " +
        actionType);
  }

  /**
   * Text channels need assignment to the interaction, checked with the extra null and false
   * arguments; every channel then needs a video license. For CALL the event is registered on the
   * call. For SCC chat users the action is recorded in the SCC store with the caller's account id
   * and the interaction id as the session key; other channels get only the checks.
   */
  @Override
  public void applyVideoAction(String agentId, String interactionId, VideoActionBody body) {
    LOG.info("applyVideoAction(agentId='<>', interactionId='<>', body='<>')",
        agentId, interactionId, body);
    if (ChannelType.TEXT_CHANNELS.contains(body.getChannelType())) {
      userSCCService.checkInteractionAssignment(interactionId, null, false);
    }
    if (!sightCallService.hasLicense()) {
      throw new F9NoCauseException(1L, "Has no video license");
    }
    // Taken once so the call event, the inserted row and the duration update share the same time.
    long timestamp = System.currentTimeMillis();
    UserPrincipal user = getUser();
    // for calls the video event is registered on the call
    if (body.getChannelType() == ChannelType.CALL) {
      callVCCService.registerVideoEvent(interactionId, convertVideoActionType(body.getActionType()),
          timestamp);
    } else if (user.isScc() && body.getChannelType() == ChannelType.CHAT) {
      Integer actionType = body.getActionType();
      Long accountId = user.getAccountId();
      String sessionGuid = interactionId;
      Long startTime = timestamp;
      Long fromUserFk = IdConverter.convert(user.getId());
      Long toUserFk = -1L;
      Long toUserGroupFk = -1L;
      Long toCampaignFk = -1L;
      Long endTime = 0L;
      Long flags = 0L;
      // 63: agent offers video, 60: video session starts, 62: video session stops
      if (actionType == 63) {
        socialSCCService.updateEscalatedToVideo(interactionId, 1);
      } else if (actionType == 60) {
        userSCCService.updateOnVideo(user.getSccTenantId(), user.getSccUserId(), 1);
        socialSCCService.updateVideo(interactionId, 1);
      } else if (actionType == 62) {
        userSCCService.updateOnVideo(user.getSccTenantId(), user.getSccUserId(), 0);
      }
      // register the video action
      vccSccService.insertVideoAction(accountId, sessionGuid, actionType, startTime, fromUserFk,
          toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
      // on session stop also update the duration of the session start action
      if (actionType == 62) {
        // endTime is reassigned only after the insert, so the inserted stop row keeps 0 and the
        // stop time goes to the start record instead.
        endTime = timestamp;
        vccSccService.updateVideoActionDuration(accountId, sessionGuid,
            60, endTime);
      }
    }
    LOG.infoExit("applyVideoAction returns", null);
  }

  /**
   * Keyed by the session token, so only this session's local connection is cleared.
   */
  private void cleanLocalConnection() {
    LOG.trace("cleanLocalConnection()");
    connectionManager.cleanAgentLocalConnection(SessionHolder.getSession().getTokenId());
    LOG.traceExit("cleanLocalConnection returns", null);
  }

  /**
   * The content type is passed through so only that kind of content is paused or resumed on the
   * call.
   */
  @Override
  public void pauseVerintRecording(String agentId, String callId,
      ContentType contentType) {
    LOG.info("pauseVerintRecording(agentId='<>', callId='<>', contentType='<>')",
        agentId, callId, contentType);
    callVCCService.pauseVerintRecording(callId, contentType);
    LOG.infoExit("pauseVerintRecording returns", null);
  }

  @Override
  public void resumeVerintRecording(String agentId, String callId,
      ContentType contentType) {
    LOG.info("resumeVerintRecording(agentId='<>', callId='<>', contentType='<>')",
        agentId, callId, contentType);
    callVCCService.resumeVerintRecording(callId, contentType);
    LOG.infoExit("resumeVerintRecording returns", null);
  }

    /**
     * Assignment-checked; the campaign id comes from the social item, 0 when absent, and a missing
     * worksheet is converted from null.
     */
    @Override
    public WorksheetInfo getWorksheet(String agentId, String interactionId) {
        LOG.info("getWorksheet(agentId='<>', interactionId='<>')", agentId, interactionId);
        userSCCService.checkInteractionAssignment(interactionId);
        long campaignId = getVccCampaignIdByInteractionId(interactionId);

        WorksheetData worksheet = worksheetService.getWorksheet(interactionId, campaignId)
                .orElse(null);
        return LOG.infoExit("getWorksheet returns '<>'", WorksheetConverter.convert(worksheet));
    }

    /**
     * The current worksheet is read through getWorksheet, which repeats the assignment check. Any
     * existing worksheet whose id differs from the posted one, including a posted null id, is
     * rejected with 13039, so an interaction holds at most one worksheet. A negative duration is
     * rejected with 7, and the campaign id is always reset from the social item.
     */
    @Override
    public WorksheetInfo setWorksheet(String agentId, String interactionId, WorksheetInfo worksheetInfo) {
        LOG.info("setWorksheet(agentId='<>', interactionId='<>', worksheetInfo='<>')"
                , agentId, interactionId, worksheetInfo);
        userSCCService.checkInteractionAssignment(interactionId);

        WorksheetInfo worksheet = getWorksheet(agentId, interactionId);

        // Worksheet with different ids exist
        if (worksheet != null && !worksheet.getId().equals(worksheetInfo.getId())) {
            throw new F9NoCauseException(13039L,
                    String.format("Worksheet for interaction %s already exists", interactionId));
        }

        WorksheetData worksheetData = WorksheetConverter.convert(worksheetInfo);
        if (worksheetData.getDuration() < 0) {
            throw new F9NoCauseException(7L,
                    "Worksheet duration is out of range");
        }

        worksheetData.setCampaignId(getVccCampaignIdByInteractionId(interactionId));

        // No id provided: create a new worksheet
        if (worksheetData.getId() == null) {
            // A new worksheet's start is back-dated by its duration: with a clock of 1,000,000 and
            // a duration of 30,000 it starts at 970,000.
            worksheetData.setStartTimestamp(Clock.read() - worksheetData.getDuration());
            return LOG.infoExit("setWorksheet returns '<>'",
                    WorksheetConverter.convert(worksheetService.createWorksheet(interactionId, worksheetData)));
        } else {
            return LOG.infoExit("setWorksheet returns '<>'",
                    WorksheetConverter.convert(worksheetService.updateWorksheet(interactionId, worksheetData)));
        }
    }

    /**
     * Assignment-checked; removal uses the same campaign id lookup as getWorksheet.
     */
    @Override
    public WorksheetInfo removeWorksheet(String agentId, String interactionId) {
        LOG.info("removeWorksheet(agentId='<>', interactionId='<>')", agentId, interactionId);
        userSCCService.checkInteractionAssignment(interactionId);
        long campaignId = getVccCampaignIdByInteractionId(interactionId);

        return LOG.infoExit("removeWorksheet returns '<>'",
                WorksheetConverter.convert(worksheetService.removeWorksheet(interactionId, campaignId)));
    }

    /**
     * No assignment check; the body goes straight to the message service.
     */
    @Override
  public EmailRequestInfo requestEmail(String agentId, String interactionId,
      RequestEmailBody emailBody) {
    LOG.info("requestEmail(agentId='<>', interactionId='<>', emailBody='<>')",
        agentId, interactionId, emailBody);
    return LOG.infoExit("requestEmail returns '<>'",
        messageSCCService.requestEmail(emailBody));
  }

  /**
   * Reads the switchover metadata for the whole current session rather than for agentId.
   */
  @Override
  public SwitchoverMetadata getMigrationState(String agentId){
    LOG.info("getMigrationState(agentId='<>')", agentId);
    Session session = SessionHolder.getSession();
    return LOG.infoExit("getMigrationState returns '<>'",
                metadataManager.getAgentSwitchoverMetadata(session));
  }

  /**
   * Get vccCampaignId by interactionId, if there is no data, return default value.
   *
   * @param interactionId
   * @return campaignId or 0
   */
  private long getVccCampaignIdByInteractionId(String interactionId) {
    LOG.trace("getVccCampaignIdByInteractionId(interactionId='<>')", interactionId);
    return LOG.traceExit("getVccCampaignIdByInteractionId returns '<>'",
        socialSCCService.getVccCampaignIdByItemId(interactionId).orElse(0L));
  }

  /**
   * Returns the simple class name; sessionRestart uses it as the key for restart statistics.
   */
  public String getName() {
    LOG.info("getName()");
    return LOG.infoExit("getName returns '<>'", this.getClass().getSimpleName());
  }

}
