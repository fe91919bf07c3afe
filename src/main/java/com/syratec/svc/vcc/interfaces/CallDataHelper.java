/*
 * Declares how call data is produced and maintained. Builders turn a VCC CallInfo, or a
 * queued-task snapshot, into CallData, PreviewData or QueueCallbackData. The remaining methods
 * change an existing CallData's state, wrap-up stopwatch or variables. Through ContactDataHelper
 * it also offers createContactIfAbsent.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.inf.interfaces.AgentTaskSnapshotValue;
import com.syratec.svc.vcc.agent.data.CallState;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.call.data.QueueCallbackData;

import java.util.Collection;

/** Builds and updates the call data the VCC services keep for a call, preview or queue callback. */
public interface CallDataHelper extends ContactDataHelper {
    /**
     * The only builder fed from an AgentTaskSnapshotValue instead of a CallInfo.
     */
    CallData buildQueuedCallData(AgentTaskSnapshotValue queuedCall);

    CallData buildCallData(CallInfo callInfo, CallState state);

    PreviewData buildPreviewData(CallInfo callInfo, Collection<AgentCRMFieldInfoLight> fieldInfos);

    QueueCallbackData buildQueueCallbackData(CallInfo callInfo, Collection<AgentCRMFieldInfoLight> fieldInfos);

    CallData updateCallState(CallData call, CallState newState);

    void setCallState(CallData call, CallState state);

    void updateWrapupStopwatch(CallData call);

    CallData updateCallVariables(CallData call);
}
