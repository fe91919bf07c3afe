/*
 * Turns RabbitMQ messages into calls on an injected ISubscriptionService. The "opName" header
 * picks the operation, the Kryo-decoded body supplies the arguments as an Object[], and a non-null
 * result is Kryo-encoded as the reply. Four operations are called directly, and other names
 * declared on the interface go through reflection. An unknown name or a message without headers
 * raises F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.ISubscriptionService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SubscriptionServiceRabbitMQImpl implements IRabbitMQProcessor { 

	// Initialize logger
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + SubscriptionServiceRabbitMQImpl.class.getName());
	
	// Initialize information parameters
	private ISubscriptionService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(final KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public ISubscriptionService getService() {
        return service;
    }

    /**
     * The service is resolved by the bean name "subscriptionServiceClientImpl", not by its type
     * alone.
     */
    @Resource(name = "subscriptionServiceClientImpl")
    public void setService(final ISubscriptionService service) {
        this.service = service;
    }	
	
	/**
	 * Checks the name only against the interface's public methods, including inherited ones;
	 * parameter types are left for InvocationUtil to resolve.
	 */
	private static boolean isServiceMethod(final String name) {
		for (final Method method : ISubscriptionService.class.getMethods()) {
			if (method.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);

		// Extract header map
        final Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;

        // Assign string, deserialize body.
        if (headerMap != null) {
            final String operationName = headerMap.get("opName").toString();
            // For "subscribe", inputs holds a String followed by a Map. inputs[1] is cast to a raw
            // Map, so the types of its entries are not checked here.
            final Object[] inputs = (Object[]) serializer.deserialize(body);
														
			// Dispatch to the service method named by the header
			if (operationName != null) {
				switch (operationName) {
				case "getSubscriptions":
					returnObj = service.getSubscriptions();
					break;
				case "subscribe":
					returnObj = service.subscribe((java.lang.String) inputs[0],
							(java.util.Map) inputs[1]);
					break;
				case "unsubscribe":
					returnObj = service.unsubscribe((java.lang.String) inputs[0]);
					break;
				case "dropUserSubscriptions":
					// This operation returns nothing, so its reply is an empty byte array.
					service.dropUserSubscriptions();
					break;
				// Reflection covers interface methods that have no case of their own; a name the
				// interface lacks fails before anything is invoked.
				default:
					if (!isServiceMethod(operationName)) {
						throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation"));
					}
					returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
					break;
				}
			}
            
			// Exit method
			logger.exit(returnObj);
			// A null result is sent back as a zero-length array instead of a serialized null.
			if (returnObj == null)
				return new byte[0];
			return serializer.serialize(returnObj);
        }
		// A message without any header map cannot name an operation, so it is rejected here.
		throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
	}
}
