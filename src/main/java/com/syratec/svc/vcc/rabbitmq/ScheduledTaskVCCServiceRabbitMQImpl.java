/*
 * Executes IScheduledTaskVCCService operations named in RabbitMQ messages. The "opName" header
 * selects the operation and the Kryo-deserialized body provides its arguments in parameter order.
 * The result, if any, is serialized back as the reply. Names outside the switch are invoked
 * reflectively only after isServiceOperation confirms that the interface declares them.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.IScheduledTaskVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScheduledTaskVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + ScheduledTaskVCCServiceRabbitMQImpl.class.getName());

    /**
     * Injected by the bean name "scheduledTaskVCCServiceClientImpl"; all task operations go to
     * this instance.
     */
    private IScheduledTaskVCCService service;
    private KryoSerializer serializer;
    
    public KryoSerializer getSerializer() {
        return serializer;
    }

	@Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }
	
    public IScheduledTaskVCCService getService() {
        return service;
    }

	@Resource(name = "scheduledTaskVCCServiceClientImpl")
    public void setService(IScheduledTaskVCCService service) {
        this.service = service;
    }

    /**
     * A message without headers fails with F9RuntimeException. Otherwise, for example, opName
     * "cancelTask" with body ["t1"] calls service.cancelTask("t1") and replies with an empty
     * array.
     */
    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
    	logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
    	@SuppressWarnings("unchecked")
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        
        if (headerMap != null) {
            // The header value is converted with toString because AMQP string headers may not
            // arrive as java.lang.String.
            String operationName = headerMap.get("opName").toString();
            // Deserialize the parameters!
            Object[] inputs = (Object[])serializer.deserialize(body);
            
            // The arguments are positional and are cast to the target method's parameter types; a
            // wrong type in a slot raises ClassCastException.
            if (operationName != null) {
                // Handwritten dispatch for known operations
                switch (operationName) {
                    case "updateTask":
                        // The Runnable in slot 1 is a deserialized object, so its class must be
                        // one the serializer can rebuild; slot 2 must be a Long.
                        service.updateTask(
                             (String)inputs[0], (Runnable)inputs[1], (Long)inputs[2]
                        );
                        break;
                    case "uniqueTask":
                        service.uniqueTask(
                             (String)inputs[0], (Runnable)inputs[1], (Long)inputs[2]
                        );
                        break;
                    case "cancelTask":
                        service.cancelTask(
                             (String)inputs[0]
                        );
                        break;



                    // Reflection only used if we cant match anything exactly.
                    default:
                        // Rejects names the interface does not declare, before any reflective call
                        // is made.
                        if (!isServiceOperation(operationName)) {
                            throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
                        }
                        // Only names that the interface declares but that are not cased above get
                        // here, and they are the only path on which returnObj can be non-null,
                        // because all three cased operations return nothing.
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }
            logger.exit(returnObj);
            if (returnObj == null) {
                return new byte[0];
            }
            return serializer.serialize(returnObj);
        } else {
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

    }


    /**
     * Compares the given name, case-sensitively, with each public method name of
     * IScheduledTaskVCCService, inherited ones included; parameter lists play no part.
     */
    private static boolean isServiceOperation(String name) {
        for (Method m : IScheduledTaskVCCService.class.getMethods()) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
