/*
 * Turns RabbitMQ messages into calls on an IQueuedCallVCCService and returns the Kryo-serialized
 * result as the reply bytes. processMethod takes the operation from the "opName" header and its
 * arguments from the deserialized body array. It dispatches the listed operations directly and
 * sends other names through a name check against the interface before invoking them reflectively.
 * Void calls and null results reply with an empty array; a message without headers, or with a name
 * the interface lacks, fails with F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.interfaces.AgentTaskSnapshotValue;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.interfaces.IQueuedCallVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class QueuedCallVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + QueuedCallVCCServiceRabbitMQImpl.class.getName());

    /**
     * Injected by the bean name "queuedCallVCCServiceClientImpl"; it must be set before any
     * message arrives.
     */
    private IQueuedCallVCCService service;
    private KryoSerializer serializer;
    
    public KryoSerializer getSerializer() {
        return serializer;
    }

	@Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }
	
    public IQueuedCallVCCService getService() {
        return service;
    }

	@Resource(name = "queuedCallVCCServiceClientImpl")
    public void setService(IQueuedCallVCCService service) {
        this.service = service;
    }

    /**
     * For example, opName "setCallAuxData" with body ["c7", "x"] calls
     * service.setCallAuxData("c7", "x") and serializes what it returns. "onCallLeftQueue" with
     * ["c7"] returns nothing, so the reply is an empty array.
     */
    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
    	logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
    	@SuppressWarnings("unchecked")
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        
        if (headerMap != null) {
            // toString turns the header value, which may be an AMQP LongString, into the String
            // the switch compares.
            String operationName = headerMap.get("opName").toString();
            // Deserialize the parameters!
            Object[] inputs = (Object[])serializer.deserialize(body);
            
            // Arguments are read by position, so the sender must order them as the target method
            // declares them; a mismatched type fails its cast with ClassCastException.
            if (operationName != null) {
                // Handwritten dispatch for known operations
                switch (operationName) {
                    case "getCalls":
                        returnObj = service.getCalls(
                        );
                        break;
                    case "onCallEnteredQueue":
                        // The single argument must deserialize to an AgentTaskSnapshotValue.
                        service.onCallEnteredQueue(
                             (AgentTaskSnapshotValue)inputs[0]
                        );
                        break;
                    case "getCallContacts":
                        // Both positions are Strings, so swapping them still passes the casts;
                        // only their order tells them apart.
                        returnObj = service.getCallContacts(
                             (String)inputs[0], (String)inputs[1]
                        );
                        break;
                    case "getCall":
                        returnObj = service.getCall(
                             (String)inputs[0]
                        );
                        break;
                    case "getCallAuxData":
                        returnObj = service.getCallAuxData(
                             (String)inputs[0]
                        );
                        break;
                    case "setCallAuxData":
                        returnObj = service.setCallAuxData(
                             (String)inputs[0], (String)inputs[1]
                        );
                        break;
                    case "onCallLeftQueue":
                        service.onCallLeftQueue(
                             (String)inputs[0]
                        );
                        break;



                    // Reflection only used if we cant match anything exactly.
                    default:
                        // Unknown names stop here with F9RuntimeException instead of reaching
                        // reflection.
                        if (!isServiceOperation(operationName)) {
                            throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
                        }
                        // Used only for names the interface declares but the switch does not list;
                        // the name check ignored parameter types.
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }
            logger.exit(returnObj);
            // The empty array covers both void operations and methods that returned null.
            if (returnObj == null) {
                return new byte[0];
            }
            return serializer.serialize(returnObj);
        } else {
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

    }


    /**
     * Case-sensitive name-only match against the public methods of IQueuedCallVCCService,
     * inherited ones included; overloads all match the same name. The method array is rebuilt and
     * scanned linearly on each call.
     */
    private static boolean isServiceOperation(String name) {
        for (Method m : IQueuedCallVCCService.class.getMethods()) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
