/*
 * Exposes the login service as a JAX-RS resource under /auth that forwards every call to an
 * injected ILoginService client. Each endpoint follows the same sequence: it logs the call,
 * throttles by org and user when the current Session carries a user, and delegates. In finally it
 * releases throttle concurrency counters through decrementConcurrency. An F9RuntimeException
 * passes through unchanged and any other Throwable is wrapped in one. The GET endpoints also hand
 * the shared SearchContext to SearchHandler before delegating and clear it in their catch blocks.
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

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

@Path("/auth")
public class LoginServiceRestImpl  implements ILoginService, ILoginServiceStreamingOutput {

	/**
	 * Named with the freedom.restapi. prefix plus the class name, so logging configuration for
	 * that prefix governs these entry and exit lines.
	 */
	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + LoginServiceRestImpl.class.getName());
	/**
	 * Set through setSearchContext and held as one field on the instance; each GET endpoint passes
	 * its current value to SearchHandler before delegating.
	 */
	private SearchContext context;

	/**
	 * Delegate that does the real work: each endpoint forwards its arguments unchanged and returns
	 * what this returns.
	 */
	@Resource(name = "loginServiceClientImpl")
	private ILoginService client;

	/**
	 * Used twice per request: throttle() checks the per-user key before delegating, and
	 * decrementConcurrency() releases counters afterwards.
	 */
	@Resource(name = "throttleServiceImpl")
	private IThrottleService throttleService;

	/**
	 * Plain field assignment, so a later call replaces the context that every subsequent GET
	 * request passes to SearchHandler.
	 */
	public void setSearchContext(SearchContext sc) {
		this.context = sc;
	}

	public SearchContext getSearchContext() {
		return this.context;
	}

	/**
	 * Credential login at POST /auth/login. The Auth body goes straight to the client and no
	 * search context is set. A caller without a session user is not throttled here; one with a
	 * session user is throttled under the key "login" for its org and user.
	 */
	@Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
	@Path("/login")
	public Token login(Auth auth) {
		 LOG.info("login()", new Object[]{});
        
         try {
            // Throttling applies only when a session with a user exists. The key is service name,
            // method name, org id as a string and user id, so limits count per user within an org.
            // If throttle() throws, the finally block below still runs decrementConcurrency.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "login", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * RETURN VALUE
			**/
			Token RET_VALUE = client.login(auth);
			// Only the fact of returning is logged; the Token value itself is kept out of the log.
			LOG.info("login returns", new Object[]{});
			return RET_VALUE;
			
			
         }
         catch (F9RuntimeException ex) {
         	// Rethrown as is, so an F9RuntimeException is not wrapped a second time by the
         	// Throwable catch below.
         	throw ex;
         } catch (Throwable e) {
			// Checked exceptions and Errors from throttling or the client are wrapped, so they
			// surface to the caller as F9RuntimeException.
			throw new F9RuntimeException(e);
		} finally {
			// Runs on success, on failure and when throttling throws alike, releasing any recorded
			// concurrency counters and clearing ThrottleContext.
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Role metadata at GET /auth/metadata?role=..., where a missing role query parameter reaches
	 * the client as null. The search context is set before the client call; the catch blocks clear
	 * it, but it is left in place on success.
	 */
	@Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
	@Path("/metadata")
	public Token metadata(@QueryParam("role") String role) {
		 LOG.info("metadata(role='<>')", new Object[]{
        	role			});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "metadata", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * PREPARE TO RETURN
			**/
			SearchHandler.setContext(context);
			Token RET_VALUE = client.metadata(role);
			
			/*
			 * RETURN VALUE
			**/
			LOG.info("metadata returns", new Object[]{});
			return RET_VALUE;
			
			
         }
         catch (F9RuntimeException ex) {
			// Clearing here keeps a failed request from leaving its search context set in
			// SearchHandler.
			SearchHandler.clearContext();
         	throw ex;
         } catch (Throwable e) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Client settings at GET /auth/settings. infoExit logs the returned map, and its return value
	 * is what this endpoint hands back.
	 */
	@Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
	@Path("/settings")
	public Map<String, String> getClientSettings() {
		 LOG.info("getClientSettings()", new Object[]{});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "getClientSettings", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * PREPARE TO RETURN
			**/
			SearchHandler.setContext(context);
			Map<String, String> RET_VALUE = client.getClientSettings();
			
			/*
			 * RETURN VALUE
			**/
			return LOG.infoExit("getClientSettings returns '<>'", RET_VALUE);
			
			
         }
         catch (F9RuntimeException ex) {
			SearchHandler.clearContext();
         	throw ex;
         } catch (Throwable e) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Token-based login at POST /auth/login_by_token. It takes no arguments, so the client call
	 * receives nothing from this layer, and it is throttled under its own "loginByToken" key.
	 */
	@Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/login_by_token")
	public Token loginByToken() {
		 LOG.info("loginByToken()", new Object[]{});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "loginByToken", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * RETURN VALUE
			**/
			Token RET_VALUE = client.loginByToken();
			LOG.info("loginByToken returns", new Object[]{});
			return RET_VALUE;
			
			
         }
         catch (F9RuntimeException ex) {
         	throw ex;
         } catch (Throwable e) {
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Anonymous login at POST /auth/anon. A missing cookieless query parameter binds as false and
	 * a missing clientApp as an empty string rather than null; all three arguments are written to
	 * the entry log.
	 */
	@Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/anon")
	public Token login(AnonUser anon, @QueryParam("cookieless") boolean cookieless, @DefaultValue("") @QueryParam("clientApp") String clientApp) {
		 LOG.info("login(anon='<>', cookieless='<>', clientApp='<>')", new Object[]{
        	anon, cookieless, clientApp			});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               // Uses the same "login" method name as the credential login, so both login
               // endpoints share one throttle key per org and user.
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "login", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * RETURN VALUE
			**/
			Token RET_VALUE = client.login(anon, cookieless, clientApp);
			LOG.info("login returns", new Object[]{});
			return RET_VALUE;
			
			
         }
         catch (F9RuntimeException ex) {
         	throw ex;
         } catch (Throwable e) {
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Login page info at GET /auth/login_page_info; the returned map is logged in full by
	 * infoExit.
	 */
	@Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
	@Path("/login_page_info")
	public Map<String, String> info() {
		 LOG.info("info()", new Object[]{});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "info", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * PREPARE TO RETURN
			**/
			SearchHandler.setContext(context);
			Map<String, String> RET_VALUE = client.info();
			
			/*
			 * RETURN VALUE
			**/
			return LOG.infoExit("info returns '<>'", RET_VALUE);
			
			
         }
         catch (F9RuntimeException ex) {
			SearchHandler.clearContext();
         	throw ex;
         } catch (Throwable e) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Role names at GET /auth/roles, logged in full on exit and throttled under the "getRoles"
	 * key.
	 */
	@Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
	@Path("/roles")
	public Set<String> getRoles() {
		 LOG.info("getRoles()", new Object[]{});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "getRoles", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * PREPARE TO RETURN
			**/
			SearchHandler.setContext(context);
			Set<String> RET_VALUE = client.getRoles();
			
			/*
			 * RETURN VALUE
			**/
			return LOG.infoExit("getRoles returns '<>'", RET_VALUE);
			
			
         }
         catch (F9RuntimeException ex) {
			SearchHandler.clearContext();
         	throw ex;
         } catch (Throwable e) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Logout at POST /auth/logout. Nothing is returned and no search context is set, so its catch
	 * blocks have no SearchHandler cleanup.
	 */
	@Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/logout")
	public void logout() {
		 LOG.info("logout()", new Object[]{});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "logout", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			// If throttle() throws above, this client logout is never reached.
			client.logout();
			
			
         }
         catch (F9RuntimeException ex) {
         	throw ex;
         } catch (Throwable e) {
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Accepts exception details by PUT at /auth/exceptions and forwards them. The whole wrapper is
	 * written to the info log on entry.
	 */
	@Override
    @PUT
    @Produces("application/json")
    @Consumes("application/json")
	@Path("/exceptions")
	public void putExceptions(Five9ExceptionDetailWrapper exceptionDetails) {
		 LOG.info("putExceptions(exceptionDetails='<>')", new Object[]{
        	exceptionDetails			});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "putExceptions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			client.putExceptions(exceptionDetails);
			
			
         }
         catch (F9RuntimeException ex) {
         	throw ex;
         } catch (Throwable e) {
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Permission set at GET /auth/permissions, logged in full on exit by infoExit.
	 */
	@Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
	@Path("/permissions")
	public Set<PermissionEnum> getPermissions() {
		 LOG.info("getPermissions()", new Object[]{});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "getPermissions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * PREPARE TO RETURN
			**/
			SearchHandler.setContext(context);
			Set<PermissionEnum> RET_VALUE = client.getPermissions();
			
			/*
			 * RETURN VALUE
			**/
			return LOG.infoExit("getPermissions returns '<>'", RET_VALUE);
			
			
         }
         catch (F9RuntimeException ex) {
			SearchHandler.clearContext();
         	throw ex;
         } catch (Throwable e) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	@Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
	@Path("/orgs/{orgId}/verify_credentials")
	@PreAuthorize("hasRole('Service2Service')")
	public UserIdData verifyCredentials(@PathParam("orgId") String orgId, PasswordCredentials credentials) {
		 // Only orgId is logged on entry and the PasswordCredentials body is left out, though
		 // infoExit below does log the UserIdData result.
		 LOG.info("verifyCredentials(orgId='<>')", new Object[]{
        	orgId			});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "verifyCredentials", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * RETURN VALUE
			**/
			return LOG.infoExit("verifyCredentials returns '<>'", client.verifyCredentials(orgId, credentials));
			
			
         }
         catch (F9RuntimeException ex) {
         	throw ex;
         } catch (Throwable e) {
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Customer portal lookup at GET /auth/orgs/{orgId}/customer_portal, restricted to the
	 * Service2Service role. The org id from the path is passed to the client untouched.
	 */
	@Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
	@Path("/orgs/{orgId}/customer_portal")
	@PreAuthorize("hasRole('Service2Service')")
	public CustomerPortalData getCustomerPortalUrl(@PathParam("orgId") String orgId) {
		 LOG.info("getCustomerPortalUrl(orgId='<>')", new Object[]{
        	orgId			});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "getCustomerPortalUrl", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * PREPARE TO RETURN
			**/
			SearchHandler.setContext(context);
			CustomerPortalData RET_VALUE = client.getCustomerPortalUrl(orgId);
			
			/*
			 * RETURN VALUE
			**/
			return LOG.infoExit("getCustomerPortalUrl returns '<>'", RET_VALUE);
			
			
         }
         catch (F9RuntimeException ex) {
			SearchHandler.clearContext();
         	throw ex;
         } catch (Throwable e) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Org-scoped token at GET /auth/orgs/{orgId}/token, restricted to the Service2Service role.
	 * Unlike the settings, role and permission lookups, the exit log line omits the returned
	 * Token.
	 */
	@Override
    @GET
    @Produces("application/json")
    @Consumes("application/json")
	@Path("/orgs/{orgId}/token")
	@PreAuthorize("hasRole('Service2Service')")
	public Token getToken(@PathParam("orgId") String orgId) {
		 LOG.info("getToken(orgId='<>')", new Object[]{
        	orgId			});
        
         try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
               UserPrincipal userPrincipal = session.getUser();
               ThrottleKey throttleKey = new ThrottleKey("LoginService", "getToken", userPrincipal.getOrgId().toString(), userPrincipal.getId());
               throttleService.throttle(throttleKey);
            }
			
			/*
			 * PREPARE TO RETURN
			**/
			SearchHandler.setContext(context);
			Token RET_VALUE = client.getToken(orgId);
			
			/*
			 * RETURN VALUE
			**/
			LOG.info("getToken returns", new Object[]{});
			return RET_VALUE;
			
			
         }
         catch (F9RuntimeException ex) {
			SearchHandler.clearContext();
         	throw ex;
         } catch (Throwable e) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(e);
		} finally {
			decrementConcurrency();
		}
	}
	
	
	/**
	 * Releases the concurrency counters recorded for the current request. It reads the
	 * AppliedPolicy from ThrottleContext and returns early when there is no policy or when the
	 * policy's counter key map is null or empty, because then there is nothing to release.
	 */
	private void decrementConcurrency() {
		try {
			AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
			if (appliedPolicy == null) {
				return;
			}
			// Maps each counter key to its ThrottlePolicy; the whole map goes to the throttle
			// service in a single call.
			Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
			if (counterKeys == null || counterKeys.isEmpty()) {
				return;
			}
			// When throttleService is null the release is skipped, but the finally below still
			// clears the context.
			if (throttleService != null) {
				throttleService.decrementConcurrency(counterKeys);
			}
		} finally {
			// Runs on every path, including both early returns and a release that throws, so
			// ThrottleContext is cleared at the end of each endpoint call.
			ThrottleContext.clearContext();
		}
	}
	
	
}
