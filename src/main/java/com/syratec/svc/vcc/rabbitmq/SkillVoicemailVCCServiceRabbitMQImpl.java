/*
 * Receives RabbitMQ request messages whose "opName" header names a skill voicemail operation,
 * decodes the body with Kryo into an argument array, calls the matching method on an injected
 * ISkillVoicemailVCCService and returns the Kryo-encoded result as the reply bytes. The serializer
 * and the service are injected by bean name through the @Resource setters and must both be set
 * before processMethod runs. Sixteen operations are called directly, with each argument cast by
 * its position. Any other name that the interface declares is invoked reflectively, and any
 * remaining name is rejected with F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SkillVoicemailVCCServiceRabbitMQImpl implements IRabbitMQProcessor { 

	// Initialize logger
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + SkillVoicemailVCCServiceRabbitMQImpl.class.getName());
	
	// Initialize information parameters
	private ISkillVoicemailVCCService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(final KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public ISkillVoicemailVCCService getService() {
        return service;
    }

    @Resource(name = "skillVoicemailVCCServiceClientImpl")
    public void setService(final ISkillVoicemailVCCService service) {
        this.service = service;
    }	
	
	/**
	 * Matches on the method name alone, so any overload with that name passes. getMethods also
	 * includes public methods inherited from superinterfaces.
	 */
	private static boolean isServiceMethod(final String name) {
		for (final Method method : ISkillVoicemailVCCService.class.getMethods()) {
			if (method.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		// Logs the body length rather than its bytes; a null body is logged as 0.
		logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);

		// Extract header map
        final Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;

        // Assign string, deserialize body.
        if (headerMap != null) {
            // The header value may be any object. Its toString result becomes the switch key and
            // must match a case label exactly, including letter case.
            final String operationName = headerMap.get("opName").toString();
            // The body must decode to an Object[] whose positions follow the target method's
            // parameter order. For example, "updateComments" needs two Strings at inputs[0] and
            // inputs[1].
            final Object[] inputs = (Object[]) serializer.deserialize(body);
														
			// Dispatch to the service method named by the header
			if (operationName != null) {
				// Void operations such as resume, returnCall and transfer leave returnObj null,
				// which later becomes an empty reply.
				switch (operationName) {
				case "resume":
					service.resume();
					break;
				case "updateVoicemailContact":
					returnObj = service.updateVoicemailContact(
							(java.lang.String) inputs[0],
							(com.syratec.svc.vcc.agent.data.ContactData) inputs[1]);
					break;
				case "returnCall":
					service.returnCall((java.lang.String) inputs[0],
							(com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData) inputs[1]);
					break;
				case "getVoicemail":
					returnObj = service.getVoicemail();
					break;
				case "updateComments":
					returnObj = service.updateComments(
							(java.lang.String) inputs[0],
							(java.lang.String) inputs[1]);
					break;
				case "onActiveVoicemail":
					service.onActiveVoicemail((com.syratec.cc.interfaces.CallInfo) inputs[0]);
					break;
				case "onIncomingVoicemail":
					service.onIncomingVoicemail((com.syratec.cc.interfaces.CallInfo) inputs[0]);
					break;
				case "removeVoicemail":
					returnObj = service.removeVoicemail((java.lang.String) inputs[0]);
					break;
				case "accept":
					returnObj = service.accept((java.lang.String) inputs[0]);
					break;
				case "processed":
					returnObj = service.processed((java.lang.String) inputs[0]);
					break;
				case "transfer":
					service.transfer((java.lang.String) inputs[0],
							(com.syratec.cc.interfaces.Address) inputs[1]);
					break;
				case "reject":
					returnObj = service.reject((java.lang.String) inputs[0]);
					break;
				case "onAgentOptionsChanged":
					service.onAgentOptionsChanged();
					break;
				case "setActiveContact":
					returnObj = service.setActiveContact(
							(java.lang.String) inputs[0],
							(java.lang.Long) inputs[1]);
					break;
				case "onVoicemailWithdraw":
					service.onVoicemailWithdraw((java.lang.String) inputs[0],
							(java.lang.Long) inputs[1]);
					break;
				case "postpone":
					service.postpone();
					break;
				// A name without a case here is accepted only if the interface declares a public
				// method with that name. InvocationUtil then receives the whole inputs array to
				// call it.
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
			// A void operation and a method that returns null both produce a zero-length array, so
			// the caller cannot tell them apart.
			if (returnObj == null)
				return new byte[0];
			return serializer.serialize(returnObj);
        }
		// Reached only when the message carried no header map at all.
		throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
	}
}
