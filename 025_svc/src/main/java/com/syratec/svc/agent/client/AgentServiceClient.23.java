package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentGroupInfo;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.LogoutRestriction;
import com.syratec.svc.agent.info.SessionWorksheetInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.SpamBody;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Every public method has the same shape: when agentService is null the call goes over RabbitMQ
 * through invoker, otherwise it goes to the matching *_local method. Either way one stat is
 * recorded, named "agentService.<method>" and tagged "rmq" or "local".
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

    /**
     * The logger name has a fixed prefix placed before the class name, so log configuration for
     * that prefix also covers this class.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

    /**
     * This is injected by resource name. If it is not injected, the field stays null and all stat
     * recording is skipped.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;

    private IAgentService agentService;

    @Override
    public SecureMap<String, String> setCallVariables2(String agentId, String callId, SecureMap<String, String> callVariables) {
        logger.trace("setCallVariables2(agentId='<>', callId='<>', callVariables='<>')", new Object[]{agentId, callId, callVariables});
        // The route is chosen again on every call, so a value of agentService set after
        // construction takes effect on the next call. A null agentService always means the
        // RabbitMQ path, so invoker must be set before any call in that state.
        if (agentService == null) {
            // System.nanoTime is used because only the elapsed time matters, and it is monotonic.
            // The same start value is passed to addStat as the start point and used to work out
            // the duration. For example, start 1,000 and end 4,500 record a duration of 3,500 ns.
            long start = System.nanoTime();
            boolean failed = false;
            try {
                // traceExit returns the value it is given, so the cast restores the type. Logging
                // happens inside the try, so its time is part of the measured duration.
                return (SecureMap<String, String>) logger.traceExit("setCallVariables2 returns '<>'", setCallVariables2_rmq(agentId, callId, callVariables));
            } catch (Throwable ex) {
                // This flag is what lets the finally block tell a normal return from a throw.
                // Without it every call would be recorded as a success.
                failed = true;
                throw ex;
            } finally {
                // Stats are optional. When statsService is null, timing is skipped but the call
                // itself still runs and returns normally.
                if (statsService != null) {
                    if (!failed) {
                        // The third argument is the failure flag: false here means success. The
                        // duration is computed at this point, so it includes the traceExit
                        // logging.
                        statsService.addStat("agentService.setCallVariables2", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setCallVariables2", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (SecureMap<String, String>) logger.traceExit("setCallVariables2 returns '<>'", setCallVariables2_local(agentId, callId, callVariables));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.setCallVariables2", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setCallVariables2", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * This sends the call over RabbitMQ. The order of the params array must match what the remote
     * handler for "setCallVariables2" expects: agentId, callId, then callVariables.
     */
    private SecureMap<String, String> setCallVariables2_rmq(String agentId, String callId, SecureMap<String, String> callVariables) {
        // This logs at info rather than trace, so every remote call shows up at a more visible
        // level than the entry log in the public method.
        logger.info("setCallVariables2_rmq(agentId='<>', callId='<>', callVariables='<>')", new Object[]{agentId, callId, callVariables});
        Object[] params = new Object[3];
        params[0] = agentId;
        params[1] = callId;
        params[2] = callVariables;
        // A null argument gives the routing key that buildRouitingKey produces with no qualifier,
        // so every call from this class uses that same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The last argument to synchronousInvoke is false for every call in this class. The caller
        // blocks until the reply arrives, and the result is cast to the declared return type. A
        // reply of another type fails here with a ClassCastException, which the public method then
        // records as a failure.
        return (SecureMap<String, String>) logger.infoExit("setCallVariables2_rmq returns '<>'", (SecureMap) invoker.synchronousInvoke(params, "setCallVariables2", routingKey, false));
    }

    @Override
    public Collection<AgentInfo> getAgents(int from, int limit) {
        // The from and limit values are boxed into the log array. They are passed on unchanged,
        // with no range check on negative or zero values.
        logger.trace("getAgents(from='<>', limit='<>')", new Object[]{from, limit});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (Collection<AgentInfo>) logger.traceExit("getAgents returns '<>'", getAgents_rmq(from, limit));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getAgents", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getAgents", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (Collection<AgentInfo>) logger.traceExit("getAgents returns '<>'", getAgents_local(from, limit));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getAgents", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getAgents", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The params go in the order from, then limit. The ints are autoboxed to Integer before they
     * are sent.
     */
    private Collection<AgentInfo> getAgents_rmq(int from, int limit) {
        logger.info("getAgents_rmq(from='<>', limit='<>')", new Object[]{from, limit});
        Object[] params = new Object[2];
        params[0] = from;
        params[1] = limit;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast twice to Collection<AgentInfo>, once inside and once outside infoExit.
        // The cast is unchecked, so element types are not verified here.
        return (Collection<AgentInfo>) logger.infoExit("getAgents_rmq returns '<>'", (Collection<AgentInfo>) invoker.synchronousInvoke(params, "getAgents", routingKey, false));
    }

    /**
     * This uses the same routing and timing as the other methods. The returned CallInfo comes from
     * whichever path was chosen.
     */
    @Override
    public CallInfo parkCall(String agentId, String callId) {
        logger.trace("parkCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (CallInfo) logger.traceExit("parkCall returns '<>'", parkCall_rmq(agentId, callId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.parkCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.parkCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (CallInfo) logger.traceExit("parkCall returns '<>'", parkCall_local(agentId, callId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.parkCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.parkCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The params go in the order agentId, then callId.
     */
    private CallInfo parkCall_rmq(String agentId, String callId) {
        logger.info("parkCall_rmq(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        Object[] params = new Object[2];
        params[0] = agentId;
        params[1] = callId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (CallInfo) logger.infoExit("parkCall_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(params, "parkCall", routingKey, false));
    }

    /**
     * For void methods the traceExit call comes after the whole if/else. It runs only when no
     * throwable escaped, because a throw skips it.
     */
    @Override
    public void clientChatTyping(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.trace("clientChatTyping(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                clientChatTyping_rmq(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.clientChatTyping", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatTyping", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                clientChatTyping_local(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.clientChatTyping", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatTyping", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // null is passed because there is no return value to log.
        logger.traceExit("clientChatTyping returns", null);
    }

    /**
     * The reply from synchronousInvoke is discarded, but the call still waits for it. A remote
     * failure therefore surfaces as an exception to the caller instead of being silently dropped.
     */
    private void clientChatTyping_rmq(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.info("clientChatTyping_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});
        Object[] params = new Object[3];
        params[0] = agentId;
        params[1] = interactionId;
        params[2] = agentChatBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The method name string must match the remote handler's name exactly. It is the only
        // thing that selects which operation runs.
        invoker.synchronousInvoke(params, "clientChatTyping", routingKey, false);
        logger.infoExit("clientChatTyping_rmq returns", null);
    }

    @Override
    public void setSpam(String agentId, String interactionId, SpamBody spamBody) {
        logger.trace("setSpam(agentId='<>', interactionId='<>', spamBody='<>')", new Object[]{agentId, interactionId, spamBody});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                setSpam_rmq(agentId, interactionId, spamBody);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.setSpam", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setSpam", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                setSpam_local(agentId, interactionId, spamBody);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.setSpam", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setSpam", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("setSpam returns", null);
    }

    /**
     * The params go in the order agentId, interactionId, then spamBody.
     */
    private void setSpam_rmq(String agentId, String interactionId, SpamBody spamBody) {
        logger.info("setSpam_rmq(agentId='<>', interactionId='<>', spamBody='<>')", new Object[]{agentId, interactionId, spamBody});
        Object[] params = new Object[3];
        params[0] = agentId;
        params[1] = interactionId;
        params[2] = spamBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(params, "setSpam", routingKey, false);
        logger.infoExit("setSpam_rmq returns", null);
    }

    /**
     * The returned CallInfo reflects the state reported by the path that handled the call.
     */
    @Override
    public CallInfo disconnectCall(String agentId, String callId) {
        logger.trace("disconnectCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (CallInfo) logger.traceExit("disconnectCall returns '<>'", disconnectCall_rmq(agentId, callId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.disconnectCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.disconnectCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (CallInfo) logger.traceExit("disconnectCall returns '<>'", disconnectCall_local(agentId, callId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.disconnectCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.disconnectCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The params go in the order agentId, then callId, matching the "disconnectCall" handler.
     */
    private CallInfo disconnectCall_rmq(String agentId, String callId) {
        logger.info("disconnectCall_rmq(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        Object[] params = new Object[2];
        params[0] = agentId;
        params[1] = callId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (CallInfo) logger.infoExit("disconnectCall_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(params, "disconnectCall", routingKey, false));
    }

    /**
     * This is a void call, so only the stat and the trace exit record its outcome.
     */
    @Override
    public void resumeAudioPlaying(String agentId, String callId) {
        logger.trace("resumeAudioPlaying(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                resumeAudioPlaying_rmq(agentId, callId);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.resumeAudioPlaying", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.resumeAudioPlaying", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                resumeAudioPlaying_local(agentId, callId);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.resumeAudioPlaying", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.resumeAudioPlaying", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("resumeAudioPlaying returns", null);
    }

    /**
     * The params go in the order agentId, then callId. Any reply is ignored.
     */
    private void resumeAudioPlaying_rmq(String agentId, String callId) {
        logger.info("resumeAudioPlaying_rmq(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        Object[] params = new Object[2];
        params[0] = agentId;
        params[1] = callId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(params, "resumeAudioPlaying", routingKey, false);
        logger.infoExit("resumeAudioPlaying_rmq returns", null);
    }

    /**
     * The second argument is a session id, not a call id.
     */
    @Override
    public SessionWorksheetInfo getSessionWorksheet(String agentId, String sessionId) {
        logger.trace("getSessionWorksheet(agentId='<>', sessionId='<>')", new Object[]{agentId, sessionId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (SessionWorksheetInfo) logger.traceExit("getSessionWorksheet returns '<>'", getSessionWorksheet_rmq(agentId, sessionId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getSessionWorksheet", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getSessionWorksheet", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (SessionWorksheetInfo) logger.traceExit("getSessionWorksheet returns '<>'", getSessionWorksheet_local(agentId, sessionId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getSessionWorksheet", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getSessionWorksheet", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The params go in the order agentId, then sessionId.
     */
    private SessionWorksheetInfo getSessionWorksheet_rmq(String agentId, String sessionId) {
        logger.info("getSessionWorksheet_rmq(agentId='<>', sessionId='<>')", new Object[]{agentId, sessionId});
        Object[] params = new Object[2];
        params[0] = agentId;
        params[1] = sessionId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (SessionWorksheetInfo) logger.infoExit("getSessionWorksheet_rmq returns '<>'", (SessionWorksheetInfo) invoker.synchronousInvoke(params, "getSessionWorksheet", routingKey, false));
    }

    /**
     * The result is passed on as is. An empty or null collection from either path reaches the
     * caller unchanged.
     */
    @Override
    public Collection<LogoutRestriction> canLogout(String agentId) {
        logger.trace("canLogout(agentId='<>')", new Object[]{agentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (Collection<LogoutRestriction>) logger.traceExit("canLogout returns '<>'", canLogout_rmq(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.canLogout", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.canLogout", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (Collection<LogoutRestriction>) logger.traceExit("canLogout returns '<>'", canLogout_local(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.canLogout", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.canLogout", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * This builds a single-element params array holding just agentId.
     */
    private Collection<LogoutRestriction> canLogout_rmq(String agentId) {
        logger.info("canLogout_rmq(agentId='<>')", new Object[]{agentId});
        Object[] params = new Object[1];
        params[0] = agentId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection<LogoutRestriction>) logger.infoExit("canLogout_rmq returns '<>'", (Collection<LogoutRestriction>) invoker.synchronousInvoke(params, "canLogout", routingKey, false));
    }

    /**
     * The result is unchanged from the chosen path.
     */
    @Override
    public Collection<AgentGroupInfo> getAgentGroups(String agentId) {
        logger.trace("getAgentGroups(agentId='<>')", new Object[]{agentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (Collection<AgentGroupInfo>) logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_rmq(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (Collection<AgentGroupInfo>) logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_local(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getAgentGroups", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getAgentGroups", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * This builds a single-element params array holding just agentId, matching the
     * "getAgentGroups" handler.
     */
    private Collection<AgentGroupInfo> getAgentGroups_rmq(String agentId) {
        logger.info("getAgentGroups_rmq(agentId='<>')", new Object[]{agentId});
        Object[] params = new Object[1];
        params[0] = agentId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection<AgentGroupInfo>) logger.infoExit("getAgentGroups_rmq returns '<>'", (Collection<AgentGroupInfo>) invoker.synchronousInvoke(params, "getAgentGroups", routingKey, false));
    }

    /**
     * This uses the same routing and stat recording as the other methods, under the name
     * "agentService.getWebAnalyticsLicense".
     */
    @Override
    public WebAnalyticsLicenseInfo getWebAnalyticsLicense(String agentId) {
        logger.trace("getWebAnalyticsLicense(agentId='<>')", new Object[]{agentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (WebAnalyticsLicenseInfo) logger.traceExit("getWebAnalyticsLicense returns '<>'", getWebAnalyticsLicense_rmq(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getWebAnalyticsLicense", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getWebAnalyticsLicense", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return (WebAnalyticsLicenseInfo) logger.traceExit("getWebAnalyticsLicense returns '<>'", getWebAnalyticsLicense_local(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getWebAnalyticsLicense", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getWebAnalyticsLicense", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

}
