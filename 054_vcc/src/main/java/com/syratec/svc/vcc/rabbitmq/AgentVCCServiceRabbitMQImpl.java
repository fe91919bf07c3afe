/*
 * Serves IAgentVCCService operations requested over RabbitMQ. processMethod reads the operation
 * name from the message's "opName" header, Kryo-deserializes the body into an array of positional
 * arguments, and calls the matching method on the injected service, casting each argument by its
 * index. A name with no dedicated case is accepted only when IAgentVCCService declares a public
 * method of that name, and is then forwarded through InvocationUtil. A non-null result is
 * Kryo-serialized into the reply bytes; a void call or a null result gives an empty array. Both
 * the serializer and the service come from name-based resource injection and must be set before
 * the first message arrives.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.TaskCompletionCondition;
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
 * Keeps no per-message state. Each request is handled entirely within processMethod's locals plus
 * the two injected collaborators.
 */
public class AgentVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
    
    /**
     * The "freedom.mqprocessor." prefix puts this logger in the same name hierarchy as the call
     * processor's logger, so their entry/exit tracing can be configured together.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + AgentVCCServiceRabbitMQImpl.class.getName());
    /**
     * Target of every dispatched operation, whether it goes through an explicit case or the
     * reflective fallback. It is injected as the "agentVCCServiceClientImpl" resource.
     */
    private IAgentVCCService service;
    /**
     * One instance both decodes the request body into the argument array and encodes the reply
     * object.
     */
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }
    
    /**
     * Injection is by resource name rather than by type, so the bean named "kryoSerializer" is
     * used even if other KryoSerializer beans exist.
     */
    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public IAgentVCCService getService() {
        return service;
    }
    
    @Resource(name = "agentVCCServiceClientImpl")
    public void setService(IAgentVCCService service) {
        this.service = service;
    }
    
    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        // Logs only the body length, not its bytes, and logs 0 when the body is null. The matching
        // logger.exit below is skipped whenever an exception leaves the method.
        logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);

        final Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
	
        if (headerMap != null) {
            // AMQP string headers can arrive as a LongString rather than a String, so toString is
            // what turns the value into text the switch can match.
            String operationName = headerMap.get("opName").toString();
            // The body must deserialize to an Object[] whose elements line up with the target
            // method's parameters by position. It is decoded even for no-argument operations,
            // which then ignore inputs.
            Object[] inputs = (Object[]) serializer.deserialize(body); 

            if (operationName != null) {
                // Each case casts inputs by index. A wrong element type surfaces as
                // ClassCastException and a too-short array as ArrayIndexOutOfBoundsException; both
                // propagate out of processMethod without a reply.
                switch (operationName) {
                case "stopPlayRingbackTone2Handset":
                    // Void operations leave returnObj null, which becomes an empty reply further
                    // down.
                    service.stopPlayRingbackTone2Handset();
                    break;
                case "getTimeZone":
                    // Value-returning operations store their result in returnObj, which is
                    // serialized as the reply after the switch.
                    returnObj = service.getTimeZone();
                    break;
                case "onUserUpdated":
                    service.onUserUpdated((UserInfo)inputs[0]);
                    break;
                case "getNotReadyReasonCodes":
                    returnObj = service.getNotReadyReasonCodes();
                    break;
                case "getContactFieldViews":
                    returnObj = service.getContactFieldViews();
                    break;
                case "getLogoutReasonCodes":
                    returnObj = service.getLogoutReasonCodes();
                    break;
                case "cleanupSCCStatus":
                    service.cleanupSCCStatus();
                    break;
                case "logout":
                    // Example: inputs of [42L, true] call logout(42L, true). Because the call is
                    // void, the reply is an empty byte array.
                    service.logout((Long)inputs[0], (Boolean)inputs[1]);
                    break;
                case "receiveSCCStatus":
                    service.receiveSCCStatus((String)inputs[0], (Integer)inputs[1]);
                    break;
                case "getSoftphoneRegistrationData":
                    returnObj = service.getSoftphoneRegistrationData();
                    break;
                case "getSubscriptions":
                    returnObj = service.getSubscriptions();
                    break;
                case "unsubscribe":
                    returnObj = service.unsubscribe((String)inputs[0]);
                    break;
                case "addNumberToDNC":
                    service.addNumberToDNC((String)inputs[0]);
                    break;
                case "computeSipDigest":
                    returnObj = service.computeSipDigest((String)inputs[0]);
                    break;
                case "getAcdStatuses":
                    returnObj = service.getAcdStatuses((Boolean)inputs[0]);
                    break;
                case "setOptions":
                    service.setOptions((AgentOptionsData)inputs[0]);
                    break;
                case "getAgentPermissions":
                    returnObj = service.getAgentPermissions();
                    break;
                case "checkIfCanLogout":
                    service.checkIfCanLogout((Boolean)inputs[0]);
                    break;
                case "getCampaignsConfigData":
                    returnObj = service.getCampaignsConfigData();
                    break;
                case "logIssue":
                    service.logIssue((String)inputs[0]);
                    break;
                case "onDomainCanUseWebAnalytics":
                    service.onDomainCanUseWebAnalytics((Boolean)inputs[0]);
                    break;
                case "uploadGreeting":
                    // The greeting content travels as a raw byte[] inside the argument array, next
                    // to a String in inputs[0].
                    service.uploadGreeting((String)inputs[0], (byte[])inputs[1]);
                    break;
                case "playRingbackTone2Handset":
                    service.playRingbackTone2Handset();
                    break;
                case "tryParkSession":
                    returnObj = service.tryParkSession((Long)inputs[0]);
                    break;
                case "unparkSession":
                    service.unparkSession((String)inputs[0]);
                    break;
                case "receiveSCCACDStatus":
                    // A raw Collection cast checks only the container type. Because of erasure,
                    // element types are not checked until the service reads them.
                    service.receiveSCCACDStatus((Collection)inputs[0]);
                    break;
                case "onChannelsUpdated":
                    service.onChannelsUpdated();
                    break;
                case "onPermissionsUpdate":
                    service.onPermissionsUpdate((Set)inputs[0]);
                    break;
                case "prepareToLogout":
                    service.prepareToLogout();
                    break;
                case "acceptMaintenanceNotice":
                    returnObj = service.acceptMaintenanceNotice((Long)inputs[0]);
                    break;
                case "getOptions":
                    returnObj = service.getOptions();
                    break;
                case "getActiveSkills":
                    returnObj = service.getActiveSkills();
                    break;
                case "softphoneForceRestart":
                    service.softphoneForceRestart((Integer)inputs[0]);
                    break;
                case "cleanupSccAcdStatusesStore":
                    service.cleanupSccAcdStatusesStore();
                    break;
                case "getAgentGroups":
                    returnObj = service.getAgentGroups((Long)inputs[0]);
                    break;
                case "getContactLookupConditions":
                    returnObj = service.getContactLookupConditions();
                    break;
                case "getFullState":
                    returnObj = service.getFullState();
                    break;
                case "onSkillsDeleted":
                    service.onSkillsDeleted((Collection)inputs[0]);
                    break;
                case "onCallFinished":
                    service.onCallFinished();
                    break;
                case "getStation":
                    returnObj = service.getStation();
                    break;
                case "canLogout":
                    returnObj = service.canLogout();
                    break;
                case "getCampaignFieldViews":
                    returnObj = service.getCampaignFieldViews((Long)inputs[0]);
                    break;
                case "fullAgentsSccStateRequestHandler":
                    service.fullAgentsSccStateRequestHandler((String)inputs[0], (Collection)inputs[1]);
                    break;
                case "createSession":
                    // Takes four positional arguments: a StationData, a Boolean, then two Strings.
                    // A three-element array fails when inputs[3] is read.
                    service.createSession((StationData)inputs[0], (Boolean)inputs[1], (String)inputs[2], (String)inputs[3]);
                    break;
                case "parkSession":
                    service.parkSession((Long)inputs[0]);
                    break;
                case "onSkillsAdded":
                    service.onSkillsAdded((Collection)inputs[0]);
                    break;
                case "isReasonCodesEnabled":
                    returnObj = service.isReasonCodesEnabled();
                    break;
                case "getDestinationCampaigns":
                    returnObj = service.getDestinationCampaigns();
                    break;
                case "onVoiceStatusChanged":
                    service.onVoiceStatusChanged();
                    break;
                case "checkIfHasNoActiveVoiceTask":
                    service.checkIfHasNoActiveVoiceTask();
                    break;
                case "getReconnectTicket":
                    returnObj = service.getReconnectTicket();
                    break;
                case "getMaintenanceNotices":
                    returnObj = service.getMaintenanceNotices();
                    break;
                case "hasGreeting":
                    returnObj = service.hasGreeting();
                    break;
                case "onForcedLogout":
                    service.onForcedLogout();
                    break;
                case "onCanUseVideoUpdated":
                    service.onCanUseVideoUpdated((Boolean)inputs[0]);
                    break;
                case "receiveSCCRejection":
                    service.receiveSCCRejection((String)inputs[0]);
                    break;
                case "onReadyStateChanged":
                    service.onReadyStateChanged((StateUpdate)inputs[0]);
                    break;
                case "onStationStateChange":
                    service.onStationStateChange((StationState)inputs[0]);
                    break;
                case "subscribe":
                    returnObj = service.subscribe((String)inputs[0], (SubscriptionInfo)inputs[1]);
                    break;
                case "resetGreeting":
                    service.resetGreeting();
                    break;
                case "onCaseMediaEnabled":
                    service.onCaseMediaEnabled((Boolean)inputs[0]);
                    break;
                case "onReasonCodesEnabled":
                    service.onReasonCodesEnabled((Boolean)inputs[0]);
                    break;
                case "changePassword":
                    service.changePassword((String)inputs[0], (String)inputs[1], (String)inputs[2]);
                    break;
                case "adjustStateAtEndOfCall":
                    // inputs[0] must be an actual TaskCompletionCondition[]. An Object[] holding
                    // the same elements would fail this cast.
                    service.adjustStateAtEndOfCall((TaskCompletionCondition[])inputs[0]);
                    break;
                case "getMaintenanceNotice":
                    returnObj = service.getMaintenanceNotice((Long)inputs[0]);
                    break;
                case "uploadEventSoundFile":
                    // The first argument is an AgentEventSoundType value, followed by a String and
                    // the sound bytes, so three elements are required.
                    service.uploadEventSoundFile((AgentEventSoundType)inputs[0], (String)inputs[1], (byte[])inputs[2]);
                    break;
                case "isTaskCompletionOnlyAllowed":
                    returnObj = service.isTaskCompletionOnlyAllowed();
                    break;
                case "onTaskCompletionConditionsChanged":
                    service.onTaskCompletionConditionsChanged();
                    break;
                case "getInteractions":
                    returnObj = service.getInteractions();
                    break;
                case "restartStation":
                    service.restartStation();
                    break;
                case "getAvailableSkills":
                    returnObj = service.getAvailableSkills();
                    break;
                case "getApplicationType":
                    returnObj = service.getApplicationType();
                    break;
                case "onMiscConfigChanged":
                    service.onMiscConfigChanged((AgentMiscConfig)inputs[0]);
                    break;
                default:
                    // operations of the service interface without a dedicated case are dispatched reflectively
                    if (!isServiceOperation(operationName)) {
                        // Reached by names that match no case and that the interface does not
                        // declare. log4j's throwing logs the exception and returns it, so it is
                        // thrown in the same statement.
                        throw (F9RuntimeException) logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown operation: " + operationName));
                    }
                    // The whole inputs array is handed over unchanged. isServiceOperation matched
                    // on the name alone, so argument count and types are not checked before this
                    // call.
                    returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                    break;
                }

            }
        } else {
            // Without a header table there is no operation name, so the body is never deserialized
            // and the request fails.
            throw (F9RuntimeException) logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
	}

        // Reached only when the operation completed. It traces the result before serialization.
        logger.exit(returnObj);

        // An empty array stands for "no value". A void operation and one that returned null
        // produce the same zero-byte reply, so the sender cannot tell them apart.
        if(returnObj == null)
            return new byte[0];
        return serializer.serialize(returnObj);
    }

    /**
     * Scans the interface's public methods, including inherited ones, on each call and compares
     * names only, so an overloaded name matches regardless of argument count. This limits the
     * reflective fallback to IAgentVCCService operations, even if the injected object has other
     * public methods.
     */
    private static boolean isServiceOperation(String operationName) {
        for (Method method : IAgentVCCService.class.getMethods()) {
            if (method.getName().equals(operationName)) {
                return true;
            }
        }
        return false;
    }
}
