/*
 * Runs one status-service operation per RabbitMQ message and returns its serialized result as the
 * reply body. The operation name comes from the "opName" message header. The body is
 * Kryo-deserialized into an Object[] of positional arguments. A switch matches the name to a fixed
 * IStatusService call, casting each argument. Both collaborators are set through @Resource setters
 * and must be injected before processMethod runs.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RabbitMQ processor for service IStatusService.
 */
public class StatusServiceRabbitMQImpl implements IRabbitMQProcessor {

    /**
     * The logger name joins a fixed prefix to the class name, so log settings can target this
     * processor by that prefixed name.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + StatusServiceRabbitMQImpl.class.getName());
    /**
     * Every matched operation is forwarded to this service; if setService has not run,
     * processMethod throws NullPointerException on the first call.
     */
    private IStatusService service;
    /**
     * Used both to decode the request arguments and to encode the reply, so sender and receiver
     * must agree on Kryo class registration.
     */
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }

    @javax.annotation.Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }


    public IStatusService getService() {
        return service;
    }

    @javax.annotation.Resource(name = "statusServiceClientImpl")
    public void setService(IStatusService service) {
        this.service = service;
    }


    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {

        // Logs only the body's length, or 0 for a null body, so request bytes never reach the log.
        logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
        Object returnObj = null;
        // The operation name travels in the AMQP headers, not in the body, which holds only the
        // arguments.
        Map<String, Object> headerMap = properties.getHeaders();

        if (headerMap != null) {
            // A header map without an "opName" entry throws NullPointerException here, before the
            // body is read.
            String operationName = headerMap.get("opName").toString();
            // The body must decode to an Object[] whose entries follow the service method's
            // parameter order; a wrong type at any index throws ClassCastException in the matching
            // case.
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (operationName != null) {
                switch (operationName) {
                    case "shareVCCForcedLogout":
                        this.service.shareVCCForcedLogout((String) inputs[0]);
                        break;
                    case "shareSCCAgentStatus":
                        this.service.shareSCCAgentStatus((String) inputs[0], (Integer) inputs[1]);
                        break;
                    case "shareVCCAgentStatusByUsername":
                        this.service.shareVCCAgentStatusByUsername((String) inputs[0], (Integer) inputs[1]);
                        break;
                    case "getStatuses":
                        returnObj = this.service.getStatuses((Long) inputs[0]);
                        break;
                    case "postStatus":
                        // Takes nine arguments, with a String at index 2 and a Long at every other
                        // index from 0 to 8.
                        returnObj = this.service.postStatus((Long) inputs[0], (Long) inputs[1], (String) inputs[2], (Long) inputs[3], (Long) inputs[4], (Long) inputs[5], (Long) inputs[6], (Long) inputs[7], (Long) inputs[8]);
                        break;
                    case "shareVCCAgentState":
                        // Raw Map and Collection casts check only the container type; element
                        // types are not checked here.
                        this.service.shareVCCAgentState((String) inputs[0], (String) inputs[1], (Map) inputs[2]);
                        break;
                    case "getStatus":
                        returnObj = this.service.getStatus((Long) inputs[0], (Long) inputs[1]);
                        break;
                    case "shareVCCSkillStatistics":
                        this.service.shareVCCSkillStatistics((String) inputs[0], (GamificationSkillTotals) inputs[1]);
                        break;
                    case "shareVCCActiveSkills":
                        this.service.shareVCCActiveSkills((String) inputs[0], (Collection) inputs[1]);
                        break;
                    case "deleteStatus":
                        returnObj = this.service.deleteStatus((Long) inputs[0], (Long) inputs[1]);
                        break;
                    case "shareVCCAgentStatistics":
                        this.service.shareVCCAgentStatistics((String) inputs[0], (GamificationAgentTotals) inputs[1]);
                        break;
                    case "shareVCCInteractionRejectionByUsername":
                        this.service.shareVCCInteractionRejectionByUsername((String) inputs[0]);
                        break;
                    case "shareVCCDispositionStatistics":
                        this.service.shareVCCDispositionStatistics((String) inputs[0], (GamificationDispositionTotals) inputs[1]);
                        break;
                    case "putStatus":
                        returnObj = this.service.putStatus((Long) inputs[0], (Long) inputs[1], (String) inputs[2], (Long) inputs[3], (Long) inputs[4], (Long) inputs[5], (Long) inputs[6], (Long) inputs[7], (Long) inputs[8]);
                        break;
                    default:
                        // Any other name is passed with the same argument array to
                        // InvocationUtil.invokeMethod, so it needs no case of its own here.
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }
            logger.exit(returnObj);
            // Void operations leave returnObj null, as do methods that return null; both give an
            // empty reply, so a caller cannot tell them apart.
            if (returnObj == null) {
                return new byte[0];
            } else {
                return serializer.serialize(returnObj);
            }

        } else {
            // Without headers there is no operation name, so the call fails with
            // F9RuntimeException, logged through throwing before it propagates.
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

    }


}
