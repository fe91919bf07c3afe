/*
 * Receives RabbitMQ request messages and turns each one into a call on an ISupervisorVCCService,
 * then returns the call's result as reply bytes. The "opName" header names the operation and the
 * Kryo-decoded body carries its arguments as a positional Object[]. A non-null result is
 * Kryo-encoded into the reply, and a void or null result becomes an empty array. The serializer
 * and the service come in through the @Resource setters and must both be set before processMethod
 * runs. Operations not in the switch are accepted only when their name matches a public method of
 * the interface, and they are then called reflectively.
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

public class SupervisorVCCServiceRabbitMQImpl implements IRabbitMQProcessor
{
    /**
     * Log4j inherits configuration along dot-separated names, so this logger follows whatever is
     * set for the "freedom.mqprocessor." prefix.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + SupervisorVCCServiceRabbitMQImpl.class.getName());
    /**
     * Every operation in processMethod calls this instance. It is null until setService runs.
     */
    private ISupervisorVCCService service;

    /**
     * Decodes each request body into the argument array and encodes the non-null result into the
     * reply.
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
     * The bean named "supervisorVCCServiceClientImpl" is injected here, so every call goes to that
     * implementation.
     */
    @Resource(name = "supervisorVCCServiceClientImpl")
    public void setService(ISupervisorVCCService service) {
        this.service = service;
    }

    /**
     * Checks only method names among the interface's public methods, inherited ones included.
     * Parameter count and types are not compared, so an overloaded name passes for any argument
     * array. Only the default branch calls this, and getMethods builds a fresh array each time.
     */
    private static boolean isServiceOperation(String name) {
        for (Method method : ISupervisorVCCService.class.getMethods()) {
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
        // Records the body length rather than its contents; a null body is logged as 0.
        logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);
        // getHeaders returns null when the message has no header table. The else branch below
        // turns that into an exception.
        Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;

        if (headerMap != null) {
            // String header values arrive from the RabbitMQ client as LongString, so toString
            // produces the String the switch needs. A missing "opName" entry throws
            // NullPointerException here.
            String operationName = headerMap.get("opName").toString();

            // Decoding happens before the switch, so operations that take no arguments still need
            // a decodable body. Anything other than an Object[] fails this cast.
            Object[] inputs = (Object[]) serializer.deserialize(body);
            if (operationName != null) {
                switch (operationName) {
                case "getAlert":
                    // Each argument is taken by index in the order of the interface method's
                    // parameters and cast to its type. A wrong type throws ClassCastException.
                    returnObj = service.getAlert((Long)inputs[0]);
                    break;
                case "onUserUpdated":
                    // Void operations leave returnObj null, which later becomes an empty reply.
                    service.onUserUpdated();
                    break;
                case "deleteAlert":
                    service.deleteAlert((Long)inputs[0]);
                    break;
                case "createAlertNotification":
                    returnObj = service.createAlertNotification((Long)inputs[0],(AlertNotificationData)inputs[1]);
                    break;
                case "moveCallback":
                    service.moveCallback((Long)inputs[0],(Long)inputs[1],(Long)inputs[2]);
                    break;
                case "removeAgentVoicemails":
                    service.removeAgentVoicemails((Set)inputs[0],(Long)inputs[1]);
                    break;
                case "getSoftphoneRegistrationData":
                    returnObj = service.getSoftphoneRegistrationData();
                    break;
                case "moveCallbacks":
                    returnObj = service.moveCallbacks((Collection)inputs[0],(Long)inputs[1],(Long)inputs[2]);
                    break;
                case "deleteAlertNotification":
                    service.deleteAlertNotification((Long)inputs[0],(Long)inputs[1]);
                    break;
                case "computeSipDigest":
                    returnObj = service.computeSipDigest((String)inputs[0]);
                    break;
                case "sendAlertEmail":
                    service.sendAlertEmail((Long)inputs[0],(Collection)inputs[1]);
                    break;
                case "updateAgent":
                    service.updateAgent((Long)inputs[0],(Collection)inputs[1]);
                    break;
                case "getDetailedACDSnapshot":
                    returnObj = service.getDetailedACDSnapshot((Long)inputs[0]);
                    break;
                case "makeTestCallsToSkills":
                    // Five positional arguments. For example, {skills, 12L, 1, 2, 3} becomes
                    // makeTestCallsToSkills(skills, 12L, 1, 2, 3), with the three Integers in
                    // slots 2 to 4.
                    service.makeTestCallsToSkills((Collection)inputs[0],(Long)inputs[1],(Integer)inputs[2],(Integer)inputs[3],(Integer)inputs[4]);
                    break;
                case "onAgentGroupsUpdated":
                    service.onAgentGroupsUpdated((Collection)inputs[0],(Collection)inputs[1]);
                    break;
                case "transferSkillVoicemails":
                    service.transferSkillVoicemails((Set)inputs[0],(Long)inputs[1],(Address)inputs[2]);
                    break;
                case "transferAgentVoicemails":
                    service.transferAgentVoicemails((Set)inputs[0],(Long)inputs[1],(Address)inputs[2]);
                    break;
                case "getAlertNotification":
                    returnObj = service.getAlertNotification((Long)inputs[0],(Long)inputs[1]);
                    break;
                case "destroySession":
                    service.destroySession((Boolean)inputs[0]);
                    break;
                case "getFilterSettings":
                    returnObj = service.getFilterSettings();
                    break;
                case "setAgentVoicemailState":
                    service.setAgentVoicemailState((Long)inputs[0],(Boolean)inputs[1]);
                    break;
                case "createAlert":
                    returnObj = service.createAlert((AlertData)inputs[0]);
                    break;
                case "unparkSession":
                    service.unparkSession((String)inputs[0]);
                    break;
                case "setSkillVoicemailsState":
                    // Raw Map and Set casts: key and element types are not checked until the
                    // service uses them.
                    service.setSkillVoicemailsState((Map)inputs[0],(Long)inputs[1],(VMStatus)inputs[2]);
                    break;
                case "getCallbacks":
                    returnObj = service.getCallbacks((Long)inputs[0]);
                    break;
                case "setFilterSettings":
                    returnObj = service.setFilterSettings((StatsFilterSettingsData)inputs[0]);
                    break;
                case "getParkedCalls":
                    returnObj = service.getParkedCalls((Long)inputs[0]);
                    break;
                case "getAlerts":
                    returnObj = service.getAlerts();
                    break;
                case "updateAlert":
                    returnObj = service.updateAlert((AlertData)inputs[0]);
                    break;
                case "onPermissionsUpdate":
                    service.onPermissionsUpdate((Set)inputs[0]);
                    break;
                case "acceptMaintenanceNotice":
                    returnObj = service.acceptMaintenanceNotice((Long)inputs[0]);
                    break;
                case "updateAlertNotification":
                    returnObj = service.updateAlertNotification((Long)inputs[0],(AlertNotificationData)inputs[1]);
                    break;
                case "setClientTimezone":
                    service.setClientTimezone((String)inputs[0]);
                    break;
                case "softphoneForceRestart":
                    service.softphoneForceRestart((Integer)inputs[0]);
                    break;
                case "getAgentGroups":
                    returnObj = service.getAgentGroups((Long)inputs[0]);
                    break;
                case "onSkillsUpdated":
                    service.onSkillsUpdated((Collection)inputs[0],(Collection)inputs[1]);
                    break;
                case "getStation":
                    returnObj = service.getStation();
                    break;
                case "createSession":
                    service.createSession((StationData)inputs[0],(Boolean)inputs[1],(String)inputs[2]);
                    break;
                case "getContacts":
                    // Unlike the boxed Long casts elsewhere, this slot must hold a primitive
                    // long[]. A Long[] or a Collection fails the cast.
                    returnObj = service.getContacts((long[])inputs[0]);
                    break;
                case "parkSession":
                    returnObj = service.parkSession((Long)inputs[0]);
                    break;
                case "getSkills":
                    returnObj = service.getSkills((Long)inputs[0]);
                    break;
                case "setMonitoredCampaigns":
                    returnObj = service.setMonitoredCampaigns((Set)inputs[0]);
                    break;
                case "monitorAgent":
                    service.monitorAgent((Long)inputs[0],(MonitorType)inputs[1]);
                    break;
                case "getMaintenanceNotices":
                    returnObj = service.getMaintenanceNotices();
                    break;
                case "onForcedLogout":
                    service.onForcedLogout();
                    break;
                case "getAlertNotifications":
                    returnObj = service.getAlertNotifications((Long)inputs[0]);
                    break;
                case "onStationStateChange":
                    service.onStationStateChange((StationState)inputs[0]);
                    break;
                case "removeCallRecordings":
                    service.removeCallRecordings((Set)inputs[0],(Long)inputs[1]);
                    break;
                case "makeTestCall":
                    service.makeTestCall((Long)inputs[0],(String)inputs[1],(String)inputs[2]);
                    break;
                case "getMonitoredCampaigns":
                    returnObj = service.getMonitoredCampaigns();
                    break;
                case "getAgent":
                    // This getAgent takes a Long and a Set, which differs from the one-argument
                    // getAgent of the organisation processor.
                    returnObj = service.getAgent((Long)inputs[0],(Set)inputs[1]);
                    break;
                case "setAgentRecordingState":
                    // RecState is a nested type of AgentStateValue, and the decoded object must be
                    // an instance of it.
                    service.setAgentRecordingState((Long)inputs[0],(AgentStateValue.RecState)inputs[1]);
                    break;
                case "getMaintenanceNotice":
                    returnObj = service.getMaintenanceNotice((Long)inputs[0]);
                    break;
                case "restartStation":
                    service.restartStation();
                    break;
                case "getAgents":
                    returnObj = service.getAgents((Set)inputs[0]);
                    break;
                default:
                    // Other operations of the service interface are invoked reflectively by name
                    if (!isServiceOperation(operationName)) {
                        // logger.throwing logs the exception and hands it back, so the same
                        // exception is both recorded and thrown.
                        throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown Operation " + operationName));
                    }
                    // The complete inputs array is passed on, and InvocationUtil finds the method
                    // on the service by this name.
                    returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                    break;
                }
            }
        }
        else {
            // Without headers there is no operation name, so the message is rejected before any
            // service call.
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
        }

        logger.exit(returnObj);

        // An empty array covers both void operations and null results, and the caller cannot tell
        // them apart from the reply.
        if (returnObj == null) {
            return new byte[0];
        }
        else {
            return serializer.serialize(returnObj);
        }
    }
}
