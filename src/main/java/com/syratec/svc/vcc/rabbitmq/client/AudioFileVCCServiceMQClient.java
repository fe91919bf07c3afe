/*
 * Implements the audio-file service interface by sending each call either to a local service bean
 * or over RabbitMQ. Each public operation checks audioFileVCCService: when it is null the call
 * goes to the matching _rmq method, which packs the arguments into an Object array and calls the
 * invoker synchronously with the operation name. Otherwise it goes to the matching _local method,
 * which calls the bean and turns any failure into an F9RuntimeException. Every call is timed and
 * recorded with the stats service, tagged "rmq" or "local" and with an error flag. For the local
 * path to be chosen, initialize must run before the calls; for the remote path, setInvoker must be
 * called before them.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.AudioFileData;
import com.syratec.svc.vcc.agent.data.PlayerTrackData;
import com.syratec.svc.vcc.interfaces.IAudioFileVCCService;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * 
 * 
 * note: only implements synchronous methods now.
 * 
 * 
 * 
 */
public class AudioFileVCCServiceMQClient implements IAudioFileVCCService, IBeanInitProcessor{

    /**
     * The logger name is the class name with a "freedom.mqclient." prefix, so log4j configuration
     * set on that prefix also applies to this client.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + AudioFileVCCServiceMQClient.class.getName());

    /**
     * Interface name written into every ServiceContext that createSyncInvokeContext builds; it is
     * static, so all instances share it.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IAudioFileVCCService";
    /**
     * Used by every _rmq method, so it must be set before any call takes the remote path; a null
     * invoker there fails with a NullPointerException at synchronousInvoke.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Stays null until initialize finds the bean; each public operation reads it to choose between
     * the local and remote paths.
     */
    private IAudioFileVCCService audioFileVCCService;

    /**
     * Optional stats sink: each operation skips recording when it is null, so the calls still work
     * without it.
     */
    private IStatService statsService;

    /**
     * The container injects the bean by its resource name "statServiceImpl", not by type.
     */
    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    /**
     * Returns null when no local bean was found, which means calls go over RabbitMQ.
     */
    public IAudioFileVCCService getAudioFileVCCService() {
        return audioFileVCCService;
    }

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    /**
     * The invoker must be set before the first remote call; the _rmq methods use it as they find
     * it.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    /**
     * The lookup happens only when this method runs, so calls made before it take the remote path
     * even if the bean exists.
     */
    public void initialize() {
        // Checking containsBean first keeps getBean from being called for a bean that is absent;
        // in that case the field stays null and the remote path is used.
        if (SpringApplicationContext.containsBean("audioFileVCCServiceImpl"))
            audioFileVCCService = (IAudioFileVCCService) SpringApplicationContext.getBean("audioFileVCCServiceImpl");
    }

    /**
     * Each public operation follows the same pattern: record the start time, run the chosen path,
     * and in finally record the elapsed nanoseconds with an error flag. For example, start
     * 1,000,000 and end 1,250,000 gives a duration of 250,000 ns.
     */
    @Override
    public void stop(String callId) {
        if (audioFileVCCService == null){
            long start = System.nanoTime();
            // Set only in the catch block, so the finally block can tell a failed call from a
            // successful one without handling the exception itself.
            boolean ie_error = false;
            try {
                stop_rmq(callId);
            } catch (Throwable ex) {
                ie_error = true;
                // Rethrowing a Throwable compiles here because the catch parameter is effectively
                // final. Java's precise rethrow then lets it throw only what the try block can
                // throw, which is unchecked.
                throw ex;
            } finally {
                // The finally block runs on success and on failure, so both outcomes are recorded;
                // the same name is used with true or false as the error flag.
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.stop", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.stop", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }else{
            // Same measurement as the remote branch, but the stat is tagged "local".
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                stop_local(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.stop", "local", false, start, System.nanoTime()
                                - start);
                    else
                        statsService.addStat("audioFileVCCService.stop", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Sends a single argument; the operation name "stop" is passed as a plain string, so it must
     * match the name the remote side dispatches on. Any result from the invoker is discarded.
     */
    public void stop_rmq(String callId) {
        logger.entry(callId);
        Object[] array = new Object[1];
        array[0] = callId;
        // The routing key is always built from null, so every remote operation in this class uses
        // the same key.
        String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "stop", _routingKey, false);
        logger.exit();
    }

    /**
     * Same dispatch and timing pattern as stop, with two arguments passed through unchanged.
     */
    @Override
    public void playRecording(String callId, long recordingId) {
        if (audioFileVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                playRecording_rmq(callId, recordingId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.playRecording", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.playRecording", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                playRecording_local(callId, recordingId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.playRecording", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.playRecording", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * The order of the array entries, callId then recordingId, is the order the remote side
     * receives them in.
     */
    public void playRecording_rmq(String callId, long recordingId) {
        logger.entry(callId, recordingId);
        Object[] array = new Object[2];
        array[0] = callId;
        // The primitive long is autoboxed to a Long when it is stored in the Object array.
        array[1] = recordingId;
        String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "playRecording", _routingKey, false);
        logger.exit();
    }

    /**
     * The value is returned from inside try, and the finally block still runs after it is
     * computed. The stat is therefore recorded before the caller receives the value, including
     * when the remote path is taken.
     */
    @Override
    public PlayerTrackData getPlayerTrack(String callId) {
        if (audioFileVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getPlayerTrack_rmq(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.getPlayerTrack", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.getPlayerTrack", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getPlayerTrack_local(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.getPlayerTrack", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.getPlayerTrack", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Returns whatever the invoker returns, cast to PlayerTrackData.
     */
    public PlayerTrackData getPlayerTrack_rmq(String callId) {
        logger.entry(callId);
        Object[] array = new Object[1];
        array[0] = callId;
        String _routingKey = RoutingKey.buildRouitingKey(null);
        // logger.exit logs the value and returns it. A result of another type fails here with a
        // ClassCastException, while a null result passes through.
        return logger
                .exit((PlayerTrackData) invoker.synchronousInvoke(array, "getPlayerTrack", _routingKey, false));
    }

    /**
     * Same pattern as getPlayerTrack; the stat is recorded in finally after the collection is
     * produced.
     */
    @Override
    public Collection<AudioFileData> getFiles(String callId) {
        if (audioFileVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getFiles_rmq(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.getFiles", "rmq", false, start, System.nanoTime()
                                - start);
                    else
                        statsService.addStat("audioFileVCCService.getFiles", "rmq", true, start, System.nanoTime()
                                - start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getFiles_local(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.getFiles", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.getFiles", "local", true, start, System.nanoTime()
                                - start);
                }
            }
        }
    }

    /**
     * The cast to Collection does not check element types, so elements of the wrong type only fail
     * later, when the caller reads them.
     */
    public Collection<AudioFileData> getFiles_rmq(String callId) {
        logger.entry(callId);
        Object[] array = new Object[1];
        array[0] = callId;
        String _routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((Collection<AudioFileData>) invoker.synchronousInvoke(array, "getFiles", _routingKey, false));
    }

    /**
     * Keyed by audioId instead of a call id; otherwise it follows the same dispatch and timing as
     * the other operations.
     */
    @Override
    public void onPlayDone(long audioId) {
        if (audioFileVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onPlayDone_rmq(audioId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.onPlayDone", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.onPlayDone", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onPlayDone_local(audioId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.onPlayDone", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.onPlayDone", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * The single long argument is autoboxed into the array; the name "onPlayDone" selects the
     * remote operation.
     */
    public void onPlayDone_rmq(long audioId) {
        logger.entry(audioId);
        Object[] array = new Object[1];
        array[0] = audioId;
        String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onPlayDone", _routingKey, false);
        logger.exit();
    }

    /**
     * Same two-argument pattern as playRecording, but with a promptId.
     */
    @Override
    public void playPrompt(String callId, long promptId) {
        if (audioFileVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                playPrompt_rmq(callId, promptId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.playPrompt", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.playPrompt", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                playPrompt_local(callId, promptId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.playPrompt", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.playPrompt", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * The array order, callId then promptId, is the order the remote operation receives its
     * arguments in.
     */
    public void playPrompt_rmq(String callId, long promptId) {
        logger.entry(callId, promptId);
        Object[] array = new Object[2];
        array[0] = callId;
        array[1] = promptId;
        String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "playPrompt", _routingKey, false);
        logger.exit();
    }

    /**
     * Same pattern as stop, with the stat name "audioFileVCCService.resume".
     */
    @Override
    public void resume(String callId) {
        if (audioFileVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                resume_rmq(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.resume", "rmq", false, start, System.nanoTime()
                                - start);
                    else
                        statsService.addStat("audioFileVCCService.resume", "rmq", true, start, System.nanoTime()
                                - start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                resume_local(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.resume", "local", false, start, System.nanoTime()
                                - start);
                    else
                        statsService.addStat("audioFileVCCService.resume", "local", true, start, System.nanoTime()
                                - start);
                }
            }
        }
    }

    /**
     * Sends the call id alone with the operation name "resume"; nothing is returned.
     */
    public void resume_rmq(String callId) {
        logger.entry(callId);
        Object[] array = new Object[1];
        array[0] = callId;
        String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "resume", _routingKey, false);
        logger.exit();
    }

    /**
     * Same pattern as stop, with the stat name "audioFileVCCService.pause".
     */
    @Override
    public void pause(String callId) {
        if (audioFileVCCService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                pause_rmq(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.pause", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("audioFileVCCService.pause", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                pause_local(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("audioFileVCCService.pause", "local", false, start, System.nanoTime()
                                - start);
                    else
                        statsService.addStat("audioFileVCCService.pause", "local", true, start, System.nanoTime()
                                - start);
                }
            }
        }
    }

    /**
     * Sends the call id alone with the operation name "pause"; nothing is returned.
     */
    public void pause_rmq(String callId) {
        logger.entry(callId);
        Object[] array = new Object[1];
        array[0] = callId;
        String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "pause", _routingKey, false);
        logger.exit();
    }

    /**
     * Builds a context carrying this interface's name, the given operation name and the LOCAL
     * protocol; each _local method builds one with its own operation name.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Checks the bean again because this public method can be called directly, not only through
     * stop. With no bean, it throws an F9RuntimeException that asks the caller to retry.
     */
    public void stop_local(String callId) {
        logger.entry(callId);
        ServiceContext context = createSyncInvokeContext("stop");
        Object returnObject = null;
        try {
            if (audioFileVCCService == null){
                // Logs the exit with a reason before throwing, so the trace shows why the call
                // ended early.
                logger.exit("service audioFileVCCService not initialized yet.");
                throw new F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
            }else
                audioFileVCCService.stop(callId);
            logger.exit();
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Any other failure from the bean is wrapped, so callers of this method only see
            // F9RuntimeException.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Same guard and wrapping as stop_local; both arguments are passed to the bean unchanged.
     */
    public void playRecording_local(String callId, long recordingId) {
        logger.entry(callId, recordingId);
        ServiceContext context = createSyncInvokeContext("playRecording");
        Object returnObject = null;
        try {
            if (audioFileVCCService == null){
                logger.exit("service audioFileVCCService not initialized yet.");
                throw new F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
            }else
                audioFileVCCService.playRecording(callId, recordingId);
            logger.exit();
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns the bean's result through logger.exit, which logs it and hands it back; a null
     * result is returned as is.
     */
    public PlayerTrackData getPlayerTrack_local(String callId) {
        logger.entry(callId);
        ServiceContext context = createSyncInvokeContext("getPlayerTrack");
        Object returnObject = null;
        try {
            if (audioFileVCCService == null){
                logger.exit("service audioFileVCCService not initialized yet.");
                // Thrown inside try, so it goes through the F9RuntimeException catch and is
                // rethrown without wrapping.
                throw new F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
            }else
                return logger.exit(audioFileVCCService.getPlayerTrack(callId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Same as getPlayerTrack_local: the bean's collection is returned through logger.exit without
     * being copied.
     */
    public Collection<AudioFileData> getFiles_local(String callId) {
        logger.entry(callId);
        ServiceContext context = createSyncInvokeContext("getFiles");
        Object returnObject = null;
        try {
            if (audioFileVCCService == null){
                logger.exit("service audioFileVCCService not initialized yet.");
                throw new F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
            }else
                return logger.exit(audioFileVCCService.getFiles(callId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Same guard and wrapping as stop_local, applied to the audio id.
     */
    public void onPlayDone_local(long audioId) {
        logger.entry(audioId);
        ServiceContext context = createSyncInvokeContext("onPlayDone");
        Object returnObject = null;
        try {
            if (audioFileVCCService == null){
                logger.exit("service audioFileVCCService not initialized yet.");
                throw new F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
            }else
                audioFileVCCService.onPlayDone(audioId);
            logger.exit();
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Same guard and wrapping as playRecording_local, with a promptId as the second argument.
     */
    public void playPrompt_local(String callId, long promptId) {
        logger.entry(callId, promptId);
        ServiceContext context = createSyncInvokeContext("playPrompt");
        Object returnObject = null;
        try {
            if (audioFileVCCService == null){
                logger.exit("service audioFileVCCService not initialized yet.");
                throw new F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
            }else
                audioFileVCCService.playPrompt(callId, promptId);
            logger.exit();
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Same guard and wrapping as stop_local, calling resume on the bean.
     */
    public void resume_local(String callId) {
        logger.entry(callId);
        ServiceContext context = createSyncInvokeContext("resume");
        Object returnObject = null;
        try {
            if (audioFileVCCService == null){
                logger.exit("service audioFileVCCService not initialized yet.");
                throw new F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
            }else
                audioFileVCCService.resume(callId);
            logger.exit();
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Same guard and wrapping as stop_local, calling pause on the bean.
     */
    public void pause_local(String callId) {
        logger.entry(callId);
        ServiceContext context = createSyncInvokeContext("pause");
        Object returnObject = null;
        try {
            if (audioFileVCCService == null){
                logger.exit("service audioFileVCCService not initialized yet.");
                throw new F9RuntimeException("audioFileVCCService is initializing now, please retry in few seconds.");
            }else
                audioFileVCCService.pause(callId);
            logger.exit();
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
}
