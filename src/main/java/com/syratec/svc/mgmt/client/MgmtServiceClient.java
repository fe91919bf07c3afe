/*
 * Implements the management service interface as a client that sends each call to one of two
 * targets: an in-process implementation, or a remote one reached over RabbitMQ. initialize looks
 * both targets up in the Spring context and fails if it finds neither. After that, each public
 * operation reads the mgmtService field on every call: when it is null the matching _rmq helper
 * runs, otherwise the matching _local helper runs. Both paths time the call with System.nanoTime
 * and, when a stats service is present, record one stat tagged with the channel and a failure
 * flag. _local helpers turn delegate failures into F9RuntimeException, while _rmq helpers pack the
 * arguments into an array and cast the synchronous reply.
 */
package com.syratec.svc.mgmt.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.data.DataStoreData;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.StatLite;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.throttle.ThrottleConfigInfo;
import com.syratec.core.throttle.ThrottleServiceInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.mgmt.data.UserLite;
import com.syratec.svc.mgmt.interfaces.IMgmtService;
import com.syratec.svc.sat.data.Farm;
import com.syratec.svc.sat.data.FarmDomains;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * The local-or-remote choice is made from mgmtService on every call, so setting or clearing that
 * field through setMgmtService switches all later calls between the two paths without touching the
 * invoker.
 */
@SuppressWarnings("unused")
public class MgmtServiceClient implements IMgmtService, IBeanInitProcessor {

	/**
	 * The logger category joins a fixed prefix to this class's fully qualified name, so logging
	 * settings can target this client through that prefix; public entry and exit points log at
	 * trace level and the remote helpers log at info level.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
	        + MgmtServiceClient.class.getName());
	/**
	 * Holds the fully qualified name of the implemented interface; only createSyncInvokeContext
	 * reads it, setting it as the service interface name on the context it builds.
	 */
	private static String serviceName = IMgmtService.class.getName();

	/**
	 * Filled by name-based resource injection; every stat write below checks it for null, so calls
	 * still complete and simply record nothing when it is not set.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Remote transport used by every _rmq helper; it comes from setInvoker or initialize and is
	 * dereferenced without a null check, so it has to be present before any call takes the remote
	 * path.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Local target whose nullness at call time is the switch for every public operation: null
	 * selects the remote path, non-null selects the local path.
	 */
	private IMgmtService mgmtService;
	
	/**
	 * Returns the current local target and logs it on exit at trace level; a null result means
	 * public operations are currently going over RabbitMQ.
	 */
	public IMgmtService getMgmtService() {
		logger.trace("getMgmtService()");
		return logger.traceExit("getMgmtService returns '<>'", mgmtService);
	}
	
	/**
	 * A non-null value moves every later call onto the local path, and initialize keeps it instead
	 * of looking one up; passing null sends later calls to the invoker.
	 */
	public void setMgmtService(IMgmtService mgmtService) {
		logger.trace("setMgmtService(mgmtService='<>')", mgmtService);
		this.mgmtService = mgmtService;
		logger.traceExit("setMgmtService returns", null);
	}
	
	/**
	 * Returns the remote transport as last set by setInvoker or initialize.
	 */
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	
	/**
	 * A value set here is replaced by initialize whenever the context holds a bean named
	 * mgmtServiceRabbitMQServiceInvoker, so it only survives if it is set after initialize or that
	 * bean is absent.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Looks targets up in this order: an already set mgmtService wins, then the proxy bean, then
	 * the implementation bean, while the invoker is looked up in every case. Example: with only
	 * mgmtServiceImpl and the invoker bean defined and nothing injected, both fields end up set,
	 * calls go local, and the invoker stays idle until mgmtService is cleared.
	 */
	@Override
	public void initialize() {
		logger.trace("initialize()");

		// The proxy bean is tried first, so when both the proxy and the implementation beans exist
		// the proxy is the one used.
		if (mgmtService == null && SpringApplicationContext.containsBean("mgmtServiceProxy")) {
			mgmtService = (IMgmtService) SpringApplicationContext.getBean("mgmtServiceProxy");
		}

		// Reached with a null target only when nothing was injected and no proxy bean exists.
		if (mgmtService == null && SpringApplicationContext.containsBean("mgmtServiceImpl")) {
			mgmtService = (IMgmtService) SpringApplicationContext.getBean("mgmtServiceImpl");
		}
		// Unlike the service lookups this has no null guard, so a bean in the context overwrites
		// any invoker passed earlier to setInvoker.
		if (SpringApplicationContext.containsBean("mgmtServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("mgmtServiceRabbitMQServiceInvoker");
		}

		// At least one target must exist, because dispatch depends on it: with both null, every
		// public call would take the remote path and fail on the missing invoker.
		if (invoker == null && mgmtService == null) {
			throw new F9RuntimeException(
			        "Configuraiton Exception. Needs one implementation for Client invocation.");
		}

		logger.traceExit("initialize returns", null);
	}

	/**
	 * Every public operation that returns a value follows this shape: trace the arguments, branch
	 * on mgmtService, run the chosen helper inside a timed try, and record the stat in finally.
	 * The remote branch always returns or throws, so control reaches the local branch only when
	 * mgmtService was non-null at the check.
	 */
	@Override
	public ThrottleConfigInfo addThrottleConfigInfo(ThrottleConfigInfo throttleConfigInfo) {
		logger.trace("addThrottleConfigInfo(throttleConfigInfo='<>')", throttleConfigInfo);
		// The check runs on each call rather than being fixed at initialize, so a later
		// setMgmtService changes the route without any restart.
		if (mgmtService == null) {
			// Timing starts after the entry trace, so the recorded duration covers the helper call
			// and the exit trace but not the logging of the arguments.
			final long start = System.nanoTime();
			// Set in the catch and read in finally, because finally cannot otherwise tell whether
			// an exception is in flight.
			boolean ie_error = false;
			try {
				// traceExit hands back its second argument, so this line logs the result and
				// returns it unchanged; because it sits inside the try, a failure while logging
				// also counts as an error.
				return logger.traceExit("addThrottleConfigInfo returns '<>'",addThrottleConfigInfo_rmq(throttleConfigInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// The stat arguments are name, channel, error flag, start time and elapsed
				// nanoseconds. Example: start 1,000,000 and finish 3,500,000 give an elapsed time
				// of 2,500,000 ns, recorded as mgmtService.addThrottleConfigInfo on channel rmq
				// with error false.
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.addThrottleConfigInfo", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.addThrottleConfigInfo", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		// The local branch mirrors the remote one and differs only in the helper called and the
		// channel tag local, so the two channels can be compared under the same stat name.
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("addThrottleConfigInfo returns '<>'",addThrottleConfigInfo_local(throttleConfigInfo));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.addThrottleConfigInfo", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.addThrottleConfigInfo", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	/**
	 * Every _rmq helper works the same way: arguments go into an Object array in declared order,
	 * the operation travels as a plain string, the routing key is built from null, and the reply
	 * is cast to the declared return type, so a reply of another type raises ClassCastException
	 * here.
	 */
	private ThrottleConfigInfo addThrottleConfigInfo_rmq(ThrottleConfigInfo throttleConfigInfo) {
		logger.info("addThrottleConfigInfo_rmq(throttleConfigInfo='<>')", throttleConfigInfo);
		// The position of each value in this array sets which argument slot it fills in the
		// request, so reordering it silently swaps arguments.
		Object[] parameters = new Object[] { throttleConfigInfo};
		// Every _rmq helper builds its key from the same null argument, so nothing about the
		// specific operation or its arguments goes into the key.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The operation name is a hard-coded string equal to the interface method name, so
		// renaming the method does not update it; every helper passes the same false flag.
		return logger.infoExit("addThrottleConfigInfo_rmq returns '<>'", (ThrottleConfigInfo) invoker.synchronousInvoke(parameters, "addThrottleConfigInfo", routingKey, false));
	}

	/**
	 * A read with no arguments that uses the same dispatch and timing as addThrottleConfigInfo and
	 * records its stat under mgmtService.getThrottleConfigurations.
	 */
	@Override
	public Collection<ThrottleConfigInfo> getThrottleConfigurations() {
		logger.trace("getThrottleConfigurations()");
		// No arguments means there is nothing to validate; the only choice made here is which
		// channel to use.
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getThrottleConfigurations returns '<>'",getThrottleConfigurations_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					// Success and failure go to the same stat name on the same channel and differ
					// only in the error flag, so error rates come from comparing the two counts.
					statsService.addStat("mgmtService.getThrottleConfigurations", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getThrottleConfigurations", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// The local result is returned exactly as the delegate produced it, with no defaulting
			// for a null collection.
			return logger.traceExit("getThrottleConfigurations returns '<>'",getThrottleConfigurations_local());
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getThrottleConfigurations", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getThrottleConfigurations", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	/**
	 * Sends an empty parameter array; the cast to Collection<ThrottleConfigInfo> is unchecked, so
	 * the element types in the reply are only checked when a caller reads them.
	 */
	private Collection<ThrottleConfigInfo> getThrottleConfigurations_rmq() {
		logger.info("getThrottleConfigurations_rmq()");
		Object[] parameters = new Object[] { };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getThrottleConfigurations_rmq returns '<>'", (Collection<ThrottleConfigInfo>) invoker.synchronousInvoke(parameters, "getThrottleConfigurations", routingKey, false));
	}

	/**
	 * Returns the global level as a String without validation or defaulting, so a null reply from
	 * either path reaches the caller as null.
	 */
	@Override
	public String getGlobalLogLevel() {
		logger.trace("getGlobalLogLevel()");
		// With no local target the level comes from the remote side, which may differ from any
		// level held in this process.
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getGlobalLogLevel returns '<>'",getGlobalLogLevel_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getGlobalLogLevel", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getGlobalLogLevel", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// Any F9RuntimeException from the local helper passes through this catch untouched and
			// is only marked as an error in the stat.
			return logger.traceExit("getGlobalLogLevel returns '<>'",getGlobalLogLevel_local());
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getGlobalLogLevel", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getGlobalLogLevel", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	/**
	 * The String cast accepts a null reply, while any non-String reply fails with
	 * ClassCastException before the info exit log runs.
	 */
	private String getGlobalLogLevel_rmq() {
		logger.info("getGlobalLogLevel_rmq()");
		Object[] parameters = new Object[] { };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getGlobalLogLevel_rmq returns '<>'", (String) invoker.synchronousInvoke(parameters, "getGlobalLogLevel", routingKey, false));
	}

	/**
	 * Takes both identifiers as given; neither is checked for null before being passed on along
	 * either path.
	 */
	@Override
	public Set<String> getLoggedInUsers(String orgId, String farmId) {
		logger.trace("getLoggedInUsers(orgId='<>', farmId='<>')", orgId, farmId);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Arguments reach the remote helper in orgId-then-farmId order, the same order as
				// the public signature.
				return logger.traceExit("getLoggedInUsers returns '<>'",getLoggedInUsers_rmq(orgId, farmId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getLoggedInUsers", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getLoggedInUsers", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getLoggedInUsers returns '<>'",getLoggedInUsers_local(orgId, farmId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				// Tagged local, so these timings exclude any messaging cost and reflect the
				// in-process delegate plus logging.
				statsService.addStat("mgmtService.getLoggedInUsers", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getLoggedInUsers", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	private Set<String> getLoggedInUsers_rmq(String orgId, String farmId) {
		logger.info("getLoggedInUsers_rmq(orgId='<>', farmId='<>')", orgId, farmId);
		// orgId fills the first slot and farmId the second.
		Object[] parameters = new Object[] { orgId, farmId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// An unchecked cast to Set<String>: a reply that is some other Collection type fails here,
		// while a Set holding non-String elements gets through.
		return logger.infoExit("getLoggedInUsers_rmq returns '<>'", (Set<String>) invoker.synchronousInvoke(parameters, "getLoggedInUsers", routingKey, false));
	}

	/**
	 * The collection argument is passed by reference to the local service, or placed as a single
	 * array slot for the remote one.
	 */
	@Override
	public Map<String, String> getUsersLogLevel(Collection<String> userIds) {
		logger.trace("getUsersLogLevel(userIds='<>')", userIds);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote reply map is returned as cast, with no check that it has one entry
				// per requested id.
				return logger.traceExit("getUsersLogLevel returns '<>'",getUsersLogLevel_rmq(userIds));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getUsersLogLevel", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getUsersLogLevel", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getUsersLogLevel returns '<>'",getUsersLogLevel_local(userIds));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getUsersLogLevel", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getUsersLogLevel", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	private Map<String, String> getUsersLogLevel_rmq(Collection<String> userIds) {
		logger.info("getUsersLogLevel_rmq(userIds='<>')", userIds);
		// The whole collection fills one slot, so the remote request has exactly one parameter
		// however many ids it holds, and an empty collection is still sent.
		Object[] parameters = new Object[] { userIds};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// An unchecked cast to Map<String, String>, so mismatched key or value types show up only
		// when entries are read.
		return logger.infoExit("getUsersLogLevel_rmq returns '<>'", (Map<String, String>) invoker.synchronousInvoke(parameters, "getUsersLogLevel", routingKey, false));
	}

	/**
	 * farmId comes before username here; the order is kept the same on both paths.
	 */
	@Override
	public List<DataStoreData> getAllUserData(String farmId, String username) {
		logger.trace("getAllUserData(farmId='<>', username='<>')", farmId, username);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A failure in the remote call reaches the caller as thrown by the invoker, after
				// the stat records it with error true.
				return logger.traceExit("getAllUserData returns '<>'",getAllUserData_rmq(farmId, username));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getAllUserData", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getAllUserData", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getAllUserData returns '<>'",getAllUserData_local(farmId, username));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getAllUserData", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getAllUserData", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	private List<DataStoreData> getAllUserData_rmq(String farmId, String username) {
		logger.info("getAllUserData_rmq(farmId='<>', username='<>')", farmId, username);
		// farmId goes in the first slot and username in the second, matching the public method.
		Object[] parameters = new Object[] { farmId, username};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to List<DataStoreData> without checking elements.
		return logger.infoExit("getAllUserData_rmq returns '<>'", (List<DataStoreData>) invoker.synchronousInvoke(parameters, "getAllUserData", routingKey, false));
	}

	/**
	 * A read with no arguments; when statsService is set, each call adds exactly one stat under
	 * mgmtService.getFarms, whether it succeeds or fails.
	 */
	@Override
	public Collection<Farm> getFarms() {
		logger.trace("getFarms()");
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// No arguments are logged at entry, so the trace lines for this operation carry
				// only the returned collection.
				return logger.traceExit("getFarms returns '<>'",getFarms_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getFarms", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getFarms", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getFarms returns '<>'",getFarms_local());
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getFarms", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getFarms", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	/**
	 * An empty array is sent, so the remote side receives the operation name with no parameters.
	 */
	private Collection<Farm> getFarms_rmq() {
		logger.info("getFarms_rmq()");
		Object[] parameters = new Object[] { };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getFarms_rmq returns '<>'", (Collection<Farm>) invoker.synchronousInvoke(parameters, "getFarms", routingKey, false));
	}

	/**
	 * Void operations use if/else instead of an early return, so the final trace runs after either
	 * branch, but only on success, because a thrown exception skips it.
	 */
	@Override
	public void resetUsersLogLevel(Collection<String> userIds) {
		logger.trace("resetUsersLogLevel(userIds='<>')", userIds);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// With no result to return, the try just runs the helper and falls through to
				// finally.
				resetUsersLogLevel_rmq(userIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.resetUsersLogLevel", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.resetUsersLogLevel", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		} else {
		// Taken only when mgmtService was non-null at the check above.
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			resetUsersLogLevel_local(userIds);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.resetUsersLogLevel", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.resetUsersLogLevel", "local",true, start, System.nanoTime() - start);}
			}
		}
		}
		// Reached on success from either branch; an exception leaves the method before this line,
		// so a missing exit trace in the log marks a failed call.
		logger.traceExit("resetUsersLogLevel returns", null);
	}
	
	/**
	 * The reply from synchronousInvoke is discarded; only whether it completes or throws matters
	 * to the caller.
	 */
	private void resetUsersLogLevel_rmq(Collection<String> userIds) {
		logger.info("resetUsersLogLevel_rmq(userIds='<>')", userIds);
		Object[] parameters = new Object[] { userIds};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Still a synchronous call, so this helper blocks until the remote side answers, even
		// though no value is used.
		invoker.synchronousInvoke(parameters, "resetUsersLogLevel", routingKey, false);
		logger.infoExit("resetUsersLogLevel_rmq returns", null);
	}

	/**
	 * A void operation with no arguments that follows the if/else void pattern and records its
	 * stat under mgmtService.resetGlobalLogLevel.
	 */
	@Override
	public void resetGlobalLogLevel() {
		logger.trace("resetGlobalLogLevel()");
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Any exception from the remote reset propagates unchanged once the stat is
				// recorded.
				resetGlobalLogLevel_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.resetGlobalLogLevel", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.resetGlobalLogLevel", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		} else {
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			resetGlobalLogLevel_local();
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.resetGlobalLogLevel", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.resetGlobalLogLevel", "local",true, start, System.nanoTime() - start);}
			}
		}
		}
		logger.traceExit("resetGlobalLogLevel returns", null);
	}
	
	/**
	 * Sends no parameters; the reply value is ignored.
	 */
	private void resetGlobalLogLevel_rmq() {
		logger.info("resetGlobalLogLevel_rmq()");
		Object[] parameters = new Object[] { };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "resetGlobalLogLevel", routingKey, false);
		logger.infoExit("resetGlobalLogLevel_rmq returns", null);
	}

	/**
	 * The key is passed through unchanged; what happens for an unknown or null key is decided by
	 * the target, not here.
	 */
	@Override
	public void deleteThrottleConfigInfo(String key) {
		logger.trace("deleteThrottleConfigInfo(key='<>')", key);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The single key argument is the whole request payload on the remote path.
				deleteThrottleConfigInfo_rmq(key);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.deleteThrottleConfigInfo", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.deleteThrottleConfigInfo", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		} else {
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			deleteThrottleConfigInfo_local(key);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.deleteThrottleConfigInfo", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.deleteThrottleConfigInfo", "local",true, start, System.nanoTime() - start);}
			}
		}
		}
		logger.traceExit("deleteThrottleConfigInfo returns", null);
	}
	
	/**
	 * The key sits alone in the parameter array and the reply is dropped.
	 */
	private void deleteThrottleConfigInfo_rmq(String key) {
		logger.info("deleteThrottleConfigInfo_rmq(key='<>')", key);
		Object[] parameters = new Object[] { key};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "deleteThrottleConfigInfo", routingKey, false);
		logger.infoExit("deleteThrottleConfigInfo_rmq returns", null);
	}

	/**
	 * Returns one FarmDomains object for the given farmId, produced by whichever target is active.
	 */
	@Override
	public FarmDomains getFarmDomains(String farmId) {
		logger.trace("getFarmDomains(farmId='<>')", farmId);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A null farmId is sent as is; this client adds no default.
				return logger.traceExit("getFarmDomains returns '<>'",getFarmDomains_rmq(farmId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getFarmDomains", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getFarmDomains", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getFarmDomains returns '<>'",getFarmDomains_local(farmId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getFarmDomains", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getFarmDomains", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	/**
	 * A single-slot request; the reply is cast directly to FarmDomains.
	 */
	private FarmDomains getFarmDomains_rmq(String farmId) {
		logger.info("getFarmDomains_rmq(farmId='<>')", farmId);
		Object[] parameters = new Object[] { farmId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getFarmDomains_rmq returns '<>'", (FarmDomains) invoker.synchronousInvoke(parameters, "getFarmDomains", routingKey, false));
	}

	/**
	 * Arguments are configKey then farmId on both paths, and the stat name is
	 * mgmtService.deleteMetric.
	 */
	@Override
	public void deleteMetric(String configKey, String farmId) {
		logger.trace("deleteMetric(configKey='<>', farmId='<>')", configKey, farmId);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Void remote branch: success is recorded once the helper returns without
				// throwing.
				deleteMetric_rmq(configKey, farmId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.deleteMetric", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.deleteMetric", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		} else {
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			deleteMetric_local(configKey, farmId);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.deleteMetric", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.deleteMetric", "local",true, start, System.nanoTime() - start);}
			}
		}
		}
		logger.traceExit("deleteMetric returns", null);
	}
	
	/**
	 * configKey goes in the first slot and farmId in the second; the reply is ignored.
	 */
	private void deleteMetric_rmq(String configKey, String farmId) {
		logger.info("deleteMetric_rmq(configKey='<>', farmId='<>')", configKey, farmId);
		Object[] parameters = new Object[] { configKey, farmId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "deleteMetric", routingKey, false);
		logger.infoExit("deleteMetric_rmq returns", null);
	}

	/**
	 * level is passed on as a raw String; this client does not check it against any set of known
	 * levels.
	 */
	@Override
	public void setGlobalLogLevel(String level) {
		logger.trace("setGlobalLogLevel(level='<>')", level);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote branch forwards the level and waits for completion before recording
				// the stat.
				setGlobalLogLevel_rmq(level);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.setGlobalLogLevel", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.setGlobalLogLevel", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		} else {
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			setGlobalLogLevel_local(level);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.setGlobalLogLevel", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.setGlobalLogLevel", "local",true, start, System.nanoTime() - start);}
			}
		}
		}
		logger.traceExit("setGlobalLogLevel returns", null);
	}
	
	/**
	 * The level is the only parameter sent, and the call's return value is ignored.
	 */
	private void setGlobalLogLevel_rmq(String level) {
		logger.info("setGlobalLogLevel_rmq(level='<>')", level);
		Object[] parameters = new Object[] { level};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "setGlobalLogLevel", routingKey, false);
		logger.infoExit("setGlobalLogLevel_rmq returns", null);
	}

	/**
	 * Returns the services currently reported as throttled by the active target; the result type
	 * is ThrottleServiceInfo, not ThrottleConfigInfo.
	 */
	@Override
	public Collection<ThrottleServiceInfo> getThrottledServices() {
		logger.trace("getThrottledServices()");
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote reply is returned after an unchecked cast, so element types are not
				// verified here.
				return logger.traceExit("getThrottledServices returns '<>'",getThrottledServices_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getThrottledServices", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getThrottledServices", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getThrottledServices returns '<>'",getThrottledServices_local());
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getThrottledServices", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getThrottledServices", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	/**
	 * An empty parameter array, with the reply cast to Collection<ThrottleServiceInfo>.
	 */
	private Collection<ThrottleServiceInfo> getThrottledServices_rmq() {
		logger.info("getThrottledServices_rmq()");
		Object[] parameters = new Object[] { };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getThrottledServices_rmq returns '<>'", (Collection<ThrottleServiceInfo>) invoker.synchronousInvoke(parameters, "getThrottledServices", routingKey, false));
	}

	/**
	 * Looks up one metric configuration by configKey within farmId and returns it from the active
	 * target, or null if the target returns null.
	 */
	@Override
	public MetricConfig getMetric(String configKey, String farmId) {
		logger.trace("getMetric(configKey='<>', farmId='<>')", configKey, farmId);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Arguments are passed in configKey-then-farmId order, the same as deleteMetric,
				// so both operations address a metric the same way.
				return logger.traceExit("getMetric returns '<>'",getMetric_rmq(configKey, farmId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getMetric", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getMetric", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getMetric returns '<>'",getMetric_local(configKey, farmId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getMetric", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getMetric", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	/**
	 * A two-slot request whose reply is cast to MetricConfig.
	 */
	private MetricConfig getMetric_rmq(String configKey, String farmId) {
		logger.info("getMetric_rmq(configKey='<>', farmId='<>')", configKey, farmId);
		Object[] parameters = new Object[] { configKey, farmId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getMetric_rmq returns '<>'", (MetricConfig) invoker.synchronousInvoke(parameters, "getMetric", routingKey, false));
	}

	/**
	 * Sends both the key and the new configuration and returns whatever updated object the target
	 * gives back; this client does not compare the key with the configuration's contents.
	 */
	@Override
	public ThrottleConfigInfo updateThrottleConfigInfo(String key, ThrottleConfigInfo throttleConfigInfo) {
		logger.trace("updateThrottleConfigInfo(key='<>', throttleConfigInfo='<>')", key, throttleConfigInfo);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The return value comes from the remote side, so it may be a different object
				// from the throttleConfigInfo passed in.
				return logger.traceExit("updateThrottleConfigInfo returns '<>'",updateThrottleConfigInfo_rmq(key, throttleConfigInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.updateThrottleConfigInfo", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.updateThrottleConfigInfo", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("updateThrottleConfigInfo returns '<>'",updateThrottleConfigInfo_local(key, throttleConfigInfo));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.updateThrottleConfigInfo", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.updateThrottleConfigInfo", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	private ThrottleConfigInfo updateThrottleConfigInfo_rmq(String key, ThrottleConfigInfo throttleConfigInfo) {
		logger.info("updateThrottleConfigInfo_rmq(key='<>', throttleConfigInfo='<>')", key, throttleConfigInfo);
		// key goes in the first slot and the configuration object in the second.
		Object[] parameters = new Object[] { key, throttleConfigInfo};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("updateThrottleConfigInfo_rmq returns '<>'", (ThrottleConfigInfo) invoker.synchronousInvoke(parameters, "updateThrottleConfigInfo", routingKey, false));
	}

	/**
	 * The three-argument overload; its stat shares the name mgmtService.getData with the
	 * four-argument overload, so metrics for the two are merged.
	 */
	@Override
	public String getData(String dataStoreName, String key, String farmId) {
		logger.trace("getData(dataStoreName='<>', key='<>', farmId='<>')", dataStoreName, key, farmId);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A null result is passed back to the caller unchanged.
				return logger.traceExit("getData returns '<>'",getData_rmq(dataStoreName, key, farmId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getData", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getData", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getData returns '<>'",getData_local(dataStoreName, key, farmId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getData", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getData", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	private String getData_rmq(String dataStoreName, String key, String farmId) {
		logger.info("getData_rmq(dataStoreName='<>', key='<>', farmId='<>')", dataStoreName, key, farmId);
		// dataStoreName, key and farmId fill the slots in that order.
		Object[] parameters = new Object[] { dataStoreName, key, farmId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// This overload and the four-argument one send the same operation name getData and differ
		// only in the length of the parameter array, three versus four.
		return logger.infoExit("getData_rmq returns '<>'", (String) invoker.synchronousInvoke(parameters, "getData", routingKey, false));
	}

	/**
	 * A void write taking configKey, the config object and farmId in that order on both paths,
	 * with its stat under mgmtService.setMetric.
	 */
	@Override
	public void setMetric(String configKey, MetricConfig metricConfig, String farmId) {
		logger.trace("setMetric(configKey='<>', metricConfig='<>', farmId='<>')", configKey, metricConfig, farmId);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The config object goes to the remote helper as given; any changes made on the
				// remote side do not appear in this caller's object.
				setMetric_rmq(configKey, metricConfig, farmId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.setMetric", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.setMetric", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		} else {
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			setMetric_local(configKey, metricConfig, farmId);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.setMetric", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.setMetric", "local",true, start, System.nanoTime() - start);}
			}
		}
		}
		logger.traceExit("setMetric returns", null);
	}
	
	private void setMetric_rmq(String configKey, MetricConfig metricConfig, String farmId) {
		logger.info("setMetric_rmq(configKey='<>', metricConfig='<>', farmId='<>')", configKey, metricConfig, farmId);
		// Three slots are sent in the order configKey, metricConfig, farmId, and the reply is
		// dropped.
		Object[] parameters = new Object[] { configKey, metricConfig, farmId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "setMetric", routingKey, false);
		logger.infoExit("setMetric_rmq returns", null);
	}

	/**
	 * Returns every metric configuration for one farmId as a List from the active target.
	 */
	@Override
	public List<MetricConfig> getAllMetric(String farmId) {
		logger.trace("getAllMetric(farmId='<>')", farmId);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A failed remote lookup throws rather than returning an empty list.
				return logger.traceExit("getAllMetric returns '<>'",getAllMetric_rmq(farmId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getAllMetric", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getAllMetric", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getAllMetric returns '<>'",getAllMetric_local(farmId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getAllMetric", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getAllMetric", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	/**
	 * The reply is cast to List<MetricConfig> without element checks.
	 */
	private List<MetricConfig> getAllMetric_rmq(String farmId) {
		logger.info("getAllMetric_rmq(farmId='<>')", farmId);
		Object[] parameters = new Object[] { farmId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAllMetric_rmq returns '<>'", (List<MetricConfig>) invoker.synchronousInvoke(parameters, "getAllMetric", routingKey, false));
	}

	/**
	 * The map is passed on as a single object; this code neither copies nor validates its per-user
	 * entries.
	 */
	@Override
	public void setUsersLogLevel(Map<String, String> logLevels) {
		logger.trace("setUsersLogLevel(logLevels='<>')", logLevels);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// On the remote path the map is sent in the request rather than shared, so later
				// changes by the caller do not reach the remote side.
				setUsersLogLevel_rmq(logLevels);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.setUsersLogLevel", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.setUsersLogLevel", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		} else {
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			setUsersLogLevel_local(logLevels);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.setUsersLogLevel", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.setUsersLogLevel", "local",true, start, System.nanoTime() - start);}
			}
		}
		}
		logger.traceExit("setUsersLogLevel returns", null);
	}
	
	private void setUsersLogLevel_rmq(Map<String, String> logLevels) {
		logger.info("setUsersLogLevel_rmq(logLevels='<>')", logLevels);
		// The whole map fills one slot, so the remote request always has exactly one parameter; an
		// empty map is still sent.
		Object[] parameters = new Object[] { logLevels};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "setUsersLogLevel", routingKey, false);
		logger.infoExit("setUsersLogLevel_rmq returns", null);
	}

	/**
	 * Resets levels for the given organisation ids on the active target; an empty collection is
	 * still passed on.
	 */
	@Override
	public void resetOrgsLogLevel(Collection<String> orgIds) {
		logger.trace("resetOrgsLogLevel(orgIds='<>')", orgIds);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The ids are sent as given and the outcome is recorded under
				// mgmtService.resetOrgsLogLevel.
				resetOrgsLogLevel_rmq(orgIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.resetOrgsLogLevel", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.resetOrgsLogLevel", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		} else {
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			resetOrgsLogLevel_local(orgIds);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.resetOrgsLogLevel", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.resetOrgsLogLevel", "local",true, start, System.nanoTime() - start);}
			}
		}
		}
		logger.traceExit("resetOrgsLogLevel returns", null);
	}
	
	private void resetOrgsLogLevel_rmq(Collection<String> orgIds) {
		logger.info("resetOrgsLogLevel_rmq(orgIds='<>')", orgIds);
		// One slot holds the whole id collection, and the reply is ignored.
		Object[] parameters = new Object[] { orgIds};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "resetOrgsLogLevel", routingKey, false);
		logger.infoExit("resetOrgsLogLevel_rmq returns", null);
	}

	/**
	 * The four-argument overload with an extra key2; it is timed under the same stat name as the
	 * three-argument overload, so only the call count shows how the two are mixed.
	 */
	@Override
	public String getData(String dataStoreName, String key, String key2, String farmId) {
		logger.trace("getData(dataStoreName='<>', key='<>', key2='<>', farmId='<>')", dataStoreName, key, key2, farmId);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Routed to the four-argument remote helper; Java picks the overload at compile
				// time from the number of arguments.
				return logger.traceExit("getData returns '<>'",getData_rmq(dataStoreName, key, key2, farmId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getData", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getData", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getData returns '<>'",getData_local(dataStoreName, key, key2, farmId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getData", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getData", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	private String getData_rmq(String dataStoreName, String key, String key2, String farmId) {
		logger.info("getData_rmq(dataStoreName='<>', key='<>', key2='<>', farmId='<>')", dataStoreName, key, key2, farmId);
		// key2 sits between key and farmId, so the farm identifier is the last slot in both
		// getData overloads.
		Object[] parameters = new Object[] { dataStoreName, key, key2, farmId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getData_rmq returns '<>'", (String) invoker.synchronousInvoke(parameters, "getData", routingKey, false));
	}

	/**
	 * Returns the lightweight user entries for one farmId as a List of UserLite.
	 */
	@Override
	public List<UserLite> getAllDomainUsers(String farmId) {
		logger.trace("getAllDomainUsers(farmId='<>')", farmId);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote list is returned as cast, without filtering or copying.
				return logger.traceExit("getAllDomainUsers returns '<>'",getAllDomainUsers_rmq(farmId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getAllDomainUsers", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getAllDomainUsers", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getAllDomainUsers returns '<>'",getAllDomainUsers_local(farmId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getAllDomainUsers", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getAllDomainUsers", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	private List<UserLite> getAllDomainUsers_rmq(String farmId) {
		logger.info("getAllDomainUsers_rmq(farmId='<>')", farmId);
		Object[] parameters = new Object[] { farmId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// A single-slot request whose reply is cast to List<UserLite>.
		return logger.infoExit("getAllDomainUsers_rmq returns '<>'", (List<UserLite>) invoker.synchronousInvoke(parameters, "getAllDomainUsers", routingKey, false));
	}

	/**
	 * Returns the StatLite records for one farmId from the active target; this is separate from
	 * the stats this client writes through statsService.
	 */
	@Override
	public List<StatLite> getStats(String farmId) {
		logger.trace("getStats(farmId='<>')", farmId);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Calling this also adds one stat of its own, under mgmtService.getStats, when
				// statsService is set.
				return logger.traceExit("getStats returns '<>'",getStats_rmq(farmId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getStats", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getStats", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getStats returns '<>'",getStats_local(farmId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getStats", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getStats", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	private List<StatLite> getStats_rmq(String farmId) {
		logger.info("getStats_rmq(farmId='<>')", farmId);
		Object[] parameters = new Object[] { farmId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to List<StatLite> without element checks.
		return logger.infoExit("getStats_rmq returns '<>'", (List<StatLite>) invoker.synchronousInvoke(parameters, "getStats", routingKey, false));
	}

	/**
	 * Fetches levels for the given organisation ids as a Map from the active target.
	 */
	@Override
	public Map<String, String> getOrgsLogLevel(Collection<String> orgIds) {
		logger.trace("getOrgsLogLevel(orgIds='<>')", orgIds);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The returned map is whatever the remote side produced; ids with no level are
				// handled there, not here.
				return logger.traceExit("getOrgsLogLevel returns '<>'",getOrgsLogLevel_rmq(orgIds));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.getOrgsLogLevel", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.getOrgsLogLevel", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		}
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getOrgsLogLevel returns '<>'",getOrgsLogLevel_local(orgIds));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.getOrgsLogLevel", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.getOrgsLogLevel", "local",true, start, System.nanoTime() - start);}
			}
		}
	}
	
	private Map<String, String> getOrgsLogLevel_rmq(Collection<String> orgIds) {
		logger.info("getOrgsLogLevel_rmq(orgIds='<>')", orgIds);
		Object[] parameters = new Object[] { orgIds};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// An unchecked Map<String, String> cast, as in getUsersLogLevel_rmq.
		return logger.infoExit("getOrgsLogLevel_rmq returns '<>'", (Map<String, String>) invoker.synchronousInvoke(parameters, "getOrgsLogLevel", routingKey, false));
	}

	/**
	 * The organisation counterpart of setUsersLogLevel, passing the map on as one object with its
	 * stat under mgmtService.setOrgsLogLevel.
	 */
	@Override
	public void setOrgsLogLevel(Map<String, String> logLevels) {
		logger.trace("setOrgsLogLevel(logLevels='<>')", logLevels);
		if (mgmtService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A failure here propagates unchanged after being recorded with the error flag
				// set.
				setOrgsLogLevel_rmq(logLevels);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("mgmtService.setOrgsLogLevel", "rmq",false, start, System.nanoTime() - start);
				} else {statsService.addStat("mgmtService.setOrgsLogLevel", "rmq",true, start, System.nanoTime() - start);}
				}
			}
		} else {
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			setOrgsLogLevel_local(logLevels);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
			if (!ie_error) {
				statsService.addStat("mgmtService.setOrgsLogLevel", "local",false, start, System.nanoTime() - start);
			} else {statsService.addStat("mgmtService.setOrgsLogLevel", "local",true, start, System.nanoTime() - start);}
			}
		}
		}
		logger.traceExit("setOrgsLogLevel returns", null);
	}
	
	private void setOrgsLogLevel_rmq(Map<String, String> logLevels) {
		logger.info("setOrgsLogLevel_rmq(logLevels='<>')", logLevels);
		// The whole map fills one slot, and the reply is ignored.
		Object[] parameters = new Object[] { logLevels};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "setOrgsLogLevel", routingKey, false);
		logger.infoExit("setOrgsLogLevel_rmq returns", null);
	}

	/**
	 * Builds a new ServiceContext on each call, naming this interface and the given operation and
	 * marking the protocol as LOCAL; it keeps no state between calls.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	
	/**
	 * Every _local helper does the same three things: guards against a null target, delegates, and
	 * normalises failures. An F9RuntimeException is logged (its cause, if it has one) and rethrown
	 * unchanged; anything else is logged along with its cause and wrapped in a new
	 * F9RuntimeException.
	 */
	private ThrottleConfigInfo addThrottleConfigInfo_local(ThrottleConfigInfo throttleConfigInfo) {
		try {
			// The dispatcher only calls this helper after seeing a non-null mgmtService, so this
			// guard fires only if the field becomes null between that check and this one.
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				// Thrown inside the try, so the first catch below logs and rethrows it like any
				// other F9RuntimeException.
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.addThrottleConfigInfo(throttleConfigInfo);
			}
		} catch (F9RuntimeException f9ex) {
			// Logs the underlying cause when there is one, otherwise the exception itself, so the
			// logged stack trace points at the first failure.
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			// logger.throwing returns its argument, so logging and rethrowing happen in one
			// statement.
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			// The cause is logged separately so that both the thrown exception and its root appear
			// in the log.
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			// Failures from the delegate on the local path always reach callers as
			// F9RuntimeException, while the remote path passes on whatever the invoker throws.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * The collection is returned as the delegate produced it; no copy is made here.
	 */
	private Collection<ThrottleConfigInfo> getThrottleConfigurations_local() {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				// The delegate's own exceptions are caught below and reach the public method as
				// F9RuntimeException.
				return mgmtService.getThrottleConfigurations();
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * A null level from the delegate is returned as is.
	 */
	private String getGlobalLogLevel_local() {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getGlobalLogLevel();
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * orgId and farmId reach the delegate in the same order they were received.
	 */
	private Set<String> getLoggedInUsers_local(String orgId, String farmId) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getLoggedInUsers(orgId, farmId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * The userIds collection is the caller's own object, passed straight to the delegate.
	 */
	private Map<String, String> getUsersLogLevel_local(Collection<String> userIds) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getUsersLogLevel(userIds);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Passes farmId and username to the delegate in that order.
	 */
	private List<DataStoreData> getAllUserData_local(String farmId, String username) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getAllUserData(farmId, username);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Retry advice in the guard message applies only to the startup window in which mgmtService is
	 * still null.
	 */
	private Collection<Farm> getFarms_local() {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getFarms();
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * The explicit return inside the else only leaves the try early; the catches still apply to
	 * anything the delegate throws.
	 */
	private void resetUsersLogLevel_local(Collection<String> userIds) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				mgmtService.resetUsersLogLevel(userIds);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * A void reset with no arguments; a delegate failure is wrapped unless it is already an
	 * F9RuntimeException.
	 */
	private void resetGlobalLogLevel_local() {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				mgmtService.resetGlobalLogLevel();
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Passes the key straight to the delegate's delete.
	 */
	private void deleteThrottleConfigInfo_local(String key) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				mgmtService.deleteThrottleConfigInfo(key);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the delegate's FarmDomains, or null if the delegate returns null.
	 */
	private FarmDomains getFarmDomains_local(String farmId) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getFarmDomains(farmId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Passes configKey and farmId to the delegate's delete in that order.
	 */
	private void deleteMetric_local(String configKey, String farmId) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				mgmtService.deleteMetric(configKey, farmId);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * The level string reaches the delegate unchecked.
	 */
	private void setGlobalLogLevel_local(String level) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				mgmtService.setGlobalLogLevel(level);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the delegate's throttled-service collection unchanged.
	 */
	private Collection<ThrottleServiceInfo> getThrottledServices_local() {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getThrottledServices();
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the delegate's MetricConfig, or null if it returns null.
	 */
	private MetricConfig getMetric_local(String configKey, String farmId) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getMetric(configKey, farmId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Passes the key and the new configuration together and returns whatever updated object the
	 * delegate gives back.
	 */
	private ThrottleConfigInfo updateThrottleConfigInfo_local(String key, ThrottleConfigInfo throttleConfigInfo) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.updateThrottleConfigInfo(key, throttleConfigInfo);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Calls the three-argument getData on the delegate, chosen at compile time by argument count.
	 */
	private String getData_local(String dataStoreName, String key, String farmId) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getData(dataStoreName, key, farmId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Passes the three arguments in signature order; a delegate failure surfaces as
	 * F9RuntimeException.
	 */
	private void setMetric_local(String configKey, MetricConfig metricConfig, String farmId) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				mgmtService.setMetric(configKey, metricConfig, farmId);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the delegate's list for the farmId without copying it.
	 */
	private List<MetricConfig> getAllMetric_local(String farmId) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getAllMetric(farmId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * The map is passed to the delegate by reference, so the delegate sees the caller's object.
	 */
	private void setUsersLogLevel_local(Map<String, String> logLevels) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				mgmtService.setUsersLogLevel(logLevels);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Passes the organisation id collection to the delegate's reset.
	 */
	private void resetOrgsLogLevel_local(Collection<String> orgIds) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				mgmtService.resetOrgsLogLevel(orgIds);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Calls the four-argument getData overload on the delegate.
	 */
	private String getData_local(String dataStoreName, String key, String key2, String farmId) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getData(dataStoreName, key, key2, farmId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the delegate's list of UserLite entries for the farmId.
	 */
	private List<UserLite> getAllDomainUsers_local(String farmId) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getAllDomainUsers(farmId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the delegate's StatLite list for the farmId.
	 */
	private List<StatLite> getStats_local(String farmId) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getStats(farmId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the delegate's level map for the given organisation ids.
	 */
	private Map<String, String> getOrgsLogLevel_local(Collection<String> orgIds) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				return mgmtService.getOrgsLogLevel(orgIds);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Passes the organisation level map to the delegate; failures are normalised the same way as
	 * in every other _local helper.
	 */
	private void setOrgsLogLevel_local(Map<String, String> logLevels) {
		try {
			if (mgmtService == null) {
				logger.trace("service mgmtService not initialized yet.");
				throw new F9RuntimeException("mgmtService is initializing now, please retry in few seconds.");
			} else {
				mgmtService.setOrgsLogLevel(logLevels);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
