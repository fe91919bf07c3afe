/*
 * Receives RabbitMQ messages that each name an IPreviewVCCService operation and turns them into
 * calls on the injected service. processMethod reads the operation name from the "opName" message
 * header and deserializes the body with the shared KryoSerializer into a positional argument
 * array. It then either calls the matching method directly from a switch or, for any other name,
 * falls through to reflective invocation. The result is serialized back to bytes for the reply,
 * and void or null results become an empty array. Both collaborators arrive through setter
 * injection and must be set before the first message is processed.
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

import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps no per-message state: processMethod works only from its arguments and the two injected
 * fields, so nothing carries over from one message to the next.
 */
public class PreviewVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
	/**
	 * The logger name is the class name with "freedom.mqprocessor." in front, so logging for all
	 * processors under that prefix can be configured in one place.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + PreviewVCCServiceRabbitMQImpl.class.getName());

    /**
     * Target of every dispatched operation; it is read on each message, so processMethod must not
     * run before setService has been called.
     */
    private IPreviewVCCService service;
    /**
     * Decodes the request body into the argument array and encodes the result into the reply
     * bytes.
     */
    private KryoSerializer serializer;
    
    public KryoSerializer getSerializer() {
        return serializer;
    }

	/**
	 * Injected by the bean name "kryoSerializer", not by type.
	 */
	@Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }
	
    public IPreviewVCCService getService() {
        return service;
    }

	/**
	 * Injected by the bean name "previewVCCServiceClientImpl"; the field's interface type fixes
	 * which methods the switch below can call.
	 */
	@Resource(name = "previewVCCServiceClientImpl")
    public void setService(IPreviewVCCService service) {
        this.service = service;
    }

    /**
     * Returns the serialized result of the named operation: read the headers, fail if there are
     * none, deserialize the body, dispatch on the name, then serialize. For example, an opName of
     * "renewPreview" with a body holding ["p1"] calls service.renewPreview("p1") and returns its
     * serialized result, while "resume" calls service.resume() and, having no result, replies with
     * an empty array.
     */
    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
    	// Only the body length is logged, not its bytes; a null body is logged as length 0.
    	logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
    	@SuppressWarnings("unchecked")
        Map<String, Object> headerMap = properties.getHeaders();
        // Stays null for operations without a result, which is what selects the empty reply below.
        Object returnObj = null;
        
        if (headerMap != null) {
            // AMQP string header values often arrive as the client's LongString type rather than
            // String, hence toString before the switch.
            String operationName = headerMap.get("opName").toString();
            // Deserialize the parameters!
            Object[] inputs = (Object[])serializer.deserialize(body);
            
            // Arguments are positional: inputs[i] is cast to the i-th parameter type of the target
            // method, so the sender must pack them in declaration order with matching boxed types.
            // A Long packed as an Integer, for instance, fails with ClassCastException. Cases with
            // no parameters never read inputs.
            if (operationName != null) {
                // Handwritten dispatch for known operations
                switch (operationName) {
                    case "resume":
                        service.resume();
                        break;
                    case "onParkCall":
                        service.onParkCall(
                             (CallData)inputs[0]
                        );
                        break;
                    case "onPreviewTimerExpired":
                        service.onPreviewTimerExpired(
                             (String)inputs[0]
                        );
                        break;
                    case "onPreviewCallDisposing":
                        returnObj = service.onPreviewCallDisposing(
                             (CallData)inputs[0]
                        );
                        break;
                    // The second argument must be a boxed Long; a cast does not widen an Integer.
                    case "makePreviewCall":
                        service.makePreviewCall(
                             (String)inputs[0], (Long)inputs[1]
                        );
                        break;
                    case "onIncomingPreview":
                        service.onIncomingPreview(
                             (CallInfo)inputs[0]
                        );
                        break;
                    case "onIncomingCall":
                        service.onIncomingCall(
                             (CallData)inputs[0]
                        );
                        break;
                    // The cases that return a result assign returnObj; the notification cases
                    // leave it null, so their reply is empty.
                    case "updatePreviewContact":
                        returnObj = service.updatePreviewContact(
                             (String)inputs[0], (ContactData)inputs[1]
                        );
                        break;
                    case "renewPreview":
                        returnObj = service.renewPreview(
                             (String)inputs[0]
                        );
                        break;
                    case "getPreviews":
                        returnObj = service.getPreviews(
                        );
                        break;
                    case "skipPreview":
                        // Takes three positional arguments: one String followed by two Longs, in
                        // that order.
                        returnObj = service.skipPreview(
                             (String)inputs[0], (Long)inputs[1], (Long)inputs[2]
                        );
                        break;
                    case "getPreviewState":
                        returnObj = service.getPreviewState(
                        );
                        break;
                    // The third slot is cast to Integer, unlike the Long in the slot before it.
                    case "onPreviewWithdraw":
                        service.onPreviewWithdraw(
                             (String)inputs[0], (Long)inputs[1], (Integer)inputs[2]
                        );
                        break;
                    case "onPreviewActiveInfo":
                        service.onPreviewActiveInfo(
                             (CallInfo)inputs[0]
                        );
                        break;
                    case "onConferenceCall":
                        service.onConferenceCall(
                             (CallData)inputs[0]
                        );
                        break;
                    // endPreview and finalizePreview both take a PreviewNotifyReason as the second
                    // argument, but only endPreview yields a result to send back.
                    case "endPreview":
                        returnObj = service.endPreview(
                             (String)inputs[0], (PreviewNotifyReason)inputs[1]
                        );
                        break;
                    case "onCallActiveInfo":
                        service.onCallActiveInfo(
                             (CallData)inputs[0]
                        );
                        break;
                    case "finalizePreview":
                        service.finalizePreview(
                             (CallData)inputs[0], (PreviewNotifyReason)inputs[1]
                        );
                        break;
                    case "postpone":
                        service.postpone(
                        );
                        break;
                    case "onTransferCall":
                        service.onTransferCall(
                             (CallData)inputs[0]
                        );
                        break;



                    // Reflection only used if we cant match anything exactly.
                    default:
                        // Any name not cased above, whether or not the service declares it,
                        // reaches this reflective call with the whole inputs array.
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }
            // Logs the raw result before it is serialized.
            logger.exit(returnObj);
            // An empty array stands both for a void operation and for a method that returned null;
            // the reply does not tell the two apart.
            if (returnObj == null) {
                return new byte[0];
            }
            return serializer.serialize(returnObj);
        } else {
            // logger.throwing logs the exception and returns it, so it is logged and thrown in one
            // step.
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

    }


}
