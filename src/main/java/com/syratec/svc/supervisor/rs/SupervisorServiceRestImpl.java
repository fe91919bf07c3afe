/*
 * Serves the supervisor REST API under /supervisors as a thin layer over the injected
 * ISupervisorService client. Each endpoint logs its arguments, applies a per-user rate limit,
 * forwards the call with its arguments unchanged and returns whatever the client returns. Spring
 * Security evaluates each @PreAuthorize expression before the body runs, and @AllowedLoginState
 * and @Validate declare per endpoint which login states and validation groups apply; the bodies
 * check none of these themselves. Each GET endpoint also publishes the shared SearchContext
 * through SearchHandler before delegating, and clears it when the call fails. Each endpoint ends
 * in decrementConcurrency, which releases the counters of the applied throttle policy and clears
 * ThrottleContext, and any failure inside an endpoint's try block leaves as an F9RuntimeException.
 */
package com.syratec.svc.supervisor.rs;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.BooleanValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SupervisorDispositionBody;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.supervisor.info.AgentMonitorInfo;
import com.syratec.svc.supervisor.info.AgentRecordingStateInfo;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.DetailedACDSnapshotInfo;
import com.syratec.svc.supervisor.info.MonitoredCampaignsInfo;
import com.syratec.svc.supervisor.info.MoveCallbackInfo;
import com.syratec.svc.supervisor.info.ParkedCallInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailViewOptions;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.RecordingsViewOptions;
import com.syratec.svc.supervisor.info.SkillVMStateChangeInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailViewOptions;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.info.SubscriptionIdInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.TestCallInfo;
import com.syratec.svc.supervisor.info.TestSkillCallInfo;
import com.syratec.svc.supervisor.info.TriggeredAlertConditionInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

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

/**
 * REST implementation of the supervisor service.
 */
@Path("/supervisors")
public class SupervisorServiceRestImpl
        implements ISupervisorService, ISupervisorServiceStreamingOutput {

    /**
     * Logger name is this class's full name with the freedom.restapi. prefix, so log configuration
     * for that prefix governs every entry and exit line written below. Entries go out at info
     * level; ping is the one endpoint that logs its entry at trace.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + SupervisorServiceRestImpl.class.getName());

    /**
     * SearchContext that each GET endpoint hands to SearchHandler before calling the client. It is
     * a single instance field, not a per-call value, so each request sees whatever
     * setSearchContext last stored, and it is null until that setter runs.
     */
    private SearchContext context;

    /**
     * Downstream ISupervisorService, looked up by the resource name supervisorServiceClientImpl.
     * Every endpoint forwards its arguments to the same-named method here, so this class adds only
     * logging, throttling, search-context handling and exception wrapping on top of it.
     */
    @Resource (name = "supervisorServiceClientImpl")
    private ISupervisorService client;

    /**
     * Throttle service, looked up by the resource name throttleServiceImpl. Endpoints call
     * throttle on it before delegating, and decrementConcurrency uses it afterwards to release
     * counters. Only decrementConcurrency checks it for null; in the endpoints a null here makes
     * the throttle call throw inside the try, which the caller then sees as an F9RuntimeException.
     */
    @Resource (name = "throttleServiceImpl")
    private IThrottleService throttleService;

    /**
     * Replaces the shared search context. Every GET call made after this reads the new value,
     * because the field belongs to the instance and is not scoped to one request.
     */
    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    /**
     * Returns the stored context as it is, which is null when setSearchContext has not yet run.
     */
    public SearchContext getSearchContext() {
        return context;
    }

    @DELETE
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/skills/{skillId}/voicemail_views/{viewId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void destroySkillVoicemailsView (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") String skillId, @PathParam ("viewId") String viewId) {
        // The message holds one <> slot per argument, filled in order from the array. The
        // arguments are logged before throttling, so calls that are later rejected by the throttle
        // or fail in the client still leave this entry line.
        LOG.info("destroySkillVoicemailsView(supervisorId='<>', skillId='<>', viewId='<>')", new Object[] {supervisorId, skillId, viewId});

        // The try covers both throttling and delegation, so a failure in either reaches the same
        // catch blocks, and the finally releases concurrency whichever way the call ends.
        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            // Throttling needs a session that carries a user. When SessionHolder has no session,
            // or the session has no user, rate limiting is skipped and the call goes straight to
            // the client.
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The key holds the service name, the method name, the org id as text and the user
                // id. For org 42 and user 1001 this endpoint builds (SupervisorService,
                // destroySkillVoicemailsView, 42, 1001), so counts are kept per user and per
                // method name rather than per URL. A null org id makes toString throw here, and
                // that reaches the caller wrapped as an F9RuntimeException.
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "destroySkillVoicemailsView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // If throttle throws, the client call below is never made; the exception goes
                // through the catch blocks and the finally still runs decrementConcurrency.
                throttleService.throttle(throttleKey);
            }

            // Arguments reach the client exactly as received; no id in the path is checked in this
            // method.
            client.destroySkillVoicemailsView(supervisorId, skillId, viewId);
        } catch (F9RuntimeException excp) {
            // Already the service's own exception type, so it is rethrown unchanged instead of
            // being wrapped a second time.
            throw excp;
        } catch (Throwable throwable) {
            // Anything else, a checked exception or an Error alike, is wrapped so that the body of
            // every endpoint only ever throws F9RuntimeException.
            throw new F9RuntimeException(throwable);
        } finally {
            // Runs after success, after an exception and after a throttle rejection alike; it also
            // clears ThrottleContext, so the context is empty again by the time this method
            // returns or throws.
            decrementConcurrency();
        }

    }

    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/recording_state")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public void setAgentRecordingState (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, AgentRecordingStateInfo agentRecordingStateInfo) {
        LOG.info("setAgentRecordingState(supervisorId='<>', agentId='<>', agentRecordingStateInfo='<>')", new Object[] {supervisorId, agentId, agentRecordingStateInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // Counts for this endpoint are kept under the method name setAgentRecordingState,
                // apart from the counts of every other endpoint that acts on the same agent.
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "setAgentRecordingState",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Void result, so there is no infoExit line on success; only the entry line above is
            // written for this call.
            client.setAgentRecordingState(supervisorId, agentId, agentRecordingStateInfo);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Reloads one recording view of an agent and returns the refreshed RecordingsViewInfo. It is a
     * PUT on the view's own path; DELETE on that same path is destroyRecordingsView.
     * CAN_RUN_WEB_SUPERVISOR and the WORKING state are required.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/recording_views/{viewId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public RecordingsViewInfo refreshRecordingsView (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, @PathParam ("viewId") String viewId) {
        LOG.info("refreshRecordingsView(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "refreshRecordingsView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // infoExit logs the client's result, and the value it hands back becomes the response,
            // so every successful call writes both an entry line and an exit line at info level.
            return LOG.infoExit("refreshRecordingsView returns '<>'", client.refreshRecordingsView(supervisorId, agentId, viewId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Reads one agent for this supervisor; PUT on the same path is updateAgent. The include query
     * parameter is optional: when the query string omits it, JAX-RS passes null, and the client
     * decides what null means. Like every GET here, it publishes the search context before
     * delegating.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public SupervisorAgentInfo getAgent (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, @QueryParam ("include") String include) {
        LOG.info("getAgent(supervisorId='<>', agentId='<>', include='<>')", new Object[] {supervisorId, agentId, include});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getAgent",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            // SearchHandler now holds the context. On this success path the context is not cleared
            // in this method; only the two catch blocks below clear it.
            return LOG.infoExit("getAgent returns '<>'", client.getAgent(supervisorId, agentId, include));
        } catch (F9RuntimeException excp) {
            // Clears the search context before rethrowing, so a failed read does not leave it set
            // in SearchHandler. This happens in the catch blocks, not in finally.
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            // Same clearing for wrapped failures. A throttle rejection also lands in one of these
            // blocks, so clearContext can run even though setContext was never reached.
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Subscribes the supervisor to one interaction. Besides the role, the id match and
     * CAN_RUN_WEB_SUPERVISOR, the guard needs CAN_VIEW_TEXT_DATA plus at least one of
     * CAN_SILENT_MONITOR_CHATS or CAN_MONITOR_EMAILS: a caller holding CAN_VIEW_TEXT_DATA and only
     * CAN_MONITOR_EMAILS passes, one holding neither monitoring permission does not. WORKING is
     * the only declared state.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/{interactionId}/subscribe")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id"
            + " and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')"
            + " and hasPermission(null, 'CAN_VIEW_TEXT_DATA')"
            + " and (hasPermission(null, 'CAN_SILENT_MONITOR_CHATS') or hasPermission(null, 'CAN_MONITOR_EMAILS'))")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void subscribeInteraction (@PathParam ("supervisorId") String supervisorId, @PathParam ("interactionId") String interactionId) {
        LOG.info("subscribeInteraction(supervisorId='<>', interactionId='<>')", new Object[] {supervisorId, interactionId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "subscribeInteraction",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // Throttled under subscribeInteraction, a different name from
                // subscribeInteractions and subscribeSkillInteractions, so the three subscribe
                // routes keep separate counts.
                throttleService.throttle(throttleKey);
            }

            // No request body; the interaction id from the path is the only input besides the
            // supervisor id.
            client.subscribeInteraction(supervisorId, interactionId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists the skills for this supervisor. It declares ACCEPT_NOTICE, SELECT_SKILLS and WORKING
     * and needs no CAN_RUN_WEB_SUPERVISOR permission, so it is usable before the supervisor
     * reaches WORKING. The search context is published before the client call, as in each GET.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/skills")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public Collection<SkillInfo> getSkills (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getSkills(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getSkills",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            // The collection from the client is returned as is; an empty collection passes through
            // infoExit like any other value.
            return LOG.infoExit("getSkills returns '<>'", client.getSkills(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void updateAgent (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, SupervisorAgentInfo info) {
        LOG.info("updateAgent(supervisorId='<>', agentId='<>', info='<>')", new Object[] {supervisorId, agentId, info});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "updateAgent",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The path agentId and the body are forwarded separately; this method does not compare
            // agentId with any id inside info.
            client.updateAgent(supervisorId, agentId, info);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns the next records of a recording view through PUT on .../next.
     * prevRecordingViewRecords serves .../previous and refreshRecordingsView the view path itself,
     * all three with the same guard and the WORKING state.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/recording_views/{viewId}/next")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public RecordingsViewInfo nextRecordingViewRecords (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, @PathParam ("viewId") String viewId) {
        LOG.info("nextRecordingViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "nextRecordingViewRecords",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The RecordingsViewInfo from the client is logged by infoExit and returned unchanged.
            return LOG.infoExit("nextRecordingViewRecords returns '<>'", client.nextRecordingViewRecords(supervisorId, agentId, viewId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists an agent's callbacks, with the role and id match as the only permission check and
     * WORKING as the declared state. moveCallback and moveCallbacks act on paths below this same
     * agents/{id}/callbacks route.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/callbacks")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public Collection<CallbackInfo> getCallbacks (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId) {
        // Logs the agent id beside the supervisor id, so the log shows which agent's callbacks
        // were requested even when the client call fails.
        LOG.info("getCallbacks(supervisorId='<>', agentId='<>')", new Object[] {supervisorId, agentId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getCallbacks",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getCallbacks returns '<>'", client.getCallbacks(supervisorId, agentId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Ends a subscription made by subscribeInteraction. Its guard needs only
     * CAN_RUN_WEB_SUPERVISOR besides the role and id match, not the text-data and monitoring
     * permissions that subscribe demands, so a caller who lacks those can still reach this
     * endpoint.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/{interactionId}/unsubscribe")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void unsubscribeInteraction (@PathParam ("supervisorId") String supervisorId, @PathParam ("interactionId") String interactionId) {
        LOG.info("unsubscribeInteraction(supervisorId='<>', interactionId='<>')", new Object[] {supervisorId, interactionId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "unsubscribeInteraction",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.unsubscribeInteraction(supervisorId, interactionId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/recording_views")
    @Validate (groups = { Insert.class })
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public RecordingsViewInfo createRecordingsView (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, RecordingsViewOptions options) {
        LOG.info("createRecordingsView(supervisorId='<>', agentId='<>', options='<>')", new Object[] {supervisorId, agentId, options});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "createRecordingsView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The view info the client returns is logged and becomes the response.
            return LOG.infoExit("createRecordingsView returns '<>'", client.createRecordingsView(supervisorId, agentId, options));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists an agent's recording views as a Set<String>, which by its nature holds no duplicate
     * entries. CAN_RUN_WEB_SUPERVISOR and WORKING are required.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/recording_views")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public Set<String> getRecordingsViewList (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId) {
        LOG.info("getRecordingsViewList(supervisorId='<>', agentId='<>')", new Object[] {supervisorId, agentId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getRecordingsViewList",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getRecordingsViewList returns '<>'", client.getRecordingsViewList(supervisorId, agentId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Asks the client to force a softphone restart. delay is a primitive int query parameter, so
     * when it is absent JAX-RS supplies 0 and /softphone_force_restart behaves like ?delay=0; a
     * non-numeric value such as delay=abc fails conversion, and JAX-RS answers 404 before this
     * method runs. ACCEPT_NOTICE, SELECT_SKILLS and WORKING are declared.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/station/softphone_force_restart")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public void softphoneForceRestart (@PathParam ("supervisorId") String supervisorId, @QueryParam ("delay") int delay) {
        LOG.info("softphoneForceRestart(supervisorId='<>', delay='<>')", new Object[] {supervisorId, delay});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "softphoneForceRestart",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // delay reaches the client as given; negative values are not rejected in this method.
            client.softphoneForceRestart(supervisorId, delay);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Removes event subscriptions described by the EventSubscriptionInfo body. It is the mirror of
     * subscribeEvents, with the same guard and WORKING as the only declared state.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/events/unsubscribe")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void unsubscribeEvents (@PathParam ("supervisorId") String supervisorId, EventSubscriptionInfo eventSubscription) {
        LOG.info("unsubscribeEvents(supervisorId='<>', eventSubscription='<>')", new Object[] {supervisorId, eventSubscription});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "unsubscribeEvents",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.unsubscribeEvents(supervisorId, eventSubscription);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/stats_metadata/{statisticType}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public StatsMetadataInfo getStatsMetadata (@PathParam ("supervisorId") String supervisorId, @PathParam ("statisticType") StatisticType statisticType) {
        LOG.info("getStatsMetadata(supervisorId='<>', statisticType='<>')", new Object[] {supervisorId, statisticType});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The overload without a statistic type uses the same getStatsMetadata name in its
                // ThrottleKey, so both forms draw on one count per user.
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getStatsMetadata",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getStatsMetadata returns '<>'", client.getStatsMetadata(supervisorId, statisticType));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/monitor")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_SILENT_MONITOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void monitorAgent (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, AgentMonitorInfo agentMonitorInfo) {
        LOG.info("monitorAgent(supervisorId='<>', agentId='<>', agentMonitorInfo='<>')", new Object[] {supervisorId, agentId, agentMonitorInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "monitorAgent",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.monitorAgent(supervisorId, agentId, agentMonitorInfo);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns the previous records of an agent's personal voicemail view;
     * nextPersonalVoicemailViewRecords and refreshPersonalVoicemailsView act on the same view, all
     * with CAN_RUN_WEB_SUPERVISOR and WORKING.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/voicemail_views/{viewId}/previous")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public VoicemailsViewInfo<PersonalVoicemailInfo> prevPersonalVoicemailViewRecords (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, @PathParam ("viewId") String viewId) {
        LOG.info("prevPersonalVoicemailViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "prevPersonalVoicemailViewRecords",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("prevPersonalVoicemailViewRecords returns '<>'", client.prevPersonalVoicemailViewRecords(supervisorId, agentId, viewId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Fetches one maintenance notice. ACCEPT_NOTICE is declared together with SELECT_SKILLS and
     * WORKING, so the notice can be read in the state where acceptMaintenanceNotice, declared for
     * ACCEPT_NOTICE only, is meant to be called.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/maintenance_notices/{noticeId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public MaintenanceNoticeInfo getMaintenanceNotice (@PathParam ("supervisorId") String supervisorId, @PathParam ("noticeId") String noticeId) {
        LOG.info("getMaintenanceNotice(supervisorId='<>', noticeId='<>')", new Object[] {supervisorId, noticeId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getMaintenanceNotice",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getMaintenanceNotice returns '<>'", client.getMaintenanceNotice(supervisorId, noticeId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns softphone registration data. Only the role and id match are required, and
     * ACCEPT_NOTICE, SELECT_SKILLS and WORKING are declared.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/softphone_config")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getSoftphoneRegistrationInfo(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getSoftphoneRegistrationInfo",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            // As a GET it publishes the search context first, even though the supervisor id is its
            // only input.
            return LOG.infoExit("getSoftphoneRegistrationInfo returns '<>'", client.getSoftphoneRegistrationInfo(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists the views created over a skill's voicemails. skillId is a String here, whereas the
     * skill interaction subscribe calls bind it as a Long.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/skills/{skillId}/voicemail_views")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public Set<String> getSkillVoicemailsViewList (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") String skillId) {
        LOG.info("getSkillVoicemailsViewList(supervisorId='<>', skillId='<>')", new Object[] {supervisorId, skillId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getSkillVoicemailsViewList",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getSkillVoicemailsViewList returns '<>'", client.getSkillVoicemailsViewList(supervisorId, skillId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns the next records of a personal voicemail view. Its result is VoicemailsViewInfo of
     * PersonalVoicemailInfo, while the skill voicemail variants return VoicemailsViewInfo of
     * SkillVoicemailInfo.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/voicemail_views/{viewId}/next")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public VoicemailsViewInfo<PersonalVoicemailInfo> nextPersonalVoicemailViewRecords (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, @PathParam ("viewId") String viewId) {
        LOG.info("nextPersonalVoicemailViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "nextPersonalVoicemailViewRecords",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("nextPersonalVoicemailViewRecords returns '<>'", client.nextPersonalVoicemailViewRecords(supervisorId, agentId, viewId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/alerts/{alertId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public AlertInfo getAlert (@PathParam ("supervisorId") String supervisorId, @PathParam ("alertId") String alertId) {
        LOG.info("getAlert(supervisorId='<>', alertId='<>')", new Object[] {supervisorId, alertId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getAlert",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getAlert returns '<>'", client.getAlert(supervisorId, alertId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Starts a session on the given station; it is the only endpoint here declared for
     * SELECT_STATION. The StationInfo body is marked for Update-group validation. force is a
     * primitive boolean query parameter, so an absent parameter arrives as false and only a value
     * that converts to true, such as force=true, sets it.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/session_start")
    @Validate (groups = { Update.class })
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.SELECT_STATION)
    @Override
    public void sessionStart (@PathParam ("supervisorId") String supervisorId, StationInfo stationInfo, @QueryParam ("force") boolean force) {
        LOG.info("sessionStart(supervisorId='<>', stationInfo='<>', force='<>')", new Object[] {supervisorId, stationInfo, force});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "sessionStart",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Station info and force go to the client together; this method does not choose
            // between a forced and a normal start.
            client.sessionStart(supervisorId, stationInfo, force);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Stops the session, with only the role and id match required and ACCEPT_NOTICE, SELECT_SKILLS
     * and WORKING declared. force follows the same rule as in sessionStart: missing means false.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/session_stop")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public void sessionStop (@PathParam ("supervisorId") String supervisorId, @QueryParam ("force") boolean force) {
        LOG.info("sessionStop(supervisorId='<>', force='<>')", new Object[] {supervisorId, force});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "sessionStop",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.sessionStop(supervisorId, force);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Reads the station state. No login state is declared, so nothing here ties it to WORKING.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/station_state")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public StationState getStationState (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getStationState(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getStationState",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getStationState returns '<>'", client.getStationState(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Cancels the echo call through DELETE on /echo_call; POST on the same path is makeEchoCall.
     * Both require CAN_RUN_WEB_SUPERVISOR and WORKING.
     */
    @DELETE
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/echo_call")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void cancelEchoCall (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("cancelEchoCall(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "cancelEchoCall",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.cancelEchoCall(supervisorId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns switchover metadata, with only the role and id match as the permission check and
     * WORKING as the declared state. As a GET it publishes the search context even though its only
     * input is the supervisor id.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/switchover_metadata")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public SwitchoverMetadata getSwitchoverMetadata (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getSwitchoverMetadata(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getSwitchoverMetadata",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getSwitchoverMetadata returns '<>'", client.getSwitchoverMetadata(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/login_state")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public LoginState getLoginState (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getLoginState(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getLoginState",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getLoginState returns '<>'", client.getLoginState(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Changes the state of a skill's voicemails as described by SkillVMStateChangeInfo. skillId
     * comes from the path and is forwarded beside the body without being compared to anything
     * inside it.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/skills/{skillId}/voicemails/change_state")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void setSkillVoicemailsState (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") String skillId, SkillVMStateChangeInfo stateChangeInfo) {
        LOG.info("setSkillVoicemailsState(supervisorId='<>', skillId='<>', stateChangeInfo='<>')", new Object[] {supervisorId, skillId, stateChangeInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "setSkillVoicemailsState",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.setSkillVoicemailsState(supervisorId, skillId, stateChangeInfo);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns auxiliary statistics for one agent. As a GET it publishes the search context and
     * clears it on either failure path.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/auxiliary_stats")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId) {
        LOG.info("getAgentAuxiliaryStatsInfo(supervisorId='<>', agentId='<>')", new Object[] {supervisorId, agentId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getAgentAuxiliaryStatsInfo",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getAgentAuxiliaryStatsInfo returns '<>'", client.getAgentAuxiliaryStatsInfo(supervisorId, agentId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Destroys one recording view. It shares its path with refreshRecordingsView, which uses PUT.
     */
    @DELETE
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/recording_views/{viewId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void destroyRecordingsView (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, @PathParam ("viewId") String viewId) {
        LOG.info("destroyRecordingsView(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "destroyRecordingsView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.destroyRecordingsView(supervisorId, agentId, viewId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Refreshes a personal voicemail view through PUT on the view path; DELETE on the same path is
     * destroyPersonalVoicemailsView.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/voicemail_views/{viewId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public VoicemailsViewInfo<PersonalVoicemailInfo> refreshPersonalVoicemailsView (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, @PathParam ("viewId") String viewId) {
        LOG.info("refreshPersonalVoicemailsView(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "refreshPersonalVoicemailsView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("refreshPersonalVoicemailsView returns '<>'", client.refreshPersonalVoicemailsView(supervisorId, agentId, viewId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Records the client's time zone from a StringValue body. It is declared only for
     * SPECIFY_CLIENT_TIMEZONE and needs only the role and id match. The value is not parsed or
     * checked in this method.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/client_timezone")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.SPECIFY_CLIENT_TIMEZONE)
    @Override
    public void setClientTimezone (@PathParam ("supervisorId") String supervisorId, StringValue timezone) {
        LOG.info("setClientTimezone(supervisorId='<>', timezone='<>')", new Object[] {supervisorId, timezone});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "setClientTimezone",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.setClientTimezone(supervisorId, timezone);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Transfers an agent's voicemails as described by VoicemailsTransferInfo;
     * transferSkillVoicemails does the same for a skill and takes the same body type.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/voicemails/transfer")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void transferAgentVoicemails (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, VoicemailsTransferInfo transferInfo) {
        LOG.info("transferAgentVoicemails(supervisorId='<>', agentId='<>', transferInfo='<>')", new Object[] {supervisorId, agentId, transferInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "transferAgentVoicemails",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.transferAgentVoicemails(supervisorId, agentId, transferInfo);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Posts a message from an ExchangeMessageBody. sendMessageWithId is the variant that also
     * takes a message id in the path, and GET on this path is getMessages.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/messages")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void sendMessage (@PathParam ("supervisorId") String supervisorId, ExchangeMessageBody body) {
        LOG.info("sendMessage(supervisorId='<>', body='<>')", new Object[] {supervisorId, body});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "sendMessage",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.sendMessage(supervisorId, body);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Transfers an interaction to a group, with everything but the supervisor id taken from the
     * body. It needs CAN_TRANSFER_EMAILS as well as CAN_RUN_WEB_SUPERVISOR.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/transfer_to_group")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR') and hasPermission(null, 'CAN_TRANSFER_EMAILS')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void transferToGroup (@PathParam ("supervisorId") String supervisorId, SupervisorTransferToGroupBody transferBody) {
        LOG.info("transferToGroup(supervisorId='<>', transferBody='<>')", new Object[] {supervisorId, transferBody});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // Uses the same method name as the overload that takes the interaction id from the
                // path, so both routes share one count per user.
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "transferToGroup",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.transferToGroup(supervisorId, transferBody);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns the next records of a skill voicemail view. Like the personal variant it is a PUT
     * and returns the view with its records.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/skills/{skillId}/voicemail_views/{viewId}/next")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") String skillId, @PathParam ("viewId") String viewId) {
        LOG.info("nextSkillVoicemailViewRecords(supervisorId='<>', skillId='<>', viewId='<>')", new Object[] {supervisorId, skillId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "nextSkillVoicemailViewRecords",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("nextSkillVoicemailViewRecords returns '<>'", client.nextSkillVoicemailViewRecords(supervisorId, skillId, viewId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Places test calls to skills as described by TestSkillCallInfo; makeTestCall is the
     * single-call variant. CAN_RUN_WEB_SUPERVISOR and WORKING are required.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/make_skills_test_calls")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void makeTestCallsToSkills (@PathParam ("supervisorId") String supervisorId, TestSkillCallInfo info) {
        LOG.info("makeTestCallsToSkills(supervisorId='<>', info='<>')", new Object[] {supervisorId, info});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "makeTestCallsToSkills",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.makeTestCallsToSkills(supervisorId, info);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Sets an agent's presence and returns the resulting FullStateInfo. The PresenceInfo body is
     * marked for Update-group validation, and only the role and id match are required, not
     * CAN_RUN_WEB_SUPERVISOR.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/presence")
    @Validate (groups = { Update.class })
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public FullStateInfo setPresence (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, PresenceInfo stateInfo) {
        LOG.info("setPresence(supervisorId='<>', agentId='<>', stateInfo='<>')", new Object[] {supervisorId, agentId, stateInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "setPresence",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The FullStateInfo the client returns is logged and returned as the response.
            return LOG.infoExit("setPresence returns '<>'", client.setPresence(supervisorId, agentId, stateInfo));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists maintenance notices. Like getMaintenanceNotice it declares ACCEPT_NOTICE,
     * SELECT_SKILLS and WORKING and needs CAN_RUN_WEB_SUPERVISOR.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/maintenance_notices")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public Collection<MaintenanceNoticeInfo> getMaintenanceNotices (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getMaintenanceNotices(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getMaintenanceNotices",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getMaintenanceNotices returns '<>'", client.getMaintenanceNotices(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Replaces the monitored campaigns and returns the MonitoredCampaignsInfo the client gives
     * back; GET on the same path is getMonitoredCampaigns.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/monitor/campaigns")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public MonitoredCampaignsInfo setMonitoredCampaigns (@PathParam ("supervisorId") String supervisorId, MonitoredCampaignsInfo monitoredCampaigns) {
        LOG.info("setMonitoredCampaigns(supervisorId='<>', monitoredCampaigns='<>')", new Object[] {supervisorId, monitoredCampaigns});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "setMonitoredCampaigns",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("setMonitoredCampaigns returns '<>'", client.setMonitoredCampaigns(supervisorId, monitoredCampaigns));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Deletes the agent voicemails named in the body. The JSON list is bound to a Set<String>, so
     * repeated ids collapse: ["a","a","b"] reaches the client as two entries. It uses PUT on
     * .../voicemails/delete, not DELETE.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/voicemails/delete")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void removeAgentVoicemails (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, Set<String> voicemailIds) {
        LOG.info("removeAgentVoicemails(supervisorId='<>', agentId='<>', voicemailIds='<>')", new Object[] {supervisorId, agentId, voicemailIds});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "removeAgentVoicemails",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.removeAgentVoicemails(supervisorId, agentId, voicemailIds);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns a detailed ACD snapshot for one skill. ACCEPT_NOTICE, SELECT_SKILLS and WORKING are
     * declared, and CAN_RUN_WEB_SUPERVISOR is required.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/skills/{skillId}/snapshot")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public DetailedACDSnapshotInfo getDetailedACDSnapshot (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") String skillId) {
        LOG.info("getDetailedACDSnapshot(supervisorId='<>', skillId='<>')", new Object[] {supervisorId, skillId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getDetailedACDSnapshot",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getDetailedACDSnapshot returns '<>'", client.getDetailedACDSnapshot(supervisorId, skillId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists locales for the user. isDefault is a primitive boolean query parameter, so omitting it
     * passes false. Only the role and id match are required and no login state is declared.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/locales")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @Override
    public Collection<LocaleInfo> getI18nUserLocales (@PathParam ("supervisorId") String supervisorId, @QueryParam ("isDefault") boolean isDefault) {
        LOG.info("getI18nUserLocales(supervisorId='<>', isDefault='<>')", new Object[] {supervisorId, isDefault});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getI18nUserLocales",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getI18nUserLocales returns '<>'", client.getI18nUserLocales(supervisorId, isDefault));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Saves stats filter settings; getFilterSettings reads them through GET on the same path.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/stats_filter_settings")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void setFilterSettings (@PathParam ("supervisorId") String supervisorId, StatsFilterSettingsInfo filterSettings) {
        LOG.info("setFilterSettings(supervisorId='<>', filterSettings='<>')", new Object[] {supervisorId, filterSettings});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "setFilterSettings",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.setFilterSettings(supervisorId, filterSettings);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Creates an alert from an AlertInfo marked for Insert-group validation and returns the
     * client's AlertInfo; updateAlert validates the same type in the Update group.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/alerts")
    @Validate (groups = { Insert.class })
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public AlertInfo createAlert (@PathParam ("supervisorId") String supervisorId, AlertInfo alertInfo) {
        LOG.info("createAlert(supervisorId='<>', alertInfo='<>')", new Object[] {supervisorId, alertInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "createAlert",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("createAlert returns '<>'", client.createAlert(supervisorId, alertInfo));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Adds event subscriptions from an EventSubscriptionInfo; unsubscribeEvents takes the same
     * body type to remove them.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/events/subscribe")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void subscribeEvents (@PathParam ("supervisorId") String supervisorId, EventSubscriptionInfo eventSubscription) {
        LOG.info("subscribeEvents(supervisorId='<>', eventSubscription='<>')", new Object[] {supervisorId, eventSubscription});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "subscribeEvents",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.subscribeEvents(supervisorId, eventSubscription);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Reads station info, the same StationInfo type that sessionStart accepts. No login state is
     * declared.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/station")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public StationInfo getStation (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getStation(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getStation",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getStation returns '<>'", client.getStation(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Asks the client for full statistics. The method is void, so this response carries no
     * statistics. ACCEPT_NOTICE, SELECT_SKILLS and WORKING are declared.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/request_full_statistics")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public void requestFullStatistic (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("requestFullStatistic(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "requestFullStatistic",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.requestFullStatistic(supervisorId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Subscribes to the interactions of one skill and returns a SubscriptionIdInfo. skillId binds
     * as a Long: /interactions/skills/15/subscribe passes 15, while a non-numeric segment fails
     * conversion and yields 404 before the body. CAN_VIEW_TEXT_DATA is required in addition to
     * CAN_RUN_WEB_SUPERVISOR.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/skills/{skillId}/subscribe")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id"
            + " and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')"
            + " and hasPermission(null, 'CAN_VIEW_TEXT_DATA')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public SubscriptionIdInfo subscribeSkillInteractions (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") Long skillId, SkillFilterInfo skillFilterInfo) {
        LOG.info("subscribeSkillInteractions(supervisorId='<>', skillId='<>', skillFilterInfo='<>')", new Object[] {supervisorId, skillId, skillFilterInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "subscribeSkillInteractions",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("subscribeSkillInteractions returns '<>'", client.subscribeSkillInteractions(supervisorId, skillId, skillFilterInfo));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Sends a message whose id is taken from the path; apart from that id it matches sendMessage
     * and keeps its own throttle count.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/messages/{messageId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void sendMessageWithId (@PathParam ("supervisorId") String supervisorId, @PathParam ("messageId") String messageId, ExchangeMessageBody body) {
        LOG.info("sendMessageWithId(supervisorId='<>', messageId='<>', body='<>')", new Object[] {supervisorId, messageId, body});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "sendMessageWithId",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.sendMessageWithId(supervisorId, messageId, body);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Deletes one alert. No login state is declared, so like the other alert calls it is not tied
     * to WORKING.
     */
    @DELETE
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/alerts/{alertId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public void deleteAlert (@PathParam ("supervisorId") String supervisorId, @PathParam ("alertId") String alertId) {
        LOG.info("deleteAlert(supervisorId='<>', alertId='<>')", new Object[] {supervisorId, alertId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "deleteAlert",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.deleteAlert(supervisorId, alertId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Sets an agent's active skills and returns a collection of strings from the client. The guard
     * adds CAN_EDIT_AGENT_SKILLS to CAN_RUN_WEB_SUPERVISOR. The body is bound to a
     * Collection<String> and forwarded as it is.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/active_skills")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR') and hasPermission(null, 'CAN_EDIT_AGENT_SKILLS')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public Collection<String> setActiveSkills (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, Collection<String> skills) {
        LOG.info("setActiveSkills(supervisorId='<>', agentId='<>', skills='<>')", new Object[] {supervisorId, agentId, skills});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "setActiveSkills",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("setActiveSkills returns '<>'", client.setActiveSkills(supervisorId, agentId, skills));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Creates a skill voicemail view from options marked for Insert-group validation.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/skills/{skillId}/voicemail_views")
    @Validate (groups = { Insert.class })
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public VoicemailsViewInfo<SkillVoicemailInfo> createSkillVoicemailsView (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") String skillId, SkillVoicemailViewOptions options) {
        LOG.info("createSkillVoicemailsView(supervisorId='<>', skillId='<>', options='<>')", new Object[] {supervisorId, skillId, options});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "createSkillVoicemailsView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // The view info from the client is logged and returned as the response.
            return LOG.infoExit("createSkillVoicemailsView returns '<>'", client.createSkillVoicemailsView(supervisorId, skillId, options));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists agents for transfers. It needs CAN_TRANSFER_EMAILS, the same permission that both
     * transferToAgent forms require.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/transferable_agents")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id"
            + " and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')"
            + " and hasPermission(null, 'CAN_TRANSFER_EMAILS')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public Collection<SupervisorAgentInfo> getTransferableAgents (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getTransferableAgents(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getTransferableAgents",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getTransferableAgents returns '<>'", client.getTransferableAgents(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Transfers an interaction to an agent, with everything but the supervisor id taken from the
     * body. The overload that takes the interaction id from the path uses the same method name in
     * its ThrottleKey and so shares its count.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/transfer_to_agent")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id"
            + " and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')"
            + " and hasPermission(null, 'CAN_TRANSFER_EMAILS')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void transferToAgent (@PathParam ("supervisorId") String supervisorId, SupervisorTransferToAgentBody transferBody) {
        LOG.info("transferToAgent(supervisorId='<>', transferBody='<>')", new Object[] {supervisorId, transferBody});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "transferToAgent",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.transferToAgent(supervisorId, transferBody);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Computes a SIP digest from the seed in a StringValue body and returns it as a StringValue.
     * Only the role and id match are required, and ACCEPT_NOTICE, SELECT_SKILLS and WORKING are
     * declared. The seed appears in the entry line and the result in the exit line at info level.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/digest")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public StringValue computeSipDigest (@PathParam ("supervisorId") String supervisorId, StringValue seed) {
        LOG.info("computeSipDigest(supervisorId='<>', seed='<>')", new Object[] {supervisorId, seed});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "computeSipDigest",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("computeSipDigest returns '<>'", client.computeSipDigest(supervisorId, seed));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Path form of transferToAgent: the interaction id comes from the URL and reaches the client
     * beside the body.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/{interactionId}/transfer_to_agent")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id"
            + " and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')"
            + " and hasPermission(null, 'CAN_TRANSFER_EMAILS')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void transferToAgent (@PathParam ("supervisorId") String supervisorId, @PathParam ("interactionId") String interactionId, SupervisorTransferToAgentBody transferBody) {
        LOG.info("transferToAgent(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[] {supervisorId, interactionId, transferBody});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // Uses transferToAgent as the method name, the same as the body-only overload.
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "transferToAgent",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.transferToAgent(supervisorId, interactionId, transferBody);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Accepts a maintenance notice and returns its updated info. ACCEPT_NOTICE is the only
     * declared state, so WORKING and SELECT_SKILLS are outside the states this endpoint lists.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/maintenance_notices/{noticeId}/accept")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.ACCEPT_NOTICE)
    @Override
    public MaintenanceNoticeInfo acceptMaintenanceNotice (@PathParam ("supervisorId") String supervisorId, @PathParam ("noticeId") String noticeId) {
        LOG.info("acceptMaintenanceNotice(supervisorId='<>', noticeId='<>')", new Object[] {supervisorId, noticeId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "acceptMaintenanceNotice",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("acceptMaintenanceNotice returns '<>'", client.acceptMaintenanceNotice(supervisorId, noticeId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists an agent's personal voicemail views; as a GET it sets the search context first and
     * clears it on failure.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/voicemail_views")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public Set<String> getPersonalVoicemailsViewList (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId) {
        LOG.info("getPersonalVoicemailsViewList(supervisorId='<>', agentId='<>')", new Object[] {supervisorId, agentId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getPersonalVoicemailsViewList",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getPersonalVoicemailsViewList returns '<>'", client.getPersonalVoicemailsViewList(supervisorId, agentId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Updates an alert with a body marked for Update-group validation. alertId from the path and
     * the AlertInfo body reach the client as separate arguments.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/alerts/{alertId}")
    @Validate (groups = { Update.class })
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public AlertInfo updateAlert (@PathParam ("supervisorId") String supervisorId, @PathParam ("alertId") String alertId, AlertInfo alertInfo) {
        LOG.info("updateAlert(supervisorId='<>', alertId='<>', alertInfo='<>')", new Object[] {supervisorId, alertId, alertInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "updateAlert",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("updateAlert returns '<>'", client.updateAlert(supervisorId, alertId, alertInfo));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists an agent's parked calls. Only the role and id match are required, and ACCEPT_NOTICE,
     * SELECT_SKILLS and WORKING are declared.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/parked_calls")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public Collection<ParkedCallInfo> getParkedCalls (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId) {
        LOG.info("getParkedCalls(supervisorId='<>', agentId='<>')", new Object[] {supervisorId, agentId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getParkedCalls",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getParkedCalls returns '<>'", client.getParkedCalls(supervisorId, agentId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Creates a personal voicemail view for an agent from options marked for Insert-group
     * validation.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/voicemail_views")
    @Validate (groups = { Insert.class })
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public VoicemailsViewInfo<PersonalVoicemailInfo> createPersonalVoicemailsView (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, PersonalVoicemailViewOptions options) {
        LOG.info("createPersonalVoicemailsView(supervisorId='<>', agentId='<>', options='<>')", new Object[] {supervisorId, agentId, options});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "createPersonalVoicemailsView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("createPersonalVoicemailsView returns '<>'", client.createPersonalVoicemailsView(supervisorId, agentId, options));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns the previous records of a skill voicemail view, paired with
     * nextSkillVoicemailViewRecords on the same view.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/skills/{skillId}/voicemail_views/{viewId}/previous")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public VoicemailsViewInfo<SkillVoicemailInfo> prevSkillVoicemailViewRecords (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") String skillId, @PathParam ("viewId") String viewId) {
        LOG.info("prevSkillVoicemailViewRecords(supervisorId='<>', skillId='<>', viewId='<>')", new Object[] {supervisorId, skillId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "prevSkillVoicemailViewRecords",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("prevSkillVoicemailViewRecords returns '<>'", client.prevSkillVoicemailViewRecords(supervisorId, skillId, viewId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists skills for e-mail transfers; it needs CAN_TRANSFER_EMAILS on top of
     * CAN_RUN_WEB_SUPERVISOR.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/email_transferable_skills")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id"
            + " and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')"
            + " and hasPermission(null, 'CAN_TRANSFER_EMAILS')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public Collection<AgentSkillInfo> getEmailTransferableSkills (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getEmailTransferableSkills(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getEmailTransferableSkills",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getEmailTransferableSkills returns '<>'", client.getEmailTransferableSkills(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Sets the disposition of an interaction from a SupervisorDispositionBody, with the
     * interaction id taken from the path.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/{interactionId}/disposition")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void setDisposition (@PathParam ("supervisorId") String supervisorId, @PathParam ("interactionId") String interactionId, SupervisorDispositionBody dispositionBody) {
        LOG.info("setDisposition(supervisorId='<>', interactionId='<>', dispositionBody='<>')", new Object[] {supervisorId, interactionId, dispositionBody});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "setDisposition",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.setDisposition(supervisorId, interactionId, dispositionBody);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Subscribes to interactions matching an InteractionFilterInfo and returns a
     * SubscriptionIdInfo; unsubscribeInteractions later takes a subscription id in its path.
     * CAN_VIEW_TEXT_DATA is required.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/subscribe")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id"
            + " and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')"
            + " and hasPermission(null, 'CAN_VIEW_TEXT_DATA')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public SubscriptionIdInfo subscribeInteractions (@PathParam ("supervisorId") String supervisorId, InteractionFilterInfo filterInfo) {
        LOG.info("subscribeInteractions(supervisorId='<>', filterInfo='<>')", new Object[] {supervisorId, filterInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "subscribeInteractions",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("subscribeInteractions returns '<>'", client.subscribeInteractions(supervisorId, filterInfo));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Reads the monitored campaigns that setMonitoredCampaigns writes.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/monitor/campaigns")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public MonitoredCampaignsInfo getMonitoredCampaigns (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getMonitoredCampaigns(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getMonitoredCampaigns",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getMonitoredCampaigns returns '<>'", client.getMonitoredCampaigns(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Cancels an interaction subscription by the id in the path. Only CAN_RUN_WEB_SUPERVISOR is
     * needed besides the role and id match, not CAN_VIEW_TEXT_DATA.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/unsubscribe/{subscriptionId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void unsubscribeInteractions (@PathParam ("supervisorId") String supervisorId, @PathParam ("subscriptionId") String subscriptionId) {
        LOG.info("unsubscribeInteractions(supervisorId='<>', subscriptionId='<>')", new Object[] {supervisorId, subscriptionId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "unsubscribeInteractions",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.unsubscribeInteractions(supervisorId, subscriptionId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Moves one callback from agentIdFrom to another agent. The target agent id is the request
     * body bound directly to a String, not a JSON object, and the role plus id match is the only
     * permission check.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentIdFrom}/callbacks/{callbackId}/move_to_agent")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void moveCallback (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentIdFrom") String agentIdFrom, @PathParam ("callbackId") String callbackId, String agentIdTo) {
        LOG.info("moveCallback(supervisorId='<>', agentIdFrom='<>', callbackId='<>', agentIdTo='<>')", new Object[] {supervisorId, agentIdFrom, callbackId, agentIdTo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "moveCallback",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Four ids go through in the order supervisor, source agent, callback, target agent;
            // this method does not compare source with target.
            client.moveCallback(supervisorId, agentIdFrom, callbackId, agentIdTo);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Restarts the station. Only the role and id match are required, and ACCEPT_NOTICE,
     * SELECT_SKILLS and WORKING are declared.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/station/restart")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public void restartStation (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("restartStation(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "restartStation",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.restartStation(supervisorId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Places a single test call described by TestCallInfo.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/make_test_call")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void makeTestCall (@PathParam ("supervisorId") String supervisorId, TestCallInfo info) {
        LOG.info("makeTestCall(supervisorId='<>', info='<>')", new Object[] {supervisorId, info});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "makeTestCall",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.makeTestCall(supervisorId, info);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Moves callbacks away from agentIdFrom as described by MoveCallbackInfo and returns a
     * collection of strings from the client.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentIdFrom}/callbacks/move_to_agent")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public Collection<String> moveCallbacks (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentIdFrom") String agentIdFrom, MoveCallbackInfo moveCallbackInfo) {
        LOG.info("moveCallbacks(supervisorId='<>', agentIdFrom='<>', moveCallbackInfo='<>')", new Object[] {supervisorId, agentIdFrom, moveCallbackInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "moveCallbacks",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("moveCallbacks returns '<>'", client.moveCallbacks(supervisorId, agentIdFrom, moveCallbackInfo));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Reads the stats filter settings that setFilterSettings stores.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/stats_filter_settings")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public StatsFilterSettingsInfo getFilterSettings (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getFilterSettings(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getFilterSettings",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getFilterSettings returns '<>'", client.getFilterSettings(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Deletes the recordings named in the body. As in removeAgentVoicemails, the Set<String>
     * binding collapses repeated ids.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/recordings/delete")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void removeCallRecordings (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, Set<String> recordingIds) {
        LOG.info("removeCallRecordings(supervisorId='<>', agentId='<>', recordingIds='<>')", new Object[] {supervisorId, agentId, recordingIds});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "removeCallRecordings",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.removeCallRecordings(supervisorId, agentId, recordingIds);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists the supervisor's agent groups. Only the role and id match are required, and
     * ACCEPT_NOTICE, SELECT_SKILLS and WORKING are declared.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agent_groups")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public Collection<SupervisorAgentGroupInfo> getAgentGroups (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getAgentGroups(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getAgentGroups",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getAgentGroups returns '<>'", client.getAgentGroups(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Forwards a ping with no input beyond the supervisor id. It logs its entry at trace instead
     * of info and declares no login state, yet it is throttled and released like every other
     * endpoint.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/ping")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public void ping (@PathParam ("supervisorId") String supervisorId) {
        LOG.trace("ping(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "ping",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.ping(supervisorId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns the previous records of a recording view, paired with nextRecordingViewRecords.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/recording_views/{viewId}/previous")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public RecordingsViewInfo prevRecordingViewRecords (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, @PathParam ("viewId") String viewId) {
        LOG.info("prevRecordingViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "prevRecordingViewRecords",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("prevRecordingViewRecords returns '<>'", client.prevRecordingViewRecords(supervisorId, agentId, viewId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Restarts the session. RELOGIN is the only declared state, and only the role and id match are
     * required.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/session_restart")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.RELOGIN)
    @Override
    public void sessionRestart (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("sessionRestart(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "sessionRestart",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.sessionRestart(supervisorId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns customer portal info. ACCEPT_NOTICE, SELECT_SKILLS and WORKING are declared.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/customer_portal")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public CustomerPortalInfo getCustomerPortal (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getCustomerPortal(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getCustomerPortal",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getCustomerPortal returns '<>'", client.getCustomerPortal(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Path form of transferToGroup with the interaction id in the URL, throttled under the same
     * method name as the body-only form.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/{interactionId}/transfer_to_group")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id"
            + " and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')"
            + " and hasPermission(null, 'CAN_TRANSFER_EMAILS')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void transferToGroup (@PathParam ("supervisorId") String supervisorId, @PathParam ("interactionId") String interactionId, SupervisorTransferToGroupBody transferBody) {
        LOG.info("transferToGroup(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[] {supervisorId, interactionId, transferBody});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "transferToGroup",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.transferToGroup(supervisorId, interactionId, transferBody);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Sends an alert e-mail for the triggered conditions in the body. The collection is marked for
     * Insert-group validation, and no login state is declared.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/alerts/{alertId}/email")
    @Validate (groups = { Insert.class })
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public void sendAlertEmail (@PathParam ("supervisorId") String supervisorId, @PathParam ("alertId") String alertId, Collection<TriggeredAlertConditionInfo> triggeredAlertConditions) {
        LOG.info("sendAlertEmail(supervisorId='<>', alertId='<>', triggeredAlertConditions='<>')", new Object[] {supervisorId, alertId, triggeredAlertConditions});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "sendAlertEmail",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.sendAlertEmail(supervisorId, alertId, triggeredAlertConditions);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Refreshes a skill voicemail view and returns its VoicemailsViewInfo of SkillVoicemailInfo.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/skills/{skillId}/voicemail_views/{viewId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public VoicemailsViewInfo<SkillVoicemailInfo> refreshSkillVoicemailsView (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") String skillId, @PathParam ("viewId") String viewId) {
        LOG.info("refreshSkillVoicemailsView(supervisorId='<>', skillId='<>', viewId='<>')", new Object[] {supervisorId, skillId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "refreshSkillVoicemailsView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            return LOG.infoExit("refreshSkillVoicemailsView returns '<>'", client.refreshSkillVoicemailsView(supervisorId, skillId, viewId));
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Destroys a personal voicemail view; PUT on the same path refreshes it.
     */
    @DELETE
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/voicemail_views/{viewId}")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void destroyPersonalVoicemailsView (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, @PathParam ("viewId") String viewId) {
        LOG.info("destroyPersonalVoicemailsView(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "destroyPersonalVoicemailsView",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.destroyPersonalVoicemailsView(supervisorId, agentId, viewId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Reads messages. The three query parameters are boxed types, so each is null when omitted:
     * ?conversationId=c1&pageSize=20 passes c1, 20 and a null creationTime. A non-numeric pageSize
     * or creationTime fails conversion and JAX-RS answers 404. No login state is declared.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/messages")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public Collection<ExchangeMessage> getMessages (@PathParam ("supervisorId") String supervisorId, @QueryParam ("conversationId") String conversationId, @QueryParam ("pageSize") Integer pageSize, @QueryParam ("creationTime") Long creationTime) {
        LOG.info("getMessages(supervisorId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", new Object[] {supervisorId, conversationId, pageSize, creationTime});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getMessages",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getMessages returns '<>'", client.getMessages(supervisorId, conversationId, pageSize, creationTime));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Transfers a skill's voicemails, taking the same VoicemailsTransferInfo body as
     * transferAgentVoicemails.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/skills/{skillId}/voicemails/transfer")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void transferSkillVoicemails (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") String skillId, VoicemailsTransferInfo transferInfo) {
        LOG.info("transferSkillVoicemails(supervisorId='<>', skillId='<>', transferInfo='<>')", new Object[] {supervisorId, skillId, transferInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "transferSkillVoicemails",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.transferSkillVoicemails(supervisorId, skillId, transferInfo);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Starts a migration. The BooleanValue body named migrateToMaintenance is forwarded without
     * being read here, and only the role and id match are required.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/migrate")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void migrate (@PathParam ("supervisorId") String supervisorId, BooleanValue migrateToMaintenance) {
        LOG.info("migrate(supervisorId='<>', migrateToMaintenance='<>')", new Object[] {supervisorId, migrateToMaintenance});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "migrate",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.migrate(supervisorId, migrateToMaintenance);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists alerts. Like the other alert endpoints it declares no login state, and as a GET it
     * publishes the search context.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/alerts")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public Collection<AlertInfo> getAlerts (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getAlerts(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getAlerts",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getAlerts returns '<>'", client.getAlerts(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns domain object translations for one locale. localeId is bound from the path as a
     * String, and ACCEPT_NOTICE, SELECT_SKILLS and WORKING are declared.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/locales/{localeId}/domain_objects")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = {
            LoginState.ACCEPT_NOTICE,
            LoginState.SELECT_SKILLS,
            LoginState.WORKING
    })
    @Override
    public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle (@PathParam ("supervisorId") String supervisorId, @PathParam ("localeId") String localeId) {
        LOG.info("getI18nDomainObjectsBundle(supervisorId='<>', localeId='<>')", new Object[] {supervisorId, localeId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getI18nDomainObjectsBundle",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getI18nDomainObjectsBundle returns '<>'", client.getI18nDomainObjectsBundle(supervisorId, localeId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Overload without a statistic type that returns a collection of StatsMetadataInfo; GET
     * /stats_metadata reaches this one and /stats_metadata/{statisticType} the other.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/stats_metadata")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @Override
    public Collection<StatsMetadataInfo> getStatsMetadata (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("getStatsMetadata(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getStatsMetadata",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getStatsMetadata returns '<>'", client.getStatsMetadata(supervisorId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Lists agents. include behaves as in getAgent and arrives as null when omitted.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public Collection<SupervisorAgentInfo> getAgents (@PathParam ("supervisorId") String supervisorId, @QueryParam ("include") String include) {
        LOG.info("getAgents(supervisorId='<>', include='<>')", new Object[] {supervisorId, include});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getAgents",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getAgents returns '<>'", client.getAgents(supervisorId, include));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Returns an agent's session history as SocialItem entries; CAN_RUN_WEB_SUPERVISOR and WORKING
     * are required.
     */
    @GET
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/session_history")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public Collection<SocialItem> getSessionHistory (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId) {
        LOG.info("getSessionHistory(supervisorId='<>', agentId='<>')", new Object[] {supervisorId, agentId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "getSessionHistory",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // Expose the search context to the client call
            SearchHandler.setContext(context);

            return LOG.infoExit("getSessionHistory returns '<>'", client.getSessionHistory(supervisorId, agentId));
        } catch (F9RuntimeException excp) {
            SearchHandler.clearContext();
            throw excp;
        } catch (Throwable throwable) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Sets an agent's voicemail ready state from a BooleanValue body, with only the role and id
     * match as the permission check.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/agents/{agentId}/voicemail_state")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void setAgentVoicemailState (@PathParam ("supervisorId") String supervisorId, @PathParam ("agentId") String agentId, BooleanValue readyState) {
        LOG.info("setAgentVoicemailState(supervisorId='<>', agentId='<>', readyState='<>')", new Object[] {supervisorId, agentId, readyState});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "setAgentVoicemailState",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.setAgentVoicemailState(supervisorId, agentId, readyState);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Starts the echo call that cancelEchoCall ends through DELETE on the same path.
     */
    @POST
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/echo_call")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void makeEchoCall (@PathParam ("supervisorId") String supervisorId) {
        LOG.info("makeEchoCall(supervisorId='<>')", new Object[] {supervisorId});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "makeEchoCall",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.makeEchoCall(supervisorId);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Unsubscribes from one skill's interactions. skillId binds as a Long, as in
     * subscribeSkillInteractions, but only CAN_RUN_WEB_SUPERVISOR is required here, not
     * CAN_VIEW_TEXT_DATA.
     */
    @PUT
    @Produces ("application/json")
    @Consumes ("application/json")
    @Path ("/{supervisorId}/interactions/skills/{skillId}/unsubscribe")
    @PreAuthorize ("hasRole('DomainSupervisor') and #supervisorId==authentication.principal.id and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    @AllowedLoginState (state = LoginState.WORKING)
    @Override
    public void unsubscribeSkillInteractions (@PathParam ("supervisorId") String supervisorId, @PathParam ("skillId") Long skillId, SkillFilterInfo skillFilterInfo) {
        LOG.info("unsubscribeSkillInteractions(supervisorId='<>', skillId='<>', skillFilterInfo='<>')", new Object[] {supervisorId, skillId, skillFilterInfo});

        try {

            // Basic rate limiting
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("SupervisorService", "unsubscribeSkillInteractions",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.unsubscribeSkillInteractions(supervisorId, skillId, skillFilterInfo);
        } catch (F9RuntimeException excp) {
            throw excp;
        } catch (Throwable throwable) {
            throw new F9RuntimeException(throwable);
        } finally {
            decrementConcurrency();
        }

    }

    /**
     * Releases concurrency counters after an endpoint finishes and clears ThrottleContext. Each
     * endpoint calls it once from finally, so it runs whether the call succeeded, failed or was
     * stopped by the throttle. Because it runs inside those finally blocks, an exception thrown
     * from here replaces any result or exception the endpoint was about to deliver.
     */
    private void decrementConcurrency() {
        // The early returns below sit inside this try, so the finally still clears the context on
        // those paths.
        try
        {
            // The applied policy is read from ThrottleContext, not from the ThrottleKey the
            // endpoint built.
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            // No applied policy means there are no counters to release.
            if(appliedPolicy == null)
            {
                return;
            }
            // The map pairs each counter key with its ThrottlePolicy; all entries are handed over
            // together.
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            // Null and empty maps are treated alike: with zero counters there is nothing to
            // decrement.
            if(counterKeys == null || counterKeys.isEmpty())
            {
                return;
            }

            // Skipped when no throttle service was injected. With two counter keys, both go to the
            // service in this single call.
            if(throttleService != null)
                throttleService.decrementConcurrency(counterKeys);
        }
        finally
        {
            // Clears the throttle context on every path, the early returns included, so no policy
            // from this call remains in ThrottleContext.
            ThrottleContext.clearContext();
        }

    }

}
