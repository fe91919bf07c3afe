package com.syratec.svc.agent.client;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ExternalTransferDestinationInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.PlayerStateInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.VideoActionBody;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Client-side wrappers for agent operations. Each call goes either to a remote
 * message-queue invocation (when no local service is set) or to the local
 * service, and records timing statistics for the invocation.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {
    /**
     * The logger name is the fully qualified class name with the "freedom.initprocessor." prefix,
     * so log configuration must target that prefixed name to control this class's output.
     */
    private static final ILogger logger =  Log4jLogger.build(new StringBuilder().append("freedom.initprocessor.").append(AgentServiceClient.class.getName()).toString());

    /**
     * The stat service is injected by bean name and may be absent. Every stat call below is
     * guarded by a null check, so a missing stat service only disables timing and never breaks an
     * agent call.
     */
    @Resource(name="statServiceImpl")
    private IStatService statsService;

    /**
     * This is the remote invoker used by every *_rmq method. It is dereferenced without a null
     * check, so it must be set whenever agentService is null.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * This field selects the path. When it is null, every operation goes through the message-queue
     * invoker. When it is set, every operation goes through the *_local methods.
     */
    private IAgentService agentService;

    /**
     * This is the pattern every public method in this class follows. It logs entry, picks the rmq
     * or local path, times the call, records one stat with an error flag, and rethrows any failure
     * unchanged.
     */
    @Override
    public void transferCallToExternalDestination(String agentId, String callId, ExternalTransferDestinationInfo destination) {
        logger.trace("transferCallToExternalDestination(agentId='<>', callId='<>', destination='<>')",
                            new Object[]{agentId, callId, destination});
        // The path is decided on each call, so changing agentService at runtime switches the
        // routing for later calls.
        if (this.agentService == null)
        {
            // The start time is taken before the invocation and passed to addStat together with
            // the elapsed nanoseconds. For example, a call that starts at 1,000,000 ns and ends at
            // 1,250,000 ns records start 1,000,000 and duration 250,000.
            long start = System.nanoTime();
            // The flag lets the finally block tell success from failure without its own catch. It
            // starts as false and becomes true only in the catch block.
            boolean ie_error = false;
            try {
                transferCallToExternalDestination_rmq(agentId, callId, destination);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                // Rethrowing a caught Throwable compiles here because the try body throws only
                // unchecked exceptions. Checked exceptions added to the invoked method would
                // change that. The original exception reaches the caller unchanged.
                throw ex;
            }
            finally
            {
                // The finally block runs on both success and failure, so exactly one stat is
                // recorded per call whenever the stat service is present.
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        // The stat key is "agentService." plus the operation name. The second
                        // argument names the path, "rmq" or "local", and the boolean is the error
                        // flag.
                        statsService.addStat("agentService.transferCallToExternalDestination", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.transferCallToExternalDestination", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local path keeps the same timing and error accounting as the rmq path, so
                // both are recorded under the same stat key and differ only in the "local" label.
                transferCallToExternalDestination_local(agentId, callId, destination);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.transferCallToExternalDestination", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.transferCallToExternalDestination", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        // The exit trace runs only after a successful call. A thrown exception skips it, so a
        // missing exit line in the trace means the call failed.
        logger.traceExit("transferCallToExternalDestination returns", null);
    }

    /**
     * The args array is positional, so its order must match the parameter order of
     * transferCallToExternalDestination on the receiving side. Reordering or adding parameters
     * here without changing the remote side would bind values to the wrong parameters.
     */
    private void transferCallToExternalDestination_rmq(String agentId, String callId, ExternalTransferDestinationInfo destination) {
        logger.info("transferCallToExternalDestination_rmq(agentId='<>', callId='<>', destination='<>')",
                            new Object[]{agentId, callId, destination});
        Object[] args = new Object[3];
        args[0] = agentId;
        args[1] = callId;
        args[2] = destination;
        // A null argument is passed to buildRouitingKey, so every agent operation in this class
        // uses the same key. Routing does not depend on agentId or on any other argument.
        String key = RoutingKey.buildRouitingKey(null);
        // The operation name string must equal the remote method name exactly. The call blocks
        // until the invocation completes, and its result is discarded because this operation
        // returns nothing.
        invoker.synchronousInvoke(args, "transferCallToExternalDestination", key, false);
        logger.infoExit("transferCallToExternalDestination_rmq returns", null);
    }

    /**
     * Same dispatch and timing as transferCallToExternalDestination. The result is returned from
     * inside the try block, so the finally block records the stat after the result has been
     * computed.
     */
    @Override
    public WorksheetInfo removeWorksheet(String agentId, String interactionId) {
        logger.trace("removeWorksheet(agentId='<>', interactionId='<>')",
                            new Object[]{agentId, interactionId});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // traceExit returns its second argument, which is why its result is cast back and
                // returned. The measured time therefore includes this trace call.
                return (WorksheetInfo) logger.traceExit("removeWorksheet returns '<>'", removeWorksheet_rmq(agentId, interactionId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.removeWorksheet", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.removeWorksheet", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (WorksheetInfo) logger.traceExit("removeWorksheet returns '<>'", removeWorksheet_local(agentId, interactionId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.removeWorksheet", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.removeWorksheet", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The arguments go in parameter order, agentId then interactionId. The remote result is cast
     * to WorksheetInfo, so a result of another type fails here with a ClassCastException.
     */
    private WorksheetInfo removeWorksheet_rmq(String agentId, String interactionId) {
        logger.info("removeWorksheet_rmq(agentId='<>', interactionId='<>')",
                            new Object[]{agentId, interactionId});
        Object[] args = new Object[2];
        args[0] = agentId;
        args[1] = interactionId;
        String key = RoutingKey.buildRouitingKey(null);
        // infoExit also returns its argument, so the logging call both records the remote result
        // and hands it back to the caller.
        return (WorksheetInfo) logger.infoExit("removeWorksheet_rmq returns '<>'", (WorksheetInfo) invoker.synchronousInvoke(args, "removeWorksheet", key, false));
    }

    /**
     * Same dispatch, timing and error accounting as the other operations, under the stat key
     * "agentService.setSystemNotReady".
     */
    @Override
    public FullStateInfo setSystemNotReady(String agentId) {
        logger.trace("setSystemNotReady(agentId='<>')",
                            new Object[]{agentId});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (FullStateInfo) logger.traceExit("setSystemNotReady returns '<>'", setSystemNotReady_rmq(agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setSystemNotReady", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setSystemNotReady", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (FullStateInfo) logger.traceExit("setSystemNotReady returns '<>'", setSystemNotReady_local(agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setSystemNotReady", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setSystemNotReady", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * This sends a single argument, agentId, and casts the remote result to FullStateInfo.
     */
    private FullStateInfo setSystemNotReady_rmq(String agentId) {
        logger.info("setSystemNotReady_rmq(agentId='<>')",
                            new Object[]{agentId});
        Object[] args = new Object[1];
        args[0] = agentId;
        String key = RoutingKey.buildRouitingKey(null);
        return (FullStateInfo) logger.infoExit("setSystemNotReady_rmq returns '<>'", (FullStateInfo) invoker.synchronousInvoke(args, "setSystemNotReady", key, false));
    }

    /**
     * Same pattern as the other operations. The returned CallInfo comes from whichever path was
     * selected.
     */
    @Override
    public CallInfo createCallContact2(String agentId, String callId, ContactInfo info) {
        logger.trace("createCallContact2(agentId='<>', callId='<>', info='<>')",
                            new Object[]{agentId, callId, info});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallInfo) logger.traceExit("createCallContact2 returns '<>'", createCallContact2_rmq(agentId, callId, info));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.createCallContact2", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.createCallContact2", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CallInfo) logger.traceExit("createCallContact2 returns '<>'", createCallContact2_local(agentId, callId, info));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.createCallContact2", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.createCallContact2", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The arguments are agentId, callId and the contact info, in that order, and the result is
     * cast to CallInfo.
     */
    private CallInfo createCallContact2_rmq(String agentId, String callId, ContactInfo info) {
        logger.info("createCallContact2_rmq(agentId='<>', callId='<>', info='<>')",
                            new Object[]{agentId, callId, info});
        Object[] args = new Object[3];
        args[0] = agentId;
        args[1] = callId;
        args[2] = info;
        String key = RoutingKey.buildRouitingKey(null);
        return (CallInfo) logger.infoExit("createCallContact2_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(args, "createCallContact2", key, false));
    }

    /**
     * Same pattern as the other operations. The returned WorksheetInfo is passed through traceExit
     * before it is returned.
     */
    @Override
    public WorksheetInfo setWorksheet(String agentId, String interactionId, WorksheetInfo worksheetInfo) {
        logger.trace("setWorksheet(agentId='<>', interactionId='<>', worksheetInfo='<>')",
                            new Object[]{agentId, interactionId, worksheetInfo});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (WorksheetInfo) logger.traceExit("setWorksheet returns '<>'", setWorksheet_rmq(agentId, interactionId, worksheetInfo));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setWorksheet", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setWorksheet", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (WorksheetInfo) logger.traceExit("setWorksheet returns '<>'", setWorksheet_local(agentId, interactionId, worksheetInfo));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setWorksheet", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setWorksheet", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The arguments are agentId, interactionId and worksheetInfo, in the remote method's parameter
     * order.
     */
    private WorksheetInfo setWorksheet_rmq(String agentId, String interactionId, WorksheetInfo worksheetInfo) {
        logger.info("setWorksheet_rmq(agentId='<>', interactionId='<>', worksheetInfo='<>')",
                            new Object[]{agentId, interactionId, worksheetInfo});
        Object[] args = new Object[3];
        args[0] = agentId;
        args[1] = interactionId;
        args[2] = worksheetInfo;
        String key = RoutingKey.buildRouitingKey(null);
        return (WorksheetInfo) logger.infoExit("setWorksheet_rmq returns '<>'", (WorksheetInfo) invoker.synchronousInvoke(args, "setWorksheet", key, false));
    }

    /**
     * This returns nothing. The timing and the error stat still apply, and the exit trace is
     * written only when the call succeeds.
     */
    @Override
    public void makePreviewCall(String agentId, String previewId, StringValue contactFieldId) {
        logger.trace("makePreviewCall(agentId='<>', previewId='<>', contactFieldId='<>')",
                            new Object[]{agentId, previewId, contactFieldId});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makePreviewCall_rmq(agentId, previewId, contactFieldId);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.makePreviewCall", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.makePreviewCall", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makePreviewCall_local(agentId, previewId, contactFieldId);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.makePreviewCall", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.makePreviewCall", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("makePreviewCall returns", null);
    }

    /**
     * contactFieldId is sent as a StringValue object rather than a plain String, so the remote
     * side receives the wrapper.
     */
    private void makePreviewCall_rmq(String agentId, String previewId, StringValue contactFieldId) {
        logger.info("makePreviewCall_rmq(agentId='<>', previewId='<>', contactFieldId='<>')",
                            new Object[]{agentId, previewId, contactFieldId});
        Object[] args = new Object[3];
        args[0] = agentId;
        args[1] = previewId;
        args[2] = contactFieldId;
        String key = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "makePreviewCall", key, false);
        logger.infoExit("makePreviewCall_rmq returns", null);
    }

    /**
     * Same pattern as the other void operations, under the stat key
     * "agentService.applyVideoAction".
     */
    @Override
    public void applyVideoAction(String agentId, String interactionId, VideoActionBody body) {
        logger.trace("applyVideoAction(agentId='<>', interactionId='<>', body='<>')",
                            new Object[]{agentId, interactionId, body});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                applyVideoAction_rmq(agentId, interactionId, body);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.applyVideoAction", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.applyVideoAction", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                applyVideoAction_local(agentId, interactionId, body);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.applyVideoAction", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.applyVideoAction", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("applyVideoAction returns", null);
    }

    /**
     * The arguments are agentId, interactionId and the video action body, in that order. Any
     * return value is ignored.
     */
    private void applyVideoAction_rmq(String agentId, String interactionId, VideoActionBody body) {
        logger.info("applyVideoAction_rmq(agentId='<>', interactionId='<>', body='<>')",
                            new Object[]{agentId, interactionId, body});
        Object[] args = new Object[3];
        args[0] = agentId;
        args[1] = interactionId;
        args[2] = body;
        String key = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "applyVideoAction", key, false);
        logger.infoExit("applyVideoAction_rmq returns", null);
    }

    /**
     * The result is cast through the raw Collection type, so the element type is not checked at
     * this point. A non-PermissionEnum element would only fail where the collection is read.
     */
    @Override
    public Collection<PermissionEnum> getPermissions(String agentId) {
        logger.trace("getPermissions(agentId='<>')",
                            new Object[]{agentId});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // This is an unchecked conversion from the raw Collection back to
                // Collection<PermissionEnum>.
                return (Collection) logger.traceExit("getPermissions returns '<>'", getPermissions_rmq(agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.getPermissions", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.getPermissions", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getPermissions returns '<>'", getPermissions_local(agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.getPermissions", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.getPermissions", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * This sends agentId only. The remote result is cast to a raw Collection without any check on
     * its element type.
     */
    private Collection<PermissionEnum> getPermissions_rmq(String agentId) {
        logger.info("getPermissions_rmq(agentId='<>')",
                            new Object[]{agentId});
        Object[] args = new Object[1];
        args[0] = agentId;
        String key = RoutingKey.buildRouitingKey(null);
        return (Collection) logger.infoExit("getPermissions_rmq returns '<>'", (Collection) invoker.synchronousInvoke(args, "getPermissions", key, false));
    }

    /**
     * Same pattern as the other operations, under the stat key "agentService.getAudioPlayerState".
     */
    @Override
    public PlayerStateInfo getAudioPlayerState(String agentId, String callId) {
        logger.trace("getAudioPlayerState(agentId='<>', callId='<>')",
                            new Object[]{agentId, callId});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (PlayerStateInfo) logger.traceExit("getAudioPlayerState returns '<>'", getAudioPlayerState_rmq(agentId, callId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.getAudioPlayerState", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.getAudioPlayerState", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (PlayerStateInfo) logger.traceExit("getAudioPlayerState returns '<>'", getAudioPlayerState_local(agentId, callId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.getAudioPlayerState", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.getAudioPlayerState", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The arguments are agentId then callId, and the result is cast to PlayerStateInfo.
     */
    private PlayerStateInfo getAudioPlayerState_rmq(String agentId, String callId) {
        logger.info("getAudioPlayerState_rmq(agentId='<>', callId='<>')",
                            new Object[]{agentId, callId});
        Object[] args = new Object[2];
        args[0] = agentId;
        args[1] = callId;
        String key = RoutingKey.buildRouitingKey(null);
        return (PlayerStateInfo) logger.infoExit("getAudioPlayerState_rmq returns '<>'", (PlayerStateInfo) invoker.synchronousInvoke(args, "getAudioPlayerState", key, false));
    }

    /**
     * The returned collection comes from the selected path and is cast through the raw Collection
     * type, so its element type is not verified here.
     */
    @Override
    public Collection<String> setActiveSkills(String agentId, Collection<String> skills) {
        logger.trace("setActiveSkills(agentId='<>', skills='<>')",
                            new Object[]{agentId, skills});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("setActiveSkills returns '<>'", setActiveSkills_rmq(agentId, skills));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setActiveSkills", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setActiveSkills", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("setActiveSkills returns '<>'", setActiveSkills_local(agentId, skills));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setActiveSkills", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setActiveSkills", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The skills collection is placed in the args array as a single element, not spread into
     * separate arguments. The remote side receives the same collection reference.
     */
    private Collection<String> setActiveSkills_rmq(String agentId, Collection<String> skills) {
        logger.info("setActiveSkills_rmq(agentId='<>', skills='<>')",
                            new Object[]{agentId, skills});
        Object[] args = new Object[2];
        args[0] = agentId;
        args[1] = skills;
        String key = RoutingKey.buildRouitingKey(null);
        return (Collection) logger.infoExit("setActiveSkills_rmq returns '<>'", (Collection) invoker.synchronousInvoke(args, "setActiveSkills", key, false));
    }
}
