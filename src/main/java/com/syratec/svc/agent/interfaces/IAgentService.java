/*
 * Declares the agent-facing service contract: chat, email, social, SMS and video interactions,
 * session and station control, presence, telephony (calls, conferences, transfers, recording,
 * audio playback), voicemails, callbacks, previews, connectors, licences and worksheets. Each
 * parameter marked @RESTParam says whether its value comes from the path or the query string, and
 * each method has at most one parameter without that marker, which carries its payload object. The
 * interface-level @AllowedLoginState names WORKING, and many methods carry their own annotation
 * with any=true, rmiSession=true or another named LoginState. Insert, Update and Delete validation
 * groups are attached through @Validate, most often to methods that take a payload. Several
 * operations exist in numbered or overloaded forms, with the older forms marked @Deprecated.
 */
package com.syratec.svc.agent.interfaces;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.security.data.ChannelInfo;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.svc.agent.info.AgentCallDestinationInfo;
import com.syratec.svc.agent.info.AgentGroupInfo;
import com.syratec.svc.agent.info.AgentInfo;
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
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Delete;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.scc.info.AcceptBody;
import com.syratec.svc.scc.info.AddChatUsersBody;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.AssignAttributeBody;
import com.syratec.svc.scc.info.AssignTopicBody;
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
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.NoteBody;
import com.syratec.svc.scc.info.ParkBody;
import com.syratec.svc.scc.info.PreviewAcceptBody;
import com.syratec.svc.scc.info.ProfileSurvey;
import com.syratec.svc.scc.info.RemoveChatUsersBody;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.ReplyToHistory;
import com.syratec.svc.scc.info.ReplyToSocialBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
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
import com.syratec.svc.scc.info.VideoActionBody;

import java.util.Collection;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.Multipart;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;

@AllowedLoginState(state = LoginState.WORKING)
public interface IAgentService {

    /**
     * Interface fields are implicitly public static final, and a constant initialised with a
     * literal like 1000 is inlined into the classes that read it at compile time. Changing the
     * value therefore only reaches dependents that are recompiled. No method signature in this
     * interface refers to it.
     */
    public static final int INTERACTION_HISTORY_LIMIT = 1000;

    /**
     * Takes the social item and the contact to link from the path and has no payload, in contrast
     * to createSocialItemContact below, which carries a new ContactInfo. It has no login-state
     * annotation of its own, so only the interface-wide WORKING marking applies.
     */
    @Validate(groups = Update.class)
    SocialItem updateSocialItemContact(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String socialItemId,
            @RESTParam(RESTParamEnum.PATHPARAM) String contactId);

    /**
     * Uses the Insert validation group where the linking method above uses Update. The ContactInfo
     * payload describes the contact to create, and the result is returned as a ContactInfo rather
     * than as the updated SocialItem.
     */
    @Validate(groups = Insert.class)
    ContactInfo createSocialItemContact(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String socialItemId, ContactInfo body);

    /**
     * Keyed by a chat id rather than an agent id and marked any=true, as are the other
     * customer-side chat calls below. ChatRequestBody is the same payload type that clientChat and
     * customerAcceptPreview take, so a change to it affects all three.
     */
    @AllowedLoginState(any = true)
    ChatPreviewInfo clientChatPreview(@RESTParam(RESTParamEnum.PATHPARAM) String chatId, ChatRequestBody body);

    /**
     * Accepting a preview carries a ChatRequestBody, while the rejecting counterpart just below
     * takes only the two path ids and no payload.
     */
    @AllowedLoginState(any = true)
    void customerAcceptPreview(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.PATHPARAM) String previewId, ChatRequestBody body);

    @AllowedLoginState(any = true)
    void customerRejectPreview(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.PATHPARAM) String previewId);

    /**
     * Agent-side counterpart of the customer preview calls. The agent and interaction ids come
     * from the path, and the acceptance details come in the PreviewAcceptBody payload.
     */
    @AllowedLoginState(any = true)
    void acceptPreviewInteraction(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, PreviewAcceptBody body);

    /**
     * Two overloads of this name exist. This one has only the two path ids. The next one adds an
     * Integer reason that is also bound from the path, and Java picks between them by argument
     * count.
     */
    @AllowedLoginState(any = true)
    void rejectPreviewInteraction(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId);

    /**
     * The reason is a boxed Integer rather than an int, so a caller invoking this overload
     * directly can pass null. Code that needs no reason can call the two-argument form above
     * instead.
     */
    @AllowedLoginState(any = true)
    void rejectPreviewInteraction(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            @RESTParam(RESTParamEnum.PATHPARAM) Integer reason);

    /**
     * Returns the same EngageBody type that it accepts, so the response can echo or amend what the
     * caller sent.
     */
    @AllowedLoginState(any = true)
    EngageBody engagePreviewInteraction(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, EngageBody body);

    /**
     * The only method in this interface that takes callBackID, and it reads it from the query
     * string while chatId comes from the path. Because it is a query value, callers can leave it
     * off the URL.
     */
    @AllowedLoginState(any = true)
    Collection<LoggedInProfileAgent> getAnonContext(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.QUERYPARAM) String callBackID);

    /**
     * This method and the email and social variants that follow form a per-channel trio with
     * identical signatures. Each has no login-state annotation of its own, so each carries only
     * the WORKING marking, unlike the any=true chat calls around them.
     */
    Collection<AgentSkillInfo> getChatTransferableSkills(@RESTParam(
            RESTParamEnum.PATHPARAM) String agentId);

    Collection<AgentSkillInfo> getEmailTransferableSkills(@RESTParam(
            RESTParamEnum.PATHPARAM) String agentId);

    Collection<AgentSkillInfo> getSocialTransferableSkills(@RESTParam(
            RESTParamEnum.PATHPARAM) String agentId);

    /**
     * commandId sits in the path next to chatId, and the customer's contact changes arrive in the
     * CustomerUpdateContactBody payload.
     */
    @AllowedLoginState(any = true)
    void customerUpdateContact(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.PATHPARAM) String commandId,
            CustomerUpdateContactBody body);

    /**
     * Reads one social item by path ids. Unlike most social and chat calls in this region, it has
     * no any=true marking and so carries only WORKING.
     */
    SocialItem getSocialItem(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String socialItemId);

    /**
     * Opens the customer side of a chat identified by both chatId and clientId, which every
     * clientChat* method below shares. The result type is ProfileSurvey rather than a chat object.
     */
    @AllowedLoginState(any = true)
    ProfileSurvey clientChat(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.PATHPARAM) String clientId, ChatRequestBody body);

    /**
     * Typing, escalation, acknowledgement and termination all take the same AgentChatBody payload
     * type on both the customer side and the agent side, so that one type carries every chat
     * control signal.
     */
    @AllowedLoginState(any = true)
    void clientChatTyping(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.PATHPARAM) String clientId,
            AgentChatBody body);

    /**
     * Follows the same chatId and clientId path pair as its siblings, with an AgentChatBody
     * payload and no return value.
     */
    @AllowedLoginState(any = true)
    void clientChatEscalateToLiveAgent(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.PATHPARAM) String clientId,
            AgentChatBody body);

    /**
     * Only message sending on the customer side adds the Insert validation group. Its agent-side
     * counterpart chatMessage does the same, and both return the AgentChatMessageBody type they
     * accept.
     */
    @AllowedLoginState(any = true)
    @Validate(groups = Insert.class)
    AgentChatMessageBody clientChatMessage(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.PATHPARAM) String clientId, AgentChatMessageBody body);

    @AllowedLoginState(any = true)
    void clientChatAcknowledge(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.PATHPARAM) String clientId, AgentChatBody body);

    /**
     * Returns the conversation as a single String rather than as a collection of
     * AgentChatMessageBody objects, so callers parse whatever format the implementation produces.
     */
    @AllowedLoginState(any = true)
    String clientChatMessages(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.PATHPARAM) String clientId);

    @AllowedLoginState(any = true)
    void clientChatTerminate(@RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            @RESTParam(RESTParamEnum.PATHPARAM) String clientId,
            AgentChatBody body);

    /**
     * Agent-side chat calls swap clientId for agentId as the first path value and keep chatId
     * second. Every one of them is marked any=true.
     */
    @AllowedLoginState(any = true)
    void chatTyping(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            AgentChatBody body);

    @AllowedLoginState(any = true)
    @Validate(groups = Insert.class)
    AgentChatMessageBody chatMessage(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String chatId, AgentChatMessageBody body);

    @AllowedLoginState(any = true)
    void chatAcknowledge(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            AgentChatBody body);

    @AllowedLoginState(any = true)
    void chatTerminate(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            AgentChatBody body);

    /**
     * Chat transfer reuses the TransferToAgentBody payload that transferToAgent takes for generic
     * interactions, so changing that type affects both paths.
     */
    @AllowedLoginState(any = true)
    void chatTransfer(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            TransferToAgentBody body);

    /**
     * Adding and removing chat users take separate payload types, AddChatUsersBody and
     * RemoveChatUsersBody, rather than one body with an operation flag.
     */
    @AllowedLoginState(any = true)
    void chatAddUsers(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            AddChatUsersBody body);

    @AllowedLoginState(any = true)
    void chatRemoveUsers(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            RemoveChatUsersBody body);

    @AllowedLoginState(any = true)
    void chatChangeUser(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String chatId,
            ChatOwnerBody body);

    /**
     * Unlike rejectInteraction and the routing calls that follow, accepting has no any=true
     * marking, so only the interface-wide WORKING state is declared for it.
     */
    void acceptInteraction(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            AcceptBody body);

    /**
     * The same two-overload pattern as rejectPreviewInteraction: this form has only path ids, and
     * the next adds a boxed Integer reason from the path.
     */
    @AllowedLoginState(any = true)
    void rejectInteraction(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId);

    @AllowedLoginState(any = true)
    void rejectInteraction(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            @RESTParam(RESTParamEnum.PATHPARAM) Integer reason);

    @AllowedLoginState(any = true)
    void transferToGroup(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, TransferToGroupBody body);

    @AllowedLoginState(any = true)
    void transferToAgent(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, TransferToAgentBody body);

    /**
     * Attribute, note, disposition, cluster, sentiment, spam and topic calls all follow the
     * agentId/interactionId path pair with one payload, and all are marked any=true.
     */
    @AllowedLoginState(any = true)
    void saveAttribute(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            AssignAttributeBody body);

    /**
     * Saving returns the full Note, while updateNote below returns only a Long. A caller that
     * needs the updated note afterwards has to read it back through getInteractionNotes.
     */
    @AllowedLoginState(any = true)
    Note saveNote(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, NoteBody body);

    /**
     * noteId is a third path value. The same NoteBody payload type is used for both create and
     * update.
     */
    @AllowedLoginState(any = true)
    Long updateNote(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            @RESTParam(RESTParamEnum.PATHPARAM) String noteId, NoteBody body);

    @AllowedLoginState(any = true)
    Collection<Note> getInteractionNotes(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId);

    @AllowedLoginState(any = true)
    void setDisposition(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, DispositionBody body);

    void parkInteraction(Long tenantId, Long agentId,
            String queueId, ParkBody body);

    /**
     * Mirrors parkInteraction's style with Long tenant and source-user ids and an unmarked
     * interaction id string, rather than the String agentId path convention used elsewhere.
     */
    void unparkInteraction(Long tenantId, Long sourceUserId,
                         String interactionId);

    @AllowedLoginState(any = true)
    void setCluster(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, ClusterBody body);

    @AllowedLoginState(any = true)
    void setSentiment(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, SentimentBody body);

    @AllowedLoginState(any = true)
    void setSpam(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, SpamBody body);

    @AllowedLoginState(any = true)
    void assignTopic(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, AssignTopicBody body);

    /**
     * Returns a TopicIdBody, so the caller learns the id of the topic it just created.
     * editAssignedTopic below needs such an id as its topicId path value.
     */
    @AllowedLoginState(any = true)
    TopicIdBody createAndAssignTopic(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            CreateTopicBody body);

    /**
     * Editing reuses CreateTopicBody as its payload and identifies the topic through a third path
     * value.
     */
    @AllowedLoginState(any = true)
    void editAssignedTopic(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            @RESTParam(RESTParamEnum.PATHPARAM) String topicId, CreateTopicBody body);

    /**
     * Returns the same ReplyToEmailBody type it receives, while the social and history replies
     * below return nothing.
     */
    @AllowedLoginState(any = true)
    ReplyToEmailBody replyToEmail(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, ReplyToEmailBody body);

    @AllowedLoginState(any = true)
    void replyToSocial(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            ReplyToSocialBody body);

    @AllowedLoginState(any = true)
    void replyToHistory(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            ReplyToHistory body);

    @AllowedLoginState(any = true)
    void sendSocial(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            SendSocialBody body);

    /**
     * sendEmail and sendSMS both return InteractionIdInfo, which gives the caller an id for the
     * interaction that the send created.
     */
    @AllowedLoginState(any = true)
    InteractionIdInfo sendEmail(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            SendEmailBody body);

    /**
     * Apache CXF binds the multipart part named "file" to the Attachment argument, so clients must
     * upload under exactly that part name. uploadGreeting and uploadEventSound use the same name.
     */
    @AllowedLoginState(any = true)
    EmailAttachmentInfo uploadEmailAttachment(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @Multipart(value = "file") Attachment attachment);

    /**
     * Looks up an uploaded attachment by its attachmentId path value and returns the same
     * EmailAttachmentInfo type that the upload returns.
     */
    @AllowedLoginState(any = true)
    EmailAttachmentInfo verifyAttachment(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String attachmentId);


    /**
     * Carries the Insert validation group, unlike sendEmail just above, so the SendSMSBody is
     * checked under that group.
     */
    @AllowedLoginState(any = true)
    @Validate(groups = Insert.class)
    InteractionIdInfo sendSMS(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            SendSMSBody body);

    /**
     * All three query values are primitive ints, so each always holds a number. A request that
     * leaves one off the URL cannot be told apart from one that passes whatever default the REST
     * layer supplies.
     */
    @AllowedLoginState(any = true)
    void getSocialItems(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.QUERYPARAM) int socialItemId,
            @RESTParam(RESTParamEnum.QUERYPARAM) int socialItemToId,
            @RESTParam(RESTParamEnum.QUERYPARAM) int maxResults);

    /**
     * getSystemItems is a primitive boolean query value, as in the delta variant below, so it is
     * always either true or false.
     */
    @AllowedLoginState(any = true)
    void getNonPagedSocialItems(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.QUERYPARAM) boolean getSystemItems);

    @AllowedLoginState(any = true)
    void getSocialItemsDelta(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            InteractionDeltaInfo interactions,
            @RESTParam(RESTParamEnum.QUERYPARAM) boolean getSystemItems);

    @AllowedLoginState(any = true)
    void configureThirdParty(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            ThirdPartyConfig config);

    @AllowedLoginState(any = true)
    void performTextInteractionSearch(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            TextSearchRequestInfo request);


    /**
     * Like INTERACTION_HISTORY_LIMIT, this literal is inlined into compiled callers. A change to
     * the path string needs every dependent rebuilt to take effect.
     */
    public static final String AGENTS_PATH = "/agents";

    /**
     * Creating a view uses the Insert validation group on its InteractionHistoryViewOptions
     * payload. iterateAgentHistoryView then needs that view's id as its viewId path value.
     */
    @Validate(groups = Insert.class)
    InteractionHistoryViewInfo createAgentHistoryView(
            @RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            InteractionHistoryViewOptions options);

    /**
     * Both history-view methods return InteractionHistoryViewInfo. Iteration takes only the agent
     * and view ids from the path, so a view has to be created first before anything can be
     * iterated.
     */
    InteractionHistoryViewInfo iterateAgentHistoryView(
            @RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String viewId);

    /**
     * getSettings below returns AgentOptionsInfo, the same type as getOptions, whereas this setter
     * takes a separate SetSettingsBody.
     */
    void setSettings(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, SetSettingsBody body);

    @Deprecated
    void startStats(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @Deprecated
    void stopStats(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * maxResults and sinceId are boxed, so either may be left off the URL and arrive as null,
     * unlike the primitive ints used in getSocialItems. type is also optional as a query string.
     */
    @AllowedLoginState(any = true)
    Collection<ExchangeMessage> getMessages(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.QUERYPARAM) String type,
            @RESTParam(RESTParamEnum.QUERYPARAM) Integer maxResults,
            @RESTParam(RESTParamEnum.QUERYPARAM) Long sinceId);

    void sendMessage(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            ExchangeMessageBody body);

    /**
     * Adds a type path segment to sendMessage's shape while keeping the same ExchangeMessageBody
     * payload.
     */
    void sendMessageWithId(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String type,
            ExchangeMessageBody body);

    AgentOptionsInfo getSettings(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * Marked rmiSession=true instead of the default. The two primitive int query values are the
     * same pair used by getTransferableAgents and getConfereeAgents.
     */
    @AllowedLoginState(rmiSession = true)
    Collection<AgentInfo> getAgents(@RESTParam(RESTParamEnum.QUERYPARAM) int socialItemId,
            @RESTParam(RESTParamEnum.QUERYPARAM) int socialItemToId);

    @AllowedLoginState(rmiSession = true)
    AgentInfo getAgent(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * The only method marked SELECT_STATION. Its StationInfo payload is checked with the Update
     * group. sessionHijacked and reloginTime are primitives, so they always carry a value, while
     * preferredLanguage may be absent.
     */
    @AllowedLoginState(state = LoginState.SELECT_STATION)
    @Validate(groups = Update.class)
    void createSession(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, StationInfo station,
            @RESTParam(RESTParamEnum.QUERYPARAM) boolean sessionHijacked,
            @RESTParam(RESTParamEnum.QUERYPARAM) String preferredLanguage,
            @RESTParam(RESTParamEnum.QUERYPARAM) long reloginTime);

    /**
     * The only method marked RELOGIN. Apart from the agent id path value it takes no argument.
     */
    @AllowedLoginState(state = LoginState.RELOGIN)
    void sessionRestart(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * logoutReason is the payload, validated with the Update group. signOutAllAgents is a
     * primitive boolean, so it always resolves to true or false.
     */
    @AllowedLoginState(rmiSession = true)
    @Validate(groups = Update.class)
    void sessionStop(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            ReasonCodeInfo logoutReason,
            @RESTParam(RESTParamEnum.QUERYPARAM) boolean signOutAllAgents);

    /**
     * Returns a collection of LogoutRestriction and shares the rmiSession=true marking with
     * sessionStop, so both can be reached under the same kind of session.
     */
    @AllowedLoginState(rmiSession = true)
    Collection<LogoutRestriction> canLogout(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @AllowedLoginState(any = true)
    StationInfo getStation(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @AllowedLoginState(rmiSession = true)
    void restartStation(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * accessLevel is a primitive int query value, so it always holds a number.
     */
    @AllowedLoginState(rmiSession = true)
    void softphoneForceRestart(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.QUERYPARAM) int accessLevel);

    @AllowedLoginState(any = true)
    StationState getStationState(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @AllowedLoginState(any = true)
    Collection<ChannelInfo> getChannels(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * Presence reads and writes all return FullStateInfo. The setter validates its PresenceInfo
     * payload with the Update group, while setSystemNotReady takes no payload at all.
     */
    FullStateInfo getPresence(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @Validate(groups = Update.class)
    FullStateInfo setPresence(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            PresenceInfo presence);

    FullStateInfo setSystemNotReady(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * Marked any=true, so it is declared for every login state, including those of the lifecycle
     * methods like createSession that are marked with a single state.
     */
    @AllowedLoginState(any = true)
    LoginState getLoginState(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * Deprecated, yet still marked any=true like getOptions. Removing or changing it affects any
     * remaining callers.
     */
    @Deprecated
    @AllowedLoginState(any = true)
    Collection<PermissionEnum> getPermissions(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @AllowedLoginState(any = true)
    AgentOptionsInfo getOptions(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * Takes and returns the same AgentOptionsInfo type, so the response reflects the options after
     * the update.
     */
    @AllowedLoginState(any = true)
    AgentOptionsInfo setOptions(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            AgentOptionsInfo options);

    /**
     * getSkills returns full AgentSkillInfo objects, while the active-skill calls below exchange
     * plain String ids. setActiveSkills is marked rmiSession=true, whereas getActiveSkills is
     * marked any=true.
     */
    @AllowedLoginState(rmiSession = true)
    Collection<AgentSkillInfo> getSkills(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @AllowedLoginState(any = true)
    Collection<String> getActiveSkills(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @AllowedLoginState(rmiSession = true)
    Collection<String> setActiveSkills(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            Collection<String> skillIds);

    Collection<AgentGroupInfo> getAgentGroups(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    Collection<InteractionInfo> getInteractions(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    Collection<CallInfo> getCalls(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * Call operations from here on take agentId and a callId path value. Most of the telephony
     * ones return the resulting CallInfo.
     */
    CallInfo getCallInfo(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    CallInfo disconnectCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    /**
     * Conference participant operations take a participantId where call operations take a callId,
     * so ids from the two spaces must not be mixed.
     */
    CallInfo disconnectConferenceParticipant(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String participantId);

    CallInfo answerCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    CallInfo rejectCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    /**
     * The five outgoing-call starters, makeExternalCall through returnMissedCall, each use the
     * Insert validation group on a destination or options payload and return nothing.
     */
    @Validate(groups = Insert.class)
    void makeExternalCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            ExternalCallDestinationInfo destination);

    @Validate(groups = Insert.class)
    void makeCallToAgent(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            AgentCallDestinationInfo destination);

    @Validate(groups = Insert.class)
    void makeCallToSkill(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            SkillCallDestinationInfo destination);

    @Validate(groups = Insert.class)
    void makeCallToSpeedDial(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            SpeedDialCallDestinationInfo destination);

    @Validate(groups = Insert.class)
    void returnMissedCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            ReturnMissedCallOptions options);

    /**
     * leaveConference takes a participantId path value plus a LeaveConferenceInfo payload and
     * returns the updated CallInfo.
     */
    CallInfo leaveConference(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String participantId, LeaveConferenceInfo options);

    CallInfo addConferenceExternalParticipant(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            ConferenceExternalParticipantInfo participant);

    CallInfo addConferenceAgentParticipant(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            ConferenceInternalParticipantInfo participant);

    CallInfo addConferenceSkillParticipant(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            ConferenceInternalParticipantInfo participant);

    CallInfo addConferenceSpeedDialParticipant(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            ConferenceSpeedDialParticipantInfo participant);

    CallInfo addConferenceCampaignParticipant(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            ConferenceCampaignParticipantInfo participant);

    CallInfo completeConference(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    /**
     * The parked call id travels as a StringValue payload rather than a path value, as in
     * transferParkedCallToParkedCall.
     */
    CallInfo addParkedCallToConference(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, StringValue parkedCallId);

    CallInfo parkCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    CallInfo retrieveCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    CallInfo holdCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    CallInfo unholdCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    CallInfo holdConferenceParticipant(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String participantId);

    CallInfo unholdConferenceParticipant(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String participantId);

    /**
     * Disposition and the five transfer variants that follow use the Update validation group on
     * their payloads.
     */
    @Validate(groups = Update.class)
    CallInfo setCallDisposition(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, DisposeOptionsInfo options);

    @Validate(groups = Update.class)
    void transferCallToExternalDestination(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            ExternalTransferDestinationInfo destination);

    @Validate(groups = Update.class)
    void transferCallToSpeedDial(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            SpeedDialTransferDestinationInfo destination);

    @Validate(groups = Update.class)
    void transferCallToAgent(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            AgentTransferDestinationInfo destination);

    @Validate(groups = Update.class)
    void transferCallToSkills(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            SkillTransferDestinationInfo destination);

    @Validate(groups = Update.class)
    void transferCallToCampaign(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            CampaignTransferDestinationInfo destination);

    /**
     * Only the first parked call id is a path value. The second arrives wrapped in a StringValue
     * payload with no validation group.
     */
    void transferParkedCallToParkedCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String firstParkedCallId,
            StringValue secondParkedCallId);

    /**
     * completeTransfer and cancelTransfer take only agent and call ids, with no payload.
     */
    void completeTransfer(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    void cancelTransfer(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    /**
     * The four recording controls share one signature shape and each returns the CallInfo
     * reflecting the recording change.
     */
    CallInfo startRecording(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    CallInfo stopRecording(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    CallInfo resumeRecording(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    CallInfo pauseRecording(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    /**
     * numbers is an optional query string, and the result is a ContactLookupResultInfo, the same
     * type that getVoicemailContacts returns.
     */
    ContactLookupResultInfo getCallContacts(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            @RESTParam(RESTParamEnum.QUERYPARAM) String numbers);

    /**
     * The deprecated contact calls differ mainly in return type. createCallContact returns
     * ContactInfo, createCallContact2 returns CallInfo, and the non-deprecated createCallContact3
     * goes back to ContactInfo.
     */
    @Deprecated
    ContactInfo getCallContact(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            @RESTParam(RESTParamEnum.PATHPARAM) String contactId);

    @Deprecated
    ContactInfo createCallContact(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, ContactInfo contact);

    @Deprecated
    CallInfo createCallContact2(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, ContactInfo contact);

    ContactInfo createCallContact3(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, ContactInfo contact);

    /**
     * Two overloads share this name. This non-deprecated one takes agent and call ids and returns
     * CallInfo. The deprecated one below adds a contactId path value and returns ContactInfo, and
     * Java resolves between them by parameter count.
     */
    @Validate(groups = Update.class)
    CallInfo updateCallContact(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, ContactInfo contact);

    @Deprecated
    ContactInfo updateCallContact(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            @RESTParam(RESTParamEnum.PATHPARAM) String contactId, ContactInfo contact);

    @Validate(groups = Update.class)
    WorksheetInfo setCallWorksheet(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, WorksheetInfo worksheet);

    @Validate(groups = Update.class)
    StringValue setCallComment(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, StringValue comment);

    /**
     * The deprecated form returns CallInfo. setCallActiveContact2 below takes the same
     * NonEmptyStringValue payload but returns CallContactInfo.
     */
    @Deprecated
    @Validate(groups = Update.class)
    CallInfo setCallActiveContact(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, NonEmptyStringValue activeContactId);

    @Validate(groups = Update.class)
    CallContactInfo setCallActiveContact2(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, NonEmptyStringValue activeContactId);

    /**
     * Both setCallVariables forms take and return SecureMap<String, String> with the Update group.
     * Only this first one is deprecated.
     */
    @Deprecated
    @Validate(groups = Update.class)
    SecureMap<String, String> setCallVariables(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, SecureMap<String, String> variables);

    @Validate(groups = Update.class)
    SecureMap<String, String> setCallVariables2(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, SecureMap<String, String> variables);

    /**
     * Aux data is set and read as a StringValue wrapper rather than a raw String, so the setter's
     * payload can go through the Update validation group.
     */
    @Validate(groups = Update.class)
    StringValue setCallAuxData(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId, StringValue auxData);

    StringValue getCallAuxData(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    CallAudioFileInfo getAudioFiles(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    PlayerStateInfo getAudioPlayerState(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    /**
     * Prompt and recording playback both take the audio file id as a NonEmptyStringValue payload
     * under the Update group. getAudioFiles returns CallAudioFileInfo for the call.
     */
    @Validate(groups = Update.class)
    void playAudioPrompt(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            NonEmptyStringValue audioFileId);

    @Validate(groups = Update.class)
    void playAudioRecording(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            NonEmptyStringValue audioFileId);

    /**
     * Pause, resume and stop playback take only agent and call ids. getAudioPlayerState reports
     * the resulting player state as PlayerStateInfo.
     */
    void pauseAudioPlaying(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    void resumeAudioPlaying(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    void stopAudioPlaying(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    /**
     * All three query values are boxed, so limit and read can be null when left off. numbers is an
     * optional query string as in getCallContacts.
     */
    VoicemailLookupResultInfo getVoicemails(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.QUERYPARAM) String numbers,
            @RESTParam(RESTParamEnum.QUERYPARAM) Integer limit,
            @RESTParam(RESTParamEnum.QUERYPARAM) Boolean read);

    VoicemailCountInfo getPersonalVoicemailCount(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    VoicemailInfo getVoicemail(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId);

    /**
     * Takes and returns VoicemailInfo. markVoicemailAsRead and the skill accept and reject calls
     * below also return the updated VoicemailInfo.
     */
    VoicemailInfo updateVoicemail(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId,
            VoicemailInfo voicemail);

    void removeVoicemail(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId);

    VoicemailInfo markVoicemailAsRead(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId);

    ContactLookupResultInfo getVoicemailContacts(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId,
            @RESTParam(RESTParamEnum.QUERYPARAM) String numbers);

    /**
     * Setting the active contact and updating the contact both run under the Update validation
     * group, as do their call-side equivalents.
     */
    @Validate(groups = Update.class)
    VoicemailInfo setVoicemailActiveContact(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId,
            NonEmptyStringValue activeContactId);

    @Validate(groups = Update.class)
    VoicemailInfo updateVoicemailContact(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId,
            ContactInfo contact);

    VoicemailInfo acceptSkillVoicemail(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId);

    VoicemailInfo rejectSkillVoicemail(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId);

    /**
     * Returns the call for the voicemail using a ReturnCallExternalOptionInfo payload, while
     * transferVoicemail takes a VoicemailTransferDestinationInfo.
     */
    void returnCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId,
            ReturnCallExternalOptionInfo returnOptions);

    void transferVoicemail(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String voicemailId,
            VoicemailTransferDestinationInfo destination);

    /**
     * Queue callbacks have their own id space through callbackId and their own QueueCallbackInfo
     * type, separate from the agent callbacks handled by getCallbacks further down.
     */
    Collection<QueueCallbackInfo> getQueueCallbacks(
            @RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    QueueCallbackInfo getQueueCallback(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callbackId);

    QueueCallbackInfo answerQueueCallback(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callbackId);

    QueueCallbackInfo rejectQueueCallback(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callbackId);

    /**
     * Preview operations take a previewId path value. updatePreviewContact and skipPreview are
     * validated with the Update group, and most return the updated PreviewInfo.
     */
    Collection<PreviewInfo> getPreviews(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    PreviewInfo getPreview(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String previewId);

    @Validate(groups = Update.class)
    PreviewInfo updatePreviewContact(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String previewId, ContactInfo contact);

    /**
     * The phone number to dial arrives as a StringValue payload with no validation group, unlike
     * addNumberToDNC, which takes a NonEmptyStringValue under Insert.
     */
    void makePreviewCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String previewId, StringValue phoneNumber);

    @Validate(groups = Update.class)
    PreviewInfo skipPreview(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String previewId, DisposeOptionsInfo options);

    PreviewInfo renewPreview(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String previewId);

    PreviewInfo endPreview(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String previewId);

    Collection<FieldViewInfo> getContactFieldViews(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * Marked rmiSession=true, like getAgent, getSkills and computeSipDigest.
     */
    @AllowedLoginState(rmiSession = true)
    SoftphoneRegistrationInfo getSoftphoneRegistrationInfo(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    CampaignsConfigInfo getCampaignsConfig(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    Collection<FieldViewInfo> getCampaignFieldViews(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String campaignId);

    Collection<CampaignInfo> getDestinationCampaigns(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * Takes the same two primitive int query values as getAgents, and getConfereeAgents below
     * repeats the shape.
     */
    Collection<AgentInfo> getTransferableAgents(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.QUERYPARAM) int socialItemId,
            @RESTParam(RESTParamEnum.QUERYPARAM) int socialItemToId);

    Collection<AgentInfo> getConfereeAgents(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.QUERYPARAM) int socialItemId,
            @RESTParam(RESTParamEnum.QUERYPARAM) int socialItemToId);

    @Validate(groups = Insert.class)
    void addNumberToDNC(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            NonEmptyStringValue phoneNumber);

    @Validate(groups = Update.class)
    void changePassword(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            ChangePasswordInfo changePasswordInfo);

    /**
     * Deprecated and carries its issue as a NonEmptyStringValue under Insert. postIssue, further
     * down, takes a whole MultipartBody instead.
     */
    @Deprecated
    @AllowedLoginState(rmiSession = true)
    @Validate(groups = Insert.class)
    void logIssue(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, NonEmptyStringValue issue);

    /**
     * Both deprecated session lookups take a callId path value despite the session naming.
     */
    @Deprecated
    InteractionSessionInfo getInteractionSession(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    @Deprecated
    SessionWorksheetInfo getSessionWorksheet(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    /**
     * A manual connector is listed per call or per preview and processed by its id, which yields a
     * PendingConnectorInfo. That pending connector is later read or finalised through the id-based
     * methods below.
     */
    Collection<ManualConnectorInfo> getCallManualConnectors(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId);

    PendingConnectorInfo processCallManualConnector(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callId,
            @RESTParam(RESTParamEnum.PATHPARAM) String id);

    Collection<ManualConnectorInfo> getPreviewManualConnectors(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String previewId);

    PendingConnectorInfo processPreviewManualConnector(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String previewId,
            @RESTParam(RESTParamEnum.PATHPARAM) String id);

    Collection<PendingConnectorInfo> getPendingConnectors(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    PendingConnectorInfo getPendingConnector(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String id);

    /**
     * Finalising takes a ConnectorResponseInfo payload for the pending connector identified by the
     * id path value and returns the resulting PendingConnectorInfo.
     */
    PendingConnectorInfo finalizePendingConnector(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String id,
            ConnectorResponseInfo response);

    /**
     * makeEchoCall returns an EchoCallInfo that getEchoCall can read back later, and
     * cancelEchoCall takes only the agent id. makeTestCall also uses Insert but returns nothing.
     */
    @Validate(groups = Insert.class)
    EchoCallInfo makeEchoCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    void cancelEchoCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    EchoCallInfo getEchoCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @Validate(groups = Insert.class)
    void makeTestCall(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * All four filters are boxed and query-bound, so any may be absent and arrive as null.
     */
    Collection<CallbackInfo> getCallbacks(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.QUERYPARAM) Long originationTimeSince,
            @RESTParam(RESTParamEnum.QUERYPARAM) Long callTimeSince,
            @RESTParam(RESTParamEnum.QUERYPARAM) Long callTimeRangeStart,
            @RESTParam(RESTParamEnum.QUERYPARAM) Boolean snoozedOnly);

    CallbackStatesInfo getCallbacksState(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * Single add and update validate a CallbackInfo with Insert and Update respectively.
     * updateCallbacks applies the Update group to a collection and returns a collection of
     * CallbackInfo.
     */
    @Validate(groups = Insert.class)
    CallbackInfo addCallback(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            CallbackInfo callback);

    @Validate(groups = Update.class)
    CallbackInfo updateCallback(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callbackId, CallbackInfo callback);

    @Validate(groups = Update.class)
    Collection<CallbackInfo> updateCallbacks(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
                                             Collection<CallbackInfo> callbacks);

    void removeCallback(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callbackId);

    /**
     * Returns a collection of String ids in response to the ids it was given, rather than
     * returning nothing as the single removeCallback does.
     */
    Collection<String> removeCallbacks(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
                                       Collection<String> callbackIds);

    void makeCallback(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callbackId,
            CallbackDestinationInfo destination);

    void dismissCallback(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callbackId);

    /**
     * Dismissing all takes a collection of Long record ids as its payload, whereas single
     * dismissCallback uses a String callbackId path value.
     */
    @Validate(groups = Update.class)
    void dismissCallbackAll(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
                            Collection<Long> queueCallbackRecordIds);

    /**
     * The interval arrives as a NonNullLongValue payload under the Update group. snoozeCallbackAll
     * instead wraps its arguments in a SnoozeAllRequest.
     */
    @Validate(groups = Update.class)
    void snoozeCallback(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String callbackId,
            NonNullLongValue snoozeInterval);

    @Validate(groups = Update.class)
    void snoozeCallbackAll(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
                           SnoozeAllRequest request);

    Collection<AudioFileInfo> getActiveSkillsPrompts(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * Like uploadEmailAttachment, the greeting file must be sent as the multipart part named
     * "file". getAgentGreetingInfo and resetGreeting return the same PersonalGreetingInfo type.
     */
    PersonalGreetingInfo uploadGreeting(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @Multipart(value = "file") Attachment attachment);

    PersonalGreetingInfo getAgentGreetingInfo(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    PersonalGreetingInfo resetGreeting(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    StringValue getTimeZone(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    Collection<SubscriptionInfo> getSubscriptions(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * clientSub is a path value alongside agentId, and the SubscriptionInfo payload is returned in
     * the same type.
     */
    SubscriptionInfo subscribe(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String clientSub,
            SubscriptionInfo subscriptionInfo);

    /**
     * The four methods from getSessionExpirationInfo to getPerformanceDashboard are marked
     * any=true.
     */
    @AllowedLoginState(any = true)
    SessionExpirationInfo getSessionExpirationInfo(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @AllowedLoginState(any = true)
    void ping(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @AllowedLoginState(any = true)
    CustomerPortalInfo getCustomerPortal(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @AllowedLoginState(any = true)
    PerformanceDashboardInfo getPerformanceDashboard(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    void sendHelpRequest(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, HelpRequestDestinationInfo helpRequest);

    @AllowedLoginState(rmiSession = true)
    Collection<MaintenanceNoticeInfo> getMaintenanceNotices(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    @AllowedLoginState(rmiSession = true)
    MaintenanceNoticeInfo getMaintenanceNotice(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String noticeId);

    /**
     * The only method marked ACCEPT_NOTICE. The notice lists above are marked rmiSession=true.
     */
    @AllowedLoginState(state = LoginState.ACCEPT_NOTICE)
    MaintenanceNoticeInfo acceptMaintenanceNotice(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String noticeId);

    /**
     * The event type is an AgentEventSoundType enum bound from the path, so a value with no
     * matching constant cannot be converted. The sound file must again be the multipart part named
     * "file".
     */
    void uploadEventSound(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) AgentEventSoundType eventType,
            @Multipart(value = "file") Attachment attachment);

    /**
     * includeDefault is a primitive boolean query value, so it is always true or false.
     */
    @AllowedLoginState(any = true)
    Collection<LocaleInfo> getI18nUserLocales(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.QUERYPARAM) boolean includeDefault);

    /**
     * localeTag is a path value here, unlike the optional query values used elsewhere.
     */
    @AllowedLoginState(rmiSession = true)
    Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String localeTag);

    /**
     * Interface methods are implicitly public, so the explicit modifier has no effect. The path
     * value is a callId rather than the agentId used by nearly every other method.
     */
    @AllowedLoginState(any = true)
    public ForceLoggingConfigInfo getLoggingConfig(@RESTParam(
            RESTParamEnum.PATHPARAM) String callId);

    /**
     * Receives the entire MultipartBody rather than a single part bound by name, so the
     * implementation itself chooses which parts to read.
     */
    @AllowedLoginState(any = true)
    void postIssue(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, MultipartBody body);

    /**
     * Acquire, get and renew return WebAnalyticsLicenseInfo, while release takes only the agent
     * id. The video licence pair below follows the same acquire and release pattern with no return
     * values.
     */
    WebAnalyticsLicenseInfo acquireWebAnalyticsLicense(
            @RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            WebAnalyticsLicenseTypeInfo licenseType);

    WebAnalyticsLicenseInfo getWebAnalyticsLicense(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    void releaseWebAnalyticsLicense(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    WebAnalyticsLicenseInfo renewWebAnalyticsLicense(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    void acquireVideoLicense(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    void releaseVideoLicense(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    AltocloudInfo triggerAltocloudProxy(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            AltocloudProxyBodyInfo proxyBody);

    void applyVideoAction(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            VideoActionBody actionBody);

    /**
     * Pausing and resuming this recording take the ContentType as the payload together with agent
     * and interaction path ids. That distinguishes them from the callId-based pauseRecording and
     * resumeRecording above.
     */
    void pauseVerintRecording(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            ContentType contentType);

    void resumeVerintRecording(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            ContentType contentType);

    /**
     * The worksheet calls here are keyed by worksheetId and marked any=true. setCallWorksheet, by
     * contrast, is keyed by callId and carries only WORKING.
     */
    @AllowedLoginState(any = true)
    WorksheetInfo getWorksheet(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String worksheetId);

    @Validate(groups = Update.class)
    @AllowedLoginState(any = true)
    WorksheetInfo setWorksheet(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String worksheetId, WorksheetInfo worksheet);

    /**
     * The only method in this interface that uses the Delete validation group. It still returns a
     * WorksheetInfo.
     */
    @Validate(groups = Delete.class)
    @AllowedLoginState(any = true)
    WorksheetInfo removeWorksheet(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String worksheetId);

    /**
     * Takes an interaction id and a RequestEmailBody, is marked any=true, and returns an
     * EmailRequestInfo.
     */
    @AllowedLoginState(any = true)
    EmailRequestInfo requestEmail(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId, RequestEmailBody body);

    @AllowedLoginState(any = true)
    SwitchoverMetadata getMigrationState(@RESTParam(RESTParamEnum.PATHPARAM) String agentId);

    /**
     * The challenge arrives as a StringValue payload and the computed digest returns in the same
     * wrapper type. The method is marked rmiSession=true.
     */
    @AllowedLoginState(rmiSession = true)
    StringValue computeSipDigest(@RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            StringValue challenge);
}
