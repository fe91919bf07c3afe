/*
 * Handles queue callbacks offered to an agent. Incoming and active callback events arrive as
 * CallInfo, the agent answers or rejects by queueCallbackId, and current callbacks can be read as
 * QueueCallbackData. onWithdraw and onDialingFailed report a callback taken back or a dial that
 * failed.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.QueueCallbackData;

import java.util.Collection;

public interface IQueueCallbackVCCService {
    public void onIncomingQueueCallback(CallInfo queueCallbackInfo);

    public void onIncomingCall(CallData call);

    public void onActiveQueueCallback(CallInfo queueCallback);

    public Collection<QueueCallbackData> getQueueCallbacks();

    public QueueCallbackData getQueueCallback(String queueCallbackId);

    public QueueCallbackData answer(String queueCallbackId);

    /**
     * offerId identifies the offer of the callback that was withdrawn.
     */
    public void onWithdraw(String queueCallbackId, long offerId);

    public QueueCallbackData reject(String queueCallbackId);

    public void onDialingFailed();
}
