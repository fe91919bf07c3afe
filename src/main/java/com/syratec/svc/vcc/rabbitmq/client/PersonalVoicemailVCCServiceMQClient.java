/*
 * Implements the personal voicemail service interface as a dispatcher that either runs each
 * operation in-process or sends it over RabbitMQ. initialize() looks up a bean named
 * "personalVoicemailVCCServiceImpl"; if it exists, every public operation goes to its _local
 * counterpart, otherwise to its _rmq counterpart. The _rmq methods pack the arguments into an
 * Object array and make a synchronous call through the injected RabbitMQServiceInvoker. The _local
 * methods call the delegate and convert any failure into F9RuntimeException. Each public operation
 * times its call with System.nanoTime and, when a stats service was injected, records one entry
 * named "personalVoicemailVCCService.<operation>", tagged "rmq" or "local", with a flag for
 * success or failure.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.vm.common.Selector;
import com.syratec.cc.vm.common.VoicemailField;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.interfaces.IPersonalVoicemailVCCService;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailCountData;
import com.syratec.svc.vcc.voicemail.VoicemailData;

import java.util.List;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PersonalVoicemailVCCServiceMQClient implements IPersonalVoicemailVCCService, IBeanInitProcessor {

    /**
     * The logger name is the class name with "freedom.mqclient." in front, so Log4j settings made
     * for that prefix apply here rather than those for the bare class name.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + PersonalVoicemailVCCServiceMQClient.class.getName());
    /**
     * Fully qualified interface name that createSyncInvokeContext writes into each ServiceContext;
     * it must match the interface's real name.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IPersonalVoicemailVCCService";

    /**
     * Optional: while it is null, the dispatch methods still make the call but record no timing.
     */
    private IStatService statsService;
    /**
     * Transport for every _rmq method. setInvoker must supply it before any remote call, or the
     * _rmq methods fail with a NullPointerException when they dereference it.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * Local delegate. It stays null unless initialize finds the bean, and whether it is null is
     * the only thing that picks the remote or local path for each call.
     */
    private IPersonalVoicemailVCCService personalVoicemailVCCService;

    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    /**
     * Returns null when initialize found no local bean or has not run yet.
     */
    public IPersonalVoicemailVCCService getPersonalVoicemailVCCService() {
        return personalVoicemailVCCService;
    }

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }
    
    /**
     * Decides once whether calls stay in this process; before it runs the field is null, so any
     * call made earlier goes over RabbitMQ.
     */
    @Override
    public void initialize() {
        // The bean's presence is checked first, so getBean is only asked for a bean known to be
        // registered; with no such bean the field stays null and the remote path is used.
        if (SpringApplicationContext.containsBean("personalVoicemailVCCServiceImpl")) { // if has local service implementation
            // The cast requires the bean to implement IPersonalVoicemailVCCService; a bean of any
            // other type makes initialize throw ClassCastException.
            personalVoicemailVCCService = (IPersonalVoicemailVCCService) SpringApplicationContext.getBean("personalVoicemailVCCServiceImpl");
        }
    }

    /**
     * Removes a voicemail item
     * @param id - VM id to remove
     */
    @Override
    public void removeVoicemailItem(String id) {
        
	// The path is chosen fresh on every call from the delegate field. The two branches differ only
	// in the target method and in the "rmq" or "local" tag on the timing record.
	if (personalVoicemailVCCService == null) {
	    // The start time is taken before the call, so the recorded duration covers the whole
	    // remote round trip, serialization included.
	    long start = System.nanoTime();
            // This flag is set only in the catch block, which lets the finally block tell success
            // from failure without having the exception.
            boolean ie_error = false;
            try {
                this.removeVoicemailItem_rmq(id);
            } 
            catch (Throwable ex) {
                // The failure is marked before the rethrow so that the finally block, which runs
                // next, records the call as failed.
                ie_error = true;
                // The Throwable is rethrown as it is, not wrapped, so the caller sees the same
                // exception the remote path raised.
                throw ex;
            }
            finally {
                // Recording in finally gives one stats entry per call whether it returns or
                // throws; the third argument is true only on failure.
                if (statsService != null) {
                    if (ie_error == false) {
                        // The duration is the difference of two nanoTime readings: a call starting
                        // at 5_000_000 and ending at 5_800_000 records 800_000 ns, with start
                        // passed alongside it.
                        statsService.addStat("personalVoicemailVCCService.removeVoicemailItem", "rmq", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.removeVoicemailItem", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
	else {
	    // Local branch: it is reached only when initialize found the bean.
	    long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // removeVoicemailItem_local wraps any failure in F9RuntimeException, so callers on
                // this path see that type and not the delegate's own exception type.
                this.removeVoicemailItem_local(id);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                // Same rule as the remote branch: with no stats service the call still runs but is
                // not measured.
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.removeVoicemailItem", "local", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.removeVoicemailItem", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
    }
    
    /**
     * Public, so it can be called directly to force the remote path even when a local delegate
     * exists.
     */
    public void removeVoicemailItem_rmq(String id) {
	logger.entry(id);
        Object []args= new Object[1];
        // The array position must match the parameter position of the remote operation named
        // below; the id is its only argument.
        args[0] = id;
        // A null argument asks RoutingKey for its default routing key; every _rmq method in this
        // class uses the same one.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The operation name is sent as a string and must match the interface method name exactly.
        // The return value is ignored because the operation is void.
        invoker.synchronousInvoke(args, "removeVoicemailItem", routingKey, false);
    	logger.exit();
    }

    /**
     * Returns voicemails
     * @param selector - contains filter and sort data for query
     * @return list of voicemails
     */
    @Override
    public List<VoicemailData> getVoicemails(Selector<VoicemailField> selector) {
        
        // The remote branch always returns or throws, so reaching the code after it means the
        // local delegate is present.
        if (personalVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The value is returned from inside try, and the finally block still records the
                // timing after the return value has been computed.
                return this.getVoicemails_rmq(selector);
            } 
            catch (Throwable ex) {
                // Any Throwable, including an Error, counts as a failed call in the stats.
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.getVoicemails", "rmq", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.getVoicemails", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
	// Local path: timed in the same way, with the "local" tag.
	long start = System.nanoTime();
        boolean ie_error = false;
        try {
            // getVoicemails_local passes the delegate's list through unchanged, null included.
            return this.getVoicemails_local(selector);
        } 
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        }
        finally {
            if (statsService != null) {
                if (ie_error == false) {
                    statsService.addStat("personalVoicemailVCCService.getVoicemails", "local", false, start, System.nanoTime() - start);
                } 
                else {
                    statsService.addStat("personalVoicemailVCCService.getVoicemails", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }
    
    /**
     * The selector is sent as it is; it must be serializable by whatever encoding the invoker uses
     * for remote arguments.
     */
    public List<VoicemailData> getVoicemails_rmq(Selector<VoicemailField> selector) {
        logger.entry(selector);
        Object []args= new Object[1];
        args[0] = selector;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The remote result is cast unchecked from a raw List, so the element types are not
        // checked here; a wrong element type only fails later, when an element is read as
        // VoicemailData. logger.exit returns its argument, which lets logging and returning share
        // one expression.
        return (List<VoicemailData>) logger.exit((List) invoker.synchronousInvoke(args, "getVoicemails", routingKey, false));
    }

    /**
     * Returns data for a voicemail
     * @param id - voicemail id
     */
    @Override
    public VoicemailData getVoicemail(String id) {
        
        // Same dispatch pattern: remote when no delegate was found, local otherwise.
        if (personalVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The result goes straight to the caller; a null from the remote side is passed
                // through.
                return this.getVoicemail_rmq(id);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.getVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.getVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
	// Reached only with a local delegate, because the remote branch above always returns or
	// throws.
	long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return this.getVoicemail_local(id);
        } 
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        }
        finally {
            if (statsService != null) {
                if (ie_error == false) {
                    statsService.addStat("personalVoicemailVCCService.getVoicemail", "local", false, start, System.nanoTime() - start);
                } 
                else {
                    statsService.addStat("personalVoicemailVCCService.getVoicemail", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }
    
    /**
     * Sends the single id argument to the remote "getVoicemail" operation.
     */
    public VoicemailData getVoicemail_rmq(String id) {
        logger.entry(id);
        Object []args= new Object[1];
        args[0] = id;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast fails with ClassCastException if the remote side returns a different type; a
        // null result passes the cast.
        return logger.exit((VoicemailData) invoker.synchronousInvoke(args, "getVoicemail", routingKey, false));
    }

    /**
     * Returns voicemail count data
     */
    @Override
    public VoicemailCountData getVoicemailCount() {
        
        // Takes no arguments, but the dispatch and timing follow the same rules as the other
        // operations.
        if (personalVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return this.getVoicemailCount_rmq();
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.getVoicemailCount", "rmq", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.getVoicemailCount", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
	// The local count comes from the delegate through getVoicemailCount_local.
	long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return this.getVoicemailCount_local();
        } 
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        }
        finally {
            if (statsService != null) {
                if (ie_error == false) {
                    statsService.addStat("personalVoicemailVCCService.getVoicemailCount", "local", false, start, System.nanoTime() - start);
                } 
                else {
                    statsService.addStat("personalVoicemailVCCService.getVoicemailCount", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }
    
    /**
     * A no-argument operation still sends an args array, which simply has length zero.
     */
    public VoicemailCountData getVoicemailCount_rmq() {
        logger.entry();
        // An empty array, not null, is passed so the invoker gets the same argument shape as for
        // the other operations.
        Object []args= new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((VoicemailCountData) invoker.synchronousInvoke(args, "getVoicemailCount", routingKey, false));
    }

	
    /**
     * Updates a voicemail
     * @param id - VM id to be updated
     * @param number - new number value
     * @param comment - new comment value
     */
    @Override
    public VoicemailData updateVoicemail(String id, String number, String comment) {
        
        // The three arguments go to the chosen path in the same order on both paths.
        if (personalVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The updated VoicemailData from the remote side is returned to the caller.
                return this.updateVoicemail_rmq(id, number, comment);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.updateVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.updateVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
	// Local update; the delegate's result is returned through updateVoicemail_local.
	long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return this.updateVoicemail_local(id, number, comment);
        } 
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        }
        finally {
            if (statsService != null) {
                if (ie_error == false) {
                    statsService.addStat("personalVoicemailVCCService.updateVoicemail", "local", false, start, System.nanoTime() - start);
                } 
                else {
                    statsService.addStat("personalVoicemailVCCService.updateVoicemail", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }
    
    /**
     * Sends id, number and comment to the remote "updateVoicemail" operation.
     */
    public VoicemailData updateVoicemail_rmq(String id, String number, String comment) {
        logger.entry(id, number, comment);
        // The order is id, number, comment, matching the interface signature; swapping entries
        // would send the wrong values to the remote method without any error.
        Object []args= new Object[3];
        args[0] = id;
        args[1] = number;
        args[2] = comment;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((VoicemailData) invoker.synchronousInvoke(args, "updateVoicemail", routingKey, false));
    }

    /**
     * Performs call return for selected vm item
     * @param voicemailId - VM id to be returned
     * @param externalOptions - external options for the call
     */
    @Override
    public void returnCall(String voicemailId, ReturnCallExternalOptionData externalOptions) {
        
        // A void operation, so the branches are an if/else and not an early return.
        if (personalVoicemailVCCService == null) {
	    long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Any exception from the remote call reaches the catch block below and is then
                // rethrown.
                this.returnCall_rmq(voicemailId, externalOptions);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.returnCall", "rmq", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.returnCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
	else {
	    // Local branch of returnCall, timed under the "local" tag.
	    long start = System.nanoTime();
            boolean ie_error = false;
            try {
                this.returnCall_local(voicemailId, externalOptions);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.returnCall", "local", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.returnCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
    }
    
    /**
     * The options object is sent as the second argument and must be serializable by the invoker.
     */
    public void returnCall_rmq(String voicemailId, ReturnCallExternalOptionData externalOptions) {
	logger.entry(voicemailId, externalOptions);
        // Two slots in the order of the interface signature: voicemail id, then options.
        Object []args= new Object[2];
        args[0] = voicemailId;
        args[1] = externalOptions;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result is discarded because returnCall returns nothing.
        invoker.synchronousInvoke(args, "returnCall", routingKey, false);
    	logger.exit();
    }

    /**
     * Marks voicemail as read
     * @param id - VM id to be updated
     */
    @Override
    public VoicemailData markVoicemailItemAsRead(String id) {
        
        // Dispatch for marking a voicemail as read; the updated VoicemailData is returned on both
        // paths.
        if (personalVoicemailVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return this.markVoicemailItemAsRead_rmq(id);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.markVoicemailItemAsRead", "rmq", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.markVoicemailItemAsRead", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
	// Local branch: it runs only when the delegate was found at initialization.
	long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return this.markVoicemailItemAsRead_local(id);
        } 
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        }
        finally {
            if (statsService != null) {
                if (ie_error == false) {
                    statsService.addStat("personalVoicemailVCCService.markVoicemailItemAsRead", "local", false, start, System.nanoTime() - start);
                } 
                else {
                    statsService.addStat("personalVoicemailVCCService.markVoicemailItemAsRead", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }
    
    /**
     * Sends the id to the remote "markVoicemailItemAsRead" operation and casts the reply to
     * VoicemailData.
     */
    public VoicemailData markVoicemailItemAsRead_rmq(String id) {
        logger.entry(id);
        Object []args= new Object[1];
        args[0] = id;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((VoicemailData) invoker.synchronousInvoke(args, "markVoicemailItemAsRead", routingKey, false));
    }

    /**
     * transfer of received vm
     * @param voicemailId - VM id to be transfered
     * @param destination - target address for transfer
     */
    @Override
    public void transfer(String voicemailId, Address destination) {
        
        // A void transfer, dispatched and timed like the other operations.
        if (personalVoicemailVCCService == null) {
	    long start = System.nanoTime();
            boolean ie_error = false;
            try {
                this.transfer_rmq(voicemailId, destination);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.transfer", "rmq", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.transfer", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
	else {
	    // Local branch of transfer.
	    long start = System.nanoTime();
            boolean ie_error = false;
            try {
                this.transfer_local(voicemailId, destination);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.transfer", "local", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.transfer", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
    }
    
    /**
     * The destination Address is sent as the second argument to the remote "transfer" operation.
     */
    public void transfer_rmq(String voicemailId, Address destination) {
	logger.entry(voicemailId, destination);
        Object []args= new Object[2];
        args[0] = voicemailId;
        args[1] = destination;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "transfer", routingKey, false);
    	logger.exit();
    }

    /**
     * Notifies that a voicemail was revoked
     * @param voicemailId - VM id 
     * @param isNew - whether the voicemail is new
     */
    @Override
    public void onVoicemailRevoked(long voicemailId, boolean isNew) {
        
	// This operation takes a primitive long id, unlike the String ids used elsewhere.
	if (personalVoicemailVCCService == null) {
	    long start = System.nanoTime();
            boolean ie_error = false;
            try {
                this.onVoicemailRevoked_rmq(voicemailId, isNew);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.onVoicemailRevoked", "rmq", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.onVoicemailRevoked", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
	else {
	    // Local branch, which passes the primitive arguments straight to the delegate.
	    long start = System.nanoTime();
            boolean ie_error = false;
            try {
                this.onVoicemailRevoked_local(voicemailId, isNew);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.onVoicemailRevoked", "local", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.onVoicemailRevoked", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
    }
    
    /**
     * Sends the revocation to the remote "onVoicemailRevoked" operation.
     */
    public void onVoicemailRevoked_rmq(long voicemailId, boolean isNew) {
	logger.entry(voicemailId, isNew);
        Object []args= new Object[2];
        // Storing into Object[] autoboxes the long to Long and the boolean to Boolean, so the
        // remote side receives wrapper objects.
        args[0] = voicemailId;
        args[1] = isNew;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "onVoicemailRevoked", routingKey, false);
    	logger.exit();
    }

    /**
     * Notifies about a new voicemail
     * @param voicemail - data about received voicemail
     */
    @Override
    public void onNewVoicemail(VoicemailValue voicemail) {
        
	// Dispatch for the new-voicemail notification; it has no return value on either path.
	if (personalVoicemailVCCService == null) {
	    long start = System.nanoTime();
            boolean ie_error = false;
            try {
                this.onNewVoicemail_rmq(voicemail);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.onNewVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.onNewVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
	else {
	    // Local branch of onNewVoicemail.
	    long start = System.nanoTime();
            boolean ie_error = false;
            try {
                this.onNewVoicemail_local(voicemail);
            } 
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("personalVoicemailVCCService.onNewVoicemail", "local", false, start, System.nanoTime() - start);
                    } 
                    else {
                        statsService.addStat("personalVoicemailVCCService.onNewVoicemail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
	}
    }
    
    /**
     * The whole VoicemailValue is sent as the single argument to the remote "onNewVoicemail"
     * operation.
     */
    public void onNewVoicemail_rmq(VoicemailValue voicemail) {
	logger.entry(voicemail);
        Object []args= new Object[1];
        args[0] = voicemail;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "onNewVoicemail", routingKey, false);
    	logger.exit();
    }

    /**
     * Builds a fresh ServiceContext on each call, naming the interface and the operation, with the
     * protocol set to LOCAL.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        //----------------------------------
        //preparing context
        //----------------------------------
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        // The protocol is LOCAL because only the _local methods build this context.
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }
    
    /**
     * The delegate is checked again because this public method can be called directly, before
     * initialize has found a bean.
     */
    public void removeVoicemailItem_local(String id) {
        logger.entry(id);
        ServiceContext context = createSyncInvokeContext("removeVoicemailItem");
        Object returnObject = null;
        try {
            // With no delegate, it throws an F9RuntimeException that asks the caller to retry.
            // That exception is caught by the first catch block below and rethrown unchanged.
            if (personalVoicemailVCCService == null) {
                logger.exit("service personalVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
            }
            // A void call, so after it returns, only the exit log and the return remain.
            personalVoicemailVCCService.removeVoicemailItem(id);
        	logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            // An F9RuntimeException passes through as it is, so it is never wrapped a second time.
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            // Any other Throwable, checked exception or Error included, is wrapped in
            // F9RuntimeException, so callers of this method only see that unchecked type.
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        } 
    }
    
    /**
     * Same guard-then-delegate pattern, returning the delegate's list.
     */
    public List<VoicemailData> getVoicemails_local(Selector<VoicemailField> selector) {
        logger.entry(selector);
        ServiceContext context = createSyncInvokeContext("getVoicemails");
        Object returnObject = null;
        try {
            // Reached only when the method is called directly without a delegate; the dispatcher
            // calls it only after the null check.
            if (personalVoicemailVCCService == null) {
                logger.exit("service personalVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate's result is logged on exit and returned unchanged.
            return logger.exit(personalVoicemailVCCService.getVoicemails(selector));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            // A RuntimeException other than F9RuntimeException also ends up here and is wrapped.
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        } 
    }
    
    /**
     * Fetches one voicemail from the delegate and translates failures in the same way as the other
     * _local methods.
     */
    public VoicemailData getVoicemail_local(String id) {
        logger.entry(id);
        ServiceContext context = createSyncInvokeContext("getVoicemail");
        Object returnObject = null;
        try {
            if (personalVoicemailVCCService == null) {
                logger.exit("service personalVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
            }
            // A null from the delegate is returned as is.
            return logger.exit(personalVoicemailVCCService.getVoicemail(id));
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
     * Asks the delegate for the count data; there are no arguments to log except the entry marker.
     */
    public VoicemailCountData getVoicemailCount_local() {
        logger.entry();
        ServiceContext context = createSyncInvokeContext("getVoicemailCount");
        Object returnObject = null;
        try {
            if (personalVoicemailVCCService == null) {
                logger.exit("service personalVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
            }
            // Whatever the delegate returns is passed back unchanged, null included.
            return logger.exit(personalVoicemailVCCService.getVoicemailCount());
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
     * Passes id, number and comment unchanged to the delegate's updateVoicemail.
     */
    public VoicemailData updateVoicemail_local(String id, String number, String comment) {
        logger.entry(id, number, comment);
        ServiceContext context = createSyncInvokeContext("updateVoicemail");
        Object returnObject = null;
        try {
            if (personalVoicemailVCCService == null) {
                logger.exit("service personalVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
            }
            // Returns the VoicemailData the delegate produces after the update.
            return logger.exit(personalVoicemailVCCService.updateVoicemail(id, number, comment));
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
     * Calls the delegate's returnCall with the same two arguments.
     */
    public void returnCall_local(String voicemailId, ReturnCallExternalOptionData externalOptions) {
        logger.entry(voicemailId, externalOptions);
        ServiceContext context = createSyncInvokeContext("returnCall");
        Object returnObject = null;
        try {
            if (personalVoicemailVCCService == null) {
                logger.exit("service personalVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
            }
            // The options object is handed over as received, with no null check here.
            personalVoicemailVCCService.returnCall(voicemailId, externalOptions);
        	logger.exit();
            return;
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
     * Marks the item read through the delegate and returns its updated data.
     */
    public VoicemailData markVoicemailItemAsRead_local(String id) {
        logger.entry(id);
        ServiceContext context = createSyncInvokeContext("markVoicemailItemAsRead");
        Object returnObject = null;
        try {
            if (personalVoicemailVCCService == null) {
                logger.exit("service personalVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate's result is logged on exit and returned.
            return logger.exit(personalVoicemailVCCService.markVoicemailItemAsRead(id));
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
     * Forwards the transfer to the delegate with the destination Address unchanged.
     */
    public void transfer_local(String voicemailId, Address destination) {
        logger.entry(voicemailId, destination);
        ServiceContext context = createSyncInvokeContext("transfer");
        Object returnObject = null;
        try {
            if (personalVoicemailVCCService == null) {
                logger.exit("service personalVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
            }
            // Any failure here leads to F9RuntimeException, either rethrown as it is or wrapped.
            personalVoicemailVCCService.transfer(voicemailId, destination);
        	logger.exit();
            return;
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
     * Forwards the primitive id and flag to the delegate, with no boxing on this path.
     */
    public void onVoicemailRevoked_local(long voicemailId, boolean isNew) {
        logger.entry(voicemailId, isNew);
        ServiceContext context = createSyncInvokeContext("onVoicemailRevoked");
        Object returnObject = null;
        try {
            if (personalVoicemailVCCService == null) {
                logger.exit("service personalVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate receives the same long and boolean values that came into this method.
            personalVoicemailVCCService.onVoicemailRevoked(voicemailId, isNew);
        	logger.exit();
            return;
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
     * Forwards the new-voicemail notification to the delegate.
     */
    public void onNewVoicemail_local(VoicemailValue voicemail) {
        logger.entry(voicemail);
        ServiceContext context = createSyncInvokeContext("onNewVoicemail");
        Object returnObject = null;
        try {
            if (personalVoicemailVCCService == null) {
                logger.exit("service personalVoicemailVCCService not initialized yet.");
                throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
            }
            // After the delegate returns normally, the method logs its exit and returns.
            personalVoicemailVCCService.onNewVoicemail(voicemail);
        	logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            // The last fallback: any remaining Throwable reaches the caller as an
            // F9RuntimeException that carries the original as its cause.
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        } 
    }
    
    
}
