/*
 * Serves agent VCC service calls that arrive as RabbitMQ messages. processMethod reads the
 * operation name from the message's "opName" header and uses the injected Kryo serializer to turn
 * the body into an argument array. It then calls the matching IAgentVCCService method with those
 * positional, cast arguments. A non-null result is serialized back as the reply bytes, while a
 * void or null result becomes an empty array. Both collaborators must be injected through their
 * @Resource setters before any message is processed, and names with no case are passed on to
 * InvocationUtil.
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

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no per-message state: each processMethod call works only on its own arguments and the two
 * injected fields.
 */
public class AgentVCCServiceRabbitMQImpl implements IRabbitMQProcessor {
	/**
	 * The "freedom.mqprocessor." prefix puts every processor's logger under one hierarchy, so
	 * their level can be configured together.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqprocessor." + AgentVCCServiceRabbitMQImpl.class.getName());
	/**
	 * Target of every dispatched call; it must be set by setService before the first message
	 * arrives.
	 */
	private IAgentVCCService service;
	/**
	 * Used in both directions: it decodes the body into the argument array and encodes a non-null
	 * result as the reply.
	 */
	private KryoSerializer serializer;

	public KryoSerializer getSerializer() {
		return serializer;
	}

	/**
	 * Injected by bean name, so the container must hold a bean called kryoSerializer.
	 */
	@Resource(name = "kryoSerializer")
	public void setSerializer(KryoSerializer serializer) {
		this.serializer = serializer;
	}

	public IAgentVCCService getService() {
		return service;
	}

	/**
	 * Injected by bean name; the bean found under agentVCCServiceClientImpl becomes the dispatch
	 * target.
	 */
	@Resource(name = "agentVCCServiceClientImpl")
	public void setService(IAgentVCCService service) {
		this.service = service;
	}

	/**
	 * Returns the serialized result as the reply body. An empty array means the operation returned
	 * nothing or null, and callers cannot tell those two cases apart. Throws F9RuntimeException
	 * when the message carries no headers at all.
	 */
	public final byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		// Logs the body's length rather than its bytes, and 0 for a null body.
		logger.entry(new Object[]{consumerTag, envelope, properties , (body != null? body.length:0)});
		Map<String, Object> headerMap = properties.getHeaders();
		Object returnObj = null;
		if (headerMap != null ) {
			// The opName header is required: if it is absent, get returns null and toString throws
			// NullPointerException before any dispatch happens.
			String operationName = headerMap.get("opName").toString();
			// The body must deserialize to an Object[] whose elements follow the target method's
			// parameter order. Each case casts inputs[i] to the type it expects, so a wrong
			// element type or a too-short array fails with ClassCastException or
			// ArrayIndexOutOfBoundsException.
			Object[] inputs = (Object[]) serializer.deserialize(body);
			if (operationName != null) {
				// Example: opName "logout" with inputs {42L, true} calls service.logout(42L,
				// true). That case leaves returnObj null, so the reply is an empty array. Cases
				// with no parameters, such as getTimeZone, never read inputs.
				switch(operationName) {
					case "stopPlayRingbackTone2Handset" :
						service.stopPlayRingbackTone2Handset();
						break;
					case "getTimeZone" :
						returnObj = service.getTimeZone();
						break;
					case "onUserUpdated" :
						service.onUserUpdated((UserInfo)inputs[0]);
						break;
					case "getNotReadyReasonCodes" :
						returnObj = service.getNotReadyReasonCodes();
						break;
					case "getContactFieldViews" :
						returnObj = service.getContactFieldViews();
						break;
					case "cleanupSCCStatus" :
						service.cleanupSCCStatus();
						break;
					case "getLogoutReasonCodes" :
						returnObj = service.getLogoutReasonCodes();
						break;
					case "logout" :
						service.logout((Long)inputs[0], (Boolean)inputs[1]);
						break;
					case "receiveSCCStatus" :
						service.receiveSCCStatus((String)inputs[0], (Integer)inputs[1]);
						break;
					case "getSoftphoneRegistrationData" :
						returnObj = service.getSoftphoneRegistrationData();
						break;
					case "getSubscriptions" :
						returnObj = service.getSubscriptions();
						break;
					case "unsubscribe" :
						returnObj = service.unsubscribe((String)inputs[0]);
						break;
					case "addNumberToDNC" :
						service.addNumberToDNC((String)inputs[0]);
						break;
					case "computeSipDigest" :
						returnObj = service.computeSipDigest((String)inputs[0]);
						break;
					case "getAcdStatuses" :
						returnObj = service.getAcdStatuses((Boolean)inputs[0]);
						break;
					case "setOptions" :
						service.setOptions((AgentOptionsData)inputs[0]);
						break;
					case "getAgentPermissions" :
						returnObj = service.getAgentPermissions();
						break;
					case "checkIfCanLogout" :
						service.checkIfCanLogout((Boolean)inputs[0]);
						break;
					case "getCampaignsConfigData" :
						returnObj = service.getCampaignsConfigData();
						break;
					case "logIssue" :
						service.logIssue((String)inputs[0]);
						break;
					case "onDomainCanUseWebAnalytics" :
						service.onDomainCanUseWebAnalytics((Boolean)inputs[0]);
						break;
					case "uploadGreeting" :
						service.uploadGreeting((String)inputs[0], (byte[])inputs[1]);
						break;
					case "playRingbackTone2Handset" :
						service.playRingbackTone2Handset();
						break;
					case "tryParkSession" :
						returnObj = service.tryParkSession((Long)inputs[0]);
						break;
					case "unparkSession" :
						service.unparkSession();
						break;
					case "receiveSCCACDStatus" :
						// The raw Collection cast does not check element types; a mismatch only
						// surfaces where the service uses the elements.
						service.receiveSCCACDStatus((Collection)inputs[0]);
						break;
					case "onChannelsUpdated" :
						service.onChannelsUpdated();
						break;
					case "onPermissionsUpdate" :
						// Same for this raw Set: only the container type is verified here.
						service.onPermissionsUpdate((Set)inputs[0]);
						break;
					case "prepareToLogout" :
						service.prepareToLogout();
						break;
					case "acceptMaintenanceNotice" :
						returnObj = service.acceptMaintenanceNotice((Long)inputs[0]);
						break;
					case "getOptions" :
						returnObj = service.getOptions();
						break;
					case "getActiveSkills" :
						returnObj = service.getActiveSkills();
						break;
					case "softphoneForceRestart" :
						service.softphoneForceRestart((Integer)inputs[0]);
						break;
					case "cleanupSccAcdStatusesStore" :
						service.cleanupSccAcdStatusesStore();
						break;
					case "getAgentGroups" :
						returnObj = service.getAgentGroups((Long)inputs[0]);
						break;
					case "getContactLookupConditions" :
						returnObj = service.getContactLookupConditions();
						break;
					case "getFullState" :
						returnObj = service.getFullState();
						break;
					case "onSkillsDeleted" :
						service.onSkillsDeleted((Collection)inputs[0]);
						break;
					case "onCallFinished" :
						service.onCallFinished();
						break;
					case "setActiveSkills" :
						service.setActiveSkills((Collection)inputs[0]);
						break;
					case "getStation" :
						returnObj = service.getStation();
						break;
					case "canLogout" :
						returnObj = service.canLogout();
						break;
					case "getCampaignFieldViews" :
						returnObj = service.getCampaignFieldViews((Long)inputs[0]);
						break;
					case "createSession" :
						// Three positional arguments, so the sender must put the StationData, the
						// Boolean and the String at indexes 0, 1 and 2 in that order.
						service.createSession((StationData)inputs[0], (Boolean)inputs[1], (String)inputs[2]);
						break;
					case "parkSession" :
						service.parkSession((Long)inputs[0]);
						break;
					case "onSkillsAdded" :
						service.onSkillsAdded((Collection)inputs[0]);
						break;
					case "isReasonCodesEnabled" :
						returnObj = service.isReasonCodesEnabled();
						break;
					case "getDestinationCampaigns" :
						returnObj = service.getDestinationCampaigns();
						break;
					case "onVoiceStatusChanged" :
						service.onVoiceStatusChanged();
						break;
					case "getReconnectTicket" :
						returnObj = service.getReconnectTicket();
						break;
					case "checkIfHasNoActiveVoiceTask" :
						service.checkIfHasNoActiveVoiceTask();
						break;
					case "getMaintenanceNotices" :
						returnObj = service.getMaintenanceNotices();
						break;
					case "hasGreeting" :
						returnObj = service.hasGreeting();
						break;
					case "onForcedLogout" :
						service.onForcedLogout();
						break;
					case "onCanUseVideoUpdated" :
						service.onCanUseVideoUpdated((Boolean)inputs[0]);
						break;
					case "receiveSCCRejection" :
						service.receiveSCCRejection((String)inputs[0]);
						break;
					case "onReadyStateChanged" :
						service.onReadyStateChanged((StateUpdate)inputs[0]);
						break;
					case "onStationStateChange" :
						service.onStationStateChange((StationState)inputs[0]);
						break;
					case "subscribe" :
						returnObj = service.subscribe((String)inputs[0], (SubscriptionInfo)inputs[1]);
						break;
					case "resetGreeting" :
						service.resetGreeting();
						break;
					case "onCaseMediaEnabled" :
						service.onCaseMediaEnabled((Boolean)inputs[0]);
						break;
					case "onReasonCodesEnabled" :
						service.onReasonCodesEnabled((Boolean)inputs[0]);
						break;
					case "changePassword" :
						service.changePassword((String)inputs[0], (String)inputs[1], (String)inputs[2]);
						break;
					case "adjustStateAtEndOfCall" :
						// This casts to an array type, so the sender must have serialized a
						// TaskCompletionCondition[], not a list.
						service.adjustStateAtEndOfCall((TaskCompletionCondition[])inputs[0]);
						break;
					case "getMaintenanceNotice" :
						returnObj = service.getMaintenanceNotice((Long)inputs[0]);
						break;
					case "uploadEventSoundFile" :
						service.uploadEventSoundFile((AgentEventSoundType)inputs[0], (String)inputs[1], (byte[])inputs[2]);
						break;
					case "isTaskCompletionOnlyAllowed" :
						returnObj = service.isTaskCompletionOnlyAllowed();
						break;
					case "getInteractions" :
						returnObj = service.getInteractions();
						break;
					case "onTaskCompletionConditionsChanged" :
						service.onTaskCompletionConditionsChanged();
						break;
					case "restartStation" :
						service.restartStation();
						break;
					case "getAvailableSkills" :
						returnObj = service.getAvailableSkills();
						break;
					case "getApplicationType" :
						returnObj = service.getApplicationType();
						break;
					case "onMiscConfigChanged" :
						service.onMiscConfigChanged((AgentMiscConfig)inputs[0]);
						break;
					// Any name without a case reaches InvocationUtil.invokeMethod with the raw
					// inputs, and no check is made against the interface first. Whatever it
					// returns is sent back like a getter's result.
					default :
						returnObj = InvocationUtil.invokeMethod(service, operationName, inputs);
				}
			}
			// The exit is logged before serialization, so if serialization throws, the log still
			// holds the exit record.
			logger.exit(returnObj);
			// Void operations never assign returnObj, so they and null-returning getters both
			// reply with zero bytes.
			if (returnObj == null) {
				return new byte[0];
			} 
			return serializer.serialize(returnObj);
		} else {
			// logger.throwing logs the exception and returns it, so this one statement both
			// records and throws it.
			throw logger.throwing(new F9RuntimeException("Service Execution Failed. No Header Found"));
		}
	}
}
