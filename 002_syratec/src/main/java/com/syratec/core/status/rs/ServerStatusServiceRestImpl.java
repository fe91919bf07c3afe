/*
 * Exposes server-status checks and connection-flag setters as a REST resource, forwarding every
 * call to an injected IServerStatusService delegate. Each public method follows the same sequence:
 * log the entry, throttle the caller when the session has a user, in most methods hand the shared
 * SearchContext to SearchHandler, then call the delegate and log and return its result. Any
 * failure that is not already an F9RuntimeException is wrapped into one. SearchHandler's context
 * is cleared on the failure paths of the methods that set it. Every method ends in
 * decrementConcurrency, which releases the counters held by ThrottleContext's applied policy and
 * then clears ThrottleContext.
 */
package com.syratec.core.status.rs;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.search.SearchHandler;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Path;

import org.apache.cxf.jaxrs.ext.search.SearchContext;

/**
 * Root path for this resource. In this class only getChannelStatuses and getStatus carry their own
 * HTTP annotations: GET at /server/channel_statuses and /server/status, both producing and
 * consuming JSON.
 */
@Path("/server")
public class ServerStatusServiceRestImpl implements IServerStatusService, IServerStatusServiceStreamingOutput {
	/**
	 * The logger category is the class name prefixed with freedom.restapi., so logging for this
	 * class can be configured apart from other loggers.
	 */
	private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + ServerStatusServiceRestImpl.class.getName());

	/**
	 * A single SearchContext per instance, set through setSearchContext. Most methods pass it to
	 * SearchHandler.setContext before reaching the delegate, so every call served by this instance
	 * hands over the same value.
	 */
	private SearchContext context;

	/**
	 * The delegate that produces every result and applies every flag change. Each public method
	 * here ends in the matching call on it, with the same arguments in the same order.
	 */
	@Resource( name = "serverStatusServiceClientImpl" )
	private com.syratec.core.status.interfaces.IServerStatusService client;
		
	/**
	 * Used twice per call: throttle admits the caller, and decrementConcurrency releases the
	 * counters afterwards. The release step skips the call when this field is null.
	 */
	@Resource( name = "throttleServiceImpl" )
	private com.syratec.core.throttle.interfaces.IThrottleService throttleService;

	/**
	 * Stores the context that later calls hand to SearchHandler. A replacement takes effect for
	 * calls that reach SearchHandler.setContext after the change.
	 */
	public void setSearchContext(SearchContext context) {
		this.context = context;
	}

	/**
	 * Returns the value last stored, or null if setSearchContext has not been called.
	 */
	public SearchContext getSearchContext() {
		return context;
	}
	
    /**
     * Returns the delegate's Aerospike qualification flag. This method does not set
     * SearchHandler's context, so it has nothing to clear in its catch blocks.
     */
    @Override
    public boolean isAerospikeQualifiedToConnect() {
        LOG.info("isAerospikeQualifiedToConnect()");
        try {
            // Throttling applies only when both a session and a user are present. Calls without
            // them go straight to the delegate, but decrementConcurrency still runs for them in
            // finally.
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "isAerospikeQualifiedToConnect";
                  	// The org id is converted with toString(). A user with a null org id raises
                  	// NullPointerException here, which the Throwable catch below wraps into
                  	// F9RuntimeException before the delegate is reached.
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	// The key joins a fixed service id, the method name, the org id and the user
                  	// id, so each method is counted separately per user. For example, org 42 and
                  	// user u7 calling this method give the key (ServerStatusService,
                  	// isAerospikeQualifiedToConnect, 42, u7).
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	// Any exception from throttle skips the delegate call. It leaves through the
                  	// catch blocks below, and the finally block still runs decrementConcurrency.
                  	throttleService.throttle(key);
            }
            final boolean returnValue = client.isAerospikeQualifiedToConnect();
            // infoExit logs the result, and its return value is cast back to Boolean. That Boolean
            // is then unboxed into the primitive boolean this method declares.
            return (Boolean) LOG.infoExit("isAerospikeQualifiedToConnect returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            throw ex;
        } catch (final Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            // Runs on success and on failure, so a call that was throttled always has its counters
            // released and ThrottleContext cleared before control leaves the method.
            decrementConcurrency();
        }
    }

    /**
     * Returns the delegate's SCC RabbitMQ connection flag. Like the method above, it leaves
     * SearchHandler untouched and only throttles, delegates and logs.
     */
    @Override
    public boolean isSCCRabbitMQConnected() {
        LOG.info("isSCCRabbitMQConnected()");
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "isSCCRabbitMQConnected";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            // The delegate is called only after a successful throttle, or directly when there is
            // no session user.
            final boolean returnValue = client.isSCCRabbitMQConnected();
            return (Boolean) LOG.infoExit("isSCCRabbitMQConnected returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            throw ex;
        } catch (final Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Passes the Solr connection flag on to the delegate. Because the method is void, it logs the
     * argument on entry but logs no exit value.
     */
    @Override
    public void setSolrConnected(final boolean connected) {
        LOG.info("setSolrConnected(connected='<>')", connected);
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "setSolrConnected";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            // Nothing is returned. A failure in the delegate is reported only through the rethrown
            // or wrapped exception.
            client.setSolrConnected(connected);
        } catch (final F9RuntimeException ex) {
            throw ex;
        } catch (final Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Returns the delegate's Aerospike connection flag without touching SearchHandler. From
     * getChannelStatuses onward, each method sets SearchHandler's context before its delegate
     * call.
     */
    @Override
    public boolean isAerospikeConnected() {
        LOG.info("isAerospikeConnected()");
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "isAerospikeConnected";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            // The method id in this method's throttle key differs from
            // isAerospikeQualifiedToConnect's, so the two checks are throttled under separate
            // keys.
            final boolean returnValue = client.isAerospikeConnected();
            return (Boolean) LOG.infoExit("isAerospikeConnected returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            throw ex;
        } catch (final Throwable ex) {
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Serves GET /server/channel_statuses and returns the delegate's ChannelStatuses as JSON. The
     * value is passed through as is.
     */
    @Override
    @javax.ws.rs.GET
    @javax.ws.rs.Produces(value = {javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @javax.ws.rs.Consumes(value = {javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @javax.ws.rs.Path(value = "/channel_statuses")
    public com.syratec.core.status.data.ChannelStatuses getChannelStatuses() {
        LOG.info("getChannelStatuses()");
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "getChannelStatuses";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            // The context is handed over before the delegate call, so anything reached through
            // SearchHandler during that call can read it. It is cleared only in the catch blocks
            // below, which run only when something in the try block throws.
            SearchHandler.setContext(context);
            final com.syratec.core.status.data.ChannelStatuses returnValue = client.getChannelStatuses();
            return (com.syratec.core.status.data.ChannelStatuses) LOG.infoExit("getChannelStatuses returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            // Clearing comes before the rethrow, so the context set above is removed even though
            // the exception leaves the method.
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            // Same cleanup for failures that get wrapped, including a failure in the throttle step
            // before setContext ran.
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Checks the SCC MySQL connection for one tenant. tenantId is passed on unchanged, null
     * included, and is not part of the throttle key, which stays per method and user.
     */
    @Override
    public boolean isSCCMySQLConnected(final Long tenantId) {
        LOG.info("isSCCMySQLConnected(tenantId='<>')", tenantId);
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "isSCCMySQLConnected";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            // Set after throttling, so a rejected or failing throttle never installs the context.
            // The clear in the catch then has nothing of this call's to remove.
            SearchHandler.setContext(context);
            final boolean returnValue = client.isSCCMySQLConnected(tenantId);
            return (Boolean) LOG.infoExit("isSCCMySQLConnected returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Returns the delegate's VCC RabbitMQ connection flag, with the search context set for the
     * duration of the delegate call.
     */
    @Override
    public boolean isVCCRabbitMQConnected() {
        LOG.info("isVCCRabbitMQConnected()");
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "isVCCRabbitMQConnected";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            final boolean returnValue = client.isVCCRabbitMQConnected();
            return (Boolean) LOG.infoExit("isVCCRabbitMQConnected returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Returns the delegate's SCC RabbitMQ qualification flag. Its throttle key is separate from
     * isSCCRabbitMQConnected's because the method id differs.
     */
    @Override
    public boolean isSCCRabbitMQQualifiedToConnect() {
        LOG.info("isSCCRabbitMQQualifiedToConnect()");
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "isSCCRabbitMQQualifiedToConnect";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            final boolean returnValue = client.isSCCRabbitMQQualifiedToConnect();
            return (Boolean) LOG.infoExit("isSCCRabbitMQQualifiedToConnect returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Serves GET /server/status and returns the delegate's status string. A null from the delegate
     * is logged and returned as null, since casting null to String succeeds.
     */
    @Override
    @javax.ws.rs.GET
    @javax.ws.rs.Produces(value = {javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @javax.ws.rs.Consumes(value = {javax.ws.rs.core.MediaType.APPLICATION_JSON})
    @javax.ws.rs.Path(value = "/status")
    public java.lang.String getStatus() {
        LOG.info("getStatus()");
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "getStatus";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            final java.lang.String returnValue = client.getStatus();
            return (java.lang.String) LOG.infoExit("getStatus returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Returns the delegate's Solr connection flag. The unboxing on return requires infoExit to
     * hand back a non-null Boolean.
     */
    @Override
    public boolean isSolrConnected() {
        LOG.info("isSolrConnected()");
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "isSolrConnected";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            final boolean returnValue = client.isSolrConnected();
            return (Boolean) LOG.infoExit("isSolrConnected returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Forwards the SCC RabbitMQ connection flag to the delegate. The flag is logged on entry, and
     * there is no exit log because nothing is returned.
     */
    @Override
    public void setSCCRabbitMQConnected(final boolean connected) {
        LOG.info("setSCCRabbitMQConnected(connected='<>')", connected);
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "setSCCRabbitMQConnected";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            client.setSCCRabbitMQConnected(connected);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Forwards the VCC RabbitMQ connection flag to the delegate, with the same throttle, context
     * and release steps as the other setters.
     */
    @Override
    public void setVCCRabbitMQConnected(final boolean connected) {
        LOG.info("setVCCRabbitMQConnected(connected='<>')", connected);
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "setVCCRabbitMQConnected";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            client.setVCCRabbitMQConnected(connected);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Returns the delegate's ServerStatus object as it comes. This class adds nothing to it beyond
     * logging.
     */
    @Override
    public com.syratec.core.status.data.ServerStatus getServerStatus() {
        LOG.info("getServerStatus()");
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "getServerStatus";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            final com.syratec.core.status.data.ServerStatus returnValue = client.getServerStatus();
            return (com.syratec.core.status.data.ServerStatus) LOG.infoExit("getServerStatus returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Records the MySQL connection state for a tenant and source type. All three arguments are
     * logged together on entry and reach the delegate unchanged, with no check on any of them
     * here.
     */
    @Override
    public void setSCCMySQLConnected(final Long tenantId, final boolean connected, final com.syratec.core.db.data.SourceType sourceType) {
        LOG.info("setSCCMySQLConnected(tenantId='<>', connected='<>', sourceType='<>')", tenantId, connected, sourceType);
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "setSCCMySQLConnected";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	// As elsewhere, the key ignores tenantId and sourceType, so every tenant
                  	// update by one user counts against the same key for this method.
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            client.setSCCMySQLConnected(tenantId, connected, sourceType);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Returns the delegate's Solr qualification flag, throttled under its own method id.
     */
    @Override
    public boolean isSolrQualifiedToConnect() {
        LOG.info("isSolrQualifiedToConnect()");
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "isSolrQualifiedToConnect";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            final boolean returnValue = client.isSolrQualifiedToConnect();
            return (Boolean) LOG.infoExit("isSolrQualifiedToConnect returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Forwards the Aerospike connection flag to the delegate. Unlike setSolrConnected, it sets
     * SearchHandler's context first.
     */
    @Override
    public void setAerospikeConnected(final boolean connected) {
        LOG.info("setAerospikeConnected(connected='<>')", connected);
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "setAerospikeConnected";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            client.setAerospikeConnected(connected);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Returns the delegate's VCC RabbitMQ qualification flag. Its structure matches the other
     * context-setting getters.
     */
    @Override
    public boolean isVCCRabbitMQQualifiedToConnect() {
        LOG.info("isVCCRabbitMQQualifiedToConnect()");
        try {
            final Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                  	final UserPrincipal up = session.getUser();
                  	final String serviceId = "ServerStatusService";
                  	final String methodId = "isVCCRabbitMQQualifiedToConnect";
                  	final String organizationId = up.getOrgId().toString();
                  	final String userId = up.getId();
                  	final ThrottleKey key = new ThrottleKey(serviceId, methodId, organizationId, userId);
                  	throttleService.throttle(key);
            }
            SearchHandler.setContext(context);
            final boolean returnValue = client.isVCCRabbitMQQualifiedToConnect();
            return (Boolean) LOG.infoExit("isVCCRabbitMQQualifiedToConnect returns '<>'", returnValue);
        } catch (final F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (final Throwable ex) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(ex);
        } finally {
            decrementConcurrency();
        }
    }

  /**
   * Called from every public method's finally block. It reads the applied policy from
   * ThrottleContext, releases each counter key it lists through the throttle service, and in every
   * case clears ThrottleContext afterwards.
   */
  private void decrementConcurrency() {
    try {
      final AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
      // With no applied policy there is nothing to release. The early return still passes through
      // the finally block, so ThrottleContext is cleared.
      if (appliedPolicy == null) return;
      final Map<String, ThrottlePolicy> allCounterKeys = appliedPolicy.getCounterKeys();
      // A null or empty key map also returns early, so the throttle service's decrementConcurrency
      // is only called with at least one counter key.
      if (allCounterKeys == null || allCounterKeys.isEmpty()) return;
      // When no throttle service is present, the counters are left untouched, but ThrottleContext
      // is still cleared below.
      if (throttleService != null) {
        throttleService.decrementConcurrency(allCounterKeys);
      }

    } finally {
      // Clearing in finally removes this call's applied policy even if the release above throws,
      // so a later reader of ThrottleContext does not see it.
      ThrottleContext.clearContext();
    }
  }
}
