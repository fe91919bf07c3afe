package com.syratec.svc.vcc.supervisor.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Supervisor VCC service client. Each public service method routes the call
 * over RabbitMQ when no local service is set, or to the local service
 * otherwise, wrapping each call with logging and statistics.
 */
public class SupervisorVCCServiceClient implements ISupervisorVCCService, IBeanInitProcessor {

    /**
     * The logger name is prefixed so that this class's output falls under the
     * "freedom.initprocessor." logger hierarchy.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
            + SupervisorVCCServiceClient.class.getName());

    /**
     * The stat service is injected by resource name. It is checked for null before each use, so
     * the client works without it.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * The invoker is needed only on the RabbitMQ path. Nothing in the methods shown here guards it
     * against null.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * When this field is set, calls go to the local service and bypass RabbitMQ.
     */
    private ISupervisorVCCService supervisorVCCService;

    private Collection<Long> moveCallbacks_rmq(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo) {
        logger.info("moveCallbacks_rmq(callbackIds='<>', agentIdFrom='<>', agentIdTo='<>')", callbackIds,
                agentIdFrom, agentIdTo);
        Object[] array = new Object[] { callbackIds, agentIdFrom, agentIdTo };
        // Every RabbitMQ call in this class builds its routing key from null. Changing the
        // argument here would send only this operation to a different destination.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast to Collection of Long is unchecked. A reply of another collection type is only
        // detected when a caller reads an element. A non-collection reply fails here with
        // ClassCastException.
        return (Collection<Long>) logger.infoExit("moveCallbacks_rmq returns '<>'",
                (Collection<Long>) invoker.synchronousInvoke(array, "moveCallbacks", routingKey, false));
    }

    @Override
    public void makeTestCall(Long agentId, String number, String campaignName) {
        logger.trace("makeTestCall(agentId='<>', number='<>', campaignName='<>')", agentId, number, campaignName);
        // A null service selects the RabbitMQ path and a non-null one selects the local path. The
        // check runs on every call, so a service set later switches routing without any other
        // change.
        if (supervisorVCCService == null) {
            // This is a monotonic nanoTime value, not wall-clock time. The duration passed on is
            // the difference between two readings. For example, a start of 1,000,000 and an end of
            // 4,500,000 give 3,500,000 ns, which is 3.5 ms.
            long start = System.nanoTime();
            // This flag exists only so the finally block can tell success from failure. It is set
            // just before the rethrow, so any throwable, checked or not, is recorded with the
            // error flag true.
            boolean ie_error = false;
            try {
                makeTestCall_rmq(agentId, number, campaignName);
            } catch (Throwable ex) {
                ie_error = true;
                // The catch takes Throwable yet the method declares nothing, which compiles
                // because the try body throws no checked exceptions, so the rethrow keeps the
                // original type. Catching only Exception would let an Error skip the flag and be
                // counted as a success.
                throw ex;
            } finally {
                // Statistics are optional. When no stat service is set, the call still runs and is
                // not recorded. A stat is written on both normal and exceptional exit because it
                // sits in finally.
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.makeTestCall", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.makeTestCall", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            // The local branch mirrors the rmq branch, but records its stat under the "local" tag.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCall_local(agentId, number, campaignName);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.makeTestCall", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.makeTestCall", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
        // This exit trace is reached only when the chosen path returned normally. A thrown call
        // leaves the method before it, so failures show an entry trace with no exit trace.
        logger.traceExit("makeTestCall returns", null);
    }

    private void makeTestCall_rmq(Long agentId, String number, String campaignName) {
        logger.info("makeTestCall_rmq(agentId='<>', number='<>', campaignName='<>')", agentId, number, campaignName);
        // The argument order in this array is the contract with the remote side and must match the
        // makeTestCall parameter order. The operation name string must match the remote method
        // name.
        Object[] array = new Object[] { agentId, number, campaignName };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result of the synchronous invoke is discarded for void operations. The call still
        // blocks until the invoker returns or throws, and a thrown error propagates to the caller
        // as a failed rmq stat.
        invoker.synchronousInvoke(array, "makeTestCall", routingKey, false);
        logger.infoExit("makeTestCall_rmq returns", null);
    }

    @Override
    public MaintenanceNoticeData getMaintenanceNotice(long noticeId) {
        logger.trace("getMaintenanceNotice(noticeId='<>')", noticeId);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The value passes through traceExit before it is returned. The finally block
                // still runs afterwards, so the stat's duration also covers this logging.
                return logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_rmq(noticeId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getMaintenanceNotice", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.getMaintenanceNotice", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_local(noticeId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getMaintenanceNotice", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.getMaintenanceNotice", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    private MaintenanceNoticeData getMaintenanceNotice_rmq(long noticeId) {
        logger.info("getMaintenanceNotice_rmq(noticeId='<>')", noticeId);
        // A primitive long is autoboxed into the Object array, so the remote side receives a Long.
        Object[] array = new Object[] { noticeId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast happens twice: once on the invoker's result and once on infoExit's return. A
        // type mismatch therefore fails before anything is logged as returned.
        return (MaintenanceNoticeData) logger.infoExit("getMaintenanceNotice_rmq returns '<>'",
                (MaintenanceNoticeData) invoker.synchronousInvoke(array, "getMaintenanceNotice", routingKey, false));
    }

    @Override
    public Set<Long> getMonitoredCampaigns() {
        logger.trace("getMonitoredCampaigns()");
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMonitoredCampaigns returns '<>'", getMonitoredCampaigns_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMonitoredCampaigns returns '<>'", getMonitoredCampaigns_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    private Set<Long> getMonitoredCampaigns_rmq() {
        logger.info("getMonitoredCampaigns_rmq()");
        // An empty array is sent for a no-argument operation, rather than null.
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to Set of Long without a check. A null reply passes the cast and is
        // returned as null.
        return (Set<Long>) logger.infoExit("getMonitoredCampaigns_rmq returns '<>'",
                (Set<Long>) invoker.synchronousInvoke(array, "getMonitoredCampaigns", routingKey, false));
    }

    @Override
    public AlertData updateAlert(AlertData alertData) {
        logger.trace("updateAlert(alertData='<>')", alertData);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateAlert returns '<>'", updateAlert_rmq(alertData));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.updateAlert", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.updateAlert", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateAlert returns '<>'", updateAlert_local(alertData));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.updateAlert", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.updateAlert", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    private AlertData updateAlert_rmq(AlertData alertData) {
        // The rmq helpers log at info level, while the public methods log at trace level. The
        // remote path therefore stays visible at a coarser log level than the local path.
        logger.info("updateAlert_rmq(alertData='<>')", alertData);
        Object[] array = new Object[] { alertData };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (AlertData) logger.infoExit("updateAlert_rmq returns '<>'",
                (AlertData) invoker.synchronousInvoke(array, "updateAlert", routingKey, false));
    }

    @Override
    public MaintenanceNoticeData acceptMaintenanceNotice(long noticeId) {
        logger.trace("acceptMaintenanceNotice(noticeId='<>')", noticeId);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("acceptMaintenanceNotice returns '<>'",
                        acceptMaintenanceNotice_rmq(noticeId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("acceptMaintenanceNotice returns '<>'", acceptMaintenanceNotice_local(noticeId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    private MaintenanceNoticeData acceptMaintenanceNotice_rmq(long noticeId) {
        logger.info("acceptMaintenanceNotice_rmq(noticeId='<>')", noticeId);
        Object[] array = new Object[] { noticeId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (MaintenanceNoticeData) logger.infoExit("acceptMaintenanceNotice_rmq returns '<>'",
                (MaintenanceNoticeData) invoker.synchronousInvoke(array, "acceptMaintenanceNotice", routingKey,
                        false));
    }

    @Override
    public void makeTestCallsToSkills(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout) {
        logger.trace("makeTestCallsToSkills(skills='<>', campaignId='<>', howMany='<>', priority='<>', timeout='<>')",
                skills, campaignId, howMany, priority, timeout);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCallsToSkills_rmq(skills, campaignId, howMany, priority, timeout);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCallsToSkills_local(skills, campaignId, howMany, priority, timeout);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("makeTestCallsToSkills returns", null);
    }

    private void makeTestCallsToSkills_rmq(Collection<Long> skills, Long campaignId, int howMany, int priority,
            int timeout) {
        logger.info(
                "makeTestCallsToSkills_rmq(skills='<>', campaignId='<>', howMany='<>', priority='<>', timeout='<>')",
                skills, campaignId, howMany, priority, timeout);
        // The order of the elements is skills, campaignId, howMany, priority, timeout, and it must
        // match the remote signature.
        Object[] array = new Object[] { skills, campaignId, howMany, priority, timeout };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeTestCallsToSkills", routingKey, false);
        logger.infoExit("makeTestCallsToSkills_rmq returns", null);
    }

    @Override
    public AlertNotificationData createAlertNotification(long alertId, AlertNotificationData alertNotificationData) {
        logger.trace("createAlertNotification(alertId='<>', alertNotificationData='<>')", alertId,
                alertNotificationData);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAlertNotification returns '<>'",
                        createAlertNotification_rmq(alertId, alertNotificationData));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.createAlertNotification", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.createAlertNotification", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAlertNotification returns '<>'",
                        createAlertNotification_local(alertId, alertNotificationData));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.createAlertNotification", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.createAlertNotification", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    private AlertNotificationData createAlertNotification_rmq(long alertId,
            AlertNotificationData alertNotificationData) {
        logger.info("createAlertNotification_rmq(alertId='<>', alertNotificationData='<>')", alertId,
                alertNotificationData);
        // The alert id comes first and the notification data second, matching the parameter order.
        Object[] array = new Object[] { alertId, alertNotificationData };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (AlertNotificationData) logger.infoExit("createAlertNotification_rmq returns '<>'",
                (AlertNotificationData) invoker.synchronousInvoke(array, "createAlertNotification", routingKey, false));
    }

    @Override
    public StatsFilterSettingsData setFilterSettings(StatsFilterSettingsData filterSettings) {
        logger.trace("setFilterSettings(filterSettings='<>')", filterSettings);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setFilterSettings returns '<>'", setFilterSettings_rmq(filterSettings));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.setFilterSettings", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.setFilterSettings", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setFilterSettings returns '<>'", setFilterSettings_local(filterSettings));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.setFilterSettings", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.setFilterSettings", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    private StatsFilterSettingsData setFilterSettings_rmq(StatsFilterSettingsData filterSettings) {
        logger.info("setFilterSettings_rmq(filterSettings='<>')", filterSettings);
        Object[] array = new Object[] { filterSettings };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (StatsFilterSettingsData) logger.infoExit("setFilterSettings_rmq returns '<>'",
                (StatsFilterSettingsData) invoker.synchronousInvoke(array, "setFilterSettings", routingKey, false));
    }

    @Override
    public void deleteAlertNotification(long alertId, long alertNotificationId) {
        logger.trace("deleteAlertNotification(alertId='<>', alertNotificationId='<>')", alertId, alertNotificationId);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                deleteAlertNotification_rmq(alertId, alertNotificationId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.deleteAlertNotification", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.deleteAlertNotification", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                deleteAlertNotification_local(alertId, alertNotificationId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.deleteAlertNotification", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.deleteAlertNotification", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("deleteAlertNotification returns", null);
    }

    private void deleteAlertNotification_rmq(long alertId, long alertNotificationId) {
        logger.info("deleteAlertNotification_rmq(alertId='<>', alertNotificationId='<>')", alertId, alertNotificationId);
        Object[] array = new Object[] { alertId, alertNotificationId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "deleteAlertNotification", routingKey, false);
        logger.infoExit("deleteAlertNotification_rmq returns", null);
    }

}
