/*
 * Routes every IStatusService call either to an in-process implementation or over RabbitMQ, and
 * times each call. The shared statusService field picks the route: initialize fills it from the
 * Spring context, and while it is null each dispatcher takes its _rmq path. An _rmq path packs the
 * arguments into an Object array and hands them to the RabbitMQServiceInvoker under the
 * operation's name. The public interface methods wrap the chosen path in a nanoTime timer. When a
 * statistics service was injected, they report the operation key, the path label rmq or local, an
 * error flag, the start time and the elapsed time. The _local helpers turn every failure into
 * F9RuntimeException, the _rmq helpers let invoker exceptions through as they are, and
 * shareVCCAgentState alone skips the routing check and uses asynchronousInvoke.
 */
package com.syratec.svc.scc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Two roles meet here: as IStatusService it is the proxy callers use, and as IBeanInitProcessor it
 * receives the initialize callback that sets up local routing. setInvoker must have run before any
 * _rmq helper executes, because those helpers call the invoker directly and would otherwise throw
 * NullPointerException.
 */
public class StatusServiceMQClient implements IStatusService,
		IBeanInitProcessor {

	/**
	 * The category is a fixed prefix joined to this class's fully qualified name, so logging
	 * configuration can target this client's entry, exit and catching traces on their own.
	 */
	private static final Logger logger = LogManager
			.getLogger("freedom.mqclient" + "." + StatusServiceMQClient.class.getName());

	/**
	 * Equals the fully qualified name of the imported IStatusService interface;
	 * createSyncInvokeContext copies it into every ServiceContext it builds. Being a literal, it
	 * does not follow the interface if its package or name changes.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IStatusService";

	/**
	 * Optional collaborator: each dispatcher checks it for null in its finally block, so without
	 * injection the calls still run and only the timing reports are skipped.
	 */
	private IStatService statsService;
	/**
	 * Transport for every _rmq helper; set only through setInvoker and never checked for null in
	 * this class.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * Resolved by the bean name statServiceImpl, so the statistics bean must be registered under
	 * exactly that name to be injected here.
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService(IStatService statsService) {
		this.statsService = statsService;
	}

	/**
	 * Local implementation or null, and the routing switch read at the start of every dispatcher
	 * except shareVCCAgentState: null sends the call over RabbitMQ, non-null calls it in-process.
	 * Only initialize assigns it, and there is no setter.
	 */
	private IStatusService statusService;

	public IStatusService getStatusService() {
		return statusService;
	}

	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	/**
	 * Assigns the local implementation only when the context holds a bean named statusServiceImpl,
	 * so a process without that bean keeps routing everything remotely. Until this callback runs,
	 * calls go over RabbitMQ even if the bean exists. The cast assumes that bean implements
	 * IStatusService; a bean of another type under that name fails here with ClassCastException.
	 */
	@Override
	public void initialize() {
		if (SpringApplicationContext.containsBean("statusServiceImpl")) {
			this.statusService = (IStatusService) SpringApplicationContext
					.getBean("statusServiceImpl");
		}
	}

	// IStatusService
	@Override
	public Collection<Status> getStatuses(Long tenantId) {
		// Pattern shared by every dispatcher below: the branch is chosen once per call from
		// statusService, start is taken before the call, and the finally block reports whether the
		// call returned or threw. For example, with start at 5,000,000 ns and a return at
		// 5,400,000 ns, elapsed 400,000 is reported with error flag false under key
		// statusService.getStatuses and label rmq.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getStatuses_rmq(tenantId);
			} catch (Throwable ex) {
				// The flag is set before rethrowing because the finally block runs on both
				// outcomes and has no other way to tell failure from success; the exception still
				// reaches the caller unchanged.
				ie_error = true;
				// Rethrowing a Throwable compiles because Java's precise rethrow limits ex to the
				// unchecked exceptions the try block can throw, so the method needs no throws
				// clause.
				throw ex;
			} finally {
				// With statsService null, the report is skipped and the call's outcome is
				// untouched. Since addStat runs inside finally, an exception thrown by addStat
				// would replace the call's return value or exception.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.getStatuses",
								"rmq", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.getStatuses",
								"rmq", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local branch uses the same timing and the same key but the label local, so
				// remote and in-process durations for one operation can be told apart.
				return getStatuses_local(tenantId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.getStatuses",
								"local", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.getStatuses",
								"local", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * Sends tenantId as the only argument under the operation name getStatuses and casts the
	 * reply. The cast checks only that the reply is a Collection; element types are unchecked, so
	 * a wrong element type surfaces later as ClassCastException wherever an element is read as
	 * Status.
	 */
	public Collection<Status> getStatuses_rmq(Long tenantId) {
		// Log4j's entry logs the arguments at trace level, paired with the exit call on the return
		// line.
		logger.entry(tenantId);

		Object[] args = new Object[1];
		args[0] = tenantId;

		// The key is built from a constant null rather than from tenantId, so none of the
		// arguments affect routing; every _rmq helper in this class builds its key the same way.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Log4j's exit logs the value at trace level and returns it, which lets the reply be cast,
		// logged and returned in one expression; a null reply passes the cast and is returned as
		// null.
		return logger.exit((Collection<Status>) invoker
				.synchronousInvoke(args, "getStatuses", routingKey, false));
	}

	@Override
	public void shareVCCInteractionRejectionByUsername(String username) {
		// A void operation: no result passes through, yet failures are still timed and flagged. On
		// the local branch any failure reaches here as F9RuntimeException, because the _local
		// helper wraps other throwables.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCInteractionRejectionByUsername_rmq(username);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
								.addStat(
										"statusService.shareVCCInteractionRejectionByUsername",
										"rmq", false, start,
										(System.nanoTime() - start));
					} else {
						statsService
								.addStat(
										"statusService.shareVCCInteractionRejectionByUsername",
										"rmq", true, start,
										(System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCInteractionRejectionByUsername_local(username);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
								.addStat(
										"statusService.shareVCCInteractionRejectionByUsername",
										"local", false, start,
										(System.nanoTime() - start));
					} else {
						statsService
								.addStat(
										"statusService.shareVCCInteractionRejectionByUsername",
										"local", true, start,
										(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * Sends username as the single argument. The invoker's return value is discarded, so the
	 * caller learns of a problem only through an exception from synchronousInvoke.
	 */
	public void shareVCCInteractionRejectionByUsername_rmq(String username) {
		logger.entry(username);

		Object[] args = new Object[1];
		args[0] = username;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args,
				"shareVCCInteractionRejectionByUsername", routingKey, false);
		logger.exit();
	}

	@Override
	public void shareSCCAgentStatus(String username, Integer statusId) {
		// Same structure as the other void dispatchers; its stat key
		// statusService.shareSCCAgentStatus keeps its timings apart from
		// shareVCCAgentStatusByUsername, which takes the same parameters.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareSCCAgentStatus_rmq(username, statusId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareSCCAgentStatus",
								"rmq", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.shareSCCAgentStatus",
								"rmq", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareSCCAgentStatus_local(username, statusId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareSCCAgentStatus",
								"local", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.shareSCCAgentStatus",
								"local", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * Two arguments in parameter order, username at index 0 and the Integer statusId at index 1. A
	 * null username or statusId goes into the array as it is; nothing here validates them.
	 */
	public void shareSCCAgentStatus_rmq(String username, Integer statusId) {
		logger.entry(username, statusId);

		Object[] args = new Object[2];
		args[0] = username;
		args[1] = statusId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "shareSCCAgentStatus", routingKey, false);
		logger.exit();
	}

	@Override
	public void shareVCCAgentStatusByUsername(String username, Integer statusId) {
		// Takes the same username and Integer statusId as shareSCCAgentStatus but forwards to a
		// different operation, on both the local and the remote branch.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCAgentStatusByUsername_rmq(username, statusId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
								.addStat("statusService.shareVCCAgentStatusByUsername",
										"rmq", false, start,
										(System.nanoTime() - start));
					} else {
						statsService
								.addStat("statusService.shareVCCAgentStatusByUsername",
										"rmq", true, start,
										(System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCAgentStatusByUsername_local(username, statusId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
								.addStat("statusService.shareVCCAgentStatusByUsername",
										"local", false, start,
										(System.nanoTime() - start));
					} else {
						statsService
								.addStat("statusService.shareVCCAgentStatusByUsername",
										"local", true, start,
										(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * Builds the same two-element array as shareSCCAgentStatus_rmq; only the operation name passed
	 * to synchronousInvoke differs, and that name alone separates the two requests.
	 */
	public void shareVCCAgentStatusByUsername_rmq(String username,
			Integer statusId) {
		logger.entry(username, statusId);

		Object[] args = new Object[2];
		args[0] = username;
		args[1] = statusId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "shareVCCAgentStatusByUsername",
				routingKey, false);
		logger.exit();
	}

	@Override
	public void shareVCCAgentStatistics(String username,
			GamificationAgentTotals stat) {
		// On the local branch the GamificationAgentTotals object is passed by reference, so the
		// local implementation works on the caller's own instance; the rmq branch places that
		// reference in the args array for the invoker.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCAgentStatistics_rmq(username, stat);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
								"statusService.shareVCCAgentStatistics", "rmq",
								false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat(
								"statusService.shareVCCAgentStatistics", "rmq",
								true, start, (System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCAgentStatistics_local(username, stat);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
								"statusService.shareVCCAgentStatistics",
								"local", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat(
								"statusService.shareVCCAgentStatistics",
								"local", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		}

	}

	public void shareVCCAgentStatistics_rmq(String username,
			GamificationAgentTotals stat) {
		// Passing the totals object to entry means its string form appears in the trace log for
		// every call.
		logger.entry(username, stat);

		Object[] args = new Object[2];
		args[0] = username;
		args[1] = stat;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "shareVCCAgentStatistics", routingKey,
				false);
		logger.exit();
	}

	@Override
	public void shareVCCSkillStatistics(String username,
			GamificationSkillTotals stat) {
		// Same routing and timing as shareVCCAgentStatistics, but with GamificationSkillTotals and
		// its own stat key.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCSkillStatistics_rmq(username, stat);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
								"statusService.shareVCCSkillStatistics", "rmq",
								false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat(
								"statusService.shareVCCSkillStatistics", "rmq",
								true, start, (System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCSkillStatistics_local(username, stat);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
								"statusService.shareVCCSkillStatistics",
								"local", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat(
								"statusService.shareVCCSkillStatistics",
								"local", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * Index 0 carries username and index 1 the skill totals; the operation name
	 * shareVCCSkillStatistics selects the remote handler's method.
	 */
	public void shareVCCSkillStatistics_rmq(String username,
			GamificationSkillTotals stat) {
		logger.entry(username, stat);

		Object[] args = new Object[2];
		args[0] = username;
		args[1] = stat;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "shareVCCSkillStatistics", routingKey,
				false);
		logger.exit();
	}

	@Override
	public Status putStatus(Long tenantId, Long statusId, String name,
			Long creationTime, Long deletionTime, Long modificationTime,
			Long blogId, Long forumId, Long wikiId) {
		// Nine arguments are forwarded in the same order on both branches, and the Status returned
		// by either branch goes straight back to the caller after the finally block reports.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return putStatus_rmq(tenantId, statusId, name, creationTime,
						deletionTime, modificationTime, blogId, forumId, wikiId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.putStatus", "rmq",
								false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.putStatus", "rmq",
								true, start, (System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return putStatus_local(tenantId, statusId, name, creationTime,
						deletionTime, modificationTime, blogId, forumId, wikiId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.putStatus", "local",
								false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.putStatus", "local",
								true, start, (System.nanoTime() - start));
					}
				}
			}

		}

	}

	public Status putStatus_rmq(Long tenantId, Long statusId, String name,
			Long creationTime, Long deletionTime, Long modificationTime,
			Long blogId, Long forumId, Long wikiId) {
		logger.entry(tenantId, statusId, name, creationTime, deletionTime,
				modificationTime, blogId, forumId, wikiId);

		// Array length 9 matches the parameter count, with indices in declaration order from
		// tenantId at 0 to wikiId at 8. Adding a parameter means growing this array and extending
		// the local call together.
		Object[] args = new Object[9];
		args[0] = tenantId;
		args[1] = statusId;
		args[2] = name;
		args[3] = creationTime;
		args[4] = deletionTime;
		args[5] = modificationTime;
		args[6] = blogId;
		args[7] = forumId;
		args[8] = wikiId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// A reply that is not a Status fails the cast with ClassCastException. That exception
		// escapes putStatus after the dispatcher flags it as an error in the stats.
		return logger.exit((Status) invoker.synchronousInvoke(args,
				"putStatus", routingKey, false));
	}

	@Override
	public Status getStatus(Long tenantId, Long statusId) {
		// Read-only lookup by tenant and status id. Either branch returns what the implementation
		// returns, including null, without further checks here.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getStatus_rmq(tenantId, statusId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.getStatus", "rmq",
								false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.getStatus", "rmq",
								true, start, (System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getStatus_local(tenantId, statusId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.getStatus",
								"local", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.getStatus",
								"local", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * Two Long arguments, tenantId first and statusId second. This is the same layout
	 * deleteStatus_rmq uses; only the operation name differs.
	 */
	public Status getStatus_rmq(Long tenantId, Long statusId) {
		logger.entry(tenantId, statusId);

		Object[] args = new Object[2];
		args[0] = tenantId;
		args[1] = statusId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((Status) invoker.synchronousInvoke(args,
				"getStatus", routingKey, false));
	}

	@Override
	public void shareVCCDispositionStatistics(String username,
			GamificationDispositionTotals stat) {
		// Third statistics operation with identical routing. Only the totals type,
		// GamificationDispositionTotals, and the stat key differ from the agent and skill
		// variants.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCDispositionStatistics_rmq(username, stat);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
								.addStat(
										"statusService.shareVCCDispositionStatistics",
										"rmq", false, start,
										(System.nanoTime() - start));
					} else {
						statsService
								.addStat(
										"statusService.shareVCCDispositionStatistics",
										"rmq", true, start,
										(System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCDispositionStatistics_local(username, stat);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
								.addStat(
										"statusService.shareVCCDispositionStatistics",
										"local", false, start,
										(System.nanoTime() - start));
					} else {
						statsService
								.addStat(
										"statusService.shareVCCDispositionStatistics",
										"local", true, start,
										(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * Sends username and the disposition totals; as with the other share helpers, any reply from
	 * synchronousInvoke is discarded.
	 */
	public void shareVCCDispositionStatistics_rmq(String username,
			GamificationDispositionTotals stat) {
		logger.entry(username, stat);

		Object[] args = new Object[2];
		args[0] = username;
		args[1] = stat;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "shareVCCDispositionStatistics",
				routingKey, false);
		logger.exit();
	}

	@Override
	public Status deleteStatus(Long tenantId, Long statusId) {
		// Returns a Status on both branches, so callers get the implementation's reply to the
		// delete and not just a success signal.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return deleteStatus_rmq(tenantId, statusId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.deleteStatus",
								"rmq", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.deleteStatus",
								"rmq", true, start, (System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return deleteStatus_local(tenantId, statusId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.deleteStatus",
								"local", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.deleteStatus",
								"local", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * The reply is cast to Status exactly as in getStatus_rmq; the operation name deleteStatus is
	 * the only thing that tells the two requests apart.
	 */
	public Status deleteStatus_rmq(Long tenantId, Long statusId) {
		logger.entry(tenantId, statusId);

		Object[] args = new Object[2];
		args[0] = tenantId;
		args[1] = statusId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((Status) invoker.synchronousInvoke(args,
				"deleteStatus", routingKey, false));
	}

	// always sent over RabbitMQ, even when a local service is available
	@Override
	public void shareVCCAgentState(String username, String statusId,
			Map<String, String> channelsStatus) {
		// With no statusService check, the label is always rmq for this key. The timing covers
		// only what happens inside the asynchronousInvoke call, as there is no reply to wait for.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			shareVCCAgentState_rmq(username, statusId, channelsStatus);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("statusService.shareVCCAgentState",
							"rmq", false, start,
							(System.nanoTime() - start));
				} else {
					statsService.addStat("statusService.shareVCCAgentState",
							"rmq", true, start,
							(System.nanoTime() - start));
				}
			}
		}

	}

	/**
	 * Three arguments: username, a statusId that is a String here rather than the Integer used
	 * elsewhere, and the channel-status map, passed as the same reference the caller holds.
	 */
	public void shareVCCAgentState_rmq(String username, String statusId,
			Map<String, String> channelsStatus) {
		logger.entry(username, statusId, channelsStatus);

		Object[] args = new Object[3];
		args[0] = username;
		args[1] = statusId;
		args[2] = channelsStatus;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// This is the only helper that uses asynchronousInvoke, and it has no return value to
		// capture.
		invoker.asynchronousInvoke(args, "shareVCCAgentState", routingKey, false);
	}

	@Override
	public void shareVCCActiveSkills(String username, Collection<Long> skillIds) {
		// Same dispatch pattern; the skill id collection reaches either branch as the caller's own
		// reference, with no copy made here.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCActiveSkills_rmq(username, skillIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCActiveSkills",
								"rmq", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.shareVCCActiveSkills",
								"rmq", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCActiveSkills_local(username, skillIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCActiveSkills",
								"local", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.shareVCCActiveSkills",
								"local", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * An empty or null skillIds collection is placed into the array as it is; this helper applies
	 * no check to it.
	 */
	public void shareVCCActiveSkills_rmq(String username,
			Collection<Long> skillIds) {
		logger.entry(username, skillIds);

		Object[] args = new Object[2];
		args[0] = username;
		args[1] = skillIds;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "shareVCCActiveSkills", routingKey, false);
		logger.exit();
	}

	@Override
	public void shareVCCForcedLogout(String username) {
		// Single-argument void operation timed under statusService.shareVCCForcedLogout on both
		// branches.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCForcedLogout_rmq(username);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCForcedLogout",
								"rmq", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.shareVCCForcedLogout",
								"rmq", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareVCCForcedLogout_local(username);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.shareVCCForcedLogout",
								"local", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.shareVCCForcedLogout",
								"local", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * Sends only username; as with the other void helpers, the reply is not inspected.
	 */
	public void shareVCCForcedLogout_rmq(String username) {
		logger.entry(username);

		Object[] args = new Object[1];
		args[0] = username;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "shareVCCForcedLogout", routingKey, false);
		logger.exit();
	}

	@Override
	public void shareFullSccAgentsState(
			Collection<SccAgentFullState> agentsSccStates) {
		// Forwards a whole collection of SccAgentFullState in one call rather than one call per
		// agent, so one timing entry covers the full batch.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareFullSccAgentsState_rmq(agentsSccStates);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
								"statusService.shareFullSccAgentsState", "rmq",
								false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat(
								"statusService.shareFullSccAgentsState", "rmq",
								true, start, (System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				shareFullSccAgentsState_local(agentsSccStates);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
								"statusService.shareFullSccAgentsState",
								"local", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat(
								"statusService.shareFullSccAgentsState",
								"local", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * The collection is the sole element of a one-element array, so the remote handler receives it
	 * as a single argument.
	 */
	public void shareFullSccAgentsState_rmq(
			Collection<SccAgentFullState> agentsSccStates) {
		logger.entry(agentsSccStates);

		Object[] args = new Object[1];
		args[0] = agentsSccStates;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "shareFullSccAgentsState", routingKey,
				false);
		logger.exit();
	}

	@Override
	public Status postStatus(Long tenantId, Long statusId, String name,
			Long creationTime, Long deletionTime, Long modificationTime,
			Long blogId, Long forumId, Long wikiId) {
		// Mirrors putStatus in parameters, ordering and return handling; only the operation name
		// and stat key change.
		if (statusService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return postStatus_rmq(tenantId, statusId, name, creationTime,
						deletionTime, modificationTime, blogId, forumId, wikiId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.postStatus", "rmq",
								false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.postStatus", "rmq",
								true, start, (System.nanoTime() - start));
					}
				}
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return postStatus_local(tenantId, statusId, name, creationTime,
						deletionTime, modificationTime, blogId, forumId, wikiId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("statusService.postStatus",
								"local", false, start,
								(System.nanoTime() - start));
					} else {
						statsService.addStat("statusService.postStatus",
								"local", true, start,
								(System.nanoTime() - start));
					}
				}
			}

		}

	}

	/**
	 * Builds the same nine-element array as putStatus_rmq; only the operation name postStatus
	 * differs.
	 */
	public Status postStatus_rmq(Long tenantId, Long statusId, String name,
			Long creationTime, Long deletionTime, Long modificationTime,
			Long blogId, Long forumId, Long wikiId) {
		logger.entry(tenantId, statusId, name, creationTime, deletionTime,
				modificationTime, blogId, forumId, wikiId);

		Object[] args = new Object[9];
		args[0] = tenantId;
		args[1] = statusId;
		args[2] = name;
		args[3] = creationTime;
		args[4] = deletionTime;
		args[5] = modificationTime;
		args[6] = blogId;
		args[7] = forumId;
		args[8] = wikiId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((Status) invoker.synchronousInvoke(args,
				"postStatus", routingKey, false));
	}

	/**
	 * Builds a fresh ServiceContext on every call, carrying the interface name from serviceName,
	 * the given operation name and the LOCAL protocol marker. Each _local helper passes its own
	 * operation's name; getStatuses_local, for example, passes getStatuses.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;

	}

	/**
	 * Calls the local implementation and turns failures into F9RuntimeException. The null check
	 * matters for direct callers: the dispatcher comes here only when statusService was non-null,
	 * but this public method can be called at any time, including before initialize has run.
	 */
	public Collection<Status> getStatuses_local(Long tenantId) {
		logger.entry(tenantId);
		ServiceContext sContext = createSyncInvokeContext("getStatuses");

		Object returnObject = null;

		try {

			if (statusService == null) {
				// Exit records this message as the exit value at trace level; the returned string
				// is dropped and the throw follows.
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			return logger.exit(statusService
					.getStatuses(tenantId));
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public void shareVCCInteractionRejectionByUsername_local(String username) {
		logger.entry(username);
		ServiceContext sContext = createSyncInvokeContext("shareVCCInteractionRejectionByUsername");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// If the local call throws a RuntimeException that is not F9RuntimeException,
			// IllegalStateException for example, it reaches the Throwable clause and the caller
			// gets an F9RuntimeException built from it.
			statusService.shareVCCInteractionRejectionByUsername(username);
			logger.exit();
			return;

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public void shareSCCAgentStatus_local(String username, Integer statusId) {
		logger.entry(username, statusId);
		ServiceContext sContext = createSyncInvokeContext("shareSCCAgentStatus");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// The Integer statusId reaches the local implementation exactly as the caller passed
			// it, null included.
			statusService.shareSCCAgentStatus(username, statusId);
			logger.exit();
			return;

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public void shareVCCAgentStatusByUsername_local(String username,
			Integer statusId) {
		logger.entry(username, statusId);
		ServiceContext sContext = createSyncInvokeContext("shareVCCAgentStatusByUsername");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// A success path logs exit with no value and returns; the explicit return in the try
			// block does not bypass the catch clauses, which only run on an exception.
			statusService.shareVCCAgentStatusByUsername(username, statusId);
			logger.exit();
			return;

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public void shareVCCAgentStatistics_local(String username,
			GamificationAgentTotals stat) {
		logger.entry(username, stat);
		ServiceContext sContext = createSyncInvokeContext("shareVCCAgentStatistics");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// The totals object is handed over by reference, so changes the local implementation
			// makes to it are visible to the caller afterwards.
			statusService.shareVCCAgentStatistics(username, stat);
			logger.exit();
			return;

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public void shareVCCSkillStatistics_local(String username,
			GamificationSkillTotals stat) {
		logger.entry(username, stat);
		ServiceContext sContext = createSyncInvokeContext("shareVCCSkillStatistics");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// Same wrap-or-rethrow handling as the agent statistics helper; only the totals type
			// and the method called differ.
			statusService.shareVCCSkillStatistics(username, stat);
			logger.exit();
			return;

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public Status putStatus_local(Long tenantId, Long statusId, String name,
			Long creationTime, Long deletionTime, Long modificationTime,
			Long blogId, Long forumId, Long wikiId) {
		logger.entry(tenantId, statusId, name, creationTime, deletionTime,
				modificationTime, blogId, forumId, wikiId);
		ServiceContext sContext = createSyncInvokeContext("putStatus");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// The Status from the local implementation is logged at trace level and returned
			// unchanged, null included.
			return logger.exit(statusService.putStatus(
					tenantId, statusId, name, creationTime, deletionTime,
					modificationTime, blogId, forumId, wikiId));
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public Status getStatus_local(Long tenantId, Long statusId) {
		logger.entry(tenantId, statusId);
		ServiceContext sContext = createSyncInvokeContext("getStatus");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// A lookup that finds nothing returns whatever the implementation returns; no
			// empty-result handling is added here.
			return logger.exit(statusService.getStatus(
					tenantId, statusId));
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public void shareVCCDispositionStatistics_local(String username,
			GamificationDispositionTotals stat) {
		logger.entry(username, stat);
		ServiceContext sContext = createSyncInvokeContext("shareVCCDispositionStatistics");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// Disposition totals are handed over by reference, as in the other statistics helpers.
			statusService.shareVCCDispositionStatistics(username, stat);
			logger.exit();
			return;

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public Status deleteStatus_local(Long tenantId, Long statusId) {
		logger.entry(tenantId, statusId);
		ServiceContext sContext = createSyncInvokeContext("deleteStatus");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// The reply of the local delete is returned unchanged; a failure during the delete
			// comes back as F9RuntimeException.
			return logger.exit(statusService.deleteStatus(
					tenantId, statusId));
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public void shareVCCAgentState_local(String username, String statusId,
			Map<String, String> channelsStatus) {
		// Runs the state update in-process and synchronously, while the shareVCCAgentState
		// dispatcher always hands it to asynchronousInvoke; callers of this helper receive the
		// implementation's failures wrapped as F9RuntimeException.
		logger.entry(username, statusId, channelsStatus);
		ServiceContext sContext = createSyncInvokeContext("shareVCCAgentState");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			statusService.shareVCCAgentState(username, statusId, channelsStatus);
			logger.exit();
			return;

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public void shareVCCActiveSkills_local(String username,
			Collection<Long> skillIds) {
		logger.entry(username, skillIds);
		ServiceContext sContext = createSyncInvokeContext("shareVCCActiveSkills");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// An empty skillIds collection is forwarded as it is; deciding what an empty set of
			// skills means is left to the local implementation.
			statusService.shareVCCActiveSkills(username, skillIds);
			logger.exit();
			return;

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public void shareVCCForcedLogout_local(String username) {
		logger.entry(username);
		ServiceContext sContext = createSyncInvokeContext("shareVCCForcedLogout");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// The username goes straight to the local implementation with no check for null or
			// empty values.
			statusService.shareVCCForcedLogout(username);
			logger.exit();
			return;

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public void shareFullSccAgentsState_local(
			Collection<SccAgentFullState> agentsSccStates) {
		logger.entry(agentsSccStates);
		ServiceContext sContext = createSyncInvokeContext("shareFullSccAgentsState");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// The whole batch is passed in one local call; if the implementation fails partway,
			// the caller gets a single F9RuntimeException for the batch.
			statusService.shareFullSccAgentsState(agentsSccStates);
			logger.exit();
			return;

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	public Status postStatus_local(Long tenantId, Long statusId, String name,
			Long creationTime, Long deletionTime, Long modificationTime,
			Long blogId, Long forumId, Long wikiId) {
		logger.entry(tenantId, statusId, name, creationTime, deletionTime,
				modificationTime, blogId, forumId, wikiId);
		ServiceContext sContext = createSyncInvokeContext("postStatus");

		Object returnObject = null;

		try {

			if (statusService == null) {
				logger.exit("service statusService not initialized yet.");
				throw new F9RuntimeException(
						"statusService is initializing now, please retry in few seconds.");
			}
			// Same nine arguments in the same order as putStatus_local; the returned Status is
			// logged and passed back as it is.
			return logger.exit(statusService.postStatus(
					tenantId, statusId, name, creationTime, deletionTime,
					modificationTime, blogId, forumId, wikiId));
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			// As in every _local helper, this final clause guarantees that only F9RuntimeException
			// leaves the method, so the dispatcher's finally block always sees an
			// F9RuntimeException when the local path fails.
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}

	}

	// end of IStatusService

}
