/*
 * Exposes the chatbot callback as a JSON POST on /chatbot/callback and hands the payload to the
 * injected client implementation. Before delegating, it throttles per organization and user when
 * the session has a user. After the call, on every exit path, it releases any concurrency counters
 * the throttle recorded in ThrottleContext and clears that context.
 */
package com.syratec.svc.chatbot.rs;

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
import com.syratec.services.chatproxy.client.dto.CallbackPayload;
import com.syratec.svc.chatbot.interfaces.IChatbotRestService;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * @category Service(REST)
 */
@Path("/chatbot")
public class ChatbotRestServiceRestImpl implements IChatbotRestService, IChatbotRestServiceStreamingOutput {

    /**
     * This method used to get SearchContext.
     * @return {@link SearchContext}
     */
    public SearchContext getSearchContext() {
        return context;
    }

    /**
     * This method used to set SearchContext.
     * @param context {@link SearchContext}
     */
    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    /** JAX-RS Search Context */
    private SearchContext context;

    /** Client Implementation */
    @Resource(name = "chatbotRestServiceClientImpl")
    private IChatbotRestService client;

    /** Throttle Service */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    /**
     * Access requires an anonymous CHAT_CLIENT caller whose principal id equals the payload's
     * interactionId. Without a session user no throttling happens and the payload is forwarded
     * directly.
     */
    @Override
    @POST
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path("/callback")
    @PreAuthorize("isAnonymous() and hasRole('CHAT_CLIENT') and #payload.interactionId == authentication.principal.id")
    public void callback(CallbackPayload payload) {
        LOG.info("callback(payload='<>')", payload);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                // do throttling
                UserPrincipal userPrincipal = session.getUser();
                // The key combines the service name, the operation, the org id as text and the
                // user id, so limits are counted separately per user within each organization.
                ThrottleKey throttleKey = new ThrottleKey("ChatbotRestService", "callback", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            client.callback(payload);
        } catch (F9RuntimeException ex) {
            // F9RuntimeException passes through unchanged; any other throwable is wrapped, so
            // failures from the try block surface as F9RuntimeException.
            throw ex;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            // Runs even when throttle or the client throws.
            decrementConcurrency();
        }
    }

    /**
     * Returns early when no policy or no counter keys were recorded; the finally still clears
     * ThrottleContext on those early returns, and the decrement is skipped if throttleService was
     * not injected.
     */
    private void decrementConcurrency() {
        try {
            // release the concurrency counters taken by throttling
            com.syratec.core.throttle.AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            if (appliedPolicy == null) {
                return;
            }
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }
            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            ThrottleContext.clearContext();
        }
    }

    /** Base Logger */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + ChatbotRestServiceRestImpl.class.getName());

}
