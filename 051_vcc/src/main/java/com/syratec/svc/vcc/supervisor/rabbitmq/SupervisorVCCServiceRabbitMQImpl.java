/*
 * Receives RabbitMQ messages that name an ISupervisorVCCService operation in an "opName" header
 * and carry its arguments as a Kryo-serialized Object array. It invokes that operation on the
 * injected supervisor service and replies with the Kryo-serialized result. processMethod performs
 * the whole exchange: it checks the headers, decodes the positional arguments, dispatches by name
 * and encodes the reply. The serializer and service come from @Resource setters and are used
 * without null checks, so both must be injected before messages are processed. Names that are not
 * handled directly are accepted only when the interface declares a public method with that name.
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
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SupervisorVCCServiceRabbitMQImpl implements IRabbitMQProcessor {

    /**
     * The "freedom.mqprocessor." prefix groups this logger with the other RabbitMQ processors in
     * the log4j hierarchy.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + SupervisorVCCServiceRabbitMQImpl.class.getName());
    
    /**
     * Receives every supervisor call; it is injected as the bean named
     * supervisorVCCServiceClientImpl.
     */
    private ISupervisorVCCService service;
    
    /**
     * Decodes the request argument array and encodes non-null results with the same Kryo instance.
     */
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public ISupervisorVCCService getService() {
        return service;
    }

    @Resource(name = "supervisorVCCServiceClientImpl")
    public void setService(ISupervisorVCCService service) {
        this.service = service;
    }

    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        // Only the body length is logged, with 0 for a null body, so argument contents stay out of
        // the entry log.
        logger.entry(consumerTag, envelope, properties, (body != null ? body.length : 0));
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        // Without a header map there is no operation name, so the message fails with
        // F9RuntimeException.
        if (headerMap != null) {
            String operationName = headerMap.get("opName").toString();
            Object methodParams[];
            // Arguments are positional and cast by index in each case. For example,
            // makeTestCallsToSkills expects five entries {Collection<Long>, Long, Integer,
            // Integer, Integer}, and a shorter array throws ArrayIndexOutOfBoundsException before
            // the service runs.
            methodParams = (Object[]) serializer.deserialize(body);
		    
            if (operationName != null) {
                switch(operationName) {
				// Known operations are called directly; any other goes through reflective invocation.
			    case "getAlert":
			    	returnObj = service.getAlert((Long) methodParams[0]);
			    	break;
			    case "onUserUpdated":
			    	// Reads no arguments and returns nothing, so the reply is a zero-length array.
			    	service.onUserUpdated();
			    	break;
			    case "deleteAlert":
			    	service.deleteAlert((Long) methodParams[0]);
			    	break;
			    case "createAlertNotification":
			    	returnObj = service.createAlertNotification((Long) methodParams[0], (AlertNotificationData) methodParams[1]);
			    	break;
			    case "moveCallback":
			    	service.moveCallback((Long) methodParams[0], (Long) methodParams[1], (Long) methodParams[2]);
			    	break;
			    case "removeAgentVoicemails":
			    	// Casts to Set<Long> are unchecked: only the set itself is type-checked here,
			    	// and a non-Long element fails later where the service reads it.
			    	service.removeAgentVoicemails((Set<Long>) methodParams[0], (Long) methodParams[1]);
			    	break;
			    case "moveCallbacks":
			    	returnObj = service.moveCallbacks((Collection<Long>) methodParams[0], (Long) methodParams[1], (Long) methodParams[2]);
			    	break;
			    case "getSoftphoneRegistrationData":
			    	returnObj = service.getSoftphoneRegistrationData();
			    	break;
			    case "deleteAlertNotification":
			    	service.deleteAlertNotification((Long) methodParams[0], (Long) methodParams[1]);
			    	break;
			    case "computeSipDigest":
			    	returnObj = service.computeSipDigest((String) methodParams[0]);
			    	break;
			    case "sendAlertEmail":
			    	service.sendAlertEmail((Long) methodParams[0], (Collection<String>) methodParams[1]);
			    	break;
			    case "updateAgent":
			    	// Raw Set cast, so any element type passes this point.
			    	service.updateAgent((Long) methodParams[0], (Set) methodParams[1]);
			    	break;
			    case "getDetailedACDSnapshot":
			    	returnObj = service.getDetailedACDSnapshot((Long) methodParams[0]);
			    	break;
			    case "makeTestCallsToSkills":
			    	service.makeTestCallsToSkills((Collection<Long>) methodParams[0], (Long) methodParams[1], (Integer) methodParams[2], (Integer) methodParams[3], (Integer) methodParams[4]);
			    	break;
			    case "onAgentGroupsUpdated":
			    	service.onAgentGroupsUpdated((Collection<Long>) methodParams[0], (Collection<Long>) methodParams[1]);
			    	break;
			    case "transferSkillVoicemails":
			    	service.transferSkillVoicemails((Set<Long>) methodParams[0], (Long) methodParams[1], (Address) methodParams[2]);
			    	break;
			    case "transferAgentVoicemails":
			    	service.transferAgentVoicemails((Set<Long>) methodParams[0], (Long) methodParams[1], (Address) methodParams[2]);
			    	break;
			    case "getAlertNotification":
			    	returnObj = service.getAlertNotification((Long) methodParams[0], (Long) methodParams[1]);
			    	break;
			    case "destroySession":
			    	service.destroySession((Boolean) methodParams[0]);
			    	break;
			    case "getFilterSettings":
			    	returnObj = service.getFilterSettings();
			    	break;
			    case "setAgentVoicemailState":
			    	service.setAgentVoicemailState((Long) methodParams[0], (Boolean) methodParams[1]);
			    	break;
			    case "setSkillVoicemailsState":
			    	// Expects a Map from Long keys to Set<Long> values; neither the keys nor the
			    	// nested sets are type-checked by this cast.
			    	service.setSkillVoicemailsState((Map<Long, Set<Long>>) methodParams[0], (Long) methodParams[1], (VMStatus) methodParams[2]);
			    	break;
			    case "createAlert":
			    	returnObj = service.createAlert((AlertData) methodParams[0]);
			    	break;
			    case "unparkSession":
			    	service.unparkSession();
			    	break;
			    case "getCallbacks":
			    	returnObj = service.getCallbacks((Long) methodParams[0]);
			    	break;
			    case "setFilterSettings":
			    	// Unlike the other setters here, this one returns a value, which is serialized
			    	// back to the caller.
			    	returnObj = service.setFilterSettings((StatsFilterSettingsData) methodParams[0]);
			    	break;
			    case "getParkedCalls":
			    	returnObj = service.getParkedCalls((Long) methodParams[0]);
			    	break;
			    case "getAlerts":
			    	returnObj = service.getAlerts();
			    	break;
			    case "updateAlert":
			    	returnObj = service.updateAlert((AlertData) methodParams[0]);
			    	break;
			    case "onPermissionsUpdate":
			    	service.onPermissionsUpdate((Set) methodParams[0]);
			    	break;
			    case "acceptMaintenanceNotice":
			    	returnObj = service.acceptMaintenanceNotice((Long) methodParams[0]);
			    	break;
			    case "updateAlertNotification":
			    	returnObj = service.updateAlertNotification((Long) methodParams[0], (AlertNotificationData) methodParams[1]);
			    	break;
			    case "setClientTimezone":
			    	service.setClientTimezone((String) methodParams[0]);
			    	break;
			    case "softphoneForceRestart":
			    	service.softphoneForceRestart((Integer) methodParams[0]);
			    	break;
			    case "getAgentGroups":
			    	returnObj = service.getAgentGroups((Long) methodParams[0]);
			    	break;
			    case "onSkillsUpdated":
			    	service.onSkillsUpdated((Collection<Long>) methodParams[0], (Collection<Long>) methodParams[1]);
			    	break;
			    case "getStation":
			    	returnObj = service.getStation();
			    	break;
			    case "createSession":
			    	service.createSession((StationData) methodParams[0], (Boolean) methodParams[1]);
			    	break;
			    case "getContacts":
			    	// Requires a primitive long[], so an argument decoded as Long[] would fail
			    	// this cast with ClassCastException.
			    	returnObj = service.getContacts((long[]) methodParams[0]);
			    	break;
			    case "parkSession":
			    	returnObj = service.parkSession((Long) methodParams[0]);
			    	break;
			    case "getSkills":
			    	returnObj = service.getSkills((Long) methodParams[0]);
			    	break;
			    case "setMonitoredCampaigns":
			    	returnObj = service.setMonitoredCampaigns((Set<Long>) methodParams[0]);
			    	break;
			    case "monitorAgent":
			    	service.monitorAgent((Long) methodParams[0], (MonitorType) methodParams[1]);
			    	break;
			    case "getMaintenanceNotices":
			    	returnObj = service.getMaintenanceNotices();
			    	break;
			    case "onForcedLogout":
			    	service.onForcedLogout();
			    	break;
			    case "getAlertNotifications":
			    	returnObj = service.getAlertNotifications((Long) methodParams[0]);
			    	break;
			    case "onStationStateChange":
			    	service.onStationStateChange((StationState) methodParams[0]);
			    	break;
			    case "removeCallRecordings":
			    	service.removeCallRecordings((Set<Long>) methodParams[0], (Long) methodParams[1]);
			    	break;
			    case "getMonitoredCampaigns":
			    	returnObj = service.getMonitoredCampaigns();
			    	break;
			    case "makeTestCall":
			    	service.makeTestCall((Long) methodParams[0], (String) methodParams[1], (String) methodParams[2]);
			    	break;
			    case "getAgent":
			    	// In this service getAgent takes two arguments, a Long followed by a raw Set.
			    	returnObj = service.getAgent((Long) methodParams[0], (Set) methodParams[1]);
			    	break;
			    case "setAgentRecordingState":
			    	// The second argument must be the nested enum AgentStateValue.RecState.
			    	service.setAgentRecordingState((Long) methodParams[0], (AgentStateValue.RecState) methodParams[1]);
			    	break;
			    case "getMaintenanceNotice":
			    	returnObj = service.getMaintenanceNotice((Long) methodParams[0]);
			    	break;
			    case "restartStation":
			    	service.restartStation();
			    	break;
			    case "getAgents":
			    	returnObj = service.getAgents((Set<Long>) methodParams[0]);
			    	break;

				default:
					// Any name that ISupervisorVCCService does not declare is logged and rejected
					// before reflection is attempted.
					if (!isServiceOperation(operationName)) {
						throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation: " + operationName));
					}
					// The decoded array is handed over unchanged, and InvocationUtil decides which
					// method of that name receives it.
					returnObj = InvocationUtil.invokeMethod(service, operationName, methodParams);
					break;
                }
                
            }

            // Logs the raw result before serialization.
            logger.exit(returnObj);
        } else {
        	throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

        // A null result and a void operation both produce an empty reply, so a caller cannot
        // distinguish them.
        if (returnObj == null) {
            return new byte[0];
        }
        return serializer.serialize(returnObj);
    }

    /**
     * Accepts a name if any public method of the interface, inherited ones included, has it,
     * regardless of parameter count or types. The full method list is scanned on each call.
     */
    private static boolean isServiceOperation(String name) {
        for (Method method : ISupervisorVCCService.class.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
