package com.syratec.svc.supervisor.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVMStateChangeInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;

import javax.annotation.Resource;

/**
 * Client for the supervisor service. Each public method runs the call locally when a local service
 * is set, and otherwise sends it over RabbitMQ. Either way it records one timing stat per call,
 * tagged "local" or "rmq".
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor {

	/**
	 * The logger name is prefixed with "freedom.initprocessor.", so the log level for this class
	 * is set under that prefix, not under its bare class name.
	 */
	private static final ILogger logger = Log4jLogger.build(
			"freedom.initprocessor." + SupervisorServiceClient.class.getName());

	/**
	 * Injected by bean name. A missing bean leaves the field null, which disables stats but not
	 * the calls themselves.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Used only on the RabbitMQ path. It must be set before any call that finds no local service.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * When set, every public method calls through the matching _local method instead of RabbitMQ.
	 */
	private ISupervisorService supervisorService; // local service

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#setSkillVoicemailsState(java.lang.String, java.lang.String, com.syratec.svc.supervisor.info.SkillVMStateChangeInfo)
	 */
	@Override
	public void setSkillVoicemailsState(String supervisorId, String skillId, SkillVMStateChangeInfo stateChangeInfo) {
		logger.trace("setSkillVoicemailsState(supervisorId='<>', skillId='<>', stateChangeInfo='<>')",
				new Object[]{supervisorId, skillId, stateChangeInfo});

		// A null local service is what selects the RabbitMQ path. The check runs on every call, so
		// setting the field changes the route for later calls with no other change.
		if (supervisorService == null) {
			
			// The start time is taken before the try, so the elapsed time recorded in finally
			// covers the whole invocation, failed ones included.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The error flag stays false only if this call returns normally. Any Throwable,
				// including an Error, is counted as a failure before it is rethrown unchanged.
				setSkillVoicemailsState_rmq(supervisorId, skillId, stateChangeInfo);
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing a Throwable here still compiles without a throws clause. Java's
				// precise rethrow knows the try body can only throw unchecked exceptions.
				throw ex;
			} finally {
				// Stats are optional. With no stat service injected the call still runs and is
				// simply not measured.
				if (statsService != null) {
					if (ie_error == false) {
						// The stat key is "supervisorService." plus the method name, and the
						// second argument names the path taken. Keep both stable if anything reads
						// them, and keep the same key on the success and failure branches so they
						// are counted together.
						statsService.addStat("supervisorService.setSkillVoicemailsState", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setSkillVoicemailsState", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			// The local branch mirrors the RabbitMQ branch and differs only in the path tag, so
			// latencies of the two routes can be compared under one key.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setSkillVoicemailsState_local(supervisorId, skillId, stateChangeInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setSkillVoicemailsState", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setSkillVoicemailsState", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only after a normal return. On failure the exception leaves before this exit
		// trace, so no exit line is logged.
		logger.traceExit("setSkillVoicemailsState returns", null);
	}

	
	/**
	 * Sends setSkillVoicemailsState over RabbitMQ with the supervisor, skill and state-change
	 * arguments in that order.
	 */
	private void setSkillVoicemailsState_rmq(String supervisorId, String skillId, SkillVMStateChangeInfo stateChangeInfo) {
	    logger.info("setSkillVoicemailsState_rmq(supervisorId='<>', skillId='<>', stateChangeInfo='<>')", new Object[] {supervisorId, skillId, stateChangeInfo});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[3];
	    // Arguments are passed by position. Their order must match the parameter order of the
	    // remote method with the same name, or values arrive in the wrong parameters.
	    args[0] = supervisorId;
	    args[1] = skillId;
	    args[2] = stateChangeInfo;
	    // Every remote call here builds its routing key from null, so all methods share the same
	    // key. Routing is done by the method name passed to the invoker, not by the key.
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    // The reply is waited for, so a failure in the remote call surfaces here as an exception
	    // and is counted as an error by the caller.
	    invoker.synchronousInvoke(args, "setSkillVoicemailsState", routingKey, false);
	    logger.infoExit("setSkillVoicemailsState_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#getAgentAuxiliaryStatsInfo(java.lang.String, java.lang.String)
	 */
	@Override
	public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo(String supervisorId, String agentId) {
		logger.trace("getAgentAuxiliaryStatsInfo(supervisorId='<>', agentId='<>')",
				new Object[]{supervisorId, agentId});

		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The return sits inside the try, yet finally still runs after the value is
				// computed and before it is handed back. The recorded time therefore includes the
				// trace logging of the result.
				return (AgentAuxiliaryStatsInfo) logger.traceExit("getAgentAuxiliaryStatsInfo returns '<>'", getAgentAuxiliaryStatsInfo_rmq(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getAgentAuxiliaryStatsInfo", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getAgentAuxiliaryStatsInfo", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The cast is needed because the logger's exit call returns the traced value as
				// Object.
				return (AgentAuxiliaryStatsInfo) logger.traceExit("getAgentAuxiliaryStatsInfo returns '<>'", getAgentAuxiliaryStatsInfo_local(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getAgentAuxiliaryStatsInfo", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getAgentAuxiliaryStatsInfo", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}

	
	/**
	 * Fetches the auxiliary stats for one agent over RabbitMQ. Supervisor comes first, then agent.
	 */
	private AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo_rmq(String supervisorId, String agentId) {
	    logger.info("getAgentAuxiliaryStatsInfo_rmq(supervisorId='<>', agentId='<>')", new Object[] {supervisorId, agentId});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[2];
	    args[0] = supervisorId;
	    args[1] = agentId;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    // The invoker returns Object. The cast fails with ClassCastException if the remote reply
	    // is of another type, and that exception counts as an rmq error in the caller's stats. A
	    // null reply passes through the cast unchanged.
	    return (AgentAuxiliaryStatsInfo) logger.infoExit("getAgentAuxiliaryStatsInfo_rmq returns '<>'", (AgentAuxiliaryStatsInfo) invoker.synchronousInvoke(args, "getAgentAuxiliaryStatsInfo", routingKey, false));
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#destroyRecordingsView(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void destroyRecordingsView(String supervisorId, String agentId, String viewId) {
		logger.trace("destroyRecordingsView(supervisorId='<>', agentId='<>', viewId='<>')",
				new Object[]{supervisorId, agentId, viewId});

		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				destroyRecordingsView_rmq(supervisorId, agentId, viewId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.destroyRecordingsView", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.destroyRecordingsView", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				destroyRecordingsView_local(supervisorId, agentId, viewId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.destroyRecordingsView", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.destroyRecordingsView", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("destroyRecordingsView returns", null);
	}

	
	/**
	 * Remote destroyRecordingsView. The argument order is supervisor, agent, view.
	 */
	private void destroyRecordingsView_rmq(String supervisorId, String agentId, String viewId) {
	    logger.info("destroyRecordingsView_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[3];
	    args[0] = supervisorId;
	    args[1] = agentId;
	    args[2] = viewId;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "destroyRecordingsView", routingKey, false);
	    logger.infoExit("destroyRecordingsView_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#refreshPersonalVoicemailsView(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public VoicemailsViewInfo<PersonalVoicemailInfo> refreshPersonalVoicemailsView(String supervisorId, String agentId, String viewId) {
		logger.trace("refreshPersonalVoicemailsView(supervisorId='<>', agentId='<>', viewId='<>')",
				new Object[]{supervisorId, agentId, viewId});

		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The generic type cannot be checked at run time. Only the raw VoicemailsViewInfo
				// type is verified, and element types are trusted as sent.
				return (VoicemailsViewInfo<PersonalVoicemailInfo>) logger.traceExit("refreshPersonalVoicemailsView returns '<>'", refreshPersonalVoicemailsView_rmq(supervisorId, agentId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.refreshPersonalVoicemailsView", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.refreshPersonalVoicemailsView", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (VoicemailsViewInfo<PersonalVoicemailInfo>) logger.traceExit("refreshPersonalVoicemailsView returns '<>'", refreshPersonalVoicemailsView_local(supervisorId, agentId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.refreshPersonalVoicemailsView", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.refreshPersonalVoicemailsView", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}

	
	/**
	 * Remote refresh of a personal voicemail view. The argument order is supervisor, agent, view.
	 */
	private VoicemailsViewInfo<PersonalVoicemailInfo> refreshPersonalVoicemailsView_rmq(String supervisorId, String agentId, String viewId) {
	    logger.info("refreshPersonalVoicemailsView_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[3];
	    args[0] = supervisorId;
	    args[1] = agentId;
	    args[2] = viewId;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    return (VoicemailsViewInfo<PersonalVoicemailInfo>) logger.infoExit("refreshPersonalVoicemailsView_rmq returns '<>'", (VoicemailsViewInfo<PersonalVoicemailInfo>) invoker.synchronousInvoke(args, "refreshPersonalVoicemailsView", routingKey, false));
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#setClientTimezone(java.lang.String, com.syratec.svc.common.info.StringValue)
	 */
	@Override
	public void setClientTimezone(String supervisorId, StringValue timezone) {
		logger.trace("setClientTimezone(supervisorId='<>', timezone='<>')",
				new Object[]{supervisorId, timezone});

		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setClientTimezone_rmq(supervisorId, timezone);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setClientTimezone", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setClientTimezone", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setClientTimezone_local(supervisorId, timezone);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setClientTimezone", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setClientTimezone", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("setClientTimezone returns", null);
	}

	
	/**
	 * Remote setClientTimezone. The timezone is sent as its StringValue wrapper, not as a plain
	 * string.
	 */
	private void setClientTimezone_rmq(String supervisorId, StringValue timezone) {
	    logger.info("setClientTimezone_rmq(supervisorId='<>', timezone='<>')", new Object[] {supervisorId, timezone});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[2];
	    args[0] = supervisorId;
	    args[1] = timezone;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "setClientTimezone", routingKey, false);
	    logger.infoExit("setClientTimezone_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#transferAgentVoicemails(java.lang.String, java.lang.String, com.syratec.svc.supervisor.info.VoicemailsTransferInfo)
	 */
	@Override
	public void transferAgentVoicemails(String supervisorId, String agentId, VoicemailsTransferInfo transferInfo) {
		logger.trace("transferAgentVoicemails(supervisorId='<>', agentId='<>', transferInfo='<>')",
				new Object[]{supervisorId, agentId, transferInfo});

		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferAgentVoicemails_rmq(supervisorId, agentId, transferInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferAgentVoicemails", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.transferAgentVoicemails", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferAgentVoicemails_local(supervisorId, agentId, transferInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferAgentVoicemails", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.transferAgentVoicemails", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("transferAgentVoicemails returns", null);
	}

	
	/**
	 * Remote transferAgentVoicemails. The argument order is supervisor, agent, transfer info.
	 */
	private void transferAgentVoicemails_rmq(String supervisorId, String agentId, VoicemailsTransferInfo transferInfo) {
	    logger.info("transferAgentVoicemails_rmq(supervisorId='<>', agentId='<>', transferInfo='<>')", new Object[] {supervisorId, agentId, transferInfo});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[3];
	    args[0] = supervisorId;
	    args[1] = agentId;
	    args[2] = transferInfo;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "transferAgentVoicemails", routingKey, false);
	    logger.infoExit("transferAgentVoicemails_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#sendMessage(java.lang.String, com.syratec.svc.scc.info.ExchangeMessageBody)
	 */
	@Override
	public void sendMessage(String supervisorId, ExchangeMessageBody body) {
		logger.trace("sendMessage(supervisorId='<>', body='<>')",
				new Object[]{supervisorId, body});

		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				sendMessage_rmq(supervisorId, body);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.sendMessage", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.sendMessage", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				sendMessage_local(supervisorId, body);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.sendMessage", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.sendMessage", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("sendMessage returns", null);
	}

	
	/**
	 * Remote sendMessage with the supervisor and the message body.
	 */
	private void sendMessage_rmq(String supervisorId, ExchangeMessageBody body) {
	    logger.info("sendMessage_rmq(supervisorId='<>', body='<>')", new Object[] {supervisorId, body});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[2];
	    args[0] = supervisorId;
	    args[1] = body;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "sendMessage", routingKey, false);
	    logger.infoExit("sendMessage_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#transferToGroup(java.lang.String, com.syratec.svc.scc.info.SupervisorTransferToGroupBody)
	 */
	@Override
	public void transferToGroup(String supervisorId, SupervisorTransferToGroupBody transferBody) {
		logger.trace("transferToGroup(supervisorId='<>', transferBody='<>')",
				new Object[]{supervisorId, transferBody});

		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToGroup_rmq(supervisorId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferToGroup", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.transferToGroup", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToGroup_local(supervisorId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferToGroup", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.transferToGroup", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("transferToGroup returns", null);
	}

	
	/**
	 * Remote transferToGroup with the supervisor and the transfer body.
	 */
	private void transferToGroup_rmq(String supervisorId, SupervisorTransferToGroupBody transferBody) {
	    logger.info("transferToGroup_rmq(supervisorId='<>', transferBody='<>')", new Object[] {supervisorId, transferBody});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[2];
	    args[0] = supervisorId;
	    args[1] = transferBody;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "transferToGroup", routingKey, false);
	    logger.infoExit("transferToGroup_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#nextSkillVoicemailViewRecords(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords(String supervisorId, String skillId, String viewId) {
		logger.trace("nextSkillVoicemailViewRecords(supervisorId='<>', skillId='<>', viewId='<>')",
				new Object[]{supervisorId, skillId, viewId});

		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// As with the other view methods, only the raw type of the returned view is
				// checked at run time.
				return (VoicemailsViewInfo<SkillVoicemailInfo>) logger.traceExit("nextSkillVoicemailViewRecords returns '<>'", nextSkillVoicemailViewRecords_rmq(supervisorId, skillId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.nextSkillVoicemailViewRecords", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.nextSkillVoicemailViewRecords", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (VoicemailsViewInfo<SkillVoicemailInfo>) logger.traceExit("nextSkillVoicemailViewRecords returns '<>'", nextSkillVoicemailViewRecords_local(supervisorId, skillId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.nextSkillVoicemailViewRecords", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.nextSkillVoicemailViewRecords", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}

	
	/**
	 * Remote paging of a skill voicemail view. The argument order is supervisor, skill, view.
	 */
	private VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords_rmq(String supervisorId, String skillId, String viewId) {
	    logger.info("nextSkillVoicemailViewRecords_rmq(supervisorId='<>', skillId='<>', viewId='<>')", new Object[] {supervisorId, skillId, viewId});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[3];
	    args[0] = supervisorId;
	    args[1] = skillId;
	    args[2] = viewId;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    return (VoicemailsViewInfo<SkillVoicemailInfo>) logger.infoExit("nextSkillVoicemailViewRecords_rmq returns '<>'", (VoicemailsViewInfo<SkillVoicemailInfo>) invoker.synchronousInvoke(args, "nextSkillVoicemailViewRecords", routingKey, false));
	}}
