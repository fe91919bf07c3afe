package com.syratec.svc.vcc.supervisor.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.alerts.data.TriggeredAlertConditionData;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Implements the supervisor service interface as a client. Each public call runs on
 * supervisorVCCService when that field is set, or otherwise goes over RabbitMQ through the
 * invoker. Either way, the time taken and whether it failed are recorded under
 * "supervisorVCCService.<method>", tagged "rmq" or "local".
 */
public class SupervisorVCCServiceClient implements ISupervisorVCCService, IBeanInitProcessor {

    /**
     * The logger name is this class's name with the "freedom.initprocessor." prefix, so its level
     * is set under that logger hierarchy, not under the package name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorVCCServiceClient.class.getName());
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    private ISupervisorVCCService supervisorVCCService;

    @Override
    public void transferAgentVoicemails(Set<Long> voicemailIds, long fromUserId, Address recipient) {
        logger.trace("transferAgentVoicemails(voicemailIds='<>', fromUserId='<>', recipient='<>')", voicemailIds, fromUserId, recipient);
        // A null delegate is what sends a call over RabbitMQ. Every public method repeats this
        // same test, so a new method must keep the same branch and the same stat name and tags.
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferAgentVoicemails_rmq(voicemailIds, fromUserId, recipient);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                // Stats are optional: with no stat service, the call still runs and nothing is
                // recorded. The third argument marks failure, and the last one is the elapsed time
                // in nanoseconds, measured from the same start value that is passed just before
                // it.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.transferAgentVoicemails", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.transferAgentVoicemails", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferAgentVoicemails_local(voicemailIds, fromUserId, recipient);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.transferAgentVoicemails", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.transferAgentVoicemails", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        // This exit trace is reached only when the call does not throw. A failure leaves no exit
        // line, but the stat is still recorded with the failure flag set.
        logger.traceExit("transferAgentVoicemails returns", null);
    }

    private void transferAgentVoicemails_rmq(Set<Long> voicemailIds, long fromUserId, Address recipient) {
        logger.info("transferAgentVoicemails_rmq(voicemailIds='<>', fromUserId='<>', recipient='<>')", voicemailIds, fromUserId, recipient);
        // The order of the arguments in this array is the call's wire contract. Reordering them,
        // or adding one, changes what the receiving side gets for "transferAgentVoicemails". The
        // primitive long is autoboxed to Long here.
        Object[] array = new Object[3];
        array[0] = (voicemailIds);
        array[1] = (fromUserId);
        array[2] = (recipient);
        // Every RabbitMQ call in this class builds its routing key from null, so no call is routed
        // by its arguments.
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferAgentVoicemails", routingKey, false);
        logger.infoExit("transferAgentVoicemails_rmq returns", null);
    }

    @Override
    public Collection<SupervisorAgentGroupValue> getAgentGroups(long supervisorId) {
        logger.trace("getAgentGroups(supervisorId='<>')", supervisorId);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The return sits inside try, so the finally block still records the stat after
                // the result is logged and before the method returns. The trace exit is logged
                // only on success.
                return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_rmq(supervisorId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_local(supervisorId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getAgentGroups", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getAgentGroups", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
    }

    private Collection<SupervisorAgentGroupValue> getAgentGroups_rmq(long supervisorId) {
        logger.info("getAgentGroups_rmq(supervisorId='<>')", supervisorId);
        Object[] array = new Object[1];
        array[0] = (supervisorId);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to a raw Collection, so the element type is never checked here. A
        // reply with other elements fails only when a caller reads an element as
        // SupervisorAgentGroupValue.
        return (Collection) logger.infoExit("getAgentGroups_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getAgentGroups", routingKey, false));
    }

    @Override
    public void sendAlertEmail(long alertId, Collection<TriggeredAlertConditionData> triggeredAlertConditions) {
        logger.trace("sendAlertEmail(alertId='<>', triggeredAlertConditions='<>')", alertId, triggeredAlertConditions);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendAlertEmail_rmq(alertId, triggeredAlertConditions);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.sendAlertEmail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.sendAlertEmail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendAlertEmail_local(alertId, triggeredAlertConditions);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.sendAlertEmail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.sendAlertEmail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("sendAlertEmail returns", null);
    }

    private void sendAlertEmail_rmq(long alertId, Collection<TriggeredAlertConditionData> triggeredAlertConditions) {
        logger.info("sendAlertEmail_rmq(alertId='<>', triggeredAlertConditions='<>')", alertId, triggeredAlertConditions);
        Object[] array = new Object[2];
        // alertId is boxed to Long, and the conditions collection is passed as it is, at index 1.
        // The receiving side must expect the arguments in this order.
        array[0] = (alertId);
        array[1] = (triggeredAlertConditions);
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "sendAlertEmail", routingKey, false);
        logger.infoExit("sendAlertEmail_rmq returns", null);
    }

    @Override
    public void setAgentVoicemailState(Long agentId, boolean vmReady) {
        logger.trace("setAgentVoicemailState(agentId='<>', vmReady='<>')", agentId, vmReady);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setAgentVoicemailState_rmq(agentId, vmReady);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.setAgentVoicemailState", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.setAgentVoicemailState", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setAgentVoicemailState_local(agentId, vmReady);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.setAgentVoicemailState", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.setAgentVoicemailState", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("setAgentVoicemailState returns", null);
    }

    private void setAgentVoicemailState_rmq(Long agentId, boolean vmReady) {
        logger.info("setAgentVoicemailState_rmq(agentId='<>', vmReady='<>')", agentId, vmReady);
        Object[] array = new Object[2];
        // A null agentId goes into the array as null. What happens to it is left to the receiving
        // side.
        array[0] = (agentId);
        array[1] = (vmReady);
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setAgentVoicemailState", routingKey, false);
        logger.infoExit("setAgentVoicemailState_rmq returns", null);
    }

    @Override
    public AlertData createAlert(AlertData alertData) {
        logger.trace("createAlert(alertData='<>')", alertData);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAlert returns '<>'", createAlert_rmq(alertData));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.createAlert", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.createAlert", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAlert returns '<>'", createAlert_local(alertData));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.createAlert", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.createAlert", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
    }

    private AlertData createAlert_rmq(AlertData alertData) {
        logger.info("createAlert_rmq(alertData='<>')", alertData);
        Object[] array = new Object[1];
        array[0] = (alertData);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to AlertData, so a reply of any other type throws ClassCastException
        // here. The outer wrapper then records that as a failed "rmq" call.
        return (AlertData) logger.infoExit("createAlert_rmq returns '<>'", (AlertData) invoker.synchronousInvoke(array, "createAlert", routingKey, false));
    }

    @Override
    public void onUserUpdated() {
        logger.trace("onUserUpdated()");
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onUserUpdated_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.onUserUpdated", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.onUserUpdated", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onUserUpdated_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.onUserUpdated", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.onUserUpdated", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("onUserUpdated returns", null);
    }

    private void onUserUpdated_rmq() {
        logger.info("onUserUpdated_rmq()");
        // The method takes no arguments, so an empty array is sent, never null.
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onUserUpdated", routingKey, false);
        logger.infoExit("onUserUpdated_rmq returns", null);
    }

    @Override
    public Collection<AlertNotificationData> getAlertNotifications(long alertId) {
        logger.trace("getAlertNotifications(alertId='<>')", alertId);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAlertNotifications returns '<>'", getAlertNotifications_rmq(alertId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getAlertNotifications", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getAlertNotifications", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAlertNotifications returns '<>'", getAlertNotifications_local(alertId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getAlertNotifications", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getAlertNotifications", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
    }

    private Collection<AlertNotificationData> getAlertNotifications_rmq(long alertId) {
        logger.info("getAlertNotifications_rmq(alertId='<>')", alertId);
        Object[] array = new Object[1];
        array[0] = (alertId);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // As with getAgentGroups, the raw Collection cast leaves the element type unchecked until
        // AlertNotificationData elements are read.
        return (Collection) logger.infoExit("getAlertNotifications_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getAlertNotifications", routingKey, false));
    }

    @Override
    public SoftphoneRegistrationData getSoftphoneRegistrationData() {
        logger.trace("getSoftphoneRegistrationData()");
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSoftphoneRegistrationData returns '<>'", getSoftphoneRegistrationData_rmq());
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSoftphoneRegistrationData returns '<>'", getSoftphoneRegistrationData_local());
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
    }

    private SoftphoneRegistrationData getSoftphoneRegistrationData_rmq() {
        logger.info("getSoftphoneRegistrationData_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        // A reply of the wrong type fails here with ClassCastException. A null reply passes the
        // cast and is returned as null.
        return (SoftphoneRegistrationData) logger.infoExit("getSoftphoneRegistrationData_rmq returns '<>'", (SoftphoneRegistrationData) invoker.synchronousInvoke(array, "getSoftphoneRegistrationData", routingKey, false));
    }

    @Override
    public void onPermissionsUpdate(Set<PermissionEnum> permissionDiff) {
        logger.trace("onPermissionsUpdate(permissionDiff='<>')", permissionDiff);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onPermissionsUpdate_rmq(permissionDiff);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.onPermissionsUpdate", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.onPermissionsUpdate", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onPermissionsUpdate_local(permissionDiff);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.onPermissionsUpdate", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.onPermissionsUpdate", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("onPermissionsUpdate returns", null);
    }

    private void onPermissionsUpdate_rmq(Set<PermissionEnum> permissionDiff) {
        logger.info("onPermissionsUpdate_rmq(permissionDiff='<>')", permissionDiff);
        Object[] array = new Object[1];
        // The permission set is sent as one argument, and an empty set is passed as it is.
        array[0] = (permissionDiff);
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onPermissionsUpdate", routingKey, false);
        logger.infoExit("onPermissionsUpdate_rmq returns", null);
    }

    @Override
    public void monitorAgent(Long agentId, MonitorType type) {
        logger.trace("monitorAgent(agentId='<>', type='<>')", agentId, type);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                monitorAgent_rmq(agentId, type);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.monitorAgent", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.monitorAgent", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                monitorAgent_local(agentId, type);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.monitorAgent", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.monitorAgent", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("monitorAgent returns", null);
    }

    private void monitorAgent_rmq(Long agentId, MonitorType type) {
        logger.info("monitorAgent_rmq(agentId='<>', type='<>')", agentId, type);
        Object[] array = new Object[2];
        array[0] = (agentId);
        // The monitor type travels at index 1, after the agent id. Both values can be null and are
        // not checked on this side.
        array[1] = (type);
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "monitorAgent", routingKey, false);
        logger.infoExit("monitorAgent_rmq returns", null);
    }

}
