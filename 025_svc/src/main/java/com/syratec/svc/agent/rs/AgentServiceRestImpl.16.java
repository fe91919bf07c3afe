package com.syratec.svc.agent.rs;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentGroupInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallContactInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.InteractionSessionInfo;
import com.syratec.svc.agent.info.LogoutRestriction;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.SessionWorksheetInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.scc.info.ChatOwnerBody;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * REST front for the agent service. Each endpoint follows the same order: log the call, throttle
 * per organization and user, forward to the injected client, log the result, and release throttle
 * counters in finally. Authorization and allowed login state are declared on each method, not
 * checked here. F9RuntimeException passes through unchanged. Any other Throwable is wrapped once,
 * so callers only see F9RuntimeException.
 */
@Path("/agents")
public class AgentServiceRestImpl implements IAgentService, IAgentServiceStreamingOutput {

    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AgentServiceRestImpl.class.getName());
    
    private SearchContext context;
    
    @Resource(name = "agentServiceClientImpl")
    private IAgentService client;
    
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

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
			return (SessionWorksheetInfo) LOG.infoExit("getSessionWorksheet returns '<>'", resp);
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
			return (Collection<LogoutRestriction>) LOG.infoExit("canLogout returns '<>'", resp);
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
			return (Collection<AgentGroupInfo>) LOG.infoExit("getAgentGroups returns '<>'", resp);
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
			return (WebAnalyticsLicenseInfo) LOG.infoExit("getWebAnalyticsLicense returns '<>'", resp);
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
			return (PersonalGreetingInfo) LOG.infoExit("getAgentGreetingInfo returns '<>'", resp);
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
            return (PersonalGreetingInfo) LOG.infoExit("uploadGreeting returns '<>'", response);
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
			return (StationInfo) LOG.infoExit("getStation returns '<>'", resp);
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
            return (CallContactInfo) LOG.infoExit("setCallActiveContact2 returns '<>'", response);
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
			return (InteractionSessionInfo) LOG.infoExit("getInteractionSession returns '<>'", resp);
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
			return (Collection<String>) LOG.infoExit("getActiveSkills returns '<>'", resp);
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
	@AllowedLoginState(state=LoginState.WORKING)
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
			return (CallInfo) LOG.infoExit("getCallInfo returns '<>'", resp);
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
			return (Collection<AgentSkillInfo>) LOG.infoExit("getChatTransferableSkills returns '<>'", resp);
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
}
