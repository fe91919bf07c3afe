package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.SecureValue;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import java.util.Collection;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Local call wrappers that log entry, exit and failures around each call forwarded
// to the underlying call service.
public class CallVCCServiceMQClient
	implements ICallVCCService, IBeanInitProcessor {

	/**
	 * The logger category is "freedom.mqclient." followed by the full class name, so logging
	 * settings must target that prefixed name rather than the plain class name.
	 */
	private final static Logger logger = LogManager.getLogger("freedom.mqclient." + 
		CallVCCServiceMQClient.class.getName());

	/**
	 * This stays null until it is injected. Every wrapper checks it first and refuses the call
	 * with a retryable F9RuntimeException instead of letting a NullPointerException escape.
	 */
	private ICallVCCService callVCCService;

	/**
	 * Each wrapper follows the same order: log entry, create the invoke context under the
	 * interface method name, check the service, forward, then log exit. The context is created
	 * before the readiness check, so even a refused call sets it up.
	 */
	public void makeCallToSkill_local(long skillId, MakeCallReason reason){
		logger.entry( skillId, reason );

		// The string passed here must match the forwarded method name, because each wrapper labels
		// its context by the interface method it calls.
		createSyncInvokeContext("makeCallToSkill");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				// The exit is logged with a reason before throwing. The thrown F9RuntimeException
				// is then caught by the first handler below, so a refused call also logs a catch
				// and a throw.
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			// The arguments are passed through unchanged. Null ids or reasons are not checked here
			// and reach the service as they are.
			callVCCService.makeCallToSkill( skillId,  reason);
			// This exit is logged only when the forwarded call returns normally. Any failure skips
			// it and goes to a catch block.
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This returns whatever the service returns for the call id, including null, without changing
	 * it.
	 */
	public CallData answerCall_local(String callId) {
		logger.entry( callId );

		createSyncInvokeContext("answerCall");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			// logger.exit logs the value and hands it back, so the service result is both traced
			// and returned. The cast only restores the declared type.
			return (CallData) logger.exit(callVCCService.answerCall( callId));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This forwards a conference participant's connect event. Both the participant call id and the
	 * leg address go through unchecked.
	 */
	public void onConferenceCallConnected_local(String participantCallId, CallLegAddress address) {
		logger.entry( participantCallId, address );

		createSyncInvokeContext("onConferenceCallConnected");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onConferenceCallConnected( participantCallId,  address);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This returns the service's CallData for the completed conference unchanged.
	 */
	public CallData completeConference_local(String callId) {
		logger.entry( callId );

		createSyncInvokeContext("completeConference");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return (CallData) logger.exit(callVCCService.completeConference( callId));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This forwards a call info update as one CallInfo object. Its contents are logged by the
	 * entry call.
	 */
	public void onCallInfoUpdate_local(CallInfo callInfo) {
		logger.entry( callInfo );

		createSyncInvokeContext("onCallInfoUpdate");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onCallInfoUpdate( callInfo);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * The isSystemDispositioned flag is passed through unchanged. This wrapper does not interpret
	 * it.
	 */
	public void onCallDisconnected_local(String callId, boolean isSystemDispositioned) {
		logger.entry( callId, isSystemDispositioned );

		createSyncInvokeContext("onCallDisconnected");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onCallDisconnected( callId,  isSystemDispositioned);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This method takes no arguments, so the entry log records only that the method was entered.
	 */
	public void onConsultCallDisconnected_local() {
		logger.entry(  );

		createSyncInvokeContext("onConsultCallDisconnected");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onConsultCallDisconnected( );
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * The campaign id and the warm flag are forwarded as given. No range check is made here.
	 */
	public void transferToCampaign_local(String callId, long campaignId, boolean isWarm) {
		logger.entry( callId, campaignId, isWarm );

		createSyncInvokeContext("transferToCampaign");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.transferToCampaign( callId,  campaignId,  isWarm);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This returns the service's String result as is. Both the call id and the aux data are
	 * written to the entry log.
	 */
	public String setCallAuxData_local(String callId, String auxData) {
		logger.entry( callId, auxData );

		createSyncInvokeContext("setCallAuxData");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return (String) logger.exit(callVCCService.setCallAuxData( callId,  auxData));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This returns the service's String result as is. The comments text is written to the entry
	 * log.
	 */
	public String setCallComments_local(String callId, String comments) {
		logger.entry( callId, comments );

		createSyncInvokeContext("setCallComments");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return (String) logger.exit(callVCCService.setCallComments( callId,  comments));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * The map is forwarded and returned without copying or filtering here. The reduceEventPayload
	 * flag is passed through unchanged.
	 */
	public Map<Long, SecureValue> setCallVariables_local(String callId, Map<Long, SecureValue> callVariables, boolean reduceEventPayload) {
		logger.entry( callId, callVariables, reduceEventPayload );

		createSyncInvokeContext("setCallVariables");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			// The cast restores the generic map type. An unchecked warning comes from the erased
			// type, not from any conversion.
			return (Map<Long, SecureValue> ) logger.exit(callVCCService.setCallVariables( callId,  callVariables,  reduceEventPayload));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This forwards a missed call notification with its CallInfo unchanged.
	 */
	public void onMissedCall_local(CallInfo callInfo) {
		logger.entry( callInfo );

		createSyncInvokeContext("onMissedCall");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onMissedCall( callInfo);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This method takes no arguments. Failures are reported only through the F9RuntimeException
	 * paths.
	 */
	public void makeTestCall_local() {
		logger.entry(  );

		createSyncInvokeContext("makeTestCall");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.makeTestCall( );
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This forwards a consult leg's connect event by leg id and address.
	 */
	public void onConsultCallConnected_local(String legID, CallLegAddress address) {
		logger.entry( legID, address );

		createSyncInvokeContext("onConsultCallConnected");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onConsultCallConnected( legID,  address);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * The skill ids collection, the timeout and both voicemail flags are forwarded unchanged. An
	 * empty collection or a zero or negative timeout is not rejected here.
	 */
	public void transferToSkills_local(String callId, Collection<Long> skillIds, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
		logger.entry( callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately );

		createSyncInvokeContext("transferToSkills");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.transferToSkills( callId,  skillIds,  isWarm,  timeout,  isRecordVoicemail,  isRecordVmImmediately);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This returns whatever the service treats as the active call, possibly null, with the value
	 * logged on exit.
	 */
	public CallData getActiveCall_local() {
		logger.entry(  );

		createSyncInvokeContext("getActiveCall");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return (CallData) logger.exit(callVCCService.getActiveCall( ));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This forwards the dial outcome for a call id and number together with its app type and dial
	 * result.
	 */
	public void onMakeCallResult_local(String callID, String number, AppType appType, DialResult dialResult) {
		logger.entry( callID, number, appType, dialResult );

		createSyncInvokeContext("onMakeCallResult");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onMakeCallResult( callID,  number,  appType,  dialResult);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This forwards a forced logout. It has no arguments and no return value.
	 */
	public void onForceLogout_local() {
		logger.entry(  );

		createSyncInvokeContext("onForceLogout");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onForceLogout( );
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This returns the service's CallData after the contact update. The reducePayload flag is
	 * passed through unchanged.
	 */
	public CallData updateCallContact_local(String callId, ContactData contact, boolean reducePayload) {
		logger.entry( callId, contact, reducePayload );

		createSyncInvokeContext("updateCallContact");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return (CallData) logger.exit(callVCCService.updateCallContact( callId,  contact,  reducePayload));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This forwards an incoming call notification with its CallInfo unchanged.
	 */
	public void onIncomingCall_local(CallInfo callInfo) {
		logger.entry( callInfo );

		createSyncInvokeContext("onIncomingCall");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onIncomingCall( callInfo);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This returns the service's CallData after the contact is created. The reducedEventPayload
	 * flag is passed through unchanged.
	 */
	public CallData createCallContact_local(String callId, ContactData contact, boolean reducedEventPayload) {
		logger.entry( callId, contact, reducedEventPayload );

		createSyncInvokeContext("createCallContact");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return (CallData) logger.exit(callVCCService.createCallContact( callId,  contact,  reducedEventPayload));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This passes the whole CallData and the notify reason through, and returns the service's
	 * resulting CallData.
	 */
	public CallData setCallDisposition_local(CallData call, CallNotifyReason reason) {
		logger.entry( call, reason );

		createSyncInvokeContext("setCallDisposition");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return (CallData) logger.exit(callVCCService.setCallDisposition( call,  reason));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * The speed dial destination object is forwarded as given.
	 */
	public void makeCallToSpeedDial_local(SpeedDialDestinationData convert) {
		logger.entry( convert );

		createSyncInvokeContext("makeCallToSpeedDial");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.makeCallToSpeedDial( convert);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * This looks up an active call by id and returns the service's result, possibly null,
	 * unchanged.
	 */
	public CallData getActiveCallById_local(String callId) {
		logger.entry( callId );

		createSyncInvokeContext("getActiveCallById");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return (CallData) logger.exit(callVCCService.getActiveCallById( callId));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
}
