package com.syratec.svc.vcc.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Client for IAgentVCCService that runs each operation either over RabbitMQ through invoker or on
 * the local agentVCCService, and records one timing stat per call under "agentVCCService.<method>"
 * with the route "rmq" or "local" and an error flag.
 */
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor {
	/**
	 * The logger name is prefixed so this class's output falls under the "freedom.initprocessor."
	 * logging category.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentVCCServiceClient.class.getName());

    /**
     * Optional; when no stat service is injected, calls still run but no timing is recorded.
     */
    @Resource(name="statServiceImpl")
	private IStatService statsService;

	/**
	 * When set, subscribe, unsubscribe and onForcedLogout always go over RabbitMQ.
	 */
	private RabbitMQServiceInvoker invoker;

	// local
	private IAgentVCCService agentVCCService;

	@Override
	public SubscriptionInfo unsubscribe(String subscriptionId) {
		logger.trace("unsubscribe(subscriptionId='<>')", subscriptionId);
		// Routes by invoker rather than by agentVCCService, so the RabbitMQ path wins whenever an
		// invoker exists, regardless of the local service.
		if (invoker != null) {
			// Elapsed time is taken in nanoseconds from System.nanoTime, so start is only
			// meaningful as a base for the difference, e.g. start 1000 and end 1500 record a
			// duration of 500.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (SubscriptionInfo) logger.traceExit("unsubscribe returns '<>'", unsubscribe_rmq(subscriptionId));
			} catch (Throwable ex) {
				// The flag marks the call as failed for the stat in the finally block; the
				// exception itself is rethrown unchanged, and Java's precise rethrow lets a caught
				// Throwable pass through without widening the method's throws clause.
				ie_error = true;
				throw ex;
			}
			finally {
				// The stat is written whether the call returned or threw, so failures are counted
				// with their duration too.
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.unsubscribe", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.unsubscribe", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (SubscriptionInfo) logger.traceExit("unsubscribe returns '<>'", unsubscribe_local(subscriptionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.unsubscribe", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.unsubscribe", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private SubscriptionInfo unsubscribe_rmq(String subscriptionId) {
		logger.info("unsubscribe_rmq(subscriptionId='<>')", subscriptionId);
		// Every RabbitMQ call here is synchronous and blocks until a reply or failure; the routing
		// key is built from null and the trailing flag is always false in this class.
		Object o = invoker
				.synchronousInvoke(new Object[] {subscriptionId}, "unsubscribe", RoutingKey.buildRouitingKey(null), false);
		// The reply is cast to the expected type, so a reply of another type throws
		// ClassCastException here, which the caller counts as an error.
		return (SubscriptionInfo) logger.infoExit("unsubscribe_rmq returns '<>'", (SubscriptionInfo) o);
	}

	@Override
	public String computeSipDigest(String seed) {
		logger.trace("computeSipDigest(seed='<>')", seed);
		// Operations like this one take the RabbitMQ route only when no local service is set;
		// invoker must then be non-null or the _rmq helper fails with a NullPointerException.
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (String) logger.traceExit("computeSipDigest returns '<>'", computeSipDigest_rmq(seed));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.computeSipDigest", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.computeSipDigest", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (String) logger.traceExit("computeSipDigest returns '<>'", computeSipDigest_local(seed));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.computeSipDigest", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.computeSipDigest", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Forwards the seed over RabbitMQ and returns the digest string from the reply.
	 */
	private String computeSipDigest_rmq(String seed) {
		logger.info("computeSipDigest_rmq(seed='<>')", seed);
		Object o = invoker
				.synchronousInvoke(new Object[] {seed}, "computeSipDigest", RoutingKey.buildRouitingKey(null), false);
		return (String) logger.infoExit("computeSipDigest_rmq returns '<>'", (String) o);
	}

	@Override
	public void setActiveSkills(Collection<Long> skills, boolean preProcessSkills) {
		logger.trace("setActiveSkills(skills='<>', preProcessSkills='<>')", skills, preProcessSkills);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setActiveSkills_rmq(skills, preProcessSkills);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.setActiveSkills", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.setActiveSkills", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setActiveSkills_local(skills, preProcessSkills);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.setActiveSkills", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.setActiveSkills", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// Only reached when the routed call did not throw, so a failed call logs no trace exit.
		logger.traceExit("setActiveSkills returns", null);
	}

	/**
	 * The reply of a void operation is ignored; only an exception from the invoke signals failure.
	 */
	private void setActiveSkills_rmq(Collection<Long> skills, boolean preProcessSkills) {
		logger.info("setActiveSkills_rmq(skills='<>', preProcessSkills='<>')", skills, preProcessSkills);
		// The arguments are sent in the order of the interface method; the receiving side depends
		// on this order.
		invoker
				.synchronousInvoke(new Object[] {skills, preProcessSkills}, "setActiveSkills", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("setActiveSkills_rmq returns", null);
	}

	@Override
	public AgentOptionsData getOptions() {
		logger.trace("getOptions()");
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (AgentOptionsData) logger.traceExit("getOptions returns '<>'", getOptions_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getOptions", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getOptions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (AgentOptionsData) logger.traceExit("getOptions returns '<>'", getOptions_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getOptions", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getOptions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Sends an empty argument array because getOptions takes no parameters.
	 */
	private AgentOptionsData getOptions_rmq() {
		logger.info("getOptions_rmq()");
		Object o = invoker
				.synchronousInvoke(new Object[] {}, "getOptions", RoutingKey.buildRouitingKey(null), false);
		return (AgentOptionsData) logger.infoExit("getOptions_rmq returns '<>'", (AgentOptionsData) o);
	}

	@Override
	public void receiveSCCStatus(String status, Integer statusCode) {
		// The trace names the parameters arg0 and arg1 rather than status and statusCode.
		logger.trace("receiveSCCStatus(arg0='<>', arg1='<>')", status, statusCode);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// statusCode is an Integer, so null may be passed through to the remote side as
				// is.
				receiveSCCStatus_rmq(status, statusCode);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.receiveSCCStatus", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.receiveSCCStatus", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveSCCStatus_local(status, statusCode);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.receiveSCCStatus", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.receiveSCCStatus", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("receiveSCCStatus returns", null);
	}

	private void receiveSCCStatus_rmq(String status, Integer statusCode) {
		logger.info("receiveSCCStatus_rmq(arg0='<>', arg1='<>')", status, statusCode);
		invoker
				.synchronousInvoke(new Object[] {status, statusCode}, "receiveSCCStatus", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("receiveSCCStatus_rmq returns", null);
	}

	@Override
	public void onForcedLogout() {
		logger.trace("onForcedLogout()");
		// The route here is chosen by whether invoker is set, not by whether agentVCCService is
		// set, so this call goes over RabbitMQ whenever an invoker exists, even if a local service
		// is also present.
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onForcedLogout_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onForcedLogout", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onForcedLogout", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onForcedLogout_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onForcedLogout", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onForcedLogout", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onForcedLogout returns", null);
	}

	/**
	 * Reached whenever invoker is set, from onForcedLogout's routing rule.
	 */
	private void onForcedLogout_rmq() {
		logger.info("onForcedLogout_rmq()");
		invoker
				.synchronousInvoke(new Object[] {}, "onForcedLogout", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("onForcedLogout_rmq returns", null);
	}

	@Override
	public void checkIfCanLogout(boolean force) {
		logger.trace("checkIfCanLogout(force='<>')", force);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				checkIfCanLogout_rmq(force);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.checkIfCanLogout", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.checkIfCanLogout", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				checkIfCanLogout_local(force);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.checkIfCanLogout", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.checkIfCanLogout", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("checkIfCanLogout returns", null);
	}

	/**
	 * Forwards the force flag; any result of the logout check comes back only as an exception or
	 * through other calls, since this returns nothing.
	 */
	private void checkIfCanLogout_rmq(boolean force) {
		logger.info("checkIfCanLogout_rmq(force='<>')", force);
		invoker
				.synchronousInvoke(new Object[] {force}, "checkIfCanLogout", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("checkIfCanLogout_rmq returns", null);
	}

	@Override
	public void onDomainCanUseWebAnalytics(boolean domainCanUseWebAnalytics) {
		logger.trace("onDomainCanUseWebAnalytics(domainCanUseWebAnalytics='<>')", domainCanUseWebAnalytics);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDomainCanUseWebAnalytics_rmq(domainCanUseWebAnalytics);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDomainCanUseWebAnalytics_local(domainCanUseWebAnalytics);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onDomainCanUseWebAnalytics returns", null);
	}

	/**
	 * Passes the boolean on as the only argument of the remote call.
	 */
	private void onDomainCanUseWebAnalytics_rmq(boolean domainCanUseWebAnalytics) {
		logger.info("onDomainCanUseWebAnalytics_rmq(domainCanUseWebAnalytics='<>')", domainCanUseWebAnalytics);
		invoker
				.synchronousInvoke(new Object[] {domainCanUseWebAnalytics}, "onDomainCanUseWebAnalytics", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("onDomainCanUseWebAnalytics_rmq returns", null);
	}

	/***
	 * @param subscriptionId id for this subscription.
	 * @param subscriptionInfo instance of SubscriptionInfo class describing subscription parameters.
	 */
	@Override
	public SubscriptionInfo subscribe(String subscriptionId, SubscriptionInfo subscriptionInfo) {
		logger.trace("subscribe(subscriptionId='<>', subscriptionInfo='<>')", subscriptionId, subscriptionInfo);
		// Like unsubscribe and onForcedLogout, subscribe picks the RabbitMQ route whenever invoker
		// is set; the other operations pick it only when agentVCCService is null.
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (SubscriptionInfo) logger.traceExit("subscribe returns '<>'", subscribe_rmq(subscriptionId, subscriptionInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.subscribe", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.subscribe", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (SubscriptionInfo) logger.traceExit("subscribe returns '<>'", subscribe_local(subscriptionId, subscriptionInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.subscribe", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.subscribe", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Both the id and the SubscriptionInfo are sent in one argument array, and the remote reply is
	 * returned as the resulting SubscriptionInfo.
	 */
	private SubscriptionInfo subscribe_rmq(String subscriptionId, SubscriptionInfo subscriptionInfo) {
		logger.info("subscribe_rmq(subscriptionId='<>', subscriptionInfo='<>')", subscriptionId, subscriptionInfo);
		Object o = invoker
				.synchronousInvoke(new Object[] {subscriptionId, subscriptionInfo}, "subscribe", RoutingKey.buildRouitingKey(null), false);
		return (SubscriptionInfo) logger.infoExit("subscribe_rmq returns '<>'", (SubscriptionInfo) o);
	}

	/***
	 * @param forOrg whether statuses for the whole organization should be returned.
	 * @return map of ACD statuses.
	 */
	@Override
	public Map<String, AgentReadyPresence> getAcdStatuses(boolean forOrg) {
		logger.trace("getAcdStatuses(forOrg='<>')", forOrg);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The cast to a generic Map is unchecked; the value types inside the map are not
				// verified here and only fail when an entry is read as AgentReadyPresence.
				return (Map<String, AgentReadyPresence>) logger.traceExit("getAcdStatuses returns '<>'", getAcdStatuses_rmq(forOrg));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getAcdStatuses", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getAcdStatuses", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Map<String, AgentReadyPresence>) logger.traceExit("getAcdStatuses returns '<>'", getAcdStatuses_local(forOrg));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getAcdStatuses", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getAcdStatuses", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * The reply is assumed to be a Map keyed by String; a null reply is returned as null.
	 */
	private Map<String, AgentReadyPresence> getAcdStatuses_rmq(boolean forOrg) {
		logger.info("getAcdStatuses_rmq(forOrg='<>')", forOrg);
		Object o = invoker
				.synchronousInvoke(new Object[] {forOrg}, "getAcdStatuses", RoutingKey.buildRouitingKey(null), false);
		// Casting null succeeds, so a null reply reaches the caller without error.
		return (Map<String, AgentReadyPresence>) logger.infoExit("getAcdStatuses_rmq returns '<>'", (Map<String, AgentReadyPresence>) o);
	}

	@Override
	public void stopPlayRingbackTone2Handset() {
		logger.trace("stopPlayRingbackTone2Handset()");
		// Stopping the ringback tone follows the common rule: RabbitMQ only when no local service
		// is set.
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				stopPlayRingbackTone2Handset_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				stopPlayRingbackTone2Handset_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// Logged after the stat is recorded, and only when no exception escaped.
		logger.traceExit("stopPlayRingbackTone2Handset returns", null);
	}

}
