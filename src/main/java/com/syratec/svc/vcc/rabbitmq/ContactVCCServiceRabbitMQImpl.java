/*
 * Answers IContactVCCService requests arriving over RabbitMQ: the "opName" header names the
 * operation and the body is a Kryo-serialized Object[] of positional arguments. processMethod
 * decodes the body, calls the injected service through explicit switch cases, and falls back to
 * calling other interface methods by name. It returns the Kryo-serialized result, or an empty
 * array when there is none. Both collaborators are injected by bean name through the setters and
 * must be set before any message is handled.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.google.common.base.Optional;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ContactVCCServiceRabbitMQImpl implements IRabbitMQProcessor {   
    /**
     * The shared "freedom.mqprocessor." prefix puts this logger in one hierarchy with the other
     * processors, so their levels can be configured together.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + ContactVCCServiceRabbitMQImpl.class.getName());
    
    /**
     * Receives every dispatched call; stays null until setService is invoked.
     */
    private IContactVCCService service;
    /**
     * Decodes request bodies into argument arrays and encodes results; stays null until
     * setSerializer is invoked.
     */
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }
        
    public IContactVCCService getService() {
        return service;
    }

    @Resource(name = "contactVCCServiceClientImpl")
    public void setService(IContactVCCService service) {
        this.service = service;
    }

    /**
     * The decoded array must match the chosen method's parameters in order, e.g.
     * "updateContactSessionComment" needs [Long, String]; a shorter array or wrong element type
     * fails with an index or cast exception before the service is reached.
     */
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        // Logs the body's length, with 0 standing for a null body, rather than its bytes.
        logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        if (headerMap != null) {
            String operationName = headerMap.get("opName").toString();
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (operationName != null) {
                switch (operationName) {
                    case "onContactUpdated":
                        // Void operations leave returnObj null, so their reply is the empty array.
                        service.onContactUpdated((CRMRecordValue) inputs[0]);
                        break;
                    case "removeContact":
                        service.removeContact((Long) inputs[0]);
                        break;
                    case "updateContactSessionComment":
                        service.updateContactSessionComment((Long) inputs[0], (String) inputs[1]);
                        break;
                    case "createContact":
                        returnObj = service.createContact((ContactData) inputs[0], (Optional<Long>) inputs[1], (String) inputs[2]);
                        break;
                    case "createContactSessionComment":
                        returnObj = service.createContactSessionComment((Long) inputs[0], (Long) inputs[1], (String) inputs[2]);
                        break;
                    case "getContactSessions":
                        // Five arguments in order: Long, Integer, Boolean, CRMCursor,
                        // Set<Integer>; the generic cast is unchecked, so set elements are not
                        // verified here.
                        returnObj = service.getContactSessions((Long) inputs[0], (Integer) inputs[1], (Boolean) inputs[2], (CRMCursor) inputs[3], (Set<Integer>) inputs[4]);
                        break;
                    case "convert":
                        returnObj = service.convert((CRMRecordValue) inputs[0]);
                        break;
                    case "getContactIfExists":
                        returnObj = service.getContactIfExists((Long) inputs[0]);
                        break;
                    case "createContactWithoutCheck":
                        returnObj = service.createContactWithoutCheck((ContactData) inputs[0]);
                        break;
                    case "getContact":
                        returnObj = service.getContact((Long) inputs[0]);
                        break;
                    case "getContacts":
                        returnObj = service.getContacts((Set<Long>)inputs[0]);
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
            // A void call and a method returning null both produce zero bytes, so the reply cannot
            // tell them apart.
            if (returnObj == null) {
                return new byte[0];
            }
            return serializer.serialize(returnObj);
        } else {
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }
    }

    /**
     * getMethods covers public methods inherited from superinterfaces too; parameter types are
     * ignored.
     */
    private static boolean isServiceOperation(String name) {
        for (Method method : IContactVCCService.class.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
