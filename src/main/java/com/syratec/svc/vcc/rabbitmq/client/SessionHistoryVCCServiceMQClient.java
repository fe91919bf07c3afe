/*
 * Implements the session history service interface in one of two ways, chosen per call. If
 * initialize() found a local "sessionHistoryVCCServiceImpl" bean, each call goes to it directly.
 * Otherwise the call is sent synchronously over RabbitMQ through the injected invoker, named by
 * operation and carrying its arguments as an array. Every public operation X wraps X_rmq or
 * X_local in nanosecond timing and reports the result to the optional stats service, tagged "rmq"
 * or "local" and marked with whether it threw. The local path turns every failure into
 * F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.PersonalCallCounters;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.ContactSessionType;
import com.syratec.svc.vcc.agent.data.CallHistoryData;
import com.syratec.svc.vcc.agent.data.CallSessionReceipt;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;
import com.syratec.svc.vcc.agent.data.InteractionSessionPeriod;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.voicemail.VoicemailData;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SessionHistoryVCCServiceMQClient implements ISessionHistoryVCCService, IBeanInitProcessor {

	/**
	 * Logger names are prefixed with "freedom.mqclient." so this client's entry, exit and
	 * exception traces can be routed apart from other loggers of the same class name.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + SessionHistoryVCCServiceMQClient.class.getName());
	/**
	 * Interface name that createSyncInvokeContext stamps on each ServiceContext; static and shared
	 * by every instance.
	 */
	private static String serviceName = ISessionHistoryVCCService.class.getName();
	/**
	 * Optional: when no stats bean was injected, every dispatcher skips recording and only runs
	 * the call.
	 */
	private IStatService statsService;

	/**
	 * Needed only on the RabbitMQ path; every _rmq method dereferences it with no null check, so
	 * it must be set before any remote call.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Acts as the routing switch for every dispatcher: null sends calls to RabbitMQ, non-null
	 * sends them in-process to this bean.
	 */
	private ISessionHistoryVCCService sessionHistoryVCCService;

	/**
	 * Spring injects the bean named "statServiceImpl" here by name, not by type.
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService(IStatService statisticsService) {
		this.statsService = statisticsService;
	}

	public ISessionHistoryVCCService getSessionHistoryVCCService() {
		return sessionHistoryVCCService;
	}

	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	/**
	 * Must run before the in-process path can be used; until it does, or if the bean is absent,
	 * every dispatcher goes to RabbitMQ.
	 */
	@Override
	public void initialize() {
		// Checks first so a missing local bean leaves the field null instead of failing startup;
		// the deployment then silently uses the remote path.
		if (SpringApplicationContext.containsBean("sessionHistoryVCCServiceImpl")) {
			this.sessionHistoryVCCService = (ISessionHistoryVCCService)SpringApplicationContext
					.getBean("sessionHistoryVCCServiceImpl");
		}
	}

	/**
	 * Dispatch template shared by every public operation: pick the path from the field, time the
	 * call, record one stat, and rethrow any failure unchanged.
	 */
	public void onReturnMissedCall(long cdrSessionId) {
		if (sessionHistoryVCCService == null) {
			// The start timestamp is passed to addStat along with the elapsed time, so both are
			// taken from System.nanoTime and are only meaningful within this JVM.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onReturnMissedCall_rmq(cdrSessionId);
			} catch (Throwable ex) {
				// Set before the rethrow so the finally block below can tell a failed call from a
				// good one.
				ie_error = true;
				// Allowed without a throws clause because the try body can only throw unchecked
				// exceptions, and Java's precise rethrow keeps that type.
				throw ex;
			} finally {
				// The stat is written in finally, so it is recorded whether the call returns or
				// throws.
				if (statsService != null) {
					if (!ie_error) {
						// For example, a remote call that starts at t and returns 3 ms later
						// records key "sessionHistoryVCCService.onReturnMissedCall", tag "rmq",
						// error false, start t and elapsed 3,000,000 ns.
						statsService.addStat("sessionHistoryVCCService.onReturnMissedCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.onReturnMissedCall", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
			return;
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onReturnMissedCall_local(cdrSessionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.onReturnMissedCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.onReturnMissedCall", "local", true, start, System.nanoTime() - start);
					}
				}
			}
			return;
		}
	}

	/**
	 * Remote form: packs the parameters into an Object array in interface order and waits for the
	 * reply; the reply of a void operation is not used.
	 */
	public void onReturnMissedCall_rmq(long cdrSessionId) {
		logger.entry(cdrSessionId);
		Object[] args = new Object[1];
		args[0] = cdrSessionId;
		// Every _rmq method builds its routing key from null, so all operations share one routing
		// key and the operation name string tells them apart.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The operation name string must match the interface method name for the receiving side to
		// find it.
		invoker.synchronousInvoke(args, "onReturnMissedCall", routingKey, false);
		logger.exit();
	}

	/**
	 * Same template as onReturnMissedCall; only the operation and the stat key change.
	 */
	public void addCall(CallData call,CallSessionReceipt receipt) {
		if (sessionHistoryVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				addCall_rmq(call,receipt);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.addCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.addCall", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
			return;
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				addCall_local(call,receipt);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.addCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.addCall", "local", true, start, System.nanoTime() - start);
					}
				}
			}
			return;
		}
	}

	/**
	 * The receiver reads the arguments by position, so the array order must match the addCall
	 * signature: call first, then receipt.
	 */
	public void addCall_rmq(CallData call,CallSessionReceipt receipt) {
		logger.entry(call,receipt);
		Object[] args = new Object[2];
		args[0] = call;
		args[1] = receipt;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "addCall", routingKey, false);
		logger.exit();
	}

	/**
	 * The return sits inside try, yet the finally block still runs and records the stat after the
	 * value has been computed.
	 */
	public Map<Long,String> getSessionWorksheet(long sessionId) {
		if (sessionHistoryVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getSessionWorksheet_rmq(sessionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.getSessionWorksheet", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.getSessionWorksheet", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getSessionWorksheet_local(sessionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.getSessionWorksheet", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.getSessionWorksheet", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * The reply comes back as Object and is cast unchecked to the declared map type, so a
	 * mismatched payload only fails later, when an entry is used.
	 */
	public Map<Long,String> getSessionWorksheet_rmq(long sessionId) {
		logger.entry(sessionId);
		Object[] args = new Object[1];
		args[0] = sessionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// logger.exit(value) logs the value and returns it, which lets the reply be traced and
		// passed back in one expression.
		return (Map<Long,String>) logger.exit(invoker.synchronousInvoke(args, "getSessionWorksheet", routingKey, false));
	}

	/**
	 * Returns the session data for one id from whichever path the field selects, timed under the
	 * "getSession" stat key.
	 */
	public InteractionSessionData getSession(long sessionId) {
		if (sessionHistoryVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getSession_rmq(sessionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.getSession", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.getSession", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getSession_local(sessionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.getSession", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.getSession", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * A reply of the wrong type throws ClassCastException at this cast; the dispatcher then
	 * records the call as an error.
	 */
	public InteractionSessionData getSession_rmq(long sessionId) {
		logger.entry(sessionId);
		Object[] args = new Object[1];
		args[0] = sessionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (InteractionSessionData) logger.exit(invoker.synchronousInvoke(args, "getSession", routingKey, false));
	}

	/**
	 * Timed under "sessionHistoryVCCService.getPersonalCallCounters"; the arguments pass through
	 * unchanged to either path.
	 */
	public PersonalCallCounters getPersonalCallCounters(InteractionSessionPeriod period,int limit, Set<ContactSessionType> callTypes,Set<Long>campaignIds) {
		if (sessionHistoryVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getPersonalCallCounters_rmq(period,limit,callTypes,campaignIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.getPersonalCallCounters", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.getPersonalCallCounters", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getPersonalCallCounters_local(period,limit,callTypes,campaignIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.getPersonalCallCounters", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.getPersonalCallCounters", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * limit is autoboxed to Integer when stored in the array; the two sets are put in as they are,
	 * not copied.
	 */
	public PersonalCallCounters getPersonalCallCounters_rmq(InteractionSessionPeriod period,int limit, Set<ContactSessionType> callTypes,Set<Long>campaignIds) {
		logger.entry(period,limit,callTypes,campaignIds);
		Object[] args = new Object[4];
		args[0] = period;
		args[1] = limit;
		args[2] = callTypes;
		args[3] = campaignIds;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (PersonalCallCounters) logger.exit(invoker.synchronousInvoke(args, "getPersonalCallCounters", routingKey, false));
	}

	/**
	 * Parked-call variant of addCall with the same argument pair and the same dispatch template.
	 */
	public void addParkedCall(CallData call,CallSessionReceipt receipt) {
		if (sessionHistoryVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				addParkedCall_rmq(call,receipt);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.addParkedCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.addParkedCall", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
			return;
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				addParkedCall_local(call,receipt);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.addParkedCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.addParkedCall", "local", true, start, System.nanoTime() - start);
					}
				}
			}
			return;
		}
	}

	/**
	 * Argument order call, receipt must stay aligned with addParkedCall's signature for the remote
	 * side.
	 */
	public void addParkedCall_rmq(CallData call,CallSessionReceipt receipt) {
		logger.entry(call,receipt);
		Object[] args = new Object[2];
		args[0] = call;
		args[1] = receipt;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "addParkedCall", routingKey, false);
		logger.exit();
	}

	/**
	 * Dispatches a missed preview record; the stat key is
	 * "sessionHistoryVCCService.addMissedPreview".
	 */
	public void addMissedPreview(PreviewData preview) {
		if (sessionHistoryVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				addMissedPreview_rmq(preview);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.addMissedPreview", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.addMissedPreview", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
			return;
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				addMissedPreview_local(preview);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.addMissedPreview", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.addMissedPreview", "local", true, start, System.nanoTime() - start);
					}
				}
			}
			return;
		}
	}

	/**
	 * Single-argument remote send; a failure from synchronousInvoke propagates to the dispatcher,
	 * which marks the stat as an error.
	 */
	public void addMissedPreview_rmq(PreviewData preview) {
		logger.entry(preview);
		Object[] args = new Object[1];
		args[0] = preview;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "addMissedPreview", routingKey, false);
		logger.exit();
	}

	/**
	 * Dispatches a skill voicemail record with the same timing and stat pattern as the other void
	 * operations.
	 */
	public void addSkillVoicemail(VoicemailData voicemail) {
		if (sessionHistoryVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				addSkillVoicemail_rmq(voicemail);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.addSkillVoicemail", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.addSkillVoicemail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
			return;
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				addSkillVoicemail_local(voicemail);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.addSkillVoicemail", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.addSkillVoicemail", "local", true, start, System.nanoTime() - start);
					}
				}
			}
			return;
		}
	}

	/**
	 * The remote operation name "addSkillVoicemail" must stay identical to the interface method
	 * name.
	 */
	public void addSkillVoicemail_rmq(VoicemailData voicemail) {
		logger.entry(voicemail);
		Object[] args = new Object[1];
		args[0] = voicemail;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "addSkillVoicemail", routingKey, false);
		logger.exit();
	}

	/**
	 * No-argument query; returns the list from whichever path is active.
	 */
	public List<InteractionSessionData> getAllCurrentSessions() {
		if (sessionHistoryVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getAllCurrentSessions_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.getAllCurrentSessions", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.getAllCurrentSessions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getAllCurrentSessions_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.getAllCurrentSessions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.getAllCurrentSessions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public List<InteractionSessionData> getAllCurrentSessions_rmq() {
		logger.entry();
		// An empty array, not null, is sent for operations without parameters.
		Object[] args = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (List<InteractionSessionData>) logger.exit(invoker.synchronousInvoke(args, "getAllCurrentSessions", routingKey, false));
	}

	/**
	 * Paged history query; the cursor and limit are passed through untouched and are interpreted
	 * only by the target service.
	 */
	public CallHistoryData getSessions(InteractionSessionPeriod period,String cursor,int limit, Set<ContactSessionType> callTypes,Set<Long> campaignIds,boolean onlyMissed) {
		if (sessionHistoryVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getSessions_rmq(period,cursor,limit,callTypes,campaignIds,onlyMissed);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.getSessions", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.getSessions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getSessions_local(period,cursor,limit,callTypes,campaignIds,onlyMissed);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionHistoryVCCService.getSessions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionHistoryVCCService.getSessions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Six arguments in signature order; limit becomes an Integer and onlyMissed a Boolean in the
	 * array, so the receiver must unbox them in these positions.
	 */
	public CallHistoryData getSessions_rmq(InteractionSessionPeriod period,String cursor,int limit, Set<ContactSessionType> callTypes,Set<Long> campaignIds,boolean onlyMissed) {
		logger.entry(period,cursor,limit,callTypes,campaignIds,onlyMissed);
		Object[] args = new Object[6];
		args[0] = period;
		args[1] = cursor;
		args[2] = limit;
		args[3] = callTypes;
		args[4] = campaignIds;
		args[5] = onlyMissed;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (CallHistoryData) logger.exit(invoker.synchronousInvoke(args, "getSessions", routingKey, false));
	}

	/**
	 * Builds a ServiceContext that names this interface and the given operation and marks the
	 * protocol as LOCAL.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
	ServiceContext ctx = new ServiceContext();
	ctx.setServiceInterfaceName(serviceName);
	ctx.setOperationName(operationName);
	ctx.setProtocolEnum(ProtocolEnum.LOCAL);
	return ctx;
	}

	/**
	 * In-process form: calls the local bean and turns every failure into F9RuntimeException, so
	 * callers of the local path see only that type.
	 */
	public void onReturnMissedCall_local(long cdrSessionId) {
		logger.entry(cdrSessionId);
	createSyncInvokeContext("onReturnMissedCall");
	Object r = null;
	try {
		// Checked again because the _local methods are public and can be called directly, before
		// initialize() has set the bean.
		if (sessionHistoryVCCService == null) {
			logger.exit("service sessionHistoryVCCService not initialized yet.");
			throw new F9RuntimeException(
					"sessionHistoryVCCService is initializing now, please retry in few seconds.");
		}
		// Runs on the caller's thread, so any exception from the bean comes straight back here.
		sessionHistoryVCCService.onReturnMissedCall(cdrSessionId);
		logger.exit();
	} catch(F9RuntimeException f9ex) { logger.catching(f9ex); r= f9ex; logger.throwing(f9ex); throw f9ex;	} catch (Throwable t) { logger.catching(t); r= t;logger.throwing(t);
				// Wrapping keeps the original as the cause while giving callers one exception type
				// to handle.
				throw new F9RuntimeException(t);
			}
	}
	/**
	 * Same local template as onReturnMissedCall_local, forwarding call and receipt to the bean's
	 * addCall.
	 */
	public void addCall_local(CallData call,CallSessionReceipt receipt) {
		logger.entry(call,receipt);
	createSyncInvokeContext("addCall");
	Object r = null;
	try {
		if (sessionHistoryVCCService == null) {
			logger.exit("service sessionHistoryVCCService not initialized yet.");
			throw new F9RuntimeException(
					"sessionHistoryVCCService is initializing now, please retry in few seconds.");
		}
		sessionHistoryVCCService.addCall(call,receipt);
		logger.exit();
	} catch(F9RuntimeException f9ex) { logger.catching(f9ex); r= f9ex; logger.throwing(f9ex); throw f9ex;	} catch (Throwable t) { logger.catching(t); r= t;logger.throwing(t);
				throw new F9RuntimeException(t);
			}
	}
	/**
	 * Returns the bean's worksheet map via logger.exit so the result is traced; failures are
	 * wrapped like the other local calls.
	 */
	public Map<Long,String> getSessionWorksheet_local(long sessionId) {
		logger.entry(sessionId);
	createSyncInvokeContext("getSessionWorksheet");
	Object r = null;
	try {
		if (sessionHistoryVCCService == null) {
			logger.exit("service sessionHistoryVCCService not initialized yet.");
			throw new F9RuntimeException(
					"sessionHistoryVCCService is initializing now, please retry in few seconds.");
		}
		return logger.exit(sessionHistoryVCCService.getSessionWorksheet(sessionId));
	} catch(F9RuntimeException f9ex) { logger.catching(f9ex); r= f9ex; logger.throwing(f9ex); throw f9ex;	} catch (Throwable t) { logger.catching(t); r= t;logger.throwing(t);
				throw new F9RuntimeException(t);
			}
	}
	/**
	 * Looks up one session in-process; a not-yet-initialized bean gives the retry message instead
	 * of a NullPointerException.
	 */
	public InteractionSessionData getSession_local(long sessionId) {
		logger.entry(sessionId);
	createSyncInvokeContext("getSession");
	Object r = null;
	try {
		if (sessionHistoryVCCService == null) {
			logger.exit("service sessionHistoryVCCService not initialized yet.");
			throw new F9RuntimeException(
					"sessionHistoryVCCService is initializing now, please retry in few seconds.");
		}
		return logger.exit(sessionHistoryVCCService.getSession(sessionId));
	} catch(F9RuntimeException f9ex) { logger.catching(f9ex); r= f9ex; logger.throwing(f9ex); throw f9ex;	} catch (Throwable t) { logger.catching(t); r= t;logger.throwing(t);
				throw new F9RuntimeException(t);
			}
	}
	/**
	 * Forwards all four filters to the bean in the same order as the interface signature.
	 */
	public PersonalCallCounters getPersonalCallCounters_local(InteractionSessionPeriod period,int limit, Set<ContactSessionType> callTypes,Set<Long>campaignIds) {
		logger.entry(period,limit,callTypes,campaignIds);
	createSyncInvokeContext("getPersonalCallCounters");
	Object r = null;
	try {
		if (sessionHistoryVCCService == null) {
			logger.exit("service sessionHistoryVCCService not initialized yet.");
			throw new F9RuntimeException(
					"sessionHistoryVCCService is initializing now, please retry in few seconds.");
		}
		return logger.exit(sessionHistoryVCCService.getPersonalCallCounters(period,limit,callTypes,campaignIds));
	} catch(F9RuntimeException f9ex) { logger.catching(f9ex); r= f9ex; logger.throwing(f9ex); throw f9ex;	} catch (Throwable t) { logger.catching(t); r= t;logger.throwing(t);
				throw new F9RuntimeException(t);
			}
	}
	/**
	 * Local parked-call insert; any bean exception other than F9RuntimeException reaches the
	 * caller wrapped.
	 */
	public void addParkedCall_local(CallData call,CallSessionReceipt receipt) {
		logger.entry(call,receipt);
	createSyncInvokeContext("addParkedCall");
	Object r = null;
	try {
		if (sessionHistoryVCCService == null) {
			logger.exit("service sessionHistoryVCCService not initialized yet.");
			throw new F9RuntimeException(
					"sessionHistoryVCCService is initializing now, please retry in few seconds.");
		}
		sessionHistoryVCCService.addParkedCall(call,receipt);
		logger.exit();
	} catch(F9RuntimeException f9ex) { logger.catching(f9ex); r= f9ex; logger.throwing(f9ex); throw f9ex;	} catch (Throwable t) { logger.catching(t); r= t;logger.throwing(t);
				throw new F9RuntimeException(t);
			}
	}
	/**
	 * Local missed-preview insert, using the same null check and wrapping as the other local
	 * methods.
	 */
	public void addMissedPreview_local(PreviewData preview) {
		logger.entry(preview);
	createSyncInvokeContext("addMissedPreview");
	Object r = null;
	try {
		if (sessionHistoryVCCService == null) {
			logger.exit("service sessionHistoryVCCService not initialized yet.");
			throw new F9RuntimeException(
					"sessionHistoryVCCService is initializing now, please retry in few seconds.");
		}
		sessionHistoryVCCService.addMissedPreview(preview);
		logger.exit();
	} catch(F9RuntimeException f9ex) { logger.catching(f9ex); r= f9ex; logger.throwing(f9ex); throw f9ex;	} catch (Throwable t) { logger.catching(t); r= t;logger.throwing(t);
				throw new F9RuntimeException(t);
			}
	}
	/**
	 * Local voicemail insert; the operation name given to createSyncInvokeContext matches the
	 * interface method.
	 */
	public void addSkillVoicemail_local(VoicemailData voicemail) {
		logger.entry(voicemail);
	createSyncInvokeContext("addSkillVoicemail");
	Object r = null;
	try {
		if (sessionHistoryVCCService == null) {
			logger.exit("service sessionHistoryVCCService not initialized yet.");
			throw new F9RuntimeException(
					"sessionHistoryVCCService is initializing now, please retry in few seconds.");
		}
		sessionHistoryVCCService.addSkillVoicemail(voicemail);
		logger.exit();
	} catch(F9RuntimeException f9ex) { logger.catching(f9ex); r= f9ex; logger.throwing(f9ex); throw f9ex;	} catch (Throwable t) { logger.catching(t); r= t;logger.throwing(t);
				throw new F9RuntimeException(t);
			}
	}
	@SuppressWarnings("unchecked")
	public List<InteractionSessionData> getAllCurrentSessions_local() {
		logger.entry();
	createSyncInvokeContext("getAllCurrentSessions");
	Object r = null;
	try {
		if (sessionHistoryVCCService == null) {
			logger.exit("service sessionHistoryVCCService not initialized yet.");
			throw new F9RuntimeException(
					"sessionHistoryVCCService is initializing now, please retry in few seconds.");
		}
		return logger.exit(sessionHistoryVCCService.getAllCurrentSessions());
	} catch(F9RuntimeException f9ex) { logger.catching(f9ex); r= f9ex; logger.throwing(f9ex); throw f9ex;	} catch (Throwable t) { logger.catching(t); r= t;logger.throwing(t);
				throw new F9RuntimeException(t);
			}
	}
	/**
	 * Local paged history query; the cursor, limit and onlyMissed flag reach the bean unchanged.
	 */
	public CallHistoryData getSessions_local(InteractionSessionPeriod period,String cursor,int limit, Set<ContactSessionType> callTypes,Set<Long> campaignIds,boolean onlyMissed) {
		logger.entry(period,cursor,limit,callTypes,campaignIds,onlyMissed);
	createSyncInvokeContext("getSessions");
	Object r = null;
	try {
		if (sessionHistoryVCCService == null) {
			logger.exit("service sessionHistoryVCCService not initialized yet.");
			throw new F9RuntimeException(
					"sessionHistoryVCCService is initializing now, please retry in few seconds.");
		}
		return logger.exit(sessionHistoryVCCService.getSessions(period,cursor,limit,callTypes,campaignIds,onlyMissed));
	} catch(F9RuntimeException f9ex) { logger.catching(f9ex); r= f9ex; logger.throwing(f9ex); throw f9ex;	} catch (Throwable t) { logger.catching(t); r= t;logger.throwing(t);
				throw new F9RuntimeException(t);
			}
	}

}
