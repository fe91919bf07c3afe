/*
 * Exposes the callback service over RabbitMQ in the same way as the other processors. The "opName"
 * header selects the operation, and the Kryo-decoded Object[] body supplies its arguments by
 * position. The injected ICallbackVCCService does the work, and a non-null result is serialized
 * back as the reply. Names without an explicit case are invoked reflectively, but only if the
 * interface declares a public method of that name.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.agent.data.CallbackData;
import com.syratec.svc.vcc.agent.data.CallbackFilterData;
import com.syratec.svc.vcc.interfaces.ICallbackVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CallbackVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
	private static final Logger logger = LogManager
			.getLogger("freedom.mqprocessor." + CallbackVCCServiceRabbitMQImpl.class.getName());

	/**
	 * This must be injected, as the bean named "callbackVCCServiceClientImpl", before the first
	 * message arrives, because every operation is called on it.
	 */
	private ICallbackVCCService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name = "kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public ICallbackVCCService getService() {
		return service;
	}

	@Resource(name = "callbackVCCServiceClientImpl")
	public void setService(ICallbackVCCService service) {
		this.service = service;
	}

	/**
	 * Each argument is cast to the parameter type at its position. For example, "snoozeCallback"
	 * with {ids, 300L} passes ids as a raw Collection and 300L as the Long second argument.
	 */
	public final byte[] processMethod(final String consumerTag, final Envelope envelope, final AMQP.BasicProperties properties, final byte body[]) {
		logger.entry(consumerTag,  envelope, properties, (body!=null?body.length:0));
		
		Map<String, Object> headerMap = properties.getHeaders();
		Object returnObj=null;
		if (headerMap!=null){
			String operationName = headerMap.get("opName").toString(); 
			// A body that does not decode to an Object[] throws ClassCastException here, before
			// any operation runs.
			Object []inputs = (Object[]) serializer.deserialize(body);

			if (operationName!=null){
				
					switch (operationName) {
					
						case "makeCallback":
							service.makeCallback((Long)inputs[0], (Long)inputs[1], (Boolean)inputs[2], (Boolean)inputs[3], (Boolean)inputs[4], (String)inputs[5]);
							break;
						
						case "dismissCallback":
							// The Collection cast leaves the element type unchecked, so wrong
							// elements fail inside the service rather than here.
							service.dismissCallback((Collection)inputs[0]);
							break;
						
						case "updateCallbacks":
							returnObj= service.updateCallbacks((Collection)inputs[0]);
							break;
						
						case "getCallbacks":
							returnObj= service.getCallbacks((CallbackFilterData)inputs[0]);
							break;
						
						case "removeCallbacks":
							returnObj= service.removeCallbacks((Collection)inputs[0]);
							break;
						
						case "addCallback":
							returnObj= service.addCallback((CallbackData)inputs[0]);
							break;
						
						case "onCallbackAdded":
							service.onCallbackAdded((CallbackValue)inputs[0]);
							break;
						
						case "updateCallback":
							service.updateCallback((CallbackData)inputs[0]);
							break;
						
						case "onCallbackRemoved":
							service.onCallbackRemoved((CallbackValue)inputs[0]);
							break;
						
						case "removeCallback":
							service.removeCallback((Long)inputs[0]);
							break;
						
						case "getCallbacksSnooze":
							returnObj= service.getCallbacksSnooze();
							break;
						
						case "markCallbackDone":
							service.markCallbackDone((Long)inputs[0]);
							break;
						
						case "snoozeCallback":
							service.snoozeCallback((Collection)inputs[0], (Long)inputs[1]);
							break;
						
					    default:
					    	// other operations of the service interface are dispatched reflectively by name
					    	if (!isServiceOperation(operationName)) {
					    		// Unknown names are logged and thrown before any reflective
					    		// invocation.
					    		throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation " + operationName));
					    	}
					    	returnObj=InvocationUtil.invokeMethod(service, operationName, inputs);
					    	break; 
					}
			}
			
			logger.exit(returnObj);
			// A void operation and a null result both give an empty reply.
			if (returnObj==null){
				return new byte[0];
			}
			return serializer.serialize(returnObj);
		}else{
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}

	}

	/**
	 * Matches any public interface method by name alone, whatever its parameter count.
	 */
	private static boolean isServiceOperation(String name) {
		for (Method method : ICallbackVCCService.class.getMethods()) {
			if (method.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
