/*
 * Receives RabbitMQ request messages and turns each one into a call on an IOrgVCCService, then
 * returns the call's result as reply bytes. The "opName" header selects the operation, the
 * Kryo-decoded body supplies the arguments as a positional Object[], and a non-null result is
 * Kryo-encoded on the way out. Both collaborators come in through the @Resource setters and must
 * be set before processMethod runs. Names listed in the switch are called directly with casts.
 * Other names that match a public interface method are called reflectively, and any remaining name
 * is rejected with an exception.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.cache.VccObjectsCacheType;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OrgVCCServiceRabbitMQImpl implements IRabbitMQProcessor {

    /**
     * Log4j loggers form a hierarchy on dot-separated names, so this logger takes its level and
     * appenders from whatever is configured for the "freedom.mqprocessor." prefix.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + OrgVCCServiceRabbitMQImpl.class.getName());
    /**
     * Every dispatched call in processMethod goes to this instance. It stays null until setService
     * is called.
     */
    private IOrgVCCService service;

    /**
     * Used in both directions: it decodes the request body into the argument array and encodes the
     * reply object.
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
     * Scans the interface's public methods, inherited ones included, and matches by name only. An
     * overloaded name therefore passes no matter how many arguments arrive. Only the default
     * branch calls this, and getMethods builds a new array on each call.
     */
    private static boolean isServiceOperation(String name) {
        for (Method method : IOrgVCCService.class.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }


    public final byte[] processMethod(String consumerTag,
            Envelope envelope,
            AMQP.BasicProperties properties,
            byte[] body) {
        // Logs the body's length instead of its bytes; a null body is logged as 0.
        logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
        // AMQP messages may carry no header table at all. That case goes to the else branch below.
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;

        if (headerMap != null) {
            // The RabbitMQ client delivers string header values as LongString, so toString is
            // needed to get a String for the switch. A header table without "opName" throws
            // NullPointerException here.
            String operationName = headerMap.get("opName").toString();

            // The body is decoded before the operation is matched, so even no-argument operations
            // need a body the serializer can decode. A body that is not an Object[] fails this
            // cast with ClassCastException.
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (operationName != null) {
                switch (operationName) {
                case "getCachedAgentsForSupervisor":
                    // Raw Collection cast: element types are not checked here, only when the
                    // service uses them.
                    returnObj = service.getCachedAgentsForSupervisor((Collection)inputs[0]);
                    break;
                case "getCampaignDisposition":
                    // Arguments are read by position in the interface method's parameter order.
                    // For example, {5L, 7L, filter} becomes getCampaignDisposition(5L, 7L,
                    // filter). An Integer in a Long slot throws ClassCastException.
                    returnObj = service.getCampaignDisposition((Long)inputs[0],(Long)inputs[1],(VCCDispositionFilterType)inputs[2]);
                    break;
                case "getPhoneNumberLocales":
                    returnObj = service.getPhoneNumberLocales();
                    break;
                case "getCampaign":
                    returnObj = service.getCampaign((Long)inputs[0]);
                    break;
                case "setActiveSkills":
                    // Void operations leave returnObj null, so the caller receives an empty byte
                    // array.
                    service.setActiveSkills((Long)inputs[0],(String)inputs[1],(Set)inputs[2]);
                    break;
                case "getCampaigns":
                    returnObj = service.getCampaigns();
                    break;
                case "getCachedAgents":
                    returnObj = service.getCachedAgents((Integer)inputs[0],(Integer)inputs[1]);
                    break;
                case "getCachedUsersForSupervisor":
                    returnObj = service.getCachedUsersForSupervisor();
                    break;
                case "getPhoneNumberFormat":
                    returnObj = service.getPhoneNumberFormat();
                    break;
                case "getConfereeAgents":
                    returnObj = service.getConfereeAgents((Integer)inputs[0],(Integer)inputs[1]);
                    break;
                case "getNoCampaignDispositions":
                    returnObj = service.getNoCampaignDispositions();
                    break;
                case "getCachedSpeedDial":
                    returnObj = service.getCachedSpeedDial((Long) inputs[0]);
                    break;
                case "getUsers":
                    returnObj = service.getUsers();
                    break;
                case "getUnifiedCommunicationSettings":
                    returnObj = service.getUnifiedCommunicationSettings();
                    break;
                case "getSkillsUsersDisjoint":
                    returnObj = service.getSkillsUsersDisjoint((Collection)inputs[0]);
                    break;
                case "updateSkills":
                    service.updateSkills((Long)inputs[0],(String)inputs[1],(Collection)inputs[2]);
                    break;
                case "getCallVariables":
                    returnObj = service.getCallVariables();
                    break;
                case "getCampaignScript":
                    returnObj = service.getCampaignScript((Long)inputs[0]);
                    break;
                case "onUsersDeleted":
                    service.onUsersDeleted((Collection)inputs[0]);
                    break;
                case "getCampaignProfile":
                    returnObj = service.getCampaignProfile((Long)inputs[0]);
                    break;
                case "getWorksheetQuestions":
                    returnObj = service.getWorksheetQuestions((Long)inputs[0]);
                    break;
                case "getSpeedDials":
                    returnObj = service.getSpeedDials();
                    break;
                case "getSpeedDial":
                    returnObj = service.getSpeedDial((Long)inputs[0]);
                    break;
                case "getContactFields":
                    returnObj = service.getContactFields();
                    break;
                case "getDomainColdTransferSettings":
                    returnObj = service.getDomainColdTransferSettings((String)inputs[0]);
                    break;
                case "onReasonCodesChanged":
                    service.onReasonCodesChanged((Long)inputs[0],(Boolean)inputs[1]);
                    break;
                case "getCachedAgentSkillIDs":
                    returnObj = service.getCachedAgentSkillIDs();
                    break;
                case "getCachedSpeedDials":
                    returnObj = service.getCachedSpeedDials();
                    break;
                case "convertPhoneNumberToE164":
                    returnObj = service.convertPhoneNumberToE164((String)inputs[0]);
                    break;
                case "getTransferableAgents":
                    returnObj = service.getTransferableAgents((Integer)inputs[0],(Integer)inputs[1]);
                    break;
                case "getAgentSkills":
                    returnObj = service.getAgentSkills((Long)inputs[0]);
                    break;
                case "isCacheEnabled":
                    returnObj = service.isCacheEnabled((VccObjectsCacheType)inputs[0]);
                    break;
                case "getCampaignDispositions":
                    returnObj = service.getCampaignDispositions((Long)inputs[0]);
                    break;
                case "getDomainSettingsInfo":
                    returnObj = service.getDomainSettingsInfo((String)inputs[0]);
                    break;
                case "getCampaignOrNull":
                    returnObj = service.getCampaignOrNull((Long)inputs[0]);
                    break;
                case "getAgent":
                    returnObj = service.getAgent((Long)inputs[0]);
                    break;
                case "getPasswordPolicies":
                    returnObj = service.getPasswordPolicies();
                    break;
                case "getDispositions":
                    returnObj = service.getDispositions();
                    break;
                case "getCachedUsers":
                    returnObj = service.getCachedUsers();
                    break;
                case "getNoCampaignDisposition":
                    returnObj = service.getNoCampaignDisposition((Long)inputs[0],(VCCDispositionFilterType)inputs[1]);
                    break;
                case "getAgents":
                    returnObj = service.getAgents((Integer)inputs[0],(Integer)inputs[1]);
                    break;
                case "getDomainConfig":
                    returnObj = service.getDomainConfig();
                    break;
                case "getPhoneNumberLocalizationOptions":
                    returnObj = service.getPhoneNumberLocalizationOptions();
                    break;
                default:
                    // Other operations of the service interface are invoked reflectively by name
                    if (!isServiceOperation(operationName)) {
                        // logger.throwing logs the exception and returns it, so it is both
                        // recorded and thrown.
                        throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation " + operationName));
                    }
                    // The whole inputs array is passed as is, and InvocationUtil resolves the
                    // target method by this name.
                    returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                    break;
                }
            }
        }
        else {
            // A message with no headers cannot name an operation, so it fails before any service
            // call.
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

        logger.exit(returnObj);

        // An empty array stands for both a void operation and a null result, so the reply alone
        // does not tell these apart.
        if (returnObj == null) {
            return new byte[0];
        }
        else {
            return serializer.serialize(returnObj);
        }
    }
}
