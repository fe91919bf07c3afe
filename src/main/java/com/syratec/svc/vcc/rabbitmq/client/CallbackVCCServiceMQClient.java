/*
 * Routes each ICallbackVCCService operation either to an in-process implementation bean or, when
 * none was found, to a remote service through a RabbitMQServiceInvoker, and times every call. Each
 * interface method tests the callbackVCCService field: while it is null, the matching _rmq method
 * packs the arguments into an Object array and calls synchronousInvoke with the operation name.
 * Once the field is set, the matching _local method calls the implementation directly and wraps
 * any failure that is not already an F9RuntimeException. initialize fills that field from the
 * Spring context, and setInvoker must supply an invoker before any call takes the remote path.
 * When a stats service is injected, each call is recorded with an "rmq" or "local" tag and an
 * error flag.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.CallbackData;
import com.syratec.svc.vcc.agent.data.CallbackFilterData;
import com.syratec.svc.vcc.agent.data.CallbackStatesData;
import com.syratec.svc.vcc.interfaces.ICallbackVCCService;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CallbackVCCServiceMQClient implements ICallbackVCCService, IBeanInitProcessor {

    /**
     * The logger name is the class name behind a "freedom.mqclient." prefix, so logging
     * configuration can set levels for this client on its own. The entry, exit, catching and
     * throwing calls throughout are Log4j flow-tracing events on this logger.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + CallbackVCCServiceMQClient.class.getName());

    /**
     * Fully qualified name of the implemented interface, written into every ServiceContext built
     * by createSyncInvokeContext.
     */
    private static String serviceName = ICallbackVCCService.class.getName();

    /**
     * Optional. Every dispatch method checks it for null and skips recording when no stats service
     * was injected; the call itself still runs.
     */
    private IStatService statsService;
    /**
     * Carries every remote call and has no default, so the _rmq methods throw NullPointerException
     * if setInvoker was never called.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * Also acts as the mode switch: null sends every interface call through the invoker, and
     * non-null runs it in process. Within this class only initialize assigns it.
     */
    private ICallbackVCCService callbackVCCService;

    /**
     * Injected by bean name, so the container must hold a bean called statServiceImpl for any
     * stats to be recorded.
     */
    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    /**
     * @return the callbackVCCService
     */
    public ICallbackVCCService getCallbackVCCService() {
        return callbackVCCService;
    }


    /**
     * @return the invoker
     */
    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    /**
     * @param invoker the invoker to set
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    /**
     * Looks up the implementation bean by name. If the context lacks it, the field stays null and
     * all calls remain remote. Calls made before this method runs also go remote, because the
     * dispatch methods read the field afresh on every call.
     */
    public void initialize() {
        // Checking containsBean first means getBean is only asked for a bean the context holds, so
        // a missing bean leaves the client in remote mode instead of failing.
        if (SpringApplicationContext.containsBean("callbackVCCServiceImpl")) {
            callbackVCCService = (ICallbackVCCService) SpringApplicationContext.getBean("callbackVCCServiceImpl");
        }
    }

    /**
     * Dispatch pattern shared by every interface method below. It picks the remote or local path
     * from callbackVCCService, times the call with System.nanoTime, and records the outcome in a
     * finally block, so both success and failure are counted. The exception is rethrown unchanged,
     * so callers see exactly what the chosen path threw.
     */
    @Override
    public void removeCallback(long callbackId) {
        if (callbackVCCService == null) {
            // Start stamp in nanoseconds. The stat receives this value and the elapsed time; for
            // example, a start of 1,000,000 and an end of 3,500,000 give a duration of 2,500,000.
            long start = System.nanoTime();
            // Stays false unless the catch block runs, which is how the finally block tells
            // success from failure.
            boolean ie_error = false;
            try {
                removeCallback_rmq(callbackId);
            } catch (Throwable ex) {
                ie_error = true;
                // Rethrowing a caught Throwable compiles here because the try body throws only
                // unchecked exceptions. Java's precise rethrow therefore keeps the method free of
                // a throws clause.
                throw ex;
            } finally {
                // With no stats service injected the call has already run; only the recording is
                // skipped.
                if (statsService != null) {
                    if (!ie_error) {
                        // The arguments are the operation key, the path tag, the error flag, the
                        // start stamp and the elapsed nanoseconds. The elapsed value is computed
                        // here, after the call has finished or failed.
                        statsService.addStat("callbackVCCService.removeCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        // Uses the same key and tag as the success case, so failures are counted
                        // against the same operation and path, with the flag set to true.
                        statsService.addStat("callbackVCCService.removeCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // The local branch mirrors the remote one; only the target method and the "local" tag
            // differ.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                removeCallback_local(callbackId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.removeCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.removeCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Remote variant of removeCallback. It is public, so it can be called directly, and a direct
     * call bypasses the stats recording done by removeCallback.
     */
    public void removeCallback_rmq(long callbackId) {
        // Logs the argument as a flow-entry event before anything is sent.
        logger.entry(callbackId);

        // invoke service interface through rmq
        Object[] params = {callbackId};
        // The routing key is built the same way, from a null argument, for every operation in this
        // class.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The operation name is a plain string, so renaming the interface method does not update
        // it. Any exception from the invoker propagates up to removeCallback, which flags the stat
        // as an error.
        Object invokeResult = this.invoker.synchronousInvoke(params, "removeCallback", routingKey,
                false);
        // Void operations log a plain exit with no value.
        logger.exit();
    }


    /**
     * contactId is a boxed Long and may be null. Both paths pass it on unchanged, leaving null
     * handling to the implementation or the remote service.
     */
    @Override
    public void makeCallback(long callbackId, Long contactId, boolean skipDNCCheck, boolean skipMultipleContactsCheck, boolean autoResolveDialingRules, String ucSipTrunk) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCallback_rmq(callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.makeCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.makeCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local path receives the same six arguments in the same order as the remote
                // path.
                makeCallback_local(callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.makeCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.makeCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The array lists the six arguments in the order of the interface signature. No names travel
     * with them, so position alone identifies each value, and reordering the array changes which
     * value lands in which parameter.
     */
    public void makeCallback_rmq(long callbackId, Long contactId, boolean skipDNCCheck, boolean skipMultipleContactsCheck, boolean autoResolveDialingRules, String ucSipTrunk) {
        logger.entry(callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);

        // invoke service interface through rmq
        Object[] params = {callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "makeCallback", routingKey,
                false);
        logger.exit();
    }


    /**
     * Value-returning form of the dispatch pattern. The return sits inside the try, and the
     * finally block still runs after the result is computed, so the recorded duration covers the
     * whole call.
     */
    @Override
    public CallbackStatesData getCallbacksSnooze() {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCallbacksSnooze_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.getCallbacksSnooze", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.getCallbacksSnooze", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // If the local result is null it is returned as null; the stat is still recorded
                // as a success.
                return getCallbacksSnooze_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.getCallbacksSnooze", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.getCallbacksSnooze", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * An empty params array is sent because the operation takes no arguments.
     */
    public CallbackStatesData getCallbacksSnooze_rmq() {
        logger.entry();

        // invoke service interface through rmq
        Object[] params = {};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "getCallbacksSnooze", routingKey,
                false);
        // A reply of any other type throws ClassCastException here, inside the dispatcher's try,
        // so it is recorded as an error. A null reply passes the cast and is returned as null.
        CallbackStatesData result = (CallbackStatesData) invokeResult;
        // logger.exit logs its argument and returns it, so the value reaches the caller unchanged.
        return logger.exit(result);
    }


    /**
     * Same dispatch as removeCallback under the key callbackVCCService.markCallbackDone; no value
     * comes back on either path.
     */
    @Override
    public void markCallbackDone(long callbackId) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                markCallbackDone_rmq(callbackId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.markCallbackDone", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.markCallbackDone", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                markCallbackDone_local(callbackId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.markCallbackDone", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.markCallbackDone", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The primitive id is autoboxed to Long inside the params array before it is handed to the
     * invoker.
     */
    public void markCallbackDone_rmq(long callbackId) {
        logger.entry(callbackId);

        // invoke service interface through rmq
        Object[] params = {callbackId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "markCallbackDone", routingKey,
                false);
        logger.exit();
    }


    /**
     * Returns a primitive long, so both paths must produce a number. The remote path unboxes the
     * reply, and the local path returns the implementation's long.
     */
    @Override
    public long addCallback(CallbackData callback) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return addCallback_rmq(callback);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.addCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.addCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // On the local side the implementation already returns a primitive long, so there
                // is no unboxing step that could meet a null.
                return addCallback_local(callback);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.addCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.addCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    public long addCallback_rmq(CallbackData callback) {
        logger.entry(callback);

        // invoke service interface through rmq
        Object[] params = {callback};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "addCallback", routingKey,
                false);
        // The reply must be a Long; any other type throws ClassCastException.
        Long result = (Long) invokeResult;
        // Unboxing a null reply throws NullPointerException, which addCallback then records as an
        // rmq error and rethrows.
        return logger.exit(result.longValue());
    }


    /**
     * Takes a CallbackValue, a type from a different package than the CallbackData used by most
     * other operations. Dispatch is otherwise identical to the other void operations.
     */
    @Override
    public void onCallbackAdded(CallbackValue callback) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onCallbackAdded_rmq(callback);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.onCallbackAdded", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.onCallbackAdded", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onCallbackAdded_local(callback);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.onCallbackAdded", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.onCallbackAdded", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    public void onCallbackAdded_rmq(CallbackValue callback) {
        logger.entry(callback);

        // invoke service interface through rmq
        Object[] params = {callback};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "onCallbackAdded", routingKey,
                false);
        logger.exit();
    }


    /**
     * The whole collection is passed on as one argument on both paths. An empty or null collection
     * is not short-circuited here and reaches the target as given.
     */
    @Override
    public void dismissCallback(Collection<Long> callbackIds) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                dismissCallback_rmq(callbackIds);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.dismissCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.dismissCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                dismissCallback_local(callbackIds);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.dismissCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.dismissCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    public void dismissCallback_rmq(Collection<Long> callbackIds) {
        logger.entry(callbackIds);

        // invoke service interface through rmq
        Object[] params = {callbackIds};
        // The collection is the single element of the params array rather than being spread into
        // it, so the remote operation still receives one argument.
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "dismissCallback", routingKey,
                false);
        logger.exit();
    }


    /**
     * Query operation. The filter, including null, is passed through untouched with no checks in
     * this class.
     */
    @Override
    public Collection<CallbackData> getCallbacks(CallbackFilterData filter) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Remote reads are timed the same way as writes, under the same rmq tag.
                return getCallbacks_rmq(filter);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.getCallbacks", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.getCallbacks", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCallbacks_local(filter);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.getCallbacks", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.getCallbacks", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    public Collection<CallbackData> getCallbacks_rmq(CallbackFilterData filter) {
        logger.entry(filter);

        // invoke service interface through rmq
        Object[] params = {filter};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "getCallbacks", routingKey,
                false);
        // This is an unchecked cast. Only the Collection type is verified at runtime, so a reply
        // holding other element types fails later, at the point where an element is read as
        // CallbackData.
        Collection<CallbackData> result = (Collection<CallbackData>) invokeResult;
        return logger.exit(result);
    }


    /**
     * Single-item update. updateCallbacks below is the collection form and, unlike this method,
     * returns a value.
     */
    @Override
    public void updateCallback(CallbackData callback) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                updateCallback_rmq(callback);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.updateCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.updateCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                updateCallback_local(callback);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.updateCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.updateCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    public void updateCallback_rmq(CallbackData callback) {
        logger.entry(callback);

        // invoke service interface through rmq
        Object[] params = {callback};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "updateCallback", routingKey,
                false);
        logger.exit();
    }


    /**
     * Counterpart of onCallbackAdded for removal, dispatched the same way under its own stats key.
     */
    @Override
    public void onCallbackRemoved(CallbackValue callback) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onCallbackRemoved_rmq(callback);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.onCallbackRemoved", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.onCallbackRemoved", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onCallbackRemoved_local(callback);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.onCallbackRemoved", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.onCallbackRemoved", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    public void onCallbackRemoved_rmq(CallbackValue callback) {
        logger.entry(callback);

        // invoke service interface through rmq
        Object[] params = {callback};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "onCallbackRemoved", routingKey,
                false);
        logger.exit();
    }


    /**
     * Returns whatever collection the chosen path yields; this class neither copies nor inspects
     * it.
     */
    @Override
    public Collection<CallbackData> updateCallbacks(Collection<CallbackData> callbacks) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return updateCallbacks_rmq(callbacks);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.updateCallbacks", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.updateCallbacks", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return updateCallbacks_local(callbacks);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.updateCallbacks", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.updateCallbacks", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    public Collection<CallbackData> updateCallbacks_rmq(Collection<CallbackData> callbacks) {
        logger.entry(callbacks);

        // invoke service interface through rmq
        Object[] params = {callbacks};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "updateCallbacks", routingKey,
                false);
        // As in getCallbacks_rmq, this cast checks only the outer Collection type.
        Collection<CallbackData> result = (Collection<CallbackData>) invokeResult;
        return logger.exit(result);
    }


    /**
     * Returns a collection of Long values from the chosen path. Nothing in this class relates that
     * result to the ids passed in.
     */
    @Override
    public Collection<Long> removeCallbacks(Collection<Long> callbackIds) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return removeCallbacks_rmq(callbackIds);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.removeCallbacks", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.removeCallbacks", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return removeCallbacks_local(callbackIds);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.removeCallbacks", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.removeCallbacks", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    public Collection<Long> removeCallbacks_rmq(Collection<Long> callbackIds) {
        logger.entry(callbackIds);

        // invoke service interface through rmq
        Object[] params = {callbackIds};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "removeCallbacks", routingKey,
                false);
        // The elements are typed Long only by the unchecked cast; the runtime check covers the
        // Collection alone.
        Collection<Long> result = (Collection<Long>) invokeResult;
        return logger.exit(result);
    }


    /**
     * untilTimestamp is passed on unchanged. No unit or range check is made here, so a past or
     * zero value reaches the implementation or remote service as given.
     */
    @Override
    public void snoozeCallback(Collection<Long> callbackIds, long untilTimestamp) {
        if (callbackVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                snoozeCallback_rmq(callbackIds, untilTimestamp);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.snoozeCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.snoozeCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                snoozeCallback_local(callbackIds, untilTimestamp);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackVCCService.snoozeCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackVCCService.snoozeCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Sends the id collection and the timestamp as two positional arguments; the long is autoboxed
     * into the Object array.
     */
    public void snoozeCallback_rmq(Collection<Long> callbackIds, long untilTimestamp) {
        logger.entry(callbackIds, untilTimestamp);

        // invoke service interface through rmq
        Object[] params = {callbackIds, untilTimestamp};
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object invokeResult = this.invoker.synchronousInvoke(params, "snoozeCallback", routingKey,
                false);
        logger.exit();
    }

    /**
     * Builds a fresh ServiceContext for each local call. It carries this interface's name, the
     * given operation name and the LOCAL protocol marker.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }


    /**
     * Local variant of removeCallback. The dispatcher calls it only when callbackVCCService is
     * set, so the null guard inside matters for direct callers of this public method.
     */
    public void removeCallback_local(long callbackId) {
        logger.entry(callbackId);
        ServiceContext ctx = createSyncInvokeContext("removeCallback");
        Object returnObject = null;
        try {

            // The guard sits inside the try. The F9RuntimeException it throws is therefore caught
            // by the first catch, logged, and rethrown unchanged rather than wrapped.
            if (callbackVCCService == null) {
                // Logs a flow-exit event that carries this message as its value, just before the
                // exception is thrown.
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            callbackVCCService.removeCallback(callbackId);
            logger.exit();
        } catch (F9RuntimeException f9ex) {
            // F9RuntimeException is caught first so that it passes through as itself. If the
            // Throwable catch came first, it would catch this exception too and wrap it a second
            // time.
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Every other failure, checked or unchecked and including Errors, is wrapped in
            // F9RuntimeException. Callers of the local path therefore only ever see that exception
            // type.
            throw new F9RuntimeException(t);
        }

    }

    /**
     * Same local pattern as removeCallback_local, passing all six arguments to the implementation
     * in interface order.
     */
    public void makeCallback_local(long callbackId, Long contactId, boolean skipDNCCheck, boolean skipMultipleContactsCheck, boolean autoResolveDialingRules, String ucSipTrunk) {
        logger.entry(callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);
        ServiceContext ctx = createSyncInvokeContext("makeCallback");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            callbackVCCService.makeCallback(callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);
            logger.exit();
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

    /**
     * Value-returning local variant. The implementation's result is logged and returned, and
     * failures follow the same catch order as in removeCallback_local.
     */
    public CallbackStatesData getCallbacksSnooze_local() {
        logger.entry();
        ServiceContext ctx = createSyncInvokeContext("getCallbacksSnooze");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            // Because the return is inside the try, a failure in the implementation reaches the
            // catches below, while a normal return skips them.
            return logger.exit(callbackVCCService.getCallbacksSnooze());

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

    /**
     * Local variant of markCallbackDone. Any check on the id, such as whether it exists, is left
     * to the implementation.
     */
    public void markCallbackDone_local(long callbackId) {
        logger.entry(callbackId);
        ServiceContext ctx = createSyncInvokeContext("markCallbackDone");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            callbackVCCService.markCallbackDone(callbackId);
            logger.exit();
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

    /**
     * Returns the implementation's long directly. logger.exit boxes it for logging, and it is
     * unboxed again on return.
     */
    public long addCallback_local(CallbackData callback) {
        logger.entry(callback);
        ServiceContext ctx = createSyncInvokeContext("addCallback");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            return logger.exit(callbackVCCService.addCallback(callback));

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

    /**
     * Local variant of onCallbackAdded; the CallbackValue is handed to the implementation without
     * inspection.
     */
    public void onCallbackAdded_local(CallbackValue callback) {
        logger.entry(callback);
        ServiceContext ctx = createSyncInvokeContext("onCallbackAdded");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            callbackVCCService.onCallbackAdded(callback);
            logger.exit();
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

    /**
     * Local variant of dismissCallback. The same collection reference the caller passed is handed
     * to the implementation.
     */
    public void dismissCallback_local(Collection<Long> callbackIds) {
        logger.entry(callbackIds);
        ServiceContext ctx = createSyncInvokeContext("dismissCallback");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            callbackVCCService.dismissCallback(callbackIds);
            logger.exit();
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

    /**
     * Local variant of getCallbacks. The collection the implementation returns comes back to the
     * caller by reference, without copying.
     */
    public Collection<CallbackData> getCallbacks_local(CallbackFilterData filter) {
        logger.entry(filter);
        ServiceContext ctx = createSyncInvokeContext("getCallbacks");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            return logger.exit(callbackVCCService.getCallbacks(filter));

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

    /**
     * Local variant of updateCallback. Exceptions are converted to F9RuntimeException in the same
     * way as in removeCallback_local.
     */
    public void updateCallback_local(CallbackData callback) {
        logger.entry(callback);
        ServiceContext ctx = createSyncInvokeContext("updateCallback");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            callbackVCCService.updateCallback(callback);
            logger.exit();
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

    /**
     * Local variant of onCallbackRemoved, with the same initialization guard and exception
     * handling as the other local methods.
     */
    public void onCallbackRemoved_local(CallbackValue callback) {
        logger.entry(callback);
        ServiceContext ctx = createSyncInvokeContext("onCallbackRemoved");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            callbackVCCService.onCallbackRemoved(callback);
            logger.exit();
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

    /**
     * Local variant of updateCallbacks. Both the input collection and the returned collection pass
     * through by reference.
     */
    public Collection<CallbackData> updateCallbacks_local(Collection<CallbackData> callbacks) {
        logger.entry(callbacks);
        ServiceContext ctx = createSyncInvokeContext("updateCallbacks");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            return logger.exit(callbackVCCService.updateCallbacks(callbacks));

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

    /**
     * Local variant of removeCallbacks. The returned collection comes straight from the
     * implementation.
     */
    public Collection<Long> removeCallbacks_local(Collection<Long> callbackIds) {
        logger.entry(callbackIds);
        ServiceContext ctx = createSyncInvokeContext("removeCallbacks");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            return logger.exit(callbackVCCService.removeCallbacks(callbackIds));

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

    /**
     * Local variant of snoozeCallback. The timestamp is boxed only for the entry log; the call to
     * the implementation passes it as a primitive.
     */
    public void snoozeCallback_local(Collection<Long> callbackIds, long untilTimestamp) {
        logger.entry(callbackIds, untilTimestamp);
        ServiceContext ctx = createSyncInvokeContext("snoozeCallback");
        Object returnObject = null;
        try {

            if (callbackVCCService == null) {
                logger.exit("service callbackVCCService not initialized yet.");
                throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");

            }

            callbackVCCService.snoozeCallback(callbackIds, untilTimestamp);
            logger.exit();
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


}
