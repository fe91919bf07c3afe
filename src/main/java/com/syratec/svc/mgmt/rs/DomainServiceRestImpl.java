/*
 * Exposes the domain operations as JAX-RS endpoints under /mgmt/domains and passes each one to the
 * injected client bean. Before delegating, each endpoint throttles the caller when the session has
 * a user, and it releases throttle concurrency counters in a finally block. F9RuntimeException
 * passes through, and other throwables are wrapped in one. domainIds also puts the search context
 * on SearchHandler before the call.
 */
package com.syratec.svc.mgmt.rs;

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
import com.syratec.svc.mgmt.interfaces.IDomainService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.apache.cxf.jaxrs.ext.search.SearchContext;

@Path("/mgmt/domains")
public class DomainServiceRestImpl implements IDomainService, IDomainServiceStreamingOutput {

	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + DomainServiceRestImpl.class.getName());

	/**
	 * Stored through setSearchContext and handed to SearchHandler by domainIds.
	 */
	private SearchContext context;

	/**
	 * Bound by bean name to the routing client, so these endpoints inherit its choice between the
	 * local and RabbitMQ paths.
	 */
	@Resource(name="domainServiceClientImpl")
	private IDomainService client;

	@Resource(name="throttleServiceImpl")
	private IThrottleService throttleService;

	public void setSearchContext(SearchContext context) {
		this.context = context;
	}

	public SearchContext getSearchContext() {
		return context;
	}

    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/force_logout_users")
	public void logoutAllUsers() {
		LOG.info("logoutAllUsers()");

		try {
			Session session = SessionHolder.getSession();
			if (session != null) {
				if (session.getUser() != null) {
					UserPrincipal userPrincipal = session.getUser();

					// The key combines the service name, the operation, the caller's organization
					// ID as a string, and the user ID. Requests with no session or no user skip
					// throttling and go straight to the client.
					ThrottleKey throttleKey = new ThrottleKey("DomainService", "logoutAllUsers", userPrincipal.getOrgId().toString(), userPrincipal.getId());
					throttleService.throttle(throttleKey);
				}
			}

			// Runs only after throttle returns, so a throttle exception stops the call but still
			// reaches the finally block.
			client.logoutAllUsers();
		}
		catch(F9RuntimeException f9ex) {
			throw f9ex;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			// Runs on success and on failure, including a rejected throttle, so the counters of
			// the applied policy are released and the throttle context is cleared.
			decrementConcurrency();
		}
	
	}

    @GET
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/")
	public Collection<String> domainIds() {
		LOG.info("domainIds()");

		try {
			Session session = SessionHolder.getSession();
			if (session != null) {
				if (session.getUser() != null) {
					UserPrincipal userPrincipal = session.getUser();

					ThrottleKey throttleKey = new ThrottleKey("DomainService", "domainIds", userPrincipal.getOrgId().toString(), userPrincipal.getId());
					throttleService.throttle(throttleKey);
				}
			}

			// The search context is set before the client call and is cleared in the catch blocks
			// when the call fails.
			SearchHandler.setContext(context);
			return LOG.infoExit("domainIds returns '<>'", client.domainIds());
		}
		catch(F9RuntimeException f9ex) {
			SearchHandler.clearContext();
			throw f9ex;
		}
		catch(Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	
	}

    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{domainId}/force_logout_users")
	public void logoutDomainUsers(@PathParam("domainId")  String domainId) {
		LOG.info("logoutDomainUsers(domainId='<>')", domainId);

		try {
			Session session = SessionHolder.getSession();
			if (session != null) {
				if (session.getUser() != null) {
					UserPrincipal userPrincipal = session.getUser();

					ThrottleKey throttleKey = new ThrottleKey("DomainService", "logoutDomainUsers", userPrincipal.getOrgId().toString(), userPrincipal.getId());
					throttleService.throttle(throttleKey);
				}
			}

			client.logoutDomainUsers(domainId);
		}
		catch(F9RuntimeException f9ex) {
			throw f9ex;
		}
		catch(Throwable t) {
			throw new F9RuntimeException(t);
		}
		finally {
			decrementConcurrency();
		}
	
	}

	/**
	 * Returns early when there is no applied policy or it has no counter keys, and skips the
	 * decrement when no throttle service is injected. The finally block clears ThrottleContext in
	 * every case, including the early returns.
	 */
	private void decrementConcurrency() {
		try {
			AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
			if (appliedPolicy == null) {
				return;
			}

			Map<String,ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();

			if (counterKeys == null || counterKeys.isEmpty()) {
				return;
			}

			if (this.throttleService != null) {
				throttleService.decrementConcurrency(counterKeys);
			}
		}
		finally {
			ThrottleContext.clearContext();
		}
	}
}
