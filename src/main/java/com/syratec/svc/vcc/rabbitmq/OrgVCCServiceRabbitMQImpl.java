/*
 * Receives RabbitMQ request messages for the org VCC service, calls the matching method on an
 * injected IOrgVCCService, and replies with the result as serialized bytes. The "opName" message
 * header names the method. The body, once decoded by the Kryo serializer, is an Object[] of its
 * arguments in parameter order. Named switch cases cast each argument to its parameter type. Any
 * other name declared on the interface is invoked reflectively, and an undeclared name raises an
 * exception. The serializer and service are injected through setters and must both be set before
 * processMethod runs.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.svc.cache.VccObjectsCacheType;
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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OrgVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
	/**
	 * The logger sits under the "freedom.mqprocessor." category followed by the class name, so its
	 * level is configured there.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + OrgVCCServiceRabbitMQImpl.class.getName());	
	/**
	 * Built once, when the class loads, from the interface's public methods. It holds names only,
	 * so the two getSkills overloads count as one entry, and a match says nothing about argument
	 * count or types.
	 */
	private static final Set<String> SERVICE_OPERATIONS = serviceOperations();

	/**
	 * Collects the name of each public method that IOrgVCCService exposes through reflection,
	 * including inherited ones.
	 */
	private static Set<String> serviceOperations() {
		Set<String> names = new HashSet<>();
		for (Method method : IOrgVCCService.class.getMethods()) {
			names.add(method.getName());
		}
		return names;
	}
	/**
	 * Target of every dispatched operation; processMethod reads it without a null check, so
	 * setService must run first.
	 */
	private IOrgVCCService service;
	/**
	 * Decodes request bodies and encodes replies, so the sending side needs a compatible Kryo
	 * setup for both directions.
	 */
	private KryoSerializer serializer;    

	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name="kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public IOrgVCCService getService() {
		return service;
	}

	@Resource(name="orgVCCServiceClientImpl")
	public void setService(IOrgVCCService service) {
		this.service = service;
	}    

	/**
	 * consumerTag and envelope are only logged; properties supply the operation name and body
	 * supplies the arguments.
	 */
	public final byte[] processMethod(String consumerTag, Envelope envelope,
			AMQP.BasicProperties properties, byte[] body) {
		// Only the body length is logged, and a null body is logged as 0 yet is still handed to
		// deserialize below.
		logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
		// process query
		// extract parameters from body
		// invoke specific method
		// serialize response content
		Map<String, Object> headerMap = properties.getHeaders();
		// Stays null for void operations such as onUsersDeleted, which later yields an empty
		// reply.
		Object returnObj = null;
		if (headerMap != null){
			// AMQP string headers often arrive as a non-String type, so toString turns the value
			// into a plain method name.
			String operationName = headerMap.get("opName").toString();
			// Decoded before dispatch for every operation, even those without parameters, so the
			// body must still decode to an Object[], for example an empty one, or this cast fails.
			Object[] inputs = (Object[]) serializer.deserialize(body);
			if(operationName != null){   
                switch (operationName) {
                case "getPhoneNumberLocales": {
                    returnObj = service.getPhoneNumberLocales();
                    break;
                }
                case "getCampaignDisposition": {
                    // Arguments come in the order campaignId, id, filterType; the Long casts are
                    // unboxed into long parameters, so a null element throws NullPointerException.
                    returnObj = service.getCampaignDisposition((Long) inputs[0], (Long) inputs[1], (VCCDispositionFilterType) inputs[2]);
                    break;
                }
                case "getCampaign": {
                    returnObj = service.getCampaign((Long) inputs[0]);
                    break;
                }
                case "getCampaigns": {
                    returnObj = service.getCampaigns();
                    break;
                }
                case "getCachedAgents": {
                    // Paging values must be sent as Integer objects; a Long 0 in the array would
                    // fail this cast with ClassCastException.
                    returnObj = service.getCachedAgents((Integer) inputs[0], (Integer) inputs[1]);
                    break;
                }
                case "getPhoneNumberFormat": {
                    returnObj = service.getPhoneNumberFormat();
                    break;
                }
                case "getConfereeAgents": {
                    returnObj = service.getConfereeAgents((Integer) inputs[0], (Integer) inputs[1]);
                    break;
                }
                case "getNoCampaignDispositions": {
                    returnObj = service.getNoCampaignDispositions();
                    break;
                }
                case "getCachedSpeedDial": {
                    returnObj = service.getCachedSpeedDial((Long) inputs[0]);
                    break;
                }
                case "getUnifiedCommunicationSettings": {
                    returnObj = service.getUnifiedCommunicationSettings();
                    break;
                }
                case "getUsers": {
                    returnObj = service.getUsers();
                    break;
                }
                case "getSkillsUsersDisjoint": {
                    // The raw Collection cast checks nothing about the elements, so wrongly typed
                    // Pair contents only fail once the service reads them.
                    returnObj = service.getSkillsUsersDisjoint((Collection) inputs[0]);
                    break;
                }
                case "getCallVariables": {
                    returnObj = service.getCallVariables();
                    break;
                }
                case "getCampaignScript": {
                    returnObj = service.getCampaignScript((Long) inputs[0]);
                    break;
                }
                case "onUsersDeleted": {
                    // Void call: returnObj stays null and the caller gets a zero-length reply.
                    service.onUsersDeleted((Collection) inputs[0]);
                    break;
                }
                case "getCampaignProfile": {
                    returnObj = service.getCampaignProfile((Long) inputs[0]);
                    break;
                }
                case "getWorksheetQuestions": {
                    returnObj = service.getWorksheetQuestions((Long) inputs[0]);
                    break;
                }
                case "getSpeedDials": {
                    returnObj = service.getSpeedDials();
                    break;
                }
                case "getContactFields": {
                    returnObj = service.getContactFields();
                    break;
                }
                case "getSpeedDial": {
                    returnObj = service.getSpeedDial((Long) inputs[0]);
                    break;
                }
                case "getDomainColdTransferSettings": {
                    returnObj = service.getDomainColdTransferSettings((String) inputs[0]);
                    break;
                }
                case "onReasonCodesChanged": {
                    // Both arguments are unboxed, so neither array element may be null.
                    service.onReasonCodesChanged((Long) inputs[0], (Boolean) inputs[1]);
                    break;
                }
                case "getAgentSkills": {
                    returnObj = service.getAgentSkills((Long) inputs[0]);
                    break;
                }
                case "isCacheEnabled": {
                    // The wildcard cast is unchecked beyond VccObjectsCacheType itself.
                    returnObj = service.isCacheEnabled((VccObjectsCacheType<?>) inputs[0]);
                    break;
                }
                case "isVccSpeedDialCacheEnabled": {
                    returnObj = service.isVccSpeedDialCacheEnabled();
                    break;
                }
                case "getTransferableAgents": {
                    returnObj = service.getTransferableAgents((Integer) inputs[0], (Integer) inputs[1]);
                    break;
                }
                case "convertPhoneNumberToE164": {
                    returnObj = service.convertPhoneNumberToE164((String) inputs[0]);
                    break;
                }
                case "getCachedSpeedDials": {
                    returnObj = service.getCachedSpeedDials();
                    break;
                }
                case "getCampaignDispositions": {
                    returnObj = service.getCampaignDispositions((Long) inputs[0]);
                    break;
                }
                case "getDomainSettingsInfo": {
                    returnObj = service.getDomainSettingsInfo((String) inputs[0]);
                    break;
                }
                case "getCampaignOrNull": {
                    returnObj = service.getCampaignOrNull((Long) inputs[0]);
                    break;
                }
                case "getPasswordPolicies": {
                    returnObj = service.getPasswordPolicies();
                    break;
                }
                case "getAgent": {
                    returnObj = service.getAgent((Long) inputs[0]);
                    break;
                }
                case "isVccUserCacheEnabled": {
                    returnObj = service.isVccUserCacheEnabled();
                    break;
                }
                case "getDispositions": {
                    returnObj = service.getDispositions();
                    break;
                }
                case "getCachedUsers": {
                    returnObj = service.getCachedUsers();
                    break;
                }
                case "getNoCampaignDisposition": {
                    returnObj = service.getNoCampaignDisposition((Long) inputs[0], (VCCDispositionFilterType) inputs[1]);
                    break;
                }
                case "getAgents": {
                    returnObj = service.getAgents((Integer) inputs[0], (Integer) inputs[1]);
                    break;
                }
                case "getDomainConfig": {
                    returnObj = service.getDomainConfig();
                    break;
                }
                case "getPhoneNumberLocalizationOptions": {
                    returnObj = service.getPhoneNumberLocalizationOptions();
                    break;
                }
                // Names with no case, such as getSkills (either overload) and
                // getCachedUsersForSupervisor, reach this branch and are invoked reflectively only
                // if the interface declares them.
                default: {
                    if (!SERVICE_OPERATIONS.contains(operationName)) {
                        // logger.throwing logs the exception and returns it, so it can be thrown
                        // in the same statement.
                        throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown operation: " + operationName));
                    }
                    // The same decoded argument array is passed through unchanged, so callers must
                    // send it in declared parameter order.
                    returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                    break;
                }
                }
            }      
			logger.exit(returnObj);
			// A null result and a void call both produce zero bytes, so the caller cannot tell
			// them apart.
			if(returnObj == null){
				return new byte[0];
			}
			return serializer.serialize(returnObj);
		}else{
			// A message without any header map is rejected before its body is decoded.
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}
	}
}
