/*
 * Declares the messaging operations behind agent and customer sessions: login, accept and reject,
 * chat and client-chat events, email, SMS and social replies, transfers, dispositions, previews,
 * drafts and monitoring. Most methods take a MessageHeader first, and most return void. Only a few
 * return values: sendEmail and sendSMS return an InteractionIdInfo, and requestEmail,
 * requestSurvey, createAgentHeader, isChatAlreadyTerminated, getFullData and the two exchange
 * history lookups also return results. The supervisor overloads of transfer and disposition take
 * ids plus a body object instead of a header.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.draft.info.EmailDraftData;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.scc.info.Author;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.SupervisorDispositionBody;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;
import com.syratec.svc.scc.info.ThirdPartyConfig;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IMessageService {
    void subscribeToGamification(MessageHeader messageHeader);
    void unsubscribeToGamification(MessageHeader messageHeader);
    /**
     * Takes a collection of login ids rather than one, together with the dropOthers flag.
     */
    void login(MessageHeader messageHeader, Collection<Long> loginIds, boolean dropOthers);
    /**
     * The item is identified by queue id, interaction id and media type; the login id is a boxed
     * Long.
     */
    void accept(MessageHeader messageHeader, String queueId, String interactionId, String mediaType, Long loginId);
    void reject(MessageHeader messageHeader, String interactionId, Integer reasonCode);

    /**
     * This is the paged variant, driven by numeric filter, sort and page values.
     */
    void getSocialItems(MessageHeader messageHeader, int filter, int sort, int page);
    /**
     * Takes search terms and a refresh flag; it still takes a page number despite the name.
     */
    void getNonPagedSocialItems(MessageHeader messageHeader, String[] search, int page, boolean refresh);

    /**
     * The header-based transfers name the target by a string agent id or group id, unlike the
     * supervisor overloads further down that take a body.
     */
    void transferToAgent(MessageHeader messageHeader, String interactionId, String agentId);
    void transferToGroup(MessageHeader messageHeader, String interactionId, String groupId);

    /**
     * Attachments arrive as one String here, while the chat message methods take a List<String>.
     */
    void replyToSocial(MessageHeader messageHeader, String interactionId, String conversationId, String authmessageor, String subject, String from,
                       String customData, String channelAddress, String channelName, String attachments);

    /**
     * The recipients to, cc and bcc are plain Strings, and toadd is a separate String array.
     */
    void replyToEmail(MessageHeader messageHeader, String interactionId, String from, String to, String cc, String bcc, String subject, String customData,
                      String text, String[] toadd, String attachments);

    void downloadEmail(MessageHeader messageHeader, String documentId, String interactionId);
    void replyToHistory(MessageHeader messageHeader, String interactionId, String historyData, String subject, String text);
    /**
     * Overloaded further down with a variant that also takes an org id before the payload.
     */
    void sendMessage(MessageHeader messageHeader, JSONObject payload);

    /**
     * The agent-side chat events share interaction, conversation and participant ids, a String[]
     * payload, the sender and the coview token and url.
     */
    void chatTyping(MessageHeader messageHeader, String interactionId, String conversationId, String participantId, String[] payload, String from, String coviewToken, String coviewUrl, String name);
    /**
     * Unlike the other chat events, this one carries the creator array, display name, message
     * text, attachment list and an attribute map.
     */
    void chatMessage(MessageHeader messageHeader, String interactionId, String conversationId, String participantId, String[] creator, String from, String name, String message, List<String> attachments, Map<String, Object> attributes);
    void chatAcknowledge(MessageHeader messageHeader, String interactionId, String conversationId, String participantId, String[] payload, String from, String coviewToken, String coviewUrl);
    /**
     * Only the terminate events add a boxed Long login id.
     */
    void chatTerminate(MessageHeader messageHeader, String interactionId, String conversationId, String participantId, String[] payload, String from, String coviewToken, String coviewUrl, Long loginId);
    void chatTransfer(MessageHeader messageHeader, String contactId, String orgId);
    /**
     * Adding and removing users takes both the org ids and the participant ids as arrays.
     */
    void chatAddUsers(MessageHeader messageHeader, String contactId, String[] orgId, String interactionId, String conversationId, String[] participantId, String[] payload, String from, String coviewToken, String coviewUrl);
    void chatRemoveUsers(MessageHeader messageHeader, String contactId, String[] orgId, String interactionId, String conversationId, String[] participantId, String[] payload, String from, String coviewToken, String coviewUrl);
    void chatChangeUser(MessageHeader messageHeader, String contactId, String orgId, String payload, String name);
    /**
     * The client-side chat events are keyed by customer and device id and take the conversation id
     * as a String array, whereas the agent-side events take a single conversation id.
     */
    void clientChatTyping(MessageHeader messageHeader, String customerId, String deviceId, String interactionId, String[] conversationId, String participantId, String payload, String from);

    void clientChatEscalateToLiveAgent(MessageHeader messageHeader, String customerId, String deviceId, String interactionId, String[] conversationId, String from, String to, String subject);

    void clientChatMessage(MessageHeader messageHeader, String customerId, String deviceId, String interactionId, String[] conversationId, String participantId, String message, String from, List<String> attachments, Map<String, Object> attributes);

    void clientChatAcknowledge(MessageHeader messageHeader, String customerId, String deviceId, String interactionId, String[] conversationId, String participantId, String token, String from);
    void clientChatTerminate(MessageHeader messageHeader, String customerId, String deviceId, String interactionId, String[] conversationId, String participantId, String payload, String from, Long loginId);

    /**
     * The flags mix primitive and boxed types: callback and voicemail are primitive booleans,
     * offline and timeInQueue are Integers, and encrypted is a Boolean. Attributes arrive as a
     * JSONObject array and location as one JSONObject.
     */
    void requestChat(MessageHeader messageHeader, String media, String interactionId, String conversationId, String site, String app, String accountNumber, JSONObject[] attributes, String requestId, String orgId, String username, String language, String name, boolean callback, boolean voicemail, String callbackNumber, Integer offline, Integer timeInQueue, String callbackTime, JSONObject location, Boolean encrypted, String corePodId);

    void sendMessage(MessageHeader header, String orgId, JSONObject payload);

    /**
     * The first lookup selects by tenant and provider id, the second by sender and item id; both
     * take a numeric org id and conversation id.
     */
    Collection<ExchangeMessage> historicalExchangeMessagesConversations(Long orgId, String tenantId, Integer providerId, Long conversationId);
    Collection<ExchangeMessage> historicalExchangeMessagesConversation(Long orgId, String from, String itemId, Integer provider, Long conversationId);

    /**
     * startStats and stopStats form a pair for the same header.
     */
    void startStats(MessageHeader header);
    void stopStats(MessageHeader header);

    InteractionIdInfo sendEmail(MessageHeader header, SendEmailBody info);

    /**
     * Takes no header; a logoutDn string is passed alongside the body instead.
     */
    InteractionIdInfo sendSMS(SendSMSBody info, String logoutDn);

    void sendSocial(MessageHeader header, SendSocialBody smBody);

    void setUserFilter(MessageHeader header, SetSettingsBody body);

    void sendLogout(MessageHeader header);

    EmailRequestInfo requestEmail(RequestEmailBody body);

    void lockSocialItem(MessageHeader header, String itemId, String authorId, Long personId, String username);

    /**
     * The header variant carries a nextInteraction flag and a DispositionBody; the supervisor
     * variant below takes saveNotCommitDisposition instead.
     */
    void setDisposition(MessageHeader header, String interactionId, String disposition, boolean nextInteraction, DispositionBody info);

    void sendMessageToAgent(MessageHeader header, String message, int type);

    SurveyRequestInfo requestSurvey(SurveyBody body);

    void sendThirdPartyConfig(MessageHeader header, ThirdPartyConfig config);

    /**
     * The customer-side preview calls are keyed by interaction id, while the agent-side accept,
     * reject and engage calls that follow are keyed by agent id with an info string.
     */
    void customerAcceptPreview(MessageHeader header, String interactionId, String info, ChatRequestBody requestBody);

    void customerRejectPreview(MessageHeader header, String interactionId, String reason);

    /**
     * Accept takes a Long type and a media type id, and reject takes an Integer reason id.
     */
    void acceptPreviewInteraction(MessageHeader header, String agentId, String info, Long type, String mediaTypeId);

    void rejectPreviewInteraction(MessageHeader header, String agentId, String info, Integer reasonId);

    void engagePreviewInteraction(MessageHeader header, String agentId, String info, EngageBody requestBody);

    /**
     * Besides the contact, media type and queue id, it takes a string-to-string map of extra
     * parameters.
     */
    void alertAgentContactChanged(MessageHeader header, ContactInfo info, String mediaType, String queueId, Map<String, String> extraParams);

    void updateAgentSkills(MessageHeader header, String agentId);

    /**
     * The only method that produces a MessageHeader rather than consuming one.
     */
    MessageHeader createAgentHeader();

    boolean isChatAlreadyTerminated(Long orgId, String mediaTypeId);

    void createOrUpdateDraftContent(String documentId);

    /**
     * Drafts are keyed by a String document id, while getFullData takes a primitive long id and a
     * version string.
     */
    void createEmailDraft(String docId, EmailDraftData draftResponse);
    void updateEmailDraft(String docId, EmailDraftData draftResponse);
    void deleteEmailDraft(String docId);
    String getFullData(long documentId, String version);

    void interactionDetailsUpdated(Long orgId, String interactionId);

    /**
     * Start takes the agent as a string, while stop takes a map of agent data.
     */
    void startInteractionMonitoring(String interactionId, String orgId, String agent);
    void stopInteractionMonitoring(String interactionId, String orgID, Map<String, Object> agentDataMap);

    /**
     * The supervisor transfers come in two forms: by interaction id and org id, or by agent id
     * alone, each with a transfer body.
     */
    void transferToAgent(String interactionId, String orgId, SupervisorTransferToAgentBody body);
    void transferToGroup(String interactionId, String orgId, SupervisorTransferToGroupBody body);

    void transferToAgent(String agentId, SupervisorTransferToAgentBody body);
    void transferToGroup(String agentId, SupervisorTransferToGroupBody body);

    void setDisposition(String interactionId, String orgId, boolean saveNotCommitDisposition, SupervisorDispositionBody body);
    void changeInteractionContact(Author author, String interactionId);

    /**
     * Changes an interaction's contact by ids, together with a coview token.
     */
    void updateContact(String interactionId, String orgId, String contactId, String coviewToken);

    /**
     * The SMS interaction is created by media type id, and its disposition is updated by
     * interaction id.
     */
    void createSmsInteraction(String mediaTypeId, CreateSmsBody body);
    void updateSmsDisposition(String interactionId, UpdateDispositionSmsBody body);
}
