/*
 * Exposes the /auth REST endpoints and passes each call to the injected login service client.
 * Every endpoint works the same way. It logs its arguments and throttles on a key built from the
 * session user. Some endpoints then install the shared search context in SearchHandler. It calls
 * the client and logs the result through infoExit. Exceptions leave as F9RuntimeException. A
 * finally block releases the throttle's concurrency counters. State shared between calls: the
 * search context field, plus the per-call ThrottleContext that throttling fills and
 * decrementConcurrency reads and clears. Endpoints that install the search context clear it again
 * on their exception paths.
 */
package com.syratec.svc.login.rs;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.CustomerPortalData;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.core.security.service.auth.data.UserIdData;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.login.interfaces.ILoginService;

import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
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
 * REST endpoints for authentication and session management. Each call is throttled per
 * user when a session user is present and then delegated to the login service client.
 */
@Path("/auth")
public class LoginServiceRestImpl implements ILoginService, ILoginServiceStreamingOutput {

    /**
     * The logger name is the class name prefixed with "freedom.restapi.", giving
     * "freedom.restapi.com.syratec.svc.login.rs.LoginServiceRestImpl".
     */
    private static final ILogger LOG = Log4jLogger.build(
            "freedom.restapi." + LoginServiceRestImpl.class.getName());

    /**
     * One instance field holds the search context for every request this object serves. Endpoints
     * copy it into SearchHandler at call time, so a later setSearchContext affects calls that
     * begin after it.
     */
    private SearchContext context;

    /**
     * Every endpoint delegates its real work to this client, injected by the bean name
     * "loginServiceClientImpl". Calls on this object are unthrottled, so they must not go back
     * through this class's own throttling.
     */
    @Resource(name = "loginServiceClientImpl")
    private ILoginService client;

    /**
     * Endpoints call this service directly whenever a session user exists. decrementConcurrency is
     * the only place that checks it for null.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    public void setSearchContext(SearchContext searchContext) { this.context = searchContext;}

    public SearchContext getSearchContext() {
        return context;
    }

    /**
     * Spring Security evaluates the Service2Service role check before the body runs, so refused
     * callers are never throttled and never counted. The orgId path segment reaches the client
     * unchanged.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/orgs/{orgId}/token")
    @PreAuthorize("hasRole('Service2Service')")
    public Token getToken(@PathParam("orgId") String orgId) {

        LOG.info("getToken(orgId='<>')",  orgId );

        try{
            // If there is no session, or the session has no user, the call skips throttling and
            // goes on to delegation.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                // The key combines service name, method name, the org id as a string and the user
                // id. For example, org 42 and user "u1" give ("LoginService", "getToken", "42",
                // "u1"), so each user is counted separately per method.
                ThrottleKey key = new ThrottleKey("LoginService", "getToken",
                    principal.getOrgId().toString(), principal.getId());
                // This runs before the search context is installed and before the client is
                // reached. Any exception it raises goes straight to the catch blocks without a
                // client call.
                throttleService.throttle(key);
            }
            // Installs the shared context for the client call. Only the exception paths below
            // clear it.
            SearchHandler.setContext(context);
            // The endpoint returns the value infoExit gives back after logging the client's
            // result.
            return LOG.infoExit("getToken returns '<>'", client.getToken(orgId));
        }catch (F9RuntimeException e) {
            // Rethrown as is, so an F9RuntimeException is never wrapped in a second one.
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            // Anything else, including checked exceptions and Errors, is wrapped so callers only
            // ever see F9RuntimeException.
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        }
        finally {
            // Runs on success and on failure, and also when no throttle key was applied.
            // decrementConcurrency's own checks cover that case.
            decrementConcurrency();
        }
    }


    /**
     * This endpoint has no role restriction. Its flow matches getToken, with the throttle key
     * named "getClientSettings".
     */
    @Override
    @GET
     @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/settings")
    public Map<String, String> getClientSettings()  {

        LOG.info("getClientSettings()" );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "getClientSettings",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getClientSettings returns '<>'", client.getClientSettings());
        }catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }


    /**
     * This endpoint never touches SearchHandler, so its catch blocks only rethrow or wrap.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/login_by_token")
    public Token loginByToken()  {

        LOG.info("loginByToken()" );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "loginByToken",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            // The client reads whatever it needs from the request context itself, since no
            // arguments are passed.
            return LOG.infoExit("loginByToken returns '<>'", client.loginByToken());
        }
        catch (F9RuntimeException e) {
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }

    /**
     * Same role restriction and flow as getToken. The throttle key is "getCustomerPortalUrl" and
     * the orgId path segment is forwarded.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/orgs/{orgId}/customer_portal")
    @PreAuthorize("hasRole('Service2Service')")
    public CustomerPortalData getCustomerPortalUrl(@PathParam("orgId") String orgId) {

        LOG.info("getCustomerPortalUrl(orgId='<>')",  orgId );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "getCustomerPortalUrl",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getCustomerPortalUrl returns '<>'", client.getCustomerPortalUrl(orgId));
        }catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }



    /**
     * Same flow as getClientSettings, with the throttle key "getPermissions". The set returned
     * comes from the client unchanged.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/permissions")
    public Set<PermissionEnum> getPermissions()  {

        LOG.info("getPermissions()" );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "getPermissions",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getPermissions returns '<>'", client.getPermissions());
        }catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }


    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/anon")
    public Token login(AnonUser anon, @QueryParam("cookieless") boolean cookieless,
                       @QueryParam("clientApp") @DefaultValue("") String clientApp)  {

        LOG.info("login(anon='<>', cookieless='<>', clientApp='<>')",  anon , cookieless , clientApp );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                // Both login overloads use the method name "login", so /anon and /login calls by
                // the same user share one throttle key. For org 42 and user "u1", both count
                // against ("LoginService", "login", "42", "u1").
                ThrottleKey key = new ThrottleKey("LoginService", "login",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            // No search context is installed, so nothing needs clearing in the catch blocks.
            return LOG.infoExit("login returns '<>'", client.login(anon, cookieless,  clientApp));
        }catch (F9RuntimeException e) {
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }


    /**
     * Same flow as the anonymous login. The request body is bound to Auth and handed to the client
     * as is.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/login")
    public Token login(Auth auth)  {

        LOG.info("login(auth='<>')",  auth );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "login",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            // The Auth body is passed unchanged; this class does no validation of its own.
            return LOG.infoExit("login returns '<>'", client.login( auth));
        }catch (F9RuntimeException e) {
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }

    /**
     * Under JAX-RS, a missing role query parameter arrives as null and is forwarded as null. The
     * search context is installed as in getToken.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/metadata")
    public Token metadata(@QueryParam("role") String role)  {

        LOG.info("metadata(role='<>')",  role );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "metadata",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("metadata returns '<>'", client.metadata( role));
        }catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }

    /**
     * Returns nothing, so there is no infoExit logging. The user is throttled under "logout" like
     * every other endpoint.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/logout")
    public void logout()  {

        LOG.info("logout()" );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "logout",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            // Called after throttling. Any failure still reaches the finally block that releases
            // concurrency counters.
            client.logout();
        }catch (F9RuntimeException e) {
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }


    /**
     * The PUT body is deserialized into the wrapper and forwarded. No search context is involved.
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/exceptions")
    public void putExceptions(Five9ExceptionDetailWrapper exceptionDetails)  {

        LOG.info("putExceptions(exceptionDetails='<>')",  exceptionDetails );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "putExceptions",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            client.putExceptions( exceptionDetails);
        }catch (F9RuntimeException e) {
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }

    /**
     * Served at /login_page_info and throttled under "info". The map comes straight from the
     * client.
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/login_page_info")
    public Map<String, String> info()  {

        LOG.info("info()" );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "info",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("info returns '<>'", client.info());
        }catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }

    /**
     * Restricted to Service2Service like getToken. It takes the org from the path and the
     * credentials from the JSON body, and no search context is set.
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/orgs/{orgId}/verify_credentials")
    @PreAuthorize("hasRole('Service2Service')")
    public UserIdData verifyCredentials(@PathParam("orgId") String orgId,
                                        PasswordCredentials credentials) {

        LOG.info("verifyCredentials(orgId='<>', credentials='<>')",  orgId , credentials );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "verifyCredentials",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            return LOG.infoExit("verifyCredentials returns '<>'", client.verifyCredentials( orgId,  credentials));
        }catch (F9RuntimeException e) {
            throw e;
        }
        catch (Throwable t) {
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }

    /**
     * Same pattern as getPermissions, with the throttle key "getRoles".
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/roles")
    public Set<String> getRoles()  {

        LOG.info("getRoles()" );

        try{
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal principal = session.getUser();
                ThrottleKey key = new ThrottleKey("LoginService", "getRoles",
                    principal.getOrgId().toString(), principal.getId());
                throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            return LOG.infoExit("getRoles returns '<>'", client.getRoles());
        }catch (F9RuntimeException e) {
            SearchHandler.clearContext();
            throw e;
        }
        catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        }
        finally {
            decrementConcurrency();
        }
    }

    /**
     * Releases the concurrency counters of the throttle policy applied to this call
     * and always clears the throttle context.
     */
    private void decrementConcurrency() {

        // The try/finally makes clearing the throttle context happen on every exit: either early
        // return, a normal end or an exception from the decrement.
        try {
            // Reads the policy recorded for this call. There may be none, for example when the
            // endpoint skipped throttling for lack of a session user.
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            if (appliedPolicy == null) {
                return;
            }
            // Maps each counter key to the policy that owns it. An empty or null map means no
            // counters were raised, so there is nothing to release.
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }
            // Guards against a missing injected service. In that case the counters are left as
            // they are, but the context below is still cleared.
            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            // Clearing here means a later call reading ThrottleContext never sees this call's
            // applied policy.
            ThrottleContext.clearContext();
        }
    }

}
