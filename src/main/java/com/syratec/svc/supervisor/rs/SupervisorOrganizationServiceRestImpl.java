/*
 * Exposes supervisor organization operations as JSON REST resources under /orgs, each a thin
 * wrapper that forwards to an injected client implementing the same service interface. Every
 * request follows the same path. Spring method security checks the caller, and most handlers also
 * carry a login-state annotation. The handler logs its arguments, asks the throttle service to
 * admit the call under a key built from the session user, forwards to the client and logs the
 * result. Most read handlers first hand the shared search context to SearchHandler and clear it
 * again if an exception escapes. Failures leave as F9RuntimeException, and a finally block always
 * calls decrementConcurrency, which releases the recorded throttle counters and clears
 * ThrottleContext.
 */
package com.syratec.svc.supervisor.rs;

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
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.supervisor.info.CampaignListDetailsInfo;
import com.syratec.svc.supervisor.info.CampaignResetInfo;
import com.syratec.svc.supervisor.info.CampaignSystemMessageInfo;
import com.syratec.svc.supervisor.info.ComplianceDeleteRequest;
import com.syratec.svc.supervisor.info.ComplianceDeleteResult;
import com.syratec.svc.supervisor.info.ComplianceSearchFilter;
import com.syratec.svc.supervisor.info.ComplianceSearchResult;
import com.syratec.svc.supervisor.info.ComplianceStatusFilter;
import com.syratec.svc.supervisor.info.ComplianceStatusResult;
import com.syratec.svc.supervisor.info.OutboundCampaignListStatsInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignProfileInfo;
import com.syratec.svc.supervisor.info.SupervisorDispositionInfo;
import com.syratec.svc.supervisor.info.SupervisorListInfo;
import com.syratec.svc.supervisor.info.SupervisorReasonCodeInfo;
import com.syratec.svc.supervisor.info.SupervisorUserInfo;
import com.syratec.svc.supervisor.info.SupervisorUserProfileInfo;
import com.syratec.svc.supervisor.info.UserSessionInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorOrganizationService;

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
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Resource class bound to the /orgs root; each handler path below is relative to it, so
 * getReasonCodes answers GET /orgs/{orgId}/reason_codes and getOrganizationInfo answers GET
 * /orgs/{orgId}.
 */
@Path("/orgs")
public class SupervisorOrganizationServiceRestImpl implements ISupervisorOrganizationService, ISupervisorOrganizationServiceStreamingOutput {
    
    /**
     * Logger category is this class name with the "freedom.restapi." prefix; in the messages below
     * each '<>' marker lines up with one trailing argument, in order.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + SupervisorOrganizationServiceRestImpl.class.getName());
    
    /**
     * Search context held in an instance field: every handler served by this object reads the same
     * value, which only setSearchContext changes.
     */
    private SearchContext context;
    
    /**
     * Delegate injected by bean name; each handler's actual work is the matching method on this
     * object, called with the handler's own arguments in the same order.
     */
    @Resource(name="supervisorOrganizationServiceClientImpl")
    private ISupervisorOrganizationService client;

    /**
     * Throttle service injected by bean name; handlers call it to admit a request before
     * delegation, and decrementConcurrency uses it to release concurrency counters afterwards.
     */
    @Resource(name="throttleServiceImpl")
    private IThrottleService throttleService;
    
    /**
     * Replaces the shared context used by all later read handlers; until it is called, the read
     * handlers pass null to SearchHandler.setContext.
     */
    public void setSearchContext(SearchContext context) {
        this.context = context;
    }
    
    /**
     * Returns the same instance last given to setSearchContext, or null if none was set.
     */
    public SearchContext getSearchContext() {
        return context;
    }
    
	/**
	 * PUT /orgs/{orgId}/campaigns/{campaignId}/reset. Allowed for a DomainSupervisor whose domain
	 * id matches the path orgId and who holds at least one of the four reset permissions; which
	 * parts of the campaign are reset travels in campaignResetInfo and is left to the client. Like
	 * the other PUT handlers it returns nothing and never touches SearchHandler.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/campaigns/{campaignId}/reset")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId and (hasPermission(null, 'CAN_RESET_CAMPAIGNS') or hasPermission(null, 'CAN_RESET_DISPOSITIONS') or hasPermission(null, 'CAN_RESET_LIST_POSITION') or hasPermission(null, 'CAN_RESET_ABANDON_CALL_RATE'))")
	@AllowedLoginState(state = LoginState.WORKING)
	public void resetCampaign(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId, CampaignResetInfo campaignResetInfo) {
		// Logs the call before any throttling, so rejected requests still leave an entry with
		// their arguments.
		LOG.info("resetCampaign(orgId='<>', campaignId='<>', campaignResetInfo='<>')", orgId, campaignId, campaignResetInfo);
		try {
		    // With no session, or a session without a user, the throttle step is skipped and the
		    // request goes straight to the client; decrementConcurrency still runs in finally.
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            // The key is service name, method name, the session user's org id as a string and
	            // the user id. It comes from the principal rather than the path orgId, so two
	            // resetCampaign calls by the same user build equal keys, while that user's
	            // startCampaign calls use a different one. A null org id on the principal raises
	            // NullPointerException here, which the Throwable catch wraps.
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "resetCampaign", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            // Throttling comes before delegation, so a call refused here never reaches the
	            // client; whatever throttle throws passes through the catch blocks below like any
	            // other failure.
	            throttleService.throttle(throttleKey);
	        }
			
			
			// The campaign id and reset details are forwarded as received; no validation happens
			// in this layer.
			client.resetCampaign(orgId, campaignId, campaignResetInfo);
		} catch (F9RuntimeException e) {
			// Rethrown as is, so an F9RuntimeException from throttling or the client reaches the
			// caller without a second wrapper.
			throw e;
		} catch (Throwable t) {
			// Every other Throwable, Errors included, is wrapped, so callers of this resource only
			// ever see F9RuntimeException.
			throw new F9RuntimeException(t);
		} finally {
			// Runs on success, on rejection and on failure, so concurrency counters are released
			// and ThrottleContext cleared even when throttle itself threw.
			decrementConcurrency();
		}
	}

	/**
	 * GET /orgs/{orgId}/reason_codes. It needs only the supervisor role and a matching domain;
	 * this is the first of the read handlers that hand the search context to SearchHandler before
	 * delegating.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/reason_codes")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<SupervisorReasonCodeInfo> getReasonCodes(@PathParam("orgId") String orgId) {
		// Only orgId is logged; the handler has no other inputs.
		LOG.info("getReasonCodes(orgId='<>')", orgId);
		try {
		    // Same session lookup as in resetCampaign; without a user, no key is built and no
		    // throttling takes place.
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getReasonCodes", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			// The shared context is set right before delegation, so it is already in place when
			// the client call starts.
			SearchHandler.setContext(context);
			// The client's collection is logged on exit, and the value infoExit hands back is what
			// the caller receives.
			return LOG.infoExit("getReasonCodes returns '<>'", client.getReasonCodes(orgId));
		} catch (F9RuntimeException e) {
			// Clearing is done in each catch block rather than in finally, so the failure paths
			// remove the handler context before the exception propagates.
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			// Throttle cleanup is independent of the search context and happens whether or not the
			// call succeeded.
			decrementConcurrency();
		}
	}

	/**
	 * GET /orgs/{orgId}/campaigns/{campaignId}/system_message; unlike most reads it returns one
	 * info object for one campaign rather than a collection.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/campaigns/{campaignId}/system_message")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public CampaignSystemMessageInfo getCampaignSystemMessage(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId) {
		LOG.info("getCampaignSystemMessage(orgId='<>', campaignId='<>')", orgId, campaignId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getCampaignSystemMessage", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			// Both path ids are forwarded to the client; any lookup of the campaign happens there.
			return LOG.infoExit("getCampaignSystemMessage returns '<>'", client.getCampaignSystemMessage(orgId, campaignId));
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
	 * GET /orgs/{orgId}/agent_states, served by getAgentPresences; it returns the client's
	 * string-to-string map for the organization.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/agent_states")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Map<String, String> getAgentPresences(@PathParam("orgId") String orgId) {
		LOG.info("getAgentPresences(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getAgentPresences", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			// The map returned by the client is what gets logged on exit.
			return LOG.infoExit("getAgentPresences returns '<>'", client.getAgentPresences(orgId));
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
	 * PUT /orgs/{orgId}/campaigns/{campaignId}/start with no body; it needs CAN_START_CAMPAIGNS
	 * besides the role and domain check, and skips SearchHandler.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/campaigns/{campaignId}/start")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId and hasPermission(null, 'CAN_START_CAMPAIGNS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public void startCampaign(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId) {
		LOG.info("startCampaign(orgId='<>', campaignId='<>')", orgId, campaignId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            // The method name in the key is startCampaign, so starts are counted apart from
	            // stops and resets by the same user.
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "startCampaign", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			
			// The client call returns nothing; the handler reports success only by finishing
			// without an exception.
			client.startCampaign(orgId, campaignId);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * GET /orgs/{orgId}/text_dispositions; it shares its result type with getDispositions but has
	 * its own path and its own client method.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/text_dispositions")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<SupervisorDispositionInfo> getTextDispositions(@PathParam("orgId") String orgId) {
		LOG.info("getTextDispositions(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getTextDispositions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			// Forwarded to client.getTextDispositions, not client.getDispositions.
			return LOG.infoExit("getTextDispositions returns '<>'", client.getTextDispositions(orgId));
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
	 * GET /orgs/{orgId}/skills, guarded only by the role and domain check; the result type comes
	 * from the org package rather than the supervisor package.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/skills")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<SkillInfo> getSkills(@PathParam("orgId") String orgId) {
		LOG.info("getSkills(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getSkills", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			return LOG.infoExit("getSkills returns '<>'", client.getSkills(orgId));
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
	 * GET /orgs/{orgId}/features; it has no AllowedLoginState annotation, unlike most handlers.
	 * The POST on the same path is getFeatures, so the HTTP method picks which handler runs.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/features")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	public Collection<FeatureFlagInfo> getAllFeatures(@PathParam("orgId") String orgId) {
		LOG.info("getAllFeatures(orgId='<>')", orgId);
		try {
            // Same session and throttle sequence as the other handlers, keyed with the method name
            // getAllFeatures.
            Session session = SessionHolder.getSession();
                
            if (session != null && session.getUser() != null)  {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getAllFeatures", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
			
			SearchHandler.setContext(context);
			// Lists the organization's feature flags through the client with no request body.
			return LOG.infoExit("getAllFeatures returns '<>'", client.getAllFeatures(orgId));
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
	 * GET /orgs/{orgId}/lists; besides the role and domain check it needs CAN_RUN_WEB_SUPERVISOR.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/lists")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<SupervisorListInfo> getLists(@PathParam("orgId") String orgId) {
		LOG.info("getLists(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getLists", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			// The context set just before this call is removed by the catch blocks only if the
			// call fails.
			return LOG.infoExit("getLists returns '<>'", client.getLists(orgId));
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
	 * GET /orgs/{orgId}/dispositions; it needs only the role and domain check, the same as
	 * text_dispositions.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/dispositions")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<SupervisorDispositionInfo> getDispositions(@PathParam("orgId") String orgId) {
		LOG.info("getDispositions(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getDispositions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			return LOG.infoExit("getDispositions returns '<>'", client.getDispositions(orgId));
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
	 * GET /orgs/{orgId}/campaign_profiles, forwarded to client.getCampaignProfiles for the
	 * organization.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/campaign_profiles")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<SupervisorCampaignProfileInfo> getCampaignProfiles(@PathParam("orgId") String orgId) {
		LOG.info("getCampaignProfiles(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getCampaignProfiles", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			return LOG.infoExit("getCampaignProfiles returns '<>'", client.getCampaignProfiles(orgId));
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
	 * POST /orgs/{orgId}/compliances/status, with the filter in the JSON body; it needs
	 * CAN_MANAGE_COMPLIANCE_DATA. Like the other compliance handlers it does not set or clear the
	 * search context.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/compliances/status")
	@PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_MANAGE_COMPLIANCE_DATA') and #orgId==authentication.principal.domainId ")
	@AllowedLoginState(state = LoginState.WORKING)
	public ComplianceStatusResult status(@PathParam("orgId") String orgId, ComplianceStatusFilter filter) {
		// The filter object is logged as a whole, so its string form ends up in the log.
		LOG.info("status(orgId='<>', filter='<>')", orgId, filter);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "status", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			// The filter is passed unchanged to the client, and the client's result is logged and
			// returned.
			return LOG.infoExit("status returns '<>'", client.status(orgId, filter));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * GET /orgs/{orgId}/campaigns/{campaignId}/lists/{listId}/details. The step query parameter is
	 * a primitive int, so a request without it arrives with step 0.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/campaigns/{campaignId}/lists/{listId}/details")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<CampaignListDetailsInfo> getCampaignListDetails(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId,
			@PathParam("listId") String listId, @QueryParam("step") int step) {
		// Logs all four inputs, including the defaulted step value.
		LOG.info("getCampaignListDetails(orgId='<>', campaignId='<>', listId='<>', step='<>')", orgId, campaignId, listId, step);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getCampaignListDetails", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			// All three path ids and step go to the client in that order; what step selects is
			// decided there.
			return LOG.infoExit("getCampaignListDetails returns '<>'", client.getCampaignListDetails(orgId, campaignId, listId, step));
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
	 * GET /orgs/{orgId}/assistances; it needs both CAN_RUN_WEB_SUPERVISOR and CAN_VIEW_TEXT_DATA,
	 * and it has no AllowedLoginState annotation.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/assistances")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR') and hasPermission(null, 'CAN_VIEW_TEXT_DATA')")
	public Collection<Assistance> getAssistances(@PathParam("orgId") String orgId) {
		LOG.info("getAssistances(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getAssistances", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			// Returns the client's collection of Assistance objects for the organization.
			return LOG.infoExit("getAssistances returns '<>'", client.getAssistances(orgId));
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
	 * GET /orgs/{orgId}/time_zones, with no AllowedLoginState annotation; the result is a plain
	 * collection of strings from the client.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/time_zones")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	public Collection<String> getTimeZones(@PathParam("orgId") String orgId) {
		LOG.info("getTimeZones(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getTimeZones", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			return LOG.infoExit("getTimeZones returns '<>'", client.getTimeZones(orgId));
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
	 * POST /orgs/{orgId}/compliances/delete; it needs CAN_MANAGE_COMPLIANCE_DATA and carries what
	 * to delete in the request body rather than the path.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/compliances/delete")
	@PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_MANAGE_COMPLIANCE_DATA') and #orgId==authentication.principal.domainId ")
	@AllowedLoginState(state = LoginState.WORKING)
	public ComplianceDeleteResult delete(@PathParam("orgId") String orgId, ComplianceDeleteRequest deleteRequest) {
		// The delete request is logged before throttling, so refused deletes still leave their
		// arguments in the log.
		LOG.info("delete(orgId='<>', deleteRequest='<>')", orgId, deleteRequest);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "delete", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			// The client's ComplianceDeleteResult is logged on exit and returned to the caller.
			return LOG.infoExit("delete returns '<>'", client.delete(orgId, deleteRequest));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * GET /orgs/{orgId}/attributes; it requires CAN_VIEW_TEXT_DATA in addition to the role and
	 * domain check.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/attributes")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId and hasPermission(null, 'CAN_VIEW_TEXT_DATA')")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<Attribute> getAttributes(@PathParam("orgId") String orgId) {
		LOG.info("getAttributes(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getAttributes", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			return LOG.infoExit("getAttributes returns '<>'", client.getAttributes(orgId));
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
	 * POST /orgs/{orgId}/features, sharing its path with getAllFeatures; the body is a collection
	 * of flag requests. It has no AllowedLoginState annotation and does not touch SearchHandler.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/features")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	public Collection<FeatureFlagInfo> getFeatures(@PathParam("orgId") String orgId, Collection<FeatureFlagRequest> features) {
		// The whole request collection is logged, so a large body produces a long entry.
		LOG.info("getFeatures(orgId='<>', features='<>')", orgId, features);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getFeatures", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			// The request collection goes to client.getFeatures as received; an empty or null body
			// is not handled here.
			return LOG.infoExit("getFeatures returns '<>'", client.getFeatures(orgId, features));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * GET /orgs/{orgId}/user_profiles, forwarded to client.getUserProfiles under the standard role
	 * and domain check.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/user_profiles")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<SupervisorUserProfileInfo> getUserProfiles(@PathParam("orgId") String orgId) {
		LOG.info("getUserProfiles(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getUserProfiles", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			return LOG.infoExit("getUserProfiles returns '<>'", client.getUserProfiles(orgId));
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
	 * GET /orgs/{orgId}/time; it returns the client's NonNullLongValue for the organization.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/time")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public NonNullLongValue getServerTime(@PathParam("orgId") String orgId) {
		LOG.info("getServerTime(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getServerTime", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			// The search context is set here as well, although the call has only orgId as input.
			return LOG.infoExit("getServerTime returns '<>'", client.getServerTime(orgId));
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
	 * PUT /orgs/{orgId}/user_sessions/{sessionId}/logout; it needs CAN_VIEW_USERS_DATA, and the
	 * session to end is named only by the path sessionId.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/user_sessions/{sessionId}/logout")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId and hasPermission(null, 'CAN_VIEW_USERS_DATA')")
	@AllowedLoginState(state = LoginState.WORKING)
	public void logoutUserSession(@PathParam("orgId") String orgId, @PathParam("sessionId") String sessionId) {
		LOG.info("logoutUserSession(orgId='<>', sessionId='<>')", orgId, sessionId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            // This is the session of the supervisor making the request, used for throttling,
	            // not the session named by sessionId.
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "logoutUserSession", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			
			// sessionId goes to the client unchanged; this layer does not check that it belongs to
			// orgId.
			client.logoutUserSession(orgId, sessionId);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * PUT /orgs/{orgId}/campaigns/{campaignId}/statistics/refresh with no body; it needs only the
	 * role and domain check and returns nothing.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/campaigns/{campaignId}/statistics/refresh")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public void refreshCampaignStatistics(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId) {
		LOG.info("refreshCampaignStatistics(orgId='<>', campaignId='<>')", orgId, campaignId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "refreshCampaignStatistics", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			
			// The refresh is triggered through the client; no statistics are returned from this
			// call.
			client.refreshCampaignStatistics(orgId, campaignId);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * GET /orgs/{orgId}/agent_groups, returning the client's collection of agent group infos.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/agent_groups")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<SupervisorAgentGroupInfo> getAgentGroups(@PathParam("orgId") String orgId) {
		LOG.info("getAgentGroups(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getAgentGroups", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			return LOG.infoExit("getAgentGroups returns '<>'", client.getAgentGroups(orgId));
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
	 * GET /orgs/{orgId}/campaigns/{campaignId}/lists/statistics/; it returns per-list statistics
	 * objects for one campaign.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/campaigns/{campaignId}/lists/statistics/")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<OutboundCampaignListStatsInfo> getCampaignListsStatistics(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId) {
		LOG.info("getCampaignListsStatistics(orgId='<>', campaignId='<>')", orgId, campaignId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getCampaignListsStatistics", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			// Both ids are forwarded; the client's collection is logged on exit and returned.
			return LOG.infoExit("getCampaignListsStatistics returns '<>'", client.getCampaignListsStatistics(orgId, campaignId));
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
	 * POST /orgs/{orgId}/compliances/search; it uses the same permission set as status and delete,
	 * with the search criteria in the body rather than the search context.
	 */
	@Override
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/compliances/search")
	@PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_MANAGE_COMPLIANCE_DATA') and #orgId==authentication.principal.domainId ")
	@AllowedLoginState(state = LoginState.WORKING)
	public ComplianceSearchResult search(@PathParam("orgId") String orgId, ComplianceSearchFilter filter) {
		LOG.info("search(orgId='<>', filter='<>')", orgId, filter);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "search", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			// The search is performed through the client with the body filter; this handler does
			// not set the search context.
			return LOG.infoExit("search returns '<>'", client.search(orgId, filter));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * GET /orgs/{orgId}/clusters; it needs CAN_VIEW_TEXT_DATA, the same as attributes.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/clusters")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId and hasPermission(null, 'CAN_VIEW_TEXT_DATA')")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<Cluster> getClusters(@PathParam("orgId") String orgId) {
		LOG.info("getClusters(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getClusters", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			return LOG.infoExit("getClusters returns '<>'", client.getClusters(orgId));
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
	 * GET /orgs/{orgId} itself, with no AllowedLoginState annotation; longer paths such as
	 * /orgs/{orgId}/skills are served by their own handlers.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	public OrganizationInfo getOrganizationInfo(@PathParam("orgId") String orgId) {
		LOG.info("getOrganizationInfo(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getOrganizationInfo", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			// Returns the client's OrganizationInfo for the path orgId, which the security check
			// has already matched to the caller's domain.
			return LOG.infoExit("getOrganizationInfo returns '<>'", client.getOrganizationInfo(orgId));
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
	 * GET /orgs/{orgId}/campaigns, the collection form of the campaign paths used by the start,
	 * stop and reset handlers.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/campaigns")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<SupervisorCampaignInfo> getCampaigns(@PathParam("orgId") String orgId) {
		LOG.info("getCampaigns(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getCampaigns", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			return LOG.infoExit("getCampaigns returns '<>'", client.getCampaigns(orgId));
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
	 * GET /orgs/{orgId}/users, forwarded to client.getUsers under the standard role and domain
	 * check.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/users")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<SupervisorUserInfo> getUsers(@PathParam("orgId") String orgId) {
		LOG.info("getUsers(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getUsers", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			return LOG.infoExit("getUsers returns '<>'", client.getUsers(orgId));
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
	 * PUT /orgs/{orgId}/campaigns/{campaignId}/stop; it needs CAN_STOP_CAMPAIGNS. force is a
	 * primitive boolean query parameter, so a request without it arrives with force false.
	 */
	@Override
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/campaigns/{campaignId}/stop")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId and hasPermission(null, 'CAN_STOP_CAMPAIGNS')")
	@AllowedLoginState(state = LoginState.WORKING)
	public void stopCampaign(@PathParam("orgId") String orgId, @PathParam("campaignId") String campaignId, @QueryParam("force") boolean force) {
		// force is logged with the ids, so a forced stop can be told apart from a normal one in
		// the log.
		LOG.info("stopCampaign(orgId='<>', campaignId='<>', force='<>')", orgId, campaignId, force);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "stopCampaign", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			
			// The force flag is passed straight to the client, which decides what a forced stop
			// does.
			client.stopCampaign(orgId, campaignId, force);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * GET /orgs/{orgId}/user_sessions; the result feeds the sessionId used by logoutUserSession.
	 */
	@Override
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{orgId}/user_sessions")
	@PreAuthorize("hasRole('DomainSupervisor') and #orgId==authentication.principal.domainId")
	@AllowedLoginState(state = LoginState.WORKING)
	public Collection<UserSessionInfo> getActiveUserSessions(@PathParam("orgId") String orgId) {
		LOG.info("getActiveUserSessions(orgId='<>')", orgId);
		try {
		    Session session = SessionHolder.getSession();
		    
		    if (session != null && session.getUser() != null)  {
	            UserPrincipal userPrincipal = session.getUser();
	            ThrottleKey throttleKey = new ThrottleKey("SupervisorOrganizationService", "getActiveUserSessions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
	            throttleService.throttle(throttleKey);
	        }
			
			SearchHandler.setContext(context);
			// The client's session list is logged on exit and returned as is.
			return LOG.infoExit("getActiveUserSessions returns '<>'", client.getActiveUserSessions(orgId));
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
     * Decrement the concurrency counters associated with the applied
     * policy.
     */
    private void decrementConcurrency() {
        // The try wraps every step so that ThrottleContext is cleared on each of the early returns
        // and on any exception from the decrement.
        try {
            // A null applied policy means there is nothing to release, which can happen when no
            // throttle was applied for the request, for example when the handler had no session
            // user.
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            if (appliedPolicy == null) {
                return;
            }
            //Find the keys to decrement
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            // A null or empty key map ends the method early as well; the finally block still
            // clears the context.
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }
            // With no throttle service injected the counters are left alone, but the context is
            // still cleared below.
            if (throttleService != null) {
                // The whole key-to-policy map is handed over in one call rather than key by key.
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            // Clearing here runs after a return, a decrement or an exception alike, so the applied
            // policy from this request is never read again by a later decrementConcurrency.
            ThrottleContext.clearContext();
        }
    }

}
