package com.syratec.svc.vcc.rabbitmq.client;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.core.app.OrgContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ReturnMissedCallOptionsData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client to call interface ICallVCCService
 */
public class CallVCCServiceMQClient implements ICallVCCService, IBeanInitProcessor {
    
    /**
     * The logger name carries a "freedom.mqclient." prefix ahead of the class name, so log
     * configuration has to target that prefixed name rather than the plain class name.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + CallVCCServiceMQClient.class.getName());

    /**
     * This interface name is stamped into every context that createSyncInvokeContext builds, so it
     * must match the fully qualified name of ICallVCCService exactly.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.ICallVCCService";
    
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;

    // Local service; while it is not set, calls go through RabbitMQ.
    private ICallVCCService callVCCService;

    /**
     * Add speed dial conference participant to existing CallSession.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData addConferenceSpeedDialParticipant(String callSessionId,
            long speedDialId,
            boolean warm,
            Boolean includeCallerInfo,
            boolean checkDNC,
            String ucSipTrunk ) {
        // The conference-add operations always go over RabbitMQ, even when callVCCService is set,
        // so their stats are only ever tagged "rmq".
        long startTime = System.nanoTime();
        boolean ie_error = false;
        try {
            return addConferenceSpeedDialParticipant_rmq(callSessionId,speedDialId,warm,includeCallerInfo,checkDNC,ucSipTrunk);
        } catch (Throwable t) {
            ie_error = true;
            // Rethrowing from a catch of Throwable compiles without a throws clause because the
            // try body only calls methods that declare no checked exceptions; adding a checked
            // call here would break that.
            throw t;
        } finally {
            // Stats are recorded in finally so that both successful and failed calls are counted;
            // with statsService null, no timing is recorded at all.
            if (statsService != null) {
                if (!ie_error) {
                    // The duration is System.nanoTime() minus startTime in nanoseconds; for
                    // example, a start of 1000 and an end of 251000 records 250000 (0.25 ms), with
                    // startTime itself passed as the begin mark.
                    statsService.addStat("callVCCService.addConferenceSpeedDialParticipant","rmq",false,startTime,System.nanoTime()-startTime);
                } else {
                    statsService.addStat("callVCCService.addConferenceSpeedDialParticipant","rmq",true,startTime,System.nanoTime()-startTime);
                }
            }

        }
    }

    public CallData addConferenceSpeedDialParticipant_rmq(String callSessionId,long speedDialId,boolean warm,
        Boolean includeCallerInfo,boolean checkDNC,String ucSipTrunk ) {
        logger.entry(new Object[]{callSessionId,speedDialId,warm,includeCallerInfo,checkDNC,ucSipTrunk});
        Object[] args = new Object[]{callSessionId,speedDialId,warm,includeCallerInfo,checkDNC,ucSipTrunk};
        // The routing key is built from the current org id, so OrgContext has to be set on the
        // calling thread before this runs; the same holds for the other conference-add calls.
        String key = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // The cast to CallData has to agree with what the remote disconnect, hold and add
        // operations return, or a ClassCastException escapes here and is recorded as an error stat
        // by the caller.
        return (CallData)logger.exit((CallData)invoker.synchronousInvoke(( Object[] )args, "addConferenceSpeedDialParticipant", key, true));
    }

    /**
     * Disconnect the call.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData disconnectCall(String callSessionId) {
        
        // The choice between the RabbitMQ and the local path is made on each call by testing
        // callVCCService, so setting that field switches later calls to the local path without
        // restarting anything.
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return disconnectCall_rmq(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.disconnectCall","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.disconnectCall","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            // This branch calls disconnectCall_local, and its stats use the "local" tag so that
            // in-process timings stay apart from the RabbitMQ timings.
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return disconnectCall_local(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.disconnectCall","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.disconnectCall","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    public CallData disconnectCall_rmq(String callSessionId) {
        logger.entry(new Object[]{callSessionId});
        Object[] args = new Object[]{callSessionId};
        // Unlike the conference-add calls, this key is built with a null org id, and the final
        // invoke argument is false rather than true.
        String key = RoutingKey.buildRouitingKey(null);
        return (CallData)logger.exit((CallData)invoker.synchronousInvoke(( Object[] )args, "disconnectCall", key, false));
    }

    /**
     * Put a conference participant on hold.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData holdConferenceParticipant(String callSessionId) {
        
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return holdConferenceParticipant_rmq(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.holdConferenceParticipant","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.holdConferenceParticipant","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return holdConferenceParticipant_local(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.holdConferenceParticipant","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.holdConferenceParticipant","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    public CallData holdConferenceParticipant_rmq(String callSessionId) {
        logger.entry(new Object[]{callSessionId});
        Object[] args = new Object[]{callSessionId};
        String key = RoutingKey.buildRouitingKey(null);
        return (CallData)logger.exit((CallData)invoker.synchronousInvoke(( Object[] )args, "holdConferenceParticipant", key, false));
    }

    @Override
    public void onCallActiveInfo(CallInfo info,
            RecordingInfo recInfo,
                                 boolean isDisconnected) {
        
        // For void operations nothing comes back over the wire, but synchronousInvoke still blocks
        // the caller until the invoke completes.
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onCallActiveInfo_rmq(info,recInfo,isDisconnected);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onCallActiveInfo","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.onCallActiveInfo","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onCallActiveInfo_local(info,recInfo,isDisconnected);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onCallActiveInfo","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.onCallActiveInfo","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    public void onCallActiveInfo_rmq(CallInfo info,RecordingInfo recInfo,boolean isDisconnected) {
        logger.entry(new Object[]{info,recInfo,isDisconnected});
        Object[] args = new Object[]{info,recInfo,isDisconnected};
        String key = RoutingKey.buildRouitingKey(null);
        // The result of the invoke is discarded; only a thrown exception reaches the caller.
        invoker.synchronousInvoke(( Object[] )args, "onCallActiveInfo", key, false);
        logger.exit();
    }

    @Override
    public void onWithdrawCall(String callSessionId,
                               long offerId) {
        
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onWithdrawCall_rmq(callSessionId,offerId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onWithdrawCall","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.onWithdrawCall","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onWithdrawCall_local(callSessionId,offerId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onWithdrawCall","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.onWithdrawCall","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    public void onWithdrawCall_rmq(String callSessionId,long offerId) {
        logger.entry(new Object[]{callSessionId,offerId});
        Object[] args = new Object[]{callSessionId,offerId};
        String key = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(( Object[] )args, "onWithdrawCall", key, false);
        logger.exit();
    }

    /**
     * Add agent as conference participant.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData addConferenceAgentParticipant(String callSessionId, long agentId,
            boolean warm,
            Boolean includeCallerInfo) {
        long startTime = System.nanoTime();
        boolean ie_error = false;
        try {
            return addConferenceAgentParticipant_rmq(callSessionId,agentId,warm,includeCallerInfo);
        } catch (Throwable t) {
            ie_error = true;
            throw t;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("callVCCService.addConferenceAgentParticipant","rmq",false,startTime,System.nanoTime()-startTime);
                } else {
                    statsService.addStat("callVCCService.addConferenceAgentParticipant","rmq",true,startTime,System.nanoTime()-startTime);
                }
            }

        }
    }

    public CallData addConferenceAgentParticipant_rmq(String callSessionId,long agentId,boolean warm,
        Boolean includeCallerInfo) {
        logger.entry(new Object[]{callSessionId,agentId,warm,includeCallerInfo});
        Object[] args = new Object[]{callSessionId,agentId,warm,includeCallerInfo};
        String key = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return (CallData)logger.exit((CallData)invoker.synchronousInvoke(( Object[] )args, "addConferenceAgentParticipant", key, true));
    }

    @Override
    public CallData startRecording(String callSessionId){
        
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return startRecording_rmq(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.startRecording","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.startRecording","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return startRecording_local(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.startRecording","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.startRecording","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

   public CallData startRecording_rmq(String callSessionId){
	    logger.entry(new Object[] {callSessionId});
	    Object[] args = new Object[] {callSessionId};
	    String key = RoutingKey.buildRouitingKey(null);
	    // The raw result is kept as an Object and cast afterwards; a null result passes through as
	    // null.
	    Object result = invoker.synchronousInvoke((Object[]) args, "startRecording", key, false);
	    return (CallData) logger.exit((CallData) result);
	}

    @Override
    public ContactLookupResultData getCallContacts(String ctiSessionId, String cursor) {
        if (callVCCService == null) {
                long startTime = System.nanoTime();
                boolean ie_error = false;
                try {
                        return getCallContacts_rmq(ctiSessionId, cursor);
                } catch (Throwable t) {
                        ie_error = true;
                        throw t;
                } finally {
                        if (statsService != null) {
                                if (!ie_error) {
                                        statsService.addStat("callVCCService.getCallContacts", "rmq", false, startTime, System.nanoTime() - startTime);
                                } else {
                                        statsService.addStat("callVCCService.getCallContacts", "rmq", true, startTime, System.nanoTime() - startTime);
                                }
                        }
                }
        } else {
                long startTime = System.nanoTime();
                boolean ie_error = false;
                try {
                        return getCallContacts_local(ctiSessionId, cursor);
                } catch (Throwable t) {
                        ie_error = true;
                        throw t;
                } finally {
                        if (statsService != null) {
                                if (!ie_error) {
                                        statsService.addStat("callVCCService.getCallContacts", "local", false, startTime, System.nanoTime() - startTime);
                                } else {
                                        statsService.addStat("callVCCService.getCallContacts", "local", true, startTime, System.nanoTime() - startTime);
                                }
                        }
                }
        }
    }

    public ContactLookupResultData getCallContacts_rmq(String ctiSessionId, String cursor) {
        logger.entry(new Object[] {ctiSessionId, cursor});
        Object[] args = new Object[] {ctiSessionId, cursor};
        String key = RoutingKey.buildRouitingKey(null);
        // The cursor argument is passed on as given, so a null cursor goes to the remote side
        // unchanged.
        Object result = invoker.synchronousInvoke((Object[]) args, "getCallContacts", key, false);
        return (ContactLookupResultData) logger.exit((ContactLookupResultData) result);
    }

    @Override
    public void returnMissedCall(ReturnMissedCallOptionsData options) {
        
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                returnMissedCall_rmq(options);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.returnMissedCall","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.returnMissedCall","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                returnMissedCall_local(options);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.returnMissedCall","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.returnMissedCall","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    public void returnMissedCall_rmq(ReturnMissedCallOptionsData options) {
        logger.entry(new Object[]{options});
        Object[] args = new Object[]{options};
        String key = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(( Object[] )args, "returnMissedCall", key, false);
        logger.exit();
    }

    /**
     * Take a conference participant off hold.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData unholdConferenceParticipant(String callSessionId) {
        
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return unholdConferenceParticipant_rmq(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.unholdConferenceParticipant","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.unholdConferenceParticipant","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return unholdConferenceParticipant_local(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.unholdConferenceParticipant","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.unholdConferenceParticipant","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    public CallData unholdConferenceParticipant_rmq(String callSessionId) {
        logger.entry(new Object[]{callSessionId});
        Object[] args = new Object[]{callSessionId};
        String key = RoutingKey.buildRouitingKey(null);
        return (CallData)logger.exit((CallData)invoker.synchronousInvoke(( Object[] )args, "unholdConferenceParticipant", key, false));
    }

    /**
     * Add campaign conference participant to existing CallSession.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData addConferenceCampaignParticipant(String callSessionId, long campaignId, boolean warm ) {
        long startTime = System.nanoTime();
        boolean ie_error = false;
        try {
            return addConferenceCampaignParticipant_rmq(callSessionId,campaignId,warm);
        } catch (Throwable t) {
            ie_error = true;
            throw t;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("callVCCService.addConferenceCampaignParticipant","rmq",false,startTime,System.nanoTime()-startTime);
                } else {
                    statsService.addStat("callVCCService.addConferenceCampaignParticipant","rmq",true,startTime,System.nanoTime()-startTime);
                }
            }

        }
    }

    public CallData addConferenceCampaignParticipant_rmq(String callSessionId,long campaignId,boolean warm ) {
        logger.entry(new Object[]{callSessionId,campaignId,warm});
        Object[] args = new Object[]{callSessionId,campaignId,warm};
        String key = RoutingKey.buildRouitingKey( OrgContext.getOrgId());
        return (CallData)logger.exit((CallData)invoker.synchronousInvoke(( Object[] )args, "addConferenceCampaignParticipant", key, true));
    }


    /**
     * Builds a context marked as ProtocolEnum.LOCAL for the named operation, but the context it
     * returns is not kept by the callers shown here.
     */
    private com.syratec.svc.base.context.ServiceContext createSyncInvokeContext(String operation){
        com.syratec.svc.base.context.ServiceContext sContext = new com.syratec.svc.base.context.ServiceContext();
        sContext.setServiceInterfaceName(serviceName);
        sContext.setOperationName(operation);
        sContext.setProtocolEnum(ProtocolEnum.LOCAL);
        return sContext;
    }

    /**
     * Local path for dialing-task cancel: calls the wrapped service directly and normalises every
     * failure to an F9RuntimeException.
     */
    public void onDialingTaskCanceled_local(CallInfo callInfo)
    {
        logger.entry(new Object[]{callInfo});
        createSyncInvokeContext("onDialingTaskCanceled");
        Object returnObject = null;
        try {

            // This guard is rechecked inside the local method because callVCCService can still be
            // null here while it is initializing, and callers are told to retry instead of getting
            // a NullPointerException.
            if (callVCCService==null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }

            callVCCService.onDialingTaskCanceled(callInfo);

            logger.exit();
    }
    catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Every other failure, Errors included, is wrapped so that callers only ever see
            // F9RuntimeException from this method.
            throw new F9RuntimeException(t);
        }

    }

    /**
     * Local path for leaving a conference: it has the same null guard and the same exception
     * wrapping as onDialingTaskCanceled_local.
     */
    public CallData leaveConference_local( String callSessionId,Long dispositionId
            ,Long dispositionTimeout, Boolean isToTransferCallOwnership, String transferToCallSessionId) {
        logger.entry(new Object[]{callSessionId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId});
        createSyncInvokeContext("leaveConference");
        Object returnObject = null;
        try {
            if (callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            // logger.exit returns the value it is given, which is why the service result can be
            // logged and cast in one expression.
            return (CallData) logger.exit(callVCCService.leaveConference(callSessionId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId));
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

}
