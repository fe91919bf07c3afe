/*
 * Receives RabbitMQ request messages for the supervisor VCC service and turns each one into a call
 * on an injected ISupervisorVCCService. The "opName" message header selects the method, and the
 * Kryo-decoded body supplies its arguments as an Object[] in parameter order. Explicit switch
 * cases cast those elements to the expected types. Any other name that the interface declares is
 * invoked reflectively, while an unknown name raises F9RuntimeException. A non-null result is
 * serialized back as the reply; otherwise an empty byte array is returned. The serializer and
 * service setters must both have run before the first message is processed.
 */
package com.syratec.svc.vcc.supervisor.rabbitmq;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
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

public class SupervisorVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
	/**
	 * The logger category is "freedom.mqprocessor." followed by this class name, which groups it
	 * with the other processors' logging.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + SupervisorVCCServiceRabbitMQImpl.class.getName());	
	/**
	 * Filled once during class loading; it is consulted only for names that miss every switch case
	 * below.
	 */
	private static final Set<String> SERVICE_OPERATIONS = serviceOperations();

	/**
	 * Gathers method names from ISupervisorVCCService by reflection; parameter lists are dropped,
	 * so overloads share one entry.
	 */
	private static Set<String> serviceOperations() {
		Set<String> names = new HashSet<>();
		for (Method method : ISupervisorVCCService.class.getMethods()) {
			names.add(method.getName());
		}
		return names;
	}
	/**
	 * Every case below calls through this reference, so it has to be injected before messages
	 * arrive.
	 */
	private ISupervisorVCCService service;
	/**
	 * Shared by request decoding and reply encoding within the same call.
	 */
	private KryoSerializer serializer;    

	public KryoSerializer getSerializer() {
		return serializer;
	}

	@Resource(name="kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public ISupervisorVCCService getService() {
		return service;
	}

	/**
	 * Bound by bean name rather than by type, so a second ISupervisorVCCService bean does not
	 * change which one is used.
	 */
	@Resource(name="supervisorVCCServiceClientImpl")
	public void setService(ISupervisorVCCService service) {
		this.service = service;
	}    

	/**
	 * Declared final, so subclasses cannot alter the dispatch. consumerTag and envelope feed only
	 * the entry log.
	 */
	public final byte[] processMethod(String consumerTag, Envelope envelope,
			AMQP.BasicProperties properties, byte[] body) {
		// Logs the body's length rather than its bytes; a null body appears as 0.
		logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
		// process query
		// extract parameters from body
		// invoke specific method
		// serialize response content
		Map<String, Object> headerMap = properties.getHeaders();
		// Left null by every void branch, such as deleteAlert or restartStation.
		Object returnObj = null;
		if (headerMap != null){
			// The header value is converted with toString because AMQP string headers are not
			// necessarily java.lang.String instances.
			String operationName = headerMap.get("opName").toString();
			// Runs even for no-argument calls like onUserUpdated, so the sender must still provide
			// a body that decodes to an Object[].
			Object[] inputs = (Object[]) serializer.deserialize(body);
			if(operationName != null){   
                switch (operationName) {
                case "getAlert": {
                    // The first element must be a Long; an Integer id such as 5 fails this cast
                    // with ClassCastException rather than being widened.
                    returnObj = service.getAlert((Long) inputs[0]);
                    break;
                }
                case "onUserUpdated": {
                    // Takes no arguments, so the decoded inputs array is ignored.
                    service.onUserUpdated();
                    break;
                }
                case "createAlertNotification": {
                    returnObj = service.createAlertNotification((Long) inputs[0], (AlertNotificationData) inputs[1]);
                    break;
                }
                case "deleteAlert": {
                    service.deleteAlert((Long) inputs[0]);
                    break;
                }
                case "moveCallback": {
                    // Three Long ids are read in positional order; swapping two of them on the
                    // sending side goes undetected here.
                    service.moveCallback((Long) inputs[0], (Long) inputs[1], (Long) inputs[2]);
                    break;
                }
                case "removeAgentVoicemails": {
                    // The raw Set cast leaves element types unchecked until the service uses them.
                    service.removeAgentVoicemails((Set) inputs[0], (Long) inputs[1]);
                    break;
                }
                case "getSoftphoneRegistrationData": {
                    returnObj = service.getSoftphoneRegistrationData();
                    break;
                }
                case "moveCallbacks": {
                    returnObj = service.moveCallbacks((Collection) inputs[0], (Long) inputs[1], (Long) inputs[2]);
                    break;
                }
                case "deleteAlertNotification": {
                    service.deleteAlertNotification((Long) inputs[0], (Long) inputs[1]);
                    break;
                }
                case "computeSipDigest": {
                    returnObj = service.computeSipDigest((String) inputs[0]);
                    break;
                }
                case "sendAlertEmail": {
                    service.sendAlertEmail((Long) inputs[0], (Collection) inputs[1]);
                    break;
                }
                case "updateAgent": {
                    service.updateAgent((Long) inputs[0], (Set) inputs[1]);
                    break;
                }
                case "makeTestCallsToSkills": {
                    // Five positional arguments: a Collection, one Long and three Integers. All of
                    // them must match in order, since each element is cast individually.
                    service.makeTestCallsToSkills((Collection) inputs[0], (Long) inputs[1], (Integer) inputs[2], (Integer) inputs[3], (Integer) inputs[4]);
                    break;
                }
                case "getDetailedACDSnapshot": {
                    returnObj = service.getDetailedACDSnapshot((Long) inputs[0]);
                    break;
                }
                case "onAgentGroupsUpdated": {
                    service.onAgentGroupsUpdated((Collection) inputs[0], (Collection) inputs[1]);
                    break;
                }
                case "transferSkillVoicemails": {
                    // Address is cast directly, so the sender must serialize that exact class or a
                    // subclass of it.
                    service.transferSkillVoicemails((Set) inputs[0], (Long) inputs[1], (Address) inputs[2]);
                    break;
                }
                case "transferAgentVoicemails": {
                    service.transferAgentVoicemails((Set) inputs[0], (Long) inputs[1], (Address) inputs[2]);
                    break;
                }
                case "getAlertNotification": {
                    returnObj = service.getAlertNotification((Long) inputs[0], (Long) inputs[1]);
                    break;
                }
                case "destroySession": {
                    // Only the Boolean is passed; a null element fails when the value is unboxed,
                    // if the parameter is primitive.
                    service.destroySession((Boolean) inputs[0]);
                    break;
                }
                case "getFilterSettings": {
                    returnObj = service.getFilterSettings();
                    break;
                }
                case "setAgentVoicemailState": {
                    service.setAgentVoicemailState((Long) inputs[0], (Boolean) inputs[1]);
                    break;
                }
                case "createAlert": {
                    returnObj = service.createAlert((AlertData) inputs[0]);
                    break;
                }
                case "setSkillVoicemailsState": {
                    // The raw Map cast checks neither key nor value types.
                    service.setSkillVoicemailsState((Map) inputs[0], (Long) inputs[1], (VMStatus) inputs[2]);
                    break;
                }
                case "unparkSession": {
                    // No arguments and no result, so the reply is a zero-length array.
                    service.unparkSession();
                    break;
                }
                case "getCallbacks": {
                    returnObj = service.getCallbacks((Long) inputs[0]);
                    break;
                }
                case "setFilterSettings": {
                    // This setter returns a value, so its result is serialized back just like a
                    // getter's.
                    returnObj = service.setFilterSettings((StatsFilterSettingsData) inputs[0]);
                    break;
                }
                case "getParkedCalls": {
                    returnObj = service.getParkedCalls((Long) inputs[0]);
                    break;
                }
                case "getAlerts": {
                    returnObj = service.getAlerts();
                    break;
                }
                case "updateAlert": {
                    returnObj = service.updateAlert((AlertData) inputs[0]);
                    break;
                }
                case "onPermissionsUpdate": {
                    service.onPermissionsUpdate((Set) inputs[0]);
                    break;
                }
                case "acceptMaintenanceNotice": {
                    returnObj = service.acceptMaintenanceNotice((Long) inputs[0]);
                    break;
                }
                case "updateAlertNotification": {
                    returnObj = service.updateAlertNotification((Long) inputs[0], (AlertNotificationData) inputs[1]);
                    break;
                }
                case "setClientTimezone": {
                    service.setClientTimezone((String) inputs[0]);
                    break;
                }
                case "softphoneForceRestart": {
                    service.softphoneForceRestart((Integer) inputs[0]);
                    break;
                }
                case "getAgentGroups": {
                    returnObj = service.getAgentGroups((Long) inputs[0]);
                    break;
                }
                case "onSkillsUpdated": {
                    service.onSkillsUpdated((Collection) inputs[0], (Collection) inputs[1]);
                    break;
                }
                case "getStation": {
                    returnObj = service.getStation();
                    break;
                }
                case "createSession": {
                    service.createSession((StationData) inputs[0], (Boolean) inputs[1]);
                    break;
                }
                case "getContacts": {
                    // The cast targets a primitive long[]; a Long[] built by the sender fails with
                    // ClassCastException even if its values are identical.
                    returnObj = service.getContacts((long[]) inputs[0]);
                    break;
                }
                case "parkSession": {
                    returnObj = service.parkSession((Long) inputs[0]);
                    break;
                }
                case "getSkills": {
                    returnObj = service.getSkills((Long) inputs[0]);
                    break;
                }
                case "setMonitoredCampaigns": {
                    // The raw Set cast is unchecked; whatever the service returns is sent back to
                    // the caller.
                    returnObj = service.setMonitoredCampaigns((Set) inputs[0]);
                    break;
                }
                case "monitorAgent": {
                    service.monitorAgent((Long) inputs[0], (MonitorType) inputs[1]);
                    break;
                }
                case "getMaintenanceNotices": {
                    returnObj = service.getMaintenanceNotices();
                    break;
                }
                case "onForcedLogout": {
                    service.onForcedLogout();
                    break;
                }
                case "getAlertNotifications": {
                    returnObj = service.getAlertNotifications((Long) inputs[0]);
                    break;
                }
                case "onStationStateChange": {
                    service.onStationStateChange((StationState) inputs[0]);
                    break;
                }
                case "removeCallRecordings": {
                    service.removeCallRecordings((Set) inputs[0], (Long) inputs[1]);
                    break;
                }
                case "getAgent": {
                    // Unlike the org service's getAgent, this one needs a second Set argument, so
                    // the array must hold two elements.
                    returnObj = service.getAgent((Long) inputs[0], (Set) inputs[1]);
                    break;
                }
                case "makeTestCall": {
                    service.makeTestCall((Long) inputs[0], (String) inputs[1], (String) inputs[2]);
                    break;
                }
                case "getMonitoredCampaigns": {
                    returnObj = service.getMonitoredCampaigns();
                    break;
                }
                case "setAgentRecordingState": {
                    // The nested enum AgentStateValue.RecState must be the exact type of the
                    // second element.
                    service.setAgentRecordingState((Long) inputs[0], (AgentStateValue.RecState) inputs[1]);
                    break;
                }
                case "getMaintenanceNotice": {
                    returnObj = service.getMaintenanceNotice((Long) inputs[0]);
                    break;
                }
                case "restartStation": {
                    service.restartStation();
                    break;
                }
                case "getAgents": {
                    // The Set filters the agents instead of from/limit paging, so Integer values
                    // here would fail the cast.
                    returnObj = service.getAgents((Set) inputs[0]);
                    break;
                }
                // Reached by names that have no case above; they run only when
                // ISupervisorVCCService declares a method with that name.
                default: {
                    if (!SERVICE_OPERATIONS.contains(operationName)) {
                        // throwing records the exception at the logger and returns it, letting the
                        // throw happen in one expression.
                        throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown operation: " + operationName));
                    }
                    // InvocationUtil receives the raw decoded array, so arguments still have to
                    // follow declared parameter order.
                    returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                    break;
                }
                }
            }      
			// The exit log records the raw result before the null check, so void calls log null.
			logger.exit(returnObj);
			// Any null result, whether from a void call or a method that returned null, becomes a
			// zero-length reply.
			if(returnObj == null){
				return new byte[0];
			}
			return serializer.serialize(returnObj);
		}else{
			// A missing header map rejects the message outright, before any deserialization or
			// service call.
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}
	}
}
