/*
 * Connects chat interactions to an external chatbot and relays the bot's replies back through the
 * bridge publisher. createNewChatBotSession starts a bot session, publishes a session-started
 * notice, then sends the welcome event and any first user message through doSendMessage, which
 * later client messages also reach under a per-interaction distributed lock. A FINISHED or
 * TRANSFERRED reply, a client error, a timeout callback or an explicit stop deletes the
 * interaction at the bot and publishes an IVR action message. That message carries the transcript
 * and the entry kept in chatBotInteractionsStore, and the entry is then removed. handleCallback
 * treats a missing store entry as an interaction that has already ended.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.data.IDataStore;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.Metadata;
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
import com.syratec.svc.common.MessageTypes;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.locks.LockHelper;
import com.syratec.svc.scc.chatbot.ChatBotIvrActionParams;
import com.syratec.svc.scc.chatbot.ChatBotReason;
import com.syratec.svc.scc.chatbot.exceptions.ChatbotClientErrorException;
import com.syratec.svc.scc.chatbot.exceptions.ChatbotRequestFailedException;
import com.syratec.svc.scc.chatbot.exceptions.ChatbotServerErrorException;
import com.syratec.svc.scc.converters.ToChatbotConverter;
import com.syratec.svc.scc.converters.ToClientConverter;
import com.syratec.svc.scc.exceptions.AuthProfileDecryptException;
import com.syratec.svc.scc.info.MessageType;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.info.SocialItemProperties;
import com.syratec.svc.scc.interfaces.IAuthProfileProvider;
import com.syratec.svc.scc.interfaces.IChatBotService;
import com.syratec.svc.scc.interfaces.IChatbotInvoker;
import com.syratec.svc.scc.interfaces.IChatbotInvokerFactory;
import com.syratec.svc.scc.interfaces.IProfileService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.SendMessageData;
import com.syratec.svc.scc.rabbitmq.SCCBridgePublisher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

@PerformanceLogger
public class ChatBotServiceImpl implements IChatBotService,ApplicationContextAware {
    private static final Logger LOG = LogManager.getLogger(ChatBotServiceImpl.class);

    /**
     * Sent as the event name when a session starts; getProfileWelcomeMessage returns a greeting
     * only when the event name equals this value.
     */
    public static final String WELCOME_EVENT_NAME = "FIVE9_WELCOME";

    /**
     * Keys read from the ivaData JSON in createNewChatBotSession; PROJECT_NAME, MAX_TIME_MIN and
     * PROVIDER are read with getString/getInt and so must be present, while AUTH_PROFILE and
     * VARIABLES may be absent.
     */
    protected final static class IvaDataFields {
        static final String PROVIDER = "provider";
        static final String PROJECT_NAME = "projectName";
        static final String MAX_TIME_MIN = "maxTimeMin";
        static final String AUTH_PROFILE = "authProfile";
        static final String VARIABLES = "variables";

        private IvaDataFields() {}
    }

    /**
     * Shared Gson instance, used both to parse the untyped variables map and to serialize
     * transcripts into IVR action messages.
     */
    private final static Gson GSON_GENERIC = new GsonBuilder().create();

    @Resource(name="sccBridgePublisher")
    private SCCBridgePublisher sccBridgePublisher;

    /**
     * These collaborators are resolved by bean name in init rather than injected, so they stay
     * null until init has run.
     */
    private IAuthProfileProvider authProfileProvider;
    private IDataStore chatBotInteractionsStore;

    @Resource(name = "securityService")
    private ISecurityService securityService;
    private IChatbotInvokerFactory chatbotInvokerFactory;
    private IDistributedLockFactory distributedLockFactory;
    private ApplicationContext applicationContext;

    private IProfileService profileSCCService;
    private ISocialService socialSCCService;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Runs after the application context has been set, resolving each collaborator bean by name;
     * every service method relies on these fields.
     */
    @PostConstruct
    void init() {
        authProfileProvider = (IAuthProfileProvider) SpringBeansHelper.safeCreateBean(applicationContext,
                "authProfileProviderImpl", LOG);
        chatBotInteractionsStore = (IDataStore) SpringBeansHelper.safeCreateBean(applicationContext,
                "chatBotInteractionsStore", LOG);
        chatbotInvokerFactory = (IChatbotInvokerFactory) SpringBeansHelper.safeCreateBean(applicationContext,
                "chatbotInvokerFactory", LOG);
        distributedLockFactory = (IDistributedLockFactory) SpringBeansHelper.safeCreateBean(applicationContext,
                "distributedLockFactory", LOG);
        profileSCCService = (IProfileService) SpringBeansHelper.safeCreateBean(applicationContext,
                "profileSCCService", LOG);
        socialSCCService = (ISocialService) SpringBeansHelper.safeCreateBean(applicationContext,
                "socialServiceImpl", LOG);
    }

    /**
     * Converts the bot output into client message text and pushes it to the user channel of the
     * interaction, with a fresh correlation id from createContext.
     */
    private void sendMessageToClient(SendMessageData data, MessageOutput message, String botName) {
        String messageToClient = ToClientConverter.messageFromChatbot(data, message, botName);

        EventContext eventContext = createContext(String.valueOf(data.getSccTenantId()),
                String.valueOf(21110));
        sccBridgePublisher.sendToUser(eventContext, data.getSccTenantId(),data.getInteractionId(), messageToClient);
    }

    @Override
    public void sendMessageToChatBot(SendMessageData data) {
        String interactionId = data.getInteractionId();
        // The lock is keyed by interaction id, so two messages for the same interaction cannot run
        // doSendMessage at the same time.
        LockHelper.doUnderLock(distributedLockFactory.getF9Lock(interactionId),
                () -> doSendMessage(data, null));
    }

    /**
     * Maps the bot's message type name to MessageType; both null and unknown names fall back to
     * TEXT, and only the unknown case is logged, e.g. an unrecognised name is logged as an error
     * and then treated as TEXT.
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
     * Core send path: a non-null eventName sends only that event and ignores the user's text,
     * attachments and payload, while a null eventName sends the user's content.
     */
    private void doSendMessage(SendMessageData data, String eventName) {
        LOG.debug("Sending message to chatbot for tenant {} interaction {}", data.getSccTenantId(), data.getInteractionId());
        MessageResponse chatBotChatMessageResponse = null;

        // contentType must be numeric when present (Integer.parseInt throws otherwise) and
        // defaults to 1; ownerId defaults to "0".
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
        // Each request gets a new random message id; the client's own message id travels only in
        // the transcript metadata.
        MessagePayload payload = MessagePayload.builder()
                .input(input)
                .messageId(UUID.randomUUID().toString())
                .transcriptMetadata(metadata)
                .build();

        // The invoker is chosen by the org of the session bound to the current thread, so a
        // session must be present.
        IChatbotInvoker invoker = chatbotInvokerFactory.create(SessionHolder.getSession().getOrgId());
        // A client error ends the bot session with reason ERROR (transcript fetch, delete, IVR
        // action); a server error returns with nothing sent to the client and leaves the session
        // open.
        try{
            chatBotChatMessageResponse = invoker.sendMessage(data.getInteractionId(), payload);
        } catch (ChatbotClientErrorException ignore) {
            stopChatBotSession(invoker, data.getSccTenantId(), data.getInteractionId(), ChatBotReason.ERROR);
            return;
        } catch (ChatbotServerErrorException ignore) {
            return;
        }
        ConversationState conversationState = chatBotChatMessageResponse.getConversationState();
        LOG.debug("{}: Got response from chatbot: {}", data.getInteractionId(),conversationState);

        MessageOutput chatBotOutput = chatBotChatMessageResponse.getOutput();
        String profileWelcomeMessage = getProfileWelcomeMessage(data, eventName);
        if (profileWelcomeMessage != null) {
            chatBotOutput = chatBotOutput.toBuilder()
                    .text(profileWelcomeMessage + "\r\n" + chatBotOutput.getText())
                    .build();
        }
        // The reply is delivered twice: to the client channel here, and below as a published
        // MSG_CHAT_BOT_RESPONSE message.
        sendMessageToClient(data, chatBotOutput, chatBotChatMessageResponse.getBotName());

        EventContext eventContext = createContext(String.valueOf(data.getSccTenantId()),
                String.valueOf(21110));
        eventContext.setEventId(String.valueOf(MessageTypes.MSG_CHAT_BOT_RESPONSE));

        JSONObject messageToAC = new JSONObject();
        JSONObject body = new JSONObject();
        // The message id combines a fixed prefix with the current time in milliseconds, so two
        // replies in the same millisecond share an id.
        body.put("messageId", "agent.-8000." + System.currentTimeMillis());
        body.put("displayName", chatBotChatMessageResponse.getBotName());
        body.put("content", chatBotOutput.getText());
        if (chatBotOutput.getPayload() != null) {
            body.put("payload", chatBotOutput.getPayload());
        }
        if (chatBotOutput.getAttachments() != null) {
            body.put("attachments", chatBotOutput.getAttachments());
        }
        // Unknown or missing bot message types are sent with TEXT's content type code, via byName.
        body.put("contentType", byName(chatBotOutput.getMessageType()).getContentTypeCode());
        body.put("interactionId", data.getInteractionId());
        body.put("ownerId", "-8000");
        JSONObject header = new JSONObject();
        header.put("msgType", MessageTypes.MSG_CHAT_BOT_RESPONSE);
        header.put("tenantId", data.getSccTenantId());
        header.put("userId","-8000");
        messageToAC.put("header", header);
        messageToAC.put("body", body);

        sccBridgePublisher.publish(eventContext, messageToAC.toString());

        // The params carry the response's full transcript and variables, but they are used only
        // when the conversation has reached a final state.
        ChatBotIvrActionParams chatBotIvrActionParams = new ChatBotIvrActionParams();
        chatBotIvrActionParams.setSccTenantId(IdConverter.convert(data.getSccTenantId()));
        chatBotIvrActionParams.setInteractionId(data.getInteractionId());
        chatBotIvrActionParams.setTranscript(chatBotChatMessageResponse.getFullTranscript());
        chatBotIvrActionParams.setVariables(chatBotChatMessageResponse.getVariables());
        // FINISHED maps to CHATBOT_FINISHED and TRANSFERRED to ESCALATE_TO_LIVEAGENT; any other
        // state leaves the bot session open for further messages.
        if (conversationState == ConversationState.FINISHED) {
            chatBotIvrActionParams.setChatBotReason(ChatBotReason.CHATBOT_FINISHED);
            handleFinalConversationState(invoker, data.getInteractionId(), chatBotIvrActionParams);
        } else if (conversationState == ConversationState.TRANSFERRED) {
            chatBotIvrActionParams.setChatBotReason(ChatBotReason.ESCALATE_TO_LIVEAGENT);
            handleFinalConversationState(invoker, data.getInteractionId(), chatBotIvrActionParams);
        }
    }

    /**
     * Returns the profile's chat welcome message only for the welcome event, when the social item
     * exists with previewChat equal to 0, the profile is found and its message is not blank;
     * otherwise it returns null.
     */
    private String getProfileWelcomeMessage(SendMessageData data, String eventName) {
        if (!WELCOME_EVENT_NAME.equals(eventName)) {
            return null;
        }
        Long sccTenantId = data.getSccTenantId();
        SocialItemProperties item = socialSCCService.getSocialItemProperties(sccTenantId, data.getInteractionId());
        if (item == null || item.getPreviewChat() != 0) {
            return null;
        }
        Profile profile = profileSCCService.getProfile(sccTenantId, item.getProfileId());
        if (profile == null || StringUtils.isAllBlank(profile.getChatWelcomeMessage())) {
            return null;
        }
        return profile.getChatWelcomeMessage();
    }

    /**
     * Unlike stopChatBotSession, this does not fetch a transcript but sends the one already in
     * params; a failed delete is only logged, so the IVR action is still published.
     */
    public void handleFinalConversationState(IChatbotInvoker invoker, String interactionId, ChatBotIvrActionParams params) {
        doDeleteInteraction(invoker, interactionId);
        sendChatBotIvrAction(params);
    }

    /**
     * Tenant and org come from the thread's session; the invoker is created once and reused for
     * session creation and the two initial sends.
     */
    @Override
    public void createNewChatBotSession(String interactionId, JSONObject ivaData, JSONObject userMessage) {
        Session session = SessionHolder.getSession();
        Long sccTenantId = session.getUser().getSccTenantId();
        Long vccOrgId = session.getOrgId();
        IChatbotInvoker invoker = chatbotInvokerFactory.create(vccOrgId);
        Map<String, String> authProfileConfiguration;
        try {
            // If the auth profile cannot be decrypted, the method ends through stopChatBotSession
            // with ERROR before any bot session is created.
            authProfileConfiguration = authProfileProvider.getAuthProfile(vccOrgId,
                    ivaData.optString(IvaDataFields.AUTH_PROFILE));
        } catch (AuthProfileDecryptException e) {
            LOG.error("error during creating new chat bot session", e);
            stopChatBotSession(sccTenantId, interactionId, ChatBotReason.ERROR);
            return;
        }

        Metadata metadata = securityService.getMetadata(vccOrgId);
        // The callback URL is the org metadata URL followed by a fixed chatbot callback path.
        String webHookUrl = metadata.getFreedomUrl() + "/appsvcs/rs/svc/chatbot/callback";

        Map<String, Object> variables = new HashMap<>();

        if (ivaData.has(IvaDataFields.VARIABLES)) {
            // Gson parses the variables into a raw HashMap, so JSON numbers arrive as Double, e.g.
            // {"n":5} yields 5.0; without the key, an empty map is sent.
            variables = GSON_GENERIC.fromJson(ivaData.get(IvaDataFields.VARIABLES).toString(), HashMap.class);
        }

        // getString and getInt throw JSONException when a required key is missing, which happens
        // before any request is made.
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

        // The session is marked as blocked for logging out only after the bot session exists; on
        // failure an IVR action with ERROR and an empty transcript is published, and nothing is
        // deleted.
        try {
            invoker.createSession(payload);
            session.setBlockedForLoggingOut();
        } catch (ChatbotRequestFailedException e) {
            LOG.error("error during createSession", e);
            sendChatBotIvrAction(sccTenantId, interactionId, Collections.emptyList(),
                    ChatBotReason.ERROR);
            return;
        }

        // The session-started notice uses a context built by hand, so unlike createContext it has
        // no correlation id.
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
        sccBridgePublisher.publish(eventContext, message.toString());

        LOG.debug("Sending message event for interaction: {}, eventName: {}", interactionId, WELCOME_EVENT_NAME);
        // The welcome event is sent first and the user's opening message second; both call
        // doSendMessage directly, without the per-interaction lock that sendMessageToChatBot
        // takes.
        doSendMessage(ToChatbotConverter.getSendMessageData(sccTenantId, interactionId, userMessage), WELCOME_EVENT_NAME);
        if (userMessage != null) {
            doSendMessage(ToChatbotConverter.getSendMessageData(sccTenantId, interactionId, userMessage), null);
        }
    }

    /**
     * Fetches the transcript before deleting the interaction; a failed fetch yields an empty list,
     * and the delete is still attempted.
     */
    private List<TranscriptItemFull> finishInteraction(IChatbotInvoker invoker, String id) {
        List<TranscriptItemFull> transcript;
        try {
            transcript = invoker.getTranscript(id);
        } catch (ChatbotRequestFailedException ignored) {
            LOG.error("error during getTranscripts ",ignored);
            transcript = Collections.emptyList();
        }
        doDeleteInteraction(invoker, id);
        return transcript;
    }

    /**
     * Delete failures are logged and swallowed so that callers always go on to publish the IVR
     * action.
     */
    private void doDeleteInteraction(IChatbotInvoker invoker, String interactionId) {
        try {
            invoker.deleteInteraction(interactionId);
        } catch (ChatbotRequestFailedException ignored) {
            LOG.error("error during deleteInteraction ",ignored);
        }
    }

    @Override
    @SuppressWarnings({"PMD.NullAssignment", "possibly unnecessary null"})
    public void stopChatBotSession(Long tenantId, String interactionId, ChatBotReason chatBotReason) {
        // The public entry point derives the invoker from the current session's org and delegates
        // to the private overload.
        stopChatBotSession(chatbotInvokerFactory.create(SessionHolder.getSession().getOrgId()), tenantId, interactionId, chatBotReason);
    }

    /**
     * Stop sequence: finishInteraction collects the transcript and deletes the bot interaction,
     * then the IVR action is published with the given reason.
     */
    private void stopChatBotSession(IChatbotInvoker invoker, Long tenantId, String interactionId, ChatBotReason chatBotReason) {
        LOG.debug("stopChatBotSession({}, {}, {})", tenantId, interactionId, chatBotReason);
        List<TranscriptItemFull> transcript = finishInteraction(invoker, interactionId);
        sendChatBotIvrAction(tenantId, interactionId, transcript, chatBotReason);
    }

    /**
     * Builds IVR action params without variables, so the published body carries none.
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
     * Publishes the IVR action with the stored interaction state, then removes that entry; after
     * this, handleCallback for the same interaction returns early.
     */
    @Override
    public void sendChatBotIvrAction(ChatBotIvrActionParams chatBotIvrActionParams) {
        LOG.debug("sendChatBotIvrAction({})", chatBotIvrActionParams);
        JSONObject header = new JSONObject();
        header.put("msgType", MessageTypes.MSG_CHAT_BOT_IVR_ACTION);
        header.put("tenantId", chatBotIvrActionParams.getSccTenantId());
        JSONObject body = new JSONObject();
        body.put("interactionId", chatBotIvrActionParams.getInteractionId());
        body.put("messageId", MessageTypes.MSG_CHAT_BOT_IVR_ACTION);
        body.put("chatBotReason", chatBotIvrActionParams.getChatBotReason());
        body.put("transcript", GSON_GENERIC.toJson(chatBotIvrActionParams.getTranscript()));
        // The cast selects JSONObject's put(String, Object) overload for the stored value.
        body.put("ivrActionState", (Object) chatBotInteractionsStore.get(chatBotIvrActionParams.getInteractionId()));
        body.put("variables", chatBotIvrActionParams.getVariables());
        JSONObject message = new JSONObject();
        message.put("header",header);
        message.put("body", body);
        EventContext eventContext = createContext(chatBotIvrActionParams.getSccTenantId(),
                String.valueOf(MessageTypes.MSG_CHAT_BOT_IVR_ACTION));
        sccBridgePublisher.publish(eventContext, message.toString());
        chatBotInteractionsStore.remove(chatBotIvrActionParams.getInteractionId());
    }

    /**
     * A callback for an interaction still in the store stops the session with reason TIMEOUT; the
     * tenant id comes from the session user, not from the payload.
     */
    @Override
    public void handleCallback(CallbackPayload payload) {
        String interactionId = payload.getInteractionId();
        if (chatBotInteractionsStore.get(interactionId) == null) {
            LOG.warn("handleCallback: interaction {} is no longer exists", interactionId);
            return;
        }
        long sccTenantId = SessionHolder.getSession().getUser().getSccTenantId();
        stopChatBotSession(chatbotInvokerFactory.create(SessionHolder.getSession().getOrgId()),
                sccTenantId, payload.getInteractionId(), ChatBotReason.TIMEOUT);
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
