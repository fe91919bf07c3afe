package com.syratec.svc.mgmt.rs;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.DataStoreData;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.StatLite;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleConfigInfo;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.ThrottleServiceInfo;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.mgmt.data.UserLite;
import com.syratec.svc.mgmt.interfaces.IMgmtService;
import com.syratec.svc.sat.data.Farm;
import com.syratec.svc.sat.data.FarmDomains;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.cxf.jaxrs.ext.search.SearchContext;

/**
 * The Class MgmtServiceRestImpl.
 */
@Path("/mgmt")
public class MgmtServiceRestImpl implements IMgmtService, IMgmtServiceStreamingOutput {

	/** The Constant LOG. */
	private static final ILogger LOG = Log4jLogger
			.build("freedom.restapi." + MgmtServiceRestImpl.class.getName());

	/** The context. */
	private SearchContext context;

	/** The client. */
	@Resource(name = "mgmtServiceClientImpl")
	private IMgmtService client;

	/** The throttle service. */
	@Resource(name = "throttleServiceImpl")
	private IThrottleService throttleService;

	/**
	 * Sets the search context.
	 * 
	 * @param ctx
	 *            the new search context
	 */
	public void setSearchContext(SearchContext ctx) {
		// Holds the search context that the read endpoints pass to SearchHandler before they call
		// the client.
		this.context = ctx;
	}

	/**
	 * Gets the search context.
	 * 
	 * @return the search context
	 */
	public SearchContext getSearchContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.mgmt.interfaces.IMgmtService#
	 * addThrottleConfigInfo(com.syratec.core.throttle.ThrottleConfigInfo)
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/throttling/configurations")
	@Override
	public ThrottleConfigInfo addThrottleConfigInfo(
			ThrottleConfigInfo throttleConfigInfo) {
		LOG.info(
				"addThrottleConfigInfo(throttleConfigInfo='<>')",
				throttleConfigInfo);
		try {

			// check for throttling if needed
			Session session = SessionHolder.getSession();
			// Throttling applies only when the request carries a session with a user. Calls
			// without one skip the check entirely, and no throttle key is built for them.
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				// The key is service name, method name, the caller's org id and the caller's user
				// id. A limit is therefore tracked per user and per endpoint. getOrgId() must be
				// non-null here, or toString() throws, and that NullPointerException is wrapped
				// below like any other failure.
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"addThrottleConfigInfo", user.getOrgId().toString(),
						user.getId());
				// throttle() runs before the client call, so a rejected request never reaches the
				// service. Any concurrency slot it takes is released by decrementConcurrency in
				// finally.
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			return LOG.infoExit("addThrottleConfigInfo returns '<>'",
					client.addThrottleConfigInfo(throttleConfigInfo));

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getThrottleConfigurations()
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/throttling/configurations")
	@Override
	public Collection<ThrottleConfigInfo> getThrottleConfigurations() {
		LOG.info("getThrottleConfigurations()");
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getThrottleConfigurations",
						user.getOrgId().toString(), user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getThrottleConfigurations returns '<>'",
					client.getThrottleConfigurations());

		} catch (F9RuntimeException cause) {
			// On failure the search context is cleared before rethrowing, so it does not leak into
			// the next request handled by this thread.
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getGlobalLogLevel()
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("global_log_level")
	@Override
	public String getGlobalLogLevel() {
		LOG.info("getGlobalLogLevel()");
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getGlobalLogLevel", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getGlobalLogLevel returns '<>'",
					client.getGlobalLogLevel());

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getLoggedInUsers(java.lang
	 * .String, java.lang.String)
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("farms/{farmId}/orgs/{orgId}/loggedInUsers")
	@Override
	public Set<String> getLoggedInUsers(@PathParam("orgId") String orgId,
			@PathParam("farmId") String farmId) {
		LOG.info("getLoggedInUsers(orgId='<>', farmId='<>')", orgId, farmId);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getLoggedInUsers", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getLoggedInUsers returns '<>'",
					client.getLoggedInUsers(orgId, farmId));

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getUsersLogLevel(java.
	 * util.Collection)
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("users/log_levels")
	@Override
	public Map<String, String> getUsersLogLevel(Collection<String> userIds) {
		// This endpoint and the other POST log-level endpoints do not set the search context. The
		// request body alone carries the ids.
		LOG.info("getUsersLogLevel(userIds='<>')", userIds);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getUsersLogLevel", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			return LOG.infoExit("getUsersLogLevel returns '<>'",
					client.getUsersLogLevel(userIds));

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getAllUserData(java.lang
	 * .String, java.lang.String)
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/{farmId}/users/{username}")
	@Override
	public List<DataStoreData> getAllUserData(
			@PathParam("farmId") String farmId,
			@PathParam("username") String username) {
		LOG.info("getAllUserData(farmId='<>', username='<>')", farmId, username);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getAllUserData", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getAllUserData returns '<>'",
					client.getAllUserData(farmId, username));

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.mgmt.interfaces.IMgmtService#getFarms()
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/")
	@Override
	public Collection<Farm> getFarms() {
		LOG.info("getFarms()");
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getFarms", user.getOrgId().toString(), user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getFarms returns '<>'", client.getFarms());

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#resetUsersLogLevel(java
	 * .util.Collection)
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("users/log_levels/reset")
	@Override
	public void resetUsersLogLevel(Collection<String> userIds) {
		LOG.info("resetUsersLogLevel(userIds='<>')", userIds);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"resetUsersLogLevel", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			client.resetUsersLogLevel(userIds);

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#resetGlobalLogLevel()
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("global_log_level/reset")
	@Override
	public void resetGlobalLogLevel() {
		LOG.info("resetGlobalLogLevel()");
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"resetGlobalLogLevel", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			client.resetGlobalLogLevel();

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.mgmt.interfaces.IMgmtService#
	 * deleteThrottleConfigInfo(java.lang.String)
	 */
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/throttling/configurations/{key}")
	@Override
	public void deleteThrottleConfigInfo(@PathParam("key") String key) {
		LOG.info("deleteThrottleConfigInfo(key='<>')", key);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"deleteThrottleConfigInfo", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			client.deleteThrottleConfigInfo(key);

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getFarmDomains(java.lang
	 * .String)
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/{farmId}/orgs")
	@Override
	public FarmDomains getFarmDomains(@PathParam("farmId") String farmId) {
		LOG.info("getFarmDomains(farmId='<>')", farmId);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getFarmDomains", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getFarmDomains returns '<>'",
					client.getFarmDomains(farmId));

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#deleteMetric(java.lang.String,
	 * java.lang.String)
	 */
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/{farmId}/stats/configs/{configKey}")
	@Override
	public void deleteMetric(@PathParam("configKey") String key,
			@PathParam("farmId") String farmId) {
		LOG.info("deleteMetric(configKey='<>', farmId='<>')", key, farmId);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"deleteMetric", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			client.deleteMetric(key, farmId);

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#setGlobalLogLevel(java.
	 * lang.String)
	 */
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("global_log_level")
	@Override
	public void setGlobalLogLevel(String logLevel) {
		LOG.info("setGlobalLogLevel(level='<>')", logLevel);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"setGlobalLogLevel", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			client.setGlobalLogLevel(logLevel);

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getThrottledServices()
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/throttling/services")
	@Override
	public Collection<ThrottleServiceInfo> getThrottledServices() {
		LOG.info("getThrottledServices()");
		try {

			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getThrottledServices", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getThrottledServices returns '<>'",
					client.getThrottledServices());

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getMetric(java.lang.String,
	 * java.lang.String)
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/{farmId}/stats/configs/{configKey}")
	@Override
	public MetricConfig getMetric(@PathParam("configKey") String key,
			@PathParam("farmId") String farmId) {
		LOG.info("getMetric(configKey='<>', farmId='<>')", key, farmId);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getMetric", user.getOrgId().toString(), user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getMetric returns '<>'",
					client.getMetric(key, farmId));

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.mgmt.interfaces.IMgmtService#
	 * updateThrottleConfigInfo(java.lang.String,
	 * com.syratec.core.throttle.ThrottleConfigInfo)
	 */
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/throttling/configurations/{key}")
	@Override
	public ThrottleConfigInfo updateThrottleConfigInfo(
			@PathParam("key") String key,
			ThrottleConfigInfo throttleConfigInfo) {
		LOG.info(
				"updateThrottleConfigInfo(key='<>', throttleConfigInfo='<>')",
				key, throttleConfigInfo);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"updateThrottleConfigInfo", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			return LOG.infoExit("updateThrottleConfigInfo returns '<>'",
					client.updateThrottleConfigInfo(key, throttleConfigInfo));

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getData(java.lang.String
	 * , java.lang.String, java.lang.String)
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/{farmId}/dataStores/{dataStoreName}/data/key/{key}")
	@Override
	public String getData(@PathParam("dataStoreName") String dataName,
			@PathParam("key") String key, @PathParam("farmId") String farmId) {
		LOG.info("getData(dataStoreName='<>', key='<>', farmId='<>')", dataName,
				key, farmId);
		try {

			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				// The two-key getData overload builds the same "getData" key, so calls to either
				// path share a limit.
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getData", user.getOrgId().toString(), user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getData returns '<>'",
					client.getData(dataName, key, farmId));

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#setMetric(java.lang.String,
	 * com.syratec.core.stat.MetricConfig, java.lang.String)
	 */
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/{farmId}/stats/configs/{configKey}")
	@Override
	public void setMetric(@PathParam("configKey") String key,
			MetricConfig config, @PathParam("farmId") String farmId) {
		LOG.info("setMetric(configKey='<>', metricConfig='<>', farmId='<>')",
				key, config, farmId);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"setMetric", user.getOrgId().toString(), user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			client.setMetric(key, config, farmId);

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.mgmt.interfaces.IMgmtService#getAllMetric(java.
	 * lang.String)
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/{farmId}/stats/configs")
	@Override
	public List<MetricConfig> getAllMetric(@PathParam("farmId") String farmId) {
		LOG.info("getAllMetric(farmId='<>')", farmId);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getAllMetric", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getAllMetric returns '<>'",
					client.getAllMetric(farmId));

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#setUsersLogLevel(java.util
	 * .Map)
	 */
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("users/log_levels")
	@Override
	public void setUsersLogLevel(Map<String, String> userIdsLogLevels) {
		LOG.info("setUsersLogLevel(logLevels='<>')", userIdsLogLevels);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"setUsersLogLevel", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			client.setUsersLogLevel(userIdsLogLevels);

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#resetOrgsLogLevel(java.util
	 * .Collection)
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("orgs/log_levels/reset")
	@Override
	public void resetOrgsLogLevel(Collection<String> orgIds) {
		LOG.info("resetOrgsLogLevel(orgIds='<>')", orgIds);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"resetOrgsLogLevel", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			client.resetOrgsLogLevel(orgIds);

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getData(java.lang.String
	 * , java.lang.String, java.lang.String, java.lang.String)
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/{farmId}/dataStores/{dataStoreName}/data/key1/{key}/key2/{key2}")
	@Override
	public String getData(@PathParam("dataStoreName") String dataName,
			@PathParam("key") String key, @PathParam("key2") String key2,
			@PathParam("farmId") String farmId) {
		LOG.info("getData(dataStoreName='<>', key='<>', key2='<>', farmId='<>')",
				dataName, key, key2, farmId);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				// This key uses the same method name, "getData", as the single-key overload. Both
				// getData endpoints therefore count against one throttle budget per user.
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getData", user.getOrgId().toString(), user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getData returns '<>'",
					client.getData(dataName, key, key2, farmId));

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getAllDomainUsers(java.lang
	 * .String)
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/{farmId}/loggedInUsers")
	@Override
	public List<UserLite> getAllDomainUsers(@PathParam("farmId") String farmId) {
		LOG.info("getAllDomainUsers(farmId='<>')", farmId);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getAllDomainUsers", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getAllDomainUsers returns '<>'",
					client.getAllDomainUsers(farmId));

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getStats(java.lang.String)
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/farms/{farmId}/stats/")
	@Override
	public List<StatLite> getStats(@PathParam("farmId") String farmId) {
		LOG.info("getStats(farmId='<>')", farmId);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getStats", user.getOrgId().toString(), user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getStats returns '<>'",
					client.getStats(farmId));

		} catch (F9RuntimeException cause) {
			SearchHandler.clearContext();
			throw cause;
		} catch (Throwable cause) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#getOrgsLogLevel(java.util
	 * .Collection)
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("orgs/log_levels")
	@Override
	public Map<String, String> getOrgsLogLevel(Collection<String> orgIds) {
		LOG.info("getOrgsLogLevel(orgIds='<>')", orgIds);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"getOrgsLogLevel", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			return LOG.infoExit("getOrgsLogLevel returns '<>'",
					client.getOrgsLogLevel(orgIds));

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.mgmt.interfaces.IMgmtService#setOrgsLogLevel(java.util
	 * .Map)
	 */
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("orgs/log_levels")
	@Override
	public void setOrgsLogLevel(Map<String, String> orgIdsLogLevels) {
		LOG.info("setOrgsLogLevel(logLevels='<>')", orgIdsLogLevels);
		try {
			// check for throttling if needed
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal user = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("MgmtService",
						"setOrgsLogLevel", user.getOrgId().toString(),
						user.getId());
				throttleService.throttle(throttleKey);
			}

			// invoke actual service
			client.setOrgsLogLevel(orgIdsLogLevels);

		} catch (F9RuntimeException cause) {
			throw cause;
		} catch (Throwable cause) {
			throw new F9RuntimeException(cause);
		} finally {
			decrementConcurrency();
		}
	}

	/**
	 * Releases whatever concurrency slots the throttle step recorded for this request, then always
	 * clears the throttle state for the thread. Every endpoint calls this from its finally block,
	 * so it runs on success, on a throttle rejection and on a failure in the client call.
	 */
	private void decrementConcurrency() {
		try {
			AppliedPolicy appPolicy = ThrottleContext.getAppliedPolicy();
			// No applied policy means throttle() was never reached for this request or recorded
			// nothing, for example when there was no session user. In that case there is nothing
			// to release.
			if (appPolicy == null) {
				return;
			}
			Map<String, ThrottlePolicy> keyPolicies = appPolicy
					.getCounterKeys();
			// A policy without counter keys has no concurrency limit to give back, so the service
			// is not called.
			if (keyPolicies == null || keyPolicies.isEmpty()) {
				return;
			}

			// find and decrement concurrency policy keys left in ThrottleContext
			if (throttleService != null) {
				throttleService.decrementConcurrency(keyPolicies);
			}
		} finally {
			// This sits in finally so the thread's throttle state is cleared even when there is
			// nothing to decrement, or when the decrement itself throws. Otherwise a later request
			// served by the same thread could see counters from this one.
			ThrottleContext.clearContext();
		}
	}
}
