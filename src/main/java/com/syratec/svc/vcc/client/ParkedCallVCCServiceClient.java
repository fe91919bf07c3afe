/*
 * Routes each IParkedCallVCCService operation to one of two backends and, when a stat service is
 * injected, records how long each call took and whether it failed. initialize fills the backends
 * from the shared Spring context: a local delegate taken from a proxy bean or else an impl bean,
 * plus a RabbitMQServiceInvoker bean. The setters can also fill them. On every call, each public
 * operation reads the delegate field: null sends the arguments through its _rmq helper, and
 * non-null calls its _local helper. The _rmq helpers pack the arguments into an Object array and
 * call synchronousInvoke by operation name, passing failures through as they are. The _local
 * helpers forward to the delegate and turn any other failure into F9RuntimeException. Operations
 * need at least one of the two backend fields to be filled first, by initialize or by the setters.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.IParkedCallVCCService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Apart from the logger and the stat service, the only state is the two backend fields. The path
 * is chosen from parkedCallVCCService anew on every call, so changing that field through its
 * setter redirects later calls without running initialize again.
 */
public class ParkedCallVCCServiceClient
    implements IParkedCallVCCService, IBeanInitProcessor {

    /**
     * The logger category is a fixed prefix followed by the fully qualified class name, so its
     * level can be tuned for this client alone. Public entry and exit are logged at trace level,
     * and the RabbitMQ helpers log at info level.
     */
    private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + ParkedCallVCCServiceClient.class.getName());

    /**
     * Fully qualified interface name that createSyncInvokeContext writes into each ServiceContext
     * it builds.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IParkedCallVCCService";


    /**
     * Injected by the bean name statServiceImpl. It may be null: every wrapper checks it before
     * recording, so without it calls still run but no timing or error counts are kept.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * The local delegate and the switch for every operation: non-null means the local path, null
     * means the RabbitMQ path. initialize fills it only while it is still null, so a delegate set
     * through the setter beforehand takes priority over the context beans.
     */
    private IParkedCallVCCService parkedCallVCCService;

    /**
     * Used only by the _rmq helpers. Unlike the delegate, initialize overwrites it whenever the
     * context holds the invoker bean, even if setInvoker already filled it.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Hands out the delegate field through logger.traceExit, which logs the value on the way out.
     */
    public IParkedCallVCCService getParkedCallVCCService() {
        logger.trace("getParkedCallVCCService()",new Object[]{});
        return logger.traceExit("getParkedCallVCCService returns '<>'", parkedCallVCCService);
    }

    /**
     * A non-null value sends all later operations down the local path. A null value sends them to
     * RabbitMQ, and that path then needs a non-null invoker, because the _rmq helpers call it
     * without a check.
     */
    public void setParkedCallVCCService(IParkedCallVCCService parkedCallVCCService) {
        logger.trace("setParkedCallVCCService(parkedCallVCCService='<>')",new Object[]{parkedCallVCCService});
        this.parkedCallVCCService = parkedCallVCCService;
        logger.traceExit("setParkedCallVCCService returns",null);
    }

    /**
     * Hands out the invoker field through logger.traceExit for exit logging.
     */
    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()",new Object[]{});
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * initialize replaces this value whenever the context holds the invoker bean, so an invoker
     * set before initialize survives only if that bean is absent.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')",new Object[]{invoker});
        this.invoker = invoker;
        logger.traceExit("setInvoker returns",null);
    }

    /**
     * Lookup order matters: the proxy bean is tried before the impl bean, so when both exist the
     * proxy becomes the delegate. Example: no setter ran, and the context holds
     * parkedCallVCCServiceImpl and the invoker bean but no proxy. The delegate becomes the impl
     * bean and the invoker is set as well, but because the delegate is non-null, every operation
     * goes local and the invoker is not used by the operations.
     */
    @Override
    public void initialize() {
        logger.trace("initialize()",new Object[]{});
        // containsBean guards the lookup, so only a registered bean is fetched and cast to the
        // interface type.
        if(this.parkedCallVCCService == null && SpringApplicationContext.containsBean("parkedCallVCCServiceProxy")){
            this.parkedCallVCCService = (IParkedCallVCCService)SpringApplicationContext.getBean("parkedCallVCCServiceProxy");
        }
        // Reached with a null delegate only when neither a setter nor the proxy bean supplied one.
        if(this.parkedCallVCCService == null && SpringApplicationContext.containsBean("parkedCallVCCServiceImpl")){
            this.parkedCallVCCService = (IParkedCallVCCService)SpringApplicationContext.getBean("parkedCallVCCServiceImpl");
        }
        // There is no null check on the field here, so the context bean overwrites any invoker
        // given earlier through setInvoker.
        if(SpringApplicationContext.containsBean("parkedCallVCCServiceRabbitMQServiceInvoker")){
            this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("parkedCallVCCServiceRabbitMQServiceInvoker");
        }
        // Start-up fails only when no backend exists at all. If either one is present, every
        // operation has a path, since a null delegate means RabbitMQ and a non-null one means
        // local.
        if(this.invoker == null && this.parkedCallVCCService == null){
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns",null);
    }

    /**
     * Every public operation below follows this pattern. The delegate field picks the path. The
     * elapsed time is taken in finally, so both success and failure are measured. The stat name is
     * the service prefix plus the method name, with channel rmq or local. Example: start is
     * 1,000,000 ns and the helper throws at 1,400,000 ns; ie_error becomes true, addStat receives
     * error flag true and elapsed 400,000, and the exception then leaves.
     */
    @Override
    public void transferToParkedCall(String callId, String destinationCallId ) {
        logger.trace("transferToParkedCall(callId='<>', destinationCallId='<>')",new Object[]{callId, destinationCallId});
        // The field is read once per call, so the branch taken here fixes the stat channel for
        // this call.
        if (this.parkedCallVCCService == null){
            // nanoTime readings are meaningful only as differences, so the start value is passed
            // to addStat together with the elapsed time measured from it.
            long start = System.nanoTime();
            // Stays false unless the catch below runs, which lets finally tell success from
            // failure without holding on to the exception.
            boolean ie_error = false;
            try{
                this.transferToParkedCall_rmq( callId, destinationCallId );
            }catch(Throwable ex){
                // Catching Throwable counts failures of every kind, Error subclasses included. The
                // rethrow compiles without a throws clause because the try body can throw only
                // unchecked exceptions, and the caller receives the same exception object.
                ie_error = true;
                throw ex;
            }finally{
                // A null stat service only skips recording; the result or the exception still
                // passes through unchanged.
                if (statsService != null){
                    if (!ie_error){
                        // The arguments are the stat name, the channel, the error flag, the start
                        // reading and the elapsed nanoseconds, measured at this point in finally.
                        statsService.addStat("parkedCallVCCService.transferToParkedCall", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToParkedCall", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            // Same measurement as the branch above, but labelled local, so the two backends are
            // counted apart under one stat name.
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                // The _local helper checks the delegate again and converts failures, so whatever
                // arrives in the catch here is already an F9RuntimeException or comes from
                // logging.
                this.transferToParkedCall_local( callId, destinationCallId );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToParkedCall", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToParkedCall", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        // Runs after the timed blocks, so exit logging is not counted in the elapsed time, and it
        // runs only when no exception escaped.
        logger.traceExit("transferToParkedCall returns",null);
    }

    /**
     * Synchronous RabbitMQ call for a void operation: the result of synchronousInvoke is
     * discarded, and anything it throws reaches the wrapper as is, with no F9RuntimeException
     * wrapping as on the local path.
     */
    private void transferToParkedCall_rmq(String callId, String destinationCallId ) {
        logger.info("transferToParkedCall_rmq(callId='<>', destinationCallId='<>')",new Object[]{callId, destinationCallId});

        // The slots follow the parameter order: index 0 is callId and index 1 is
        // destinationCallId.
        Object[] array =  new Object[2];

        array[0] = callId;
        array[1] = destinationCallId;


        // Built from null, as in every helper of this client, so all operations share the routing
        // key that buildRouitingKey yields for a null argument.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The last argument is false in every helper here. The operation name is the plain
        // interface method name, so the overloads of onCallParked send the same name.
        invoker.synchronousInvoke(array, "transferToParkedCall", routingKey, false);
        logger.infoExit("transferToParkedCall_rmq returns",null);
        return;
    }

    /**
     * Value-returning form of the same pattern. The return sits inside try, so logging the result
     * through traceExit falls within the timed interval, and finally records the stat before the
     * value reaches the caller.
     */
    @Override
    public Collection<CallData> getCalls( ) {
        logger.trace("getCalls()",new Object[]{});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                // If traceExit itself throws after a successful remote call, ie_error is still set
                // and the call is recorded as a failure.
                return logger.traceExit("getCalls returns '<>'", this.getCalls_rmq( ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.getCalls", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.getCalls", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                // The local branch returns the delegate's collection as the _local helper got it,
                // after exit logging.
                return logger.traceExit("getCalls returns '<>'", this.getCalls_local( ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.getCalls", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.getCalls", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The operation has no arguments, so an empty array goes out; synchronousInvoke still receives
     * an array rather than null.
     */
    private Collection<CallData> getCalls_rmq( ) {
        logger.info("getCalls_rmq()",new Object[]{});

        Object[] array =  new Object[0];


        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast checks only that the reply is a Collection, because the element type is erased
        // at runtime. A reply holding other element types fails later, where an element is read as
        // CallData. A null reply passes the cast and is returned as null.
        Collection<CallData> result = (Collection<CallData>)invoker.synchronousInvoke(array, "getCalls", routingKey, false);

        return logger.infoExit("getCalls_rmq returns '<>'", result);
    }

    /**
     * This CallInfo overload shares the stat names and the remote operation name with the CallData
     * overload below. Both therefore feed one stat key, and on RabbitMQ the two differ only by the
     * type of the single argument.
     */
    @Override
    public void onCallParked(CallInfo call ) {
        logger.trace("onCallParked(call='<>')",new Object[]{call});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.onCallParked_rmq( call );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.onCallParked", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.onCallParked", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.onCallParked_local( call );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.onCallParked", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.onCallParked", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("onCallParked returns",null);
    }

    /**
     * The compiler binds this helper for a CallInfo argument, and the array carries that object in
     * slot 0.
     */
    private void onCallParked_rmq(CallInfo call ) {
        logger.info("onCallParked_rmq(call='<>')",new Object[]{call});

        Object[] array =  new Object[1];

        array[0] = call;


        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onCallParked", routingKey, false);
        logger.infoExit("onCallParked_rmq returns",null);
        return;
    }

    /**
     * dispositionId and dispositionTimeout are boxed Long values and may be null; neither path
     * checks them, and both pass them on as given.
     */
    @Override
    public void transferToExternalNumber(String callId, ExternalDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout ) {
        logger.trace("transferToExternalNumber(callId='<>', destination='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')",new Object[]{callId, destination, timeout, dispositionId, dispositionTimeout});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                // Arguments keep the same order on both paths, so the remote and local backends
                // receive identical parameter positions.
                this.transferToExternalNumber_rmq( callId, destination, timeout, dispositionId, dispositionTimeout );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToExternalNumber", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToExternalNumber", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.transferToExternalNumber_local( callId, destination, timeout, dispositionId, dispositionTimeout );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToExternalNumber", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToExternalNumber", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("transferToExternalNumber returns",null);
    }

    /**
     * Five slots in parameter order: callId, destination, timeout, dispositionId,
     * dispositionTimeout.
     */
    private void transferToExternalNumber_rmq(String callId, ExternalDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout ) {
        logger.info("transferToExternalNumber_rmq(callId='<>', destination='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')",new Object[]{callId, destination, timeout, dispositionId, dispositionTimeout});

        Object[] array =  new Object[5];

        array[0] = callId;
        array[1] = destination;
        // The int timeout is autoboxed to Integer here. The two Long slots keep a null if one was
        // given, so the remote side can receive null in positions 3 and 4.
        array[2] = timeout;
        array[3] = dispositionId;
        array[4] = dispositionTimeout;


        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferToExternalNumber", routingKey, false);
        logger.infoExit("transferToExternalNumber_rmq returns",null);
        return;
    }

    /**
     * Same routing as the CallInfo overload. The declared argument type decides at compile time
     * which _rmq and _local helper runs, while the stat key is shared.
     */
    @Override
    public void onCallParked(CallData call ) {
        logger.trace("onCallParked(call='<>')",new Object[]{call});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.onCallParked_rmq( call );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        // Recorded under the same key as the CallInfo overload, so the stat cannot
                        // tell the two apart.
                        statsService.addStat("parkedCallVCCService.onCallParked", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.onCallParked", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.onCallParked_local( call );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.onCallParked", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.onCallParked", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("onCallParked returns",null);
    }

    /**
     * Carries the CallData object in the single slot; this client does not convert it to CallInfo.
     */
    private void onCallParked_rmq(CallData call ) {
        logger.info("onCallParked_rmq(call='<>')",new Object[]{call});

        Object[] array =  new Object[1];

        array[0] = call;


        String routingKey = RoutingKey.buildRouitingKey(null);
        // The operation name is identical to the CallInfo overload's.
        invoker.synchronousInvoke(array, "onCallParked", routingKey, false);
        logger.infoExit("onCallParked_rmq returns",null);
        return;
    }

    /**
     * Single-argument notification; callId is passed without null or empty checks on either path.
     */
    @Override
    public void onAddedToConference(String callId ) {
        logger.trace("onAddedToConference(callId='<>')",new Object[]{callId});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.onAddedToConference_rmq( callId );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.onAddedToConference", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.onAddedToConference", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.onAddedToConference_local( callId );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.onAddedToConference", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.onAddedToConference", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("onAddedToConference returns",null);
    }

    /**
     * The one-slot array holds callId, and the routing key is built the same way as in every other
     * helper.
     */
    private void onAddedToConference_rmq(String callId ) {
        logger.info("onAddedToConference_rmq(callId='<>')",new Object[]{callId});

        Object[] array =  new Object[1];

        array[0] = callId;


        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onAddedToConference", routingKey, false);
        logger.infoExit("onAddedToConference_rmq returns",null);
        return;
    }

    /**
     * Same single-argument pattern as onAddedToConference, with its own stat name
     * parkedCallVCCService.onParkedCallDisconnected.
     */
    @Override
    public void onParkedCallDisconnected(String callId ) {
        logger.trace("onParkedCallDisconnected(callId='<>')",new Object[]{callId});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.onParkedCallDisconnected_rmq( callId );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.onParkedCallDisconnected", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.onParkedCallDisconnected", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.onParkedCallDisconnected_local( callId );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.onParkedCallDisconnected", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.onParkedCallDisconnected", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("onParkedCallDisconnected returns",null);
    }

    /**
     * callId sits in slot 0, and the void reply is ignored.
     */
    private void onParkedCallDisconnected_rmq(String callId ) {
        logger.info("onParkedCallDisconnected_rmq(callId='<>')",new Object[]{callId});

        Object[] array =  new Object[1];

        array[0] = callId;


        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onParkedCallDisconnected", routingKey, false);
        logger.infoExit("onParkedCallDisconnected_rmq returns",null);
        return;
    }

    /**
     * Returns whatever CallData the chosen backend yields. A null from either path is passed to
     * the caller through traceExit, and nothing here treats it as an error.
     */
    @Override
    public com.syratec.svc.vcc.call.data.CallData getCall(String callId ) {
        logger.trace("getCall(callId='<>')",new Object[]{callId});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                // The value is computed before finally runs, so the stat is recorded first and the
                // CallData is returned afterwards.
                return logger.traceExit("getCall returns '<>'", this.getCall_rmq( callId ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.getCall", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.getCall", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("getCall returns '<>'", this.getCall_local( callId ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.getCall", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.getCall", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * Looks up one call remotely by its id.
     */
    private CallData getCall_rmq(String callId ) {
        logger.info("getCall_rmq(callId='<>')",new Object[]{callId});

        Object[] array =  new Object[1];

        array[0] = callId;


        String routingKey = RoutingKey.buildRouitingKey(null);
        // A reply of another type throws ClassCastException here. That exception is not wrapped,
        // so the wrapper records an error and rethrows it.
        CallData result = (CallData)invoker.synchronousInvoke(array, "getCall", routingKey, false);

        return logger.infoExit("getCall_rmq returns '<>'", result);
    }

    /**
     * cursor is handed to the backend unchanged; this client keeps no paging state between calls,
     * so each page request must carry its own cursor.
     */
    @Override
    public ContactLookupResultData getCallContacts(String callId, String cursor ) {
        logger.trace("getCallContacts(callId='<>', cursor='<>')",new Object[]{callId, cursor});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                // Timed as rmq together with the exit logging of the returned lookup data.
                return logger.traceExit("getCallContacts returns '<>'", this.getCallContacts_rmq( callId, cursor ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.getCallContacts", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.getCallContacts", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("getCallContacts returns '<>'", this.getCallContacts_local( callId, cursor ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.getCallContacts", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.getCallContacts", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * Two slots in parameter order: callId, then cursor.
     */
    private ContactLookupResultData getCallContacts_rmq(String callId, String cursor ) {
        logger.info("getCallContacts_rmq(callId='<>', cursor='<>')",new Object[]{callId, cursor});

        Object[] array =  new Object[2];

        array[0] = callId;
        array[1] = cursor;


        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply must be a ContactLookupResultData or null, otherwise the cast throws.
        ContactLookupResultData result = (ContactLookupResultData)invoker.synchronousInvoke(array, "getCallContacts", routingKey, false);

        return logger.infoExit("getCallContacts_rmq returns '<>'", result);
    }

    /**
     * Reads auxiliary data as a String from the chosen backend; a null result is returned as null.
     */
    @Override
    public String getCallAuxData(String callId ) {
        logger.trace("getCallAuxData(callId='<>')",new Object[]{callId});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("getCallAuxData returns '<>'", this.getCallAuxData_rmq( callId ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.getCallAuxData", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.getCallAuxData", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("getCallAuxData returns '<>'", this.getCallAuxData_local( callId ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.getCallAuxData", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.getCallAuxData", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * callId in slot 0, and the reply is cast to String.
     */
    private String getCallAuxData_rmq(String callId ) {
        logger.info("getCallAuxData_rmq(callId='<>')",new Object[]{callId});

        Object[] array =  new Object[1];

        array[0] = callId;


        String routingKey = RoutingKey.buildRouitingKey(null);
        // A String cast accepts null, so an empty reply reaches the caller as null rather than as
        // an error.
        String result = (String)invoker.synchronousInvoke(array, "getCallAuxData", routingKey, false);

        return logger.infoExit("getCallAuxData_rmq returns '<>'", result);
    }

    /**
     * Same shape as getCall but under its own operation name and stat key,
     * parkedCallVCCService.retrieveCall, so the two are counted separately.
     */
    @Override
    public com.syratec.svc.vcc.call.data.CallData retrieveCall(String callId ) {
        logger.trace("retrieveCall(callId='<>')",new Object[]{callId});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("retrieveCall returns '<>'", this.retrieveCall_rmq( callId ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.retrieveCall", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.retrieveCall", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("retrieveCall returns '<>'", this.retrieveCall_local( callId ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.retrieveCall", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.retrieveCall", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * Sends callId and casts the reply to CallData, as getCall_rmq does, but under the operation
     * name retrieveCall.
     */
    private CallData retrieveCall_rmq(String callId ) {
        logger.info("retrieveCall_rmq(callId='<>')",new Object[]{callId});

        Object[] array =  new Object[1];

        array[0] = callId;


        String routingKey = RoutingKey.buildRouitingKey(null);
        CallData result = (CallData)invoker.synchronousInvoke(array, "retrieveCall", routingKey, false);

        return logger.infoExit("retrieveCall_rmq returns '<>'", result);
    }

    /**
     * campaigId is a primitive long, so it can never be null here; a default of 0 would be passed
     * on like any other value.
     */
    @Override
    public void transferToCampaign(String callId, long campaigId ) {
        logger.trace("transferToCampaign(callId='<>', campaigId='<>')",new Object[]{callId, campaigId});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.transferToCampaign_rmq( callId, campaigId );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToCampaign", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToCampaign", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.transferToCampaign_local( callId, campaigId );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToCampaign", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToCampaign", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("transferToCampaign returns",null);
    }

    private void transferToCampaign_rmq(String callId, long campaigId ) {
        logger.info("transferToCampaign_rmq(callId='<>', campaigId='<>')",new Object[]{callId, campaigId});

        Object[] array =  new Object[2];

        array[0] = callId;
        // The long is autoboxed to Long in slot 1, so the remote side receives a Long object.
        array[1] = campaigId;


        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferToCampaign", routingKey, false);
        logger.infoExit("transferToCampaign_rmq returns",null);
        return;
    }

    /**
     * skillIds goes into the call by reference on both paths. This client neither copies it nor
     * checks it for null or emptiness, so a later change by the caller to the same collection is
     * not isolated here.
     */
    @Override
    public void transferToSkills(String callId, Collection<Long> skillIds, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately ) {
        logger.trace("transferToSkills(callId='<>', skillIds='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')",new Object[]{callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                // All five arguments go to the _rmq helper in their declared order.
                this.transferToSkills_rmq( callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToSkills", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToSkills", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.transferToSkills_local( callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToSkills", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToSkills", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("transferToSkills returns",null);
    }

    private void transferToSkills_rmq(String callId, Collection<Long> skillIds, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately ) {
        logger.info("transferToSkills_rmq(callId='<>', skillIds='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')",new Object[]{callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately});

        Object[] array =  new Object[5];

        array[0] = callId;
        // The array slot holds the same Collection reference the caller passed.
        array[1] = skillIds;
        array[2] = timeout;
        // Both booleans are autoboxed to Boolean in slots 3 and 4.
        array[3] = isRecordVoicemail;
        array[4] = isRecordVmImmediately;


        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferToSkills", routingKey, false);
        logger.infoExit("transferToSkills_rmq returns",null);
        return;
    }

    /**
     * Returns the String the backend sends back for the stored aux data; this client does not
     * compare it with the value it sent.
     */
    @Override
    public String setCallAuxData(String callId, String auxData ) {
        logger.trace("setCallAuxData(callId='<>', auxData='<>')",new Object[]{callId, auxData});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                // The returned String is logged at trace level, so aux data contents appear in
                // trace output.
                return logger.traceExit("setCallAuxData returns '<>'", this.setCallAuxData_rmq( callId, auxData ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.setCallAuxData", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.setCallAuxData", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("setCallAuxData returns '<>'", this.setCallAuxData_local( callId, auxData ));
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.setCallAuxData", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.setCallAuxData", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * Two slots, callId then auxData, both strings passed without checks.
     */
    private String setCallAuxData_rmq(String callId, String auxData ) {
        logger.info("setCallAuxData_rmq(callId='<>', auxData='<>')",new Object[]{callId, auxData});

        Object[] array =  new Object[2];

        array[0] = callId;
        array[1] = auxData;


        String routingKey = RoutingKey.buildRouitingKey(null);
        // A null reply passes the String cast unchanged.
        String result = (String)invoker.synchronousInvoke(array, "setCallAuxData", routingKey, false);

        return logger.infoExit("setCallAuxData_rmq returns '<>'", result);
    }

    /**
     * The three parameters reach the backend in the order address, callInfo, result on both paths;
     * the result parameter here is the DialResult argument, not a return value.
     */
    @Override
    public void onCallReparked(com.syratec.cc.interfaces.CallLegAddress address, CallInfo callInfo, DialResult result ) {
        logger.trace("onCallReparked(address='<>', callInfo='<>', result='<>')",new Object[]{address, callInfo, result});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.onCallReparked_rmq( address, callInfo, result );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.onCallReparked", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.onCallReparked", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.onCallReparked_local( address, callInfo, result );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.onCallReparked", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.onCallReparked", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("onCallReparked returns",null);
    }

    private void onCallReparked_rmq(com.syratec.cc.interfaces.CallLegAddress address, CallInfo callInfo, DialResult result ) {
        logger.info("onCallReparked_rmq(address='<>', callInfo='<>', result='<>')",new Object[]{address, callInfo, result});

        // Three slots in parameter order, each holding the caller's object.
        Object[] array =  new Object[3];

        array[0] = address;
        array[1] = callInfo;
        array[2] = result;


        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onCallReparked", routingKey, false);
        logger.infoExit("onCallReparked_rmq returns",null);
        return;
    }

    /**
     * agentId is a primitive long and timeout a primitive int, so neither can be null; the two
     * record flags are plain booleans passed on unchanged.
     */
    @Override
    public void transferToAgent(String callId, long agentId, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately ) {
        logger.trace("transferToAgent(callId='<>', agentId='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')",new Object[]{callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.transferToAgent_rmq( callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToAgent", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToAgent", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.transferToAgent_local( callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToAgent", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToAgent", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("transferToAgent returns",null);
    }

    private void transferToAgent_rmq(String callId, long agentId, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately ) {
        logger.info("transferToAgent_rmq(callId='<>', agentId='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')",new Object[]{callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately});

        Object[] array =  new Object[5];

        array[0] = callId;
        // agentId is boxed to Long and timeout to Integer in slots 1 and 2.
        array[1] = agentId;
        array[2] = timeout;
        array[3] = isRecordVoicemail;
        array[4] = isRecordVmImmediately;


        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferToAgent", routingKey, false);
        logger.infoExit("transferToAgent_rmq returns",null);
        return;
    }

    /**
     * Same argument shape as transferToExternalNumber but with a SpeedDialDestinationData
     * destination and its own operation and stat names.
     */
    @Override
    public void transferToSpeedDial(String callId, SpeedDialDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout ) {
        logger.trace("transferToSpeedDial(callId='<>', destination='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')",new Object[]{callId, destination, timeout, dispositionId, dispositionTimeout});
        if (this.parkedCallVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.transferToSpeedDial_rmq( callId, destination, timeout, dispositionId, dispositionTimeout );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToSpeedDial", "rmq", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToSpeedDial", "rmq", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                this.transferToSpeedDial_local( callId, destination, timeout, dispositionId, dispositionTimeout );
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if (statsService != null){
                    if (!ie_error){
                        statsService.addStat("parkedCallVCCService.transferToSpeedDial", "local", false,
                                start, System.nanoTime()-start);
                    }else{
                        statsService.addStat("parkedCallVCCService.transferToSpeedDial", "local", true,
                                start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("transferToSpeedDial returns",null);
    }

    private void transferToSpeedDial_rmq(String callId, SpeedDialDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout ) {
        logger.info("transferToSpeedDial_rmq(callId='<>', destination='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')",new Object[]{callId, destination, timeout, dispositionId, dispositionTimeout});

        Object[] array =  new Object[5];

        // Slot layout matches transferToExternalNumber_rmq: id, destination, boxed timeout, then
        // the two Long values, which may be null.
        array[0] = callId;
        array[1] = destination;
        array[2] = timeout;
        array[3] = dispositionId;
        array[4] = dispositionTimeout;


        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferToSpeedDial", routingKey, false);
        logger.infoExit("transferToSpeedDial_rmq returns",null);
        return;
    }

    /**
     * Builds a new ServiceContext on each call, set to this interface name, the given operation
     * name and the LOCAL protocol, so no context object is shared between calls.
     */
    private ServiceContext createSyncInvokeContext(String operationName){
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Every _local helper below follows this pattern. It forwards to the delegate and sends
     * failures out as F9RuntimeException. Example: the delegate throws IllegalStateException whose
     * cause is an IOException. Both are logged through catching, a new F9RuntimeException built
     * from the IllegalStateException is thrown, and the wrapper then marks the stat as an error.
     */
    private void transferToParkedCall_local(String callId, String destinationCallId ) {
        try{
            // Checks the delegate again before use. If it is null, the thrown F9RuntimeException
            // with a retry message lands in the F9RuntimeException catch below, so it is logged
            // and rethrown without another layer of wrapping.
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.transferToParkedCall( callId, destinationCallId );
            return;
        }catch(F9RuntimeException f9ex){
            // Logs the cause if there is one, otherwise the exception itself, then rethrows the
            // same F9RuntimeException, so its type and message reach the caller unchanged.
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            // Any other Throwable is logged together with its direct cause; causes deeper in the
            // chain are not logged separately.
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            // Wraps the failure in a new F9RuntimeException built from what logger.throwing
            // returns, so callers on the local path deal with one exception type, Error subclasses
            // included.
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Returns the delegate's collection without copying it or checking it for null; an empty or
     * null result reaches the wrapper as is.
     */
    private Collection<CallData> getCalls_local( ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            return this.parkedCallVCCService.getCalls( );
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Local form of the CallInfo overload; the compiler binds the delegate's CallInfo onCallParked
     * because the parameter is declared as CallInfo.
     */
    private void onCallParked_local(CallInfo call ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.onCallParked( call );
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Forwards all five values in order; the nullable Long arguments reach the delegate as given.
     */
    private void transferToExternalNumber_local(String callId, ExternalDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.transferToExternalNumber( callId, destination, timeout, dispositionId, dispositionTimeout );
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Local form of the CallData overload. The declared type CallData selects the delegate's
     * matching onCallParked, and error handling is the same as for the CallInfo form.
     */
    private void onCallParked_local(CallData call ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.onCallParked( call );
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Forwards callId to the delegate's onAddedToConference. A failure that is not an
     * F9RuntimeException is wrapped, so the caller never sees the raw exception type.
     */
    private void onAddedToConference_local(String callId ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.onAddedToConference( callId );
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Same forwarding and wrapping for the disconnect notification; a null delegate at this point
     * produces the retry message.
     */
    private void onParkedCallDisconnected_local(String callId ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.onParkedCallDisconnected( callId );
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Returns the delegate's CallData directly; a null result is not treated as a failure.
     */
    private CallData getCall_local(String callId ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            return this.parkedCallVCCService.getCall( callId );
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * The delegate receives callId and cursor unchanged, and its lookup data is returned without
     * copying.
     */
    private ContactLookupResultData getCallContacts_local(String callId, String cursor ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            return this.parkedCallVCCService.getCallContacts( callId, cursor );
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Returns the delegate's String for the call's aux data, null included.
     */
    private String getCallAuxData_local(String callId ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            return this.parkedCallVCCService.getCallAuxData( callId );
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Same handling as getCall_local, but it calls the delegate's retrieveCall.
     */
    private CallData retrieveCall_local(String callId ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            return this.parkedCallVCCService.retrieveCall( callId );
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * The primitive campaign id is passed straight to the delegate without boxing, unlike on the
     * RabbitMQ path.
     */
    private void transferToCampaign_local(String callId, long campaigId ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.transferToCampaign( callId, campaigId );
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * The delegate receives the caller's skillIds collection by reference, together with the
     * timeout and both record flags.
     */
    private void transferToSkills_local(String callId, Collection<Long> skillIds, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.transferToSkills( callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately );
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Returns the String the delegate gives back after storing the aux data; a delegate failure
     * other than F9RuntimeException comes back wrapped.
     */
    private String setCallAuxData_local(String callId, String auxData ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            return this.parkedCallVCCService.setCallAuxData( callId, auxData );
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Passes address, callInfo and result to the delegate in that order; a null in any of them is
     * not checked here.
     */
    private void onCallReparked_local(com.syratec.cc.interfaces.CallLegAddress address, CallInfo callInfo, DialResult result ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.onCallReparked( address, callInfo, result );
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Forwards the agent id, timeout and both record flags as primitives; failures follow the same
     * catch rules as every other local helper.
     */
    private void transferToAgent_local(String callId, long agentId, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.transferToAgent( callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately );
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    /**
     * Last local helper, with the same shape as transferToExternalNumber_local: the nullable
     * disposition values go through unchecked, and failures that are not F9RuntimeException are
     * wrapped before they reach the timing wrapper.
     */
    private void transferToSpeedDial_local(String callId, SpeedDialDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout ) {
        try{
            if (this.parkedCallVCCService == null){
                logger.trace("service parkedCallVCCService not initialized yet.",new Object[]{});
                throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
            }
            this.parkedCallVCCService.transferToSpeedDial( callId, destination, timeout, dispositionId, dispositionTimeout );
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        }catch(Throwable t){
            logger.catching(t);
            if (t.getCause() != null){
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }

}
