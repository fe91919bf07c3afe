/*
 * Maps RabbitMQ messages onto ISessionHistoryVCCService calls. Each message carries the operation
 * name in its "opName" header and a Kryo-serialized Object[] of arguments as its body.
 * processMethod decodes the arguments, calls the matching method directly or, for a name declared
 * on the interface but not in the switch, reflectively. It then Kryo-encodes the result as the
 * reply, or returns an empty array when there is none. Missing headers and names the interface
 * lacks both raise F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.agent.data.CallSessionReceipt;
import com.syratec.svc.vcc.agent.data.InteractionSessionPeriod;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SessionHistoryVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + SessionHistoryVCCServiceRabbitMQImpl.class.getName());

    /**
     * Injected by the bean name "sessionHistoryVCCServiceClientImpl"; every history operation is
     * delegated to it.
     */
    private ISessionHistoryVCCService service;
    private KryoSerializer serializer;
    
    public KryoSerializer getSerializer() {
        return serializer;
    }

	@Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }
	
    public ISessionHistoryVCCService getService() {
        return service;
    }

	@Resource(name = "sessionHistoryVCCServiceClientImpl")
    public void setService(ISessionHistoryVCCService service) {
        this.service = service;
    }

    /**
     * For example, opName "getSession" with body [42L] calls service.getSession(42L) and returns
     * its serialized result. "addCall" with [callData, receipt] records the call and replies with
     * an empty array.
     */
    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
    	logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
    	@SuppressWarnings("unchecked")
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        
        if (headerMap != null) {
            // The header value may be an AMQP LongString, so it is turned into a String before
            // matching.
            String operationName = headerMap.get("opName").toString();
            // Deserialize the parameters!
            Object[] inputs = (Object[])serializer.deserialize(body);
            
            // Arguments are cast by position to the target method's parameter types; the sender
            // must supply each slot with the exact boxed type, e.g. Long and not Integer for the
            // session id, or the cast throws ClassCastException.
            if (operationName != null) {
                // Handwritten dispatch for known operations
                switch (operationName) {
                    case "getAllCurrentSessions":
                        returnObj = service.getAllCurrentSessions(
                        );
                        break;
                    case "addParkedCall":
                        service.addParkedCall(
                             (CallData)inputs[0], (CallSessionReceipt)inputs[1]
                        );
                        break;
                    case "addSkillVoicemail":
                        service.addSkillVoicemail(
                             (VoicemailData)inputs[0]
                        );
                        break;
                    case "getSessionWorksheet":
                        returnObj = service.getSessionWorksheet(
                             (Long)inputs[0]
                        );
                        break;
                    case "getPersonalCallCounters":
                        returnObj = service.getPersonalCallCounters(
                             (InteractionSessionPeriod)inputs[0], (Integer)inputs[1], (Set)inputs[2], (Set)inputs[3]
                        );
                        break;
                    case "addMissedPreview":
                        service.addMissedPreview(
                             (PreviewData)inputs[0]
                        );
                        break;
                    case "onReturnMissedCall":
                        service.onReturnMissedCall(
                             (Long)inputs[0]
                        );
                        break;
                    case "getSessions":
                        returnObj = service.getSessions(
                             (InteractionSessionPeriod)inputs[0], (String)inputs[1], (Integer)inputs[2], (Set)inputs[3], (Set)inputs[4], (Boolean)inputs[5]
                        );
                        break;
                    case "addCall":
                        service.addCall(
                             (CallData)inputs[0], (CallSessionReceipt)inputs[1]
                        );
                        break;
                    case "getSession":
                        returnObj = service.getSession(
                             (Long)inputs[0]
                        );
                        break;



                    // Reflection only used if we cant match anything exactly.
                    default:
                        // Stops names the interface does not declare, with the name in the
                        // exception message.
                        if (!isServiceOperation(operationName)) {
                            throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
                        }
                        // Reached only by interface method names that the switch does not list;
                        // inputs is passed through without per-slot casts.
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }
            logger.exit(returnObj);
            // A void operation and a method returning null both reply with an empty array.
            if (returnObj == null) {
                return new byte[0];
            }
            return serializer.serialize(returnObj);
        } else {
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

    }


    /**
     * True when any public method of ISessionHistoryVCCService, including inherited ones, has this
     * exact name; it matches by name only, so any overload of that name counts. The method list is
     * fetched and scanned on each call.
     */
    private static boolean isServiceOperation(String name) {
        for (Method m : ISessionHistoryVCCService.class.getMethods()) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
