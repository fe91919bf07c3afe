package com.syratec.svc.agent.rs;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ConferenceSpeedDialParticipantInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.SpeedDialTransferDestinationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.ChatPreviewInfo;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.TopicIdBody;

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
import javax.ws.rs.core.MediaType;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * REST facade for agent operations under /agents: each endpoint throttles per caller, delegates to
 * the injected client, normalises errors to F9RuntimeException and releases a concurrency slot on
 * every exit path.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {

    /**
     * Logger name is prefixed so this class's output can be routed with the rest of the REST API
     * logging.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

    /**
     * Passed to SearchHandler by the search endpoints; this class never assigns it itself.
     */
    private SearchContext context;

    @Resource(name = "agentServiceClientImpl")
    private IAgentService client;

    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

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

}
