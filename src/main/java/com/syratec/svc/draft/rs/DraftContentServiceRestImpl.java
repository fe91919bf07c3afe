/*
 * Exposes draft content over JAX-RS under /draft_content and forwards each call to the injected
 * client after per-user throttling. Every public operation runs the same sequence: log the
 * arguments, throttle when the session holds a user, call the client, rethrow F9RuntimeException
 * unchanged and wrap any other Throwable in one, and finally run decrementConcurrency. The read
 * and permission methods also hand the search context to SearchHandler before calling the client.
 */
package com.syratec.svc.draft.rs;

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
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.draft.interfaces.IDraftContentService;

import java.io.Reader;
import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * REST Interface.
 */
@Path("/draft_content")
public class DraftContentServiceRestImpl implements IDraftContentService, IDraftContentServiceStreamingOutput
{
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + DraftContentServiceRestImpl.class.getName());
    /**
     * Held per instance and handed to SearchHandler before the read and permission calls; it stays
     * null until setSearchContext is called.
     */
    private SearchContext context;
    /**
     * All draft content work is delegated here; this class only adds logging, throttling and
     * exception wrapping around it.
     */
    @Resource(name = "draftContentServiceClientImpl")
    private IDraftContentService client;
    /**
     * Used both to throttle at the start of each call and to release concurrency counters in
     * decrementConcurrency, which checks it for null first.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    public SearchContext getSearchContext() {
        return context;
    }

    @Override
    public void deleteDraftContent(String interactionId) {
        LOG.info("deleteDraftContent(interactionId='<>')", interactionId);
        try {
            Session session = SessionHolder.getSession();
            // Throttling needs the org id and user id, so without a session or user the throttle
            // step is skipped and the client is still called. The key is the service name, the
            // operation name, the org id as a string (org id 7 becomes "7") and the user id; a
            // null org id makes toString throw, which the Throwable branch wraps.
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftContentService", "deleteDraftContent",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // throttle runs inside the try, so if it rejects the call by throwing, the finally
                // block still runs and releases the counters of the applied policy.
                throttleService.throttle(throttleKey);
            }
            client.deleteDraftContent(interactionId);
        } catch (F9RuntimeException e) {
            // F9RuntimeException is rethrown as is so it is not wrapped twice; any other
            // Throwable, Errors included, is wrapped below.
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            // Runs on success and on every failure, so ThrottleContext is cleared after each call.
            decrementConcurrency();
        }
    }

    /**
     * Spring Security evaluates canWriteDraft on the bean named draftContentServiceImpl with both
     * path parameters before the body runs, so a false result stops the call before throttling or
     * delegation.
     */
    @Override
    @PUT @Produces("application/json") @Consumes("application/json")
    @Path("/agents/{agentId}/interactions/{interactionId}")
    @PreAuthorize("@draftContentServiceImpl.canWriteDraft(#agentId, #interactionId)")
    public void upsertDraftContent(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, Reader content) {
        LOG.info("upsertDraftContent(agentId='<>', interactionId='<>', content='<>')", agentId, interactionId,
                content);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftContentService", "upsertDraftContent",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.upsertDraftContent(agentId, interactionId, content);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Read access is checked the same way, through canReadDraft on draftContentServiceImpl.
     */
    @Override
    @GET @Produces("application/json") @Consumes("application/json")
    @Path("/agents/{agentId}/interactions/{interactionId}")
    @PreAuthorize("@draftContentServiceImpl.canReadDraft(#agentId, #interactionId)")
    public Response getDraftContent(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId) {
        LOG.info("getDraftContent(agentId='<>', interactionId='<>')", agentId, interactionId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftContentService", "getDraftContent",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // On success the search context is left set; the two catch blocks clear it before the
            // exception leaves.
            SearchHandler.setContext(context);
            return LOG.infoExit("getDraftContent returns '<>'", client.getDraftContent(agentId, interactionId));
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
     * Follows the same throttle, search context and wrapping sequence as getDraftContent,
     * throttled under the operation name canWriteDraft and returning the client's boolean.
     */
    @Override
    public boolean canWriteDraft(String agentId, String interactionId) {
        LOG.info("canWriteDraft(agentId='<>', interactionId='<>')", agentId, interactionId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftContentService", "canWriteDraft",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("canWriteDraft returns '<>'", client.canWriteDraft(agentId, interactionId));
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
    public boolean canReadDraft(String agentId, String interactionId) {
        LOG.info("canReadDraft(agentId='<>', interactionId='<>')", agentId, interactionId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftContentService", "canReadDraft",
                        userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("canReadDraft returns '<>'", client.canReadDraft(agentId, interactionId));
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
     * Releases the concurrency counters held in the applied policy for this call, returning
     * quietly when there is no policy.
     */
    private void decrementConcurrency() {
        try {
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            if (appliedPolicy == null) {
                return;
            }
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            // A null or empty counter map has nothing to decrement, so the service is not called.
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }
            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            // ThrottleContext is cleared even on the early returns and if decrementConcurrency
            // throws, so no applied policy stays in the context after this method.
            ThrottleContext.clearContext();
        }
    }
}
