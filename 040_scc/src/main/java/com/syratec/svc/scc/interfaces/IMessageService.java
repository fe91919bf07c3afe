/*
 * Declares the operations the program can ask of a message service. They cover agent session
 * actions, accepting, rejecting and transferring interactions, chat from both the agent and the
 * client side, email, SMS and social replies, preview, park and disposition handling, email drafts
 * and supervisor actions. Most methods take a MessageHeader first and return nothing. The
 * supervisor and tenant-level methods take a tenant id string instead of a header.
 * SCCSessionListener uses sendLogout and clientChatTerminate when a user logs out.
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

/**
 * SCCSessionListener injects an implementation under the resource name messageSCCService.
 */
public interface IMessageService {

    /**
     * Paired with unsubscribeToGamification below; both take only the header.
     */
    void subscribeToGamification(MessageHeader messageHeader);

    void unsubscribeToGamification(MessageHeader messageHeader);

    void login(MessageHeader header, Collection<Long> someChannels, boolean debugLogging);

    /**
     * Counterpart of reject: accept takes the interaction type as a string plus a String and a
     * Long, while reject takes only an Integer besides the id.
     */
    void accept(MessageHeader header, String interactionId, String sInteractionType, String anotherString, Long aLong);

    void reject(MessageHeader header, String interactionId, Integer aInt);

    /**
     * Paged lookup, where pnPagedGridPage and pnPagedGridResults select the page;
     * getNonPagedSocialItems below returns without paging and is instead ordered by sortFields and
     * sortOrder.
     */
    void getSocialItems(MessageHeader header, int pnPagedGridPage, int pnPagedGridResults, int pChannelTypeFlags);

    void getNonPagedSocialItems(MessageHeader header, String[] sortFields, int sortOrder, boolean filterWorked);

    /**
     * Header-based overloads of transferToAgent and transferToGroup; the tenant-id overloads
     * further down take supervisor body objects instead of a header.
     */
    void transferToAgent(MessageHeader header, String interactionId, String sAgent);

    void transferToGroup(MessageHeader header, String interactionId, String sSkillGroup);

    /**
     * Every argument after the header is a String, including sTimestamp, so callers format numeric
     * values themselves.
     */
    void replyToSocial(MessageHeader header, String interactionId, String text,
                       String publicMode, String sWorkItemId, String sGUID, String sTimestamp, String anotherString,
                       String pChatMode, String anotherString2);

    /**
     * bccAddresses and pCcAddresses are single strings, while the recipient-like strings parameter
     * is an array.
     */
    void replyToEmail(MessageHeader header, String interactionId, String sWorkItemId, String text, String sActionType,
                      String pGUID, String pTimestamp, String anotherString, String bccAddresses, String[] strings, String pCcAddresses);

    void downloadEmail(MessageHeader header, String interactionId, String emailId);

    void replyToHistory(MessageHeader header, String interactionId, String historyId, String keyType, String overwrite);

    /**
     * Overloaded by sendMessage(header, interactionId, msgBody) further down; this form takes no
     * separate interaction id.
     */
    void sendMessage(MessageHeader header, JSONObject msgBody);

    /**
     * Agent-side twin of clientChatTyping, with one more trailing string (ps8).
     */
    void chatTyping(MessageHeader header, String interactionId, String anotherString, String anotherString2,
                    String[] strings, String ps5, String ps6, String ps7, String ps8);

    /**
     * Same parameter list as clientChatMessage; only the agent side versus the client side
     * differs.
     */
    void chatMessage(MessageHeader header, String interactionId, String anotherString, String anotherString2,
                     String[] strings, String pTimestamp, String anotherString4, String anotherString5, List<String> someStrings, Map<String, Object> aMap22);

    void chatAcknowledge(MessageHeader header, String interactionId, String anotherString, String anotherString2,
                         String[] strings, String pSource, String anotherString5, String ps7);

    /**
     * Same parameter list as clientChatTerminate, whose argument use SCCSessionListener shows.
     */
    void chatTerminate(MessageHeader header, String interactionId, String anotherString, String sSource,
                       String[] strings, String anotherString4, String anotherString5, String anotherString6,
                       Long anotherLong7);

    void chatTransfer(MessageHeader header, String interactionId, String sAgent);

    /**
     * chatRemoveUsers below takes exactly the same parameter list.
     */
    void chatAddUsers(MessageHeader header, String interactionId, String[] strings, String ps3, String sAgent,
                      String[] strings4, String[] strings5, String ps6, String ps7, String ps8);

    void chatRemoveUsers(MessageHeader header, String interactionId, String[] strings, String ps3, String sAgent,
                         String[] strings4, String[] strings5, String ps6, String ps7, String ps8);

    void chatChangeUser(MessageHeader header, String interactionId, String anotherString, String sAgent, String anotherString3);

    void clientChatTyping(MessageHeader header, String interactionId, String anotherString, String anotherString2,
                          String[] strings, String ps5, String ps6, String ps7);

    void clientChatEscalateToLiveAgent(MessageHeader header, String interactionId, String anotherString,
                                       String anotherString2, String[] strings, String ps5, String ps6, String ps7);

    void clientChatMessage(MessageHeader header, String interactionId, String anotherString, String anotherString2,
                           String[] strings, String pTimestamp, String anotherString4, String anotherString5, List<String> someStrings, Map<String, Object> aMap22);

    void clientChatAcknowledge(MessageHeader header, String interactionId, String pSource, String pType,
                               String[] strings, String ps5, String ps6, String ps7);

    /**
     * SCCSessionListener passes an empty interactionId, "1" as anotherString, the user or token id
     * as sSource, an empty array, "client." plus the epoch time in seconds as anotherString4, then
     * the social item's worked-by id, author and profile id (the Long).
     */
    void clientChatTerminate(MessageHeader header, String interactionId, String anotherString, String sSource,
                             String[] strings, String anotherString4, String anotherString5, String anotherString6,
                             Long anotherLong7);

    /**
     * Twenty-two positional parameters with interactionId fourth rather than second as elsewhere.
     * supervisor and agent are primitive flags, while maxSessions, moveBack and aBoolean22 are
     * boxed and so can be null.
     */
    void requestChat(MessageHeader header, String anotherString, String anotherString2, String interactionId,
                     String sFromAgent, String sDialedNumber, String anotherString6, JSONObject[] dispositions,
                     String anotherString8, String anotherString9, String anotherString10, String anotherString11,
                     String anotherString12, boolean supervisor, boolean agent, String invitationPrompt,
                     Integer maxSessions, Integer moveBack, String reserveString, JSONObject range, Boolean aBoolean22, String aString22);

    void sendMessage(MessageHeader header, String interactionId, JSONObject msgBody);
    
    /**
     * Plural form limits by pageSize; the singular form below narrows to one conversationId and
     * limits by numberMessages. Both take sinceEventId as a boxed Long.
     */
    Collection<ExchangeMessage> historicalExchangeMessagesConversations(Long sccTenantId, String sccUserId, Integer pageSize, Long sinceEventId);

    Collection<ExchangeMessage> historicalExchangeMessagesConversation(Long sccTenantId, String sccUserId,
                                                                       String conversationId, Integer numberMessages, Long sinceEventId);

    void startStats(MessageHeader header);

    void stopStats(MessageHeader header);

    /**
     * Returns an InteractionIdInfo, as sendSMS does; sendSMS takes no header but a
     * dialerSessionId.
     */
    InteractionIdInfo sendEmail(MessageHeader header, SendEmailBody sendEmailBody);

    InteractionIdInfo sendSMS(SendSMSBody smsBody, String dialerSessionId);

    void sendSocial(MessageHeader header, SendSocialBody body);

    void setUserFilter(MessageHeader header, SetSettingsBody setSettingsBody);

    void sendLogout(MessageHeader header);

    /**
     * Takes only the body, with no header, and returns an EmailRequestInfo.
     */
    EmailRequestInfo requestEmail(RequestEmailBody requestEmailBody);

    void lockSocialItem(MessageHeader header, String interactionId, String sValues, Long pTimestamp, String anotherString3);

    /**
     * Header-based form; the tenant-level overload below takes a SupervisorDispositionBody and an
     * interaction id instead.
     */
    void setDisposition(MessageHeader header, String pDisposition, String anotherString, boolean pComplete,
                        DispositionBody dispositionBody);

    void sendMessageToAgent(MessageHeader header, String message, int anInt);

    SurveyRequestInfo requestSurvey(SurveyBody surveyBody);

    void sendThirdPartyConfig(MessageHeader sccHeader, ThirdPartyConfig sccBody);

    void customerAcceptPreview(MessageHeader header, String sInteractionId, String sInteractionType, ChatRequestBody chatRequest);

    void customerRejectPreview(MessageHeader header, String sInteractionId, String sInteractionType);


    /**
     * Accept and engage identify the preview by sConnId, while rejectPreviewInteraction uses
     * sCookieId plus an Integer reason.
     */
    void acceptPreviewInteraction(MessageHeader header, String previewInteractionId, String sConnId, Long maxPreviewTime,
                                  String sInteractionType);

    void rejectPreviewInteraction(MessageHeader header, String previewInteractionId, String sCookieId, Integer rejectReason);

    void engagePreviewInteraction(MessageHeader header, String previewInteractionId, String sConnId, EngageBody engageBody);

    void alertAgentContactChanged(MessageHeader header, ContactInfo recentContact, String sourceRecordId, String interactionIds, Map<String, String> contactData);

    void updateAgentSkills(MessageHeader msgHeader, String skillGroup);

    /**
     * Takes no arguments and returns a header that can be passed to the header-based methods.
     */
    MessageHeader createAgentHeader();

    boolean isChatAlreadyTerminated(Long ChatInteractionId, String ChatSessionId);

    /**
     * The draft methods below are keyed by a single String; create and update take the same
     * EmailDraftData.
     */
    void createOrUpdateDraftContent(String draftContentReferenceId);

    void createEmailDraft(String s, EmailDraftData ed);

    void updateEmailDraft(String s, EmailDraftData ed);

    void deleteEmailDraft(String s);

    /**
     * getFullData takes a primitive long tenant id, while interactionDetailsUpdated takes a boxed
     * Long.
     */
    String getFullData(long sccTenantId, String sCookieId);

    void interactionDetailsUpdated(Long sccTenantId, String sCookieId);

    void startInteractionMonitoring(String tenantId, String agentId, String supervisorId);

    /**
     * Unlike startInteractionMonitoring, this is keyed by interactionId and carries a map rather
     * than agent and supervisor ids.
     */
    void stopInteractionMonitoring(String tenantId, String interactionId, Map<String, Object> userTenantTupel);

    void transferToAgent(String tenantId, String interactionId, SupervisorTransferToAgentBody transferToAgent);

    void transferToGroup(String tenantId, String interactionId, SupervisorTransferToGroupBody transferToGroup);

    /**
     * These overloads omit the interaction id that the previous two take.
     */
    void transferToAgent(String tenantId, SupervisorTransferToAgentBody transferToAgent);
    
    void transferToGroup(String tenantId, SupervisorTransferToGroupBody transferToGroup);

    void setDisposition(String tenantId, String interactionId, boolean b, SupervisorDispositionBody supervisorDispositionBody);

    void changeInteractionContact(Author contact, String interactionId); 

    void updateContact(String tenantId, String dialerSessionId, String interactionId, String agentId);

    void createSmsInteraction(String sessionId, CreateSmsBody createSmsBody) ;
    
    void updateSmsDisposition(String tenantId, UpdateDispositionSmsBody updateDispositionSmsBody);

    /**
     * Counterpart of setUnparkStatus; it takes the complete and dontHoldCall flags alongside a
     * ParkBody.
     */
    void setParkStatusAndDisposition(MessageHeader header, String pInteractionId, boolean pComplete, boolean dontHoldCall, ParkBody dispositionBody);

    void setUnparkStatus(MessageHeader header, String sInteractionId);
}
