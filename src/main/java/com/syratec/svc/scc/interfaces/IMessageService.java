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

    public void login(MessageHeader header, Collection<Long> groups, boolean force);

    public void accept(MessageHeader header, String interactionId, String query,
                       String assignType, Long complexity);

    public void reject(MessageHeader header, String interactionId, Integer params);

    public void getSocialItems(MessageHeader header, int startIndex, int type, int params);

    public void getNonPagedSocialItems(MessageHeader header, String[] itemIds,
                                       int params, boolean clientChatEnabled);

    public void transferToAgent(MessageHeader header, String interactionId, String agentId);

    public void transferToGroup(MessageHeader header, String interactionId, String groupId);

    public void replyToSocial(MessageHeader header, String interactionId, String data,
                              String itemId, String attachments, String fromAddress,
                              String toAddress, String subject, String showAdjusterMark,
                              String lockedAdjusterMark);

    public void replyToEmail(MessageHeader header, String interactionId, String userId,
                             String replyTo, String itemId, String display,
                             String base64, String data, String incomingSize,
                             String[] attachments, String replyType);

    public void downloadEmail(MessageHeader header, String interactionId, String itemId);

    public void replyToHistory(MessageHeader header, String interactionId,
                               String userId, String stash, String data);

    public void sendMessage(MessageHeader header, JSONObject params);
    
    public void chatAddUsers(MessageHeader header, String chatId, String[] addUserIds,
    						 String transcriptMessage, String author, String[] addRoles, String[] agentIds,
    						 String timeZoneId, String supportsFormattedMessages, String supportsHtmlTags);
    
    public void chatChangeUser(MessageHeader header, String chatId, String userToChange,
    						   String timeZoneId, String authorToChange);
    
    public void chatTyping(MessageHeader header, String interactionId, String additional,
            String user, String[] addresses, String timeZoneId, String agentId, String messageId,
            String author);
   
    public void chatMessage(MessageHeader header, String message, String formattedMessage,
    						String chatId, String[] addresses, String metaData, String agentId, String messageId,
    						List<String> attachments, Map<String, Object> properties);
    
    public void chatAcknowledge(MessageHeader header, String chatId, String agentId,
    							String messageId, String[] addresses, String timeZone, String contact,
    							String author);
    
    public void chatTerminate(MessageHeader header, String chatId, String autoResponse,
    						  String removePrivateData, String[] addresses, String timeZone, String agentId,
    						  String sendTranscript, Long timestamp);
    
    public void chatTransfer(MessageHeader header, String agentAddress, String groupId);
    
    public void chatRemoveUsers(MessageHeader header, String chatId, String[] removeUserIds,
    						 String transcriptMessage, String author, String[] removeRoles, String[] agentIds,
    						 String timeZoneId, String supportsFormattedMessages, String supportsHtmlTags);
    
    public void clientChatTyping(MessageHeader header, String interactionId, String user, String timeZoneId,
            String[] addresses, String author, String messageId, String agentId);
    
    public void clientChatEscalateToLiveAgent(MessageHeader header, String interactionId, String address,
            String user, String[] addresses, String timeZoneId, String author, String messageId);
    
    public void clientChatMessage(MessageHeader header, String message, String formattedMessage,
    						String chatId, String[] addresses, String metaData, String user, String messageId,
    						List<String> attachments, Map<String, Object> properties);
    
    public void clientChatAcknowledge(MessageHeader header, String chatId, String user,
    							String messageId, String[] addresses, String timeZone, String author,
    							String contact);
    
    public void clientChatTerminate(MessageHeader header, String chatId, String autoResponse,
    						  String removePrivateData, String[] addresses, String timeZone, String user,
    						  String sendTranscript, Long timestamp);

    public Collection<ExchangeMessage> historicalExchangeMessagesConversations(Long since, String opName,
            Integer version, Long tenantId);

    public Collection<ExchangeMessage> historicalExchangeMessagesConversation(Long since,
                                                                              String params, String id, Integer ts, Long entity);

    public void requestChat(MessageHeader header, String chat, String params,
    						String message, String result, String intersection, String skill,
    						JSONObject[] attr, String group, String options, String voiceChat,
    						String text, String attachments, boolean audio, boolean video,
    						String sourceId, Integer priority, Integer timeout, String region,
    						JSONObject metaData, Boolean isVIP, String accountNumber);

    public void sendMessage(MessageHeader header, String text, JSONObject json);

    public void startStats(MessageHeader header);
    
    public void stopStats(MessageHeader header);

    public InteractionIdInfo sendEmail(MessageHeader header, SendEmailBody sendEmailBody);

    public InteractionIdInfo sendSMS(SendSMSBody sendSMSBody, String source);

    public void sendSocial(MessageHeader header, SendSocialBody sendSocialBody);

    public void setUserFilter(MessageHeader header, SetSettingsBody body);

    public void sendLogout(MessageHeader header);

    public EmailRequestInfo requestEmail(RequestEmailBody sendLogoutBody);

    public void lockSocialItem(MessageHeader header, String body, String itemId, Long lockTime, String opType);

    public void setDisposition(MessageHeader header, String interactionId, String dispositionId, boolean status, DispositionBody body);

    public void sendMessageToAgent(MessageHeader header, String source, int type);

    public SurveyRequestInfo requestSurvey(SurveyBody body);

    public void sendThirdPartyConfig(MessageHeader header, ThirdPartyConfig body);

    public void customerAcceptPreview(MessageHeader header, String params, String outcall, ChatRequestBody body);

    public void customerRejectPreview(MessageHeader header, String interactionId, String body);

    public void acceptPreviewInteraction(MessageHeader header, String params, String value, Long outcall, String op);

    public void rejectPreviewInteraction(MessageHeader header, String interactionId, String campaignId, Integer complexity);

    public void engagePreviewInteraction(MessageHeader header, String interactionId, String phoneNumber,
                                         EngageBody body);

    public void alertAgentContactChanged(MessageHeader header, ContactInfo contactInfo, String interactionId,
                                         String contactId, Map<String, String> params);

    public void updateAgentSkills(MessageHeader header, String opType);

    public MessageHeader createAgentHeader();

    public boolean isChatAlreadyTerminated(Long start, String end);

    public void createOrUpdateDraftContent(String value);

    public void createEmailDraft(String fieldPath, EmailDraftData body);

    public void updateEmailDraft(String fieldPath, EmailDraftData body);

    public void deleteEmailDraft(String params);

    public String getFullData(long params, String associations);

    public void interactionDetailsUpdated(Long body, String params);

    public void startInteractionMonitoring(String id, String supervisor, String interactionId);

    public void stopInteractionMonitoring(String id, String agentId, Map<String, Object> additionalParams);

    public void transferToAgent(String id, String agentId, SupervisorTransferToAgentBody params);

    public void transferToGroup(String id, String groupId, SupervisorTransferToGroupBody body);

    public void transferToAgent(String queueNameRequest, SupervisorTransferToAgentBody body);

    public void transferToGroup(String skillNameRequest, SupervisorTransferToGroupBody body);

    public void setDisposition(String campaignNameRequest, String dispositionId, boolean status, SupervisorDispositionBody body);

    public void changeInteractionContact(Author author, String interactionId);

    public void updateContact(String authorId, String interactionId, String module, String fieldName);

    public void createSmsInteraction(String interactionId, CreateSmsBody body);

    public void updateSmsDisposition(String interactionId, UpdateDispositionSmsBody body);

    public void setParkStatusAndDisposition(MessageHeader header, String interactionId, boolean isSCCDisposition, boolean isAlreadyParked, ParkBody body);

    public void setUnparkStatus(MessageHeader header, String interactionId);

    public void requestTranscriptIfChatAlreadyTerminated(Long start, String end);
}
