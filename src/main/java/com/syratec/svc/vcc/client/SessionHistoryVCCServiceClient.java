/*
 * Forwards every ISessionHistoryVCCService call either to an in-process delegate or over RabbitMQ,
 * and measures how long each call takes. The delegate field decides the path. When
 * sessionHistoryVCCService is non-null, the public method calls its _local helper, which invokes
 * the delegate and turns failures into F9RuntimeException. Otherwise it calls its _rmq helper,
 * which packs the arguments into an Object array in parameter order and sends them with the
 * operation name through the RabbitMQServiceInvoker. Each public method times that call and, when
 * a stats service is injected, reports it as "sessionHistoryVCCService.<operation>" tagged "local"
 * or "rmq" with an error flag. The setters or initialize() must supply the delegate or the invoker
 * before any business method runs.
 */
package com.syratec.svc.vcc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.PersonalCallCounters;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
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

/**
 * Implements the service interface, so it can stand wherever the service is expected, and
 * IBeanInitProcessor, whose initialize() wires the transport after construction. The delegate and
 * the invoker are re-read on every call, so changing either later switches the path for the calls
 * that follow.
 */
public class SessionHistoryVCCServiceClient implements ISessionHistoryVCCService, IBeanInitProcessor {

    /**
     * The logger category is the class name behind a fixed prefix, so log configuration for that
     * prefix governs this class. Public methods and getters log at trace level; the _rmq helpers
     * log at info level.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SessionHistoryVCCServiceClient.class.getName());

    /**
     * Interface name that createSyncInvokeContext writes into each ServiceContext it builds; it
     * spells out the interface this class implements.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService";
    
    /**
     * Injected by bean name and may stay null. Every finally block below checks for that, so a
     * missing stats service only skips the timing record and leaves the call itself untouched.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Transport for the RabbitMQ path, read only when sessionHistoryVCCService is null.
     * initialize() replaces it with the Spring bean whenever that bean exists, even if a setter
     * already assigned one.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * In-process implementation. When it is non-null, every public method takes the local path and
     * ignores the invoker, even if one is set.
     */
    private ISessionHistoryVCCService sessionHistoryVCCService;

    /**
     * Leaves both transports null; setters or initialize() must fill at least one before a
     * business method is called.
     */
    public SessionHistoryVCCServiceClient() {

    }

    /**
     * Returns the current delegate, which is null while the RabbitMQ path is in use.
     */
    public ISessionHistoryVCCService getSessionHistoryVCCService() {

        logger.trace("getSessionHistoryVCCService()");
        return logger.traceExit("getSessionHistoryVCCService returns '<>'", sessionHistoryVCCService);
    }

    /**
     * A non-null delegate switches all later calls to the local path. Null sends them back over
     * RabbitMQ, which then needs an invoker.
     */
    public void setSessionHistoryVCCService(ISessionHistoryVCCService sessionHistoryVCCService) {

        logger.trace("setSessionHistoryVCCService(sessionHistoryVCCService='<>')", sessionHistoryVCCService);

        this.sessionHistoryVCCService = sessionHistoryVCCService;
        logger.traceExit("setSessionHistoryVCCService returns");
    }

    /**
     * May return the Spring bean that initialize() put in place of a setter-supplied value.
     */
    public RabbitMQServiceInvoker getInvoker() {

        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * A value set here survives initialize() only if the context has no
     * sessionHistoryVCCServiceRabbitMQServiceInvoker bean.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {

        logger.trace("setInvoker(invoker='<>')", invoker);

        this.invoker = invoker;
        logger.traceExit("setInvoker returns");
    }

    /**
     * Resolves the transports from the Spring context in a fixed order: first the delegate from
     * the proxy bean, else from the impl bean, then the invoker bean. Example: with the proxy bean
     * and the invoker bean both present, the delegate becomes the proxy and the invoker is set as
     * well, yet calls still go local because the delegate is non-null.
     */
    public void initialize() {

        logger.trace("initialize()");

        // An injected delegate is kept as it is; among the beans, the proxy is preferred over the
        // implementation.
        if (sessionHistoryVCCService == null && SpringApplicationContext.containsBean("sessionHistoryVCCServiceProxy")) {
            sessionHistoryVCCService = (ISessionHistoryVCCService) SpringApplicationContext.getBean("sessionHistoryVCCServiceProxy");
        }

        // Runs only when nothing was injected and no proxy bean exists, so the implementation bean
        // is the last local option.
        if (sessionHistoryVCCService == null && SpringApplicationContext.containsBean("sessionHistoryVCCServiceImpl")) {
            sessionHistoryVCCService = (ISessionHistoryVCCService) SpringApplicationContext.getBean("sessionHistoryVCCServiceImpl");
        }

        // This lookup has no null check, unlike the delegate lookups, so a context bean overrides
        // an invoker given through setInvoker.
        if (SpringApplicationContext.containsBean("sessionHistoryVCCServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("sessionHistoryVCCServiceRabbitMQServiceInvoker");
        }

        // With neither transport, no business call could be served, so startup fails here rather
        // than at the first call.
        if (invoker == null && sessionHistoryVCCService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

        logger.traceExit("initialize returns");

    }

    /**
     * Asks VCC to process a missed call record that is to be returned
     *
     * @param cdrSessionId cdrSessionId
     */
    public void onReturnMissedCall(long cdrSessionId) {

        logger.trace("onReturnMissedCall(cdrSessionId='<>')", cdrSessionId);

        // The path is chosen per call from the delegate field alone; the invoker's presence is not
        // consulted here.
        if (sessionHistoryVCCService == null) {
            // nanoTime is a monotonic reading meant for elapsed time. The same reading goes to
            // addStat as the start value, so that value is not a wall-clock time.
            long start = System.nanoTime();
            // Stays false unless the catch block runs; the finally block reads it to mark the stat
            // as failed.
            boolean ie_error = false;
            try {
                //invoke via rabbitmq
                onReturnMissedCall_rmq(cdrSessionId);

            } catch (Throwable ex) {
                ie_error = true;
                // Rethrowing a caught Throwable compiles without a throws clause because the
                // variable is effectively final and the try body throws only unchecked exceptions.
                // Callers therefore receive the original exception unchanged.
                throw ex;
            } finally {
                // Runs after the helper returns or throws, so both outcomes are timed.
                if (statsService != null) {
                    if (!ie_error) {
                        // addStat gets the metric key, the transport tag, the error flag, the
                        // start reading and the elapsed nanoseconds. For example, a start of
                        // 1,000,000 and an end reading of 1,250,000 record 250,000.
                        statsService.addStat("sessionHistoryVCCService.onReturnMissedCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("sessionHistoryVCCService.onReturnMissedCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            // Mirrors the RabbitMQ branch; only the helper called and the "local" tag differ.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke locally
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
        }

        // Reached only when the helper did not throw.
        logger.traceExit("onReturnMissedCall returns");
    }

    /**
     * Sends the session id as the single argument of the remote onReturnMissedCall operation. The
     * reply is discarded because the operation returns nothing.
     */
    private void onReturnMissedCall_rmq(long cdrSessionId) {

        logger.info("onReturnMissedCall_rmq(cdrSessionId='<>')", cdrSessionId);

        Object[] array = new Object[1];
        // The long is autoboxed to Long to fit the Object array.
        array[0] = cdrSessionId;
        // Every _rmq helper builds its key from the same null argument, so all operations of this
        // client are routed the same way.
        String routingKey = RoutingKey.buildRouitingKey(null);

        // Passes the argument array, the operation name, the routing key and a false flag. The
        // name string equals the interface method name and the suffix of the stat key.
        invoker.synchronousInvoke(array, "onReturnMissedCall", routingKey, false);

        logger.infoExit("onReturnMissedCall_rmq returns");
    }

    /**
     * Hands a finished call to VCC for processing
     *
     * @param call call
     * @param receipt receipt
     */
    public void addCall(CallData call, CallSessionReceipt receipt) {

        logger.trace("addCall(call='<>', receipt='<>')", call, receipt);

        // Same timing pattern as onReturnMissedCall; call and receipt go unchanged to whichever
        // helper is chosen.
        if (sessionHistoryVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke via rabbitmq
                addCall_rmq(call, receipt);

            } catch (Throwable ex) {
                // Setting the flag before rethrowing is what makes the finally block record this
                // call as failed.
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

        } else {
            // The local branch times the delegate call, including the delegate's own work, not
            // just a dispatch.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke locally
                addCall_local(call, receipt);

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
        }

        logger.traceExit("addCall returns");
    }

    /**
     * Sends call and receipt in a two-slot array. The slot order follows the interface parameter
     * order and has to be kept if the parameters change.
     */
    private void addCall_rmq(CallData call, CallSessionReceipt receipt) {

        logger.info("addCall_rmq(call='<>', receipt='<>')", call, receipt);

        Object[] array = new Object[2];
        array[0] = call;
        array[1] = receipt;
        String routingKey = RoutingKey.buildRouitingKey(null);

        // Any exception from the invoker propagates to addCall, which records it as an rmq failure
        // and rethrows it.
        invoker.synchronousInvoke(array, "addCall", routingKey, false);

        logger.infoExit("addCall_rmq returns");
    }

    /**
     * This method returns a snapshot of session worksheet fields
     *
     * @param sessionId sessionId
     * @return session worksheet fields
     */
    public Map<Long, String> getSessionWorksheet(long sessionId) {

        logger.trace("getSessionWorksheet(sessionId='<>')", sessionId);

        // The return statements sit inside try. The helper result is therefore computed and
        // trace-logged first, and the finally block records the stat before the value leaves the
        // method.
        if (sessionHistoryVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke via rabbitmq
                return logger.traceExit("getSessionWorksheet returns '<>'", getSessionWorksheet_rmq(sessionId));

            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        // The stat is recorded as successful even when the reply is null, because
                        // only a thrown exception sets the flag.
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
                //invoke locally
                return logger.traceExit("getSessionWorksheet returns '<>'", getSessionWorksheet_local(sessionId));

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
     * The cast from the invoker's Object reply to Map<Long, String> cannot check its type
     * arguments at runtime. A reply holding other key or value types fails only when an entry is
     * used.
     */
    @SuppressWarnings("unchecked")
    private Map<Long, String> getSessionWorksheet_rmq(long sessionId) {

        logger.info("getSessionWorksheet_rmq(sessionId='<>')", sessionId);

        Object[] array = new Object[1];
        // The session id is boxed to Long in the one argument slot.
        array[0] = sessionId;
        String routingKey = RoutingKey.buildRouitingKey(null);

        // A reply of another class raises ClassCastException here, which getSessionWorksheet
        // records as an rmq failure; a null reply passes through as null.
        return logger.infoExit("getSessionWorksheet_rmq returns '<>'", (Map<Long, String>) invoker.synchronousInvoke(array, "getSessionWorksheet", routingKey, false));
    }

    /**
     * This method returns InteractionSessionData for the complete or active session
     *
     * @param sessionId sessionId
     * @return InteractionSessionData instance
     */
    public InteractionSessionData getSession(long sessionId) {

        logger.trace("getSession(sessionId='<>')", sessionId);

        // Whatever the chosen helper returns is trace-logged and returned unchanged.
        if (sessionHistoryVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke via rabbitmq
                return logger.traceExit("getSession returns '<>'", getSession_rmq(sessionId));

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
                //invoke locally
                return logger.traceExit("getSession returns '<>'", getSession_local(sessionId));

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
     * Like getSessionWorksheet_rmq, but it casts the reply to InteractionSessionData. That cast is
     * checked at runtime, so a wrong reply type fails right here.
     */
    private InteractionSessionData getSession_rmq(long sessionId) {

        logger.info("getSession_rmq(sessionId='<>')", sessionId);

        Object[] array = new Object[1];
        array[0] = sessionId;
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.infoExit("getSession_rmq returns '<>'", (InteractionSessionData) invoker.synchronousInvoke(array, "getSession", routingKey, false));
    }

    @Override
    public PersonalCallCounters getPersonalCallCounters(InteractionSessionPeriod period, int limit, Set<ContactSessionType> callTypes, Set<Long> campaignIds) {

        logger.trace("getPersonalCallCounters(period='<>', limit='<>', callTypes='<>', campaignIds='<>')", period, limit, callTypes, campaignIds);

        // Both paths receive the four filters exactly as given; this method does not check or
        // default the limit or the sets.
        if (sessionHistoryVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke via rabbitmq
                return logger.traceExit("getPersonalCallCounters returns '<>'", getPersonalCallCounters_rmq(period, limit, callTypes, campaignIds));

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
                //invoke locally
                return logger.traceExit("getPersonalCallCounters returns '<>'", getPersonalCallCounters_local(period, limit, callTypes, campaignIds));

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

    private PersonalCallCounters getPersonalCallCounters_rmq(InteractionSessionPeriod period, int limit, Set<ContactSessionType> callTypes, Set<Long> campaignIds) {

        logger.info("getPersonalCallCounters_rmq(period='<>', limit='<>', callTypes='<>', campaignIds='<>')", period, limit, callTypes, campaignIds);

        // Four slots in parameter order: period, then limit boxed to Integer, then the two sets as
        // passed. A null set travels as a null slot.
        Object[] array = new Object[4];
        array[0] = period;
        array[1] = limit;
        array[2] = callTypes;
        array[3] = campaignIds;
        String routingKey = RoutingKey.buildRouitingKey(null);

        // The reply is cast to PersonalCallCounters. A reply of another type fails with
        // ClassCastException and is recorded as an rmq failure.
        return logger.infoExit("getPersonalCallCounters_rmq returns '<>'", (PersonalCallCounters) invoker.synchronousInvoke(array, "getPersonalCallCounters", routingKey, false));
    }

    /**
     * Hands a parked call to VCC for processing
     *
     * @param call call
     * @param receipt receipt
     */
    public void addParkedCall(CallData call, CallSessionReceipt receipt) {

        logger.trace("addParkedCall(call='<>', receipt='<>')", call, receipt);

        // Differs from addCall only in the operation name, which also keeps its stats under a
        // separate key.
        if (sessionHistoryVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke via rabbitmq
                addParkedCall_rmq(call, receipt);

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

        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke locally
                addParkedCall_local(call, receipt);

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
        }

        logger.traceExit("addParkedCall returns");
    }

    private void addParkedCall_rmq(CallData call, CallSessionReceipt receipt) {

        logger.info("addParkedCall_rmq(call='<>', receipt='<>')", call, receipt);

        // Same two-slot layout as addCall_rmq: call first, receipt second.
        Object[] array = new Object[2];
        array[0] = call;
        array[1] = receipt;
        String routingKey = RoutingKey.buildRouitingKey(null);

        // No reply is used; success means only that synchronousInvoke returned without throwing.
        invoker.synchronousInvoke(array, "addParkedCall", routingKey, false);

        logger.infoExit("addParkedCall_rmq returns");
    }

    /**
     * Add missed preview
     *
     * @param preview preview
     */
    @Override
    public void addMissedPreview(PreviewData preview) {

        logger.trace("addMissedPreview(preview='<>')", preview);

        // A single preview argument follows the same timed two-path dispatch.
        if (sessionHistoryVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke via rabbitmq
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

        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke locally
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
        }

        logger.traceExit("addMissedPreview returns");
    }

    private void addMissedPreview_rmq(PreviewData preview) {

        logger.info("addMissedPreview_rmq(preview='<>')", preview);

        // One slot holding the preview, passed as is, including null.
        Object[] array = new Object[1];
        array[0] = preview;
        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "addMissedPreview", routingKey, false);

        logger.infoExit("addMissedPreview_rmq returns");
    }

    @Override
    public void addSkillVoicemail(VoicemailData voicemail) {
        logger.trace("addSkillVoicemail(voicemail='<>')", voicemail);

        // Same dispatch as the other void operations. The voicemail object goes unchanged to the
        // chosen helper.
        if (sessionHistoryVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke via rabbitmq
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

        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke locally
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
        }

        logger.traceExit("addSkillVoicemail returns");
    }

    private void addSkillVoicemail_rmq(VoicemailData voicemail) {

        logger.info("addSkillVoicemail_rmq(voicemail='<>')", voicemail);

        // One slot holding the voicemail object.
        Object[] array = new Object[1];
        array[0] = voicemail;
        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "addSkillVoicemail", routingKey, false);

        logger.infoExit("addSkillVoicemail_rmq returns");
    }

    public List<InteractionSessionData> getAllCurrentSessions() {

        logger.trace("getAllCurrentSessions()");

        // Takes no arguments; on either path the list comes back from the helper unchanged.
        if (sessionHistoryVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke via rabbitmq
                return logger.traceExit("getAllCurrentSessions returns '<>'", getAllCurrentSessions_rmq());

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
                //invoke locally
                return logger.traceExit("getAllCurrentSessions returns '<>'", getAllCurrentSessions_local());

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

    /**
     * As with the worksheet map, the cast to a List of InteractionSessionData checks only that the
     * reply is a List, not the types of its elements.
     */
    @SuppressWarnings("unchecked")
    private List<InteractionSessionData> getAllCurrentSessions_rmq() {

        logger.info("getAllCurrentSessions_rmq()");

        // This parameterless operation gets a zero-length array rather than null.
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.infoExit("getAllCurrentSessions_rmq returns '<>'", (List<InteractionSessionData>) invoker.synchronousInvoke(array, "getAllCurrentSessions", routingKey, false));
    }

    @Override
    public CallHistoryData getSessions(InteractionSessionPeriod period, String cursor,
                                       int limit, Set<ContactSessionType> callTypes, Set<Long> campaignIds, boolean onlyMissed) {

        logger.trace("getSessions(period='<>', cursor='<>', limit='<>', callTypes='<>', campaignIds='<>', onlyMissed='<>')", period, cursor, limit, callTypes, campaignIds, onlyMissed);

        // The cursor and onlyMissed flag go unchanged to the chosen helper together with the other
        // filters.
        if (sessionHistoryVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                //invoke via rabbitmq
                return logger.traceExit("getSessions returns '<>'", getSessions_rmq(period, cursor, limit, callTypes, campaignIds, onlyMissed));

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
                //invoke locally
                return logger.traceExit("getSessions returns '<>'", getSessions_local(period, cursor, limit, callTypes, campaignIds, onlyMissed));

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
     * The set parameter is named types here but fills the callTypes position; only its slot index
     * reaches the remote side.
     */
    private CallHistoryData getSessions_rmq(InteractionSessionPeriod period, String cursor, int limit, Set<ContactSessionType> types, Set<Long> campaignIds, boolean onlyMissed) {

        logger.info("getSessions_rmq(period='<>', cursor='<>', limit='<>', callTypes='<>', campaignIds='<>', onlyMissed='<>')", period, cursor, limit, types, campaignIds, onlyMissed);

        // Six slots: period, cursor, limit as Integer, types, campaignIds and onlyMissed as
        // Boolean. A null cursor is sent as a null slot.
        Object[] array = new Object[6];
        array[0] = period;
        array[1] = cursor;
        array[2] = limit;
        array[3] = types;
        array[4] = campaignIds;
        array[5] = onlyMissed;
        String routingKey = RoutingKey.buildRouitingKey(null);

        // The reply is cast to CallHistoryData; a null reply is returned as null.
        return logger.infoExit("getSessions_rmq returns '<>'", (CallHistoryData) invoker.synchronousInvoke(array, "getSessions", routingKey, false));
    }

    /**
     * Builds a ServiceContext naming this interface and the given operation, with the LOCAL
     * protocol; the caller supplies the operation name.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {

        ServiceContext sc = new ServiceContext();
        sc.setServiceInterfaceName(serviceName);
        sc.setOperationName(operationName);
        sc.setProtocolEnum(ProtocolEnum.LOCAL);
        return sc;
    }

    /**
     * Calls the delegate directly and makes sure every failure leaving this method is an
     * F9RuntimeException.
     */
    private void onReturnMissedCall_local(long cdrSessionId) {

        try {
            // With no delegate set, this throws the retry message. The first catch below then logs
            // and rethrows it.
            if (sessionHistoryVCCService == null) {
                logger.trace("service sessionHistoryVCCService not initialized yet.");

                throw new F9RuntimeException("sessionHistoryVCCService is initializing now, please retry in few seconds.");
            }

            sessionHistoryVCCService.onReturnMissedCall(cdrSessionId);

        } catch (F9RuntimeException f9ex) {
            // Logs the underlying cause if there is one, otherwise the exception itself. It then
            // rethrows without wrapping again, so an F9RuntimeException from the delegate keeps
            // its message.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            // Any other Throwable, Errors included, is logged together with its direct cause and
            // then wrapped.
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // The new F9RuntimeException is built around the logged throwable, so the original
            // stays available as its cause.
            throw new F9RuntimeException(logger.throwing(t));
        }

        // The explicit return has no effect; successful calls reach it after the delegate returns.
        return;
    }

    /**
     * Same guard, log and wrap steps as onReturnMissedCall_local, with call and receipt passed
     * straight to the delegate.
     */
    private void addCall_local(CallData call, CallSessionReceipt receipt) {

        try {
            if (sessionHistoryVCCService == null) {
                logger.trace("service sessionHistoryVCCService not initialized yet.");

                throw new F9RuntimeException("sessionHistoryVCCService is initializing now, please retry in few seconds.");
            }

            sessionHistoryVCCService.addCall(call, receipt);

        } catch (F9RuntimeException f9ex) {
            // An F9RuntimeException raised inside the delegate's addCall is logged by its cause
            // and passed on unwrapped.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Checked and unchecked exceptions other than F9RuntimeException reach addCall only in
            // wrapped form.
            throw new F9RuntimeException(logger.throwing(t));
        }

        return;
    }

    /**
     * Returns the delegate's map directly; no copy or filtering happens here.
     */
    private Map<Long, String> getSessionWorksheet_local(long sessionId) {

        try {
            if (sessionHistoryVCCService == null) {
                logger.trace("service sessionHistoryVCCService not initialized yet.");

                throw new F9RuntimeException("sessionHistoryVCCService is initializing now, please retry in few seconds.");
            }

            return sessionHistoryVCCService.getSessionWorksheet(sessionId);

        } catch (F9RuntimeException f9ex) {
            // The retry exception from the guard above carries no cause, so the exception itself
            // is logged.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's InteractionSessionData for the id, or null if the delegate returns
     * null.
     */
    private InteractionSessionData getSession_local(long sessionId) {

        try {
            if (sessionHistoryVCCService == null) {
                logger.trace("service sessionHistoryVCCService not initialized yet.");

                throw new F9RuntimeException("sessionHistoryVCCService is initializing now, please retry in few seconds.");
            }

            return sessionHistoryVCCService.getSession(sessionId);

        } catch (F9RuntimeException f9ex) {
            // Delegate failures of type F9RuntimeException keep their identity; everything else is
            // wrapped below.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * All four arguments reach the delegate unchanged, including null or empty sets and any limit
     * value.
     */
    private PersonalCallCounters getPersonalCallCounters_local(InteractionSessionPeriod period, int limit, Set<ContactSessionType> callTypes, Set<Long> campaignIds) {

        try {
            if (sessionHistoryVCCService == null) {
                logger.trace("service sessionHistoryVCCService not initialized yet.");

                throw new F9RuntimeException("sessionHistoryVCCService is initializing now, please retry in few seconds.");
            }

            return sessionHistoryVCCService.getPersonalCallCounters(period, limit, callTypes, campaignIds);

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Parked calls follow the same local steps as finished calls, differing only in the delegate
     * method invoked.
     */
    private void addParkedCall_local(CallData call, CallSessionReceipt receipt) {

        try {
            if (sessionHistoryVCCService == null) {
                logger.trace("service sessionHistoryVCCService not initialized yet.");

                throw new F9RuntimeException("sessionHistoryVCCService is initializing now, please retry in few seconds.");
            }

            sessionHistoryVCCService.addParkedCall(call, receipt);

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

        return;
    }

    /**
     * Forwards the preview to the delegate; its failures are normalised to F9RuntimeException like
     * the other local helpers.
     */
    private void addMissedPreview_local(PreviewData preview) {

        try {
            if (sessionHistoryVCCService == null) {
                logger.trace("service sessionHistoryVCCService not initialized yet.");

                throw new F9RuntimeException("sessionHistoryVCCService is initializing now, please retry in few seconds.");
            }

            sessionHistoryVCCService.addMissedPreview(preview);

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

        return;
    }

    /**
     * Forwards the voicemail object to the delegate with the same guard and exception handling.
     */
    private void addSkillVoicemail_local(VoicemailData voicemail) {

        try {
            if (sessionHistoryVCCService == null) {
                logger.trace("service sessionHistoryVCCService not initialized yet.");

                throw new F9RuntimeException("sessionHistoryVCCService is initializing now, please retry in few seconds.");
            }

            sessionHistoryVCCService.addSkillVoicemail(voicemail);

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

        return;
    }

    /**
     * Returns the delegate's list unchanged; an empty list and null both pass through.
     */
    private List<InteractionSessionData> getAllCurrentSessions_local() {

        try {
            if (sessionHistoryVCCService == null) {
                logger.trace("service sessionHistoryVCCService not initialized yet.");

                throw new F9RuntimeException("sessionHistoryVCCService is initializing now, please retry in few seconds.");
            }

            return sessionHistoryVCCService.getAllCurrentSessions();

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Hands all six parameters to the delegate in interface order, with the cursor and onlyMissed
     * flag left untouched.
     */
    private CallHistoryData getSessions_local(InteractionSessionPeriod period, String cursor, int limit, Set<ContactSessionType> types, Set<Long> campaignIds, boolean onlyMissed) {

        try {
            if (sessionHistoryVCCService == null) {
                logger.trace("service sessionHistoryVCCService not initialized yet.");

                throw new F9RuntimeException("sessionHistoryVCCService is initializing now, please retry in few seconds.");
            }

            return sessionHistoryVCCService.getSessions(period, cursor, limit, types, campaignIds, onlyMissed);

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // The last catch in the file wraps every non-F9RuntimeException throwable, like the
            // catches above, so getSessions sees one exception type from the local path.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
