/*
 * Turns an incoming RabbitMQ message into a call on the injected cache service. The operation name
 * comes from the "opName" message header, and the arguments come from the Kryo-deserialized body,
 * an Object[] in the order the sender packed them. A non-null result is Kryo-serialized back, and
 * a void or null result becomes an empty byte array.
 */
package com.syratec.svc.vcc.cache.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VccObjectsCacheServiceRabbitMQImpl implements IRabbitMQProcessor {

    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor."
            + VccObjectsCacheServiceRabbitMQImpl.class.getName());

    private IVccObjectsCacheService service;
    private KryoSerializer serializer;


    /**
     * @return the serializer
     */
    public KryoSerializer getSerializer() {
        return serializer;
    }
    /**
     * @param serializer the serializer to set
     */
    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }


	/**
	 * @return the service
	 */
	public IVccObjectsCacheService getService() {
		return service;
	}
	/**
	 * @param service the service to set
	 */
	@Resource(name = "vccObjectsCacheServiceClientImpl")
	public void setService(IVccObjectsCacheService service) {
		this.service = service;
	}


	@Override
	public final byte[] processMethod(final String consumerTag, final Envelope envelope, final AMQP.BasicProperties properties,
			final byte[] body) {
		logger.entry(consumerTag, envelope, properties, (body != null ? body.length : 0));
		// Headers are required to pick an operation; without them the method throws
		// F9RuntimeException.
		final Map<String, Object> headerMap = properties.getHeaders();
		Object returnObj = null;
		if (headerMap != null) {
			final String operationName = headerMap.get("opName").toString();

			// The body must deserialize to an Object[]; any other type raises ClassCastException
			// here.
			final Object[] inputs = (Object[]) serializer.deserialize(body);
			if (operationName != null) {
				switch (operationName) {
					// The known operation is called directly with one Long argument, so inputs
					// {42L} invalidates domain 42. Any other name is resolved reflectively on the
					// service by InvocationUtil.
					case "invalidateDomainUsersAndAgentsCache":
						service.invalidateDomainUsersAndAgentsCache((Long) inputs[0]);
						break;
					default:
						returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
				}
			}
			logger.exit(returnObj);
			// An empty array, not null, is the reply for void operations.
			if (returnObj == null) {
				return new byte[0];
			}
			return serializer.serialize(returnObj);
		} else {
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}
	}
}
