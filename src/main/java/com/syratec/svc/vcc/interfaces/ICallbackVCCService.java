/*
 * Declares the agent's callback operations: listing and filtering, adding, updating, removing,
 * dismissing, snoozing, marking done and dialing. It also has two handlers for callbacks added or
 * removed on the VCC side.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.svc.vcc.agent.data.CallbackData;
import com.syratec.svc.vcc.agent.data.CallbackFilterData;
import com.syratec.svc.vcc.agent.data.CallbackStatesData;
import java.util.Collection;

/** The agent's callbacks (members the VCC clients serve). */
public interface ICallbackVCCService {
    CallbackStatesData getCallbacksSnooze();

    Collection<CallbackData> getCallbacks(CallbackFilterData filter);

    Collection<CallbackData> updateCallbacks(Collection<CallbackData> callbacks);

    Collection<Long> removeCallbacks(Collection<Long> callbackIds);

    long addCallback(CallbackData callback);

    void dismissCallback(Collection<Long> callbackIds);

    /**
     * Takes the same dial options that ExternalDestinationData holds; contactId is boxed and may
     * be null.
     */
    void makeCallback(long callbackId, Long contactId, boolean skipDNCCheck, boolean skipMultipleContactsCheck,
            boolean autoResolveDialingRules, String ucSipTrunk);

    void markCallbackDone(long callbackId);

    void onCallbackAdded(CallbackValue callback);

    void onCallbackRemoved(CallbackValue callback);

    void removeCallback(long callbackId);

    /**
     * Snoozes many callbacks at once until the given timestamp.
     */
    void snoozeCallback(Collection<Long> callbackIds, long untilTimestamp);

    void updateCallback(CallbackData callback);
}
