/*
 * Holds at most one queue callback offer for the agent in a keyless resource store and moves it
 * through ringing, answering, rejecting, withdrawal and removal. Incoming or active callback
 * events build the callback data. The callback is then either answered at once (active callback or
 * auto-answer) or left ringing in ANSWERING state with a ringback tone, until the agent answers or
 * rejects it by call session id. Answering and rejecting each run a ChainManager of handlers:
 * answering first accepts the task, which is skipped for active callbacks, and then dials the
 * callback number; rejecting reports the task as rejected. Every store change is relayed by
 * QueueCallbackListener to the agent listener, and creation and deletion also refresh voice
 * status. Event and command methods are marked @Synchronize, while the two getters are not.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallNotInTimeException;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.ui.agent.model.command.ErrorCause;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.interfaces.CallExpiredException;
import com.syratec.inf.interfaces.CallerDisconnectedException;
import com.syratec.inf.interfaces.DNCNumberException;
import com.syratec.inf.interfaces.MultipleCRMLookupException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.QueueCallbackNotifyReason;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.vcc.agent.data.AgentOptions;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.QueueCallbackState;
import com.syratec.svc.vcc.call.chains.CallInfoWrapper;
import com.syratec.svc.vcc.call.chains.TaskAcceptedChainHandler;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.QueueCallbackData;
import com.syratec.svc.vcc.chains.ChainHandlerException;
import com.syratec.svc.vcc.chains.ChainManager;
import com.syratec.svc.vcc.chains.HandlerResult;
import com.syratec.svc.vcc.chains.IChainHandler;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.impl.data.IResourceAccessorListener;
import com.syratec.svc.vcc.impl.data.ResourceAccessor;
import com.syratec.svc.vcc.interfaces.CallDataHelper;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.IQueueCallbackVCCService;
import com.syratec.svc.vcc.util.AgentUtils;
import com.syratec.svc.vcc.util.CallUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import javax.annotation.Resource;
import javax.ejb.FinderException;

public class QueueCallbackVCCServiceImpl
    extends BaseVCCService
    implements IQueueCallbackVCCService {
  private static final ILogger LOG =
      Log4jLogger.build(QueueCallbackVCCServiceImpl.class);

  /**
   * Name of the data store that holds the current queue callback.
   */
  static final String DS_QUEUE_CALLBACK = "queue_callbacks";

  /**
   * Every access to this accessor uses no key, so it holds at most one callback at a time; its
   * add, set and remove calls raise events on QueueCallbackListener.
   */
  private final ResourceAccessor<QueueCallbackData, QueueCallbackNotifyReason>
      callbackDataStore =
      createResourceAccessor(DS_QUEUE_CALLBACK, new QueueCallbackListener());

  /**
   * Client services injected by resource name; they supply the active call, agent options, CRM
   * contact fields and the building of callback data.
   */
  @Resource(name = "agentVCCServiceClientImpl")
  private IAgentVCCService agentVCCService;

  @Resource(name = "callVCCServiceClientImpl")
  private ICallVCCService callVCCService;

  @Resource(name = "orgVCCServiceClientImpl")
  private IOrgVCCService orgVCCService;

  @Resource(name = "callDataHelperImpl")
  private CallDataHelper callDataHelper;

  @Override
  public Collection<QueueCallbackData> getQueueCallbacks() {
    LOG.trace("getQueueCallbacks()");

    Collection<QueueCallbackData> queueCallbacks =
        new ArrayList<QueueCallbackData>();
    QueueCallbackData queueCallback = callbackDataStore.get();
    if (queueCallback != null) {
      queueCallbacks.add(queueCallback);
    }

    return LOG.traceExit("getQueueCallbacks returns '<>'", queueCallbacks);
  }

  @Override
  public QueueCallbackData getQueueCallback(String queueCallbackId) {
    LOG.trace("getQueueCallback(queueCallbackId='<>')", queueCallbackId);
    QueueCallbackData queueCallbackData = callbackDataStore.get();
    // Throws not-found both when the store is empty and when the id belongs to a different
    // callback.
    if (queueCallbackData == null || !queueCallbackData.getCallInfo()
        .getCallSessionId().equals(queueCallbackId)) {
      throw new F9NotFoundException("Queue callback does not exist.")
          .queueCallback(queueCallbackId);
    }
    return LOG.traceExit("getQueueCallback returns '<>'", queueCallbackData);
  }

  @Override
  @Synchronize
  public void onIncomingQueueCallback(CallInfo callInfo) {
    LOG.info("onIncomingQueueCallback(callInfo='<>')", callInfo);
    LOG.debug("onIncomingQueueCallback: " + callInfo);
    processIncomingQueueCallback(callInfo, false);
  }

  @Override
  @Synchronize
  public void onActiveQueueCallback(CallInfo callInfo) {
    LOG.info("onActiveQueueCallback(callInfo='<>')", callInfo);
    LOG.debug("onActiveQueueCallback: " + callInfo);
    processIncomingQueueCallback(callInfo, true);
  }

  private void processIncomingQueueCallback(
      CallInfo callInfo, boolean activeCallback) {
    LOG.debug(
        "processIncomingQueueCallback(callInfo='<>', activeCallback='<>')",
        callInfo,
        activeCallback);
    // If the agent is already on a call, the offer is dropped: nothing is stored and no listener
    // is told.
    if (callVCCService.getActiveCall() != null) {
      LOG.error(
          "Attempting to take an incoming live callback when already on a "
          + "call");
      return;
    }

    // The org's CRM contact fields are passed along so the callback data can carry contact lookup
    // information.
    Collection<AgentCRMFieldInfoLight> crmLookupFields =
        orgVCCService.getContactFields();
    QueueCallbackData queueCallbackData =
        callDataHelper.buildQueueCallbackData(callInfo, crmLookupFields);

    if (activeCallback) {
      // When answering fails, answer has already called endQueueCallback, so returning here keeps
      // the failed callback out of the store.
      if (!answer(queueCallbackData, true)) {
        return;
      }
    } else { // check auto answer
      if (autoAnswer(callInfo)) {
        if (!answer(queueCallbackData, false)) {
          return;
        }
      } else {
        // Not auto-answered: the ringback tone plays and the callback waits in ANSWERING, the only
        // state that answer(String) and reject accept.
        agentVCCService.playRingbackTone2Handset();
        queueCallbackData.setState(QueueCallbackState.ANSWERING);
      }
    }

    // If answer() failed above, the method has already returned, so only a live callback is
    // added here with CREATED.
    callbackDataStore.add(queueCallbackData, QueueCallbackNotifyReason.CREATED);
    // The agent listener gets this direct call in addition to the creation event raised by the add
    // above.
    getAgentListener().onIncomingQueueCallback(queueCallbackData);
  }

  @Override
  @Synchronize
  public void onIncomingCall(CallData call) {
    // Any new incoming call ends a pending or dialling callback.
    LOG.info("onIncomingCall(call='[]')", call);
    // do we need to put this call into the queue?
    endQueueCallback();
  }

  @Override
  @Synchronize
  public void onDialingFailed() {
    LOG.info("onDialingFailed()");
    endQueueCallback();
  }

  @Override
  @Synchronize
  public QueueCallbackData answer(String queueCallbackId) {
    LOG.info("answer(queueCallbackId='<>')", queueCallbackId);
    QueueCallbackData queueCallbackData = getQueueCallback(queueCallbackId);
    if (queueCallbackData.getState() != QueueCallbackState.ANSWERING) {
      throw new F9WrongStateException(
          F9StateType.QUEUE_CALLBACK, "Queue callback is not in ANSWERING " +
                                      "state.");
    }

    // On success the state is now DIALING and is written back with STATE_CHANGED; on failure the
    // callback has already been removed, and the returned object still shows ANSWERING.
    if (answer(queueCallbackData, false)){
      callbackDataStore.set(queueCallbackData, QueueCallbackNotifyReason
          .STATE_CHANGED);
    }
    return LOG.infoExit("answer returns '<>'", queueCallbackData);
  }

  /**
   * Returns true once the chain has dialled; the caller must store the DIALING state, either
   * through add on the first offer or through set when answering later.
   */
  private boolean answer(
      QueueCallbackData queueCallbackData, boolean activeCallback) {
    LOG.debug(
        "answer(data='<>', activeCallback='<>')",
        queueCallbackData,
        activeCallback);

    ChainManager<QueueCallbackData> chain =
        new ChainManager<>("answer queue callback");
    // The ringback stops before the chain runs, so it is silent whether answering succeeds or
    // fails.
    agentVCCService.stopPlayRingbackTone2Handset();

    // Active callbacks were never offered as tasks, so only offered callbacks report acceptance
    // before dialling.
    if (!activeCallback) {
      chain.addItem(new TaskAcceptedChainHandler<>(
          getAgentSession(), agentVCCService.getOptions(),
          queueCallbackData.getCallInfo()));
    }
    chain.addItem(new MakeCallChainHandler());

    // A chain result of CHAIN_DATA_NOT_HANDLED ends the whole callback instead of leaving it
    // ringing.
    if (HandlerResult.CHAIN_DATA_NOT_HANDLED
        == chain.processRequest(queueCallbackData, LOG)) {
      endQueueCallback();
      return LOG.debugExit("answer returns '<>'", false);
    }

    queueCallbackData.setState(QueueCallbackState.DIALING);
    return LOG.debugExit("answer returns '<>'", true);
    }

  @Override
  @Synchronize
  public QueueCallbackData reject(String queueCallbackId) {
    LOG.info("reject(queueCallbackId='<>')", queueCallbackId);
    QueueCallbackData queueCallbackData = getQueueCallback(queueCallbackId);
    if (queueCallbackData.getState() != QueueCallbackState.ANSWERING) {
      throw new F9WrongStateException(
          F9StateType.QUEUE_CALLBACK, "Queue callback is not in ANSWERING " +
                                      "state.");
    }
    agentVCCService.stopPlayRingbackTone2Handset();
    ChainManager<QueueCallbackData> chain =
        new ChainManager<>("reject queue callback");
    chain.addItem(new RejectChainHandler());
    // Only a handled chain marks the callback REJECTED, writes it through setSilent and then
    // removes it with DELETED.
    if (HandlerResult.CHAIN_DATA_HANDLED == (chain.processRequest(queueCallbackData,
                                                    LOG))) {
      queueCallbackData.setState(QueueCallbackState.REJECTED);
      callbackDataStore.setSilent(queueCallbackData);
      endQueueCallback();
       return LOG.infoExit("reject returns '<>'", queueCallbackData);
    }
    // Any other chain result returns the callback unchanged and leaves it in the store.
    return LOG.infoExit("reject returns '<>'", queueCallbackData);
  }

  @Override
  @Synchronize
  public void onWithdraw(String queueCallbackId, long offerId) {
    LOG.info(
        "onWithdraw(queueCallbackId='<>', offerId='<>')",
        queueCallbackId,
        offerId);
    QueueCallbackData queueCallbackData = callbackDataStore.get();
    // Objects.equals is used so that a null session id on either side compares without throwing.
    if (queueCallbackData != null
        && Objects.equals(queueCallbackData.getCallInfo().getCallSessionId(),
                          queueCallbackId) && queueCallbackData.getCallInfo()
        .getOfferId() == offerId) {
      LOG.debug("withdraw: id = {}, offerId = {}", queueCallbackId, offerId);
      endQueueCallback();
    } else {
      LOG.warn("Queue callback with id = {}, offerId = {} has gone already",
               queueCallbackId,
               offerId);
    }
  }

  /**
   * Does nothing when the store is empty, so repeated calls send a single DELETED event; the
   * ringback is stopped before removal.
   */
  private void endQueueCallback() {
    LOG.debug("endQueueCallback()");
    if (callbackDataStore.get() != null) {
      agentVCCService.stopPlayRingbackTone2Handset();
      callbackDataStore.remove(QueueCallbackNotifyReason.DELETED);
    }
  }

  /**
   * Forwards store events to the agent listener; creation and deletion also call
   * onVoiceStatusChanged, because they start or end the callback, while updates do not.
   */
  private class QueueCallbackListener
      implements IResourceAccessorListener<QueueCallbackData,
      QueueCallbackNotifyReason> {
    @Override
    public void onResourceCreated(
        QueueCallbackData resource, QueueCallbackNotifyReason reason) {
      getAgentListener().onQueueCallbackCreated(resource, reason);
      agentVCCService.onVoiceStatusChanged();
    }

    @Override
    public void onResourceUpdated(
        QueueCallbackData resource, QueueCallbackNotifyReason reason) {
      getAgentListener().onQueueCallbackUpdated(resource, reason);
    }

    @Override
    public void onResourceDeleted(
        QueueCallbackData resource, QueueCallbackNotifyReason reason) {
      getAgentListener().onQueueCallbackDeleted(resource, reason);
      agentVCCService.onVoiceStatusChanged();
    }
  }

  /**
   * Auto-answer is never used in TCPA mode; otherwise it applies if the call forces it, if the
   * agent may not configure auto-answer, or if the option is on.
   */
  private boolean autoAnswer(CallInfo callInfo) {
    LOG.debug("autoAnswer(callInfo='<>')", callInfo);

    boolean isTCPAMode = isPermissionGranted(PermissionEnum.IS_TCPA_MODE);
    boolean setAutoAnswer =
        isPermissionGranted(PermissionEnum.CAN_CONFIGURE_AUTO_ANSWER);
    boolean answerOn = AgentUtils.isOptionEnabled(
        AgentOptions.AUTO_ANSWER_INBOUND_AUTODIAL_CALLS,
        agentVCCService.getOptions());

    // Example: TCPA off, configuration permission granted, option off and not forced gives false,
    // so the callback rings.
    boolean autoAnswer =
        !isTCPAMode
            && (callInfo.isAutoAnswerForced() || !setAutoAnswer || answerOn);

    return LOG.debugExit("autoAnswer returns '<>'", autoAnswer);
  }

  /**
   * Dials the callback number as an external address, tagged with the contact id when a contact is
   * attached and with the campaign id.
   */
  private class MakeCallChainHandler
      implements IChainHandler<QueueCallbackData> {
    @Override
    public HandlerResult processRequest(QueueCallbackData data)
        throws ChainHandlerException {
      CallInfoWrapper callInfo = data.getCallInfo();
      ContactData contactData = data.getContact();
      Long contactId = contactData == null ? null : contactData.getId();
      PhoneUtils.NumberFormat numFormat = getObjectsCache().getNumberFormat();
      AddressUtils.AddressParams params = new AddressUtils.AddressParams(
          callInfo.getCallbackNumber(),
          contactId,
          false,
          false,
          false,
          null);
      Address destination =
          AddressUtils.createExternalAddress(params, numFormat);
      // The caller id is the DNIS when the original call type is incoming and the ANI otherwise.
      String callerId = callInfo.getCallType().isIncoming() ?
                        callInfo.getDnis() :
                        callInfo.getAni();
      MakeCallReason makeCallReason = MakeCallReason.queueCallback(
          callInfo.getCallSessionId(), callerId);
      CCExtendedAgentSession session = getAgentSession();
      // Each checked failure of makeCall is turned into a ChainHandlerException with a matching
      // ErrorCause; anything else becomes GENERAL.
      try
      {
        session.makeCall(destination, data.getCampaignId(), makeCallReason);
      }
      catch (RemoteException ex)
      {
        throw new ChainHandlerException(ErrorCause.REMOTE);
      }
      catch (DNCNumberException ex)
      {
        throw new ChainHandlerException(ErrorCause.DNC_NUMBER, ex);
      }
      catch (FinderException ex)
      {
        throw new ChainHandlerException(ErrorCause.FINDER, ex);
      }
      catch (CallNotInTimeException ex)
      {
        throw new ChainHandlerException(ErrorCause.SEE_EXCEPTION, ex);
      }
      catch (MultipleCRMLookupException ex)
      {
        throw new ChainHandlerException(ErrorCause.SEE_EXCEPTION, ex);
      }
      catch (Exception e)
      {
        throw new ChainHandlerException(ErrorCause.GENERAL, e);
      }
      return HandlerResult.CHAIN_DATA_HANDLED;
    }
  }

  /**
   * Reports the offered task as rejected, using a task id built from the call info and the offer
   * id.
   */
  private class RejectChainHandler
      implements IChainHandler<QueueCallbackData> {
    @Override
    public HandlerResult processRequest(QueueCallbackData data)
        throws ChainHandlerException {
      CallInfoWrapper callInfo = data.getCallInfo();
      try {
        com.syratec.cc.interfaces.TaskId taskId = CallUtils.createTaskId(callInfo);
        CCExtendedAgentSession session = getAgentSession();
        session.taskRejected(taskId, callInfo.getOfferId());
      } catch (RemoteException ex) {
        throw new ChainHandlerException(ErrorCause.REMOTE);
      } catch (CallerDisconnectedException | CallExpiredException ex) {
        LOG.info("The call has already gone", ex);
      } catch (RuntimeException e) {
        throw new ChainHandlerException(ErrorCause.GENERAL, e);
      }
      return HandlerResult.CHAIN_DATA_HANDLED;
    }
  }
}
