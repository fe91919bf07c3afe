/*
 * Implements the tenant service interface as a client that sends each call either to a local
 * tenant service bean or over RabbitMQ through a synchronous invoker. initialize() looks up the
 * local bean and the invoker in the Spring context and fails unless at least one of them is
 * present. Every public method picks its path from the tenantService field: null means remote,
 * otherwise local. It times the call with System.nanoTime and, when a stat service is injected,
 * records the elapsed time under a per-operation name, the path label "rmq" or "local", and an
 * error flag. The _rmq helpers pack their arguments for the invoker, while the _local helpers
 * delegate to the bean and normalise failures into F9RuntimeException.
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
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.info.TenantResource;
import com.syratec.svc.scc.interfaces.ITenantService;

import java.util.List;

import javax.annotation.Resource;

/**
 * Registered as a bean init processor, so initialize() runs before the tenant calls are used and
 * settles which of the two paths the instance takes.
 */
public class TenantServiceClient implements ITenantService, IBeanInitProcessor {

	/**
	 * Logs under a category made of the "freedom.initprocessor." prefix followed by this class's
	 * fully qualified name.
	 */
	static private final ILogger logger = Log4jLogger
			.build("freedom.initprocessor." + TenantServiceClient.class.getName());

	/**
	 * Holds the fully qualified name of ITenantService, which createSyncInvokeContext writes into
	 * the context as the service interface name.
	 */
	static private String serviceName = ITenantService.class.getName();

	/**
	 * Injected by bean name. Every stats block checks it for null first, so a context without this
	 * bean still serves calls, just without timing records.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Carries the remote calls. It is only used when tenantService is null, and in that case
	 * initialize() has already guaranteed it is non-null.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * When non-null, every public call goes to this local implementation, and the invoker is
	 * ignored even if it is also set.
	 */
	private ITenantService tenantService;

	// -------------------- setters/getters ---------------------------------

	public ITenantService getTenantService() {
		logger.trace("getTenantService()"); //$NON-NLS-1$
		return logger.traceExit("getTenantService returns '<>'", //$NON-NLS-1$
				this.tenantService);
	}

	/**
	 * A service set here before initialize() runs takes precedence, because initialize() only
	 * fills tenantService from the context while it is still null.
	 */
	public void setTenantService(ITenantService tenantService) {
		logger.trace("setTenantService(tenantService='<>')", //$NON-NLS-1$
				new Object[] { tenantService });
		this.tenantService = tenantService;
		logger.traceExit("setTenantService returns", null); //$NON-NLS-1$
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()"); //$NON-NLS-1$
		return logger.traceExit("getInvoker returns '<>'", //$NON-NLS-1$
				this.invoker);
	}

	/**
	 * initialize() replaces this value whenever the context holds the invoker bean, so an injected
	 * invoker only survives when that bean is absent.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", //$NON-NLS-1$
				new Object[] { invoker });
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null); //$NON-NLS-1$
	}

	/**
	 * Resolves the collaborators in order: the proxy bean, then the impl bean, each only if
	 * nothing is set yet, and then the invoker. It throws F9RuntimeException when both the service
	 * and the invoker remain null, which is the precondition the call paths rely on.
	 */
	@Override
	public void initialize() {
		logger.trace("initialize()"); //$NON-NLS-1$
		// The proxy is checked first, so when both the proxy and the impl beans exist the proxy
		// wins and the impl lookup below is skipped.
		if (tenantService == null && SpringApplicationContext.containsBean("tenantServiceProxy")) { //$NON-NLS-1$
			tenantService = (ITenantService) SpringApplicationContext.getBean("tenantServiceProxy"); //$NON-NLS-1$
		}

		if (tenantService == null && SpringApplicationContext.containsBean("tenantServiceImpl")) { //$NON-NLS-1$
			tenantService = (ITenantService) SpringApplicationContext.getBean("tenantServiceImpl"); //$NON-NLS-1$
		}

		// There is no null guard on invoker here, unlike the service lookups, so a bean found in
		// the context overwrites any invoker set through setInvoker.
		if (SpringApplicationContext.containsBean("tenantServiceRabbitMQServiceInvoker")) { //$NON-NLS-1$
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("tenantServiceRabbitMQServiceInvoker"); //$NON-NLS-1$
		}

		// Passing this check means that at least one path is usable. With tenantService null the
		// invoker is set, and with tenantService set the local path is taken regardless.
		if (invoker == null && tenantService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation."); //$NON-NLS-1$
		}
		logger.traceExit("initialize returns", null); //$NON-NLS-1$
	}

	/**
	 * All public methods follow this template. They choose the path, time it, return the result
	 * through traceExit, and record one stat in finally whether the call returned or threw.
	 */
	@Override
	public List<Tenant> getTenants() {
		logger.trace("getTenants()"); //$NON-NLS-1$
		// A null tenantService selects the RabbitMQ path. After a successful initialize() the
		// invoker is then known to be non-null.
		if (tenantService == null) {
			// Captured before the call, so the recorded duration covers the helper call and the
			// traceExit logging of its result.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The helper's result is passed through logger.traceExit, whose return value is
				// what the method returns. The finally block still runs after this return
				// expression is evaluated.
				return logger.traceExit("getTenants returns '<>'", getTenants_rmq()); //$NON-NLS-1$
			} catch (Throwable ex) {
				// The flag exists only so that the finally block can tell a thrown exception apart
				// from a normal return.
				ie_error = true;
				// Rethrowing a caught Throwable compiles without a throws clause because the try
				// body can only throw unchecked exceptions, which is Java's precise rethrow.
				throw ex;
			} finally {
				// The error flag is false on success and true after an exception. For example,
				// start = 1,000,000 and nanoTime = 1,250,000 at this point gives an elapsed time
				// of 250,000 ns recorded as "rmq".
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("tenantService.getTenants", "rmq", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					} else {
						statsService.addStat("tenantService.getTenants", "rmq", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		} else {
			// This is the same timing and stat logic as the remote branch, but labelled "local"
			// and delegating to the _local helper.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTenants returns '<>'", getTenants_local()); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("tenantService.getTenants", "local", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					else {
						statsService.addStat("tenantService.getTenants", "local", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		}
	}

	/**
	 * Sends the getTenants operation through the invoker with no arguments and waits synchronously
	 * for the reply, which is cast unchecked to List<Tenant>.
	 */
	private List<Tenant> getTenants_rmq() {
		logger.info("getTenants_rmq()"); //$NON-NLS-1$

		// The array carries the call arguments in interface parameter order. It is empty here
		// because getTenants takes none.
		Object[] array = {};
		// Every remote helper builds its routing key from null, so all tenant operations use the
		// same routing key. The operation name string is what distinguishes them.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast is unchecked for generics, so a reply of a different element type only fails
		// later, when an element is used as a Tenant.
		return logger.infoExit("getTenants_rmq returns '<>'", //$NON-NLS-1$
				(List<Tenant>) invoker.synchronousInvoke(array, "getTenants", routingKey, false)); //$NON-NLS-1$
	}

	/**
	 * Dispatches the tenant resource lookup by path, recording stats under
	 * "tenantService.getTenantResource".
	 */
	@Override
	public TenantResource getTenantResource(Long tenantId, int resourceType) {
		logger.trace("getTenantResource(tenantId='<>', resourceType='<>')", //$NON-NLS-1$
				new Object[] { tenantId, resourceType });
		if (tenantService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTenantResource returns '<>'", getTenantResource_rmq(tenantId, resourceType)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("tenantService.getTenantResource", "rmq", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					} else {
						statsService.addStat("tenantService.getTenantResource", "rmq", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTenantResource returns '<>'", getTenantResource_local(tenantId, resourceType)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("tenantService.getTenantResource", "local", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					else {
						statsService.addStat("tenantService.getTenantResource", "local", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		}
	}

	private TenantResource getTenantResource_rmq(Long tenantId, int resourceType) {
		logger.info("getTenantResource_rmq(tenantId='<>', resourceType='<>')", //$NON-NLS-1$
				new Object[] { tenantId, resourceType });

		// The int resourceType is autoboxed to Integer in the argument array, after tenantId,
		// matching the parameter order.
		Object[] array = { tenantId, resourceType };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getTenantResource_rmq returns '<>'", //$NON-NLS-1$
				(TenantResource) invoker.synchronousInvoke(array, "getTenantResource", routingKey, false)); //$NON-NLS-1$
	}

	/**
	 * The String and Long overloads of getTenant both record under "tenantService.getTenant", so
	 * their timings share one stat name and are told apart only by the path label.
	 */
	@Override
	public Tenant getTenant(String tenantName) {
		logger.trace("getTenant(tenantName='<>')", //$NON-NLS-1$
				new Object[] { tenantName });
		if (tenantService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTenant returns '<>'", getTenant_rmq(tenantName)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("tenantService.getTenant", "rmq", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					} else {
						statsService.addStat("tenantService.getTenant", "rmq", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTenant returns '<>'", getTenant_local(tenantName)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("tenantService.getTenant", "local", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					else {
						statsService.addStat("tenantService.getTenant", "local", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		}
	}

	/**
	 * Sends the name as the single argument under the operation name "getTenant", the same name
	 * the Long overload uses. Only the argument's type differs between the two calls.
	 */
	private Tenant getTenant_rmq(String tenantName) {
		logger.info("getTenant_rmq(tenantName='<>')", //$NON-NLS-1$
				new Object[] { tenantName });

		Object[] array = { tenantName };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getTenant_rmq returns '<>'", //$NON-NLS-1$
				(Tenant) invoker.synchronousInvoke(array, "getTenant", routingKey, false)); //$NON-NLS-1$
	}

	/**
	 * Dispatches the lookup by SCC tenant id. The stat name and the remote operation name both
	 * mirror the method name.
	 */
	@Override
	public Tenant getCachedTenantBySccId(Long sccTenantId) {
		logger.trace("getCachedTenantBySccId(sccTenantId='<>')", //$NON-NLS-1$
				new Object[] { sccTenantId });
		if (tenantService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCachedTenantBySccId returns '<>'", getCachedTenantBySccId_rmq(sccTenantId)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("tenantService.getCachedTenantBySccId", "rmq", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					} else {
						statsService.addStat("tenantService.getCachedTenantBySccId", "rmq", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCachedTenantBySccId returns '<>'", getCachedTenantBySccId_local(sccTenantId)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("tenantService.getCachedTenantBySccId", "local", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					else {
						statsService.addStat("tenantService.getCachedTenantBySccId", "local", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		}
	}

	private Tenant getCachedTenantBySccId_rmq(Long sccTenantId) {
		logger.info("getCachedTenantBySccId_rmq(sccTenantId='<>')", //$NON-NLS-1$
				new Object[] { sccTenantId });

		Object[] array = { sccTenantId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getCachedTenantBySccId_rmq returns '<>'", //$NON-NLS-1$
				(Tenant) invoker.synchronousInvoke(array, "getCachedTenantBySccId", routingKey, false)); //$NON-NLS-1$
	}

	/**
	 * Dispatches the lookup by tenant name, using the same template with the stat name
	 * "tenantService.getCachedTenantByName".
	 */
	@Override
	public Tenant getCachedTenantByName(String tenantName) {
		logger.trace("getCachedTenantByName(tenantName='<>')", //$NON-NLS-1$
				new Object[] { tenantName });
		if (tenantService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCachedTenantByName returns '<>'", getCachedTenantByName_rmq(tenantName)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("tenantService.getCachedTenantByName", "rmq", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					} else {
						statsService.addStat("tenantService.getCachedTenantByName", "rmq", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCachedTenantByName returns '<>'", getCachedTenantByName_local(tenantName)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("tenantService.getCachedTenantByName", "local", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					else {
						statsService.addStat("tenantService.getCachedTenantByName", "local", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		}
	}

	private Tenant getCachedTenantByName_rmq(String tenantName) {
		logger.info("getCachedTenantByName_rmq(tenantName='<>')", //$NON-NLS-1$
				new Object[] { tenantName });

		Object[] array = { tenantName };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getCachedTenantByName_rmq returns '<>'", //$NON-NLS-1$
				(Tenant) invoker.synchronousInvoke(array, "getCachedTenantByName", routingKey, false)); //$NON-NLS-1$
	}

	/**
	 * Dispatches the lookup by organisation id. The local branch calls getTenantByOrgId on the
	 * bean, and the remote branch sends orgId as the only argument.
	 */
	@Override
	public Tenant getTenantByOrgId(Long orgId) {
		logger.trace("getTenantByOrgId(orgId='<>')", //$NON-NLS-1$
				new Object[] { orgId });
		if (tenantService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTenantByOrgId returns '<>'", getTenantByOrgId_rmq(orgId)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("tenantService.getTenantByOrgId", "rmq", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					} else {
						statsService.addStat("tenantService.getTenantByOrgId", "rmq", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTenantByOrgId returns '<>'", getTenantByOrgId_local(orgId)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("tenantService.getTenantByOrgId", "local", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					else {
						statsService.addStat("tenantService.getTenantByOrgId", "local", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		}
	}

	private Tenant getTenantByOrgId_rmq(Long orgId) {
		logger.info("getTenantByOrgId_rmq(orgId='<>')", //$NON-NLS-1$
				new Object[] { orgId });

		Object[] array = { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getTenantByOrgId_rmq returns '<>'", //$NON-NLS-1$
				(Tenant) invoker.synchronousInvoke(array, "getTenantByOrgId", routingKey, false)); //$NON-NLS-1$
	}

	/**
	 * Dispatches the lookup by vccOrgId, recording under "tenantService.getCachedTenantByVccId".
	 */
	@Override
	public Tenant getCachedTenantByVccId(Long vccOrgId) {
		logger.trace("getCachedTenantByVccId(vccOrgId='<>')", //$NON-NLS-1$
				new Object[] { vccOrgId });
		if (tenantService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCachedTenantByVccId returns '<>'", getCachedTenantByVccId_rmq(vccOrgId)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("tenantService.getCachedTenantByVccId", "rmq", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					} else {
						statsService.addStat("tenantService.getCachedTenantByVccId", "rmq", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCachedTenantByVccId returns '<>'", getCachedTenantByVccId_local(vccOrgId)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("tenantService.getCachedTenantByVccId", "local", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					else {
						statsService.addStat("tenantService.getCachedTenantByVccId", "local", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		}
	}

	private Tenant getCachedTenantByVccId_rmq(Long vccOrgId) {
		logger.info("getCachedTenantByVccId_rmq(vccOrgId='<>')", //$NON-NLS-1$
				new Object[] { vccOrgId });

		Object[] array = { vccOrgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getCachedTenantByVccId_rmq returns '<>'", //$NON-NLS-1$
				(Tenant) invoker.synchronousInvoke(array, "getCachedTenantByVccId", routingKey, false)); //$NON-NLS-1$
	}

	/**
	 * The Long overload reuses the "tenantService.getTenant" stat name of the String overload.
	 * Java selects the overload at compile time from the argument's static type.
	 */
	@Override
	public Tenant getTenant(Long tenantId) {
		logger.trace("getTenant(tenantId='<>')", //$NON-NLS-1$
				new Object[] { tenantId });
		if (tenantService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTenant returns '<>'", getTenant_rmq(tenantId)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("tenantService.getTenant", "rmq", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					} else {
						statsService.addStat("tenantService.getTenant", "rmq", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTenant returns '<>'", getTenant_local(tenantId)); //$NON-NLS-1$
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("tenantService.getTenant", "local", false, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					else {
						statsService.addStat("tenantService.getTenant", "local", true, start, System.nanoTime() - //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								start);
					}
				}
			}
		}
	}

	/**
	 * The reply is cast to Tenant, so a reply of another non-null type raises ClassCastException,
	 * which the dispatcher counts as an error stat before rethrowing.
	 */
	private Tenant getTenant_rmq(Long tenantId) {
		logger.info("getTenant_rmq(tenantId='<>')", //$NON-NLS-1$
				new Object[] { tenantId });

		Object[] array = { tenantId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getTenant_rmq returns '<>'", //$NON-NLS-1$
				(Tenant) invoker.synchronousInvoke(array, "getTenant", routingKey, false)); //$NON-NLS-1$
	}

	/**
	 * Create context for synchronous invocation.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		// Builds a context for this interface and the given operation, with the LOCAL protocol.
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * The _local helpers all share one shape. They guard against a null service, delegate, and
	 * normalise failures so that callers receive an F9RuntimeException.
	 */
	private List<Tenant> getTenants_local() {
		try {
			// When tenantService is null, this raises the retry-later F9RuntimeException. The
			// first catch below then logs it and rethrows it unchanged.
			if (tenantService == null) {
				logger.trace("service tenantService not initialized yet."); //$NON-NLS-1$
				throw new F9RuntimeException("tenantService is initializing now, please retry in few seconds."); //$NON-NLS-1$
			}
			return tenantService.getTenants();
		} catch (F9RuntimeException f9ex) {
			// For an F9RuntimeException this logs the underlying cause when there is one,
			// otherwise the exception itself.
			logger.catching(f9ex.getCause() == null ? f9ex
					: f9ex.getCause());
			// The same F9RuntimeException instance is rethrown through logger.throwing, without
			// wrapping.
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			// Any other failure from the bean, checked or unchecked, is logged together with its
			// direct cause.
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// The failure is raised again as a new F9RuntimeException built from
			// logger.throwing(t), so the original type reaches callers only as the content of that
			// exception.
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Delegates getTenantResource to the local bean, with the same guard and exception
	 * normalisation.
	 */
	private TenantResource getTenantResource_local(Long tenantId, int resourceType) {
		try {
			if (tenantService == null) {
				logger.trace("service tenantService not initialized yet."); //$NON-NLS-1$
				throw new F9RuntimeException("tenantService is initializing now, please retry in few seconds."); //$NON-NLS-1$
			}
			return tenantService.getTenantResource(tenantId, resourceType);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex
					: f9ex.getCause());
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
	 * Delegates getTenant by name to the local bean, with the same guard and exception
	 * normalisation.
	 */
	private Tenant getTenant_local(String tenantName) {
		try {
			if (tenantService == null) {
				logger.trace("service tenantService not initialized yet."); //$NON-NLS-1$
				throw new F9RuntimeException("tenantService is initializing now, please retry in few seconds."); //$NON-NLS-1$
			}
			return tenantService.getTenant(tenantName);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex
					: f9ex.getCause());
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
	 * Delegates getCachedTenantBySccId to the local bean, with the same guard and exception
	 * normalisation.
	 */
	private Tenant getCachedTenantBySccId_local(Long sccTenantId) {
		try {
			if (tenantService == null) {
				logger.trace("service tenantService not initialized yet."); //$NON-NLS-1$
				throw new F9RuntimeException("tenantService is initializing now, please retry in few seconds."); //$NON-NLS-1$
			}
			return tenantService.getCachedTenantBySccId(sccTenantId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex
					: f9ex.getCause());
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
	 * Delegates getCachedTenantByName to the local bean, with the same guard and exception
	 * normalisation.
	 */
	private Tenant getCachedTenantByName_local(String tenantName) {
		try {
			if (tenantService == null) {
				logger.trace("service tenantService not initialized yet."); //$NON-NLS-1$
				throw new F9RuntimeException("tenantService is initializing now, please retry in few seconds."); //$NON-NLS-1$
			}
			return tenantService.getCachedTenantByName(tenantName);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex
					: f9ex.getCause());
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
	 * Delegates getTenantByOrgId to the local bean, with the same guard and exception
	 * normalisation.
	 */
	private Tenant getTenantByOrgId_local(Long orgId) {
		try {
			if (tenantService == null) {
				logger.trace("service tenantService not initialized yet."); //$NON-NLS-1$
				throw new F9RuntimeException("tenantService is initializing now, please retry in few seconds."); //$NON-NLS-1$
			}
			return tenantService.getTenantByOrgId(orgId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex
					: f9ex.getCause());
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
	 * Delegates getCachedTenantByVccId to the local bean, with the same guard and exception
	 * normalisation.
	 */
	private Tenant getCachedTenantByVccId_local(Long vccOrgId) {
		try {
			if (tenantService == null) {
				logger.trace("service tenantService not initialized yet."); //$NON-NLS-1$
				throw new F9RuntimeException("tenantService is initializing now, please retry in few seconds."); //$NON-NLS-1$
			}
			return tenantService.getCachedTenantByVccId(vccOrgId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex
					: f9ex.getCause());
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
	 * Delegates getTenant by id to the local bean, with the same guard and exception
	 * normalisation.
	 */
	private Tenant getTenant_local(Long tenantId) {
		try {
			if (tenantService == null) {
				logger.trace("service tenantService not initialized yet."); //$NON-NLS-1$
				throw new F9RuntimeException("tenantService is initializing now, please retry in few seconds."); //$NON-NLS-1$
			}
			return tenantService.getTenant(tenantId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex
					: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// After either catch branch, the dispatcher's own catch sets the error flag, so the
			// stat for this call is recorded with error = true.
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
}
