/*
 * Handles RabbitMQ requests for the domain cache service. It reads the operation name from the
 * message headers, decodes the Kryo-serialized argument array and calls the injected
 * implementation. The MQ client sends these requests with the domain id at index 0 of a
 * one-element array. Both the serializer and the target service are used without null checks, so
 * they must be injected before messages arrive.
 */
package com.syratec.svc.vcc.cache.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;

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

    public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IVccObjectsCacheService getService() {
        return service;
    }

    @Resource(name = "vccObjectsCacheServiceClientImpl")
    public void setService(IVccObjectsCacheService service) {
        this.service = service;
    }

    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        // Logs the body length rather than the bytes, and logs a null body as length 0.
        logger.entry(consumerTag, envelope, properties, (null == body) ? 0 : body.length);

        Map<String, Object> headerMap = properties.getHeaders();

        Object returnObj = null;

        if (headerMap != null) {
            String operationName = headerMap.get("opName").toString();

            if (operationName != null) {

                switch (operationName) {
                    case "invalidateDomainCache":
                        // The body must decode to an Object[] whose first element is a Long, as
                        // the client sends it; any other shape fails with a cast error.
                        Object[] inputs = (Object[]) serializer.deserialize(body);
                        service.invalidateDomainCache((java.lang.Long) inputs[0]);
                        break;
                    default:
                        // Any operation name other than invalidateDomainCache is rejected with an
                        // exception instead of a reply.
                        throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unsupported Operation " + operationName));
                }
            }

            logger.exit(returnObj);

            // The dispatched operation is void, so returnObj stays null and the reply is an empty
            // byte array.
            if (returnObj == null) {
                return new byte[0];
            } else {
                return serializer.serialize(returnObj);
            }
        } else {
            // A message without headers carries no operation name, so it is refused.
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }
    }
}
