/*
 * Exposes the auth endpoint over REST under /auth_endpoint, with POST /auth_event and GET /status.
 * Each request is throttled by org and user id when the session carries a user, and is then
 * delegated to the injected client bean. In a finally block, the request releases the concurrency
 * counters recorded in ThrottleContext and clears that context. Failures reach the caller as
 * F9RuntimeException, either the original one or a wrapper.
 */
package com.syratec.core.security.service.auth.rs;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.SecurityEventMessage;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.auth.interfaces.IAuthServiceEndpoint;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.search.SearchHandler;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.cxf.jaxrs.ext.search.SearchContext;

@Path("/auth_endpoint")
public class AuthServiceEndpointRestImpl implements IAuthServiceEndpoint, IAuthServiceEndpointStreamingOutput {
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + AuthServiceEndpointRestImpl.class.getName());

    /**
     * Held here and published to SearchHandler by status() just before it calls the client.
     */
    private SearchContext context;

    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    public SearchContext getSearchContext() {
        return this.context;
    }
    @Resource(name = "authServiceEndpointClientImpl")
    private IAuthServiceEndpoint client;
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/auth_event")
    public void sendAuthEvent(SecurityEventMessage event) {
        LOG.info("sendAuthEvent(event='<>')", event);
        try {
            Session session = SessionHolder.getSession();
            // Throttling is skipped when there is no session or no user, but decrementConcurrency
            // still runs afterwards. A null org id fails at toString and comes out wrapped as
            // F9RuntimeException.
            if(session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AuthServiceEndpoint", "sendAuthEvent", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // Non-F9RuntimeException failures, from throttling or from the client, are wrapped
            // below.
            client.sendAuthEvent(event);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            // Runs even when throttling or the client call throws, so counters taken by this
            // request are released on every path.
            decrementConcurrency();
        }
    }

    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/status")
    public String status() {
        LOG.info("status()");
        try {
            Session session = SessionHolder.getSession();
            if(session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("AuthServiceEndpoint", "status", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // Set before the client call. The two catch blocks clear it before rethrowing; the
            // success path returns without clearing it.
            SearchHandler.setContext(this.context);
            return LOG.infoExit("status returns '<>'", client.status());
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
     * Reads the policy applied to the current request from ThrottleContext and returns early when
     * there is none. It decrements only when counter keys exist and throttleService is injected.
     * The finally block clears the context in every case, including the early return and any
     * exception from the decrement.
     */
    private void decrementConcurrency() {
        try {
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            if(appliedPolicy == null) return;
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            if(counterKeys != null && !counterKeys.isEmpty()){
                if (throttleService != null) {
                    throttleService.decrementConcurrency(counterKeys);
                }
            }
        } finally {
            //always clear the ThrottleContext
            ThrottleContext.clearContext();
        }

    }

}
