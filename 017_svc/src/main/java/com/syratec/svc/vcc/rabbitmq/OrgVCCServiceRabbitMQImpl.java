/*
 * Serves remote calls to the org VCC service that arrive as RabbitMQ messages. Each message names
 * an operation in its opName header and carries that operation's arguments as a Kryo-serialized
 * Object array in the body. processMethod deserializes the arguments and dispatches to the
 * injected IOrgVCCService. A switch handles the known operation names with typed casts, and any
 * other name goes to InvocationUtil. The result is serialized into the returned bytes, and an
 * empty array stands for a null or void result. The service and the serializer are injected by
 * resource name and must both be set before the first message is processed.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OrgVCCServiceRabbitMQImpl implements IRabbitMQProcessor {

    /**
     * The logger name is a fixed prefix followed by this class's fully qualified name, so the
     * processor logs can be configured apart from the class's default logger.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + OrgVCCServiceRabbitMQImpl.class.getName());

    /**
     * Injected by the container under the resource name orgVCCServiceClientImpl; every operation
     * is run against this one instance.
     */
    private IOrgVCCService service;
    /**
     * Used both to read the argument array from the body and to write the result back.
     */
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IOrgVCCService getService() {
        return service;
    }

    @Resource(name = "orgVCCServiceClientImpl")
    public void setService(IOrgVCCService service) {
        this.service = service;
    }

    /**
     * Final, so subclasses cannot change the dispatch. Runs synchronously and returns the encoded
     * result of a single operation for each message.
     */
    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        // Only the body length is logged, not the payload, and a null body is logged as length 0.
        logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        if (headerMap != null) {
            // RabbitMQ client headers can arrive as LongString rather than String, so toString is
            // used to get plain text to switch on.
            String operationName = headerMap.get("opName").toString();

            // The body is decoded before dispatch, even for operations that take no arguments. A
            // body that does not decode to an Object array throws ClassCastException here, before
            // any service call.
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (operationName != null) {
               // Each case casts arguments by position, so the caller must send the exact boxed
               // types in order. For example, opName getAgents with a body of {0, 50} calls
               // getAgents(0, 50). Sending Long values in those slots would fail the Integer
               // casts.
               switch (operationName) {
                   case "getPhoneNumberLocales":
                       returnObj = service.getPhoneNumberLocales();
                       break;
                   case "getCampaignDisposition":
                       // Needs three arguments, in this order: two Longs, then a
                       // VCCDispositionFilterType. A shorter array throws
                       // ArrayIndexOutOfBoundsException.
                       returnObj = service.getCampaignDisposition((Long) inputs[0],
                                                                                  (Long) inputs[1], 
                                                                                  (VCCDispositionFilterType) inputs[2]);
                       break;
                   case "getCampaign":
                       returnObj = service.getCampaign((Long) inputs[0]);
                       break;
                   case "getCampaigns":
                       returnObj = service.getCampaigns();
                       break;
                   case "getCachedAgents":
                       returnObj = service.getCachedAgents((Integer) inputs[0], (Integer) inputs[1]);
                       break;
                   case "getPhoneNumberFormat":
                       returnObj = service.getPhoneNumberFormat();
                       break;
                   case "getConfereeAgents":
                       returnObj = service.getConfereeAgents((Integer) inputs[0], (Integer) inputs[1]);
                       break;
                   case "getNoCampaignDispositions":
                       returnObj = service.getNoCampaignDispositions();
                       break;
                   case "getUnifiedCommunicationSettings":
                       returnObj = service.getUnifiedCommunicationSettings();
                       break;
                   case "getUsers":
                       returnObj = service.getUsers();
                       break;
                   case "getSkillsUsersDisjoint":
                       // Unchecked cast: only the Collection type is checked at runtime, so
                       // element types are not verified here.
                       returnObj = service.getSkillsUsersDisjoint((Collection<Long>) inputs[0]);
                       break;
                   case "getCallVariables":
                       returnObj = service.getCallVariables();
                       break;
                   case "isVccCacheEnabled":
                       returnObj = service.isVccCacheEnabled();
                       break;
                   case "getCampaignScript":
                       returnObj = service.getCampaignScript((Long) inputs[0]);
                       break;
                   // The service method returns nothing, so returnObj stays null and the caller
                   // gets an empty byte array. onReasonCodesChanged below behaves the same way.
                   case "onUsersDeleted":
                       service.onUsersDeleted((Collection<Long>) inputs[0]);
                       break;
                   case "getWorksheetQuestions":
                       returnObj = service.getWorksheetQuestions((Long) inputs[0]);
                       break;
                   case "getCampaignProfile":
                       returnObj = service.getCampaignProfile((Long) inputs[0]);
                       break;
                   case "getSpeedDials":
                       returnObj = service.getSpeedDials();
                       break;
                   case "getContactFields":
                       returnObj = service.getContactFields();
                       break;
                   case "getDomainColdTransferSettings":
                       returnObj = service.getDomainColdTransferSettings((String) inputs[0]);
                       break;
                   case "getSpeedDial":
                       returnObj = service.getSpeedDial((Long) inputs[0]);
                       break;
                   case "onReasonCodesChanged":
                       service.onReasonCodesChanged((Long) inputs[0], (Boolean) inputs[1]);
                       break;
                   case "getAgentSkills":
                       returnObj = service.getAgentSkills((Long) inputs[0]);
                       break;
                   case "getTransferableAgents":
                       returnObj = service.getTransferableAgents((Integer) inputs[0], (Integer) inputs[1]);
                       break;
                   case "convertPhoneNumberToE164":
                       returnObj = service.convertPhoneNumberToE164((String) inputs[0]);
                       break;
                   case "getCampaignDispositions":
                       returnObj = service.getCampaignDispositions((Long) inputs[0]);
                       break;
                   case "getDomainSettingsInfo":
                       returnObj = service.getDomainSettingsInfo((String) inputs[0]);
                       break;
                   case "getCampaignOrNull":
                       returnObj = service.getCampaignOrNull((Long) inputs[0]);
                       break;
                   case "getPasswordPolicies":
                       returnObj = service.getPasswordPolicies();
                       break;
                   case "getAgent":
                       returnObj = service.getAgent((Long) inputs[0]);
                       break;
                   case "getDispositions":
                       returnObj = service.getDispositions();
                       break;
                   case "getCachedUsers":
                       returnObj = service.getCachedUsers();
                       break;
                   case "getNoCampaignDisposition":
                       returnObj = service.getNoCampaignDisposition((Long) inputs[0], 
                                                                                  (VCCDispositionFilterType) inputs[1]);
                       break;
                   case "getAgents":
                       returnObj = service.getAgents((Integer) inputs[0], (Integer) inputs[1]);
                       break;
                   case "getDomainConfig":
                       returnObj = service.getDomainConfig();
                       break;
                   case "getPhoneNumberLocalizationOptions":
                       returnObj = service.getPhoneNumberLocalizationOptions();
                       break;
                   // Names not listed above are passed to InvocationUtil along with the service
                   // and the raw argument array. That lets new interface methods be served without
                   // a new case.
                   default:
                       returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                       break;
               }

            }
            logger.exit(returnObj);
            // An empty array marks a null or void result, so callers cannot tell these two apart
            // from the bytes.
            if (returnObj == null) {
                return new byte[0];
            } else {
                return serializer.serialize(returnObj);
            }
        } else {
          // logger.throwing logs the exception and returns it, so one statement both records the
          // failure and throws.
          throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }
    }
}
