/*
 * Turns client conversation requests into agent-service chat calls, using the tenant and user
 * taken from SessionHelper. create checks the tenant and builds a chat request (contact JSON with
 * localized numbers, a campaign resolved by name or id, custom attributes, an email, a name and
 * optional business-hours data). It starts the chat and answers 202 Accepted with PENDING info and
 * a Location of /conversations/{id}/info. The other public methods load the stored social item for
 * the id and require that it exists; all but getInfo also require that the chat is not terminated.
 * They then forward terminate, message, acknowledgement or typing events built from that item.
 */
package com.syratec.svc.conversation.impl;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.conversation.info.AcknowledgeMessage;
import com.syratec.svc.conversation.info.AcknowledgeMessages;
import com.syratec.svc.conversation.info.Contact;
import com.syratec.svc.conversation.info.Conversation;
import com.syratec.svc.conversation.info.ConversationInfo;
import com.syratec.svc.conversation.info.ConversationStatus;
import com.syratec.svc.conversation.info.ConversationType;
import com.syratec.svc.conversation.info.Message;
import com.syratec.svc.conversation.interfaces.IConversationService;
import com.syratec.svc.conversation.util.SessionHelper;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.MessageBodyItem;
import com.syratec.svc.scc.info.MessageType;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.IProfileService;
import com.syratec.svc.scc.interfaces.IRedactionService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.ITenantService;
import com.syratec.svc.scc.interfaces.IVccContactService;

import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Resource;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

public class ConversationServiceImpl implements IConversationService {
	/**
	 * Keys that getCombinedAttributesMap adds after the caller's attributes, so they overwrite any
	 * caller entry with the same key.
	 */
	private static final String EXTERNAL_ID_ATTRIBUTE_NAME = "Custom.externalId";
	private static final String DISABLE_COMFORT_MESSAGE_ATTRIBUTE_NAME = "Custom.disableComfortMessage";
	private static final String DISABLE_AUTOCLOSE_ATTRIBUTE_NAME = "Custom.disableAutoClose";
	/**
	 * Disposition reported by create, which builds its info without looking up a stored item.
	 */
	private static final Long DEFAULT_DISPOSITION = -1L;

	/**
	 * Every helper is wrapped in a trace/traceExit pair; traceExit hands back the value it logs,
	 * which is why results are returned through it.
	 */
	private static final ILogger LOG = Log4jLogger.build(ConversationServiceImpl.class);

	/**
	 * Each service is injected by bean name and used without null checks, so all of them must be
	 * wired before any public method runs.
	 */
	@Resource(name = "agentServiceImpl")
	private IAgentService agentService;

	@Resource(name = "profileSCCService")
	private IProfileService profileService;

	@Resource(name = "socialServiceImpl")
	private ISocialService socialSCCService;

	@Resource(name = "messageSCCService")
	private IMessageService messageService;

	@Resource(name = "tenantServiceImpl")
	private ITenantService tenantService;

	@Resource(name = "redactionServiceImpl")
	private IRedactionService redactionService;

	@Resource(name = "organizationServiceImpl")
	private IOrganizationService organizationService;

	@Resource(name = "vccContactServiceImpl")
	private IVccContactService vccContactService;

	/**
	 * The message is built with String.format, so each specifier must match its argument's type;
	 * for example, a %d given a String throws IllegalFormatConversionException while the exception
	 * is being built.
	 */
	private RuntimeException createInvalidArgumentException(String format, Object... arguments) {
		LOG.trace("createInvalidArgumentException(format='<>', arguments='<>')", format, arguments);
		RuntimeException exception = new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, String.format(format, arguments));
		return LOG.traceExit("createInvalidArgumentException returns '<>'", exception);
	}

	/**
	 * Used by checkConversationNotTerminated to reject work on a chat that is already over; the
	 * message is formatted the same way as for invalid arguments.
	 */
	private RuntimeException createBadRequestException(String format, Object... arguments) {
		LOG.trace("createBadRequestException(format='<>', arguments='<>')", format, arguments);
		RuntimeException exception = new F9RuntimeException(6L, String.format(format, arguments));
		return LOG.traceExit("createBadRequestException returns '<>'", exception);
	}

	/**
	 * Carries only the OBJECT_NOT_FOUND code, with no message; thrown when the social item lookup
	 * returned null.
	 */
	private RuntimeException createObjectNotFoundException() {
		LOG.trace("createObjectNotFoundException()");
		RuntimeException exception = F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.OBJECT_NOT_FOUND);
		return LOG.traceExit("createObjectNotFoundException returns '<>'", exception);
	}

	/**
	 * Resolves a campaign by numeric id. A null profile and a profile with a null name both leave
	 * the Optional empty and end in an invalid-argument exception naming both ids.
	 */
	private String getCampaignName(long tenantId, long campaignId) {
		LOG.trace("getCampaignName(tenantId='<>', campaignId='<>')", tenantId, campaignId);
		Optional<String> campaignName = Optional.ofNullable(profileService.getProfileByVccId(tenantId, campaignId))
				.map(Profile::getName);
		return LOG.traceExit("getCampaignName returns '<>'", campaignName
				.orElseThrow(() -> createInvalidArgumentException("Campaign having id [%d] has not been found in tenant [%d]",
						campaignId, tenantId)));
	}

	/**
	 * Same lookup by name; the result is the name stored on the profile, not the argument passed
	 * in.
	 */
	private String getCampaignName(long tenantId, String campaignName) {
		LOG.trace("getCampaignName(tenantId='<>', campaignName='<>')", tenantId, campaignName);
		Optional<String> profile = Optional.ofNullable(profileService.getProfile(tenantId, campaignName))
				.map(Profile::getName);
		return LOG.traceExit("getCampaignName returns '<>'", profile
				.orElseThrow(() -> createInvalidArgumentException("Campaign having name [%s] has not been found in tenant [%d]",
						campaignName, tenantId)));
	}

	/**
	 * Builds an insertion-ordered map: caller attributes first, then externalId, then the two
	 * flags. A flag is added only when it is TRUE; false or null adds nothing and leaves any
	 * caller entry under that key untouched. Example: {a=1}, externalId x, comfort false,
	 * autoclose true gives {a=1, Custom.externalId=x, Custom.disableAutoClose=true}.
	 */
	private Map<String, String> getCombinedAttributesMap(String externalId, Boolean disableComforMessage, Boolean disableAutoClose, Map<String, String> conversationAttributesMap) {
		LOG.trace("getCombinedAttributesMap(externalId='<>', disableComforMessage='<>', disableAutoClose='<>', conversationAttributesMap='<>')", externalId, disableComforMessage, disableAutoClose, conversationAttributesMap);
		Map<String, String> combinedAttributesMap = new LinkedHashMap<>();
		// A null map is treated as empty so putAll does not throw.
		Map<String, String> conversationAttributes = Optional.ofNullable(conversationAttributesMap)
				.orElse(Collections.emptyMap());
		combinedAttributesMap.putAll(conversationAttributes);

		Optional.ofNullable(externalId)
				.ifPresent(v -> combinedAttributesMap.put(EXTERNAL_ID_ATTRIBUTE_NAME, externalId));

		Optional.ofNullable(disableComforMessage)
				.ifPresent(v -> {
					if(Objects.equals(Boolean.TRUE, v)) {
						combinedAttributesMap.put(DISABLE_COMFORT_MESSAGE_ATTRIBUTE_NAME, v.toString());
					}
				});

		Optional.ofNullable(disableAutoClose)
				.ifPresent(v -> {
					if(Objects.equals(Boolean.TRUE, v)) {
						combinedAttributesMap.put(DISABLE_AUTOCLOSE_ATTRIBUTE_NAME, v.toString());
					}
				});

		return LOG.traceExit("getCombinedAttributesMap returns '<>'", combinedAttributesMap);
	}

	/**
	 * Maps each entry to an item with analyze set to "0", keeping the map's iteration order;
	 * attributes must not be null.
	 */
	private MessageBodyItem[] toMessageBodyItems(Map<String, String> attributes) {
		LOG.trace("toMessageBodyItems(attributes='<>')", attributes);
		return LOG.traceExit("toMessageBodyItems returns '<>'", attributes.entrySet().stream()
				.map(attributeEntry -> {
					MessageBodyItem item = new MessageBodyItem();
					item.setKey(attributeEntry.getKey());
					item.setValue(attributeEntry.getValue());
					item.setAnalyze("0");
					return LOG.traceExit("toMessageBodyItems returns '<>'", item);
				})
				.toArray(MessageBodyItem[]::new));
	}

	/**
	 * Uses the first non-null of number1, number2 and number3, then the lower-cased type joined to
	 * the social handle, and finally the conversation id, and appends a fixed anonymous domain.
	 * Example: no numbers, type GENERIC and handle bob give generic-bob plus the domain. Only null
	 * is tested here, so a blank number would still be chosen.
	 */
	private String generateDefaultEmail(String conversationId, Conversation conversation, ConversationType conversationType) {
		LOG.trace("generateDefaultEmail(conversationId='<>', conversation='<>', conversationType='<>')", conversationId, conversation, conversationType);
		String defaultEmailPrefix = null;

		Contact contact = conversation.getContact();
		if (contact != null) {
			defaultEmailPrefix = contact.getNumber1();
			if (defaultEmailPrefix == null) {
				defaultEmailPrefix = contact.getNumber2();
			}
			if (defaultEmailPrefix == null) {
				defaultEmailPrefix = contact.getNumber3();
			}
			if (defaultEmailPrefix == null && contact.getSocialAccountHandle() != null) {
				defaultEmailPrefix = String.format("%s-%s", conversationType.name().toLowerCase(Locale.US), contact.getSocialAccountHandle());
			}
		}

		if (defaultEmailPrefix == null) {
			defaultEmailPrefix = conversationId;
		}

		return LOG.traceExit("generateDefaultEmail returns '<>'", defaultEmailPrefix + "@anonymous.com");
	}

	/**
	 * Null, empty and whitespace-only strings all become null.
	 */
	private String emptyToNull(String s) {
		LOG.trace("emptyToNull(s='<>')", s);
		if (StringUtils.isBlank(s)) {
			return LOG.traceExit("emptyToNull returns '<>'", null);
		} else {
			return LOG.traceExit("emptyToNull returns '<>'", s);
		}
	}

	/**
	 * Calls vccContactService only when at least one number is non-blank. All three slots are
	 * always passed so that result indices 0 to 2 line up with number1 to number3, and the
	 * returned array must hold at least three entries. The contact is changed in place and also
	 * returned so it fits Optional.map.
	 */
	private Contact convertContactNumbers(Contact contact) {
		LOG.trace("convertContactNumbers(contact='<>')", contact);
		if (contact != null && (StringUtils.isNotBlank(contact.getNumber1()) || StringUtils.isNotBlank(contact.getNumber2()) || StringUtils.isNotBlank(contact.getNumber3()))) {
			String[] numbers = {contact.getNumber1(), contact.getNumber2(), contact.getNumber3()};
			String[] localizedNumbers = vccContactService.e164ToLocalized(numbers);
			contact.setNumber1(emptyToNull(localizedNumbers[0]));
			contact.setNumber2(emptyToNull(localizedNumbers[1]));
			contact.setNumber3(emptyToNull(localizedNumbers[2]));
		}
		return LOG.traceExit("convertContactNumbers returns '<>'", contact);
	}

	/**
	 * Sets the after-hours flag and message and returns true only when wait-time info is present
	 * and reports the business closed; otherwise the flag is set to false. The campaign and tenant
	 * name are looked up again here, each needing a service call.
	 */
	private boolean addBusinessHoursContextInfo(Conversation conversation, ChatRequestBody body) {
		LOG.trace("addBusinessHoursContextInfo(conversation='<>', body='<>')", conversation, body);
		String campaignName = getVerifiedCampaignName(conversation);
		EWTInfo info = organizationService.getEstimatedWaitTime(getTenantName(conversation.getTenantId()), campaignName, "1000");

		if (Optional.ofNullable(info).isPresent()) {
			if (!info.getBusinessHours().isOpenForBusiness()) {
				body.setAfterBusinessHours(true);
				body.setAfterBusinessHoursMessage(info.getBusinessHours().getAfterHoursMessage());
				return LOG.traceExit("addBusinessHoursContextInfo returns '<>'", true);
			}
		}
		body.setAfterBusinessHours(false);
		return LOG.traceExit("addBusinessHoursContextInfo returns '<>'", false);
	}

	/**
	 * Null or an unknown name gives GENERIC. valueOf matches constant names exactly, including
	 * case, and only the unknown case is logged.
	 */
	private ConversationType fromString(String s) {
		LOG.trace("fromString(s='<>')", s);
		ConversationType result = ConversationType.GENERIC;
		if (s != null) {
			try {
				result = ConversationType.valueOf(s);
			} catch (IllegalArgumentException e) {
				LOG.error("Unknown conversation type [{}], defaulting to {}", s, result);
			}
		}

		return LOG.traceExit("fromString returns '<>'", result);
	}

	/**
	 * Contact numbers are localized before toJSON, so the JSON carries localized numbers. The
	 * campaign is checked while the body is built, so an unknown campaign throws before the agent
	 * service is called.
	 */
	private ChatRequestBody toChatRequestBody(String conversationId, Conversation conversation) {
		LOG.trace("toChatRequestBody(conversationId='<>', conversation='<>')", conversationId, conversation);
		Optional<Contact> contact = Optional.ofNullable(conversation.getContact());
		// With no contact, an empty JSON object is used, and it still gets the type key below.
		JSONObject contactObject = contact.map(this::convertContactNumbers).map(Contact::toJSON).orElseGet(JSONObject::new);
		ConversationType conversationType = fromString(conversation.getType());
		contactObject.put("type", conversationType.name().toLowerCase(Locale.US));

		ChatRequestBody chatRequest = new ChatRequestBody(conversation.getCallbackUrl(), conversationType.getSubmediaType(), conversation.getPriority(), contactObject);
		chatRequest.setCampaign(getVerifiedCampaignName(conversation));
		// Null attributes are replaced here and again inside getCombinedAttributesMap, so either
		// null check alone would avoid the failure.
		chatRequest.setCustomFields(toMessageBodyItems(getCombinedAttributesMap(
				conversation.getExternalId(),
				conversation.getDisableComfortMessage(),
				conversation.getDisableAutoClose(),
				Optional.ofNullable(conversation.getAttributes()).orElse(Collections.emptyMap()))
		));
		// A default email is generated only when there is no contact or the contact's email is
		// null.
		chatRequest.setEmail(contact
				.map(Contact::getEmail)
				.orElseGet(() -> generateDefaultEmail(conversationId, conversation, conversationType)));
		chatRequest.setName(conversationType.getConversationCategory().getName(contact));

		// A null flag counts as false; the presence check comes first so the Boolean is never
		// unboxed while null.
		if (Optional.ofNullable(conversation.getUseBusinessHours()).isPresent() && conversation.getUseBusinessHours()) {
			addBusinessHoursContextInfo(conversation, chatRequest);
		}

		return LOG.traceExit("toChatRequestBody returns '<>'", chatRequest);
	}

	/**
	 * A non-blank campaign name takes precedence; a blank or null name falls back to the campaign
	 * id. Both lookups use the session tenant, which create has matched to the request tenant
	 * through checkTenant.
	 */
	private String getVerifiedCampaignName(Conversation conversation) {
		LOG.trace("getVerifiedCampaignName(conversation='<>')", conversation);
		if (StringUtils.isBlank(conversation.getCampaignName())) {
			return LOG.traceExit("getVerifiedCampaignName returns '<>'", getCampaignName(SessionHelper.getTenantId(), conversation.getCampaignId()));
		}
		return LOG.traceExit("getVerifiedCampaignName returns '<>'", getCampaignName(SessionHelper.getTenantId(), conversation.getCampaignName()));
	}

	/**
	 * Fills the fields every outgoing body shares. The owner id costs one socialSCCService call
	 * per body, so acknowledgeMessages makes one such call per acknowledged message.
	 */
	private void setCommonChatBodyAttributes(SocialItem socialItem, AgentChatBody agentChat) {
		LOG.trace("setCommonChatBodyAttributes(socialItem='<>', agentChat='<>')", socialItem, agentChat);
		agentChat.setDisplayName(socialItem.getAuthorName());
		agentChat.setOwnerId(socialSCCService.getVccUserIdByItemId(socialItem.getId()));
		LOG.traceExit("setCommonChatBodyAttributes returns", null);
	}

	/**
	 * Null or an unrecognised name gives TEXT; only the unrecognised case is logged as an error.
	 */
	private MessageType toMessageType(String messageTypeString) {
		LOG.trace("toMessageType(messageTypeString='<>')", messageTypeString);
		MessageType defaultMessageType = MessageType.TEXT;
		MessageType messageType = null;
		if (messageTypeString != null) {
			messageType = MessageType.byName(messageTypeString);
			if (messageType == null) {
				LOG.error("Unknown message type [{}], defaulting to [{}]", messageTypeString, defaultMessageType);
			}
		}
		return LOG.traceExit("toMessageType returns '<>'", messageType != null ? messageType : defaultMessageType);
	}

	/**
	 * Content, attachments and payload are passed through unchanged; only the message type is
	 * mapped to a content type code.
	 */
	private AgentChatMessageBody toAgentChatBody(SocialItem socialItem, Message conversationMessage) {
		LOG.trace("toAgentChatBody(socialItem='<>', conversationMessage='<>')", socialItem, conversationMessage);
		AgentChatMessageBody agentChat = new AgentChatMessageBody();
		setCommonChatBodyAttributes(socialItem, agentChat);
		agentChat.setContent(conversationMessage.getMessage());
		agentChat.setContentType(toMessageType(conversationMessage.getMessageType()).getContentTypeCode());
		agentChat.setAttachments(conversationMessage.getAttachments());
		agentChat.setPayload(conversationMessage.getPayload());
		return LOG.traceExit("toAgentChatBody returns '<>'", agentChat);
	}

	/**
	 * An acknowledgement carries only the message id on top of the shared fields.
	 */
	private AgentChatBody toAgentChatBody(SocialItem socialItem, AcknowledgeMessage acknowledgeMessage) {
		LOG.trace("toAgentChatBody(socialItem='<>', acknowledgeMessage='<>')", socialItem, acknowledgeMessage);
		AgentChatBody agentChat = new AgentChatBody();
		setCommonChatBodyAttributes(socialItem, agentChat);
		agentChat.setMessageId(acknowledgeMessage.getMessageId());
		return LOG.traceExit("toAgentChatBody returns '<>'", agentChat);
	}

	/**
	 * Returns null when there is no social item. The status needs one more messageService call;
	 * getInfo checks existence first, so it never receives null here.
	 */
	private ConversationInfo toConversationInfo(ConversationData conversationData) {
		LOG.trace("toConversationInfo(conversationData='<>')", conversationData);
		SocialItem socialItem = conversationData.getConversation();
		if (socialItem == null) {
			return LOG.traceExit("toConversationInfo returns '<>'", null);
		}
		ConversationInfo conversationInfo = new ConversationInfo();
		conversationInfo.setId(socialItem.getId());
		conversationInfo.setDisposition(socialItem.getDispositionId());
		conversationInfo.setStatus(isConversationTerminated(conversationData) ? ConversationStatus.TERMINATED : ConversationStatus.ACTIVE);
		return LOG.traceExit("toConversationInfo returns '<>'", conversationInfo);
	}

	/**
	 * Info for a just-created conversation is built without any lookup: the given id,
	 * DEFAULT_DISPOSITION and PENDING.
	 */
	private ConversationInfo getRequisiteConversationInfo(String conversationId) {
		LOG.trace("getRequisiteConversationInfo(conversationId='<>')", conversationId);
		ConversationInfo conversationInfo = new ConversationInfo();
		conversationInfo.setId(conversationId);
		conversationInfo.setDisposition(DEFAULT_DISPOSITION);
		conversationInfo.setStatus(ConversationStatus.PENDING);
		return LOG.traceExit("getRequisiteConversationInfo returns '<>'", conversationInfo);
	}

	/**
	 * Bundles the id, the session tenant and the looked-up item, which may be null, so the checks
	 * and later calls share one lookup.
	 */
	private ConversationData getConversationData(String conversationId) {
		LOG.trace("getConversationData(conversationId='<>')", conversationId);
		Long tenantId = SessionHelper.getTenantId();
		SocialItem conversation = socialSCCService.getSocialItemById(tenantId, conversationId);

		return LOG.traceExit("getConversationData returns '<>'", new ConversationData(conversationId, tenantId, conversation));
	}

	/**
	 * Asks messageService on every call; the result is not cached in ConversationData.
	 */
	private boolean isConversationTerminated(ConversationData conversationData) {
		LOG.trace("isConversationTerminated(conversationData='<>')", conversationData);
		return LOG.traceExit("isConversationTerminated returns '<>'", messageService.isChatAlreadyTerminated(conversationData.getTenantId(), conversationData.getConversationId()));
	}

	private void checkConversationExists(ConversationData conversationData) {
		LOG.trace("checkConversationExists(conversationData='<>')", conversationData);
		if (conversationData.getConversation() == null) {
			throw createObjectNotFoundException();
		}
		LOG.traceExit("checkConversationExists returns", null);
	}

	private void checkConversationNotTerminated(ConversationData conversationData) {
		LOG.trace("checkConversationNotTerminated(conversationData='<>')", conversationData);
		if (isConversationTerminated(conversationData)) {
			throw createBadRequestException("Conversation has been already terminated");
		}
		LOG.traceExit("checkConversationNotTerminated returns", null);
	}

	/**
	 * Existence is checked first, so an unknown id gets not-found rather than a bad request, and
	 * the termination query runs only for existing items.
	 */
	private void checkConversationExistsAndNotTerminated(ConversationData conversationData) {
		LOG.trace("checkConversationExistsAndNotTerminated(conversationData='<>')", conversationData);
		checkConversationExists(conversationData);
		checkConversationNotTerminated(conversationData);
		LOG.traceExit("checkConversationExistsAndNotTerminated returns", null);
	}

	/**
	 * Builds a relative URI. The id is expanded and then encoded, so reserved characters become
	 * percent-escapes; for example, id a b gives /conversations/a%20b/info.
	 */
	private URI getConversationInfoURI(String conversationId) {
		LOG.trace("getConversationInfoURI(conversationId='<>')", conversationId);
		UriComponentsBuilder builder = UriComponentsBuilder.newInstance();
		UriComponents uriComponents = builder.path("/conversations")
				.path("/{conversationId}/info")
				.buildAndExpand(Collections.singletonMap("conversationId", conversationId));
		return LOG.traceExit("getConversationInfoURI returns '<>'", uriComponents.encode().toUri());
	}

	/**
	 * Applies three checks in order: the id is not null, a tenant exists for that org id, and its
	 * id equals the session tenant. Example: request tenant 42 maps to tenant 7 while the session
	 * holds 8, so the call is rejected.
	 */
	private void checkTenant(Long vccTenantId) {
		LOG.trace("checkTenant(vccTenantId='<>')", vccTenantId);
		if (vccTenantId == null) {
			throw createInvalidArgumentException("Tenant id is null");
		}
		Long sccTenantId = Optional.ofNullable(tenantService.getTenantByOrgId(vccTenantId))
				.map(Tenant::getId)
				.orElseThrow(() -> createInvalidArgumentException("Tenant with id [%d] has not been found", vccTenantId));
		if (!sccTenantId.equals(SessionHelper.getTenantId())) {
			throw createInvalidArgumentException("Session tenant does not match tenant id [%d] provided", vccTenantId);
		}
		LOG.traceExit("checkTenant returns", null);
	}

	/**
	 * Looks up the tenant by org id and takes its name, failing with the same message as
	 * checkTenant when none is found.
	 */
	private String getTenantName(Long vccTenantId) {
		LOG.trace("getTenantName(vccTenantId='<>')", vccTenantId);
		return LOG.traceExit("getTenantName returns '<>'", Optional.ofNullable(tenantService.getTenantByOrgId(vccTenantId))
				.map(Tenant::getName)
				.orElseThrow(() -> createInvalidArgumentException("Tenant with id [%d] has not been found", vccTenantId)));
	}

	/**
	 * Order matters: the tenant is checked first, and the request body, with its campaign and
	 * tenant lookups, is built as an argument before clientChat runs, so these errors stop the
	 * chat from being started.
	 */
	@Override
	public Response create(Conversation conversation) {
		LOG.info("create(conversation='<>')", conversation);
		checkTenant(conversation.getTenantId());
		String userId = SessionHelper.getUserId();
		// the session user id doubles as the conversation id
		String conversationId = userId;
		agentService.clientChat(userId, conversationId, toChatRequestBody(conversationId, conversation));
		ConversationInfo conversationInfo = getRequisiteConversationInfo(conversationId);
		URI conversationPath = getConversationInfoURI(conversationId);
		return LOG.infoExit("create returns '<>'", Response.status(Response.Status.ACCEPTED)
				.entity(conversationInfo)
				.location(conversationPath)
				.build());
	}

	/**
	 * A terminated conversation is still returned, with status TERMINATED; only a missing item
	 * fails.
	 */
	@Override
	public ConversationInfo getInfo(String conversationId) {
		LOG.info("getInfo(conversationId='<>')", conversationId);
		ConversationData conversationData = getConversationData(conversationId);
		checkConversationExists(conversationData);
		return LOG.infoExit("getInfo returns '<>'", toConversationInfo(conversationData));
	}

	/**
	 * An already-terminated chat is rejected with a bad request, so a second terminate for the
	 * same id fails.
	 */
	@Override
	public void terminate(String conversationId) {
		LOG.info("terminate(conversationId='<>')", conversationId);
		ConversationData conversationData = getConversationData(conversationId);
		checkConversationExistsAndNotTerminated(conversationData);
		AgentChatBody agentChatBody = new AgentChatBody();
		setCommonChatBodyAttributes(conversationData.getConversation(), agentChatBody);
		agentService.clientChatTerminate(SessionHelper.getUserId(), conversationId, agentChatBody);
		LOG.infoExit("terminate returns", null);
	}

	/**
	 * The message is forwarded only after the item is found and the chat is still open.
	 */
	@Override
	public void sendMessage(String conversationId, Message conversationMessage) {
		LOG.info("sendMessage(conversationId='<>', conversationMessage='<>')", conversationId, conversationMessage);
		ConversationData conversationData = getConversationData(conversationId);
		checkConversationExistsAndNotTerminated(conversationData);
		agentService.clientChatMessage(SessionHelper.getUserId(), conversationId, toAgentChatBody(conversationData.getConversation(), conversationMessage));
		LOG.infoExit("sendMessage returns", null);
	}

	/**
	 * A null wrapper or a null list sends nothing, but the existence and termination checks still
	 * run. Messages are acknowledged one call each, in list order, so a failure partway leaves the
	 * earlier acknowledgements sent.
	 */
	@Override
	public void acknowledgeMessages(String conversationId, AcknowledgeMessages acknowledgeMessages) {
		LOG.info("acknowledgeMessages(conversationId='<>', acknowledgeMessages='<>')", conversationId, acknowledgeMessages);
		ConversationData conversationData = getConversationData(conversationId);
		checkConversationExistsAndNotTerminated(conversationData);
		Optional.ofNullable(acknowledgeMessages).map(AcknowledgeMessages::getMessages).orElseGet(Collections::emptyList).forEach
				(
						acknowledgeMessage -> agentService.clientChatAcknowledge(SessionHelper.getUserId(), conversationId,
								toAgentChatBody(conversationData.getConversation(), acknowledgeMessage))
				);
		LOG.infoExit("acknowledgeMessages returns", null);
	}

	/**
	 * The typing event carries only the shared display name and owner id.
	 */
	@Override
	public void sendTyping(String conversationId) {
		LOG.info("sendTyping(conversationId='<>')", conversationId);
		ConversationData conversationData = getConversationData(conversationId);
		checkConversationExistsAndNotTerminated(conversationData);
		AgentChatBody agentChatBody = new AgentChatBody();
		setCommonChatBodyAttributes(conversationData.getConversation(), agentChatBody);
		agentService.clientChatTyping(SessionHelper.getUserId(), conversationId, agentChatBody);
		LOG.infoExit("sendTyping returns", null);
	}
}
