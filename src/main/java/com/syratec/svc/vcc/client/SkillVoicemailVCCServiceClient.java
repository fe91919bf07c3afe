/*
 * Exposes the skill voicemail service interface to callers while choosing, on each call, between
 * an in-process implementation and a message-queue invoker. initialize looks up both from the
 * Spring application context. After that, each interface method checks whether the local service
 * field is null: if it is, the method forwards to its _rmq helper, and otherwise to its _local
 * helper. The _rmq helpers pack the arguments into an Object array and hand them to
 * invoker.synchronousInvoke under the operation's name. The _local helpers call the local service
 * and turn any other failure into an F9RuntimeException. Every dispatching method also times its
 * call and records the path taken and the outcome.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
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

/**
 * The local service field and the invoker field are the only routing state: either can be set
 * through its setter, and initialize may then fill or replace it. statsService is injected by bean
 * name and is only read. Operations rely on at least one of the two targets being non-null, which
 * initialize enforces. When both targets are set, calls always take the local path, because every
 * dispatcher tests the local field first.
 */
public class SkillVoicemailVCCServiceClient implements ISkillVoicemailVCCService, IBeanInitProcessor {

    /**
     * The logger category is the class name prefixed with "freedom.initprocessor.", so log
     * settings for that prefix control this client's output. Public entry points and the _local
     * helpers log at trace level, while the _rmq helpers log their arguments and results at info
     * level.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SkillVoicemailVCCServiceClient.class.getName());

    private static String serviceName = com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService.class.getName();

    /**
     * Routing switch for every operation. When this is null, calls go through invoker. When it is
     * set, calls go to this in-process implementation, even if an invoker is also configured.
     */
    private ISkillVoicemailVCCService skillVoicemailVCCService;

    /**
     * Used only while the local service is null. If both fields are null when an operation takes
     * the remote path, invoker.synchronousInvoke is called on a null reference and raises
     * NullPointerException. That exception is caught, counted as an error in the stats and
     * rethrown.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Injected by the bean name "statServiceImpl". Every dispatcher checks it for null in its
     * finally block, so without this bean the calls still run but no timing stats are recorded.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * A null result means operations currently go through the invoker rather than an in-process
     * implementation.
     */
    public ISkillVoicemailVCCService getSkillVoicemailVCCService() {
        logger.trace("getSkillVoicemailVCCService()");
        return logger.traceExit("getSkillVoicemailVCCService returns '<>'", skillVoicemailVCCService);
    }

    /**
     * A non-null value set before initialize keeps initialize from looking up the proxy and impl
     * beans, because both lookups run only while this field is null. Setting it later switches
     * subsequent calls to the local path. Setting null switches them to the invoker.
     */
    public void setSkillVoicemailVCCService(ISkillVoicemailVCCService skillVoicemailVCCService) {
        logger.trace("setSkillVoicemailVCCService(skillVoicemailVCCService='<>')", skillVoicemailVCCService);
        this.skillVoicemailVCCService = skillVoicemailVCCService;
        logger.traceExit("setSkillVoicemailVCCService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * An invoker set here survives initialize only when the context has no
     * "skillVoicemailVCCServiceRabbitMQServiceInvoker" bean, because that lookup overwrites this
     * field unconditionally.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Resolves the two call targets from the Spring context and fails at once if neither can be
     * found. The proxy lookup runs before the impl lookup, so the proxy bean wins when both exist.
     * The invoker lookup does not depend on the local service, so both may end up set, and then
     * every operation takes the local path.
     */
    public void initialize() {
        logger.trace("initialize()");
        // Fills the field only when nothing was injected through the setter, so a caller-provided
        // implementation is never replaced. containsBean guards getBean, so an absent bean leaves
        // the field untouched instead of failing the lookup.
        if (skillVoicemailVCCService == null && SpringApplicationContext.containsBean("skillVoicemailVCCServiceProxy")) {
            skillVoicemailVCCService = (ISkillVoicemailVCCService) SpringApplicationContext.getBean("skillVoicemailVCCServiceProxy");
        }

        // Fallback reached only when neither a setter nor the proxy bean supplied an
        // implementation. If it also finds nothing, the field stays null and routing depends on
        // the invoker.
        if (skillVoicemailVCCService == null && SpringApplicationContext.containsBean("skillVoicemailVCCServiceImpl")) {
            skillVoicemailVCCService = (ISkillVoicemailVCCService) SpringApplicationContext.getBean("skillVoicemailVCCServiceImpl");
        }

        // This lookup has no null check, so a bean of this name replaces any invoker given earlier
        // through setInvoker.
        if (SpringApplicationContext.containsBean("skillVoicemailVCCServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("skillVoicemailVCCServiceRabbitMQServiceInvoker");
        }

        // At least one target must exist. With only a local service, invoker may stay null,
        // because the remote helpers are not reached while the local field stays set. With
        // neither, initialize throws and trace exit is never logged.
        if (invoker == null && skillVoicemailVCCService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }

    /**
     * Dispatcher for setActiveContact. It forwards the voicemail id and contact id to the active
     * target and returns that target's VoicemailData after trace-logging it. Each branch keeps its
     * own start time and error flag, so the recorded stat names the path actually taken.
     */
    @Override
    public VoicemailData setActiveContact(String voicemailId, long contactId) {
        logger.trace("setActiveContact(voicemailId='<>', contactId='<>')", voicemailId, contactId);

        if (skillVoicemailVCCService == null) {
            // Taken before the helper runs, so the recorded duration covers argument packing, the
            // call itself and the exit trace log. For example, start = 5,000,000 ns with a finish
            // at 5,400,000 ns records a duration of 400,000 ns.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setActiveContact returns '<>'", setActiveContact_rmq(voicemailId, contactId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // Runs after a normal return as well, so the stat is written once the return value
                // is computed but before the caller receives it. The third argument is true only
                // when the catch block ran.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.setActiveContact", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.setActiveContact", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // Local branch, reached whenever skillVoicemailVCCService is non-null. The stat tag
            // becomes "local", which separates in-process latency from remote latency under the
            // same key "skillVoicemailVCCService.setActiveContact".
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setActiveContact returns '<>'", setActiveContact_local(voicemailId, contactId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.setActiveContact", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.setActiveContact", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Remote form of setActiveContact. The arguments go into the array in parameter order, with
     * the primitive contactId autoboxed to Long, under the operation name "setActiveContact". The
     * result is cast to VoicemailData, so a reply of another type raises ClassCastException, which
     * the dispatcher counts as an error. A null reply passes the cast and is returned as null.
     */
    private VoicemailData setActiveContact_rmq(String voicemailId, long contactId) {
        logger.info("setActiveContact_rmq(voicemailId='<>', contactId='<>')", voicemailId, contactId);

        return logger.infoExit("setActiveContact_rmq returns '<>'", (VoicemailData) invoker.synchronousInvoke(new Object[] { voicemailId, contactId }, "setActiveContact", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Dispatcher for processed. It follows the same routing and timing as setActiveContact, passes
     * the single voicemail id through and records under "skillVoicemailVCCService.processed".
     */
    @Override
    public VoicemailData processed(String voicemailId) {
        logger.trace("processed(voicemailId='<>')", voicemailId);

        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("processed returns '<>'", processed_rmq(voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // Both the success and failure stats share the start value taken above. Only the
                // boolean flag tells them apart, so a failure that happens quickly still records
                // its short elapsed time.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.processed", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.processed", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("processed returns '<>'", processed_local(voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.processed", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.processed", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Sends a one-element argument array. Every remote call in this class builds its routing key
     * from null, so the key never depends on the voicemail id or any other argument.
     */
    private VoicemailData processed_rmq(String voicemailId) {
        logger.info("processed_rmq(voicemailId='<>')", voicemailId);

        return logger.infoExit("processed_rmq returns '<>'", (VoicemailData) invoker.synchronousInvoke(new Object[] { voicemailId }, "processed", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Dispatcher for onIncomingVoicemail, in the void form. The exit trace after the if/else runs
     * only when either branch returns normally. If a helper throws, the finally block still
     * records the failed stat, but the exit log is skipped.
     */
    @Override
    public void onIncomingVoicemail(CallInfo callInfo) {
        logger.trace("onIncomingVoicemail(callInfo='<>')", callInfo);

        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The call info is handed on without this class reading it. A null callInfo is not
                // checked here and is passed through to whichever target is active.
                onIncomingVoicemail_rmq(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.onIncomingVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.onIncomingVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onIncomingVoicemail_local(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.onIncomingVoicemail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.onIncomingVoicemail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("onIncomingVoicemail returns", null);
    }

    /**
     * Whatever synchronousInvoke returns is discarded, because the interface method is void. Only
     * a thrown exception reaches the dispatcher and, through it, the caller.
     */
    private void onIncomingVoicemail_rmq(CallInfo callInfo) {
        logger.info("onIncomingVoicemail_rmq(callInfo='<>')", callInfo);

        invoker.synchronousInvoke(new Object[] { callInfo }, "onIncomingVoicemail", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("onIncomingVoicemail_rmq returns", null);
    }

    /**
     * Dispatcher for onActiveVoicemail. It mirrors onIncomingVoicemail, with the same CallInfo
     * argument, the key "skillVoicemailVCCService.onActiveVoicemail" and the exit trace only on
     * success.
     */
    @Override
    public void onActiveVoicemail(CallInfo callInfo) {
        logger.trace("onActiveVoicemail(callInfo='<>')", callInfo);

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
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.onActiveVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.onActiveVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onActiveVoicemail_local(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.onActiveVoicemail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.onActiveVoicemail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("onActiveVoicemail returns", null);
    }

    /**
     * Uses the operation name "onActiveVoicemail". It matches the interface method name, as every
     * remote helper here does, so renaming a method means changing this string too.
     */
    private void onActiveVoicemail_rmq(CallInfo callInfo) {
        logger.info("onActiveVoicemail_rmq(callInfo='<>')", callInfo);

        invoker.synchronousInvoke(new Object[] { callInfo }, "onActiveVoicemail", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("onActiveVoicemail_rmq returns", null);
    }

    /**
     * Dispatcher for removeVoicemail. It returns the VoicemailData from the chosen target
     * unchanged, and the stat is recorded after the value is computed whether the call took the
     * remote or the local branch.
     */
    @Override
    public VoicemailData removeVoicemail(String voicemailId) {
        logger.trace("removeVoicemail(voicemailId='<>')", voicemailId);

        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("removeVoicemail returns '<>'", removeVoicemail_rmq(voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.removeVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.removeVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("removeVoicemail returns '<>'", removeVoicemail_local(voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.removeVoicemail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.removeVoicemail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The remote reply is cast to VoicemailData, so a null reply becomes a null return and a reply
     * of another type fails inside the dispatcher's timed block.
     */
    private VoicemailData removeVoicemail_rmq(String voicemailId) {
        logger.info("removeVoicemail_rmq(voicemailId='<>')", voicemailId);

        return logger.infoExit("removeVoicemail_rmq returns '<>'", (VoicemailData) invoker.synchronousInvoke(new Object[] { voicemailId }, "removeVoicemail", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Dispatcher for onVoicemailWithdraw. Both arguments are passed through unchanged, and nothing
     * is returned, so callers learn of failure only through an exception.
     */
    @Override
    public void onVoicemailWithdraw(String callSessionId, long offerId) {
        logger.trace("onVoicemailWithdraw(callSessionId='<>', offerId='<>')", callSessionId, offerId);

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
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.onVoicemailWithdraw", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.onVoicemailWithdraw", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onVoicemailWithdraw_local(callSessionId, offerId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.onVoicemailWithdraw", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.onVoicemailWithdraw", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("onVoicemailWithdraw returns", null);
    }

    /**
     * offerId is boxed to Long in the array, and the elements follow the parameter order,
     * callSessionId first. Swapping them would send the values to the wrong positions under the
     * same operation name.
     */
    private void onVoicemailWithdraw_rmq(String callSessionId, long offerId) {
        logger.info("onVoicemailWithdraw_rmq(callSessionId='<>', offerId='<>')", callSessionId, offerId);

        invoker.synchronousInvoke(new Object[] { callSessionId, offerId }, "onVoicemailWithdraw", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("onVoicemailWithdraw_rmq returns", null);
    }

    /**
     * Dispatcher for transfer. The destination Address goes through untouched, and only a
     * completed call reaches the exit trace.
     */
    @Override
    public void transfer(String voicemailId, Address destination) {
        logger.trace("transfer(voicemailId='<>', destination='<>')", voicemailId, destination);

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
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.transfer", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.transfer", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transfer_local(voicemailId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.transfer", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.transfer", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("transfer returns", null);
    }

    /**
     * The array holds the voicemail id and the destination Address in parameter order. The
     * invoker's return value is ignored.
     */
    private void transfer_rmq(String voicemailId, Address destination) {
        logger.info("transfer_rmq(voicemailId='<>', destination='<>')", voicemailId, destination);

        invoker.synchronousInvoke(new Object[] { voicemailId, destination }, "transfer", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("transfer_rmq returns", null);
    }

    /**
     * Dispatcher for accept. It returns the target's VoicemailData, timed and tagged "rmq" or
     * "local" under "skillVoicemailVCCService.accept".
     */
    @Override
    public VoicemailData accept(String voicemailId) {
        logger.trace("accept(voicemailId='<>')", voicemailId);

        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("accept returns '<>'", accept_rmq(voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.accept", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.accept", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("accept returns '<>'", accept_local(voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.accept", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.accept", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Single-argument remote call named "accept". Its result is cast to VoicemailData before it is
     * logged at info level and returned.
     */
    private VoicemailData accept_rmq(String voicemailId) {
        logger.info("accept_rmq(voicemailId='<>')", voicemailId);

        return logger.infoExit("accept_rmq returns '<>'", (VoicemailData) invoker.synchronousInvoke(new Object[] { voicemailId }, "accept", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Dispatcher for updateVoicemailContact. The ContactData goes through as given, and the
     * returned VoicemailData comes from the active target.
     */
    @Override
    public VoicemailData updateVoicemailContact(String voicemailId, ContactData contact) {
        logger.trace("updateVoicemailContact(voicemailId='<>', contact='<>')", voicemailId, contact);

        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateVoicemailContact returns '<>'", updateVoicemailContact_rmq(voicemailId, contact));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.updateVoicemailContact", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.updateVoicemailContact", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateVoicemailContact returns '<>'", updateVoicemailContact_local(voicemailId, contact));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.updateVoicemailContact", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.updateVoicemailContact", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The array is voicemail id, then contact, in parameter order. The cast applies to the reply
     * exactly as in the other remote helpers that return VoicemailData.
     */
    private VoicemailData updateVoicemailContact_rmq(String voicemailId, ContactData contact) {
        logger.info("updateVoicemailContact_rmq(voicemailId='<>', contact='<>')", voicemailId, contact);

        return logger.infoExit("updateVoicemailContact_rmq returns '<>'", (VoicemailData) invoker.synchronousInvoke(new Object[] { voicemailId, contact }, "updateVoicemailContact", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Dispatcher for resume. It takes no arguments, so the routing decision and the timing are the
     * only work done here before the helper runs.
     */
    @Override
    public void resume() {
        logger.trace("resume()");

        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                resume_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.resume", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.resume", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                resume_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.resume", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.resume", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("resume returns", null);
    }

    /**
     * No parameters, so an empty array is sent with the operation name "resume". The reply is not
     * used.
     */
    private void resume_rmq() {
        logger.info("resume_rmq()");

        invoker.synchronousInvoke(new Object[] {}, "resume", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("resume_rmq returns", null);
    }

    /**
     * Dispatcher for reject. It returns the target's VoicemailData and records under
     * "skillVoicemailVCCService.reject".
     */
    @Override
    public VoicemailData reject(String voicemailId) {
        logger.trace("reject(voicemailId='<>')", voicemailId);

        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("reject returns '<>'", reject_rmq(voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.reject", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.reject", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("reject returns '<>'", reject_local(voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.reject", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.reject", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Remote reject, with the voicemail id as the only element. Any failure from the invoker
     * propagates unchanged to the dispatcher, which flags it and rethrows.
     */
    private VoicemailData reject_rmq(String voicemailId) {
        logger.info("reject_rmq(voicemailId='<>')", voicemailId);

        return logger.infoExit("reject_rmq returns '<>'", (VoicemailData) invoker.synchronousInvoke(new Object[] { voicemailId }, "reject", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Dispatcher for postpone. It is argument-free and void like resume, with its own stat key
     * "skillVoicemailVCCService.postpone".
     */
    @Override
    public void postpone() {
        logger.trace("postpone()");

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
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.postpone", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.postpone", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                postpone_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.postpone", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.postpone", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("postpone returns", null);
    }

    /**
     * Sends an empty array under "postpone" and ignores the reply.
     */
    private void postpone_rmq() {
        logger.info("postpone_rmq()");

        invoker.synchronousInvoke(new Object[] {}, "postpone", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("postpone_rmq returns", null);
    }

    /**
     * Dispatcher for returnCall. externalOptions is forwarded without inspection, and a null value
     * is passed through as is.
     */
    @Override
    public void returnCall(String voicemailId, ReturnCallExternalOptionData externalOptions) {
        logger.trace("returnCall(voicemailId='<>', externalOptions='<>')", voicemailId, externalOptions);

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
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.returnCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.returnCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                returnCall_local(voicemailId, externalOptions);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.returnCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.returnCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("returnCall returns", null);
    }

    /**
     * The array is voicemail id, then externalOptions, under the operation name "returnCall". The
     * reply is discarded.
     */
    private void returnCall_rmq(String voicemailId, ReturnCallExternalOptionData externalOptions) {
        logger.info("returnCall_rmq(voicemailId='<>', externalOptions='<>')", voicemailId, externalOptions);

        invoker.synchronousInvoke(new Object[] { voicemailId, externalOptions }, "returnCall", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("returnCall_rmq returns", null);
    }

    /**
     * Dispatcher for getVoicemail. It takes no arguments and returns whatever VoicemailData the
     * active target reports, which may be null.
     */
    @Override
    public VoicemailData getVoicemail() {
        logger.trace("getVoicemail()");

        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getVoicemail returns '<>'", getVoicemail_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.getVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.getVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getVoicemail returns '<>'", getVoicemail_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.getVoicemail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.getVoicemail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Empty argument array under "getVoicemail". The reply is cast to VoicemailData, so a null
     * reply is returned as null.
     */
    private VoicemailData getVoicemail_rmq() {
        logger.info("getVoicemail_rmq()");

        return logger.infoExit("getVoicemail_rmq returns '<>'", (VoicemailData) invoker.synchronousInvoke(new Object[] {}, "getVoicemail", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Dispatcher for updateComments. The comments string is forwarded unchanged, and the returned
     * VoicemailData comes from the chosen target.
     */
    @Override
    public VoicemailData updateComments(String voicemailId, String comments) {
        logger.trace("updateComments(voicemailId='<>', comments='<>')", voicemailId, comments);

        if (skillVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateComments returns '<>'", updateComments_rmq(voicemailId, comments));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.updateComments", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.updateComments", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateComments returns '<>'", updateComments_local(voicemailId, comments));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.updateComments", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.updateComments", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Sends voicemail id, then comments. The comments are also written to the info log here, as
     * part of the entry message.
     */
    private VoicemailData updateComments_rmq(String voicemailId, String comments) {
        logger.info("updateComments_rmq(voicemailId='<>', comments='<>')", voicemailId, comments);

        return logger.infoExit("updateComments_rmq returns '<>'", (VoicemailData) invoker.synchronousInvoke(new Object[] { voicemailId, comments }, "updateComments", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Dispatcher for onAgentOptionsChanged. It has no arguments and no result, and is timed and
     * routed like the other void operations.
     */
    @Override
    public void onAgentOptionsChanged() {
        logger.trace("onAgentOptionsChanged()");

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
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.onAgentOptionsChanged", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.onAgentOptionsChanged", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onAgentOptionsChanged_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("skillVoicemailVCCService.onAgentOptionsChanged", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("skillVoicemailVCCService.onAgentOptionsChanged", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("onAgentOptionsChanged returns", null);
    }

    /**
     * Empty argument array under "onAgentOptionsChanged". Only an exception from the invoker
     * signals failure.
     */
    private void onAgentOptionsChanged_rmq() {
        logger.info("onAgentOptionsChanged_rmq()");

        invoker.synchronousInvoke(new Object[] {}, "onAgentOptionsChanged", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("onAgentOptionsChanged_rmq returns", null);
    }

    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(SkillVoicemailVCCServiceClient.serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Local form of setActiveContact, and the pattern shared by every _local helper. It calls the
     * in-process service directly and sends every failure out as F9RuntimeException, either the
     * original or a new wrapper. The dispatcher calls this only after seeing a non-null field, so
     * the check below matters only when the field is cleared in between, for example by
     * setSkillVoicemailVCCService(null) from another thread.
     */
    private VoicemailData setActiveContact_local(String voicemailId, long contactId) {
        try {
            // Throws a retryable F9RuntimeException instead of a NullPointerException. That
            // exception is then caught by the F9RuntimeException branch below, logged and
            // rethrown.
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            return skillVoicemailVCCService.setActiveContact(voicemailId, contactId);

        } catch (F9RuntimeException f9ex) {
            // Logs the underlying cause when one exists, otherwise the exception itself. The
            // F9RuntimeException itself is rethrown without a new wrapper, so callers keep its
            // original message and cause.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            // Any other throwable, including Errors, is logged along with its direct cause. It is
            // then wrapped in a new F9RuntimeException, so callers on the local path do not see
            // the raw exception type.
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local processed. It uses the same guard and exception handling as setActiveContact_local and
     * returns the service's VoicemailData unchanged.
     */
    private VoicemailData processed_local(String voicemailId) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            return skillVoicemailVCCService.processed(voicemailId);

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
     * Local onIncomingVoicemail. A checked or unchecked failure from the service that is not an
     * F9RuntimeException comes back wrapped in a new one.
     */
    private void onIncomingVoicemail_local(CallInfo callInfo) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            skillVoicemailVCCService.onIncomingVoicemail(callInfo);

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
     * Local onActiveVoicemail. It follows the same not-initialized guard, and its error logging
     * records both the throwable and its immediate cause.
     */
    private void onActiveVoicemail_local(CallInfo callInfo) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            skillVoicemailVCCService.onActiveVoicemail(callInfo);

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
     * Local removeVoicemail. It returns the service's result directly, and exceptions are handled
     * by the shared catch pattern.
     */
    private VoicemailData removeVoicemail_local(String voicemailId) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            return skillVoicemailVCCService.removeVoicemail(voicemailId);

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
     * Local onVoicemailWithdraw. callSessionId and offerId go to the service in the same order as
     * received.
     */
    private void onVoicemailWithdraw_local(String callSessionId, long offerId) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            skillVoicemailVCCService.onVoicemailWithdraw(callSessionId, offerId);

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
     * Local transfer. It forwards the destination Address to the in-process service and has no
     * result to return.
     */
    private void transfer_local(String voicemailId, Address destination) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            skillVoicemailVCCService.transfer(voicemailId, destination);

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
     * Local accept. It returns the VoicemailData as the service gives it, including null.
     */
    private VoicemailData accept_local(String voicemailId) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            return skillVoicemailVCCService.accept(voicemailId);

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
     * Local updateVoicemailContact. The contact object reaches the service without any checks made
     * here.
     */
    private VoicemailData updateVoicemailContact_local(String voicemailId, ContactData contact) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            return skillVoicemailVCCService.updateVoicemailContact(voicemailId, contact);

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
     * Local resume. The only failure this method itself creates is the not-initialized
     * F9RuntimeException; any other comes from the service.
     */
    private void resume_local() {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            skillVoicemailVCCService.resume();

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
     * Local reject. It returns the service's VoicemailData, and failures surface as
     * F9RuntimeException.
     */
    private VoicemailData reject_local(String voicemailId) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            return skillVoicemailVCCService.reject(voicemailId);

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
     * Local postpone. It has no arguments and no result, and uses the same guard and wrapping as
     * the other local helpers.
     */
    private void postpone_local() {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            skillVoicemailVCCService.postpone();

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
     * Local returnCall. externalOptions goes straight to the service.
     */
    private void returnCall_local(String voicemailId, ReturnCallExternalOptionData externalOptions) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            skillVoicemailVCCService.returnCall(voicemailId, externalOptions);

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
     * Local getVoicemail. It returns whatever the in-process service reports.
     */
    private VoicemailData getVoicemail_local() {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            return skillVoicemailVCCService.getVoicemail();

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
     * Local updateComments. It forwards both strings and returns the service's VoicemailData.
     */
    private VoicemailData updateComments_local(String voicemailId, String comments) {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            return skillVoicemailVCCService.updateComments(voicemailId, comments);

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
     * Local onAgentOptionsChanged. It is the last of the local helpers and keeps the same null
     * guard and exception handling as the others.
     */
    private void onAgentOptionsChanged_local() {
        try {
            if (skillVoicemailVCCService == null) {
                logger.trace("service skillVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("skillVoicemailVCCService is initializing now, please retry in few seconds.");
            }

            skillVoicemailVCCService.onAgentOptionsChanged();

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
}
