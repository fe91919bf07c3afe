/*
 * Dispatches a RabbitMQ message to one operation of the injected IConnectorVCCService and returns
 * the Kryo-serialized result as bytes. The opName header picks the operation, and the deserialized
 * body supplies an Object[] of positional arguments. Known names are called directly with typed
 * casts. Any other name is first checked by isServiceOperation against the interface's method
 * names and only then invoked reflectively through InvocationUtil, so a name the interface lacks
 * fails before any call is made. The serializer and service setters must run before processMethod.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.connectors.ConnectorTriggerData;
import com.syratec.svc.vcc.interfaces.IConnectorVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConnectorVCCServiceRabbitMQImpl implements IRabbitMQProcessor {

	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor."
			+ ConnectorVCCServiceRabbitMQImpl.class.getName());

	private IConnectorVCCService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name = "kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public IConnectorVCCService getService() {
		return service;
	}

	@Resource(name = "connectorVCCServiceClientImpl")
	public void setService(IConnectorVCCService service) {
		this.service = service;
	}

	public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		logger.entry(consumerTag, envelope, properties, (body != null ? body.length : 0));
		Map<String, Object> headerMap = properties.getHeaders();
		Object returnObj = null;
		if (headerMap != null) {
			String operationName = headerMap.get("opName").toString();
			// The body is deserialized before the switch, even for getPendingConnectors, which
			// takes no arguments. Every message body therefore has to deserialize to an Object[],
			// or the cast fails here.
			Object[] inputs = (Object[]) serializer.deserialize(body);
			if (operationName != null) {
				switch (operationName) {
				case "processPreviewManualConnector":
					// Example: inputs {String, Long} casts inputs[0] to String and inputs[1] to
					// Long. A body with fewer than two elements throws
					// ArrayIndexOutOfBoundsException.
					returnObj = service.processPreviewManualConnector((String) inputs[0], (Long) inputs[1]);
					break;
				case "onCallDisconnected":
					service.onCallDisconnected((ConnectorTriggerData) inputs[0]);
					break;
				case "getPendingConnector":
					returnObj = service.getPendingConnector((String) inputs[0]);
					break;
				case "finalizePendingConnector":
					returnObj = service.finalizePendingConnector((String) inputs[0], (Integer) inputs[1]);
					break;
				case "onCallAccepted":
					service.onCallAccepted((ConnectorTriggerData) inputs[0]);
					break;
				case "onIncomingPreview":
					service.onIncomingPreview((ConnectorTriggerData) inputs[0]);
					break;
				case "onWarmTransferInitiated":
					service.onWarmTransferInitiated((ConnectorTriggerData) inputs[0]);
					break;
				case "getPendingConnectors":
					returnObj = service.getPendingConnectors();
					break;
				case "onRenewPreview":
					service.onRenewPreview((ConnectorTriggerData) inputs[0]);
					break;
				case "onContactSelected":
					service.onContactSelected((ConnectorTriggerData) inputs[0]);
					break;
				case "getPreviewManualConnectors":
					returnObj = service.getPreviewManualConnectors((String) inputs[0]);
					break;
				case "getCallManualConnectors":
					returnObj = service.getCallManualConnectors((String) inputs[0]);
					break;
				case "onCallDispositioned":
					service.onCallDispositioned((ConnectorTriggerData) inputs[0]);
					break;
				case "processCallManualConnector":
					returnObj = service.processCallManualConnector((String) inputs[0], (Long) inputs[1]);
					break;
				default:
					// For a name such as "foo" that no IConnectorVCCService method has, the
					// exception is thrown and logged here, and InvocationUtil is never reached.
					if (!isServiceOperation(operationName)) {
						throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
					}
					returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
				}
			}
			logger.exit(returnObj);
			// The on* event handlers return nothing, so they leave returnObj null; they and
			// null-returning calls all produce a zero-length array.
			if (returnObj == null) {
				return new byte[] {};
			}
			return serializer.serialize(returnObj);
		} else {
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}
	}

	/**
	 * Matches on the name alone, so an overloaded name passes no matter how many elements inputs
	 * holds. Class.getMethods also includes public methods inherited from superinterfaces. Each
	 * call rescans the whole method array without caching.
	 */
	private static boolean isServiceOperation(String name) {
		for (Method m : IConnectorVCCService.class.getMethods()) {
			if (m.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
