/*
 * Declares the callbacks an agent-side event processor receives: connection lifecycle, ready state
 * and skill changes, tasks that are offered, dialed or withdrawn, queue entry and exit, callbacks,
 * previews, voicemails and missed calls. It also inherits the messaging methods of AgentMessenger
 * and AgentBroadcastMessenger, so one implementation handles both event delivery and agent
 * messaging. Each withdraw method names the offer by call session id plus offer id instead of a
 * CallInfo.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.inf.interfaces.AgentTaskSnapshotValue;
import com.syratec.messenger.agent.AgentBroadcastMessenger;
import com.syratec.messenger.agent.AgentMessenger;

/**
 * The suppression keeps an IDE from flagging callbacks that have no caller in this codebase.
 */
@SuppressWarnings("UnusedDeclaration")
public interface IVCCAgentEventProcessor
    extends AgentMessenger,
        AgentBroadcastMessenger
{
    public void onConnectionCreated();

    public void readyStateChanged(StateUpdate state);


    public void activeSkillsChanged();

    public void incomingTask(CallInfo callInfo);

    /**
     * Withdraws a task offered to the agent, identified by its call session id and offer id.
     */
    public void withdrawCall( String callSessionId, long offerId );


    public void dialingTask(CallInfo callInfo);

    public void dialingTaskCanceled(CallInfo callInfo);

    public void noAnswerOnTransferredCall();


    public void callEnteredQueue(AgentTaskSnapshotValue agentTask);

    public void callLeftQueue(String callId);


    /**
     * Skill ids come as a collection, so several skills can be added or removed in one call.
     */
    public void skillsAdd(java.util.Collection<Long> skillIds );

    public void skillsDelete(java.util.Collection<Long> skillIds );


    public void callbackAdded(CallbackValue callback);

    public void callbackRemoved(CallbackValue callback);


    public void previewActiveInfo(CallInfo callInfo);
    /**
     * Also carries the reason the preview was withdrawn.
     */
    public void withdrawPreview( String callSessionId, long offerId, int reason );

    public void withdrawCallback( String callSessionId, long offerId );

    public void agentDisconnected();

    public void withdrawVoicemail( String callSessionId, long offerId );

    public void activeVoicemail(CallInfo callInfo);

    public void onMissedCall(CallInfo callInfo);
}
