/*
 * Bridges RabbitMQ request messages to the injected IQueueCallbackVCCService. The "opName" header
 * picks the operation, the Kryo-decoded body supplies its positional arguments, and the result is
 * Kryo-encoded as the reply. Known operations are called directly from a switch. Other names are
 * first checked by isServiceOperation against the interface's public method names and only then
 * invoked reflectively; a name the interface lacks ends in F9RuntimeException. Void or null
 * results give an empty reply.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class QueueCallbackVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + QueueCallbackVCCServiceRabbitMQImpl.class.getName());

    /**
     * Injected by the bean name "queueCallbackVCCServiceClientImpl"; every dispatched call goes to
     * this instance.
     */
    private IQueueCallbackVCCService service;
    private KryoSerializer serializer;
    
    public KryoSerializer getSerializer() {
        return serializer;
    }

	@Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }
	
    public IQueueCallbackVCCService getService() {
        return service;
    }

	@Resource(name = "queueCallbackVCCServiceClientImpl")
    public void setService(IQueueCallbackVCCService service) {
        this.service = service;
    }

    /**
     * For example, opName "answer" with body ["cb1"] calls service.answer("cb1") and returns its
     * serialized result, while "onDialingFailed" takes no arguments and replies with an empty
     * array. A message without headers raises F9RuntimeException before its body is read.
     */
    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
    	logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
    	@SuppressWarnings("unchecked")
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        
        if (headerMap != null) {
            // Header strings from the AMQP client may be LongString values rather than String,
            // which is why toString is applied.
            String operationName = headerMap.get("opName").toString();
            // Deserialize the parameters!
            Object[] inputs = (Object[])serializer.deserialize(body);
            
            // Each cast below takes inputs in the target method's parameter order; a wrong type in
            // any slot fails with ClassCastException.
            if (operationName != null) {
                // Handwritten dispatch for known operations
                switch (operationName) {
                    case "onActiveQueueCallback":
                        service.onActiveQueueCallback(
                             (CallInfo)inputs[0]
                        );
                        break;
                    case "answer":
                        returnObj = service.answer(
                             (String)inputs[0]
                        );
                        break;
                    case "reject":
                        returnObj = service.reject(
                             (String)inputs[0]
                        );
                        break;
                    case "onIncomingQueueCallback":
                        service.onIncomingQueueCallback(
                             (CallInfo)inputs[0]
                        );
                        break;
                    case "onIncomingCall":
                        service.onIncomingCall(
                             (CallData)inputs[0]
                        );
                        break;
                    // The second argument of onWithdraw must be packed as a Long, not an Integer.
                    case "onWithdraw":
                        service.onWithdraw(
                             (String)inputs[0], (Long)inputs[1]
                        );
                        break;
                    case "getQueueCallback":
                        returnObj = service.getQueueCallback(
                             (String)inputs[0]
                        );
                        break;
                    case "getQueueCallbacks":
                        returnObj = service.getQueueCallbacks(
                        );
                        break;
                    case "onDialingFailed":
                        service.onDialingFailed(
                        );
                        break;



                    // Reflection only used if we cant match anything exactly.
                    default:
                        // Guards the reflective path: a name the interface does not declare is
                        // rejected here, with the name in the message, as in "Unknown Operation:
                        // foo".
                        if (!isServiceOperation(operationName)) {
                            throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
                        }
                        // Reached only for interface method names not cased above. The check
                        // compared names only, not parameter lists, so inputs is passed on as
                        // received.
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }
            logger.exit(returnObj);
            // One empty array serves for both void operations and null results.
            if (returnObj == null) {
                return new byte[0];
            }
            return serializer.serialize(returnObj);
        } else {
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

    }


    /**
     * Returns true when any public method of IQueueCallbackVCCService, including inherited ones,
     * has exactly this name; the match is case-sensitive and ignores parameter types. The method
     * list is fetched again and scanned in order on every call.
     */
    private static boolean isServiceOperation(String name) {
        for (Method m : IQueueCallbackVCCService.class.getMethods()) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
