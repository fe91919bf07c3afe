package com.syratec.svc.supervisor.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.ParkedCallInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailViewOptions;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Implements ISupervisorService by forwarding each call either to a local ISupervisorService or
 * over RabbitMQ, and records one timing stat per call under "supervisorService.<method>" tagged
 * "rmq" or "local".
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor {
	/**
	 * The logger name is prefixed with "freedom.initprocessor." so this client's output can be
	 * filtered with that logger group rather than by its own class name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());
	/**
	 * Stats are optional: every addStat call is guarded by a null check, so without this resource
	 * calls still run, just untimed.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	/**
	 * Only used when supervisorService is null; every _rmq helper dereferences it.
	 */
	private RabbitMQServiceInvoker invoker;
	// when null, calls are sent over RabbitMQ instead of to the local service
	private ISupervisorService supervisorService;
	/**
	 * Two-argument variant sends the same "transferToAgent" method name as the three-argument one,
	 * so the far side tells them apart only by argument count and types.
	 */
	private void transferToAgent_rmq(String supervisorId, SupervisorTransferToAgentBody transferBody) {
		logger.info("transferToAgent_rmq(supervisorId='<>', transferBody='<>')", new Object[]{supervisorId, transferBody});
		Object[] args = {supervisorId, transferBody};
		// All calls in this client build their routing key from null, so none of them routes by
		// supervisor or agent id.
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "transferToAgent", routingKey, false);
		logger.infoExit("transferToAgent_rmq returns", null);
	}
	/**
	 * Each public method follows the same pattern: pick the path once from supervisorService, time
	 * it with System.nanoTime, and record the stat in finally so it is written whether the call
	 * returns or throws.
	 */
	@Override
	public StringValue computeSipDigest(String supervisorId, StringValue seed) {
		logger.trace("computeSipDigest(supervisorId='<>', seed='<>')", new Object[]{supervisorId, seed});
		// The path is chosen per call, so the field may change between calls; a call already in
		// progress keeps the path it started on.
		if(supervisorService == null) {
			long start = System.nanoTime();
			// Set only in the catch, so the finally block can tell a failed call from a successful
			// one; the stat's error flag is true exactly when the call threw.
			boolean ie_error = false;
			try {
				// traceExit hands back the value it logs, which is why the cast is needed; a null
				// result passes through unchanged.
				return (StringValue)logger.traceExit("computeSipDigest returns '<>'",computeSipDigest_rmq(supervisorId, seed));
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing the caught Throwable keeps the original exception type for the
				// caller; the block only observes the failure and never swallows it.
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						// The elapsed value is in nanoseconds. start comes from System.nanoTime,
						// which has no fixed origin, so it is only meaningful relative to other
						// nanoTime readings, not as a wall-clock time. For a call starting at
						// 1,000,000 and ending at 4,500,000 the duration recorded is 3,500,000 ns.
						statsService.addStat("supervisorService.computeSipDigest", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.computeSipDigest", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (StringValue)logger.traceExit("computeSipDigest returns '<>'",computeSipDigest_local(supervisorId, seed));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.computeSipDigest", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.computeSipDigest", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Blocks until the remote reply arrives. The reply is cast to StringValue, so a reply of
	 * another type fails here with ClassCastException, which the caller records as an "rmq" error.
	 */
	private StringValue computeSipDigest_rmq(String supervisorId, StringValue seed) {
		logger.info("computeSipDigest_rmq(supervisorId='<>', seed='<>')", new Object[]{supervisorId, seed});
		Object[] args = {supervisorId, seed};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast applies to whatever the invoker returns; a null reply is returned as null.
		return (StringValue)logger.infoExit("computeSipDigest_rmq returns '<>'",(StringValue)invoker.synchronousInvoke(args, "computeSipDigest", routingKey, false));
	}
	@Override
	public void transferToAgent(String supervisorId, String interactionId, SupervisorTransferToAgentBody transferBody) {
		logger.trace("transferToAgent(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[]{supervisorId, interactionId, transferBody});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToAgent_rmq(supervisorId, interactionId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.transferToAgent", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.transferToAgent", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToAgent_local(supervisorId, interactionId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.transferToAgent", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.transferToAgent", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		// Placed after the branches, not in a finally block, so this exit line is logged only when
		// the call completes without throwing.
		logger.traceExit("transferToAgent returns", null);
	}

	/**
	 * Arguments are sent positionally, so the order supervisorId, interactionId, transferBody must
	 * match what the receiving side expects.
	 */
	private void transferToAgent_rmq(String supervisorId, String interactionId, SupervisorTransferToAgentBody transferBody) {
		logger.info("transferToAgent_rmq(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[]{supervisorId, interactionId, transferBody});
		Object[] args = {supervisorId, interactionId, transferBody};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "transferToAgent", routingKey, false);
		logger.infoExit("transferToAgent_rmq returns", null);
	}
	/**
	 * Same dispatch and timing pattern as computeSipDigest.
	 */
	@Override
	public MaintenanceNoticeInfo acceptMaintenanceNotice(String supervisorId, String noticeId) {
		logger.trace("acceptMaintenanceNotice(supervisorId='<>', noticeId='<>')", new Object[]{supervisorId, noticeId});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (MaintenanceNoticeInfo)logger.traceExit("acceptMaintenanceNotice returns '<>'",acceptMaintenanceNotice_rmq(supervisorId, noticeId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.acceptMaintenanceNotice", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.acceptMaintenanceNotice", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (MaintenanceNoticeInfo)logger.traceExit("acceptMaintenanceNotice returns '<>'",acceptMaintenanceNotice_local(supervisorId, noticeId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.acceptMaintenanceNotice", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.acceptMaintenanceNotice", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * The reply is cast to MaintenanceNoticeInfo; a mismatched reply type throws
	 * ClassCastException here.
	 */
	private MaintenanceNoticeInfo acceptMaintenanceNotice_rmq(String supervisorId, String noticeId) {
		logger.info("acceptMaintenanceNotice_rmq(supervisorId='<>', noticeId='<>')", new Object[]{supervisorId, noticeId});
		Object[] args = {supervisorId, noticeId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (MaintenanceNoticeInfo)logger.infoExit("acceptMaintenanceNotice_rmq returns '<>'",(MaintenanceNoticeInfo)invoker.synchronousInvoke(args, "acceptMaintenanceNotice", routingKey, false));
	}
	/**
	 * Same dispatch and timing pattern as computeSipDigest.
	 */
	@Override
	public Set<String> getPersonalVoicemailsViewList(String supervisorId, String agentId) {
		logger.trace("getPersonalVoicemailsViewList(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The Set<String> cast is unchecked: element types are not verified here, so a
				// wrong element type surfaces later where the strings are read.
				return (Set<String>)logger.traceExit("getPersonalVoicemailsViewList returns '<>'",getPersonalVoicemailsViewList_rmq(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getPersonalVoicemailsViewList", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getPersonalVoicemailsViewList", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Set<String>)logger.traceExit("getPersonalVoicemailsViewList returns '<>'",getPersonalVoicemailsViewList_local(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getPersonalVoicemailsViewList", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getPersonalVoicemailsViewList", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Argument order supervisorId, agentId is part of the message contract.
	 */
	private Set<String> getPersonalVoicemailsViewList_rmq(String supervisorId, String agentId) {
		logger.info("getPersonalVoicemailsViewList_rmq(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		Object[] args = {supervisorId, agentId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Set<String>)logger.infoExit("getPersonalVoicemailsViewList_rmq returns '<>'",(Set<String>)invoker.synchronousInvoke(args, "getPersonalVoicemailsViewList", routingKey, false));
	}
	/**
	 * Same dispatch and timing pattern as computeSipDigest.
	 */
	@Override
	public AlertInfo updateAlert(String supervisorId, String alertId, AlertInfo alertInfo) {
		logger.trace("updateAlert(supervisorId='<>', alertId='<>', alertInfo='<>')", new Object[]{supervisorId, alertId, alertInfo});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (AlertInfo)logger.traceExit("updateAlert returns '<>'",updateAlert_rmq(supervisorId, alertId, alertInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.updateAlert", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.updateAlert", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (AlertInfo)logger.traceExit("updateAlert returns '<>'",updateAlert_local(supervisorId, alertId, alertInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.updateAlert", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.updateAlert", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Sends the whole alertInfo object along with alertId; both travel in the argument array in
	 * this order.
	 */
	private AlertInfo updateAlert_rmq(String supervisorId, String alertId, AlertInfo alertInfo) {
		logger.info("updateAlert_rmq(supervisorId='<>', alertId='<>', alertInfo='<>')", new Object[]{supervisorId, alertId, alertInfo});
		Object[] args = {supervisorId, alertId, alertInfo};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (AlertInfo)logger.infoExit("updateAlert_rmq returns '<>'",(AlertInfo)invoker.synchronousInvoke(args, "updateAlert", routingKey, false));
	}
	/**
	 * Same dispatch and timing pattern as computeSipDigest.
	 */
	@Override
	public Collection<ParkedCallInfo> getParkedCalls(String supervisorId, String agentId) {
		logger.trace("getParkedCalls(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<ParkedCallInfo>)logger.traceExit("getParkedCalls returns '<>'",getParkedCalls_rmq(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getParkedCalls", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getParkedCalls", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<ParkedCallInfo>)logger.traceExit("getParkedCalls returns '<>'",getParkedCalls_local(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getParkedCalls", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getParkedCalls", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * The collection cast is unchecked, as with the other generic return types.
	 */
	private Collection<ParkedCallInfo> getParkedCalls_rmq(String supervisorId, String agentId) {
		logger.info("getParkedCalls_rmq(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		Object[] args = {supervisorId, agentId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Collection<ParkedCallInfo>)logger.infoExit("getParkedCalls_rmq returns '<>'",(Collection<ParkedCallInfo>)invoker.synchronousInvoke(args, "getParkedCalls", routingKey, false));
	}
	/**
	 * Same dispatch and timing pattern as computeSipDigest.
	 */
	@Override
	public VoicemailsViewInfo<PersonalVoicemailInfo> createPersonalVoicemailsView(String supervisorId, String agentId, PersonalVoicemailViewOptions options) {
		logger.trace("createPersonalVoicemailsView(supervisorId='<>', agentId='<>', options='<>')", new Object[]{supervisorId, agentId, options});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (VoicemailsViewInfo<PersonalVoicemailInfo>)logger.traceExit("createPersonalVoicemailsView returns '<>'",createPersonalVoicemailsView_rmq(supervisorId, agentId, options));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.createPersonalVoicemailsView", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.createPersonalVoicemailsView", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (VoicemailsViewInfo<PersonalVoicemailInfo>)logger.traceExit("createPersonalVoicemailsView returns '<>'",createPersonalVoicemailsView_local(supervisorId, agentId, options));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.createPersonalVoicemailsView", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.createPersonalVoicemailsView", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * options is sent as-is in the argument array, so it must be serializable by whatever the
	 * invoker uses.
	 */
	private VoicemailsViewInfo<PersonalVoicemailInfo> createPersonalVoicemailsView_rmq(String supervisorId, String agentId, PersonalVoicemailViewOptions options) {
		logger.info("createPersonalVoicemailsView_rmq(supervisorId='<>', agentId='<>', options='<>')", new Object[]{supervisorId, agentId, options});
		Object[] args = {supervisorId, agentId, options};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (VoicemailsViewInfo<PersonalVoicemailInfo>)logger.infoExit("createPersonalVoicemailsView_rmq returns '<>'",(VoicemailsViewInfo<PersonalVoicemailInfo>)invoker.synchronousInvoke(args, "createPersonalVoicemailsView", routingKey, false));
	}
	/**
	 * Same dispatch and timing pattern as computeSipDigest.
	 */
	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> prevSkillVoicemailViewRecords(String supervisorId, String skillId, String viewId) {
		logger.trace("prevSkillVoicemailViewRecords(supervisorId='<>', skillId='<>', viewId='<>')", new Object[]{supervisorId, skillId, viewId});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (VoicemailsViewInfo<SkillVoicemailInfo>)logger.traceExit("prevSkillVoicemailViewRecords returns '<>'",prevSkillVoicemailViewRecords_rmq(supervisorId, skillId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.prevSkillVoicemailViewRecords", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.prevSkillVoicemailViewRecords", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (VoicemailsViewInfo<SkillVoicemailInfo>)logger.traceExit("prevSkillVoicemailViewRecords returns '<>'",prevSkillVoicemailViewRecords_local(supervisorId, skillId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.prevSkillVoicemailViewRecords", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.prevSkillVoicemailViewRecords", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Argument order supervisorId, skillId, viewId must match the receiving side.
	 */
	private VoicemailsViewInfo<SkillVoicemailInfo> prevSkillVoicemailViewRecords_rmq(String supervisorId, String skillId, String viewId) {
		logger.info("prevSkillVoicemailViewRecords_rmq(supervisorId='<>', skillId='<>', viewId='<>')", new Object[]{supervisorId, skillId, viewId});
		Object[] args = {supervisorId, skillId, viewId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (VoicemailsViewInfo<SkillVoicemailInfo>)logger.infoExit("prevSkillVoicemailViewRecords_rmq returns '<>'",(VoicemailsViewInfo<SkillVoicemailInfo>)invoker.synchronousInvoke(args, "prevSkillVoicemailViewRecords", routingKey, false));
	}
	/**
	 * Same dispatch and timing pattern as computeSipDigest, with a single argument.
	 */
	@Override
	public Collection<AgentSkillInfo> getEmailTransferableSkills(String supervisorId) {
		logger.trace("getEmailTransferableSkills(supervisorId='<>')", new Object[]{supervisorId});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<AgentSkillInfo>)logger.traceExit("getEmailTransferableSkills returns '<>'",getEmailTransferableSkills_rmq(supervisorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getEmailTransferableSkills", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getEmailTransferableSkills", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<AgentSkillInfo>)logger.traceExit("getEmailTransferableSkills returns '<>'",getEmailTransferableSkills_local(supervisorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getEmailTransferableSkills", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getEmailTransferableSkills", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}
}
