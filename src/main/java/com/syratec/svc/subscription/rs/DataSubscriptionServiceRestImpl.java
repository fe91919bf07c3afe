/*
 * Exposes the data subscription service as JAX-RS resources under /users and implements the same
 * service interface by delegating each call to an injected client. Every operation follows one
 * pattern: log the call, and throttle it if the session has a user. It then calls the client,
 * passes F9RuntimeException through and wraps any other Throwable in one. In a finally block it
 * calls decrementConcurrency, which releases the concurrency counters recorded in ThrottleContext
 * and clears that context. getSubscriptions and getSubscription also pass the request's
 * SearchContext to SearchHandler before delegating, and clear it when the call fails.
 */
package com.syratec.svc.subscription.rs;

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
import com.syratec.svc.query.data.QueryData;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.syratec.svc.subscription.interfaces.IDataSubscriptionService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

@Path("/users")
public class DataSubscriptionServiceRestImpl implements IDataSubscriptionService,IDataSubscriptionServiceStreamingOutput {

	/**
	 * Messages use '<>' as the argument placeholder, as in the info calls below.
	 */
	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + DataSubscriptionServiceRestImpl.class.getName());

	/**
	 * Per-request search context set by the framework through setSearchContext. Only
	 * getSubscriptions and getSubscription read it.
	 */
	private SearchContext context;

	/**
	 * Every operation ends by delegating to this client with the same arguments it received.
	 */
	@Resource(name = "dataSubscriptionServiceClientImpl") private IDataSubscriptionService client;
	/**
	 * Used twice per call: throttle before the client call, and decrementConcurrency afterwards to
	 * release concurrency counters.
	 */
	@Resource(name = "throttleServiceImpl") private IThrottleService throttleService;


	/**
	 * Default constructor.
	 */
	public DataSubscriptionServiceRestImpl() {
		super();
	}


	// ---------------------------------------------------------
	// DataSubscriptionService REST Implementation
	// ---------------------------------------------------------
	/**
	 * Sets the search context for the current REST request. Framework method.
	 */
	public void setSearchContext(SearchContext context) {
		// The context is kept in a field and handed to SearchHandler only by the two read
		// operations that take search conditions.
		this.context = context;
	}

	/**
	 * Gets the search context for the current REST request. Framework method.
	 */
	public SearchContext getSearchContext() {
		return context;
	}



	// ------------------------------------------------------------------------------
	// IDataSubscriptionService Implementation
	// ------------------------------------------------------------------------------
    /**
     * Deletes a shared data subscription.
     */
    @Override
    public void deleteSharedSubscription(String userId, SubscriptionDetailsData subscriptionDetailsData) {

		// This method has no JAX-RS annotations, so it is reached only through the service
		// interface.
		LOG.info("deleteSharedSubscription(userId='<>', subscriptionDetailsData='<>')",userId, subscriptionDetailsData);
		try {
	        // Throttling needs both a session and a user. Without either, the call goes to the
	        // client unthrottled, but the finally block still runs decrementConcurrency.
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","deleteSharedSubscription", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				// The throttle runs before delegation, so anything it throws skips the client call
				// and passes through the catch blocks below.
				throttleService.throttle(throttleKey);
			}

			client.deleteSharedSubscription(userId, subscriptionDetailsData);


		} catch (F9RuntimeException e) {
			// F9RuntimeException is rethrown as is, so it is not wrapped a second time by the
			// Throwable catch.
			throw e;

		} catch (Throwable t) {
			// Every other failure, including checked exceptions and Errors, reaches the caller as
			// an F9RuntimeException with the original as its cause.
			throw new F9RuntimeException(t);

		} finally {
			// The finally block runs on success, on a throttle rejection and on a client failure,
			// so the counters and ThrottleContext are released on every path.
			decrementConcurrency();
		}
	}


	// ---------------------------------------------------------
	// IDataSubscriptionService Implementation
	// ---------------------------------------------------------

	@GET
	@Produces({ "application/json" })
	@Consumes({ "application/json" })
	@Path("/{userId}/subscriptions")
	@PreAuthorize("hasRole('DomainSupervisor') and #userId==authentication.principal.id")
	@Override
	public Collection<SubscriptionDetailsData> getSubscriptions(@PathParam("userId") String userId) {

		// GET /users/{userId}/subscriptions. PreAuthorize admits only DomainSupervisor callers
		// whose principal id equals the path userId.
		LOG.info("getSubscriptions(userId='<>')",userId);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","getSubscriptions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			// The search context must be set before the client call so the lookup can apply the
			// request's search conditions.
			SearchHandler.setContext(context);

			// infoExit logs the client's result and returns that same value.
			return LOG.infoExit("getSubscriptions returns '<>'",client.getSubscriptions(userId));

		} catch (F9RuntimeException e) {
			// Only the failure paths clear the search context here, so a failed lookup leaves no
			// search context behind in SearchHandler.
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
     * GET for one subscription. It has the same role and userId check as the list endpoint and
     * also sets and clears the search context.
     */
    @GET
    @Produces({ "application/json" })
    @Consumes({ "application/json" })
    @Path("/{userId}/subscriptions/{subscriptionId}")
    @PreAuthorize("hasRole('DomainSupervisor') and #userId==authentication.principal.id")
    @Override
    public SubscriptionDetailsData getSubscription(@PathParam("userId") String userId, @PathParam("subscriptionId") String subscriptionId) {

        LOG.info("getSubscription(userId='<>', subscriptionId='<>')",userId, subscriptionId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // throttle service name and operation name
                ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","getSubscription", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }

            // This and getSubscriptions are the only methods that hand the SearchContext to
            // SearchHandler.
            SearchHandler.setContext(context);

            return LOG.infoExit("getSubscription returns '<>'", client.getSubscription(userId, subscriptionId));

        } catch (F9RuntimeException e) {
            // Clearing happens in both catch blocks, before the rethrow or the wrap.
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
	 * POST to the collection path. The JSON body becomes the SubscriptionDetailsData passed to the
	 * client, and the client's returned object is sent back.
	 */
	@POST
	@Produces({ "application/json" })
	@Consumes({ "application/json" })
	@Path("/{userId}/subscriptions")
	@PreAuthorize("hasRole('DomainSupervisor') and #userId==authentication.principal.id")
	@Override
	public SubscriptionDetailsData createSubscription(@PathParam("userId") String userId, SubscriptionDetailsData subscriptionDetails) {

		LOG.info("createSubscription(userId='<>', subscriptionDetails='<>')",userId, subscriptionDetails);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","createSubscription", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("createSubscription returns '<>'", client.createSubscription(userId, subscriptionDetails));

		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * DELETE on the collection path removes all of the user's subscriptions. It returns the
	 * Collection<String> produced by the client.
	 */
	@DELETE
	@Produces({ "application/json" })
	@Consumes({ "application/json" })
	@Path("/{userId}/subscriptions")
	@PreAuthorize("hasRole('DomainSupervisor') and #userId==authentication.principal.id")
	@Override
	public Collection<String> deleteSubscriptions(@PathParam("userId") String userId) {

		LOG.info("deleteSubscriptions(userId='<>')",userId);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","deleteSubscriptions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("deleteSubscriptions returns '<>'",client.deleteSubscriptions(userId));

		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Stops subscription
	 */
	@Override
	public void stop(SubscriptionDetailsData subscriptionDetails) {

		// Not annotated as a resource. Its throttle key uses the operation name "stop", the same
		// name as stop(userId, subscriptionId), so both overloads count against one key per user.
		LOG.info("stop(subscriptionDetails='<>')",subscriptionDetails);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","stop", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.stop(subscriptionDetails);


		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}


	/**
	 * Creates a query used for explore subscriptions.
	 */
	@POST
	@Produces({ "application/json" })
	@Consumes({ "application/json" })
	@Path("/{userId}/explore_queries")
	@PreAuthorize("hasRole('DomainSupervisor') and #userId==authentication.principal.id")
	@Override
	public QueryData createExploreQuery(@PathParam("userId") String userId, QueryData query) {

		// POST /users/{userId}/explore_queries. It takes a QueryData body and returns the
		// QueryData from the client, with no search context involved.
		LOG.info("createExploreQuery(userId='<>', query='<>')",userId, query);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","createExploreQuery", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("createExploreQuery returns '<>'", client.createExploreQuery(userId, query));

		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}

    /**
     * PUT replaces one subscription. The subscription id comes from the path, and the new details
     * come from the body.
     */
    @PUT
    @Produces({ "application/json" })
    @Consumes({ "application/json" })
    @Path("/{userId}/subscriptions/{subscriptionId}")
    @PreAuthorize("hasRole('DomainSupervisor') and #userId==authentication.principal.id")
	@Override
	public SubscriptionDetailsData updateSubscription(@PathParam("userId") String userId, @PathParam("subscriptionId") String subscriptionId, SubscriptionDetailsData subscriptionDetails) {

		LOG.info("updateSubscription(userId='<>', subscriptionId='<>', subscriptionDetails='<>')",userId, subscriptionId,subscriptionDetails);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","updateSubscription", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("updateSubscription returns '<>'", client.updateSubscription(userId, subscriptionId, subscriptionDetails));

		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}

    /**
     * PUT /users/{userId}/subscriptions/{subscriptionId}/start. A void method, so the response
     * carries no entity.
     */
    @PUT
    @Produces({ "application/json" })
    @Consumes({ "application/json" })
    @Path("/{userId}/subscriptions/{subscriptionId}/start")
    @PreAuthorize("hasRole('DomainSupervisor') and #userId==authentication.principal.id")
    @Override
    public void start(@PathParam("userId") String userId, @PathParam("subscriptionId") String subscriptionId) {

        LOG.info("start(userId='<>', subscriptionId='<>')",userId, subscriptionId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // throttle service name and operation name
                ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","start", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // The operation name "start" is shared with start(SubscriptionDetailsData), so
                // both overloads count against one throttle key.
                throttleService.throttle(throttleKey);
            }

            client.start(userId, subscriptionId);


        } catch (F9RuntimeException e) {
            throw e;

        } catch (Throwable t) {
            throw new F9RuntimeException(t);

        } finally {
            decrementConcurrency();
        }
    }


    /**
     * Retrieves shared subscriptions for the given user.
     */
    @Override
    public Collection<SubscriptionDetailsData> getSharedSubscriptionsForUser(String userId) {

		// No JAX-RS annotations. Callers reach it through the service interface, such as the MQ
		// processor that dispatches "getSharedSubscriptionsForUser".
		LOG.info("getSharedSubscriptionsForUser(userId='<>')",userId);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","getSharedSubscriptionsForUser", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("getSharedSubscriptionsForUser returns '<>'",client.getSharedSubscriptionsForUser(userId));

		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}

    /**
     * Deletes a data subscription.
     */
    @DELETE
    @Produces({ "application/json" })
    @Consumes({ "application/json" })
    @Path("/{userId}/subscriptions/{subscriptionId}")
    @PreAuthorize("hasRole('DomainSupervisor') and #userId==authentication.principal.id")
    @Override
	public void deleteSubscription(@PathParam("userId") String userId, @PathParam("subscriptionId") String subscriptionId) {

		// DELETE on a single subscription path. The client call returns nothing, so the response
		// is empty.
		LOG.info("deleteSubscription(userId='<>', subscriptionId='<>')",userId, subscriptionId);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","deleteSubscription", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.deleteSubscription(userId, subscriptionId);


		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Not exposed as a resource here. It is throttled under its own operation name,
	 * "createSharedSubscription".
	 */
	@Override
	public SubscriptionDetailsData createSharedSubscription(String userId, SubscriptionDetailsData subscriptionDetailsData) {

		LOG.info("createSharedSubscription(userId='<>', subscriptionDetailsData='<>')",userId, subscriptionDetailsData);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","createSharedSubscription", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			return LOG.infoExit("createSharedSubscription returns '<>'",client.createSharedSubscription(userId, subscriptionDetailsData));

		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}


	/**
	 * Starts subscription
	 */
	@Override
	public void start(SubscriptionDetailsData subscriptionDetails) {

		// This overload takes the whole details object instead of path ids and is not annotated
		// for REST.
		LOG.info("start(subscriptionDetails='<>')",subscriptionDetails);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","start", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.start(subscriptionDetails);


		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}


    /**
     * Triggers a subscription check.
     */
    @Override
    public void revalidateSubscriptions() {

		// Takes no arguments, but the throttle key is still built from the session user's org and
		// id.
		LOG.info("revalidateSubscriptions()");
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","revalidateSubscriptions", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.revalidateSubscriptions();


		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}


	/**
	 * PUT .../{subscriptionId}/stop, the REST form of stop. The path ids are passed straight to
	 * client.stop.
	 */
	@PUT
	@Produces({ "application/json" })
	@Consumes({ "application/json" })
	@Path("/{userId}/subscriptions/{subscriptionId}/stop")
	@PreAuthorize("hasRole('DomainSupervisor') and #userId==authentication.principal.id")
	@Override
	public void stop(@PathParam("userId") String userId, @PathParam("subscriptionId") String subscriptionId) {

		LOG.info("stop(userId='<>', subscriptionId='<>')",userId, subscriptionId);
		try {
	        Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// throttle service name and operation name
				ThrottleKey throttleKey = new ThrottleKey("DataSubscriptionService","stop", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}

			client.stop(userId, subscriptionId);


		} catch (F9RuntimeException e) {
			throw e;

		} catch (Throwable t) {
			throw new F9RuntimeException(t);

		} finally {
			decrementConcurrency();
		}
	}



	// ------------------------------------------------------------------------------
	// Utility Methods
	// ------------------------------------------------------------------------------
	private void decrementConcurrency() {
		// The try/finally makes sure ThrottleContext is cleared even if reading the policy or
		// decrementing throws.
		try {
			// decrement concurrency
			AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
			// There may be no applied policy, for example when no session user was present and
			// throttle was never called. In that case nothing is decremented.
			if (appliedPolicy != null) {
				Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
				// An empty counter map means no concurrency slot needs releasing, so the service
				// is not called.
				if (counterKeys != null && !counterKeys.isEmpty()) {
					// The null check keeps cleanup from failing if the throttle service was not
					// injected.
					if (throttleService != null) {
						throttleService.decrementConcurrency(counterKeys);
					}
				}
			}
		} finally {
			// Clearing the context stops a later call that reads ThrottleContext from picking up
			// this call's applied policy.
			ThrottleContext.clearContext();
		}
	}
}
