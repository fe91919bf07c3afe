/*
 * Dispatches the chatbot callback either to an in-process service implementation or through a
 * message-queue invoker. When a stats service is injected, it records each call's timing there.
 * initialize must run first: it fills the service and invoker from named Spring beans and fails if
 * it finds neither. callback picks the local path whenever a service is set, otherwise the queue
 * path. It reports success or failure under one stat name, tagged "local" or "rmq".
 */
package com.syratec.svc.chatbot.client;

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
import com.syratec.svc.chatbot.interfaces.IChatbotRestService;

import javax.annotation.Resource;

public class ChatbotRestServiceClient implements IChatbotRestService,IBeanInitProcessor{

    private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + ChatbotRestServiceClient.class.getName());
    /**
     * Interface name written into the context that createSyncInvokeContext builds.
     */
    static private String serviceName = "com.syratec.svc.chatbot.interfaces.IChatbotRestService";           

    /**
     * Injected by bean name and may be null, in which case callback records no stats.
     */
    @Resource(name="statServiceImpl")
    private IStatService statsService;
    
    private RabbitMQServiceInvoker invoker;

    /**
     * When non-null this takes precedence over the invoker for every callback.
     */
    private IChatbotRestService chatbotRestService;

    public IChatbotRestService getChatbotRestService() {
        logger.trace("getChatbotRestService()");
        return logger.traceExit("getChatbotRestService returns '<>'", chatbotRestService);
    } 

    public void setChatbotRestService(IChatbotRestService chatbotRestService) {
        logger.trace("setChatbotRestService(chatbotRestService='<>')", chatbotRestService);
        this.chatbotRestService = chatbotRestService;
        logger.traceExit("setChatbotRestService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * The proxy bean is preferred over the implementation bean, and neither replaces a service
     * already set through the setter. The invoker bean, by contrast, overwrites any injected
     * invoker whenever it exists.
     */
    public void initialize() {
        logger.trace("initialize()");
        if(chatbotRestService == null && SpringApplicationContext.containsBean("chatbotRestServiceProxy")){
            chatbotRestService = (IChatbotRestService) SpringApplicationContext.getBean("chatbotRestServiceProxy");
        }
        if(chatbotRestService == null && SpringApplicationContext.containsBean("chatbotRestServiceImpl")){
            chatbotRestService = (IChatbotRestService) SpringApplicationContext.getBean("chatbotRestServiceImpl");
        }
        if (SpringApplicationContext.containsBean("chatbotRestServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("chatbotRestServiceRabbitMQServiceInvoker");
        }
        // Having both is allowed; callback then uses the service.
        if (invoker == null && chatbotRestService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs "+
                                    "one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }

    public void callback(CallbackPayload payload) {
        logger.trace("callback(payload='<>')", payload);
        // The path is chosen per call, so a service set later through the setter moves later calls
        // to the local path.
        if(chatbotRestService == null){
            long start = System.nanoTime();
            // The catch sets this flag so the finally block records the stat as failed; the
            // exception itself is rethrown unchanged.
            boolean ie_error = false;
            try{
            	callback_rmq(payload);
            }
            catch(Throwable ex){
                ie_error = true;
                throw ex;
            }
            finally{
                if(statsService != null){
                	// Records the call's start time and its elapsed nanoseconds, with the boolean
                	// marking failure.
                	if(!ie_error) statsService.addStat("chatbotRestService.callback", "rmq", false, start, (System.nanoTime() - start));
                	else statsService.addStat("chatbotRestService.callback", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        }
        else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
            	callback_local(payload);
            }
            catch(Throwable ex){
                ie_error = true;
                throw ex;
            }
            finally{
                if(statsService != null){
                    if(!ie_error) statsService.addStat("chatbotRestService.callback", "local", false, start, (System.nanoTime() - start));
                	else statsService.addStat("chatbotRestService.callback", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
        logger.traceExit("callback returns", null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void callback_rmq(CallbackPayload payload) {
        logger.info("callback_rmq(payload='<>')", payload);
    	// Parameters are passed positionally, under the operation name "callback".
    	Object[] params = {payload};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(params, "callback", routingKey, false);
        logger.infoExit("callback_rmq returns", null);
    }
    
    private ServiceContext createSyncInvokeContext(String operationName) {
    	ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void callback_local(CallbackPayload payload) {
        try {
            if (chatbotRestService == null){
                logger.trace("service chatbotRestService not initialized yet.");
                throw new F9RuntimeException("chatbotRestService is initializing now, please retry in few seconds.");
            }
            chatbotRestService.callback(payload);
            return;
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
        	logger.catching(t);
        	if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
 }
