/*
 * Implements the preview service interface as a dispatcher that either calls an in-process
 * implementation or forwards each call over RabbitMQ. While the delegate that initialize() looks
 * up is set, every interface method routes to its _local helper; otherwise it routes to its _rmq
 * helper. The _rmq helper packs the arguments into an Object array in parameter order and passes
 * them with the operation name to invoker.synchronousInvoke. Each interface method times the
 * chosen path and, if a stats service was injected, records the operation key, path label, error
 * flag, start and elapsed nanoseconds. Local helpers turn failures other than F9RuntimeException
 * into one; remote helpers let invoker failures propagate unchanged.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.PreviewState;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts both as the IPreviewVCCService that callers hold and, through initialize(), as the point
 * where the in-process delegate is found, so the same object serves a local or a remote setup
 * without code changes.
 */
public class PreviewVCCServiceMQClient implements IPreviewVCCService, IBeanInitProcessor {
  
	/**
	 * The category is the class name behind a fixed freedom.mqclient. prefix, so this client's
	 * entry, exit and exception tracing can be switched on or off under that prefix, apart from
	 * the class's own package.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + PreviewVCCServiceMQClient.class.getName());

	/**
	 * Holds the interface's fully qualified name; only createSyncInvokeContext reads it, as the
	 * service interface name of the context it builds.
	 */
	private static String serviceName = IPreviewVCCService.class.getName();
   
	/**
	 * Stays null unless setStatisticsService is called; every timing block checks it first, so
	 * without it calls still run but no stats are recorded.
	 */
	private IStatService statsService;
	/**
	 * Used only by the _rmq helpers and dereferenced there without a null check, so setInvoker
	 * must have run before any call takes the remote path.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Its nullness is the one switch each interface method tests: null sends the call to RabbitMQ,
	 * and non-null runs it on this in-process implementation.
	 */
	private IPreviewVCCService previewVCCService;

	/**
	 * Injected by bean name rather than by type, so the container must hold a bean called
	 * statServiceImpl for stats to be recorded.
	 */
	@Resource(name="statServiceImpl")
	public void setStatisticsService(IStatService svc) {
		statsService = svc;
	}

	/**
	 * Returns the in-process delegate, or null when none was found, which is also the case in
	 * which every call goes over RabbitMQ.
	 */
	public IPreviewVCCService getPreviewVCCService() {
		return previewVCCService;
	}

    /**
     * Exposes the invoker the _rmq helpers use; it is null if setInvoker was never called.
     */
    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    /**
     * Must be called before the first remote call, because initialize() looks up only the delegate
     * and never sets the invoker.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

	/**
	 * Picks the call path: if the Spring context holds previewVCCServiceImpl, that bean becomes
	 * the delegate and all later calls run locally. When the bean is absent, the field is left as
	 * it was rather than reset, so a delegate found by an earlier call stays in place. A bean of
	 * another type makes the cast throw ClassCastException.
	 */
	public void initialize() {
		// Checking first keeps getBean from being asked for a name that is not registered.
		if (SpringApplicationContext.containsBean("previewVCCServiceImpl")) {
			previewVCCService = (IPreviewVCCService)SpringApplicationContext.getBean("previewVCCServiceImpl");
		}
	}

	/**
	 * Times the call and records it under previewVCCService.getPreview; the no-argument getPreview
	 * uses the same key, so the stats for the two overloads are merged.
	 */
	@Override
	public PreviewData getPreview(String previewId) {
		// A null delegate means no in-process bean was found, so the call is sent over RabbitMQ
		// and labelled rmq in the stats.
		if(previewVCCService == null) {
			// Taken before the call so the elapsed time covers the whole invocation; for example,
			// a start of 1,000,000 ns and an end of 3,500,000 ns records 2,500,000 ns, that is 2.5
			// ms.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getPreview_rmq(previewId);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				// When no stats service is present nothing is recorded, and the result or
				// exception passes straight through.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.getPreview", "rmq", false, start, (System.nanoTime() - start));
					} else {
						// Error case: the same key and label with the flag set to true, so
						// failures are counted beside successes rather than under a separate key.
						statsService.addStat("previewVCCService.getPreview", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			// Same timing shape as the remote branch but labelled local, so the stats can compare
			// in-process and RabbitMQ latency under the same operation key.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// getPreview_local wraps every failure that is not already an F9RuntimeException,
				// so the exception reaching this catch is an F9RuntimeException.
				return getPreview_local(previewId);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.getPreview", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.getPreview", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Sends getPreview with a one-element array holding previewId; the no-argument overload sends
	 * the same operation name with an empty array, so the array length is the only thing telling
	 * the two remote calls apart.
	 */
	public PreviewData getPreview_rmq(String previewId) {
		// entry logs the arguments at trace level, and exit logs the value it is given and then
		// returns it, which is why the result can be returned through logger.exit.
		logger.entry(previewId);
        PreviewData retVal = null;
        Object[] array = new Object[1];
        array[0] = previewId;
        // The routing key is built afresh on every call from a null argument, and every _rmq
        // helper here builds it the same way.
        String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast trusts the reply type: a null reply passes through as null, and a reply of any
		// other class throws ClassCastException here rather than in the caller.
		retVal = (PreviewData)invoker.synchronousInvoke(array,"getPreview",routingKey,false);
		return logger.exit(retVal);
	}

	/**
	 * Same dispatch as getPreview under its own stat key, previewVCCService.updatePreviewContact;
	 * both arguments are passed on unchanged down either path.
	 */
	@Override
	public PreviewData updatePreviewContact(String previewId, ContactData contact) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return updatePreviewContact_rmq(previewId, contact);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.updatePreviewContact", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.updatePreviewContact", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return updatePreviewContact_local(previewId, contact);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.updatePreviewContact", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.updatePreviewContact", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * The array order, previewId then contact, follows the interface parameters; neither that
	 * order nor the operation name string is derived from this method's signature, so both must be
	 * kept in step by hand.
	 */
	public PreviewData updatePreviewContact_rmq(String previewId, ContactData contact) {
		logger.entry(previewId,contact);
        PreviewData retVal = null;
        Object[] array = new Object[2];
        array[0] = previewId;
        array[1] = contact;
        String routingKey = RoutingKey.buildRouitingKey(null);
		retVal = (PreviewData)invoker.synchronousInvoke(array,"updatePreviewContact",routingKey,false);
		return logger.exit(retVal);
	}

	/**
	 * A void operation: the try block has no return, so finally records the stat after the call
	 * completes normally or fails.
	 */
	@Override
	public void onParkCall(CallData callData) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onParkCall_rmq(callData);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onParkCall", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onParkCall", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onParkCall_local(callData);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onParkCall", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onParkCall", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Forwards callData as the only argument; the value synchronousInvoke returns is discarded
	 * because onParkCall returns nothing.
	 */
	public void onParkCall_rmq(CallData callData) {
		logger.entry(callData);
        Object[] array = new Object[1];
        array[0] = callData;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onParkCall",routingKey,false);
		// exit() without an argument logs the exit with no result, the form every void helper
		// uses.
		logger.exit();
	}

	/**
	 * Its calls land under the same stat key as getPreview(String); telling the overloads apart
	 * needs the logs, where this one's entry is traced with no arguments.
	 */
	@Override
	public PreviewData getPreview() {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getPreview_rmq();
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.getPreview", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.getPreview", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getPreview_local();
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.getPreview", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.getPreview", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Passes an empty array rather than null, the convention every argument-free helper here
	 * follows.
	 */
	public PreviewData getPreview_rmq() {
		logger.entry();
        PreviewData retVal = null;
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
		retVal = (PreviewData)invoker.synchronousInvoke(array,"getPreview",routingKey,false);
		return logger.exit(retVal);
	}

	/**
	 * Takes both the call data and a PreviewNotifyReason; either may be null, since neither is
	 * checked before being forwarded.
	 */
	@Override
	public void finalizePreview(CallData callData, PreviewNotifyReason reason) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				finalizePreview_rmq(callData, reason);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.finalizePreview", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.finalizePreview", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				finalizePreview_local(callData, reason);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.finalizePreview", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.finalizePreview", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Packs callData at index 0 and reason at index 1; reason is placed in the array as the object
	 * it is, with no conversion.
	 */
	public void finalizePreview_rmq(CallData callData, PreviewNotifyReason reason) {
		logger.entry(callData,reason);
        Object[] array = new Object[2];
        array[0] = callData;
        array[1] = reason;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"finalizePreview",routingKey,false);
		logger.exit();
	}

	/**
	 * Records under previewVCCService.onCallActiveInfo; like every void operation here, the caller
	 * learns of a failure only through the exception, since no value comes back.
	 */
	@Override
	public void onCallActiveInfo(CallData call) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallActiveInfo_rmq(call);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onCallActiveInfo", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onCallActiveInfo", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallActiveInfo_local(call);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onCallActiveInfo", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onCallActiveInfo", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * One-element array holding call; the invoker's reply is ignored.
	 */
	public void onCallActiveInfo_rmq(CallData call) {
		logger.entry(call);
        Object[] array = new Object[1];
        array[0] = call;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onCallActiveInfo",routingKey,false);
		logger.exit();
	}

	/**
	 * Returns a PreviewState rather than PreviewData; on the remote path that value is the reply
	 * object, cast in getPreviewState_rmq.
	 */
	@Override
	public PreviewState getPreviewState() {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getPreviewState_rmq();
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.getPreviewState", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.getPreviewState", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getPreviewState_local();
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.getPreviewState", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.getPreviewState", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Sends no arguments and casts the reply to PreviewState; a null reply is returned as null.
	 */
	public PreviewState getPreviewState_rmq() {
		logger.entry();
        PreviewState retVal = null;
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
		retVal = (PreviewState)invoker.synchronousInvoke(array,"getPreviewState",routingKey,false);
		return logger.exit(retVal);
	}

	/**
	 * Takes only previewId, which is forwarded unchecked, so a null id reaches the delegate or the
	 * invoker as null.
	 */
	@Override
	public void onPreviewTimerExpired(String previewId) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onPreviewTimerExpired_rmq(previewId);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onPreviewTimerExpired", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onPreviewTimerExpired", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onPreviewTimerExpired_local(previewId);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onPreviewTimerExpired", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onPreviewTimerExpired", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Sends previewId alone under the name onPreviewTimerExpired and ignores the reply.
	 */
	public void onPreviewTimerExpired_rmq(String previewId) {
		logger.entry(previewId);
        Object[] array = new Object[1];
        array[0] = previewId;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onPreviewTimerExpired",routingKey,false);
		logger.exit();
	}

	/**
	 * Takes CallData and returns PreviewState; it is the only operation here that accepts CallData
	 * and also returns a value.
	 */
	@Override
	public PreviewState onPreviewCallDisposing(CallData call) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return onPreviewCallDisposing_rmq(call);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onPreviewCallDisposing", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onPreviewCallDisposing", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return onPreviewCallDisposing_local(call);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onPreviewCallDisposing", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onPreviewCallDisposing", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Unlike the other CallData helpers, this one keeps the reply and casts it to PreviewState
	 * before returning it.
	 */
	public PreviewState onPreviewCallDisposing_rmq(CallData call) {
		logger.entry(call);
        PreviewState retVal = null;
        Object[] array = new Object[1];
        array[0] = call;
        String routingKey = RoutingKey.buildRouitingKey(null);
		retVal = (PreviewState)invoker.synchronousInvoke(array,"onPreviewCallDisposing",routingKey,false);
		return logger.exit(retVal);
	}

	/**
	 * Dispatches onIncomingCall; a failure on the local path arrives here as an F9RuntimeException
	 * and is rethrown after the error stat is written.
	 */
	@Override
	public void onIncomingCall(CallData call) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingCall_rmq(call);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onIncomingCall", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onIncomingCall", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingCall_local(call);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onIncomingCall", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onIncomingCall", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Forwards call as the single argument and discards the reply.
	 */
	public void onIncomingCall_rmq(CallData call) {
		logger.entry(call);
        Object[] array = new Object[1];
        array[0] = call;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onIncomingCall",routingKey,false);
		logger.exit();
	}

	/**
	 * Returns the collection produced by whichever path runs; this class neither copies it nor
	 * checks its contents.
	 */
	@Override
	public Collection<PreviewData> getPreviews() {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getPreviews_rmq();
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.getPreviews", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.getPreviews", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getPreviews_local();
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.getPreviews", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.getPreviews", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * The cast to Collection<PreviewData> is unchecked: only the Collection type is verified here,
	 * and an element of another class fails only when a caller reads it as PreviewData.
	 */
	public Collection<PreviewData> getPreviews_rmq() {
		logger.entry();
        Collection<PreviewData> retVal = null;
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
		retVal = (Collection<PreviewData>)invoker.synchronousInvoke(array,"getPreviews",routingKey,false);
		return logger.exit(retVal);
	}

	/**
	 * Takes a primitive dispositionId and a boxed dispositionTimeout, so only the timeout can be
	 * null; both reach the chosen path unchanged.
	 */
	@Override
	public PreviewData skipPreview(String previewId, long dispositionId, Long dispositionTimeout) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return skipPreview_rmq(previewId, dispositionId, dispositionTimeout);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.skipPreview", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.skipPreview", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return skipPreview_local(previewId, dispositionId, dispositionTimeout);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.skipPreview", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.skipPreview", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * dispositionId is autoboxed to Long when stored in the array, and dispositionTimeout goes in
	 * as it is; for example, skipPreview_rmq("p1", 7, null) sends the array {"p1", 7L, null}.
	 */
	public PreviewData skipPreview_rmq(String previewId, long dispositionId, Long dispositionTimeout) {
		logger.entry(previewId,dispositionId,dispositionTimeout);
        PreviewData retVal = null;
        Object[] array = new Object[3];
        array[0] = previewId;
        array[1] = dispositionId;
        array[2] = dispositionTimeout;
        String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to PreviewData, as for the other operations that return a preview.
		retVal = (PreviewData)invoker.synchronousInvoke(array,"skipPreview",routingKey,false);
		return logger.exit(retVal);
	}

	/**
	 * Carries a long offerId and an int reason; here reason is a plain number, unlike endPreview
	 * and finalizePreview, which take a PreviewNotifyReason.
	 */
	@Override
	public void onPreviewWithdraw(String previewId, long offerId, int reason) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onPreviewWithdraw_rmq(previewId, offerId, reason);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onPreviewWithdraw", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onPreviewWithdraw", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onPreviewWithdraw_local(previewId, offerId, reason);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onPreviewWithdraw", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onPreviewWithdraw", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Boxing puts a Long at index 1 and an Integer at index 2, so whatever reads the array sees
	 * wrapper types, not primitives.
	 */
	public void onPreviewWithdraw_rmq(String previewId, long offerId, int reason) {
		logger.entry(previewId,offerId,reason);
        Object[] array = new Object[3];
        array[0] = previewId;
        array[1] = offerId;
        array[2] = reason;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onPreviewWithdraw",routingKey,false);
		logger.exit();
	}

	/**
	 * Takes a CallInfo rather than CallData; onPreviewActiveInfo is the only other operation with
	 * that argument type.
	 */
	@Override
	public void onIncomingPreview(CallInfo callInfo) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingPreview_rmq(callInfo);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onIncomingPreview", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onIncomingPreview", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingPreview_local(callInfo);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onIncomingPreview", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onIncomingPreview", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Forwards callInfo as the only argument under the name onIncomingPreview.
	 */
	public void onIncomingPreview_rmq(CallInfo callInfo) {
		logger.entry(callInfo);
        Object[] array = new Object[1];
        array[0] = callInfo;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onIncomingPreview",routingKey,false);
		logger.exit();
	}

	/**
	 * Takes no arguments and returns nothing, so its stat carries only the timing and the error
	 * flag.
	 */
	@Override
	public void resume() {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				resume_rmq();
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.resume", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.resume", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				resume_local();
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.resume", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.resume", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Sends an empty argument array under the name resume.
	 */
	public void resume_rmq() {
		logger.entry();
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"resume",routingKey,false);
		logger.exit();
	}

	/**
	 * Same shape as resume: no arguments, no result, and the stat key previewVCCService.postpone.
	 */
	@Override
	public void postpone() {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				postpone_rmq();
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.postpone", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.postpone", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				postpone_local();
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.postpone", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.postpone", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Sends an empty argument array under the name postpone; only the operation string differs
	 * from resume_rmq.
	 */
	public void postpone_rmq() {
		logger.entry();
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"postpone",routingKey,false);
		logger.exit();
	}

	/**
	 * The delegate field is tested once at the start, so a call already on the remote branch stays
	 * there even if initialize() sets the delegate meanwhile.
	 */
	@Override
	public void onConferenceCall(CallData callData) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onConferenceCall_rmq(callData);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onConferenceCall", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onConferenceCall", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onConferenceCall_local(callData);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onConferenceCall", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onConferenceCall", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * One-element array holding callData; the reply is not used.
	 */
	public void onConferenceCall_rmq(CallData callData) {
		logger.entry(callData);
        Object[] array = new Object[1];
        array[0] = callData;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onConferenceCall",routingKey,false);
		logger.exit();
	}

	/**
	 * Dispatches onPreviewActiveInfo with a CallInfo; local failures reach this catch already
	 * wrapped as F9RuntimeException, and remote ones arrive as the invoker threw them.
	 */
	@Override
	public void onPreviewActiveInfo(CallInfo callInfo) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onPreviewActiveInfo_rmq(callInfo);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onPreviewActiveInfo", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onPreviewActiveInfo", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onPreviewActiveInfo_local(callInfo);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onPreviewActiveInfo", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onPreviewActiveInfo", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Forwards callInfo alone and discards the reply.
	 */
	public void onPreviewActiveInfo_rmq(CallInfo callInfo) {
		logger.entry(callInfo);
        Object[] array = new Object[1];
        array[0] = callInfo;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onPreviewActiveInfo",routingKey,false);
		logger.exit();
	}

	/**
	 * Takes previewId and a primitive contactFieldId; no value comes back, so success is known
	 * only by the absence of an exception.
	 */
	@Override
	public void makePreviewCall(String previewId, long contactFieldId) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makePreviewCall_rmq(previewId, contactFieldId);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.makePreviewCall", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.makePreviewCall", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makePreviewCall_local(previewId, contactFieldId);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.makePreviewCall", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.makePreviewCall", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * contactFieldId is boxed to Long at index 1, after previewId at index 0.
	 */
	public void makePreviewCall_rmq(String previewId, long contactFieldId) {
		logger.entry(previewId,contactFieldId);
        Object[] array = new Object[2];
        array[0] = previewId;
        array[1] = contactFieldId;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"makePreviewCall",routingKey,false);
		logger.exit();
	}

	/**
	 * Returns the PreviewData given back by the chosen path; a null previewId is not rejected
	 * here.
	 */
	@Override
	public PreviewData renewPreview(String previewId) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return renewPreview_rmq(previewId);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.renewPreview", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.renewPreview", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return renewPreview_local(previewId);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.renewPreview", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.renewPreview", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * A single-argument call like getPreview_rmq, but under the operation name renewPreview.
	 */
	public PreviewData renewPreview_rmq(String previewId) {
		logger.entry(previewId);
        PreviewData retVal = null;
        Object[] array = new Object[1];
        array[0] = previewId;
        String routingKey = RoutingKey.buildRouitingKey(null);
		retVal = (PreviewData)invoker.synchronousInvoke(array,"renewPreview",routingKey,false);
		return logger.exit(retVal);
	}

	/**
	 * Takes a previewId and a PreviewNotifyReason and returns PreviewData; the reason is forwarded
	 * without checks.
	 */
	@Override
	public PreviewData endPreview(String previewId, PreviewNotifyReason reason) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return endPreview_rmq(previewId, reason);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.endPreview", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.endPreview", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return endPreview_local(previewId, reason);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.endPreview", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.endPreview", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * previewId goes at index 0 and reason at index 1, the order of the interface parameters.
	 */
	public PreviewData endPreview_rmq(String previewId, PreviewNotifyReason reason) {
		logger.entry(previewId,reason);
        PreviewData retVal = null;
        Object[] array = new Object[2];
        array[0] = previewId;
        array[1] = reason;
        String routingKey = RoutingKey.buildRouitingKey(null);
		// As with renewPreview, the reply is cast to PreviewData and returned through logger.exit.
		retVal = (PreviewData)invoker.synchronousInvoke(array,"endPreview",routingKey,false);
		return logger.exit(retVal);
	}

	/**
	 * Like the other dispatching methods, it checks the delegate once and records one stat per
	 * call when stats are enabled.
	 */
	@Override
	public void onTransferCall(CallData callData) {
		if(previewVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onTransferCall_rmq(callData);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onTransferCall", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onTransferCall", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onTransferCall_local(callData);
			} catch (Throwable t) {
				ie_error = true;
				throw t;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("previewVCCService.onTransferCall", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("previewVCCService.onTransferCall", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Forwards callData as the only argument under onTransferCall.
	 */
	public void onTransferCall_rmq(CallData callData) {
		logger.entry(callData);
        Object[] array = new Object[1];
        array[0] = callData;
        String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onTransferCall",routingKey,false);
		logger.exit();
	}

	/**
	 * Builds a ServiceContext naming this interface, the given operation and the LOCAL protocol;
	 * each _local helper calls it with its own operation name, and a new object is made on every
	 * call.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext serviceContext = new ServiceContext();
		serviceContext.setServiceInterfaceName(serviceName);
		serviceContext.setOperationName(operationName);
		serviceContext.setProtocolEnum(ProtocolEnum.LOCAL);
		return serviceContext;
	}	

	/**
	 * Runs getPreview on the in-process delegate with tracing and uniform error handling; every
	 * _local helper below follows this pattern with its own operation name and arguments.
	 */
	public PreviewData getPreview_local(String previewId) {
		logger.entry(previewId);
		createSyncInvokeContext("getPreview");
		PreviewData r = null;
		Object returnObject = null;
		try {
		// The interface method reaches this helper only when the delegate is set, but the helper
		// is public and can be called directly, so it rechecks and fails with an
		// F9RuntimeException asking the caller to retry instead of a NullPointerException.
		if (previewVCCService == null) {
			// Logs the exit with the explanation before throwing, so the trace shows why the
			// helper ended without a result.
			logger.exit("service previewVCCService not initialized yet.");
			// Because it is thrown inside the try, this exception is caught by the
			// F9RuntimeException branch below and rethrown as is, not wrapped a second time.
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		r = previewVCCService.getPreview(previewId);
		return logger.exit(r);
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs updatePreviewContact on the delegate; both arguments go through unchanged.
	 */
	public PreviewData updatePreviewContact_local(String previewId, ContactData contact) {
		logger.entry(previewId,contact);
		createSyncInvokeContext("updatePreviewContact");
		PreviewData r = null;
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		r = previewVCCService.updatePreviewContact(previewId,contact);
		return logger.exit(r);
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Void form of the local pattern: the delegate is called, exit is logged without a value, and
	 * the method falls out of the try.
	 */
	public void onParkCall_local(CallData callData) {
		logger.entry(callData);
		createSyncInvokeContext("onParkCall");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.onParkCall(callData);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs the no-argument getPreview on the delegate; entry is traced empty and the delegate's
	 * result is logged on exit.
	 */
	public PreviewData getPreview_local() {
		logger.entry();
		createSyncInvokeContext("getPreview");
		PreviewData r = null;
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		r = previewVCCService.getPreview();
		return logger.exit(r);
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs finalizePreview locally; an F9RuntimeException from the delegate reaches the caller
	 * unchanged, and anything else is wrapped.
	 */
	public void finalizePreview_local(CallData callData, PreviewNotifyReason reason) {
		logger.entry(callData,reason);
		createSyncInvokeContext("finalizePreview");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.finalizePreview(callData,reason);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs onCallActiveInfo locally with the same null check and wrapping as the other helpers.
	 */
	public void onCallActiveInfo_local(CallData call) {
		logger.entry(call);
		createSyncInvokeContext("onCallActiveInfo");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.onCallActiveInfo(call);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Returns the delegate's PreviewState; a null from the delegate is returned as null, not
	 * treated as an error.
	 */
	public PreviewState getPreviewState_local() {
		logger.entry();
		createSyncInvokeContext("getPreviewState");
		PreviewState r = null;
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		r = previewVCCService.getPreviewState();
		return logger.exit(r);
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs onPreviewTimerExpired locally; previewId is passed on without validation.
	 */
	public void onPreviewTimerExpired_local(String previewId) {
		logger.entry(previewId);
		createSyncInvokeContext("onPreviewTimerExpired");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.onPreviewTimerExpired(previewId);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Returns the PreviewState the delegate gives for the call; the helper neither inspects nor
	 * changes it.
	 */
	public PreviewState onPreviewCallDisposing_local(CallData call) {
		logger.entry(call);
		createSyncInvokeContext("onPreviewCallDisposing");
		PreviewState r = null;
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		r = previewVCCService.onPreviewCallDisposing(call);
		return logger.exit(r);
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs onIncomingCall locally; a RuntimeException from the delegate that is not an
	 * F9RuntimeException comes out wrapped.
	 */
	public void onIncomingCall_local(CallData call) {
		logger.entry(call);
		createSyncInvokeContext("onIncomingCall");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.onIncomingCall(call);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Returns the delegate's collection object as it is, without copying it here.
	 */
	public Collection<PreviewData> getPreviews_local() {
		logger.entry();
		createSyncInvokeContext("getPreviews");
		Collection<PreviewData> r = null;
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		r = previewVCCService.getPreviews();
		return logger.exit(r);
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Forwards previewId, dispositionId and a possibly null dispositionTimeout to the delegate in
	 * the same order.
	 */
	public PreviewData skipPreview_local(String previewId, long dispositionId, Long dispositionTimeout) {
		logger.entry(previewId,dispositionId,dispositionTimeout);
		createSyncInvokeContext("skipPreview");
		PreviewData r = null;
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		r = previewVCCService.skipPreview(previewId,dispositionId,dispositionTimeout);
		return logger.exit(r);
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs onPreviewWithdraw locally; offerId and reason stay primitives on this path, unlike the
	 * remote one, which boxes them into the argument array.
	 */
	public void onPreviewWithdraw_local(String previewId, long offerId, int reason) {
		logger.entry(previewId,offerId,reason);
		createSyncInvokeContext("onPreviewWithdraw");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.onPreviewWithdraw(previewId,offerId,reason);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs onIncomingPreview locally with the CallInfo passed straight through.
	 */
	public void onIncomingPreview_local(CallInfo callInfo) {
		logger.entry(callInfo);
		createSyncInvokeContext("onIncomingPreview");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.onIncomingPreview(callInfo);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs resume on the delegate; with no arguments, entry is traced empty.
	 */
	public void resume_local() {
		logger.entry();
		createSyncInvokeContext("resume");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.resume();
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs postpone on the delegate, following the same steps as resume_local.
	 */
	public void postpone_local() {
		logger.entry();
		createSyncInvokeContext("postpone");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.postpone();
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs onConferenceCall locally; failures other than F9RuntimeException are wrapped before
	 * they reach onConferenceCall's timing block.
	 */
	public void onConferenceCall_local(CallData callData) {
		logger.entry(callData);
		createSyncInvokeContext("onConferenceCall");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.onConferenceCall(callData);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs onPreviewActiveInfo locally with the CallInfo unchanged.
	 */
	public void onPreviewActiveInfo_local(CallInfo callInfo) {
		logger.entry(callInfo);
		createSyncInvokeContext("onPreviewActiveInfo");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.onPreviewActiveInfo(callInfo);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs makePreviewCall locally; contactFieldId stays a primitive long on this path.
	 */
	public void makePreviewCall_local(String previewId, long contactFieldId) {
		logger.entry(previewId,contactFieldId);
		createSyncInvokeContext("makePreviewCall");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.makePreviewCall(previewId,contactFieldId);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Returns the PreviewData the delegate gives for renewPreview, after logging it on exit.
	 */
	public PreviewData renewPreview_local(String previewId) {
		logger.entry(previewId);
		createSyncInvokeContext("renewPreview");
		PreviewData r = null;
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		r = previewVCCService.renewPreview(previewId);
		return logger.exit(r);
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * Runs endPreview locally and returns the delegate's PreviewData; the reason is passed on
	 * unchanged.
	 */
	public PreviewData endPreview_local(String previewId, PreviewNotifyReason reason) {
		logger.entry(previewId,reason);
		createSyncInvokeContext("endPreview");
		PreviewData r = null;
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		r = previewVCCService.endPreview(previewId,reason);
		return logger.exit(r);
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

	/**
	 * The last local helper; it runs onTransferCall on the delegate with the same null check,
	 * tracing and wrapping as the rest.
	 */
	public void onTransferCall_local(CallData callData) {
		logger.entry(callData);
		createSyncInvokeContext("onTransferCall");
		Object returnObject = null;
		try {
		if (previewVCCService == null) {
			logger.exit("service previewVCCService not initialized yet.");
			throw (new F9RuntimeException("previewVCCService is initializing now, please retry in few seconds."));
		}
		previewVCCService.onTransferCall(callData);
		logger.exit();
		}catch(F9RuntimeException f9ex) {
		logger.catching(f9ex);
		returnObject = f9ex;
		logger.throwing(f9ex);
		throw f9ex;
		}catch(Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw (new F9RuntimeException(t));
		}  }	

}
