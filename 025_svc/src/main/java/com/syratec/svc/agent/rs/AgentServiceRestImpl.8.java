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
import com.syratec.svc.agent.info.CallbackDestinationInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.RemoveChatUsersBody;
import com.syratec.svc.scc.info.ReplyToSocialBody;
import com.syratec.svc.scc.info.SendEmailBody;

import java.util.Collection;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/*
 * REST endpoints for agent actions such as callbacks, previews, conferences, contacts
 * and email or social replies. Each endpoint logs the call, applies a throttle for the
 * current user, delegates to the client service and releases concurrency in a finally block.
 */

@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {
    /**
     * The logger category is the fully qualified class name prefixed with "freedom.restapi.", so
     * logging levels for this class are set under that prefix.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

    /**
     * Passed to SearchHandler by getMigrationState, getCallContact and getPreviews before they
     * delegate to the client.
     */
    private SearchContext context;

    /**
     * All real work is delegated to this bean. This class only adds logging, throttling, exception
     * wrapping and concurrency release around each call.
     */
    @Resource(name = "agentServiceClientImpl")
    private IAgentService client;

    /**
     * Supplies the per-user, per-method throttle used by every endpoint.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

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
}
