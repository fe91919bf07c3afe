/*
 * Routes each group-service call either to an in-process IGroupService or, when that field is
 * null, to a remote call through a RabbitMQ invoker, and times every call. initialize fills both
 * collaborators from the Spring context and throws when it ends with neither of them. After that,
 * each public method checks groupService and picks the matching private _local or _rmq helper.
 * Each public method wraps its helper in the same timing block, which reports the operation name,
 * the path label "rmq" or "local", an error flag, the start time and the elapsed nanoseconds to
 * the optional stats service. The _local helpers log failures and rethrow them as
 * F9RuntimeException. The _rmq helpers pack the arguments into an array and return the invoker's
 * reply cast to the declared type.
 */
package com.syratec.svc.scc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.Group;
import com.syratec.svc.scc.interfaces.IGroupService;

import java.util.List;

import javax.annotation.Resource;

/**
 * Is an IGroupService itself, so callers can use it in place of a direct implementation. Being an
 * IBeanInitProcessor gives it initialize, which must run before any service method for the routing
 * to work.
 */
public class GroupServiceClient implements IGroupService, IBeanInitProcessor {
	/**
	 * The logger category is "freedom.initprocessor." followed by the fully qualified class name,
	 * so this class's trace and info output can be filtered under that prefix.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + GroupServiceClient.class.getName());
	
	
	
	/**
	 * Interface name stamped on the ServiceContext built by createSyncInvokeContext.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IGroupService";
	
	/**
	 * Injected by bean name and may be absent. Every stat write below is guarded by a null check,
	 * so calls still work without it and are simply not timed.
	 */
	@Resource(name="statServiceImpl")
	private IStatService	statsService;
	
	
	/**
	 * Used only on the remote path, that is, only while groupService is null.
	 */
	private RabbitMQServiceInvoker	invoker;
	/**
	 * Acts as the routing switch: each public method goes local when this is non-null and remote
	 * otherwise.
	 */
	private IGroupService				groupService;

	public GroupServiceClient() {
		super();
	}

	public IGroupService getGroupService() {
		logger.trace("getGroupService()");
		return logger.traceExit("getGroupService returns '<>'", this.groupService);
	}

	/**
	 * A service set here before initialize runs stops both bean lookups in initialize from
	 * replacing it.
	 */
	public void setGroupService(IGroupService groupService) {
		logger.trace("setGroupService(groupService='<>')", groupService);
		this.groupService = groupService;
		logger.traceExit("setGroupService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", this.invoker);
	}

	/**
	 * Unlike groupService, a value set here is overwritten by initialize whenever the
	 * groupServiceRabbitMQServiceInvoker bean exists.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves the local service from Spring beans, preferring a proxy over the plain
	 * implementation, then resolves the invoker. It enforces that at least one way of serving
	 * calls exists.
	 */
	public void initialize() {
		logger.trace("initialize()");
				
		// Tried first, so when both "groupServiceProxy" and "groupServiceImpl" exist, the proxy
		// wins.
		if (this.groupService == null && SpringApplicationContext.containsBean("groupServiceProxy")) {
			this.groupService = (IGroupService)SpringApplicationContext.getBean("groupServiceProxy");
		}
		
		// Reached only when no service was set and no proxy bean exists.
		if (this.groupService == null && SpringApplicationContext.containsBean("groupServiceImpl")) {
			this.groupService = (IGroupService)SpringApplicationContext.getBean("groupServiceImpl");
		}
		
		// Not guarded by a null check, so this bean replaces any invoker given through setInvoker.
		// The invoker is loaded even when a local service was found, although it is then not used
		// while groupService stays non-null.
		if (SpringApplicationContext.containsBean("groupServiceRabbitMQServiceInvoker")) {
			this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("groupServiceRabbitMQServiceInvoker");
		}

		// Guarantees the remote path has an invoker: when groupService is null after this point,
		// invoker is non-null. Clearing either field later through its setter undoes this
		// guarantee.
		if (this.invoker == null && this.groupService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	/**
	 * Served remotely when groupService is null, otherwise by the local service. Both paths record
	 * under the stat name "groupService.getGroup".
	 */
	@Override
	public Group getGroup(Long tenantId, Long groupId) {
		logger.trace("getGroup(tenantId='<>', groupId='<>')", tenantId, groupId);

		// This is the routing decision. It reads the field on every call, so a later
		// setGroupService(null) sends calls to the remote path.
		if (this.groupService == null) {

			
		// Taken before the remote call so the measured time covers the whole round trip and the
		// traceExit logging. If start is 1,000,000 and the finally block reads 1,250,000, the stat
		// records 250,000 ns.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroup returns '<>'", getGroup_rmq(tenantId, groupId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			// Runs on success and on failure alike. The third argument is false for success and
			// true when any Throwable escaped, so the stats separate failed calls from good ones.
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroup", "rmq", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroup", "rmq", true,
					start, System.nanoTime() - start);
			} 


			}
		}
			}

		
		

		// Local path, timed the same way but labelled "local". getGroup_local turns failures into
		// F9RuntimeException, so here the catch sees that type rather than the raw cause.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroup returns '<>'", getGroup_local(tenantId, groupId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroup", "local", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroup", "local", true,
					start, System.nanoTime() - start);
			} 


			}
		}

	}

	/**
	 * Sends the two ids to the remote "getGroup" operation as a blocking call and casts the reply
	 * to Group. A reply of another type raises ClassCastException here.
	 */
	private Group getGroup_rmq(Long tenantId, Long groupId) {
		logger.info("getGroup_rmq(tenantId='<>', groupId='<>')", tenantId, groupId);

		// The position of each element matters: the array holds the arguments in the same order as
		// the interface method's parameters.
		Object[] array = new Object[] { tenantId, groupId };
		// Built from null on every remote call in this class, so the routing key never depends on
		// the arguments.
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getGroup_rmq returns '<>'", (Group)this.invoker.synchronousInvoke(array, "getGroup", routingKey, false));
	}
	/**
	 * Overload that looks a group up by name. It shares the stat name "groupService.getGroup" with
	 * the id overload, so their timings are counted together.
	 */
	@Override
	public Group getGroup(Long tenantId, String groupName) {
		logger.trace("getGroup(tenantId='<>', groupName='<>')", tenantId, groupName);

		if (this.groupService == null) {

			
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroup returns '<>'", getGroup_rmq(tenantId, groupName));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroup", "rmq", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroup", "rmq", true,
					start, System.nanoTime() - start);
			} 


			}
		}
			}

		
		

		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroup returns '<>'", getGroup_local(tenantId, groupName));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroup", "local", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroup", "local", true,
					start, System.nanoTime() - start);
			} 


			}
		}

	}

	/**
	 * Same as the id version, but the second array element is the group name String instead of a
	 * Long. The operation name sent is also "getGroup".
	 */
	private Group getGroup_rmq(Long tenantId, String groupName) {
		logger.info("getGroup_rmq(tenantId='<>', groupName='<>')", tenantId, groupName);

		Object[] array = new Object[] { tenantId, groupName };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getGroup_rmq returns '<>'", (Group)this.invoker.synchronousInvoke(array, "getGroup", routingKey, false));
	}
	/**
	 * Same routing and timing as getGroup, recorded under "groupService.getUserGroups".
	 */
	@Override
	public List<Group> getUserGroups(Long tenantId, String userId) {
		logger.trace("getUserGroups(tenantId='<>', userId='<>')", tenantId, userId);

		if (this.groupService == null) {

			
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getUserGroups returns '<>'", getUserGroups_rmq(tenantId, userId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getUserGroups", "rmq", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getUserGroups", "rmq", true,
					start, System.nanoTime() - start);
			} 


			}
		}
			}

		
		

		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getUserGroups returns '<>'", getUserGroups_local(tenantId, userId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getUserGroups", "local", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getUserGroups", "local", true,
					start, System.nanoTime() - start);
			} 


			}
		}

	}

	private List<Group> getUserGroups_rmq(Long tenantId, String userId) {
		logger.info("getUserGroups_rmq(tenantId='<>', userId='<>')", tenantId, userId);

		Object[] array = new Object[] { tenantId, userId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to List<Group> is unchecked, so the element types of the returned list are only
		// checked when a caller reads the elements.
		return logger.infoExit("getUserGroups_rmq returns '<>'", (List<Group>)this.invoker.synchronousInvoke(array, "getUserGroups", routingKey, false));
	}
	/**
	 * Routes the four-argument lookup like the others. All four values are passed through
	 * untouched on either path.
	 */
	@Override
	public EWTInfo getEWTForGroup(Long tenantId, Long groupId, Integer mediaType, Long age) {
		logger.trace("getEWTForGroup(tenantId='<>', groupId='<>', mediaType='<>', age='<>')", tenantId, groupId, mediaType, age);

		if (this.groupService == null) {

			
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getEWTForGroup returns '<>'", getEWTForGroup_rmq(tenantId, groupId, mediaType, age));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getEWTForGroup", "rmq", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getEWTForGroup", "rmq", true,
					start, System.nanoTime() - start);
			} 


			}
		}
			}

		
		

		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getEWTForGroup returns '<>'", getEWTForGroup_local(tenantId, groupId, mediaType, age));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getEWTForGroup", "local", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getEWTForGroup", "local", true,
					start, System.nanoTime() - start);
			} 


			}
		}

	}

	private EWTInfo getEWTForGroup_rmq(Long tenantId, Long groupId, Integer mediaType, Long age) {
		logger.info("getEWTForGroup_rmq(tenantId='<>', groupId='<>', mediaType='<>', age='<>')", tenantId, groupId, mediaType, age);

		// Four elements, in the order tenantId, groupId, mediaType, age, matching the interface
		// parameters.
		Object[] array = new Object[] { tenantId, groupId, mediaType, age };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getEWTForGroup_rmq returns '<>'", (EWTInfo)this.invoker.synchronousInvoke(array, "getEWTForGroup", routingKey, false));
	}
	/**
	 * Same routing and timing pattern, under the stat name "groupService.getGroupByProfile".
	 */
	@Override
	public Group getGroupByProfile(Long tenantId, Long profileId) {
		logger.trace("getGroupByProfile(tenantId='<>', profileId='<>')", tenantId, profileId);

		if (this.groupService == null) {

			
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroupByProfile returns '<>'", getGroupByProfile_rmq(tenantId, profileId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroupByProfile", "rmq", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroupByProfile", "rmq", true,
					start, System.nanoTime() - start);
			} 


			}
		}
			}

		
		

		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroupByProfile returns '<>'", getGroupByProfile_local(tenantId, profileId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroupByProfile", "local", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroupByProfile", "local", true,
					start, System.nanoTime() - start);
			} 


			}
		}

	}

	private Group getGroupByProfile_rmq(Long tenantId, Long profileId) {
		logger.info("getGroupByProfile_rmq(tenantId='<>', profileId='<>')", tenantId, profileId);

		Object[] array = new Object[] { tenantId, profileId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getGroupByProfile_rmq returns '<>'", (Group)this.invoker.synchronousInvoke(array, "getGroupByProfile", routingKey, false));
	}
	/**
	 * Same routing and timing pattern, under "groupService.getGroupByVccId".
	 */
	@Override
	public Group getGroupByVccId(Long tenantId, Long five9id) {
		logger.trace("getGroupByVccId(tenantId='<>', five9id='<>')", tenantId, five9id);

		if (this.groupService == null) {

			
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroupByVccId returns '<>'", getGroupByVccId_rmq(tenantId, five9id));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroupByVccId", "rmq", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroupByVccId", "rmq", true,
					start, System.nanoTime() - start);
			} 


			}
		}
			}

		
		

		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroupByVccId returns '<>'", getGroupByVccId_local(tenantId, five9id));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroupByVccId", "local", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroupByVccId", "local", true,
					start, System.nanoTime() - start);
			} 


			}
		}

	}

	private Group getGroupByVccId_rmq(Long tenantId, Long five9id) {
		logger.info("getGroupByVccId_rmq(tenantId='<>', five9id='<>')", tenantId, five9id);

		Object[] array = new Object[] { tenantId, five9id };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getGroupByVccId_rmq returns '<>'", (Group)this.invoker.synchronousInvoke(array, "getGroupByVccId", routingKey, false));
	}
	/**
	 * Takes an orgId rather than a tenantId as its first argument, and passes it in that first
	 * position on both paths.
	 */
	@Override
	public Group getGroupByVccProfile(Long orgId, Long five9ProfileId) {
		logger.trace("getGroupByVccProfile(orgId='<>', five9ProfileId='<>')", orgId, five9ProfileId);

		if (this.groupService == null) {

			
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroupByVccProfile returns '<>'", getGroupByVccProfile_rmq(orgId, five9ProfileId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroupByVccProfile", "rmq", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroupByVccProfile", "rmq", true,
					start, System.nanoTime() - start);
			} 


			}
		}
			}

		
		

		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroupByVccProfile returns '<>'", getGroupByVccProfile_local(orgId, five9ProfileId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroupByVccProfile", "local", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroupByVccProfile", "local", true,
					start, System.nanoTime() - start);
			} 


			}
		}

	}

	private Group getGroupByVccProfile_rmq(Long orgId, Long five9ProfileId) {
		logger.info("getGroupByVccProfile_rmq(orgId='<>', five9ProfileId='<>')", orgId, five9ProfileId);

		// The array order is orgId first, then five9ProfileId.
		Object[] array = new Object[] { orgId, five9ProfileId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getGroupByVccProfile_rmq returns '<>'", (Group)this.invoker.synchronousInvoke(array, "getGroupByVccProfile", routingKey, false));
	}
	/**
	 * Single-argument lookup of all groups for a tenant, using the same pattern under
	 * "groupService.getGroups".
	 */
	@Override
	public List<Group> getGroups(Long tenantId) {
		logger.trace("getGroups(tenantId='<>')", tenantId);

		if (this.groupService == null) {

			
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroups returns '<>'", getGroups_rmq(tenantId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroups", "rmq", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroups", "rmq", true,
					start, System.nanoTime() - start);
			} 


			}
		}
			}

		
		

		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getGroups returns '<>'", getGroups_local(tenantId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
			if (!ie_error) {
				this.statsService.addStat("groupService.getGroups", "local", false,
					start, System.nanoTime() - start);
			} else {
				this.statsService.addStat("groupService.getGroups", "local", true,
					start, System.nanoTime() - start);
			} 


			}
		}

	}

	private List<Group> getGroups_rmq(Long tenantId) {
		logger.info("getGroups_rmq(tenantId='<>')", tenantId);

		// A one-element array, since the remote "getGroups" operation takes only the tenant id.
		Object[] array = new Object[] { tenantId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getGroups_rmq returns '<>'", (List<Group>)this.invoker.synchronousInvoke(array, "getGroups", routingKey, false));
	}
	/**
	 * Builds a ServiceContext naming this interface and the given operation, with protocol LOCAL.
	 * It uses the static serviceName, so every context it builds carries the same interface name.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	
	/**
	 * Calls the local service and normalises failures. An F9RuntimeException passes through as is,
	 * and any other Throwable is logged and wrapped in a new F9RuntimeException.
	 */
	private Group getGroup_local(Long tenantId, Long groupId) {
		try {
			// Raises a retryable-style message when no local service is set. That exception is
			// then caught by the first catch below, logged and rethrown.
			if (this.groupService == null) {
				logger.trace("service groupService not initialized yet.");
				throw new F9RuntimeException("groupService is initializing now, please retry in few seconds.");
			}
			return this.groupService.getGroup(tenantId, groupId);

		} catch (F9RuntimeException f9ex) {
			// Logs the underlying cause when there is one, so the log shows the root failure while
			// the caller still receives the original F9RuntimeException.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			// Logs both the throwable and its direct cause, one level only, before wrapping.
			// Errors are also caught here and wrapped, not only exceptions.
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Same guard, logging and wrapping as the id overload, calling the local service's by-name
	 * getGroup.
	 */
	private Group getGroup_local(Long tenantId, String groupName) {
		try {
			if (this.groupService == null) {
				logger.trace("service groupService not initialized yet.");
				throw new F9RuntimeException("groupService is initializing now, please retry in few seconds.");
			}
			return this.groupService.getGroup(tenantId, groupName);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Same guard and failure handling, delegating to the local getUserGroups.
	 */
	private List<Group> getUserGroups_local(Long tenantId, String userId) {
		try {
			if (this.groupService == null) {
				logger.trace("service groupService not initialized yet.");
				throw new F9RuntimeException("groupService is initializing now, please retry in few seconds.");
			}
			return this.groupService.getUserGroups(tenantId, userId);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Same guard and failure handling, forwarding all four arguments to the local getEWTForGroup.
	 */
	private EWTInfo getEWTForGroup_local(Long tenantId, Long groupId, Integer mediaType, Long age) {
		try {
			if (this.groupService == null) {
				logger.trace("service groupService not initialized yet.");
				throw new F9RuntimeException("groupService is initializing now, please retry in few seconds.");
			}
			return this.groupService.getEWTForGroup(tenantId, groupId, mediaType, age);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Same guard and failure handling, delegating to the local getGroupByProfile.
	 */
	private Group getGroupByProfile_local(Long tenantId, Long profileId) {
		try {
			if (this.groupService == null) {
				logger.trace("service groupService not initialized yet.");
				throw new F9RuntimeException("groupService is initializing now, please retry in few seconds.");
			}
			return this.groupService.getGroupByProfile(tenantId, profileId);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Same guard and failure handling, delegating to the local getGroupByVccId.
	 */
	private Group getGroupByVccId_local(Long tenantId, Long five9id) {
		try {
			if (this.groupService == null) {
				logger.trace("service groupService not initialized yet.");
				throw new F9RuntimeException("groupService is initializing now, please retry in few seconds.");
			}
			return this.groupService.getGroupByVccId(tenantId, five9id);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Same guard and failure handling, passing orgId first to the local getGroupByVccProfile.
	 */
	private Group getGroupByVccProfile_local(Long orgId, Long five9ProfileId) {
		try {
			if (this.groupService == null) {
				logger.trace("service groupService not initialized yet.");
				throw new F9RuntimeException("groupService is initializing now, please retry in few seconds.");
			}
			return this.groupService.getGroupByVccProfile(orgId, five9ProfileId);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Same guard and failure handling for the tenant-wide group list.
	 */
	private List<Group> getGroups_local(Long tenantId) {
		try {
			if (this.groupService == null) {
				logger.trace("service groupService not initialized yet.");
				throw new F9RuntimeException("groupService is initializing now, please retry in few seconds.");
			}
			return this.groupService.getGroups(tenantId);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
