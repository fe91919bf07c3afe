/*
 * Exposes the chat service over RabbitMQ. The "opName" header picks an IChatVCCService method, and
 * the Kryo-decoded Object[] body holds its arguments in parameter order. Most explicit cases
 * forward a JMS message object unchanged. Every explicit case calls a method whose result is not
 * kept, so only reflectively dispatched operations can produce a non-empty reply.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.IChatVCCService;
import com.syratec.svc.vcc.org.data.ChatUser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChatVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
	private static final Logger logger = LogManager
			.getLogger("freedom.mqprocessor." + ChatVCCServiceRabbitMQImpl.class.getName());

	/**
	 * This is injected as the bean "chatVCCServiceClientImpl" and must be set before processMethod
	 * is first called.
	 */
	private IChatVCCService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name = "kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public IChatVCCService getService() {
		return service;
	}

	@Resource(name = "chatVCCServiceClientImpl")
	public void setService(IChatVCCService service) {
		this.service = service;
	}

	public final byte[] processMethod(final String consumerTag, final Envelope envelope, final AMQP.BasicProperties properties, final byte body[]) {
		logger.entry(consumerTag,  envelope, properties, (body!=null?body.length:0));
		
		Map<String, Object> headerMap = properties.getHeaders();
		Object returnObj=null;
		if (headerMap!=null){
			// A message whose headers lack "opName" cannot be dispatched.
			String operationName = headerMap.get("opName").toString(); 
			Object []inputs = (Object[]) serializer.deserialize(body);

			if (operationName!=null){
				
					switch (operationName) {
					
						case "onChatParticipantResponse":
							// This event needs inputs[0] to be a JMS ObjectMessage, whereas the
							// other event cases accept any Message; a plain Message here throws
							// ClassCastException.
							service.onChatParticipantResponse((ObjectMessage)inputs[0]);
							break;
						
						case "onUserLeft":
							service.onUserLeft((Message)inputs[0]);
							break;
						
						case "onChatParticipantRequest":
							service.onChatParticipantRequest((Message)inputs[0]);
							break;
						
						case "onRemoveUserFromChat":
							// Takes the user as a ChatUser in the second position and a String in
							// the first.
							service.onRemoveUserFromChat((String)inputs[0], (ChatUser)inputs[1]);
							break;
						
						case "onChatEnded":
							service.onChatEnded((Message)inputs[0]);
							break;
						
						case "sendChatMessage":
							service.sendChatMessage((String)inputs[0], (String)inputs[1]);
							break;
						
						case "onUserInviteCanceled":
							service.onUserInviteCanceled((Message)inputs[0]);
							break;
						
						case "onUserKickedOut":
							service.onUserKickedOut((Message)inputs[0]);
							break;
						
						case "onUserArrived":
							service.onUserArrived((Message)inputs[0]);
							break;
						
						case "onHelpRequest":
							service.onHelpRequest((Message)inputs[0]);
							break;
						
						case "onUserInvited":
							service.onUserInvited((Message)inputs[0]);
							break;
						
						case "endChat":
							service.endChat((String)inputs[0]);
							break;
						
						case "onUserReject":
							service.onUserReject((Message)inputs[0]);
							break;
						
						case "onAddUserToChat":
							service.onAddUserToChat((String)inputs[0], (ChatUser)inputs[1]);
							break;
						
						case "onChatMessage":
							service.onChatMessage((Message)inputs[0]);
							break;
						
					    default:
					    	// other operations of the service interface are dispatched reflectively by name
					    	if (!isServiceOperation(operationName)) {
					    		// Only names declared as public methods of IChatVCCService pass;
					    		// any other name is logged and thrown.
					    		throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation " + operationName));
					    	}
					    	returnObj=InvocationUtil.invokeMethod(service, operationName, inputs);
					    	break; 
					}
			}
			
			logger.exit(returnObj);
			// Returns an empty reply whenever no value was produced, which is the case for every
			// explicit case above.
			if (returnObj==null){
				return new byte[0];
			}
			return serializer.serialize(returnObj);
		}else{
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}

	}

	/**
	 * Matches by name only, so any overload of that name counts as a valid operation.
	 */
	private static boolean isServiceOperation(String name) {
		for (Method method : IChatVCCService.class.getMethods()) {
			if (method.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
