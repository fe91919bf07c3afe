package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallAudioFileInfo;
import com.syratec.svc.agent.info.ChangePasswordInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.HelpRequestDestinationInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.scc.info.ClusterBody;

import javax.annotation.Resource;

/**
 * Forwards each agent-service call either to a local IAgentService or over RabbitMQ, and records
 * one timing stat per call. The path is chosen per call by whether agentService is null, so a call
 * never tries both paths.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

    /**
     * The "freedom.initprocessor." prefix puts this logger under that category, so logging
     * settings for that prefix apply here rather than the plain class name.
     */
    private static final ILogger logger = Log4jLogger
            .build("freedom.initprocessor." + AgentServiceClient.class.getName());

    /**
     * Injected by bean name, so a bean named "statServiceImpl" must exist for stats to be
     * recorded. Every stat call below checks for null first, so calls still go through without it.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Must be set before any _rmq method runs. Those methods dereference it with no null check, so
     * a missing invoker fails with a NullPointerException on the RabbitMQ path.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Null selects the RabbitMQ path in every public method. Non-null selects the local path.
     */
    private IAgentService agentService;

    private InteractionHistoryViewInfo iterateAgentHistoryView_rmq(String agentId, String viewId) {
        logger.info("iterateAgentHistoryView_rmq(agentId='<>', viewId='<>')", agentId, viewId);

        // Every RabbitMQ call in this class builds its routing key from a null argument, so all of
        // them go to the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast assumes the reply is an InteractionHistoryViewInfo or null. Any other reply
        // type throws ClassCastException here.
        return logger.infoExit("iterateAgentHistoryView_rmq returns '<>'",
                (InteractionHistoryViewInfo)invoker.synchronousInvoke(new Object[] {agentId, viewId}, "iterateAgentHistoryView",
                        routingKey, false));
    }

    /**
     * Every public method follows this same shape, so a change to the timing or stat logic has to
     * be repeated in each branch of each method.
     */
    @Override
    public CallAudioFileInfo getAudioFiles(String agentId, String callId) {
        logger.trace("getAudioFiles(agentId='<>', callId='<>')", agentId, callId);
        // Without a local agent service the call goes over RabbitMQ
        if (agentService == null) {
            // nanoTime is only meaningful as a difference. The stat gets both the raw start and
            // the elapsed time, for example 1,250,000 - 1,000,000 = 250,000 ns, which is 0.25 ms.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The return value is evaluated, including the traceExit logging, before the
                // finally block runs. The recorded duration therefore covers the logging as well
                // as the remote call.
                return logger.traceExit("getAudioFiles returns '<>'", getAudioFiles_rmq(agentId, callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                // Exactly one stat is written per call, tagged "rmq" or "local". The boolean marks
                // failure, so success and error timings can be told apart under the same name.
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.getAudioFiles", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.getAudioFiles", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            // Same timing pattern as the RabbitMQ branch, but tagged "local" and delegating to the
            // local implementation.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAudioFiles returns '<>'", getAudioFiles_local(agentId, callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getAudioFiles", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.getAudioFiles", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallAudioFileInfo getAudioFiles_rmq(String agentId, String callId) {
        logger.info("getAudioFiles_rmq(agentId='<>', callId='<>')", agentId, callId);
        // The argument array order must match the remote method's parameter order. The string
        // "getAudioFiles" must match the remote operation name, or the receiver cannot dispatch
        // it.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to CallAudioFileInfo. A different reply type throws
        // ClassCastException, and that counts as an "rmq" error stat in the caller.
        return logger.infoExit("getAudioFiles_rmq returns '<>'", (CallAudioFileInfo)invoker.synchronousInvoke(new Object[] {agentId, callId}, "getAudioFiles", routingKey, false));
    }
    @Override
    public StringValue setCallAuxData(String agentId, String callId, StringValue auxData) {
        logger.trace("setCallAuxData(agentId='<>', callId='<>', auxData='<>')", agentId, callId, auxData);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallAuxData returns '<>'", setCallAuxData_rmq(agentId, callId, auxData));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.setCallAuxData", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.setCallAuxData", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallAuxData returns '<>'", setCallAuxData_local(agentId, callId, auxData));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCallAuxData", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.setCallAuxData", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private StringValue setCallAuxData_rmq(String agentId, String callId, StringValue auxData) {
        logger.info("setCallAuxData_rmq(agentId='<>', callId='<>', auxData='<>')", agentId, callId, auxData);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // auxData travels as the third element of the argument array, after agentId and callId,
        // matching the local call's order.
        return logger.infoExit("setCallAuxData_rmq returns '<>'", (StringValue)invoker.synchronousInvoke(new Object[] {agentId, callId, auxData}, "setCallAuxData", routingKey, false));
    }
    @Override
    public ContactInfo createCallContact3(String agentId, String callId, ContactInfo info) {
        logger.trace("createCallContact3(agentId='<>', callId='<>', info='<>')", agentId, callId, info);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createCallContact3 returns '<>'", createCallContact3_rmq(agentId, callId, info));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.createCallContact3", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.createCallContact3", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createCallContact3 returns '<>'", createCallContact3_local(agentId, callId, info));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.createCallContact3", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.createCallContact3", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private ContactInfo createCallContact3_rmq(String agentId, String callId, ContactInfo info) {
        logger.info("createCallContact3_rmq(agentId='<>', callId='<>', info='<>')", agentId, callId, info);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result is cast to ContactInfo. A null reply passes through the cast and is returned
        // as null.
        return logger.infoExit("createCallContact3_rmq returns '<>'", (ContactInfo)invoker.synchronousInvoke(new Object[] {agentId, callId, info}, "createCallContact3", routingKey, false));
    }
    @Override
    public void getNonPagedSocialItems(String agentId, boolean minimalData) {
        // minimalData is boxed to Boolean when it is logged and when it is placed in the argument
        // array.
        logger.trace("getNonPagedSocialItems(agentId='<>', minimalData='<>')", agentId, minimalData);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                getNonPagedSocialItems_rmq(agentId, minimalData);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.getNonPagedSocialItems", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.getNonPagedSocialItems", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                getNonPagedSocialItems_local(agentId, minimalData);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getNonPagedSocialItems", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.getNonPagedSocialItems", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // Reached only when the chosen path returns normally. A thrown exception skips this exit
        // log but is still counted in the stats.
        logger.traceExit("getNonPagedSocialItems returns", null);
    }

    private void getNonPagedSocialItems_rmq(String agentId, boolean minimalData) {
        logger.info("getNonPagedSocialItems_rmq(agentId='<>', minimalData='<>')", agentId, minimalData);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result of the synchronous call is discarded. The call still blocks until
        // synchronousInvoke returns, so timing covers the full round trip.
        invoker.synchronousInvoke(new Object[] {agentId, minimalData}, "getNonPagedSocialItems", routingKey, false);
        logger.infoExit("getNonPagedSocialItems_rmq returns", null);
    }
    @Override
    public void changePassword(String agentId, ChangePasswordInfo passwords) {
        // The password object is never logged. "***" is written in its place here and in the
        // RabbitMQ path, and that masking should be kept if these log lines change.
        logger.trace("changePassword(agentId='<>', passwords='<>')", agentId, "***");
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                changePassword_rmq(agentId, passwords);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.changePassword", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.changePassword", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                changePassword_local(agentId, passwords);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.changePassword", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.changePassword", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // As with the other void methods, this exit log is written only on success.
        logger.traceExit("changePassword returns", null);
    }

    private void changePassword_rmq(String agentId, ChangePasswordInfo passwords) {
        // Masked for the same reason as the public method. Only agentId appears in the log.
        logger.info("changePassword_rmq(agentId='<>', passwords='<>')", agentId, "***");
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The passwords object itself is still sent as the second argument. Only the log output is
        // masked.
        invoker.synchronousInvoke(new Object[] {agentId, passwords}, "changePassword", routingKey, false);
        logger.infoExit("changePassword_rmq returns", null);
    }
    @Override
    public void setCluster(String agentId, String interactionId, ClusterBody clusterBody) {
        // clusterBody is logged through its string form at trace level, so its contents appear in
        // trace logs.
        logger.trace("setCluster(agentId='<>', interactionId='<>', clusterBody='<>')", agentId, interactionId, clusterBody);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setCluster_rmq(agentId, interactionId, clusterBody);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.setCluster", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.setCluster", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setCluster_local(agentId, interactionId, clusterBody);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCluster", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.setCluster", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        logger.traceExit("setCluster returns", null);
    }

    private void setCluster_rmq(String agentId, String interactionId, ClusterBody clusterBody) {
        logger.info("setCluster_rmq(agentId='<>', interactionId='<>', clusterBody='<>')", agentId, interactionId, clusterBody);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The argument order agentId, interactionId, clusterBody must match the remote setCluster
        // parameters.
        invoker.synchronousInvoke(new Object[] {agentId, interactionId, clusterBody}, "setCluster", routingKey, false);
        logger.infoExit("setCluster_rmq returns", null);
    }
    @Override
    public void makeExternalCall(String agentId, ExternalCallDestinationInfo destination) {
        // destination is logged as given. Only changePassword masks any of its arguments.
        logger.trace("makeExternalCall(agentId='<>', destination='<>')", agentId, destination);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCall_rmq(agentId, destination);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.makeExternalCall", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.makeExternalCall", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCall_local(agentId, destination);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.makeExternalCall", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.makeExternalCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        logger.traceExit("makeExternalCall returns", null);
    }

    private void makeExternalCall_rmq(String agentId, ExternalCallDestinationInfo destination) {
        logger.info("makeExternalCall_rmq(agentId='<>', destination='<>')", agentId, destination);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // No result is read. A failure shows up only as an exception thrown by synchronousInvoke.
        invoker.synchronousInvoke(new Object[] {agentId, destination}, "makeExternalCall", routingKey, false);
        logger.infoExit("makeExternalCall_rmq returns", null);
    }
    @Override
    public MaintenanceNoticeInfo getMaintenanceNotice(String agentId, String noticeId) {
        // A null return from either path is passed straight back to the caller and logged as null.
        logger.trace("getMaintenanceNotice(agentId='<>', noticeId='<>')", agentId, noticeId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_rmq(agentId, noticeId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.getMaintenanceNotice", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.getMaintenanceNotice", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_local(agentId, noticeId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getMaintenanceNotice", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.getMaintenanceNotice", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private MaintenanceNoticeInfo getMaintenanceNotice_rmq(String agentId, String noticeId) {
        logger.info("getMaintenanceNotice_rmq(agentId='<>', noticeId='<>')", agentId, noticeId);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to MaintenanceNoticeInfo. A mismatched type fails here rather than at
        // the caller.
        return logger.infoExit("getMaintenanceNotice_rmq returns '<>'", (MaintenanceNoticeInfo)invoker.synchronousInvoke(new Object[] {agentId, noticeId}, "getMaintenanceNotice", routingKey, false));
    }
    @Override
    public WorksheetInfo getWorksheet(String agentId, String interactionId) {
        logger.trace("getWorksheet(agentId='<>', interactionId='<>')", agentId, interactionId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The RabbitMQ path result is logged at trace level here and at info level inside
                // getWorksheet_rmq, so it appears twice when both levels are enabled.
                return logger.traceExit("getWorksheet returns '<>'", getWorksheet_rmq(agentId, interactionId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.getWorksheet", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.getWorksheet", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getWorksheet returns '<>'", getWorksheet_local(agentId, interactionId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getWorksheet", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.getWorksheet", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private WorksheetInfo getWorksheet_rmq(String agentId, String interactionId) {
        logger.info("getWorksheet_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to WorksheetInfo. A different reply type throws ClassCastException.
        return logger.infoExit("getWorksheet_rmq returns '<>'", (WorksheetInfo)invoker.synchronousInvoke(new Object[] {agentId, interactionId}, "getWorksheet", routingKey, false));
    }
    @Override
    public void sendHelpRequest(String agentId, HelpRequestDestinationInfo destination) {
        // The same dispatch and stat pattern as the other void methods. Success and failure are
        // both timed under "agentService.sendHelpRequest".
        logger.trace("sendHelpRequest(agentId='<>', destination='<>')", agentId, destination);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendHelpRequest_rmq(agentId, destination);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.sendHelpRequest", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.sendHelpRequest", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendHelpRequest_local(agentId, destination);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.sendHelpRequest", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.sendHelpRequest", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // Written only after the chosen path returns without throwing.
        logger.traceExit("sendHelpRequest returns", null);
    }

    private void sendHelpRequest_rmq(String agentId, HelpRequestDestinationInfo destination) {
        logger.info("sendHelpRequest_rmq(agentId='<>', destination='<>')", agentId, destination);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The argument order agentId, destination must match the remote sendHelpRequest
        // parameters.
        invoker.synchronousInvoke(new Object[] {agentId, destination}, "sendHelpRequest", routingKey, false);
        logger.infoExit("sendHelpRequest_rmq returns", null);
    }
}
