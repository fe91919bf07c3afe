/*
 * Serves voicemail manager requests arriving over RabbitMQ by routing them to an injected
 * IVoicemailManager. The "opName" header chooses the method, and the Kryo-decoded body is an
 * Object[] of positional arguments. The method's result is Kryo-encoded as the reply, or returned
 * as an empty array when it is null. Eight operations have direct typed calls, and other declared
 * interface methods are reached through InvocationUtil. Unknown names and messages without headers
 * end in F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.IVoicemailManager;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VoicemailManagerRabbitMQImpl implements IRabbitMQProcessor { 

	// Initialize logger
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + VoicemailManagerRabbitMQImpl.class.getName());
	
	// Initialize information parameters
	private IVoicemailManager service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(final KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IVoicemailManager getService() {
        return service;
    }

    /**
     * Injected by the bean name "voicemailManagerClientImpl"; processMethod dereferences this
     * field without a null check.
     */
    @Resource(name = "voicemailManagerClientImpl")
    public void setService(final IVoicemailManager service) {
        this.service = service;
    }	
	
	/**
	 * Returns true for any public interface method whose name equals the argument, regardless of
	 * its parameter count.
	 */
	private static boolean isServiceMethod(final String name) {
		for (final Method method : IVoicemailManager.class.getMethods()) {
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
            // For "getVoicemails", inputs must be {String, Integer, Boolean}. A wrong type at any
            // position throws ClassCastException at the cast, and a shorter array throws
            // ArrayIndexOutOfBoundsException, both before the service is called.
            final Object[] inputs = (Object[]) serializer.deserialize(body);
														
			// Dispatch to the service method named by the header
			if (operationName != null) {
				switch (operationName) {
				case "getVoicemailContacts":
					returnObj = service.getVoicemailContacts(
							(java.lang.String) inputs[0],
							(java.lang.String) inputs[1]);
					break;
				case "getVoicemails":
					returnObj = service
							.getVoicemails((java.lang.String) inputs[0],
									(java.lang.Integer) inputs[1],
									(java.lang.Boolean) inputs[2]);
					break;
				// returnCall, transferVoicemail and removeVoicemail are void here, so their
				// replies are empty arrays.
				case "returnCall":
					service.returnCall((java.lang.String) inputs[0],
							(com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData) inputs[1]);
					break;
				case "markVoicemailAsRead":
					returnObj = service.markVoicemailAsRead((java.lang.String) inputs[0]);
					break;
				case "updateVoicemail":
					returnObj = service.updateVoicemail(
							(java.lang.String) inputs[0],
							(com.syratec.svc.vcc.voicemail.VoicemailData) inputs[1]);
					break;
				case "getVoicemail":
					returnObj = service.getVoicemail((java.lang.String) inputs[0]);
					break;
				case "transferVoicemail":
					service.transferVoicemail((java.lang.String) inputs[0],
							(com.syratec.svc.vcc.agent.data.VoicemailTransferDestinationData) inputs[1]);
					break;
				case "removeVoicemail":
					service.removeVoicemail((java.lang.String) inputs[0]);
					break;
				// For a name declared on the interface but missing from the cases above, the call
				// goes through reflection with the same inputs array.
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
			// A zero-length array stands for "no result" for void calls and for null returns
			// alike.
			if (returnObj == null)
				return new byte[0];
			return serializer.serialize(returnObj);
        }
		// Only a message with no header map reaches this point.
		throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
	}
}
