/*
 * Each message body is deserialized with Kryo into an argument array. The operation named in the
 * opName header is then invoked reflectively on the injected stat service with those arguments,
 * and its result is serialized back as the reply.
 */
package com.syratec.core.stat.rabbitmq;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;

import java.util.Map;

import javax.annotation.Resource;

/** The stat service's receiving side on RabbitMQ: runs the operation named in header "opName" on statServiceImpl. */
public class StatServiceRabbitMQImpl implements IRabbitMQProcessor {

    @Resource(name = "statServiceImpl")
    private IStatService service;

    @Resource(name = "kryoSerializer")
    private KryoSerializer serializer;

    @Override
    public byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        Map<String, Object> headers = properties.getHeaders();
        // A message with no header map or no opName fails before its body is read.
        if (headers == null || headers.get("opName") == null) {
            throw new F9RuntimeException("Service Execution Failed. No Header Found");
        }
        Object[] inputs = (Object[]) serializer.deserialize(body);
        Object result = InvocationUtil.invokeMethod(service, headers.get("opName").toString(), inputs);
        // A null result becomes an empty reply instead of a serialized null.
        return result == null ? new byte[0] : serializer.serialize(result);
    }
}
