/*
 * Forwards each chat bot operation either to an in-process IChatBotService or, when none is
 * resolved, over RabbitMQ through a RabbitMQServiceInvoker, and times every call. initialize
 * resolves both collaborators from the Spring context and must run before the public operations.
 * Only the chatBotService field picks the path, so a local service wins even when an invoker is
 * also present. Each public method wraps its matching *_rmq or *_local helper in the same timing
 * block and reports the operation name, path label, error flag, start and elapsed nanoseconds to
 * the stat service. The *_rmq helpers pack arguments for a synchronous remote call, while the
 * *_local helpers delegate and turn every failure into an F9RuntimeException.
 */
package com.syratec.svc.scc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.services.chatproxy.client.dto.CallbackPayload;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.chatbot.ChatBotIvrActionParams;
import com.syratec.svc.scc.chatbot.ChatBotReason;
import com.syratec.svc.scc.interfaces.IChatBotService;
import com.syratec.svc.scc.interfaces.SendMessageData;

import javax.annotation.Resource;

import org.json.JSONObject;

public class ChatBotServiceClient implements IChatBotService, IBeanInitProcessor{

    /**
     * The "freedom.initprocessor." prefix places this client's trace output under that logger
     * hierarchy instead of under its own package name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + ChatBotServiceClient.class.getName());

	private static String serviceName = "com.syratec.svc.scc.interfaces.IChatBotService";
	
    /**
     * Injected by bean name, but it may still be null, so every stat call checks it first; without
     * it calls still work and only metrics are lost.
     */
    @Resource(name = "statServiceImpl")
	private IStatService statsService;
    // RabbitMQServiceInvoker
    private RabbitMQServiceInvoker invoker;
    
	/**
	 * When non-null, every operation runs locally through this service; when null, every operation
	 * goes through invoker.
	 */
	private IChatBotService chatBotService;
	
	public IChatBotService getChatBotService(){
		logger.trace("getChatBotService()", new Object[]{});
		
		return logger.traceExit("getChatBotService returns '<>'", chatBotService);
	}
	
    /**
     * A service set here before initialize stops initialize from looking up the proxy or impl
     * beans, because those lookups only run while this field is null.
     */
    public void setChatBotService(IChatBotService chatBotService){
		logger.trace("setChatBotService(chatBotService='<>')", new Object[]{chatBotService});
    	
        this.chatBotService = chatBotService;
		logger.traceExit("setChatBotService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()", new Object[]{});
		
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	
    public void setInvoker(RabbitMQServiceInvoker  invoker){
		logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
    	
        this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
    }

    @Override
	public void initialize() {
		logger.trace("initialize()", new Object[]{});
        // The "chatBotServiceProxy" bean is preferred; "chatBotServiceImpl" is tried only when no
        // proxy bean exists and nothing was set earlier.
        if(this.chatBotService == null){
            if(SpringApplicationContext.containsBean("chatBotServiceProxy")){
            	this.chatBotService = (IChatBotService) SpringApplicationContext.getBean("chatBotServiceProxy");
            }
        }
        if(this.chatBotService == null){
            if(SpringApplicationContext.containsBean("chatBotServiceImpl")){
            	this.chatBotService = (IChatBotService) SpringApplicationContext.getBean("chatBotServiceImpl");
            }
        }  
        // Unlike the service, an invoker bean found here replaces any invoker given earlier
        // through setInvoker.
        if(SpringApplicationContext.containsBean("chatBotServiceRabbitMQServiceInvoker")){
        	this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("chatBotServiceRabbitMQServiceInvoker");
        }

        // Either collaborator is enough. With no proxy, no impl, no invoker bean and nothing set,
        // no call could be served, so initialization fails here.
        if(invoker == null && chatBotService == null){
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation."); //NOI18N
        }
        
		logger.traceExit("initialize returns", null);
	}

	@Override
	public void sendChatBotIvrAction(ChatBotIvrActionParams chatBotIvrActionParams)
	{
		logger.trace("sendChatBotIvrAction(chatBotIvrActionParams='<>')",
				new Object[]{chatBotIvrActionParams});

		// The path depends only on chatBotService being null, so when both collaborators exist the
		// invoker is never used.
		if (chatBotService == null) {
			// The finally block records this start and the elapsed System.nanoTime() - start; for
			// example, a start of 5,000,000 and an end of 7,500,000 is reported as 2,500,000 ns.
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sendChatBotIvrAction_rmq(chatBotIvrActionParams);
			} catch( Throwable ex){
				// The flag is set before the rethrow so the finally block, which runs on both
				// outcomes, marks the stat as failed; the exception itself reaches the caller
				// unchanged.
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("chatBotService.sendChatBotIvrAction", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("chatBotService.sendChatBotIvrAction", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			// Same timing and error reporting as the remote branch, but under the label "local" so
			// the two paths stay apart in the stats.
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sendChatBotIvrAction_local(chatBotIvrActionParams);
			} catch( Throwable ex){
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("chatBotService.sendChatBotIvrAction", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("chatBotService.sendChatBotIvrAction", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("sendChatBotIvrAction returns", null);
	}

    private void sendChatBotIvrAction_rmq(ChatBotIvrActionParams chatBotIvrActionParams)
	{

		logger.info("sendChatBotIvrAction_rmq(chatBotIvrActionParams='<>')",
				new Object[]{chatBotIvrActionParams});

		// Array slots follow the interface parameter order, and the operation name travels as a
		// plain string next to them.
		Object[] array = new Object[1];
		array[0] = chatBotIvrActionParams;
        
        // Every remote call in this client builds its routing key from null, so no call data goes
        // into the key.
        final String rotingKey = RoutingKey.buildRouitingKey(null);
	    // Whatever synchronousInvoke returns is ignored, since this operation has no result.
	    invoker.synchronousInvoke(array, "sendChatBotIvrAction", rotingKey, false);
 
		logger.infoExit("sendChatBotIvrAction_rmq returns", null);
	}

	@Override
	public void sendMessageToChatBot(SendMessageData data)
	{
		logger.trace("sendMessageToChatBot(data='<>')",
				new Object[]{data});

		// Same dispatch and stat pattern as sendChatBotIvrAction, under the key
		// "chatBotService.sendMessageToChatBot".
		if (chatBotService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sendMessageToChatBot_rmq(data);
			} catch( Throwable ex){
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("chatBotService.sendMessageToChatBot", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("chatBotService.sendMessageToChatBot", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sendMessageToChatBot_local(data);
			} catch( Throwable ex){
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("chatBotService.sendMessageToChatBot", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("chatBotService.sendMessageToChatBot", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("sendMessageToChatBot returns", null);
	}

    private void sendMessageToChatBot_rmq(SendMessageData data)
	{

		logger.info("sendMessageToChatBot_rmq(data='<>')",
				new Object[]{data});

		// The message data is the single argument, matching the one-parameter interface operation.
		Object[] array = new Object[1];
		array[0] = data;
        
        final String rotingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(array, "sendMessageToChatBot", rotingKey, false);
 
		logger.infoExit("sendMessageToChatBot_rmq returns", null);
	}

	@Override
	public void createNewChatBotSession(
		String interactionId,
		JSONObject ivaData,
		JSONObject userMessage)
	{
		logger.trace("createNewChatBotSession(interactionId='<>', ivaData='<>', userMessage='<>')",
				new Object[]{interactionId,ivaData,userMessage});

		// Same dispatch and stat pattern, under the key "chatBotService.createNewChatBotSession".
		if (chatBotService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				createNewChatBotSession_rmq(interactionId,ivaData,userMessage);
			} catch( Throwable ex){
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("chatBotService.createNewChatBotSession", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("chatBotService.createNewChatBotSession", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				createNewChatBotSession_local(interactionId,ivaData,userMessage);
			} catch( Throwable ex){
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("chatBotService.createNewChatBotSession", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("chatBotService.createNewChatBotSession", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("createNewChatBotSession returns", null);
	}

    private void createNewChatBotSession_rmq( 
		String interactionId,
		JSONObject  ivaData,
		JSONObject  userMessage)
	{

		logger.info("createNewChatBotSession_rmq(interactionId='<>', ivaData='<>', userMessage='<>')",
				new Object[]{interactionId,ivaData,userMessage});

		// Three slots in interface order: interaction id, IVA data, user message; the JSONObject
		// references are placed into the array as they are.
		Object[] array = new Object[3];
		array[0] = interactionId;
		array[1] = ivaData;
		array[2] = userMessage;
        
        final String rotingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(array, "createNewChatBotSession", rotingKey, false);
 
		logger.infoExit("createNewChatBotSession_rmq returns", null);
	}

	@Override
	public void handleCallback(CallbackPayload payload)
	{
		logger.trace("handleCallback(payload='<>')",
				new Object[]{payload});

		// Same dispatch and stat pattern, under the key "chatBotService.handleCallback".
		if (chatBotService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				handleCallback_rmq(payload);
			} catch( Throwable ex){
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("chatBotService.handleCallback", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("chatBotService.handleCallback", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				handleCallback_local(payload);
			} catch( Throwable ex){
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("chatBotService.handleCallback", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("chatBotService.handleCallback", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("handleCallback returns", null);
	}

    private void handleCallback_rmq(CallbackPayload payload)
	{

		logger.info("handleCallback_rmq(payload='<>')",
				new Object[]{payload});

		// The callback payload is the single argument passed to the remote "handleCallback"
		// operation.
		Object[] array = new Object[1];
		array[0] = payload;
        
        final String rotingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(array, "handleCallback", rotingKey, false);
 
		logger.infoExit("handleCallback_rmq returns", null);
	}

	@Override
	public void stopChatBotSession(
		Long tenantId,
		String interactionId,
		ChatBotReason chatBotReason)
	{
		logger.trace("stopChatBotSession(tenantId='<>', interactionId='<>', chatBotReason='<>')",
				new Object[]{tenantId,interactionId,chatBotReason});

		// Same dispatch and stat pattern, under the key "chatBotService.stopChatBotSession".
		if (chatBotService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				stopChatBotSession_rmq(tenantId,interactionId,chatBotReason);
			} catch( Throwable ex){
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("chatBotService.stopChatBotSession", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("chatBotService.stopChatBotSession", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				stopChatBotSession_local(tenantId,interactionId,chatBotReason);
			} catch( Throwable ex){
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("chatBotService.stopChatBotSession", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("chatBotService.stopChatBotSession", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("stopChatBotSession returns", null);
	}

    private void stopChatBotSession_rmq( 
		Long tenantId,
		String interactionId,
		ChatBotReason  chatBotReason)
	{

		logger.info("stopChatBotSession_rmq(tenantId='<>', interactionId='<>', chatBotReason='<>')",
				new Object[]{tenantId,interactionId,chatBotReason});

		// The tenant id comes first, then interaction id and reason, matching the interface
		// signature the remote side resolves by operation name.
		Object[] array = new Object[3];
		array[0] = tenantId;
		array[1] = interactionId;
		array[2] = chatBotReason;
        
        final String rotingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(array, "stopChatBotSession", rotingKey, false);
 
		logger.infoExit("stopChatBotSession_rmq returns", null);
	}

	private ServiceContext createSyncInvokeContext(String operationName){
        ServiceContext sctx = new ServiceContext();
        sctx.setServiceInterfaceName(serviceName);
        sctx.setOperationName(operationName);
        sctx.setProtocolEnum(ProtocolEnum.LOCAL);
        return sctx;
    }

	private void sendChatBotIvrAction_local(ChatBotIvrActionParams chatBotIvrActionParams)
	{
        try 
        {
        	// This guard repeats the dispatch check; if it fires, the F9RuntimeException it throws
        	// is caught by the first handler below and rethrown unchanged.
        	if(chatBotService == null){
        		logger.trace("service chatBotService not initialized yet.", new Object[]{});
        		throw new F9RuntimeException("chatBotService is initializing now, please retry in few seconds.");
        	}
        	chatBotService.sendChatBotIvrAction(chatBotIvrActionParams);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
        
    }
	private void sendMessageToChatBot_local(SendMessageData data)
	{
        try 
        {
        	// Same guard and exception handling as sendChatBotIvrAction_local, delegating
        	// sendMessageToChatBot.
        	if(chatBotService == null){
        		logger.trace("service chatBotService not initialized yet.", new Object[]{});
        		throw new F9RuntimeException("chatBotService is initializing now, please retry in few seconds.");
        	}
        	chatBotService.sendMessageToChatBot(data);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex: f9ex.getCause() );
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
        
    }
	private void createNewChatBotSession_local( 
		String interactionId,
		JSONObject ivaData,
		JSONObject userMessage)
	{
        try 
        {
        	// Same guard and exception handling, delegating createNewChatBotSession with its three
        	// arguments in order.
        	if(chatBotService == null){
        		logger.trace("service chatBotService not initialized yet.", new Object[]{});
        		throw new F9RuntimeException("chatBotService is initializing now, please retry in few seconds.");
        	}
        	chatBotService.createNewChatBotSession(interactionId,ivaData,userMessage);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex: f9ex.getCause() );
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
        
    }
	private void handleCallback_local(CallbackPayload payload)
	{
        try 
        {
        	// Same guard and exception handling, delegating handleCallback.
        	if(chatBotService == null){
        		logger.trace("service chatBotService not initialized yet.", new Object[]{});
        		throw new F9RuntimeException("chatBotService is initializing now, please retry in few seconds.");
        	}
        	chatBotService.handleCallback(payload);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex: f9ex.getCause() );
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
        
    }
	private void stopChatBotSession_local( 
		Long tenantId,
		String interactionId,
		ChatBotReason  chatBotReason)
	{
        try 
        {
        	// Same guard and exception handling, delegating stopChatBotSession.
        	if(chatBotService == null){
        		logger.trace("service chatBotService not initialized yet.", new Object[]{});
        		throw new F9RuntimeException("chatBotService is initializing now, please retry in few seconds.");
        	}
        	chatBotService.stopChatBotSession(tenantId,interactionId,chatBotReason);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex: f9ex.getCause() );
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
        
    }
}
