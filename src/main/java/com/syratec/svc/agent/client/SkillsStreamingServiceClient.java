/*
 * Serves voicemail recording streams by handing each request to an in-process
 * ISkillsStreamingService when one is set, and otherwise sending it over RabbitMQ. initialize()
 * must run first: it looks up the in-process implementation and the invoker from Spring beans, and
 * it throws if it finds neither. At call time getVoicemailRecordingStream always prefers the
 * in-process path. Each call records its elapsed time and whether it failed, tagged "local" or
 * "rmq", when the stats service is injected.
 */
package com.syratec.svc.agent.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.interfaces.ISkillsStreamingService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;

import javax.annotation.Resource;

public class SkillsStreamingServiceClient  implements  ISkillsStreamingService, IBeanInitProcessor {
   
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+SkillsStreamingServiceClient.class.getName());
    
    /**
     * Only createSyncInvokeContext reads this, as the interface name it puts on a context.
     */
    private static String serviceName = "com.syratec.svc.agent.interfaces.ISkillsStreamingService";
    
    /**
     * May be null; every stats call below checks for that first.
     */
    @Resource(name="statServiceImpl")
    private IStatService statsService;
    
    /**
     * When this is non-null it takes precedence over the invoker for every call, even if both are
     * configured.
     */
    private ISkillsStreamingService skillsStreamingService;
    /**
     * Used only when no in-process implementation is set; the RabbitMQ path dereferences it
     * without a null check.
     */
    private RabbitMQServiceInvoker invoker;
    
    public ISkillsStreamingService getSkillsStreamingService() {
    	logger.trace("getSkillsStreamingService()");
        return logger.traceExit("getSkillsStreamingService returns '<>'", skillsStreamingService);
    }
    
    public void setSkillsStreamingService(ISkillsStreamingService skillsStreamingService) {
    	logger.trace("setSkillsStreamingService(skillsStreamingService='<>')", new Object[] {skillsStreamingService});
    	this.skillsStreamingService = skillsStreamingService;
            logger.traceExit("setSkillsStreamingService returns", null);
    }
    
    public RabbitMQServiceInvoker getInvoker() {
    	logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }
    
    public void setInvoker(RabbitMQServiceInvoker invoker) {
    	logger.trace("setInvoker(invoker='<>')", new Object[] {invoker});
    	this.invoker = invoker;
            logger.traceExit("setInvoker returns", null);
    }
    
    @Override
    public void initialize() {
    	logger.trace("initialize()");
        // The proxy bean is tried before the impl bean. A value already given through the setter
        // is kept, because both lookups run only while the field is still null.
        if(skillsStreamingService == null && SpringApplicationContext.containsBean("skillsStreamingServiceProxy")) {
            skillsStreamingService = (ISkillsStreamingService)SpringApplicationContext.getBean("skillsStreamingServiceProxy");
        }
        
        if(skillsStreamingService == null && SpringApplicationContext.containsBean("skillsStreamingServiceImpl")){
            skillsStreamingService =  (ISkillsStreamingService)SpringApplicationContext.getBean("skillsStreamingServiceImpl");
        }
        
        // Unlike the service lookup, this replaces any invoker set through the setter whenever the
        // bean exists.
        if(SpringApplicationContext.containsBean("skillsStreamingServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("skillsStreamingServiceRabbitMQServiceInvoker");
        }
        
        // At least one route must exist; otherwise every later call would fail on a null field.
        if(invoker == null && skillsStreamingService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }      
        logger.traceExit("initialize returns", null);
     }

    @Override
    public StreamingOutputInfo getVoicemailRecordingStream(String skillId, String voicemailId, String recordingId, String range, boolean download) {
    	logger.trace("getVoicemailRecordingStream(skillId='<>', voicemailId='<>', recordingId='<>', range='<>', download='<>')", new Object[] {skillId, voicemailId, recordingId, range, download});
        // Without a local implementation the call goes through RabbitMQ
        if(skillsStreamingService==null) {
            // Both start and the elapsed nanoseconds go to the stats service, so a call that takes
            // 2,000,000 ns is recorded as failed=false with 2000000.
            long start = System.nanoTime();
            boolean error=false;
            try {
                return logger.traceExit("getVoicemailRecordingStream returns '<>'", getVoicemailRecordingStream_rmq(skillId, voicemailId, recordingId, range, download));
            }
            catch(Throwable ex) {
                // The flag lets the finally block record a failure, and the original throwable is
                // rethrown unchanged.
                error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(!error) {
                        statsService.addStat("skillsStreamingService.getVoicemailRecordingStream", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("skillsStreamingService.getVoicemailRecordingStream", "rmq", true, start, (System.nanoTime() - start));
                   }
                }            
            }
        }
        else {
            // Same timing and flagging as the RabbitMQ branch, but tagged "local".
            long start = System.nanoTime();
            boolean error=false;
            try {           
                return logger.traceExit("getVoicemailRecordingStream returns '<>'", getVoicemailRecordingStream_local(skillId, voicemailId, recordingId, range, download));
            }
            catch(Throwable ex) {
                // Exceptions here have already been logged or wrapped by
                // getVoicemailRecordingStream_local before they reach this point.
                error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(!error) {
                        statsService.addStat("skillsStreamingService.getVoicemailRecordingStream", "local", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("skillsStreamingService.getVoicemailRecordingStream", "local", true, start, (System.nanoTime() - start));
                   }
                }            
            }          
        }   }

    private StreamingOutputInfo getVoicemailRecordingStream_rmq(String skillId, String voicemailId, String recordingId, String range, boolean download) {
    	logger.info("getVoicemailRecordingStream_rmq(skillId='<>', voicemailId='<>', recordingId='<>', range='<>', download='<>')", 
                    new Object[] {skillId, voicemailId, recordingId, range, download});
        // The routing key is built from a null argument, so it does not depend on skillId or any
        // other request value.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The array order must match the parameter order of the remote operation. A reply of any
        // other type fails the cast with ClassCastException.
        return logger.infoExit("getVoicemailRecordingStream_rmq returns '<>'", 
                (StreamingOutputInfo) invoker.synchronousInvoke(new Object[]{skillId, voicemailId, recordingId, range, download}
                        , "getVoicemailRecordingStream", routingKey, false));
     }

    /**
     * Builds a context that names this interface and the given operation, with the LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    private StreamingOutputInfo getVoicemailRecordingStream_local(String skillId, String voicemailId, String recordingId, String range, boolean download) {
         try {
            // This gives a retryable F9RuntimeException, not a NullPointerException, if the
            // implementation is not set yet.
            if(skillsStreamingService == null) {
                logger.trace("service skillsStreamingService not initialized yet.");
                throw new F9RuntimeException("skillsStreamingService is initializing now, please retry in few seconds.");
            }

             return skillsStreamingService.getVoicemailRecordingStream(skillId, voicemailId, recordingId, range, download);
	     }
	     catch(F9RuntimeException f9ex) {
	            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	            throw logger.throwing(f9ex);
	        }
	        catch(Throwable t) {
	            logger.catching(t);
	            if(t.getCause() != null)
	                logger.catching(t.getCause());

	            throw new F9RuntimeException(logger.throwing(t));
	     }
	}
 }
