/*
 * Client-side proxy for the skill voicemail service that forwards each interface operation either
 * to an in-process implementation or, as a synchronous RabbitMQ request, to a remote one.
 * initialize() picks the route by looking up a Spring bean and caching it in
 * skillVoicemailVCCService; while that field is null, every call takes the _rmq path through the
 * injected RabbitMQServiceInvoker. Each interface method wraps its chosen path with nanosecond
 * timing and, when a statistics service is injected, records one stat per call tagged with the
 * operation, the transport and whether it threw. The _rmq helpers pack arguments into a positional
 * Object array sent under the operation name, while the _local helpers call the cached bean
 * directly and turn other failures into F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailData;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements the service interface itself, so callers holding an ISkillVoicemailVCCService need
 * not know which transport serves them; initialize() must have run before any call can take the
 * local route.
 */
public class SkillVoicemailVCCServiceMQClient implements ISkillVoicemailVCCService, IBeanInitProcessor {

    /**
     * The logger name is the class name with a "freedom.mqclient." prefix, so log configuration
     * can set the level for this client's trace entry and exit records apart from other loggers
     * for the class.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + SkillVoicemailVCCServiceMQClient.class.getName());
    /**
     * The fully qualified interface name, stamped into every ServiceContext built by
     * createSyncInvokeContext together with the operation name.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService";
    /**
     * Optional: every dispatcher checks it for null in its finally block, so with no statistics
     * bean injected, calls still work and only the timing records are skipped.
     */
    private IStatService statsService;
    /**
     * Needed only on the remote path: each _rmq helper dereferences it, so setInvoker must have
     * been called before the first call made while skillVoicemailVCCService is null, or that call
     * throws NullPointerException, which the dispatcher records as an error.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * Doubles as the routing switch: null sends calls over RabbitMQ, non-null sends them to this
     * in-process bean. Only initialize() assigns it.
     */
    private ISkillVoicemailVCCService skillVoicemailVCCService;

    /**
     * Injected by bean name, so a bean called exactly "statServiceImpl" must exist for the
     * annotation to supply it.
     */
    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    /**
     * Returns null when no local implementation was found, which lets callers tell whether calls
     * made through this client stay in-process.
     */
    public ISkillVoicemailVCCService getSkillVoicemailVCCService() {
        return skillVoicemailVCCService;
    }

    public RabbitMQServiceInvoker getInvoker() {
        return this.invoker;
    }

    /**
     * Plain setter with no checks; it must run before the first remote call, because the _rmq
     * helpers read the field without a null guard.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    // When the implementation bean is deployed locally, calls go to it directly; otherwise they go over RabbitMQ.
    public void initialize() {
        // containsBean is checked first so getBean is only asked for a bean that is present; if it
        // is absent the field keeps its value and calls stay on RabbitMQ. The cast throws
        // ClassCastException if a bean of that name does not implement the interface.
        if (SpringApplicationContext.containsBean("skillVoicemailVCCServiceImpl"))
            skillVoicemailVCCService = (ISkillVoicemailVCCService) SpringApplicationContext.getBean("skillVoicemailVCCServiceImpl");
    }

    /**
     * Dispatches to setActiveContact_local or setActiveContact_rmq and times the call; the
     * VoicemailData from whichever path ran is returned unchanged, and exceptions propagate to the
     * caller after being counted.
     */
    @Override
    public VoicemailData setActiveContact(String voicemailId, long contactId) {
        // The field is read on every call rather than once, so a call made before initialize() has
        // run goes over RabbitMQ even if a local bean exists.
        if (skillVoicemailVCCService == null) {
            // System.nanoTime() only has meaning as a difference: with start = 1_000_000 and an
            // end reading of 1_250_000, the stat receives a duration of 250_000 ns, and start
            // itself is passed as the raw reading, not a wall-clock time.
            long start = System.nanoTime();
            // Set only in the catch block, so the finally block can tell a normal return from a
            // thrown exception; a return leaves it false.
            boolean ie_error = false;
            try {
                return setActiveContact_rmq(voicemailId, contactId);
            } catch (Throwable ex) {
                ie_error = true;
                // Rethrowing the caught Throwable compiles without a throws clause because the try
                // block can only throw unchecked exceptions, and the same object reaches the
                // caller unwrapped.
                throw ex;
            } finally {
                // Runs in finally, so exactly one stat is recorded per call whether the call
                // returned or threw; the key "skillVoicemailVCCService.setActiveContact" groups
                // all calls of this operation, and "rmq" marks the transport.
                if (statsService != null) {
                    // The third argument carries the outcome: false after a normal return, true
                    // after an exception, with the same start and duration computed either way.
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.setActiveContact", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.setActiveContact", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            // Mirror of the remote branch, but tagged "local" so in-process and RabbitMQ timings
            // for the same operation are recorded apart.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return setActiveContact_local(voicemailId, contactId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.setActiveContact", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.setActiveContact", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Arguments go into the array in the interface's parameter order, voicemailId at index 0 and
     * contactId at index 1; the receiver matches them by position, so this order must not change.
     */
    public VoicemailData setActiveContact_rmq(String voicemailId, long contactId) {
        logger.entry(voicemailId, contactId);
        Object[] array = new Object[2];
        array[0] = voicemailId;
        // The primitive long is autoboxed to a Long when stored in the Object array.
        array[1] = contactId;
        // The routing key is built with a null argument, so no argument of this call, not even the
        // voicemail id, takes part in routing; every operation in this client builds it the same
        // way.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Log4j's exit(result) logs the value and returns it, so the cast result of the
        // synchronous call is both traced and returned; a null reply passes the cast, while a
        // reply of another type throws ClassCastException.
        return logger.exit((VoicemailData) this.invoker.synchronousInvoke(array, "setActiveContact", routingKey, false));
    }

    /**
     * Dispatches processed for one voicemail id to the local bean or to RabbitMQ, recording its
     * timing under the key "skillVoicemailVCCService.processed".
     */
    @Override
    public VoicemailData processed(String voicemailId) {
        // Same routing test as every other operation: a null field means no local bean was found,
        // or initialize() has not run yet.
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Returns the remote VoicemailData directly; the finally block still runs after
                // the return value is computed, so the stat includes the full round trip.
                return processed_rmq(voicemailId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.processed", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.processed", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            // Local branch: processed_local throws F9RuntimeException for any failure, and the
            // catch below counts it before passing it on.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return processed_local(voicemailId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.processed", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.processed", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends a single-element array holding only the voicemail id under the operation name
     * "processed".
     */
    public VoicemailData processed_rmq(String voicemailId) {
        logger.entry(voicemailId);
        Object[] array = new Object[1];
        array[0] = voicemailId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to VoicemailData and returned through the logger's exit trace.
        return logger.exit((VoicemailData) this.invoker.synchronousInvoke(array, "processed", routingKey, false));
    }

    /**
     * Void operation: the dispatcher has nothing to return, so a call that does not throw is
     * counted as a success under "skillVoicemailVCCService.onIncomingVoicemail".
     */
    @Override
    public void onIncomingVoicemail(CallInfo callInfo) {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // No return statement here, so control falls out of the try into finally after the
                // remote call completes.
                onIncomingVoicemail_rmq(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.onIncomingVoicemail", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.onIncomingVoicemail", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local call is made with the same CallInfo object the caller passed, no copy
                // is made here.
                onIncomingVoicemail_local(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.onIncomingVoicemail", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.onIncomingVoicemail", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The CallInfo is the only element of the argument array and is passed as given, null
     * included, since nothing here checks it.
     */
    public void onIncomingVoicemail_rmq(CallInfo callInfo) {
        logger.entry(callInfo);
        Object[] array = new Object[1];
        array[0] = callInfo;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The call is still synchronous even though the operation returns void: any reply object
        // is discarded, but the caller waits for the invoker to return.
        this.invoker.synchronousInvoke(array, "onIncomingVoicemail", routingKey, false);
        // The exit trace is written only when the invoke returns normally; an exception skips it.
        logger.exit();
    }

    /**
     * Dispatches the active-voicemail notification by transport and times it under
     * "skillVoicemailVCCService.onActiveVoicemail", with no value returned on either path.
     */
    @Override
    public void onActiveVoicemail(CallInfo callInfo) {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onActiveVoicemail_rmq(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.onActiveVoicemail", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.onActiveVoicemail", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Errors from the local bean arrive here already wrapped by
                // onActiveVoicemail_local, so the caller sees F9RuntimeException, not the bean's
                // original exception type.
                onActiveVoicemail_local(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.onActiveVoicemail", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.onActiveVoicemail", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends the CallInfo under the operation name "onActiveVoicemail"; apart from that name, the
     * request is built the same way as in onIncomingVoicemail_rmq.
     */
    public void onActiveVoicemail_rmq(CallInfo callInfo) {
        logger.entry(callInfo);
        Object[] array = new Object[1];
        array[0] = callInfo;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Any reply is ignored; a failure surfaces only as an exception thrown by
        // synchronousInvoke.
        this.invoker.synchronousInvoke(array, "onActiveVoicemail", routingKey, false);
        logger.exit();
    }

    /**
     * Dispatches removeVoicemail and returns the VoicemailData produced by the chosen path, timing
     * it under "skillVoicemailVCCService.removeVoicemail".
     */
    @Override
    public VoicemailData removeVoicemail(String voicemailId) {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return removeVoicemail_rmq(voicemailId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.removeVoicemail", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.removeVoicemail", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The VoicemailData returned here comes straight from the in-process bean, not
                // from a message reply.
                return removeVoicemail_local(voicemailId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.removeVoicemail", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.removeVoicemail", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends just the voicemail id under the operation name "removeVoicemail".
     */
    public VoicemailData removeVoicemail_rmq(String voicemailId) {
        logger.entry(voicemailId);
        Object[] array = new Object[1];
        array[0] = voicemailId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast is what turns the invoker's Object reply into this method's return type.
        return logger.exit((VoicemailData) this.invoker.synchronousInvoke(array, "removeVoicemail", routingKey, false));
    }

    /**
     * Void operation taking a call-session id and an offer id; the timing key is
     * "skillVoicemailVCCService.onVoicemailWithdraw".
     */
    @Override
    public void onVoicemailWithdraw(String callSessionId, long offerId) {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onVoicemailWithdraw_rmq(callSessionId, offerId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.onVoicemailWithdraw", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.onVoicemailWithdraw", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Both arguments are handed on unchanged; no validation happens in this layer on
                // either transport.
                onVoicemailWithdraw_local(callSessionId, offerId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.onVoicemailWithdraw", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.onVoicemailWithdraw", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Argument order on the wire is callSessionId first, offerId second, matching the interface
     * signature.
     */
    public void onVoicemailWithdraw_rmq(String callSessionId, long offerId) {
        logger.entry(callSessionId, offerId);
        Object[] array = new Object[2];
        array[0] = callSessionId;
        // offerId is autoboxed to a Long; zero or negative values are sent as they are.
        array[1] = offerId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Reply ignored; the method completes once the synchronous invoke returns.
        this.invoker.synchronousInvoke(array, "onVoicemailWithdraw", routingKey, false);
        logger.exit();
    }

    /**
     * Dispatches transfer of a voicemail to an Address and records its timing under
     * "skillVoicemailVCCService.transfer".
     */
    @Override
    public void transfer(String voicemailId, Address destination) {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transfer_rmq(voicemailId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.transfer", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.transfer", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // A transfer failure in the local bean reaches the caller as F9RuntimeException
                // after being counted as an error.
                transfer_local(voicemailId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.transfer", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.transfer", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends the voicemail id at index 0 and the destination Address at index 1 under "transfer".
     */
    public void transfer_rmq(String voicemailId, Address destination) {
        logger.entry(voicemailId, destination);
        Object[] array = new Object[2];
        array[0] = voicemailId;
        array[1] = destination;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // No result is read; the outcome is known only from whether synchronousInvoke throws.
        this.invoker.synchronousInvoke(array, "transfer", routingKey, false);
        logger.exit();
    }

    /**
     * Dispatches accept and returns the resulting VoicemailData, timing it under
     * "skillVoicemailVCCService.accept".
     */
    @Override
    public VoicemailData accept(String voicemailId) {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return accept_rmq(voicemailId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.accept", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.accept", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Returns what the local bean's accept returns, passed through accept_local's exit
                // trace.
                return accept_local(voicemailId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.accept", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.accept", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Same single-argument request shape as processed_rmq and reject_rmq, differing only in the
     * operation name "accept".
     */
    public VoicemailData accept_rmq(String voicemailId) {
        logger.entry(voicemailId);
        Object[] array = new Object[1];
        array[0] = voicemailId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // A null reply comes back as a null VoicemailData, since the cast accepts null.
        return logger.exit((VoicemailData) this.invoker.synchronousInvoke(array, "accept", routingKey, false));
    }

    /**
     * Dispatches a contact update for a voicemail and returns the updated VoicemailData, timed
     * under "skillVoicemailVCCService.updateVoicemailContact".
     */
    @Override
    public VoicemailData updateVoicemailContact(String voicemailId, ContactData contact) {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return updateVoicemailContact_rmq(voicemailId, contact);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.updateVoicemailContact", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.updateVoicemailContact", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The ContactData object is passed to the local bean as the caller supplied it.
                return updateVoicemailContact_local(voicemailId, contact);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.updateVoicemailContact", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.updateVoicemailContact", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends the voicemail id at index 0 and the ContactData at index 1 under
     * "updateVoicemailContact".
     */
    public VoicemailData updateVoicemailContact_rmq(String voicemailId, ContactData contact) {
        logger.entry(voicemailId, contact);
        Object[] array = new Object[2];
        array[0] = voicemailId;
        array[1] = contact;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to VoicemailData and returned after the exit trace.
        return logger.exit((VoicemailData) this.invoker.synchronousInvoke(array, "updateVoicemailContact", routingKey, false));
    }

    /**
     * Operation with no arguments; the timing key is "skillVoicemailVCCService.resume".
     */
    @Override
    public void resume() {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Nothing identifies a voicemail here, so the call carries only the operation name
                // and the shared routing key.
                resume_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.resume", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.resume", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The dispatcher discards whatever resume_local produces, since the interface
                // method returns void.
                resume_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.resume", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.resume", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Takes no arguments, so the request carries an empty array.
     */
    public void resume_rmq() {
        logger.entry();
        // A zero-length array rather than null is sent, so the invoker always receives an argument
        // array even for operations with no parameters.
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "resume", routingKey, false);
        logger.exit();
    }

    /**
     * Dispatches reject for one voicemail and returns the VoicemailData produced by the chosen
     * path, timed under "skillVoicemailVCCService.reject".
     */
    @Override
    public VoicemailData reject(String voicemailId) {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return reject_rmq(voicemailId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.reject", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.reject", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // A reject failure on the local path is recorded with the error flag set to true
                // and the "local" tag.
                return reject_local(voicemailId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.reject", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.reject", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends only the voicemail id under the operation name "reject".
     */
    public VoicemailData reject_rmq(String voicemailId) {
        logger.entry(voicemailId);
        Object[] array = new Object[1];
        array[0] = voicemailId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast and returned through the logger's exit trace.
        return logger.exit((VoicemailData) this.invoker.synchronousInvoke(array, "reject", routingKey, false));
    }

    /**
     * Another operation with no arguments; timing is recorded under
     * "skillVoicemailVCCService.postpone".
     */
    @Override
    public void postpone() {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                postpone_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.postpone", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.postpone", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Calls the local bean's postpone through postpone_local, which adds the
                // initialization check and exception wrapping.
                postpone_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.postpone", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.postpone", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Request with an empty argument array under the operation name "postpone".
     */
    public void postpone_rmq() {
        logger.entry();
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The invoke result is discarded, as in the other void operations.
        this.invoker.synchronousInvoke(array, "postpone", routingKey, false);
        logger.exit();
    }

    /**
     * Dispatches returnCall with the voicemail id and external option data, timed under
     * "skillVoicemailVCCService.returnCall".
     */
    @Override
    public void returnCall(String voicemailId, ReturnCallExternalOptionData externalOptions) {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                returnCall_rmq(voicemailId, externalOptions);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.returnCall", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.returnCall", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The externalOptions object reaches the local bean unchanged; a null here is not
                // rejected in this layer.
                returnCall_local(voicemailId, externalOptions);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.returnCall", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.returnCall", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends the voicemail id at index 0 and the ReturnCallExternalOptionData at index 1 under
     * "returnCall".
     */
    public void returnCall_rmq(String voicemailId, ReturnCallExternalOptionData externalOptions) {
        logger.entry(voicemailId, externalOptions);
        Object[] array = new Object[2];
        array[0] = voicemailId;
        array[1] = externalOptions;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Nothing is returned to the caller; success means only that synchronousInvoke did not
        // throw.
        this.invoker.synchronousInvoke(array, "returnCall", routingKey, false);
        logger.exit();
    }

    /**
     * Dispatches getVoicemail, which takes no arguments but returns VoicemailData, timed under
     * "skillVoicemailVCCService.getVoicemail".
     */
    @Override
    public VoicemailData getVoicemail() {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getVoicemail_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.getVoicemail", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.getVoicemail", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The result comes from the local bean's no-argument getVoicemail, so which
                // voicemail it describes depends entirely on that bean's state.
                return getVoicemail_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.getVoicemail", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.getVoicemail", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The only no-argument operation here that reads its reply.
     */
    public VoicemailData getVoicemail_rmq() {
        logger.entry();
        // An empty argument array, because the interface method takes no parameters.
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to VoicemailData, so a reply of another type fails here with
        // ClassCastException, which the dispatcher counts as an error.
        return logger.exit((VoicemailData) this.invoker.synchronousInvoke(array, "getVoicemail", routingKey, false));
    }

    /**
     * Dispatches a comments update and returns the updated VoicemailData, timed under
     * "skillVoicemailVCCService.updateComments".
     */
    @Override
    public VoicemailData updateComments(String voicemailId, String comments) {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return updateComments_rmq(voicemailId, comments);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.updateComments", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.updateComments", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The comments string is passed through as given; empty or null text is not
                // checked here.
                return updateComments_local(voicemailId, comments);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.updateComments", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.updateComments", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends the voicemail id at index 0 and the comments text at index 1 under "updateComments".
     */
    public VoicemailData updateComments_rmq(String voicemailId, String comments) {
        logger.entry(voicemailId, comments);
        Object[] array = new Object[2];
        array[0] = voicemailId;
        array[1] = comments;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast and returned; the caller gets whatever VoicemailData the remote side
        // sends back.
        return logger.exit((VoicemailData) this.invoker.synchronousInvoke(array, "updateComments", routingKey, false));
    }

    /**
     * Notification with no arguments and no result; timing is recorded under
     * "skillVoicemailVCCService.onAgentOptionsChanged".
     */
    @Override
    public void onAgentOptionsChanged() {
        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onAgentOptionsChanged_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.onAgentOptionsChanged", "rmq", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.onAgentOptionsChanged", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // As on every local path, failures here arrive as F9RuntimeException and are
                // counted before propagating.
                onAgentOptionsChanged_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("skillVoicemailVCCService.onAgentOptionsChanged", "local", false, start, (System.nanoTime() - start));
                    else
                        statsService.addStat("skillVoicemailVCCService.onAgentOptionsChanged", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Empty argument array under the operation name "onAgentOptionsChanged".
     */
    public void onAgentOptionsChanged_rmq() {
        logger.entry();
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Any reply is discarded; the caller waits until the synchronous invoke returns.
        this.invoker.synchronousInvoke(array, "onAgentOptionsChanged", routingKey, false);
        logger.exit();
    }

    /**
     * Builds a fresh ServiceContext for one local call, carrying the interface name from
     * serviceName and the given operation name; a new instance is made on each call, so none is
     * shared between calls.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        // The protocol is always LOCAL here, because only the _local helpers build a context; the
        // _rmq helpers never call this method.
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Local path for setActiveContact: delegates to the cached bean after a null check, logs entry
     * and exit, and makes sure every failure leaves as F9RuntimeException.
     */
    public VoicemailData setActiveContact_local(String voicemailId, long contactId) {
        logger.entry(voicemailId, contactId);
        // The context is created before the try block, so a failure while building it is not
        // caught or wrapped by the handlers below.
        ServiceContext context = createSyncInvokeContext("setActiveContact");
        Object returnObject = null;
        try {
            // The dispatcher calls this method only after finding the field non-null, so this
            // branch matters when the public _local method is called directly, before initialize()
            // has found the bean.
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                // This exception is thrown inside the try, so the first catch below sees it, logs
                // it and rethrows the same object rather than wrapping it again.
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else
                return logger.exit(skillVoicemailVCCService.setActiveContact(voicemailId, contactId));
        } catch (F9RuntimeException f9ex) {
            // catching() and throwing() write the exception to the trace log twice, once as caught
            // and once as rethrown, so both show up in trace output.
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Any other Throwable, checked or Error, is wrapped in a new F9RuntimeException, so
            // callers of the local path see only that exception type.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local path for processed: the bean's VoicemailData is returned through exit(), which logs
     * and returns it.
     */
    public VoicemailData processed_local(String voicemailId) {
        logger.entry(voicemailId);
        ServiceContext context = createSyncInvokeContext("processed");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                // With no bean cached, the caller gets this F9RuntimeException instead of a
                // NullPointerException from calling through a null field.
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else
                return logger.exit(skillVoicemailVCCService.processed(voicemailId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // The bean's own unchecked exceptions are wrapped too, so their original type is
            // visible only inside the new F9RuntimeException.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local path for the void onIncomingVoicemail: same guard and exception handling as the
     * returning operations, with a plain exit trace after the call.
     */
    public void onIncomingVoicemail_local(CallInfo callInfo) {
        logger.entry(callInfo);
        ServiceContext context = createSyncInvokeContext("onIncomingVoicemail");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else {
                skillVoicemailVCCService.onIncomingVoicemail(callInfo);
                // Written only when the bean returns normally; when it throws, control jumps to
                // the catch blocks and no exit trace is written.
                logger.exit();
            }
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
     * Local path for onActiveVoicemail; the CallInfo goes to the bean unchanged.
     */
    public void onActiveVoicemail_local(CallInfo callInfo) {
        logger.entry(callInfo);
        ServiceContext context = createSyncInvokeContext("onActiveVoicemail");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else {
                skillVoicemailVCCService.onActiveVoicemail(callInfo);
                logger.exit();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Wrapping here means the dispatcher's stat and the caller both see
            // F9RuntimeException, whatever the bean threw.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local path for removeVoicemail, returning the bean's VoicemailData through the exit trace.
     */
    public VoicemailData removeVoicemail_local(String voicemailId) {
        logger.entry(voicemailId);
        ServiceContext context = createSyncInvokeContext("removeVoicemail");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else
                return logger.exit(skillVoicemailVCCService.removeVoicemail(voicemailId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            // An F9RuntimeException thrown by the bean itself is rethrown as is, just like the one
            // raised for a missing bean.
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local path for onVoicemailWithdraw; both identifiers go to the bean without any checks.
     */
    public void onVoicemailWithdraw_local(String callSessionId, long offerId) {
        logger.entry(callSessionId, offerId);
        ServiceContext context = createSyncInvokeContext("onVoicemailWithdraw");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else {
                skillVoicemailVCCService.onVoicemailWithdraw(callSessionId, offerId);
                // Written after a normal return from the bean's onVoicemailWithdraw.
                logger.exit();
            }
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
     * Local path for transfer, passing the voicemail id and destination Address to the bean.
     */
    public void transfer_local(String voicemailId, Address destination) {
        logger.entry(voicemailId, destination);
        ServiceContext context = createSyncInvokeContext("transfer");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else {
                skillVoicemailVCCService.transfer(voicemailId, destination);
                logger.exit();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Other failures from transfer become F9RuntimeException here, so the transport layer
            // never leaks checked exceptions.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local path for accept, returning the bean's VoicemailData through the exit trace.
     */
    public VoicemailData accept_local(String voicemailId) {
        logger.entry(voicemailId);
        ServiceContext context = createSyncInvokeContext("accept");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                // Same not-yet-initialized message as every other local helper, so callers can
                // retry once initialize() has run.
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else
                return logger.exit(skillVoicemailVCCService.accept(voicemailId));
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
     * Local path for updateVoicemailContact, handing the ContactData to the bean and returning its
     * VoicemailData.
     */
    public VoicemailData updateVoicemailContact_local(String voicemailId, ContactData contact) {
        logger.entry(voicemailId, contact);
        ServiceContext context = createSyncInvokeContext("updateVoicemailContact");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else
                return logger.exit(skillVoicemailVCCService.updateVoicemailContact(voicemailId, contact));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Wrapped in the same way as the other local helpers, keeping one exception type for
            // callers on both kinds of failure.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local path for resume; it calls the bean's no-argument resume and applies the same guard and
     * wrapping as the other helpers.
     */
    public void resume_local() {
        logger.entry();
        ServiceContext context = createSyncInvokeContext("resume");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else {
                skillVoicemailVCCService.resume();
                // Written after the bean's resume returns normally.
                logger.exit();
            }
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
     * Local path for reject, returning the bean's VoicemailData through the exit trace.
     */
    public VoicemailData reject_local(String voicemailId) {
        logger.entry(voicemailId);
        ServiceContext context = createSyncInvokeContext("reject");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else
                return logger.exit(skillVoicemailVCCService.reject(voicemailId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Other failures from reject are wrapped in a new F9RuntimeException before leaving
            // the method.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local path for postpone, with no arguments and no result.
     */
    public void postpone_local() {
        logger.entry();
        ServiceContext context = createSyncInvokeContext("postpone");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else {
                skillVoicemailVCCService.postpone();
                // Written only after postpone returns; a throw skips it in favour of the catching
                // and throwing traces.
                logger.exit();
            }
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
     * Local path for returnCall, passing the id and option data to the bean.
     */
    public void returnCall_local(String voicemailId, ReturnCallExternalOptionData externalOptions) {
        logger.entry(voicemailId, externalOptions);
        ServiceContext context = createSyncInvokeContext("returnCall");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else {
                skillVoicemailVCCService.returnCall(voicemailId, externalOptions);
                logger.exit();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Other failures are wrapped in F9RuntimeException, as on every local path.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local path for getVoicemail, returning the bean's VoicemailData, which may be null since
     * nothing here checks it.
     */
    public VoicemailData getVoicemail_local() {
        logger.entry();
        ServiceContext context = createSyncInvokeContext("getVoicemail");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else
                return logger.exit(skillVoicemailVCCService.getVoicemail());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // A bean failure reaches the dispatcher as F9RuntimeException, which it counts as an
            // error before rethrowing.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local path for updateComments, returning the VoicemailData the bean produces for the new
     * text.
     */
    public VoicemailData updateComments_local(String voicemailId, String comments) {
        logger.entry(voicemailId, comments);
        ServiceContext context = createSyncInvokeContext("updateComments");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else
                return logger.exit(skillVoicemailVCCService.updateComments(voicemailId, comments));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Other failures leave as a new F9RuntimeException.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local path for onAgentOptionsChanged, the last of the delegating helpers, with the same
     * guard and exception handling as the rest.
     */
    public void onAgentOptionsChanged_local() {
        logger.entry();
        ServiceContext context = createSyncInvokeContext("onAgentOptionsChanged");
        Object returnObject = null;
        try {
            if (skillVoicemailVCCService == null) {
                logger.exit("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            } else {
                skillVoicemailVCCService.onAgentOptionsChanged();
                // The exit trace records completion of the notification; there is no value to log.
                logger.exit();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Errors from the bean's onAgentOptionsChanged are wrapped like all others, so callers
            // of the local path see only F9RuntimeException.
            throw new F9RuntimeException(t);
        }
    }

}
