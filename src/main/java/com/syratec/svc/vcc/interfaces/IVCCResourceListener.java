/*
 * Sink for notifications about changes to agent-side resource data: calls, previews, voicemails,
 * queue callbacks, callbacks, pending connectors, echo calls, presence, agent options, active
 * skills and interaction sessions. Call, preview, voicemail, queue callback and presence events
 * also carry a reason value from the agent event package that says why the change happened. The
 * other resources get only the data object. Not every resource has all three events: options,
 * active skills and presence get only updates, pending connectors and echo calls only creation and
 * deletion, and interaction sessions only add and update.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.agent.event.QueueCallbackNotifyReason;
import com.syratec.svc.agent.event.VoicemailNotifyReason;
import com.syratec.svc.vcc.agent.data.ActiveSkillsData;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.CallbackData;
import com.syratec.svc.vcc.agent.data.EchoCallData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;
import com.syratec.svc.vcc.agent.data.PendingConnectorData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.call.data.QueueCallbackData;
import com.syratec.svc.vcc.voicemail.VoicemailData;

import java.util.Collection;

public interface IVCCResourceListener {


    public void onCallDataCreated(CallData call, CallNotifyReason reason);

    public void onCallDataUpdated(CallData call, CallNotifyReason reason);

    public void onCallDataDeleted(CallData call, CallNotifyReason reason);


    public void onPreviewDataCreated(PreviewData preview, PreviewNotifyReason reason);

    public void onPreviewDataUpdated(PreviewData preview, PreviewNotifyReason reason);

    public void onPreviewDataDeleted(PreviewData preview, PreviewNotifyReason reason);


    public void onVoicemailDataCreated(VoicemailData voicemail, VoicemailNotifyReason reason);

    public void onVoicemailDataUpdated(VoicemailData voicemail, VoicemailNotifyReason reason);

    public void onVoicemailDataDeleted(VoicemailData voicemail, VoicemailNotifyReason reason);


    public void onAgentOptionsDataUpdated(AgentOptionsData agentOptions);


    public void onPresenceDataUpdated(FullStateData presence, PresenceNotifyReason reason);


    public void onActiveSkillsDataUpdated(ActiveSkillsData activeSkills);


    public void onQueueCallbackCreated(QueueCallbackData queueCallback, QueueCallbackNotifyReason reason);

    public void onQueueCallbackUpdated(QueueCallbackData queueCallback, QueueCallbackNotifyReason reason);

    public void onQueueCallbackDeleted(QueueCallbackData queueCallback, QueueCallbackNotifyReason reason);


    public void onPendingConnectorCreated(PendingConnectorData pendingConnector);

    public void onPendingConnectorDeleted(PendingConnectorData pendingConnector);


    public void onEchoCallCreated(EchoCallData echoCall);

    public void onEchoCallDeleted(EchoCallData echoCall);


    public void onCallbackCreated(CallbackData callback);

    public void onCallbackUpdated(CallbackData callback);

    /**
     * Batch form of the single callback update, so many changed callbacks can be reported in one
     * call.
     */
    public void onCallbackUpdated(Collection<CallbackData> callbacks);

    public void onCallbackDeleted(CallbackData callback);

    /**
     * The batch deletion passes only the ids of the removed callbacks, not their data objects.
     */
    public void onCallbackDeleted(Collection<Long> callbackIds);


    /**
     * Interaction session events also pass the supervisor's user principal alongside the session
     * data.
     */
    public void onInteractionSessionAdded(InteractionSessionData interactionSession, UserPrincipal supervisorUser);

    public void onInteractionSessionUpdated(InteractionSessionData interactionSession, UserPrincipal supervisorUser);
}
