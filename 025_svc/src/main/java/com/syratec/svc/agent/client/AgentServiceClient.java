package com.syratec.svc.agent.client;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.SessionExpirationInfo;
import com.syratec.svc.agent.info.SkillTransferDestinationInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.scc.info.LoggedInProfileAgent;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Client side of IAgentService. Each call goes to agentService when one is set, and otherwise goes
 * over RabbitMQ through invoker. Every call records a timing stat tagged "local" or "rmq", with an
 * error flag.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {
    /**
     * The logger name is prefixed so its output groups with the other init-processor clients
     * rather than under the bare class name.
     */
    private static final ILogger logger = Log4jLogger.build( "freedom.initprocessor." + AgentServiceClient.class.getName() );
    private static String serviceName = "com.syratec.svc.agent.interfaces.IAgentService";

    /**
     * When this is non-null every call runs in process, even if an invoker is also configured. The
     * null check on it is the only routing switch.
     */
    private IAgentService agentService;
    /**
     * This is used only when agentService is null. The rmq helpers call it without a null check,
     * and initialize guarantees that both fields are not null at the same time.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * This is optional. Every stat block checks it for null, so calls still work without stats
     * when no such bean is injected.
     */
    @Resource( name = "statServiceImpl" )
    private IStatService statsService;

    public IAgentService getAgentService() {
        logger.trace( "getAgentService()" );
        return (IAgentService)logger.traceExit( "getAgentService returns '<>'", agentService );
    }
    public void setAgentService( IAgentService agentService ) {
        logger.trace( "setAgentService(agentService='<>')", agentService );
        this.agentService = agentService;
        logger.traceExit( "setAgentService returns", null );
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace( "getInvoker()" );
        return (RabbitMQServiceInvoker)logger.traceExit( "getInvoker returns '<>'", invoker );
    }
    public void setInvoker( RabbitMQServiceInvoker invoker ) {
        logger.trace( "setInvoker(invoker='<>')", invoker );
        this.invoker = invoker;
        logger.traceExit( "setInvoker returns", null );
    }

    @Override
    public void initialize() {
        logger.trace( "initialize()" );

        // A setter-injected agentService takes precedence, so the context lookups only fill a gap.
        if ( agentService == null ) {
            if (SpringApplicationContext.containsBean( "agentServiceProxy" )) {
                agentService = (IAgentService)SpringApplicationContext.getBean("agentServiceProxy");
            }
        }

        // This runs only if the proxy bean was absent, so the proxy is preferred over the plain
        // implementation.
        if ( agentService == null ) {
            if (SpringApplicationContext.containsBean( "agentServiceImpl" )) {
                agentService = (IAgentService)SpringApplicationContext.getBean("agentServiceImpl");
            }
        }

        // This lookup is not guarded by a null check. A bean with this name replaces any invoker
        // set through setInvoker.
        if ( SpringApplicationContext.containsBean( "agentServiceRabbitMQServiceInvoker" ) ) {
            invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean( "agentServiceRabbitMQServiceInvoker" );
        }

        // The service must fail at startup rather than on the first call. With neither target,
        // every rmq helper would dereference a null invoker.
        if ( invoker == null && agentService == null ) {
            throw new F9RuntimeException( "Configuraiton Exception. Needs one implementation for Client invocation." );
        }
        
        logger.traceExit( "initialize returns", null );
    }

    @Override
    public SessionExpirationInfo getSessionExpirationInfo( String agentId ) {
        logger.trace( "getSessionExpirationInfo(agentId='<>')", agentId );
        
        // A null agentService means the RabbitMQ path. The same test appears in every operation,
        // so changing it here alone would make operations route differently from each other.
        if ( agentService == null ) {
            // The start value is passed to addStat together with the duration. For example,
            // start=1_000_000 and an end of 3_500_000 give 2_500_000 ns, which is 2.5 ms.
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (SessionExpirationInfo)logger.traceExit( "getSessionExpirationInfo returns '<>'", getSessionExpirationInfo_rmq( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                // The finally block runs on both return and throw, so each invocation produces
                // exactly one stat, whichever way it ends.
                if ( statsService != null ) {
                    // The third addStat argument is the error flag. The two branches differ only
                    // in that value, so both must keep the same metric name and channel label.
                    if (ie_error == false) {
                        statsService.addStat("agentService.getSessionExpirationInfo", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getSessionExpirationInfo", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            // The local path mirrors the rmq path, with the channel label "local", so stats for
            // the two transports can be compared under the same metric name.
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (SessionExpirationInfo)logger.traceExit( "getSessionExpirationInfo returns '<>'", getSessionExpirationInfo_local( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getSessionExpirationInfo", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getSessionExpirationInfo", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Sends the call over RabbitMQ and blocks for the reply. The result is cast to the interface's
     * return type, so a reply of another type fails here with a ClassCastException.
     */
    private SessionExpirationInfo getSessionExpirationInfo_rmq( String agentId ) {
        logger.info( "getSessionExpirationInfo_rmq(agentId='<>')", agentId );

        // The array positions must follow the parameter order of the target method named in the
        // invoke call, because the arguments travel positionally.
        Object[] array = new Object[1];
        array[0] =  agentId;
        // Every call builds the routing key from null, so all operations in this client share one
        // key and the method name is what tells them apart.
        String routingKey = RoutingKey.buildRouitingKey( null );
        // The call is synchronous, so the calling thread waits for the remote reply. The elapsed
        // time recorded by the caller includes that round trip.
        return (SessionExpirationInfo)logger.infoExit( "getSessionExpirationInfo_rmq returns '<>'", invoker.synchronousInvoke( array, "getSessionExpirationInfo", routingKey, false ) );
    }

    @Override
    public CallInfo rejectCall( String agentId, String callId ) {
        logger.trace( "rejectCall(agentId='<>', callId='<>')", agentId, callId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (CallInfo)logger.traceExit( "rejectCall returns '<>'", rejectCall_rmq( agentId, callId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.rejectCall", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.rejectCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (CallInfo)logger.traceExit( "rejectCall returns '<>'", rejectCall_local( agentId, callId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.rejectCall", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.rejectCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallInfo rejectCall_rmq( String agentId, String callId ) {
        logger.info( "rejectCall_rmq(agentId='<>', callId='<>')", agentId, callId );

        // The order agentId, callId must match rejectCall's parameter order on the receiving side.
        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  callId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (CallInfo)logger.infoExit( "rejectCall_rmq returns '<>'", invoker.synchronousInvoke( array, "rejectCall", routingKey, false ) );
    }

    @Override
    public Collection<LoggedInProfileAgent> getAnonContext( String agentId, String profiles ) {
        logger.trace( "getAnonContext(agentId='<>', profiles='<>')", agentId, profiles );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (Collection<LoggedInProfileAgent>)logger.traceExit( "getAnonContext returns '<>'", getAnonContext_rmq( agentId, profiles ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getAnonContext", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getAnonContext", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (Collection<LoggedInProfileAgent>)logger.traceExit( "getAnonContext returns '<>'", getAnonContext_local( agentId, profiles ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getAnonContext", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getAnonContext", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private Collection<LoggedInProfileAgent> getAnonContext_rmq( String agentId, String profiles ) {
        logger.info( "getAnonContext_rmq(agentId='<>', profiles='<>')", agentId, profiles );

        // The order agentId, profiles must match the remote method's parameters.
        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  profiles;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (Collection<LoggedInProfileAgent>)logger.infoExit( "getAnonContext_rmq returns '<>'", invoker.synchronousInvoke( array, "getAnonContext", routingKey, false ) );
    }

    @Override
    public void completeTransfer( String agentId, String callId ) {
        logger.trace( "completeTransfer(agentId='<>', callId='<>')", agentId, callId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                completeTransfer_rmq( agentId, callId );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.completeTransfer", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.completeTransfer", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                completeTransfer_local( agentId, callId );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.completeTransfer", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.completeTransfer", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // This is logged only after either branch completes normally.
        logger.traceExit( "completeTransfer returns", null );
    }

    private void completeTransfer_rmq( String agentId, String callId ) {
        logger.info( "completeTransfer_rmq(agentId='<>', callId='<>')", agentId, callId );

        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  callId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        // The reply is discarded. The call still blocks until the remote side answers, so remote
        // failures still propagate to the caller.
        invoker.synchronousInvoke( array, "completeTransfer", routingKey, false );
        logger.infoExit( "completeTransfer_rmq returns", null );
    }

    @Override
    public PreviewInfo renewPreview( String agentId, String previewId ) {
        logger.trace( "renewPreview(agentId='<>', previewId='<>')", agentId, previewId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (PreviewInfo)logger.traceExit( "renewPreview returns '<>'", renewPreview_rmq( agentId, previewId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.renewPreview", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.renewPreview", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (PreviewInfo)logger.traceExit( "renewPreview returns '<>'", renewPreview_local( agentId, previewId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.renewPreview", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.renewPreview", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private PreviewInfo renewPreview_rmq( String agentId, String previewId ) {
        logger.info( "renewPreview_rmq(agentId='<>', previewId='<>')", agentId, previewId );

        // The order agentId, previewId must match renewPreview's parameters.
        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  previewId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (PreviewInfo)logger.infoExit( "renewPreview_rmq returns '<>'", invoker.synchronousInvoke( array, "renewPreview", routingKey, false ) );
    }

    @Override
    public Collection<FieldViewInfo> getContactFieldViews( String agentId ) {
        logger.trace( "getContactFieldViews(agentId='<>')", agentId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (Collection<FieldViewInfo>)logger.traceExit( "getContactFieldViews returns '<>'", getContactFieldViews_rmq( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getContactFieldViews", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getContactFieldViews", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (Collection<FieldViewInfo>)logger.traceExit( "getContactFieldViews returns '<>'", getContactFieldViews_local( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getContactFieldViews", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getContactFieldViews", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private Collection<FieldViewInfo> getContactFieldViews_rmq( String agentId ) {
        logger.info( "getContactFieldViews_rmq(agentId='<>')", agentId );

        Object[] array = new Object[1];
        array[0] =  agentId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (Collection<FieldViewInfo>)logger.infoExit( "getContactFieldViews_rmq returns '<>'", invoker.synchronousInvoke( array, "getContactFieldViews", routingKey, false ) );
    }

    @Override
    public CallInfo disconnectConferenceParticipant( String agentId, String callId ) {
        logger.trace( "disconnectConferenceParticipant(agentId='<>', callId='<>')", agentId, callId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (CallInfo)logger.traceExit( "disconnectConferenceParticipant returns '<>'", disconnectConferenceParticipant_rmq( agentId, callId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.disconnectConferenceParticipant", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.disconnectConferenceParticipant", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (CallInfo)logger.traceExit( "disconnectConferenceParticipant returns '<>'", disconnectConferenceParticipant_local( agentId, callId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.disconnectConferenceParticipant", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.disconnectConferenceParticipant", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallInfo disconnectConferenceParticipant_rmq( String agentId, String callId ) {
        logger.info( "disconnectConferenceParticipant_rmq(agentId='<>', callId='<>')", agentId, callId );

        // The order agentId, callId must match the remote method's parameters.
        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  callId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (CallInfo)logger.infoExit( "disconnectConferenceParticipant_rmq returns '<>'", invoker.synchronousInvoke( array, "disconnectConferenceParticipant", routingKey, false ) );
    }

    @Override
    public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo( String agentId ) {
        logger.trace( "getSoftphoneRegistrationInfo(agentId='<>')", agentId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (SoftphoneRegistrationInfo)logger.traceExit( "getSoftphoneRegistrationInfo returns '<>'", getSoftphoneRegistrationInfo_rmq( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getSoftphoneRegistrationInfo", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getSoftphoneRegistrationInfo", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return (SoftphoneRegistrationInfo)logger.traceExit( "getSoftphoneRegistrationInfo returns '<>'", getSoftphoneRegistrationInfo_local( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getSoftphoneRegistrationInfo", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getSoftphoneRegistrationInfo", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private SoftphoneRegistrationInfo getSoftphoneRegistrationInfo_rmq( String agentId ) {
        logger.info( "getSoftphoneRegistrationInfo_rmq(agentId='<>')", agentId );

        Object[] array = new Object[1];
        array[0] =  agentId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (SoftphoneRegistrationInfo)logger.infoExit( "getSoftphoneRegistrationInfo_rmq returns '<>'", invoker.synchronousInvoke( array, "getSoftphoneRegistrationInfo", routingKey, false ) );
    }

    @Override
    public void logIssue( String agentId, NonEmptyStringValue description ) {
        logger.trace( "logIssue(agentId='<>', description='<>')", agentId, description );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                logIssue_rmq( agentId, description );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.logIssue", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.logIssue", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                logIssue_local( agentId, description );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.logIssue", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.logIssue", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit( "logIssue returns", null );
    }

    private void logIssue_rmq( String agentId, NonEmptyStringValue description ) {
        logger.info( "logIssue_rmq(agentId='<>', description='<>')", agentId, description );

        // Slot 1 carries the wrapper object, so the receiving side must accept a
        // NonEmptyStringValue in that position.
        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  description;
        String routingKey = RoutingKey.buildRouitingKey( null );
        // Only completion matters here. The reply value is ignored.
        invoker.synchronousInvoke( array, "logIssue", routingKey, false );
        logger.infoExit( "logIssue_rmq returns", null );
    }

    @Override
    public void transferCallToSkills( String agentId, String callId, SkillTransferDestinationInfo destination ) {
        logger.trace( "transferCallToSkills(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                transferCallToSkills_rmq( agentId, callId, destination );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.transferCallToSkills", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.transferCallToSkills", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                transferCallToSkills_local( agentId, callId, destination );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.transferCallToSkills", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.transferCallToSkills", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // This is reached only when the transfer returned normally on either path.
        logger.traceExit( "transferCallToSkills returns", null );
    }

}
