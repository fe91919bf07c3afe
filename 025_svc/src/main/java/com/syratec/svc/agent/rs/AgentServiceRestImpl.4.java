package com.syratec.svc.agent.rs;

import com.syratec.cc.interfaces.AgentEventSoundType;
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
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PerformanceDashboardInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.VoicemailCountInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.scc.info.AssignTopicBody;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.NoteBody;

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

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/*
 * REST endpoints that delegate agent operations to the client service, with throttling,
 * logging and error handling around each call.
 */
@Path(value = "/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {

    /**
     * The logger name is the class name with a fixed prefix, so log configuration for this class
     * has to use the prefixed name.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());
    
    /**
     * This instance field is handed to SearchHandler by the GET endpoints. Nothing in this class
     * assigns it.
     */
    private SearchContext context;

    /**
     * All endpoint work is delegated to this bean, which implements the same interface. This class
     * only adds throttling, logging and exception wrapping around it.
     */
    @Resource(name = "agentServiceClientImpl")
    private IAgentService client;
    
    /**
     * This bean supplies the throttle checks that run before each delegated call.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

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
            return (PerformanceDashboardInfo) LOG.infoExit("getPerformanceDashboard returns '<>'", client.getPerformanceDashboard(agentId));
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
            return (Collection<ManualConnectorInfo>) LOG.infoExit("getCallManualConnectors returns '<>'", client.getCallManualConnectors(agentId, callId));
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
            return (CallInfo) LOG.infoExit("answerCall returns '<>'", client.answerCall(agentId, callId));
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
            return (CallInfo) LOG.infoExit("stopRecording returns '<>'", client.stopRecording(agentId, callId));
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
            return (CustomerPortalInfo) LOG.infoExit("getCustomerPortal returns '<>'", client.getCustomerPortal(agentId));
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
            return (CallInfo) LOG.infoExit("setCallActiveContact returns '<>'", client.setCallActiveContact(agentId, callId, contactId));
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
            return (Collection<AgentSkillInfo>) LOG.infoExit("getSkills returns '<>'", client.getSkills(agentId));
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
            return (Note) LOG.infoExit("saveNote returns '<>'", client.saveNote(agentId, interactionId, noteBody));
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
            return (VoicemailCountInfo) LOG.infoExit("getPersonalVoicemailCount returns '<>'", client.getPersonalVoicemailCount(agentId));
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
            return (PreviewInfo) LOG.infoExit("updatePreviewContact returns '<>'", client.updatePreviewContact(agentId, previewId, contact));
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
            return (EchoCallInfo) LOG.infoExit("getEchoCall returns '<>'", client.getEchoCall(agentId));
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

}
