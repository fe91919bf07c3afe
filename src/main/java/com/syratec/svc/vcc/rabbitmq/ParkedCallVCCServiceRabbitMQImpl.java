/*
 * Dispatches a RabbitMQ message to one operation of the injected IParkedCallVCCService and returns
 * the Kryo-serialized result as bytes. The opName header chooses the operation. The body
 * deserializes to an Object[] whose positions must line up with that method's parameters, from no
 * arguments for getCalls up to five for the transfer operations. Names without a case must match a
 * public method of the interface, as checked by isServiceOperation, before InvocationUtil invokes
 * them reflectively. Both setters must have run before processMethod.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.IParkedCallVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ParkedCallVCCServiceRabbitMQImpl implements IRabbitMQProcessor {

	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor."
			+ ParkedCallVCCServiceRabbitMQImpl.class.getName());

	private IParkedCallVCCService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name = "kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public IParkedCallVCCService getService() {
		return service;
	}

	@Resource(name = "parkedCallVCCServiceClientImpl")
	public void setService(IParkedCallVCCService service) {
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
				case "getCalls":
					returnObj = service.getCalls();
					break;
				case "onCallReparked":
					// There are three positional arguments, cast in this order: CallLegAddress,
					// CallInfo, DialResult.
					service.onCallReparked((CallLegAddress) inputs[0], (CallInfo) inputs[1], (DialResult) inputs[2]);
					break;
				case "retrieveCall":
					returnObj = service.retrieveCall((String) inputs[0]);
					break;
				case "transferToExternalNumber":
					// Expects five elements, e.g. {String, ExternalDestinationData, Integer, Long,
					// Long}. The two Long slots must hold boxed Long values, because an Integer in
					// either slot fails the cast.
					service.transferToExternalNumber((String) inputs[0], (ExternalDestinationData) inputs[1],
							(Integer) inputs[2], (Long) inputs[3], (Long) inputs[4]);
					break;
				case "getCallContacts":
					returnObj = service.getCallContacts((String) inputs[0], (String) inputs[1]);
					break;
				case "getCall":
					returnObj = service.getCall((String) inputs[0]);
					break;
				case "transferToSpeedDial":
					service.transferToSpeedDial((String) inputs[0], (SpeedDialDestinationData) inputs[1],
							(Integer) inputs[2], (Long) inputs[3], (Long) inputs[4]);
					break;
				case "getCallAuxData":
					returnObj = service.getCallAuxData((String) inputs[0]);
					break;
				case "onParkedCallDisconnected":
					service.onParkedCallDisconnected((String) inputs[0]);
					break;
				case "onAddedToConference":
					service.onAddedToConference((String) inputs[0]);
					break;
				case "transferToCampaign":
					service.transferToCampaign((String) inputs[0], (Long) inputs[1]);
					break;
				case "transferToAgent":
					// transferToAgent and transferToSkills share the layout {String, target,
					// Integer, Boolean, Boolean}. The target is a Long here and a Collection for
					// transferToSkills.
					service.transferToAgent((String) inputs[0], (Long) inputs[1], (Integer) inputs[2],
							(Boolean) inputs[3], (Boolean) inputs[4]);
					break;
				case "transferToParkedCall":
					service.transferToParkedCall((String) inputs[0], (String) inputs[1]);
					break;
				case "transferToSkills":
					// The cast checks only that inputs[1] is a Collection; the types of its
					// elements are not checked here.
					service.transferToSkills((String) inputs[0], (Collection) inputs[1], (Integer) inputs[2],
							(Boolean) inputs[3], (Boolean) inputs[4]);
					break;
				case "setCallAuxData":
					returnObj = service.setCallAuxData((String) inputs[0], (String) inputs[1]);
					break;
				default:
					// The exception is thrown and logged before any reflective call, so an unknown
					// operation has no effect on the service.
					if (!isServiceOperation(operationName)) {
						throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
					}
					returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
				}
			}
			logger.exit(returnObj);
			// Transfer and event operations are void, so returnObj stays null for them and a
			// zero-length array is returned.
			if (returnObj == null) {
				return new byte[] {};
			}
			return serializer.serialize(returnObj);
		} else {
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}
	}

	/**
	 * The match is by name only, taken from the public methods the interface declares or inherits,
	 * and the array is rescanned on every call.
	 */
	private static boolean isServiceOperation(String name) {
		for (Method m : IParkedCallVCCService.class.getMethods()) {
			if (m.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
