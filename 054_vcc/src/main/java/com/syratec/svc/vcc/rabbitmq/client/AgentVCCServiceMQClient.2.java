package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Routes agent VCC calls either over RabbitMQ or to a local service, timing each call
// and recording stats for it.
public class AgentVCCServiceMQClient implements IAgentVCCService, IBeanInitProcessor {

    /**
     * The logger name is the class name with a "freedom.mqclient." prefix, so log configuration
     * must target that full name and not the plain class name.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + AgentVCCServiceMQClient.class.getName());

    /**
     * Optional. When null, every wrapper skips stat recording, but the call itself still runs and
     * still throws as usual.
     */
    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    /**
     * This field picks the path on every call. When null, calls go over RabbitMQ; when set, they
     * go to the matching _local method. It is read on every call, so setting it later switches
     * later calls.
     */
    private IAgentVCCService agentVCCService;


    /**
     * Sends a call with no arguments and casts the reply to AgentPermissions. A reply of another
     * type fails here with a ClassCastException. This call records no stat.
     */
    public AgentPermissions getAgentPermissions_rmq() {
        logger.entry();

        Object args[] = new Object[0];
        String route = RoutingKey.buildRouitingKey(null);

        // The value passed to logger.exit is logged and then returned unchanged.
        return logger.exit((AgentPermissions) invoker.synchronousInvoke(args, "getAgentPermissions", route, false));
    }

    @Override
    public void onPermissionsUpdate(Set<PermissionEnum> permissionDiff) {
        // Every wrapper below follows the same pattern. It times the call with System.nanoTime,
        // records a stat tagged "rmq" or "local" in finally, and rethrows any failure after
        // setting the error flag. The flag passed to addStat is true only when the call threw.
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onPermissionsUpdate_rmq(permissionDiff);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        // Stat names follow "agentVCCService.<method>". Dashboards keyed on these
                        // strings break if a method is renamed without updating them.
                        statsService.addStat("agentVCCService.onPermissionsUpdate", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onPermissionsUpdate", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onPermissionsUpdate_local(permissionDiff);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onPermissionsUpdate", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onPermissionsUpdate", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * The args array is positional: element order must match the parameters of the remote
     * "onPermissionsUpdate". The set is sent as is, including when it is empty or null.
     */
    public void onPermissionsUpdate_rmq(Set<PermissionEnum> permissionDiff) {
        logger.entry(permissionDiff);

        Object args[] = new Object[1];
        args[0] = permissionDiff;
        // A null argument is passed to build the route. Every call in this class builds its route
        // the same way.
        String route = RoutingKey.buildRouitingKey(null);

        // Blocks until a reply arrives. The reply is ignored because the method is void. Any
        // exception thrown by the invoker propagates up to the wrapper.
        invoker.synchronousInvoke(args, "onPermissionsUpdate", route, false);
        logger.exit();
    }

    @Override
    public void logIssue(String description) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                logIssue_rmq(description);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.logIssue", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.logIssue", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                logIssue_local(description);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.logIssue", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.logIssue", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Sends the description as the single argument of the remote "logIssue". A null description is
     * passed through without a check.
     */
    public void logIssue_rmq(String description) {
        logger.entry(description);

        Object args[] = new Object[1];
        args[0] = description;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "logIssue", route, false);
        logger.exit();
    }

    @Override
    public Collection<ReasonCodeData> getNotReadyReasonCodes() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The return inside try still runs the finally block first, so the stat is
                // recorded before the caller receives the value.
                return getNotReadyReasonCodes_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getNotReadyReasonCodes", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getNotReadyReasonCodes", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return getNotReadyReasonCodes_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getNotReadyReasonCodes", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getNotReadyReasonCodes", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * This is an unchecked cast to Collection<ReasonCodeData>. Element types are not verified
     * here, so a mismatch only shows up later, when an element is used.
     */
    public Collection<ReasonCodeData> getNotReadyReasonCodes_rmq() {
        logger.entry();

        Object args[] = new Object[0];
        String route = RoutingKey.buildRouitingKey(null);

        return logger.exit((Collection<ReasonCodeData>) invoker.synchronousInvoke(args, "getNotReadyReasonCodes", route, false));
    }

    @Override
    public void unparkSession(String clientIP) {

        // This method has no local branch. It always goes over RabbitMQ and always records its
        // stat as "rmq", whatever agentVCCService holds.
        long startTime = System.nanoTime();
        boolean ie_error = false;
        try {
            unparkSession_rmq(clientIP);
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("agentVCCService.unparkSession", "rmq", false, startTime, System.nanoTime() - startTime);
                } else {
                    statsService.addStat("agentVCCService.unparkSession", "rmq", true, startTime, System.nanoTime() - startTime);
                }
            }
        }

    }

    /**
     * The client IP is sent as the single argument. A null value is passed through.
     */
    public void unparkSession_rmq(String clientIP) {
        logger.entry(clientIP);

        Object args[] = new Object[1];
        args[0] = clientIP;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "unparkSession", route, false);
        logger.exit();
    }

    @Override
    public void uploadGreeting(String fileName, byte[] file) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                uploadGreeting_rmq(fileName, file);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.uploadGreeting", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.uploadGreeting", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                uploadGreeting_local(fileName, file);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.uploadGreeting", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.uploadGreeting", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * The whole byte array goes into the message in a single synchronous call, so large files mean
     * large messages. The array is logged at entry as well.
     */
    public void uploadGreeting_rmq(String fileName, byte[] file) {
        logger.entry(fileName, file);

        // The order is fileName first, then file contents, matching the remote parameter order.
        Object args[] = new Object[2];
        args[0] = fileName;
        args[1] = file;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "uploadGreeting", route, false);
        logger.exit();
    }

    @Override
    public FullStateData setState(PresenceData presence, boolean suppressSelectableCheck) {
        // The returned FullStateData comes from whichever path is selected. On failure, nothing is
        // returned and the error stat is recorded.
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return setState_rmq(presence, suppressSelectableCheck);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.setState", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setState", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return setState_local(presence, suppressSelectableCheck);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.setState", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setState", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public FullStateData setState_rmq(PresenceData presence, boolean suppressSelectableCheck) {
        logger.entry(presence, suppressSelectableCheck);

        Object args[] = new Object[2];
        args[0] = presence;
        // The boolean is autoboxed to Boolean to fit in the Object array.
        args[1] = suppressSelectableCheck;
        String route = RoutingKey.buildRouitingKey(null);

        return logger.exit((FullStateData) invoker.synchronousInvoke(args, "setState", route, false));
    }

    @Override
    public void setActiveSkills(Collection<Long> skills) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                setActiveSkills_rmq(skills);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.setActiveSkills", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setActiveSkills", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                setActiveSkills_local(skills);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.setActiveSkills", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setActiveSkills", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * The skills collection is passed as is. Null and empty collections are not treated
     * differently here.
     */
    public void setActiveSkills_rmq(Collection<Long> skills) {
        logger.entry(skills);

        Object args[] = new Object[1];
        args[0] = skills;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "setActiveSkills", route, false);
        logger.exit();
    }

    @Override
    public Set<Long> getActiveSkills() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return getActiveSkills_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getActiveSkills", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getActiveSkills", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return getActiveSkills_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getActiveSkills", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getActiveSkills", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * This is an unchecked cast to Set<Long>. The reply must deserialize as a Set, or a
     * ClassCastException is thrown here.
     */
    public Set<Long> getActiveSkills_rmq() {
        logger.entry();

        Object args[] = new Object[0];
        String route = RoutingKey.buildRouitingKey(null);

        return logger.exit((Set<Long>) invoker.synchronousInvoke(args, "getActiveSkills", route, false));
    }

    @Override
    public boolean hasGreeting() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return hasGreeting_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.hasGreeting", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.hasGreeting", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return hasGreeting_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.hasGreeting", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.hasGreeting", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * The reply is cast to Boolean and unboxed. A null reply throws a NullPointerException, and a
     * non-Boolean reply throws a ClassCastException. Both are recorded as errors by the wrapper.
     */
    public boolean hasGreeting_rmq() {
        logger.entry();

        Object args[] = new Object[0];
        String route = RoutingKey.buildRouitingKey(null);

        // Rewrapping with Boolean.valueOf gives logger.exit an object to log. The result is then
        // unboxed to the primitive return type.
        return logger.exit(Boolean.valueOf(((Boolean) invoker.synchronousInvoke(args, "hasGreeting", route, false)).booleanValue()));
    }

    @Override
    public MaintenanceNoticeData acceptMaintenanceNotice(long noticeId) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return acceptMaintenanceNotice_rmq(noticeId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.acceptMaintenanceNotice", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.acceptMaintenanceNotice", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return acceptMaintenanceNotice_local(noticeId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.acceptMaintenanceNotice", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.acceptMaintenanceNotice", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public MaintenanceNoticeData acceptMaintenanceNotice_rmq(long noticeId) {
        logger.entry(noticeId);

        Object args[] = new Object[1];
        // The long notice id is autoboxed to Long in the args array. For example, 42 is sent as
        // Long 42.
        args[0] = noticeId;
        String route = RoutingKey.buildRouitingKey(null);

        return logger.exit((MaintenanceNoticeData) invoker.synchronousInvoke(args, "acceptMaintenanceNotice", route, false));
    }

    /**
     * The new station state is forwarded as the only argument. A null state is passed through.
     */
    @Override
    public void onStationStateChange(StationState newState) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onStationStateChange_rmq(newState);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onStationStateChange", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onStationStateChange", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onStationStateChange_local(newState);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onStationStateChange", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onStationStateChange", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Waits for the remote call to finish even though no result is used, so the caller sees remote
     * failures.
     */
    public void onStationStateChange_rmq(StationState newState) {
        logger.entry(newState);

        Object args[] = new Object[1];
        args[0] = newState;
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "onStationStateChange", route, false);
        logger.exit();
    }

    @Override
    public void cleanupSccAcdStatusesStore() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                cleanupSccAcdStatusesStore_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                cleanupSccAcdStatusesStore_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    /**
     * Takes no arguments. Any effect happens on the receiving side. An empty args array is sent.
     */
    public void cleanupSccAcdStatusesStore_rmq() {
        logger.entry();

        Object args[] = new Object[0];
        String route = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(args, "cleanupSccAcdStatusesStore", route, false);
        logger.exit();
    }

    @Override
    public void onCaseMediaEnabled(boolean enabled) {
        // The enabled flag picks nothing here. Only agentVCCService decides between the rmq and
        // local paths.
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onCaseMediaEnabled_rmq(enabled);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onCaseMediaEnabled", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onCaseMediaEnabled", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onCaseMediaEnabled_local(enabled);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onCaseMediaEnabled", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onCaseMediaEnabled", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

}
