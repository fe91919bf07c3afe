/*
 * Answers IPreviewVCCService requests arriving over RabbitMQ in the same shape: an "opName" header
 * selects the operation and the body holds a Kryo-serialized Object[] of positional arguments.
 * processMethod decodes the body, routes the call through a switch over the known preview
 * operations, and otherwise invokes any interface method of that name. Operations with a result
 * have it serialized into the reply; the others answer with an empty byte array. The serializer
 * and service come from the container by bean name via the setters and must be present before the
 * first message.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PreviewVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
    /**
     * Shares the "freedom.mqprocessor." prefix so preview processing logs under the same hierarchy
     * as the other processors.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + PreviewVCCServiceRabbitMQImpl.class.getName());
    
    /**
     * Target of all dispatched preview calls; null until setService is called.
     */
    private IPreviewVCCService service;
    
    /**
     * Used both to decode request bodies and to encode results; null until setSerializer is
     * called.
     */
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }
        
    public IPreviewVCCService getService() {
        return service;
    }

    @Resource(name = "previewVCCServiceClientImpl")
    public void setService(IPreviewVCCService service) {
        this.service = service;
    }

    /**
     * Elements of the decoded array are cast positionally per operation, e.g. "skipPreview" with
     * [String, Long, Long] calls skipPreview(id, a, b) and serializes what it returns. A missing
     * element or mismatched type throws before the service sees the call.
     */
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        if (headerMap != null) {
            String operationName = headerMap.get("opName").toString();
            // Decoding happens before the switch, so even argument-free operations such as
            // "resume", "postpone", "getPreviews" and "getPreviewState" need a body that decodes
            // to an Object[].
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (operationName != null) {
                switch (operationName) {
                    case "resume":
                        // Void service calls keep returnObj null, which later yields the empty
                        // reply.
                        service.resume();
                        break;
                    case "onParkCall":
                        service.onParkCall((CallData) inputs[0]);
                        break;
                    case "onPreviewTimerExpired":
                        service.onPreviewTimerExpired((String)(inputs[0]));
                        break;
                    case "onPreviewCallDisposing":
                        // Unlike the other call events here, disposing returns a value that is
                        // sent back to the caller.
                        returnObj = service.onPreviewCallDisposing((CallData)inputs[0]);
                        break;
                    case "makePreviewCall":
                        service.makePreviewCall((String) inputs[0], (Long) inputs[1]);
                        break;
                    case "onIncomingPreview":
                        service.onIncomingPreview((CallInfo) inputs[0]);
                        break;
                    case "updatePreviewContact":
                        returnObj = service.updatePreviewContact((String) inputs[0], (ContactData) inputs[1]);
                        break;
                    case "onIncomingCall":
                        service.onIncomingCall((CallData) inputs[0]);
                        break;
                    case "renewPreview":
                        returnObj = service.renewPreview((String) inputs[0]);
                        break;
                    case "getPreviews":
                        returnObj = service.getPreviews();
                        break;
                    case "skipPreview":
                        returnObj = service.skipPreview((String) inputs[0], (Long) inputs[1], (Long) inputs[2]);
                        break;
                    case "getPreviewState":
                        returnObj = service.getPreviewState();
                        break;
                    case "onPreviewWithdraw":
                        // Expects three arguments: String, Long, Integer.
                        service.onPreviewWithdraw((String) inputs[0], (Long) inputs[1], (Integer) inputs[2]);
                        break;
                    case "onPreviewActiveInfo":
                        service.onPreviewActiveInfo((CallInfo) inputs[0]);
                        break;
                    case "onConferenceCall":
                        service.onConferenceCall((CallData) inputs[0]);
                        break;
                    case "endPreview":
                        // Expects a String and a PreviewNotifyReason, and returns a value for the
                        // reply.
                        returnObj = service.endPreview((String) inputs[0], (PreviewNotifyReason) inputs[1]);
                        break;
                    case "onCallActiveInfo":
                        service.onCallActiveInfo((CallData) inputs[0]);
                        break;
                    case "finalizePreview":
                        service.finalizePreview((CallData) inputs[0], (PreviewNotifyReason) inputs[1]);
                        break;
                    case "postpone":
                        service.postpone();
                        break;
                    case "onTransferCall":
                        service.onTransferCall((CallData) inputs[0]);
                        break;
                    default:
                        // other operations of the service interface are invoked on the service by name
                        if (!isServiceOperation(operationName)) {
                            throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation " + operationName));
                        }
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }
            logger.exit(returnObj);
            // Zero bytes stand for both a void operation and a null result.
            if (returnObj == null) {
                return new byte[0];
            }
            return serializer.serialize(returnObj);
        } else {
            // Without headers no operation can be named, so the message is rejected with
            // F9RuntimeException.
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }
    }

    /**
     * Scans getMethods, which includes inherited public interface methods, for a name match.
     */
    private static boolean isServiceOperation(String name) {
        for (Method method : IPreviewVCCService.class.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
