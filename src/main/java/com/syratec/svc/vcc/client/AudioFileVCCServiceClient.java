/*
 * Routes each audio-file call (stop, play, pause, resume, prompts, track and file queries) either
 * to a local service instance or to a RabbitMQ invoker, and times every call. initialize() fills
 * in whichever of the two targets the Spring context offers and must run before any routed call.
 * The local service field alone picks the route on each call: when it is null the call goes to the
 * invoker, otherwise straight to the local object. Both routes report a duration and an error flag
 * to the optional stats service under the key "audioFileVCCService.<operation>". On the local
 * route, failures that are not already F9RuntimeException are wrapped in one.
 */
package com.syratec.svc.vcc.client;

/**
 * Acts as the client face of the audio-file service interface and, through the bean-init
 * interface, takes part in context start-up via initialize().
 */
public class AudioFileVCCServiceClient implements com.syratec.svc.vcc.interfaces.IAudioFileVCCService  ,com.syratec.svc.base.interfaces.IBeanInitProcessor {
    /**
     * The logger name is the class name with the "freedom.initprocessor." prefix, so its output
     * falls under that logger hierarchy rather than one named by the package alone.
     */
    private static final com.syratec.logging.ILogger logger = com.syratec.logging.Log4jLogger.build("freedom.initprocessor." + AudioFileVCCServiceClient.class.getName());
    /**
     * The interface name stamped into any ServiceContext built by createSyncInvokeContext; it is
     * static but not final, so one change affects every instance.
     */
    private static java.lang.String serviceName = "com.syratec.svc.vcc.interfaces.IAudioFileVCCService";
    /**
     * Injected by bean name; it may stay null, and every stats call below checks for null first,
     * so calls still work without it.
     */
    @javax.annotation.Resource
    (name = "statServiceImpl")
    private com.syratec.core.stat.interfaces.IStatService statsService;

    /**
     * Remote target, used only when audioFileVCCService is null; initialize() replaces it whenever
     * the invoker bean exists, even if a setter ran first.
     */
    private com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker invoker;
    /**
     * Local target; its non-null value switches every public call to the local route, so setting
     * it at runtime changes routing immediately.
     */
    private com.syratec.svc.vcc.interfaces.IAudioFileVCCService audioFileVCCService;


    /**
     * Returns the current local target unchanged; traceExit hands back its second argument after
     * logging it.
     */
    public com.syratec.svc.vcc.interfaces.IAudioFileVCCService getAudioFileVCCService() {
        logger.trace("getAudioFileVCCService()");
        return logger.traceExit("getAudioFileVCCService returns '<>'", audioFileVCCService);
    }

    /**
     * Setting a non-null value here before initialize() keeps it, because initialize() looks up
     * context beans only while the field is still null.
     */
    public void setAudioFileVCCService(com.syratec.svc.vcc.interfaces.IAudioFileVCCService audioFileVCCService) {
        logger.trace("setAudioFileVCCService(audioFileVCCService='<>')", audioFileVCCService);
        this.audioFileVCCService = audioFileVCCService;
        logger.traceExit("setAudioFileVCCService returns", null);
    }

    /**
     * Returns whatever invoker is held, which may still be null when the local route is in use.
     */
    public com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * A value set here is kept only if the context has no
     * "audioFileVCCServiceRabbitMQServiceInvoker" bean at initialize() time.
     */
    public void setInvoker(com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Resolves the targets in a fixed order: proxy bean, then implementation bean, then invoker
     * bean. It fails only when both targets end up null. For example, a context holding just the
     * invoker bean leaves the service null, so every call takes the RabbitMQ route.
     */
    public void initialize() {
        logger.trace("initialize()");
        // The proxy bean wins over the implementation bean because this lookup runs first and the
        // next one is guarded by the same null check.
        if (audioFileVCCService == null && com.syratec.core.app.SpringApplicationContext.containsBean("audioFileVCCServiceProxy")) {
            audioFileVCCService = (com.syratec.svc.vcc.interfaces.IAudioFileVCCService) com.syratec.core.app.SpringApplicationContext.getBean(
                    "audioFileVCCServiceProxy");
        }
        // Reached only if neither a setter nor the proxy lookup supplied a service.
        if (audioFileVCCService == null && com.syratec.core.app.SpringApplicationContext.containsBean("audioFileVCCServiceImpl")) {
            audioFileVCCService = (com.syratec.svc.vcc.interfaces.IAudioFileVCCService) com.syratec.core.app.SpringApplicationContext
                    .getBean("audioFileVCCServiceImpl");
        }
        // Unlike the service lookups, this has no null guard, so a context bean always overrides
        // an invoker set earlier through setInvoker.
        if (com.syratec.core.app.SpringApplicationContext.containsBean("audioFileVCCServiceRabbitMQServiceInvoker")) {
            invoker = (com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker) com.syratec.core.app.SpringApplicationContext.getBean(
                    "audioFileVCCServiceRabbitMQServiceInvoker");
        }
        // With at least one target present the client is usable; with neither, every call would
        // fail, so start-up stops here instead.
        if (invoker == null && audioFileVCCService == null) {
            throw new com.syratec.core.excp.F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }

    /**
     * Like the other public operations, it times the call, picks the route from
     * audioFileVCCService, records one stat entry, and rethrows any failure unchanged.
     */
    @Override    public void stop(java.lang.String callId ) {
                logger.trace("stop(callId='<>')", callId);
            // A null local service means the remote route. This check is repeated on every call
            // rather than fixed once at initialize().
            if ( audioFileVCCService == null) {
                            // nanoTime is used only for elapsed time. For example, a start of
                            // 1,000 and an end of 4,500 give a recorded duration of 3,500 ns, and
                            // the raw start is passed along as well.
                            long start = System.nanoTime();
            // Set only in the catch block, so the finally block can tell success from failure
            // without holding the exception.
            boolean ie_error = false;
            try {
                  stop_rmq( callId);
              } catch (Throwable ex) {
              // The catch marks the failure and rethrows the same object, so callers get exactly
              // what the invoker threw.
              ie_error = true;
              throw ex;
              } finally {
                {
                    // The finally block runs on both success and failure, so each call yields
                    // exactly one stat entry, tagged "rmq" here, when stats are available.
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.stop", "rmq", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.stop", "rmq", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             } else {
                // Same timing pattern as the remote branch, but the stat is tagged "local".
                long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  // On this route, any failure reaching the catch below is an F9RuntimeException,
                  // because stop_local wraps all other failures.
                  stop_local( callId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.stop", "local", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.stop", "local", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             }
            // Logged only on normal completion; a thrown exception skips this exit trace.
            logger.traceExit("stop returns", null);
            
    }
    
    
    /**
     * Packs the arguments in the interface method's parameter order and sends them under the
     * operation name "stop". The receiving side must match on both.
     */
    private void stop_rmq(java.lang.String callId ) {
                logger.info("stop_rmq(callId='<>')", callId);
        
        java.lang.Object[] array = new Object[] { callId };
        // The routing key is built from null, so every operation in this class goes out under the
        // same default key, whatever the callId.
        String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);
        // The call is synchronous and blocks until the invoker returns; for void operations its
        // result is ignored.
        invoker.synchronousInvoke(array, "stop", routingKey, false);
           logger.infoExit("stop_rmq returns", null);
            
    }
    
    
    /**
     * Follows the same route-time-record pattern as stop, carrying two arguments.
     */
    @Override    public void playRecording(java.lang.String callId , long recordingId) {
                logger.trace("playRecording(callId='<>', recordingId='<>')", callId,recordingId);
            // If initialize() found only an invoker, this branch is always taken.
            if ( audioFileVCCService == null) {
                            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  // Any exception from the remote call propagates as is; only the local route
                  // wraps failures.
                  playRecording_rmq( callId,  recordingId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.playRecording", "rmq", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.playRecording", "rmq", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             } else {
                long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  playRecording_local( callId,  recordingId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.playRecording", "local", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.playRecording", "local", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             }
            logger.traceExit("playRecording returns", null);
            
    }
    
    
    /**
     * The long recordingId is autoboxed into the argument array. The order callId, recordingId
     * must match what the remote "playRecording" handler expects.
     */
    private void playRecording_rmq(java.lang.String callId , long recordingId) {
                logger.info("playRecording_rmq(callId='<>', recordingId='<>')", callId,recordingId);
        
        // Array position, not name, carries each argument, so reordering here breaks the remote
        // call.
        java.lang.Object[] array = new Object[] { callId,recordingId };
        String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "playRecording", routingKey, false);
           logger.infoExit("playRecording_rmq returns", null);
            
    }
    
    
    /**
     * Returns a value, so each branch returns from inside try. The finally block still records the
     * stat after the result is computed, and the timing includes the traceExit logging.
     */
    @Override    public com.syratec.svc.vcc.agent.data.PlayerTrackData getPlayerTrack(java.lang.String callId ) {
                logger.trace("getPlayerTrack(callId='<>')", callId);
            if ( audioFileVCCService == null) {
                            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // traceExit logs the remote result and returns it unchanged as the method's
                // result.
                return logger.traceExit("getPlayerTrack returns '<>'", getPlayerTrack_rmq( callId));
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.getPlayerTrack", "rmq", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.getPlayerTrack", "rmq", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             } else {
                long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // A null result from the local service is passed through unchanged; nothing here
                // checks it.
                return logger.traceExit("getPlayerTrack returns '<>'", getPlayerTrack_local( callId));
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.getPlayerTrack", "local", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.getPlayerTrack", "local", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             }
            
    }
    
    
    /**
     * The remote result arrives as an Object and is cast to PlayerTrackData. A reply of another
     * type would fail here with a ClassCastException, which the caller records as an error.
     */
    private com.syratec.svc.vcc.agent.data.PlayerTrackData getPlayerTrack_rmq(java.lang.String callId ) {
                logger.info("getPlayerTrack_rmq(callId='<>')", callId);
        
        java.lang.Object[] array = new Object[] { callId };
        String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);
        // Unlike the void operations, this one keeps the invoker's return value.
        java.lang.Object retVal = invoker.synchronousInvoke(array, "getPlayerTrack", routingKey, false);
        // A null reply casts without error and is returned as null.
        return logger.infoExit("getPlayerTrack_rmq returns '<>'", (com.syratec.svc.vcc.agent.data.PlayerTrackData) retVal);
    }
    
    
    /**
     * Routes a file listing by callId; the result type is a Collection on both routes.
     */
    @Override    public java.util.Collection<com.syratec.svc.vcc.agent.data.AudioFileData> getFiles(java.lang.String callId ) {
                logger.trace("getFiles(callId='<>')", callId);
            if ( audioFileVCCService == null) {
                            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The finally block records the stat even though the try block returns directly.
                return logger.traceExit("getFiles returns '<>'", getFiles_rmq( callId));
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.getFiles", "rmq", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.getFiles", "rmq", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             } else {
                long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getFiles returns '<>'", getFiles_local( callId));
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.getFiles", "local", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.getFiles", "local", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             }
            
    }
    
    
    /**
     * The cast to a generic Collection checks only that the reply is a Collection. Its element
     * types are not checked until a caller reads an element.
     */
    private java.util.Collection<com.syratec.svc.vcc.agent.data.AudioFileData> getFiles_rmq(java.lang.String callId ) {
                logger.info("getFiles_rmq(callId='<>')", callId);
        
        java.lang.Object[] array = new Object[] { callId };
        String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);
        java.lang.Object retVal = invoker.synchronousInvoke(array, "getFiles", routingKey, false);
        // An unchecked cast: a reply holding elements other than AudioFileData passes here and
        // fails only later, where an element is used.
        return logger.infoExit("getFiles_rmq returns '<>'", (java.util.Collection<com.syratec.svc.vcc.agent.data
                .AudioFileData>) retVal);
    }
    
    
    /**
     * Keyed by audioId rather than callId; otherwise it follows the same routing and stat pattern.
     */
    @Override    public void onPlayDone(long audioId ) {
                logger.trace("onPlayDone(audioId='<>')", audioId);
            if ( audioFileVCCService == null) {
                            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  // On this route, the remote handler receives the single long argument boxed as a
                  // Long.
                  onPlayDone_rmq( audioId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.onPlayDone", "rmq", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.onPlayDone", "rmq", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             } else {
                long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  onPlayDone_local( audioId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.onPlayDone", "local", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.onPlayDone", "local", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             }
            logger.traceExit("onPlayDone returns", null);
            
    }
    
    
    /**
     * Sends a single boxed long under the operation name "onPlayDone" with the default routing
     * key.
     */
    private void onPlayDone_rmq(long audioId ) {
                logger.info("onPlayDone_rmq(audioId='<>')", audioId);
        
        // A one-element array, since the remote side receives arguments as an ordered list.
        java.lang.Object[] array = new Object[] { audioId };
        String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onPlayDone", routingKey, false);
           logger.infoExit("onPlayDone_rmq returns", null);
            
    }
    
    
    /**
     * Same two-argument shape as playRecording, with a prompt id in place of a recording id.
     */
    @Override    public void playPrompt(java.lang.String callId , long promptId) {
                logger.trace("playPrompt(callId='<>', promptId='<>')", callId,promptId);
            if ( audioFileVCCService == null) {
                            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  playPrompt_rmq( callId,  promptId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.playPrompt", "rmq", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.playPrompt", "rmq", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             } else {
                long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  playPrompt_local( callId,  promptId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.playPrompt", "local", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.playPrompt", "local", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             }
            logger.traceExit("playPrompt returns", null);
            
    }
    
    
    /**
     * The argument order callId, promptId must match the remote "playPrompt" handler.
     */
    private void playPrompt_rmq(java.lang.String callId , long promptId) {
                logger.info("playPrompt_rmq(callId='<>', promptId='<>')", callId,promptId);
        
        java.lang.Object[] array = new Object[] { callId,promptId };
        String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "playPrompt", routingKey, false);
           logger.infoExit("playPrompt_rmq returns", null);
            
    }
    
    
    /**
     * Single-argument control call, routed and timed like stop.
     */
    @Override    public void resume(java.lang.String callId ) {
                logger.trace("resume(callId='<>')", callId);
            if ( audioFileVCCService == null) {
                            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  resume_rmq( callId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.resume", "rmq", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.resume", "rmq", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             } else {
                long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  resume_local( callId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.resume", "local", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.resume", "local", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             }
            logger.traceExit("resume returns", null);
            
    }
    
    
    /**
     * Sends only the callId under "resume"; nothing is returned.
     */
    private void resume_rmq(java.lang.String callId ) {
                logger.info("resume_rmq(callId='<>')", callId);
        
        java.lang.Object[] array = new Object[] { callId };
        String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "resume", routingKey, false);
           logger.infoExit("resume_rmq returns", null);
            
    }
    
    
    /**
     * Single-argument control call, routed and timed like stop and resume.
     */
    @Override    public void pause(java.lang.String callId ) {
                logger.trace("pause(callId='<>')", callId);
            if ( audioFileVCCService == null) {
                            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  pause_rmq( callId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.pause", "rmq", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.pause", "rmq", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             } else {
                long start = System.nanoTime();
            boolean ie_error = false;
            try {
                  pause_local( callId);
              } catch (Throwable ex) {
              ie_error = true;
              throw ex;
              } finally {
                {
                    if (statsService != null) {
                        if (!ie_error) {
                            statsService.addStat("audioFileVCCService.pause", "local", false, start, System.nanoTime() - start);
                        } else {
                            statsService.addStat("audioFileVCCService.pause", "local", true, start, System.nanoTime() - start);
                        }
                    }
                }
              }
             }
            logger.traceExit("pause returns", null);
            
    }
    
    
    /**
     * Sends only the callId under "pause" with the default routing key.
     */
    private void pause_rmq(java.lang.String callId ) {
                logger.info("pause_rmq(callId='<>')", callId);
        
        java.lang.Object[] array = new Object[] { callId };
        String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "pause", routingKey, false);
           logger.infoExit("pause_rmq returns", null);
            
    }
    
	/**
	 * Builds a context naming this service interface, the given operation, and the LOCAL protocol.
	 * Each call returns a new object, so nothing is shared between callers.
	 */
	private com.syratec.svc.base.context.ServiceContext createSyncInvokeContext(String operationName) {
		com.syratec.svc.base.context.ServiceContext context = new com.syratec.svc.base.context.ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(com.syratec.svc.base.protocol.ProtocolEnum.LOCAL);
		return context;
	}
    
    
    /**
     * Calls the local service and normalises failures: F9RuntimeException is logged and rethrown
     * as is, and any other Throwable is logged with its cause and wrapped in a new
     * F9RuntimeException.
     */
    private void stop_local(java.lang.String callId ) {

	try {

		// The public method calls this only after seeing a non-null service. This second read is
		// the field's current value, so it catches the field becoming null in between.
		if (audioFileVCCService== null) {
			logger.trace("service audioFileVCCService not initialized yet.");
			throw new com.syratec.core.excp.F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
		} else {
			 // Any exception from the service lands in one of the two catch blocks below.
			 audioFileVCCService.stop( callId);
        } 
        }  catch (com.syratec.core.excp.F9RuntimeException f9ex) {
		// Logs the underlying cause when there is one, otherwise the exception itself, so the log
		// shows the root failure. The same exception object is then rethrown.
		logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
		throw logger.throwing(f9ex);
	} catch (Throwable t) {
		// Logs the raw throwable and, below, its direct cause (one level only), before wrapping.
		logger.catching(t);
		// Only one cause level is logged; deeper causes remain reachable through the wrapped
		// exception.
		if (t.getCause() != null) {
			logger.catching(t.getCause());
		}
		// throwing() returns the throwable it logs, so the new F9RuntimeException has the original
		// as its cause. Callers therefore only ever see F9RuntimeException from this route.
		throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));

	}
            
    }
    
    
    /**
     * Same checks and error handling as stop_local, passing both arguments to the local service.
     */
    private void playRecording_local(java.lang.String callId , long recordingId) {

	try {

		if (audioFileVCCService== null) {
			logger.trace("service audioFileVCCService not initialized yet.");
			throw new com.syratec.core.excp.F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
		} else {
			 audioFileVCCService.playRecording( callId,  recordingId);
        } 
        }  catch (com.syratec.core.excp.F9RuntimeException f9ex) {
		logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
		throw logger.throwing(f9ex);
	} catch (Throwable t) {
		logger.catching(t);
		if (t.getCause() != null) {
			logger.catching(t.getCause());
		}
		throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));

	}
            
    }
    
    
    /**
     * Returns the local service's result directly. If it fails, only F9RuntimeException reaches
     * the caller, and no value is returned.
     */
    private com.syratec.svc.vcc.agent.data.PlayerTrackData getPlayerTrack_local(java.lang.String callId ) {

	try {

		if (audioFileVCCService== null) {
			logger.trace("service audioFileVCCService not initialized yet.");
			throw new com.syratec.core.excp.F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
		} else {
			// The return inside try sends back the service's own result, including null, with no
			// copy or check.
			return audioFileVCCService.getPlayerTrack( callId);
        } 
        }  catch (com.syratec.core.excp.F9RuntimeException f9ex) {
		logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
		throw logger.throwing(f9ex);
	} catch (Throwable t) {
		logger.catching(t);
		if (t.getCause() != null) {
			logger.catching(t.getCause());
		}
		throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));

	}
            
    }
    
    
    /**
     * Same pattern as getPlayerTrack_local. The collection returned is the service's own object,
     * so changes the caller makes to it act on that object.
     */
    private java.util.Collection<com.syratec.svc.vcc.agent.data.AudioFileData> getFiles_local(java.lang.String callId ) {

	try {

		if (audioFileVCCService== null) {
			logger.trace("service audioFileVCCService not initialized yet.");
			throw new com.syratec.core.excp.F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
		} else {
			return audioFileVCCService.getFiles( callId);
        } 
        }  catch (com.syratec.core.excp.F9RuntimeException f9ex) {
		logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
		throw logger.throwing(f9ex);
	} catch (Throwable t) {
		logger.catching(t);
		if (t.getCause() != null) {
			logger.catching(t.getCause());
		}
		throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));

	}
            
    }
    
    
    /**
     * Same checks and error handling, passing the audioId through to the local service.
     */
    private void onPlayDone_local(long audioId ) {

	try {

		if (audioFileVCCService== null) {
			logger.trace("service audioFileVCCService not initialized yet.");
			throw new com.syratec.core.excp.F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
		} else {
			 audioFileVCCService.onPlayDone( audioId);
        } 
        }  catch (com.syratec.core.excp.F9RuntimeException f9ex) {
		logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
		throw logger.throwing(f9ex);
	} catch (Throwable t) {
		logger.catching(t);
		if (t.getCause() != null) {
			logger.catching(t.getCause());
		}
		throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));

	}
            
    }
    
    
    /**
     * Passes callId and promptId to the local service in the same order the interface method
     * declares them.
     */
    private void playPrompt_local(java.lang.String callId , long promptId) {

	try {

		if (audioFileVCCService== null) {
			logger.trace("service audioFileVCCService not initialized yet.");
			throw new com.syratec.core.excp.F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
		} else {
			 audioFileVCCService.playPrompt( callId,  promptId);
        } 
        }  catch (com.syratec.core.excp.F9RuntimeException f9ex) {
		logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
		throw logger.throwing(f9ex);
	} catch (Throwable t) {
		logger.catching(t);
		if (t.getCause() != null) {
			logger.catching(t.getCause());
		}
		throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));

	}
            
    }
    
    
    /**
     * Local resume with the shared null check and wrap-or-rethrow handling.
     */
    private void resume_local(java.lang.String callId ) {

	try {

		if (audioFileVCCService== null) {
			logger.trace("service audioFileVCCService not initialized yet.");
			throw new com.syratec.core.excp.F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
		} else {
			 audioFileVCCService.resume( callId);
        } 
        }  catch (com.syratec.core.excp.F9RuntimeException f9ex) {
		logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
		throw logger.throwing(f9ex);
	} catch (Throwable t) {
		logger.catching(t);
		if (t.getCause() != null) {
			logger.catching(t.getCause());
		}
		throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));

	}
            
    }
    
    
    /**
     * Local pause with the shared null check and wrap-or-rethrow handling, the last of the local
     * operations.
     */
    private void pause_local(java.lang.String callId ) {

	try {

		if (audioFileVCCService== null) {
			logger.trace("service audioFileVCCService not initialized yet.");
			throw new com.syratec.core.excp.F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
		} else {
			 audioFileVCCService.pause( callId);
        } 
        }  catch (com.syratec.core.excp.F9RuntimeException f9ex) {
		logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
		throw logger.throwing(f9ex);
	} catch (Throwable t) {
		logger.catching(t);
		if (t.getCause() != null) {
			logger.catching(t.getCause());
		}
		throw new com.syratec.core.excp.F9RuntimeException(logger.throwing(t));

	}
            
    }
    
    
    
}
