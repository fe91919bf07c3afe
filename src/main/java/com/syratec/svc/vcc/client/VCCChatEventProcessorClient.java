/*
 * Forwards the 22 chat event operations of the implemented interface to an in-process processor or
 * over RabbitMQ. initialize fills the processor and invoker fields from the Spring application
 * context. On each call, the processor field picks the route: non-null sends the call to the
 * matching _local method, and null sends it to the matching _rmq method. Each _rmq method packs
 * the arguments into an Object array and calls the invoker by operation name. Each public
 * operation times its route with System.nanoTime and, when a stats service is injected, records
 * the duration under the operation name with a route tag and an error flag. The _local methods log
 * failures and hand them back as F9RuntimeException.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.RoledId;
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
import com.syratec.svc.vcc.interfaces.IVCCChatEventProcessor;

import javax.annotation.Resource;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

/**
 * Meant to run as a bean. statsService arrives by resource injection, and initialize, from
 * IBeanInitProcessor, has to run before the first event call so that at least one route has a
 * target. The setters can also supply targets. A processor set beforehand survives initialize, but
 * a configured invoker bean replaces an invoker given through setInvoker.
 */
public class VCCChatEventProcessorClient implements IVCCChatEventProcessor, IBeanInitProcessor {

	/**
	 * The logger category is the literal prefix "freedom.initprocessor." followed by this class's
	 * fully qualified name, so logging configuration has to use that combined string to set this
	 * logger's level.
	 */
	private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + VCCChatEventProcessorClient.class.getName());
	/**
	 * Interface name stamped onto the ServiceContext built by createSyncInvokeContext. It is a
	 * string literal, so moving or renaming the interface does not update it.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IVCCChatEventProcessor";
	
	/**
	 * Injected by the bean name "statServiceImpl". Every public operation tests it for null before
	 * recording, so without that bean the timings are taken and then dropped.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	/*
	 * RabbitMQ Invoker
	 */
	private RabbitMQServiceInvoker invoker;
	
	/**
	 * Returns the current local target, passed through traceExit so the same value is logged and
	 * returned. A null result means calls currently take the RabbitMQ route.
	 */
	public IVCCChatEventProcessor getVCCChatEventProcessor() {
		logger.trace("getVCCChatEventProcessor()");
		return logger.traceExit("getVCCChatEventProcessor returns '<>'", vCCChatEventProcessor);
	}
	/**
	 * Changing this at runtime switches the route of later calls. A non-null value sends them to
	 * the _local methods, and null sends them to the _rmq methods, which then rely on the invoker
	 * field.
	 */
	public void setVCCChatEventProcessor( IVCCChatEventProcessor vCCChatEventProcessor ) {
		logger.trace("setVCCChatEventProcessor(vCCChatEventProcessor='<>')", vCCChatEventProcessor);
		this.vCCChatEventProcessor = vCCChatEventProcessor;
		logger.traceExit("setVCCChatEventProcessor returns", null);
	}
	/**
	 * Returns the invoker used by every _rmq method, logged on the way out through traceExit.
	 */
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	/**
	 * A value set here is replaced in initialize whenever the context contains the bean
	 * "vCCChatEventProcessorRabbitMQServiceInvoker".
	 */
	public void setInvoker( RabbitMQServiceInvoker invoker ) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}
	
	/*
	 * Proxy interface.
	 */
	private IVCCChatEventProcessor vCCChatEventProcessor;
	
	/**
	 * Resolves both targets from the Spring context, in order. A processor already present, for
	 * instance from the setter, is kept; otherwise the proxy bean is tried first and the impl bean
	 * only if no proxy was found. The invoker bean is then looked up unconditionally. If both
	 * fields are still null afterwards, no call could be served, so the failure is raised here
	 * instead of at the first event.
	 */
	@Override
	public void initialize() {
		logger.trace("initialize()");
		
		// The null test keeps a processor injected through setVCCChatEventProcessor. containsBean
		// guards the lookup, so a context without this bean just leaves the field as it was.
		if ( vCCChatEventProcessor == null && SpringApplicationContext.containsBean("vCCChatEventProcessorProxy")) {
			vCCChatEventProcessor = (IVCCChatEventProcessor)SpringApplicationContext.getBean("vCCChatEventProcessorProxy");
		}
		
		// Runs second and tests the field for null again, so the impl bean is used only when
		// neither a set processor nor the proxy bean exists.
		if ( vCCChatEventProcessor == null && SpringApplicationContext.containsBean("vCCChatEventProcessorImpl")) {
			vCCChatEventProcessor = (IVCCChatEventProcessor)SpringApplicationContext.getBean("vCCChatEventProcessorImpl");
		}
		
		// Unlike the two processor lookups, there is no null test on invoker here, so this bean
		// wins over setInvoker. Having an invoker does not by itself choose the RabbitMQ route,
		// because dispatch looks only at vCCChatEventProcessor.
		if ( SpringApplicationContext.containsBean("vCCChatEventProcessorRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("vCCChatEventProcessorRabbitMQServiceInvoker");
		}
		
		// Example: with neither bean defined and no setter calls, both fields stay null and this
		// throws. With only the invoker bean, the processor stays null and every event goes over
		// RabbitMQ. With both, every event goes to the local processor.
		if ( invoker == null && vCCChatEventProcessor == null ) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}
	
	/**
	 * Template shared by all public operations. The route is chosen once per call from
	 * vCCChatEventProcessor, elapsed time is measured around the delegate, and the stat is written
	 * in finally so it is recorded on both success and failure. The exception itself is not
	 * swallowed: it leaves this method unchanged once the stat is written.
	 */
	@Override
	public void chatRequested(Message message) { 
		logger.trace("chatRequested(message='<>')", message);
		// Null processor means the remote route. This branch does not test invoker, so it depends
		// on initialize or setInvoker having supplied one.
		if ( vCCChatEventProcessor == null ) {
			// Taken before the delegate call, so the duration covers argument packing, routing-key
			// building and the invoker call. Example: a start of 5_000_000 ns and a finish of
			// 5_750_000 ns give 750_000 as the elapsed value passed to addStat.
			long start = System.nanoTime();
			// Only the catch block sets this. Finally reads it to choose the error flag, because
			// finally alone cannot tell whether the try ended normally.
			boolean ie_error = false;
			try {
				chatRequested_rmq(message); 
			} catch ( Throwable ex ) {
				// Marked before rethrowing so finally records error true. Example: if the invoker
				// throws, the stat becomes name "vCCChatEventProcessor.chatRequested", tag "rmq",
				// error true.
				ie_error = true;
				// Rethrowing a caught Throwable compiles without a throws clause because the try
				// body can only throw unchecked exceptions, and Java's precise rethrow keeps that
				// narrower type.
				throw ex;
			} finally {
				// Without an injected stats service, the timing taken above is discarded.
				if ( statsService != null ) {
					if ( ! ie_error ) {
						// Arguments are the operation name, the route tag, the error flag, the
						// start timestamp in nanoseconds and the elapsed nanoseconds. Only the
						// flag differs between the two branches.
						statsService.addStat("vCCChatEventProcessor.chatRequested", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatRequested", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			// Local branch, the same shape as the remote one but tagged "local". Failures arriving
			// here were already logged by chatRequested_local and, unless they were already
			// F9RuntimeException, wrapped in one.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatRequested_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatRequested", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatRequested", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("chatRequested returns", null);
	}
	/**
	 * Packs the message into a one-element array and calls the invoker with the literal operation
	 * name "chatRequested". Renaming the interface method does not change this string. Logging
	 * here is at info level, while the public method logs at trace level.
	 */
	private void chatRequested_rmq(Message message) { 
		logger.info("chatRequested_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		// buildRouitingKey receives null, so none of this call's arguments take part in building
		// the key.
		String routingKey = RoutingKey.buildRouitingKey(null); 
		// The trailing flag is the literal false in every remote call in this class. Invoker
		// failures are not caught here; they propagate to chatRequested, which records the stat
		// with error true.
		invoker.synchronousInvoke(args, "chatRequested", routingKey, false);

		logger.infoExit("chatRequested_rmq returns", null);
	}
	
	/**
	 * One of two receiveInfoMessage overloads. Both write stats under the same name
	 * "vCCChatEventProcessor.receiveInfoMessage", so the statistics do not separate the RoledId
	 * form from the domainId form.
	 */
	@Override
	public void receiveInfoMessage(RoledId to, TextMessage message) { 
		logger.trace("receiveInfoMessage(to='<>', message='<>')", to, message);
		// The same route test as every other operation: a non-null local processor wins even when
		// an invoker is also configured.
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Because 'to' is declared as RoledId, overload resolution picks the RoledId
				// variant of receiveInfoMessage_rmq.
				receiveInfoMessage_rmq(to, message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						// The stat key carries no overload marker; the domainId overload further
						// down writes the identical key with the same tags.
						statsService.addStat("vCCChatEventProcessor.receiveInfoMessage", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveInfoMessage", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Resolves to the RoledId variant of receiveInfoMessage_local, which calls the
				// processor's matching overload.
				receiveInfoMessage_local(to, message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveInfoMessage", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveInfoMessage", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("receiveInfoMessage returns", null);
	}
	/**
	 * The array holds the recipient first, then the message. The operation name
	 * "receiveInfoMessage" is shared with the domainId overload, so only the element types in the
	 * array differ between the two remote calls.
	 */
	private void receiveInfoMessage_rmq(RoledId to, TextMessage message) { 
		logger.info("receiveInfoMessage_rmq(to='<>', message='<>')", to, message);
		Object[] args = new Object[] { to, message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "receiveInfoMessage", routingKey, false);

		logger.infoExit("receiveInfoMessage_rmq returns", null);
	}
	
	/**
	 * Forwards a generic JMS Message. Routing and timing follow the template of chatRequested,
	 * under the stat name "vCCChatEventProcessor.userLeftChat".
	 */
	@Override
	public void userLeftChat(Message message) { 
		logger.trace("userLeftChat(message='<>')", message);
		// A null processor selects userLeftChat_rmq, so the invoker must be present for this
		// branch to work.
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				userLeftChat_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.userLeftChat", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.userLeftChat", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			// A non-null processor selects userLeftChat_local, and the elapsed time is recorded
			// under the "local" tag.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				userLeftChat_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.userLeftChat", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.userLeftChat", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("userLeftChat returns", null);
	}
	/**
	 * Sends a one-element array under the operation name "userLeftChat"; invoker failures reach
	 * userLeftChat unchanged and are recorded there as errors.
	 */
	private void userLeftChat_rmq(Message message) { 
		logger.info("userLeftChat_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "userLeftChat", routingKey, false);

		logger.infoExit("userLeftChat_rmq returns", null);
	}
	
	/**
	 * Takes a primitive long domain id and a text message. The varargs trace call boxes domainId
	 * for logging; routing and stats follow the common template.
	 */
	@Override
	public void receiveBroadcastMessage(long domainId, TextMessage message) { 
		logger.trace("receiveBroadcastMessage(domainId='<>', message='<>')", domainId, message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The rmq variant receives the raw long, and boxing happens only when the argument
				// array is built.
				receiveBroadcastMessage_rmq(domainId, message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveBroadcastMessage", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveBroadcastMessage", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveBroadcastMessage_local(domainId, message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveBroadcastMessage", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveBroadcastMessage", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("receiveBroadcastMessage returns", null);
	}
	private void receiveBroadcastMessage_rmq(long domainId, TextMessage message) { 
		logger.info("receiveBroadcastMessage_rmq(domainId='<>', message='<>')", domainId, message);
		// domainId is autoboxed to a Long here so that it can sit in the Object array in front of
		// the message.
		Object[] args = new Object[] { domainId, message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		// Operation name "receiveBroadcastMessage", with a routing key that, as in every _rmq
		// method here, is built from null rather than from domainId.
		invoker.synchronousInvoke(args, "receiveBroadcastMessage", routingKey, false);

		logger.infoExit("receiveBroadcastMessage_rmq returns", null);
	}
	
	/**
	 * Generic Message event, routed by the processor null test and timed under
	 * "vCCChatEventProcessor.kickedFromChat".
	 */
	@Override
	public void kickedFromChat(Message message) { 
		logger.trace("kickedFromChat(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				kickedFromChat_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.kickedFromChat", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.kickedFromChat", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				kickedFromChat_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.kickedFromChat", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.kickedFromChat", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("kickedFromChat returns", null);
	}
	/**
	 * One-element array under the operation name "kickedFromChat", with no local handling of
	 * invoker errors.
	 */
	private void kickedFromChat_rmq(Message message) { 
		logger.info("kickedFromChat_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "kickedFromChat", routingKey, false);

		logger.infoExit("kickedFromChat_rmq returns", null);
	}
	
	/**
	 * Generic Message event, timed under "vCCChatEventProcessor.chatKilled", with the "rmq" or
	 * "local" tag chosen by the route taken.
	 */
	@Override
	public void chatKilled(Message message) { 
		logger.trace("chatKilled(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatKilled_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatKilled", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatKilled", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatKilled_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatKilled", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatKilled", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("chatKilled returns", null);
	}
	/**
	 * Calls the invoker with operation name "chatKilled" and the message as the only argument.
	 */
	private void chatKilled_rmq(Message message) { 
		logger.info("chatKilled_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "chatKilled", routingKey, false);

		logger.infoExit("chatKilled_rmq returns", null);
	}
	
	/**
	 * Generic Message event, timed under "vCCChatEventProcessor.chatEnded". A failure on either
	 * route is recorded with error true and then rethrown.
	 */
	@Override
	public void chatEnded(Message message) { 
		logger.trace("chatEnded(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatEnded_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatEnded", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatEnded", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatEnded_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatEnded", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatEnded", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("chatEnded returns", null);
	}
	/**
	 * Calls the invoker with operation name "chatEnded". The routing key is built the same way as
	 * for every other operation in this class.
	 */
	private void chatEnded_rmq(Message message) { 
		logger.info("chatEnded_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "chatEnded", routingKey, false);

		logger.infoExit("chatEnded_rmq returns", null);
	}
	
	/**
	 * The domainId overload of receiveAgentGroupBroadcastMessage. It shares its stat name and
	 * remote operation name with the RoledId overload further down.
	 */
	@Override
	public void receiveAgentGroupBroadcastMessage(long domainId, TextMessage message) { 
		logger.trace("receiveAgentGroupBroadcastMessage(domainId='<>', message='<>')", domainId, message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Compile-time overload choice: domainId is a long, so the long variant of the
				// _rmq helper is called.
				receiveAgentGroupBroadcastMessage_rmq(domainId, message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveAgentGroupBroadcastMessage", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveAgentGroupBroadcastMessage", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveAgentGroupBroadcastMessage_local(domainId, message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveAgentGroupBroadcastMessage", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveAgentGroupBroadcastMessage", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("receiveAgentGroupBroadcastMessage returns", null);
	}
	private void receiveAgentGroupBroadcastMessage_rmq(long domainId, TextMessage message) { 
		logger.info("receiveAgentGroupBroadcastMessage_rmq(domainId='<>', message='<>')", domainId, message);
		// The array holds a boxed Long followed by the message. The RoledId overload puts a
		// RoledId in the first slot under the same operation name.
		Object[] args = new Object[] { domainId, message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "receiveAgentGroupBroadcastMessage", routingKey, false);

		logger.infoExit("receiveAgentGroupBroadcastMessage_rmq returns", null);
	}
	
	/**
	 * Takes a TextMessage rather than a generic Message. Routing and timing follow the template,
	 * under "vCCChatEventProcessor.receiveChatMessage".
	 */
	@Override
	public void receiveChatMessage(TextMessage message) { 
		logger.trace("receiveChatMessage(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveChatMessage_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveChatMessage", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveChatMessage", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveChatMessage_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveChatMessage", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveChatMessage", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("receiveChatMessage returns", null);
	}
	/**
	 * One-element array holding the TextMessage, sent under the operation name
	 * "receiveChatMessage".
	 */
	private void receiveChatMessage_rmq(TextMessage message) { 
		logger.info("receiveChatMessage_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "receiveChatMessage", routingKey, false);

		logger.infoExit("receiveChatMessage_rmq returns", null);
	}
	
	/**
	 * Generic Message event, timed under "vCCChatEventProcessor.chatTimedout". The stat is written
	 * in finally even when the delegate throws.
	 */
	@Override
	public void chatTimedout(Message message) { 
		logger.trace("chatTimedout(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatTimedout_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatTimedout", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatTimedout", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatTimedout_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatTimedout", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatTimedout", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("chatTimedout returns", null);
	}
	/**
	 * Calls the invoker with operation name "chatTimedout" and no other arguments besides the
	 * message.
	 */
	private void chatTimedout_rmq(Message message) { 
		logger.info("chatTimedout_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "chatTimedout", routingKey, false);

		logger.infoExit("chatTimedout_rmq returns", null);
	}
	
	/**
	 * Generic Message event, timed under "vCCChatEventProcessor.chatAcked". Its counterpart
	 * chatNacked follows the identical pattern further down.
	 */
	@Override
	public void chatAcked(Message message) { 
		logger.trace("chatAcked(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatAcked_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatAcked", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatAcked", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatAcked_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatAcked", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatAcked", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("chatAcked returns", null);
	}
	/**
	 * Calls the invoker with operation name "chatAcked"; any invoker exception reaches chatAcked,
	 * which records it with error true.
	 */
	private void chatAcked_rmq(Message message) { 
		logger.info("chatAcked_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "chatAcked", routingKey, false);

		logger.infoExit("chatAcked_rmq returns", null);
	}
	
	/**
	 * Generic Message event, timed under "vCCChatEventProcessor.helpRequested" with the route tag
	 * of the branch taken.
	 */
	@Override
	public void helpRequested(Message message) { 
		logger.trace("helpRequested(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				helpRequested_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.helpRequested", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.helpRequested", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				helpRequested_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.helpRequested", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.helpRequested", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("helpRequested returns", null);
	}
	/**
	 * Calls the invoker with operation name "helpRequested" and the message as the only argument.
	 */
	private void helpRequested_rmq(Message message) { 
		logger.info("helpRequested_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "helpRequested", routingKey, false);

		logger.infoExit("helpRequested_rmq returns", null);
	}
	
	/**
	 * Generic Message event, timed under "vCCChatEventProcessor.invitedToChat". The cancellation
	 * event is handled separately by inviteToChatCancelled.
	 */
	@Override
	public void invitedToChat(Message message) { 
		logger.trace("invitedToChat(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				invitedToChat_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.invitedToChat", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.invitedToChat", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				invitedToChat_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.invitedToChat", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.invitedToChat", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("invitedToChat returns", null);
	}
	/**
	 * Calls the invoker with operation name "invitedToChat".
	 */
	private void invitedToChat_rmq(Message message) { 
		logger.info("invitedToChat_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "invitedToChat", routingKey, false);

		logger.infoExit("invitedToChat_rmq returns", null);
	}
	
	/**
	 * The RoledId overload of receiveAgentGroupBroadcastMessage. It records under the same stat
	 * name as the domainId overload, so their counts and durations are merged.
	 */
	@Override
	public void receiveAgentGroupBroadcastMessage(RoledId to, TextMessage message) { 
		logger.trace("receiveAgentGroupBroadcastMessage(to='<>', message='<>')", to, message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// 'to' is a RoledId, so this resolves to the RoledId variant of the _rmq helper,
				// not the long one.
				receiveAgentGroupBroadcastMessage_rmq(to, message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveAgentGroupBroadcastMessage", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveAgentGroupBroadcastMessage", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveAgentGroupBroadcastMessage_local(to, message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveAgentGroupBroadcastMessage", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveAgentGroupBroadcastMessage", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("receiveAgentGroupBroadcastMessage returns", null);
	}
	private void receiveAgentGroupBroadcastMessage_rmq(RoledId to, TextMessage message) { 
		logger.info("receiveAgentGroupBroadcastMessage_rmq(to='<>', message='<>')", to, message);
		// The array holds the RoledId followed by the message, sent under the operation name also
		// used by the domainId overload.
		Object[] args = new Object[] { to, message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "receiveAgentGroupBroadcastMessage", routingKey, false);

		logger.infoExit("receiveAgentGroupBroadcastMessage_rmq returns", null);
	}
	
	/**
	 * Generic Message event, timed under "vCCChatEventProcessor.chatNacked", with the same
	 * structure as chatAcked.
	 */
	@Override
	public void chatNacked(Message message) { 
		logger.trace("chatNacked(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatNacked_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatNacked", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatNacked", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatNacked_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatNacked", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatNacked", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("chatNacked returns", null);
	}
	/**
	 * Calls the invoker with operation name "chatNacked".
	 */
	private void chatNacked_rmq(Message message) { 
		logger.info("chatNacked_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "chatNacked", routingKey, false);

		logger.infoExit("chatNacked_rmq returns", null);
	}
	
	/**
	 * Generic Message event, timed under "vCCChatEventProcessor.inviteToChatCancelled".
	 */
	@Override
	public void inviteToChatCancelled(Message message) { 
		logger.trace("inviteToChatCancelled(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				inviteToChatCancelled_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.inviteToChatCancelled", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.inviteToChatCancelled", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				inviteToChatCancelled_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.inviteToChatCancelled", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.inviteToChatCancelled", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("inviteToChatCancelled returns", null);
	}
	/**
	 * Calls the invoker with operation name "inviteToChatCancelled" and the message as the only
	 * argument.
	 */
	private void inviteToChatCancelled_rmq(Message message) { 
		logger.info("inviteToChatCancelled_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "inviteToChatCancelled", routingKey, false);

		logger.infoExit("inviteToChatCancelled_rmq returns", null);
	}
	
	/**
	 * The domainId overload of receiveInfoMessage. It writes the same stat key as the RoledId
	 * overload above, so the two cannot be told apart in the statistics.
	 */
	@Override
	public void receiveInfoMessage(long domainId, TextMessage message) { 
		logger.trace("receiveInfoMessage(domainId='<>', message='<>')", domainId, message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Because domainId is a long, this resolves to the long variant of
				// receiveInfoMessage_rmq.
				receiveInfoMessage_rmq(domainId, message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveInfoMessage", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveInfoMessage", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveInfoMessage_local(domainId, message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveInfoMessage", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveInfoMessage", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("receiveInfoMessage returns", null);
	}
	private void receiveInfoMessage_rmq(long domainId, TextMessage message) { 
		logger.info("receiveInfoMessage_rmq(domainId='<>', message='<>')", domainId, message);
		// The array holds a boxed Long and the message. The operation name equals the RoledId
		// overload's, so the first element's type is the only difference.
		Object[] args = new Object[] { domainId, message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "receiveInfoMessage", routingKey, false);

		logger.infoExit("receiveInfoMessage_rmq returns", null);
	}
	
	/**
	 * Generic Message event, timed under "vCCChatEventProcessor.userJoinedChat". It mirrors
	 * userLeftChat.
	 */
	@Override
	public void userJoinedChat(Message message) { 
		logger.trace("userJoinedChat(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				userJoinedChat_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.userJoinedChat", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.userJoinedChat", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				userJoinedChat_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.userJoinedChat", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.userJoinedChat", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("userJoinedChat returns", null);
	}
	/**
	 * Calls the invoker with operation name "userJoinedChat".
	 */
	private void userJoinedChat_rmq(Message message) { 
		logger.info("userJoinedChat_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "userJoinedChat", routingKey, false);

		logger.infoExit("userJoinedChat_rmq returns", null);
	}
	
	/**
	 * The only operation taking an ObjectMessage. Routing and timing are otherwise identical to
	 * the template, under "vCCChatEventProcessor.chatParticipantResponse".
	 */
	@Override
	public void chatParticipantResponse(ObjectMessage message) { 
		logger.trace("chatParticipantResponse(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatParticipantResponse_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatParticipantResponse", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatParticipantResponse", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatParticipantResponse_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatParticipantResponse", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatParticipantResponse", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("chatParticipantResponse returns", null);
	}
	/**
	 * Places the ObjectMessage in a one-element array and calls the invoker with operation name
	 * "chatParticipantResponse".
	 */
	private void chatParticipantResponse_rmq(ObjectMessage message) { 
		logger.info("chatParticipantResponse_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "chatParticipantResponse", routingKey, false);

		logger.infoExit("chatParticipantResponse_rmq returns", null);
	}
	
	/**
	 * The domainId overload of receiveSkillBroadcastMessage. It shares its stat name and remote
	 * operation name with the RoledId overload that follows.
	 */
	@Override
	public void receiveSkillBroadcastMessage(long domainId, TextMessage message) { 
		logger.trace("receiveSkillBroadcastMessage(domainId='<>', message='<>')", domainId, message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveSkillBroadcastMessage_rmq(domainId, message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveSkillBroadcastMessage", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveSkillBroadcastMessage", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveSkillBroadcastMessage_local(domainId, message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveSkillBroadcastMessage", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveSkillBroadcastMessage", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("receiveSkillBroadcastMessage returns", null);
	}
	private void receiveSkillBroadcastMessage_rmq(long domainId, TextMessage message) { 
		logger.info("receiveSkillBroadcastMessage_rmq(domainId='<>', message='<>')", domainId, message);
		// The array holds a boxed Long and the message under the operation name
		// "receiveSkillBroadcastMessage".
		Object[] args = new Object[] { domainId, message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "receiveSkillBroadcastMessage", routingKey, false);

		logger.infoExit("receiveSkillBroadcastMessage_rmq returns", null);
	}
	
	/**
	 * The RoledId overload of receiveSkillBroadcastMessage. Its statistics merge with the domainId
	 * overload's because the key is the same.
	 */
	@Override
	public void receiveSkillBroadcastMessage(RoledId to, TextMessage message) { 
		logger.trace("receiveSkillBroadcastMessage(to='<>', message='<>')", to, message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// 'to' is a RoledId, so overload resolution picks the RoledId variant of the _rmq
				// helper.
				receiveSkillBroadcastMessage_rmq(to, message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveSkillBroadcastMessage", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveSkillBroadcastMessage", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveSkillBroadcastMessage_local(to, message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.receiveSkillBroadcastMessage", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.receiveSkillBroadcastMessage", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("receiveSkillBroadcastMessage returns", null);
	}
	private void receiveSkillBroadcastMessage_rmq(RoledId to, TextMessage message) { 
		logger.info("receiveSkillBroadcastMessage_rmq(to='<>', message='<>')", to, message);
		// The array holds the RoledId and the message. The operation name is identical to the
		// domainId overload's.
		Object[] args = new Object[] { to, message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "receiveSkillBroadcastMessage", routingKey, false);

		logger.infoExit("receiveSkillBroadcastMessage_rmq returns", null);
	}
	
	/**
	 * Generic Message event, timed under "vCCChatEventProcessor.chatParticipantRequest". Its reply
	 * counterpart, chatParticipantResponse, takes an ObjectMessage instead.
	 */
	@Override
	public void chatParticipantRequest(Message message) { 
		logger.trace("chatParticipantRequest(message='<>')", message);
		if ( vCCChatEventProcessor == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatParticipantRequest_rmq(message); 
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatParticipantRequest", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatParticipantRequest", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatParticipantRequest_local(message);
			} catch ( Throwable ex ) {
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ) {
					if ( ! ie_error ) {
						statsService.addStat("vCCChatEventProcessor.chatParticipantRequest", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vCCChatEventProcessor.chatParticipantRequest", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("chatParticipantRequest returns", null);
	}
	/**
	 * Calls the invoker with operation name "chatParticipantRequest" and the message as the only
	 * argument.
	 */
	private void chatParticipantRequest_rmq(Message message) { 
		logger.info("chatParticipantRequest_rmq(message='<>')", message);
		Object[] args = new Object[] { message }; 
		String routingKey = RoutingKey.buildRouitingKey(null); 
		invoker.synchronousInvoke(args, "chatParticipantRequest", routingKey, false);

		logger.infoExit("chatParticipantRequest_rmq returns", null);
	}
	
	/**
	 * Builds a fresh ServiceContext holding this interface's name, the given operation name and
	 * the LOCAL protocol. A new object is created on each call, so callers do not share state
	 * through it.
	 */
	private ServiceContext createSyncInvokeContext ( String operationName ) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	/**
	 * Template shared by every _local method. It repeats the processor null test at call time,
	 * calls the same-named processor method, and normalizes failures: an F9RuntimeException is
	 * logged and rethrown as is, and anything else is logged and wrapped in a new
	 * F9RuntimeException.
	 */
	private void chatRequested_local( Message message ) { 
		try {
			// Dispatch already saw a non-null field, but the field is read again here. If it has
			// become null, for example through setVCCChatEventProcessor(null), this guard reports
			// a retryable condition instead of a NullPointerException.
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				// Thrown inside the try, so the F9RuntimeException catch below logs it and
				// rethrows this same instance.
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.chatRequested(message);
		} catch ( F9RuntimeException f9ex ) {
			// For an F9RuntimeException, the underlying cause is logged when one exists, otherwise
			// the exception itself, so the log shows the root failure.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			// Rethrows the original F9RuntimeException instance returned by logger.throwing,
			// unwrapped, so callers see the processor's own exception type and message.
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			// Any other failure, including checked exceptions surfacing through proxies and
			// Errors, is logged first.
			logger.catching(t);
			// The cause is logged separately when present, so a wrapper exception and its root
			// both appear in the log.
			if ( t.getCause() != null ) logger.catching(t.getCause());
			// Wraps the failure in a new F9RuntimeException built from what logger.throwing
			// returns. Local-route callers therefore see non-F9 failures converted to that one
			// runtime type.
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Same guard and error handling as chatRequested_local, calling the processor's RoledId
	 * overload of receiveInfoMessage.
	 */
	private void receiveInfoMessage_local( RoledId to, TextMessage message ) { 
		try {
			// The field is read again at call time; a null here produces the retry-later
			// F9RuntimeException, which is caught and rethrown below.
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.receiveInfoMessage(to, message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's userLeftChat. Any non-F9 failure leaves this method wrapped in an
	 * F9RuntimeException.
	 */
	private void userLeftChat_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.userLeftChat(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Passes domainId straight through as a long, since no array or boxing is needed on the local
	 * route, to the processor's receiveBroadcastMessage.
	 */
	private void receiveBroadcastMessage_local( long domainId, TextMessage message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.receiveBroadcastMessage(domainId, message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's kickedFromChat, using the same guard and the same two-level catch as
	 * the other _local methods.
	 */
	private void kickedFromChat_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.kickedFromChat(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's chatKilled. An F9RuntimeException thrown by the processor is rethrown
	 * unchanged after its cause is logged.
	 */
	private void chatKilled_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.chatKilled(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's chatEnded, with the same null guard and failure wrapping.
	 */
	private void chatEnded_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.chatEnded(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's long overload of receiveAgentGroupBroadcastMessage, chosen at compile
	 * time by the declared parameter type.
	 */
	private void receiveAgentGroupBroadcastMessage_local( long domainId, TextMessage message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.receiveAgentGroupBroadcastMessage(domainId, message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's receiveChatMessage with the TextMessage unchanged.
	 */
	private void receiveChatMessage_local( TextMessage message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.receiveChatMessage(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's chatTimedout. Failures other than F9RuntimeException are logged with
	 * their cause and wrapped.
	 */
	private void chatTimedout_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.chatTimedout(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's chatAcked, with the same guard and catch structure as
	 * chatRequested_local.
	 */
	private void chatAcked_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.chatAcked(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's helpRequested. A null processor at call time yields the retry-later
	 * F9RuntimeException.
	 */
	private void helpRequested_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.helpRequested(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's invitedToChat, with failures normalized to F9RuntimeException.
	 */
	private void invitedToChat_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.invitedToChat(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's RoledId overload of receiveAgentGroupBroadcastMessage, chosen by the
	 * declared type of 'to'.
	 */
	private void receiveAgentGroupBroadcastMessage_local( RoledId to, TextMessage message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.receiveAgentGroupBroadcastMessage(to, message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's chatNacked, with the same guard and failure handling as
	 * chatAcked_local.
	 */
	private void chatNacked_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.chatNacked(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's inviteToChatCancelled. Any F9RuntimeException it throws passes through
	 * as the same instance.
	 */
	private void inviteToChatCancelled_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.inviteToChatCancelled(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's long overload of receiveInfoMessage, the counterpart of the RoledId
	 * variant above.
	 */
	private void receiveInfoMessage_local( long domainId, TextMessage message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.receiveInfoMessage(domainId, message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's userJoinedChat, with the null guard and two-level catch shared by
	 * every _local method.
	 */
	private void userJoinedChat_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.userJoinedChat(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's chatParticipantResponse with the ObjectMessage unchanged.
	 */
	private void chatParticipantResponse_local( ObjectMessage message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.chatParticipantResponse(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's long overload of receiveSkillBroadcastMessage.
	 */
	private void receiveSkillBroadcastMessage_local( long domainId, TextMessage message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.receiveSkillBroadcastMessage(domainId, message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's RoledId overload of receiveSkillBroadcastMessage. The declared type of
	 * 'to' selects it at compile time.
	 */
	private void receiveSkillBroadcastMessage_local( RoledId to, TextMessage message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.receiveSkillBroadcastMessage(to, message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	/**
	 * Calls the processor's chatParticipantRequest. Like the other _local methods, it rethrows
	 * F9RuntimeException as is and wraps every other failure.
	 */
	private void chatParticipantRequest_local( Message message ) { 
		try {
			if ( vCCChatEventProcessor == null ) {
				logger.trace("service vCCChatEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCChatEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCChatEventProcessor.chatParticipantRequest(message);
		} catch ( F9RuntimeException f9ex ) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch ( Throwable t ) {
			logger.catching(t);
			if ( t.getCause() != null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}
	

}
