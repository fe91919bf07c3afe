/*
 * Serves supervisor service calls that arrive as RabbitMQ messages. processMethod reads the
 * operation name from the "opName" header and uses the injected KryoSerializer to turn the body
 * into an Object[] of arguments. It then calls the matching ISupervisorVCCService method, casting
 * each argument by position. A non-null result is serialized back as the reply bytes, while void
 * operations and null results both reply with an empty array. A name without a switch case falls
 * through to a reflective call, but only if ISupervisorVCCService declares a public method of that
 * name.
 */
package com.syratec.svc.vcc.supervisor.rabbitmq;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.freedom.supervisor.AgentIncludeType;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorSkillLevelValue;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.alerts.data.TriggeredAlertConditionData;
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

/**
 * Keeps only the two injected references as fields; each processMethod call works on its own
 * locals, and both references must be set before the first message.
 */
public class SupervisorVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
    /**
     * The logger category is the class name prefixed with "freedom.mqprocessor.", so entry, exit
     * and throwing traces for this processor can be configured under that prefix.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." +  SupervisorVCCServiceRabbitMQImpl.class.getName());
    /**
     * Receives every dispatched call; the container injects the bean named
     * supervisorVCCServiceClientImpl through setService.
     */
    private ISupervisorVCCService service;
    /**
     * One instance both decodes request bodies and encodes replies, so a sender must encode its
     * arguments in a form this serializer reads back as an Object[].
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

    /**
     * Injected by bean name, as with the serializer.
     */
    @Resource(name = "supervisorVCCServiceClientImpl")
    public void setService(ISupervisorVCCService service) {
        this.service = service;
    }

    /**
     * Handles one request message and returns the reply body; the consumer tag and envelope are
     * only logged. For example, header opName=getAlert with a body that decodes to {42L} calls
     * service.getAlert(42) and returns the serialized AlertData, or new byte[0] if that is null.
     * Arguments are matched by position, so the sender and each case must agree on order and boxed
     * type. A wrong type throws ClassCastException, and a null element for a primitive parameter,
     * such as deleteAlert's long, throws NullPointerException on unboxing.
     */
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body){
        // Logs the body length rather than its bytes; a null body is logged as length 0.
        logger.entry(consumerTag, envelope, properties, (body != null ? body.length : 0));
        // Headers can be absent; in that case no dispatch happens and control goes to the "No
        // Header Found" exception at the end.
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
        if(headerMap != null) {
            // The opName header must be present, since toString on a missing entry throws
            // NullPointerException. toString also turns the AMQP string header value into a Java
            // String for the switch.
            String operationName = headerMap.get("opName").toString();
            // The body is deserialized before the switch, even for operations without arguments
            // such as getAlerts, so every request body must decode to an Object[], possibly empty;
            // anything else fails this cast.
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (null != operationName) {
                // Cases that assign returnObj reply with the service result; cases that only call
                // the service leave it null and reply with an empty array.
                switch (operationName) {
                    case "getAlert":
                        returnObj = service.getAlert((Long) inputs[0]);
                        break;
                    case "onUserUpdated":
                        service.onUserUpdated();
                        break;
                    case "createAlertNotification":
                        returnObj = service.createAlertNotification((Long) inputs[0], (AlertNotificationData) inputs[1]);
                        break;
                    case "deleteAlert":
                        service.deleteAlert((Long) inputs[0]);
                        break;
                    case "moveCallback":
                        service.moveCallback((Long) inputs[0], (Long) inputs[1], (Long) inputs[2]);
                        break;
                    case "removeAgentVoicemails":
                        // Generic casts like Set<Long> are unchecked because of erasure: only the
                        // outer collection type is checked here, and a wrong element type fails
                        // later wherever an element is used.
                        service.removeAgentVoicemails((Set<Long>) inputs[0], (Long) inputs[1]);
                        break;
                    case "moveCallbacks":
                        returnObj = service.moveCallbacks((Collection<Long>) inputs[0], (Long) inputs[1], (Long) inputs[2]);
                        break;
                    case "getSoftphoneRegistrationData":
                        returnObj = service.getSoftphoneRegistrationData();
                        break;
                    case "deleteAlertNotification":
                        service.deleteAlertNotification((Long) inputs[0], (Long) inputs[1]);
                        break;
                    case "computeSipDigest":
                        returnObj = service.computeSipDigest((String) inputs[0]);
                        break;
                    case "sendAlertEmail":
                        service.sendAlertEmail((Long) inputs[0], (Collection<TriggeredAlertConditionData>) inputs[1]);
                        break;
                    case "updateAgent":
                        service.updateAgent((Long) inputs[0], (Set<FdmSupervisorSkillLevelValue>) inputs[1]);
                        break;
                    case "getDetailedACDSnapshot":
                        returnObj = service.getDetailedACDSnapshot((Long) inputs[0]);
                        break;
                    case "makeTestCallsToSkills":
                        service.makeTestCallsToSkills((Collection<Long>) inputs[0], (Long) inputs[1], (Integer) inputs[2], (Integer) inputs[3], (Integer) inputs[4]);
                        break;
                    case "onAgentGroupsUpdated":
                        service.onAgentGroupsUpdated((Collection<Long>) inputs[0], (Collection<Long>) inputs[1]);
                        break;
                    case "transferSkillVoicemails":
                        service.transferSkillVoicemails((Set<Long>) inputs[0], (Long) inputs[1], (Address) inputs[2]);
                        break;
                    case "transferAgentVoicemails":
                        service.transferAgentVoicemails((Set<Long>) inputs[0], (Long) inputs[1], (Address) inputs[2]);
                        break;
                    case "getAlertNotification":
                        returnObj = service.getAlertNotification((Long) inputs[0], (Long) inputs[1]);
                        break;
                    case "destroySession":
                        service.destroySession((Boolean) inputs[0]);
                        break;
                    case "getFilterSettings":
                        returnObj = service.getFilterSettings();
                        break;
                    case "setAgentVoicemailState":
                        service.setAgentVoicemailState((Long) inputs[0], (Boolean) inputs[1]);
                        break;
                    case "setSkillVoicemailsState":
                        service.setSkillVoicemailsState((Map<Long, VMStatus>) inputs[0], (Long) inputs[1], (VMStatus) inputs[2]);
                        break;
                    case "createAlert":
                        returnObj = service.createAlert((AlertData) inputs[0]);
                        break;
                    case "unparkSession":
                        service.unparkSession();
                        break;
                    case "getCallbacks":
                        returnObj = service.getCallbacks((Long) inputs[0]);
                        break;
                    case "setFilterSettings":
                        returnObj = service.setFilterSettings((StatsFilterSettingsData) inputs[0]);
                        break;
                    case "getParkedCalls":
                        returnObj = service.getParkedCalls((Long) inputs[0]);
                        break;
                    case "getAlerts":
                        returnObj = service.getAlerts();
                        break;
                    case "updateAlert":
                        returnObj = service.updateAlert((AlertData) inputs[0]);
                        break;
                    case "onPermissionsUpdate":
                        service.onPermissionsUpdate((Set<PermissionEnum>) inputs[0]);
                        break;
                    case "acceptMaintenanceNotice":
                        returnObj = service.acceptMaintenanceNotice((Long) inputs[0]);
                        break;
                    case "updateAlertNotification":
                        returnObj = service.updateAlertNotification((Long) inputs[0], (AlertNotificationData) inputs[1]);
                        break;
                    case "setClientTimezone":
                        service.setClientTimezone((String) inputs[0]);
                        break;
                    case "softphoneForceRestart":
                        service.softphoneForceRestart((Integer) inputs[0]);
                        break;
                    case "getAgentGroups":
                        returnObj = service.getAgentGroups((Long) inputs[0]);
                        break;
                    case "onSkillsUpdated":
                        service.onSkillsUpdated((Collection<Long>) inputs[0], (Collection<Long>) inputs[1]);
                        break;
                    case "getStation":
                        returnObj = service.getStation();
                        break;
                    case "createSession":
                        // The Boolean at inputs[1] is unboxed into the interface's boolean force
                        // flag, so it must not be null.
                        service.createSession((StationData) inputs[0], (Boolean) inputs[1]);
                        break;
                    case "getContacts":
                        // This is a cast to a primitive long[], so the sender must serialize a
                        // long[], not a Long[] or a collection.
                        returnObj = service.getContacts((long[]) inputs[0]);
                        break;
                    case "parkSession":
                        returnObj = service.parkSession((Long) inputs[0]);
                        break;
                    case "getSkills":
                        returnObj = service.getSkills((Long) inputs[0]);
                        break;
                    case "setMonitoredCampaigns":
                        returnObj = service.setMonitoredCampaigns((Set<Long>) inputs[0]);
                        break;
                    case "getMaintenanceNotices":
                        returnObj = service.getMaintenanceNotices();
                        break;
                    case "monitorAgent":
                        service.monitorAgent((Long) inputs[0], (MonitorType) inputs[1]);
                        break;
                    case "onForcedLogout":
                        service.onForcedLogout();
                        break;
                    case "getAlertNotifications":
                        returnObj = service.getAlertNotifications((Long) inputs[0]);
                        break;
                    case "onStationStateChange":
                        service.onStationStateChange((StationState) inputs[0]);
                        break;
                    case "removeCallRecordings":
                        service.removeCallRecordings((Set<Long>) inputs[0], (Long) inputs[1]);
                        break;
                    case "getMonitoredCampaigns":
                        returnObj = service.getMonitoredCampaigns();
                        break;
                    case "getAgent":
                        returnObj = service.getAgent((Long) inputs[0], (Set<AgentIncludeType>) inputs[1]);
                        break;
                    case "makeTestCall":
                        service.makeTestCall((Long) inputs[0], (String) inputs[1], (String) inputs[2]);
                        break;
                    case "setAgentRecordingState":
                        service.setAgentRecordingState((Long) inputs[0], (AgentStateValue.RecState) inputs[1]);
                        break;
                    case "getMaintenanceNotice":
                        returnObj = service.getMaintenanceNotice((Long) inputs[0]);
                        break;
                    case "restartStation":
                        service.restartStation();
                        break;
                    case "getAgents":
                        returnObj = service.getAgents((Set<AgentIncludeType>) inputs[0]);
                        break;
                    default:
                        // Fallback for operations without a case. The name is first checked
                        // against the interface's public methods, so only names declared by
                        // ISupervisorVCCService reach the reflective call. An unknown name raises
                        // F9RuntimeException, which logger.throwing logs and returns so that it
                        // can be thrown.
                        if (!isServiceOperation(operationName))
                            throw (F9RuntimeException) logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation " + operationName));
                        // isServiceOperation matches by name only, so choosing the method and
                        // applying the inputs array to it is left to InvocationUtil.invokeMethod.
                        returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                        break;
                }
            }
            // Exit tracing records the result before serialization, or null for void operations.
            logger.exit(returnObj);
            // A null result and a void operation both produce an empty reply, so the caller cannot
            // tell them apart.
            if (returnObj == null)
                return new byte[0];
            else
                return serializer.serialize(returnObj);
        }
        else
            throw (F9RuntimeException) logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
    }

    /**
     * Linear scan over getMethods, which for an interface includes inherited public methods but
     * not those of Object. So "getAlerts" returns true, while "toString" or an undeclared name
     * returns false. It runs only on the default path, so the explicit cases avoid reflection.
     */
    private static boolean isServiceOperation(String operationName) {
        for (Method method : ISupervisorVCCService.class.getMethods()) {
            if (method.getName().equals(operationName))
                return true;
        }
        return false;
    }
}
