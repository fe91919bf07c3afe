package com.syratec.svc.vcc.client;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import javax.annotation.Resource;

/**
 * Client for the call VCC service. Each operation is sent over RabbitMQ when no local
 * service is set, or handed to the local implementation otherwise, and its timing is
 * recorded in the stat service.
 */
public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor {

    /**
     * Logger names carry the "freedom.initprocessor." prefix, so logging for this client can be
     * configured under that prefix rather than under the bare class name.
     */
    private static final ILogger logger = Log4jLogger.build(
            "freedom.initprocessor." + CallVCCServiceClient.class.getName());

    /**
     * Stats are optional. Every recording step checks this field for null and skips recording when
     * it is unset, so calls still go through without a stat service.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;

    /**
     * This field alone picks the route for every operation. When it is null, calls go over
     * RabbitMQ. When it is set, they go to the local implementation. The choice is made again on
     * each call, so setting or clearing it changes the route for later calls only.
     */
    private ICallVCCService callVCCService;

    /**
     * Calls onForceLogout locally or over RabbitMQ and records how long it took. The stat records
     * whether it failed and is tagged "rmq" or "local" by route.
     */
    @Override
    public void onForceLogout() {
        logger.trace("onForceLogout()");

        if (callVCCService == null) {
            // The name says millis, but this holds System.nanoTime(). Both the start value and the
            // elapsed value passed to addStat are in nanoseconds. For example, a start of
            // 5,000,000 and an end of 7,500,000 record 2,500,000, which is 2.5 ms. Being nanoTime,
            // the start is only useful for differences, not as a wall-clock time.
            long stat_millis = System.nanoTime();
            // Set only in the catch block. It lets the finally block record the same stat name
            // with the error flag set, without swallowing the exception.
            boolean ie_error = false;
            try {
                // Any Throwable from the remote call is caught, flagged and rethrown unchanged.
                // The catch only flags the error for the stat and never handles it.
                onForceLogout_rmq();
            } catch (Throwable e) {
                ie_error = true;
                // Rethrowing a caught Throwable compiles here because the try body declares no
                // checked exceptions. If a checked exception is ever declared below, this method
                // must declare it too.
                throw e;
            } finally {
                // The stat is recorded on both success and failure. The finally block runs before
                // the exception leaves the method.
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onForceLogout",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.onForceLogout",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            // The local route uses the same timing and error pattern as the RabbitMQ route, so
            // "local" and "rmq" stats can be compared directly.
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                onForceLogout_local();
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onForceLogout",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.onForceLogout",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        // Reached only when the call did not throw. A failed call leaves no trace-exit line, only
        // the error stat.
        logger.traceExit("onForceLogout returns", null);
    }

    /**
     * Sends onForceLogout over RabbitMQ with no arguments and waits for the reply, which is
     * ignored.
     */
    private void onForceLogout_rmq() {
        logger.info("onForceLogout_rmq()");
        // An empty argument array, because the operation takes no parameters. The remote side
        // receives the arguments by position.
        Object[] array = {};

        // Every operation in this client builds its routing key from null, so all of them share
        // the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);

        // The operation name string must match the remote method name exactly. The call blocks
        // until the invoker returns or throws.
        invoker.synchronousInvoke(array, "onForceLogout", routingKey, false);

        logger.infoExit("onForceLogout_rmq returns", null);
    }

    /**
     * Returns the CallData from whichever route is active. The trace-exit call passes the value
     * back, so the logged value is the one returned.
     */
    @Override
    public CallData updateCallContact(String callId, ContactData contact, boolean reducePayload) {
        logger.trace("updateCallContact(callId='<>', contact='<>', reducePayload='<>')", callId, contact, reducePayload);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                // The return happens inside the try block, so the finally block still records the
                // stat. The elapsed time therefore includes the trace logging.
                CallData returnObject = updateCallContact_rmq(callId, contact, reducePayload);
                return logger.traceExit("updateCallContact returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.updateCallContact",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.updateCallContact",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = updateCallContact_local(callId, contact, reducePayload);
                return logger.traceExit("updateCallContact returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.updateCallContact",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.updateCallContact",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }
    }

    /**
     * Sends updateCallContact with callId, contact and reducePayload, in that order, and casts the
     * reply to CallData.
     */
    private CallData updateCallContact_rmq(String callId, ContactData contact, boolean reducePayload) {
        logger.info("updateCallContact_rmq(callId='<>', contact='<>', reducePayload='<>')", callId, contact, reducePayload);
        // The argument order must match the remote method's parameter order. reducePayload is
        // autoboxed to Boolean.
        Object[] array = {callId, contact, reducePayload};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // If the reply is not a CallData, the cast throws ClassCastException. The caller then
        // records that as an error stat. A null reply passes the cast and is returned as null.
        CallData returnObject = (CallData) invoker.synchronousInvoke(array, "updateCallContact", routingKey, false);
        return logger.infoExit("updateCallContact_rmq returns '<>'", returnObject);
    }

    /**
     * Calls onIncomingCall on the chosen route, with no result. Failures reach the caller after
     * the error stat is recorded.
     */
    @Override
    public void onIncomingCall(CallInfo callInfo) {
        logger.trace("onIncomingCall(callInfo='<>')", callInfo);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                onIncomingCall_rmq(callInfo);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onIncomingCall",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.onIncomingCall",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                onIncomingCall_local(callInfo);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onIncomingCall",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.onIncomingCall",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("onIncomingCall returns", null);
    }

    /**
     * Sends the single CallInfo argument over RabbitMQ and ignores the reply.
     */
    private void onIncomingCall_rmq(CallInfo callInfo) {
        logger.info("onIncomingCall_rmq(callInfo='<>')", callInfo);
        Object[] array = {callInfo};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "onIncomingCall", routingKey, false);

        logger.infoExit("onIncomingCall_rmq returns", null);
    }

    /**
     * Same dispatch and timing as updateCallContact, under the stat name
     * "callVCCService.createCallContact".
     */
    @Override
    public CallData createCallContact(String callId, ContactData contact, boolean reducedEventPayload) {
        logger.trace("createCallContact(callId='<>', contact='<>', reducedEventPayload='<>')", callId, contact, reducedEventPayload);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = createCallContact_rmq(callId, contact, reducedEventPayload);
                return logger.traceExit("createCallContact returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.createCallContact",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.createCallContact",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = createCallContact_local(callId, contact, reducedEventPayload);
                return logger.traceExit("createCallContact returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.createCallContact",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.createCallContact",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }
    }

    /**
     * Sends callId, contact and reducedEventPayload, in that order, and casts the reply to
     * CallData. A null reply is returned as null.
     */
    private CallData createCallContact_rmq(String callId, ContactData contact, boolean reducedEventPayload) {
        logger.info("createCallContact_rmq(callId='<>', contact='<>', reducedEventPayload='<>')", callId, contact, reducedEventPayload);
        Object[] array = {callId, contact, reducedEventPayload};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData returnObject = (CallData) invoker.synchronousInvoke(array, "createCallContact", routingKey, false);
        return logger.infoExit("createCallContact_rmq returns '<>'", returnObject);
    }

    /**
     * Returns the CallData produced by the active route, timed under
     * "callVCCService.setCallDisposition".
     */
    @Override
    public CallData setCallDisposition(CallData call, CallNotifyReason reason) {
        logger.trace("setCallDisposition(call='<>', reason='<>')", call, reason);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = setCallDisposition_rmq(call, reason);
                return logger.traceExit("setCallDisposition returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.setCallDisposition",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.setCallDisposition",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = setCallDisposition_local(call, reason);
                return logger.traceExit("setCallDisposition returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.setCallDisposition",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.setCallDisposition",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }
    }

    /**
     * Sends call and reason, in that order. The reply must be a CallData or null, or the cast
     * throws.
     */
    private CallData setCallDisposition_rmq(CallData call, CallNotifyReason reason) {
        logger.info("setCallDisposition_rmq(call='<>', reason='<>')", call, reason);
        Object[] array = {call, reason};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData returnObject = (CallData) invoker.synchronousInvoke(array, "setCallDisposition", routingKey, false);
        return logger.infoExit("setCallDisposition_rmq returns '<>'", returnObject);
    }

    /**
     * Calls makeCallToSpeedDial on the active route, with no result. Both success and failure are
     * timed.
     */
    @Override
    public void makeCallToSpeedDial(SpeedDialDestinationData convert) {
        logger.trace("makeCallToSpeedDial(convert='<>')", convert);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCallToSpeedDial_rmq(convert);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeCallToSpeedDial",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeCallToSpeedDial",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCallToSpeedDial_local(convert);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeCallToSpeedDial",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeCallToSpeedDial",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("makeCallToSpeedDial returns", null);
    }

    /**
     * Sends the single speed-dial destination argument and ignores the reply.
     */
    private void makeCallToSpeedDial_rmq(SpeedDialDestinationData convert) {
        logger.info("makeCallToSpeedDial_rmq(convert='<>')", convert);
        Object[] array = {convert};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "makeCallToSpeedDial", routingKey, false);

        logger.infoExit("makeCallToSpeedDial_rmq returns", null);
    }

    /**
     * Looks up a call by id on the active route. Whatever the route returns, including null, is
     * handed back unchanged.
     */
    @Override
    public CallData getActiveCallById(String callId) {
        logger.trace("getActiveCallById(callId='<>')", callId);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = getActiveCallById_rmq(callId);
                return logger.traceExit("getActiveCallById returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.getActiveCallById",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.getActiveCallById",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = getActiveCallById_local(callId);
                return logger.traceExit("getActiveCallById returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.getActiveCallById",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.getActiveCallById",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }
    }

    /**
     * Sends callId as the only argument and casts the reply to CallData.
     */
    private CallData getActiveCallById_rmq(String callId) {
        logger.info("getActiveCallById_rmq(callId='<>')", callId);
        Object[] array = {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData returnObject = (CallData) invoker.synchronousInvoke(array, "getActiveCallById", routingKey, false);
        return logger.infoExit("getActiveCallById_rmq returns '<>'", returnObject);
    }

    /**
     * Calls makeExternalCall on the active route, timed under "callVCCService.makeExternalCall".
     * This stat is kept separate from makeExternalCallIfPermitted.
     */
    @Override
    public void makeExternalCall(ExternalDestinationData destination, MakeCallReason reason) {
        logger.trace("makeExternalCall(destination='<>', reason='<>')", destination, reason);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCall_rmq(destination, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeExternalCall",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeExternalCall",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCall_local(destination, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeExternalCall",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeExternalCall",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("makeExternalCall returns", null);
    }

    /**
     * Sends destination and reason, in that order, and ignores the reply.
     */
    private void makeExternalCall_rmq(ExternalDestinationData destination, MakeCallReason reason) {
        logger.info("makeExternalCall_rmq(destination='<>', reason='<>')", destination, reason);
        Object[] array = {destination, reason};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "makeExternalCall", routingKey, false);

        logger.infoExit("makeExternalCall_rmq returns", null);
    }

    /**
     * Calls makeCallToAgent on the active route. agentId is a primitive long, so it can never be
     * null here.
     */
    @Override
    public void makeCallToAgent(long agentId, MakeCallReason reason) {
        logger.trace("makeCallToAgent(agentId='<>', reason='<>')", agentId, reason);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCallToAgent_rmq(agentId, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeCallToAgent",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeCallToAgent",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCallToAgent_local(agentId, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeCallToAgent",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeCallToAgent",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("makeCallToAgent returns", null);
    }

    private void makeCallToAgent_rmq(long agentId, MakeCallReason reason) {
        logger.info("makeCallToAgent_rmq(agentId='<>', reason='<>')", agentId, reason);
        // agentId is autoboxed to Long in the argument array. The remote side receives a Long, not
        // an int.
        Object[] array = {agentId, reason};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "makeCallToAgent", routingKey, false);

        logger.infoExit("makeCallToAgent_rmq returns", null);
    }

    /**
     * Calls makeExternalCallIfPermitted on the active route. The permission decision is made by
     * the target. This client forwards the call and times it.
     */
    @Override
    public void makeExternalCallIfPermitted(ExternalDestinationData destination, MakeCallReason reason) {
        logger.trace("makeExternalCallIfPermitted(destination='<>', reason='<>')", destination, reason);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCallIfPermitted_rmq(destination, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeExternalCallIfPermitted",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeExternalCallIfPermitted",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCallIfPermitted_local(destination, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeExternalCallIfPermitted",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeExternalCallIfPermitted",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("makeExternalCallIfPermitted returns", null);
    }

    /**
     * Sends destination and reason, in that order, under the operation name
     * "makeExternalCallIfPermitted", and ignores the reply.
     */
    private void makeExternalCallIfPermitted_rmq(ExternalDestinationData destination, MakeCallReason reason) {
        logger.info("makeExternalCallIfPermitted_rmq(destination='<>', reason='<>')", destination, reason);
        Object[] array = {destination, reason};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "makeExternalCallIfPermitted", routingKey, false);

        logger.infoExit("makeExternalCallIfPermitted_rmq returns", null);
    }
}
