package com.syratec.svc.vcc.client;
import com.syratec.core.app.OrgContext;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import javax.annotation.Resource;

/**
 * Call-control operations that route each request either over RabbitMQ or to a
 * local service, recording timing statistics for each path.
 */
public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor {

    /**
     * The logger name is the class name prefixed with "freedom.initprocessor.", so its level is
     * set under that prefix.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + CallVCCServiceClient.class.getName());
    
    /**
     * Injected by name. The field may stay null; every stat call checks for that first.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    
    /**
     * Holds the RabbitMQ transport used by all the _rmq methods. It is dereferenced without a null
     * check, so it must be set whenever the RabbitMQ path is chosen.
     */
    private RabbitMQServiceInvoker invoker;
    
    /**
     * When non-null, selects the local path for every method except
     * addConferenceExternalParticipant.
     */
    private ICallVCCService callVCCService;

    @Override
    public void transferToAgent(String callId, long agentId, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
        
        logger.trace("transferToAgent(callId='<>', agentId='<>', isWarm='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')", new Object[]{callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately});

        // With no local service injected, the call goes over RabbitMQ. Every public method except
        // addConferenceExternalParticipant picks its path this way.
        if (callVCCService == null) {
            
            // Stats take the nanoTime start and the elapsed nanoseconds. For example, a start of
            // 1000 and an end of 4500 records a duration of 3500 ns.
            final long start = System.nanoTime();
            // Set only when the call throws, so the finally block can record the stat as failed
            // without catching the exception itself.
            boolean ie_error = false;
            
            try {
                transferToAgent_rmq(callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                // Stats are optional. When no stat service is injected, timing is skipped but the
                // call still runs and its exceptions still propagate.
                if (statsService != null) {
                    if (!ie_error) {
                        // The stat key is "callVCCService." plus the method name, with "rmq" or
                        // "local" naming the path taken. The third argument is true only on
                        // failure.
                        statsService.addStat("callVCCService.transferToAgent", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToAgent", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                transferToAgent_local(callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.transferToAgent", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToAgent", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        
        // Reached only when the call returned normally. A thrown exception skips this exit trace.
        logger.traceExit("transferToAgent returns", null);
    }
    
    private void transferToAgent_rmq(String callId, long agentId, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
        
        logger.info("transferToAgent_rmq(callId='<>', agentId='<>', isWarm='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')", new Object[]{callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately});

        // The arguments are boxed in declaration order. Primitives such as agentId and timeout
        // travel as Long and Integer.
        Object[] params = { callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately };
        
        // A null org builds the routing key used by all calls here except
        // addConferenceExternalParticipant.
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        // The request is named by the method string and carries arguments by position, so the
        // order in params must match the receiving side.
        invoker.synchronousInvoke(params, "transferToAgent", routingKey, false);
        
        logger.infoExit("transferToAgent_rmq returns", null);
    }

    @Override
    public ContactData getCallContact(String callId, long contactId) {
        
        logger.trace("getCallContact(callId='<>', contactId='<>')", new Object[]{callId, contactId});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                // The return value is computed before the finally block runs, so the recorded
                // duration includes the whole remote round trip.
                return (ContactData) logger.traceExit("getCallContact returns '<>'", getCallContact_rmq(callId, contactId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.getCallContact", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCallContact", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return (ContactData) logger.traceExit("getCallContact returns '<>'", getCallContact_local(callId, contactId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.getCallContact", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCallContact", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    private ContactData getCallContact_rmq(String callId, long contactId) {
        
        logger.info("getCallContact_rmq(callId='<>', contactId='<>')", new Object[]{callId, contactId});

        // contactId is boxed to Long in the params array.
        Object[] params = { callId, contactId };
        
        String routingKey = RoutingKey.buildRouitingKey(null);

        // The reply is cast to ContactData, so a reply of another type fails here with
        // ClassCastException. That failure is recorded as an error in the rmq stat.
        return (ContactData) logger.infoExit("getCallContact_rmq returns '<>'", (ContactData) invoker.synchronousInvoke(params, "getCallContact", routingKey, false));
    }

    @Override
    public void cancelTransfer(String callId) {
        
        logger.trace("cancelTransfer(callId='<>')", new Object[]{callId});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                cancelTransfer_rmq(callId);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.cancelTransfer", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.cancelTransfer", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                cancelTransfer_local(callId);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.cancelTransfer", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.cancelTransfer", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        
        logger.traceExit("cancelTransfer returns", null);
    }
    
    private void cancelTransfer_rmq(String callId) {
        
        logger.info("cancelTransfer_rmq(callId='<>')", new Object[]{callId});

        Object[] params = { callId };
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(params, "cancelTransfer", routingKey, false);
        
        logger.infoExit("cancelTransfer_rmq returns", null);
    }

    @Override
    public CallData stopRecording(String callId) {
        
        logger.trace("stopRecording(callId='<>')", new Object[]{callId});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return (CallData) logger.traceExit("stopRecording returns '<>'", stopRecording_rmq(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.stopRecording", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.stopRecording", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return (CallData) logger.traceExit("stopRecording returns '<>'", stopRecording_local(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.stopRecording", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.stopRecording", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    private CallData stopRecording_rmq(String callId) {
        
        logger.info("stopRecording_rmq(callId='<>')", new Object[]{callId});

        Object[] params = { callId };
        
        String routingKey = RoutingKey.buildRouitingKey(null);

        return (CallData) logger.infoExit("stopRecording_rmq returns '<>'", (CallData) invoker.synchronousInvoke(params, "stopRecording", routingKey, false));
    }

    @Override
    public void pauseVerintRecording(String callId, ContentType contentType) {
        
        logger.trace("pauseVerintRecording(callId='<>', contentType='<>')", new Object[]{callId, contentType});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                pauseVerintRecording_rmq(callId, contentType);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.pauseVerintRecording", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.pauseVerintRecording", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                pauseVerintRecording_local(callId, contentType);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.pauseVerintRecording", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.pauseVerintRecording", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        
        logger.traceExit("pauseVerintRecording returns", null);
    }
    
    private void pauseVerintRecording_rmq(String callId, ContentType contentType) {
        
        logger.info("pauseVerintRecording_rmq(callId='<>', contentType='<>')", new Object[]{callId, contentType});

        // contentType is sent as the ContentType object itself, so the receiving side must be able
        // to handle that type.
        Object[] params = { callId, contentType };
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(params, "pauseVerintRecording", routingKey, false);
        
        logger.infoExit("pauseVerintRecording_rmq returns", null);
    }

    @Override
    public CallData rejectCall(String callId) {
        
        logger.trace("rejectCall(callId='<>')", new Object[]{callId});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return (CallData) logger.traceExit("rejectCall returns '<>'", rejectCall_rmq(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.rejectCall", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.rejectCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return (CallData) logger.traceExit("rejectCall returns '<>'", rejectCall_local(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.rejectCall", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.rejectCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    private CallData rejectCall_rmq(String callId) {
        
        logger.info("rejectCall_rmq(callId='<>')", new Object[]{callId});

        Object[] params = { callId };
        
        String routingKey = RoutingKey.buildRouitingKey(null);

        return (CallData) logger.infoExit("rejectCall_rmq returns '<>'", (CallData) invoker.synchronousInvoke(params, "rejectCall", routingKey, false));
    }

    @Override
    public CallData addConferenceExternalParticipant(String callId, String number, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {
        
        logger.trace("addConferenceExternalParticipant(callId='<>', number='<>', contactId='<>', isWarm='<>', includeCallerInfo='<>', checkDNC='<>', ucSipTrunk='<>')", new Object[]{callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk});

        // This method chooses its path by whether invoker is set, not by whether callVCCService is
        // null as the other methods do. When both fields are set, this call goes over RabbitMQ
        // while the rest go local.
        if (invoker != null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                // The value handed back by traceExit is what the caller receives, so the cast to
                // CallData must match what the RabbitMQ path returns.
                return (CallData) logger.traceExit("addConferenceExternalParticipant returns '<>'", addConferenceExternalParticipant_rmq(callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.addConferenceExternalParticipant", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.addConferenceExternalParticipant", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                // Same selection rule as above: the local path is used only when invoker is null,
                // whether or not callVCCService is set.
                return (CallData) logger.traceExit("addConferenceExternalParticipant returns '<>'", addConferenceExternalParticipant_local(callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.addConferenceExternalParticipant", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.addConferenceExternalParticipant", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    private CallData addConferenceExternalParticipant_rmq(String callId, String number, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {
        
        logger.info("addConferenceExternalParticipant_rmq(callId='<>', number='<>', contactId='<>', isWarm='<>', includeCallerInfo='<>', checkDNC='<>', ucSipTrunk='<>')", new Object[]{callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk});

        // contactId and includeCallerInfo are boxed types and may be null. A null is sent in its
        // position.
        Object[] params = { callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk };
        
        // Unlike the other calls, this routing key is built from the current OrgContext org id
        // rather than null, so the request is routed per organization.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());

        // The last argument is true here, while every other call in this class passes false.
        return (CallData) logger.infoExit("addConferenceExternalParticipant_rmq returns '<>'", (CallData) invoker.synchronousInvoke(params, "addConferenceExternalParticipant", routingKey, true));
    }

    @Override
    public void transferToSpeedDial(String callId, SpeedDialDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
        
        logger.trace("transferToSpeedDial(callId='<>', destination='<>', isWarm='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", new Object[]{callId, destination, isWarm, timeout, dispositionId, dispositionTimeout});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                transferToSpeedDial_rmq(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.transferToSpeedDial", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToSpeedDial", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                transferToSpeedDial_local(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.transferToSpeedDial", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToSpeedDial", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        
        logger.traceExit("transferToSpeedDial returns", null);
    }
    
    private void transferToSpeedDial_rmq(String callId, SpeedDialDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
        
        logger.info("transferToSpeedDial_rmq(callId='<>', destination='<>', isWarm='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", new Object[]{callId, destination, isWarm, timeout, dispositionId, dispositionTimeout});

        // destination, dispositionId and dispositionTimeout may be null, and they are sent as
        // nulls in their positions.
        Object[] params = { callId, destination, isWarm, timeout, dispositionId, dispositionTimeout };
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(params, "transferToSpeedDial", routingKey, false);
        
        logger.infoExit("transferToSpeedDial_rmq returns", null);
    }

    @Override
    public CallData unholdCall(String callId) {
        
        logger.trace("unholdCall(callId='<>')", new Object[]{callId});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return (CallData) logger.traceExit("unholdCall returns '<>'", unholdCall_rmq(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.unholdCall", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.unholdCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return (CallData) logger.traceExit("unholdCall returns '<>'", unholdCall_local(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.unholdCall", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.unholdCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    private CallData unholdCall_rmq(String callId) {
        
        logger.info("unholdCall_rmq(callId='<>')", new Object[]{callId});

        Object[] params = { callId };
        
        String routingKey = RoutingKey.buildRouitingKey(null);

        return (CallData) logger.infoExit("unholdCall_rmq returns '<>'", (CallData) invoker.synchronousInvoke(params, "unholdCall", routingKey, false));
    }
}
