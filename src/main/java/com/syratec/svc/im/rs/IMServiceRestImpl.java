/*
 * JAX-RS resource under /messages that exposes the three message operations, each guarded by a
 * Spring Security role rule. Every handler logs its arguments, applies a per-user throttle when
 * the session has a user, and delegates to the injected client. Any failure that is not an
 * F9RuntimeException is wrapped in one. Each finally block releases the concurrency counters
 * recorded in ThrottleContext. Before delegating, getMessages also hands the injected
 * SearchContext to SearchHandler.
 */
package com.syratec.svc.im.rs;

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
import com.syratec.svc.im.interfaces.IIMService;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

@Path("/messages")
public class IMServiceRestImpl implements IIMService, IIMServiceStreamingOutput {
	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + IMServiceRestImpl.class.getName());

	/**
	 * Held through setSearchContext; only getMessages passes it on, to SearchHandler.
	 */
	private SearchContext context;

	@Resource(name = "iMServiceClientImpl")
	private IIMService client;

	@Resource(name = "throttleServiceImpl")
	private IThrottleService throttleService;

	public IMServiceRestImpl() {
	}

	public void setSearchContext(SearchContext context) {
		this.context = context;
	}

	public SearchContext getSearchContext() {
		return this.context;
	}

	/**
	 * POST /messages/{agentId}/messages. The PreAuthorize rule lets an Agent post only when
	 * agentId equals its own principal id, while a Supervisor may post for any agent id.
	 */
	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/messages")
	@PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
	public void sendMessage(@PathParam("agentId") String agentId, ExchangeMessageBody messageBody) {
		LOG.info("sendMessage(agentId='<>', messageBody='<>')", new Object[] { agentId, messageBody });
		try {
			// check throttle
			Session session = SessionHolder.getSession();
			// Throttling is skipped when there is no session or the session has no user, so such
			// calls reach the client without a throttle check.
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// The key combines service name, method name, org id and user id, so each user is
				// counted separately for each method.
				ThrottleKey throttleKey = new ThrottleKey("IMService", "sendMessage", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			
			client.sendMessage(agentId, messageBody);
		} catch (F9RuntimeException e) {
			// F9RuntimeException passes through unchanged; any other Throwable, Errors included,
			// is wrapped below so callers see a single exception type.
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			// Runs on success and on failure alike, so recorded concurrency counters are released
			// and the throttle context cleared even when the client throws.
			decrementConcurrency();
		}
	}

	/**
	 * GET /messages/{agentId}/messages with the same role rule as sendMessage; query parameters
	 * that are absent arrive as null and are passed on unchanged.
	 */
	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/messages")
	@PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
	public Collection<ExchangeMessage> getMessages(@PathParam("agentId") String agentId, @QueryParam("conversationId") String conversationId, @QueryParam("pageSize") Integer pageSize, @QueryParam("creationTime") Long creationTime) {
		LOG.info("getMessages(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", new Object[] { agentId, conversationId, pageSize, creationTime });
		try {
			// check throttle
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("IMService", "getMessages", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// SearchHandler gets the context before the client call; it is cleared in the two
			// catch blocks below.
			SearchHandler.setContext(context);
			// The client's result is logged through infoExit, and what infoExit returns is the
			// response.
			return LOG.infoExit("getMessages returns '<>'", client.getMessages(agentId, conversationId, pageSize, creationTime));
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
	 * POST /messages/{agentId}/messages/{messageId}, with the same role rule and throttle pattern
	 * as sendMessage; sendMessageWithId in the key gives it its own counter.
	 */
	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{agentId}/messages/{messageId}")
	@PreAuthorize("((hasRole('Agent') and #agentId==authentication.principal.id) or hasRole('Supervisor'))")
	public void sendMessageWithId(@PathParam("agentId") String agentId, @PathParam("messageId") String messageId, ExchangeMessageBody messageBody) {
		LOG.info("sendMessageWithId(agentId='<>', messageId='<>', messageBody='<>')", new Object[] { agentId, messageId, messageBody });
		try {
			// check throttle
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("IMService", "sendMessageWithId", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.sendMessageWithId(agentId, messageId, messageBody);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	/**
	 * Releases concurrency slots for the policy applied to the current call. It returns early when
	 * there is no policy or the policy has no counter keys. The finally block clears
	 * ThrottleContext in every case, early returns included, so no applied policy is left behind
	 * for a later request.
	 */
	private void decrementConcurrency() {
		try {
			AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
			if (appliedPolicy == null) {
				// no throttling configuration for this class.method
				return;
			}

			Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
			if (counterKeys == null || counterKeys.isEmpty()) {
				return;
			}

			// throttleService comes from @Resource injection; this check skips the release when it
			// is absent.
			if (throttleService != null) {
				throttleService.decrementConcurrency(counterKeys);
			}
		} finally {
			ThrottleContext.clearContext();
		}
	}
}
