/*
 * Routes each ISupervisorOrgVCCService operation either to an in-process implementation or, when
 * none is set, to a remote call through a RabbitMQ invoker, and records how long each call took.
 * initialize() looks up the in-process service under two bean names, proxy first, then takes the
 * invoker from the application context, and fails if it ends up with neither. Each public
 * operation reads the service field when it is called: null sends the call to its _rmq helper,
 * which packs the arguments in order into an Object array and invokes the remote operation by
 * name; otherwise the _local helper delegates directly and wraps unexpected failures in
 * F9RuntimeException. Both paths report the operation name, the path label, an error flag, the
 * start time and the elapsed nanoseconds to the stats service when one is injected.
 */
package com.syratec.svc.vcc.supervisor.client;

import com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorListValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorUserProfileValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.cc.interfaces.supervisor.SupervisorProfileValue;
import com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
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
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorOrgVCCService;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Implements the service interface itself, so callers hold this client in place of the real
 * service and the routing stays hidden from them; IBeanInitProcessor supplies the initialize()
 * hook that fills the two delegate fields.
 */
public class SupervisorOrgVCCServiceClient implements ISupervisorOrgVCCService, IBeanInitProcessor {
    /**
     * The logger category is the class name prefixed with "freedom.initprocessor.", so its trace
     * and info output is configured under that prefix rather than under the plain class name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorOrgVCCServiceClient.class.getName());
    /**
     * Fully qualified interface name as a string; createSyncInvokeContext copies it into each
     * ServiceContext it builds, so it must match the interface this class implements.
     */
    private static String serviceName = "com.syratec.svc.vcc.supervisor.interfaces.ISupervisorOrgVCCService";

    /**
     * Injected by bean name "statServiceImpl"; every timing block checks it for null before use,
     * so the client still works, without timings, when no such bean is wired.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    /**
     * Used only on the RabbitMQ path; the _rmq helpers dereference it without a null check, so it
     * must be set whenever supervisorOrgVCCService is null.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * The routing switch for every operation: non-null sends calls to this object in the same
     * process, null sends them over RabbitMQ through the invoker.
     */
    private ISupervisorOrgVCCService supervisorOrgVCCService;

    /**
     * Returns the current delegate; a non-null result means later calls run on the local path and
     * the invoker is bypassed.
     */
    public ISupervisorOrgVCCService getSupervisorOrgVCCService() {
        logger.trace("getSupervisorOrgVCCService()", new Object[0]);
        return logger.traceExit("getSupervisorOrgVCCService returns '<>'", this.supervisorOrgVCCService);
    }

    /**
     * A value set here before initialize() stops both bean lookups, because those lookups run only
     * while the field is still null; setting null later moves subsequent calls to the RabbitMQ
     * path.
     */
    public void setSupervisorOrgVCCService(ISupervisorOrgVCCService supervisorOrgVCCService) {
        logger.trace("setSupervisorOrgVCCService(supervisorOrgVCCService='<>')", new Object[]{supervisorOrgVCCService});
        this.supervisorOrgVCCService = supervisorOrgVCCService;
        logger.traceExit("setSupervisorOrgVCCService returns", null);
    }

    /**
     * Returns whatever invoker is held now, which may be the one initialize() fetched from the
     * context rather than one passed to the setter.
     */
    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()", new Object[0]);
        return logger.traceExit("getInvoker returns '<>'", this.invoker);
    }

    /**
     * A value set here is kept only if the context lacks the
     * "supervisorOrgVCCServiceRabbitMQServiceInvoker" bean, because initialize() replaces the
     * field unconditionally when that bean exists.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Resolves the delegates in a fixed order: proxy bean, then implementation bean, then invoker
     * bean. It must run before the first operation call, or a client with no injected fields fails
     * with a NullPointerException on the RabbitMQ path.
     */
    public void initialize() {
        logger.trace("initialize()", new Object[0]);
        // The proxy bean takes priority; when it exists, the implementation bean check below is
        // skipped because the field is no longer null.
        if (this.supervisorOrgVCCService == null && SpringApplicationContext.containsBean("supervisorOrgVCCServiceProxy")) {
            this.supervisorOrgVCCService = (ISupervisorOrgVCCService) SpringApplicationContext.getBean("supervisorOrgVCCServiceProxy");
        }

        // Fallback to the direct implementation bean, reached only when no service was injected
        // and no proxy bean was found.
        if (this.supervisorOrgVCCService == null && SpringApplicationContext.containsBean("supervisorOrgVCCServiceImpl")) {
            this.supervisorOrgVCCService = (ISupervisorOrgVCCService) SpringApplicationContext.getBean("supervisorOrgVCCServiceImpl");
        }

        // Unlike the two lookups above, this one is not guarded by a null check, so a context bean
        // overrides any invoker set through setInvoker.
        if (SpringApplicationContext.containsBean("supervisorOrgVCCServiceRabbitMQServiceInvoker")) {
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("supervisorOrgVCCServiceRabbitMQServiceInvoker");
        }

        // Setup succeeds if at least one route exists; with both present the local service wins at
        // call time, since the operations check only the service field.
        if (this.invoker == null && this.supervisorOrgVCCService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        } else {
            logger.traceExit("initialize returns", null);
        }
    }

    /**
     * Logs out a session by id; the id is passed through unchanged on both paths, including null,
     * which simply becomes the single array element on the RabbitMQ path.
     */
    public void logoutUserSession(String sessionId) {
        logger.trace("logoutUserSession(sessionId='<>')", new Object[]{sessionId});
        // The path is chosen per call from the field's current value, so a setter call between two
        // requests can send them down different paths.
        if (this.supervisorOrgVCCService == null) {
            // start is a System.nanoTime reading, recorded as the start and also used for the
            // elapsed time; for example start 5_000_000 and finish 5_400_000 gives 400_000 ns.
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                this.logoutUserSession_rmq(sessionId);
            } catch (Throwable ex) {
                // The flag is set before the rethrow so the finally block reports this call as an
                // error; the caught throwable itself propagates unchanged to the caller.
                ie_error = true;
                throw ex;
            } finally {
                // Runs on both success and failure, so each call adds exactly one stat when a
                // stats service is present and none when it is absent.
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Stat key is "supervisorOrgVCCService." plus the operation name, tagged
                        // "rmq" and with error false; the elapsed value also covers the
                        // synchronous wait for the remote reply.
                        this.statsService.addStat("supervisorOrgVCCService.logoutUserSession", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.logoutUserSession", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            // Local branch: same timing and error-flag pattern, with stats labelled "local" so
            // both paths can be compared under one stat name.
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                this.logoutUserSession_local(sessionId);
            } catch (Throwable ex) {
                // The local helper already wraps anything other than F9RuntimeException, so what
                // passes through here is an F9RuntimeException, or an Error raised in this block
                // itself.
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.logoutUserSession", "local", false, start, System.nanoTime() - start);
                    } else {
                        // Error true with the "local" tag; the elapsed time includes the helper's
                        // exception logging as well as the delegate call.
                        this.statsService.addStat("supervisorOrgVCCService.logoutUserSession", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }

        // Reached only after a normal return from the chosen path; when an exception is thrown,
        // this exit trace is skipped and only the stat records the failure.
        logger.traceExit("logoutUserSession returns", null);
    }

    /**
     * Remote form of logoutUserSession: one-element argument array, remote operation named by a
     * string literal, and no return value read.
     */
    private void logoutUserSession_rmq(String sessionId) {
        logger.info("logoutUserSession_rmq(sessionId='<>')", new Object[]{sessionId});
        Object[] array;
        array = new Object[]{sessionId};

        // The routing key is built from a null argument here, so every operation in this class
        // uses the same key that RoutingKey produces for null.
        String routingKey = RoutingKey.buildRouitingKey(null);

        // The operation name string must match the remote method exactly; the reply is discarded
        // because the operation is void, but the call still blocks until synchronousInvoke
        // returns.
        this.invoker.synchronousInvoke(array, "logoutUserSession", routingKey, false);
        logger.infoExit("logoutUserSession_rmq returns", null);
    }

    /**
     * Returns the campaigns; the result is returned from inside the try, so the finally block's
     * stat is taken after the trace exit log has run.
     */
    public Collection<FdmSupervisorCampaignValue> getCampaigns() {
        logger.trace("getCampaigns()", new Object[0]);
        Collection result;
        // A null delegate means the remote path; the raw Collection local is cast implicitly to
        // the generic return type when it is returned.
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                result = this.getCampaigns_rmq();
                // traceExit returns the value it logs, which is why its result becomes the
                // method's return value.
                return logger.traceExit("getCampaigns returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // Reached after the return value has been computed, so the recorded elapsed time
                // covers the fetch and the trace logging together.
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaigns", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaigns", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch; whatever the delegate returns, including null or an empty
                // collection, is returned without any check.
                result = this.getCampaigns_local();
                return logger.traceExit("getCampaigns returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaigns", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaigns", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * No arguments, so an empty array is sent; the remote side receives only the operation name.
     */
    private Collection<FdmSupervisorCampaignValue> getCampaigns_rmq() {
        logger.info("getCampaigns_rmq()", new Object[0]);
        Object[] array;
        array = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Cast to Collection: a reply of another type fails here with ClassCastException, which
        // the caller records as an error; a null reply passes the cast and is returned as null.
        Collection result = (Collection) this.invoker.synchronousInvoke(array, "getCampaigns", routingKey, false);
        return logger.infoExit("getCampaigns_rmq returns '<>'", result);
    }

    /**
     * Resets dialing-list position for one campaign; the primitive campaignId cannot be null, so
     * both paths always receive a value.
     */
    public void resetDialingListsPosition(long campaignId) {
        logger.trace("resetDialingListsPosition(campaignId='<>')", new Object[]{campaignId});
        // Same dispatch rule as the other operations: only the service field decides, and the
        // invoker is not checked here.
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                this.resetDialingListsPosition_rmq(campaignId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // Stat key "supervisorOrgVCCService.resetDialingListsPosition"; a failing remote
                // call is still timed, so slow failures show up in the stats.
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.resetDialingListsPosition", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.resetDialingListsPosition", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Direct call on the delegate; exceptions other than F9RuntimeException come back
                // already wrapped by the local helper.
                this.resetDialingListsPosition_local(campaignId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.resetDialingListsPosition", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.resetDialingListsPosition", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }

        // Exit trace for the void operation, written only when neither path threw.
        logger.traceExit("resetDialingListsPosition returns", null);
    }

    /**
     * campaignId is autoboxed into the array, e.g. 42 becomes Long 42, because the invoker takes
     * Object arguments.
     */
    private void resetDialingListsPosition_rmq(long campaignId) {
        logger.info("resetDialingListsPosition_rmq(campaignId='<>')", new Object[]{campaignId});
        Object[] array;
        array = new Object[]{campaignId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // The reply is ignored; an exception from synchronousInvoke propagates to the timing block
        // in the caller.
        this.invoker.synchronousInvoke(array, "resetDialingListsPosition", routingKey, false);
        logger.infoExit("resetDialingListsPosition_rmq returns", null);
    }

    /**
     * Returns campaign profiles through the selected path, with the same return-inside-try timing
     * as getCampaigns.
     */
    public Collection<SupervisorProfileValue> getCampaignProfiles() {
        logger.trace("getCampaignProfiles()", new Object[0]);
        Collection result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch; a failed cast or transport error marks the stat as an error and is
                // rethrown.
                result = this.getCampaignProfiles_rmq();
                return logger.traceExit("getCampaignProfiles returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // Shared finally logic; the tag passed here is "rmq" because this block belongs to
                // the remote branch only.
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaignProfiles", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaignProfiles", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch of profiles; the helper throws F9RuntimeException if the field has
                // become null since the branch check.
                result = this.getCampaignProfiles_local();
                return logger.traceExit("getCampaignProfiles returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaignProfiles", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaignProfiles", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * Empty argument array, because getCampaignProfiles takes no parameters.
     */
    private Collection<SupervisorProfileValue> getCampaignProfiles_rmq() {
        logger.info("getCampaignProfiles_rmq()", new Object[0]);
        Object[] array;
        array = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);

        // The element type is not checked; only the outer Collection cast is enforced at this
        // point.
        Collection result = (Collection) this.invoker.synchronousInvoke(array, "getCampaignProfiles", routingKey, false);
        return logger.infoExit("getCampaignProfiles_rmq returns '<>'", result);
    }

    /**
     * Returns user profiles; timing starts before the path runs and ends after the return value is
     * traced.
     */
    public Collection<FdmSupervisorUserProfileValue> getUserProfiles() {
        logger.trace("getUserProfiles()", new Object[0]);
        Collection result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The raw Collection from the remote helper is returned to the caller as the
                // generic type without converting its elements.
                result = this.getUserProfiles_rmq();
                return logger.traceExit("getUserProfiles returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Success stat for the remote path; recorded only when no throwable
                        // escaped the try block.
                        this.statsService.addStat("supervisorOrgVCCService.getUserProfiles", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getUserProfiles", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch of user profiles; the delegate's own result is passed straight back.
                result = this.getUserProfiles_local();
                return logger.traceExit("getUserProfiles returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getUserProfiles", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getUserProfiles", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * Builds an empty argument array and calls the remote "getUserProfiles" operation.
     */
    private Collection<FdmSupervisorUserProfileValue> getUserProfiles_rmq() {
        logger.info("getUserProfiles_rmq()", new Object[0]);
        Object[] array;
        array = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);

        // A null reply is allowed through and reaches the caller as null.
        Collection result = (Collection) this.invoker.synchronousInvoke(array, "getUserProfiles", routingKey, false);
        return logger.infoExit("getUserProfiles_rmq returns '<>'", result);
    }

    /**
     * Stops a campaign; force is passed with campaignId to both paths without being interpreted by
     * this client.
     */
    public void stopCampaign(long campaignId, boolean force) {
        logger.trace("stopCampaign(campaignId='<>', force='<>')", new Object[]{campaignId, force});
        // The remote path is chosen only when no in-process service is present.
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote stop; its argument order matters, because the remote side receives
                // {campaignId, force} by position.
                this.stopCampaign_rmq(campaignId, force);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.stopCampaign", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        // Failure stat: the flag was set in the catch above before the throwable
                        // was rethrown.
                        this.statsService.addStat("supervisorOrgVCCService.stopCampaign", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local stop with both arguments passed in the same order as the interface method.
                this.stopCampaign_local(campaignId, force);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.stopCampaign", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.stopCampaign", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }

        // Logged only after the stop succeeded on the chosen path.
        logger.traceExit("stopCampaign returns", null);
    }

    /**
     * Packs the two arguments positionally, e.g. campaignId 7 and force true become {7L, true}.
     */
    private void stopCampaign_rmq(long campaignId, boolean force) {
        logger.info("stopCampaign_rmq(campaignId='<>', force='<>')", new Object[]{campaignId, force});
        Object[] array;
        array = new Object[]{campaignId, force};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Void remote call; the reply is discarded, but a remote failure still surfaces as a
        // thrown exception.
        this.invoker.synchronousInvoke(array, "stopCampaign", routingKey, false);
        logger.infoExit("stopCampaign_rmq returns", null);
    }

    /**
     * Returns active user sessions; each call starts a new remote or local fetch, because this
     * class caches no results.
     */
    public Collection<FdmSupervisorUserSessionValue> getActiveUserSessions() {
        logger.trace("getActiveUserSessions()", new Object[0]);
        Collection result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch of sessions; the result is traced before the finally block records
                // the stat.
                result = this.getActiveUserSessions_rmq();
                return logger.traceExit("getActiveUserSessions returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Stat for a successful remote fetch of active sessions.
                        this.statsService.addStat("supervisorOrgVCCService.getActiveUserSessions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getActiveUserSessions", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch of sessions straight from the delegate.
                result = this.getActiveUserSessions_local();
                return logger.traceExit("getActiveUserSessions returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getActiveUserSessions", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getActiveUserSessions", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * No parameters, so the remote request carries an empty argument array.
     */
    private Collection<FdmSupervisorUserSessionValue> getActiveUserSessions_rmq() {
        logger.info("getActiveUserSessions_rmq()", new Object[0]);
        Object[] array;
        array = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Casts the reply to Collection; a reply of any other type throws ClassCastException at
        // this line.
        Collection result = (Collection) this.invoker.synchronousInvoke(array, "getActiveUserSessions", routingKey, false);
        return logger.infoExit("getActiveUserSessions_rmq returns '<>'", result);
    }

    /**
     * Resets dispositions for a campaign; after and before are boxed Longs, so null can be passed
     * and reaches either path unchanged.
     */
    public void resetCampaignDispositions(long campaignId, Collection<Long> dispositions, Long after, Long before) {
        logger.trace("resetCampaignDispositions(campaignId='<>', dispositions='<>', after='<>', before='<>')", new Object[]{campaignId, dispositions, after, before});
        // Path selection for a call that has four arguments; the branches differ only in the
        // helper they call and the stat tag.
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // All four arguments are forwarded in declaration order to the remote helper.
                this.resetCampaignDispositions_rmq(campaignId, dispositions, after, before);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Success stat for the remote disposition reset.
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaignDispositions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaignDispositions", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local reset; the dispositions collection is handed over as the same object, and
                // this method does not copy it.
                this.resetCampaignDispositions_local(campaignId, dispositions, after, before);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Success stat for the local path under the same stat name as the remote
                        // path.
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaignDispositions", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaignDispositions", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }

        // Exit trace, reached only when the reset did not throw.
        logger.traceExit("resetCampaignDispositions returns", null);
    }

    /**
     * Remote form: the four arguments go into the array by position, with nulls for absent bounds
     * kept in their slots.
     */
    private void resetCampaignDispositions_rmq(long campaignId, Collection<Long> dispositions, Long after, Long before) {
        logger.info("resetCampaignDispositions_rmq(campaignId='<>', dispositions='<>', after='<>', before='<>')", new Object[]{campaignId, dispositions, after, before});
        Object[] array;
        // Order must match the remote method's parameters: campaignId, dispositions, after,
        // before; e.g. {5L, [1L, 2L], null, 1000L}.
        array = new Object[]{campaignId, dispositions, after, before};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // The reply is ignored because the operation is void.
        this.invoker.synchronousInvoke(array, "resetCampaignDispositions", routingKey, false);
        logger.infoExit("resetCampaignDispositions_rmq returns", null);
    }

    /**
     * Fetches the system message for one campaign; this operation returns a single typed value
     * rather than a collection.
     */
    public FdmCampaignSystemMessage getCampaignSystemMessage(long campaignId) {
        logger.trace("getCampaignSystemMessage(campaignId='<>')", new Object[]{campaignId});
        FdmCampaignSystemMessage result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch; the helper casts the reply to FdmCampaignSystemMessage before it
                // arrives here.
                result = this.getCampaignSystemMessage_rmq(campaignId);
                return logger.traceExit("getCampaignSystemMessage returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Success stat for the remote message fetch.
                        this.statsService.addStat("supervisorOrgVCCService.getCampaignSystemMessage", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaignSystemMessage", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch; a null message from the delegate is returned as is.
                result = this.getCampaignSystemMessage_local(campaignId);
                return logger.traceExit("getCampaignSystemMessage returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaignSystemMessage", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getCampaignSystemMessage", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * One-element argument array holding the boxed campaignId.
     */
    private FdmCampaignSystemMessage getCampaignSystemMessage_rmq(long campaignId) {
        logger.info("getCampaignSystemMessage_rmq(campaignId='<>')", new Object[]{campaignId});
        Object[] array;
        array = new Object[]{campaignId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Casts the reply straight to FdmCampaignSystemMessage; any other reply type throws
        // ClassCastException, while null passes through.
        FdmCampaignSystemMessage result = (FdmCampaignSystemMessage) this.invoker.synchronousInvoke(array, "getCampaignSystemMessage", routingKey, false);
        return logger.infoExit("getCampaignSystemMessage_rmq returns '<>'", result);
    }

    /**
     * Returns agent groups through the path selected by the service field.
     */
    public Collection<SupervisorAgentGroupValue> getAgentGroups() {
        logger.trace("getAgentGroups()", new Object[0]);
        Collection result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch; the result is traced and returned inside the timed block.
                result = this.getAgentGroups_rmq();
                return logger.traceExit("getAgentGroups returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Success stat for the remote path.
                        this.statsService.addStat("supervisorOrgVCCService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch of agent groups straight from the delegate.
                result = this.getAgentGroups_local();
                return logger.traceExit("getAgentGroups returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getAgentGroups", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getAgentGroups", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * Empty argument array for this parameterless operation.
     */
    private Collection<SupervisorAgentGroupValue> getAgentGroups_rmq() {
        logger.info("getAgentGroups_rmq()", new Object[0]);
        Object[] array;
        array = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Only the outer Collection type is checked; the element type is not verified here.
        Collection result = (Collection) this.invoker.synchronousInvoke(array, "getAgentGroups", routingKey, false);
        return logger.infoExit("getAgentGroups_rmq returns '<>'", result);
    }

    /**
     * Returns users; follows the same dispatch, timing and error pattern as the other collection
     * getters.
     */
    public Collection<FdmSupervisorUserValue> getUsers() {
        logger.trace("getUsers()", new Object[0]);
        Collection result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch of users.
                result = this.getUsers_rmq();
                return logger.traceExit("getUsers returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Remote success stat, key "supervisorOrgVCCService.getUsers".
                        this.statsService.addStat("supervisorOrgVCCService.getUsers", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getUsers", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch of users.
                result = this.getUsers_local();
                return logger.traceExit("getUsers returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getUsers", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getUsers", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * Empty argument array, operation name "getUsers".
     */
    private Collection<FdmSupervisorUserValue> getUsers_rmq() {
        logger.info("getUsers_rmq()", new Object[0]);
        Object[] array;
        array = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);

        // A reply of any type other than a Collection fails here and is counted as an error by the
        // caller.
        Collection result = (Collection) this.invoker.synchronousInvoke(array, "getUsers", routingKey, false);
        return logger.infoExit("getUsers_rmq returns '<>'", result);
    }

    /**
     * Returns the values typed SupervisorUserGroupValue under the operation name getSkills.
     */
    public Collection<SupervisorUserGroupValue> getSkills() {
        logger.trace("getSkills()", new Object[0]);
        Collection result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch of skills.
                result = this.getSkills_rmq();
                return logger.traceExit("getSkills returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Remote success stat for getSkills.
                        this.statsService.addStat("supervisorOrgVCCService.getSkills", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getSkills", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch of skills.
                result = this.getSkills_local();
                return logger.traceExit("getSkills returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getSkills", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getSkills", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * Sends an empty argument array to the remote "getSkills" operation.
     */
    private Collection<SupervisorUserGroupValue> getSkills_rmq() {
        logger.info("getSkills_rmq()", new Object[0]);
        Object[] array;
        array = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Result cast to Collection; null passes through.
        Collection result = (Collection) this.invoker.synchronousInvoke(array, "getSkills", routingKey, false);
        return logger.infoExit("getSkills_rmq returns '<>'", result);
    }

    /**
     * Returns a map of window settings for a domain; the map comes from whichever path runs and is
     * not changed here.
     */
    public Map<String, StatsWindowSettings> getIndividualWindowSettings(long domainId) {
        logger.trace("getIndividualWindowSettings(domainId='<>')", new Object[]{domainId});
        Map result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch; the helper casts the reply to Map.
                result = this.getIndividualWindowSettings_rmq(domainId);
                return logger.traceExit("getIndividualWindowSettings returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Remote success stat for getIndividualWindowSettings.
                        this.statsService.addStat("supervisorOrgVCCService.getIndividualWindowSettings", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getIndividualWindowSettings", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch by domainId.
                result = this.getIndividualWindowSettings_local(domainId);
                return logger.traceExit("getIndividualWindowSettings returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getIndividualWindowSettings", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getIndividualWindowSettings", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * domainId is boxed into a one-element array.
     */
    private Map<String, StatsWindowSettings> getIndividualWindowSettings_rmq(long domainId) {
        logger.info("getIndividualWindowSettings_rmq(domainId='<>')", new Object[]{domainId});
        Object[] array;
        array = new Object[]{domainId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Cast to Map: a non-map reply throws here; keys and values are not checked.
        Map result = (Map) this.invoker.synchronousInvoke(array, "getIndividualWindowSettings", routingKey, false);
        return logger.infoExit("getIndividualWindowSettings_rmq returns '<>'", result);
    }

    /**
     * Returns lists through the selected path.
     */
    public Collection<FdmSupervisorListValue> getLists() {
        logger.trace("getLists()", new Object[0]);
        Collection result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch of lists.
                result = this.getLists_rmq();
                return logger.traceExit("getLists returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Remote success stat for getLists.
                        this.statsService.addStat("supervisorOrgVCCService.getLists", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getLists", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch of lists.
                result = this.getLists_local();
                return logger.traceExit("getLists returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getLists", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getLists", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * Empty argument array for getLists.
     */
    private Collection<FdmSupervisorListValue> getLists_rmq() {
        logger.info("getLists_rmq()", new Object[0]);
        Object[] array;
        array = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Collection cast; a mismatched reply type becomes a ClassCastException that the caller
        // records as an error.
        Collection result = (Collection) this.invoker.synchronousInvoke(array, "getLists", routingKey, false);
        return logger.infoExit("getLists_rmq returns '<>'", result);
    }

    /**
     * Returns domain window settings as a Set; note that this differs from
     * getIndividualWindowSettings, which returns a Map.
     */
    public Set<StatsWindowSettings> getDomainWindowSettings(long domainId) {
        logger.trace("getDomainWindowSettings(domainId='<>')", new Object[]{domainId});
        Set result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch of domain settings.
                result = this.getDomainWindowSettings_rmq(domainId);
                return logger.traceExit("getDomainWindowSettings returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Remote success stat for getDomainWindowSettings.
                        this.statsService.addStat("supervisorOrgVCCService.getDomainWindowSettings", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getDomainWindowSettings", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch by domainId.
                result = this.getDomainWindowSettings_local(domainId);
                return logger.traceExit("getDomainWindowSettings returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getDomainWindowSettings", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getDomainWindowSettings", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * One-element array holding the boxed domainId.
     */
    private Set<StatsWindowSettings> getDomainWindowSettings_rmq(long domainId) {
        logger.info("getDomainWindowSettings_rmq(domainId='<>')", new Object[]{domainId});
        Object[] array;
        array = new Object[]{domainId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Cast to Set, so a reply that is a List or another Collection type fails here.
        Set result = (Set) this.invoker.synchronousInvoke(array, "getDomainWindowSettings", routingKey, false);
        return logger.infoExit("getDomainWindowSettings_rmq returns '<>'", result);
    }

    /**
     * Returns reason codes through the selected path.
     */
    public Collection<SupervisorReasonCodeValue> getReasonCodes() {
        logger.trace("getReasonCodes()", new Object[0]);
        Collection result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch of reason codes.
                result = this.getReasonCodes_rmq();
                return logger.traceExit("getReasonCodes returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Remote success stat for getReasonCodes.
                        this.statsService.addStat("supervisorOrgVCCService.getReasonCodes", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getReasonCodes", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch of reason codes.
                result = this.getReasonCodes_local();
                return logger.traceExit("getReasonCodes returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getReasonCodes", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getReasonCodes", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * Empty argument array for getReasonCodes.
     */
    private Collection<SupervisorReasonCodeValue> getReasonCodes_rmq() {
        logger.info("getReasonCodes_rmq()", new Object[0]);
        Object[] array;
        array = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Collection cast; a null reply is returned unchanged.
        Collection result = (Collection) this.invoker.synchronousInvoke(array, "getReasonCodes", routingKey, false);
        return logger.infoExit("getReasonCodes_rmq returns '<>'", result);
    }

    /**
     * Returns a map from String to AgentReadyPresence; forOrg is passed through to the delegate or
     * the remote side and is not interpreted here.
     */
    public Map<String, AgentReadyPresence> getAcdStatuses(boolean forOrg) {
        logger.trace("getAcdStatuses(forOrg='<>')", new Object[]{forOrg});
        Map result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch, sending forOrg as the only argument.
                result = this.getAcdStatuses_rmq(forOrg);
                return logger.traceExit("getAcdStatuses returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Remote success stat for getAcdStatuses.
                        this.statsService.addStat("supervisorOrgVCCService.getAcdStatuses", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getAcdStatuses", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch with the same flag.
                result = this.getAcdStatuses_local(forOrg);
                return logger.traceExit("getAcdStatuses returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getAcdStatuses", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getAcdStatuses", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * forOrg is boxed to Boolean in the one-element argument array.
     */
    private Map<String, AgentReadyPresence> getAcdStatuses_rmq(boolean forOrg) {
        logger.info("getAcdStatuses_rmq(forOrg='<>')", new Object[]{forOrg});
        Object[] array;
        array = new Object[]{forOrg};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Cast to Map; key and value types are not checked.
        Map result = (Map) this.invoker.synchronousInvoke(array, "getAcdStatuses", routingKey, false);
        return logger.infoExit("getAcdStatuses_rmq returns '<>'", result);
    }

    /**
     * Starts a campaign; void, so on success the caller sees only the absence of an exception.
     */
    public void startCampaign(long campaignId) {
        logger.trace("startCampaign(campaignId='<>')", new Object[]{campaignId});
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote start.
                this.startCampaign_rmq(campaignId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.startCampaign", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        // Failure stat for a remote start that threw.
                        this.statsService.addStat("supervisorOrgVCCService.startCampaign", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local start.
                this.startCampaign_local(campaignId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.startCampaign", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.startCampaign", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }

        // Exit trace, written only after a successful start.
        logger.traceExit("startCampaign returns", null);
    }

    /**
     * One-element argument array with the boxed campaignId.
     */
    private void startCampaign_rmq(long campaignId) {
        logger.info("startCampaign_rmq(campaignId='<>')", new Object[]{campaignId});
        Object[] array;
        array = new Object[]{campaignId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Void remote call; the reply is discarded.
        this.invoker.synchronousInvoke(array, "startCampaign", routingKey, false);
        logger.infoExit("startCampaign_rmq returns", null);
    }

    /**
     * Resets a campaign; same dispatch and timing as startCampaign.
     */
    public void resetCampaign(long campaignId) {
        logger.trace("resetCampaign(campaignId='<>')", new Object[]{campaignId});
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote reset.
                this.resetCampaign_rmq(campaignId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaign", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        // Failure stat for a remote reset that threw.
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaign", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local reset.
                this.resetCampaign_local(campaignId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaign", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaign", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }

        // Exit trace, written only after a successful reset.
        logger.traceExit("resetCampaign returns", null);
    }

    /**
     * One-element argument array with the boxed campaignId.
     */
    private void resetCampaign_rmq(long campaignId) {
        logger.info("resetCampaign_rmq(campaignId='<>')", new Object[]{campaignId});
        Object[] array;
        array = new Object[]{campaignId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Void remote call named "resetCampaign".
        this.invoker.synchronousInvoke(array, "resetCampaign", routingKey, false);
        logger.infoExit("resetCampaign_rmq returns", null);
    }

    /**
     * Returns per-entry stats filter settings for a domain as a Map keyed by String.
     */
    public Map<String, StatsFilterSettingsData> getIndividualStatsFilters(long domainId) {
        logger.trace("getIndividualStatsFilters(domainId='<>')", new Object[]{domainId});
        Map result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch of the filters.
                result = this.getIndividualStatsFilters_rmq(domainId);
                return logger.traceExit("getIndividualStatsFilters returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Remote success stat for getIndividualStatsFilters.
                        this.statsService.addStat("supervisorOrgVCCService.getIndividualStatsFilters", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getIndividualStatsFilters", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch of the filters.
                result = this.getIndividualStatsFilters_local(domainId);
                return logger.traceExit("getIndividualStatsFilters returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getIndividualStatsFilters", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getIndividualStatsFilters", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * One-element argument array holding the boxed domainId.
     */
    private Map<String, StatsFilterSettingsData> getIndividualStatsFilters_rmq(long domainId) {
        logger.info("getIndividualStatsFilters_rmq(domainId='<>')", new Object[]{domainId});
        Object[] array;
        array = new Object[]{domainId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Cast to Map; a null reply reaches the caller as null.
        Map result = (Map) this.invoker.synchronousInvoke(array, "getIndividualStatsFilters", routingKey, false);
        return logger.infoExit("getIndividualStatsFilters_rmq returns '<>'", result);
    }

    /**
     * Returns dispositions through the selected path.
     */
    public Collection<SupervisorDispositionValue> getDispositions() {
        logger.trace("getDispositions()", new Object[0]);
        Collection result;
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote fetch of dispositions.
                result = this.getDispositions_rmq();
                return logger.traceExit("getDispositions returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // Remote success stat for getDispositions.
                        this.statsService.addStat("supervisorOrgVCCService.getDispositions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getDispositions", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local fetch of dispositions.
                result = this.getDispositions_local();
                return logger.traceExit("getDispositions returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.getDispositions", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.getDispositions", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }
    }

    /**
     * Empty argument array for getDispositions.
     */
    private Collection<SupervisorDispositionValue> getDispositions_rmq() {
        logger.info("getDispositions_rmq()", new Object[0]);
        Object[] array;
        array = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Collection cast; a mismatched reply type throws here.
        Collection result = (Collection) this.invoker.synchronousInvoke(array, "getDispositions", routingKey, false);
        return logger.infoExit("getDispositions_rmq returns '<>'", result);
    }

    /**
     * Resets drop-call stats for a campaign; void, with the same two-branch timing.
     */
    public void resetCampaignDropCallStats(long campaignId) {
        logger.trace("resetCampaignDropCallStats(campaignId='<>')", new Object[]{campaignId});
        if (this.supervisorOrgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Remote reset of drop-call stats.
                this.resetCampaignDropCallStats_rmq(campaignId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaignDropCallStats", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        // Failure stat for the remote reset.
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaignDropCallStats", "rmq", true, start, System.nanoTime() - start);
                    }
                }

            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Local reset of drop-call stats.
                this.resetCampaignDropCallStats_local(campaignId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaignDropCallStats", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("supervisorOrgVCCService.resetCampaignDropCallStats", "local", true, start, System.nanoTime() - start);
                    }
                }

            }
        }

        // Exit trace, written only after a successful reset.
        logger.traceExit("resetCampaignDropCallStats returns", null);
    }

    /**
     * One-element argument array with the boxed campaignId.
     */
    private void resetCampaignDropCallStats_rmq(long campaignId) {
        logger.info("resetCampaignDropCallStats_rmq(campaignId='<>')", new Object[]{campaignId});
        Object[] array;
        array = new Object[]{campaignId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Void remote call; the reply is discarded.
        this.invoker.synchronousInvoke(array, "resetCampaignDropCallStats", routingKey, false);
        logger.infoExit("resetCampaignDropCallStats_rmq returns", null);
    }

    /**
     * Builds a new ServiceContext per call, filled with the interface name from serviceName, the
     * given operation name and ProtocolEnum.LOCAL, so no context is shared between calls.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Local helper: checks the delegate again, calls it, and turns any failure into an
     * F9RuntimeException after logging it.
     */
    private void logoutUserSession_local(String sessionId) {

        try {
            // Guards against a null field at the time of this call; the resulting exception asks
            // the caller to retry.
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                this.supervisorOrgVCCService.logoutUserSession(sessionId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            // Logs the cause separately so a wrapped root failure appears in the log next to its
            // wrapper.
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's campaigns directly, so the return value is the delegate's own
     * collection.
     */
    private Collection<FdmSupervisorCampaignValue> getCampaigns_local() {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getCampaigns();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            // Wraps what logger.throwing returns for t, so checked exceptions from the delegate
            // reach callers unchecked.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local reset of dialing-list position with the same guard and exception mapping.
     */
    private void resetDialingListsPosition_local(long campaignId) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                this.supervisorOrgVCCService.resetDialingListsPosition(campaignId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of campaign profiles.
     */
    private Collection<SupervisorProfileValue> getCampaignProfiles_local() {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getCampaignProfiles();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of user profiles.
     */
    private Collection<FdmSupervisorUserProfileValue> getUserProfiles_local() {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getUserProfiles();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local stop; both arguments are forwarded in interface order.
     */
    private void stopCampaign_local(long campaignId, boolean force) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                this.supervisorOrgVCCService.stopCampaign(campaignId, force);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of active sessions.
     */
    private Collection<FdmSupervisorUserSessionValue> getActiveUserSessions_local() {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getActiveUserSessions();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local disposition reset; null bounds reach the delegate unchanged.
     */
    private void resetCampaignDispositions_local(long campaignId, Collection<Long> dispositions, Long after, Long before) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                this.supervisorOrgVCCService.resetCampaignDispositions(campaignId, dispositions, after, before);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of a campaign's system message.
     */
    private FdmCampaignSystemMessage getCampaignSystemMessage_local(long campaignId) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getCampaignSystemMessage(campaignId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of agent groups.
     */
    private Collection<SupervisorAgentGroupValue> getAgentGroups_local() {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getAgentGroups();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of users.
     */
    private Collection<FdmSupervisorUserValue> getUsers_local() {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getUsers();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of skills.
     */
    private Collection<SupervisorUserGroupValue> getSkills_local() {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getSkills();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of individual window settings for a domain.
     */
    private Map<String, StatsWindowSettings> getIndividualWindowSettings_local(long domainId) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getIndividualWindowSettings(domainId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of lists.
     */
    private Collection<FdmSupervisorListValue> getLists_local() {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getLists();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of domain window settings.
     */
    private Set<StatsWindowSettings> getDomainWindowSettings_local(long domainId) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getDomainWindowSettings(domainId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of reason codes.
     */
    private Collection<SupervisorReasonCodeValue> getReasonCodes_local() {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getReasonCodes();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of ACD statuses with the forOrg flag.
     */
    private Map<String, AgentReadyPresence> getAcdStatuses_local(boolean forOrg) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getAcdStatuses(forOrg);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local campaign start.
     */
    private void startCampaign_local(long campaignId) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                this.supervisorOrgVCCService.startCampaign(campaignId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local campaign reset.
     */
    private void resetCampaign_local(long campaignId) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                this.supervisorOrgVCCService.resetCampaign(campaignId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of individual stats filters.
     */
    private Map<String, StatsFilterSettingsData> getIndividualStatsFilters_local(long domainId) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getIndividualStatsFilters(domainId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fetch of dispositions.
     */
    private Collection<SupervisorDispositionValue> getDispositions_local() {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.supervisorOrgVCCService.getDispositions();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local reset of drop-call stats, the last operation, with the same guard and exception
     * mapping as the other local helpers.
     */
    private void resetCampaignDropCallStats_local(long campaignId) {

        try {
            if (this.supervisorOrgVCCService == null) {
                logger.trace("service supervisorOrgVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorOrgVCCService is initializing now, please retry in few seconds.");
            } else {
                this.supervisorOrgVCCService.resetCampaignDropCallStats(campaignId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
