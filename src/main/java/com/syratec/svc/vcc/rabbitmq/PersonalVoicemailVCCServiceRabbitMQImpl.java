/*
 * Dispatches a RabbitMQ message to the injected IPersonalVoicemailVCCService, using the opName
 * header to pick the operation, and returns the Kryo-serialized result as bytes. Arguments come
 * from the body, deserialized to an Object[] and cast by position to each method's parameter
 * types. Other names are first checked by isServiceOperation against the interface's method names,
 * and only matching ones reach InvocationUtil. The serializer and service setters must be called
 * before processMethod.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.vm.common.Selector;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.IPersonalVoicemailVCCService;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PersonalVoicemailVCCServiceRabbitMQImpl implements IRabbitMQProcessor {

	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor."
			+ PersonalVoicemailVCCServiceRabbitMQImpl.class.getName());

	private IPersonalVoicemailVCCService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name = "kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public IPersonalVoicemailVCCService getService() {
		return service;
	}

	@Resource(name = "personalVoicemailVCCServiceClientImpl")
	public void setService(IPersonalVoicemailVCCService service) {
		this.service = service;
	}

	public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		logger.entry(consumerTag, envelope, properties, (body != null ? body.length : 0));
		Map<String, Object> headerMap = properties.getHeaders();
		Object returnObj = null;
		if (headerMap != null) {
			String operationName = headerMap.get("opName").toString();
			Object[] inputs = (Object[]) serializer.deserialize(body);
			if (operationName != null) {
				switch (operationName) {
				case "getVoicemailCount":
					// Takes no arguments, so inputs is deserialized but not read for this
					// operation.
					returnObj = service.getVoicemailCount();
					break;
				case "returnCall":
					service.returnCall((String) inputs[0], (ReturnCallExternalOptionData) inputs[1]);
					break;
				case "getVoicemails":
					// inputs[0] must be a Selector; casting a null element succeeds and passes
					// null to the service.
					returnObj = service.getVoicemails((Selector) inputs[0]);
					break;
				case "transfer":
					service.transfer((String) inputs[0], (Address) inputs[1]);
					break;
				case "markVoicemailItemAsRead":
					returnObj = service.markVoicemailItemAsRead((String) inputs[0]);
					break;
				case "removeVoicemailItem":
					service.removeVoicemailItem((String) inputs[0]);
					break;
				case "updateVoicemail":
					// Three String arguments in order. Each is cast to String, so a null in any
					// slot passes the cast unchanged.
					returnObj = service.updateVoicemail((String) inputs[0], (String) inputs[1], (String) inputs[2]);
					break;
				case "getVoicemail":
					returnObj = service.getVoicemail((String) inputs[0]);
					break;
				case "onNewVoicemail":
					service.onNewVoicemail((VoicemailValue) inputs[0]);
					break;
				case "onVoicemailRevoked":
					// inputs[0] must be a boxed Long and inputs[1] a Boolean; a Long id sent as an
					// Integer fails the cast.
					service.onVoicemailRevoked((Long) inputs[0], (Boolean) inputs[1]);
					break;
				default:
					// A name that the interface lacks is rejected here with a logged exception,
					// before InvocationUtil is called.
					if (!isServiceOperation(operationName)) {
						throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
					}
					returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
				}
			}
			logger.exit(returnObj);
			// Void operations such as removeVoicemailItem leave returnObj null and produce a
			// zero-length array.
			if (returnObj == null) {
				return new byte[] {};
			}
			return serializer.serialize(returnObj);
		} else {
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}
	}

	/**
	 * Compares only method names, so any overload with that name counts as a match; each call
	 * scans the full getMethods() array again.
	 */
	private static boolean isServiceOperation(String name) {
		for (Method m : IPersonalVoicemailVCCService.class.getMethods()) {
			if (m.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
