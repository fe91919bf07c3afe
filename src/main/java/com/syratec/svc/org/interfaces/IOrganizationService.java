/*
 * Declares an organization-scoped service contract in which most methods take the organization id,
 * as orgId or organizationId, plus further ids marked with @RESTParam as path or query values.
 * Each method has at most one parameter without @RESTParam, and that one is the request body
 * object. The interface carries @AllowedLoginState with WORKING, and methods that need a different
 * rule carry their own, either any = true or rmiSession = true. The contact history view works in
 * two steps: one call creates a view for a contact, then later calls move through it by view id
 * and direction.
 */
package com.syratec.svc.org.interfaces;

import com.syratec.core.agentstate.LoginState;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.org.info.CallVariableInfo;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ColdTransferSettingsInfo;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.DefaultCloudInfo;
import com.syratec.svc.org.info.DispositionInfo;
import com.syratec.svc.org.info.DispositionsInfo;
import com.syratec.svc.org.info.DomainSettingsInfo;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.info.LoggingConfigInfo;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.PasswordPolicy;
import com.syratec.svc.org.info.PhoneNumberConversionInfo;
import com.syratec.svc.org.info.PhoneNumberConversionRequest;
import com.syratec.svc.org.info.PhoneNumberFormatInfo;
import com.syratec.svc.org.info.PhoneNumberLocaleInfo;
import com.syratec.svc.org.info.PhoneNumberLocalizationOptionsInfo;
import com.syratec.svc.org.info.QuestionInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UnifiedCommunicationSettingsInfo;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.scc.info.AgentsAreLoggedInInfo;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.AvailableCampaigns;
import com.syratec.svc.scc.info.Callback;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.EditTopicBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.MediaType;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.ParkBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;
import com.syratec.svc.scc.info.Topic;
import com.syratec.svc.scc.info.TopicIdBody;

import java.util.Collection;
import java.util.Map;

import javax.ws.rs.core.Response;

@AllowedLoginState(state = LoginState.WORKING)
public interface IOrganizationService {

    /**
     * The social item id here is a Long, while getChatWebHistoryBySocialItemId takes the same kind
     * of id as a String, so convert when passing ids between them.
     */
    @AllowedLoginState(any = true)
    SessionTextInfo getSocialText(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                  @RESTParam(RESTParamEnum.PATHPARAM) Long socialItemId);

    @AllowedLoginState(any = true)
    void setSocialText(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                       @RESTParam(RESTParamEnum.PATHPARAM) Long socialItemId, SessionTextBody textBody);

    /**
     * Unlike setSocialText, it takes no item id and returns a SessionTextInfo, so the caller gets
     * a result from the same call.
     */
    @AllowedLoginState(any = true)
    SessionTextInfo setSessionText(@RESTParam(RESTParamEnum.PATHPARAM) String orgId, SessionTextBody textBody);

    /**
     * One of the organization queries with no method-level annotation, so only the interface-level
     * WORKING state applies, unlike the text methods above it.
     */
    AgentsAreLoggedInInfo getLoggedInAgents(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /**
     * Takes no organization id or path value, so the SurveyBody is the only input to the call.
     */
    @AllowedLoginState(any = true)
    SurveyRequestInfo sendSurvey(SurveyBody surveyParams);

    @Deprecated
    @AllowedLoginState(any = true)
    EmailRequestInfo sendEmail(RequestEmailBody requestEmailBody);

    /**
     * Has the same signature as getTimeZoneIds, with a String collection keyed by the
     * organization, so only the method chosen tells the two lists apart.
     */
    Collection<String> getTimeZones(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<String> getTimeZoneIds(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /**
     * Returns the time wrapped in NonNullLongValue rather than a boxed Long.
     */
    NonNullLongValue getServerTime(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /**
     * mediaType is a free String query value rather than the MediaType type that getMediaTypes
     * returns, and as an object it may be null.
     */
    Collection<Topic> getTopics(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                @RESTParam(RESTParamEnum.QUERYPARAM) String mediaType);

    /**
     * Returns a TopicIdBody, not a Topic. updateTopic later takes a String id path value together
     * with an EditTopicBody.
     */
    TopicIdBody createTopic(@RESTParam(RESTParamEnum.PATHPARAM) String orgId, CreateTopicBody createTopicBody);

    void updateTopic(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                     @RESTParam(RESTParamEnum.PATHPARAM) String id,
                     EditTopicBody editTopicBody);

    @Validate(groups = Insert.class)
    InteractionHistoryViewInfo createContactHistoryView(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                                        @RESTParam(RESTParamEnum.PATHPARAM) String contactId,
                                                        InteractionHistoryViewOptions createOptions);

    /**
     * Addressed by viewId rather than contactId, so it works on a view that already exists.
     * direction is a free String path value with no enum to restrict it.
     */
    InteractionHistoryViewInfo iterateContactHistoryView(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                                         @RESTParam(RESTParamEnum.PATHPARAM) String viewId,
                                                         @RESTParam(RESTParamEnum.PATHPARAM) String direction);

    /**
     * Looked up by ticketId, and returns SocialItem entries, not an AuthorAccount.
     */
    Collection<SocialItem> getAuthorPreview(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                            @RESTParam(RESTParamEnum.PATHPARAM) String ticketId);

    /**
     * Returns a collection of DispositionInfo for the whole organization. getCampaignDispositions
     * and getNoCampaignDispositions instead return the DispositionsInfo type.
     */
    Collection<DispositionInfo> getDispositions(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<MediaType> getMediaTypes(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<Assistance> getAssistances(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<Attribute> getAttributes(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<Callback> getCallbacks(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<Cluster> getClusters(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /**
     * Not-ready and logout codes share ReasonCodeInfo, so only the method called says which kind
     * of code a list holds.
     */
    Collection<ReasonCodeInfo> getNotReadyReasonCodes(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<ReasonCodeInfo> getLogoutReasonCodes(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<CallVariableInfo> getCallVariables(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<SpeedDialInfo> getSpeedDials(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /**
     * Picks one entry by its name, given as a path value, where getSpeedDials returns the whole
     * collection.
     */
    SpeedDialInfo getSpeedDial(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                               @RESTParam(RESTParamEnum.PATHPARAM) String speedDialName);

    /**
     * Returns presences as a plain String-to-String map, not an info type.
     */
    Map<String, String> getAgentPresences(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<ContactFieldInfo> getContactFields(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /**
     * Takes only path values and returns nothing, unlike deleteContactNote and
     * deleteContactAccount, which return the removed type.
     */
    void removeContact(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                       @RESTParam(RESTParamEnum.PATHPARAM) String contactId);

    /**
     * localized is a boxed Boolean query value, so it can be null as well as true or false.
     */
    ContactInfo getContact(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                           @RESTParam(RESTParamEnum.PATHPARAM) String contactId,
                           @RESTParam(RESTParamEnum.QUERYPARAM) Boolean localized);

    /**
     * crm, limit and cursor are all boxed query values that can be null. Paging uses the cursor
     * String and limit rather than an offset.
     */
    ContactLookupResultInfo getContacts(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                        @RESTParam(RESTParamEnum.QUERYPARAM) String crm,
                                        @RESTParam(RESTParamEnum.QUERYPARAM) Integer limit,
                                        @RESTParam(RESTParamEnum.QUERYPARAM) String cursor);

    /**
     * contactId comes from the path and the body is a full ContactInfo, so the id can appear in
     * both. A ContactInfo is returned.
     */
    ContactInfo updateContact(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                        @RESTParam(RESTParamEnum.PATHPARAM) String contactId,
                        ContactInfo contact);

    /**
     * Same body type as updateContact, but with no contactId in the path.
     */
    ContactInfo createContact(@RESTParam(RESTParamEnum.PATHPARAM) String orgId, ContactInfo contact);

    /**
     * Notes are created with a Note body and deleted by a noteId path value, and both calls return
     * a Note.
     */
    Note createContactNote(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                           @RESTParam(RESTParamEnum.PATHPARAM) String contactId,
                           Note note);

    Note deleteContactNote(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                           @RESTParam(RESTParamEnum.PATHPARAM) String contactId,
                           @RESTParam(RESTParamEnum.PATHPARAM) String noteId);

    /**
     * Accounts follow the same pattern as notes: created with an AuthorAccount body and deleted by
     * an accountId path value, and both calls return an AuthorAccount.
     */
    AuthorAccount createContactAccount(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                       @RESTParam(RESTParamEnum.PATHPARAM) String contactId,
                                       AuthorAccount account);

    AuthorAccount deleteContactAccount(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                       @RESTParam(RESTParamEnum.PATHPARAM) String contactId,
                                       @RESTParam(RESTParamEnum.PATHPARAM) String accountId);

    /**
     * Scoped to one campaign by campaignId. getNoCampaignDispositions returns the same
     * DispositionsInfo type with no campaign.
     */
    DispositionsInfo getCampaignDispositions(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                            @RESTParam(RESTParamEnum.PATHPARAM) String campaignId);

    DispositionsInfo getNoCampaignDispositions(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<CampaignInfo> getCampaigns(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /**
     * Single-campaign lookup by campaignId, alongside getCampaigns, which returns the whole
     * collection.
     */
    CampaignInfo getCampaign(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                             @RESTParam(RESTParamEnum.PATHPARAM) String campaignId);

    Collection<SkillInfo> getSkills(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /**
     * Tagged for any login state, unlike the neighbouring organization lookups, which have only
     * the interface-level WORKING annotation.
     */
    @AllowedLoginState(any = true)
    OrganizationInfo getOrganizationInfo(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /**
     * Maps each PasswordPolicy key to an Integer value.
     */
    Map<PasswordPolicy, Integer> getPasswordPolicies(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<QuestionInfo> getWorksheetQuestions(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                                   @RESTParam(RESTParamEnum.PATHPARAM) String campaignId);

    /**
     * Scoped to one campaign like getWorksheetQuestions, but it returns a StreamingOutputInfo
     * rather than a collection of info objects.
     */
    StreamingOutputInfo getCampaignScript(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                                          @RESTParam(RESTParamEnum.PATHPARAM) String campaignId);

    @Deprecated
    Collection<UserInfo> getUsers(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    PhoneNumberFormatInfo getPhoneNumberFormat(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    PhoneNumberLocalizationOptionsInfo getPhoneNumberLocalizationOptions(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    Collection<PhoneNumberLocaleInfo> getPhoneNumberLocales(@RESTParam(RESTParamEnum.PATHPARAM)String orgId);

    /**
     * The only phone-number method with a body. It takes a PhoneNumberConversionRequest and
     * returns a PhoneNumberConversionInfo.
     */
    PhoneNumberConversionInfo convertPhoneNumberToE164(@RESTParam(RESTParamEnum.PATHPARAM) String orgId, PhoneNumberConversionRequest request);

    LoggingConfigInfo getLoggingConfig(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /**
     * Returns a javax.ws.rs Response rather than an info type, so the implementation sets the
     * status and entity. Every argument except organizationId is a query value, and the four
     * Boolean flags are boxed, so each one may be null.
     */
    Response clickToDial(@RESTParam(RESTParamEnum.PATHPARAM) String organizationId,
                         @RESTParam(RESTParamEnum.QUERYPARAM) String phoneNumber,
                         @RESTParam(RESTParamEnum.QUERYPARAM) String agentId,
                         @RESTParam(RESTParamEnum.QUERYPARAM) String campaignId,
                         @RESTParam(RESTParamEnum.QUERYPARAM)Boolean callerIdEnabled,
                         @RESTParam(RESTParamEnum.QUERYPARAM)Boolean callSettingsEnabled,
                         @RESTParam(RESTParamEnum.QUERYPARAM)Boolean isPreview,
                         @RESTParam(RESTParamEnum.QUERYPARAM)Boolean scriptsEnabled);

    /**
     * The chat methods take orgId and sessionId as path values and are tagged for any login state.
     */
    @AllowedLoginState(any = true)
    Collection<ChatOffer> getChatOffers(@RESTParam(RESTParamEnum.PATHPARAM) String orgId, @RESTParam(RESTParamEnum.PATHPARAM) String sessionId);

    @AllowedLoginState(any = true)
    Collection<ChatWebHistory> getChatWebHistory(@RESTParam(RESTParamEnum.PATHPARAM) String orgId, @RESTParam(RESTParamEnum.PATHPARAM) String sessionId);

    /**
     * Same result type as getChatWebHistory, but keyed by a String socialItemId instead of a
     * session id.
     */
    @AllowedLoginState(any = true)
    Collection<ChatWebHistory> getChatWebHistoryBySocialItemId(@RESTParam(RESTParamEnum.PATHPARAM) String orgId, @RESTParam(RESTParamEnum.PATHPARAM) String socialItemId);

    /**
     * Writes history for a session, with the ChatWebHistoryBody as the body. It returns nothing.
     */
    @AllowedLoginState(any = true)
    void saveChatWebHistory(@RESTParam(RESTParamEnum.PATHPARAM) String orgId, @RESTParam(RESTParamEnum.PATHPARAM) String sessionId, ChatWebHistoryBody chatWebHistoryBody);

    /**
     * Takes all four ids, including campaignId, as path values, while getEstimatedWaitTime takes
     * no campaign id. Both return EWTInfo.
     */
    @AllowedLoginState(any = true)
    EWTInfo ewt(@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
                @RESTParam(RESTParamEnum.PATHPARAM) String agentId,
                @RESTParam(RESTParamEnum.PATHPARAM) String sessionId,
                @RESTParam(RESTParamEnum.PATHPARAM) String campaignId);

    /**
     * agentId and sessionId are query values here, and the organization path value comes last, so
     * positional callers must not copy the argument order from ewt.
     */
    @AllowedLoginState(any = true)
    EWTInfo getEstimatedWaitTime(@RESTParam(RESTParamEnum.QUERYPARAM) String agentId,
                                 @RESTParam(RESTParamEnum.QUERYPARAM) String sessionId,
                                 @RESTParam(RESTParamEnum.PATHPARAM) String organizationId);

    /**
     * Has no organization id. mediaType and interactionId are both query values.
     */
    @AllowedLoginState(any = true)
    AvailableCampaigns getAvailableCampaigns(
        @RESTParam(RESTParamEnum.QUERYPARAM) String mediaType,
        @RESTParam(RESTParamEnum.QUERYPARAM) String interactionId);

    /**
     * The only method tagged rmiSession = true rather than any or the interface-level WORKING
     * state.
     */
    @AllowedLoginState(rmiSession = true)
    UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings(
            @RESTParam(RESTParamEnum.PATHPARAM) String organizationId);

    @AllowedLoginState(any = true)
    @Deprecated
    UserSyncResponseInfo userSync(@RESTParam(RESTParamEnum.PATHPARAM) String organizationId, UserSyncInfo initParams);

    @AllowedLoginState(any = true)
    DomainSettingsInfo getDomainSettingsInfo(@RESTParam(RESTParamEnum.PATHPARAM) String organizationId);

    /**
     * The email address is passed as a path value next to the two ids, not in a body.
     */
    @AllowedLoginState(any = true)
    void saveCustomerEmail(@RESTParam(RESTParamEnum.PATHPARAM) String organizationId,
                           @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
                           @RESTParam(RESTParamEnum.PATHPARAM) String email);

    /**
     * Tagged for any login state like getDomainSettingsInfo, but it returns the separate
     * ColdTransferSettingsInfo type.
     */
    @AllowedLoginState(any = true)
    ColdTransferSettingsInfo getDomainColdTransferSettingsInfo(@RESTParam(RESTParamEnum.PATHPARAM)
                                                                       String organizationId);

    @AllowedLoginState(any = true)
    Collection<FeatureFlagInfo> getAllFeatures(@RESTParam(RESTParamEnum.PATHPARAM) String organizationId);

    /**
     * Unlike getAllFeatures, it narrows the result by a collection of FeatureFlagRequest sent as
     * the body.
     */
    @AllowedLoginState(any = true)
    Collection<FeatureFlagInfo> getFeatures(@RESTParam(RESTParamEnum.PATHPARAM) String organizationId,
                                            Collection<FeatureFlagRequest> featureFlagRequests);

    /**
     * Takes no parameters at all.
     */
    @AllowedLoginState(any = true)
    DefaultCloudInfo getDefaultCloudInfo();

    /**
     * Both SMS calls take the organization and interaction ids as path values with a body, and
     * return nothing.
     */
    @AllowedLoginState(any = true)
    void createSmsInteraction(@RESTParam(RESTParamEnum.PATHPARAM) String organizationId,
                              @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
                              CreateSmsBody createSmsBody);

    @AllowedLoginState(any = true)
    void updateDisposition(@RESTParam(RESTParamEnum.PATHPARAM) String organizationId,
                           @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
                           UpdateDispositionSmsBody updateDispositionSmsBody);

    /**
     * Interaction and agent ids are Long path values here rather than the Strings used elsewhere,
     * and there is no organization id. parkId is a String.
     */
    @AllowedLoginState(any = true)
    void parkInteraction(@RESTParam(RESTParamEnum.PATHPARAM) Long interactionId,
                         @RESTParam(RESTParamEnum.PATHPARAM) Long agentId,
                         @RESTParam(RESTParamEnum.PATHPARAM) String parkId,
                         ParkBody updateParkSmsBody);

    /**
     * Mirrors parkInteraction with the same three path values but no body.
     */
    @AllowedLoginState(any = true)
    void unparkInteraction(@RESTParam(RESTParamEnum.PATHPARAM) Long interactionId,
                           @RESTParam(RESTParamEnum.PATHPARAM) Long agentId,
                           @RESTParam(RESTParamEnum.PATHPARAM) String parkId);
}
