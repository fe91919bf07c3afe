/*
 * Serves remote calls to the user sync VCC service that arrive as RabbitMQ messages, using the
 * same message layout as the org VCC processor. The opName header selects the operation, and the
 * body is a Kryo-serialized Object array of arguments. The sync case casts its two arguments and
 * calls the injected service, and any other name goes to InvocationUtil by name. A null result
 * becomes an empty byte array and anything else is serialized. A message with no headers fails
 * with an F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.IUserSyncVCCService;
import com.syratec.svc.vcc.org.data.UserSyncData;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UserSyncVCCServiceRabbitMQImpl implements IRabbitMQProcessor {

    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + UserSyncVCCServiceRabbitMQImpl.class.getName());

    private IUserSyncVCCService service;
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IUserSyncVCCService getService() {
        return service;
    }

    /**
     * Injected under the resource name userSyncVCCServiceClientImpl, and must be set before the
     * first message is processed.
     */
    @Resource(name = "userSyncVCCServiceClientImpl")
    public void setService(IUserSyncVCCService service) {
        this.service = service;
    }

    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        if (headerMap != null) {
            String operationName = headerMap.get("opName").toString();

            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (operationName != null) {
               switch (operationName) {
                   case "sync":
                       // inputs[0] must be a UserSyncData and inputs[1] a String, in that order. A
                       // body with fewer than two elements throws ArrayIndexOutOfBoundsException
                       // before the service is reached.
                       returnObj = service.sync((UserSyncData) inputs[0], 
                                                                    (String) inputs[1]);
                       break;
                   default:
                       returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                       break;
               }

            }
            logger.exit(returnObj);
            // The byte encoding of a null result is empty, not a serialized null.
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
