/*
 * Handles incoming RabbitMQ messages for the notification service. It reads the operation name
 * from the opName header, Kryo-deserializes the body into an argument array and calls the injected
 * INotificationService. invalidateCache is called directly; any other name goes through
 * InvocationUtil.invokeMethod. The return value is Kryo-serialized as the reply, and a message
 * without headers is rejected with an F9RuntimeException.
 */
package com.syratec.svc.vcc.distribution.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.distribution.interfaces.INotificationService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NotificationServiceRabbitMQImpl implements IRabbitMQProcessor {
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + NotificationServiceRabbitMQImpl.class.getName());
    private INotificationService service;
    private KryoSerializer serializer;

    public NotificationServiceRabbitMQImpl() {
        super();
    }

    public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public INotificationService getService() {
        return service;
    }

    @Resource(name = "notificationServiceClientImpl")
    public void setService(INotificationService service) {
        this.service = service;
    }

    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties,
                                      byte[] body) {
        // Logs only the body length, 0 for a null body, not its content.
        logger.entry(consumerTag, envelope, properties, (body != null ? body.length : 0));

        Map<String, Object> headerMap = properties.getHeaders();

        Object returnObj = null;

        if (headerMap != null) {
            String operationName = headerMap.get("opName").toString();
            // The body must hold an Object[] of positional arguments; NotificationServiceMQClient
            // packs them as {type, cachesToInvalidate}, matching the casts below.
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (operationName != null) {
                switch (operationName) {
                    case "invalidateCache" :
                        // The List cast is raw, so element types are not checked here.
                        service.invalidateCache((java.lang.String)inputs[0], (java.util.List)inputs[1]);
                        break;
                    default :
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }

            logger.exit(returnObj);

            // A void call such as invalidateCache leaves returnObj null, so the reply is a
            // zero-length array rather than a serialized null.
            if (returnObj == null) {
                return new byte[0];
            } else {
                return serializer.serialize(returnObj);
            }
        } else {
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }
    }
}
