/*
 * Tracks calls waiting in queue in a map store keyed by call session id and exposes them to the
 * agent as read-mostly call data. Queue entry and exit events add and remove entries with
 * CALL_ENTERED_QUEUE and CALL_LEFT_QUEUE. CallDataListener forwards every create, update and
 * delete to the agent listener. Each lookup by id throws not-found for unknown ids; contacts are
 * always empty, and aux data can be read but not set.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.interfaces.AgentTaskSnapshotValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.impl.data.ResourceMapAccessor;
import com.syratec.svc.vcc.interfaces.CallDataHelper;
import com.syratec.svc.vcc.interfaces.ICallService;
import com.syratec.svc.vcc.interfaces.IQueuedCallVCCService;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.annotation.Resource;

public class QueuedCallVCCServiceImpl
    extends BaseVCCService
    implements IQueuedCallVCCService, ICallService {
  private static final ILogger LOG =
      Log4jLogger.build(QueuedCallVCCServiceImpl.class);

  static final String STORE_NAME = "queued_calls";

  /**
   * Map accessor keyed by call session id; its changes are reported through CallDataListener.
   */
  private final ResourceMapAccessor<CallData, CallNotifyReason>
      callStore =
      createMapResourceAccessor(STORE_NAME, new CallDataListener());

  @Resource(name = "callDataHelperImpl")
  private CallDataHelper callDataHelper;

  @Override
  @Synchronize(value = STORE_NAME, distributed = false)
  public void onCallEnteredQueue(AgentTaskSnapshotValue queuedCall){
    LOG.info("onCallEnteredQueue(queuedCall='<>')", queuedCall);
    CallData callData = callStore.get(queuedCall.getSessionId());

    if (callData != null){
      LOG.warn("onCallEnteredQueue a call with the same id already exist");
      return;
    }

    callData = callDataHelper.buildQueuedCallData(queuedCall);
    callStore
        .add(callData.getCallSessionId(), callData,
             CallNotifyReason.CALL_ENTERED_QUEUE);
  }
  @Override
  @Synchronize(value = STORE_NAME, distributed = false)
  public void onCallLeftQueue(String callId) {
    LOG.info("onCallLeftQueue(callId='<>')", callId);
    CallData callData = callStore.get(callId);
    if (callData == null) {
      return;
    }
    callStore.remove(callId, CallNotifyReason.CALL_LEFT_QUEUE);
  }

  @Override
  public CallData getCall(String callId) {
    LOG.trace("getCall(callId='<>')", callId);
    return LOG.traceExit("getCall returns '<>'", getCallById(callId));
  }

  /**
   * Shared lookup that turns a missing call into F9NotFoundException for every public accessor by
   * id.
   */
  private CallData getCallById(String callId) {
    LOG.debug("getCallById(callId='<>')", callId);
    CallData callData = callStore.get(callId);
    if (callData == null) {
      throw new F9NotFoundException("Call does not exist!").call(callId);
    }

    return LOG.debugExit("getCallById returns '<>'", callData);
  }

  @Override
  public Collection<CallData> getCalls() {
    LOG.trace("getCalls()");
    Collection<CallData> calls = new LinkedList<>();
    for (CallData callData : callStore.getValues()) {
      calls.add(callData);
    }

    return LOG.traceExit("getCalls returns '<>'", calls);
  }

  @Override
  public ContactLookupResultData getCallContacts(String callId, String cursor){
    LOG.trace("getCallContacts(callId='<>', cursor='<>')", callId, cursor);
    getCallById(callId); // throws if the call does not exist

    // the queued calls doesn't have any associated contacts at all
    ContactLookupResultData result = new ContactLookupResultData();

    result.setCursor(cursor);
    result.setContacts(Collections.emptyList());
    result.setHasMore(false);

    return LOG.traceExit("getCallContacts returns '<>'", result);
  }

  @Override
  public String setCallAuxData(String callId, String auxData){
    LOG.info("setCallAuxData(callId='<>', auxData='<>')", callId, auxData);
    // Checking first makes an unknown id report not-found rather than the not-allowed error.
    getCallById(callId);
    throw new F9RuntimeException(
        "Setting call aux data is not allowed for queued calls");
  }

  @Override
  public String getCallAuxData(String callId){
    LOG.trace("getCallAuxData(callId='<>')", callId);
    CallData callData = getCallById(callId);
    // The call's attached text serves as its aux data.
    return LOG.traceExit("getCallAuxData returns '<>'", callData.getAttachedText());
  }
  /**
   * Relays each store event to the matching agent listener callback with the same reason.
   */
  private final class CallDataListener
      extends BaseResourceAccessorListener<CallData, CallNotifyReason> {
    @Override
    public void onResourceCreated(CallData resource, CallNotifyReason reason) {
      getAgentListener().onCallDataCreated(resource, reason);
    }

    @Override
    public void onResourceDeleted(CallData resource, CallNotifyReason reason) {
      getAgentListener().onCallDataDeleted(resource, reason);
    }

    @Override
    public void onResourceUpdated(CallData resource, CallNotifyReason reason) {
      getAgentListener().onCallDataUpdated(resource, reason);
    }
  }
}
