package com.syratec.svc.vcc.client;

import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

// Routes each service call either over RabbitMQ or to a local implementation,
// recording a timing stat for each path.
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor {
    /**
     * The logger name has a fixed prefix before the class name, so this class's log level is set
     * under that prefixed category, not just under its package name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentVCCServiceClient.class.getName());
    /**
     * The stat service is injected by resource name. Each stat call checks for null, so the class
     * still works when it is absent.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    /**
     * The RabbitMQ invoker. In most methods it is used only when agentVCCService is null, so it
     * must be set in that case or the remote call fails on a null reference.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * When set, this local service makes most methods take the local path. getSubscriptions and
     * unparkSession instead check the invoker.
     */
    private IAgentVCCService agentVCCService;

    /**
     * Sends the deleted skill ids over RabbitMQ as a single argument, so the whole collection
     * travels as one element of the argument array.
     */
    private void onSkillsDeleted_rmq(Collection<Long> skillIds) {
        logger.info("onSkillsDeleted_rmq(skillIds='<>')", skillIds);
        // Arguments go into the array in the same order as the remote method's parameters. The
        // method name string must match the remote operation exactly.
        final Object[] array = { skillIds };
        // Every remote call in this class builds its routing key from null, so all of them share
        // the same key rather than one chosen per call.
        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The last argument is false in every remote call here. The reply is ignored, so this
        // method returns nothing even though the invocation is synchronous.
        invoker.synchronousInvoke(array, "onSkillsDeleted", routingKey, false);
        logger.infoExit("onSkillsDeleted_rmq returns", null);
    }
    
    @Override
    public Collection<ReasonCodeData> getLogoutReasonCodes() {
        logger.trace("getLogoutReasonCodes()");
        // A null local service means the call goes over RabbitMQ. The rmq branch always returns or
        // throws, so the local code below runs only when agentVCCService is set.
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                // The return value passes through traceExit so it is logged and returned in one
                // step. The finally block still records the stat after the value is computed and
                // before it reaches the caller.
                return (Collection<ReasonCodeData>)logger.traceExit("getLogoutReasonCodes returns '<>'", this.getLogoutReasonCodes_rmq());
            } catch(Throwable ex) {
                // The flag is set before rethrowing so the finally block records this call as
                // failed. Catching Throwable and rethrowing it unchanged leaves the caller's
                // exception type and stack intact.
                failed = true;
                throw ex;
            } finally {
                // Stats are optional. With no stat service injected, the call runs the same way
                // and only the timing is lost.
                if(statsService != null) {
                    // The elapsed time is measured in the finally block, so it covers failed calls
                    // as well as successful ones. The "rmq" tag keeps remote timings apart from
                    // local ones under the same method key.
                    if(!failed) statsService.addStat("agentVCCService.getLogoutReasonCodes", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.getLogoutReasonCodes", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        // This is reached only when a local service is present. These locals are scoped separately
        // from the rmq branch's variables of the same names, so they do not clash.
        final long start = System.nanoTime();
        boolean failed = false;
        try {
            return (Collection<ReasonCodeData>)logger.traceExit("getLogoutReasonCodes returns '<>'", this.getLogoutReasonCodes_local());
        } catch(Throwable ex) {
            failed = true;
            throw ex;
        } finally {
            if(statsService != null) {
                if(!failed) statsService.addStat("agentVCCService.getLogoutReasonCodes", "local", false, start, System.nanoTime() - start);
                else statsService.addStat("agentVCCService.getLogoutReasonCodes", "local", true, start, System.nanoTime() - start);
            }
        }
    }
    
    private Collection<ReasonCodeData> getLogoutReasonCodes_rmq() {
        logger.info("getLogoutReasonCodes_rmq()");
        // An empty array means the remote operation takes no arguments.
        final Object[] array = {};
        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The invoker returns an untyped result that is cast to the expected type. A remote reply
        // of a different type fails here with a ClassCastException, and that failure is counted as
        // "rmq" failed by the caller.
        return (Collection<ReasonCodeData>)logger.infoExit("getLogoutReasonCodes_rmq returns '<>'", (Collection<ReasonCodeData>)invoker.synchronousInvoke(array, "getLogoutReasonCodes", routingKey, false));
    }
    
    @Override
    public Collection<SubscriptionInfo> getSubscriptions() {
        logger.trace("getSubscriptions()");
        // Unlike most methods here, this one picks the path by whether the invoker is set, not by
        // whether a local service is set. If both are set, the call goes over RabbitMQ; if neither
        // is set, it goes to the local path.
        if(invoker != null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                return (Collection<SubscriptionInfo>)logger.traceExit("getSubscriptions returns '<>'", this.getSubscriptions_rmq());
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.getSubscriptions", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.getSubscriptions", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        // This is reached only when the invoker is null.
        final long start = System.nanoTime();
        boolean failed = false;
        try {
            return (Collection<SubscriptionInfo>)logger.traceExit("getSubscriptions returns '<>'", this.getSubscriptions_local());
        } catch(Throwable ex) {
            failed = true;
            throw ex;
        } finally {
            if(statsService != null) {
                if(!failed) statsService.addStat("agentVCCService.getSubscriptions", "local", false, start, System.nanoTime() - start);
                else statsService.addStat("agentVCCService.getSubscriptions", "local", true, start, System.nanoTime() - start);
            }
        }
    }
    
    private Collection<SubscriptionInfo> getSubscriptions_rmq() {
        logger.info("getSubscriptions_rmq()");
        final Object[] array = {};
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection<SubscriptionInfo>)logger.infoExit("getSubscriptions_rmq returns '<>'", (Collection<SubscriptionInfo>)invoker.synchronousInvoke(array, "getSubscriptions", routingKey, false));
    }
    
    @Override
    public AgentPermissions getAgentPermissions() {
        logger.trace("getAgentPermissions()");
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                return (AgentPermissions)logger.traceExit("getAgentPermissions returns '<>'", this.getAgentPermissions_rmq());
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.getAgentPermissions", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.getAgentPermissions", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        // The distinct names here do the same job as the reused names in the other methods, since
        // the rmq block's variables are out of scope at this point.
        final long start2 = System.nanoTime();
        boolean failed2 = false;
        try {
            return (AgentPermissions)logger.traceExit("getAgentPermissions returns '<>'", this.getAgentPermissions_local());
        } catch(Throwable ex2) {
            failed2 = true;
            throw ex2;
        } finally {
            if(statsService != null) {
                if(!failed2) statsService.addStat("agentVCCService.getAgentPermissions", "local", false, start2, System.nanoTime() - start2);
                else statsService.addStat("agentVCCService.getAgentPermissions", "local", true, start2, System.nanoTime() - start2);
            }
        }
    }
    
    private AgentPermissions getAgentPermissions_rmq() {
        logger.info("getAgentPermissions_rmq()");
        final Object[] array = {};
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return (AgentPermissions)logger.infoExit("getAgentPermissions_rmq returns '<>'", (AgentPermissions)invoker.synchronousInvoke(array, "getAgentPermissions", routingKey, false));
    }
    
    @Override
    public void onPermissionsUpdate(final Set<PermissionEnum> permissionDiff) {
        logger.trace("onPermissionsUpdate(permissionDiff='<>')", permissionDiff);
        // This method has no return value, so both paths live in an if/else and the exit trace
        // below runs after either one. It does not run if the chosen path throws.
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.onPermissionsUpdate_rmq(permissionDiff);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.onPermissionsUpdate", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.onPermissionsUpdate", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        else {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.onPermissionsUpdate_local(permissionDiff);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.onPermissionsUpdate", "local", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.onPermissionsUpdate", "local", true, start, System.nanoTime() - start);
                }
            }
        }
        // This is logged only on success, because an exception from either branch leaves the
        // method before this line.
        logger.traceExit("onPermissionsUpdate returns", null);
    }
    
    private void onPermissionsUpdate_rmq(final Set<PermissionEnum> permissionDiff) {
        logger.info("onPermissionsUpdate_rmq(permissionDiff='<>')", permissionDiff);
        final Object[] array = { permissionDiff };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onPermissionsUpdate", routingKey, false);
        logger.infoExit("onPermissionsUpdate_rmq returns", null);
    }
    
    @Override
    public void logIssue(final String description) {
        logger.trace("logIssue(description='<>')", description);
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.logIssue_rmq(description);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.logIssue", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.logIssue", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        else {
            // The local path is timed under the same key as the remote path but tagged "local", so
            // the two can be compared.
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.logIssue_local(description);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.logIssue", "local", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.logIssue", "local", true, start, System.nanoTime() - start);
                }
            }
        }
        // This is written only when the chosen path returned normally.
        logger.traceExit("logIssue returns", null);
    }
    
    private void logIssue_rmq(final String description) {
        logger.info("logIssue_rmq(description='<>')", description);
        final Object[] array = { description };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "logIssue", routingKey, false);
        logger.infoExit("logIssue_rmq returns", null);
    }
    
    @Override
    public Collection<ReasonCodeData> getNotReadyReasonCodes() {
        logger.trace("getNotReadyReasonCodes()");
        // Same routing rule as the other getters: no local service means the call goes remote.
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                return (Collection<ReasonCodeData>)logger.traceExit("getNotReadyReasonCodes returns '<>'", this.getNotReadyReasonCodes_rmq());
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.getNotReadyReasonCodes", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.getNotReadyReasonCodes", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        // This is the local path, reached only after the null check above fails.
        final long start2 = System.nanoTime();
        boolean failed2 = false;
        try {
            return (Collection<ReasonCodeData>)logger.traceExit("getNotReadyReasonCodes returns '<>'", this.getNotReadyReasonCodes_local());
        } catch(Throwable ex2) {
            failed2 = true;
            throw ex2;
        } finally {
            if(statsService != null) {
                if(!failed2) statsService.addStat("agentVCCService.getNotReadyReasonCodes", "local", false, start2, System.nanoTime() - start2);
                else statsService.addStat("agentVCCService.getNotReadyReasonCodes", "local", true, start2, System.nanoTime() - start2);
            }
        }
    }
    
    private Collection<ReasonCodeData> getNotReadyReasonCodes_rmq() {
        logger.info("getNotReadyReasonCodes_rmq()");
        final Object[] array = {};
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection<ReasonCodeData>)logger.infoExit("getNotReadyReasonCodes_rmq returns '<>'", (Collection<ReasonCodeData>)invoker.synchronousInvoke(array, "getNotReadyReasonCodes", routingKey, false));
    }
    
    @Override
    public void unparkSession(final String clientIP) {
        logger.trace("unparkSession(clientIP='<>')", clientIP);
        // Same rule as getSubscriptions: a non-null invoker sends the call over RabbitMQ even when
        // a local service exists. Any change to how these two fields are wired changes which path
        // this method takes.
        if(invoker != null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.unparkSession_rmq(clientIP);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.unparkSession", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.unparkSession", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        else {
            // This runs only when no invoker is set, whatever the local service field holds.
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.unparkSession_local(clientIP);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.unparkSession", "local", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.unparkSession", "local", true, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("unparkSession returns", null);
    }
    
    private void unparkSession_rmq(final String clientIP) {
        logger.info("unparkSession_rmq(clientIP='<>')", clientIP);
        final Object[] array = { clientIP };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "unparkSession", routingKey, false);
        logger.infoExit("unparkSession_rmq returns", null);
    }
    
    @Override
    public void uploadGreeting(final String fileName, final byte[] file) {
        // The whole byte array is handed to the logger, so what appears in the trace depends on
        // how the logger formats arrays.
        logger.trace("uploadGreeting(fileName='<>', file='<>')", fileName, file);
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.uploadGreeting_rmq(fileName, file);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.uploadGreeting", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.uploadGreeting", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        else {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.uploadGreeting_local(fileName, file);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.uploadGreeting", "local", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.uploadGreeting", "local", true, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("uploadGreeting returns", null);
    }
    
    private void uploadGreeting_rmq(final String fileName, final byte[] file) {
        logger.info("uploadGreeting_rmq(fileName='<>', file='<>')", fileName, file);
        // The file name comes before the bytes, matching the parameter order of the remote
        // uploadGreeting.
        final Object[] array = { fileName, file };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "uploadGreeting", routingKey, false);
        logger.infoExit("uploadGreeting_rmq returns", null);
    }
    
    @Override
    public FullStateData setState(final PresenceData presence, final boolean suppressSelectableCheck) {
        logger.trace("setState(presence='<>', suppressSelectableCheck='<>')", presence, suppressSelectableCheck);
        // The rmq branch returns or throws, so control reaches the local code only when a local
        // service exists.
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                return (FullStateData)logger.traceExit("setState returns '<>'", this.setState_rmq(presence, suppressSelectableCheck));
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.setState", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.setState", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        // This is the local path. Its result also passes through traceExit before it is returned.
        final long start2 = System.nanoTime();
        boolean failed2 = false;
        try {
            return (FullStateData)logger.traceExit("setState returns '<>'", this.setState_local(presence, suppressSelectableCheck));
        } catch(Throwable ex2) {
            failed2 = true;
            throw ex2;
        } finally {
            if(statsService != null) {
                if(!failed2) statsService.addStat("agentVCCService.setState", "local", false, start2, System.nanoTime() - start2);
                else statsService.addStat("agentVCCService.setState", "local", true, start2, System.nanoTime() - start2);
            }
        }
    }
    
    private FullStateData setState_rmq(final PresenceData presence, final boolean suppressSelectableCheck) {
        logger.info("setState_rmq(presence='<>', suppressSelectableCheck='<>')", presence, suppressSelectableCheck);
        // The boolean is autoboxed into the argument array. The remote side receives a Boolean in
        // position two, after the presence data.
        final Object[] array = { presence, suppressSelectableCheck };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return (FullStateData)logger.infoExit("setState_rmq returns '<>'", (FullStateData)invoker.synchronousInvoke(array, "setState", routingKey, false));
    }
    
    @Override
    public void setActiveSkills(final Collection<Long> skills) {
        logger.trace("setActiveSkills(skills='<>')", skills);
        // A null local service sends the skills over RabbitMQ. Otherwise the local implementation
        // handles them.
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.setActiveSkills_rmq(skills);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.setActiveSkills", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.setActiveSkills", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        else {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.setActiveSkills_local(skills);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.setActiveSkills", "local", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.setActiveSkills", "local", true, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("setActiveSkills returns", null);
    }
    
    private void setActiveSkills_rmq(final Collection<Long> skills) {
        logger.info("setActiveSkills_rmq(skills='<>')", skills);
        // The collection is sent as one argument, so the remote side receives the same collection
        // type that the caller passed in.
        final Object[] array = { skills };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setActiveSkills", routingKey, false);
        logger.infoExit("setActiveSkills_rmq returns", null);
    }
    
    @Override
    public Set<Long> getActiveSkills() {
        logger.trace("getActiveSkills()");
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                // The remote result is cast to Set<Long>. Because of type erasure, only the Set
                // part is checked at this point.
                return (Set<Long>)logger.traceExit("getActiveSkills returns '<>'", this.getActiveSkills_rmq());
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.getActiveSkills", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.getActiveSkills", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        // This is the local path. The cast to Set is unchecked, so a wrong element type would
        // surface only where the elements are read.
        final long start2 = System.nanoTime();
        boolean failed2 = false;
        try {
            return (Set<Long>)logger.traceExit("getActiveSkills returns '<>'", this.getActiveSkills_local());
        } catch(Throwable ex2) {
            failed2 = true;
            throw ex2;
        } finally {
            if(statsService != null) {
                if(!failed2) statsService.addStat("agentVCCService.getActiveSkills", "local", false, start2, System.nanoTime() - start2);
                else statsService.addStat("agentVCCService.getActiveSkills", "local", true, start2, System.nanoTime() - start2);
            }
        }
    }
    
}
