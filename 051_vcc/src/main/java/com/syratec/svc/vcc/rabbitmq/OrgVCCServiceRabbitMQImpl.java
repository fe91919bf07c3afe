/*
 * Receives RabbitMQ messages that name an IOrgVCCService operation in an "opName" header and carry
 * its arguments as a Kryo-serialized Object array. It calls that operation on the injected service
 * and returns the result Kryo-serialized. For each message, processMethod reads the headers,
 * decodes the body, dispatches by operation name and encodes the reply. The serializer and service
 * are set through @Resource setters, and processMethod uses both without checking them, so both
 * must be set before any message arrives.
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

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OrgVCCServiceRabbitMQImpl implements IRabbitMQProcessor {

    /**
     * The shared "freedom.mqprocessor." prefix puts this logger under the same log4j hierarchy as
     * the other RabbitMQ processors, so their levels can be configured together.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + OrgVCCServiceRabbitMQImpl.class.getName());

    /**
     * Receives every dispatched call; it is injected as the bean named orgVCCServiceClientImpl.
     */
    private IOrgVCCService service;
    
    /**
     * The same instance decodes the request body into the argument array and encodes any non-null
     * result.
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

    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        // Logs the body's length rather than its bytes, and a null body logs as 0.
        logger.entry(consumerTag, envelope, properties, (body != null ? body.length : 0));
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        // A message without headers cannot name an operation, so it is rejected with
        // F9RuntimeException instead of being dispatched.
        if (headerMap != null) {
            String operationName = headerMap.get("opName").toString();
            Object methodParams[];
            // The body must decode to an Object[] of positional arguments, which each case casts
            // by index. For example, getCampaignDisposition expects {Long, Long,
            // VCCDispositionFilterType}, and a value of another type at any index throws
            // ClassCastException before the service is called.
            methodParams = (Object[]) serializer.deserialize(body);
            
		    
            if (operationName != null) {
                switch(operationName) {
				// Known operations are called directly; any other goes through reflective invocation.
			    case "getPhoneNumberLocales":
			    	returnObj = service.getPhoneNumberLocales();
			    	break;
			    case "getCampaignDisposition":
			    	returnObj = service.getCampaignDisposition((Long) methodParams[0], (Long) methodParams[1], (VCCDispositionFilterType) methodParams[2]);
			    	break;
			    case "getCampaign":
			    	returnObj = service.getCampaign((Long) methodParams[0]);
			    	break;
			    case "getCampaigns":
			    	returnObj = service.getCampaigns();
			    	break;
			    case "getCachedAgents":
			    	returnObj = service.getCachedAgents((Integer) methodParams[0], (Integer) methodParams[1]);
			    	break;
			    case "getPhoneNumberFormat":
			    	returnObj = service.getPhoneNumberFormat();
			    	break;
			    case "getConfereeAgents":
			    	returnObj = service.getConfereeAgents((Integer) methodParams[0], (Integer) methodParams[1]);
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
			    	// The cast to Collection<Long> is unchecked, so the element types are not
			    	// verified here and a wrong element type only fails where the service reads
			    	// it.
			    	returnObj = service.getSkillsUsersDisjoint((Collection<Long>) methodParams[0]);
			    	break;
			    case "getCallVariables":
			    	returnObj = service.getCallVariables();
			    	break;
			    case "isVccCacheEnabled":
			    	returnObj = service.isVccCacheEnabled();
			    	break;
			    case "getCampaignScript":
			    	returnObj = service.getCampaignScript((Long) methodParams[0]);
			    	break;
			    case "onUsersDeleted":
			    	// This operation returns nothing, so returnObj stays null and the reply is a
			    	// zero-length array.
			    	service.onUsersDeleted((Collection<Long>) methodParams[0]);
			    	break;
			    case "getCampaignProfile":
			    	returnObj = service.getCampaignProfile((Long) methodParams[0]);
			    	break;
			    case "getWorksheetQuestions":
			    	returnObj = service.getWorksheetQuestions((Long) methodParams[0]);
			    	break;
			    case "getSpeedDials":
			    	returnObj = service.getSpeedDials();
			    	break;
			    case "getContactFields":
			    	returnObj = service.getContactFields();
			    	break;
			    case "getDomainColdTransferSettings":
			    	returnObj = service.getDomainColdTransferSettings((String) methodParams[0]);
			    	break;
			    case "getSpeedDial":
			    	returnObj = service.getSpeedDial((Long) methodParams[0]);
			    	break;
			    case "onReasonCodesChanged":
			    	service.onReasonCodesChanged((Long) methodParams[0], (Boolean) methodParams[1]);
			    	break;
			    case "getAgentSkills":
			    	returnObj = service.getAgentSkills((Long) methodParams[0]);
			    	break;
			    case "getTransferableAgents":
			    	returnObj = service.getTransferableAgents((Integer) methodParams[0], (Integer) methodParams[1]);
			    	break;
			    case "convertPhoneNumberToE164":
			    	returnObj = service.convertPhoneNumberToE164((String) methodParams[0]);
			    	break;
			    case "getCampaignDispositions":
			    	returnObj = service.getCampaignDispositions((Long) methodParams[0]);
			    	break;
			    case "getDomainSettingsInfo":
			    	returnObj = service.getDomainSettingsInfo((String) methodParams[0]);
			    	break;
			    case "getCampaignOrNull":
			    	returnObj = service.getCampaignOrNull((Long) methodParams[0]);
			    	break;
			    case "getAgent":
			    	returnObj = service.getAgent((Long) methodParams[0]);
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
			    	returnObj = service.getNoCampaignDisposition((Long) methodParams[0], (VCCDispositionFilterType) methodParams[1]);
			    	break;
			    case "getAgents":
			    	returnObj = service.getAgents((Integer) methodParams[0], (Integer) methodParams[1]);
			    	break;
			    case "getDomainConfig":
			    	returnObj = service.getDomainConfig();
			    	break;
			    case "getPhoneNumberLocalizationOptions":
			    	returnObj = service.getPhoneNumberLocalizationOptions();
			    	break;

				default:
					// Only names of public IOrgVCCService methods reach the reflective call; any
					// other name is logged and rejected.
					if (!isServiceOperation(operationName)) {
						throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
					}
					// The decoded arguments are passed through in order, and InvocationUtil
					// decides how they map onto a method of that name.
					returnObj = InvocationUtil.invokeMethod(service, operationName, methodParams);
					break;
                }
                
            }

            // Logs the raw result object before it is serialized.
            logger.exit(returnObj);
        } else {
        	throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

        // A null result and a void operation both end here, so the reply alone cannot tell them
        // apart.
        if (returnObj == null) {
            return new byte[0];
        }
        return serializer.serialize(returnObj);
    }

    /**
     * Matches by name only against the interface's public methods, including inherited ones, so
     * any method sharing the name makes it valid whatever its parameters. The method list is
     * scanned on every call.
     */
    private static boolean isServiceOperation(String name) {
        for (Method method : IOrgVCCService.class.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
