package com.syratec.svc.vcc.client;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import javax.annotation.Resource;

/**
 * Implements ICallVCCService by sending each call either to a local ICallVCCService or over
 * RabbitMQ through the invoker. Each call is timed and recorded in the stats service under
 * "callVCCService.<method>", tagged "rmq" or "local".
 */
public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor {

    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + CallVCCServiceClient.class.getName());

    @Resource(name="statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;
    private ICallVCCService callVCCService;

    @Override
    public void registerVideoEvent(String  callId, VideoEvent  event, long  timestamp) {
        logger.trace("registerVideoEvent(callId='<>', event='<>', timestamp='<>')", new Object[] {callId, event, timestamp});
        // A null callVCCService selects the RabbitMQ path. Every public method makes the same
        // check, so each call is routed on its own and the route can change between calls.
        if (callVCCService == null) {
            // The time is taken before the try, so the recorded duration covers the whole remote
            // round trip, including the time spent when the call fails.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                registerVideoEvent_rmq(callId, event, timestamp);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // The stats service is optional. When it is null, the call still runs and only the
                // metric is skipped.
                if (statsService != null) {
                    // The duration is in nanoseconds. For example, start=1_000_000 and
                    // end=4_500_000 records 3_500_000 ns, which is 3.5 ms.
                    statsService.addStat("callVCCService.registerVideoEvent", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                registerVideoEvent_local(callId, event, timestamp);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.registerVideoEvent", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        // This exit trace is written only after a normal return. If either branch throws, it is
        // never logged.
        logger.traceExit("registerVideoEvent returns", null);
    }

    /**
     * Sends a blocking RabbitMQ request named "registerVideoEvent". The receiving side matches the
     * argument array by position, so the order callId, event, timestamp must not change.
     */
    private void registerVideoEvent_rmq(final String  callId, final VideoEvent  event, final long  timestamp) {
        logger.info("registerVideoEvent_rmq(callId='<>', event='<>', timestamp='<>')", new Object[] {callId, event, timestamp});
        // timestamp is autoboxed to Long inside the Object array. Every RabbitMQ call in this
        // class passes the same buildRouitingKey(null) routing key and the same false flag.
        invoker.synchronousInvoke(new Object[] {callId, event, timestamp}, "registerVideoEvent", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("registerVideoEvent_rmq returns", null);
    }

    @Override
    public String getCallAuxData(String  callId) {
        logger.trace("getCallAuxData(callId='<>')", new Object[] {callId});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // traceExit returns the value it logs, so it passes the result through. Because
                // the return sits inside the try, the finally block still records the stat before
                // the method exits.
                return (String) logger.traceExit("getCallAuxData returns '<>'", getCallAuxData_rmq(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.getCallAuxData", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (String) logger.traceExit("getCallAuxData returns '<>'", getCallAuxData_local(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.getCallAuxData", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * The reply from synchronousInvoke is cast to String. A reply of another type throws
     * ClassCastException, while a null reply passes the cast and is returned as null.
     */
    private String getCallAuxData_rmq(final String  callId) {
        logger.info("getCallAuxData_rmq(callId='<>')", new Object[] {callId});
        return (String ) logger.infoExit(
            "getCallAuxData_rmq returns '<>'",
            (String ) invoker.synchronousInvoke(new Object[] {callId}, "getCallAuxData", RoutingKey.buildRouitingKey(null), false));
    }

    @Override
    public void completeTransfer(String  callId) {
        logger.trace("completeTransfer(callId='<>')", new Object[] {callId});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                completeTransfer_rmq(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.completeTransfer", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                completeTransfer_local(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.completeTransfer", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("completeTransfer returns", null);
    }

    private void completeTransfer_rmq(final String  callId) {
        logger.info("completeTransfer_rmq(callId='<>')", new Object[] {callId});
        // The method name string "completeTransfer" must match the name expected by the receiving
        // side. A rename here has to be made on both ends.
        invoker.synchronousInvoke(new Object[] {callId}, "completeTransfer", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("completeTransfer_rmq returns", null);
    }

    @Override
    public CallData parkCall(String  callId) {
        logger.trace("parkCall(callId='<>')", new Object[] {callId});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The outer cast is needed because traceExit's return value is used as a typed
                // result. It cannot fail here, since parkCall_rmq already returns a CallData.
                return (CallData) logger.traceExit("parkCall returns '<>'", parkCall_rmq(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.parkCall", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallData) logger.traceExit("parkCall returns '<>'", parkCall_local(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.parkCall", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Blocking request for "parkCall". The reply must be a CallData or null, otherwise the cast
     * throws.
     */
    private CallData parkCall_rmq(final String  callId) {
        logger.info("parkCall_rmq(callId='<>')", new Object[] {callId});
        return (CallData) logger.infoExit(
            "parkCall_rmq returns '<>'",
            (CallData) invoker.synchronousInvoke(new Object[] {callId}, "parkCall", RoutingKey.buildRouitingKey(null), false));
    }

    @Override
    public CallData holdCall(String  callId) {
        logger.trace("holdCall(callId='<>')", new Object[] {callId});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallData) logger.traceExit("holdCall returns '<>'", holdCall_rmq(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.holdCall", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallData) logger.traceExit("holdCall returns '<>'", holdCall_local(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.holdCall", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Same form as parkCall_rmq, sent with the method name "holdCall".
     */
    private CallData holdCall_rmq(final String  callId) {
        logger.info("holdCall_rmq(callId='<>')", new Object[] {callId});
        return (CallData ) logger.infoExit(
                    "holdCall_rmq returns '<>'",
                    (CallData ) invoker.synchronousInvoke(new Object[] {callId}, "holdCall", RoutingKey.buildRouitingKey(null), false));
    }

    @Override
    public CallData setCallActiveContact(String  callId, long  contactId, boolean  reduceEventPayload) {
        logger.trace("setCallActiveContact(callId='<>', contactId='<>', reduceEventPayload='<>')", new Object[] {callId, contactId, reduceEventPayload});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallData) logger.traceExit("setCallActiveContact returns '<>'", setCallActiveContact_rmq(callId, contactId, reduceEventPayload));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.setCallActiveContact", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallData) logger.traceExit("setCallActiveContact returns '<>'", setCallActiveContact_local(callId, contactId, reduceEventPayload));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.setCallActiveContact", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * contactId and reduceEventPayload are autoboxed to Long and Boolean. The receiver gets three
     * positional arguments in the order callId, contactId, reduceEventPayload.
     */
    private CallData setCallActiveContact_rmq(final String  callId, final long  contactId, final boolean  reduceEventPayload) {
        logger.info("setCallActiveContact_rmq(callId='<>', contactId='<>', reduceEventPayload='<>')", new Object[] {callId, contactId, reduceEventPayload});
        return (CallData ) logger.infoExit(
            "setCallActiveContact_rmq returns '<>'",
            (CallData ) invoker.synchronousInvoke(new Object[] {callId, contactId, reduceEventPayload}, "setCallActiveContact", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * The two String parameters have the same type, so swapping parkedCallId and callId would
     * compile without error. Their order must match in the _rmq and _local calls.
     */
    @Override
    public CallData addParkedCallToConference(String  parkedCallId, String  callId) {
        logger.trace("addParkedCallToConference(parkedCallId='<>', callId='<>')", new Object[] {parkedCallId, callId});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallData) logger.traceExit("addParkedCallToConference returns '<>'", addParkedCallToConference_rmq(parkedCallId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.addParkedCallToConference", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallData) logger.traceExit("addParkedCallToConference returns '<>'", addParkedCallToConference_local(parkedCallId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.addParkedCallToConference", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * The argument order is parkedCallId first, then callId, as the receiving side expects.
     */
    private CallData addParkedCallToConference_rmq(final String  parkedCallId, final String  callId) {
        logger.info("addParkedCallToConference_rmq(parkedCallId='<>', callId='<>')", new Object[] {parkedCallId, callId});
        return (CallData ) logger.infoExit(
            "addParkedCallToConference_rmq returns '<>'",
            (CallData ) invoker.synchronousInvoke(new Object[] {parkedCallId, callId}, "addParkedCallToConference", RoutingKey.buildRouitingKey(null), false));
    }

    @Override
    public void onDialingTask(CallInfo  callInfo) {
        logger.trace("onDialingTask(callInfo='<>')", new Object[] {callInfo});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onDialingTask_rmq(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.onDialingTask", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onDialingTask_local(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.onDialingTask", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("onDialingTask returns", null);
    }

    /**
     * The whole CallInfo object is sent as the only argument, so it must be serializable by
     * whatever the invoker uses.
     */
    private void onDialingTask_rmq(final CallInfo  callInfo) {
        logger.info("onDialingTask_rmq(callInfo='<>')", new Object[] {callInfo});
        invoker.synchronousInvoke(new Object[] {callInfo}, "onDialingTask", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("onDialingTask_rmq returns", null);
    }

    @Override
    public void resumeVerintRecording(String  callId, ContentType  contentType) {
        logger.trace("resumeVerintRecording(callId='<>', contentType='<>')", new Object[] {callId, contentType});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                resumeVerintRecording_rmq(callId, contentType);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.resumeVerintRecording", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                resumeVerintRecording_local(callId, contentType);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.resumeVerintRecording", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("resumeVerintRecording returns", null);
    }

    /**
     * contentType is sent as the second positional argument after callId.
     */
    private void resumeVerintRecording_rmq(final String  callId, final ContentType  contentType) {
        logger.info("resumeVerintRecording_rmq(callId='<>', contentType='<>')", new Object[] {callId, contentType});
        invoker.synchronousInvoke(new Object[] {callId, contentType}, "resumeVerintRecording", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("resumeVerintRecording_rmq returns", null);
    }

    @Override
    public void onRecordingInfo(String  callSessionId, RecordingInfo  recInfo) {
        logger.trace("onRecordingInfo(callSessionId='<>', recInfo='<>')", new Object[] {callSessionId, recInfo});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onRecordingInfo_rmq(callSessionId, recInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.onRecordingInfo", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onRecordingInfo_local(callSessionId, recInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.onRecordingInfo", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("onRecordingInfo returns", null);
    }

    /**
     * The first argument is a call session id, not a call id, even though it sits in the same
     * position that other methods use for callId.
     */
    private void onRecordingInfo_rmq(final String  callSessionId, final RecordingInfo  recInfo) {
        logger.info("onRecordingInfo_rmq(callSessionId='<>', recInfo='<>')", new Object[] {callSessionId, recInfo});
        invoker.synchronousInvoke(new Object[] {callSessionId, recInfo}, "onRecordingInfo", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("onRecordingInfo_rmq returns", null);
    }

    @Override
    public WorksheetData setWorksheet(String  callId, WorksheetData  worksheet) {
        logger.trace("setWorksheet(callId='<>', worksheet='<>')", new Object[] {callId, worksheet});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Returns the WorksheetData taken from the reply, which can differ from the
                // instance passed in. A null reply is returned as null.
                return (WorksheetData) logger.traceExit("setWorksheet returns '<>'", setWorksheet_rmq(callId, worksheet));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.setWorksheet", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (WorksheetData) logger.traceExit("setWorksheet returns '<>'", setWorksheet_local(callId, worksheet));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.setWorksheet", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

}
