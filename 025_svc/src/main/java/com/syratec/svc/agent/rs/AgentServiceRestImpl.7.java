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
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.AddChatUsersBody;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.TransferToAgentBody;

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

/**
 * Agent REST service. It exposes endpoints that update voicemails, calls,
 * previews, chats, callbacks and station state, delegating each request to
 * the agent service client while applying authorization, throttling and
 * logging around the call.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {
    /**
     * Log category is the "freedom.restapi." prefix plus this class's full name, so every endpoint
     * here logs under one category.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

    /**
     * Search context handed to SearchHandler before the read-only GET calls; it is never assigned
     * in this class.
     */
    private SearchContext context;

    @Resource(name = "agentServiceClientImpl")
    private IAgentService client;

    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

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
            return (VoicemailInfo) LOG.infoExit("updateVoicemail returns '<>'",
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
            return (StringValue) LOG.infoExit("getCallAuxData returns '<>'", client.getCallAuxData(agentId, callId));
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
            return (StationState) LOG.infoExit("getStationState returns '<>'", client.getStationState(agentId));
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

            return (FullStateInfo) LOG.infoExit("setPresence returns '<>'", client.setPresence(agentId, stateInfo));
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

            return (PreviewInfo) LOG.infoExit("endPreview returns '<>'", client.endPreview(agentId, previewId));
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

}
