package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentCallDestinationInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CampaignTransferDestinationInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.SnoozeAllRequest;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.scc.info.ExchangeMessage;

import java.util.Collection;

import javax.annotation.Resource;

// Each call goes to the local service when one is set, otherwise over RabbitMQ; timings are recorded per route.
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

    /**
     * Log4j logger under the "freedom.initprocessor." prefix, so its level is set together with
     * the other init-processor loggers and not by this package name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

    /**
     * Injected by the bean name "statServiceImpl". Every stats call checks it for null, so the
     * client still works, without timings, when no stats service is wired.
     */
    @Resource(name="statServiceImpl")
    private IStatService statsService;

    /**
     * The RabbitMQ route needs this invoker. Every _rmq method calls it without a null check, so
     * any call made while agentService is null goes through it.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * This field alone picks the route. When it is null, every call goes over RabbitMQ. When it is
     * set, every call goes to the local variant. It is read on each call, so a value assigned
     * after startup changes the route of later calls.
     */
    private IAgentService agentService;

    @Override
    public PendingConnectorInfo processPreviewManualConnector(final String agentId,final String previewId,final String connectorId) {
        // The explicit Object[] cast makes the array be taken as the whole varargs list, not as a
        // single argument.
        logger.trace("processPreviewManualConnector(agentId='<>', previewId='<>', connectorId='<>')", (Object[]) (new Object[] {agentId,previewId,connectorId}));
        // The same pattern repeats in every public method below. Take the start time, run the
        // chosen route, mark failure in catch, and record one stat in finally. Keep both branches
        // in step when adding a method, or the rmq and local timings stop being comparable.
        if (agentService == null) {
            // The start time is taken before the try, so the elapsed time covers the whole remote
            // round trip. That includes serialising the parameters and waiting for the reply.
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                // traceExit logs the result and hands back the same value, so the return value of
                // the remote call passes straight through to the caller.
                return logger.traceExit("processPreviewManualConnector returns '<>'", (processPreviewManualConnector_rmq(agentId, previewId, connectorId)));
            } catch (Throwable ex) {
                // Without this flag, the finally block could not tell a thrown call from a normal
                // return. A failed call would then be counted as a success in the stats.
                ie_error = true;
                // The exception is rethrown unchanged, so callers see the same exception they
                // would without the timing wrapper. Catching Throwable also flags Errors, not only
                // exceptions.
                throw ex;
            } finally {
                // Exactly one stat is recorded per call, on success or failure. The key is
                // "agentService." plus the method name, labelled with the route. For example, a
                // failed RabbitMQ pauseRecording is recorded as ("agentService.pauseRecording",
                // "rmq", true, start, elapsed).
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.processPreviewManualConnector", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.processPreviewManualConnector", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("processPreviewManualConnector returns '<>'", (processPreviewManualConnector_local(agentId, previewId, connectorId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.processPreviewManualConnector", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.processPreviewManualConnector", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * RabbitMQ route. The parameters travel as an Object array, in interface order. The method
     * name is sent as a string. Both must match what the receiving side expects, so renaming the
     * method or reordering its arguments changes the wire contract.
     */
    private PendingConnectorInfo processPreviewManualConnector_rmq(final String agentId,final String previewId,final String connectorId) {
        logger.info("processPreviewManualConnector_rmq(agentId='<>', previewId='<>', connectorId='<>')", agentId, previewId, connectorId);
        Object[] _parameters = { agentId, previewId, connectorId };
        // The routing key is built from null on every call. No call in this class routes by agent
        // or any other argument.
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to the declared return type. If the reply has a different type, the
        // cast fails with ClassCastException. That failure happens inside the caller's try, so it
        // is recorded as an rmq error.
        return logger.infoExit("processPreviewManualConnector_rmq returns '<>'", (PendingConnectorInfo)invoker.synchronousInvoke(_parameters, "processPreviewManualConnector", _routingKey, false));
    }

    @Override
    public Collection<CampaignInfo> getDestinationCampaigns(final String agentId) {
        logger.trace("getDestinationCampaigns(agentId='<>')", (Object[]) (new Object[] {agentId}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("getDestinationCampaigns returns '<>'", (getDestinationCampaigns_rmq(agentId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.getDestinationCampaigns", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getDestinationCampaigns", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("getDestinationCampaigns returns '<>'", (getDestinationCampaigns_local(agentId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.getDestinationCampaigns", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getDestinationCampaigns", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Suppresses the unchecked warning from casting the untyped reply to a generic Collection. The
     * element type is not checked here. A wrong element type only fails later, where an element is
     * used.
     */
    @SuppressWarnings("unchecked")
    private Collection<CampaignInfo> getDestinationCampaigns_rmq(final String agentId) {
        logger.info("getDestinationCampaigns_rmq(agentId='<>')", agentId);
        Object[] _parameters = { agentId };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        // The cast alone cannot verify the CampaignInfo element type.
        return logger.infoExit("getDestinationCampaigns_rmq returns '<>'", (Collection<CampaignInfo>)invoker.synchronousInvoke(_parameters, "getDestinationCampaigns", _routingKey, false));
    }

    @Override
    public void makeCallToAgent(final String agentId,final AgentCallDestinationInfo destination) {
        logger.trace("makeCallToAgent(agentId='<>', destination='<>')", (Object[]) (new Object[] {agentId,destination}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                makeCallToAgent_rmq(agentId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.makeCallToAgent", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.makeCallToAgent", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                makeCallToAgent_local(agentId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.makeCallToAgent", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.makeCallToAgent", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // This line is reached only on a normal return. When either route throws, the exception
        // leaves before this exit trace is logged.
        logger.traceExit("makeCallToAgent returns", null);
    }

    /**
     * A void call still waits for the reply through synchronousInvoke. Its result is dropped, but
     * a remote failure still reaches the caller as an exception.
     */
    private void makeCallToAgent_rmq(final String agentId,final AgentCallDestinationInfo destination) {
        logger.info("makeCallToAgent_rmq(agentId='<>', destination='<>')", agentId, destination);
        Object[] _parameters = { agentId, destination };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(_parameters, "makeCallToAgent", _routingKey, false);

        logger.infoExit("makeCallToAgent_rmq returns", null);
    }

    @Override
    public Collection<ExchangeMessage> getMessages(final String agentId,final String conversationId,final Integer pageSize,final Long creationTime) {
        logger.trace("getMessages(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", (Object[]) (new Object[] {agentId,conversationId,pageSize,creationTime}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("getMessages returns '<>'", (getMessages_rmq(agentId, conversationId, pageSize, creationTime)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.getMessages", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getMessages", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("getMessages returns '<>'", (getMessages_local(agentId, conversationId, pageSize, creationTime)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.getMessages", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getMessages", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Collection<ExchangeMessage> getMessages_rmq(final String agentId,final String conversationId,final Integer pageSize,final Long creationTime) {
        // The _rmq methods log at info level, while the public methods trace. Info output
        // therefore shows only the calls that went over RabbitMQ.
        logger.info("getMessages_rmq(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", agentId, conversationId, pageSize, creationTime);
        // A null pageSize or creationTime goes into the array as null. What null means is left to
        // the receiving side.
        Object[] _parameters = { agentId, conversationId, pageSize, creationTime };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getMessages_rmq returns '<>'", (Collection<ExchangeMessage>)invoker.synchronousInvoke(_parameters, "getMessages", _routingKey, false));
    }

    @Override
    public void createSession(final String agentId,final StationInfo stationInfo,final boolean force,final String appType,final long timeZoneOffset) {
        logger.trace("createSession(agentId='<>', stationInfo='<>', force='<>', appType='<>', timeZoneOffset='<>')", (Object[]) (new Object[] {agentId,stationInfo,force,appType,timeZoneOffset}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                createSession_rmq(agentId, stationInfo, force, appType, timeZoneOffset);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.createSession", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.createSession", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                createSession_local(agentId, stationInfo, force, appType, timeZoneOffset);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.createSession", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.createSession", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // Like the other void methods, this exit trace is logged only if the session call did not
        // throw.
        logger.traceExit("createSession returns", null);
    }

    private void createSession_rmq(final String agentId,final StationInfo stationInfo,final boolean force,final String appType,final long timeZoneOffset) {
        logger.info("createSession_rmq(agentId='<>', stationInfo='<>', force='<>', appType='<>', timeZoneOffset='<>')", agentId, stationInfo, force, appType, timeZoneOffset);
        // The boolean force and the long timeZoneOffset are autoboxed into Boolean and Long here.
        // The receiving side gets wrapper objects, not primitives.
        Object[] _parameters = { agentId, stationInfo, force, appType, timeZoneOffset };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(_parameters, "createSession", _routingKey, false);

        logger.infoExit("createSession_rmq returns", null);
    }

    @Override
    public void softphoneForceRestart(final String agentId,final int delay) {
        logger.trace("softphoneForceRestart(agentId='<>', delay='<>')", (Object[]) (new Object[] {agentId,delay}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                softphoneForceRestart_rmq(agentId, delay);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.softphoneForceRestart", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.softphoneForceRestart", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                softphoneForceRestart_local(agentId, delay);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.softphoneForceRestart", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.softphoneForceRestart", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("softphoneForceRestart returns", null);
    }

    private void softphoneForceRestart_rmq(final String agentId,final int delay) {
        logger.info("softphoneForceRestart_rmq(agentId='<>', delay='<>')", agentId, delay);
        // delay is autoboxed to Integer and sent as is. Any range check on it is left to the
        // receiving side.
        Object[] _parameters = { agentId, delay };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(_parameters, "softphoneForceRestart", _routingKey, false);

        logger.infoExit("softphoneForceRestart_rmq returns", null);
    }

    @Override
    public VoicemailInfo acceptSkillVoicemail(final String agentId,final String voicemailId) {
        logger.trace("acceptSkillVoicemail(agentId='<>', voicemailId='<>')", (Object[]) (new Object[] {agentId,voicemailId}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("acceptSkillVoicemail returns '<>'", (acceptSkillVoicemail_rmq(agentId, voicemailId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.acceptSkillVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acceptSkillVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("acceptSkillVoicemail returns '<>'", (acceptSkillVoicemail_local(agentId, voicemailId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.acceptSkillVoicemail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acceptSkillVoicemail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private VoicemailInfo acceptSkillVoicemail_rmq(final String agentId,final String voicemailId) {
        logger.info("acceptSkillVoicemail_rmq(agentId='<>', voicemailId='<>')", agentId, voicemailId);
        Object[] _parameters = { agentId, voicemailId };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        // The same cast rule applies: a reply that is not a VoicemailInfo fails here and is
        // counted as an rmq error.
        return logger.infoExit("acceptSkillVoicemail_rmq returns '<>'", (VoicemailInfo)invoker.synchronousInvoke(_parameters, "acceptSkillVoicemail", _routingKey, false));
    }

    @Override
    public void transferCallToCampaign(final String agentId,final String callId,final CampaignTransferDestinationInfo destination) {
        logger.trace("transferCallToCampaign(agentId='<>', callId='<>', destination='<>')", (Object[]) (new Object[] {agentId,callId,destination}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                transferCallToCampaign_rmq(agentId, callId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.transferCallToCampaign", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.transferCallToCampaign", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                transferCallToCampaign_local(agentId, callId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.transferCallToCampaign", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.transferCallToCampaign", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // This exit trace is logged only after a successful transfer on either route.
        logger.traceExit("transferCallToCampaign returns", null);
    }

    private void transferCallToCampaign_rmq(final String agentId,final String callId,final CampaignTransferDestinationInfo destination) {
        logger.info("transferCallToCampaign_rmq(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination);
        Object[] _parameters = { agentId, callId, destination };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(_parameters, "transferCallToCampaign", _routingKey, false);

        logger.infoExit("transferCallToCampaign_rmq returns", null);
    }

    @Override
    public CallInfo pauseRecording(final String agentId,final String callId) {
        logger.trace("pauseRecording(agentId='<>', callId='<>')", (Object[]) (new Object[] {agentId,callId}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("pauseRecording returns '<>'", (pauseRecording_rmq(agentId, callId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.pauseRecording", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.pauseRecording", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("pauseRecording returns '<>'", (pauseRecording_local(agentId, callId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.pauseRecording", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.pauseRecording", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallInfo pauseRecording_rmq(final String agentId,final String callId) {
        logger.info("pauseRecording_rmq(agentId='<>', callId='<>')", agentId, callId);
        Object[] _parameters = { agentId, callId };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        // A reply that is not a CallInfo fails the cast. That failure is counted under the "rmq"
        // label.
        return logger.infoExit("pauseRecording_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(_parameters, "pauseRecording", _routingKey, false));
    }

    @Override
    public void snoozeCallbackAll(final String agentId,final SnoozeAllRequest snoozeRequest) {
        logger.trace("snoozeCallbackAll(agentId='<>', snoozeRequest='<>')", (Object[]) (new Object[] {agentId,snoozeRequest}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                snoozeCallbackAll_rmq(agentId, snoozeRequest);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.snoozeCallbackAll", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.snoozeCallbackAll", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                snoozeCallbackAll_local(agentId, snoozeRequest);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.snoozeCallbackAll", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.snoozeCallbackAll", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("snoozeCallbackAll returns", null);
    }

    /**
     * The snooze request object is sent as a single parameter. Its fields are passed on as they
     * are; this client does not check them.
     */
    private void snoozeCallbackAll_rmq(final String agentId,final SnoozeAllRequest snoozeRequest) {
        logger.info("snoozeCallbackAll_rmq(agentId='<>', snoozeRequest='<>')", agentId, snoozeRequest);
        Object[] _parameters = { agentId, snoozeRequest };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is ignored. Only an exception tells the caller that the snooze failed.
        invoker.synchronousInvoke(_parameters, "snoozeCallbackAll", _routingKey, false);

        logger.infoExit("snoozeCallbackAll_rmq returns", null);
    }

}
