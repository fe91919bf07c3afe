/*
 * Dispatches RabbitMQ messages to an injected IVoicemailVCCService. Only callOrPreviewStateChanged
 * is called directly. Every other name in the "opName" header is checked against the interface's
 * public methods and invoked reflectively with the Kryo-decoded argument array. The result is
 * returned Kryo-encoded, or as an empty array when it is null.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.IVoicemailVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VoicemailVCCServiceRabbitMQImpl implements IRabbitMQProcessor { 

	// Initialize logger
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + VoicemailVCCServiceRabbitMQImpl.class.getName());
	
	// Initialize information parameters
	private IVoicemailVCCService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(final KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IVoicemailVCCService getService() {
        return service;
    }

    @Resource(name = "voicemailVCCServiceClientImpl")
    public void setService(final IVoicemailVCCService service) {
        this.service = service;
    }	
	
	/**
	 * Checks the name only, so it cannot reject a call whose arguments fit no overload; that
	 * mismatch surfaces inside InvocationUtil.
	 */
	private static boolean isServiceMethod(final String name) {
		for (final Method method : IVoicemailVCCService.class.getMethods()) {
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
            // The body is decoded and cast to Object[] even for callOrPreviewStateChanged, which
            // ignores the arguments.
            final Object[] inputs = (Object[]) serializer.deserialize(body);
														
			// Dispatch to the service method named by the header
			if (operationName != null) {
				switch (operationName) {
				case "callOrPreviewStateChanged":
					service.callOrPreviewStateChanged();
					break;
				// Nearly all operations of this service take this reflective path, so the argument
				// order in the body must match the interface method's parameters.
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
			// Because callOrPreviewStateChanged is void, its reply is always the empty array.
			if (returnObj == null)
				return new byte[0];
			return serializer.serialize(returnObj);
        }
		// A message without any header map is rejected here.
		throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
	}
}
