package com.syratec.svc.vcc.client;
import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Implements the agent service interface by sending each call either over RabbitMQ through invoker
 * or to a local path, and records a timing stat for every call.
 */
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor
{
	/**
	 * The logger name adds a fixed prefix to the class name, so log configuration must target that
	 * prefixed name, not the plain class name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentVCCServiceClient.class.getName());

	/**
	 * Can be absent; every stats call checks for null first, so calls still run without it, just
	 * without timing records.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;
	private IAgentVCCService agentVCCService;

	
	@Override
	public void createSession(StationData station, boolean force, String appType, String clientIP)
	{
		logger.trace("createSession(station='<>', force='<>', appType='<>', clientIP='<>')", new Object[] {station, force, appType, clientIP});

		// createSession picks its path by whether invoker is set. Every other method picks by
		// whether agentVCCService is null, so the two fields can send different methods down
		// different paths.
		if (this.invoker != null) {
			// nanoTime is read before the call so the recorded duration covers the whole call,
			// including any failure. The raw start value is also passed to the stat.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.createSession_rmq(station, force, appType, clientIP);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// The finally block runs on success and on failure, so every call records exactly
				// one stat. The boolean argument is true only when the call threw.
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.createSession", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.createSession", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			// Local path, timed and recorded the same way but tagged "local" instead of "rmq".
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.createSession_local(station, force, appType, clientIP);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.createSession", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.createSession", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("createSession returns", null);
	}
	
	/**
	 * Sends createSession over RabbitMQ and blocks until the reply arrives. The array order must
	 * match the parameter order the receiving side expects: station, force, appType, clientIP.
	 */
	private void createSession_rmq(StationData station, boolean force, String appType, String clientIP)
	{
		logger.info("createSession_rmq(station='<>', force='<>', appType='<>', clientIP='<>')", new Object[] {station, force, appType, clientIP});

		Object[] p = new Object[4];
		p[0] = station;
		p[1] = force;
		p[2] = appType;
		p[3] = clientIP;

		// The routing key is rebuilt on every call from a null argument, so all calls in this
		// class share the key that RoutingKey makes for null.
		String rk = RoutingKey.buildRouitingKey(null);
		// The final false and the method name string are passed through to the invoker. The name
		// must match the remote method exactly, because a renamed interface method is not checked
		// here.
		this.invoker.synchronousInvoke(p, "createSession", rk, false);

		logger.infoExit("createSession_rmq returns", null);
	}
	
	@Override
	public void softphoneForceRestart(int delay)
	{
		logger.trace("softphoneForceRestart(delay='<>')", new Object[] {delay});

		// A null agentVCCService sends the call over RabbitMQ. Any non-null value, once set,
		// routes it locally.
		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.softphoneForceRestart_rmq(delay);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.softphoneForceRestart", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.softphoneForceRestart", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.softphoneForceRestart_local(delay);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.softphoneForceRestart", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.softphoneForceRestart", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("softphoneForceRestart returns", null);
	}
	
	/**
	 * A delay of one int is boxed into the one-element argument array and sent as it is; no range
	 * check happens here.
	 */
	private void softphoneForceRestart_rmq(int delay)
	{
		logger.info("softphoneForceRestart_rmq(delay='<>')", new Object[] {delay});

		Object[] p = new Object[1];
		p[0] = delay;

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "softphoneForceRestart", rk, false);

		logger.infoExit("softphoneForceRestart_rmq returns", null);
	}
	
	@Override
	public boolean isTaskCompletionOnlyAllowed()
	{
		logger.trace("isTaskCompletionOnlyAllowed()", new Object[] {});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// traceExit hands back the value it logs, so the result is logged and returned in
				// one step. The cast back to Boolean relies on that.
				return (Boolean)logger.traceExit("isTaskCompletionOnlyAllowed returns '<>'", this.isTaskCompletionOnlyAllowed_rmq());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Boolean)logger.traceExit("isTaskCompletionOnlyAllowed returns '<>'", this.isTaskCompletionOnlyAllowed_local());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * Sends an empty argument array, because the remote method takes no parameters.
	 */
	private boolean isTaskCompletionOnlyAllowed_rmq()
	{
		logger.info("isTaskCompletionOnlyAllowed_rmq()", new Object[] {});

		Object[] p = new Object[0];

		String rk = RoutingKey.buildRouitingKey(null);
		// The reply is cast to Boolean and unboxed. A null reply throws NullPointerException, and
		// a reply of another type throws ClassCastException. Either one is recorded as an error
		// stat by the caller.
		return (Boolean)logger.infoExit("isTaskCompletionOnlyAllowed_rmq returns '<>'", ((Boolean)this.invoker.synchronousInvoke(p, "isTaskCompletionOnlyAllowed", rk, false)).booleanValue());
	}
	
	@Override
	public void onSkillsAdded(Collection<Long> skillIds)
	{
		logger.trace("onSkillsAdded(skillIds='<>')", new Object[] {skillIds});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onSkillsAdded_rmq(skillIds);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onSkillsAdded", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onSkillsAdded", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onSkillsAdded_local(skillIds);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onSkillsAdded", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onSkillsAdded", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("onSkillsAdded returns", null);
	}
	
	/**
	 * The collection is placed in the argument array as the same reference, so it must be
	 * something the invoker can carry over RabbitMQ. An empty or null collection is passed on
	 * without a check.
	 */
	private void onSkillsAdded_rmq(Collection<Long> skillIds)
	{
		logger.info("onSkillsAdded_rmq(skillIds='<>')", new Object[] {skillIds});

		Object[] p = new Object[1];
		p[0] = skillIds;

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "onSkillsAdded", rk, false);

		logger.infoExit("onSkillsAdded_rmq returns", null);
	}
	
	@Override
	public void playRingbackTone2Handset()
	{
		logger.trace("playRingbackTone2Handset()", new Object[] {});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.playRingbackTone2Handset_rmq();
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.playRingbackTone2Handset", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.playRingbackTone2Handset", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.playRingbackTone2Handset_local();
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.playRingbackTone2Handset", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.playRingbackTone2Handset", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("playRingbackTone2Handset returns", null);
	}
	
	private void playRingbackTone2Handset_rmq()
	{
		logger.info("playRingbackTone2Handset_rmq()", new Object[] {});

		Object[] p = new Object[0];

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "playRingbackTone2Handset", rk, false);

		logger.infoExit("playRingbackTone2Handset_rmq returns", null);
	}
	
	@Override
	public Collection<FieldViewFullValue> getContactFieldViews()
	{
		logger.trace("getContactFieldViews()", new Object[] {});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The unchecked cast only holds if the remote side returns a Collection of
				// FieldViewFullValue. Wrong element types show up only later, when the elements
				// are read.
				return (Collection<FieldViewFullValue>)logger.traceExit("getContactFieldViews returns '<>'", this.getContactFieldViews_rmq());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getContactFieldViews", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getContactFieldViews", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<FieldViewFullValue>)logger.traceExit("getContactFieldViews returns '<>'", this.getContactFieldViews_local());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getContactFieldViews", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getContactFieldViews", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private Collection<FieldViewFullValue> getContactFieldViews_rmq()
	{
		logger.info("getContactFieldViews_rmq()", new Object[] {});

		Object[] p = new Object[0];

		String rk = RoutingKey.buildRouitingKey(null);
		// A null reply passes through both casts and is returned as null, because nothing here
		// turns it into an empty collection.
		return (Collection<FieldViewFullValue>)logger.infoExit("getContactFieldViews_rmq returns '<>'", (Collection<FieldViewFullValue>)this.invoker.synchronousInvoke(p, "getContactFieldViews", rk, false));
	}
	
	@Override
	public void prepareToLogout()
	{
		logger.trace("prepareToLogout()", new Object[] {});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.prepareToLogout_rmq();
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.prepareToLogout", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.prepareToLogout", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.prepareToLogout_local();
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.prepareToLogout", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.prepareToLogout", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("prepareToLogout returns", null);
	}
	
	private void prepareToLogout_rmq()
	{
		logger.info("prepareToLogout_rmq()", new Object[] {});

		Object[] p = new Object[0];

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "prepareToLogout", rk, false);

		logger.infoExit("prepareToLogout_rmq returns", null);
	}
	
	@Override
	public void receiveSCCRejection(String arg0)
	{
		logger.trace("receiveSCCRejection(arg0='<>')", new Object[] {arg0});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.receiveSCCRejection_rmq(arg0);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.receiveSCCRejection", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.receiveSCCRejection", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.receiveSCCRejection_local(arg0);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.receiveSCCRejection", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.receiveSCCRejection", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("receiveSCCRejection returns", null);
	}
	
	/**
	 * arg0 is forwarded unchanged, including null.
	 */
	private void receiveSCCRejection_rmq(String arg0)
	{
		logger.info("receiveSCCRejection_rmq(arg0='<>')", new Object[] {arg0});

		Object[] p = new Object[1];
		p[0] = arg0;

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "receiveSCCRejection", rk, false);

		logger.infoExit("receiveSCCRejection_rmq returns", null);
	}
	
	@Override
	public void setOptions(AgentOptionsData optionsData)
	{
		logger.trace("setOptions(optionsData='<>')", new Object[] {optionsData});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.setOptions_rmq(optionsData);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.setOptions", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.setOptions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.setOptions_local(optionsData);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.setOptions", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.setOptions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("setOptions returns", null);
	}
	
	private void setOptions_rmq(AgentOptionsData optionsData)
	{
		logger.info("setOptions_rmq(optionsData='<>')", new Object[] {optionsData});

		Object[] p = new Object[1];
		p[0] = optionsData;

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "setOptions", rk, false);

		logger.infoExit("setOptions_rmq returns", null);
	}
	
	@Override
	public Collection<FieldViewFullValue> getCampaignFieldViews(long campaignId)
	{
		logger.trace("getCampaignFieldViews(campaignId='<>')", new Object[] {campaignId});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<FieldViewFullValue>)logger.traceExit("getCampaignFieldViews returns '<>'", this.getCampaignFieldViews_rmq(campaignId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getCampaignFieldViews", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getCampaignFieldViews", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<FieldViewFullValue>)logger.traceExit("getCampaignFieldViews returns '<>'", this.getCampaignFieldViews_local(campaignId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getCampaignFieldViews", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getCampaignFieldViews", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	/**
	 * campaignId is boxed to Long in the argument array, so the remote signature must accept a
	 * long in first position.
	 */
	private Collection<FieldViewFullValue> getCampaignFieldViews_rmq(long campaignId)
	{
		logger.info("getCampaignFieldViews_rmq(campaignId='<>')", new Object[] {campaignId});

		Object[] p = new Object[1];
		p[0] = campaignId;

		String rk = RoutingKey.buildRouitingKey(null);
		// Same handling of the reply as getContactFieldViews_rmq: an unchecked cast, and a null
		// reply is returned as null.
		return (Collection<FieldViewFullValue>)logger.infoExit("getCampaignFieldViews_rmq returns '<>'", (Collection<FieldViewFullValue>)this.invoker.synchronousInvoke(p, "getCampaignFieldViews", rk, false));
	}
	
	@Override
	public void onReadyStateChanged(StateUpdate stateUpdate)
	{
		logger.trace("onReadyStateChanged(stateUpdate='<>')", new Object[] {stateUpdate});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onReadyStateChanged_rmq(stateUpdate);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onReadyStateChanged", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onReadyStateChanged", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onReadyStateChanged_local(stateUpdate);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onReadyStateChanged", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onReadyStateChanged", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("onReadyStateChanged returns", null);
	}
	
	/**
	 * Forwards the state update synchronously, so the caller waits on the RabbitMQ round trip
	 * before the method returns.
	 */
	private void onReadyStateChanged_rmq(StateUpdate stateUpdate)
	{
		logger.info("onReadyStateChanged_rmq(stateUpdate='<>')", new Object[] {stateUpdate});

		Object[] p = new Object[1];
		p[0] = stateUpdate;

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "onReadyStateChanged", rk, false);

		logger.infoExit("onReadyStateChanged_rmq returns", null);
	}
}
