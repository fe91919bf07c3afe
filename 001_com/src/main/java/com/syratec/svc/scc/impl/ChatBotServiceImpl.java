/*
 * Relays chat traffic between a customer interaction and an external bot service, and reports the
 * bot's outcome over the message bridge. createNewChatBotSession opens a bot session, announces
 * it, then sends a welcome event and the first user message. sendMessageToChatBot forwards later
 * messages under a per-interaction distributed lock. Each bot reply is pushed to the user and
 * published as an event, and a FINISHED or TRANSFERRED state ends the session. Bot finish,
 * transfer, client errors, timeout callbacks and explicit stops all report through
 * sendChatBotIvrAction, which publishes the outcome with the transcript and drops the
 * interaction's entry from chatBotInteractionsStore.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.foundation.lock.LockUtils;
import com.syratec.foundation.lock.distributed.IDistributedLockFactory;
import com.syratec.services.chatproxy.client.dto.CallbackPayload;
import com.syratec.services.chatproxy.client.dto.ConversationState;
import com.syratec.services.chatproxy.client.dto.CreateSessionPayload;
import com.syratec.services.chatproxy.client.dto.MessageInput;
import com.syratec.services.chatproxy.client.dto.MessageOutput;
import com.syratec.services.chatproxy.client.dto.MessagePayload;
import com.syratec.services.chatproxy.client.dto.MessageResponse;
import com.syratec.services.chatproxy.client.dto.TranscriptItemFull;
import com.syratec.services.chatproxy.client.dto.TranscriptMetadata;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.chatbot.ChatBotIvrActionParams;
import com.syratec.svc.scc.chatbot.ChatBotReason;
import com.syratec.svc.scc.chatbot.exceptions.ChatbotClientErrorException;
import com.syratec.svc.scc.chatbot.exceptions.ChatbotRequestFailedException;
import com.syratec.svc.scc.chatbot.exceptions.ChatbotServerErrorException;
import com.syratec.svc.scc.converters.ToChatbotConverter;
import com.syratec.svc.scc.converters.ToClientConverter;
import com.syratec.svc.scc.exceptions.AuthProfileDecryptException;
import com.syratec.svc.scc.info.MessageType;
import com.syratec.svc.scc.interfaces.IAuthProfileProvider;
import com.syratec.svc.scc.interfaces.IChatBotService;
import com.syratec.svc.scc.interfaces.IChatbotInvoker;
import com.syratec.svc.scc.interfaces.IChatbotInvokerFactory;
import com.syratec.svc.scc.interfaces.SendMessageData;
import com.syratec.svc.scc.rabbitmq.ISCCBridge;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

@PerformanceLogger
public class ChatBotServiceImpl implements IChatBotService {

	private static final Logger LOG = LogManager.getLogger(ChatBotServiceImpl.class);
	/**
	 * Event name sent as the bot's first input when a session is created, ahead of any user text.
	 */
	public static final String WELCOME_EVENT_NAME = "FIVE9_WELCOME";

	/**
	 * JSON keys read from the ivaData passed to createNewChatBotSession. PROVIDER, PROJECT_NAME
	 * and MAX_TIME_MIN are read with strict getters, so a missing key throws, while AUTH_PROFILE
	 * and VARIABLES are read only if present.
	 */
	protected static final class IvaDataFields {
        static final String PROVIDER = "provider";
        static final String PROJECT_NAME = "projectName";
        static final String MAX_TIME_MIN = "maxTimeMin";
        static final String AUTH_PROFILE = "authProfile";
        static final String VARIABLES = "variables";

        private IvaDataFields() {}
    }

	/**
	 * Default Gson, used to turn the variables JSON into a map and to serialize transcripts into a
	 * JSON string.
	 */
	private static final Gson GSON_GENERIC = new GsonBuilder().create();

	@Resource(name = "sccBridge")
	private ISCCBridge sccBridge;

	@Resource
	private IAuthProfileProvider authProfileProvider;

    /**
     * Keyed by interaction id. handleCallback treats a missing entry as an interaction that has
     * already ended, and sendChatBotIvrAction publishes the entry as ivrActionState and then
     * removes it.
     */
    @Resource(name = "chatBotInteractionsStore")
    private IDataStore chatBotInteractionsStore;

    @Resource(name = "securityService")
	private ISecurityService securityService;

	@Resource
	private IChatbotInvokerFactory chatbotInvokerFactory;

	@Resource
	private IDistributedLockFactory distributedLockFactory;

	/**
	 * Converts the bot output to the client format and pushes it to this interaction's user, with
	 * a fresh correlation id and event id 21110.
	 */
	private void sendMessageToClient(SendMessageData data, MessageOutput message, String botName) {
        String messageToClient = ToClientConverter.messageFromChatbot(data, message, botName);
        EventContext eventContext = createContext(String.valueOf(data.getSccTenantId()), String.valueOf(21110));
        sccBridge.sendToUser(eventContext, data.getSccTenantId(), data.getInteractionId(), messageToClient);
    }

	@Override
	public void sendMessageToChatBot(SendMessageData data) {
        String interactionId = data.getInteractionId();
        // The lock is keyed by interaction id, so two sends for the same interaction do not reach
        // the bot at the same time. The callable returns null because the lock helper expects a
        // result.
        LockUtils.executeUnderLock(distributedLockFactory.getF9Lock(interactionId), () -> {
            doSendMessage(data, null);
            return null;
        });
	}

	/**
	 * Falls back to TEXT in both edge cases: a null name gives TEXT without logging, and an
	 * unknown name logs an error and then gives TEXT.
	 */
	private MessageType byName(String name) {
        if (name == null) {
            return MessageType.TEXT;
        }

        MessageType result = MessageType.byName(name);

        if (result == null) {
            LOG.error("Unsupported name: {}", name);
            result = MessageType.TEXT;
        }
        return result;
    }

	/**
	 * Sends one input to the bot and fans out its reply. When eventName is set, only the event is
	 * sent; otherwise the user's text, attachments, payload and type are sent. The reply goes to
	 * the user first, then a 21113 event is published, and the session ends if the conversation
	 * finished or was transferred.
	 */
	private void doSendMessage(SendMessageData data, String eventName) {
        LOG.debug("Sending message to chatbot for tenant {} interaction {}", data.getSccTenantId(), data.getInteractionId());

		MessageResponse chatBotChatMessageResponse = null;

        // contentType defaults to 1 and ownerId to "0" when they are absent. A non-numeric
        // contentType makes parseInt throw NumberFormatException before anything is sent.
        TranscriptMetadata metadata = TranscriptMetadata.builder()
                .contentType(data.getContentType() != null ? Integer.parseInt(data.getContentType()) : 1)
                .displayName(data.getDisplayName())
                .messageId(data.getMessageId())
                .ownerId(data.getOwnerId() != null ? data.getOwnerId() : "0")
                .userIds(data.getUserIds())
                .build();

        MessageInput input = null;
        if (eventName != null) {
            input = MessageInput.builder().eventName(eventName).build();
        } else {
            input = MessageInput.builder()
                .text(data.getChatMessageContent())
                .attachments(data.getAttachments())
                .payload(data.getPayload())
                .messageType(data.getMessageType())
                .build();
        }

        // The outer messageId is a new random UUID on every call, separate from the user's message
        // id kept in the transcript metadata.
        MessagePayload payload = MessagePayload.builder()
                .input(input)
                .messageId(UUID.randomUUID().toString())
                .transcriptMetadata(metadata)
                .build();


		// The invoker is chosen by the org id of the session held in SessionHolder, so this needs
		// a current session.
		IChatbotInvoker invoker = chatbotInvokerFactory.create(SessionHolder.getSession().getOrgId());
		try {
			chatBotChatMessageResponse = invoker.sendMessage(data.getInteractionId(), payload);
		} catch (ChatbotClientErrorException ignore) {
			stopChatBotSession(invoker, data.getSccTenantId(), data.getInteractionId(), ChatBotReason.ERROR);
			return;
		} catch (ChatbotServerErrorException ignore) {
			return;
		}

		ConversationState conversationState = chatBotChatMessageResponse.getConversationState();
		LOG.debug("{}: Got response from chatbot: {}", data.getInteractionId(), conversationState);
		MessageOutput chatBotOutput = chatBotChatMessageResponse.getOutput();

        sendMessageToClient(data, chatBotOutput, chatBotChatMessageResponse.getBotName());

		// The context starts with event id 21110 and is switched to 21113 straight away, matching
		// the msgType in the header below.
		EventContext eventContext = createContext(String.valueOf(data.getSccTenantId()), String.valueOf(21110));
		eventContext.setEventId(String.valueOf(21113));

		JSONObject messageToAC = new JSONObject();

		JSONObject body = new JSONObject();

		// "-8000" is the owner/user id used for the bot
		body.put("messageId", "agent.-8000." + System.currentTimeMillis());
		// Payload and attachments are added only when the bot returned them.
		body.put("displayName", chatBotChatMessageResponse.getBotName());
		body.put("content", chatBotOutput.getText());
		if (chatBotOutput.getPayload() != null) {
			body.put("payload", chatBotOutput.getPayload());
		}
		if (chatBotOutput.getAttachments() != null) {
			body.put("attachments", chatBotOutput.getAttachments());
		}
		body.put("contentType", byName(chatBotOutput.getMessageType()).getContentTypeCode());
		body.put("interactionId", data.getInteractionId());
		body.put("ownerId", "-8000");

		JSONObject header = new JSONObject();

		header.put("msgType", 21113);
		header.put("tenantId", data.getSccTenantId());
		header.put("userId", "-8000");

		messageToAC.put("header", header);
		messageToAC.put("body", body);

		// Published after the reply has reached the user, so listeners see the bot message even
		// when the conversation ends in this same call.
		sccBridge.publish(eventContext, messageToAC.toString());

		ChatBotIvrActionParams chatBotIvrActionParams = new ChatBotIvrActionParams();
		chatBotIvrActionParams.setSccTenantId(IdConverter.convert(data.getSccTenantId()));
		chatBotIvrActionParams.setInteractionId(data.getInteractionId());
		chatBotIvrActionParams.setTranscript(chatBotChatMessageResponse.getFullTranscript());
		chatBotIvrActionParams.setVariables(chatBotChatMessageResponse.getVariables());
		// Only FINISHED and TRANSFERRED end the session here; any other state leaves it open for
		// the next message. The transcript and variables from this reply go out with the outcome.
		if (conversationState == ConversationState.FINISHED) {
			chatBotIvrActionParams.setChatBotReason(ChatBotReason.CHATBOT_FINISHED);
			handleFinalConversationState(invoker, data.getInteractionId(), chatBotIvrActionParams);
		} else if (conversationState == ConversationState.TRANSFERRED) {
			chatBotIvrActionParams.setChatBotReason(ChatBotReason.ESCALATE_TO_LIVEAGENT);
			handleFinalConversationState(invoker, data.getInteractionId(), chatBotIvrActionParams);
		}
	}

	/**
	 * Deletes the bot interaction first, with failures only logged, then publishes the outcome.
	 * Unlike stopChatBotSession, it uses the transcript already in params and does not fetch one.
	 */
	public void handleFinalConversationState(IChatbotInvoker invoker, String interactionId, ChatBotIvrActionParams params) {
		doDeleteInteraction(invoker, interactionId);
		sendChatBotIvrAction(params);
	}

	/**
	 * Tenant and org come from the current session. An auth-profile failure or a createSession
	 * failure reports ERROR and returns. On success the steps run in this order: a 21112 event
	 * with the bot name, the welcome event, then the user's message if userMessage is not null.
	 */
	@Override
	public void createNewChatBotSession(String interactionId, JSONObject ivaData, JSONObject userMessage) {
		Long sccTenantId = SessionHolder.getSession().getUser().getSccTenantId();
		Long vccOrgId = SessionHolder.getSession().getOrgId();
		IChatbotInvoker invoker = chatbotInvokerFactory.create(vccOrgId);
		Map<String, String> authProfileConfiguration;
		try {
			authProfileConfiguration = authProfileProvider.getAuthProfile(vccOrgId, ivaData.optString(IvaDataFields.AUTH_PROFILE));
		} catch (AuthProfileDecryptException e) {
			LOG.error("error during creating new chat bot session", e);
			stopChatBotSession(sccTenantId, interactionId, ChatBotReason.ERROR);
			return;
		}
		Metadata metadata = securityService.getMetadata(vccOrgId);
		// Callback address given to the bot service, built from the org's metadata URL plus a
		// fixed path.
		String webHookUrl = metadata.getFreedomUrl() + "/appsvcs/rs/svc/chatbot/callback";
		Map<String, Object> variables = new HashMap<>();
		// Variables default to an empty map. Gson parses the JSON untyped, so numbers arrive as
		// Double; for example, {"n":5} becomes n=5.0.
		if (ivaData.has(IvaDataFields.VARIABLES)) {
			variables = GSON_GENERIC.fromJson(ivaData.get(IvaDataFields.VARIABLES).toString(), HashMap.class);
		}

		String botName = ivaData.getString(IvaDataFields.PROJECT_NAME);

		CreateSessionPayload payload = CreateSessionPayload.builder()
				.interactionId(interactionId)
				.webHookUrl(webHookUrl)
				.maxTimeWithBotMin(ivaData.getInt(IvaDataFields.MAX_TIME_MIN))
				.authProfile(authProfileConfiguration)
				.botName(botName)
				.vendorUrl(ivaData.getString(IvaDataFields.PROVIDER))
				.mediaType("CHAT")
				.subMediaType("GENERIC")
				.inputVariables(variables)
				.build();

		LOG.debug("Sending create session request for interaction: {}", interactionId);
		try {
			invoker.createSession(payload);
		} catch (ChatbotRequestFailedException e) {
			LOG.error("error during createSession", e);
			sendChatBotIvrAction(sccTenantId, interactionId, Collections.emptyList(), ChatBotReason.ERROR);
			return;
		}

		// This context has event id 18000 and no correlation id, unlike the ones from
		// createContext. The message carries 21112 as both header msgType and body messageId, and
		// the interaction id as userId.
		EventContext eventContext = new EventContext();
		eventContext.setTenantId(String.valueOf(sccTenantId));
		eventContext.setEventId(String.valueOf(18000));

		JSONObject payloadJson = new JSONObject();
		payloadJson.put("messageId", 21112);
		payloadJson.put("botName", botName);
		payloadJson.put("interactionId", interactionId);

		JSONObject header = new JSONObject();
		header.put("msgType", 21112);
		header.put("tenantId", sccTenantId);
		header.put("userId", interactionId);

		JSONObject message = new JSONObject();

		message.put("header", header);
		message.put("body", payloadJson);

		sccBridge.publish(eventContext, message.toString());

		LOG.debug("Sending message event for interaction: {}, eventName: {}", interactionId, WELCOME_EVENT_NAME);
		// The welcome event goes before the user's message. Each doSendMessage call is a full
		// round trip, with its own reply to the user and its own end-state check.
		doSendMessage(ToChatbotConverter.getSendMessageData(sccTenantId, interactionId, userMessage), WELCOME_EVENT_NAME);

		if (userMessage != null) {
			doSendMessage(ToChatbotConverter.getSendMessageData(sccTenantId, interactionId, userMessage), null);
		}
	}

	/**
	 * If the transcript fetch fails, an empty list is used instead, and the delete is still
	 * attempted.
	 */
	private List<TranscriptItemFull> finishInteraction(IChatbotInvoker invoker, String id) {
		List<TranscriptItemFull> transcript;
		try {
			transcript = invoker.getTranscript(id);
		} catch (ChatbotRequestFailedException ignored) {
			LOG.error("error during getTranscripts ", ignored);
			transcript = Collections.emptyList();
		}

		doDeleteInteraction(invoker, id);
		return transcript;
	}

	/**
	 * Delete failures are only logged, so ending a session never fails because of cleanup.
	 */
	private void doDeleteInteraction(IChatbotInvoker invoker, String interactionId) {
		try {
			invoker.deleteInteraction(interactionId);
		} catch (ChatbotRequestFailedException ignored) {
			LOG.error("error during deleteInteraction ", ignored);
		}
	}

	@Override
	public void stopChatBotSession(Long tenantId, String interactionId, ChatBotReason chatBotReason) {
		stopChatBotSession(chatbotInvokerFactory.create(SessionHolder.getSession().getOrgId()), tenantId, interactionId, chatBotReason);
	}

	/**
	 * Ends a session fully: finishInteraction fetches the transcript and deletes the interaction,
	 * then the outcome is sent with that transcript and the given reason.
	 */
	private void stopChatBotSession(IChatbotInvoker invoker, Long tenantId, String interactionId, ChatBotReason chatBotReason) {
		LOG.debug("stopChatBotSession({}, {}, {})", tenantId, interactionId, chatBotReason);
		List<TranscriptItemFull> transcript = finishInteraction(invoker, interactionId);
		sendChatBotIvrAction(tenantId, interactionId, transcript, chatBotReason);
	}

	/**
	 * Builds outcome params without variables, for paths that have no bot reply to take them from.
	 */
	private void sendChatBotIvrAction(Long tenantId, String interactionId, List<TranscriptItemFull> transcript, ChatBotReason reason) {
		ChatBotIvrActionParams chatBotIvrActionParams = new ChatBotIvrActionParams();
		chatBotIvrActionParams.setSccTenantId(IdConverter.convert(tenantId));
		chatBotIvrActionParams.setInteractionId(interactionId);
		chatBotIvrActionParams.setTranscript(transcript);
		chatBotIvrActionParams.setChatBotReason(reason);

		sendChatBotIvrAction(chatBotIvrActionParams);
	}

	/**
	 * Publishes outcome event 21110 for an interaction and then removes its store entry. After
	 * that, handleCallback ignores callbacks for the same interaction.
	 */
	@Override
	public void sendChatBotIvrAction(ChatBotIvrActionParams chatBotIvrActionParams) {
		LOG.debug("sendChatBotIvrAction({})", chatBotIvrActionParams);
		JSONObject header = new JSONObject();
		header.put("msgType", 21110);
		header.put("tenantId", chatBotIvrActionParams.getSccTenantId());

		JSONObject body = new JSONObject();
		body.put("interactionId", chatBotIvrActionParams.getInteractionId());
		body.put("messageId", 21110);
		body.put("chatBotReason", chatBotIvrActionParams.getChatBotReason());
		// The transcript is embedded as a JSON string rather than a nested array, so an empty list
		// becomes the string "[]".
		body.put("transcript", GSON_GENERIC.toJson(chatBotIvrActionParams.getTranscript()));
		// The cast selects JSONObject.put(String, Object) for whatever the store returns.
		body.put("ivrActionState", (Object) chatBotInteractionsStore.get(chatBotIvrActionParams.getInteractionId()));
		body.put("variables", chatBotIvrActionParams.getVariables());

		JSONObject message = new JSONObject();

		message.put("header", header);
		message.put("body", body);

		EventContext eventContext = createContext(chatBotIvrActionParams.getSccTenantId(), String.valueOf(21110));

		sccBridge.publish(eventContext, message.toString());

		// Removal comes after publishing, so the state read above is still included in the
		// message.
		chatBotInteractionsStore.remove(chatBotIvrActionParams.getInteractionId());
	}

	/**
	 * Handled as a bot timeout. It is ignored when the interaction has no store entry, which
	 * covers sessions already ended through sendChatBotIvrAction. Tenant and org come from the
	 * current session, not from the payload.
	 */
	@Override
	public void handleCallback(CallbackPayload payload) {
		String interactionId = payload.getInteractionId();
		if (chatBotInteractionsStore.get(interactionId) == null) {
			LOG.warn("handleCallback: interaction {} is no longer exists", interactionId);
			return;
		}

		long sccTenantId = SessionHolder.getSession().getUser().getSccTenantId();
		stopChatBotSession(chatbotInvokerFactory.create(SessionHolder.getSession().getOrgId()), sccTenantId, payload.getInteractionId(), ChatBotReason.TIMEOUT);
	}

	/**
	 * Each context gets a new random correlation id.
	 */
	private EventContext createContext(String sccTenantId, String eventId) {
		EventContext eventContext = new EventContext();
		eventContext.setTenantId(sccTenantId);
		eventContext.setCorrelationId(UUID.randomUUID().toString());
		eventContext.setEventId(eventId);
		return eventContext;
	}
}
