package com.syratec.svc.vcc.supervisor.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.supervisor.info.SupervisorAgentSkillInfo;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/*
 * Client for the supervisor VCC service. Each operation either calls the remote service through
 * the RabbitMQ invoker or runs locally, and it records call statistics around the call.
 */
public class SupervisorVCCServiceClient implements ISupervisorVCCService, IBeanInitProcessor {
    /**
     * Logger category is the fixed prefix followed by the fully qualified class name, so this
     * class logs under that combined name.
     */
    private static final ILogger
        logger = Log4jLogger.build("freedom.initprocessor." + SupervisorVCCServiceClient.class.getName());

    /**
     * Stats are optional. Every operation checks this field for null before recording, so calls
     * still run when no stat service is injected.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * When set, the operations that check the invoker (restartStation, destroySession,
     * softphoneForceRestart) send their call over RabbitMQ. When null, those operations run
     * locally.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * The other operations choose their path by this field instead: null sends the call over
     * RabbitMQ, non-null runs the local variant.
     */
    private ISupervisorVCCService supervisorVCCService;

    /**
     * Synchronous remote call with no arguments. The reply is cast to StationData, so a reply of
     * another type fails here with ClassCastException.
     */
    private StationData getStation_rmq() {
        logger.info("getStation_rmq()", new Object[0]);

        final Object[] array = new Object[] {  };
        // Every remote call in this class builds its routing key from null, so all operations
        // share the same key.
        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The infoExit result is returned as the value, so the logger must hand back its second
        // argument unchanged.
        return logger.infoExit("getStation_rmq returns '<>'", (StationData)invoker.synchronousInvoke(array, "getStation", routingKey, false));
    }

    /**
     * Dispatch depends on whether the invoker is set, not on supervisorVCCService. Both branches
     * record one stat under the same name, labeled "rmq" or "local".
     */
    @Override
    public void restartStation() {
        logger.trace("restartStation()", new Object[0]);

        if(this.invoker != null) {
            // Start time uses System.nanoTime, so it is only good for measuring elapsed time. The
            // same value is passed to addStat as the start and is used to compute the duration.
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                restartStation_rmq();
            } catch (final Throwable ex) {
                // Marks the call as failed before rethrowing, so the finally block records it with
                // the error flag. Catching Throwable also counts Errors as failures.
                ie_error = true;
                // Precise rethrow of a Throwable compiles here only because the body declares no
                // checked exceptions. Adding a checked exception to the called method would change
                // that.
                throw ex;
            } finally {
                // The stat is recorded in finally, so it is written on both success and failure.
                // The exception, if any, still propagates afterward.
                if(this.statsService!= null) {
                    // Duration is taken again inside the finally block, so it includes the full
                    // remote call. For example, start 1,000 and end 4,500,000 gives 4,499,000 ns.
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.restartStation", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.restartStation", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                restartStation_local();
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.restartStation", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.restartStation", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        // Reached only on success. An exception skips this exit trace, and only the stat records
        // that call.
        logger.traceExit("restartStation returns", null);
    }

    private void restartStation_rmq() {
        logger.info("restartStation_rmq()", new Object[0]);

        final Object[] array = new Object[] {  };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply of the remote call is ignored for void operations; only a thrown exception
        // signals failure.
        invoker.synchronousInvoke(array, "restartStation", routingKey, false);
        logger.infoExit("restartStation_rmq returns", null);
    }

    /**
     * This method routes to RabbitMQ only when supervisorVCCService is null. It does not check
     * whether the invoker is set.
     */
    @Override
    public AlertNotificationData updateAlertNotification(long alertId, AlertNotificationData alertNotificationData) {
        logger.trace("updateAlertNotification(alertId='<>', alertNotificationData='<>')", new Object[] { alertId, alertNotificationData });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Returning inside try still runs finally first, so the success stat is recorded
                // before the caller gets the value.
                return logger.traceExit("updateAlertNotification returns '<>'", updateAlertNotification_rmq( alertId,  alertNotificationData));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.updateAlertNotification", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.updateAlertNotification", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("updateAlertNotification returns '<>'", updateAlertNotification_local( alertId,  alertNotificationData));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.updateAlertNotification", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.updateAlertNotification", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
    }

    private AlertNotificationData updateAlertNotification_rmq(long alertId, AlertNotificationData alertNotificationData) {
        logger.info("updateAlertNotification_rmq(alertId='<>', alertNotificationData='<>')", new Object[] { alertId, alertNotificationData });

        // Argument order in the array must match the remote method's parameter order, because the
        // call names the method by string only.
        final Object[] array = new Object[] { alertId, alertNotificationData };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to AlertNotificationData; a null reply passes through as null.
        return logger.infoExit("updateAlertNotification_rmq returns '<>'", (AlertNotificationData)invoker.synchronousInvoke(array, "updateAlertNotification", routingKey, false));
    }

    /**
     * Same routing rule as updateAlertNotification: remote when supervisorVCCService is null,
     * otherwise local.
     */
    @Override
    public void updateAgent(long agentId, Collection<SupervisorAgentSkillInfo> skills) {
        logger.trace("updateAgent(agentId='<>', skills='<>')", new Object[] { agentId, skills });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                updateAgent_rmq( agentId,  skills);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.updateAgent", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.updateAgent", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                updateAgent_local( agentId,  skills);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.updateAgent", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.updateAgent", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("updateAgent returns", null);
    }

    private void updateAgent_rmq(long agentId, Collection<SupervisorAgentSkillInfo> skills) {
        logger.info("updateAgent_rmq(agentId='<>', skills='<>')", new Object[] { agentId, skills });

        // The skills collection is passed as is inside the argument array; it must be serializable
        // by the invoker to travel over RabbitMQ.
        final Object[] array = new Object[] { agentId, skills };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "updateAgent", routingKey, false);
        logger.infoExit("updateAgent_rmq returns", null);
    }

    @Override
    public void deleteAlert(long alertId) {
        logger.trace("deleteAlert(alertId='<>')", new Object[] { alertId });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                deleteAlert_rmq( alertId);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.deleteAlert", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.deleteAlert", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                deleteAlert_local( alertId);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.deleteAlert", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.deleteAlert", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("deleteAlert returns", null);
    }

    private void deleteAlert_rmq(long alertId) {
        logger.info("deleteAlert_rmq(alertId='<>')", new Object[] { alertId });

        final Object[] array = new Object[] { alertId };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "deleteAlert", routingKey, false);
        logger.infoExit("deleteAlert_rmq returns", null);
    }

    /**
     * Voicemail ids travel as a Set, so duplicates are already merged before the call.
     */
    @Override
    public void transferSkillVoicemails(Set<Long> voicemailIds, long fromSkillId, Address recipient) {
        logger.trace("transferSkillVoicemails(voicemailIds='<>', fromSkillId='<>', recipient='<>')", new Object[] { voicemailIds, fromSkillId, recipient });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                transferSkillVoicemails_rmq( voicemailIds,  fromSkillId,  recipient);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                transferSkillVoicemails_local( voicemailIds,  fromSkillId,  recipient);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("transferSkillVoicemails returns", null);
    }

    private void transferSkillVoicemails_rmq(Set<Long> voicemailIds, long fromSkillId, Address recipient) {
        logger.info("transferSkillVoicemails_rmq(voicemailIds='<>', fromSkillId='<>', recipient='<>')", new Object[] { voicemailIds, fromSkillId, recipient });

        final Object[] array = new Object[] { voicemailIds, fromSkillId, recipient };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferSkillVoicemails", routingKey, false);
        logger.infoExit("transferSkillVoicemails_rmq returns", null);
    }

    /**
     * Both branches return through traceExit, so the returned notification is logged at trace
     * level before the stat is recorded in finally.
     */
    @Override
    public AlertNotificationData getAlertNotification(long alertId, long alertNotificationId) {
        logger.trace("getAlertNotification(alertId='<>', alertNotificationId='<>')", new Object[] { alertId, alertNotificationId });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("getAlertNotification returns '<>'", getAlertNotification_rmq( alertId,  alertNotificationId));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.getAlertNotification", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.getAlertNotification", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("getAlertNotification returns '<>'", getAlertNotification_local( alertId,  alertNotificationId));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.getAlertNotification", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.getAlertNotification", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
    }

    private AlertNotificationData getAlertNotification_rmq(long alertId, long alertNotificationId) {
        logger.info("getAlertNotification_rmq(alertId='<>', alertNotificationId='<>')", new Object[] { alertId, alertNotificationId });

        final Object[] array = new Object[] { alertId, alertNotificationId };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAlertNotification_rmq returns '<>'", (AlertNotificationData)invoker.synchronousInvoke(array, "getAlertNotification", routingKey, false));
    }

    /**
     * agentId is a boxed Long, so null can be passed through to either path unchanged.
     */
    @Override
    public void setAgentRecordingState(Long agentId, AgentStateValue.RecState recState) {
        logger.trace("setAgentRecordingState(agentId='<>', recState='<>')", new Object[] { agentId, recState });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                setAgentRecordingState_rmq( agentId,  recState);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                setAgentRecordingState_local( agentId,  recState);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("setAgentRecordingState returns", null);
    }

    private void setAgentRecordingState_rmq(Long agentId, AgentStateValue.RecState recState) {
        logger.info("setAgentRecordingState_rmq(agentId='<>', recState='<>')", new Object[] { agentId, recState });

        final Object[] array = new Object[] { agentId, recState };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setAgentRecordingState", routingKey, false);
        logger.infoExit("setAgentRecordingState_rmq returns", null);
    }

    /**
     * Like restartStation, this chooses RabbitMQ based on the invoker being set rather than on
     * supervisorVCCService.
     */
    @Override
    public void destroySession(boolean force) {
        logger.trace("destroySession(force='<>')", new Object[] { force });

        if(this.invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                destroySession_rmq(force);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.destroySession", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.destroySession", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                destroySession_local(force);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.destroySession", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.destroySession", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("destroySession returns", null);
    }

    private void destroySession_rmq(boolean force) {
        logger.info("destroySession_rmq(force='<>')", new Object[] { force });

        // The boolean is autoboxed into the argument array.
        final Object[] array = new Object[] { force };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "destroySession", routingKey, false);
        logger.infoExit("destroySession_rmq returns", null);
    }

    /**
     * Routing is chosen by the invoker. The delay is forwarded unchanged without range checks
     * here.
     */
    @Override
    public void softphoneForceRestart(int delay) {
        logger.trace("softphoneForceRestart(delay='<>')", new Object[] { delay });

        if(this.invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                softphoneForceRestart_rmq(delay);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.softphoneForceRestart", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.softphoneForceRestart", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                softphoneForceRestart_local(delay);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.softphoneForceRestart", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.softphoneForceRestart", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("softphoneForceRestart returns", null);
    }

    private void softphoneForceRestart_rmq(int delay) {
        logger.info("softphoneForceRestart_rmq(delay='<>')", new Object[] { delay });

        final Object[] array = new Object[] { delay };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "softphoneForceRestart", routingKey, false);
        logger.infoExit("softphoneForceRestart_rmq returns", null);
    }

    /**
     * Returns the result from whichever path ran. The remote reply is cast to Collection<Long>
     * without checking the element type.
     */
    @Override
    public Collection<Long> moveCallbacks(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo) {
        logger.trace("moveCallbacks(callbackIds='<>', agentIdFrom='<>', agentIdTo='<>')", new Object[] { callbackIds, agentIdFrom, agentIdTo });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("moveCallbacks returns '<>'", moveCallbacks_rmq( callbackIds,  agentIdFrom,  agentIdTo));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.moveCallbacks", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.moveCallbacks", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("moveCallbacks returns '<>'", moveCallbacks_local( callbackIds,  agentIdFrom,  agentIdTo));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.moveCallbacks", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.moveCallbacks", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
    }

}
