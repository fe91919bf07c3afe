package com.syratec.svc.agent.impl;

import com.syratec.core.agentstate.IAgentStateService;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9ValidationException;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.altocloud.impl.AltocloudService;
import com.syratec.svc.base.counter.SessionStatisticService;
import com.syratec.svc.base.websocket.WebSocketUtil;
import com.syratec.svc.common.service.ServiceDataHelper;
import com.syratec.svc.i18n.interfaces.ILocalizationService;
import com.syratec.svc.im.interfaces.IIMService;
import com.syratec.svc.issue.impl.IssueReportingService;
import com.syratec.svc.login.interfaces.ILoginService;
import com.syratec.svc.migration.SwitchoverMetadataManager;
import com.syratec.svc.org.interfaces.IContactService;
import com.syratec.svc.org.interfaces.IInteractionHistoryService;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.ChatPreviewInfo;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.MessageBodyItem;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.PreviewAcceptBody;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.info.ProfileSurvey;
import com.syratec.svc.scc.info.SCCMediaType;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.interfaces.IDispositionService;
import com.syratec.svc.scc.interfaces.IGroupService;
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
import com.syratec.svc.scc.rabbitmq.ISCCBridge;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.impl.OrgSharedDataAccessor;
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
import com.syratec.svc.worksheet.IWorksheetService;
import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Consumer;
import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import org.json.JSONObject;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

@PerformanceLogger
public class AgentServiceImpl implements IAgentService, ApplicationContextAware {
	private final static ILogger LOG = Log4jLogger.build(AgentServiceImpl.class);

	/**
	 * Page size bounds for social item listings: 20 minimum, 50 default, 300 maximum.
	 */
	private static final int SOCIAL_ITEM_MIN_PAGE_SIZE = 20;
	private static final int SOCIAL_ITEMS_DEFAULT_PAGE_SIZE = 50;
	private static final int SOCIAL_ITEM_MAX_PAGE_SIZE = 300;
	/**
	 * Upper bound on conference participants.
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

	@Resource(name = "sccBridge")
	private ISCCBridge sccBridge;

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
	private IProfileService profileSCCService;
	private ITopicService topicSCCService;

	@Resource(name = "entityUtil")
	EntityUtil entityUtil;

	@Resource(name = "serverStatusServiceImpl")
	private IServerStatusService serverStatusService;

	@Resource(name = "webSocketUtil")
	private WebSocketUtil webSocketUtil;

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

	@Resource(name = "sessionStatisticService")
	private SessionStatisticService sessionStatisticService;

	@Resource
	private SwitchoverMetadataManager metadataManager;

	private ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		LOG.info("setApplicationContext(applicationContext='<>')", applicationContext);
		this.applicationContext = applicationContext;
		LOG.infoExit("setApplicationContext returns", null);
	}

	@PostConstruct
	void onInit() {
		LOG.trace("onInit()");
		textSearchService = (ITextSearchService) SpringBeansHelper.safeCreateBean(applicationContext, "textSearchServiceImpl", LOG);
		uploadSCCService = (IUploadService) SpringBeansHelper.safeCreateBean(applicationContext, "uploadServiceImpl", LOG);
		userFilterSCCService = (IUserFilterService) SpringBeansHelper.safeCreateBean(applicationContext, "userFilterServiceImpl", LOG);
		groupSCCService = (IGroupService) SpringBeansHelper.safeCreateBean(applicationContext, "groupServiceImpl", LOG);
		historyService = (IInteractionHistoryService) SpringBeansHelper.safeCreateBean(applicationContext, "interactionHistoryServiceImpl", LOG);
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
	 * Reads the user from the session bound to the current thread, so it is only meaningful inside
	 * a request that has a session.
	 */
	private static UserPrincipal getUser() {
		LOG.trace("getUser()");
		return LOG.traceExit("getUser returns '<>'", SessionHolder.getSession().getUser());
	}

	@Override
	public SocialItem updateSocialItemContact(String agentId, String itemId, String contactId) {

		LOG.info("updateSocialItemContact(agentId='<>', itemId='<>', contactId='<>')", agentId, itemId, contactId);

		// throws exception if not assigned
		userSCCService.checkInteractionAssignment(itemId);

		return LOG.infoExit("updateSocialItemContact returns '<>'", contactService.updateSocialItemContact(agentId, itemId, contactId));
	}

	@Override
	public ContactInfo createSocialItemContact(String agentId, String itemId, ContactInfo contact) {

		LOG.info("createSocialItemContact(agentId='<>', itemId='<>', contact='<>')", agentId, itemId, contact);

		return LOG.infoExit("createSocialItemContact returns '<>'", contactService.createSocialItemContact(agentId, itemId, contact));
	}

	@Override
	public void customerAcceptPreview(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
		LOG.info("customerAcceptPreview(agentId='<>', interactionId='<>', chatRequestBody='<>')", agentId, interactionId, chatRequestBody);

		// The body is redacted in place before being forwarded, so the caller's object also
		// carries the redacted content afterwards.
		redactionService.redactChatRequest(chatRequestBody);
		messageSCCService.customerAcceptPreview(messageSCCService.createAgentHeader(), agentId, interactionId, chatRequestBody);
		LOG.infoExit("customerAcceptPreview returns", null);
	}

	@Override
	public void customerRejectPreview(String agentId, String interactionId) {
		LOG.info("customerRejectPreview(agentId='<>', interactionId='<>')", agentId, interactionId);

		messageSCCService.customerRejectPreview(messageSCCService.createAgentHeader(), agentId, interactionId);
		LOG.infoExit("customerRejectPreview returns", null);
	}

	@Override
	public void acceptPreviewInteraction(String agentId, String interactionId, PreviewAcceptBody accept) {

		LOG.info("acceptPreviewInteraction(agentId='<>', interactionId='<>', accept='<>')", agentId, interactionId, accept);

		// Fails early when the interaction does not exist, before the accept message is built.
		socialSCCService.checkExists(interactionId);

		UserPrincipal user = getUser();
		// Unlike the other preview calls, the header here is built from the session user rather
		// than createAgentHeader().
		messageSCCService.acceptPreviewInteraction(new MessageHeader(user), interactionId, accept.getMediaType(), accept.getProfileId(), accept.getType());

		LOG.infoExit("acceptPreviewInteraction returns", null);
	}

	@Override
	public void rejectPreviewInteraction(String agentId, String interactionId) {

		LOG.info("rejectPreviewInteraction(agentId='<>', interactionId='<>')", agentId, interactionId);

		socialSCCService.checkExists(interactionId);
		// This overload passes 0 as the reject reason.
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

	@Override
	public EngageBody engagePreviewInteraction(String agentId, String interactionId, EngageBody engageBody) {

		LOG.info("engagePreviewInteraction(agentId='<>', interactionId='<>', engageBody='<>')", agentId, interactionId, engageBody);

		socialSCCService.checkExists(interactionId);

		// Redacts before the engage call; the same, possibly modified, body is returned to the
		// caller.
		redactionService.redactEngagePreview(interactionId, engageBody);

		messageSCCService.engagePreviewInteraction(messageSCCService.createAgentHeader(), agentId, interactionId, engageBody);
		return LOG.infoExit("engagePreviewInteraction returns '<>'", engageBody);
	}

	@Override
	public SocialItem getSocialItem(String agentId, String interactionId) {

		LOG.info("getSocialItem(agentId='<>', interactionId='<>')", agentId, interactionId);

		UserPrincipal user = getUser();

		SocialItem interaction = socialSCCService.getSocialItemWithReplies(user.getSccTenantId(), interactionId);
		if (interaction == null) {
			// A missing interaction is reported with code 2 instead of returning null.
			throw new F9NoCauseException(2L, "Interaction was not found!.");
		}

		return LOG.infoExit("getSocialItem returns '<>'", interaction);
	}

	/**
	 * Shared path for regular and preview chats. Order matters: redact, validate fields, check
	 * profile, reserve the id, run the preview callback, then request the chat. Throws
	 * F9ValidationException on an over-long field, unknown profile or duplicate id.
	 */
	private ProfileSurvey createChat(String id, ChatRequestBody body, Consumer<Long> previewFunc) {

		LOG.trace("createChat(id='<>', body='<>', previewFunc='<>')", id, body, previewFunc);

		// Redaction runs first so the redacted body is what gets validated, sent and stored in the
		// session.
		redactionService.redactChatRequest(body);

		// Custom fields are validated before any lookup or write, so an over-long field rejects
		// the request before a social item is created and before the chat id is taken.
		ArrayList<JSONObject> customFields = validateAndExtractCustomFields(body);

		Session chatSession = SessionHolder.getSession();
		UserPrincipal user = chatSession.getUser();
		Long tenantId = user.getSccTenantId();

		// check profile
		Profile profile = profileSCCService.getProfile(tenantId, body.getCampaign());
		if (profile == null) {
			throw new F9ValidationException(4L, "Provided profile does not exists!");
		}

		// createNewSocialItem returning false means the id is already in use; this is the
		// duplicate guard for chat ids, so it has to stay ahead of requestChat or a second request
		// would reuse an existing interaction.
		if (!socialSCCService.createNewSocialItem(id, tenantId, SCCMediaType.CHAT.getId())) {
			throw new F9ValidationException(11012L, "Chat ID already exists!");
		}

		// Runs after the social item exists but before the chat is requested, so whatever it
		// records is in place when requestChat is sent. A non-null callback also marks the request
		// as a preview through the "previewFunc != null" argument below.
		if (previewFunc != null)
			previewFunc.accept(tenantId);

		messageSCCService.requestChat(messageSCCService.createAgentHeader(), id, body.getName(), body.getEmail(), body.getLocation(), body.getTimezone(), body.getAccountNumber(),
				customFields.toArray(new JSONObject[0]), body.getCampaign(), body.getGroupName(), body.getMessageId(), body.getGroupId(), body.getPriority(), previewFunc != null,
				body.getProactiveChat(), body.getAnalyticsProvider(), body.getInitialVideo(), body.getSubMediaType(), body.getCallbackUrl(), body.getContact(), body.getAfterBusinessHours(), body.getAfterBusinessHoursMessage());

		// Stores the request body on the caller's session under "chatInfo"; it is overwritten by
		// each later createChat in the same session.
		chatSession.setAttribute("chatInfo", body);

		// The survey is read again for the same tenant and campaign after the chat is requested,
		// so this is the post-request survey and not a value captured earlier.
		return LOG.traceExit("createChat returns '<>'", profileSCCService.getProfileSurvey(tenantId, body.getCampaign()));
	}

	@Override
	public ProfileSurvey clientChat(String agentId, String interactionId, ChatRequestBody body) {

		LOG.info("clientChat(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

		return LOG.infoExit("clientChat returns '<>'", createChat(interactionId, body, null));
	}

	@Override
	public ChatPreviewInfo clientChatPreview(String interactionId, ChatRequestBody body) {

		LOG.info("clientChatPreview(interactionId='<>', body='<>')", interactionId, body);

		ChatPreviewInfo chatPreviewInfo = new ChatPreviewInfo();

		// The callback fills chatPreviewInfo from inside createChat; it reports at most the first
		// logged-in agent for the campaign and leaves the field unset when the collection is null
		// or empty.
		ProfileSurvey survey = createChat(interactionId, body, tenantId -> {
			Collection<LoggedInProfileAgent> loggedInProfileAgents = profileSCCService.getLoggedInAgentsByProfiles(tenantId, new String[]{body.getCampaign()});
			if (loggedInProfileAgents != null && !loggedInProfileAgents.isEmpty()) {
				// Only the first element in the collection's iteration order is taken, so which
				// agent is reported depends on the order the profile service returns.
				chatPreviewInfo.setLoggedInProfileAgent(loggedInProfileAgents.toArray(new LoggedInProfileAgent[0])[0]);
			}
		});

		chatPreviewInfo.setProfileSurvey(survey);

		return LOG.infoExit("clientChatPreview returns '<>'", chatPreviewInfo);
	}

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

			// Limits apply only to the keys "Name" (over 64 chars), "Email" (over 128) and
			// "Question" (over 255); any other key passes unchecked. A value of exactly 64 for
			// Name is accepted, 65 is rejected. The check runs after the field is added to the
			// list, but the whole list is discarded when it throws, so nothing partial is sent.
			if (("Name".equals(key) && value.length() > 64) || ("Email".equals(key) && value.length() > 128) || ("Question".equals(key) && value.length() > 255)) {
				throw new F9ValidationException(4L, "Exceeded the length of " + key + " field");
			}
		}

		return LOG.traceExit("validateAndExtractCustomFields returns '<>'", customFields);
	}

	@Override
	public void clientChatTyping(String agentId, String interactionId, AgentChatBody body) {

		LOG.info("clientChatTyping(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

		// The boolean passed to fixChatParticipants is true for typing, message and acknowledge
		// and false for escalation to a live agent.
		messageSCCService.clientChatTyping(messageSCCService.createAgentHeader(), interactionId, body.getContent(), body.getContentType(),
				fixChatParticipants(agentId, interactionId, body, true), body.getMessageId(), body.getOwnerId(), body.getDisplayName());
		LOG.infoExit("clientChatTyping returns", null);
	}

	@Override
	public void clientChatEscalateToLiveAgent(String agentId, String interactionId, AgentChatBody body) {

		LOG.info("clientChatEscalateToLiveAgent(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

		messageSCCService.clientChatEscalateToLiveAgent(messageSCCService.createAgentHeader(), interactionId, body.getContent(), body.getContentType(),
				fixChatParticipants(agentId, interactionId, body, false), body.getMessageId(), body.getOwnerId(), body.getDisplayName());
		LOG.infoExit("clientChatEscalateToLiveAgent returns", null);
	}

	@Override
	public AgentChatMessageBody clientChatMessage(String agentId, String interactionId, AgentChatMessageBody body) {

		LOG.info("clientChatMessage(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

		// The message is redacted before sending, and the returned body is the redacted one.
		redactionService.redactChatMessage(interactionId, body);

		messageSCCService.clientChatMessage(messageSCCService.createAgentHeader(), interactionId, body.getContent(), body.getContentType(),
				fixChatParticipants(agentId, interactionId, body, true), body.getMessageId(), body.getOwnerId(), body.getDisplayName(),
				body.getAttachments(), body.getPayload());

		return LOG.infoExit("clientChatMessage returns '<>'", body);
	}

	@Override
	public void clientChatAcknowledge(String agentId, String interactionId, AgentChatBody body) {

		LOG.info("clientChatAcknowledge(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);

		messageSCCService.clientChatAcknowledge(messageSCCService.createAgentHeader(), interactionId, body.getContent(), body.getContentType(),
				fixChatParticipants(agentId, interactionId, body, true), body.getMessageId(), body.getOwnerId(), body.getDisplayName());
		LOG.infoExit("clientChatAcknowledge returns", null);
	}

	@Override
	public String clientChatMessages(String agentId, String interactionId) {

		LOG.info("clientChatMessages(agentId='<>', interactionId='<>')", agentId, interactionId);

		// The tenant id comes from a freshly built agent header, not from a parameter; agentId is
		// only logged.
		return LOG.infoExit("clientChatMessages returns '<>'", messageSCCService.getFullData(messageSCCService.createAgentHeader().getSccTenantId(), interactionId));
	}

}
