package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.core.app.OrgContext;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.google.common.base.Optional;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Client for the call VCC service. Each method forwards the call either over
 * RabbitMQ or to a local service, recording timing statistics around it.
 */
public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor {
    /**
     * The logger name carries the "freedom.initprocessor." prefix, so log configuration must
     * target that prefix, not the bare class name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + CallVCCServiceClient.class.getName());

    /**
     * Injected by bean name. It may be left null, and every stats block checks for null, so timing
     * is skipped rather than failing the call.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    

    /**
     * Used only by the _rmq helpers. When callVCCService is null, those helpers are the only path,
     * so the invoker must be set or they fail on dereference.
     */
    private RabbitMQServiceInvoker invoker;
    
    /**
     * A null value selects the RabbitMQ path in every method except addConferenceSkillParticipant.
     * A non-null value sends calls to the in-process service.
     */
    private ICallVCCService callVCCService;

    /**
     * Sends setWorksheet remotely and casts the reply to WorksheetData. A null reply is returned
     * as null.
     */
    private WorksheetData setWorksheet_rmq(String callId, WorksheetData worksheet) {
        logger.info("setWorksheet_rmq(callId='<>', worksheet='<>')", callId, worksheet);
            WorksheetData retValue = null;
            Object params[] = new Object[2];
            params[ 0 ] = callId;
params[ 1 ] = worksheet;
            String routingKey = RoutingKey.buildRouitingKey(null);
            // The cast throws ClassCastException if the remote side answers with another type.
            retValue = (WorksheetData)invoker.synchronousInvoke(params, "setWorksheet", routingKey, false);
        return logger.infoExit("setWorksheet_rmq returns '<>'", retValue);
    }

    @Override
    public void transferToExternalNumber(String callId, ExternalDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
        // Trace entry and exit wrap the whole dispatch. The _rmq helper logs again at info, so an
        // RMQ call produces two pairs of entries.
        logger.trace("transferToExternalNumber(callId='<>', destination='<>', isWarm='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
        if(callVCCService == null) {
            // nanoTime is monotonic, so the elapsed value cannot go negative when the wall clock
            // changes. start is passed on as an opaque timestamp, not epoch time.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferToExternalNumber_rmq(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.transferToExternalNumber", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToExternalNumber", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferToExternalNumber_local(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.transferToExternalNumber", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToExternalNumber", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("transferToExternalNumber returns", null);
    }

    private void transferToExternalNumber_rmq(String callId, ExternalDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
        logger.info("transferToExternalNumber_rmq(callId='<>', destination='<>', isWarm='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
            // Parameters travel by position, and the order must match the remote
            // transferToExternalNumber signature: callId, destination, isWarm, timeout,
            // dispositionId, dispositionTimeout. The primitives are autoboxed to Boolean and
            // Integer.
            Object params[] = new Object[6];
            params[ 0 ] = callId;
params[ 1 ] = destination;
params[ 2 ] = isWarm;
params[ 3 ] = timeout;
params[ 4 ] = dispositionId;
params[ 5 ] = dispositionTimeout;
            // A null argument builds a routing key that is not tied to any organization.
            String routingKey = RoutingKey.buildRouitingKey(null);
            // The call is synchronous, so the caller blocks until the remote side replies. The
            // reply is ignored because the method is void.
            invoker.synchronousInvoke(params, "transferToExternalNumber", routingKey, false);
        logger.infoExit("transferToExternalNumber_rmq returns", null);
    }

    @Override
    public void makeCall(Address callAddress, Optional<Long> campaignId, MakeCallReason reason) {
        logger.trace("makeCall(callAddress='<>', campaignId='<>', reason='<>')", callAddress, campaignId, reason);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCall_rmq(callAddress, campaignId, reason);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.makeCall", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.makeCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCall_local(callAddress, campaignId, reason);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.makeCall", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.makeCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("makeCall returns", null);
    }

    private void makeCall_rmq(Address callAddress, Optional<Long> campaignId, MakeCallReason reason) {
        logger.info("makeCall_rmq(callAddress='<>', campaignId='<>', reason='<>')", callAddress, campaignId, reason);
            Object params[] = new Object[3];
            params[ 0 ] = callAddress;
params[ 1 ] = campaignId;
params[ 2 ] = reason;
            String routingKey = RoutingKey.buildRouitingKey(null);
            invoker.synchronousInvoke(params, "makeCall", routingKey, false);
        logger.infoExit("makeCall_rmq returns", null);
    }

    @Override
    public CallData disposeTask(TaskId taskId, CallData call, CallNotifyReason reason) {
        logger.trace("disposeTask(taskId='<>', call='<>', reason='<>')", taskId, call, reason);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The return value is computed and trace-logged before the finally block records
                // the stat, so the measured time includes that log call.
                return logger.traceExit("disposeTask returns '<>'", disposeTask_rmq(taskId, call, reason));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.disposeTask", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.disposeTask", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The same ordering applies here: the local result is logged before the stat is
                // taken. An exception from the local service skips the exit log but is still
                // counted as an error.
                return logger.traceExit("disposeTask returns '<>'", disposeTask_local(taskId, call, reason));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.disposeTask", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.disposeTask", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Positional parameters are taskId, call and reason. A null reply is returned as null rather
     * than treated as a failure.
     */
    private CallData disposeTask_rmq(TaskId taskId, CallData call, CallNotifyReason reason) {
        logger.info("disposeTask_rmq(taskId='<>', call='<>', reason='<>')", taskId, call, reason);
            CallData retValue = null;
            Object params[] = new Object[3];
            params[ 0 ] = taskId;
params[ 1 ] = call;
params[ 2 ] = reason;
            String routingKey = RoutingKey.buildRouitingKey(null);
            retValue = (CallData)invoker.synchronousInvoke(params, "disposeTask", routingKey, false);
        return logger.infoExit("disposeTask_rmq returns '<>'", retValue);
    }

    @Override
    public CallData getCall(String callId) {
        logger.trace("getCall(callId='<>')", callId);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // A null CallData from the remote side passes straight through to the caller.
                return logger.traceExit("getCall returns '<>'", getCall_rmq(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.getCall", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCall returns '<>'", getCall_local(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.getCall", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallData getCall_rmq(String callId) {
        logger.info("getCall_rmq(callId='<>')", callId);
            CallData retValue = null;
            Object params[] = new Object[1];
            params[ 0 ] = callId;
            String routingKey = RoutingKey.buildRouitingKey(null);
            retValue = (CallData)invoker.synchronousInvoke(params, "getCall", routingKey, false);
        return logger.infoExit("getCall_rmq returns '<>'", retValue);
    }

    @Override
    public void onWrapUpTimerExpired(String callId) {
        logger.trace("onWrapUpTimerExpired(callId='<>')", callId);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onWrapUpTimerExpired_rmq(callId);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.onWrapUpTimerExpired", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.onWrapUpTimerExpired", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onWrapUpTimerExpired_local(callId);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.onWrapUpTimerExpired", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.onWrapUpTimerExpired", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("onWrapUpTimerExpired returns", null);
    }

    private void onWrapUpTimerExpired_rmq(String callId) {
        logger.info("onWrapUpTimerExpired_rmq(callId='<>')", callId);
            Object params[] = new Object[1];
            params[ 0 ] = callId;
            String routingKey = RoutingKey.buildRouitingKey(null);
            invoker.synchronousInvoke(params, "onWrapUpTimerExpired", routingKey, false);
        logger.infoExit("onWrapUpTimerExpired_rmq returns", null);
    }

    @Override
    public Collection<CallData> getCalls() {
        logger.trace("getCalls()");
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCalls returns '<>'", getCalls_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.getCalls", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCalls", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCalls returns '<>'", getCalls_local());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.getCalls", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCalls", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * An empty array means no arguments. The method name alone selects the remote operation.
     */
    private Collection<CallData> getCalls_rmq() {
        logger.info("getCalls_rmq()");
            Collection<CallData> retValue = null;
            Object params[] = new Object[0];
            String routingKey = RoutingKey.buildRouitingKey(null);
            // This is an unchecked cast. Element types are not verified here, so a wrongly typed
            // element only fails later, when the caller reads it.
            retValue = (Collection<CallData>)invoker.synchronousInvoke(params, "getCalls", routingKey, false);
        return logger.infoExit("getCalls_rmq returns '<>'", retValue);
    }

    @Override
    public CallData setCallDisposition(String callId, Long dispositionId, Long dispositionTimeout) {
        logger.trace("setCallDisposition(callId='<>', dispositionId='<>', dispositionTimeout='<>')", callId, dispositionId, dispositionTimeout);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The disposition id and timeout are boxed Longs and may be null. They are
                // forwarded as they are, with no default applied.
                return logger.traceExit("setCallDisposition returns '<>'", setCallDisposition_rmq(callId, dispositionId, dispositionTimeout));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.setCallDisposition", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.setCallDisposition", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallDisposition returns '<>'", setCallDisposition_local(callId, dispositionId, dispositionTimeout));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.setCallDisposition", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.setCallDisposition", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Positional order is callId, dispositionId, dispositionTimeout, and it must match the remote
     * signature.
     */
    private CallData setCallDisposition_rmq(String callId, Long dispositionId, Long dispositionTimeout) {
        logger.info("setCallDisposition_rmq(callId='<>', dispositionId='<>', dispositionTimeout='<>')", callId, dispositionId, dispositionTimeout);
            CallData retValue = null;
            Object params[] = new Object[3];
            params[ 0 ] = callId;
params[ 1 ] = dispositionId;
params[ 2 ] = dispositionTimeout;
            String routingKey = RoutingKey.buildRouitingKey(null);
            retValue = (CallData)invoker.synchronousInvoke(params, "setCallDisposition", routingKey, false);
        return logger.infoExit("setCallDisposition_rmq returns '<>'", retValue);
    }

    @Override
    public CallData addConferenceSkillParticipant(String callId, long skillId, boolean isWarm, Boolean includeCallerInfo) {
        logger.trace("addConferenceSkillParticipant(callId='<>', skillId='<>', isWarm='<>', includeCallerInfo='<>')", callId, skillId, isWarm, includeCallerInfo);
        // Unlike the other methods, this one picks the RabbitMQ path whenever an invoker is set,
        // even if a local callVCCService is also present. It falls back to the local path only
        // when invoker is null.
        if(invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("addConferenceSkillParticipant returns '<>'", addConferenceSkillParticipant_rmq(callId, skillId, isWarm, includeCallerInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.addConferenceSkillParticipant", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.addConferenceSkillParticipant", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("addConferenceSkillParticipant returns '<>'", addConferenceSkillParticipant_local(callId, skillId, isWarm, includeCallerInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.addConferenceSkillParticipant", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.addConferenceSkillParticipant", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * skillId is a primitive and is boxed to Long. includeCallerInfo is a Boolean and may be sent
     * as null.
     */
    private CallData addConferenceSkillParticipant_rmq(String callId, long skillId, boolean isWarm, Boolean includeCallerInfo) {
        logger.info("addConferenceSkillParticipant_rmq(callId='<>', skillId='<>', isWarm='<>', includeCallerInfo='<>')", callId, skillId, isWarm, includeCallerInfo);
            CallData retValue = null;
            Object params[] = new Object[4];
            params[ 0 ] = callId;
params[ 1 ] = skillId;
params[ 2 ] = isWarm;
params[ 3 ] = includeCallerInfo;
            // Only this call builds its routing key from the current OrgContext org id. The others
            // pass null, so this request is routed per organization and needs an org id bound to
            // the calling thread.
            String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
            // The last argument is true here and false in every other invocation. Keep it paired
            // with the org-scoped routing key when changing either.
            retValue = (CallData)invoker.synchronousInvoke(params, "addConferenceSkillParticipant", routingKey, true);
        return logger.infoExit("addConferenceSkillParticipant_rmq returns '<>'", retValue);
    }

    @Override
    public void onStationDisconnected() {
        logger.trace("onStationDisconnected()");
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onStationDisconnected_rmq();
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.onStationDisconnected", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.onStationDisconnected", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onStationDisconnected_local();
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.onStationDisconnected", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.onStationDisconnected", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("onStationDisconnected returns", null);
    }

    /**
     * There are no arguments. The remote side must work out which station disconnected from its
     * own context, since nothing identifying it is sent.
     */
    private void onStationDisconnected_rmq() {
        logger.info("onStationDisconnected_rmq()");
            Object params[] = new Object[0];
            String routingKey = RoutingKey.buildRouitingKey(null);
            invoker.synchronousInvoke(params, "onStationDisconnected", routingKey, false);
        logger.infoExit("onStationDisconnected_rmq returns", null);
    }
}
