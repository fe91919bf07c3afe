/*
 * Handles RabbitMQ messages for the call manager service. The opName header picks an ICallManager
 * method, and the Kryo-deserialized body supplies its positional arguments. Each result is
 * serialized as the reply, with null becoming an empty array. Names without a case are checked
 * against the interface's public method names and rejected with an F9RuntimeException if none
 * matches; otherwise they go to InvocationUtil.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.ICallManager;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CallManagerRabbitMQImpl implements IRabbitMQProcessor {
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + CallManagerRabbitMQImpl.class.getName());
	private ICallManager service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name = "kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public ICallManager getService() {
		return service;
	}

	@Resource(name = "callManagerClientImpl")
	public void setService(ICallManager service) {
		this.service = service;
	}

	/**
	 * Every explicit case here assigns its result to returnObj, so an empty reply from them means
	 * the service itself returned null.
	 */
	public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		logger.entry(new Object[]{consumerTag, envelope, properties , (body != null? body.length:0)});
		Map<String, Object> headerMap = properties.getHeaders();
		Object returnObj = null;
		if (headerMap != null ) {
			String operationName = headerMap.get("opName").toString();
			// Requires an Object[] body. Casts such as (String)inputs[1] in getCallContacts expect
			// at least two String elements, or they throw.
			Object[] inputs = (Object[]) serializer.deserialize(body);
			if (operationName != null) {
				switch(operationName) {
					case "getCalls" :
						returnObj = service.getCalls();
						break;
					case "getCallContacts" :
						returnObj = service.getCallContacts((String)inputs[0], (String)inputs[1]);
						break;
					case "getCall" :
						returnObj = service.getCall((String)inputs[0]);
						break;
					case "getCallAuxData" :
						returnObj = service.getCallAuxData((String)inputs[0]);
						break;
					case "setCallAuxData" :
						// The value returned by setCallAuxData is sent back like any getter
						// result.
						returnObj = service.setCallAuxData((String)inputs[0], (String)inputs[1]);
						break;
					default :
						if (!isServiceOperation(operationName)) {
							// This message does not include the operation name, so the rejected
							// name only appears in logs that record the message itself.
							throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation"));
						}
						returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
				}
			}
			logger.exit(returnObj);
			if (returnObj == null) {
				return new byte[0];
			} 
			return serializer.serialize(returnObj);
		} else {
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}
	}

	/**
	 * Matches by name alone across the interface's public methods, including inherited ones, and
	 * returns true at the first hit.
	 */
	private static boolean isServiceOperation(String name) {
		for (Method m : ICallManager.class.getMethods()) {
			if (m.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
