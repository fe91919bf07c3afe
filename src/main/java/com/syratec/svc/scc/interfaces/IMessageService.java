/*
 * Declares the operations a messaging service must offer for chat, email, SMS, social items,
 * previews, drafts, parking and supervisor actions, without any implementation. Most methods take
 * a MessageHeader plus interaction identifiers and return void, so their effects are left to the
 * implementation rather than reported to the caller. A few return data: InteractionIdInfo,
 * EmailRequestInfo, SurveyRequestInfo, collections of ExchangeMessage, a String, a boolean, or a
 * new MessageHeader. The interface holds no state and imposes no order of calls.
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
import com.syratec.svc.scc.info.ParkBody;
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
    public void subscribeToGamification(MessageHeader header);

    public void unsubscribeToGamification(MessageHeader header);

    /**
     * groupIds is a Collection<Long>, so any collection type may be passed; isNewSession is a
     * primitive boolean and cannot be null.
     */
    public void login(MessageHeader header, Collection<Long> groupIds, boolean isNewSession);

    /**
     * profileId is a boxed Long, so the signature admits null, and its handling is left to the
     * implementation. The order is mediaType, type, profileId, which differs from
     * acceptPreviewInteraction and lockSocialItem, where profileId comes before type.
     */
    public void accept(MessageHeader header, String interactionId, String mediaType,
                       String type, Long profileId);

    /**
     * reason is a boxed Integer, so the signature allows null here and in
     * rejectPreviewInteraction.
     */
    public void reject(MessageHeader header, String interactionId, Integer reason);

    /**
     * mediaType is an int here, while accept and lockSocialItem take it as a String. Paging uses
     * pageSize and pageStart, whereas getNonPagedSocialItems filters by excluded ids instead.
     */
    public void getSocialItems(MessageHeader header, int mediaType, int pageSize, int pageStart);

    public void getNonPagedSocialItems(MessageHeader header, String[] excludedInteractionIds,
                                       int mediaType, boolean minimalData);

    /**
     * Overloaded with the supervisor versions that take a String supervisorId and a body object.
     * The compiler picks a version from the type of the first argument: MessageHeader or String.
     */
    public void transferToAgent(MessageHeader header, String interactionId, String agentId);

    public void transferToGroup(MessageHeader header, String interactionId, String groupId);

    /**
     * Every parameter after header is a String, so swapped arguments still compile; callers must
     * keep to the declared order.
     */
    public void replyToSocial(MessageHeader header, String interactionId, String replyMsg,
                              String profileId, String authorName, String mediaType,
                              String socialItemId, String parentId, String authorId,
                              String url);

    /**
     * Address lists are single Strings, while attachments arrive as a String array of filenames.
     */
    public void replyToEmail(MessageHeader header, String interactionId, String replyMsg,
                             String profileId, String authorName, String toAddresses,
                             String ccAddresses, String bccAddresses, String title,
                             String[] filenames, String authorId);

    public void downloadEmail(MessageHeader header, String interactionId, String timezoneId);

    public void replyToHistory(MessageHeader header, String interactionId,
                               String replyMsg, String profileId, String authorName);

    /**
     * Overloaded by the sendMessage that also takes an exchangeName String before the JSONObject
     * body.
     */
    public void sendMessage(MessageHeader header, JSONObject params);
    
    /**
     * Shares its parameter shape with chatRemoveUsers, differing only in the add or remove id and
     * name arrays.
     */
    public void chatAddUsers(MessageHeader header, String interactionId, String[] userIds,
    						 String messageId, String ownerId, String[] addUserIds, String[] addUserNames,
    						 String displayName, String content, String contentType);
    
    public void chatChangeUser(MessageHeader header, String interactionId, String toUserId,
    						   String messageId, String ownerId);
    
    public void chatTyping(MessageHeader header, String interactionId, String content,
            String contentType, String[] userIds, String messageId, String ownerId, String displayName,
            String agentId);
   
    /**
     * clientChatMessage has an identical parameter list. Callers choose the agent or client side
     * by method name alone, since the types cannot tell them apart.
     */
    public void chatMessage(MessageHeader header, String interactionId, String content,
    						String contentType, String[] userIds, String messageId, String ownerId, String displayName,
    						List<String> attachments, Map<String, Object> payload);
    
    public void chatAcknowledge(MessageHeader header, String interactionId, String content,
    							String contentType, String[] userIds, String messageId, String ownerId,
    							String displayName);
    
    /**
     * Here interactionId comes right after header. In clientChatTerminate, content and contentType
     * come first, and since all three are Strings, the compiler will not flag a mix-up.
     */
    public void chatTerminate(MessageHeader header, String interactionId, String content,
    						  String contentType, String[] userIds, String messageId, String ownerId,
    						  String displayName, Long profileId);
    
    public void chatTransfer(MessageHeader header, String interactionId, String toUserId);
    
    public void chatRemoveUsers(MessageHeader header, String interactionId, String[] userIds,
    						 String messageId, String ownerId, String[] removeUserIds, String[] removeUserNames,
    						 String displayName, String content, String contentType);
    
    public void clientChatTyping(MessageHeader header, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName);
    
    public void clientChatEscalateToLiveAgent(MessageHeader header, String interactionId, String content,
            String contentType, String[] userIds, String messageId, String ownerId, String displayName);
    
    public void clientChatMessage(MessageHeader header, String interactionId, String content,
    						String contentType, String[] userIds, String messageId, String ownerId, String displayName,
    						List<String> attachments, Map<String, Object> payload);
    
    public void clientChatAcknowledge(MessageHeader header, String interactionId, String content,
    							String contentType, String[] userIds, String messageId, String ownerId,
    							String displayName);
    
    /**
     * The order is content, contentType, interactionId, unlike every other chat method, which puts
     * interactionId first.
     */
    public void clientChatTerminate(MessageHeader header, String content, String contentType,
    						  String interactionId, String[] userIds, String messageId, String ownerId,
    						  String displayName, Long profileId);

    /**
     * Returns the messages instead of void. pageSize and creationTime are boxed, so null is
     * allowed by the signature.
     */
    public Collection<ExchangeMessage> historicalExchangeMessagesConversations(Long tenantId, String userId,
            Integer pageSize, Long creationTime);

    /**
     * Same as the plural form, but with an extra guuid String between userId and pageSize.
     */
    public Collection<ExchangeMessage> historicalExchangeMessagesConversation(Long tenantId,
                                                                              String userId, String guuid, Integer pageSize, Long creationTime);

    /**
     * previewChat and proactiveChat are primitive booleans, but afterBusinessHours is a boxed
     * Boolean and can be null. customFields is an array of JSONObject, and contact is a single
     * JSONObject.
     */
    public void requestChat(MessageHeader header, String interactionId, String name,
    						String email, String location, String timezone, String accountNumber,
    						JSONObject[] customFields, String profileName, String groupName, String messageId,
    						String groupId, String priority, boolean previewChat, boolean proactiveChat,
    						String analyticsProvider, Integer initialVideo, Integer subMediaType, String callbackUrl,
    						JSONObject contact, Boolean afterBusinessHours, String afterBusinessHoursMessage);

    public void sendMessage(MessageHeader header, String exchangeName, JSONObject body);

    public void startStats(MessageHeader header);
    
    public void stopStats(MessageHeader header);

    /**
     * Returns an InteractionIdInfo, as sendSMS does. sendSMS takes no MessageHeader and passes the
     * phone number separately from its body.
     */
    public InteractionIdInfo sendEmail(MessageHeader header, SendEmailBody sendEmailBody);

    public InteractionIdInfo sendSMS(SendSMSBody sendSMSBody, String phoneNumber);

    public void sendSocial(MessageHeader header, SendSocialBody sendSocialBody);

    public void setUserFilter(MessageHeader header, SetSettingsBody body);

    public void sendLogout(MessageHeader header);

    /**
     * requestEmail and requestSurvey take only a body and no MessageHeader.
     */
    public EmailRequestInfo requestEmail(RequestEmailBody emailBody);

    public void lockSocialItem(MessageHeader header, String interactionId, String mediaType, Long profileId, String type);

    /**
     * Overloaded by the supervisor form, which takes supervisorId and a SupervisorDispositionBody
     * and has no separate dispositionId.
     */
    public void setDisposition(MessageHeader header, String interactionId, String dispositionId, boolean isSCCDisposition, DispositionBody body);

    public void sendMessageToAgent(MessageHeader header, String message, int eventId);

    public SurveyRequestInfo requestSurvey(SurveyBody body);

    public void sendThirdPartyConfig(MessageHeader header, ThirdPartyConfig body);

    /**
     * customerAcceptPreview carries a ChatRequestBody, while customerRejectPreview takes only the
     * two ids.
     */
    public void customerAcceptPreview(MessageHeader header, String agentId, String interactionId, ChatRequestBody body);

    public void customerRejectPreview(MessageHeader header, String agentId, String interactionId);

    public void acceptPreviewInteraction(MessageHeader header, String interactionId, String mediaType, Long profileId, String type);

    public void rejectPreviewInteraction(MessageHeader header, String agentId, String interactionId, Integer reason);

    public void engagePreviewInteraction(MessageHeader header, String agentId, String interactionId,
                                         EngageBody body);

    public void alertAgentContactChanged(MessageHeader header, ContactInfo contactInfo, String interactionId,
                                         String emailName, Map<String, String> vccFields);

    public void updateAgentSkills(MessageHeader header, String skillId);

    /**
     * Takes no arguments and returns the MessageHeader type that the header-based methods expect.
     */
    public MessageHeader createAgentHeader();

    /**
     * Returns a boolean answer, while requestTranscriptIfChatAlreadyTerminated takes the same two
     * arguments and returns nothing.
     */
    public boolean isChatAlreadyTerminated(Long tenantId, String interactionId);

    /**
     * Like the three email draft methods below, this is keyed only by interactionId and carries no
     * header or tenant.
     */
    public void createOrUpdateDraftContent(String interactionId);

    public void createEmailDraft(String interactionId, EmailDraftData body);

    public void updateEmailDraft(String interactionId, EmailDraftData body);

    public void deleteEmailDraft(String interactionId);

    /**
     * tenantId is a primitive long. Passing a null Long here throws NullPointerException on
     * unboxing, unlike the Long tenantId parameters elsewhere.
     */
    public String getFullData(long tenantId, String chatId);

    public void interactionDetailsUpdated(Long tenantId, String interactionId);

    /**
     * Starting takes an ownerId, while stopping takes a reasonInfo map instead.
     */
    public void startInteractionMonitoring(String supervisorId, String interactionId, String ownerId);

    public void stopInteractionMonitoring(String supervisorId, String interactionId, Map<String, Object> reasonInfo);

    public void transferToAgent(String supervisorId, String interactionId, SupervisorTransferToAgentBody body);

    public void transferToGroup(String supervisorId, String interactionId, SupervisorTransferToGroupBody body);

    /**
     * This overload has no interactionId parameter, so only the body identifies what is
     * transferred.
     */
    public void transferToAgent(String supervisorId, SupervisorTransferToAgentBody body);

    public void transferToGroup(String supervisorId, SupervisorTransferToGroupBody body);

    public void setDisposition(String supervisorId, String interactionId, boolean isSCCDisposition, SupervisorDispositionBody body);

    public void changeInteractionContact(Author author, String interactionId);

    public void updateContact(String inContactId, String firstName, String lastName, String email);

    public void createSmsInteraction(String interactionId, CreateSmsBody body);

    public void updateSmsDisposition(String interactionId, UpdateDispositionSmsBody body);

    /**
     * isSCCDisposition and isAlreadyParked are adjacent booleans, so swapping them compiles
     * silently.
     */
    public void setParkStatusAndDisposition(MessageHeader header, String interactionId, boolean isSCCDisposition, boolean isAlreadyParked, ParkBody body);

    public void setUnparkStatus(MessageHeader header, String interactionId);

    public void requestTranscriptIfChatAlreadyTerminated(Long tenantId, String interactionId);
}
