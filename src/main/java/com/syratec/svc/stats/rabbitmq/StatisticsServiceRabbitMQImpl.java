/*
 * Serves RabbitMQ requests by reading an operation name from the message headers. It decodes the
 * Kryo-serialized argument array from the body and calls the matching method on the injected
 * statistics service. Known operations go through an explicit switch that casts each argument. Any
 * other name is accepted only if IStatisticsService declares a method by that name, and is then
 * invoked by reflection. A non-null result is serialized as the reply and a null one yields an
 * empty array; both serializer and service must be injected before any request.
 */
package com.syratec.svc.stats.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.stats.interfaces.IStatisticsService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatisticsServiceRabbitMQImpl implements IRabbitMQProcessor {

    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + StatisticsServiceRabbitMQImpl.class.getName());
    private IStatisticsService service;
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }

    /**
     * Resolved by bean name; this one instance decodes request bodies and encodes replies.
     */
    @Resource(name="kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IStatisticsService getService() {
        return service;
    }
    /**
     * Injected by bean name; every dispatched call, switch or reflective, goes to this instance.
     */
    @Resource(name = "statisticsServiceClientImpl")
    public void setService(IStatisticsService service) {
        this.service = service;
    }
    /**
     * Dispatches the operation named in the "opName" header to the statistics service.
     * @see IRabbitMQProcessor#processMethod(String, Envelope, AMQP.BasicProperties, byte[])
     */
    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        //initiate logger
        logger.entry(consumerTag, envelope, properties, (body != null) ? body.length : 0);

        //get headers from rabbitMQ request
        Map<String, Object> headerMap = properties.getHeaders();
        // Stays null for void operations, which then produce an empty reply.
        Object returnObj = null;
        byte[] bytesToReturn;
        // A request without headers gets no reply bytes; an exception is thrown instead.
        if (headerMap != null) {
            //get name of operation
            String operationName = headerMap.get("opName").toString();
            //deserialize request inputs
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (operationName != null) {
                // Each case reads arguments by position from the deserialized array and casts them
                // to the declared parameter types. A client must therefore send them in the
                // interface's order and types, or the cast or index fails at runtime.
                switch (operationName){
                    case "refreshTextSubscription":
                        service.refreshTextSubscription();
                        break;
                    case "unsubscribeLoggedOutSupervisors":
                        service.unsubscribeLoggedOutSupervisors();
                        break;
                    case "subscribeSkillInteractions":
                        returnObj = service.subscribeSkillInteractions((String)inputs[0], (Long)inputs[1],
                                (SkillFilterInfo)inputs[2]);
                        break;
                    case "getCampaignListsStatistics":
                        // The Long is unboxed into the long parameter, so a null first input
                        // throws NullPointerException; the same holds at
                        // getAgentAuxiliaryStatsInfo.
                        returnObj = service.getCampaignListsStatistics((Long)inputs[0]);
                        break;
                    case "subscribeInteraction":
                        service.subscribeInteraction((String)inputs[0], (String)inputs[1]);
                        break;
                    case "revalidateMonitoringPermissions":
                        service.revalidateMonitoringPermissions();
                        break;
                    case "unsubscribeSkillInteractions":
                        service.unsubscribeSkillInteractions((String)inputs[0], (Long)inputs[1],
                                (SkillFilterInfo)inputs[2]);
                        break;
                    case "statsWindowChanged":
                        service.statsWindowChanged();
                        break;
                    case "subscribeInteractions":
                        returnObj = service.subscribeInteractions((InteractionFilterInfo)inputs[0]);
                        break;
                    case "revalidateSubscriptions":
                        service.revalidateSubscriptions();
                        break;
                    case "getAgentAuxiliaryStatsInfo":
                        returnObj = service.getAgentAuxiliaryStatsInfo((Long) inputs[0]);
                        break;
                    case "subscribeEvents":
                        service.subscribeEvents((EventSubscriptionInfo)inputs[0]);
                        break;
                    case "beforeStatsWindowRemoved":
                        service.beforeStatsWindowRemoved();
                        break;
                    case "unsubscribeEvents":
                        service.unsubscribeEvents((EventSubscriptionInfo)inputs[0]);
                        break;
                    case "unsubscribeInteraction":
                        service.unsubscribeInteraction((String)inputs[0], (String)inputs[1]);
                        break;
                    case "sendIndividualStatistic":
                        service.sendIndividualStatistic();
                        break;
                    // Names outside the switch pass to reflection only if the service interface
                    // declares them. For example, getStatsMetadata or unsubscribeInteractions are
                    // allowed through, while an undeclared name throws.
                    default:
                        if (!isServiceOperation(operationName)) {
                            throw logger.throwing(
                                    new F9RuntimeException("Service Execution Failed. Unknown operation: " + operationName));
                        }
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }

            logger.exit(returnObj);
            // A null result, from a void operation or a method returning null, becomes a
            // zero-length array instead of a serialized null.
            bytesToReturn = (returnObj == null) ? new byte[0] : serializer.serialize(returnObj);

        } else {
            // No headers in the request
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }
        return bytesToReturn;
    }

    /**
     * Matches on the method name alone, so parameter counts and types are not compared and
     * overloads pass equally. Because getMethods on an interface leaves out Object's methods,
     * names such as toString or hashCode are rejected.
     */
    private static boolean isServiceOperation(String name) {
        for (Method method : IStatisticsService.class.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
