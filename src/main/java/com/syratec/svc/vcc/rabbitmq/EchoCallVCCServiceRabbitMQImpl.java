/*
 * Dispatches a RabbitMQ message to the injected IEchoCallVCCService, choosing the operation from
 * the opName header and returning its Kryo-serialized result as bytes. The three named operations
 * take no arguments, but the body is still deserialized to an Object[] before dispatch. Any other
 * name must exist on the interface, as checked by isServiceOperation, before InvocationUtil calls
 * it reflectively with that array.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.IEchoCallVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EchoCallVCCServiceRabbitMQImpl implements IRabbitMQProcessor {

	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor."
			+ EchoCallVCCServiceRabbitMQImpl.class.getName());

	private IEchoCallVCCService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name = "kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public IEchoCallVCCService getService() {
		return service;
	}

	@Resource(name = "echoCallVCCServiceClientImpl")
	public void setService(IEchoCallVCCService service) {
		this.service = service;
	}

	public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		logger.entry(consumerTag, envelope, properties, (body != null ? body.length : 0));
		Map<String, Object> headerMap = properties.getHeaders();
		Object returnObj = null;
		if (headerMap != null) {
			String operationName = headerMap.get("opName").toString();
			// The body is deserialized even though getEchoCall, makeEchoCall and cancelEchoCall
			// ignore inputs; the array is only used in the default branch.
			Object[] inputs = (Object[]) serializer.deserialize(body);
			if (operationName != null) {
				switch (operationName) {
				case "getEchoCall":
					returnObj = service.getEchoCall();
					break;
				case "makeEchoCall":
					returnObj = service.makeEchoCall();
					break;
				case "cancelEchoCall":
					// cancelEchoCall returns nothing, so returnObj stays null and the result is a
					// zero-length array.
					service.cancelEchoCall();
					break;
				default:
					if (!isServiceOperation(operationName)) {
						throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
					}
					returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
				}
			}
			logger.exit(returnObj);
			if (returnObj == null) {
				return new byte[] {};
			}
			return serializer.serialize(returnObj);
		} else {
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}
	}

	/**
	 * Compares names only, ignoring parameter types and counts, and rescans the interface's public
	 * methods on every call.
	 */
	private static boolean isServiceOperation(String name) {
		for (Method m : IEchoCallVCCService.class.getMethods()) {
			if (m.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
