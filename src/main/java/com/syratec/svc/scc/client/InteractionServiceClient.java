/*
 * Gives callers one IInteractionService that hands each call either to an in-process
 * implementation or, over RabbitMQ, to a RabbitMQServiceInvoker. initialize() looks up both
 * targets in the Spring context and fails if neither is found, so it, or the setters, must run
 * before any business call. Each public method picks its path from whether interactionService is
 * null, times the call and records a stat tagged "rmq" or "local" with an error flag. Remote
 * helpers pack the arguments into an ordered Object array under an operation name. Local helpers
 * turn every failure into an F9RuntimeException.
 */
package com.syratec.svc.scc.client;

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
import com.syratec.svc.scc.info.InteractionListWithTotals;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.interfaces.IInteractionService;

import javax.annotation.Resource;

import org.json.JSONObject;

/**
 * Implements the service interface itself, so callers can hold this client where they would hold
 * the real service, and IBeanInitProcessor, whose initialize() supplies the targets that every
 * business method reads.
 */
public class InteractionServiceClient implements IInteractionService,
		IBeanInitProcessor {
    /** logging utility */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
			+ InteractionServiceClient.class.getName());

    /**
     * Fully qualified name of the service interface, kept as a string constant.
     */
    private static String serviceName = "com.syratec.svc.scc.interfaces.IInteractionService";
    
    /**
     * Injected by the container under the bean name "statServiceImpl"; every dispatcher checks it
     * for null first, so the client still works when no stats bean is present.
     */
    @Resource(name="statServiceImpl")
    private IStatService statsService;

    /**
     * Target for the remote path; it is used only while interactionService is null.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Target for the local path; when it is non-null it takes precedence over the invoker, even if
     * both are set.
     */
    private IInteractionService interactionService;

    /**
     * Plain accessor with trace logging; traceExit hands back the value it logs, so the field
     * itself is returned.
     */
    public IInteractionService getInteractionService() {
		logger.trace("getInteractionService()");
        return logger.traceExit("getInteractionService returns '<>'", this.interactionService);
    }

    /**
     * Lets the container or a test inject the local target before initialize(); initialize() does
     * not replace a value that is already non-null.
     */
    public void setInteractionService(IInteractionService interactionService) {
		logger.trace("setInteractionService(interactionService='<>')", interactionService);
       this.interactionService = interactionService;
		logger.traceExit("setInteractionService returns", null);
    }

    /**
     * Plain accessor with trace logging; the returned value is whatever traceExit passes back,
     * which is the field.
     */
    public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", this.invoker);
    }

    /**
     * Injects the remote invoker; initialize() will still replace it if the context holds a bean
     * named "interactionServiceRabbitMQServiceInvoker".
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
       this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
    }

    /**
     * Resolves the two targets from the Spring context, preferring beans already set through the
     * setters for the local target. It has to run before the first business call, because those
     * calls read both fields without looking anything up.
     */
    @Override
    public void initialize() {
		logger.trace("initialize()");
        // The proxy bean is tried first; the null check means the implementation bean below is
        // consulted only when there is no proxy and nothing was injected.
        if (this.interactionService == null && SpringApplicationContext.containsBean("interactionServiceProxy")) {
            this.interactionService = (IInteractionService) SpringApplicationContext.getBean("interactionServiceProxy");
        }

        // Fallback local target; it is reached only if neither a setter nor the proxy lookup
        // supplied one.
        if (this.interactionService == null && SpringApplicationContext.containsBean("interactionServiceImpl")) {
            this.interactionService = (IInteractionService) SpringApplicationContext.getBean("interactionServiceImpl");
        }

        // Unlike the local target, the invoker is taken from the context whenever the bean exists,
        // overwriting any invoker set earlier through setInvoker.
        if (SpringApplicationContext.containsBean("interactionServiceRabbitMQServiceInvoker")) {
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext
                    .getBean("interactionServiceRabbitMQServiceInvoker");
        }

        // At least one path must be usable; with both fields null every later call would have no
        // target, so configuration fails here instead of on the first request.
        if (this.invoker == null && this.interactionService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
		logger.traceExit("initialize returns", null);
    }

    /**
     * Returns the parked-email count from whichever path is configured; the other public methods
     * follow the same dispatch, timing and stat pattern, differing only in the helper and stat
     * name.
     */
    @Override
    public int getCountOfParkedEmail(Long tenantId, Long userId) {
		logger.trace("getCountOfParkedEmail(tenantId='<>', userId='<>')", tenantId, userId);
        // A null local target means the remote path; the test runs on every call, so a later
        // setInteractionService switches paths without restarting.
        if( interactionService == null ) {
            // The start time is taken before the call so the recorded duration includes
            // serialization and the broker round trip; for example, a start of 1000 and an end of
            // 4500 gives 3500 ns.
            long start = System.nanoTime();
            // Records whether the call threw, so the finally block can report success or failure
            // without inspecting the exception.
            boolean ie_error = false;
            try {
                 return logger.traceExit("getCountOfParkedEmail returns '<>'", getCountOfParkedEmail_rmq(tenantId, userId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // The stat is recorded in finally, so both returns and throws are counted. The key
                // is "interactionService." plus the method name and the tag is "rmq", which keeps
                // local and remote figures apart.
                if( statsService != null ) {
                    // The third argument is the error flag: false on success and true when the
                    // call threw, with the same start and elapsed values in both cases.
                    if(!ie_error) statsService.addStat("interactionService.getCountOfParkedEmail", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.getCountOfParkedEmail", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            // Local branch: same timing and error bookkeeping, but tagged "local" and delegating
            // to the in-process helper.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 return logger.traceExit("getCountOfParkedEmail returns '<>'", getCountOfParkedEmail_local(tenantId, userId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.getCountOfParkedEmail", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.getCountOfParkedEmail", "local", true, start, System.nanoTime()-start);
                }
            }
        }
   }

    /**
     * Calls the remote service synchronously and waits for its reply; the final false argument is
     * passed the same way by every remote helper here.
     */
    private int getCountOfParkedEmail_rmq(Long tenantId, Long userId) {
		logger.info("getCountOfParkedEmail_rmq(tenantId='<>', userId='<>')", tenantId, userId);
        // Arguments are passed by position, so this order must match the remote method's parameter
        // order: tenant first, then user.
        Object[] array = { tenantId, userId };
        // Every remote helper builds its routing key from null, so all operations share one key
        // and are told apart only by the operation name string.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The untyped reply is cast to int, which unboxes it, so the remote side must answer with
        // an Integer for this cast to succeed.
        return logger.infoExit("getCountOfParkedEmail_rmq returns '<>'", (int) this.invoker.synchronousInvoke(array, "getCountOfParkedEmail", routingKey, false));
    }

    /**
     * Dispatches a void call; because nothing is returned, the exit trace is logged only after the
     * whole try/finally block completes without throwing.
     */
    @Override
    public void saveCustomerEmail(String orgId, String interactionId, String emailId) {
		logger.trace("saveCustomerEmail(orgId='<>', interactionId='<>', emailId='<>')", orgId, interactionId, emailId);
        // Same path choice as the other methods: remote when there is no local target, otherwise
        // local.
        if( interactionService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 saveCustomerEmail_rmq(orgId, interactionId, emailId);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.saveCustomerEmail", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.saveCustomerEmail", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 saveCustomerEmail_local(orgId, interactionId, emailId);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.saveCustomerEmail", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.saveCustomerEmail", "local", true, start, System.nanoTime()-start);
                }
            }
        }
		logger.traceExit("saveCustomerEmail returns", null);
   }

    /**
     * Sends the three identifiers to the remote "saveCustomerEmail" operation and waits for it to
     * finish; any reply is ignored.
     */
    private void saveCustomerEmail_rmq(String orgId, String interactionId, String emailId) {
		logger.info("saveCustomerEmail_rmq(orgId='<>', interactionId='<>', emailId='<>')", orgId, interactionId, emailId);
         // The order org, interaction, email must match the remote method's signature.
         Object[] array = { orgId, interactionId, emailId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Blocks until the remote call completes, so a failure on the remote side surfaces here as
        // an exception rather than being lost.
        this.invoker.synchronousInvoke(array, "saveCustomerEmail", routingKey, false);
		logger.infoExit("saveCustomerEmail_rmq returns", null);
    }

    /**
     * Removes a park status through the configured path. On failure the exception reaches the
     * caller after the stat is recorded, and the exit trace is skipped.
     */
    @Override
    public void deleteParkStatus(Long tenantId, String interactionId) {
		logger.trace("deleteParkStatus(tenantId='<>', interactionId='<>')", tenantId, interactionId);
        if( interactionService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 deleteParkStatus_rmq(tenantId, interactionId);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.deleteParkStatus", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.deleteParkStatus", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 deleteParkStatus_local(tenantId, interactionId);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.deleteParkStatus", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.deleteParkStatus", "local", true, start, System.nanoTime()-start);
                }
            }
        }
		logger.traceExit("deleteParkStatus returns", null);
   }

    /**
     * Sends tenant and interaction id to the remote "deleteParkStatus" operation, in that order,
     * and discards any reply.
     */
    private void deleteParkStatus_rmq(Long tenantId, String interactionId) {
		logger.info("deleteParkStatus_rmq(tenantId='<>', interactionId='<>')", tenantId, interactionId);
         Object[] array = { tenantId, interactionId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "deleteParkStatus", routingKey, false);
		logger.infoExit("deleteParkStatus_rmq returns", null);
    }

    /**
     * Stores park information for an interaction. The JSONObject is passed along as is on the
     * local path and placed in the argument array on the remote path.
     */
    @Override
    public void saveParkStatus(Long tenantId, String interactionId, JSONObject parkInfoObject) {
		logger.trace("saveParkStatus(tenantId='<>', interactionId='<>', parkInfoObject='<>')", tenantId, interactionId, parkInfoObject);
        if( interactionService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 saveParkStatus_rmq(tenantId, interactionId, parkInfoObject);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.saveParkStatus", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.saveParkStatus", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 saveParkStatus_local(tenantId, interactionId, parkInfoObject);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.saveParkStatus", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.saveParkStatus", "local", true, start, System.nanoTime()-start);
                }
            }
        }
		logger.traceExit("saveParkStatus returns", null);
   }

    /**
     * Remote form of saveParkStatus; the JSONObject travels as the third array element and must
     * survive whatever serialization the invoker applies.
     */
    private void saveParkStatus_rmq(Long tenantId, String interactionId, JSONObject parkInfoObject) {
		logger.info("saveParkStatus_rmq(tenantId='<>', interactionId='<>', parkInfoObject='<>')", tenantId, interactionId, parkInfoObject);
         // The order tenant, interaction, park info must match the remote operation's parameters.
         Object[] array = { tenantId, interactionId, parkInfoObject };
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "saveParkStatus", routingKey, false);
		logger.infoExit("saveParkStatus_rmq returns", null);
    }

    /**
     * Returns whether the interaction is already parked, taken from whichever path is configured,
     * and records timing and outcome like the other methods.
     */
    @Override
    public boolean isEmailAlreadyParked(Long tenantId, String interactionId) {
		logger.trace("isEmailAlreadyParked(tenantId='<>', interactionId='<>')", tenantId, interactionId);
        if( interactionService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 return logger.traceExit("isEmailAlreadyParked returns '<>'", isEmailAlreadyParked_rmq(tenantId, interactionId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.isEmailAlreadyParked", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.isEmailAlreadyParked", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 return logger.traceExit("isEmailAlreadyParked returns '<>'", isEmailAlreadyParked_local(tenantId, interactionId));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.isEmailAlreadyParked", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.isEmailAlreadyParked", "local", true, start, System.nanoTime()-start);
                }
            }
        }
   }

    /**
     * Asks the remote "isEmailAlreadyParked" operation and returns its answer as a primitive
     * boolean.
     */
    private boolean isEmailAlreadyParked_rmq(Long tenantId, String interactionId) {
		logger.info("isEmailAlreadyParked_rmq(tenantId='<>', interactionId='<>')", tenantId, interactionId);
        Object[] array = { tenantId, interactionId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to boolean and unboxed, so the remote side must answer with a Boolean.
        return logger.infoExit("isEmailAlreadyParked_rmq returns '<>'", (boolean) this.invoker.synchronousInvoke(array, "isEmailAlreadyParked", routingKey, false));
    }

    /**
     * Returns nothing, so it succeeds by returning normally and signals a failed check only by the
     * exception the target throws, which is rethrown after the stat is recorded with the error
     * flag set.
     */
    @Override
    public void validateParkCapacity(int parkCapacity, Long sccUserId, Long tenantId) {
		logger.trace("validateParkCapacity(parkCapacity='<>', sccUserId='<>', tenantId='<>')", parkCapacity, sccUserId, tenantId);
        if( interactionService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 validateParkCapacity_rmq(parkCapacity, sccUserId, tenantId);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.validateParkCapacity", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.validateParkCapacity", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 validateParkCapacity_local(parkCapacity, sccUserId, tenantId);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.validateParkCapacity", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.validateParkCapacity", "local", true, start, System.nanoTime()-start);
                }
            }
        }
		logger.traceExit("validateParkCapacity returns", null);
   }

    /**
     * Remote form of the capacity check; the int capacity is autoboxed into the array as an
     * Integer.
     */
    private void validateParkCapacity_rmq(int parkCapacity, Long sccUserId, Long tenantId) {
		logger.info("validateParkCapacity_rmq(parkCapacity='<>', sccUserId='<>', tenantId='<>')", parkCapacity, sccUserId, tenantId);
         // The order capacity, user, tenant must match the remote method; this differs from the
         // tenant-first order used by the other helpers.
         Object[] array = { parkCapacity, sccUserId, tenantId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "validateParkCapacity", routingKey, false);
		logger.infoExit("validateParkCapacity_rmq returns", null);
    }

    /**
     * Fetches a page of interactions with totals; pageStart, pageSize, mediaType and minimalData
     * pass through unchanged to the chosen path.
     */
    @Override
    public InteractionListWithTotals getInteractions(MessageHeader user, int pageStart, int pageSize,
            String[] excludedInteractionIds, int mediaType, boolean minimalData) {
		logger.trace("getInteractions(user='<>', pageStart='<>', pageSize='<>', excludedInteractionIds='<>', mediaType='<>', minimalData='<>')", user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData);
        if( interactionService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 return logger.traceExit("getInteractions returns '<>'", getInteractions_rmq(user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.getInteractions", "rmq", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.getInteractions", "rmq", true, start, System.nanoTime()-start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                 return logger.traceExit("getInteractions returns '<>'", getInteractions_local(user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if( statsService != null ) {
                    if(!ie_error) statsService.addStat("interactionService.getInteractions", "local", false, start, System.nanoTime()-start);
                    else statsService.addStat("interactionService.getInteractions", "local", true, start, System.nanoTime()-start);
                }
            }
        }
   }

    /**
     * Remote form of getInteractions; all six arguments, including the MessageHeader and the
     * exclusion array, go to the remote operation in declaration order.
     */
    private InteractionListWithTotals getInteractions_rmq(MessageHeader user, int pageStart, int pageSize,
            String[] excludedInteractionIds, int mediaType, boolean minimalData) {
		logger.info("getInteractions_rmq(user='<>', pageStart='<>', pageSize='<>', excludedInteractionIds='<>', mediaType='<>', minimalData='<>')", user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData);
         // The ints and the boolean are autoboxed; excludedInteractionIds is passed as a single
         // element, so a null array stays one null element.
         Object[] array = { user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to InteractionListWithTotals, so the remote side must return that type
        // or null.
        return logger.infoExit("getInteractions_rmq returns '<>'", (InteractionListWithTotals) this.invoker.synchronousInvoke(array, "getInteractions", routingKey, false));
    }

    private ServiceContext createSyncInvokeContext(String optName) {
        ServiceContext  context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(optName);			
        context.setProtocolEnum(ProtocolEnum.LOCAL);

        return  context;
    }

    /**
     * Local delegate that also normalizes errors. The null guard is checked again here, although
     * the dispatcher already tested the field, and it throws a retryable F9RuntimeException when
     * the target is missing.
     */
    private int getCountOfParkedEmail_local(final Long tenantId, final Long userId) {
       try {
           
            // If the field is null at this point, the caller gets a message asking to retry rather
            // than a NullPointerException.
            if(interactionService == null){
                logger.trace("service interactionService not initialized yet.");
                throw new F9RuntimeException("interactionService is initializing now, please retry in few seconds.");
            }
            
            return interactionService.getCountOfParkedEmail(tenantId, userId);
           
       } catch (F9RuntimeException f9ex) {
           // An F9RuntimeException, including the one thrown by the guard above, is logged through
           // its cause when it has one and rethrown as the same object, so it is never wrapped
           // twice.
           logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
           throw logger.throwing(f9ex);
       } catch (Throwable t) {
           logger.catching(t);
           if(t.getCause()!= null)
            logger.catching(t.getCause());
           // logger.throwing returns the throwable it logs, so the original becomes the cause of
           // the new F9RuntimeException.
           throw new F9RuntimeException(logger.throwing(t));
       }
    }

    /**
     * Same guard and exception handling as getCountOfParkedEmail_local, delegating
     * saveCustomerEmail to the local target.
     */
    private void saveCustomerEmail_local(final String orgId, final String interactionId, final String emailId) {
       try {
           
            if(interactionService == null){
                logger.trace("service interactionService not initialized yet.");
                throw new F9RuntimeException("interactionService is initializing now, please retry in few seconds.");
            }
            
            interactionService.saveCustomerEmail(orgId, interactionId, emailId);
            return;
           
       } catch (F9RuntimeException f9ex) {
           logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
           throw logger.throwing(f9ex);
       } catch (Throwable t) {
           logger.catching(t);
           if(t.getCause()!= null)
            logger.catching(t.getCause());
           throw new F9RuntimeException(logger.throwing(t));
       }
    }

    /**
     * Same guard and exception handling as the other local helpers, delegating deleteParkStatus
     * with tenant and interaction id.
     */
    private void deleteParkStatus_local(final Long tenantId, final String interactionId) {
       try {
           
            if(interactionService == null){
                logger.trace("service interactionService not initialized yet.");
                throw new F9RuntimeException("interactionService is initializing now, please retry in few seconds.");
            }
            
            interactionService.deleteParkStatus(tenantId, interactionId);
            return;
           
       } catch (F9RuntimeException f9ex) {
           logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
           throw logger.throwing(f9ex);
       } catch (Throwable t) {
           logger.catching(t);
           if(t.getCause()!= null)
            logger.catching(t.getCause());
           throw new F9RuntimeException(logger.throwing(t));
       }
    }

    /**
     * Local delegate for saveParkStatus; the JSONObject reaches the target as the same reference,
     * so changes made by the target are visible to the caller.
     */
    private void saveParkStatus_local(final Long tenantId, final String interactionId, final JSONObject parkInfoObject) {
       try {
           
            if(interactionService == null){
                logger.trace("service interactionService not initialized yet.");
                throw new F9RuntimeException("interactionService is initializing now, please retry in few seconds.");
            }
            
            interactionService.saveParkStatus(tenantId, interactionId, parkInfoObject);
            return;
           
       } catch (F9RuntimeException f9ex) {
           logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
           throw logger.throwing(f9ex);
       } catch (Throwable t) {
           logger.catching(t);
           if(t.getCause()!= null)
            logger.catching(t.getCause());
           throw new F9RuntimeException(logger.throwing(t));
       }
    }

    /**
     * Local delegate for isEmailAlreadyParked. The boolean comes straight from the target, and
     * failures are normalized to F9RuntimeException as in the other helpers.
     */
    private boolean isEmailAlreadyParked_local(final Long tenantId, final String interactionId) {
       try {
           
            if(interactionService == null){
                logger.trace("service interactionService not initialized yet.");
                throw new F9RuntimeException("interactionService is initializing now, please retry in few seconds.");
            }
            
            return interactionService.isEmailAlreadyParked(tenantId, interactionId);
           
       } catch (F9RuntimeException f9ex) {
           logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
           throw logger.throwing(f9ex);
       } catch (Throwable t) {
           logger.catching(t);
           if(t.getCause()!= null)
            logger.catching(t.getCause());
           throw new F9RuntimeException(logger.throwing(t));
       }
    }

    /**
     * Local delegate for validateParkCapacity; whatever exception the target uses to reject a
     * capacity becomes an F9RuntimeException, unless it already is one.
     */
    private void validateParkCapacity_local(final int parkCapacity, final Long sccUserId, final Long tenantId) {
       try {
           
            if(interactionService == null){
                logger.trace("service interactionService not initialized yet.");
                throw new F9RuntimeException("interactionService is initializing now, please retry in few seconds.");
            }
            
            interactionService.validateParkCapacity(parkCapacity, sccUserId, tenantId);
            return;
           
       } catch (F9RuntimeException f9ex) {
           logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
           throw logger.throwing(f9ex);
       } catch (Throwable t) {
           logger.catching(t);
           if(t.getCause()!= null)
            logger.catching(t.getCause());
           throw new F9RuntimeException(logger.throwing(t));
       }
    }

    /**
     * Local delegate for getInteractions; the final modifiers have no effect on behaviour here
     * because the arguments are only passed through.
     */
    private InteractionListWithTotals getInteractions_local(final MessageHeader user, final int pageStart, final int pageSize,
            final String[] excludedInteractionIds, final int mediaType, final boolean minimalData) {
       try {
           
            if(interactionService == null){
                logger.trace("service interactionService not initialized yet.");
                throw new F9RuntimeException("interactionService is initializing now, please retry in few seconds.");
            }
            
            // The result, null included, is returned untouched; it is logged on the way out only
            // by the public method's traceExit.
            return interactionService.getInteractions(user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData);
           
       } catch (F9RuntimeException f9ex) {
           logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
           throw logger.throwing(f9ex);
       } catch (Throwable t) {
           logger.catching(t);
           if(t.getCause()!= null)
            logger.catching(t.getCause());
           // The wrap keeps the original throwable as its cause, so the stat recorded by the
           // public method counts it as an error while the stack trace still shows where it came
           // from.
           throw new F9RuntimeException(logger.throwing(t));
       }
    }

}
