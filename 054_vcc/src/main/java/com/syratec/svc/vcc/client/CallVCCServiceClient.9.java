package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

/**
 * Client that forwards call-control requests to the call VCC service,
 * logging and rethrowing any failure.
 */
public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor {

  /**
   * The logger name is the class name with a fixed "freedom.initprocessor." prefix, so these
   * messages log under that category rather than under the bare class name.
   */
  private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + CallVCCServiceClient.class.getName());

  /**
   * Every request goes to this delegate. Until it is set, every request fails fast with an
   * F9RuntimeException that asks the caller to retry, instead of failing with a
   * NullPointerException.
   */
  private ICallVCCService callVCCService;

    /**
     * Reports a dial outcome for callID to the delegate. Every *_local method below follows the
     * same pattern: forward when the delegate is set, otherwise throw a retryable
     * F9RuntimeException, and log and convert any failure into an F9RuntimeException.
     */
    private void onMakeCallResult_local(String callID, String number, AppType appType, DialResult dialResult) {

      try {
        // The field is checked on every call rather than once, so requests can start succeeding as
        // soon as the delegate is assigned, with no restart of this client.
        if (callVCCService != null) {
            callVCCService.onMakeCallResult(callID, number, appType, dialResult);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            // This is thrown inside the try block on purpose, so the catch below logs it before it
            // reaches the caller. The trace line above is written only when trace level is
            // enabled, but this exception is always logged at the catching level.
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          // The "not initialized" exception thrown just above also lands here, because it is an
          // F9RuntimeException. It has no cause, so the exception itself is logged. For a wrapped
          // exception only the inner cause is logged, which keeps the log on the root failure.
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          // Rethrows the same F9RuntimeException without wrapping, so callers see the original
          // message and cause. The cast assumes that logger.throwing returns the exception passed
          // to it.
          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        // This branch runs only for failures that are not F9RuntimeException. The catch order
        // matters: if this clause came first, the catch above would be unreachable and domain
        // exceptions would be wrapped a second time.
        logger.catching(t);

        // Only one level of cause is logged. Deeper nesting appears only inside the stack trace of
        // the outer throwable logged above.
        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        // Anything other than an F9RuntimeException, including Errors, is wrapped here. Callers of
        // this client therefore only ever receive F9RuntimeException, whatever the delegate threw.
        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards a forced logout with no arguments. It fails with the retry message if it is called
     * before the delegate is set.
     */
    private void onForceLogout_local() {

      try {
        if (callVCCService != null) {
            callVCCService.onForceLogout();
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns whatever CallData the delegate produces. reducePayload is passed through unchanged,
     * and this layer never substitutes a value on failure.
     */
    private CallData updateCallContact_local(String callId, ContactData contact, boolean reducePayload) {

      try {
        if (callVCCService != null) {
            return callVCCService.updateCallContact(callId, contact, reducePayload);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Passes callInfo through as given. Any validation of a null argument is left to the delegate.
     */
    private void onIncomingCall_local(CallInfo callInfo) {

      try {
        if (callVCCService != null) {
            callVCCService.onIncomingCall(callInfo);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Same contract as updateCallContact_local, for a new contact. The CallData result comes
     * straight from the delegate.
     */
    private CallData createCallContact_local(String callId, ContactData contact, boolean reducedEventPayload) {

      try {
        if (callVCCService != null) {
            return callVCCService.createCallContact(callId, contact, reducedEventPayload);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for the disposition. The call argument itself is not
     * modified here.
     */
    private CallData setCallDisposition_local(CallData call, CallNotifyReason reason) {

      try {
        if (callVCCService != null) {
            return callVCCService.setCallDisposition(call, reason);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the speed-dial destination object as received.
     */
    private void makeCallToSpeedDial_local(SpeedDialDestinationData convert) {

      try {
        if (callVCCService != null) {
            callVCCService.makeCallToSpeedDial(convert);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Lookup of an active call. A null result from the delegate is returned as is, while an
     * exception is converted into an F9RuntimeException.
     */
    private CallData getActiveCallById_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.getActiveCallById(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the external destination and reason unchanged.
     */
    private void makeExternalCall_local(ExternalDestinationData destination, MakeCallReason reason) {

      try {
        if (callVCCService != null) {
            callVCCService.makeExternalCall(destination, reason);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * agentId is a primitive long, so a null id cannot reach the delegate through this method.
     */
    private void makeCallToAgent_local(long agentId, MakeCallReason reason) {

      try {
        if (callVCCService != null) {
            callVCCService.makeCallToAgent(agentId, reason);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Same arguments as makeExternalCall_local. Any permission decision is made by the delegate,
     * not here.
     */
    private void makeExternalCallIfPermitted_local(ExternalDestinationData destination, MakeCallReason reason) {

      try {
        if (callVCCService != null) {
            callVCCService.makeExternalCallIfPermitted(destination, reason);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * All transfer options, including timeout and both voicemail flags, are passed unchanged. No
     * range check is applied to timeout at this layer.
     */
    private void transferToAgent_local(String callId, long agentId, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {

      try {
        if (callVCCService != null) {
            callVCCService.transferToAgent(callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's ContactData for the given call and contact id.
     */
    private ContactData getCallContact_local(String callId, long contactId) {

      try {
        if (callVCCService != null) {
            return callVCCService.getCallContact(callId, contactId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the cancellation for callId. A failure surfaces as an F9RuntimeException.
     */
    private void cancelTransfer_local(String callId) {

      try {
        if (callVCCService != null) {
            callVCCService.cancelTransfer(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the CallData the delegate produces after recording stops.
     */
    private CallData stopRecording_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.stopRecording(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the content type unchanged.
     */
    private void pauseVerintRecording_local(String callId, ContentType contentType) {

      try {
        if (callVCCService != null) {
            callVCCService.pauseVerintRecording(callId, contentType);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for the rejected call.
     */
    private CallData rejectCall_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.rejectCall(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * contactId and includeCallerInfo are boxed types, so null values pass straight through to the
     * delegate. checkDNC and isWarm are primitives and cannot be null.
     */
    private CallData addConferenceExternalParticipant_local(String callId, String number, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {

      try {
        if (callVCCService != null) {
            return callVCCService.addConferenceExternalParticipant(callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * dispositionId and dispositionTimeout are boxed and may be null. They are forwarded as given,
     * along with the primitive timeout.
     */
    private void transferToSpeedDial_local(String callId, SpeedDialDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {

      try {
        if (callVCCService != null) {
            callVCCService.transferToSpeedDial(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData after unhold.
     */
    private CallData unholdCall_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.unholdCall(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * The timestamp is forwarded exactly as supplied. This layer does not generate or adjust it.
     */
    private void registerVideoEvent_local(String callId, VideoEvent event, long timestamp) {

      try {
        if (callVCCService != null) {
            callVCCService.registerVideoEvent(callId, event, timestamp);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the auxiliary data string from the delegate without changing it. A null result is
     * passed back to the caller.
     */
    private String getCallAuxData_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.getCallAuxData(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Completes a pending transfer for callId through the delegate.
     */
    private void completeTransfer_local(String callId) {

      try {
        if (callVCCService != null) {
            callVCCService.completeTransfer(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for the parked call.
     */
    private CallData parkCall_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.parkCall(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for the held call.
     */
    private CallData holdCall_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.holdCall(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Selects the active contact for the call. reduceEventPayload is forwarded unchanged, as in
     * the create and update contact methods.
     */
    private CallData setCallActiveContact_local(String callId, long contactId, boolean reduceEventPayload) {

      try {
        if (callVCCService != null) {
            return callVCCService.setCallActiveContact(callId, contactId, reduceEventPayload);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw (F9RuntimeException) logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

}
