package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.TaskCompletionCondition;

import java.util.Collection;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Local-invocation wrappers that forward calls to the agent VCC service with logging and error handling.
public class AgentVCCServiceMQClient implements IAgentVCCService, IBeanInitProcessor {
    /**
     * The logger name is prefixed with "freedom.mqclient." ahead of the class name, so log
     * configuration can enable or silence entry, exit and exception tracing for these wrappers
     * apart from other loggers of this class's package.
     */
    private static final Logger logger = LogManager
            .getLogger("freedom.mqclient." + AgentVCCServiceMQClient.class.getName());

    /**
     * Stays null until the delegate is assigned. Every _local wrapper checks it first and refuses
     * the call with a retryable F9RuntimeException instead of failing with a NullPointerException.
     */
    private IAgentVCCService agentVCCService;

    /**
     * Each _local method follows the same pattern. It logs entry with its arguments, creates the
     * sync invoke context under the interface method name without the _local suffix, checks the
     * delegate, forwards the call and logs exit. Callers only ever see F9RuntimeException.
     */
    public void fullAgentsSccStateRequestHandler_local(String source, Collection<String> members) {
        logger.entry(source, members);
        // The context is created before the null check, so it exists even for calls that are
        // refused while the delegate is unset.
        createSyncInvokeContext("fullAgentsSccStateRequestHandler");
        Object returnObject = null;
        try {
            // The message asks the caller to retry in a few seconds. The rethrow below keeps this
            // exception as it is, so the caller sees this text and not a wrapped cause.
            if (agentVCCService == null) {
                // Exit is logged here because the throw skips the normal exit log after the
                // forwarded call.
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The arguments are passed through unchanged. A null or empty member collection
            // reaches the delegate as it is.
            agentVCCService.fullAgentsSccStateRequestHandler(source, members);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            // Rethrown as the same instance so its message and stack trace reach the caller
            // untouched.
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Only F9RuntimeException leaves a _local method; the original throwable survives only
            // as the cause.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Same guard and exception handling as fullAgentsSccStateRequestHandler_local. The boolean
     * from the delegate is returned unchanged.
     */
    public boolean isReasonCodesEnabled_local() {
        logger.entry();
        createSyncInvokeContext("isReasonCodesEnabled");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // logger.exit(value) logs the value and returns it, so the delegate's result passes
            // through without a temporary variable.
            return logger.exit(agentVCCService.isReasonCodesEnabled());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns the delegate's application type through the exit log. No default is supplied when
     * the delegate is unset; the call is refused.
     */
    public AgentApplicationType getApplicationType_local() {
        logger.entry();
        createSyncInvokeContext("getApplicationType");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(agentVCCService.getApplicationType());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Notification with no arguments and no result. A refusal before initialization is still
     * reported to the caller as an exception and not dropped.
     */
    public void onCallFinished_local() {
        logger.entry();
        createSyncInvokeContext("onCallFinished");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.onCallFinished();
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The collection from the delegate is returned as it is, and only after being logged on exit.
     * A null or empty result is passed on the same way.
     */
    public Collection<MaintenanceNoticeData> getMaintenanceNotices_local() {
        logger.entry();
        createSyncInvokeContext("getMaintenanceNotices");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(agentVCCService.getMaintenanceNotices());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The statuses collection goes to the delegate as received. Logging it on entry writes the
     * whole collection to the trace log.
     */
    public void receiveSCCACDStatus_local(Collection<SocialAgentStatuses> statusesLists) {
        logger.entry(statusesLists);
        createSyncInvokeContext("receiveSCCACDStatus");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.receiveSCCACDStatus(statusesLists);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The skip-condition array is passed by reference, so changes the delegate makes to its
     * elements are visible to the caller.
     */
    public void adjustStateAtEndOfCall_local(TaskCompletionCondition[] skipConditions) {
        logger.entry(skipConditions);
        createSyncInvokeContext("adjustStateAtEndOfCall");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.adjustStateAtEndOfCall(skipConditions);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The deleted skill ids are forwarded as received. Duplicates or an empty collection are left
     * for the delegate to handle.
     */
    public void onSkillsDeleted_local(Collection<Long> skillIds) {
        logger.entry(skillIds);
        createSyncInvokeContext("onSkillsDeleted");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.onSkillsDeleted(skillIds);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The logout reason codes come straight from the delegate with exit logging. The wrapper does
     * not cache them.
     */
    public Collection<ReasonCodeData> getLogoutReasonCodes_local() {
        logger.entry();
        createSyncInvokeContext("getLogoutReasonCodes");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(agentVCCService.getLogoutReasonCodes());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Subscriptions are read through the delegate on every call.
     */
    public Collection<SubscriptionInfo> getSubscriptions_local() {
        logger.entry();
        createSyncInvokeContext("getSubscriptions");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(agentVCCService.getSubscriptions());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The permissions object is returned exactly as produced by the delegate.
     */
    public AgentPermissions getAgentPermissions_local() {
        logger.entry();
        createSyncInvokeContext("getAgentPermissions");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(agentVCCService.getAgentPermissions());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Only the diff set is forwarded. Whether it is empty or null is not checked here.
     */
    public void onPermissionsUpdate_local(Set<PermissionEnum> permissionDiff) {
        logger.entry(permissionDiff);
        createSyncInvokeContext("onPermissionsUpdate");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.onPermissionsUpdate(permissionDiff);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The description is logged on entry before it is forwarded, so it shows up in the trace log
     * even when the delegate is unset.
     */
    public void logIssue_local(String description) {
        logger.entry(description);
        createSyncInvokeContext("logIssue");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.logIssue(description);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Same pass-through as getLogoutReasonCodes_local, but for the not-ready codes.
     */
    public Collection<ReasonCodeData> getNotReadyReasonCodes_local() {
        logger.entry();
        createSyncInvokeContext("getNotReadyReasonCodes");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(agentVCCService.getNotReadyReasonCodes());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The client IP is forwarded as a string without validation.
     */
    public void unparkSession_local(String clientIP) {
        logger.entry(clientIP);
        createSyncInvokeContext("unparkSession");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.unparkSession(clientIP);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Entry logging receives the whole byte array, so trace output grows with the greeting size.
     */
    public void uploadGreeting_local(String fileName, byte[] file) {
        logger.entry(fileName, file);
        createSyncInvokeContext("uploadGreeting");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.uploadGreeting(fileName, file);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The suppressSelectableCheck flag is forwarded unchanged. The wrapper itself applies no state
     * checks.
     */
    public FullStateData setState_local(PresenceData presence, boolean suppressSelectableCheck) {
        logger.entry(presence, suppressSelectableCheck);
        createSyncInvokeContext("setState");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            // The full state returned by the delegate is logged on exit and then handed back to
            // the caller.
            return logger
                    .exit(agentVCCService.setState(presence, suppressSelectableCheck));
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The skill collection is forwarded as received. Read it back with getActiveSkills_local.
     */
    public void setActiveSkills_local(Collection<Long> skills) {
        logger.entry(skills);
        createSyncInvokeContext("setActiveSkills");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.setActiveSkills(skills);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns whatever set the delegate returns. This wrapper does not copy it.
     */
    public Set<Long> getActiveSkills_local() {
        logger.entry();
        createSyncInvokeContext("getActiveSkills");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(agentVCCService.getActiveSkills());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The boolean from the delegate is returned after exit logging.
     */
    public boolean hasGreeting_local() {
        logger.entry();
        createSyncInvokeContext("hasGreeting");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(agentVCCService.hasGreeting());
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The notice id is a primitive long, so it can never be null here. Range checks are left to
     * the delegate.
     */
    public MaintenanceNoticeData acceptMaintenanceNotice_local(long noticeId) {
        logger.entry(noticeId);
        createSyncInvokeContext("acceptMaintenanceNotice");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(agentVCCService.acceptMaintenanceNotice(noticeId));
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The new station state is forwarded without comparing it to any earlier state.
     */
    public void onStationStateChange_local(StationState newState) {
        logger.entry(newState);
        createSyncInvokeContext("onStationStateChange");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.onStationStateChange(newState);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Cleanup is triggered through the delegate. Before initialization, the refusal is thrown and
     * not silently skipped.
     */
    public void cleanupSccAcdStatusesStore_local() {
        logger.entry();
        createSyncInvokeContext("cleanupSccAcdStatusesStore");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.cleanupSccAcdStatusesStore();
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The enabled flag is forwarded as it is, and both true and false reach the delegate.
     */
    public void onCaseMediaEnabled_local(boolean enabled) {
        logger.entry(enabled);
        createSyncInvokeContext("onCaseMediaEnabled");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.onCaseMediaEnabled(enabled);
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Notification with no arguments. Exceptions from the delegate come back wrapped as
     * F9RuntimeException, as in every other wrapper.
     */
    public void onTaskCompletionConditionsChanged_local() {
        logger.entry();
        createSyncInvokeContext("onTaskCompletionConditionsChanged");
        Object returnObject = null;
        try {
            if (agentVCCService == null) {
                logger.exit("service agentVCCService not initialized yet.");
                throw new F9RuntimeException(
                        "agentVCCService is initializing now, please retry in few seconds.");
            }
            agentVCCService.onTaskCompletionConditionsChanged();
            logger.exit();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

}
