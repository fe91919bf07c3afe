package com.syratec.svc.vcc.rabbitmq.client;
import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.LogoutRestriction;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each IAgentVCCService call is routed per call. While agentVCCService is null it goes over
 * RabbitMQ through the invoker; otherwise it goes to the matching _local method. Every routed call
 * is timed and reported to statsService, tagged "rmq" or "local" by the path actually taken.
 * Setting or clearing agentVCCService at runtime switches the path for the next call, not for
 * calls already in progress.
 */
public class AgentVCCServiceMQClient implements IAgentVCCService, IBeanInitProcessor {
    /**
     * The "freedom.mqclient." prefix puts this logger under its own hierarchy. Log4j configuration
     * can then set the level for all MQ clients at once, separately from the class's plain package
     * name.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + AgentVCCServiceMQClient.class.getName());

    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    private IAgentVCCService agentVCCService;

    /**
     * This method has no timed wrapper and no local branch. Callers always reach the remote side,
     * and no stat is recorded for it.
     */
    public Collection<LogoutRestriction> canLogout_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        // A routing key is built with a null argument on every call, so all methods in this class
        // share the same routing key. Only the method name string separates one operation from
        // another.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast unchecked to a collection. A reply of another type fails with
        // ClassCastException only where the collection is used. logger.exit logs the value and
        // returns it unchanged.
        return logger.exit((Collection<LogoutRestriction>) invoker.synchronousInvoke(invokeParameters,
                "canLogout",
                routingKey,
                false));
    }

    @Override
    public void onVoiceStatusChanged() {
        if (agentVCCService == null) {
            // Timing uses nanoTime, so the recorded duration is in nanoseconds. For example, a
            // start of 1_000_000 and an end of 4_500_000 gives 3_500_000 ns, which is 3.5 ms. The
            // start value has no fixed origin and is only meaningful when compared with other
            // nanoTime readings.
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                onVoiceStatusChanged_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    // Success and failure are stored under the same stat name and are told apart
                    // only by the boolean flag.
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onVoiceStatusChanged", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onVoiceStatusChanged", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                // The local path is timed and reported exactly like the remote path, with only the
                // tag differing. This keeps the local and remote stats comparable.
                onVoiceStatusChanged_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onVoiceStatusChanged", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onVoiceStatusChanged", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public void onVoiceStatusChanged_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The call is synchronous even though nothing is returned. The caller blocks until the
        // remote side replies, and a remote failure surfaces here as an exception.
        invoker.synchronousInvoke(invokeParameters,
                "onVoiceStatusChanged",
                routingKey,
                false);
        logger.exit();
    }

    @Override
    public FullStateData getFullState() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            // The return inside try still runs finally before the value reaches the caller. The
            // stat therefore covers the full remote round trip, including the reply cast.
            try {
                return getFullState_rmq();
            } catch (Throwable e) {
                // The flag marks this call as failed before the exception leaves the method, so
                // that finally records it with the failure value.
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getFullState", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getFullState", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return getFullState_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getFullState", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getFullState", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public FullStateData getFullState_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast unchecked to FullStateData. A reply of any other type throws
        // ClassCastException, which the wrapper records as a failed "rmq" call.
        return logger.exit((FullStateData) invoker.synchronousInvoke(invokeParameters,
                "getFullState",
                routingKey,
                false));
    }

    /**
     * Unlike the other routed methods, this one has no local branch. It always goes over RabbitMQ
     * and always records the "rmq" tag, even when agentVCCService is set.
     */
    @Override
    public void createSession(StationData station, boolean force, String appType, String clientIP) {
        long startTime = System.nanoTime();
        boolean ie_except = false;
        try {
            createSession_rmq(station, force, appType, clientIP);
        } catch (Throwable e) {
            ie_except = true;
            throw e;
        } finally {
            if (statsService != null) {
                if (!ie_except) {
                    statsService.addStat("agentVCCService.createSession", "rmq", false, startTime, System.nanoTime() - startTime);
                } else {
                    statsService.addStat("agentVCCService.createSession", "rmq", true, startTime, System.nanoTime() - startTime);
                }
            }
        }
    }

    public void createSession_rmq(StationData station, boolean force, String appType, String clientIP) {
        logger.entry(station, force, appType, clientIP);

        // The array order is the argument order the remote method receives, so it must match the
        // createSession signature: station, force, appType, clientIP. Primitives are autoboxed, so
        // force travels as a Boolean.
        Object[] invokeParameters = new Object[]{station, force, appType, clientIP};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The method name string must match the remote operation exactly. Renaming the Java method
        // does not rename the remote operation.
        invoker.synchronousInvoke(invokeParameters,
                "createSession",
                routingKey,
                false);
        logger.exit();
    }

    @Override
    public void softphoneForceRestart(int delay) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                softphoneForceRestart_rmq(delay);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.softphoneForceRestart", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.softphoneForceRestart", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                softphoneForceRestart_local(delay);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.softphoneForceRestart", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.softphoneForceRestart", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public void softphoneForceRestart_rmq(int delay) {
        logger.entry(delay);

        // delay is autoboxed to Integer for transport. No range is checked here, so zero or
        // negative values are passed on as they are.
        Object[] invokeParameters = new Object[]{delay};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "softphoneForceRestart",
                routingKey,
                false);
        logger.exit();
    }

    @Override
    public boolean isTaskCompletionOnlyAllowed() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return isTaskCompletionOnlyAllowed_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return isTaskCompletionOnlyAllowed_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public boolean isTaskCompletionOnlyAllowed_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is unboxed from Boolean. A null reply throws NullPointerException here, and a
        // non-Boolean reply throws ClassCastException. Either one reaches the caller through the
        // timed wrapper and is recorded as a failed call.
        return logger.exit(((Boolean) invoker.synchronousInvoke(invokeParameters,
                "isTaskCompletionOnlyAllowed",
                routingKey,
                false)).booleanValue());
    }

    @Override
    public void onSkillsAdded(Collection<Long> skillIds) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                onSkillsAdded_rmq(skillIds);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onSkillsAdded", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onSkillsAdded", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                onSkillsAdded_local(skillIds);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onSkillsAdded", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onSkillsAdded", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public void onSkillsAdded_rmq(Collection<Long> skillIds) {
        logger.entry(skillIds);

        // The collection object itself is placed in the parameters. A null or empty skillIds is
        // passed through without any check.
        Object[] invokeParameters = new Object[]{skillIds};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "onSkillsAdded",
                routingKey,
                false);
        logger.exit();
    }

    @Override
    public void playRingbackTone2Handset() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                playRingbackTone2Handset_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.playRingbackTone2Handset", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.playRingbackTone2Handset", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                playRingbackTone2Handset_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.playRingbackTone2Handset", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.playRingbackTone2Handset", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public void playRingbackTone2Handset_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "playRingbackTone2Handset",
                routingKey,
                false);
        logger.exit();
    }

    @Override
    public Collection<FieldViewFullValue> getContactFieldViews() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return getContactFieldViews_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getContactFieldViews", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getContactFieldViews", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return getContactFieldViews_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getContactFieldViews", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getContactFieldViews", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public Collection<FieldViewFullValue> getContactFieldViews_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast unchecked to a collection, so an element type mismatch shows up only
        // when callers read the elements.
        return logger.exit((Collection<FieldViewFullValue>) invoker.synchronousInvoke(invokeParameters,
                "getContactFieldViews",
                routingKey,
                false));
    }

    @Override
    public void prepareToLogout() {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                prepareToLogout_rmq();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.prepareToLogout", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.prepareToLogout", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                prepareToLogout_local();
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.prepareToLogout", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.prepareToLogout", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public void prepareToLogout_rmq() {
        logger.entry();

        Object[] invokeParameters = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "prepareToLogout",
                routingKey,
                false);
        logger.exit();
    }

    @Override
    public void receiveSCCRejection(String reason) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                receiveSCCRejection_rmq(reason);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.receiveSCCRejection", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.receiveSCCRejection", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                receiveSCCRejection_local(reason);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.receiveSCCRejection", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.receiveSCCRejection", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public void receiveSCCRejection_rmq(String reason) {
        logger.entry(reason);

        // reason is forwarded as it is, including null.
        Object[] invokeParameters = new Object[]{reason};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "receiveSCCRejection",
                routingKey,
                false);
        logger.exit();
    }

    @Override
    public void setOptions(AgentOptionsData optionsData) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                setOptions_rmq(optionsData);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.setOptions", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setOptions", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                setOptions_local(optionsData);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.setOptions", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.setOptions", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public void setOptions_rmq(AgentOptionsData optionsData) {
        logger.entry(optionsData);

        // optionsData is forwarded with no null check.
        Object[] invokeParameters = new Object[]{optionsData};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "setOptions",
                routingKey,
                false);
        logger.exit();
    }

    @Override
    public Collection<FieldViewFullValue> getCampaignFieldViews(long campaignId) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return getCampaignFieldViews_rmq(campaignId);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getCampaignFieldViews", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getCampaignFieldViews", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                return getCampaignFieldViews_local(campaignId);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.getCampaignFieldViews", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.getCampaignFieldViews", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public Collection<FieldViewFullValue> getCampaignFieldViews_rmq(long campaignId) {
        logger.entry(campaignId);

        // campaignId is autoboxed to Long. The remote side has to accept a Long in this position.
        Object[] invokeParameters = new Object[]{campaignId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // This uses the same unchecked collection cast as getContactFieldViews_rmq. A null reply
        // is returned to the caller as null.
        return logger.exit((Collection<FieldViewFullValue>) invoker.synchronousInvoke(invokeParameters,
                "getCampaignFieldViews",
                routingKey,
                false));
    }

    @Override
    public void onReadyStateChanged(StateUpdate su) {
        if (agentVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                onReadyStateChanged_rmq(su);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onReadyStateChanged", "rmq", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onReadyStateChanged", "rmq", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_except = false;
            try {
                onReadyStateChanged_local(su);
            } catch (Throwable e) {
                ie_except = true;
                throw e;
            } finally {
                if (statsService != null) {
                    if (!ie_except) {
                        statsService.addStat("agentVCCService.onReadyStateChanged", "local", false, startTime, System.nanoTime() - startTime);
                    } else {
                        statsService.addStat("agentVCCService.onReadyStateChanged", "local", true, startTime, System.nanoTime() - startTime);
                    }
                }
            }
        }
    }

    public void onReadyStateChanged_rmq(StateUpdate su) {
        logger.entry(su);

        // su is sent as it is. It must be transportable by whatever serialization the invoker
        // uses.
        Object[] invokeParameters = new Object[]{su};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokeParameters,
                "onReadyStateChanged",
                routingKey,
                false);
        logger.exit();
    }

}
