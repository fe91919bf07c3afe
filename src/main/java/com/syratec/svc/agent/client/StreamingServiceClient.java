/*
 * Serves the streaming interface's five media operations by routing every call either to an
 * in-process implementation or to a RabbitMQ invoker. initialize() must run before any call: it
 * looks up the local service and the invoker in the Spring context and fails unless at least one
 * is found. Each public method picks the local path when streamingService is non-null and the
 * RabbitMQ path otherwise, times the call in nanoseconds and, when a stats service is injected,
 * records the elapsed time under "local" or "rmq" with a failure flag. The RabbitMQ helpers pack
 * the arguments in parameter order and make a synchronous call by operation name, while the local
 * helpers delegate and wrap any error that is not already an F9RuntimeException.
 */
package com.syratec.svc.agent.client;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.interfaces.IStreamingService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;

import javax.annotation.Resource;
import javax.ws.rs.core.StreamingOutput;

/**
 * Streaming service client implementaion.
 * Calls the local service when one is available, otherwise invokes it over RabbitMQ.
 */
public class StreamingServiceClient implements IStreamingService, IBeanInitProcessor {

    /**
     * The logger category is the class name prefixed with "freedom.initprocessor.", so logging for
     * this class is configured under that prefix.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + StreamingServiceClient.class.getName());
    //Fields
    private static String serviceName = "com.syratec.svc.agent.interfaces.IStreamingService";
    /**
     * Injected by name and may be absent, so every stats write below first checks it for null.
     */
    @Resource(name="statServiceImpl")
    private IStatService statsService;
    /**
     * The _rmq helpers call this without a null check, so they rely on initialize() having set it
     * whenever streamingService is null.
     */
    private RabbitMQServiceInvoker invoker;    
    /**
     * Non-null selects the local path in every public method; null sends calls over RabbitMQ.
     */
    private IStreamingService streamingService;

    /**
     * Get LocalService bean.
     * @return IStreamingService
     */
    public IStreamingService getStreamingService() {
        logger.trace("getStreamingService()");
        return logger.traceExit("getStreamingService returns '<>'", streamingService);
    }
    
    /**
     * Set LocalService bean.
     */
    public void setStreamingService(IStreamingService streamingService) {
        // A value set here before initialize() is kept, because initialize() only fills
        // streamingService while it is still null.
        logger.trace("setStreamingService(streamingService='<>')",new Object[]{streamingService});
        this.streamingService = streamingService;
        logger.traceExit("setStreamingService returns", null);
    }

    /**
     *  Get invoker.
     */
    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }
    
    /**
     *  Set invoker.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')",new Object[]{invoker});
        // A value set here is replaced by initialize() whenever the context holds a
        // "streamingServiceRabbitMQServiceInvoker" bean.
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * @see com.syratec.svc.base.interfaces.IBeanInitProcessor#initialize()
     */
    @Override
    public void initialize() {
        logger.trace("initialize()");
        // The proxy bean is tried first, and the impl bean only if no proxy was found, so a proxy
        // takes precedence when both are defined.
        if (streamingService == null && SpringApplicationContext.containsBean("streamingServiceProxy")) {
            streamingService = (IStreamingService) SpringApplicationContext.getBean("streamingServiceProxy");
        }
        if (streamingService == null && SpringApplicationContext.containsBean("streamingServiceImpl")) {
            streamingService = (IStreamingService) SpringApplicationContext.getBean("streamingServiceImpl");
        }
        // Unlike the local lookup, this assignment does not check for an existing value, so the
        // context bean overrides a setter-injected invoker.
        if (SpringApplicationContext.containsBean("streamingServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("streamingServiceRabbitMQServiceInvoker");
        }
        // Enforces the invariant that at least one route exists. When both exist, the public
        // methods still take the local path and leave the invoker idle.
        if(invoker == null && streamingService==null){
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }    
        logger.traceExit("initialize returns", null);
    }

/**
 * Dispatches on streamingService and records timing. The remote and local branches differ only in
 * the helper they call and the "rmq" or "local" label passed to addStat.
 */
@Override
public StreamingOutputInfo getSkillPromptStream(String agentId,String promptId) {
    logger.trace("getSkillPromptStream(agentId='<>', promptId='<>')",new Object[]{agentId, promptId});
    if(streamingService==null){ 
// The start time is taken before the call, so the measured time covers the whole synchronous round
// trip, including waiting for the reply.
long start = System.nanoTime();
boolean failed = false;
try {
    return logger.traceExit("getSkillPromptStream returns '<>'", getSkillPromptStream_rmq(agentId, promptId));
} catch(Throwable ex){
    failed = true;
    throw ex;
}finally {
// Runs on both success and failure. For example, start = 1_000 and a finish at 4_500 give an
// elapsed value of 3_500 ns, stored with failed = false when no exception escaped.
if(statsService != null) {
        if(!failed) {
            statsService.addStat("streamingService.getSkillPromptStream", "rmq", false, start, System.nanoTime()-start);
        } else 
        statsService.addStat("streamingService.getSkillPromptStream", "rmq", true, start, System.nanoTime()-start);
}
}
}

// Reached only when streamingService was non-null at the check above.
long start = System.nanoTime();
boolean failed = false;
try {
    return logger.traceExit("getSkillPromptStream returns '<>'", getSkillPromptStream_local(agentId, promptId));
} catch(Throwable ex){
    failed = true;
    throw ex;
}finally {
if(statsService != null) {
        if(!failed) {
            statsService.addStat("streamingService.getSkillPromptStream", "local", false, start, System.nanoTime()-start);
        } else 
        statsService.addStat("streamingService.getSkillPromptStream", "local", true, start, System.nanoTime()-start);
}
}

}

private StreamingOutputInfo getSkillPromptStream_rmq(String agentId,String promptId){
    logger.info("getSkillPromptStream_rmq(agentId='<>', promptId='<>')",new Object[]{agentId, promptId});
    Object[] args = new Object[]{agentId,promptId};
    // A null argument is passed to build the routing key for every operation in this class.
    final String routingKey = RoutingKey.buildRouitingKey(null);
    // The reply is cast to the declared return type, so a reply of another type surfaces as a
    // ClassCastException. That exception passes through the caller's failure accounting.
    return logger.infoExit("getSkillPromptStream_rmq returns '<>'", (StreamingOutputInfo) invoker.synchronousInvoke(args, "getSkillPromptStream", routingKey, false));
}

/**
 * Follows the same dispatch and timing pattern, but the result is a JAX-RS StreamingOutput rather
 * than a StreamingOutputInfo.
 */
@Override
public StreamingOutput getAvatar(String agentId) {
    logger.trace("getAvatar(agentId='<>')",new Object[]{agentId});
    // The field is read only once here, so the branch chosen is fixed for this call even if
    // setStreamingService runs concurrently.
    if(streamingService==null){ 
long start = System.nanoTime();
boolean failed = false;
try {
    return logger.traceExit("getAvatar returns '<>'", getAvatar_rmq(agentId));
} catch(Throwable ex){
    failed = true;
    throw ex;
}finally {
if(statsService != null) {
        // A failed call is still recorded, with the failure flag set to true, so error calls also
        // contribute timing samples.
        if(!failed) {
            statsService.addStat("streamingService.getAvatar", "rmq", false, start, System.nanoTime()-start);
        } else 
        statsService.addStat("streamingService.getAvatar", "rmq", true, start, System.nanoTime()-start);
}
}
}

long start = System.nanoTime();
boolean failed = false;
try {
    return logger.traceExit("getAvatar returns '<>'", getAvatar_local(agentId));
} catch(Throwable ex){
    failed = true;
    throw ex;
}finally {
if(statsService != null) {
        if(!failed) {
            statsService.addStat("streamingService.getAvatar", "local", false, start, System.nanoTime()-start);
        } else 
        statsService.addStat("streamingService.getAvatar", "local", true, start, System.nanoTime()-start);
}
}

}

private StreamingOutput getAvatar_rmq(String agentId){
    logger.info("getAvatar_rmq(agentId='<>')",new Object[]{agentId});
    // A single-element array, because the remote operation takes only the agent id.
    Object[] args = new Object[]{agentId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("getAvatar_rmq returns '<>'", (StreamingOutput) invoker.synchronousInvoke(args, "getAvatar", routingKey, false));
}

/**
 * range and download are forwarded unchanged to whichever path is chosen. This method does no
 * parsing or checking of range.
 */
@Override
public StreamingOutputInfo getEventSound(String agentId,AgentEventSoundType eventType,String range,boolean download) {
    logger.trace("getEventSound(agentId='<>', eventType='<>', range='<>', download='<>')",new Object[]{agentId, eventType, range, download});
    if(streamingService==null){ 
long start = System.nanoTime();
boolean failed = false;
try {
    return logger.traceExit("getEventSound returns '<>'", getEventSound_rmq(agentId, eventType, range, download));
} catch(Throwable ex){
    failed = true;
    throw ex;
}finally {
if(statsService != null) {
        if(!failed) {
            statsService.addStat("streamingService.getEventSound", "rmq", false, start, System.nanoTime()-start);
        } else 
        statsService.addStat("streamingService.getEventSound", "rmq", true, start, System.nanoTime()-start);
}
}
}

long start = System.nanoTime();
boolean failed = false;
try {
    return logger.traceExit("getEventSound returns '<>'", getEventSound_local(agentId, eventType, range, download));
} catch(Throwable ex){
    failed = true;
    throw ex;
}finally {
if(statsService != null) {
        if(!failed) {
            statsService.addStat("streamingService.getEventSound", "local", false, start, System.nanoTime()-start);
        } else 
        statsService.addStat("streamingService.getEventSound", "local", true, start, System.nanoTime()-start);
}
}

}

private StreamingOutputInfo getEventSound_rmq(String agentId,AgentEventSoundType eventType,String range,boolean download){
    logger.info("getEventSound_rmq(agentId='<>', eventType='<>', range='<>', download='<>')",new Object[]{agentId, eventType, range, download});
    // download is autoboxed to Boolean inside the Object array. The order agentId, eventType,
    // range, download matches the method's parameter order.
    Object[] args = new Object[]{agentId,eventType,range,download};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("getEventSound_rmq returns '<>'", (StreamingOutputInfo) invoker.synchronousInvoke(args, "getEventSound", routingKey, false));
}

/**
 * The timing and dispatch are the same as the other operations. The stat name is
 * "streamingService.getVoicemailRecordingStream" with the route label appended as a separate
 * argument.
 */
@Override
public StreamingOutputInfo getVoicemailRecordingStream(String agentId,String voicemailId,String recordingId,String range,boolean download) {
    logger.trace("getVoicemailRecordingStream(agentId='<>', voicemailId='<>', recordingId='<>', range='<>', download='<>')",new Object[]{agentId, voicemailId, recordingId, range, download});
    if(streamingService==null){ 
long start = System.nanoTime();
boolean failed = false;
try {
    return logger.traceExit("getVoicemailRecordingStream returns '<>'", getVoicemailRecordingStream_rmq(agentId, voicemailId, recordingId, range, download));
} catch(Throwable ex){
    failed = true;
    throw ex;
}finally {
if(statsService != null) {
        if(!failed) {
            statsService.addStat("streamingService.getVoicemailRecordingStream", "rmq", false, start, System.nanoTime()-start);
        } else 
        statsService.addStat("streamingService.getVoicemailRecordingStream", "rmq", true, start, System.nanoTime()-start);
}
}
}

long start = System.nanoTime();
boolean failed = false;
try {
    return logger.traceExit("getVoicemailRecordingStream returns '<>'", getVoicemailRecordingStream_local(agentId, voicemailId, recordingId, range, download));
} catch(Throwable ex){
    failed = true;
    throw ex;
}finally {
if(statsService != null) {
        if(!failed) {
            statsService.addStat("streamingService.getVoicemailRecordingStream", "local", false, start, System.nanoTime()-start);
        } else 
        statsService.addStat("streamingService.getVoicemailRecordingStream", "local", true, start, System.nanoTime()-start);
}
}

}

private StreamingOutputInfo getVoicemailRecordingStream_rmq(String agentId,String voicemailId,String recordingId,String range,boolean download){
    logger.info("getVoicemailRecordingStream_rmq(agentId='<>', voicemailId='<>', recordingId='<>', range='<>', download='<>')",new Object[]{agentId, voicemailId, recordingId, range, download});
    // Five arguments are packed in parameter order, so adding or reordering parameters means
    // changing this array in step with the operation named below.
    Object[] args = new Object[]{agentId,voicemailId,recordingId,range,download};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("getVoicemailRecordingStream_rmq returns '<>'", (StreamingOutputInfo) invoker.synchronousInvoke(args, "getVoicemailRecordingStream", routingKey, false));
}

/**
 * The call-recording variant of the pattern: it takes a recording id without a voicemail id, and
 * both routes record stats under "streamingService.getCallRecordingStream".
 */
@Override
public StreamingOutputInfo getCallRecordingStream(String agentId,String recordingId,String range,boolean download) {
    logger.trace("getCallRecordingStream(agentId='<>', recordingId='<>', range='<>', download='<>')",new Object[]{agentId, recordingId, range, download});
    if(streamingService==null){ 
long start = System.nanoTime();
boolean failed = false;
try {
    return logger.traceExit("getCallRecordingStream returns '<>'", getCallRecordingStream_rmq(agentId, recordingId, range, download));
} catch(Throwable ex){
    failed = true;
    throw ex;
}finally {
if(statsService != null) {
        if(!failed) {
            statsService.addStat("streamingService.getCallRecordingStream", "rmq", false, start, System.nanoTime()-start);
        } else 
        statsService.addStat("streamingService.getCallRecordingStream", "rmq", true, start, System.nanoTime()-start);
}
}
}

long start = System.nanoTime();
boolean failed = false;
try {
    return logger.traceExit("getCallRecordingStream returns '<>'", getCallRecordingStream_local(agentId, recordingId, range, download));
} catch(Throwable ex){
    failed = true;
    throw ex;
}finally {
if(statsService != null) {
        if(!failed) {
            statsService.addStat("streamingService.getCallRecordingStream", "local", false, start, System.nanoTime()-start);
        } else 
        statsService.addStat("streamingService.getCallRecordingStream", "local", true, start, System.nanoTime()-start);
}
}

}

private StreamingOutputInfo getCallRecordingStream_rmq(String agentId,String recordingId,String range,boolean download){
    logger.info("getCallRecordingStream_rmq(agentId='<>', recordingId='<>', range='<>', download='<>')",new Object[]{agentId, recordingId, range, download});
    // Four arguments, the same shape as getEventSound's array but with a recording id in the
    // second slot.
    Object[] args = new Object[]{agentId,recordingId,range,download};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("getCallRecordingStream_rmq returns '<>'", (StreamingOutputInfo) invoker.synchronousInvoke(args, "getCallRecordingStream", routingKey, false));
}

    /**
     * Create service context and populate for sync invoke.
     * @param operationName operation name
     * @return ServiceContext
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);      
        context.setOperationName(operationName);        
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

   
    
    /**
     * Delegates to the local service and normalises errors, so callers only ever see
     * F9RuntimeException or an Error subclass wrapped in one.
     */
    private StreamingOutputInfo getSkillPromptStream_local(String agentId,String promptId){
        try {
            // The field is read again here, so the check holds even if the field was cleared after
            // the caller's branch. The F9RuntimeException it throws is caught just below and
            // rethrown as-is.
            if(streamingService==null){
                logger.trace("service streamingService not initialized yet.");
                throw new F9RuntimeException("streamingService is initializing now, please retry in few seconds.");
            } 
           return streamingService.getSkillPromptStream(agentId, promptId);
            
        } catch (F9RuntimeException f9ex) {
    // Logs the underlying cause when one exists, otherwise the exception itself, then rethrows the
    // original F9RuntimeException so its type and message reach the caller unchanged.
    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
    throw logger.throwing(f9ex);
} catch (Throwable t) {
    logger.catching(t);
    if(t.getCause()!=null) 
    logger.catching(t.getCause());
    // Logs any other throwable and its direct cause, then wraps it so the public method only
    // propagates F9RuntimeException.
    throw new F9RuntimeException(logger.throwing(t));
}

    }

    
    private StreamingOutput getAvatar_local(String agentId){
        try {
            if(streamingService==null){
                logger.trace("service streamingService not initialized yet.");
                throw new F9RuntimeException("streamingService is initializing now, please retry in few seconds.");
            } 
           // The return value is passed straight through, and a null result from the local service
           // reaches the caller as null.
           return streamingService.getAvatar(agentId);
            
        } catch (F9RuntimeException f9ex) {
    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
    throw logger.throwing(f9ex);
} catch (Throwable t) {
    logger.catching(t);
    if(t.getCause()!=null) 
    logger.catching(t.getCause());
    throw new F9RuntimeException(logger.throwing(t));
}

    }

    
    /**
     * The same error handling as the other local helpers, forwarding the sound type, range and
     * download flag.
     */
    private StreamingOutputInfo getEventSound_local(String agentId,AgentEventSoundType eventType,String range,boolean download){
        try {
            if(streamingService==null){
                logger.trace("service streamingService not initialized yet.");
                throw new F9RuntimeException("streamingService is initializing now, please retry in few seconds.");
            } 
           return streamingService.getEventSound(agentId, eventType, range, download);
            
        } catch (F9RuntimeException f9ex) {
    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
    throw logger.throwing(f9ex);
} catch (Throwable t) {
    logger.catching(t);
    if(t.getCause()!=null) 
    logger.catching(t.getCause());
    // Non-F9 failures from the local event-sound lookup, including unchecked ones, are wrapped
    // rather than propagated with their own type.
    throw new F9RuntimeException(logger.throwing(t));
}

    }

    
    /**
     * Forwards all five identifiers and flags to the local service in the same order the caller
     * supplied them.
     */
    private StreamingOutputInfo getVoicemailRecordingStream_local(String agentId,String voicemailId,String recordingId,String range,boolean download){
        try {
            if(streamingService==null){
                logger.trace("service streamingService not initialized yet.");
                throw new F9RuntimeException("streamingService is initializing now, please retry in few seconds.");
            } 
           return streamingService.getVoicemailRecordingStream(agentId, voicemailId, recordingId, range, download);
            
        } catch (F9RuntimeException f9ex) {
    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
    throw logger.throwing(f9ex);
} catch (Throwable t) {
    logger.catching(t);
    if(t.getCause()!=null) 
    logger.catching(t.getCause());
    throw new F9RuntimeException(logger.throwing(t));
}

    }

    
    /**
     * The last of the local helpers, with the same null re-check and the same two-tier catch as
     * the others.
     */
    private StreamingOutputInfo getCallRecordingStream_local(String agentId,String recordingId,String range,boolean download){
        try {
            if(streamingService==null){
                logger.trace("service streamingService not initialized yet.");
                throw new F9RuntimeException("streamingService is initializing now, please retry in few seconds.");
            } 
           return streamingService.getCallRecordingStream(agentId, recordingId, range, download);
            
        } catch (F9RuntimeException f9ex) {
    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
    throw logger.throwing(f9ex);
} catch (Throwable t) {
    logger.catching(t);
    if(t.getCause()!=null) 
    logger.catching(t.getCause());
    // The wrapped throwable is whatever logger.throwing returns, so the new exception carries the
    // original failure as its argument.
    throw new F9RuntimeException(logger.throwing(t));
}

    }

}
