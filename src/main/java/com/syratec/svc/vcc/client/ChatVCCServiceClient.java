/*
 * Routes each chat-service operation either to a message-queue invoker or to an in-process
 * implementation, timing every call and reporting it to an optional statistics service. initialize
 * fills in the two delegates from the Spring application context, after any values given through
 * the setters, and fails when neither delegate is available. Every public operation uses the
 * invoker whenever it is non-null: it packs the arguments into an Object array and names the
 * operation by string. Otherwise it falls through to a _local method, which checks the in-process
 * service and turns its failures into F9RuntimeException. The invoker and chatVCCService fields
 * are the shared state that decides the path for each call, and they are read afresh on every
 * call.
 */
package com.syratec.svc.vcc.client;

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
import com.syratec.svc.vcc.interfaces.IChatVCCService;
import com.syratec.svc.vcc.org.data.ChatUser;

import javax.annotation.Resource;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * com.syratec.svc.vcc.interfaces chatVCCService interface
 * 
 */
public class ChatVCCServiceClient implements IChatVCCService, IBeanInitProcessor {
    /**
     * Logger category is the class name with the fixed prefix shown, so output from this client
     * can be filtered under that prefix. The trace calls record entry and exit of the public
     * methods, and the info calls mark each queue dispatch.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + ChatVCCServiceClient.class.getName());
    
    /**
     * Fully qualified name of the implemented interface, copied into each ServiceContext that
     * createSyncInvokeContext builds. It is a plain string, so renaming or moving the interface
     * does not update it.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IChatVCCService";
    
    /**
     * Injected by bean name and may still be null. That is why every stat write below sits inside
     * a null check; without it, calls still run but nothing is recorded.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    
    /**
     * When non-null, every public operation takes the queue path, and chatVCCService is not
     * consulted for that call even if it is also set.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * In-process implementation, used only when invoker is null. The _local methods re-check it on
     * every call and throw a retryable F9RuntimeException while it is still null.
     */
    private IChatVCCService chatVCCService;
    
    /**
     * Plain accessor wrapped in entry and exit tracing; it returns whatever the setter or
     * initialize last stored, possibly null.
     */
    public IChatVCCService getChatVCCService() {
        logger.trace("getChatVCCService()");
        return logger.traceExit("getChatVCCService returns '<>'", chatVCCService);
    }

    /**
     * A value set here before initialize runs takes precedence over both context lookups, because
     * initialize fills this field only while it is still null.
     */
    public void setChatVCCService(IChatVCCService chatVCCService) {
        logger.trace("setChatVCCService(chatVCCService='<>')", chatVCCService);
        this.chatVCCService = chatVCCService;
        logger.traceExit("setChatVCCService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * A value set here is overwritten by initialize whenever the context holds the invoker bean,
     * because that lookup does not check whether invoker is already set.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }
    
    /**
     * Resolves the delegates in a fixed order: the proxy bean, then the implementation bean, each
     * only if nothing was set yet, then the invoker bean. For example, with both service beans
     * present and no setter call, the proxy is used and the implementation bean is not fetched. It
     * ends by requiring at least one delegate, so after a normal return each public call has a
     * path to take.
     */
    @Override
    public void initialize() {
        logger.trace("initialize()");
        // setup default chatVCCService local service (highest overide service in core application context). (fail over)
        if (chatVCCService == null && SpringApplicationContext.containsBean("chatVCCServiceProxy")) {
            // The cast assumes the bean with this name implements IChatVCCService; a bean of
            // another type makes initialize fail with a ClassCastException.
            chatVCCService = (IChatVCCService) SpringApplicationContext.getBean("chatVCCServiceProxy");
        }
    	// setup default chatVCCService local service (fail over).
        if (chatVCCService == null && SpringApplicationContext.containsBean("chatVCCServiceImpl")) {
            // Runs with effect only when neither the setter nor the proxy lookup supplied a
            // service, so the implementation bean is the second fallback.
            chatVCCService = (IChatVCCService) SpringApplicationContext.getBean("chatVCCServiceImpl");
        }
        // setup default invoker, if any configured.
        if (SpringApplicationContext.containsBean("chatVCCServiceRabbitMQServiceInvoker")) {
            // Unlike the two lookups above, this assignment is unconditional, so a context bean
            // replaces any invoker given through setInvoker. Because invoker is checked first at
            // dispatch, this also moves every call onto the queue path.
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("chatVCCServiceRabbitMQServiceInvoker");
        }
        // verify service.
        if (invoker == null && chatVCCService == null) {
            // Thrown only when both delegates are null; either one alone is enough to pass, for
            // example an invoker with no local implementation.
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        // Not reached when the configuration check throws, so a failed initialize leaves an entry
        // trace with no exit.
        logger.traceExit("initialize returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onChatParticipantResponse
    public void onChatParticipantResponse(ObjectMessage msg) {
        // The path is chosen on each call from the current invoker field, so changing it through
        // setInvoker after initialize redirects later calls with no other step.
        logger.trace("onChatParticipantResponse(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            // Start time in nanoseconds is taken just before the delegate runs. The stats service
            // gets it together with the elapsed time: a start of 5_000_000 and an end of 5_400_000
            // give 400_000 ns, or 0.4 ms.
            long start = System.nanoTime();
    		// Set only in the catch block, which lets the finally block tell success from failure
    		// without having the exception in scope.
    		boolean ie_error = false;
    		try {
                onChatParticipantResponse_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                // Rethrowing a caught Throwable compiles here because the try body declares no
                // checked exceptions. The caller therefore receives the original exception
                // unchanged; the catch only flips the error flag.
                throw ex;
    		} finally {
    			// The finally block runs on both outcomes, so a failed call is still counted, with
    			// its duration measured up to the point the exception left the delegate.
    			if (statsService != null) {
    				if(!ie_error) {
    					// Arguments are the operation key, the channel label rmq, the error flag,
    					// the start time and the elapsed time. The two branches differ only in the
    					// boolean.
    					statsService.addStat("chatVCCService.onChatParticipantResponse", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onChatParticipantResponse", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            // Same timing and stat pattern as the queue branch, but labelled local and wrapping
            // the call into the in-process implementation.
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                onChatParticipantResponse_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					// Failures on the local path arrive already as F9RuntimeException from the
    					// _local method. So the error flag covers both a missing service and a
    					// failure inside the service.
    					statsService.addStat("chatVCCService.onChatParticipantResponse", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onChatParticipantResponse", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        // Skipped when either branch rethrows, so a trace entry with no matching exit marks a
        // failed call.
        logger.traceExit("onChatParticipantResponse returns", null);
    }
    
    /**
     * Queue path: builds the argument array in the interface's parameter order and hands it to the
     * invoker with the operation name as a string. The name passed below must stay spelled exactly
     * like the interface method.
     */
    private void onChatParticipantResponse_rmq(ObjectMessage msg) {
        logger.info("onChatParticipantResponse_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        // One slot, because this operation has one parameter; the slot holds the ObjectMessage
        // itself, not its payload.
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onChatParticipantResponse", routingKey, false);
        
        // Logged at info rather than trace, so queue dispatches appear at a coarser level than the
        // public wrapper's entry and exit.
        logger.infoExit("onChatParticipantResponse_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onRemoveUserFromChat
    public void onRemoveUserFromChat(String chatId,ChatUser userToRemove) {
        // Both arguments are logged as they are; a null chatId or userToRemove is not rejected
        // here and passes unchanged into whichever path is taken.
        logger.trace("onRemoveUserFromChat(chatId='<>', userToRemove='<>')", chatId, userToRemove);
        // check which type of processing it needs
        if (invoker != null) {
            // Timing starts after the path decision, so the check of invoker falls outside the
            // measured interval.
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                onRemoveUserFromChat_rmq(chatId, userToRemove);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			// Without a stats service the call still runs and rethrows normally; only the
    			// metric is lost.
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onRemoveUserFromChat", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Error variant of the rmq stat for this operation: same key and label,
    					// with the boolean set to true.
    					statsService.addStat("chatVCCService.onRemoveUserFromChat", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Taken when invoker is null. If chatVCCService is also null, the _local method
                // throws the retryable F9RuntimeException, and it is recorded here as a local
                // error.
                onRemoveUserFromChat_local(chatId, userToRemove);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onRemoveUserFromChat", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onRemoveUserFromChat", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        // Reached only after a normal return from either path.
        logger.traceExit("onRemoveUserFromChat returns", null);
    }
    
    /**
     * Two-parameter operation: chatId goes in slot 0 and userToRemove in slot 1, matching the
     * declaration order of onRemoveUserFromChat. Swapping them would break the match with the
     * operation named below.
     */
    private void onRemoveUserFromChat_rmq(String chatId,ChatUser userToRemove) {
        logger.info("onRemoveUserFromChat_rmq(chatId='<>', userToRemove='<>')", chatId, userToRemove);
        // Creating the array of parameters.
        Object[] params = new Object[2];
        params[0] = chatId;
        // The array length of two must equal the operation's parameter count; the invoker gets
        // only this array and the name.
        params[1] = userToRemove;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onRemoveUserFromChat", routingKey, false);
        
        // Exit is logged only if synchronousInvoke returns without throwing.
        logger.infoExit("onRemoveUserFromChat_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onChatEnded
    public void onChatEnded(Message msg) {
        // Takes a plain JMS Message, unlike onChatParticipantResponse, which takes an
        // ObjectMessage. The argument is passed on untouched on both paths.
        logger.trace("onChatEnded(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                onChatEnded_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                // Rethrows after marking the failure, so the stat written below reflects the same
                // exception the caller sees.
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onChatEnded", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Failed queue calls are stored under the same key as successful ones,
    					// told apart only by the true flag, so error rates can be read per
    					// operation.
    					statsService.addStat("chatVCCService.onChatEnded", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Local delegation; the elapsed time includes the null check and exception
                // wrapping done inside the _local method, not just the service call.
                onChatEnded_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onChatEnded", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onChatEnded", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onChatEnded returns", null);
    }
    
    /**
     * The routing key is rebuilt on each call from a null argument, so this operation supplies no
     * chat-specific routing value.
     */
    private void onChatEnded_rmq(Message msg) {
        logger.info("onChatEnded_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onChatEnded", routingKey, false);
        
        // Any value returned by synchronousInvoke is discarded, since the interface method returns
        // void.
        logger.infoExit("onChatEnded_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onHelpRequest
    public void onHelpRequest(Message msg) {
        // Same dispatch scheme as the other operations: the queue path when invoker is set,
        // otherwise the in-process service, with one stat per call either way.
        logger.trace("onHelpRequest(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Any exception thrown by the invoker, checked wrappers included, reaches the
                // caller as thrown and is not converted to F9RuntimeException on this path.
                onHelpRequest_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onHelpRequest", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Recorded with the error flag true and the time spent until the invoker
    					// threw.
    					statsService.addStat("chatVCCService.onHelpRequest", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // On this path any failure is already F9RuntimeException by the time it reaches
                // the catch below.
                onHelpRequest_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onHelpRequest", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onHelpRequest", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onHelpRequest returns", null);
    }
    
    /**
     * Forwards the help request message as the single argument of a synchronous queue call named
     * onHelpRequest.
     */
    private void onHelpRequest_rmq(Message msg) {
        logger.info("onHelpRequest_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        // Slot 0 holds the Message reference as received; this method does not inspect or validate
        // it.
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onHelpRequest", routingKey, false);
        
        logger.infoExit("onHelpRequest_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onUserKickedOut
    public void onUserKickedOut(Message msg) {
        // Entry trace logs the message with the placeholder format used throughout the class.
        logger.trace("onUserKickedOut(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Queue branch: its timing covers building the array, building the routing key and
                // the synchronous invoke together.
                onUserKickedOut_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					// The success stat is written from the finally block, after the delegate
    					// has returned and before the exit trace.
    					statsService.addStat("chatVCCService.onUserKickedOut", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onUserKickedOut", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Local branch, reached whenever invoker is null at the moment of the call.
                onUserKickedOut_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onUserKickedOut", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onUserKickedOut", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onUserKickedOut returns", null);
    }
    
    /**
     * Wraps the message in a one-element array and invokes the operation by the name
     * onUserKickedOut; the operation name and the stat key are kept as separate literals.
     */
    private void onUserKickedOut_rmq(Message msg) {
        logger.info("onUserKickedOut_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onUserKickedOut", routingKey, false);
        
        // Not logged if the invoke throws; the exception passes straight up to onUserKickedOut.
        logger.infoExit("onUserKickedOut_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onAddUserToChat
    public void onAddUserToChat(String chatId,ChatUser userToAdd) {
        // Mirror of onRemoveUserFromChat with the same two-argument shape, timed under its own
        // key.
        logger.trace("onAddUserToChat(chatId='<>', userToAdd='<>')", chatId, userToAdd);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // The two arguments go to the queue helper in the same order in which they are
                // declared.
                onAddUserToChat_rmq(chatId, userToAdd);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onAddUserToChat", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Error stat for the queue path of onAddUserToChat.
    					statsService.addStat("chatVCCService.onAddUserToChat", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Null arguments are not checked here and reach the in-process service as given.
                onAddUserToChat_local(chatId, userToAdd);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onAddUserToChat", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onAddUserToChat", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onAddUserToChat returns", null);
    }
    
    /**
     * Packs chatId and userToAdd into slots 0 and 1 and invokes onAddUserToChat synchronously over
     * the queue.
     */
    private void onAddUserToChat_rmq(String chatId,ChatUser userToAdd) {
        logger.info("onAddUserToChat_rmq(chatId='<>', userToAdd='<>')", chatId, userToAdd);
        // Creating the array of parameters.
        Object[] params = new Object[2];
        params[0] = chatId;
        // Second slot holds the ChatUser object itself, so it is whatever the invoker does with a
        // ChatUser that determines how it travels.
        params[1] = userToAdd;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onAddUserToChat", routingKey, false);
        
        logger.infoExit("onAddUserToChat_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onUserLeft
    public void onUserLeft(Message msg) {
        // Dispatches a user-left message through the same timed queue-or-local switch.
        logger.trace("onUserLeft(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // The queue helper returns nothing, so success here means only that
                // synchronousInvoke returned without throwing.
                onUserLeft_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					// Success stat for the queue path; the elapsed time is computed in the
    					// finally block, so logging in the helper counts toward it.
    					statsService.addStat("chatVCCService.onUserLeft", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onUserLeft", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Local call; if chatVCCService was set to null after initialize, this is where
                // the retry message surfaces.
                onUserLeft_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onUserLeft", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onUserLeft", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onUserLeft returns", null);
    }
    
    /**
     * Single-argument queue dispatch under the operation name onUserLeft.
     */
    private void onUserLeft_rmq(Message msg) {
        logger.info("onUserLeft_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onUserLeft", routingKey, false);
        
        logger.infoExit("onUserLeft_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onUserArrived
    public void onUserArrived(Message msg) {
        // Dispatches a user-arrived message; apart from its names it follows the same flow as
        // onUserLeft.
        logger.trace("onUserArrived(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Queue path chosen because invoker was non-null when the branch was evaluated.
                onUserArrived_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					// Records the rmq success for onUserArrived with the start time and the
    					// elapsed nanoseconds.
    					statsService.addStat("chatVCCService.onUserArrived", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onUserArrived", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Timed local delegation; a throw from it marks the stat below as an error.
                onUserArrived_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onUserArrived", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onUserArrived", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onUserArrived returns", null);
    }
    
    /**
     * Sends the message as the only parameter of onUserArrived through the invoker.
     */
    private void onUserArrived_rmq(Message msg) {
        logger.info("onUserArrived_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onUserArrived", routingKey, false);
        
        logger.infoExit("onUserArrived_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.sendChatMessage
    public void sendChatMessage(String chatId,String text) {
        // Outbound text operation; both chatId and text are written into the trace log as given,
        // including the full message text.
        logger.trace("sendChatMessage(chatId='<>', text='<>')", chatId, text);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // The queue helper receives the two strings in declaration order.
                sendChatMessage_rmq(chatId, text);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.sendChatMessage", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Error stat for a failed queue send of chat text.
    					statsService.addStat("chatVCCService.sendChatMessage", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Local send; the in-process service receives the same two strings with no change.
                sendChatMessage_local(chatId, text);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.sendChatMessage", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.sendChatMessage", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("sendChatMessage returns", null);
    }
    
    /**
     * Slot 0 is the chat id and slot 1 the text, matching sendChatMessage's parameters; both are
     * plain strings, so a swap would not be caught by type.
     */
    private void sendChatMessage_rmq(String chatId,String text) {
        logger.info("sendChatMessage_rmq(chatId='<>', text='<>')", chatId, text);
        // Creating the array of parameters.
        Object[] params = new Object[2];
        params[0] = chatId;
        // The text goes into the array exactly as passed; it is neither trimmed nor length-checked
        // here.
        params[1] = text;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "sendChatMessage", routingKey, false);
        
        // Info-level exit for the queue send; the text itself appears only in the entry line
        // above.
        logger.infoExit("sendChatMessage_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onUserInviteCanceled
    public void onUserInviteCanceled(Message msg) {
        // Dispatches the invite-cancelled message through the timed queue-or-local switch.
        logger.trace("onUserInviteCanceled(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // The queue branch is used whenever an invoker exists, even if an in-process
                // service is also configured.
                onUserInviteCanceled_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onUserInviteCanceled", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Error variant of the rmq stat for onUserInviteCanceled.
    					statsService.addStat("chatVCCService.onUserInviteCanceled", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Local branch; its stat label is local, so the two paths are counted under
                // separate labels for the same key.
                onUserInviteCanceled_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onUserInviteCanceled", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onUserInviteCanceled", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onUserInviteCanceled returns", null);
    }
    
    /**
     * Forwards the message as the single argument of the onUserInviteCanceled queue operation.
     */
    private void onUserInviteCanceled_rmq(Message msg) {
        logger.info("onUserInviteCanceled_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onUserInviteCanceled", routingKey, false);
        
        logger.infoExit("onUserInviteCanceled_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onUserInvited
    public void onUserInvited(Message msg) {
        // Dispatches the user-invited message; it shares its shape with onUserInviteCanceled.
        logger.trace("onUserInvited(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Queue dispatch; the exception, if any, is rethrown from the catch below once the
                // flag is set.
                onUserInvited_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onUserInvited", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Recorded with the error flag true when the queue call for onUserInvited
    					// throws.
    					statsService.addStat("chatVCCService.onUserInvited", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // In-process path, used only when no invoker is configured at call time.
                onUserInvited_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onUserInvited", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onUserInvited", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onUserInvited returns", null);
    }
    
    /**
     * One-element parameter array and the operation name onUserInvited form the whole request
     * passed to the invoker.
     */
    private void onUserInvited_rmq(Message msg) {
        logger.info("onUserInvited_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onUserInvited", routingKey, false);
        
        logger.infoExit("onUserInvited_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.endChat
    public void endChat(String chatId) {
        // One of the calls that takes a chat id instead of a message; the id is traced and
        // forwarded as is.
        logger.trace("endChat(chatId='<>')", chatId);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // The queue helper gets the chat id; no check for null or empty happens before it
                // is sent.
                endChat_rmq(chatId);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.endChat", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Failure stat for endChat over the queue.
    					statsService.addStat("chatVCCService.endChat", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Local end-of-chat call, timed under the label local.
                endChat_local(chatId);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.endChat", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.endChat", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("endChat returns", null);
    }
    
    /**
     * Single string parameter placed in slot 0 for the endChat queue operation.
     */
    private void endChat_rmq(String chatId) {
        logger.info("endChat_rmq(chatId='<>')", chatId);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        // The chat id is the only data sent; the routing key below does not use it.
        params[0] = chatId;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "endChat", routingKey, false);
        
        logger.infoExit("endChat_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onChatParticipantRequest
    public void onChatParticipantRequest(Message msg) {
        // Dispatches a participant request; it takes a plain Message, while the matching
        // onChatParticipantResponse takes an ObjectMessage.
        logger.trace("onChatParticipantRequest(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Queue path for the participant request.
                onChatParticipantRequest_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onChatParticipantRequest", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Error stat for a failed participant request on the queue path.
    					statsService.addStat("chatVCCService.onChatParticipantRequest", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Local path for the participant request.
                onChatParticipantRequest_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onChatParticipantRequest", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onChatParticipantRequest", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onChatParticipantRequest returns", null);
    }
    
    /**
     * Forwards the message under the operation name onChatParticipantRequest.
     */
    private void onChatParticipantRequest_rmq(Message msg) {
        logger.info("onChatParticipantRequest_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onChatParticipantRequest", routingKey, false);
        
        logger.infoExit("onChatParticipantRequest_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onUserReject
    public void onUserReject(Message msg) {
        // Dispatches the user-reject message through the same timed switch as the other handlers.
        logger.trace("onUserReject(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Queue dispatch; because the catch rethrows, no fallback to the local path is
                // attempted when the invoker fails.
                onUserReject_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onUserReject", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Error stat for onUserReject over the queue.
    					statsService.addStat("chatVCCService.onUserReject", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Local reject handling.
                onUserReject_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onUserReject", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onUserReject", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onUserReject returns", null);
    }
    
    /**
     * Packs the message into slot 0 and invokes onUserReject synchronously.
     */
    private void onUserReject_rmq(Message msg) {
        logger.info("onUserReject_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onUserReject", routingKey, false);
        
        logger.infoExit("onUserReject_rmq returns", null);
    }
    
    //com.syratec.svc.vcc.interfaces.IChatVCCService.onChatMessage
    public void onChatMessage(Message msg) {
        // Dispatches an incoming chat message, the last of the operations handled by this switch.
        logger.trace("onChatMessage(msg='<>')", msg);
        // check which type of processing it needs
        if (invoker != null) {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Queue path for incoming chat messages.
                onChatMessage_rmq(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onChatMessage", "rmq", false, start, System.nanoTime() - start);
    				} else {
    					// Failure stat for onChatMessage over the queue.
    					statsService.addStat("chatVCCService.onChatMessage", "rmq", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        } else {
            long start = System.nanoTime();
    		boolean ie_error = false;
    		try {
                // Local path for incoming chat messages.
                onChatMessage_local(msg);
    		}
    		catch (Throwable ex) {
                ie_error = true;
                throw ex;
    		} finally {
    			if (statsService != null) {
    				if(!ie_error) {
    					statsService.addStat("chatVCCService.onChatMessage", "local", false, start, System.nanoTime() - start);
    				} else {
    					statsService.addStat("chatVCCService.onChatMessage", "local", true, start, System.nanoTime() - start);
    				}
    			}
    		}
        }
        logger.traceExit("onChatMessage returns", null);
    }
    
    /**
     * Sends the message as the only argument of the onChatMessage queue operation.
     */
    private void onChatMessage_rmq(Message msg) {
        logger.info("onChatMessage_rmq(msg='<>')", msg);
        // Creating the array of parameters.
        Object[] params = new Object[1];
        params[0] = msg;
        // Getting the routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Invoke the interface.
        invoker.synchronousInvoke(params, "onChatMessage", routingKey, false);
        
        // Logged only after the synchronous invoke has returned.
        logger.infoExit("onChatMessage_rmq returns", null);
    }
    
    
    /* *
    * Help methods
    */
    private ServiceContext createSyncInvokeContext(String operationName) {
        // Builds a new ServiceContext on each call that carries the interface name, the given
        // operation name and the LOCAL protocol. Nothing is cached, so each caller gets its own
        // instance.
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }
    
    /* *
    * Methods with Local implementation
    */
    
    private void onChatParticipantResponse_local(ObjectMessage msg) {
        // Every failure leaves as F9RuntimeException: one that is already that type is logged and
        // rethrown as is, and anything else is logged and wrapped.
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                // Reached while no implementation has been supplied by a setter or initialize. The
                // message asks the caller to retry, and the first catch below passes this
                // exception through unchanged.
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onChatParticipantResponse(msg);
        } catch (F9RuntimeException f9ex) {
            // Logs the underlying cause when there is one and otherwise the exception itself, so a
            // wrapped failure is reported by its cause and not its wrapper.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // The throwing call logs the outgoing exception and hands it back for the throw, so
            // the same instance reaches the caller.
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Any other Throwable, Errors included, is logged together with its direct cause and
            // then wrapped in a new F9RuntimeException, so this path reports failures as that
            // unchecked type.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    
    
    
    /**
     * Same guard, log and wrap sequence as the other _local methods, for onRemoveUserFromChat.
     */
    private void onRemoveUserFromChat_local(String chatId,ChatUser userToRemove) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                // Thrown inside the try, so it is caught by the F9RuntimeException handler just
                // below and rethrown, not wrapped twice.
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onRemoveUserFromChat(chatId, userToRemove);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // An F9RuntimeException thrown by the service itself is also passed through unwrapped
            // here.
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // A non-F9 failure from the service, such as a NullPointerException from a null
            // argument, ends up as the cause of the new exception.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    
    
    
    /**
     * Local handler for onChatEnded; the guard runs on every call, not only the first.
     */
    private void onChatEnded_local(Message msg) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                // Same retryable exception and message as the other local methods, so callers
                // cannot tell from the message which operation failed.
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onChatEnded(msg);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Only the first level of cause is logged; deeper causes remain inside the wrapped
            // exception.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    
    
    
    /**
     * Local handler for onHelpRequest, following the shared guard, log and wrap sequence.
     */
    private void onHelpRequest_local(Message msg) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onHelpRequest(msg);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // Rethrows the original F9RuntimeException, keeping its message and cause.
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
     * Local handler for onUserKickedOut.
     */
    private void onUserKickedOut_local(Message msg) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                // Seen by the caller when invoker is null and no service has been set yet.
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onUserKickedOut(msg);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Wraps the failure and keeps it as the cause, so the original stack trace is still
            // available to the caller.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    
    
    
    /**
     * Local handler for onAddUserToChat; both arguments go to the service in declaration order.
     */
    private void onAddUserToChat_local(String chatId,ChatUser userToAdd) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onAddUserToChat(chatId, userToAdd);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // Passes service-level F9RuntimeException through unchanged after logging.
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Wraps every other failure from adding the user.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    
    
    
    /**
     * Local handler for onUserLeft.
     */
    private void onUserLeft_local(Message msg) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onUserLeft(msg);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // Same instance rethrown, so the public wrapper's stat counts it as a local error.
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
     * Local handler for onUserArrived.
     */
    private void onUserArrived_local(Message msg) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onUserArrived(msg);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // The caught F9RuntimeException is rethrown as is after logging its cause or itself.
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Other failures become a new F9RuntimeException wrapping the original.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    
    
    
    /**
     * Local handler for sendChatMessage; the chat id and text reach the service unchanged.
     */
    private void sendChatMessage_local(String chatId,String text) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                // Retryable failure when the service is not yet present; the text is not sent
                // anywhere.
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.sendChatMessage(chatId, text);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // Service-thrown F9RuntimeException is rethrown without wrapping.
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Other exceptions from sending are logged and wrapped.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    
    
    
    /**
     * Local handler for onUserInviteCanceled.
     */
    private void onUserInviteCanceled_local(Message msg) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onUserInviteCanceled(msg);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // Rethrows the F9RuntimeException after the cause-or-self log entry.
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
     * Local handler for onUserInvited.
     */
    private void onUserInvited_local(Message msg) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onUserInvited(msg);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // Logged and rethrown unchanged, matching the other local handlers.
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
     * Local handler for endChat, forwarding the chat id to the service.
     */
    private void endChat_local(String chatId) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                // Thrown when the service is missing, so no chat is ended locally in that state.
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.endChat(chatId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Other failures while ending the chat are wrapped in F9RuntimeException.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    
    
    
    /**
     * Local handler for onChatParticipantRequest.
     */
    private void onChatParticipantRequest_local(Message msg) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onChatParticipantRequest(msg);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // Passes the F9RuntimeException through after logging.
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
     * Local handler for onUserReject.
     */
    private void onUserReject_local(Message msg) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onUserReject(msg);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // Rethrows the logged F9RuntimeException as is.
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
     * Local handler for onChatMessage, the last of the in-process delegations.
     */
    private void onChatMessage_local(Message msg) {
        try { 
            // verify service 
            if (chatVCCService == null) { 
                logger.trace("service chatVCCService not initialized yet.");
                // Retryable failure while no in-process service has been supplied.
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            } 
            //call service.
            chatVCCService.onChatMessage(msg);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // F9RuntimeException from the guard or from the service leaves unchanged.
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // All remaining failures are logged with their cause and wrapped, so
            // F9RuntimeException is the type the caller sees from this path.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
