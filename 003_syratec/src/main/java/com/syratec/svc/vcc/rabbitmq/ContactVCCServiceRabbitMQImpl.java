/*
 * Receives a RabbitMQ message, runs one operation of the injected IContactVCCService, and returns
 * that operation's Kryo-serialized result as bytes. The opName header selects the operation. The
 * body is deserialized into an Object[] whose positions must match the chosen method's parameters.
 * Known names are called directly with typed casts, and any other name is passed to InvocationUtil
 * for a reflective call. Both setters must run before processMethod, because it uses the
 * serializer and the service without checking them.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.google.common.base.Optional;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ContactVCCServiceRabbitMQImpl implements IRabbitMQProcessor {

	/**
	 * The logger name is the class name with the freedom.mqprocessor. prefix, so log configuration
	 * can target it through that prefix.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor."
			+ ContactVCCServiceRabbitMQImpl.class.getName());

	private IContactVCCService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name = "kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public IContactVCCService getService() {
		return service;
	}

	@Resource(name = "contactVCCServiceClientImpl")
	public void setService(IContactVCCService service) {
		this.service = service;
	}

	public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		// Only the body length is logged, not its bytes; a null body is logged as length 0.
		logger.entry(consumerTag, envelope, properties, (body != null ? body.length : 0));
		Map<String, Object> headerMap = properties.getHeaders();
		Object returnObj = null;
		if (headerMap != null) {
			String operationName = headerMap.get("opName").toString();
			// Arguments are positional: inputs[i] must be an instance of the i-th parameter type
			// of the chosen method, or that case's cast throws ClassCastException. For example,
			// createContactSessionComment expects {Long, Long, String}.
			Object[] inputs = (Object[]) (Object[]) serializer.deserialize(body);
			if (operationName != null) {
				switch (operationName) {
				case "onContactUpdated":
					service.onContactUpdated((CRMRecordValue) inputs[0]);
					break;
				case "removeContact":
					service.removeContact((Long) inputs[0]);
					break;
				case "updateContactSessionComment":
					service.updateContactSessionComment((Long) inputs[0], (String) inputs[1]);
					break;
				case "createContactSessionComment":
					returnObj = service.createContactSessionComment((Long) inputs[0], (Long) inputs[1],
							(String) inputs[2]);
					break;
				case "getContactSessions":
					returnObj = service.getContactSessions((Long) inputs[0], (Integer) inputs[1], (Boolean) inputs[2],
							(CRMCursor) inputs[3], (Set) inputs[4]);
					break;
				case "createContact":
					returnObj = service.createContact((ContactData) inputs[0], (Optional) inputs[1], (String) inputs[2]);
					break;
				case "convert":
					returnObj = service.convert((CRMRecordValue) inputs[0]);
					break;
				case "getContactIfExists":
					returnObj = service.getContactIfExists((Long) inputs[0]);
					break;
				case "createContactWithoutCheck":
					returnObj = service.createContactWithoutCheck((ContactData) inputs[0]);
					break;
				case "getContacts":
					returnObj = service.getContacts((Set) inputs[0]);
					break;
				case "getContact":
					returnObj = service.getContact((Long) inputs[0]);
					break;
				// Any name not listed above goes to InvocationUtil.invokeMethod with the whole
				// inputs array; the name is not first compared with the methods of
				// IContactVCCService.
				default:
					returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
				}
			}
			logger.exit(returnObj);
			// Void operations leave returnObj null, and so do calls that return null. Both give a
			// zero-length array instead of serialized bytes.
			if (returnObj == null) {
				return new byte[] {};
			}
			return serializer.serialize(returnObj);
		} else {
			// Without headers there is no opName to dispatch on, so the message is rejected with
			// an exception that is also logged through throwing().
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}
	}
}
