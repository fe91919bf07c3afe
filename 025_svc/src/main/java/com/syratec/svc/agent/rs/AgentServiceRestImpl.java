package com.syratec.svc.agent.rs;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.SessionExpirationInfo;
import com.syratec.svc.agent.info.SkillTransferDestinationInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.NoteBody;

import java.util.Collection;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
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
            return (SessionExpirationInfo) LOG.infoExit("getSessionExpirationInfo returns '<>'", client.getSessionExpirationInfo(agentId));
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
            return (CallInfo) LOG.infoExit("rejectCall returns '<>'", client.rejectCall(agentId, callId));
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
            return (Collection<LoggedInProfileAgent>) LOG.infoExit("getAnonContext returns '<>'", client.getAnonContext(agentId, profiles));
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
            return (PreviewInfo) LOG.infoExit("renewPreview returns '<>'", client.renewPreview(agentId, previewId));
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
            return (Collection<FieldViewInfo>) LOG.infoExit("getContactFieldViews returns '<>'", client.getContactFieldViews(agentId));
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
            return (CallInfo) LOG.infoExit("disconnectConferenceParticipant returns '<>'", client.disconnectConferenceParticipant(agentId, callId));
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
            return (SoftphoneRegistrationInfo) LOG.infoExit("getSoftphoneRegistrationInfo returns '<>'", client.getSoftphoneRegistrationInfo(agentId));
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
            return (Collection<CallbackInfo>) LOG.infoExit("getCallbacks returns '<>'", client.getCallbacks(agentId, fromDate, toDate, maxCompleted, includeCompleted));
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
            return (Long) LOG.infoExit("updateNote returns '<>'", client.updateNote(agentId, interactionId, noteId, noteBody));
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
            return (Collection<FieldViewInfo>) LOG.infoExit("getCampaignFieldViews returns '<>'", client.getCampaignFieldViews(agentId, campaignId));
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

}
