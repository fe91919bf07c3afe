package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Local wrapper methods that forward call control requests to the callVCCService
 * and log entry, exit and failures.
 */
public class CallVCCServiceMQClient implements ICallVCCService, IBeanInitProcessor {
    /**
     * Log output goes to a category made of the "freedom.mqclient." prefix plus this class's full
     * name, so it can be filtered apart from the forwarded service's own logging.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + CallVCCServiceMQClient.class.getName());
    /**
     * This is the only collaborator every wrapper forwards to. It stays null until it is assigned,
     * and while it is null every wrapper fails fast with a retryable F9RuntimeException instead of
     * a NullPointerException.
     */
    private ICallVCCService callVCCService;

		/**
		 * Forwards an external call request to callVCCService. Every wrapper in this class follows
		 * the same steps: log entry, create the invoke context, check the service, forward, log
		 * exit. Failures always reach the caller as an F9RuntimeException.
		 */
		public void makeExternalCall_local(final ExternalDestinationData destination, final MakeCallReason reason)  {
        logger.entry(new Object[]{ destination, reason });

    		// The context is created before the null check and before the try block. So it is set
    		// up even when the service is missing, and an exception thrown here is neither caught
    		// nor wrapped by the handlers below.
    		createSyncInvokeContext("makeExternalCall");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               // An exit trace is written before throwing, so the log shows a matched entry and
               // exit even on this early failure.
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.makeExternalCall(
						 destination,
						 reason
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            // Wrapping keeps the original throwable as the cause, so its stack trace still appears
            // when the new exception is logged.
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Forwards a request to call the given agent. The agent id is passed on as given; zero or
     * negative ids are not checked here.
     */
    public void makeCallToAgent_local(final long agentId, final MakeCallReason reason)  {
        logger.entry(new Object[]{ agentId, reason });

    		createSyncInvokeContext("makeCallToAgent");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.makeCallToAgent(
						 agentId,
						 reason
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Forwards the conditional external call. Whether the call is permitted is decided by
     * callVCCService; this wrapper only passes its result and failures through.
     */
    public void makeExternalCallIfPermitted_local(final ExternalDestinationData destination, final MakeCallReason reason)  {
        logger.entry(new Object[]{ destination, reason });

    		createSyncInvokeContext("makeExternalCallIfPermitted");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.makeExternalCallIfPermitted(
						 destination,
						 reason
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * All six transfer arguments are passed through in the same order, and timeout is not
     * range-checked here. Reordering parameters of the same type, such as the two record flags,
     * would compile but change behaviour silently.
     */
    public void transferToAgent_local(final String callId, final long agentId, final boolean isWarm, final int timeout, final boolean isRecordVoicemail, final boolean isRecordVmImmediately)  {
        logger.entry(new Object[]{ callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately });

    		createSyncInvokeContext("transferToAgent");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.transferToAgent(
						 callId,
						 agentId,
						 isWarm,
						 timeout,
						 isRecordVoicemail,
						 isRecordVmImmediately
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Returns whatever callVCCService returns, passed through logger.exit, which logs the value
     * and hands back the same reference. A null result is returned as null.
     */
    public ContactData getCallContact_local(final String callId, final long contactId)  {
        logger.entry(new Object[]{ callId, contactId });

    		createSyncInvokeContext("getCallContact");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						// The cast only narrows the declared type. A null result casts without
						// error, and a different runtime type would throw ClassCastException,
						// which the Throwable handler turns into an F9RuntimeException.
						return logger.exit((ContactData)callVCCService.getCallContact(
						 callId,
						 contactId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Forwards cancellation of a pending transfer for the call id.
     */
    public void cancelTransfer_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("cancelTransfer");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.cancelTransfer(
						 callId
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Returns the call data produced by stopping the recording. Nothing is cached here, so every
     * call reaches the service.
     */
    public CallData stopRecording_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("stopRecording");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit((CallData)callVCCService.stopRecording(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Forwards the pause with the given content type unchanged; a null content type is not
     * rejected here.
     */
    public void pauseVerintRecording_local(final String callId, final ContentType contentType)  {
        logger.entry(new Object[]{ callId, contentType });

    		createSyncInvokeContext("pauseVerintRecording");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.pauseVerintRecording(
						 callId,
						 contentType
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Returns the call data produced by the rejection.
     */
    public CallData rejectCall_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("rejectCall");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit((CallData)callVCCService.rejectCall(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * contactId and includeCallerInfo are boxed types, so null may reach callVCCService. Wrapper
     * types go into the entry log as given, with no unboxing here, so null cannot cause a
     * NullPointerException in this method.
     */
    public CallData addConferenceExternalParticipant_local(final String callId, final String number, final Long contactId, final boolean isWarm, final Boolean includeCallerInfo, final boolean checkDNC, final String ucSipTrunk)  {
        logger.entry(new Object[]{ callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk });

    		createSyncInvokeContext("addConferenceExternalParticipant");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						// The seven arguments are passed in their declared order. callId and
						// number are both strings, and the two booleans are easy to swap, so keep
						// the order in step with the interface.
						return logger.exit((CallData)callVCCService.addConferenceExternalParticipant(
						 callId,
						 number,
						 contactId,
						 isWarm,
						 includeCallerInfo,
						 checkDNC,
						 ucSipTrunk
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * dispositionId and dispositionTimeout are boxed and may be null. They are passed on without
     * defaults.
     */
    public void transferToSpeedDial_local(final String callId, final SpeedDialDestinationData destination, final boolean isWarm, final int timeout, final Long dispositionId, final Long dispositionTimeout)  {
        logger.entry(new Object[]{ callId, destination, isWarm, timeout, dispositionId, dispositionTimeout });

    		createSyncInvokeContext("transferToSpeedDial");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.transferToSpeedDial(
						 callId,
						 destination,
						 isWarm,
						 timeout,
						 dispositionId,
						 dispositionTimeout
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Returns the call data after taking the call off hold.
     */
    public CallData unholdCall_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("unholdCall");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit((CallData)callVCCService.unholdCall(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * The timestamp is passed through unchanged; no clock or unit conversion happens here.
     */
    public void registerVideoEvent_local(final String callId, final VideoEvent event, final long timestamp)  {
        logger.entry(new Object[]{ callId, event, timestamp });

    		createSyncInvokeContext("registerVideoEvent");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.registerVideoEvent(
						 callId,
						 event,
						 timestamp
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Returns the auxiliary data string as produced by the service, and null passes straight
     * through.
     */
    public String getCallAuxData_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("getCallAuxData");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit((String)callVCCService.getCallAuxData(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Forwards completion of a transfer for the call id.
     */
    public void completeTransfer_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("completeTransfer");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.completeTransfer(
						 callId
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Returns the call data after the park request.
     */
    public CallData parkCall_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("parkCall");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit((CallData)callVCCService.parkCall(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Returns the call data after the hold request.
     */
    public CallData holdCall_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("holdCall");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit((CallData)callVCCService.holdCall(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * The reduceEventPayload flag is passed through. This wrapper does not itself change what it
     * logs or returns.
     */
    public CallData setCallActiveContact_local(final String callId, final long contactId, final boolean reduceEventPayload)  {
        logger.entry(new Object[]{ callId, contactId, reduceEventPayload });

    		createSyncInvokeContext("setCallActiveContact");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit((CallData)callVCCService.setCallActiveContact(
						 callId,
						 contactId,
						 reduceEventPayload
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Two string ids of the same type: the parked call comes first and the target call second.
     * Swapping them still compiles.
     */
    public CallData addParkedCallToConference_local(final String parkedCallId, final String callId)  {
        logger.entry(new Object[]{ parkedCallId, callId });

    		createSyncInvokeContext("addParkedCallToConference");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit((CallData)callVCCService.addParkedCallToConference(
						 parkedCallId,
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * The only wrapper that takes a whole CallInfo rather than an id. It is logged on entry as
     * given, so its string form ends up in the trace.
     */
    public void onDialingTask_local(final CallInfo callInfo)  {
        logger.entry(new Object[]{ callInfo });

    		createSyncInvokeContext("onDialingTask");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.onDialingTask(
						 callInfo
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Counterpart of the pause wrapper above, with the same pass-through of content type.
     */
    public void resumeVerintRecording_local(final String callId, final ContentType contentType)  {
        logger.entry(new Object[]{ callId, contentType });

    		createSyncInvokeContext("resumeVerintRecording");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.resumeVerintRecording(
						 callId,
						 contentType
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * The first argument is a call session id, not the call id the other wrappers take.
     */
    public void onRecordingInfo_local(final String callSessionId, final RecordingInfo recInfo)  {
        logger.entry(new Object[]{ callSessionId, recInfo });

    		createSyncInvokeContext("onRecordingInfo");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.onRecordingInfo(
						 callSessionId,
						 recInfo
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Returns the worksheet produced by the service, which is not necessarily the instance that
     * was passed in.
     */
    public WorksheetData setWorksheet_local(final String callId, final WorksheetData worksheet)  {
        logger.entry(new Object[]{ callId, worksheet });

    		createSyncInvokeContext("setWorksheet");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit((WorksheetData)callVCCService.setWorksheet(
						 callId,
						 worksheet
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

}
