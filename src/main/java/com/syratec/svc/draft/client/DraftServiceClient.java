/*
 * Gives callers one draft-service entry point that carries each call either to a local draft
 * service or over RabbitMQ, and times every call. Each public operation reads draftService: when
 * it is null the call goes to the matching _rmq helper, which sends the arguments through the
 * invoker; otherwise it goes to the _local helper, which delegates and turns failures into
 * F9RuntimeException. Both paths report elapsed time and an error flag to statsService when that
 * bean is present. initialize() must resolve at least one of draftService or invoker from the
 * Spring context before operations run.
 */
package com.syratec.svc.draft.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.draft.info.DraftInfo;
import com.syratec.svc.draft.info.EmailDraft;
import com.syratec.svc.draft.info.EmailDraftData;
import com.syratec.svc.draft.interfaces.IDraftService;

import java.util.List;

import javax.annotation.Resource;

/**
 * The path is chosen again on every call by reading draftService, so a later setDraftService with
 * a non-null value moves all following calls from the remote path to the local one, and setting it
 * back to null moves them back.
 */
public class DraftServiceClient implements IDraftService, IBeanInitProcessor {

    /**
     * The logger name is the class name with the "freedom.initprocessor." prefix, so its output
     * sits under that logger hierarchy rather than under the package name.
     */
    private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + DraftServiceClient.class.getName());

    /**
     * Read only by createSyncInvokeContext, which stamps it as the service interface name on the
     * context it builds.
     */
    private static String serviceName = "com.syratec.svc.draft.interfaces.IDraftService";

    /**
     * Injected by bean name and may be absent, so every stat call below is guarded by a null check
     * and calls still run without statistics.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    /**
     * Used only when draftService is null, so it must be set, by setInvoker or by initialize,
     * before any remote call is made.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * Acts as the path switch for every operation: null means remote, non-null means local.
     */
    private IDraftService draftService;

    public IDraftService getDraftService() {
        logger.trace("getDraftService()");

        return logger.traceExit("getDraftService returns '<>'", draftService);
    }

    /**
     * Setting a non-null service here before initialize() makes initialize skip both bean lookups
     * for it.
     */
    public void setDraftService(IDraftService draftService) {
        logger.trace("setDraftService(draftService='<>')", draftService);

        this.draftService = draftService;
        
        logger.traceExit("setDraftService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");

        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * initialize() replaces this value when the draftServiceRabbitMQServiceInvoker bean exists, so
     * a setter value holds only when that bean is missing.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);

        this.invoker = invoker;
        
        logger.traceExit("setInvoker returns", null);
    }
    
    /**
     * Resolves the collaborators from the Spring context and fails fast when neither a local
     * service nor a remote invoker can be found.
     */
    public void initialize() {
        logger.trace("initialize()");

        // A proxy bean wins over the implementation bean because the second lookup runs only while
        // draftService is still null.
        if (draftService == null && SpringApplicationContext.containsBean("draftServiceProxy")) {
            draftService = (IDraftService) SpringApplicationContext.getBean("draftServiceProxy");
        }
        if (draftService == null && SpringApplicationContext.containsBean("draftServiceImpl")) {
            draftService = (IDraftService) SpringApplicationContext.getBean("draftServiceImpl");
        }
        // Unlike the service lookups, this one is not guarded by a null check and overwrites an
        // invoker already set.
        if (SpringApplicationContext.containsBean("draftServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("draftServiceRabbitMQServiceInvoker");
        }

        // Having both is allowed, and the local service then takes every call; having neither
        // stops startup here rather than at the first operation.
        if (invoker == null && draftService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

        logger.traceExit("initialize returns", null);
    }
    
    /**
     * Runs the remote or local delete, records timing under "draftService.deleteEmailDraft" with
     * channel "rmq" or "local", and propagates any failure unchanged.
     */
    public void deleteEmailDraft(String agentId, String interactionId) {
        logger.trace("deleteEmailDraft(agentId='<>', interactionId='<>')", agentId, interactionId);

        if (draftService == null) {

            // System.nanoTime only measures intervals; for example a start of 1,000,000 and an end
            // of 4,500,000 record an elapsed time of 3,500,000 ns, which is 3.5 ms.
            long start = System.nanoTime();
            // Set only in the catch block so the finally block can tell success from failure
            // without catching twice.
            boolean ie_error = false;

            try {
                deleteEmailDraft_rmq(agentId, interactionId); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            }
            finally {
                // The finally block records the stat on success and on failure alike; the
                // arguments are the stat name, the channel, the error flag, the start time and the
                // elapsed nanoseconds.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.deleteEmailDraft", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.deleteEmailDraft", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {

            // Same timing pattern as the remote branch, but the channel is recorded as "local" and
            // the exception comes from the _local helper, so it is always an F9RuntimeException.
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                deleteEmailDraft_local(agentId, interactionId); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.deleteEmailDraft", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.deleteEmailDraft", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // Reached only when the delete returns normally, because an exception leaves the method
        // from the catch block.
        logger.traceExit("deleteEmailDraft returns", null);
    }

    /**
     * Sends a blocking delete through RabbitMQ and ignores any reply.
     */
    private void deleteEmailDraft_rmq(String agentId, String interactionId) {
        logger.info("deleteEmailDraft_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);

        // Passing null builds the default routing key, which every _rmq helper in this class uses
        // alike.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The argument array and the operation name must match the IDraftService method's name and
        // parameter order, because only this array and name travel with the call.
        invoker.synchronousInvoke(new Object[]{agentId, interactionId}, "deleteEmailDraft", routingKey, false);

        logger.infoExit("deleteEmailDraft_rmq returns", null);
    }
    /**
     * The result is computed and logged inside the try, and the finally block records the stat
     * before the value actually returns to the caller.
     */
    public EmailDraftData getEmailDraft(String agentId, String interactionId) {
        logger.trace("getEmailDraft(agentId='<>', interactionId='<>')", agentId, interactionId);

        if (draftService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // traceExit logs the value and hands it back, so the same EmailDraftData object
                // reaches the caller.
                return logger.traceExit("getEmailDraft returns '<>'", getEmailDraft_rmq(agentId, interactionId)); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.getEmailDraft", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.getEmailDraft", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("getEmailDraft returns '<>'", getEmailDraft_local(agentId, interactionId)); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.getEmailDraft", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.getEmailDraft", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Fetches one draft through a blocking RabbitMQ call.
     */
    private EmailDraftData getEmailDraft_rmq(String agentId, String interactionId) {
        logger.info("getEmailDraft_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to EmailDraftData, so a reply of any other type fails here with a
        // ClassCastException, which the caller then counts as an "rmq" error.
        return logger.infoExit("getEmailDraft_rmq returns '<>'", (EmailDraftData) invoker.synchronousInvoke(new Object[]{agentId, interactionId}, "getEmailDraft", routingKey, false));
    }
    /**
     * The result decides whether a draft exists, with the same dispatch and timing as the other
     * operations, recorded under "draftService.draftExists".
     */
    public boolean draftExists(UserPrincipal user, String interactionId) {
        logger.trace("draftExists(user='<>', interactionId='<>')", user, interactionId);

        if (draftService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The boolean result is boxed for traceExit and unboxed again for the return.
                return logger.traceExit("draftExists returns '<>'", draftExists_rmq(user, interactionId)); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.draftExists", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.draftExists", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("draftExists returns '<>'", draftExists_local(user, interactionId)); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.draftExists", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.draftExists", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Sends the principal object itself in the argument array, not an id, so the remote side gets
     * the whole user.
     */
    private boolean draftExists_rmq(UserPrincipal user, String interactionId) {
        logger.info("draftExists_rmq(user='<>', interactionId='<>')", user, interactionId);

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to Boolean and unboxed, so the remote side must answer with a non-null
        // Boolean.
        return logger.infoExit("draftExists_rmq returns '<>'", (Boolean) invoker.synchronousInvoke(new Object[]{user, interactionId}, "draftExists", routingKey, false));
    }
    /**
     * Creates or updates a draft and returns the stored data, timed under
     * "draftService.createOrUpdateEmailDraft".
     */
    public EmailDraftData createOrUpdateEmailDraft(String agentId, String interactionId, EmailDraft emailDraft) {
        logger.trace("createOrUpdateEmailDraft(agentId='<>', interactionId='<>', emailDraft='<>')", agentId, interactionId, emailDraft);

        if (draftService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // All three arguments pass through unchanged; the caller gets exactly what the
                // helper returns.
                return logger.traceExit("createOrUpdateEmailDraft returns '<>'", createOrUpdateEmailDraft_rmq(agentId, interactionId, emailDraft)); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.createOrUpdateEmailDraft", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.createOrUpdateEmailDraft", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("createOrUpdateEmailDraft returns '<>'", createOrUpdateEmailDraft_local(agentId, interactionId, emailDraft)); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.createOrUpdateEmailDraft", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.createOrUpdateEmailDraft", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Sends a blocking create-or-update call carrying the agent id, interaction id and draft in
     * that order.
     */
    private EmailDraftData createOrUpdateEmailDraft_rmq(String agentId, String interactionId, EmailDraft emailDraft) {
        logger.info("createOrUpdateEmailDraft_rmq(agentId='<>', interactionId='<>', emailDraft='<>')", agentId, interactionId, emailDraft);

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply must be an EmailDraftData, or null, for the cast to pass.
        return logger.infoExit("createOrUpdateEmailDraft_rmq returns '<>'", (EmailDraftData) invoker.synchronousInvoke(new Object[]{agentId, interactionId, emailDraft}, "createOrUpdateEmailDraft", routingKey, false));
    }
    /**
     * Touches the draft for the given user and interaction with nothing returned, timed under
     * "draftService.touch".
     */
    public void touch(UserPrincipal user, String interactionId) {
        logger.trace("touch(user='<>', interactionId='<>')", user, interactionId);

        if (draftService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // An exception here skips the traceExit at the end of this method.
                touch_rmq(user, interactionId); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.touch", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.touch", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                touch_local(user, interactionId); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.touch", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.touch", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        logger.traceExit("touch returns", null);
    }

    /**
     * Sends a blocking touch carrying the user principal and interaction id, and ignores any
     * reply.
     */
    private void touch_rmq(UserPrincipal user, String interactionId) {
        logger.info("touch_rmq(user='<>', interactionId='<>')", user, interactionId);

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(new Object[]{user, interactionId}, "touch", routingKey, false);

        logger.infoExit("touch_rmq returns", null);
    }
    /**
     * Lists an agent's drafts, with timing recorded under "draftService.getDrafts".
     */
    public List<DraftInfo> getDrafts(String agentId) {
        logger.trace("getDrafts(agentId='<>')", agentId);

        if (draftService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The list is returned as the helper gives it, without copying or filtering.
                return logger.traceExit("getDrafts returns '<>'", getDrafts_rmq(agentId)); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.getDrafts", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.getDrafts", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("getDrafts returns '<>'", getDrafts_local(agentId)); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.getDrafts", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.getDrafts", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Fetches the agent's draft list through a single blocking RabbitMQ call.
     */
    private List<DraftInfo> getDrafts_rmq(String agentId) {
        logger.info("getDrafts_rmq(agentId='<>')", agentId);

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The raw List cast checks only that the reply is a List; its elements are not checked as
        // DraftInfo until a caller reads them.
        return logger.infoExit("getDrafts_rmq returns '<>'", (List) invoker.synchronousInvoke(new Object[]{agentId}, "getDrafts", routingKey, false));
    }
    /**
     * Asks whether the agent may access the interaction's draft, timed under
     * "draftService.canAccessEmailDraft".
     */
    public boolean canAccessEmailDraft(String agentId, String interactionId) {
        logger.trace("canAccessEmailDraft(agentId='<>', interactionId='<>')", agentId, interactionId);

        if (draftService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // As with draftExists, the result is boxed for logging and unboxed for the return.
                return logger.traceExit("canAccessEmailDraft returns '<>'", canAccessEmailDraft_rmq(agentId, interactionId)); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.canAccessEmailDraft", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.canAccessEmailDraft", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {

            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("canAccessEmailDraft returns '<>'", canAccessEmailDraft_local(agentId, interactionId)); }
            catch (Throwable ex) {
                ie_error = true;

                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("draftService.canAccessEmailDraft", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("draftService.canAccessEmailDraft", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Sends a blocking access check carrying the agent id and interaction id.
     */
    private boolean canAccessEmailDraft_rmq(String agentId, String interactionId) {
        logger.info("canAccessEmailDraft_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply must be a non-null Boolean, because it is unboxed to the primitive return
        // type.
        return logger.infoExit("canAccessEmailDraft_rmq returns '<>'", (Boolean) invoker.synchronousInvoke(new Object[]{agentId, interactionId}, "canAccessEmailDraft", routingKey, false));
    }
    /**
     * Builds a fresh ServiceContext for one operation, using the class's service interface name
     * and the LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {

        ServiceContext syncInvokeContext = new ServiceContext();
        syncInvokeContext.setServiceInterfaceName(serviceName);
        syncInvokeContext.setOperationName(operationName);
        // ProtocolEnum.LOCAL is fixed here whatever the operation name, so the context always
        // describes a local call.
        syncInvokeContext.setProtocolEnum(ProtocolEnum.LOCAL);

        return syncInvokeContext;
    }

    /**
     * Every _local helper shares this pattern: check the service, delegate, then make sure any
     * failure leaves as an F9RuntimeException.
     */
    private void deleteEmailDraft_local(String agentId, String interactionId) {

        try {
            // Public callers reach here only when draftService is non-null, so this check matters
            // only if the field is cleared between the dispatch and this line.
            if (draftService == null) {
                logger.trace("service draftService not initialized yet.");

                // The message asks the caller to retry, so the failure counts as temporary.
                throw new F9RuntimeException("draftService is initializing now, please retry in few seconds.");
            } else {
                draftService.deleteEmailDraft(agentId, interactionId);
            }
        }
        catch(F9RuntimeException f9ex) {

            // Logs the root cause when there is one, so a wrapped failure shows its origin, but
            // rethrows the same F9RuntimeException so its type and message reach the caller
            // unchanged.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause() );
            throw logger.throwing(f9ex);
        }
        catch(Throwable t) {
            // Any other failure, checked or unchecked, is logged together with its direct cause if
            // one exists.
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            // Wrapping means callers of the local path only ever see F9RuntimeException, whatever
            // the delegate threw.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates the single-draft fetch, returning the delegate's EmailDraftData as is, including
     * null.
     */
    private EmailDraftData getEmailDraft_local(String agentId, String interactionId) {

        try {
            if (draftService == null) {
                logger.trace("service draftService not initialized yet.");

                throw new F9RuntimeException("draftService is initializing now, please retry in few seconds.");
            } else {
                // The value returns straight from inside the try, so only exceptions pass through
                // the catch blocks.
                return draftService.getEmailDraft(agentId, interactionId);
            }
        }
        catch(F9RuntimeException f9ex) {

            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause() );
            throw logger.throwing(f9ex);
        }
        catch(Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates the existence check and wraps failures the same way as the other local helpers.
     */
    private boolean draftExists_local(UserPrincipal user, String interactionId) {

        try {
            if (draftService == null) {
                logger.trace("service draftService not initialized yet.");

                throw new F9RuntimeException("draftService is initializing now, please retry in few seconds.");
            } else {
                // The principal is passed to the delegate unchanged.
                return draftService.draftExists(user, interactionId);
            }
        }
        catch(F9RuntimeException f9ex) {

            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause() );
            throw logger.throwing(f9ex);
        }
        catch(Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates create-or-update with all three arguments and returns the delegate's result.
     */
    private EmailDraftData createOrUpdateEmailDraft_local(String agentId, String interactionId, EmailDraft emailDraft) {

        try {
            if (draftService == null) {
                logger.trace("service draftService not initialized yet.");

                throw new F9RuntimeException("draftService is initializing now, please retry in few seconds.");
            } else {
                // Any exception from the delegate, even an error, is caught below and comes out as
                // an F9RuntimeException.
                return draftService.createOrUpdateEmailDraft(agentId, interactionId, emailDraft);
            }
        }
        catch(F9RuntimeException f9ex) {

            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause() );
            throw logger.throwing(f9ex);
        }
        catch(Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates touch and returns nothing; the only observable result is an exception.
     */
    private void touch_local(UserPrincipal user, String interactionId) {

        try {
            if (draftService == null) {
                logger.trace("service draftService not initialized yet.");

                throw new F9RuntimeException("draftService is initializing now, please retry in few seconds.");
            } else {
                // Nothing follows the call, so normal completion simply leaves the try block.
                draftService.touch(user, interactionId);
            }
        }
        catch(F9RuntimeException f9ex) {

            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause() );
            throw logger.throwing(f9ex);
        }
        catch(Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates the draft listing and returns the delegate's list unchanged.
     */
    private List<DraftInfo> getDrafts_local(String agentId) {

        try {
            if (draftService == null) {
                logger.trace("service draftService not initialized yet.");

                throw new F9RuntimeException("draftService is initializing now, please retry in few seconds.");
            } else {
                // An empty or null list from the delegate is passed back as is.
                return draftService.getDrafts(agentId);
            }
        }
        catch(F9RuntimeException f9ex) {

            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause() );
            throw logger.throwing(f9ex);
        }
        catch(Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates the access check; the delegate's boolean answer is the return value.
     */
    private boolean canAccessEmailDraft_local(String agentId, String interactionId) {

        try {
            if (draftService == null) {
                logger.trace("service draftService not initialized yet.");

                throw new F9RuntimeException("draftService is initializing now, please retry in few seconds.");
            } else {
                // A false answer is an ordinary result and is not treated as a failure, so it is
                // timed as a success.
                return draftService.canAccessEmailDraft(agentId, interactionId);
            }
        }
        catch(F9RuntimeException f9ex) {

            // Only an F9RuntimeException goes through this branch unwrapped; everything else is
            // wrapped in the branch below.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause() );
            throw logger.throwing(f9ex);
        }
        catch(Throwable t) {
            logger.catching(t);

            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }

            // A new F9RuntimeException is built from the caught failure, so its own stack trace
            // starts in this helper.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
