/*
 * Receives RabbitMQ requests for the data subscription service and runs them against an injected
 * IDataSubscriptionService, sending back the serialized result. The operation to run comes from
 * the "opName" message header, and the body is a Kryo-serialized Object[] of positional arguments.
 * Known operation names are dispatched directly with casts. Any other name that matches a method
 * of the service interface goes to InvocationUtil, and unmatched names are rejected. Both fields
 * must be injected before processMethod is called, because the method uses the serializer and the
 * service without checking them for null.
 */
package com.syratec.svc.subscription.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.query.data.QueryData;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.syratec.svc.subscription.interfaces.IDataSubscriptionService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataSubscriptionServiceRabbitMQImpl implements IRabbitMQProcessor {

    /**
     * The logger name is the class name behind a "freedom.mqprocessor." prefix, so log
     * configuration can target every MQ processor under that one prefix.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + DataSubscriptionServiceRabbitMQImpl.class.getName());

    /**
     * Set through setService from the resource "dataSubscriptionServiceClientImpl"; every
     * operation runs against it.
     */
    private IDataSubscriptionService service;
    /**
     * Set through setSerializer; it is used in both directions, to deserialize the argument array
     * and to serialize the result.
     */
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IDataSubscriptionService getService() {
        return service;
    }

    @Resource(name = "dataSubscriptionServiceClientImpl")
    public void setService(IDataSubscriptionService service) {
        this.service = service;
    }

    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        logger.entry(consumerTag, envelope, properties, (body != null ? body.length : 0));

        // Requests without headers cannot name an operation, so a null map ends in the exception
        // thrown at the end of this method.
        Map<String, Object> headerMap = properties.getHeaders();

        Object returnObj = null;

        if (headerMap != null) {

            // The operation name is the string form of the "opName" header value and becomes the
            // switch key below.
            String operationName = headerMap.get("opName").toString();

            // The array is positional and must follow the service method's parameter order, e.g.
            // updateSubscription expects [userId, subscriptionId, details] at indexes 0, 1 and 2.
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (operationName != null) {
                // Each case casts its inputs, so a wrong type or a too-short array raises
                // ClassCastException or ArrayIndexOutOfBoundsException, and nothing here catches
                // either one.
                switch (operationName) {
                    case "createSharedSubscription" :
                        returnObj = service.createSharedSubscription((String)inputs[0], (SubscriptionDetailsData)inputs[1]);
                        break;
                    case "getSubscriptions" :
                        returnObj = service.getSubscriptions((String)inputs[0]);
                        break;
                    case "deleteSharedSubscription" :
                        // This is a void call, so returnObj stays null and the reply becomes an
                        // empty byte array.
                        service.deleteSharedSubscription((String)inputs[0], (SubscriptionDetailsData)inputs[1]);
                        break;
                    case "createExploreQuery" :
                        returnObj = service.createExploreQuery((String)inputs[0], (QueryData)inputs[1]);
                        break;
                    case "deleteSubscription" :
                        service.deleteSubscription((String)inputs[0], (String)inputs[1]);
                        break;
                    case "createSubscription" :
                        returnObj = service.createSubscription((String)inputs[0], (SubscriptionDetailsData)inputs[1]);
                        break;
                    case "deleteSubscriptions" :
                        returnObj = service.deleteSubscriptions((String)inputs[0]);
                        break;
                    case "updateSubscription" :
                        returnObj = service.updateSubscription((String)inputs[0], (String)inputs[1], (SubscriptionDetailsData)inputs[2]);
                        break;
                    case "getSubscription" :
                        returnObj = service.getSubscription((String)inputs[0], (String)inputs[1]);
                        break;
                    case "getSharedSubscriptionsForUser" :
                        returnObj = service.getSharedSubscriptionsForUser((String)inputs[0]);
                        break;
                    case "revalidateSubscriptions" :
                        service.revalidateSubscriptions();
                        break;
                    default :
                        // Names not listed above are accepted only if the interface declares a
                        // public method with that name.
                        if (!isServiceOperation(operationName)) {
                            throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown operation: " + operationName));
                        }
                        // The service, the name and the whole argument array are handed to
                        // InvocationUtil, and its result is sent back like the direct cases.
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }

            logger.exit(returnObj);

            // A null result and a void operation both produce a zero-length reply, so the caller
            // cannot tell the two apart.
            if (returnObj == null)
                return new byte[0];
            else
                return serializer.serialize(returnObj);

        } else {
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

    }

    /**
     * Only the names are compared, not the parameter types, so any overload with that name passes.
     * Interface methods from superinterfaces count too, since getMethods includes inherited public
     * methods.
     */
    private static boolean isServiceOperation(String name) {
        for (Method method : IDataSubscriptionService.class.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

}
