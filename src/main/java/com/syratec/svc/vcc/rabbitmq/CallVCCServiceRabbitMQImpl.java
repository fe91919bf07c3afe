/*
 * Serves ICallVCCService operations arriving as RabbitMQ messages, using the same flow as the
 * agent processor. The "opName" header picks the operation, the Kryo-decoded body supplies an
 * Object[] of positional arguments, and the injected service does the work. Explicit cases cover
 * requests such as holding, transferring or conferencing a call, as well as notifications such as
 * onIncomingCall. Any other name is forwarded through InvocationUtil only if ICallVCCService
 * declares a public method by that name. A non-null result is Kryo-encoded as the reply; a null or
 * void result yields an empty byte array.
 */
package com.syratec.svc.vcc.rabbitmq;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.base.util.InvocationUtil;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.ReturnMissedCallOptionsData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.google.common.base.Optional;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no state between messages other than the injected serializer and service. Every request is
 * handled within processMethod's own locals.
 */
public class CallVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
    
    /**
     * Shares the "freedom.mqprocessor." prefix with the agent processor's logger, so the two can
     * be configured together under that logger name hierarchy.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + CallVCCServiceRabbitMQImpl.class.getName());
    /**
     * Receives every call operation, both the explicit cases and the reflective fallback.
     */
    private ICallVCCService service;
    /**
     * Decodes the request arguments and encodes the reply. processMethod uses it on every message
     * that has headers.
     */
    private KryoSerializer serializer;

    public KryoSerializer getSerializer() {
        return serializer;
    }
    
    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    public ICallVCCService getService() {
        return service;
    }
    
    @Resource(name = "callVCCServiceClientImpl")
    public void setService(ICallVCCService service) {
        this.service = service;
    }
    
    @Override
    public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        // Traces the body by length only, using 0 for a null body. The paired exit trace is logged
        // only on success.
        logger.entry(consumerTag, envelope, properties, body != null ? body.length : 0);

        // The header table carries the operation name. When the table is absent, the else branch
        // rejects the message before the body is touched.
        final Map<String, Object> headerMap = properties.getHeaders();
        Object returnObj = null;
	
        if (headerMap != null) {
            // The header value may be a LongString rather than a String, so toString produces the
            // text compared against the case labels.
            String operationName = headerMap.get("opName").toString();
            // Decoded before dispatch, even for no-argument operations such as getCalls or
            // makeTestCall, which never read inputs.
            Object[] inputs = (Object[]) serializer.deserialize(body); 

            if (operationName != null) {
                // The cases fix the wire contract: the sender must order and type the array
                // elements exactly as the casts read them. For example, leaveConference reads a
                // String, two Longs, a Boolean and a String from indexes 0 to 4.
                switch (operationName) {
                case "holdCall":
                    // Unlike the void cases, holdCall's result goes back to the sender serialized.
                    returnObj = service.holdCall((String)inputs[0]);
                    break;
                case "onRecordingInfo":
                    service.onRecordingInfo((String)inputs[0], (RecordingInfo)inputs[1]);
                    break;
                case "pauseVerintRecording":
                    service.pauseVerintRecording((String)inputs[0], (ContentType)inputs[1]);
                    break;
                case "makeCall":
                    // inputs[1] must be Guava's com.google.common.base.Optional, the type imported
                    // here. A java.util.Optional would fail the cast with ClassCastException.
                    service.makeCall((Address)inputs[0], (Optional)inputs[1], (MakeCallReason)inputs[2]);
                    break;
                case "onForceLogout":
                    service.onForceLogout();
                    break;
                case "answerCall":
                    returnObj = service.answerCall((String)inputs[0]);
                    break;
                case "setCallComments":
                    returnObj = service.setCallComments((String)inputs[0], (String)inputs[1]);
                    break;
                case "getActiveCallById":
                    returnObj = service.getActiveCallById((String)inputs[0]);
                    break;
                case "returnMissedCall":
                    service.returnMissedCall((ReturnMissedCallOptionsData)inputs[0]);
                    break;
                case "onConsultCallConnected":
                    service.onConsultCallConnected((String)inputs[0], (CallLegAddress)inputs[1]);
                    break;
                case "makeExternalCallIfPermitted":
                    service.makeExternalCallIfPermitted((ExternalDestinationData)inputs[0], (MakeCallReason)inputs[1]);
                    break;
                case "addParkedCallToConference":
                    returnObj = service.addParkedCallToConference((String)inputs[0], (String)inputs[1]);
                    break;
                case "onDialingTaskCanceled":
                    service.onDialingTaskCanceled((CallInfo)inputs[0]);
                    break;
                case "makeExternalCall":
                    service.makeExternalCall((ExternalDestinationData)inputs[0], (MakeCallReason)inputs[1]);
                    break;
                case "addConferenceCampaignParticipant":
                    // Conference participants by campaign take a call id, a Long and one Boolean.
                    // The agent, skill and speed-dial variants below add further Booleans.
                    returnObj = service.addConferenceCampaignParticipant((String)inputs[0], (Long)inputs[1], (Boolean)inputs[2]);
                    break;
                case "makeCallToSkill":
                    service.makeCallToSkill((Long)inputs[0], (MakeCallReason)inputs[1]);
                    break;
                case "getCalls":
                    returnObj = service.getCalls();
                    break;
                case "onWrapUpTimerExpired":
                    service.onWrapUpTimerExpired((String)inputs[0]);
                    break;
                case "parkCall":
                    returnObj = service.parkCall((String)inputs[0]);
                    break;
                case "rejectCall":
                    returnObj = service.rejectCall((String)inputs[0]);
                    break;
                case "onStationDisconnected":
                    service.onStationDisconnected();
                    break;
                case "getCall":
                    returnObj = service.getCall((String)inputs[0]);
                    break;
                case "makeCallToAgent":
                    service.makeCallToAgent((Long)inputs[0], (MakeCallReason)inputs[1]);
                    break;
                case "transferToCampaign":
                    service.transferToCampaign((String)inputs[0], (Long)inputs[1], (Boolean)inputs[2]);
                    break;
                case "completeTransfer":
                    service.completeTransfer((String)inputs[0]);
                    break;
                case "onConferenceCallConnected":
                    service.onConferenceCallConnected((String)inputs[0], (CallLegAddress)inputs[1]);
                    break;
                case "startRecording":
                    returnObj = service.startRecording((String)inputs[0]);
                    break;
                case "leaveConference":
                    returnObj = service.leaveConference((String)inputs[0], (Long)inputs[1], (Long)inputs[2], (Boolean)inputs[3], (String)inputs[4]);
                    break;
                case "holdConferenceParticipant":
                    returnObj = service.holdConferenceParticipant((String)inputs[0]);
                    break;
                case "cancelTransfer":
                    service.cancelTransfer((String)inputs[0]);
                    break;
                case "onCallInfoUpdate":
                    service.onCallInfoUpdate((CallInfo)inputs[0]);
                    break;
                case "disposeTask":
                    // disposeTask is keyed by a TaskId object rather than a call id string, and
                    // takes CallData plus a CallNotifyReason. Its result is returned to the
                    // sender.
                    returnObj = service.disposeTask((TaskId)inputs[0], (CallData)inputs[1], (CallNotifyReason)inputs[2]);
                    break;
                case "setCallAuxData":
                    returnObj = service.setCallAuxData((String)inputs[0], (String)inputs[1]);
                    break;
                case "onMakeCallResult":
                    // The make-call result notification needs four elements: two Strings, an
                    // AppType and a DialResult.
                    service.onMakeCallResult((String)inputs[0], (String)inputs[1], (AppType)inputs[2], (DialResult)inputs[3]);
                    break;
                case "getCallContact":
                    returnObj = service.getCallContact((String)inputs[0], (Long)inputs[1]);
                    break;
                case "setCallVariables":
                    // A raw Map cast checks only that inputs[1] is a Map. Key and value types are
                    // not verified here.
                    returnObj = service.setCallVariables((String)inputs[0], (Map)inputs[1], (Boolean)inputs[2]);
                    break;
                case "getCallAuxData":
                    returnObj = service.getCallAuxData((String)inputs[0]);
                    break;
                case "disconnectConferenceParticipant":
                    returnObj = service.disconnectConferenceParticipant((String)inputs[0]);
                    break;
                case "addConferenceAgentParticipant":
                    returnObj = service.addConferenceAgentParticipant((String)inputs[0], (Long)inputs[1], (Boolean)inputs[2], (Boolean)inputs[3]);
                    break;
                case "setCallActiveContact":
                    returnObj = service.setCallActiveContact((String)inputs[0], (Long)inputs[1], (Boolean)inputs[2]);
                    break;
                case "addConferenceSkillParticipant":
                    returnObj = service.addConferenceSkillParticipant((String)inputs[0], (Long)inputs[1], (Boolean)inputs[2], (Boolean)inputs[3]);
                    break;
                case "unholdConferenceParticipant":
                    returnObj = service.unholdConferenceParticipant((String)inputs[0]);
                    break;
                case "resumeVerintRecording":
                    service.resumeVerintRecording((String)inputs[0], (ContentType)inputs[1]);
                    break;
                case "onCallActiveInfo":
                    service.onCallActiveInfo((CallInfo)inputs[0], (RecordingInfo)inputs[1], (Boolean)inputs[2]);
                    break;
                case "transferToSkills":
                    // Takes six arguments: a call id, a raw Collection, a Boolean, an Integer and
                    // two Booleans. transferToAgent below uses the same shape with a Long in place
                    // of the Collection.
                    service.transferToSkills((String)inputs[0], (Collection)inputs[1], (Boolean)inputs[2], (Integer)inputs[3], (Boolean)inputs[4], (Boolean)inputs[5]);
                    break;
                case "onMissedCall":
                    service.onMissedCall((CallInfo)inputs[0]);
                    break;
                case "addConferenceSpeedDialParticipant":
                    returnObj = service.addConferenceSpeedDialParticipant((String)inputs[0], (Long)inputs[1], (Boolean)inputs[2], (Boolean)inputs[3], (Boolean)inputs[4], (String)inputs[5]);
                    break;
                case "stopRecording":
                    returnObj = service.stopRecording((String)inputs[0]);
                    break;
                case "onDialingTask":
                    service.onDialingTask((CallInfo)inputs[0]);
                    break;
                case "onWithdrawCall":
                    service.onWithdrawCall((String)inputs[0], (Long)inputs[1]);
                    break;
                case "onCallDisconnected":
                    service.onCallDisconnected((String)inputs[0], (Boolean)inputs[1]);
                    break;
                case "makeCallToSpeedDial":
                    service.makeCallToSpeedDial((SpeedDialDestinationData)inputs[0]);
                    break;
                case "unholdCall":
                    returnObj = service.unholdCall((String)inputs[0]);
                    break;
                case "onConsultCallDisconnected":
                    service.onConsultCallDisconnected();
                    break;
                case "onIncomingCall":
                    service.onIncomingCall((CallInfo)inputs[0]);
                    break;
                case "transferToExternalNumber":
                    // After the call id and destination, external-number and speed-dial transfers
                    // share one tail: a Boolean, an Integer and two Longs, for six elements in
                    // all.
                    service.transferToExternalNumber((String)inputs[0], (ExternalDestinationData)inputs[1], (Boolean)inputs[2], (Integer)inputs[3], (Long)inputs[4], (Long)inputs[5]);
                    break;
                case "getCallContacts":
                    returnObj = service.getCallContacts((String)inputs[0], (String)inputs[1]);
                    break;
                case "transferToSpeedDial":
                    service.transferToSpeedDial((String)inputs[0], (SpeedDialDestinationData)inputs[1], (Boolean)inputs[2], (Integer)inputs[3], (Long)inputs[4], (Long)inputs[5]);
                    break;
                case "makeTestCall":
                    service.makeTestCall();
                    break;
                case "registerVideoEvent":
                    service.registerVideoEvent((String)inputs[0], (VideoEvent)inputs[1], (Long)inputs[2]);
                    break;
                case "completeConference":
                    returnObj = service.completeConference((String)inputs[0]);
                    break;
                case "transferToAgent":
                    service.transferToAgent((String)inputs[0], (Long)inputs[1], (Boolean)inputs[2], (Integer)inputs[3], (Boolean)inputs[4], (Boolean)inputs[5]);
                    break;
                case "addConferenceExternalParticipant":
                    // The longest argument list, with seven elements: two Strings, a Long, three
                    // Booleans and a final String. Java evaluates arguments left to right, so a
                    // shorter array fails at the first missing index.
                    returnObj = service.addConferenceExternalParticipant((String)inputs[0], (String)inputs[1], (Long)inputs[2], (Boolean)inputs[3], (Boolean)inputs[4], (Boolean)inputs[5], (String)inputs[6]);
                    break;
                case "getActiveCall":
                    returnObj = service.getActiveCall();
                    break;
                case "createCallContact":
                    returnObj = service.createCallContact((String)inputs[0], (ContactData)inputs[1], (Boolean)inputs[2]);
                    break;
                case "setWorksheet":
                    returnObj = service.setWorksheet((String)inputs[0], (WorksheetData)inputs[1]);
                    break;
                case "updateCallContact":
                    returnObj = service.updateCallContact((String)inputs[0], (ContactData)inputs[1], (Boolean)inputs[2]);
                    break;
                case "disconnectCall":
                    returnObj = service.disconnectCall((String)inputs[0]);
                    break;
                default:
                    // operations of the service interface without a dedicated case are dispatched reflectively
                    if (!isServiceOperation(operationName)) {
                        // No cast is needed because throwing returns its argument with the type it
                        // was given. The exception leaves processMethod and no reply bytes are
                        // produced.
                        throw logger.throwing(new F9RuntimeException("Service Execution Failed. Unknown operation: " + operationName));
                    }
                    // The full inputs array is passed on unchanged. Only the method name was
                    // checked, not the argument count or types.
                    returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
                    break;
                }

            }
        } else {
            // A message without headers has no operation name, so it fails before its body is
            // deserialized.
            throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
	}

        // Only successful dispatches reach this trace, including void ones that log a null result.
        logger.exit(returnObj);

        // An empty array is the reply for both void operations and null results, e.g.
        // getActiveCall returning null yields zero bytes.
        if(returnObj == null)
            return new byte[0];
        return serializer.serialize(returnObj);
    }

    /**
     * Compares names only, over all public methods of the interface including inherited ones, and
     * repeats the scan on every fallback dispatch. It keeps reflective invocation limited to names
     * declared by ICallVCCService, even if the implementation has other public methods.
     */
    private static boolean isServiceOperation(String operationName) {
        for (Method method : ICallVCCService.class.getMethods()) {
            if (method.getName().equals(operationName)) {
                return true;
            }
        }
        return false;
    }
}
