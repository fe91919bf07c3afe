/*
 * Implements IStatusService as a client that sends each status operation either to an in-process
 * IStatusService bean or, when there is none, to a remote service over RabbitMQ, and records a
 * timing statistic for every call. initialize() finds the two back ends in the Spring context and
 * fails when neither is present. After that, each public method picks its route by checking
 * statusService, except shareVCCAgentState, which checks invoker. The chosen call runs inside one
 * shared try/catch/finally that measures elapsed nanoseconds and reports them to statsService with
 * an "rmq" or "local" tag and an error flag. The _rmq helpers pack the arguments by position and
 * call the invoker by operation name, while the _local helpers delegate to statusService and turn
 * every failure into F9RuntimeException.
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
import com.syratec.svc.gamification.info.GamificationAgentTotals;
import com.syratec.svc.gamification.info.GamificationDispositionTotals;
import com.syratec.svc.gamification.info.GamificationSkillTotals;
import com.syratec.svc.scc.info.Status;
import com.syratec.svc.scc.interfaces.IStatusService;
import com.syratec.svc.statuses.info.SccAgentFullState;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

/**
 * As an IBeanInitProcessor, initialize() is the hook where the routes are resolved. Until it runs,
 * statusService and invoker hold only what the setters supplied.
 */
public class StatusServiceClient implements IStatusService, IBeanInitProcessor {
	/**
	 * The logger category is the "freedom.initprocessor." prefix joined to this class's fully
	 * qualified name. Every trace, info and catching call in this class goes through it.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + StatusServiceClient.class.getName());

	/**
	 * Interface name written into contexts built by createSyncInvokeContext. It is a string
	 * literal, so renaming IStatusService does not change it.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IStatusService";

	/**
	 * Injected by bean name and may stay null. Every timing block checks for null before calling
	 * addStat, so calls still go through when no statistics service is present.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * The RabbitMQ route. It is set through the setter, or replaced in initialize when the context
	 * has the statusServiceRabbitMQServiceInvoker bean, and each _rmq helper dereferences it.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * The in-process route. When it is non-null, every public method except shareVCCAgentState
	 * uses it instead of RabbitMQ; when it is null, those methods send over invoker.
	 */
	private IStatusService statusService;

	/**
	 * Returns the current in-process delegate, which is null until a setter or initialize supplies
	 * one. The result comes back through logger.traceExit, which also logs it.
	 */
	public IStatusService getStatusService() {
		logger.trace("getStatusService()");

		
		return logger.traceExit("getStatusService returns '<>'", statusService);
	}

	/**
	 * Lets configuration inject the delegate directly. A value set here before initialize is kept,
	 * because initialize only looks up beans while statusService is still null.
	 */
	public void setStatusService(IStatusService statusService) {
		logger.trace("setStatusService(statusService='<>')", statusService);

		this.statusService = statusService;

		logger.traceExit("setStatusService returns", null);
	}

	/**
	 * Returns the RabbitMQ invoker, or null when neither the setter nor initialize supplied one.
	 */
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");

		
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * A value set here can be replaced by initialize, which overwrites invoker whenever the
	 * statusServiceRabbitMQServiceInvoker bean exists. This differs from statusService, which
	 * initialize leaves alone once it is set.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);

		this.invoker = invoker;

		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves both routes from the Spring context and must run before any public method;
	 * afterwards at least one of statusService and invoker is non-null, or F9RuntimeException is
	 * thrown. Example: with only statusServiceImpl and the invoker bean defined, the proxy lookup
	 * finds nothing, statusService becomes the impl and invoker is set. Calls then go local,
	 * except shareVCCAgentState, which goes over RabbitMQ.
	 */
	@Override
	public void initialize() {
		logger.trace("initialize()");

		// The proxy bean is preferred. It is tried first, and the impl lookup below runs only if
		// this one left statusService null.
		if (null == statusService && SpringApplicationContext.containsBean("statusServiceProxy")) {
			statusService = (IStatusService) SpringApplicationContext.getBean("statusServiceProxy");
		}
		if (null == statusService && SpringApplicationContext.containsBean("statusServiceImpl")) {
			statusService = (IStatusService) SpringApplicationContext.getBean("statusServiceImpl");
		}

		// Looked up whatever statusService holds, so both routes can be available at once; each
		// public method decides which one to use.
		if (SpringApplicationContext.containsBean("statusServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("statusServiceRabbitMQServiceInvoker");
		}

		// With neither route found, no call could be served, so startup stops here rather than at
		// the first call.
		if (null == invoker && null == statusService) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}

		logger.traceExit("initialize returns", null);
	}

	/**
	 * Returns the tenant's statuses from the in-process delegate when statusService is set,
	 * otherwise over RabbitMQ. Both paths report elapsed time under "statusService.getStatuses".
	 */
	@Override
	public Collection<Status> getStatuses(Long tenantId) {
		logger.trace("getStatuses(tenantId='<>')", tenantId);

		// The RabbitMQ branch returns from inside its try, so control reaches the local block
		// below only when statusService is non-null.
		if (statusService == null) {
			// System.nanoTime gives the start point and the finally block subtracts it from the
			// end time. For example, a start of 5,000,000 and an end of 5,320,000 give 320,000 ns
			// passed to addStat.
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getStatuses returns '<>'", getStatuses_rmq(tenantId));
			} catch (Throwable ie_ex) {
				ie_error = true;
				// Rethrowing a Throwable compiles without a throws clause because the try body can
				// only throw unchecked exceptions. The flag set just before makes the finally
				// block record the call as failed.
				throw ie_ex;

			} finally {
				// Runs on success and on failure alike. The second addStat argument tags the route
				// ("rmq" here) and the third is the error flag.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.getStatuses", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.getStatuses", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		// Same timing pattern for the in-process route, tagged "local". Errors arrive here already
		// wrapped or passed through by getStatuses_local.
		long ie_start = System.nanoTime();
		boolean ie_error = false;
		try {

			return logger.traceExit("getStatuses returns '<>'", getStatuses_local(tenantId));
		} catch (Throwable ie_ex) {
			ie_error = true;
			throw ie_ex;

		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("statusService.getStatuses", "local", false, ie_start,
							(System.nanoTime() - ie_start));
				} else {
					statsService.addStat("statusService.getStatuses", "local", true, ie_start,
							(System.nanoTime() - ie_start));
				}
			}
		}

	}

	/**
	 * Sends getStatuses over RabbitMQ with a synchronous invoke and casts the reply. Only the raw
	 * collection type is checked at runtime; the generic element type is not.
	 */
	private Collection<Status> getStatuses_rmq(Long tenantId) {
		logger.info("getStatuses_rmq(tenantId='<>')", tenantId);

		// Arguments are matched by position in this array, so their order must follow the remote
		// operation's parameter list.
		Object[] params = new Object[] { tenantId };

		// Every _rmq helper here builds its routing key the same way, from a null argument, so the
		// key never depends on the call's arguments.
		String routingKey = RoutingKey.buildRouitingKey(null);

		// If the reply is null, the cast lets null through and it is returned to the caller as is.
		return logger.infoExit("getStatuses_rmq returns '<>'",
				(Collection<Status>) invoker.synchronousInvoke(params, "getStatuses", routingKey, false));

	}

	/**
	 * Void operation with the same route choice and timing as getStatuses, written as an if/else
	 * that ends in a single trace exit after either branch.
	 */
	@Override
	public void shareVCCInteractionRejectionByUsername(String username) {
		logger.trace("shareVCCInteractionRejectionByUsername(username='<>')", username);

		// A null statusService means only the invoker is available, so the message goes over
		// RabbitMQ.
		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				shareVCCInteractionRejectionByUsername_rmq(username);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCInteractionRejectionByUsername", "rmq", false,
								ie_start, (System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCInteractionRejectionByUsername", "rmq", true,
								ie_start, (System.nanoTime() - ie_start));
					}
				}
			}
		} else {
			// In-process route. The stat is tagged "local", and failures arrive already normalised
			// by the _local helper.
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCInteractionRejectionByUsername_local(username);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCInteractionRejectionByUsername", "local", false,
								ie_start, (System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCInteractionRejectionByUsername", "local", true,
								ie_start, (System.nanoTime() - ie_start));
					}
				}
			}
		}

		// Logged only when the chosen branch finished without throwing.
		logger.traceExit("shareVCCInteractionRejectionByUsername returns", null);
	}

	/**
	 * Synchronous send of the username alone. The invoker's reply is ignored because the operation
	 * returns nothing.
	 */
	private void shareVCCInteractionRejectionByUsername_rmq(String username) {
		logger.info("shareVCCInteractionRejectionByUsername_rmq(username='<>')", username);

		Object[] params = new Object[] { username };

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(params, "shareVCCInteractionRejectionByUsername", routingKey, false);

		logger.infoExit("shareVCCInteractionRejectionByUsername_rmq returns", null);
	}

	/**
	 * Shares a status id for the given username, using the same route choice, timing and error
	 * flag as the other void operations.
	 */
	@Override
	public void shareSCCAgentStatus(String username, Integer statusId) {
		logger.trace("shareSCCAgentStatus(username='<>', statusId='<>')", username, statusId);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				shareSCCAgentStatus_rmq(username, statusId);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareSCCAgentStatus", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareSCCAgentStatus", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		} else {
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareSCCAgentStatus_local(username, statusId);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareSCCAgentStatus", "local", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareSCCAgentStatus", "local", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		logger.traceExit("shareSCCAgentStatus returns", null);
	}

	/**
	 * Packs username then statusId, in that order, as the payload for the remote
	 * shareSCCAgentStatus operation.
	 */
	private void shareSCCAgentStatus_rmq(String username, Integer statusId) {
		logger.info("shareSCCAgentStatus_rmq(username='<>', statusId='<>')", username, statusId);

		Object[] params = new Object[] { username, statusId };

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(params, "shareSCCAgentStatus", routingKey, false);

		logger.infoExit("shareSCCAgentStatus_rmq returns", null);
	}

	/**
	 * Same structure as shareSCCAgentStatus but with its own stat name, so the two operations are
	 * counted separately.
	 */
	@Override
	public void shareVCCAgentStatusByUsername(String username, Integer statusId) {
		logger.trace("shareVCCAgentStatusByUsername(username='<>', statusId='<>')", username, statusId);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				shareVCCAgentStatusByUsername_rmq(username, statusId);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCAgentStatusByUsername", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCAgentStatusByUsername", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		} else {
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCAgentStatusByUsername_local(username, statusId);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCAgentStatusByUsername", "local", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCAgentStatusByUsername", "local", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		logger.traceExit("shareVCCAgentStatusByUsername returns", null);
	}

	/**
	 * Payload order is username then statusId, and the call uses synchronousInvoke like most
	 * helpers here.
	 */
	private void shareVCCAgentStatusByUsername_rmq(String username, Integer statusId) {
		logger.info("shareVCCAgentStatusByUsername_rmq(username='<>', statusId='<>')", username, statusId);

		Object[] params = new Object[] { username, statusId };

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(params, "shareVCCAgentStatusByUsername", routingKey, false);

		logger.infoExit("shareVCCAgentStatusByUsername_rmq returns", null);
	}

	/**
	 * Forwards agent totals for a username, handing the totals object unchanged to whichever route
	 * is chosen.
	 */
	@Override
	public void shareVCCAgentStatistics(String username, GamificationAgentTotals stat) {
		logger.trace("shareVCCAgentStatistics(username='<>', stat='<>')", username, stat);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				shareVCCAgentStatistics_rmq(username, stat);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCAgentStatistics", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCAgentStatistics", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		} else {
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCAgentStatistics_local(username, stat);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCAgentStatistics", "local", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCAgentStatistics", "local", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		logger.traceExit("shareVCCAgentStatistics returns", null);
	}

	/**
	 * The GamificationAgentTotals object goes into the payload array directly, as the second
	 * positional argument after the username.
	 */
	private void shareVCCAgentStatistics_rmq(String username, GamificationAgentTotals stat) {
		logger.info("shareVCCAgentStatistics_rmq(username='<>', stat='<>')", username, stat);

		Object[] params = new Object[] { username, stat };

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(params, "shareVCCAgentStatistics", routingKey, false);

		logger.infoExit("shareVCCAgentStatistics_rmq returns", null);
	}

	/**
	 * Mirrors shareVCCAgentStatistics for skill totals, under its own stat name.
	 */
	@Override
	public void shareVCCSkillStatistics(String username, GamificationSkillTotals stat) {
		logger.trace("shareVCCSkillStatistics(username='<>', stat='<>')", username, stat);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				shareVCCSkillStatistics_rmq(username, stat);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCSkillStatistics", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCSkillStatistics", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		} else {
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCSkillStatistics_local(username, stat);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCSkillStatistics", "local", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCSkillStatistics", "local", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		logger.traceExit("shareVCCSkillStatistics returns", null);
	}

	/**
	 * Synchronous remote call whose reply is ignored.
	 */
	private void shareVCCSkillStatistics_rmq(String username, GamificationSkillTotals stat) {
		logger.info("shareVCCSkillStatistics_rmq(username='<>', stat='<>')", username, stat);

		Object[] params = new Object[] { username, stat };

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(params, "shareVCCSkillStatistics", routingKey, false);

		logger.infoExit("shareVCCSkillStatistics_rmq returns", null);
	}

	/**
	 * The nine fields are passed unchanged to either route, and the result is the Status that
	 * route returns.
	 */
	@Override
	public Status putStatus(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime,
			Long modificationTime, Long blogId, Long forumId, Long wikiId) {
		logger.trace("putStatus(tenantId='<>', statusId='<>', name='<>', creationTime='<>', deletionTime='<>', modificationTime='<>', blogId='<>', forumId='<>', wikiId='<>')", tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId);

		// The RabbitMQ branch returns from inside its try, so falling through to the local block
		// means statusService is set.
		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("putStatus returns '<>'", putStatus_rmq(tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId));
			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.putStatus", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.putStatus", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		// Local timing block, reached only when statusService is non-null.
		long ie_start = System.nanoTime();
		boolean ie_error = false;
		try {

			return logger.traceExit("putStatus returns '<>'", putStatus_local(tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId));
		} catch (Throwable ie_ex) {
			ie_error = true;
			throw ie_ex;

		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("statusService.putStatus", "local", false, ie_start,
							(System.nanoTime() - ie_start));
				} else {
					statsService.addStat("statusService.putStatus", "local", true, ie_start,
							(System.nanoTime() - ie_start));
				}
			}
		}

	}

	/**
	 * Builds a nine-element payload and casts the synchronous reply to Status. A reply of any
	 * other non-null type fails the cast with ClassCastException.
	 */
	private Status putStatus_rmq(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime,
			Long modificationTime, Long blogId, Long forumId, Long wikiId) {
		logger.info("putStatus_rmq(tenantId='<>', statusId='<>', name='<>', creationTime='<>', deletionTime='<>', modificationTime='<>', blogId='<>', forumId='<>', wikiId='<>')", tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId);

		// The order must stay tenantId, statusId, name, the three times, then blogId, forumId and
		// wikiId, because the payload carries no parameter names.
		Object[] params = new Object[] { tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId };

		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.infoExit("putStatus_rmq returns '<>'", (Status) invoker.synchronousInvoke(params, "putStatus",
				routingKey, false));

	}

	/**
	 * Fetches one status by tenant and id over the route chosen from statusService, timed under
	 * "statusService.getStatus".
	 */
	@Override
	public Status getStatus(Long tenantId, Long statusId) {
		logger.trace("getStatus(tenantId='<>', statusId='<>')", tenantId, statusId);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getStatus returns '<>'", getStatus_rmq(tenantId, statusId));
			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.getStatus", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.getStatus", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		long ie_start = System.nanoTime();
		boolean ie_error = false;
		try {

			return logger.traceExit("getStatus returns '<>'", getStatus_local(tenantId, statusId));
		} catch (Throwable ie_ex) {
			ie_error = true;
			throw ie_ex;

		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("statusService.getStatus", "local", false, ie_start,
							(System.nanoTime() - ie_start));
				} else {
					statsService.addStat("statusService.getStatus", "local", true, ie_start,
							(System.nanoTime() - ie_start));
				}
			}
		}

	}

	/**
	 * Two-element payload of tenantId then statusId; the reply is cast to Status.
	 */
	private Status getStatus_rmq(Long tenantId, Long statusId) {
		logger.info("getStatus_rmq(tenantId='<>', statusId='<>')", tenantId, statusId);

		Object[] params = new Object[] { tenantId, statusId };

		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.infoExit("getStatus_rmq returns '<>'",
				(Status) invoker.synchronousInvoke(params, "getStatus", routingKey, false));

	}

	/**
	 * Forwards disposition totals with the same route choice and timing as the other statistics
	 * operations.
	 */
	@Override
	public void shareVCCDispositionStatistics(String username, GamificationDispositionTotals stat) {
		logger.trace("shareVCCDispositionStatistics(username='<>', stat='<>')", username, stat);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				shareVCCDispositionStatistics_rmq(username, stat);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCDispositionStatistics", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCDispositionStatistics", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		} else {
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCDispositionStatistics_local(username, stat);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCDispositionStatistics", "local", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCDispositionStatistics", "local", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		logger.traceExit("shareVCCDispositionStatistics returns", null);
	}

	/**
	 * Synchronous send of the username and disposition totals; the reply is ignored.
	 */
	private void shareVCCDispositionStatistics_rmq(String username, GamificationDispositionTotals stat) {
		logger.info("shareVCCDispositionStatistics_rmq(username='<>', stat='<>')", username, stat);

		Object[] params = new Object[] { username, stat };

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(params, "shareVCCDispositionStatistics", routingKey, false);

		logger.infoExit("shareVCCDispositionStatistics_rmq returns", null);
	}

	/**
	 * Deletes a status by tenant and id and returns the Status the chosen route gives back.
	 */
	@Override
	public Status deleteStatus(Long tenantId, Long statusId) {
		logger.trace("deleteStatus(tenantId='<>', statusId='<>')", tenantId, statusId);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("deleteStatus returns '<>'", deleteStatus_rmq(tenantId, statusId));
			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.deleteStatus", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.deleteStatus", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		long ie_start = System.nanoTime();
		boolean ie_error = false;
		try {

			return logger.traceExit("deleteStatus returns '<>'", deleteStatus_local(tenantId, statusId));
		} catch (Throwable ie_ex) {
			ie_error = true;
			throw ie_ex;

		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("statusService.deleteStatus", "local", false, ie_start,
							(System.nanoTime() - ie_start));
				} else {
					statsService.addStat("statusService.deleteStatus", "local", true, ie_start,
							(System.nanoTime() - ie_start));
				}
			}
		}

	}

	/**
	 * The reply of the remote deleteStatus operation is cast to Status and returned.
	 */
	private Status deleteStatus_rmq(Long tenantId, Long statusId) {
		logger.info("deleteStatus_rmq(tenantId='<>', statusId='<>')", tenantId, statusId);

		Object[] params = new Object[] { tenantId, statusId };

		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.infoExit("deleteStatus_rmq returns '<>'", (Status) invoker.synchronousInvoke(params,
				"deleteStatus", routingKey, false));

	}

	/**
	 * Chooses its route by invoker instead of statusService, unlike every other public method
	 * here. So when initialize found both routes, this call goes over RabbitMQ while the rest go
	 * local. Example: invoker set gives "rmq" whatever statusService holds, and a null invoker
	 * gives "local".
	 */
	@Override
	public void shareVCCAgentState(String username, String statusId, Map<String, String> channelsStatus) {
		logger.trace("shareVCCAgentState(username='<>', statusId='<>', channelsStatus='<>')", username, statusId, channelsStatus);

		// A non-null invoker is used even when an in-process delegate also exists.
		if (invoker != null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				shareVCCAgentState_rmq(username, statusId, channelsStatus);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCAgentState", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCAgentState", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		} else {
			// Reached only when invoker is null. After a successful initialize, statusService is
			// then non-null, so the _local helper's null check only fails if initialize has not
			// run.
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCAgentState_local(username, statusId, channelsStatus);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCAgentState", "local", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCAgentState", "local", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		logger.traceExit("shareVCCAgentState returns", null);
	}

	/**
	 * The only helper here that calls asynchronousInvoke instead of synchronousInvoke; nothing is
	 * read back from it.
	 */
	private void shareVCCAgentState_rmq(String username, String statusId, Map<String, String> channelsStatus) {
		logger.info("shareVCCAgentState_rmq(username='<>', statusId='<>', channelsStatus='<>')", username, statusId, channelsStatus);

		Object[] params = new Object[] { username, statusId, channelsStatus };

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.asynchronousInvoke(params, "shareVCCAgentState", routingKey, false);

		logger.infoExit("shareVCCAgentState_rmq returns", null);
	}

	/**
	 * Shares a collection of skill ids for a username, choosing the route by statusService.
	 */
	@Override
	public void shareVCCActiveSkills(String username, Collection<Long> skillIds) {
		logger.trace("shareVCCActiveSkills(username='<>', skillIds='<>')", username, skillIds);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				shareVCCActiveSkills_rmq(username, skillIds);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCActiveSkills", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCActiveSkills", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		} else {
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCActiveSkills_local(username, skillIds);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCActiveSkills", "local", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCActiveSkills", "local", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		logger.traceExit("shareVCCActiveSkills returns", null);
	}

	/**
	 * The whole collection is a single payload element, second after the username.
	 */
	private void shareVCCActiveSkills_rmq(String username, Collection<Long> skillIds) {
		logger.info("shareVCCActiveSkills_rmq(username='<>', skillIds='<>')", username, skillIds);

		Object[] params = new Object[] { username, skillIds };

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(params, "shareVCCActiveSkills", routingKey, false);

		logger.infoExit("shareVCCActiveSkills_rmq returns", null);
	}

	/**
	 * Single-argument operation with the same route choice and timing pattern.
	 */
	@Override
	public void shareVCCForcedLogout(String username) {
		logger.trace("shareVCCForcedLogout(username='<>')", username);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				shareVCCForcedLogout_rmq(username);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCForcedLogout", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCForcedLogout", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		} else {
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCForcedLogout_local(username);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCForcedLogout", "local", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareVCCForcedLogout", "local", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		logger.traceExit("shareVCCForcedLogout returns", null);
	}

	/**
	 * Synchronous send of the username alone.
	 */
	private void shareVCCForcedLogout_rmq(String username) {
		logger.info("shareVCCForcedLogout_rmq(username='<>')", username);

		Object[] params = new Object[] { username };

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(params, "shareVCCForcedLogout", routingKey, false);

		logger.infoExit("shareVCCForcedLogout_rmq returns", null);
	}

	/**
	 * Forwards a whole collection of agent states in one call, recorded as a single stat entry
	 * whatever the collection's size.
	 */
	@Override
	public void shareFullSccAgentsState(Collection<SccAgentFullState> agentsSccStates) {
		logger.trace("shareFullSccAgentsState(agentsSccStates='<>')", agentsSccStates);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				shareFullSccAgentsState_rmq(agentsSccStates);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareFullSccAgentsState", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareFullSccAgentsState", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		} else {
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareFullSccAgentsState_local(agentsSccStates);

			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareFullSccAgentsState", "local", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.shareFullSccAgentsState", "local", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		logger.traceExit("shareFullSccAgentsState returns", null);
	}

	/**
	 * The entire collection is the payload's only element.
	 */
	private void shareFullSccAgentsState_rmq(Collection<SccAgentFullState> agentsSccStates) {
		logger.info("shareFullSccAgentsState_rmq(agentsSccStates='<>')", agentsSccStates);

		Object[] params = new Object[] { agentsSccStates };

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(params, "shareFullSccAgentsState", routingKey, false);

		logger.infoExit("shareFullSccAgentsState_rmq returns", null);
	}

	/**
	 * Same nine-argument shape and routing as putStatus, recorded under its own stat name.
	 */
	@Override
	public Status postStatus(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime,
			Long modificationTime, Long blogId, Long forumId, Long wikiId) {
		logger.trace("postStatus(tenantId='<>', statusId='<>', name='<>', creationTime='<>', deletionTime='<>', modificationTime='<>', blogId='<>', forumId='<>', wikiId='<>')", tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId);

		if (statusService == null) {
			long ie_start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("postStatus returns '<>'", postStatus_rmq(tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId));
			} catch (Throwable ie_ex) {
				ie_error = true;
				throw ie_ex;

			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.postStatus", "rmq", false, ie_start,
								(System.nanoTime() - ie_start));
					} else {
						statsService.addStat("statusService.postStatus", "rmq", true, ie_start,
								(System.nanoTime() - ie_start));
					}
				}
			}
		}

		long ie_start = System.nanoTime();
		boolean ie_error = false;
		try {

			return logger.traceExit("postStatus returns '<>'", postStatus_local(tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId));
		} catch (Throwable ie_ex) {
			ie_error = true;
			throw ie_ex;

		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("statusService.postStatus", "local", false, ie_start,
							(System.nanoTime() - ie_start));
				} else {
					statsService.addStat("statusService.postStatus", "local", true, ie_start,
							(System.nanoTime() - ie_start));
				}
			}
		}

	}

	/**
	 * Nine positional arguments in the same order as putStatus_rmq; the reply is cast to Status.
	 */
	private Status postStatus_rmq(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime,
			Long modificationTime, Long blogId, Long forumId, Long wikiId) {
		logger.info("postStatus_rmq(tenantId='<>', statusId='<>', name='<>', creationTime='<>', deletionTime='<>', modificationTime='<>', blogId='<>', forumId='<>', wikiId='<>')", tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId);

		Object[] params = new Object[] { tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId };

		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.infoExit("postStatus_rmq returns '<>'", (Status) invoker.synchronousInvoke(params, "postStatus",
				routingKey, false));

	}

	/**
	 * Builds a fresh ServiceContext on each call, naming this interface, the given operation and
	 * the LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	// ----------------------- Private Local  -----------------------------------------//

	private Collection<Status> getStatuses_local(Long tenantId) {
		// Every _local helper follows this pattern: throw if statusService is null, otherwise
		// delegate, and send every failure through the two catches below. Example: an
		// IllegalStateException from the delegate is logged with its cause and rethrown wrapped in
		// F9RuntimeException, while an F9RuntimeException passes through as the same object.
		try {
			// A null statusService here means there is no in-process delegate. The
			// F9RuntimeException thrown next is caught by the first catch below, logged and
			// rethrown unchanged.
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				return statusService.getStatuses(tenantId);
			}

		} catch (F9RuntimeException f9ex) {
			// Logs the underlying cause when there is one, otherwise the exception itself, then
			// rethrows through logger.throwing.
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			// Any other failure, checked or unchecked, is logged together with its direct cause.
			// The public methods therefore only ever see F9RuntimeException from the local route.
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			// The new F9RuntimeException is built from what logger.throwing returns for t, after t
			// has been logged.
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Delegates the username with the same null check and exception handling as getStatuses_local;
	 * nothing is returned on success.
	 */
	private void shareVCCInteractionRejectionByUsername_local(String username) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				 statusService.shareVCCInteractionRejectionByUsername(username);
				 return;
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Passes username and statusId straight to the delegate. A failure inside it reaches the
	 * public method as F9RuntimeException, which marks the stat as an error.
	 */
	private void shareSCCAgentStatus_local(String username, Integer statusId) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				 statusService.shareSCCAgentStatus(username, statusId);
				 return;
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Same delegation and error handling, for the by-username status operation.
	 */
	private void shareVCCAgentStatusByUsername_local(String username, Integer statusId) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				 statusService.shareVCCAgentStatusByUsername(username, statusId);
				 return;
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Hands the agent totals object to the delegate exactly as received.
	 */
	private void shareVCCAgentStatistics_local(String username, GamificationAgentTotals stat) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				 statusService.shareVCCAgentStatistics(username, stat);
				 return;
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Skill-totals counterpart of shareVCCAgentStatistics_local.
	 */
	private void shareVCCSkillStatistics_local(String username, GamificationSkillTotals stat) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				 statusService.shareVCCSkillStatistics(username, stat);
				 return;
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Returns the delegate's Status for the nine fields passed in; a null result is returned as
	 * is.
	 */
	private Status putStatus_local(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime,
			Long modificationTime, Long blogId, Long forumId, Long wikiId) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
			throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				return statusService.putStatus(tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId);
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Returns whatever the delegate yields for the tenant and id, including null.
	 */
	private Status getStatus_local(Long tenantId, Long statusId) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				return statusService.getStatus(tenantId, statusId);
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Disposition-totals counterpart of the other statistics helpers.
	 */
	private void shareVCCDispositionStatistics_local(String username, GamificationDispositionTotals stat) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				 statusService.shareVCCDispositionStatistics(username, stat);
				 return;
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Returns the Status the delegate gives back for the deletion.
	 */
	private Status deleteStatus_local(Long tenantId, Long statusId) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				return statusService.deleteStatus(tenantId, statusId);
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Called when invoker is null. If statusService is also null, the check below throws the retry
	 * message instead of a NullPointerException.
	 */
	private void shareVCCAgentState_local(String username, String statusId, Map<String, String> channelsStatus) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				 statusService.shareVCCAgentState(username, statusId, channelsStatus);
				 return;
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Passes the skill id collection to the delegate unchanged.
	 */
	private void shareVCCActiveSkills_local(String username, Collection<Long> skillIds) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				 statusService.shareVCCActiveSkills(username, skillIds);
				 return;
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Single-argument delegation with the same error handling.
	 */
	private void shareVCCForcedLogout_local(String username) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				 statusService.shareVCCForcedLogout(username);
				 return;
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Hands the whole state collection to the delegate in one call.
	 */
	private void shareFullSccAgentsState_local(Collection<SccAgentFullState> agentsSccStates) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
					throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				 statusService.shareFullSccAgentsState(agentsSccStates);
				 return;
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

	/**
	 * Same shape as putStatus_local, but calls postStatus on the delegate.
	 */
	private Status postStatus_local(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime,
			Long modificationTime, Long blogId, Long forumId, Long wikiId) {
		try {
			if (null == statusService) {
					logger.trace("service statusService not initialized yet.");
			throw new F9RuntimeException("statusService is initializing now, please retry in few seconds.");
			} else {
				return statusService.postStatus(tenantId, statusId, name, creationTime, deletionTime, modificationTime, blogId, forumId, wikiId);
			}

		} catch (F9RuntimeException f9ex) {
			logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause()) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

}
