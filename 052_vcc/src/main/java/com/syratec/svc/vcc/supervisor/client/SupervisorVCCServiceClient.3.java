package com.syratec.svc.vcc.supervisor.client;
import com.syratec.cc.interfaces.freedom.supervisor.AgentIncludeType;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentValue;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Supervisor service client. Each public service method routes the call
 * either over RabbitMQ or to the local service, records timing statistics,
 * and traces entry and exit.
 */
public class SupervisorVCCServiceClient implements ISupervisorVCCService, IBeanInitProcessor {

	/**
	 * The logger name carries the freedom.initprocessor prefix ahead of the class name, so log
	 * configuration must target that full name.
	 */
	private static final ILogger logger = Log4jLogger
	        .build("freedom.initprocessor."
	                + SupervisorVCCServiceClient.class.getName());

	/**
	 * This is injected by name. It may stay null, and every stat call checks for that.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * When invoker is set, it means RabbitMQ transport is available. The remote-preferring methods
	 * switch on this field.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * When this is non-null, most methods run locally. The remote-preferring methods fall back to
	 * it only when invoker is null.
	 */
	private ISupervisorVCCService supervisorVCCService;

	@Override
	public Collection<FdmSupervisorAgentValue> getAgents(
	        Set<AgentIncludeType> includes) {
		logger.trace("getAgents(includes='<>')", includes);

		// A set local service wins over RabbitMQ. The remote path is used only when
		// supervisorVCCService is null, and it then needs invoker to be set.
		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			// This flag only picks the error column of the stat. The exception itself is rethrown
			// unchanged, so callers see the same failure on both paths.
			boolean ie_error = false;
			try {
				// traceExit returns its argument, so this logs the result and returns it in one
				// step. The stat in finally is recorded after the value is computed.
				return logger.traceExit("getAgents returns '<>'",
				        getAgents_local(includes));
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing a Throwable compiles here because the try body throws no checked
				// exceptions. If a checked exception is added to a called method, the signature
				// must change.
				throw ex;
			} finally {
				// Stats are optional. With no stat service, the call still runs and only the
				// timing is skipped.
				if (statsService != null) {
					if (!ie_error) {
						// The stat gets the start mark and the elapsed nanoseconds. For example,
						// start=1000 with the call ending at 1500 records 500 ns. The values are
						// only meaningful as a difference, because nanoTime has no fixed origin.
						statsService.addStat(
						        "supervisorVCCService.getAgents", "local",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.getAgents", "local",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAgents returns '<>'",
				        getAgents_rmq(includes));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.getAgents", "rmq", false,
						        start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.getAgents", "rmq", true,
						        start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * This sends getAgents over RabbitMQ and blocks until the reply arrives.
	 */
	private Collection<FdmSupervisorAgentValue> getAgents_rmq(
	        Set<AgentIncludeType> includes) {
		logger.info("getAgents_rmq(includes='<>')", includes);
		// Argument positions must match the parameter order of the remote getAgents, because the
		// array is passed to synchronousInvoke by position.
		Object[] array = new Object[1];
		array[0] = includes;
		// Every remote method builds its routing key the same way, from a null argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast without a check. A reply of another type fails with ClassCastException
		// only when the caller uses the elements.
		return logger.infoExit("getAgents_rmq returns '<>'",
		        (Collection<FdmSupervisorAgentValue>) invoker
		                .synchronousInvoke(array, "getAgents", routingKey,
		                        false));
	}

	@Override
	public void removeAgentVoicemails(Set<Long> voicemailIds, long fromUserId) {
		logger.trace(
		        "removeAgentVoicemails(voicemailIds='<>', fromUserId='<>')",
		        voicemailIds, fromUserId);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				removeAgentVoicemails_local(voicemailIds, fromUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.removeAgentVoicemails",
						                "local", false, start,
						                System.nanoTime() - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.removeAgentVoicemails",
						                "local", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				removeAgentVoicemails_rmq(voicemailIds, fromUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.removeAgentVoicemails",
						                "rmq", false, start, System.nanoTime()
						                        - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.removeAgentVoicemails",
						                "rmq", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		}
		// This is reached only when neither path threw. A failing call leaves a stat but no exit
		// trace.
		logger.traceExit("removeAgentVoicemails returns", (Object) null);
	}

	private void removeAgentVoicemails_rmq(Set<Long> voicemailIds,
	        long fromUserId) {
		logger.info(
		        "removeAgentVoicemails_rmq(voicemailIds='<>', fromUserId='<>')",
		        voicemailIds, fromUserId);
		// Slot order is voicemailIds then fromUserId, matching the interface signature. The long
		// is boxed to Long when stored.
		Object[] array = new Object[2];
		array[0] = voicemailIds;
		array[1] = fromUserId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is ignored. The call still waits for it because the invoke is synchronous.
		invoker.synchronousInvoke(array, "removeAgentVoicemails", routingKey,
		        false);
		logger.infoExit("removeAgentVoicemails_rmq returns", (Object) null);
	}

	@Override
	public void unparkSession(String clientIP) {
		logger.trace("unparkSession(clientIP='<>')", clientIP);

		// This checks invoker, not supervisorVCCService, so with both set the session call goes
		// over RabbitMQ. Keep it in step with createSession and parkSession.
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				unparkSession_rmq(clientIP);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.unparkSession", "rmq",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.unparkSession", "rmq",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				unparkSession_local(clientIP);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.unparkSession", "local",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.unparkSession", "local",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("unparkSession returns", (Object) null);
	}

	private void unparkSession_rmq(String clientIP) {
		logger.info("unparkSession_rmq(clientIP='<>')", clientIP);
		Object[] array = new Object[1];
		array[0] = clientIP;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "unparkSession", routingKey, false);
		logger.infoExit("unparkSession_rmq returns", (Object) null);
	}

	/**
	 * This uses local-first routing, the same as getAgents.
	 */
	@Override
	public void onStationStateChange(StationState newState) {
		logger.trace("onStationStateChange(newState='<>')", newState);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onStationStateChange_local(newState);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.onStationStateChange",
						                "local", false, start,
						                System.nanoTime() - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.onStationStateChange",
						                "local", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onStationStateChange_rmq(newState);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.onStationStateChange",
						                "rmq", false, start, System.nanoTime()
						                        - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.onStationStateChange",
						                "rmq", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		}
		logger.traceExit("onStationStateChange returns", (Object) null);
	}

	private void onStationStateChange_rmq(StationState newState) {
		logger.info("onStationStateChange_rmq(newState='<>')", newState);
		Object[] array = new Object[1];
		array[0] = newState;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onStationStateChange", routingKey,
		        false);
		logger.infoExit("onStationStateChange_rmq returns", (Object) null);
	}

	@Override
	public void createSession(StationData station, boolean force, String clientIP) {
		logger.trace("createSession(station='<>', force='<>', clientIP='<>')",
		        station, force, clientIP);

		// Like unparkSession and parkSession, this picks RabbitMQ whenever invoker is set, even if
		// a local service is also set. The other methods pick the local service first.
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				createSession_rmq(station, force, clientIP);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.createSession", "rmq",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.createSession", "rmq",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				createSession_local(station, force, clientIP);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.createSession", "local",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.createSession", "local",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("createSession returns", (Object) null);
	}

	private void createSession_rmq(StationData station, boolean force,
	        String clientIP) {
		logger.info(
		        "createSession_rmq(station='<>', force='<>', clientIP='<>')",
		        station, force, clientIP);
		// Slots must follow station, force, clientIP order. force is boxed to Boolean and sent as
		// an object.
		Object[] array = new Object[3];
		array[0] = station;
		array[1] = force;
		array[2] = clientIP;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "createSession", routingKey, false);
		logger.infoExit("createSession_rmq returns", (Object) null);
	}

	@Override
	public Collection<AlertData> getAlerts() {
		logger.trace("getAlerts()", new Object[0]);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAlerts returns '<>'",
				        getAlerts_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getAlerts",
						        "local", false, start, System.nanoTime()
						                - start);
					} else {
						statsService.addStat("supervisorVCCService.getAlerts",
						        "local", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAlerts returns '<>'",
				        getAlerts_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getAlerts",
						        "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorVCCService.getAlerts",
						        "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private Collection<AlertData> getAlerts_rmq() {
		logger.info("getAlerts_rmq()", new Object[0]);
		// A no-argument remote call still sends an empty array rather than null.
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAlerts_rmq returns '<>'",
		        (Collection<AlertData>) invoker.synchronousInvoke(array,
		                "getAlerts", routingKey, false));
	}

	@Override
	public void setClientTimezone(String zoneId) {
		logger.trace("setClientTimezone(zoneId='<>')", zoneId);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setClientTimezone_local(zoneId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.setClientTimezone",
						        "local", false, start, System.nanoTime()
						                - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.setClientTimezone",
						        "local", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setClientTimezone_rmq(zoneId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.setClientTimezone",
						        "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.setClientTimezone",
						        "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("setClientTimezone returns", (Object) null);
	}

	private void setClientTimezone_rmq(String zoneId) {
		logger.info("setClientTimezone_rmq(zoneId='<>')", zoneId);
		Object[] array = new Object[1];
		array[0] = zoneId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "setClientTimezone", routingKey, false);
		logger.infoExit("setClientTimezone_rmq returns", (Object) null);
	}

	@Override
	public AlertData getAlert(long alertId) {
		logger.trace("getAlert(alertId='<>')", alertId);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAlert returns '<>'",
				        getAlert_local(alertId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getAlert",
						        "local", false, start, System.nanoTime()
						                - start);
					} else {
						statsService.addStat("supervisorVCCService.getAlert",
						        "local", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAlert returns '<>'",
				        getAlert_rmq(alertId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getAlert",
						        "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorVCCService.getAlert",
						        "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private AlertData getAlert_rmq(long alertId) {
		logger.info("getAlert_rmq(alertId='<>')", alertId);
		Object[] array = new Object[1];
		array[0] = alertId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAlert_rmq returns '<>'",
		        (AlertData) invoker.synchronousInvoke(array, "getAlert",
		                routingKey, false));
	}

	/**
	 * This uses local-first routing. The map and state values travel as objects on the remote
	 * path.
	 */
	@Override
	public void setSkillVoicemailsState(Map<Long, VMStatus> oldStates,
	        long skillId, VMStatus newState) {
		logger.trace(
		        "setSkillVoicemailsState(oldStates='<>', skillId='<>', newState='<>')",
		        oldStates, skillId, newState);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setSkillVoicemailsState_local(oldStates, skillId, newState);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.setSkillVoicemailsState",
						                "local", false, start,
						                System.nanoTime() - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.setSkillVoicemailsState",
						                "local", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setSkillVoicemailsState_rmq(oldStates, skillId, newState);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.setSkillVoicemailsState",
						                "rmq", false, start, System.nanoTime()
						                        - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.setSkillVoicemailsState",
						                "rmq", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		}
		logger.traceExit("setSkillVoicemailsState returns", (Object) null);
	}

	private void setSkillVoicemailsState_rmq(Map<Long, VMStatus> oldStates,
	        long skillId, VMStatus newState) {
		logger.info(
		        "setSkillVoicemailsState_rmq(oldStates='<>', skillId='<>', newState='<>')",
		        oldStates, skillId, newState);
		// The order is oldStates, skillId, newState, and skillId is boxed to Long. The map is
		// placed in the array as the same reference the caller passed.
		Object[] array = new Object[3];
		array[0] = oldStates;
		array[1] = skillId;
		array[2] = newState;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "setSkillVoicemailsState",
		        routingKey, false);
		logger.infoExit("setSkillVoicemailsState_rmq returns", (Object) null);
	}

	@Override
	public boolean parkSession(long reason) {
		logger.trace("parkSession(reason='<>')", reason);

		// Unlike most methods here, this one prefers RabbitMQ: when both invoker and
		// supervisorVCCService are set, the call goes over RabbitMQ. The local path runs only when
		// invoker is null.
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("parkSession returns '<>'",
				        parkSession_rmq(reason));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.parkSession", "rmq",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.parkSession", "rmq", true,
						        start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("parkSession returns '<>'",
				        parkSession_local(reason));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.parkSession", "local",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.parkSession", "local",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * The remote park returns a Boolean wrapper that is unwrapped here.
	 */
	private boolean parkSession_rmq(long reason) {
		logger.info("parkSession_rmq(reason='<>')", reason);
		Object[] array = new Object[1];
		array[0] = reason;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is unboxed. A null reply throws NullPointerException here, and a non-Boolean
		// reply throws ClassCastException. Either one is counted as an rmq error by parkSession.
		return logger.infoExit("parkSession_rmq returns '<>'",
		        ((Boolean) invoker.synchronousInvoke(array, "parkSession",
		                routingKey, false)).booleanValue());
	}

	/**
	 * This uses local-first routing. The remote path is used only when no local service is set.
	 */
	@Override
	public StationData getStation() {
		logger.trace("getStation()", new Object[0]);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getStation returns '<>'",
				        getStation_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getStation",
						        "local", false, start, System.nanoTime()
						                - start);
					} else {
						statsService.addStat("supervisorVCCService.getStation",
						        "local", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getStation returns '<>'",
				        getStation_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getStation",
						        "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorVCCService.getStation",
						        "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
}
