package com.syratec.svc.agent.rs;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.ChannelInfo;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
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
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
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
import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * REST endpoints for agent operations: each method checks the caller's
 * throttle quota, forwards the call to the client service, and maps errors.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {
    /**
     * Prefixing the class name puts these REST entry logs under their own logger category, so they
     * can be routed or filtered apart from the rest of the class hierarchy.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

    /**
     * The search context is injected through the setter below and handed to SearchHandler only by
     * the read endpoints that call SearchHandler.setContext.
     */
    private SearchContext context;

    /**
     * Every endpoint forwards to this client after the throttle check, so this class adds only
     * quota, logging and error mapping around the client's own behaviour.
     */
    @Resource(name="agentServiceClientImpl")
    private IAgentService client;

    /**
     * Each endpoint uses this service with a key built from the service name, the method name, the
     * caller's org id and the caller's user id. Quotas are therefore counted per user, per org and
     * per method.
     */
    @Resource(name="throttleServiceImpl")
    private IThrottleService throttleService;

    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    public SearchContext getSearchContext() {
        return context;
    }

    /**
     * Only an Agent whose principal id equals the path id may read its own session expiration. No
     * login-state restriction applies, so this works in any login state.
     */
    @Override
    @GET
    @Path("/{agentId}/session_expiration")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    public SessionExpirationInfo getSessionExpirationInfo(
            @PathParam("agentId") String agentId) {
        LOG.info("getSessionExpirationInfo(agentId='<>')", new Object[]{agentId});

        try {
            // Throttling is skipped when there is no session or the session has no user, and the
            // call then goes straight to the client. Every endpoint below repeats this rule.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // getOrgId() is dereferenced without a check. A null org id raises a
                // NullPointerException here, which the Throwable branch wraps as an
                // F9RuntimeException. The method name in the key must match this method so its
                // quota is counted separately from the others.
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSessionExpirationInfo", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // If the caller is over quota, the exception from throttle() leaves before the
                // client is called. It still passes through the catch blocks and the finally
                // below.
                throttleService.throttle(throttleKey);
            }
            // The context is set before the client call so that the client side can read it
            // through SearchHandler. Only the two catch blocks clear it; a normal return leaves it
            // set.
            SearchHandler.setContext(context);
            // infoExit logs the client's result, and its return value is cast back to the declared
            // type, so the same object reaches the caller.
            return LOG.infoExit("getSessionExpirationInfo returns '<>'", client.getSessionExpirationInfo(agentId));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            // This runs on every exit path: normal return, throttle rejection and client failure.
            // It always runs exactly once per request in every endpoint of this class.
            decrementConcurrency();
        }
    }

    /**
     * Besides the Agent role and the id match, rejecting a call needs the CAN_REJECT_CALLS
     * permission and the WORKING login state. This endpoint does not touch the search context.
     */
    @Override
    @PUT
    @Path("/{agentId}/interactions/calls/{callId}/reject")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_REJECT_CALLS')")
    @AllowedLoginState(state = LoginState.WORKING)
    public CallInfo rejectCall(
            @PathParam("agentId") String agentId,
            @PathParam("callId") String callId
           ) {
        LOG.info("rejectCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "rejectCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("rejectCall returns '<>'", client.rejectCall(agentId, callId));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * This is the only endpoint here whose PreAuthorize has no hasRole check. Any authenticated
     * principal whose id matches the path id passes.
     */
    @Override
    @GET
    @Path("/{agentId}/logged_in_profiles")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("#agentId==authentication.principal.id")
    public Collection<LoggedInProfileAgent> getAnonContext(
            @PathParam("agentId") String agentId,
            @QueryParam("profiles") String profiles) {
        LOG.info("getAnonContext(agentId='<>', profiles='<>')", new Object[]{agentId, profiles});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getAnonContext", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getAnonContext returns '<>'", client.getAnonContext(agentId, profiles));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The call returns nothing, so no infoExit is involved. Only exceptions or the absence of one
     * reach the caller.
     */
    @Override
    @PUT
    @Path("/{agentId}/interactions/calls/{callId}/complete_transfer")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public void completeTransfer(
            @PathParam("agentId") String agentId,
            @PathParam("callId") String callId) {
        LOG.info("completeTransfer(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "completeTransfer", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.completeTransfer(agentId, callId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Renewing a preview requires the WORKING state. The previewId is forwarded without being
     * checked here.
     */
    @Override
    @PUT
    @Path("/{agentId}/previews/{previewId}/renew")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public PreviewInfo renewPreview(
            @PathParam("agentId") String agentId,
            @PathParam("previewId") String previewId
           ) {
        LOG.info("renewPreview(agentId='<>', previewId='<>')", new Object[]{agentId, previewId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "renewPreview", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("renewPreview returns '<>'", client.renewPreview(agentId, previewId));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The search context is set here as in the other read endpoints, so field-view filtering on
     * the client side can use it.
     */
    @Override
    @GET
    @Path("/{agentId}/contact/field_views")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public Collection<FieldViewInfo> getContactFieldViews(
            @PathParam("agentId") String agentId) {
        LOG.info("getContactFieldViews(agentId='<>')", new Object[]{agentId});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getContactFieldViews", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getContactFieldViews returns '<>'", client.getContactFieldViews(agentId));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The agent and call ids are forwarded as is. Which participant is disconnected is decided by
     * the client, because this endpoint carries no participant argument.
     */
    @Override
    @PUT
    @Path("/{agentId}/interactions/calls/{callId}/disconnectConferenceParticipant")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public CallInfo disconnectConferenceParticipant(
            @PathParam("agentId") String agentId,
            @PathParam("callId") String callId
           ) {
        LOG.info("disconnectConferenceParticipant(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "disconnectConferenceParticipant", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("disconnectConferenceParticipant returns '<>'", client.disconnectConferenceParticipant(agentId, callId));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Softphone configuration is allowed in ACCEPT_NOTICE and SELECT_SKILLS as well as WORKING.
     * That lets it be fetched before the agent reaches the working state.
     */
    @Override
    @GET
    @Path("/{agentId}/softphone_config")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING})
    public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo(
            @PathParam("agentId") String agentId) {
        LOG.info("getSoftphoneRegistrationInfo(agentId='<>')", new Object[]{agentId});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSoftphoneRegistrationInfo", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getSoftphoneRegistrationInfo returns '<>'", client.getSoftphoneRegistrationInfo(agentId));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The Insert validation group applies to the request body. The NonEmptyStringValue type
     * signals that an empty description is expected to be rejected before the client is called.
     * The same three login states as the softphone endpoint are allowed.
     */
    @Override
    @POST
    @Path("/{agentId}/log_issue")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Validate(groups = {Insert.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING})
    public void logIssue(
            @PathParam("agentId") String agentId,
            NonEmptyStringValue description) {
        // The whole description is written to the info log together with the agent id.
        LOG.info("logIssue(agentId='<>', description='<>')", new Object[]{agentId, description});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "logIssue", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.logIssue(agentId, description);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Skill transfer needs CAN_TRANSFER_TO_SKILL and the WORKING state, and the destination body
     * is checked with the Update validation group.
     */
    @Override
    @PUT
    @Path("/{agentId}/interactions/calls/{callId}/transfer_to_skill")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Validate(groups = {Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_TRANSFER_TO_SKILL')")
    @AllowedLoginState(state = LoginState.WORKING)
    public void transferCallToSkills(
            @PathParam("agentId") String agentId,
            @PathParam("callId") String callId,
            SkillTransferDestinationInfo destination) {
        LOG.info("transferCallToSkills(agentId='<>', callId='<>', destination='<>')", new Object[]{agentId, callId, destination});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "transferCallToSkills", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.transferCallToSkills(agentId, callId, destination);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * All four query parameters are boxed types, so any of them is null when it is omitted. The
     * client receives these nulls unchanged.
     */
    @Override
    @GET
    @Path("/{agentId}/callbacks")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public Collection<CallbackInfo> getCallbacks(
            @PathParam("agentId") String agentId,
            @QueryParam("fromDate") Long fromDate,
            @QueryParam("toDate") Long toDate,
            @QueryParam("maxCompleted") Long maxCompleted,
            @QueryParam("includeCompleted") Boolean includeCompleted) {
        LOG.info("getCallbacks(agentId='<>', fromDate='<>', toDate='<>', maxCompleted='<>', includeCompleted='<>')",
                new Object[]{agentId, fromDate, toDate, maxCompleted, includeCompleted});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getCallbacks", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getCallbacks returns '<>'", client.getCallbacks(agentId, fromDate, toDate, maxCompleted, includeCompleted));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * This is a POST that returns nothing. Access needs at least one of the chat, email or social
     * media permissions, and no login-state restriction applies.
     */
    @Override
    @POST
    @Path("/{agentId}/interactions")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void getSocialItems(
            @PathParam("agentId") String agentId,
            @QueryParam ("mediaType") int mediaType,
            @QueryParam ("pageSize") int pageSize,
            @QueryParam ("pageStart") int pageStart) {
        LOG.info("getSocialItems(agentId='<>', mediaType='<>', pageSize='<>', pageStart='<>')",
                new Object[]{agentId, mediaType, pageSize, pageStart});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSocialItems", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.getSocialItems(agentId, mediaType, pageSize, pageStart);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The Insert validation group is declared even though this method takes no request body.
     * Making a test call requires CAN_MAKE_TEST_CALLS and the WORKING state.
     */
    @Override
    @POST
    @Path("/{agentId}/interactions/make_test_call")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Validate(groups = {Insert.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_MAKE_TEST_CALLS')")
    @AllowedLoginState(state = LoginState.WORKING)
    public void makeTestCall(
            @PathParam("agentId") String agentId) {
        LOG.info("makeTestCall(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeTestCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.makeTestCall(agentId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The same media permissions as getSocialItems gate this endpoint, again with no login-state
     * restriction. The Long returned by the client is logged and passed back unchanged.
     */
    @Override
    @PUT
    @Path("/{agentId}/interactions/{interactionId}/note/{noteId}")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public Long updateNote(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            @PathParam("noteId") String noteId,
            NoteBody noteBody) {
        LOG.info("updateNote(agentId='<>', interactionId='<>', noteId='<>', noteBody='<>')", new Object[]{agentId, interactionId, noteId, noteBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateNote", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("updateNote returns '<>'", client.updateNote(agentId, interactionId, noteId, noteBody));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The campaignId is forwarded as a string without a format check. The search context is set as
     * in the other field-view read.
     */
    @Override
    @GET
    @Path("/{agentId}/campaign/{campaignId}/field_views")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public Collection<FieldViewInfo> getCampaignFieldViews(
            @PathParam("agentId") String agentId,
            @PathParam("campaignId") String campaignId) {
        LOG.info("getCampaignFieldViews(agentId='<>', campaignId='<>')", new Object[]{agentId, campaignId});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getCampaignFieldViews", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getCampaignFieldViews returns '<>'", client.getCampaignFieldViews(agentId, campaignId));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/social/{interactionId}/history")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED')")
	public void replyToHistory(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, ReplyToHistory replyToBody) {
		LOG.info("replyToHistory(agentId='<>', interactionId='<>', replyToBody='<>')", agentId, interactionId, replyToBody);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "replyToHistory", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.replyToHistory(agentId, interactionId, replyToBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
		
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/update_contact")
	@Validate( groups = {Update.class} )
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public VoicemailInfo updateVoicemailContact(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId, ContactInfo contact) {
		LOG.info("updateVoicemailContact(agentId='<>', voicemailId='<>', contact='<>')", agentId, voicemailId, contact);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateVoicemailContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("updateVoicemailContact returns '<>'", client.updateVoicemailContact(agentId, voicemailId, contact));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/digest")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING } )
	public StringValue computeSipDigest(@PathParam("agentId") String agentId, StringValue seed) {
		LOG.info("computeSipDigest(agentId='<>', seed='<>')", agentId, seed);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "computeSipDigest", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("computeSipDigest returns '<>'", client.computeSipDigest(agentId, seed));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/calls/{callId}/manual_connectors/{connectorId}/execute")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public PendingConnectorInfo processCallManualConnector(@PathParam("agentId") String agentId, @PathParam("callId") String callId, @PathParam("connectorId") String connectorId) {
		LOG.info("processCallManualConnector(agentId='<>', callId='<>', connectorId='<>')", agentId, callId, connectorId);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "processCallManualConnector", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("processCallManualConnector returns '<>'", client.processCallManualConnector(agentId, callId, connectorId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/settings")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public AgentOptionsInfo getSettings(@PathParam("agentId") String agentId) {
		LOG.info("getSettings(agentId='<>')", agentId);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSettings", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			SearchHandler.setContext(context);
			
			return LOG.infoExit("getSettings returns '<>'", client.getSettings(agentId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/calls/{callId}/add_campaign_to_conference")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_CREATE_CONFERENCE_WITH_CAMPAIGN')")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public CallInfo addConferenceCampaignParticipant(@PathParam("agentId") String agentId, @PathParam("callId") String callId, ConferenceCampaignParticipantInfo participant) {
		LOG.info("addConferenceCampaignParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "addConferenceCampaignParticipant", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("addConferenceCampaignParticipant returns '<>'", client.addConferenceCampaignParticipant(agentId, callId, participant));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/voicemails")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public VoicemailLookupResultInfo getVoicemails(@PathParam("agentId") String agentId, @QueryParam("cursor") String cursor, @QueryParam("pageSize") Integer pageSize, @QueryParam("newerFirst") Boolean newerFirst) {
		LOG.info("getVoicemails(agentId='<>', cursor='<>', pageSize='<>', newerFirst='<>')", agentId, cursor, pageSize, newerFirst);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getVoicemails", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			SearchHandler.setContext(context);
			
			return LOG.infoExit("getVoicemails returns '<>'", client.getVoicemails(agentId, cursor, pageSize, newerFirst));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/return_call")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id ")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public void returnCall(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId, ReturnCallExternalOptionInfo externalOptions) {
		LOG.info("returnCall(agentId='<>', voicemailId='<>', externalOptions='<>')", agentId, voicemailId, externalOptions);

		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "returnCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.returnCall(agentId, voicemailId, externalOptions);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.MULTIPART_FORM_DATA })
	@Path("/{agentId}/issue")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	public void postIssue(@PathParam("agentId") String agentId, MultipartBody multipart) {
		LOG.info("postIssue(agentId='<>', multipart='<>')", agentId, multipart);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "postIssue", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			 client.postIssue(agentId, multipart);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/{itemId}/create_contact")	
	@Validate ( groups = { Insert.class } )
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public ContactInfo createSocialItemContact(@PathParam("agentId") String agentId, @PathParam("itemId") String itemId, ContactInfo contact) {
		LOG.info("createSocialItemContact(agentId='<>', itemId='<>', contact='<>')", agentId, itemId, contact);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "createSocialItemContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("createSocialItemContact returns '<>'", client.createSocialItemContact(agentId, itemId, contact));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/subscriptions")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public Collection<SubscriptionInfo> getSubscriptions(@PathParam("agentId") String agentId) {
		LOG.info("getSubscriptions(agentId='<>')", agentId);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSubscriptions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			SearchHandler.setContext(context);
			
			return LOG.infoExit("getSubscriptions returns '<>'", client.getSubscriptions(agentId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/make_speed_dial_call")	
	@Validate ( groups = { Insert.class } )
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_MAKE_CALLS_TO_SPEED_DIAL') ")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public void makeCallToSpeedDial(@PathParam("agentId") String agentId, SpeedDialCallDestinationInfo destination) {
		LOG.info("makeCallToSpeedDial(agentId='<>', destination='<>')", agentId, destination);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeCallToSpeedDial", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.makeCallToSpeedDial(agentId, destination);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/chat/{interactionId}/acknowledge")	
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	public void chatAcknowledge(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AgentChatBody agentChatBody) {
		LOG.info("chatAcknowledge(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "chatAcknowledge", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.chatAcknowledge(agentId, interactionId, agentChatBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}")
	@PreAuthorize("hasRole('Agent')")
	@AllowedLoginState( state = { LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING } )
	public AgentInfo getAgent(@PathParam("agentId") String agentId) {
		LOG.info("getAgent(agentId='<>')", agentId);
		
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getAgent", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			SearchHandler.setContext(context);
			
			return LOG.infoExit("getAgent returns '<>'", client.getAgent(agentId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/previews/{previewId}/dispose")
	@Validate( groups = {Update.class} )
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_SKIP_NUMBERS_IN_PREVIEW')")
	@AllowedLoginState( state = { LoginState.WORKING } )
	public PreviewInfo skipPreview(@PathParam("agentId") String agentId, @PathParam("previewId") String previewId, DisposeOptionsInfo disposeOptionsInfo) {
		LOG.info("skipPreview(agentId='<>', previewId='<>', disposeOptionsInfo='<>')", agentId, previewId, disposeOptionsInfo);

		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "skipPreview", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("skipPreview returns '<>'", client.skipPreview(agentId, previewId, disposeOptionsInfo));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

/**
 * REST endpoints for agents: each call is throttled per user and then delegated
 * to the client service implementation.
 */

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/calls/{parkedCallId}/add_to_conference")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo addParkedCallToConference(@PathParam("agentId") final String agentId,
	                                          @PathParam("parkedCallId") final String parkedCallId,
	                                          final StringValue callId) {
		LOG.info("addParkedCallToConference(agentId='<>', parkedCallId='<>', callId='<>')", agentId, parkedCallId,
		         callId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "addParkedCallToConference", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("addParkedCallToConference returns '<>'",
			                    client.addParkedCallToConference(agentId, parkedCallId, callId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/calls/{callId}/variables")
	@Validate(groups = {Update.class})
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public SecureMap<String, String> setCallVariables(@PathParam("agentId") String agentId,
	                                                  @PathParam("callId") String callId,
	                                                  SecureMap<String, String> callVariables) {
		LOG.info("setCallVariables(agentId='<>', callId='<>', callVariables='<>')", agentId, callId, callVariables);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallVariables", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("setCallVariables returns '<>'", client.setCallVariables(agentId, callId,
			                                                                             callVariables));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/locales")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	public Collection<LocaleInfo> getI18nUserLocales(@PathParam("agentId") String agentId,
	                                                 @QueryParam("isDefault") boolean isDefault) {
		LOG.info("getI18nUserLocales(agentId='<>', isDefault='<>')", agentId, isDefault);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getI18nUserLocales", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// to support CXF search component when delegating call to client implementation
			SearchHandler.setContext(context);
			return LOG.infoExit("getI18nUserLocales returns '<>'", client.getI18nUserLocales(agentId, isDefault));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/options")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
	public AgentOptionsInfo getOptions(@PathParam("agentId") String agentId) {
		LOG.info("getOptions(agentId='<>')", agentId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getOptions", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// to support CXF search component when delegating call to client implementation
			SearchHandler.setContext(context);
			return LOG.infoExit("getOptions returns '<>'", client.getOptions(agentId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/messages/{messageId}")
	@PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor')" +
	              ")")
	@AllowedLoginState(state = LoginState.WORKING)
	public void sendMessageWithId(@PathParam("agentId") String agentId, @PathParam("messageId") String messageId,
	                              ExchangeMessageBody body) {
		LOG.info("sendMessageWithId(agentId='<>', messageId='<>', body='<>')", agentId, messageId, body);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "sendMessageWithId", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.sendMessageWithId(agentId, messageId, body);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/{interactionId}")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public SocialItem getSocialItem(@PathParam("agentId") String agentId,
	                                @PathParam("interactionId") String interactionId) {
		LOG.info("getSocialItem(agentId='<>', interactionId='<>')", agentId, interactionId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSocialItem", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// to support CXF search component when delegating call to client implementation
			SearchHandler.setContext(context);
			return LOG.infoExit("getSocialItem returns '<>'", client.getSocialItem(agentId, interactionId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/contacts/")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public ContactLookupResultInfo getVoicemailContacts(@PathParam("agentId") String agentId,
	                                                    @PathParam("voicemailId") String voicemailId,
	                                                    @QueryParam("cursor") String cursor) {
		LOG.info("getVoicemailContacts(agentId='<>', voicemailId='<>', cursor='<>')", agentId, voicemailId, cursor);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getVoicemailContacts", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// to support CXF search component when delegating call to client implementation
			SearchHandler.setContext(context);
			return LOG.infoExit("getVoicemailContacts returns '<>'", client.getVoicemailContacts(agentId, voicemailId,
			                                                                                     cursor));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/queue_callbacks/{queueCallbackId}/answer")
	@PreAuthorize(
			"hasRole('Agent') and #agentId==authentication.principal.id " +
			"")
	@AllowedLoginState(state = LoginState.WORKING)
	public QueueCallbackInfo answerQueueCallback(@PathParam("agentId") String agentId,
	                                             @PathParam("queueCallbackId") String queueCallbackId) {
		LOG.info("answerQueueCallback(agentId='<>', queueCallbackId='<>')", agentId, queueCallbackId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "answerQueueCallback", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("answerQueueCallback returns '<>'", client.answerQueueCallback(agentId, queueCallbackId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/{itemId}/update_contact/{contactId}")
	@Validate(groups = {Update.class})
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public SocialItem updateSocialItemContact(@PathParam("agentId") String agentId,
	                                          @PathParam("itemId") String itemId,
	                                          @PathParam("contactId") String contactId) {
		LOG.info("updateSocialItemContact(agentId='<>', itemId='<>', contactId='<>')", agentId, itemId, contactId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateSocialItemContact", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("updateSocialItemContact returns '<>'",
			                    client.updateSocialItemContact(agentId, itemId, contactId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/client_chat/{interactionId}/acknowledge")
	@PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public void clientChatAcknowledge(@PathParam("agentId") String agentId,
	                                  @PathParam("interactionId") String interactionId,
	                                  AgentChatBody agentChatBody) {
		LOG.info("clientChatAcknowledge(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId,
		         agentChatBody);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatAcknowledge", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.clientChatAcknowledge(agentId, interactionId, agentChatBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/pending_connectors/{pendingConnectorId}/finalize")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public PendingConnectorInfo finalizePendingConnector(@PathParam("agentId") String agentId,
	                                                     @PathParam("pendingConnectorId") String pendingConnectorId,
	                                                     ConnectorResponseInfo connectorResponse) {
		LOG.info("finalizePendingConnector(agentId='<>', pendingConnectorId='<>', connectorResponse='<>')", agentId,
		         pendingConnectorId, connectorResponse);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "finalizePendingConnector", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("finalizePendingConnector returns '<>'",
			                    client.finalizePendingConnector(agentId, pendingConnectorId, connectorResponse));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/interactions/calls/{callId}/start_recording")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_MAKE_RECORDINGS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo startRecording(@PathParam("agentId") String agentId, @PathParam("callId") String callId) {
		LOG.info("startRecording(agentId='<>', callId='<>')", agentId, callId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "startRecording", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("startRecording returns '<>'", client.startRecording(agentId, callId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/echo_call")
	@Validate(groups = {Insert.class})
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public EchoCallInfo makeEchoCall(@PathParam("agentId") String agentId) {
		LOG.info("makeEchoCall(agentId='<>')", agentId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeEchoCall", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("makeEchoCall returns '<>'", client.makeEchoCall(agentId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/callbacks")
	@Validate(groups = {Update.class})
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<CallbackInfo> updateCallbacks(@PathParam("agentId") String agentId,
	                                                Collection<CallbackInfo> callbacks) {
		LOG.info("updateCallbacks(agentId='<>', callbacks='<>')", agentId, callbacks);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateCallbacks", userPrincipal.getOrgId()
						.toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("updateCallbacks returns '<>'", client.updateCallbacks(agentId, callbacks));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({MediaType.APPLICATION_JSON})
	@Path("/{agentId}/prompts")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<AudioFileInfo> getActiveSkillsPrompts(@PathParam("agentId") String agentId) {
		LOG.info("getActiveSkillsPrompts(agentId='<>')", agentId);
		try {
			Session session = SessionHolder.getSession();

			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getActiveSkillsPrompts", userPrincipal
						.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// to support CXF search component when delegating call to client implementation
			SearchHandler.setContext(context);
			return LOG.infoExit("getActiveSkillsPrompts returns '<>'", client.getActiveSkillsPrompts(agentId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

/*
 * REST endpoints that delegate agent operations to the client service, with throttling,
 * logging and error handling around each call.
 */

    /**
     * Only the agent whose id is in the path may call this endpoint; the security expression
     * compares it with the authenticated principal id. No login-state restriction is declared
     * here.
     */
    @Override
    @GET
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/performance_dashboard")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    public PerformanceDashboardInfo getPerformanceDashboard(@PathParam(value = "agentId") String agentId) {
        LOG.info("getPerformanceDashboard(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            // Throttling depends on the session. With no session, or a session without a user, the
            // call goes straight to the client without a throttle check.
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The throttle key is scoped to service, method name, organization and user. Each
                // endpoint and user therefore has its own bucket, for example ("AgentService",
                // "getPerformanceDashboard", "42", "1001"). getOrgId() must be non-null here;
                // otherwise toString() throws, and the Throwable branch wraps that error.
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPerformanceDashboard", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // Any exception thrown to reject the call happens before the client is reached, so
                // a throttled request has no effect downstream.
                throttleService.throttle(throttleKey);
            }
            // Only the GET endpoints set the search context before delegating, so the client call
            // can read it through SearchHandler. The PUT, POST and DELETE endpoints never touch
            // it.
            SearchHandler.setContext(this.context);
            // infoExit logs the client result and returns it. The cast restores the declared type,
            // so the result must be the value passed in.
            return LOG.infoExit("getPerformanceDashboard returns '<>'", client.getPerformanceDashboard(agentId));
        } catch (F9RuntimeException excp) {
            // The context is cleared here only when the delegate fails. On a normal return this
            // method leaves it set.
            SearchHandler.clearContext();
            // An F9RuntimeException is rethrown unchanged, so its own error details reach the
            // caller without a second layer of wrapping.
            throw excp;
        } catch(Throwable t) {
            SearchHandler.clearContext();
            // Any other failure, checked or unchecked, including Errors, is wrapped so callers
            // only ever see F9RuntimeException from this class.
            throw new F9RuntimeException(t);
        } finally {
            // Runs on every exit path: normal return, a rethrown F9RuntimeException, or a wrapped
            // Throwable. Every endpoint here ends with this call in a finally block, so a new
            // endpoint should do the same.
            decrementConcurrency();
        }
    }

    /**
     * Requires the agent to be in the WORKING login state and to match the path id. Returns
     * nothing, so the result is not exit-logged.
     */
    @Override
    @DELETE
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/web_analytics_license")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public void releaseWebAnalyticsLicense(@PathParam(value = "agentId") String agentId) {
        // The agent id is logged before the throttle check, so rejected calls are still recorded.
        LOG.info("releaseWebAnalyticsLicense(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "releaseWebAnalyticsLicense", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.releaseWebAnalyticsLicense(agentId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Besides identity, the caller needs the CAN_PLAY_AUDIO_FILES_TO_CALLER permission. The body
     * is validated with the Update group before this method runs.
     */
    @Override
    @PUT
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/interactions/calls/{callId}/audio/player/play_prompt")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_PLAY_AUDIO_FILES_TO_CALLER')")
    @AllowedLoginState(state = LoginState.WORKING)
    public void playAudioPrompt(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId") String callId, NonEmptyStringValue promptId) {
        // promptId is logged through its own string form. What appears in the log depends on how
        // NonEmptyStringValue renders itself.
        LOG.info("playAudioPrompt(agentId='<>', callId='<>', promptId='<>')", new Object[]{agentId, callId, promptId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "playAudioPrompt", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.playAudioPrompt(agentId, callId, promptId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Requires the CAN_USE_CONNECTORS permission and the WORKING state. The result is a
     * collection, which may be empty.
     */
    @Override
    @GET
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/interactions/calls/{callId}/manual_connectors")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
    @AllowedLoginState(state = LoginState.WORKING)
    public Collection<ManualConnectorInfo> getCallManualConnectors(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId") String callId) {
        LOG.info("getCallManualConnectors(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getCallManualConnectors", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(this.context);
            // The unchecked cast is needed because infoExit returns Object. A client result of a
            // different type would fail at the caller, not here.
            return LOG.infoExit("getCallManualConnectors returns '<>'", client.getCallManualConnectors(agentId, callId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch(Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * A state change issued as PUT. It is allowed only while WORKING and returns the updated call
     * from the client.
     */
    @Override
    @PUT
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/interactions/calls/{callId}/answer")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public CallInfo answerCall(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId") String callId) {
        LOG.info("answerCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "answerCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("answerCall returns '<>'", client.answerCall(agentId, callId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Same guard as answering a call. The returned CallInfo comes from the client after it stops
     * the recording.
     */
    @Override
    @PUT
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/interactions/calls/{callId}/stop_recording")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public CallInfo stopRecording(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId") String callId) {
        LOG.info("stopRecording(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "stopRecording", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("stopRecording returns '<>'", client.stopRecording(agentId, callId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Available in any login state, since no AllowedLoginState is declared.
     */
    @Override
    @GET
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/customer_portal")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    public CustomerPortalInfo getCustomerPortal(@PathParam(value = "agentId") String agentId) {
        LOG.info("getCustomerPortal(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getCustomerPortal", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(this.context);
            return LOG.infoExit("getCustomerPortal returns '<>'", client.getCustomerPortal(agentId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch(Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The contact id body is validated with the Update group, so an empty value is rejected before
     * this method runs.
     */
    @Override
    @PUT
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/interactions/calls/{callId}/active_contact")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public CallInfo setCallActiveContact(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId")
    String callId, NonEmptyStringValue contactId) {
        LOG.info("setCallActiveContact(agentId='<>', callId='<>', contactId='<>')", new Object[]{agentId, callId, contactId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallActiveContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("setCallActiveContact returns '<>'", client.setCallActiveContact(agentId, callId, contactId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The only endpoint that requires the RELOGIN state, so it cannot be called while WORKING.
     */
    @Override
    @PUT
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/session_restart")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.RELOGIN)
    public void sessionRestart(@PathParam(value = "agentId") String agentId) {
        LOG.info("sessionRestart(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "sessionRestart", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.sessionRestart(agentId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Consumes multipart/form-data instead of JSON. The event type in the path is bound to the
     * AgentEventSoundType enum, so a value outside it is rejected before this method runs.
     */
    @Override
    @PUT
    @Produces({"application/json"})
    @Consumes({"multipart/form-data"})
    @Path(value = "/{agentId}/sounds/{eventType}/file")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public void uploadEventSound(@PathParam(value = "agentId") String agentId, @PathParam(value = "eventType") AgentEventSoundType eventType, Attachment file) {
        // The attachment object itself is logged, so what gets written depends on its string form.
        LOG.info("uploadEventSound(agentId='<>', eventType='<>', file='<>')", new Object[]{agentId, eventType, file});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "uploadEventSound", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.uploadEventSound(agentId, eventType, file);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Allowed in three login states: ACCEPT_NOTICE, SELECT_SKILLS and WORKING. Skills can
     * therefore be read before the agent finishes login.
     */
    @Override
    @GET
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/skills")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = { LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING })
    public Collection<AgentSkillInfo> getSkills(@PathParam(value = "agentId") String agentId) {
        LOG.info("getSkills(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSkills", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(this.context);
            return LOG.infoExit("getSkills returns '<>'", client.getSkills(agentId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch(Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Allowed when any one of chat, email or social media is enabled; the permissions are combined
     * with "or". No login-state restriction is declared.
     */
    @Override
    @POST
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/interactions/{interactionId}/note")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public Note saveNote(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId, NoteBody noteBody) {
        // The whole note body is logged on entry.
        LOG.info("saveNote(agentId='<>', interactionId='<>', noteBody='<>')", new Object[]{agentId, interactionId, noteBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "saveNote", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("saveNote returns '<>'", client.saveNote(agentId, interactionId, noteBody));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Requires the WORKING state and returns the count info for the path agent only.
     */
    @Override
    @GET
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/interactions/voicemails/count_info")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public VoicemailCountInfo getPersonalVoicemailCount(@PathParam(value = "agentId") String agentId) {
        LOG.info("getPersonalVoicemailCount(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPersonalVoicemailCount", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(this.context);
            return LOG.infoExit("getPersonalVoicemailCount returns '<>'", client.getPersonalVoicemailCount(agentId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch(Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The contact body is validated with the Update group. The client's updated preview is
     * returned and exit-logged.
     */
    @Override
    @PUT
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/previews/{previewId}/update_contact")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public PreviewInfo updatePreviewContact(@PathParam(value = "agentId") String agentId, @PathParam(value = "previewId")
    String previewId, ContactInfo contact) {
        LOG.info("updatePreviewContact(agentId='<>', previewId='<>', contact='<>')", new Object[]{agentId, previewId, contact});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "updatePreviewContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("updatePreviewContact returns '<>'", client.updatePreviewContact(agentId, previewId, contact));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Uses the same media-permission rule as saving a note. Returns nothing.
     */
    @Override
    @PUT
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/interactions/{interactionId}/topic")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void assignTopic(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId, AssignTopicBody assignTopicBody) {
        LOG.info("assignTopic(agentId='<>', interactionId='<>', assignTopicBody='<>')", new Object[]{agentId, interactionId, assignTopicBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "assignTopic", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.assignTopic(agentId, interactionId, assignTopicBody);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Requires the WORKING state. Unlike most GETs here it is login-state restricted, and it still
     * sets the search context.
     */
    @Override
    @GET
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path(value = "/{agentId}/echo_call")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public EchoCallInfo getEchoCall(@PathParam(value = "agentId") String agentId) {
        LOG.info("getEchoCall(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getEchoCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(this.context);
            return LOG.infoExit("getEchoCall returns '<>'", client.getEchoCall(agentId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch(Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#triggerAltocloudProxy(java.lang.String, com.syratec.svc.agent.info.AltocloudProxyBodyInfo)
	 */
	@Override
	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/altocloud_proxy")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public AltocloudInfo triggerAltocloudProxy(@PathParam("agentId") String agentId,
	        AltocloudProxyBodyInfo proxyInfo) {
		LOG.info("triggerAltocloudProxy(agentId='<>', proxyInfo='<>')", new Object[]{agentId, proxyInfo});
		try {

	        final Session session = SessionHolder.getSession();
	        // Throttling applies only when a session with a user is bound to the current thread.
	        // Without one the request goes straight to the client, unthrottled.
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	// Throttling is keyed by service, operation, organization id and user id. Each
	        	// user therefore has a separate budget per operation, and users in different
	        	// organizations never share one. getOrgId() must be non-null here, or toString()
	        	// throws inside the try.
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "triggerAltocloudProxy", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            // If the throttle service rejects the call, its exception goes through the catch
	            // blocks below. An F9RuntimeException passes through unchanged; any other
	            // throwable is wrapped. The finally block still runs.
	            throttleService.throttle(throttleKey);
	        }

			// infoExit logs the result and returns it as an Object, so the cast restores the
			// declared return type. A null result from the client is returned as null.
			return LOG.infoExit("triggerAltocloudProxy returns '<>'", client.triggerAltocloudProxy(agentId, proxyInfo));
		} catch (F9RuntimeException e) {
            // F9RuntimeException is rethrown as is, so it is not wrapped a second time by the
            // Throwable branch.
            throw e;
        } catch(Throwable t) {
            // Every other throwable, including checked exceptions and errors, is wrapped. Callers
            // therefore see only F9RuntimeException from this method.
            throw new F9RuntimeException(t);
		} finally {
			// This runs on every exit path, both normal return and thrown exception, so each
			// request gives back its concurrency slot exactly once.
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#setDisposition(java.lang.String, java.lang.String, com.syratec.svc.scc.info.DispositionBody)
	 */
	@Override
	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/interactions/{interactionId}/disposition")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and "
			+ "(hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
	public void setDisposition(@PathParam("agentId") String agentId,
			@PathParam("interactionId") String interactionId,
			DispositionBody dispositionBody) {
		LOG.info("setDisposition(agentId='<>', interactionId='<>', dispositionBody='<>')", new Object[]{agentId, interactionId, dispositionBody});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	// The operation name in the key matches the method name, so throttle limits are
	        	// tracked per endpoint.
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "setDisposition", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }

			// The call returns nothing, so no exit log is written, unlike the endpoints that
			// return a value.
			client.setDisposition(agentId, interactionId, dispositionBody);
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#stopStats(java.lang.String)
	 */
	@Override
	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/stop_statsuses_flow")
	@PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
	@AllowedLoginState(state = LoginState.WORKING)
	public void stopStats(@PathParam("agentId") String agentId) {
		LOG.info("stopStats(agentId='<>')", new Object[]{agentId});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	// The key uses the caller's identity, not agentId. A supervisor stopping stats for
	        	// several agents is therefore throttled as one user.
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "stopStats", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }

			client.stopStats(agentId);
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#resumeRecording(java.lang.String, java.lang.String)
	 */
	@Override
	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/interactions/calls/{callId}/resume_recording")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and "
			+ "hasPermission(null,'CAN_MAKE_RECORDINGS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo resumeRecording(@PathParam("agentId") String agentId,
			@PathParam("callId") String callId) {
		LOG.info("resumeRecording(agentId='<>', callId='<>')", new Object[]{agentId, callId});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "resumeRecording", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			// The returned CallInfo reflects the call after recording resumes, as reported by the
			// client.
			return LOG.infoExit("resumeRecording returns '<>'",client.resumeRecording(agentId, callId));
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#customerRejectPreview(java.lang.String, java.lang.String)
	 */
	@Override
	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/interactions/{interactionId}/client_reject_offer")
	@PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public void customerRejectPreview(@PathParam("agentId") String agentId,
			@PathParam("interactionId") String interactionId) {
		LOG.info("customerRejectPreview(agentId='<>', interactionId='<>')", new Object[]{agentId, interactionId});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	// This endpoint has no role check, so the throttle key is the main per-user limit
	        	// applied here.
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "customerRejectPreview", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			client.customerRejectPreview(agentId, interactionId);
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#getInteractions(java.lang.String)
	 */
	@Override
	@GET
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/interactions")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<InteractionInfo> getInteractions(@PathParam("agentId") String agentId) {
		LOG.info("getInteractions(agentId='<>')", new Object[]{agentId});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "getInteractions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
	        // The search context is bound before the client call so that the collection result can
	        // be filtered by the request's search expression. Only the failure paths below clear
	        // it; the success path leaves it bound.
	        SearchHandler.setContext(context);
	        return (Collection) LOG.infoExit("getInteractions returns '<>'",client.getInteractions(agentId));
		} catch (F9RuntimeException e) {
			// A failed call clears the search context here, before the exception leaves the
			// method. This keeps a half-used context from staying bound after the failure.
			SearchHandler.clearContext();
            throw e;
        } catch(Throwable t) {
        	// This is the same cleanup as the branch above, for failures that are not yet
        	// F9RuntimeException.
        	SearchHandler.clearContext();
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#getSocialItemsDelta(java.lang.String, com.syratec.svc.agent.info.InteractionDeltaInfo, boolean)
	 */
	@Override
    @POST
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path("/{agentId}/interactions_delta")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and "
    		+ "(hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void getSocialItemsDelta(@PathParam("agentId") String agentId,
            InteractionDeltaInfo options,
            @QueryParam("minimalData") boolean minimalData) {
		LOG.info("getSocialItemsDelta(agentId='<>', options='<>', minimalData='<>')", new Object[]{agentId, options, minimalData});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSocialItemsDelta", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			// This is a POST whose response has no body. The minimalData flag and the options are
			// passed to the client unchanged.
			client.getSocialItemsDelta(agentId, options, minimalData);
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#pauseAudioPlaying(java.lang.String, java.lang.String)
	 */
	@Override
	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/interactions/calls/{callId}/audio/player/pause")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and "
			+ "hasPermission(null, 'CAN_PLAY_AUDIO_FILES_TO_CALLER')")
	@AllowedLoginState(state = LoginState.WORKING)
	public void pauseAudioPlaying(@PathParam("agentId") String agentId,
			@PathParam("callId") String callId) {
		LOG.info("pauseAudioPlaying(agentId='<>', callId='<>')", new Object[]{agentId, callId});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "pauseAudioPlaying", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			// The call has no return value. The audio permission and the WORKING state are checked
			// by the annotations before this line runs.
			client.pauseAudioPlaying(agentId, callId);
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#getInteractionNotes(java.lang.String, java.lang.String)
	 */
	@Override
	@GET
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/interactions/{interactionId}/note")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and "
			+ "(hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
	public Collection<Note> getInteractionNotes(@PathParam("agentId") String agentId,
			@PathParam("interactionId") String interactionId) {
		LOG.info("getInteractionNotes(agentId='<>', interactionId='<>')", new Object[]{agentId, interactionId});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "getInteractionNotes", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
	        // The search context is bound here, as in getInteractions, before the notes are
	        // fetched. It is cleared only when the call throws.
	        SearchHandler.setContext(context);
	        return (Collection) LOG.infoExit("getInteractionNotes returns '<>'",client.getInteractionNotes(agentId, interactionId));
		} catch (F9RuntimeException e) {
			// Clearing happens inside each catch rather than in finally, so a successful call
			// keeps the context bound.
			SearchHandler.clearContext();
            throw e;
        } catch(Throwable t) {
        	SearchHandler.clearContext();
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#getSocialTransferableSkills(java.lang.String)
	 */
	@Override
	@GET
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/social_transferable_skills")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED')")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<AgentSkillInfo> getSocialTransferableSkills(@PathParam("agentId") String agentId) {
		LOG.info("getSocialTransferableSkills(agentId='<>')", new Object[]{agentId});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSocialTransferableSkills", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
	        // The context must be set before the client call for the skill list to be searchable.
	        // Both failure branches clear it.
	        SearchHandler.setContext(context);
	        return (Collection) LOG.infoExit("getSocialTransferableSkills returns '<>'",client.getSocialTransferableSkills(agentId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
            throw e;
        } catch(Throwable t) {
        	SearchHandler.clearContext();
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#acceptMaintenanceNotice(java.lang.String, java.lang.String)
	 */
	@Override
	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/maintenance_notices/{noticeId}/accept")
	@PreAuthorize("#agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.ACCEPT_NOTICE)
	public MaintenanceNoticeInfo acceptMaintenanceNotice(@PathParam("agentId") String agentId,
			@PathParam("noticeId") String noticeId) {
		LOG.info("acceptMaintenanceNotice(agentId='<>', noticeId='<>')", new Object[]{agentId, noticeId});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "acceptMaintenanceNotice", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
	        return LOG.infoExit("acceptMaintenanceNotice returns '<>'",client.acceptMaintenanceNotice(agentId,noticeId));
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#removeVoicemail(java.lang.String, java.lang.String)
	 */
	@Override
	@DELETE
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/interactions/voicemails/{voicemailId}")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public void removeVoicemail(@PathParam("agentId") String agentId,
			@PathParam("voicemailId") String voicemailId) {
		LOG.info("removeVoicemail(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "removeVoicemail", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			// This is a DELETE with no response body. A failure from the client is reported only
			// through the rethrown or wrapped exception.
			client.removeVoicemail(agentId,voicemailId);
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#setOptions(java.lang.String, com.syratec.svc.agent.info.AgentOptionsInfo)
	 */
	@Override
	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/options")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
	public AgentOptionsInfo setOptions(@PathParam("agentId") String agentId, AgentOptionsInfo options) {
		LOG.info("setOptions(agentId='<>', options='<>')", new Object[]{agentId, options});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "setOptions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			// This endpoint has no login state restriction, so options can be set before the agent
			// is working. It does require the web agent permission.
			return LOG.infoExit("setOptions returns '<>'",client.setOptions(agentId, options));
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#updateCallback(java.lang.String, java.lang.String, com.syratec.svc.agent.info.CallbackInfo)
	 */
	@Override
	@PUT
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/callbacks/{callbackId}")
	@Validate(groups = Update.class)
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallbackInfo updateCallback(@PathParam("agentId") String agentId,
			@PathParam("callbackId") String callbackId,
			CallbackInfo callback) {
		LOG.info("updateCallback(agentId='<>', callbackId='<>', callback='<>')", new Object[]{agentId, callbackId, callback});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateCallback", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			// callbackId comes from the path and is passed separately from the body, so the client
			// decides which of the two identifies the callback.
			return LOG.infoExit("updateCallback returns '<>'",client.updateCallback(agentId, callbackId, callback));
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#getCalls(java.lang.String)
	 */
	@Override
	@GET
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/interactions/calls")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<CallInfo> getCalls(@PathParam("agentId") String agentId) {
		LOG.info("getCalls(agentId='<>')", new Object[]{agentId});
		try {
		    final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "getCalls", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
	        // This is set after throttling, so a throttled request never binds a search context.
	        // It also never reaches the clear calls below through this path.
	        SearchHandler.setContext(context);
		    return (Collection) LOG.infoExit("getCalls returns '<>'",client.getCalls(agentId));
		} catch (F9RuntimeException e) {
			// This clears the search context only on failure, matching the other collection
			// endpoints.
			SearchHandler.clearContext();
            throw e;
        } catch(Throwable t) {
        	SearchHandler.clearContext();
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.agent.interfaces.IAgentService#completeConference(java.lang.String, java.lang.String)
	 */
	@Override
	@POST
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{agentId}/interactions/calls/{callId}/complete_warm_conference")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo completeConference(@PathParam("agentId") String agentId,
			@PathParam("callId") String callId) {
		LOG.info("completeConference(agentId='<>', callId='<>')", new Object[]{agentId, callId});
		try {
			final Session session = SessionHolder.getSession();
	        if (session != null && session.getUser() != null) {
	            final UserPrincipal userPrincipal = session.getUser();
	        	final ThrottleKey throttleKey = new ThrottleKey("AgentService", "completeConference", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			// This completes a warm conference on the given call and returns the updated call
			// state from the client.
			return LOG.infoExit("completeConference returns '<>'",client.completeConference(agentId, callId));
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

/**
 * REST endpoints for agents that forward requests to the client service,
 * applying throttling, search context handling and logging around each call.
 */

    /**
     * Access needs the Agent role, a path agentId equal to the caller's own id, and the chat media
     * permission. Unlike most endpoints here there is no login state restriction.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/reject_preview/{reason}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
    public void rejectPreviewInteraction(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            @PathParam("reason") Integer reason) {
        // The '<>' placeholders are filled in order from the array, so the array order must match
        // the message.
        LOG.info("rejectPreviewInteraction(agentId='<>', interactionId='<>', reason='<>')",
                new Object[]{agentId, interactionId, reason});

        // Every endpoint follows the same shape: throttle if there is a user, call the client,
        // rethrow F9RuntimeException unchanged, wrap anything else, and always call
        // decrementConcurrency.
        try {
            Session session = SessionHolder.getSession();

            // With no session or no user on it, throttling is skipped and the client is still
            // called. The request is not rejected.
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                // The key holds the service name, the method name, the org id as a string and the
                // user id, so each user is throttled per method, not across the whole service. A
                // null org id throws here and is wrapped below like any other failure.
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "rejectPreviewInteraction",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                // If this throws, the client is never called, but the finally block still runs.
                throttleService.throttle(throttleKey);
            }

            client.rejectPreviewInteraction(agentId, interactionId, reason);
        } catch (F9RuntimeException fre) {
            // Caught first so an existing F9RuntimeException keeps its type and is not wrapped a
            // second time.
            throw fre;
        } catch (Throwable ex) {
            // Catches Throwable, so checked exceptions and Errors from the client or the throttle
            // also leave as F9RuntimeException, with the original as the cause.
            throw new F9RuntimeException(ex);
        } finally {
            // Runs on every exit path, including a throttle rejection or a failed session lookup.
            decrementConcurrency();
        }
    }

    /**
     * Either the agent acting on their own id, or any Supervisor for any agentId. Both need the
     * WORKING login state.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/start_statsuses_flow")
    @PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
    @AllowedLoginState(state = LoginState.WORKING)
    public void startStats(@PathParam("agentId") String agentId) {
        LOG.info("startStats(agentId='<>')", new Object[]{agentId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "startStats",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.startStats(agentId);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The body is validated with the Insert group before this runs.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/return_missed_call")
    @Validate(groups = Insert.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id ")
    @AllowedLoginState(state = LoginState.WORKING)
    public void returnMissedCall(@PathParam("agentId") String agentId, ReturnMissedCallOptions options) {
        LOG.info("returnMissedCall(agentId='<>', options='<>')", new Object[]{agentId, options});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "returnMissedCall",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.returnMissedCall(agentId, options);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Supervisors may call this too, but only for their own id, unlike startStats where a
     * Supervisor may name any agent.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/history/{viewId}/next")
    @PreAuthorize("((hasRole('Agent') or hasRole('Supervisor')) and #agentId==authentication.principal.id)")
    @AllowedLoginState(state = LoginState.WORKING)
    public InteractionHistoryViewInfo iterateAgentHistoryView(@PathParam("agentId") String agentId,
            @PathParam("viewId") String viewId) {
        LOG.info("iterateAgentHistoryView(agentId='<>', viewId='<>')", new Object[]{agentId, viewId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "iterateAgentHistoryView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // infoExit logs the client's result and returns it, so the value passes through to the
            // caller unchanged.
            return LOG.infoExit("iterateAgentHistoryView returns '<>'", client.iterateAgentHistoryView(agentId, viewId));
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Needs the permission to play audio files to the caller, on top of own-id and WORKING.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/audio")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_PLAY_AUDIO_FILES_TO_CALLER')")
    @AllowedLoginState(state = LoginState.WORKING)
    public CallAudioFileInfo getAudioFiles(@PathParam("agentId") String agentId,
            @PathParam("callId") String callId) {
        LOG.info("getAudioFiles(agentId='<>', callId='<>')", new Object[]{agentId, callId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getAudioFiles",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // Set after throttling, so a rejected request never installs the context. It must be
            // set before the client call so the call can read it.
            SearchHandler.setContext(context);

            return LOG.infoExit("getAudioFiles returns '<>'", client.getAudioFiles(agentId, callId));
        } catch (F9RuntimeException fre) {
            // On failure the context is cleared before the exception leaves. The throttle runs
            // before setContext, so a throttle failure also clears it.
            SearchHandler.clearContext();
            throw fre;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The body is validated with the Update group. The client's returned StringValue is sent back
     * as the response.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/aux_data")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public StringValue setCallAuxData(@PathParam("agentId") String agentId,
            @PathParam("callId") String callId, StringValue auxData) {
        LOG.info("setCallAuxData(agentId='<>', callId='<>', auxData='<>')",
                new Object[]{agentId, callId, auxData});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallAuxData",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("setCallAuxData returns '<>'", client.setCallAuxData(agentId, callId, auxData));
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Served at path contacts_2 while the method is named createCallContact3. The throttle key and
     * log lines use the method name.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/contacts_2")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public ContactInfo createCallContact3(@PathParam("agentId") String agentId,
            @PathParam("callId") String callId, ContactInfo info) {
        LOG.info("createCallContact3(agentId='<>', callId='<>', info='<>')", new Object[]{agentId, callId, info});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "createCallContact3",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("createCallContact3 returns '<>'", client.createCallContact3(agentId, callId, info));
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * A POST that returns nothing. Any one of the chat, email or social media permissions is
     * enough. No login state restriction.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/np_interactions")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void getNonPagedSocialItems(@PathParam("agentId") String agentId,
            @QueryParam("minimalData") boolean minimalData) {
        // minimalData is a primitive boolean, so when the query parameter is absent it arrives as
        // false.
        LOG.info("getNonPagedSocialItems(agentId='<>', minimalData='<>')", new Object[]{agentId, minimalData});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getNonPagedSocialItems",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.getNonPagedSocialItems(agentId, minimalData);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/password")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_CHANGE_PASSWORD')")
    @AllowedLoginState(state = LoginState.WORKING)
    public void changePassword(@PathParam("agentId") String agentId, ChangePasswordInfo passwords) {
        // the passwords themselves are kept out of the log
        LOG.info("changePassword(agentId='<>', passwords='<>')", new Object[]{agentId, "***"});

        // Throttled under the key "changePassword", separately from every other endpoint for the
        // same user.
        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "changePassword",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.changePassword(agentId, passwords);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Same permission rule as getNonPagedSocialItems: any of the three media permissions, with no
     * login state restriction.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/cluster")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void setCluster(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId, ClusterBody clusterBody) {
        LOG.info("setCluster(agentId='<>', interactionId='<>', clusterBody='<>')",
                new Object[]{agentId, interactionId, clusterBody});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCluster",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.setCluster(agentId, interactionId, clusterBody);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Needs the permission to call external destinations. The body is validated with the Insert
     * group.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/make_external_call")
    @Validate(groups = Insert.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
            " hasPermission(null, 'CAN_MAKE_CALLS_TO_EXTERNAL') ")
    @AllowedLoginState(state = LoginState.WORKING)
    public void makeExternalCall(@PathParam("agentId") String agentId, ExternalCallDestinationInfo destination) {
        LOG.info("makeExternalCall(agentId='<>', destination='<>')", new Object[]{agentId, destination});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeExternalCall",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.makeExternalCall(agentId, destination);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The only endpoint here without a role check. Only the own-id match is required. It is also
     * open in the ACCEPT_NOTICE and SELECT_SKILLS login states, not just WORKING.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/maintenance_notices/{noticeId}")
    @PreAuthorize("#agentId==authentication.principal.id")
    @AllowedLoginState(state = {LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING})
    public MaintenanceNoticeInfo getMaintenanceNotice(@PathParam("agentId") String agentId,
            @PathParam("noticeId") String noticeId) {
        LOG.info("getMaintenanceNotice(agentId='<>', noticeId='<>')", new Object[]{agentId, noticeId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getMaintenanceNotice",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // Installs the search context for the client call, in the same way as getAudioFiles.
            SearchHandler.setContext(context);

            return LOG.infoExit("getMaintenanceNotice returns '<>'", client.getMaintenanceNotice(agentId, noticeId));
        } catch (F9RuntimeException fre) {
            SearchHandler.clearContext();
            throw fre;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * No login state restriction, unlike most agent call endpoints.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/worksheet")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    public WorksheetInfo getWorksheet(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId) {
        LOG.info("getWorksheet(agentId='<>', interactionId='<>')", new Object[]{agentId, interactionId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getWorksheet",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // Installs the search context for the client call. It is cleared only on the exception
            // paths below.
            SearchHandler.setContext(context);

            return LOG.infoExit("getWorksheet returns '<>'", client.getWorksheet(agentId, interactionId));
        } catch (F9RuntimeException fre) {
            SearchHandler.clearContext();
            throw fre;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Open to any agent acting on their own id while WORKING. No extra permission is checked.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/help_request")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public void sendHelpRequest(@PathParam("agentId") String agentId, HelpRequestDestinationInfo destination) {
        LOG.info("sendHelpRequest(agentId='<>', destination='<>')", new Object[]{agentId, destination});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "sendHelpRequest",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.sendHelpRequest(agentId, destination);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Needs the permission to transfer to an agent. The destination is validated with the Update
     * group.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/transfer_to_agent")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_TRANSFER_TO_AGENT')")
    @AllowedLoginState(state = LoginState.WORKING)
    public void transferCallToAgent(@PathParam("agentId") String agentId,
            @PathParam("callId") String callId, AgentTransferDestinationInfo destination) {
        LOG.info("transferCallToAgent(agentId='<>', callId='<>', destination='<>')",
                new Object[]{agentId, callId, destination});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "transferCallToAgent",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.transferCallToAgent(agentId, callId, destination);
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * A DELETE that still returns a body: the greeting as the client reports it after the reset.
     */
    @Override
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/personal_greeting")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public PersonalGreetingInfo resetGreeting(@PathParam("agentId") String agentId) {
        LOG.info("resetGreeting(agentId='<>')", new Object[]{agentId});

        try {
            Session session = SessionHolder.getSession();

            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();

                ThrottleKey throttleKey = new ThrottleKey("AgentService", "resetGreeting",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("resetGreeting returns '<>'", client.resetGreeting(agentId));
        } catch (F9RuntimeException fre) {
            throw fre;
        } catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

/**
 * Agent REST service. It exposes endpoints that update voicemails, calls,
 * previews, chats, callbacks and station state, delegating each request to
 * the agent service client while applying authorization, throttling and
 * logging around the call.
 */

    /**
     * Every endpoint below follows the same order: log the arguments, throttle the caller,
     * delegate to the client, then run decrementConcurrency in finally. That finally runs on
     * success, on throttle rejection and on client failure alike.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/voicemails/{voicemailId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public VoicemailInfo updateVoicemail(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId, VoicemailInfo voicemail) {
        // Arguments are logged before throttling, so requests that are throttled still leave an
        // entry.
        LOG.info("updateVoicemail(agentId='<>', voicemailId='<>', voicemail='<>')",
                new Object[]{agentId, voicemailId, voicemail});

        try {
            Session session = SessionHolder.getSession();
            // Throttling happens only when a session with a user exists. Without one, the request
            // goes straight to the client with no throttle check.
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The throttle key is service name, method name, org id as a string and user id.
                // Each endpoint therefore has its own budget per user within an org. If getOrgId()
                // returns null, toString() throws and the Throwable branch wraps the failure.
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateVoicemail", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // This runs before delegation, so a rejected call never reaches the client.
                throttleService.throttle(throttleKey);
            }

            // infoExit logs the result and returns it as Object, hence the cast back to the
            // declared type.
            return LOG.infoExit("updateVoicemail returns '<>'",
                    client.updateVoicemail(agentId, voicemailId, voicemail));
        } catch (F9RuntimeException e) {
            // F9RuntimeException is rethrown unchanged so it is not wrapped twice. This catch must
            // stay ahead of the Throwable catch, which would otherwise swallow it.
            throw e;
        } catch (Throwable t) {
            // Any other failure, including checked exceptions and Errors, is wrapped so callers
            // see only F9RuntimeException.
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/cancel_transfer")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public void cancelTransfer(@PathParam("agentId") String agentId, @PathParam("callId") String callId) {
        // cancelTransfer has the same gate as the other call endpoints: the Agent role, the path
        // agentId equal to the principal id, and a WORKING login state.
        LOG.info("cancelTransfer(agentId='<>', callId='<>')", new Object[]{agentId, callId});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "cancelTransfer", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.cancelTransfer(agentId, callId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/aux_data")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public StringValue getCallAuxData(@PathParam("agentId") String agentId, @PathParam("callId") String callId) {
        LOG.info("getCallAuxData(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getCallAuxData", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The search context is set only after throttling, so a rejected request never
            // installs it.
            SearchHandler.setContext(context);
            return LOG.infoExit("getCallAuxData returns '<>'", client.getCallAuxData(agentId, callId));
        } catch (F9RuntimeException e) {
            // The context is cleared on both failure branches. It is cleared before the rethrow so
            // nothing is left behind when the client call fails.
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Also requires the email media permission in addition to matching agent identity.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/email_transferable_skills")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED')")
    @AllowedLoginState(state = LoginState.WORKING)
    public Collection<AgentSkillInfo> getEmailTransferableSkills(@PathParam("agentId") String agentId) {
        LOG.info("getEmailTransferableSkills(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getEmailTransferableSkills", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return (Collection) LOG.infoExit("getEmailTransferableSkills returns '<>'",
                    client.getEmailTransferableSkills(agentId));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Any one of the chat, email or social media permissions is enough. This endpoint carries no
     * AllowedLoginState, so it has no WORKING-state requirement.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/topic/{topicId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
            "(hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or " +
            "hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or " +
            "hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void editAssignedTopic(@PathParam("agentId") String agentId,
                                        @PathParam("interactionId") String interactionId,
                                        @PathParam("topicId") String topicId,
                                        CreateTopicBody createTopicBody){
        LOG.info("editAssignedTopic(agentId='<>', interactionId='<>', topicId='<>', createTopicBody='<>')",
                new Object[]{agentId, interactionId, topicId, createTopicBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "editAssignedTopic", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.editAssignedTopic(agentId, interactionId, topicId, createTopicBody);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Update-group validation applies to the body. A NonEmptyStringValue recording id is expected,
     * and the caller needs the permission to play audio files to the caller.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/audio/player/play_recording")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
            "hasPermission(null, 'CAN_PLAY_AUDIO_FILES_TO_CALLER')")
    @AllowedLoginState(state = LoginState.WORKING)
    public void playAudioRecording(@PathParam("agentId") String agentId,
                                   @PathParam("callId") String callId,
                                   NonEmptyStringValue recordingId){
        LOG.info("playAudioRecording(agentId='<>', callId='<>', recordingId='<>')",
                new Object[]{agentId, callId, recordingId});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "playAudioRecording", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.playAudioRecording(agentId, callId, recordingId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * No role is required here. Instead, both agentId and interactionId must equal the principal
     * id, so the two path segments carry the same value for a permitted call.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/client_chat/{interactionId}/escalateToLiveAgent")
    @PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
    public void clientChatEscalateToLiveAgent(@PathParam("agentId") String agentId,
                                              @PathParam("interactionId") String interactionId, AgentChatBody agentChatBody){
        LOG.info("clientChatEscalateToLiveAgent(agentId='<>', interactionId='<>', agentChatBody='<>')",
                new Object[]{agentId, interactionId, agentChatBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatEscalateToLiveAgent", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.clientChatEscalateToLiveAgent(agentId, interactionId, agentChatBody);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Same media-permission rule as editAssignedTopic: any one of chat, email or social suffices,
     * and there is no login-state restriction.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/transfer_to_agent")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
            "(hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or " +
            "hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or " +
            "hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void transferToAgent(@PathParam("agentId") String agentId,
                                @PathParam("interactionId") String interactionId, TransferToAgentBody transferBody){
        LOG.info("transferToAgent(agentId='<>', interactionId='<>', transferBody='<>')",
                new Object[]{agentId, interactionId, transferBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "transferToAgent", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.transferToAgent(agentId, interactionId, transferBody);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Both the add-DNC permission and voice media permission are required. The number body is
     * checked with the Insert validation group, unlike the Update group used by other write
     * endpoints.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/add_number_to_dnc")
    @Validate(groups = Insert.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
                  "hasPermission(null, 'CAN_ADD_DNC') and " +
                  "hasPermission(null, 'IS_VOICE_MEDIA_ENABLED')")
    @AllowedLoginState(state = LoginState.WORKING)
    public void addNumberToDNC(@PathParam("agentId") String agentId, NonEmptyStringValue number) {
        LOG.info("addNumberToDNC(agentId='<>', number='<>')", new Object[]{agentId, number});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "addNumberToDNC", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.addNumberToDNC(agentId, number);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Requires the connectors permission. The result is a collection returned through infoExit
     * with a raw cast.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/previews/{previewId}/manual_connectors")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
    @AllowedLoginState(state = LoginState.WORKING)
    public Collection<ManualConnectorInfo> getPreviewManualConnectors(@PathParam("agentId") String agentId, @PathParam("previewId") String previewId) {
        LOG.info("getPreviewManualConnectors(agentId='<>', previewId='<>')", new Object[]{agentId, previewId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPreviewManualConnectors", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return (Collection) LOG.infoExit("getPreviewManualConnectors returns '<>'",
                    client.getPreviewManualConnectors(agentId, previewId));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Gated by the web-agent permission rather than a login state, so station state can be read in
     * any login state.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/station_state")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
                  "hasPermission(null, 'CAN_RUN_WEB_AGENT')")
    public StationState getStationState(@PathParam("agentId") String agentId) {
        LOG.info("getStationState(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getStationState", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getStationState returns '<>'", client.getStationState(agentId));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The presence body is validated with the Update group. The full state returned by the client
     * is passed back to the caller.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/presence")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public FullStateInfo setPresence(@PathParam("agentId") String agentId, PresenceInfo stateInfo) {
        LOG.info("setPresence(agentId='<>', stateInfo='<>')", new Object[]{agentId, stateInfo});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "setPresence", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("setPresence returns '<>'", client.setPresence(agentId, stateInfo));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Both chat media and the chat-conference permission are required. Having only one is not
     * enough.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/chat/{interactionId}/add_users")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
                  "hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and " +
                  "hasPermission(null, 'CAN_CREATE_CHAT_CONFERENCE_WITH_AGENTS')")
    public void chatAddUsers(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AddChatUsersBody addChatUsersBody){
        LOG.info("chatAddUsers(agentId='<>', interactionId='<>', addChatUsersBody='<>')",
                new Object[]{agentId, interactionId, addChatUsersBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "chatAddUsers", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.chatAddUsers(agentId, interactionId, addChatUsersBody);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * endPreview returns the client's PreviewInfo for the ended preview, logged on exit.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/previews/{previewId}/end")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public PreviewInfo endPreview(@PathParam("agentId") String agentId, @PathParam("previewId") String previewId) {
        LOG.info("endPreview(agentId='<>', previewId='<>')", new Object[]{agentId, previewId});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "endPreview", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("endPreview returns '<>'", client.endPreview(agentId, previewId));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * DELETE of a callback has no result. Client failures surface as F9RuntimeException like every
     * other endpoint.
     */
    @Override
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/callbacks/{callbackId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public void removeCallback(@PathParam("agentId") String agentId, @PathParam("callbackId") String callbackId) {
        LOG.info("removeCallback(agentId='<>', callbackId='<>')", new Object[]{agentId, callbackId});

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "removeCallback", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.removeCallback(agentId, callbackId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

/*
 * REST endpoints for agent actions such as callbacks, previews, conferences, contacts
 * and email or social replies. Each endpoint logs the call, applies a throttle for the
 * current user, delegates to the client service and releases concurrency in a finally block.
 */

    /**
     * The request body must pass Update-group validation. The path agentId must equal the id of
     * the authenticated principal, so agents can only act on themselves. The call is allowed only
     * in the WORKING login state.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/callbacks/{callbackId}/snooze")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {LoginState.WORKING})
    public void snoozeCallback(@PathParam("agentId") String agentId,
                               @PathParam("callbackId") String callbackId,
                               NonNullLongValue untilTimestamp) {

        // Every argument, including the request body, is logged at info level on each call.
        LOG.info("snoozeCallback(agentId='<>', callbackId='<>', untilTimestamp='<>')", new Object[]{agentId, callbackId, untilTimestamp});
        try {
            Session session = SessionHolder.getSession();
            // The throttle is applied only when a session with a user is bound to the thread. With
            // no session or no user, the call goes straight to the client without any throttle
            // check.
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The key is built from the service name, the method name, the org id and the user
                // id. Each endpoint therefore has its own budget per user per org, and calls to
                // snoozeCallback never count against makeCallback. getOrgId() is dereferenced
                // here, so the principal must carry a non-null org id or this line throws, and
                // that exception is wrapped below.
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "snoozeCallback", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                // Runs before the client call, so a throttled request never reaches the client.
                // Whatever this throws still passes through the finally block.
                throttleService.throttle(throttleKey);
            }

            // untilTimestamp arrives wrapped in NonNullLongValue and is passed to the client
            // without being unwrapped.
            client.snoozeCallback(agentId, callbackId, untilTimestamp);
        } catch (F9RuntimeException e) {

            // F9RuntimeException is rethrown unchanged so that its original type and message reach
            // the caller. Without this catch it would fall into the Throwable branch below and be
            // wrapped a second time.
            throw e;
        } catch (Throwable t) {

            // Every other failure, including checked exceptions and Errors, is wrapped in
            // F9RuntimeException. Callers of these endpoints therefore only ever see that one
            // exception type.
            throw new F9RuntimeException(t);
        } finally {
            // Runs on every exit path, whether the call returned, was throttled or failed, so each
            // request that got this far is matched by exactly one decrement. Moving it out of the
            // finally block would skip it whenever the throttle or the client throws.
            decrementConcurrency();
        }
    }

    /**
     * Same guards as snoozeCallback, but without body validation. The trailing space inside the
     * PreAuthorize expression has no effect on how it evaluates.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/callbacks/{callbackId}/make_call")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id ")
    @AllowedLoginState(state = {LoginState.WORKING})
    public void makeCallback(@PathParam("agentId") String agentId,
                             @PathParam("callbackId") String callbackId,
                             CallbackDestinationInfo callbackDestinationInfo) {

        LOG.info("makeCallback(agentId='<>', callbackId='<>', callbackDestinationInfo='<>')", new Object[]{agentId, callbackId, callbackDestinationInfo});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeCallback", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.makeCallback(agentId, callbackId, callbackDestinationInfo);
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * There is no AllowedLoginState here, so this can be called in any login state, provided the
     * agent id matches the principal.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/switchover_metadata")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    public SwitchoverMetadata getMigrationState(@PathParam("agentId") String agentId) {

        LOG.info("getMigrationState(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getMigrationState", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // The search context is bound just before the client call so that the call can read it
            // through SearchHandler. It is cleared in both catch branches, so a failed call leaves
            // no context on the thread.
            SearchHandler.setContext(context);
            // infoExit logs the result and returns it, so the caller receives exactly the value
            // that was logged.
            return LOG.infoExit("getMigrationState returns '<>'", client.getMigrationState(agentId));
        } catch (F9RuntimeException e) {
            // Clears the context bound above before the exception is rethrown.
            SearchHandler.clearContext();

            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Also requires the IS_CHAT_MEDIA_ENABLED permission. There is no login-state restriction.
     */
    @Override
    @PUT
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("/{agentId}/interactions/{interactionId}/engage_preview")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
    public EngageBody engagePreviewInteraction(@PathParam("agentId") String agentId,
                                               @PathParam("interactionId") String interactionId,
                                               EngageBody engageBody) {

        LOG.info("engagePreviewInteraction(agentId='<>', interactionId='<>', engageBody='<>')", new Object[]{agentId, interactionId, engageBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "engagePreviewInteraction", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // The client's EngageBody result is returned to the caller after being logged.
            return LOG.infoExit("engagePreviewInteraction returns '<>'", client.engagePreviewInteraction(agentId, interactionId, engageBody));
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The disposition body is validated with the Update group. The call is allowed only while
     * WORKING.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/dispose")
    @Validate(groups = Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {LoginState.WORKING})
    public CallInfo setCallDisposition(@PathParam("agentId") String agentId,
                                       @PathParam("callId") String callId,
                                       DisposeOptionsInfo options) {

        LOG.info("setCallDisposition(agentId='<>', callId='<>', options='<>')", new Object[]{agentId, callId, options});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallDisposition", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("setCallDisposition returns '<>'", client.setCallDisposition(agentId, callId, options));
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Requires the CAN_CREATE_CONFERENCE_WITH_AGENT permission in addition to the matching agent
     * id. The call is allowed only while WORKING.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/add_agent_to_conference")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_CREATE_CONFERENCE_WITH_AGENT')")
    @AllowedLoginState(state = {LoginState.WORKING})
    public CallInfo addConferenceAgentParticipant(@PathParam("agentId") String agentId,
                                                  @PathParam("callId") String callId,
                                                  ConferenceInternalParticipantInfo participant) {
        LOG.info("addConferenceAgentParticipant(agentId='<>', callId='<>', participant='<>')", new Object[]{agentId, callId, participant});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "addConferenceAgentParticipant", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("addConferenceAgentParticipant returns '<>'", client.addConferenceAgentParticipant(agentId, callId, participant));
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Passes if any one of the chat, email or social media permissions is granted, since this
     * endpoint rejects interactions of any of those media.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/reject")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void rejectInteraction(@PathParam("agentId") String agentId,
                                  @PathParam("interactionId") String interactionId) {

        LOG.info("rejectInteraction(agentId='<>', interactionId='<>')", new Object[]{agentId, interactionId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "rejectInteraction", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.rejectInteraction(agentId, interactionId);
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Requires the IS_SOCIAL_MEDIA_ENABLED permission. There is no login-state restriction.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/social/{interactionId}/reply")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED')")
    public void replyToSocial(@PathParam("agentId") String agentId,
                              @PathParam("interactionId") String interactionId,
                              ReplyToSocialBody replyToBody) {

        LOG.info("replyToSocial(agentId='<>', interactionId='<>', replyToBody='<>')", new Object[]{agentId, interactionId, replyToBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "replyToSocial", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.replyToSocial(agentId, interactionId, replyToBody);
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Shares its path with updateCallContact. The GET and PUT methods select which handler runs.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/contacts/{contactId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {LoginState.WORKING})
    public ContactInfo getCallContact(@PathParam("agentId") String agentId,
                                      @PathParam("callId") String callId,
                                      @PathParam("contactId") String contactId) {

        LOG.info("getCallContact(agentId='<>', callId='<>', contactId='<>')", new Object[]{agentId, callId, contactId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getCallContact", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // Binds the search context for the client call, as getMigrationState does.
            SearchHandler.setContext(context);
            return LOG.infoExit("getCallContact returns '<>'", client.getCallContact(agentId, callId, contactId));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();

            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Allowed in ACCEPT_NOTICE, SELECT_SKILLS and WORKING, so a station can be restarted before
     * the agent has finished logging in.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/station/restart")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING})
    public void restartStation(@PathParam("agentId") String agentId) {

        LOG.info("restartStation(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "restartStation", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.restartStation(agentId);
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Returns the collection from the client as is. An empty collection is passed through
     * unchanged.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/previews")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {LoginState.WORKING})
    public Collection<PreviewInfo> getPreviews(@PathParam("agentId") String agentId) {

        LOG.info("getPreviews(agentId='<>')", new Object[]{agentId});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPreviews", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // Binds the search context for the client call, as the other GET endpoints here do.
            SearchHandler.setContext(context);
            return LOG.infoExit("getPreviews returns '<>'", client.getPreviews(agentId));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();

            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Requires the IS_EMAIL_MEDIA_ENABLED permission. The agent id comes from the path, and there
     * is no interaction id because a new outbound email is created.
     */
    @Override
    @PUT
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("/{agentId}/interactions/email/outbound")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED')")
    public InteractionIdInfo sendEmail(@PathParam("agentId") String agentId,
                                       SendEmailBody sendEmailBody) {
        LOG.info("sendEmail(agentId='<>', sendEmailBody='<>')", new Object[]{agentId, sendEmailBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "sendEmail", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Returns the InteractionIdInfo that the client produces for the new email.
            return LOG.infoExit("sendEmail returns '<>'", client.sendEmail(agentId, sendEmailBody));
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Same path as getCallContact, but updates the contact with the request body. The call is
     * allowed only while WORKING.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/contacts/{contactId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {LoginState.WORKING})
    public ContactInfo updateCallContact(@PathParam("agentId") String agentId,
                                         @PathParam("callId") String callId,
                                         @PathParam("contactId") String contactId,
                                         ContactInfo info) {

        LOG.info("updateCallContact(agentId='<>', callId='<>', contactId='<>', info='<>')", new Object[]{agentId, callId, contactId, info});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateCallContact", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("updateCallContact returns '<>'", client.updateCallContact(agentId, callId, contactId, info));
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * This is a DELETE that carries a JSON body listing the users to remove. It requires the
     * IS_CHAT_MEDIA_ENABLED permission.
     */
    @Override
    @DELETE
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("/{agentId}/interactions/chat/{interactionId}/remove_users")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
    public void chatRemoveUsers(@PathParam("agentId") String agentId,
                                @PathParam("interactionId") String interactionId,
                                RemoveChatUsersBody removeChatUsersBody) {

        LOG.info("chatRemoveUsers(agentId='<>', interactionId='<>', removeChatUsersBody='<>')", new Object[]{agentId, interactionId, removeChatUsersBody});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "chatRemoveUsers", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.chatRemoveUsers(agentId, interactionId, removeChatUsersBody);
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Mirrors addConferenceAgentParticipant, but requires the CAN_CREATE_CONFERENCE_WITH_SKILL
     * permission. The same ConferenceInternalParticipantInfo type is used for the participant.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/add_skill_to_conference")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_CREATE_CONFERENCE_WITH_SKILL')")
    @AllowedLoginState(state = {LoginState.WORKING})
    public CallInfo addConferenceSkillParticipant(@PathParam("agentId") String agentId,
                                                  @PathParam("callId") String callId,
                                                  ConferenceInternalParticipantInfo participant) {
        LOG.info("addConferenceSkillParticipant(agentId='<>', callId='<>', participant='<>')", new Object[]{agentId, callId, participant});
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "addConferenceSkillParticipant", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The updated CallInfo from the client is logged and returned.
            return LOG.infoExit("addConferenceSkillParticipant returns '<>'", client.addConferenceSkillParticipant(agentId, callId, participant));
        } catch (F9RuntimeException e) {

            throw e;
        } catch (Throwable t) {

            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

/**
 * REST facade for agent operations under /agents: each endpoint throttles per caller, delegates to
 * the injected client, normalises errors to F9RuntimeException and releases a concurrency slot on
 * every exit path.
 */

    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/ping")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
    @Override
    public void ping(@PathParam("agentId") String agentId) {
        LOG.trace("ping(agentId='<>')", agentId);
        try {
            Session session = SessionHolder.getSession();
            // Throttling is skipped when there is no session or no user, so such calls reach the
            // client unthrottled.
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The throttle key is per method, per organisation and per user, so one agent
                // hitting ping does not consume the budget of another agent or of another
                // endpoint.
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "ping", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Delegation happens after throttling, so a throttled request never reaches the
            // client.
            client.ping(agentId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            // Runs in finally so the concurrency count is decremented whether the call returns, is
            // throttled or fails; moving it into the try would leak a slot on every exception.
            decrementConcurrency();
        }
    }

    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/pause_verint_recording")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public void pauseVerintRecording(@PathParam("agentId") String agentId, @PathParam("callId") String callId, ContentType contentType) {
        LOG.info("pauseVerintRecording(agentId='<>', callId='<>', contentType='<>')", agentId, callId, contentType);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "pauseVerintRecording", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.pauseVerintRecording(agentId, callId, contentType);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/client_chat_preview")
    @PreAuthorize("#agentId==authentication.principal.id")
    public ChatPreviewInfo clientChatPreview(@PathParam("agentId") String agentId, ChatRequestBody chatRequestBody) {
        LOG.info("clientChatPreview(agentId='<>', chatRequestBody='<>')", agentId, chatRequestBody);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatPreview", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // infoExit logs the client result and returns that same value, so logging does not
            // alter the response.
            return LOG.infoExit("clientChatPreview returns '<>'", client.clientChatPreview(agentId, chatRequestBody));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/client_accept_offer")
    @PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
    public void customerAcceptPreview(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId, ChatRequestBody chatRequestBody) {
        LOG.info("customerAcceptPreview(agentId='<>', interactionId='<>', chatRequestBody='<>')", agentId, interactionId, chatRequestBody);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "customerAcceptPreview", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.customerAcceptPreview(agentId, interactionId, chatRequestBody);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/topic")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and "
            + "(hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public TopicIdBody createAndAssignTopic(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId, CreateTopicBody createTopicBody) {
        LOG.info("createAndAssignTopic(agentId='<>', interactionId='<>', createTopicBody='<>')", agentId, interactionId, createTopicBody);

        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "createAndAssignTopic", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("createAndAssignTopic returns '<>'", client.createAndAssignTopic(agentId, interactionId, createTopicBody));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/subscriptions/{subscriptionId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    @Override
    public SubscriptionInfo subscribe(@PathParam("agentId") String agentId,
            @PathParam("subscriptionId") String subscriptionId, SubscriptionInfo subscriptionInfo) {
        LOG.info("subscribe(agentId='<>', subscriptionId='<>', subscriptionInfo='<>')", agentId, subscriptionId, subscriptionInfo);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "subscribe", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("subscribe returns '<>'", client.subscribe(agentId, subscriptionId, subscriptionInfo));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/video_license")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'IS_VIDEO_MEDIA_ENABLED')")
    @AllowedLoginState(state = LoginState.WORKING)
    @Override
    public void acquireVideoLicense(@PathParam("agentId") String agentId) {
        LOG.info("acquireVideoLicense(agentId='<>')", agentId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "acquireVideoLicense", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.acquireVideoLicense(agentId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/email/{interactionId}/reply")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED')")
    public ReplyToEmailBody replyToEmail(@PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId, ReplyToEmailBody replyToBody) {
        LOG.info("replyToEmail(agentId='<>', interactionId='<>', replyToBody='<>')", agentId, interactionId, replyToBody);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "replyToEmail", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("replyToEmail returns '<>'", client.replyToEmail(agentId, interactionId, replyToBody));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/add_speed_dial_to_conference")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_CREATE_CONFERENCE_WITH_SPEED_DIAL')")
    @AllowedLoginState(state = LoginState.WORKING)
    public CallInfo addConferenceSpeedDialParticipant(@PathParam("agentId") String agentId,
            @PathParam("callId") String callId, ConferenceSpeedDialParticipantInfo participant) {
        LOG.info("addConferenceSpeedDialParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "addConferenceSpeedDialParticipant", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("addConferenceSpeedDialParticipant returns '<>'", client.addConferenceSpeedDialParticipant(agentId, callId, participant));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/transfer_to_call")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public void transferParkedCallToParkedCall(@PathParam("agentId") String agentId, @PathParam("callId") String callId, StringValue destinationCallId) {
        LOG.info("transferParkedCallToParkedCall(agentId='<>', callId='<>', destinationCallId='<>')", agentId, callId, destinationCallId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "transferParkedCallToParkedCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.transferParkedCallToParkedCall(agentId, callId, destinationCallId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/pending_connectors/{pendingConnectorId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
    @AllowedLoginState(state = LoginState.WORKING)
    public PendingConnectorInfo getPendingConnector(@PathParam("agentId") String agentId, @PathParam("pendingConnectorId") String pendingConnectorId) {
        LOG.info("getPendingConnector(agentId='<>', pendingConnectorId='<>')", agentId, pendingConnectorId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPendingConnector", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The search context is set on SearchHandler just before delegation; on success it is
            // not cleared here, only on the two failure paths below.
            SearchHandler.setContext(context);
            return LOG.infoExit("getPendingConnector returns '<>'", client.getPendingConnector(agentId, pendingConnectorId));
        } catch (F9RuntimeException e) {
            // Clearing before rethrow keeps a failed request's context from staying on
            // SearchHandler for later work.
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/reject_preview")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
    public void rejectPreviewInteraction(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId) {
        LOG.info("rejectPreviewInteraction(agentId='<>', interactionId='<>')", agentId, interactionId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "rejectPreviewInteraction", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.rejectPreviewInteraction(agentId, interactionId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/transfer_to_speed_dial")
    @Validate(groups = {Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_TRANSFER_TO_SPEED_DIAL')")
    @AllowedLoginState(state = LoginState.WORKING)
    public void transferCallToSpeedDial(@PathParam("agentId") String agentId, @PathParam("callId") String callId,
            SpeedDialTransferDestinationInfo destination) {
        LOG.info("transferCallToSpeedDial(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "transferCallToSpeedDial", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.transferCallToSpeedDial(agentId, callId, destination);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/transferable_agents")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = LoginState.WORKING)
    public Collection<AgentInfo> getTransferableAgents(@PathParam("agentId") String agentId, @QueryParam("from") int from, @QueryParam("limit") int limit) {
        LOG.info("getTransferableAgents(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getTransferableAgents", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // from and limit are primitive ints, so an omitted query parameter arrives as 0 rather
            // than null.
            SearchHandler.setContext(context);
            return LOG.infoExit("getTransferableAgents returns '<>'", client.getTransferableAgents(agentId, from, limit));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/maintenance_notices")
    @PreAuthorize("#agentId==authentication.principal.id")
    @AllowedLoginState(state = { LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING })
    public Collection<MaintenanceNoticeInfo> getMaintenanceNotices(@PathParam("agentId") String agentId) {
        LOG.info("getMaintenanceNotices(agentId='<>')", agentId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getMaintenanceNotices", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Same context handling as the other search endpoints: set before delegation, cleared
            // only when an exception escapes.
            SearchHandler.setContext(context);
            return LOG.infoExit("getMaintenanceNotices returns '<>'", client.getMaintenanceNotices(agentId));
        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

/**
 * Every endpoint follows one pattern. It logs the call, throttles per user when a session user
 * exists, delegates to the injected client, and wraps any non-F9 failure in F9RuntimeException.
 * Every exit path, whether it returns, throws or is throttled, ends in decrementConcurrency().
 */

	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/pending_connectors")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<PendingConnectorInfo> getPendingConnectors(@PathParam(value = "agentId") String agentId) {
		// The log format uses '<>' as the placeholder for each argument, in order.
		LOG.info("getPendingConnectors(agentId='<>')", agentId);
		try {
			// Throttling only applies when both a session and its user are present. Without them
			// the call goes on unthrottled rather than being refused.
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				// The key combines service, method, org and user. Each method is therefore limited
				// separately for each user in an org, for example addCallback and holdCall by the
				// same agent never count against each other. If getOrgId() returns null,
				// toString() throws here, and that is wrapped below as F9RuntimeException.
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPendingConnectors", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				// Runs before the client call, so a request rejected by the throttle never reaches
				// the client, yet still passes through the finally block.
				throttleService.throttle(throttleKey);
			}
			// Must be set before the client call so the delegated lookup can see the request's
			// search context.
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getPendingConnectors returns '<>'", client.getPendingConnectors(agentId));
		} catch (F9RuntimeException e) {
			// Cleared on both failure paths so a failed lookup leaves no search context set.
			SearchHandler.clearContext();
			// F9RuntimeException is rethrown as is, so it is not wrapped twice.
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			// Any other Throwable, including Errors, is turned into F9RuntimeException, so callers
			// only ever see that type.
			throw new F9RuntimeException(t);
		} finally {
			// In finally, so it runs once per call whatever the outcome.
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/callbacks")
	@Validate(groups = { Insert.class })
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_CREATE_CALLBACKS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallbackInfo addCallback(@PathParam(value = "agentId") String agentId, CallbackInfo callback) {
		LOG.info("addCallback(agentId='<>', callback='<>')", agentId, callback);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "addCallback", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			// The client's result is passed through LOG.infoExit, which logs it and returns it as
			// the response.
			return LOG.infoExit("addCallback returns '<>'", client.addCallback(agentId, callback));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Only the agent named in the path may act, since agentId must equal the principal id. The
	 * agent must also be in the WORKING login state.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/calls/{callId}/leave_conference")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo leaveConference(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId") String callId, LeaveConferenceInfo options) {
		LOG.info("leaveConference(agentId='<>', callId='<>', options='<>')", agentId, callId, options);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "leaveConference", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("leaveConference returns '<>'", client.leaveConference(agentId, callId, options));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}


	/**
	 * This is a GET returning data, so it sets the search context like the other read endpoints.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/previews/{previewId}")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public PreviewInfo getPreview(@PathParam(value = "agentId") String agentId, @PathParam(value = "previewId") String previewId) {
		LOG.info("getPreview(agentId='<>', previewId='<>')", agentId, previewId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPreview", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getPreview returns '<>'", client.getPreview(agentId, previewId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * POST acquires a license of the requested type for the calling agent. The result comes
	 * straight from the client.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/web_analytics_license")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public WebAnalyticsLicenseInfo acquireWebAnalyticsLicense(@PathParam(value = "agentId") String agentId, WebAnalyticsLicenseTypeInfo type) {
		LOG.info("acquireWebAnalyticsLicense(agentId='<>', type='<>')", agentId, type);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "acquireWebAnalyticsLicense", userPrincipal.getOrgId().toString(), userPrincipal
						.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("acquireWebAnalyticsLicense returns '<>'", client.acquireWebAnalyticsLicense(agentId, type));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * A PUT on an action path, with no request body.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/mark_as_read")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public VoicemailInfo markVoicemailAsRead(@PathParam(value = "agentId") String agentId, @PathParam(value = "voicemailId") String voicemailId) {
		LOG.info("markVoicemailAsRead(agentId='<>', voicemailId='<>')", agentId, voicemailId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "markVoicemailAsRead", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("markVoicemailAsRead returns '<>'", client.markVoicemailAsRead(agentId, voicemailId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * DELETE with no return value. Success is shown only by the absence of an exception.
	 */
	@Override
	@DELETE
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/echo_call")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public void cancelEchoCall(@PathParam(value = "agentId") String agentId) {
		LOG.info("cancelEchoCall(agentId='<>')", agentId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "cancelEchoCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			client.cancelEchoCall(agentId);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * PUT with no body and no return value. Failures reach the caller only as F9RuntimeException.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/callbacks/{callbackId}/dismiss")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public void dismissCallback(@PathParam(value = "agentId") String agentId, @PathParam(value = "callbackId") String callbackId) {
		LOG.info("dismissCallback(agentId='<>', callbackId='<>')", agentId, callbackId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "dismissCallback", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			client.dismissCallback(agentId, callbackId);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}


	/**
	 * No role check and no login-state check here. The rule requires both agentId and
	 * interactionId to equal the principal id, so both path values must be the same id.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/client_chat/{interactionId}/message")
	@Validate(groups = { Insert.class })
	@PreAuthorize(value = "#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public AgentChatMessageBody clientChatMessage(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId,
			AgentChatMessageBody agentChatBody) {
		LOG.info("clientChatMessage(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatMessage", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("clientChatMessage returns '<>'", client.clientChatMessage(agentId, interactionId, agentChatBody));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Reads the queue callbacks for the agent. This is a GET, so it uses the search context.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/queue_callbacks")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<QueueCallbackInfo> getQueueCallbacks(@PathParam(value = "agentId") String agentId) {
		LOG.info("getQueueCallbacks(agentId='<>')", agentId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getQueueCallbacks", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getQueueCallbacks returns '<>'", client.getQueueCallbacks(agentId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Requires the Agent role and IS_CHAT_MEDIA_ENABLED but not the WORKING state, so it is
	 * allowed in any login state.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/chat/{interactionId}/typing")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	public void chatTyping(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId,
			AgentChatBody agentChatBody) {
		LOG.info("chatTyping(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "chatTyping", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			client.chatTyping(agentId, interactionId, agentChatBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Like clientChatMessage, this needs no role, and agentId and interactionId must both match
	 * the principal id. It returns a ProfileSurvey for the chat request.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/client_chat/{interactionId}")
	@PreAuthorize(value = "#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public ProfileSurvey clientChat(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId,
			ChatRequestBody chatRequestBody) {
		LOG.info("clientChat(agentId='<>', interactionId='<>', chatRequestBody='<>')", agentId, interactionId, chatRequestBody);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChat", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("clientChat returns '<>'", client.clientChat(agentId, interactionId, chatRequestBody));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Requires CAN_PLACE_CALL_ON_HOLD. It returns the call as the client reports it after the
	 * hold.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/calls/{callId}/hold")
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_PLACE_CALL_ON_HOLD')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo holdCall(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId") String callId) {
		LOG.info("holdCall(agentId='<>', callId='<>')", agentId, callId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "holdCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("holdCall returns '<>'", client.holdCall(agentId, callId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * The messages are returned as a single String, not as a typed collection. It sets the search
	 * context like the other GETs.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/client_chat/{interactionId}/messages")
	@PreAuthorize(value = "#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public String clientChatMessages(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId) {
		LOG.info("clientChatMessages(agentId='<>', interactionId='<>')", agentId, interactionId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatMessages", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			SearchHandler.setContext(this.context);
			return LOG.infoExit("clientChatMessages returns '<>'", client.clientChatMessages(agentId, interactionId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * The destination body is validated with the Update group before the method runs. This also
	 * requires CAN_TRANSFER_TO_EXTERNAL and the WORKING state.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/calls/{callId}/transfer_to_external_number")
	@Validate(groups = { Update.class })
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_TRANSFER_TO_EXTERNAL')")
	@AllowedLoginState(state = LoginState.WORKING)
	public void transferCallToExternalDestination(@PathParam(value = "agentId") String agentId, @PathParam(value = "callId") String callId,
			ExternalTransferDestinationInfo destination) {
		LOG.info("transferCallToExternalDestination(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				// The throttle key uses the full method name, so it is counted apart from every
				// other method.
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "transferCallToExternalDestination", userPrincipal.getOrgId().toString(), userPrincipal
						.getId());
				throttleService.throttle(throttleKey);
			}
			client.transferCallToExternalDestination(agentId, callId, destination);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Delete-group validation runs on this DELETE. No login state is required, so this works
	 * outside WORKING as well. It returns the worksheet as the client gives it.
	 */
	@Override
	@DELETE
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{agentId}/interactions/{interactionId}/worksheet")
	@Validate(groups = { Delete.class })
	@PreAuthorize(value = "hasRole('Agent') and #agentId==authentication.principal.id")
	public WorksheetInfo removeWorksheet(@PathParam(value = "agentId") String agentId, @PathParam(value = "interactionId") String interactionId) {
		LOG.info("removeWorksheet(agentId='<>', interactionId='<>')", agentId, interactionId);
		try {
			Session session = SessionHolder.getSession();
			if (null != session && null != session.getUser()) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "removeWorksheet", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			return LOG.infoExit("removeWorksheet returns '<>'", client.removeWorksheet(agentId, interactionId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

/**
 * REST entry point for agent operations under /agents. Every method follows the same order: log
 * the call, throttle per caller, delegate to the injected client, then decrement concurrency in
 * finally. Keep this order when adding a method.
 */

    /**
     * The PreAuthorize rule only lets an agent act on its own id, and AllowedLoginState limits the
     * call to the WORKING state.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/set_system_not_ready_state")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public FullStateInfo setSystemNotReady(@PathParam("agentId") String agentId) {
        // '<>' marks where the following arguments are placed in the log message.
        LOG.info("setSystemNotReady(agentId='<>')",agentId);
    
        try {
        
            // When there is no session or no user, the throttle step is skipped and the call
            // proceeds unthrottled.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                // The key is service name, method name, org id and user id. Each endpoint
                // therefore has its own bucket per user. The method-name string is a literal, so
                // renaming the Java method does not change the bucket. If getOrgId() returns null,
                // the NullPointerException reaches the Throwable catch and is wrapped.
                ThrottleKey throttleKey = new ThrottleKey("AgentService","setSystemNotReady",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                // Runs before the client call, so a throttle exception means nothing was
                // delegated.
                throttleService.throttle(throttleKey);
            }
        
            // infoExit logs the result and returns it, so logging and returning happen in one
            // expression.
            return LOG.infoExit("setSystemNotReady returns '<>'", client.setSystemNotReady(agentId));
        }
        catch (F9RuntimeException e){
            // Already the expected type, so it is rethrown as is rather than wrapped a second
            // time.
            throw e;
        }
        catch (Throwable t) {
            // Any other failure, including checked exceptions and Errors, leaves as an
            // F9RuntimeException with the original as its cause.
            throw new F9RuntimeException(t);
        } finally {
        
            // Runs on success, on a throttle rejection and on a failure alike, so the concurrency
            // count is released on every path.
            decrementConcurrency();
        }
        
    }
    

    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/calls/{callId}/create_contact")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public CallInfo createCallContact2(@PathParam("agentId") String agentId, @PathParam("callId") String callId, ContactInfo info) {
        // The ContactInfo body is logged in full through its string form.
        LOG.info("createCallContact2(agentId='<>', callId='<>', info='<>')",agentId,callId,info);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                // The throttle name "createCallContact2" gives this endpoint its own bucket,
                // separate from any other contact-creation call.
                ThrottleKey throttleKey = new ThrottleKey("AgentService","createCallContact2",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            return LOG.infoExit("createCallContact2 returns '<>'", client.createCallContact2(agentId,callId,info));
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Validate applies the Update group to the incoming worksheet before the method body runs.
     * There is no login-state restriction here.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/{interactionId}/worksheet")
    @Validate(groups= Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    public WorksheetInfo setWorksheet(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, WorksheetInfo worksheetInfo) {
        LOG.info("setWorksheet(agentId='<>', interactionId='<>', worksheetInfo='<>')",agentId,interactionId,worksheetInfo);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","setWorksheet",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            return LOG.infoExit("setWorksheet returns '<>'", client.setWorksheet(agentId,interactionId,worksheetInfo));
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Returns nothing, so the client call's effect is the only outcome. Failures surface as
     * exceptions.
     */
    @Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/previews/{previewId}/make_call")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public void makePreviewCall(@PathParam("agentId") String agentId, @PathParam("previewId") String previewId, StringValue contactFieldId) {
    
        LOG.info("makePreviewCall(agentId='<>', previewId='<>', contactFieldId='<>')",agentId,previewId,contactFieldId);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","makePreviewCall",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            // Delegated only after throttling succeeds.
            client.makePreviewCall(agentId,previewId,contactFieldId);
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Limited to the WORKING login state. The body describes the video action applied to the
     * interaction.
     */
    @Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/{interactionId}/video_action")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public void applyVideoAction(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, VideoActionBody body) {
    
        LOG.info("applyVideoAction(agentId='<>', interactionId='<>', body='<>')",agentId,interactionId,body);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","applyVideoAction",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            client.applyVideoAction(agentId,interactionId,body);
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Requires CAN_RUN_WEB_AGENT as well as matching the agent id.
     */
    @Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/permissions")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
    public Collection<PermissionEnum> getPermissions(@PathParam("agentId") String agentId) {
        LOG.info("getPermissions(agentId='<>')",agentId);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","getPermissions",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            // The search context is installed before delegating, so that the client call can read
            // it through SearchHandler.
            SearchHandler.setContext(context);
        
            return LOG.infoExit("getPermissions returns '<>'", client.getPermissions(agentId));
        }
        catch (F9RuntimeException e){
            // The context is cleared before the exception leaves this method.
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            // Same clearing as above, done before wrapping.
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Requires CAN_PLAY_AUDIO_FILES_TO_CALLER and the WORKING login state.
     */
    @Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/calls/{callId}/audio/player")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_PLAY_AUDIO_FILES_TO_CALLER')")
    @AllowedLoginState(state=LoginState.WORKING)
    public PlayerStateInfo getAudioPlayerState(@PathParam("agentId") String agentId, @PathParam("callId") String callId) {
        LOG.info("getAudioPlayerState(agentId='<>', callId='<>')",agentId,callId);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","getAudioPlayerState",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            SearchHandler.setContext(context);
        
            return LOG.infoExit("getAudioPlayerState returns '<>'", client.getAudioPlayerState(agentId,callId));
        }
        catch (F9RuntimeException e){
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Unlike most endpoints, this one is also allowed during ACCEPT_NOTICE and SELECT_SKILLS, so
     * skills can be chosen before the agent is working.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/active_skills")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_MANAGE_SKILL_AVAILABILITY')")
    @AllowedLoginState(state={LoginState.ACCEPT_NOTICE,LoginState.SELECT_SKILLS,LoginState.WORKING})
    public Collection<String> setActiveSkills(@PathParam("agentId") String agentId, Collection<String> skills) {
        // The skills collection is logged and forwarded as received. Empty or duplicate entries
        // are left to the client to handle.
        LOG.info("setActiveSkills(agentId='<>', skills='<>')",agentId,skills);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","setActiveSkills",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            return LOG.infoExit("setActiveSkills returns '<>'", client.setActiveSkills(agentId,skills));
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * cursor is an optional query parameter and may be null. It is forwarded unchanged for paging.
     */
    @Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/calls/{callId}/contacts/")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public ContactLookupResultInfo getCallContacts(@PathParam("agentId") String agentId, @PathParam("callId") String callId, @QueryParam("cursor") String cursor) {
        LOG.info("getCallContacts(agentId='<>', callId='<>', cursor='<>')",agentId,callId,cursor);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","getCallContacts",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            // Set after throttling, so a throttled request never installs a context.
            SearchHandler.setContext(context);
        
            return LOG.infoExit("getCallContacts returns '<>'", client.getCallContacts(agentId,callId,cursor));
        }
        catch (F9RuntimeException e){
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Both email permissions are required, IS_EMAIL_MEDIA_ENABLED and CAN_SEARCH_EMAILS. The
     * method returns no result.
     */
    @Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/search")
    @PreAuthorize("(hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') and hasPermission(null,'CAN_SEARCH_EMAILS'))")
    public void performTextInteractionSearch(@PathParam("agentId") String agentId, TextSearchRequestInfo searchRequestInfo) {
    
        LOG.info("performTextInteractionSearch(agentId='<>', searchRequestInfo='<>')",agentId,searchRequestInfo);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","performTextInteractionSearch",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            client.performTextInteractionSearch(agentId,searchRequestInfo);
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Same permission rule as getPermissions.
     */
    @Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/channels")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
    public Collection<ChannelInfo> getChannels(@PathParam("agentId") String agentId) {
        LOG.info("getChannels(agentId='<>')",agentId);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","getChannels",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            SearchHandler.setContext(context);
        
            return LOG.infoExit("getChannels returns '<>'", client.getChannels(agentId));
        }
        catch (F9RuntimeException e){
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Requires IS_CHAT_MEDIA_ENABLED. There is no login-state restriction.
     */
    @Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/interactions/chat/{interactionId}/terminate")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
    public void chatTerminate(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AgentChatBody agentChatBody) {
        LOG.info("chatTerminate(agentId='<>', interactionId='<>', agentChatBody='<>')",agentId,interactionId,agentChatBody);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","chatTerminate",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            client.chatTerminate(agentId,interactionId,agentChatBody);
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Consumes multipart/form-data instead of JSON. The CXF Attachment is passed to the client as
     * received.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("multipart/form-data")
    @Path("/{agentId}/interactions/email/attachments")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED')")
    public EmailAttachmentInfo uploadEmailAttachment(@PathParam("agentId") String agentId, Attachment file) {
        // Only the Attachment's string form is logged, not its content.
        LOG.info("uploadEmailAttachment(agentId='<>', file='<>')",agentId,file);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","uploadEmailAttachment",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            return LOG.infoExit("uploadEmailAttachment returns '<>'", client.uploadEmailAttachment(agentId,file));
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Validate with the Update group runs on the id collection before the body executes.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/callbacks/dismiss")
    @Validate(groups= Update.class)
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state=LoginState.WORKING)
    public void dismissCallbackAll(@PathParam("agentId") String agentId, Collection<Long> callbackIds) {
    
        LOG.info("dismissCallbackAll(agentId='<>', callbackIds='<>')",agentId,callbackIds);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","dismissCallbackAll",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            // All the given callback ids are dismissed in one client call.
            client.dismissCallbackAll(agentId,callbackIds);
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }
    

    /**
     * Requires CAN_REJECT_CALLS and the WORKING login state.
     */
    @Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{agentId}/queue_callbacks/{queueCallbackId}/reject")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_REJECT_CALLS')")
    @AllowedLoginState(state=LoginState.WORKING)
    public QueueCallbackInfo rejectQueueCallback(@PathParam("agentId") String agentId, @PathParam("queueCallbackId") String queueCallbackId) {
    
        LOG.info("rejectQueueCallback(agentId='<>', queueCallbackId='<>')",agentId,queueCallbackId);
    
        try {
        
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser()!=null) {
                UserPrincipal userPrincipal=session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService","rejectQueueCallback",userPrincipal.getOrgId().toString(),userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
        
            // The result is the callback as returned by the client after rejection.
            return LOG.infoExit("rejectQueueCallback returns '<>'", client.rejectQueueCallback(agentId,queueCallbackId));
        }
        catch (F9RuntimeException e){
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
        
            decrementConcurrency();
        }
        
    }

/**
 * REST front for agent operations under /agents. Every endpoint follows the same pattern: log the
 * call, throttle it per user when a session user exists, forward it to the injected client, and
 * wrap any failure that is not already an F9RuntimeException. decrementConcurrency runs in each
 * method's finally block, so it runs once on every exit path, including throttle rejections and
 * client failures.
 */

    /**
     * Agents may call this only for their own id, and only while in ACCEPT_NOTICE, SELECT_SKILLS
     * or WORKING. It is the only endpoint here allowed before WORKING.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/locales/{localeId}/domain_objects")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state={
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(
            @PathParam("agentId") String agentId,
            @PathParam("localeId") String localeId) {
        // Arguments go as an Object array filling the '<>' placeholders in order. Adding a
        // parameter means adding both a placeholder and an array element.
        LOG.info("getI18nDomainObjectsBundle(agentId='<>', localeId='<>')",
                new Object[] {agentId, localeId});

        try {

            // Throttling applies only when a session with a user is bound to the thread. Without
            // one the request goes straight through to the client.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The key combines service name, method name, org id and user id. Each endpoint is
                // therefore counted separately for each user; for example, getTimeZone and
                // getLoginState from the same agent do not share a count. Changing the method-name
                // string here moves the call onto a different counter.
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "getI18nDomainObjectsBundle",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                // This call sits inside the try, so a throttle rejection still passes through the
                // catch blocks and the finally.
                throttleService.throttle(throttleKey);
            }

            // The context must be set before the client call so the delegated lookup can read it
            // through SearchHandler.
            SearchHandler.setContext(context);
            Collection<DomainObjectTranslationInfo> result = client.getI18nDomainObjectsBundle(agentId, localeId);
            // The value returned is whatever infoExit hands back, cast to the declared return
            // type.
            return LOG.infoExit("getI18nDomainObjectsBundle returns '<>'", result);

        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            // Any other failure, including Errors and checked exceptions from the client, is
            // converted into an F9RuntimeException with the original kept as its cause.
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Agents need the CAN_TRANSFER_VOICEMAIL permission, and the call is accepted only in WORKING.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/voicemails/{voicemailId}/transfer")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_TRANSFER_VOICEMAIL')")
    @AllowedLoginState(state={
            LoginState.WORKING
    })
    public void transferVoicemail(
            @PathParam("agentId") String agentId,
            @PathParam("voicemailId") String voicemailId,
            VoicemailTransferDestinationInfo transferInfo) {
        LOG.info("transferVoicemail(agentId='<>', voicemailId='<>', transferInfo='<>')",
                new Object[] {agentId, voicemailId, transferInfo});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "transferVoicemail",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Nothing is returned. Success is signalled only by the absence of an exception.
            client.transferVoicemail(agentId, voicemailId, transferInfo);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Agents need both chat media and the chat-to-agent transfer permission. No login-state
     * restriction is declared here.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/chat/{interactionId}/transfer")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and hasPermission(null, 'CAN_TRANSFER_CHATS_TO_AGENTS')")
    public void chatTransfer(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            TransferToAgentBody transferToAgentBody) {
        LOG.info("chatTransfer(agentId='<>', interactionId='<>', transferToAgentBody='<>')",
                new Object[] {agentId, interactionId, transferToAgentBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "chatTransfer",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.chatTransfer(agentId, interactionId, transferToAgentBody);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Both path values are compared against the principal id, and no role check is declared.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/email/{interactionId}")
    @PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
    public EmailRequestInfo requestEmail(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            RequestEmailBody emailBody) {
        LOG.info("requestEmail(agentId='<>', interactionId='<>', emailBody='<>')",
                new Object[] {agentId, interactionId, emailBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "requestEmail",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            EmailRequestInfo result = client.requestEmail(agentId, interactionId, emailBody);
            // The value returned is whatever infoExit hands back, cast to the declared type.
            return LOG.infoExit("requestEmail returns '<>'", result);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Accepted only in WORKING. The context is set before the lookup, as in the other GET
     * endpoints.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/time_zone")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state={
            LoginState.WORKING
    })
    public StringValue getTimeZone(@PathParam("agentId") String agentId) {
        LOG.info("getTimeZone(agentId='<>')",
                new Object[] {agentId});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "getTimeZone",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
            StringValue result = client.getTimeZone(agentId);
            return LOG.infoExit("getTimeZone returns '<>'", result);

        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Returns the callback snooze state for the agent's own id. Accepted only in WORKING.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/callbacks/snooze")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {
            LoginState.WORKING
    })
    public CallbackStatesInfo getCallbacksState(@PathParam("agentId") String agentId) {
        LOG.info("getCallbacksState(agentId='<>')",
                new Object[]{agentId});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "getCallbacksState",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
            CallbackStatesInfo result = client.getCallbacksState(agentId);
            return LOG.infoExit("getCallbacksState returns '<>'", result);

        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The parentheses group the role check with the id match. No permission or login-state check
     * is declared.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/third_party_config")
    @PreAuthorize("(hasRole('Agent') and #agentId==authentication.principal.id)")
    public void configureThirdParty(@PathParam("agentId") String agentId, ThirdPartyConfig configBody) {
        LOG.info("configureThirdParty(agentId='<>', configBody='<>')",
                new Object[]{agentId, configBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "configureThirdParty",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.configureThirdParty(agentId, configBody);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Creating a contact requires CAN_EDIT_NUMBER_CONTACT_FIELDS and WORKING. The path ends with a
     * trailing slash.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/contacts/")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_EDIT_NUMBER_CONTACT_FIELDS')")
    @AllowedLoginState(state = {
            LoginState.WORKING
    })
    public ContactInfo createCallContact(@PathParam("agentId") String agentId,
                                         @PathParam("callId") String callId,
                                         ContactInfo info) {

        LOG.info("createCallContact(agentId='<>', callId='<>', info='<>')",
                new Object[]{agentId, callId, info});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "createCallContact",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            ContactInfo result = client.createCallContact(agentId, callId, info);
            return LOG.infoExit("createCallContact returns '<>'", result);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Accepted only in WORKING. Returns the call info produced by the client.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/retrieve")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state = {
            LoginState.WORKING
    })
    public CallInfo retrieveCall(@PathParam("agentId") String agentId, @PathParam("callId") String callId) {
        LOG.info("retrieveCall(agentId='<>', callId='<>')", new Object[] {agentId, callId});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "retrieveCall",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            CallInfo result = client.retrieveCall(agentId, callId);
            return LOG.infoExit("retrieveCall returns '<>'", result);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Allowed if the agent has any one of chat, email or social media enabled. The same rule
     * guards transferToGroup.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/attributes")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void saveAttribute(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            AssignAttributeBody attributeBody) {
        LOG.info("saveAttribute(agentId='<>', interactionId='<>', attributeBody='<>')",
                new Object[] {agentId, interactionId, attributeBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "saveAttribute",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.saveAttribute(agentId, interactionId, attributeBody);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Requires social media to be enabled. The request body is forwarded unchanged.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/social/outbound")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED')")
    public void sendSocial(@PathParam("agentId") String agentId, SendSocialBody sendSocialBody) {
        LOG.info("sendSocial(agentId='<>', sendSocialBody='<>')",
                new Object[] {agentId, sendSocialBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "sendSocial",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.sendSocial(agentId, sendSocialBody);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Reads one queue callback for the agent's own id. Accepted only in WORKING.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/queue_callbacks/{queueCallbackId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state={
            LoginState.WORKING
    })
    public QueueCallbackInfo getQueueCallback(@PathParam("agentId") String agentId,
                                              @PathParam("queueCallbackId") String queueCallbackId) {

        LOG.info("getQueueCallback(agentId='<>', queueCallbackId='<>')",
                new Object[]{agentId, queueCallbackId});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "getQueueCallback",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
            QueueCallbackInfo result = client.getQueueCallback(agentId, queueCallbackId);
            return LOG.infoExit("getQueueCallback returns '<>'", result);

        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * No login-state restriction is declared, so this can be called in any state, but the caller
     * needs CAN_RUN_WEB_AGENT.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/login_state")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
    public LoginState getLoginState(@PathParam("agentId") String agentId) {

        LOG.info("getLoginState(agentId='<>')",
                new Object[] {agentId});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "getLoginState",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
            LoginState result = client.getLoginState(agentId);
            return LOG.infoExit("getLoginState returns '<>'", result);

        } catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * The body is deserialized into ContentType and passed through to the client unchanged.
     * Accepted only in WORKING.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/calls/{callId}/resume_verint_recording")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    @AllowedLoginState(state={
            LoginState.WORKING
    })
    public void resumeVerintRecording(
            @PathParam("agentId") String agentId,
            @PathParam("callId") String callId,
            ContentType contentType) {

        LOG.info("resumeVerintRecording(agentId='<>', callId='<>', contentType='<>')",
                new Object[] {agentId, callId, contentType});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "resumeVerintRecording",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.resumeVerintRecording(agentId, callId, contentType);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Uses the same media-permission rule as saveAttribute. No login-state restriction is
     * declared.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{agentId}/interactions/{interactionId}/transfer_to_group")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
    public void transferToGroup(
            @PathParam("agentId") String agentId,
            @PathParam("interactionId") String interactionId,
            TransferToGroupBody transferBody) {

        LOG.info("transferToGroup(agentId='<>', interactionId='<>', transferBody='<>')",
                new Object[] {agentId, interactionId, transferBody});

        try {

            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey(
                        "AgentService",
                        "transferToGroup",
                        userPrincipal.getOrgId().toString(),
                        userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.transferToGroup(agentId, interactionId, transferBody);

        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

/**
 * REST front for the agent service: every method applies the same sequence of log, per-user
 * throttle, delegate to the injected client, wrap failures, then release concurrency.
 */

	/**
	 * Unlike most methods here, no login state is required, but the caller must have at least one
	 * of chat, email or social media enabled.
	 */
	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/{interactionId}/reject/{reason}")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
	public void rejectInteraction(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, @PathParam("reason") Integer reason ) {

		LOG.info("rejectInteraction(agentId='<>', interactionId='<>', reason='<>')", new Object[] { agentId, interactionId, reason });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			// Throttling applies only when a session with a user is bound to the thread; without
			// one the call goes straight to the client with no throttle check.
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				// The key is built from service name, method name, organization and user, so each
				// user is limited separately per method, and users of the same organization are
				// kept apart by user id.
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "rejectInteraction", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.rejectInteraction(agentId, interactionId, reason);
		} catch (F9RuntimeException e) {
			// Already the service's own exception type, so it is rethrown unchanged rather than
			// wrapped a second time.
			throw e;
		} catch (Throwable t) {
			// Any other failure, checked or unchecked, is wrapped so callers of this endpoint only
			// ever see F9RuntimeException.
			throw new F9RuntimeException(t);
		}
		finally {
			// Runs on every exit, including a throttle rejection or a client failure, so the
			// concurrency count is released once per call no matter how the call ends.
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/settings")
	@PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
	@AllowedLoginState(state = LoginState.WORKING)
	public void setSettings(@PathParam("agentId") String agentId, SetSettingsBody setSettingsBody ) {

		LOG.info("setSettings(agentId='<>', setSettingsBody='<>')", new Object[] { agentId, setSettingsBody });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setSettings", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.setSettings(agentId, setSettingsBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}/worksheet")
	@Validate(groups = Update.class)
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public WorksheetInfo setCallWorksheet(@PathParam("agentId") String agentId, @PathParam("callId") String callId, WorksheetInfo worksheetInfo ) {

		LOG.info("setCallWorksheet(agentId='<>', callId='<>', worksheetInfo='<>')", new Object[] { agentId, callId, worksheetInfo });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallWorksheet", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// infoExit logs the result and hands it back, so the value returned is exactly what
			// the client produced.
			return LOG.infoExit("setCallWorksheet returns '<>'", client.setCallWorksheet(agentId, callId, worksheetInfo));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}/audio/player/stop")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_PLAY_AUDIO_FILES_TO_CALLER')")
	@AllowedLoginState(state = LoginState.WORKING)
	public void stopAudioPlaying(@PathParam("agentId") String agentId, @PathParam("callId") String callId ) {

		LOG.info("stopAudioPlaying(agentId='<>', callId='<>')", new Object[] { agentId, callId });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "stopAudioPlaying", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.stopAudioPlaying(agentId, callId);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/campaigns_config")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public CampaignsConfigInfo getCampaignsConfig(@PathParam("agentId") String agentId ) {

		LOG.info("getCampaignsConfig(agentId='<>')", new Object[] { agentId });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getCampaignsConfig", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// The context is set only after throttling, so a throttled call never leaves a search
			// context behind; it is cleared here only on failure, and the success path leaves it
			// set for whatever runs next on this thread.
			SearchHandler.setContext(context);
			return LOG.infoExit("getCampaignsConfig returns '<>'", client.getCampaignsConfig(agentId));
		} catch (F9RuntimeException e) {
			// Cleared before rethrowing so a failed lookup does not leave this request's search
			// context attached to the thread for a later request.
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/make_skill_call")
	@Validate(groups = Insert.class)
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and  hasPermission(null, 'CAN_MAKE_CALLS_TO_SKILL') ")
	@AllowedLoginState(state = LoginState.WORKING)
	public void makeCallToSkill(@PathParam("agentId") String agentId, SkillCallDestinationInfo destination ) {

		LOG.info("makeCallToSkill(agentId='<>', destination='<>')", new Object[] { agentId, destination });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeCallToSkill", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.makeCallToSkill(agentId, destination);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}/add_external_to_conference")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_CREATE_CONFERENCE_WITH_EXTERNAL')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo addConferenceExternalParticipant(@PathParam("agentId") String agentId, @PathParam("callId") String callId, ConferenceExternalParticipantInfo participant ) {

		LOG.info("addConferenceExternalParticipant(agentId='<>', callId='<>', participant='<>')", new Object[] { agentId, callId, participant });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "addConferenceExternalParticipant", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("addConferenceExternalParticipant returns '<>'", client.addConferenceExternalParticipant(agentId, callId, participant));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/{interactionId}/sentiment")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and (hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
	public void setSentiment(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, SentimentBody sentimentBody ) {

		LOG.info("setSentiment(agentId='<>', interactionId='<>', sentimentBody='<>')", new Object[] { agentId, interactionId, sentimentBody });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setSentiment", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.setSentiment(agentId, interactionId, sentimentBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}/unhold")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo unholdCall(@PathParam("agentId") String agentId, @PathParam("callId") String callId ) {

		LOG.info("unholdCall(agentId='<>', callId='<>')", new Object[] { agentId, callId });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "unholdCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("unholdCall returns '<>'", client.unholdCall(agentId, callId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/previews/{previewId}/manual_connectors/{connectorId}/execute")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_USE_CONNECTORS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public PendingConnectorInfo processPreviewManualConnector(@PathParam("agentId") String agentId, @PathParam("previewId") String previewId, @PathParam("connectorId") String connectorId ) {

		LOG.info("processPreviewManualConnector(agentId='<>', previewId='<>', connectorId='<>')", new Object[] { agentId, previewId, connectorId });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "processPreviewManualConnector", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("processPreviewManualConnector returns '<>'", client.processPreviewManualConnector(agentId, previewId, connectorId));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/campaigns")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<CampaignInfo> getDestinationCampaigns(@PathParam("agentId") String agentId ) {

		LOG.info("getDestinationCampaigns(agentId='<>')", new Object[] { agentId });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getDestinationCampaigns", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			SearchHandler.setContext(context);
			return LOG.infoExit("getDestinationCampaigns returns '<>'", client.getDestinationCampaigns(agentId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/make_agent_call")
	@Validate(groups = Insert.class)
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and  hasPermission(null, 'CAN_MAKE_CALLS_TO_AGENT') ")
	@AllowedLoginState(state = LoginState.WORKING)
	public void makeCallToAgent(@PathParam("agentId") String agentId, AgentCallDestinationInfo destination ) {

		LOG.info("makeCallToAgent(agentId='<>', destination='<>')", new Object[] { agentId, destination });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "makeCallToAgent", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.makeCallToAgent(agentId, destination);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/messages")
	@PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
	public Collection<ExchangeMessage> getMessages(
			@PathParam("agentId") String agentId,
			@QueryParam("conversationId") String conversationId,
			@QueryParam("pageSize") Integer pageSize,
			@QueryParam("creationTime") Long creationTime
	) {

		LOG.info("getMessages(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", new Object[] { agentId, conversationId, pageSize, creationTime });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getMessages", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// Same ordering as the other query methods: the search context is set after throttling
			// and cleared only when the call fails.
			SearchHandler.setContext(context);
			return LOG.infoExit("getMessages returns '<>'", client.getMessages(agentId, conversationId, pageSize, creationTime));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/session_start")
	@Validate(groups = Update.class)
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
	@AllowedLoginState(state = LoginState.SELECT_STATION)
	public void createSession(@PathParam("agentId") String agentId, StationInfo stationInfo, @QueryParam("force") boolean force, @QueryParam("appType") String appType, @QueryParam("timeZoneOffset") long timeZoneOffset) {

		LOG.info("createSession(agentId='<>', stationInfo='<>', force='<>', appType='<>', timeZoneOffset='<>')", new Object[] { agentId, stationInfo, force, appType, timeZoneOffset });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "createSession", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.createSession(agentId, stationInfo, force, appType, timeZoneOffset);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

	@Override
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/station/softphone_force_restart")
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = { LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING })
	public void softphoneForceRestart(@PathParam("agentId") String agentId, @QueryParam("delay") int delay) {

		LOG.info("softphoneForceRestart(agentId='<>', delay='<>')", new Object[] { agentId, delay });

		try {

			Session session = SessionHolder.getSession();
			UserPrincipal userPrincipal;
			if (session != null && session.getUser() != null) {
				userPrincipal = session.getUser();

				ThrottleKey throttleKey = new ThrottleKey("AgentService", "softphoneForceRestart", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.softphoneForceRestart(agentId, delay);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

/**
 * REST endpoints for agent operations under /agents. Each method throttles per user, delegates to
 * the injected client and converts any non-F9RuntimeException failure into an F9RuntimeException.
 */

	/**
	 * Requires the Agent role, the path agentId must equal the caller's principal id, and the
	 * agent must be in the WORKING login state.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/accept")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public VoicemailInfo acceptSkillVoicemail(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId) {
		LOG.info("acceptSkillVoicemail(agentId='<>', voicemailId='<>')", new Object[] { agentId, voicemailId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			// With no session or no user on the session, throttling is skipped and the call goes
			// on to the client unthrottled.
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// The key is built from service name, operation name, org id and user id. Each
				// user therefore has a separate throttle bucket per operation, and users in one
				// org do not share a bucket.
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "acceptSkillVoicemail",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				// If throttle throws, the client is never called, but the finally block still
				// decrements concurrency.
				throttleService.throttle(throttleKey);
			}
			
			// infoExit logs the client's result and hands it back. The cast restores the declared
			// return type.
			return LOG.infoExit("acceptSkillVoicemail returns '<>'",client.acceptSkillVoicemail(agentId, voicemailId));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			// Checked exceptions, errors and other runtime exceptions all leave as
			// F9RuntimeException, keeping one exception type at the REST boundary.
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/calls/{callId}/transfer_to_campaign")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_TRANSFER_TO_CAMPAIGN')")
	@AllowedLoginState(state = LoginState.WORKING)
	public void transferCallToCampaign(@PathParam("agentId") String agentId, @PathParam("callId") String callId, CampaignTransferDestinationInfo destination) {
		LOG.info("transferCallToCampaign(agentId='<>', callId='<>', destination='<>')", new Object[] { agentId, callId, destination });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "transferCallToCampaign",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			// Returns nothing, so unlike the value-returning endpoints there is no infoExit log of
			// a result.
			client.transferCallToCampaign(agentId, callId, destination);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * Besides matching the agent id, the caller needs the CAN_MAKE_RECORDINGS permission.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/calls/{callId}/pause_recording")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null,'CAN_MAKE_RECORDINGS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo pauseRecording(@PathParam("agentId") String agentId, @PathParam("callId") String callId) {
		LOG.info("pauseRecording(agentId='<>', callId='<>')", new Object[] { agentId, callId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "pauseRecording",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("pauseRecording returns '<>'",client.pauseRecording(agentId, callId));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * The snooze request is validated with the Update group before delegation. Only a WORKING
	 * agent may call this.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/callbacks/snooze")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public void snoozeCallbackAll(@PathParam("agentId") String agentId, SnoozeAllRequest snoozeRequest) {
		LOG.info("snoozeCallbackAll(agentId='<>', snoozeRequest='<>')", new Object[] { agentId, snoozeRequest });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "snoozeCallbackAll",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.snoozeCallbackAll(agentId, snoozeRequest);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/client_chat/{interactionId}/terminate")
    @PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public void clientChatTerminate(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AgentChatBody agentChatBody) {
		LOG.info("clientChatTerminate(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[] { agentId, interactionId, agentChatBody });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatTerminate",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.clientChatTerminate(agentId, interactionId, agentChatBody);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * The license renewal is throttled under its own operation name, so frequent renewals do not
	 * use up other operations' limits.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/web_analytics_license")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public WebAnalyticsLicenseInfo renewWebAnalyticsLicense(@PathParam("agentId") String agentId) {
		LOG.info("renewWebAnalyticsLicense(agentId='<>')", new Object[] { agentId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "renewWebAnalyticsLicense",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("renewWebAnalyticsLicense returns '<>'",client.renewWebAnalyticsLicense(agentId));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * This is the only endpoint here accepting ACCEPT_NOTICE and SELECT_SKILLS as well as WORKING.
	 * That lets an agent stop the session before finishing login.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/session_stop")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = {LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS, LoginState.WORKING})
	public void sessionStop(@PathParam("agentId") String agentId, ReasonCodeInfo reasonCodeInfo, @QueryParam("force") boolean force) {
		// force is a primitive boolean query parameter, so it is false when the query string omits
		// it.
		LOG.info("sessionStop(agentId='<>', reasonCodeInfo='<>', force='<>')", new Object[] { agentId, reasonCodeInfo, force });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "sessionStop",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.sessionStop(agentId, reasonCodeInfo, force);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/chat/{interactionId}/message")
    @Validate(groups={Insert.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	public AgentChatMessageBody chatMessage(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AgentChatMessageBody agentChatMessageBody) {
		LOG.info("chatMessage(agentId='<>', interactionId='<>', agentChatMessageBody='<>')", new Object[] { agentId, interactionId, agentChatMessageBody });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "chatMessage",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("chatMessage returns '<>'",client.chatMessage(agentId, interactionId, agentChatMessageBody));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * contactId is a NonEmptyStringValue, and the Update-group validation runs on it before the
	 * method body.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/voicemails/{voicemailId}/active_contact")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public VoicemailInfo setVoicemailActiveContact(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId, NonEmptyStringValue contactId) {
		LOG.info("setVoicemailActiveContact(agentId='<>', voicemailId='<>', contactId='<>')", new Object[] { agentId, voicemailId, contactId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setVoicemailActiveContact",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("setVoicemailActiveContact returns '<>'",client.setVoicemailActiveContact(agentId, voicemailId, contactId));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * This is a GET that still throttles, so reads count against the same per-user limits as
	 * writes.
	 */
	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/voicemails/{voicemailId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public VoicemailInfo getVoicemail(@PathParam("agentId") String agentId, @PathParam("voicemailId") String voicemailId) {
		LOG.info("getVoicemail(agentId='<>', voicemailId='<>')", new Object[] { agentId, voicemailId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "getVoicemail",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			// The search context is handed to SearchHandler before the client call, so the
			// delegated lookup runs with this request's context.
			SearchHandler.setContext(context);
			
			return LOG.infoExit("getVoicemail returns '<>'",client.getVoicemail(agentId, voicemailId));
		}
		catch(F9RuntimeException e) {
			// The context is cleared before the exception leaves, so the context set above does
			// not outlive a failed call.
			SearchHandler.clearContext();
			throw e;
		}
		catch(Throwable t) {
			// Clears the context the same way as the branch above, for failures that are not
			// already F9RuntimeException.
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * The comment body is a plain StringValue validated with the Update group. The client's
	 * returned value is logged and returned.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/calls/{callId}/comments")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public StringValue setCallComment(@PathParam("agentId") String agentId, @PathParam("callId") String callId, StringValue comments) {
		LOG.info("setCallComment(agentId='<>', callId='<>', comments='<>')", new Object[] { agentId, callId, comments });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallComment",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("setCallComment returns '<>'",client.setCallComment(agentId, callId, comments));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/{interactionId}/accept_preview")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	public void acceptPreviewInteraction(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, PreviewAcceptBody acceptBody) {
		LOG.info("acceptPreviewInteraction(agentId='<>', interactionId='<>', acceptBody='<>')", new Object[] { agentId, interactionId, acceptBody });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "acceptPreviewInteraction",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.acceptPreviewInteraction(agentId, interactionId, acceptBody);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * The contact is validated with the Update group, then the updated call returned by the client
	 * is logged and returned.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/interactions/calls/{callId}/update_contact")
    @Validate(groups={Update.class})
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public CallInfo updateCallContact(@PathParam("agentId") String agentId, @PathParam("callId") String callId, ContactInfo contact) {
		LOG.info("updateCallContact(agentId='<>', callId='<>', contact='<>')", new Object[] { agentId, callId, contact });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "updateCallContact",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			return LOG.infoExit("updateCallContact returns '<>'",client.updateCallContact(agentId, callId, contact));
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * This DELETE returns no body. Throttling and the concurrency decrement still apply.
	 */
	@Override
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/video_license")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state = LoginState.WORKING)
	public void releaseVideoLicense(@PathParam("agentId") String agentId) {
		LOG.info("releaseVideoLicense(agentId='<>')", new Object[] { agentId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "releaseVideoLicense",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.releaseVideoLicense(agentId);
		}
		catch(F9RuntimeException e) {
			throw e;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * The role check is wrapped in parentheses but is otherwise the same agent id match. There is
	 * no login-state restriction.
	 */
	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Path("/{agentId}/interactions/email/attachments/{attachmentId}")
    @PreAuthorize("(hasRole('Agent') and #agentId==authentication.principal.id)")
	public EmailAttachmentInfo verifyAttachment(@PathParam("agentId") String agentId, @PathParam("attachmentId") String attachmentId) {
		LOG.info("verifyAttachment(agentId='<>', attachmentId='<>')", new Object[] { agentId, attachmentId });		
		try {
			
			// Throttle
			Session session = SessionHolder.getSession();
			if(session!= null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("AgentService", "verifyAttachment",
						userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			// The search context is set after throttling, so a rejected request never installs it.
			SearchHandler.setContext(context);
			
			return LOG.infoExit("verifyAttachment returns '<>'",client.verifyAttachment(agentId, attachmentId));
		}
		catch(F9RuntimeException e) {
			// The context is cleared before rethrowing, matching the getVoicemail handling.
			SearchHandler.clearContext();
			throw e;
		}
		catch(Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	}

/*
 * Exposes agent operations over REST. Each endpoint throttles per user,
 * logs the call and delegates to the agent service client.
 */

  /**
   * Supervisors may send messages as any agent. Agents may only send messages as themselves.
   */
  @Override
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/messages")
  @PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
  @AllowedLoginState(state = {LoginState.WORKING})
  public void sendMessage(@PathParam("agentId") String agentId, ExchangeMessageBody body) {

    LOG.info("sendMessage(agentId='<>', body='<>')", new Object[]{agentId, body});
    try {
      Session session = SessionHolder.getSession();
      // Throttling only applies when a session with a user is bound to this thread. Without one,
      // the call goes to the client unthrottled rather than failing here.
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        // The key combines the service name, the method name, the organization id and the user id.
        // Each user therefore has a separate budget for every endpoint, within their organization.
        // The org id must be non-null here, because toString is called on it.
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "sendMessage", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        // The throttle runs before the client is reached. If it throws, the request never gets to
        // the agent service, but the finally block still releases the concurrency slot.
        throttleService.throttle(throttleKey);
      }

      client.sendMessage(agentId, body);

    } catch (F9RuntimeException e) {
      // F9RuntimeException is rethrown unchanged so its original type and details reach the
      // caller. Only other throwables are wrapped, which means no exception is ever wrapped twice.
      throw e;
    } catch (Throwable t) {
      // Any other Throwable, including Errors, is wrapped so the REST layer always sees a single
      // exception type from this endpoint.
      throw new F9RuntimeException(t);
    } finally {
      // This runs on every exit, whether the call returns normally, is rejected by the throttle,
      // or fails in the client. Each request therefore releases its concurrency slot exactly once,
      // including requests that the throttle turned away.
      decrementConcurrency();
    }
  }

  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/voicemails/{voicemailId}/reject")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public VoicemailInfo rejectSkillVoicemail(@PathParam ("agentId") String agentId,
      @PathParam ("voicemailId") String voicemailId) {

    LOG.info("rejectSkillVoicemail(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "rejectSkillVoicemail", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      // infoExit logs the client's result and returns that same value, so the response is logged
      // before it goes back to the caller.
      return LOG.infoExit("rejectSkillVoicemail returns '<>'",
          client.rejectSkillVoicemail(agentId, voicemailId));
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * Supervisors must also match agentId to their own id here. The options are validated with the
   * Insert group.
   */
  @Override
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/history")
  @Validate(groups = Insert.class)
  @PreAuthorize("((hasRole('Agent') or hasRole('Supervisor')) and #agentId==authentication.principal.id)")
  @AllowedLoginState(state = {LoginState.WORKING})
  public InteractionHistoryViewInfo createAgentHistoryView(@PathParam ("agentId") String agentId,
      InteractionHistoryViewOptions options) {

    LOG.info("createAgentHistoryView(agentId='<>', options='<>')", new Object[]{agentId, options});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "createAgentHistoryView", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("createAgentHistoryView returns '<>'",
          client.createAgentHistoryView(agentId, options));
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  @Override
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/logging_config")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  public ForceLoggingConfigInfo getLoggingConfig(@PathParam ("agentId") String agentId) {

    // Unlike most endpoints, this one has no login-state restriction, so it can be called before
    // the agent reaches the working state.
    LOG.info("getLoggingConfig(agentId='<>')", new Object[]{agentId});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "getLoggingConfig", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      // The search context is put on the handler before the client call, so that the call can read
      // the query of this request. Both catch blocks clear it again before rethrowing, so a failed
      // call does not leave the context behind.
      SearchHandler.setContext(context);
      return LOG.infoExit("getLoggingConfig returns '<>'",
          client.getLoggingConfig(agentId));
    } catch (F9RuntimeException e) {
      SearchHandler.clearContext();
      throw e;
    } catch (Throwable t) {
      SearchHandler.clearContext();
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  @Override
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/conferee_agents")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public Collection<AgentInfo> getConfereeAgents(@PathParam ("agentId") String agentId, @QueryParam ("from") int from,
      @QueryParam ("limit") int limit) {

    // The from and limit values are primitive ints, so a query parameter that is left out arrives
    // as 0 rather than null.
    LOG.info("getConfereeAgents(agentId='<>', from='<>', limit='<>')", new Object[]{agentId, from, limit});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "getConfereeAgents", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      // The search context is set after the throttle check, so a call rejected by the throttle
      // never installs it. Any failure from the client call clears it in the catch blocks below.
      SearchHandler.setContext(context);
      return LOG.infoExit("getConfereeAgents returns '<>'",
          client.getConfereeAgents(agentId, from, limit));
    } catch (F9RuntimeException e) {
      SearchHandler.clearContext();
      throw e;
    } catch (Throwable t) {
      SearchHandler.clearContext();
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  @Override
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/callbacks")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public Collection<String> removeCallbacks(@PathParam ("agentId") String agentId,
      Collection<String> callbackIds) {

    // An empty collection of ids is passed to the client as it is. This method does not check the
    // body.
    LOG.info("removeCallbacks(agentId='<>', callbackIds='<>')", new Object[]{agentId, callbackIds});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "removeCallbacks", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("removeCallbacks returns '<>'",
          client.removeCallbacks(agentId, callbackIds));
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * Accepting requires at least one of the chat, email or social media permissions, on top of the
   * agent matching the principal.
   */
  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/{interactionId}/accept")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
      "(hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or " +
      "hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or " +
      "hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
  @AllowedLoginState(state = {LoginState.WORKING})
  public void acceptInteraction(@PathParam ("agentId") String agentId,
      @PathParam ("interactionId") String interactionId, AcceptBody acceptBody) {

    LOG.info("acceptInteraction(agentId='<>', interactionId='<>', acceptBody='<>')",
        new Object[]{agentId, interactionId, acceptBody});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "acceptInteraction", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      client.acceptInteraction(agentId, interactionId, acceptBody);
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * Sending an SMS needs both the chat media permission and the SMS permission, and the body is
   * validated with the Insert group. This endpoint has no login-state restriction.
   */
  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/sms/outbound")
  @Validate(groups = Insert.class)
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
      "hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and hasPermission(null, 'IS_CHAT_SMS_ENABLED') ")
  public InteractionIdInfo sendSMS(@PathParam ("agentId") String agentId, SendSMSBody sendSMSBody) {

    LOG.info("sendSMS(agentId='<>', sendSMSBody='<>')", new Object[]{agentId, sendSMSBody});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "sendSMS", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("sendSMS returns '<>'", client.sendSMS(agentId, sendSMSBody));

    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  @Override
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/presence")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public FullStateInfo getPresence(@PathParam ("agentId") String agentId) {

    LOG.info("getPresence(agentId='<>')", new Object[]{agentId});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "getPresence", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      // The search context is set just before the delegate call, and both failure paths clear it
      // before the exception leaves this method.
      SearchHandler.setContext(context);
      return LOG.infoExit("getPresence returns '<>'",
          client.getPresence(agentId));
    } catch (F9RuntimeException e) {
      SearchHandler.clearContext();
      throw e;
    } catch (Throwable t) {
      SearchHandler.clearContext();
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * The body is validated with the Update group before the call. The returned map comes from the
   * client and is not built here.
   */
  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/calls/{callId}/variables_2")
  @Validate(groups = Update.class)
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public SecureMap<String, String> setCallVariables2(@PathParam ("agentId") String agentId,
      @PathParam ("callId") String callId, SecureMap<String, String> callVariables) {

    LOG.info("setCallVariables2(agentId='<>', callId='<>', callVariables='<>')",
        new Object[]{agentId, callId, callVariables});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallVariables2", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("setCallVariables2 returns '<>'",
          client.setCallVariables2(agentId, callId, callVariables));
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * This listing has no agentId in its path, so any agent may call it. It is allowed in three
   * login states instead of only WORKING.
   */
  @Override
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/")
  @PreAuthorize("hasRole('Agent')")
  @AllowedLoginState(state = {LoginState.ACCEPT_NOTICE, LoginState.SELECT_SKILLS,
      LoginState.WORKING})
  public Collection<AgentInfo> getAgents(@QueryParam("from") int from, @QueryParam("limit")
      int limit) {
    // With from and limit left out, both are logged and passed on as 0.
    LOG.info("getAgents(from='<>', limit='<>')", new Object[]{from, limit});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "getAgents", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      // getAgents is the only endpoint here that also reads the search context while the agent is
      // still accepting notices or selecting skills. The context is set here and cleared on both
      // failure paths.
      SearchHandler.setContext(context);
      return LOG.infoExit("getAgents returns '<>'", client.getAgents(from, limit));
    } catch (F9RuntimeException e) {
      SearchHandler.clearContext();
      throw e;
    } catch (Throwable t) {
      SearchHandler.clearContext();
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * Parking needs the CAN_PARK_CALL permission in addition to the agent matching the principal.
   */
  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/calls/{callId}/park")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id " +
      "and hasPermission(null, 'CAN_PARK_CALL')")
  @AllowedLoginState(state = {LoginState.WORKING})
  public CallInfo parkCall(@PathParam ("agentId") String agentId, @PathParam ("callId") String callId) {

    LOG.info("parkCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "parkCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("parkCall returns '<>'", client.parkCall(agentId, callId));

    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }
  /**
   * This endpoint has no role or login-state annotation. Access depends only on the expression in
   * PreAuthorize.
   */
  @Override
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/client_chat/{interactionId}/typing")
  @PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
  public void clientChatTyping(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, AgentChatBody agentChatBody) {
    LOG.info("clientChatTyping(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "clientChatTyping", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      client.clientChatTyping(agentId, interactionId, agentChatBody);
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

  /**
   * Marking spam uses the same media permissions as accepting an interaction, but it has no
   * login-state restriction.
   */
  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/{interactionId}/spam")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and " +
          "(hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') or " +
          "hasPermission(null, 'IS_EMAIL_MEDIA_ENABLED') or " +
          "hasPermission(null, 'IS_SOCIAL_MEDIA_ENABLED'))")
  public void setSpam(@PathParam("agentId") String agentId,
                               @PathParam("interactionId") String interactionId,
                               SpamBody spamBody) {

    LOG.info("setSpam(agentId='<>', interactionId='<>', spamBody='<>')", new Object[]{agentId, interactionId, spamBody});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "setSpam", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      client.setSpam(agentId, interactionId, spamBody);
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }


  @Override
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{agentId}/interactions/calls/{callId}/disconnect")
  @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
  @AllowedLoginState(state = {LoginState.WORKING})
  public CallInfo disconnectCall(@PathParam ("agentId") String agentId, @PathParam ("callId") String callId) {

    LOG.info("disconnectCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
    try {
      Session session = SessionHolder.getSession();
      if (session != null && session.getUser() != null) {
        UserPrincipal userPrincipal = session.getUser();
        ThrottleKey throttleKey = new ThrottleKey("AgentService", "disconnectCall", userPrincipal.getOrgId().toString(), userPrincipal.getId());
        throttleService.throttle(throttleKey);
      }

      return LOG.infoExit("disconnectCall returns '<>'", client.disconnectCall(agentId ,callId));
    } catch (F9RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new F9RuntimeException(t);
    } finally {
      decrementConcurrency();
    }
  }

/**
 * REST front for the agent service. Each endpoint follows the same order: log the call, throttle
 * per organization and user, forward to the injected client, log the result, and release throttle
 * counters in finally. Authorization and allowed login state are declared on each method, not
 * checked here. F9RuntimeException passes through unchanged. Any other Throwable is wrapped once,
 * so callers only see F9RuntimeException.
 */

	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}/audio/player/resume")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_PLAY_AUDIO_FILES_TO_CALLER')")
	@AllowedLoginState(state=LoginState.WORKING)
	public void resumeAudioPlaying(@PathParam("agentId") String agentId,@PathParam("callId") String callId) {
        LOG.info("resumeAudioPlaying(agentId='<>', callId='<>')", agentId, callId);
		try {
            // Throttling applies only when a session with a user is bound to the thread. Without
            // one the call goes straight to the client and is not rate limited.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The key is service name, method name, organization id and user id, so limits are
                // counted per user for each method. The method-name string must match the throttle
                // policy configuration; renaming it silently changes which limit applies.
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "resumeAudioPlaying", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // This may throw to reject the request. The finally block still runs
                // decrementConcurrency, so any counters already registered in the throttle context
                // are released.
                throttleService.throttle(throttleKey);
            }

			// Results of void calls are not logged on exit; only the entry line is written.
			client.resumeAudioPlaying(agentId,callId);
		} catch (F9RuntimeException ex) {
            throw ex;
		} catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/sessions/{sessionId}/worksheet")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state=LoginState.WORKING)
	public SessionWorksheetInfo getSessionWorksheet(@PathParam("agentId") String agentId,@PathParam("sessionId") String sessionId) {
        LOG.info("getSessionWorksheet(agentId='<>', sessionId='<>')", agentId, sessionId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getSessionWorksheet", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The search context is made available to the client through SearchHandler before the
            // call. It is cleared in both catch blocks; the normal return path does not clear it
            // here.
            SearchHandler.setContext(context);
			SessionWorksheetInfo resp = client.getSessionWorksheet(agentId,sessionId);
			// infoExit logs the value and hands it back, so the cast is needed to return the typed
			// response.
			return LOG.infoExit("getSessionWorksheet returns '<>'", resp);
		} catch (F9RuntimeException ex) {
            // Cleared before rethrowing so a failed call does not leave this request's search
            // context bound to the thread.
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/can_stop_session")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state={LoginState.ACCEPT_NOTICE,LoginState.SELECT_SKILLS,LoginState.WORKING})
	public Collection<LogoutRestriction> canLogout(@PathParam("agentId") String agentId) {
        LOG.info("canLogout(agentId='<>')", agentId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "canLogout", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
			Collection<LogoutRestriction> resp = client.canLogout(agentId);
			return LOG.infoExit("canLogout returns '<>'", resp);
		} catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/agent_groups")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state=LoginState.WORKING)
	public Collection<AgentGroupInfo> getAgentGroups(@PathParam("agentId") String agentId) {
        LOG.info("getAgentGroups(agentId='<>')", agentId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getAgentGroups", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
			Collection<AgentGroupInfo> resp = client.getAgentGroups(agentId);
			return LOG.infoExit("getAgentGroups returns '<>'", resp);
		} catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/web_analytics_license")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state=LoginState.WORKING)
	public WebAnalyticsLicenseInfo getWebAnalyticsLicense(@PathParam("agentId") String agentId) {
        LOG.info("getWebAnalyticsLicense(agentId='<>')", agentId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getWebAnalyticsLicense", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
			WebAnalyticsLicenseInfo resp = client.getWebAnalyticsLicense(agentId);
			return LOG.infoExit("getWebAnalyticsLicense returns '<>'", resp);
		} catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/personal_greeting")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state=LoginState.WORKING)
	public PersonalGreetingInfo getAgentGreetingInfo(@PathParam("agentId") String agentId) {
        LOG.info("getAgentGreetingInfo(agentId='<>')", agentId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getAgentGreetingInfo", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
			PersonalGreetingInfo resp = client.getAgentGreetingInfo(agentId);
			return LOG.infoExit("getAgentGreetingInfo returns '<>'", resp);
		} catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	/**
	 * Same path as getAgentGreetingInfo but PUT with multipart input. The greeting arrives as a
	 * single CXF Attachment, and no search context is set for it.
	 */
	@PUT
	@Produces("application/json")
	@Consumes("multipart/form-data")
	@Path("/{agentId}/personal_greeting")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state=LoginState.WORKING)
	public PersonalGreetingInfo uploadGreeting(@PathParam("agentId") String agentId,Attachment file) {
        // The attachment object is passed to the log as is, so its string form ends up in the log.
        LOG.info("uploadGreeting(agentId='<>', file='<>')", agentId, file);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "uploadGreeting", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

			PersonalGreetingInfo response = client.uploadGreeting(agentId,file);
            return LOG.infoExit("uploadGreeting returns '<>'", response);
		} catch (F9RuntimeException ex) {
            throw ex;
		} catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/station")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
	public StationInfo getStation(@PathParam("agentId") String agentId) {
        LOG.info("getStation(agentId='<>')", agentId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getStation", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
			StationInfo resp = client.getStation(agentId);
			return LOG.infoExit("getStation returns '<>'", resp);
		} catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/chat/{interactionId}/change_owner")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	public void chatChangeUser(@PathParam("agentId") String agentId,@PathParam("interactionId") String interactionId,ChatOwnerBody chatOwnerBody) {
        LOG.info("chatChangeUser(agentId='<>', interactionId='<>', chatOwnerBody='<>')", agentId, interactionId, chatOwnerBody);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "chatChangeUser", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

			client.chatChangeUser(agentId,interactionId,chatOwnerBody);
		} catch (F9RuntimeException ex) {
            throw ex;
		} catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}/active_contact_2")
	@Validate(groups = Update.class) 
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state=LoginState.WORKING)
	public CallContactInfo setCallActiveContact2(@PathParam("agentId") String agentId,@PathParam("callId") String callId,NonEmptyStringValue contactId) {
        LOG.info("setCallActiveContact2(agentId='<>', callId='<>', contactId='<>')", agentId, callId, contactId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "setCallActiveContact2", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

			// The contact id stays wrapped in NonEmptyStringValue and is passed unchanged to the
			// client.
			CallContactInfo response = client.setCallActiveContact2(agentId,callId,contactId);
            return LOG.infoExit("setCallActiveContact2 returns '<>'", response);
		} catch (F9RuntimeException ex) {
            throw ex;
		} catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/sessions/{sessionId}")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state=LoginState.WORKING)
	public InteractionSessionInfo getInteractionSession(@PathParam("agentId") String agentId,@PathParam("sessionId") String sessionId) {
        LOG.info("getInteractionSession(agentId='<>', sessionId='<>')", agentId, sessionId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getInteractionSession", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
			InteractionSessionInfo resp = client.getInteractionSession(agentId,sessionId);
			return LOG.infoExit("getInteractionSession returns '<>'", resp);
		} catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/active_skills")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_AGENT')")
	public Collection<String> getActiveSkills(@PathParam("agentId") String agentId) {
        LOG.info("getActiveSkills(agentId='<>')", agentId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getActiveSkills", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
			Collection<String> resp = client.getActiveSkills(agentId);
			return LOG.infoExit("getActiveSkills returns '<>'", resp);
		} catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/{interactionId}/contact")
	@Override
	@PreAuthorize("#agentId==authentication.principal.id and #interactionId==authentication.principal.id")
	public void customerUpdateContact(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, CustomerUpdateContactBody body) {
        LOG.info("customerUpdateContact(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "customerUpdateContact", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

			client.customerUpdateContact(agentId,interactionId,body);
		} catch (F9RuntimeException ex) {
            throw ex;
		} catch (Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/interactions/calls/{callId}")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
	@AllowedLoginState(state=LoginState.WORKING)
	public CallInfo getCallInfo(@PathParam("agentId") String agentId,@PathParam("callId") String callId) {
        LOG.info("getCallInfo(agentId='<>', callId='<>')", agentId, callId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getCallInfo", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
			CallInfo resp = client.getCallInfo(agentId,callId);
			return LOG.infoExit("getCallInfo returns '<>'", resp);
		} catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
	@GET
	@Produces("application/json")
	@Consumes("application/json")
	@Path("/{agentId}/chat_transferable_skills")
	@Override
	@PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	@AllowedLoginState(state=LoginState.WORKING)
	public Collection<AgentSkillInfo> getChatTransferableSkills(@PathParam("agentId") String agentId) {
        LOG.info("getChatTransferableSkills(agentId='<>')", agentId);
		try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AgentService", "getChatTransferableSkills", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);
			Collection<AgentSkillInfo> resp = client.getChatTransferableSkills(agentId);
			return LOG.infoExit("getChatTransferableSkills returns '<>'", resp);
		} catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
	}
 
    /**
     * Releases the concurrency counters taken by the throttle call and then always clears the
     * throttle context. Every endpoint calls this from its finally block, so it runs on success,
     * on a throttle rejection and on a client failure alike. Clearing the context in a finally
     * block keeps one request's applied policy from staying on the thread and being counted again
     * by the next request served on that thread.
     */
    private void decrementConcurrency() {
        try {
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            // No policy is set when the session or user was missing and the throttle step was
            // skipped, or when the throttle service applied none. There is then nothing to
            // release.
            if (appliedPolicy == null) {
                return;
            }
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            // A policy without counter keys holds no concurrency slot, so calling the service with
            // an empty map is avoided.
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }

            // The injected service may be absent here even though the endpoints call it directly.
            // The check keeps cleanup from throwing inside a finally block and hiding the original
            // exception.
            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }

        } finally {
            // unset the throttle context.
            ThrottleContext.clearContext();
        }
    }

    // Not REST endpoints: these IAgentService calls pass through to the client.
    @Override
    public void parkInteraction(Long tenantId, Long agentId, String queueId, com.syratec.svc.scc.info.ParkBody body) {
        client.parkInteraction(tenantId, agentId, queueId, body);
    }

    @Override
    public void unparkInteraction(Long tenantId, Long sourceUserId, String interactionId) {
        client.unparkInteraction(tenantId, sourceUserId, interactionId);
    }

    @Override
    public CallInfo holdConferenceParticipant(String agentId, String participantId) {
        return client.holdConferenceParticipant(agentId, participantId);
    }

    @Override
    public CallInfo unholdConferenceParticipant(String agentId, String participantId) {
        return client.unholdConferenceParticipant(agentId, participantId);
    }
}
