package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.agent.AgentGroupValue;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.CampaignsConfigData;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Forwards agent VCC service calls over RabbitMQ, or to the local path when a
 * local agent VCC service is set, and records timing stats for each call.
 */
public class AgentVCCServiceMQClient implements IAgentVCCService, IBeanInitProcessor {

	/**
	 * The logger name is the class name with the "freedom.mqclient." prefix, so log configuration
	 * for this client has to target that prefixed name, not the bare class name.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + AgentVCCServiceMQClient.class.getName());
	private IStatService statsService;
	/**
	 * Carries every _rmq call. It must be set before any call that takes the RabbitMQ path, or
	 * that call fails with a NullPointerException, which the wrapper records as an error stat.
	 */
	private RabbitMQServiceInvoker invoker;
	
	// optional internal dependencies
	private IAgentVCCService agentVCCService;
	
    /**
     * Unlike the other _rmq methods, no IAgentVCCService override here wraps this one, so calls to
     * it record no stat. It sends the flag boxed as a Boolean under the remote method name
     * "onCaseMediaEnabled".
     */
    public void onCaseMediaEnabled_rmq(boolean enabled) {
    	logger.entry(enabled);
        Object[] array = new Object[] { enabled };
        // The routing key is built from null on every call, so every method in this class uses the
        // same key. Only the method name string tells the calls apart on the broker.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The argument array order and the method name string must match the remote method's
        // signature exactly. Renaming an interface method without changing this string breaks the
        // remote dispatch.
        invoker.synchronousInvoke(array, "onCaseMediaEnabled", routingKey, false);			
	    logger.exit();
	}

    /**
     * Every wrapper follows the same pattern. It takes start from System.nanoTime() and passes the
     * elapsed nanoseconds as the duration. For example, a start of 1,000,000 and an end of
     * 3,500,000 give 2,500,000 ns, which is 2.5 ms. The start value is a monotonic reading, not a
     * wall-clock time.
     */
    @Override
    public void onTaskCompletionConditionsChanged() {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            // Catching Throwable and rethrowing it compiles without a throws clause, because Java
            // rethrows only the exception types the try body can throw, and those are unchecked
            // here. The catch exists only to set the error flag before the finally block runs.
            try {
                onTaskCompletionConditionsChanged_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                // When no stats service is set, the call still runs and nothing is recorded.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onTaskCompletionConditionsChanged_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    public void onTaskCompletionConditionsChanged_rmq() {
    	logger.entry();
        // An empty array is sent for a method that takes no arguments.
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onTaskCompletionConditionsChanged", routingKey, false);			
	    logger.exit();
	}

    @Override
    public void onUserUpdated(UserInfo userInfo) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onUserUpdated_rmq(userInfo);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onUserUpdated", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onUserUpdated", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onUserUpdated_local(userInfo);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onUserUpdated", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onUserUpdated", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    public void onUserUpdated_rmq(UserInfo userInfo) {
    	logger.entry(userInfo);
        // UserInfo goes into the message as-is. Whatever the invoker does to serialize it applies
        // to it here.
        Object[] array = new Object[] { userInfo };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onUserUpdated", routingKey, false);			
	    logger.exit();
	}

    /**
     * logout always goes over RabbitMQ and always tags its stat "rmq", even when agentVCCService
     * is set.
     */
    @Override
    public void logout(long reasonCode, boolean force) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            logout_rmq(reasonCode, force);
        } catch (Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("agentVCCService.logout", "rmq", false, start, (System.nanoTime() - start));
                } else {
                    statsService.addStat("agentVCCService.logout", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

	
    public void logout_rmq(long reasonCode, boolean force) {
    	logger.entry(reasonCode, force);
        // The long and boolean are autoboxed to Long and Boolean in the array, in parameter order.
        Object[] array = new Object[] { reasonCode, force };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "logout", routingKey, false);			
	    logger.exit();
	}

    @Override
    public Collection<AgentCampaignValue> getDestinationCampaigns() {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Returning from inside try still runs the finally block, so the stat is recorded
                // after the result is computed but before it reaches the caller.
                return getDestinationCampaigns_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getDestinationCampaigns", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getDestinationCampaigns", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getDestinationCampaigns_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getDestinationCampaigns", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getDestinationCampaigns", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    /**
     * The reply is cast unchecked to Collection<AgentCampaignValue>. A reply of another type
     * throws ClassCastException here, inside the wrapper's try, so it is recorded as an error. A
     * mismatched element type is not caught here; it surfaces later, wherever an element is used.
     */
    public Collection<AgentCampaignValue> getDestinationCampaigns_rmq() {
    	logger.entry();
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // logger.exit returns the value it is given, so the trace log records the result and the
        // same object is returned.
        return (java.util.Collection<com.syratec.cc.interfaces.AgentCampaignValue>)logger.exit((java.util.Collection<com.syratec.cc.interfaces.AgentCampaignValue>)invoker.synchronousInvoke(array, "getDestinationCampaigns", routingKey, false));			
	}

    @Override
    public MaintenanceNoticeData getMaintenanceNotice(long noticeId) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getMaintenanceNotice_rmq(noticeId);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getMaintenanceNotice", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getMaintenanceNotice", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getMaintenanceNotice_local(noticeId);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getMaintenanceNotice", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getMaintenanceNotice", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    public MaintenanceNoticeData getMaintenanceNotice_rmq(long noticeId) {
    	logger.entry(noticeId);
        Object[] array = new Object[] { noticeId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // A null reply passes through the cast and is returned as null without an error.
        return (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData)logger.exit((com.syratec.svc.vcc.agent.data.MaintenanceNoticeData)invoker.synchronousInvoke(array, "getMaintenanceNotice", routingKey, false));			
	}

    @Override
    public void restartStation() {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                restartStation_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.restartStation", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.restartStation", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                restartStation_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.restartStation", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.restartStation", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    public void restartStation_rmq() {
    	logger.entry();
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "restartStation", routingKey, false);			
	    logger.exit();
	}

    /**
     * parkSession always goes over RabbitMQ and always tags its stat "rmq", whatever
     * agentVCCService holds.
     */
    @Override
    public void parkSession(long reason) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            parkSession_rmq(reason);
        } catch (Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("agentVCCService.parkSession", "rmq", false, start, (System.nanoTime() - start));
                } else {
                    statsService.addStat("agentVCCService.parkSession", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

	
    public void parkSession_rmq(long reason) {
    	logger.entry(reason);
        // The reason code is boxed to Long and is the only element in the array.
        Object[] array = new Object[] { reason };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "parkSession", routingKey, false);			
	    logger.exit();
	}

    @Override
    public void onReasonCodesEnabled(boolean enabled) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onReasonCodesEnabled_rmq(enabled);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onReasonCodesEnabled", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onReasonCodesEnabled", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onReasonCodesEnabled_local(enabled);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.onReasonCodesEnabled", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.onReasonCodesEnabled", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    public void onReasonCodesEnabled_rmq(boolean enabled) {
    	logger.entry(enabled);
        Object[] array = new Object[] { enabled };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onReasonCodesEnabled", routingKey, false);			
	    logger.exit();
	}

    @Override
    public void changePassword(String oldPassword, String newPassword, String sourceIpAddresses) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                changePassword_rmq(oldPassword, newPassword, sourceIpAddresses);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.changePassword", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.changePassword", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                changePassword_local(oldPassword, newPassword, sourceIpAddresses);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.changePassword", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.changePassword", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    /**
     * Only the trace log entry is masked. The array below still carries both passwords in the
     * message.
     */
    public void changePassword_rmq(String oldPassword, String newPassword, String sourceIpAddresses) {
    	// passwords are masked in the trace log
    	logger.entry("****", "****", sourceIpAddresses);
        // The order is old password, new password, source addresses, and it must match the remote
        // signature. Swapping the two passwords would not be detected, since both are Strings.
        Object[] array = new Object[] { oldPassword, newPassword, sourceIpAddresses };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "changePassword", routingKey, false);			
	    logger.exit();
	}

    @Override
    public void cleanupSCCStatus() {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                cleanupSCCStatus_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.cleanupSCCStatus", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.cleanupSCCStatus", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                cleanupSCCStatus_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.cleanupSCCStatus", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.cleanupSCCStatus", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    public void cleanupSCCStatus_rmq() {
    	logger.entry();
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "cleanupSCCStatus", routingKey, false);			
	    logger.exit();
	}

    @Override
    public Collection<AgentGroupValue> getAgentGroups(long agentId) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getAgentGroups_rmq(agentId);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getAgentGroups", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getAgentGroups", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getAgentGroups_local(agentId);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getAgentGroups", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getAgentGroups", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    public Collection<AgentGroupValue> getAgentGroups_rmq(long agentId) {
    	logger.entry(agentId);
        // The agent id is boxed to Long in the array.
        Object[] array = new Object[] { agentId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast unchecked to Collection<AgentGroupValue>. A reply of another type
        // throws ClassCastException, which the wrapper records as an error.
        return (java.util.Collection<com.syratec.cc.interfaces.agent.AgentGroupValue>)logger.exit((java.util.Collection<com.syratec.cc.interfaces.agent.AgentGroupValue>)invoker.synchronousInvoke(array, "getAgentGroups", routingKey, false));			
	}

    @Override
    public CampaignsConfigData getCampaignsConfigData() {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignsConfigData_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getCampaignsConfigData", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getCampaignsConfigData", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getCampaignsConfigData_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.getCampaignsConfigData", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.getCampaignsConfigData", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    public CampaignsConfigData getCampaignsConfigData_rmq() {
    	logger.entry();
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to CampaignsConfigData. A null reply is returned as null, and a reply
        // of another type throws ClassCastException, which is recorded as an error.
        return (com.syratec.svc.vcc.agent.data.CampaignsConfigData)logger.exit((com.syratec.svc.vcc.agent.data.CampaignsConfigData)invoker.synchronousInvoke(array, "getCampaignsConfigData", routingKey, false));			
	}

    @Override
    public void addNumberToDNC(String number) {
        if (agentVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                addNumberToDNC_rmq(number);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.addNumberToDNC", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.addNumberToDNC", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                addNumberToDNC_local(number);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentVCCService.addNumberToDNC", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentVCCService.addNumberToDNC", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

	
    public void addNumberToDNC_rmq(String number) {
    	// The number is written to the trace log unmasked, unlike the passwords in
    	// changePassword_rmq.
    	logger.entry(number);
        // A null number is sent as a null element in the array. This method does not check it.
        Object[] array = new Object[] { number };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "addNumberToDNC", routingKey, false);			
	    logger.exit();
	}

}
