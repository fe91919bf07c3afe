package com.syratec.svc.supervisor.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.SupervisorDispositionBody;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.supervisor.info.MonitoredCampaignsInfo;
import com.syratec.svc.supervisor.info.MoveCallbackInfo;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.info.SubscriptionIdInfo;
import com.syratec.svc.supervisor.info.TestCallInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Each public operation has two routes: when supervisorService is null the call goes through the
 * RabbitMQ invoker ("rmq"), otherwise through the matching _local method. Every call, on either
 * route, is timed and reported to the stats service under "supervisorService.<method>" with that
 * route label.
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor {
	/**
	 * The logger name is prefixed with "freedom.initprocessor." rather than being just the class
	 * name, so logging configuration must target that full prefixed name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());
	
	/**
	 * statsService is injected by bean name. If that bean is not wired, the field stays null and
	 * all stat recording is skipped.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	private RabbitMQServiceInvoker invoker;
	/**
	 * The null-or-not state of supervisorService alone decides the route for every call. Changing
	 * it changes the route of later calls.
	 */
	private ISupervisorService supervisorService;

	private Collection<AgentSkillInfo> getEmailTransferableSkills_rmq(String supervisorId) {
		logger.info("getEmailTransferableSkills_rmq(supervisorId='<>')", supervisorId);
		Object[] parameters = new Object[] { supervisorId };
		// Every remote call builds its routing key from null. All rmq calls in this class
		// therefore share whatever key that produces.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast unchecked to Collection<AgentSkillInfo>. Element types are not
		// verified here, so a mismatch surfaces only when elements are read.
		return logger.infoExit("getEmailTransferableSkills_rmq returns '<>'", (Collection<AgentSkillInfo> ) invoker.synchronousInvoke(parameters, "getEmailTransferableSkills", routingKey, false));
	}
	
	@Override
	public void setDisposition(String supervisorId, String interactionId, SupervisorDispositionBody dispositionBody) {
		logger.trace("setDisposition(supervisorId='<>', interactionId='<>', dispositionBody='<>')", supervisorId, interactionId, dispositionBody);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setDisposition_rmq(supervisorId, interactionId, dispositionBody); 
			} catch (Throwable ex) {
				// The flag is set only here, so the finally block reports a failure exactly when
				// the call threw. Any exception, including a failed cast of the reply, is counted
				// as an error.
				ie_error = true;
				throw ex;
			} finally {
				// statsService may be absent, in which case the call still runs and only the stat
				// is skipped. The stat is recorded before the exception leaves the method.
				if (statsService != null) {
					if (!ie_error) {
						// The duration is measured with System.nanoTime, so it is only meaningful
						// as a difference. The raw start value is a monotonic reading, not
						// wall-clock time. For example, start 1000 and end 1500 give a reported
						// duration of 500 ns.
						statsService.addStat("supervisorService.setDisposition", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setDisposition", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setDisposition_local(supervisorId, interactionId, dispositionBody); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.setDisposition", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setDisposition", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// This trace-exit line runs only after a normal return. On an exception the throw skips
		// it, though the stat is still recorded.
		logger.traceExit("setDisposition returns", null);
		return ;
	}
	private void setDisposition_rmq(String supervisorId, String interactionId, SupervisorDispositionBody dispositionBody) {
		logger.info("setDisposition_rmq(supervisorId='<>', interactionId='<>', dispositionBody='<>')", supervisorId, interactionId, dispositionBody);
		Object[] parameters = new Object[] { supervisorId, interactionId, dispositionBody };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The call is synchronous, so this thread blocks until the invoker returns or throws. The
		// returned value is ignored because the operation is void.
		invoker.synchronousInvoke(parameters, "setDisposition", routingKey, false);
		logger.infoExit("setDisposition_rmq returns", null);
		return ;
	}
	
	@Override
	public SubscriptionIdInfo subscribeInteractions(String supervisorId, InteractionFilterInfo filterInfo) {
		logger.trace("subscribeInteractions(supervisorId='<>', filterInfo='<>')", supervisorId, filterInfo);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			// The traceExit call logs the result and passes it through unchanged as the return
			// value. The finally block runs after the value is computed but before the method
			// returns.
			return logger.traceExit("subscribeInteractions returns '<>'", subscribeInteractions_rmq(supervisorId, filterInfo)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.subscribeInteractions", "rmq", false, start, System.nanoTime() - start);
					} else {
						// The two addStat calls differ only in the error flag. Keep the metric
						// name and route label identical in both branches so the successes and
						// failures of one operation are grouped together.
						statsService.addStat("supervisorService.subscribeInteractions", "rmq", true, start, System.nanoTime() - start);					
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			// On the local route the result comes straight from the _local method, with no cast
			// and no invoker involved.
			return logger.traceExit("subscribeInteractions returns '<>'", subscribeInteractions_local(supervisorId, filterInfo)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.subscribeInteractions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.subscribeInteractions", "local", true, start, System.nanoTime() - start);					
					}
				}
			}
		}
	}
	private SubscriptionIdInfo subscribeInteractions_rmq(String supervisorId, InteractionFilterInfo filterInfo) {
		logger.info("subscribeInteractions_rmq(supervisorId='<>', filterInfo='<>')", supervisorId, filterInfo);
		// The parameters are sent in declaration order. The remote side matches them by position,
		// so their order must follow the method signature.
		Object[] parameters = new Object[] { supervisorId, filterInfo };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// If the reply is not a SubscriptionIdInfo, the cast throws ClassCastException, and the
		// caller records the call as an error.
		return logger.infoExit("subscribeInteractions_rmq returns '<>'", (SubscriptionIdInfo ) invoker.synchronousInvoke(parameters, "subscribeInteractions", routingKey, false));
	}
	
	@Override
	public MonitoredCampaignsInfo getMonitoredCampaigns(String supervisorId) {
		logger.trace("getMonitoredCampaigns(supervisorId='<>')", supervisorId);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getMonitoredCampaigns returns '<>'", getMonitoredCampaigns_rmq(supervisorId)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getMonitoredCampaigns", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getMonitoredCampaigns", "rmq", true, start, System.nanoTime() - start);					
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getMonitoredCampaigns returns '<>'", getMonitoredCampaigns_local(supervisorId)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getMonitoredCampaigns", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getMonitoredCampaigns", "local", true, start, System.nanoTime() - start);					
					}
				}
			}
		}
	}
	/**
	 * Same remote pattern as the other _rmq methods: the arguments are packed in order, the
	 * operation is named by the string passed to synchronousInvoke, and the result is cast.
	 */
	private MonitoredCampaignsInfo getMonitoredCampaigns_rmq(String supervisorId) {
		logger.info("getMonitoredCampaigns_rmq(supervisorId='<>')", supervisorId);
		Object[] parameters = new Object[] { supervisorId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The operation name string must match the remote operation name. Renaming this Java
		// method does not rename the remote call.
		return logger.infoExit("getMonitoredCampaigns_rmq returns '<>'", (MonitoredCampaignsInfo ) invoker.synchronousInvoke(parameters, "getMonitoredCampaigns", routingKey, false));
	}
	
	@Override
	public void unsubscribeInteractions(String supervisorId, String subscriptionId) {
		logger.trace("unsubscribeInteractions(supervisorId='<>', subscriptionId='<>')", supervisorId, subscriptionId);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				unsubscribeInteractions_rmq(supervisorId, subscriptionId); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.unsubscribeInteractions", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.unsubscribeInteractions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				unsubscribeInteractions_local(supervisorId, subscriptionId); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.unsubscribeInteractions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.unsubscribeInteractions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("unsubscribeInteractions returns", null);
		return ;
	}
	private void unsubscribeInteractions_rmq(String supervisorId, String subscriptionId) {
		logger.info("unsubscribeInteractions_rmq(supervisorId='<>', subscriptionId='<>')", supervisorId, subscriptionId);
		Object[] parameters = new Object[] { supervisorId, subscriptionId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is discarded. A failure can therefore only show up as an exception thrown from
		// the invoker.
		invoker.synchronousInvoke(parameters, "unsubscribeInteractions", routingKey, false);
		logger.infoExit("unsubscribeInteractions_rmq returns", null);
		return ;
	}
	
	@Override
	public void moveCallback(String supervisorId, String agentIdFrom, String callbackId, String agentIdTo) {
		logger.trace("moveCallback(supervisorId='<>', agentIdFrom='<>', callbackId='<>', agentIdTo='<>')", supervisorId, agentIdFrom, callbackId, agentIdTo);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				moveCallback_rmq(supervisorId, agentIdFrom, callbackId, agentIdTo); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.moveCallback", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.moveCallback", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				moveCallback_local(supervisorId, agentIdFrom, callbackId, agentIdTo); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.moveCallback", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.moveCallback", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("moveCallback returns", null);
		return ;
	}
	private void moveCallback_rmq(String supervisorId, String agentIdFrom, String callbackId, String agentIdTo) {
		logger.info("moveCallback_rmq(supervisorId='<>', agentIdFrom='<>', callbackId='<>', agentIdTo='<>')", supervisorId, agentIdFrom, callbackId, agentIdTo);
		// All four ids are passed as-is, and null values are forwarded without checks.
		Object[] parameters = new Object[] { supervisorId, agentIdFrom, callbackId, agentIdTo };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "moveCallback", routingKey, false);
		logger.infoExit("moveCallback_rmq returns", null);
		return ;
	}
	
	@Override
	public void restartStation(String supervisorId) {
		logger.trace("restartStation(supervisorId='<>')", supervisorId);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				restartStation_rmq(supervisorId); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.restartStation", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.restartStation", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				restartStation_local(supervisorId); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.restartStation", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.restartStation", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("restartStation returns", null);
		return ;
	}
	private void restartStation_rmq(String supervisorId) {
		logger.info("restartStation_rmq(supervisorId='<>')", supervisorId);
		Object[] parameters = new Object[] { supervisorId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "restartStation", routingKey, false);
		logger.infoExit("restartStation_rmq returns", null);
		return ;
	}
	
	@Override
	public void makeTestCall(String supervisorId, TestCallInfo info) {
		logger.trace("makeTestCall(supervisorId='<>', info='<>')", supervisorId, info);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeTestCall_rmq(supervisorId, info); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.makeTestCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.makeTestCall", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeTestCall_local(supervisorId, info); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.makeTestCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.makeTestCall", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("makeTestCall returns", null);
		return ;
	}
	private void makeTestCall_rmq(String supervisorId, TestCallInfo info) {
		logger.info("makeTestCall_rmq(supervisorId='<>', info='<>')", supervisorId, info);
		Object[] parameters = new Object[] { supervisorId, info };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "makeTestCall", routingKey, false);
		logger.infoExit("makeTestCall_rmq returns", null);
		return ;
	}
	
	@Override
	public Collection<String> moveCallbacks(String supervisorId, String agentIdFrom,
			MoveCallbackInfo moveCallbackInfo) {
		logger.trace("moveCallbacks(supervisorId='<>', agentIdFrom='<>', moveCallbackInfo='<>')", supervisorId, agentIdFrom, moveCallbackInfo);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("moveCallbacks returns '<>'", moveCallbacks_rmq(supervisorId, agentIdFrom, moveCallbackInfo)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.moveCallbacks", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.moveCallbacks", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("moveCallbacks returns '<>'", moveCallbacks_local(supervisorId, agentIdFrom, moveCallbackInfo)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.moveCallbacks", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.moveCallbacks", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	private Collection<String> moveCallbacks_rmq(String supervisorId, String agentIdFrom, MoveCallbackInfo moveCallbackInfo) {
		logger.info("moveCallbacks_rmq(supervisorId='<>', agentIdFrom='<>', moveCallbackInfo='<>')", supervisorId, agentIdFrom, moveCallbackInfo);
		Object[] parameters = new Object[] { supervisorId, agentIdFrom, moveCallbackInfo };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to Collection<String> is unchecked. A collection holding other element types
		// passes this line and fails later, where an element is used as a String.
		return logger.infoExit("moveCallbacks_rmq returns '<>'", (Collection<String> ) invoker.synchronousInvoke(parameters, "moveCallbacks", routingKey, false));
	}
	
	@Override
	public StatsFilterSettingsInfo getFilterSettings(String supervisorId) {
		logger.trace("getFilterSettings(supervisorId='<>')", supervisorId);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getFilterSettings returns '<>'", getFilterSettings_rmq(supervisorId)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getFilterSettings", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getFilterSettings", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getFilterSettings returns '<>'", getFilterSettings_local(supervisorId)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getFilterSettings", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getFilterSettings", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	private StatsFilterSettingsInfo getFilterSettings_rmq(String supervisorId) {
		logger.info("getFilterSettings_rmq(supervisorId='<>')", supervisorId);
		Object[] parameters = new Object[] { supervisorId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// As elsewhere in this class, the invoker's reply is cast to the declared return type and
		// logged at info level on the way out.
		return logger.infoExit("getFilterSettings_rmq returns '<>'", (StatsFilterSettingsInfo ) invoker.synchronousInvoke(parameters, "getFilterSettings", routingKey, false));
	}
	
}
