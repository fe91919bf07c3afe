/*
 * Follows calls waiting in queue. onCallEnteredQueue reports one from an AgentTaskSnapshotValue
 * and onCallLeftQueue reports one leaving by callId. The getters read calls, their contacts and
 * aux data.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.inf.interfaces.AgentTaskSnapshotValue;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;

import java.util.Collection;

public interface IQueuedCallVCCService {
    public void onCallEnteredQueue(AgentTaskSnapshotValue queueTask);

    public void onCallLeftQueue(String callId);

    public CallData getCall(String callId);

    public Collection<CallData> getCalls();

    public ContactLookupResultData getCallContacts(String callId, String cursor);

    public String setCallAuxData(String callId, String auxData);

    public String getCallAuxData(String callId);
}
