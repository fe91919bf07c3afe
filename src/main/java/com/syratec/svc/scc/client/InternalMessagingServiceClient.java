/*
 * Implements the internal messaging service interface as a client that sends each of its five
 * operations either to an in-process service object or, when there is none, to a RabbitMQ invoker
 * as a synchronous remote call. initialize() must run before any operation: it fills the two
 * shared fields from the Spring context and fails if both are still null. Each public operation
 * picks its route from the local field, times the call with System.nanoTime, and reports the
 * elapsed time, a route label and an error flag to the optional stats service. The private _rmq
 * methods pack the argument into a one-element array, while the _local methods wrap failures in
 * F9RuntimeException.
 */
package com.syratec.svc.scc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;

import javax.annotation.Resource;

public class InternalMessagingServiceClient implements com.syratec.svc.scc.interfaces.IInternalMessagingService, IBeanInitProcessor {
	/**
	 * The logger category is the class name behind a fixed prefix that MediaServiceClient also
	 * uses, so one logging setting for that prefix covers both clients.
	 */
	private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + InternalMessagingServiceClient.class.getName());

	private static String serviceName = "com.syratec.svc.scc.interfaces.IInternalMessagingService";
	
	/**
	 * Filled by the container under this bean name; if it stays null, every operation skips stat
	 * recording but still runs.
	 */
	@Resource(name="statServiceImpl")	
	private com.syratec.core.stat.interfaces.IStatService statsService;	
	private com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker invoker;
	/**
	 * When non-null, every operation runs locally and the invoker is ignored; when null, the
	 * RabbitMQ route is taken.
	 */
	private com.syratec.svc.scc.interfaces.IInternalMessagingService internalMessagingService;

	public com.syratec.svc.scc.interfaces.IInternalMessagingService getInternalMessagingService() {
		logger.trace("getInternalMessagingService()");
		return logger.traceExit("getInternalMessagingService returns '<>'",internalMessagingService);
	}

	/**
	 * A value set here wins, because initialize() looks up beans for this field only while it is
	 * still null.
	 */
	public void setInternalMessagingService(com.syratec.svc.scc.interfaces.IInternalMessagingService internalMessagingService) {
		logger.trace("setInternalMessagingService(internalMessagingService='<>')",internalMessagingService);
		this.internalMessagingService = internalMessagingService;
		logger.traceExit("setInternalMessagingService returns", null);
	}

	public com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'",invoker);
	}

	/**
	 * Unlike the local service, a value set here is replaced by initialize() whenever the invoker
	 * bean exists in the context.
	 */
	public void setInvoker(com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')",invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * The proxy bean is tried before the impl bean, and each is looked up only while the field is
	 * still null. For example, with both beans defined and no setter call, the proxy is used.
	 */
	@Override
	public void initialize() {
		logger.trace("initialize()");
		
		if ( internalMessagingService == null && SpringApplicationContext.containsBean("internalMessagingServiceProxy")){
			internalMessagingService  =(com.syratec.svc.scc.interfaces.IInternalMessagingService) SpringApplicationContext.getBean("internalMessagingServiceProxy");
		}
		
		if ( internalMessagingService == null && SpringApplicationContext.containsBean("internalMessagingServiceImpl")){
			internalMessagingService  =(com.syratec.svc.scc.interfaces.IInternalMessagingService) SpringApplicationContext.getBean("internalMessagingServiceImpl");
		}
		
		// There is no null check here, so the bean's presence alone decides, and it overwrites any
		// invoker given through setInvoker.
		if ( SpringApplicationContext.containsBean("internalMessagingServiceRabbitMQServiceInvoker")){
			invoker =(com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker) SpringApplicationContext.getBean("internalMessagingServiceRabbitMQServiceInvoker");
		}
		
		// With neither route available no call could be served, so startup fails here instead of
		// at the first operation. One route is enough to pass.
		if ( invoker == null && internalMessagingService == null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		
		logger.traceExit("initialize returns", null);
	}

	/**
	 * The route is read from the field on every call rather than cached, so a later
	 * setInternalMessagingService changes the route. finally runs after the return value has been
	 * computed, so the elapsed time covers the call and its trace logging. For example, start
	 * 2_000_000 and end 2_750_000 give 750_000 ns, reported with label "rmq" and error flag false.
	 */
	@Override
	public boolean checkConversationMembership(String guid) {
		logger.trace("checkConversationMembership(guid='<>')",guid);
		
		if ( internalMessagingService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit("checkConversationMembership returns '<>'",checkConversationMembership_rmq(guid));
			} catch (Throwable ex){
				ie_error = true;
				// Rethrowing a caught Throwable compiles because Java's precise rethrow sees only
				// unchecked exceptions in the try body. The flag set above makes finally record a
				// failure before the exception leaves.
				throw ex;
			} finally {
				// The stat key names the operation and the second argument names the route, so
				// local and remote timings of the same operation are kept apart.
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("internalMessagingService.checkConversationMembership","rmq",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("internalMessagingService.checkConversationMembership","rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit("checkConversationMembership returns '<>'",checkConversationMembership_local(guid));
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			}  finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("internalMessagingService.checkConversationMembership","local",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("internalMessagingService.checkConversationMembership","local",true,start,System.nanoTime()-start);
					}
				}
			}
		}		
		
	}

	/**
	 * The guid travels as the only element of the argument array, and the operation name as a
	 * string. This runs at info level, while the public entry point logs at trace.
	 */
	private boolean checkConversationMembership_rmq(String guid) {
		logger.info("checkConversationMembership_rmq(guid='<>')",guid);
		Object[] array = new Object[1];
		array[0] = guid;

		// Every _rmq method in this class builds its routing key the same way, from a null
		// argument.
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// The cast unboxes the reply, so the invoker must return a Boolean; a null reply would
		// throw NullPointerException here.
		return logger.infoExit("checkConversationMembership_rmq returns '<>'",(boolean)invoker.synchronousInvoke(array, "checkConversationMembership",routingKey,false));
	}

	/**
	 * Same routing, timing and stat pattern as checkConversationMembership, under the key
	 * "internalMessagingService.checkConversationExists".
	 */
	@Override
	public boolean checkConversationExists(String guid) {
		logger.trace("checkConversationExists(guid='<>')",guid);
		
		if ( internalMessagingService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit("checkConversationExists returns '<>'",checkConversationExists_rmq(guid));
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("internalMessagingService.checkConversationExists","rmq",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("internalMessagingService.checkConversationExists","rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit("checkConversationExists returns '<>'",checkConversationExists_local(guid));
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			}  finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("internalMessagingService.checkConversationExists","local",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("internalMessagingService.checkConversationExists","local",true,start,System.nanoTime()-start);
					}
				}
			}
		}		
		
	}

	private boolean checkConversationExists_rmq(String guid) {
		logger.info("checkConversationExists_rmq(guid='<>')",guid);
		Object[] array = new Object[1];
		array[0] = guid;

		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("checkConversationExists_rmq returns '<>'",(boolean)invoker.synchronousInvoke(array, "checkConversationExists",routingKey,false));
	}

	/**
	 * A void operation, but it is timed and recorded in the same way; the trace exit at the end is
	 * reached only when neither branch has thrown.
	 */
	@Override
	public void addUserOrStartChatData(com.syratec.svc.scc.info.ExchangeMessageBody messageBody) {
		logger.trace("addUserOrStartChatData(messageBody='<>')",messageBody);
		
		if ( internalMessagingService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				addUserOrStartChatData_rmq(messageBody);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("internalMessagingService.addUserOrStartChatData","rmq",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("internalMessagingService.addUserOrStartChatData","rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				addUserOrStartChatData_local(messageBody);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			}  finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("internalMessagingService.addUserOrStartChatData","local",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("internalMessagingService.addUserOrStartChatData","local",true,start,System.nanoTime()-start);
					}
				}
			}
		}		
		
		logger.traceExit("addUserOrStartChatData returns", null);
	}

	private void addUserOrStartChatData_rmq(com.syratec.svc.scc.info.ExchangeMessageBody messageBody) {
		logger.info("addUserOrStartChatData_rmq(messageBody='<>')",messageBody);
		Object[] array = new Object[1];
		array[0] = messageBody;

		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);
		
		// The call still waits for the remote side through synchronousInvoke, even though the
		// returned object is discarded.
		invoker.synchronousInvoke(array, "addUserOrStartChatData",routingKey,false);

		logger.infoExit("addUserOrStartChatData_rmq returns", null);
	}

	/**
	 * Same pattern as the other boolean checks, recorded under
	 * "internalMessagingService.checkConversationOwnership".
	 */
	@Override
	public boolean checkConversationOwnership(String guid) {
		logger.trace("checkConversationOwnership(guid='<>')",guid);
		
		if ( internalMessagingService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit("checkConversationOwnership returns '<>'",checkConversationOwnership_rmq(guid));
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("internalMessagingService.checkConversationOwnership","rmq",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("internalMessagingService.checkConversationOwnership","rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit("checkConversationOwnership returns '<>'",checkConversationOwnership_local(guid));
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			}  finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("internalMessagingService.checkConversationOwnership","local",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("internalMessagingService.checkConversationOwnership","local",true,start,System.nanoTime()-start);
					}
				}
			}
		}		
		
	}

	private boolean checkConversationOwnership_rmq(String guid) {
		logger.info("checkConversationOwnership_rmq(guid='<>')",guid);
		Object[] array = new Object[1];
		array[0] = guid;

		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("checkConversationOwnership_rmq returns '<>'",(boolean)invoker.synchronousInvoke(array, "checkConversationOwnership",routingKey,false));
	}

	/**
	 * Same pattern as the other boolean checks, recorded under
	 * "internalMessagingService.checkHelpRequestMembership".
	 */
	@Override
	public boolean checkHelpRequestMembership(String guid) {
		logger.trace("checkHelpRequestMembership(guid='<>')",guid);
		
		if ( internalMessagingService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit("checkHelpRequestMembership returns '<>'",checkHelpRequestMembership_rmq(guid));
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("internalMessagingService.checkHelpRequestMembership","rmq",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("internalMessagingService.checkHelpRequestMembership","rmq",true,start,System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit("checkHelpRequestMembership returns '<>'",checkHelpRequestMembership_local(guid));
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			}  finally {
				if ( statsService != null ){
					if ( ie_error == false ){
						statsService.addStat("internalMessagingService.checkHelpRequestMembership","local",false,start,System.nanoTime()-start);
					} else {
						statsService.addStat("internalMessagingService.checkHelpRequestMembership","local",true,start,System.nanoTime()-start);
					}
				}
			}
		}		
		
	}

	private boolean checkHelpRequestMembership_rmq(String guid) {
		logger.info("checkHelpRequestMembership_rmq(guid='<>')",guid);
		Object[] array = new Object[1];
		array[0] = guid;

		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// As in the other boolean _rmq methods, the reply is unboxed and must be a non-null
		// Boolean.
		return logger.infoExit("checkHelpRequestMembership_rmq returns '<>'",(boolean)invoker.synchronousInvoke(array, "checkHelpRequestMembership",routingKey,false));
	}

	
	/**
	 * Builds a fresh context on each call, carrying the interface name from serviceName, the given
	 * operation name and the LOCAL protocol.
	 */
	private com.syratec.svc.base.context.ServiceContext createSyncInvokeContext(
			String operationName) {
		com.syratec.svc.base.context.ServiceContext ctx = new com.syratec.svc.base.context.ServiceContext();
		
		ctx.setServiceInterfaceName(serviceName);
		ctx.setOperationName(operationName);
		ctx.setProtocolEnum(com.syratec.svc.base.protocol.ProtocolEnum.LOCAL);
		
		return ctx;
	}
	

	/**
	 * Throws an F9RuntimeException with a retry message when no local service is set. An
	 * F9RuntimeException from the call passes through unchanged after logging. Any other
	 * Throwable, errors included, is logged along with its cause and wrapped in a new
	 * F9RuntimeException, so failures leave this method as that one type.
	 */
	private boolean checkConversationMembership_local(String guid) {
		try {
			if ( internalMessagingService == null){
				logger.trace("service internalMessagingService not initialized yet.");
				throw new F9RuntimeException("internalMessagingService is initializing now, please retry in few seconds.");
			}
			
			return internalMessagingService.checkConversationMembership(guid);

		} catch ( F9RuntimeException f9ex ){
			// The cause is logged when present so the log shows the underlying failure rather than
			// the wrapper; with no cause, the exception itself is logged.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard and wrapping rules as checkConversationMembership_local, delegating to
	 * checkConversationExists.
	 */
	private boolean checkConversationExists_local(String guid) {
		try {
			if ( internalMessagingService == null){
				logger.trace("service internalMessagingService not initialized yet.");
				throw new F9RuntimeException("internalMessagingService is initializing now, please retry in few seconds.");
			}
			
			return internalMessagingService.checkConversationExists(guid);

		} catch ( F9RuntimeException f9ex ){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard and wrapping rules as the other _local methods; there is no result to return.
	 */
	private void addUserOrStartChatData_local(com.syratec.svc.scc.info.ExchangeMessageBody messageBody) {
		try {
			if ( internalMessagingService == null){
				logger.trace("service internalMessagingService not initialized yet.");
				throw new F9RuntimeException("internalMessagingService is initializing now, please retry in few seconds.");
			}
			
			internalMessagingService.addUserOrStartChatData(messageBody);

		} catch ( F9RuntimeException f9ex ){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard and wrapping rules, delegating to checkConversationOwnership.
	 */
	private boolean checkConversationOwnership_local(String guid) {
		try {
			if ( internalMessagingService == null){
				logger.trace("service internalMessagingService not initialized yet.");
				throw new F9RuntimeException("internalMessagingService is initializing now, please retry in few seconds.");
			}
			
			return internalMessagingService.checkConversationOwnership(guid);

		} catch ( F9RuntimeException f9ex ){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard and wrapping rules, delegating to checkHelpRequestMembership.
	 */
	private boolean checkHelpRequestMembership_local(String guid) {
		try {
			if ( internalMessagingService == null){
				logger.trace("service internalMessagingService not initialized yet.");
				throw new F9RuntimeException("internalMessagingService is initializing now, please retry in few seconds.");
			}
			
			return internalMessagingService.checkHelpRequestMembership(guid);

		} catch ( F9RuntimeException f9ex ){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	
}
