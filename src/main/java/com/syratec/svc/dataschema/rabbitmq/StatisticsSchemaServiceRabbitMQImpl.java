/*
 * Serves IStatisticsSchemaService calls that arrive as RabbitMQ messages. processMethod reads the
 * operation name from the "opName" header and deserializes the body with Kryo into an argument
 * array. It then checks the name against the interface's public methods, invokes that method
 * reflectively on the injected service, and serializes the result back. The serializer and the
 * service are injected through setters and must both be set before any message is processed.
 */
package com.syratec.svc.dataschema.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatisticsSchemaServiceRabbitMQImpl implements IRabbitMQProcessor {


    /**
     * Log4j loggers are hierarchical, so levels configured for the "freedom.mqprocessor" prefix
     * apply to this logger.
     */
    private static final Logger logger =
            LogManager.getLogger("freedom.mqprocessor." + StatisticsSchemaServiceRabbitMQImpl.class.getName());

    private IStatisticsSchemaService service;

    private KryoSerializer serializer;

    public KryoSerializer getSerializer() { return serializer; }

    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IStatisticsSchemaService getService() {
        return service;
    }

    @Resource(name="statisticsSchemaServiceClientImpl")
    public void setService(IStatisticsSchemaService service) {
        this.service = service;
    }

    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties,
            byte[] body){

        // Only the body length is logged, not its content, and it is 0 for a null body.
        logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);

        Map<String, Object> headerMap = properties.getHeaders();
        final Object[] inputs;
        Object returnObj = null;

       // A message without headers is rejected with an exception instead of a reply.
       if (headerMap != null) {

           String operationName = headerMap.get("opName").toString();

           // The body must deserialize to an Object[] holding the method arguments in order.
           inputs = (Object[]) serializer.deserialize(body);

           if (operationName != null) {
               switch (operationName) {
                   default:
                       // The check compares names only. Interface getMethods excludes Object's
                       // methods, so only getDataSchema passes, and choosing between its two
                       // overloads is left to InvocationUtil.
                       if (!isServiceOperation(operationName)) {
                           throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
                       }
                       returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                       break;
               }
           }
           logger.exit(returnObj);

           // A null result, such as getDataSchema for an unlisted type, is sent as an empty byte
           // array rather than a serialized null.
           if (returnObj == null) {
               return new byte[0];
           }

           return serializer.serialize(returnObj);

       } else {
           throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
       }
    }

    /**
     * Matches by name alone, ignoring parameter types, so any overload with that name counts.
     */
    private static boolean isServiceOperation(String name) {
        for (Method m : IStatisticsSchemaService.class.getMethods()) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
