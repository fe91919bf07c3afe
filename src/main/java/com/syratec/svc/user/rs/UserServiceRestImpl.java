/*
 * Serves the user endpoints under /users by wrapping each call to an injected IUserService client
 * in the same steps. Each method logs its arguments, and when the session has a user it throttles
 * the caller under a key of service name, method name, org id and user id. The read calls also
 * hand the search context to SearchHandler before delegating. Exceptions that are not already
 * F9RuntimeException are wrapped in one. Every method ends in decrementConcurrency, which releases
 * the concurrency counters recorded in ThrottleContext and then clears that context.
 */
package com.syratec.svc.user.rs;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.inf.interfaces.WebApplication;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.UiConfigInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.user.info.BroadcastMessageInfo;
import com.syratec.svc.user.info.UserInfo;
import com.syratec.svc.user.interfaces.IUserService;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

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
 * REST interface to UserService.
 */
@Path("/users")
public class UserServiceRestImpl implements IUserService, IUserServiceStreamingOutput
{
    /**
     * Logs under a category made of a fixed prefix plus this class's full name; the message
     * strings mark each argument with '<>'.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + UserServiceRestImpl.class.getName());

    /**
     * Search context held by this instance and supplied through setSearchContext; the read
     * endpoints pass it to SearchHandler before calling the client.
     */
    private SearchContext context;

    /**
     * Backing IUserService that does the actual work; every endpoint here forwards to the
     * same-named method on it with unchanged arguments.
     */
    @Resource(name = "userServiceClientImpl")
    private IUserService client;

    /**
     * Used both to throttle each call and, in decrementConcurrency, to release counters. The
     * throttle calls use it without a null check, while decrementConcurrency checks for null
     * first.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    /**
     * Until this runs, context is null, and the read endpoints hand null to SearchHandler.
     */
    public void setSearchContext(SearchContext context)
    {
        this.context = context;
    }

    public SearchContext getSearchContext()
    {
        return context;
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{userId}/permissions")
    @PreAuthorize("#userId==authentication.principal.id")
    @Override
    public Set<PermissionEnum> getPermissions(@PathParam("userId") String userId)
    {
        LOG.info("getPermissions(userId='<>')", userId);

        try
        {
            // A missing session, or a session with no user, skips throttling, so the call goes on
            // unthrottled.
            Session userSession = SessionHolder.getSession();

            if ((userSession != null) && (userSession.getUser() != null))
            {
                UserPrincipal userPrincipal = userSession.getUser();

                // The key scopes the limit to this method and this caller; e.g. a caller in org 12
                // gets the key UserService, getPermissions, "12" and the caller's id. A null org
                // id throws NullPointerException here, and the Throwable catch wraps it.
                ThrottleKey throttleKey = new ThrottleKey(
                        "UserService", "getPermissions", userPrincipal.getOrgId().toString(), userPrincipal.getId());

                // Runs before the client call, so anything the throttle throws stops the request
                // before any client work. The finally block still runs decrementConcurrency in
                // that case.
                throttleService.throttle(throttleKey);
            }

            // Publishes the search context for the client call; the catch blocks below clear it
            // again before rethrowing.
            SearchHandler.setContext(context);

            // infoExit logs the client's result and returns it, so the logged value is exactly
            // what the caller receives.
            return LOG.infoExit("getPermissions returns '<>'", client.getPermissions(userId));
        }
        catch (F9RuntimeException e)
        {
            // An F9RuntimeException is rethrown unchanged after the search context is cleared, so
            // it is never wrapped a second time.
            SearchHandler.clearContext();

            throw e;
        }
        catch (Throwable t)
        {
            SearchHandler.clearContext();

            // Any other failure, checked exceptions and errors included, is rethrown as an
            // F9RuntimeException built from it.
            throw new F9RuntimeException(t);
        }
        finally
        {
            // Runs on success and on every failure, including a throw from the throttle itself, so
            // the counters recorded for this call get released either way.
            decrementConcurrency();
        }
    }

    /**
     * Passes the raw request body to the client unchanged as the options string. This write does
     * not touch SearchHandler, so its catch blocks only rethrow.
     */
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{userId}/ui_options")
    @PreAuthorize("#userId==authentication.principal.id")
    @Override
    public void setUIOptions(@PathParam("userId") String userId, String options)
    {
        LOG.info("setUIOptions(userId='<>', options='<>')", userId, options);

        try
        {
            Session userSession = SessionHolder.getSession();

            if ((userSession != null) && (userSession.getUser() != null))
            {
                UserPrincipal userPrincipal = userSession.getUser();

                ThrottleKey throttleKey = new ThrottleKey(
                        "UserService", "setUIOptions", userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            client.setUIOptions(userId, options);
        }
        catch (F9RuntimeException e)
        {
            throw e;
        }
        catch (Throwable t)
        {
            throw new F9RuntimeException(t);
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Same flow as getPermissions under the method name getUser. The PreAuthorize rule limits a
     * caller to their own record, because the path userId must equal the principal's id.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{userId}")
    @PreAuthorize("#userId==authentication.principal.id")
    @Override
    public UserInfo getUser(@PathParam("userId") String userId)
    {
        LOG.info("getUser(userId='<>')", userId);

        try
        {
            Session userSession = SessionHolder.getSession();

            if ((userSession != null) && (userSession.getUser() != null))
            {
                UserPrincipal userPrincipal = userSession.getUser();

                ThrottleKey throttleKey = new ThrottleKey(
                        "UserService", "getUser", userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);

            return LOG.infoExit("getUser returns '<>'", client.getUser(userId));
        }
        catch (F9RuntimeException e)
        {
            SearchHandler.clearContext();

            throw e;
        }
        catch (Throwable t)
        {
            SearchHandler.clearContext();

            throw new F9RuntimeException(t);
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Same flow as getPermissions under the method name getRoles, returning the client's
     * collection of role names as-is.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{userId}/roles")
    @PreAuthorize("#userId==authentication.principal.id")
    @Override
    public Collection<String> getRoles(@PathParam("userId") String userId)
    {
        LOG.info("getRoles(userId='<>')", userId);

        try
        {
            Session userSession = SessionHolder.getSession();

            if ((userSession != null) && (userSession.getUser() != null))
            {
                UserPrincipal userPrincipal = userSession.getUser();

                ThrottleKey throttleKey = new ThrottleKey(
                        "UserService", "getRoles", userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);

            return LOG.infoExit("getRoles returns '<>'", client.getRoles(userId));
        }
        catch (F9RuntimeException e)
        {
            SearchHandler.clearContext();

            throw e;
        }
        catch (Throwable t)
        {
            SearchHandler.clearContext();

            throw new F9RuntimeException(t);
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Returns the UserInfo type from the org package, not the one imported for getUser, hence the
     * fully qualified name.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{userId}/logged_in_users")
    @PreAuthorize("#userId==authentication.principal.id")
    @Override
    public Collection<com.syratec.svc.org.info.UserInfo> getLoggedInUsers(@PathParam("userId") String userId)
    {
        LOG.info("getLoggedInUsers(userId='<>')", userId);

        try
        {
            Session userSession = SessionHolder.getSession();

            if ((userSession != null) && (userSession.getUser() != null))
            {
                UserPrincipal userPrincipal = userSession.getUser();

                ThrottleKey throttleKey = new ThrottleKey(
                        "UserService", "getLoggedInUsers", userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);

            return LOG.infoExit("getLoggedInUsers returns '<>'", client.getLoggedInUsers(userId));
        }
        catch (F9RuntimeException e)
        {
            SearchHandler.clearContext();

            throw e;
        }
        catch (Throwable t)
        {
            SearchHandler.clearContext();

            throw new F9RuntimeException(t);
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Allowed for an Agent asking about itself, or for a DomainSupervisor asking about itself that
     * also holds the CAN_RUN_WEB_SUPERVISOR permission. Spring Security refuses any other
     * combination before the body runs.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{userId}/ui_config")
    @PreAuthorize("(hasRole('Agent') and #userId==authentication.principal.id)" +
            "or (hasRole('DomainSupervisor') and #userId==authentication.principal.id " +
            "and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR'))")
    @Override
    public UiConfigInfo getUiConfig(@PathParam("userId") String userId,
                                    @QueryParam("webApp") WebApplication webApp)
    {
        LOG.info("getUiConfig(userId='<>', webApp='<>')", userId, webApp);

        try
        {
            Session userSession = SessionHolder.getSession();

            if ((userSession != null) && (userSession.getUser() != null))
            {
                UserPrincipal userPrincipal = userSession.getUser();

                ThrottleKey throttleKey = new ThrottleKey(
                        "UserService", "getUiConfig", userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);

            // webApp comes from the query string and reaches the client unchanged; a request that
            // leaves it out passes null.
            return LOG.infoExit("getUiConfig returns '<>'", client.getUiConfig(userId, webApp));
        }
        catch (F9RuntimeException e)
        {
            SearchHandler.clearContext();

            throw e;
        }
        catch (Throwable t)
        {
            SearchHandler.clearContext();

            throw new F9RuntimeException(t);
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Needs the DomainAdmin role, the caller's own id in the path and the UNIFIED_COMMUNICATION
     * permission, all three together.
     */
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{userId}/user_sync")
    @PreAuthorize("hasRole('DomainAdmin') and #userId==authentication.principal.id " +
            "and hasPermission(null,'UNIFIED_COMMUNICATION')")
    @Override
    public UserSyncResponseInfo userSync(@PathParam("userId") String userId, UserSyncInfo userSyncInfo)
    {
        LOG.info("userSync(userId='<>', userSyncInfo='<>')", userId, userSyncInfo);

        try
        {
            Session userSession = SessionHolder.getSession();

            if ((userSession != null) && (userSession.getUser() != null))
            {
                UserPrincipal userPrincipal = userSession.getUser();

                ThrottleKey throttleKey = new ThrottleKey(
                        "UserService", "userSync", userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // No search context is set for this call, so the catch blocks have nothing to clear.
            return LOG.infoExit("userSync returns '<>'", client.userSync(userId, userSyncInfo));
        }
        catch (F9RuntimeException e)
        {
            throw e;
        }
        catch (Throwable t)
        {
            throw new F9RuntimeException(t);
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Read counterpart of setUIOptions at the same path; JAX-RS routes GET here and PUT to
     * setUIOptions.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{userId}/ui_options")
    @PreAuthorize("#userId==authentication.principal.id")
    @Override
    public String getUIOptions(@PathParam("userId") String userId)
    {
        LOG.info("getUIOptions(userId='<>')", userId);

        try
        {
            Session userSession = SessionHolder.getSession();

            if ((userSession != null) && (userSession.getUser() != null))
            {
                UserPrincipal userPrincipal = userSession.getUser();

                ThrottleKey throttleKey = new ThrottleKey(
                        "UserService", "getUIOptions", userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            SearchHandler.setContext(context);

            return LOG.infoExit("getUIOptions returns '<>'", client.getUIOptions(userId));
        }
        catch (F9RuntimeException e)
        {
            SearchHandler.clearContext();

            throw e;
        }
        catch (Throwable t)
        {
            SearchHandler.clearContext();

            throw new F9RuntimeException(t);
        }
        finally
        {
            decrementConcurrency();
        }
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{userId}/broadcast_messages")
    @Validate(groups = Update.class)
    @PreAuthorize("#userId==authentication.principal.id and (hasRole('Agent') or hasRole('DomainSupervisor'))")
    @Override
    public void sendBroadcast(@PathParam("userId") String userId, BroadcastMessageInfo message)
    {
        LOG.info("sendBroadcast(userId='<>', message='<>')", userId, message);

        try
        {
            Session userSession = SessionHolder.getSession();

            if ((userSession != null) && (userSession.getUser() != null))
            {
                UserPrincipal userPrincipal = userSession.getUser();

                ThrottleKey throttleKey = new ThrottleKey(
                        "UserService", "sendBroadcast", userPrincipal.getOrgId().toString(), userPrincipal.getId());

                throttleService.throttle(throttleKey);
            }

            // The path userId goes in as the first argument, which the interface describes as the
            // user who sends the message.
            client.sendBroadcast(userId, message);
        }
        catch (F9RuntimeException e)
        {
            throw e;
        }
        catch (Throwable t)
        {
            throw new F9RuntimeException(t);
        }
        finally
        {
            decrementConcurrency();
        }
    }

    /**
     * Reads the applied policy from ThrottleContext and returns early when there is no policy or
     * its counter-key map is null or empty. Otherwise it passes the whole map to the throttle
     * service in one call.
     */
    private void decrementConcurrency()
    {
        try
        {
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();

            if (appliedPolicy == null)
            {
                return;
            }

            Map<String, ThrottlePolicy> concurrencyPolicies = appliedPolicy.getCounterKeys();

            if ((concurrencyPolicies == null) || (concurrencyPolicies.isEmpty()))
            {
                return;
            }

            // With no throttle service, the counters are left alone and the request is not failed.
            if (throttleService != null)
            {
                throttleService.decrementConcurrency(concurrencyPolicies);
            }
        }
        finally
        {
            // Clears the throttle context on every path, the early returns included, so this
            // call's applied policy is not left in ThrottleContext.
            ThrottleContext.clearContext();
        }
    }
}
