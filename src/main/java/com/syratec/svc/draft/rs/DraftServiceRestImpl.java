/*
 * Exposes draft operations under /drafts as a JAX-RS resource and forwards each call to the
 * injected draft client after a per-user throttle check. Every method follows the same sequence.
 * It logs the arguments and reads the current session. When a user is present, it throttles with a
 * key built from the method name and the user's org and user ids. It then calls the client and, in
 * a finally block, releases throttle concurrency counters and clears the throttle context. The
 * read methods also hand the shared search context to SearchHandler before delegating and clear it
 * when the call fails, and every failure reaches the caller as an F9RuntimeException.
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
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.draft.info.DraftInfo;
import com.syratec.svc.draft.info.EmailDraft;
import com.syratec.svc.draft.info.EmailDraftData;
import com.syratec.svc.draft.interfaces.IDraftService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

@Path("/drafts")
public class DraftServiceRestImpl implements IDraftService, IDraftServiceStreamingOutput {

    /**
     * The logger category is the class name prefixed with "freedom.restapi.", so log settings for
     * that prefix cover this class.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + DraftServiceRestImpl.class.getName());
    /**
     * Set only through setSearchContext and held per instance; it stays null until the setter is
     * called, and the read methods pass it to SearchHandler before delegating.
     */
    private SearchContext context;

    /**
     * Every method delegates its real work to this bean, and the resource name selects which
     * implementation is injected.
     */
    @Resource(name = "draftServiceClientImpl")
    private IDraftService client;

    /**
     * Used both to admit a call through throttle() and afterwards to release concurrency counters
     * in decrementConcurrency.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    public SearchContext getSearchContext() {
        return context;
    }

    /**
     * The PreAuthorize rule runs before the body and calls canAccessEmailDraft on the bean named
     * draftServiceImpl with both path values. Unlike the read methods, this one does not touch
     * SearchHandler.
     */
    @DELETE
    @Override
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path("/agents/{agentId}/interactions/email/{interactionId}")
    @PreAuthorize("@draftServiceImpl.canAccessEmailDraft(#agentId, #interactionId)")
    public void deleteEmailDraft(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId) {
        LOG.info("deleteEmailDraft(agentId='<>', interactionId='<>')", new Object[] { agentId, interactionId });
        try {
            // Throttling happens only when a session with a user exists; without one, the client
            // is called unthrottled. The key is ("DraftService", method name, org id as text, user
            // id), so limits are counted per user and per method.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftService", "deleteEmailDraft", userPrincipal
                        .getOrgId().toString(), userPrincipal.getId());
                // If throttle throws, the client is never called, and the finally block still
                // runs.
                throttleService.throttle(throttleKey);
            }
            client.deleteEmailDraft(agentId, interactionId);
        } catch (F9RuntimeException e) {
            // F9RuntimeException passes through unchanged, while any other Throwable, checked or
            // Error, is wrapped, so callers see a single exception type.
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            // Runs on success and on failure, so counters taken by throttle are released and the
            // throttle context is cleared before the next use.
            decrementConcurrency();
        }
    }

    @GET
    @Override
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path("/agents/{agentId}/interactions/email/{interactionId}")
    @PreAuthorize("@draftServiceImpl.canAccessEmailDraft(#agentId, #interactionId)")
    public EmailDraftData getEmailDraft(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId) {
        LOG.info("getEmailDraft(agentId='<>', interactionId='<>')", new Object[] { agentId, interactionId });
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftService", "getEmailDraft", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // SearchHandler gets the shared search context before the client call; the catch
            // blocks clear it when the call fails.
            SearchHandler.setContext(context);
            // The client's result is logged by infoExit on the way out and returned to the caller.
            return LOG.infoExit("getEmailDraft returns '<>'", client.getEmailDraft(agentId, interactionId));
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
     * Carries no HTTP annotations, so it is reached only by direct calls. It follows the same
     * throttle, search context and error-wrapping sequence as getEmailDraft. The throttle key
     * comes from the session user, not from the user argument.
     */
    @Override
    public boolean draftExists(UserPrincipal user, String interactionId) {
        LOG.info("draftExists(user='<>', interactionId='<>')", new Object[] { user, interactionId });
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftService", "draftExists", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("draftExists returns '<>'", client.draftExists(user, interactionId));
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
     * PUT both creates and updates a draft. Validate checks the body against the Insert and Update
     * groups, and PreAuthorize checks draft access, both before the body runs.
     */
    @PUT
    @Override
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path("/agents/{agentId}/interactions/email/{interactionId}")
    @Validate(groups = { Insert.class, Update.class })
    @PreAuthorize("@draftServiceImpl.canAccessEmailDraft(#agentId, #interactionId)")
    public EmailDraftData createOrUpdateEmailDraft(@PathParam("agentId") String agentId, @PathParam("interactionId") String interactionId, EmailDraft emailDraft) {
        // The whole draft body is logged along with both ids.
        LOG.info("createOrUpdateEmailDraft(agentId='<>', interactionId='<>', emailDraft='<>')", new Object[] { agentId, interactionId, emailDraft });
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftService", "createOrUpdateEmailDraft", userPrincipal
                        .getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            return LOG.infoExit("createOrUpdateEmailDraft returns '<>'", client.createOrUpdateEmailDraft(agentId, interactionId, emailDraft));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Carries no HTTP annotations and is callable only directly. It is throttled under the "touch"
     * key for the session user, which may differ from the user argument, and it does not touch
     * SearchHandler.
     */
    @Override
    public void touch(UserPrincipal user, String interactionId) {
        LOG.info("touch(user='<>', interactionId='<>')", new Object[] { user, interactionId });
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftService", "touch", userPrincipal.getOrgId()
                        .toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            client.touch(user, interactionId);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Lists an agent's drafts. Access needs the Agent role and a path agentId equal to the
     * authenticated principal's id; for example, principal "42" may read /drafts/agents/42 but not
     * /drafts/agents/43.
     */
    @GET
    @Override
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path("/agents/{agentId}")
    @PreAuthorize("hasRole('Agent') and #agentId==authentication.principal.id")
    public List<DraftInfo> getDrafts(@PathParam("agentId") String agentId) {
        LOG.info("getDrafts(agentId='<>')", new Object[] { agentId });
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftService", "getDrafts", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getDrafts returns '<>'", client.getDrafts(agentId));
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
     * Not an endpoint: it throttles under its own "canAccessEmailDraft" key and leaves the access
     * decision entirely to the client's answer.
     */
    @Override
    public boolean canAccessEmailDraft(String agentId, String interactionId) {
        LOG.info("canAccessEmailDraft(agentId='<>', interactionId='<>')", new Object[] { agentId, interactionId });
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("DraftService", "canAccessEmailDraft", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("canAccessEmailDraft returns '<>'", client.canAccessEmailDraft(agentId, interactionId));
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
     * Releases the concurrency counters recorded by this request's throttle call. It returns early
     * when no policy was applied or the policy has no counter keys, and it skips the release if
     * throttleService is null.
     */
    private void decrementConcurrency() {
        try {
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            if (appliedPolicy == null) {
                return;
            }
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy
                    .getCounterKeys();
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }
            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            // Cleared on the early returns too, so a later call never reads a leftover applied
            // policy.
            ThrottleContext.clearContext();
        }
    }
}
