/*
 * JAX-RS resource under /oauth2 that exposes processAuthorizationCode as a JSON PUT. It throttles
 * the call per user when a session user exists, then hands the body to the injected client bean.
 * In every case it then releases any concurrency counters the throttle applied and clears the
 * throttle context. Only F9RuntimeException leaves the method.
 */
package com.syratec.svc.oauth2.rs;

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
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.oauth2.interfaces.IOAuth2Service;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.cxf.jaxrs.ext.search.SearchContext;

@Path("/oauth2")
public class OAuth2ServiceRestImpl implements IOAuth2Service, com.syratec.svc.oauth2.rs.IOAuth2ServiceStreamingOutput {

	private static final ILogger LOG = Log4jLogger.build("freedom.restapi."+OAuth2ServiceRestImpl.class.getName());


	public OAuth2ServiceRestImpl() {
	}

	/**
	 * Kept only so its getter and setter have something to store; the endpoint never reads it.
	 */
	private SearchContext context;

	public void setSearchContext(SearchContext context) {
		this.context = context;
	}

	public SearchContext getSearchContext() {
		return this.context;
	}

	/**
	 * Resolved by bean name to the client that actually runs the call.
	 */
	@Resource(name = "oAuth2ServiceClientImpl")
	private IOAuth2Service client;

    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

	@PUT
	@Override
	@Produces({ "application/json" })
	@Consumes({ "application/json" })
	@Path("/process_authorization_code")
	@Validate(groups = Insert.class)
	public void processAuthorizationCode(com.syratec.svc.oauth2.info.AuthorizationCodeBody authorizationCodeRequest) {
		LOG.info("processAuthorizationCode(authorizationCodeRequest='<>')", new Object[]{authorizationCodeRequest});
		try {
			Session session = SessionHolder.getSession();
			// Throttling applies only when the session has a user; calls without one skip straight
			// to the client.
			if (session != null && session.getUser() !=null) {
				UserPrincipal userPrincipal = session.getUser();
				// The key combines service, operation, organisation id and user id, so limits are
				// counted per user within an organisation; getOrgId must not return null, or
				// toString throws.
				ThrottleKey throttleKey = new ThrottleKey("OAuth2Service", "processAuthorizationCode", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			client.processAuthorizationCode(authorizationCodeRequest);
		} catch (F9RuntimeException f9ex) {
			throw f9ex;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
		    // Runs even when throttle rejects the call or the client throws, so counters are
		    // always released.
		    decrementConcurrency();
		}
	}


	/**
	 * Gives back the concurrency counters recorded in ThrottleContext's applied policy, returning
	 * early when there is no policy, the counter keys are null or empty, or throttleService is
	 * null.
	 */
	private void decrementConcurrency() {
        try {
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            if (appliedPolicy == null) return;
            java.util.Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            if (counterKeys == null || counterKeys.isEmpty()) return;
            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);

            }
        } finally {
            // Kept in finally so the context is cleared even after the early returns above.
            ThrottleContext.clearContext();
        }
    }
}
