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
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AltocloudInfo;
import com.syratec.svc.agent.info.AltocloudProxyBodyInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.InteractionDeltaInfo;
import com.syratec.svc.agent.info.InteractionInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.Note;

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
import javax.ws.rs.QueryParam;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {

	/**
	 * The logger name is prefixed so that this API's log output can be routed by that prefix.
	 */
	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());

	/**
	 * This context is read by the collection endpoints and handed to SearchHandler before they
	 * call the client.
	 */
	private SearchContext context;

	@Resource(name = "agentServiceClientImpl")
	private IAgentService client;

	@Resource(name = "throttleServiceImpl")
	private IThrottleService throttleService;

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
			return (AltocloudInfo) LOG.infoExit("triggerAltocloudProxy returns '<>'", client.triggerAltocloudProxy(agentId, proxyInfo));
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
			return (CallInfo) LOG.infoExit("resumeRecording returns '<>'",client.resumeRecording(agentId, callId));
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
	        return (MaintenanceNoticeInfo) LOG.infoExit("acceptMaintenanceNotice returns '<>'",client.acceptMaintenanceNotice(agentId,noticeId));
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
			return (AgentOptionsInfo) LOG.infoExit("setOptions returns '<>'",client.setOptions(agentId, options));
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
			return (CallbackInfo) LOG.infoExit("updateCallback returns '<>'",client.updateCallback(agentId, callbackId, callback));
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
			return (CallInfo) LOG.infoExit("completeConference returns '<>'",client.completeConference(agentId, callId));
		} catch (F9RuntimeException e) {
            throw e;
        } catch(Throwable t) {
            throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

}
