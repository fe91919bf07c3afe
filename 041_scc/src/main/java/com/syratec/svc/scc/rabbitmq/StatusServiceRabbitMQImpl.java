/*
 * Receives status-service requests through RabbitMQ and runs them against an IStatusService.
 * processMethod reads the operation name from the message's opName header and deserializes the
 * body with Kryo into an argument array. It then maps that name to a typed call on the service,
 * falling back to reflective invocation for other names. A non-null result is serialized with the
 * same Kryo serializer and returned as the reply body; otherwise an empty array is returned. Both
 * collaborators are injected by resource name through setters and must be set before any message
 * is processed.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.gamification.info.GamificationAgentTotals;
import com.syratec.svc.gamification.info.GamificationDispositionTotals;
import com.syratec.svc.gamification.info.GamificationSkillTotals;
import com.syratec.svc.scc.interfaces.IStatusService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatusServiceRabbitMQImpl implements IRabbitMQProcessor {
    /**
     * The logger name is prefixed with freedom.mqprocessor., so under log4j's hierarchical names
     * this processor's logging can be configured under that prefix.
     */
    static final private Logger logger = LogManager.getLogger("freedom.mqprocessor." + StatusServiceRabbitMQImpl.class.getName());
    private IStatusService service;
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }

    /**
     * The serializer both decodes request bodies and encodes replies, so sender and receiver must
     * agree on the Kryo format.
     */
    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IStatusService getService() {
        return service;
    }

    @Resource(name = "statusServiceClientImpl")
    public void setService(IStatusService serviceImpl) {
        this.service = serviceImpl;
    }

     @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        // Logs only the body length, not its bytes; a null body is logged as length 0.
        logger.entry(new Object[]{consumerTag, envelope, properties, body != null ? body.length : 0});
        Map<java.lang.String, java.lang.Object> m = properties.getHeaders();
        Object returnObj = null;
        if (m != null) {
            String operationName = m.get("opName").toString();
            // The body must deserialize to an Object[]; for example, a getStatus request carries
            // two Long values at index 0 and 1.
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if ( operationName != null ) {
               switch (operationName) {
                 case "shareVCCForcedLogout":
                    service.shareVCCForcedLogout((String) inputs[0]);
                    break;
                 case "shareSCCAgentStatus":
                    service.shareSCCAgentStatus((String) inputs[0], (Integer) inputs[1]);
                    break;
                 case "shareVCCAgentStatusByUsername":
                    service.shareVCCAgentStatusByUsername((String) inputs[0], (Integer) inputs[1]);
                    break;
                 case "getStatuses":
                    returnObj = service.getStatuses(((Long) inputs[0]) );
                    break;
                 case "shareFullSccAgentsState":
                    service.shareFullSccAgentsState((Collection) inputs[0]);
                    break;
                 case "postStatus":
                    // postStatus and putStatus each take nine arguments in this order: Long, Long,
                    // String, then six Longs.
                    returnObj = service.postStatus(((Long) inputs[0]), ((Long) inputs[1]), ((String) inputs[2]), ((Long) inputs[3]), ((Long) inputs[4]), ((Long) inputs[5]), ((Long) inputs[6]), ((Long) inputs[7]), ((Long) inputs[8]) );
                    break;
                 case "shareVCCAgentState":
                    service.shareVCCAgentState((String) inputs[0], (String) inputs[1], (Map) inputs[2]);
                    break;
                 case "getStatus":
                    returnObj = service.getStatus(((Long) inputs[0]), ((Long) inputs[1]) );
                    break;
                 case "shareVCCSkillStatistics":
                    service.shareVCCSkillStatistics((String) inputs[0], (GamificationSkillTotals) inputs[1]);
                    break;
                 case "shareVCCActiveSkills":
                    service.shareVCCActiveSkills((String) inputs[0], (Collection) inputs[1]);
                    break;
                 case "shareVCCAgentStatistics":
                    service.shareVCCAgentStatistics((String) inputs[0], (GamificationAgentTotals) inputs[1]);
                    break;
                 case "deleteStatus":
                    returnObj = service.deleteStatus(((Long) inputs[0]), ((Long) inputs[1]) );
                    break;
                 case "shareVCCInteractionRejectionByUsername":
                    service.shareVCCInteractionRejectionByUsername((String) inputs[0]);
                    break;
                 case "shareVCCDispositionStatistics":
                    service.shareVCCDispositionStatistics((String) inputs[0], (GamificationDispositionTotals) inputs[1]);
                    break;
                 case "putStatus":
                    returnObj = service.putStatus(((Long) inputs[0]), ((Long) inputs[1]), ((String) inputs[2]), ((Long) inputs[3]), ((Long) inputs[4]), ((Long) inputs[5]), ((Long) inputs[6]), ((Long) inputs[7]), ((Long) inputs[8]) );
                    break;
                 default:
                    // Names with no case here fall back to InvocationUtil.invokeMethod on the
                    // service with the same raw argument array.
                    returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
               }
            }

            logger.exit(returnObj);
            // Void operations leave returnObj null, as does a method that returns null; both reply
            // with an empty byte array, so the caller cannot tell them apart.
            if ( returnObj == null ) {
                return new byte[0];
            }
            return serializer.serialize( returnObj );
        }
        // Reached only when the message carries no headers at all; logger.throwing logs the
        // exception before it is thrown.
        throw logger.throwing( new F9RuntimeException("Service Execution Failed. No Header Found"));
    }
}
