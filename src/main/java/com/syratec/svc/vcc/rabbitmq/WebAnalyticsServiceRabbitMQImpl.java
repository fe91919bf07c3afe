/*
 * Routes web analytics license requests from RabbitMQ to an injected IWebAnalyticsService. The
 * "opName" header selects the method, and the body is Kryo-decoded into an Object[] of positional
 * arguments. A non-null result is Kryo-encoded as the reply. Five operations are called directly;
 * other interface methods are invoked by reflection, and unknown names or header-less messages
 * raise F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.IWebAnalyticsService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WebAnalyticsServiceRabbitMQImpl implements IRabbitMQProcessor { 

	// Initialize logger
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + WebAnalyticsServiceRabbitMQImpl.class.getName());
	
	// Initialize information parameters
	private IWebAnalyticsService service;
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(final KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IWebAnalyticsService getService() {
        return service;
    }

    @Resource(name = "webAnalyticsServiceClientImpl")
    public void setService(final IWebAnalyticsService service) {
        this.service = service;
    }	
	
	/**
	 * Only the method name is compared, so any overload with that name satisfies the check.
	 */
	private static boolean isServiceMethod(final String name) {
		for (final Method method : IWebAnalyticsService.class.getMethods()) {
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
            // For example, "getLicensesInUse" expects a single String at inputs[0], while
            // getLicense and renewLicense ignore the array.
            final Object[] inputs = (Object[]) serializer.deserialize(body);
														
			// Dispatch to the service method named by the header
			if (operationName != null) {
				switch (operationName) {
				case "acquireLicense":
					// acquireLicense expects a WebAnalyticsLicenseType at inputs[0]; any other
					// type fails at the cast.
					returnObj = service
							.acquireLicense((com.syratec.svc.agent.info.WebAnalyticsLicenseType) inputs[0]);
					break;
				case "getLicense":
					returnObj = service.getLicense();
					break;
				case "releaseLicense":
					// releaseLicense returns nothing, so the reply is an empty byte array.
					service.releaseLicense();
					break;
				case "renewLicense":
					returnObj = service.renewLicense();
					break;
				case "getLicensesInUse":
					returnObj = service
							.getLicensesInUse((java.lang.String) inputs[0]);
					break;
				// Names that the interface declares but that have no case above are invoked
				// reflectively; any other name is refused.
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
			// A null result is encoded as a zero-length array rather than passed to the
			// serializer.
			if (returnObj == null)
				return new byte[0];
			return serializer.serialize(returnObj);
        }
		// Reached only when the message has no header map.
		throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
	}
}
