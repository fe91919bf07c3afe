/*
 * Turns resource change callbacks into agent client events. Each callback logs its arguments and
 * converts the changed resource with the matching converter. It then passes the payload, a numeric
 * event id and a reason to sendClientEvent, which forwards all of it through the injected
 * publisher under the AGENT role. Callbacks whose interface method carries no reason supply a
 * fixed ResourceUpdateReason themselves. onCallDataUpdated is the only callback whose converter
 * depends on the reason.
 */
package com.syratec.svc;

import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.ActiveSkillsConverter;
import com.syratec.svc.agent.converter.AgentOptionsConverter;
import com.syratec.svc.agent.converter.CallCommentConverter;
import com.syratec.svc.agent.converter.CallContactConverter;
import com.syratec.svc.agent.converter.CallConverter;
import com.syratec.svc.agent.converter.CallVariablesConverter;
import com.syratec.svc.agent.converter.CallbackConverter;
import com.syratec.svc.agent.converter.EchoCallConverter;
import com.syratec.svc.agent.converter.PendingConnectorConverter;
import com.syratec.svc.agent.converter.PresenceConverter;
import com.syratec.svc.agent.converter.PreviewConverter;
import com.syratec.svc.agent.converter.QueueCallbackConverter;
import com.syratec.svc.agent.converter.VoicemailConverter;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.agent.event.QueueCallbackNotifyReason;
import com.syratec.svc.agent.event.VoicemailNotifyReason;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.converter.HistoryConverter;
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
import com.syratec.svc.vcc.impl.ResourceUpdateReason;
import com.syratec.svc.vcc.interfaces.IVCCResourceListener;
import com.syratec.svc.vcc.voicemail.VoicemailData;

import java.util.Collection;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

/**
 * Holds no state of its own besides the injected publisher, so callbacks from different threads
 * share only that publisher and the static logger.
 */
public class VCCResourceListenerImpl implements IVCCResourceListener {

    private static final ILogger LOG = Log4jLogger.build(VCCResourceListenerImpl.class);

    /**
     * Injected by bean name; until injection it is null, and every callback reaches it through
     * sendClientEvent, so a call before wiring fails with a NullPointerException.
     */
    @Resource(name = "eventPublisher")
    protected EventPublisher eventPublisher;

    @Override
    public void onQueueCallbackCreated(QueueCallbackData resource, QueueCallbackNotifyReason reason) {
        LOG.info("onQueueCallbackCreated(resource='<>', reason='<>')", new Object[]{resource, reason});
        // Queue callback events use ids 21, 22 and 23 for created, updated and deleted; the reason
        // passed in is forwarded unchanged as the event reason.
        sendClientEvent(21L, reason, QueueCallbackConverter.convert(resource));
        LOG.infoExit("onQueueCallbackCreated returns", null);
    }

    @Override
    public void onQueueCallbackUpdated(QueueCallbackData resource, QueueCallbackNotifyReason reason) {
        LOG.info("onQueueCallbackUpdated(resource='<>', reason='<>')", new Object[]{resource, reason});
        sendClientEvent(22L, reason, QueueCallbackConverter.convert(resource));
        LOG.infoExit("onQueueCallbackUpdated returns", null);
    }

    @Override
    public void onQueueCallbackDeleted(QueueCallbackData resource, QueueCallbackNotifyReason reason) {
        LOG.info("onQueueCallbackDeleted(resource='<>', reason='<>')", new Object[]{resource, reason});
        sendClientEvent(23L, reason, QueueCallbackConverter.convert(resource));
        LOG.infoExit("onQueueCallbackDeleted returns", null);
    }

    @Override
    public void onCallDataCreated(CallData callData, CallNotifyReason reason) {
        LOG.info("onCallDataCreated(resource='<>', reason='<>')", new Object[]{callData, reason});
        // Call data events use ids 3, 4 and 5 for created, updated and deleted, and created and
        // deleted always carry the full call payload.
        sendClientEvent(3L, reason, CallConverter.convert(callData));
        LOG.infoExit("onCallDataCreated returns", null);
    }

    @Override
    public void onCallDataUpdated(CallData callData, CallNotifyReason reason) {
        LOG.info("onCallDataUpdated(resource='<>', reason='<>')", new Object[]{callData, reason});

        // Declared final without a value; the compiler accepts it only because every switch
        // branch, including default, assigns it exactly once.
        final Object data;

        // the payload shape depends on which part of the call changed
        switch (reason) {
            // A comment change sends only the comment view of the call rather than the full call.
            case COMMENTS_UPDATED:
                data = CallCommentConverter.convert(callData);
                break;

            // Both V2 contact reasons, selection and update, share one contact payload.
            case ACTIVE_CONTACT_SELECTED_V2:
            case ACTIVE_CONTACT_UPDATED_V2:
                data = CallContactConverter.convert(callData);
                break;

            case VARIABLES_UPDATED_V2:
                data = CallVariablesConverter.convert(callData);
                break;

            // Every other reason, including any constant later added to the enum, falls back to
            // the full call payload.
            default:
                data = CallConverter.convert(callData);
                break;
        }

        // The event id stays 4 whatever the payload shape, so the reason string is the only value
        // sent with it that tells the shapes apart.
        sendClientEvent(4L, reason, data);
        LOG.infoExit("onCallDataUpdated returns", null);
    }

    @Override
    public void onCallDataDeleted(CallData callData, CallNotifyReason reason) {
        LOG.info("onCallDataDeleted(resource='<>', reason='<>')", new Object[]{callData, reason});
        sendClientEvent(5L, reason, CallConverter.convert(callData));
        LOG.infoExit("onCallDataDeleted returns", null);
    }

    @Override
    public void onPreviewDataCreated(PreviewData resource, PreviewNotifyReason reason) {
        LOG.info("onPreviewDataCreated(resource='<>', reason='<>')", new Object[]{resource, reason});
        // Preview events use 8 for created, 10 for updated and 9 for deleted, so the ids do not
        // follow the created, updated, deleted order used elsewhere.
        sendClientEvent(8L, reason, PreviewConverter.convert(resource));
        LOG.infoExit("onPreviewDataCreated returns", null);
    }

    @Override
    public final void onPreviewDataUpdated(PreviewData resource, PreviewNotifyReason reason) {
        LOG.info("onPreviewDataUpdated(resource='<>', reason='<>')", new Object[]{resource, reason});
        sendClientEvent(10L, reason, PreviewConverter.convert(resource));
        LOG.infoExit("onPreviewDataUpdated returns", null);
    }

    @Override
    public void onPreviewDataDeleted(PreviewData resource, PreviewNotifyReason reason) {
        LOG.info("onPreviewDataDeleted(resource='<>', reason='<>')", new Object[]{resource, reason});
        sendClientEvent(9L, reason, PreviewConverter.convert(resource));
        LOG.infoExit("onPreviewDataDeleted returns", null);
    }

    @Override
    public final void onVoicemailDataCreated(VoicemailData resource, VoicemailNotifyReason reason) {
        LOG.info("onVoicemailDataCreated(resource='<>', reason='<>')", new Object[]{resource, reason});
        // Voicemail events use ids 24, 25 and 26 for created, updated and deleted, and all three
        // handlers are final.
        sendClientEvent(24L, reason, VoicemailConverter.convert(resource));
        LOG.infoExit("onVoicemailDataCreated returns", null);
    }

    @Override
    public final void onVoicemailDataUpdated(VoicemailData resource, VoicemailNotifyReason reason) {
        LOG.info("onVoicemailDataUpdated(resource='<>', reason='<>')", new Object[]{resource, reason});
        sendClientEvent(25L, reason, VoicemailConverter.convert(resource));
        LOG.infoExit("onVoicemailDataUpdated returns", null);
    }

    @Override
    public final void onVoicemailDataDeleted(VoicemailData resource, VoicemailNotifyReason reason) {
        LOG.info("onVoicemailDataDeleted(resource='<>', reason='<>')", new Object[]{resource, reason});
        sendClientEvent(26L, reason, VoicemailConverter.convert(resource));
        LOG.infoExit("onVoicemailDataDeleted returns", null);
    }

    @Override
    public final void onAgentOptionsDataUpdated(AgentOptionsData resource) {
        LOG.info("onAgentOptionsDataUpdated(resource='<>')", new Object[]{resource});
        // The interface gives no reason for agent option changes, so UPDATED is always sent.
        sendClientEvent(13L, ResourceUpdateReason.UPDATED, AgentOptionsConverter.convert(resource));
        LOG.infoExit("onAgentOptionsDataUpdated returns", null);
    }

    @Override
    public final void onPresenceDataUpdated(FullStateData resource, PresenceNotifyReason reason) {
        LOG.info("onPresenceDataUpdated(resource='<>', reason='<>')", new Object[]{resource, reason});
        // Presence is converted from the full state data, and the caller's presence reason is
        // forwarded as is.
        sendClientEvent(12L, reason, PresenceConverter.convert(resource));
        LOG.infoExit("onPresenceDataUpdated returns", null);
    }

    @Override
    public final void onActiveSkillsDataUpdated(ActiveSkillsData resource) {
        LOG.info("onActiveSkillsDataUpdated(resource='<>')", new Object[]{resource});
        // Active skills changes likewise carry no reason of their own and are always reported as
        // UPDATED.
        sendClientEvent(11L, ResourceUpdateReason.UPDATED, ActiveSkillsConverter.convert(resource));
        LOG.infoExit("onActiveSkillsDataUpdated returns", null);
    }

    @Override
    public final void onPendingConnectorCreated(PendingConnectorData resource) {
        LOG.info("onPendingConnectorCreated(resource='<>')", new Object[]{resource});
        // Pending connectors are only ever created or removed here, with ids 33 and 34 and fixed
        // CREATED and REMOVED reasons.
        sendClientEvent(33L, ResourceUpdateReason.CREATED, PendingConnectorConverter.convert(resource));
        LOG.infoExit("onPendingConnectorCreated returns", null);
    }

    @Override
    public final void onPendingConnectorDeleted(PendingConnectorData resource) {
        LOG.info("onPendingConnectorDeleted(resource='<>')", new Object[]{resource});
        sendClientEvent(34L, ResourceUpdateReason.REMOVED, PendingConnectorConverter.convert(resource));
        LOG.infoExit("onPendingConnectorDeleted returns", null);
    }

    @Override
    public final void onEchoCallCreated(EchoCallData resource) {
        LOG.info("onEchoCallCreated(resource='<>')", new Object[]{resource});
        // Echo calls follow the same pattern with ids 35 and 36.
        sendClientEvent(35L, ResourceUpdateReason.CREATED, EchoCallConverter.convert(resource));
        LOG.infoExit("onEchoCallCreated returns", null);
    }

    @Override
    public final void onEchoCallDeleted(EchoCallData resource) {
        LOG.info("onEchoCallDeleted(resource='<>')", new Object[]{resource});
        sendClientEvent(36L, ResourceUpdateReason.REMOVED, EchoCallConverter.convert(resource));
        LOG.infoExit("onEchoCallDeleted returns", null);
    }

    @Override
    public final void onCallbackCreated(CallbackData resource) {
        LOG.info("onCallbackCreated(resource='<>')", new Object[]{resource});
        // Single callbacks use ids 53, 54 and 55 for created, updated and deleted.
        sendClientEvent(53L, ResourceUpdateReason.CREATED, CallbackConverter.convert(resource));
        LOG.infoExit("onCallbackCreated returns", null);
    }

    @Override
    public final void onCallbackUpdated(CallbackData resource) {
        LOG.info("onCallbackUpdated(resource='<>')", new Object[]{resource});
        sendClientEvent(54L, ResourceUpdateReason.UPDATED, CallbackConverter.convert(resource));
        LOG.infoExit("onCallbackUpdated returns", null);
    }

    @Override
    public final void onCallbackUpdated(Collection<CallbackData> resources) {
        LOG.info("onCallbackUpdated(resources='<>')", new Object[]{resources});
        // The bulk overload sends one event under id 83 with the info form of all callbacks, not
        // one event per item; an empty collection still produces an event with whatever the
        // converter returns for it.
        sendClientEvent(83L, ResourceUpdateReason.UPDATED, CallbackConverter.convertToInfo(resources));
        LOG.infoExit("onCallbackUpdated returns", null);
    }

    @Override
    public final void onCallbackDeleted(CallbackData resource) {
        LOG.info("onCallbackDeleted(resource='<>')", new Object[]{resource});
        sendClientEvent(55L, ResourceUpdateReason.REMOVED, CallbackConverter.convert(resource));
        LOG.infoExit("onCallbackDeleted returns", null);
    }

    @Override
    public void onCallbackDeleted(Collection<Long> resourceIds) {
        LOG.info("onCallbackDeleted(resourceIds='<>')", new Object[]{resourceIds});
        // Bulk deletion sends only the ids under event 82, so no callback data is converted.
        // Unlike the single-item overload, this method is not final.
        sendClientEvent(82L, ResourceUpdateReason.REMOVED, IdConverter.convertLongs(resourceIds));
        LOG.infoExit("onCallbackDeleted returns", null);
    }

    protected final void sendClientEvent(long eventId, @NotNull Object eventReason, Object event) {
        LOG.trace("sendClientEvent(eventId='<>', eventReason='<>', event='<>')", new Object[]{eventId, eventReason, event});
        // The role is always the AGENT enum name, and the reason is rendered with String.valueOf,
        // so an enum reason arrives as its toString text and a null reason as the string "null",
        // despite the NotNull annotation.
        eventPublisher.sendClientEvent(UserRole.AGENT.name(), eventId, String.valueOf(eventReason), event);
        LOG.traceExit("sendClientEvent returns", null);
    }

    protected final void sendBroadcastEvent(long orgId, long eventId, @NotNull Object eventReason, Object event) {
        LOG.trace("sendBroadcastEvent(orgId='<>', eventId='<>', eventReason='<>', event='<>')", new Object[]{orgId, eventId, eventReason, event});
        // Unlike sendClientEvent, this path adds the organisation id and passes the reason object
        // without turning it into a string.
        eventPublisher.sendBroadcastEvent(UserRole.AGENT.name(), orgId, eventId, eventReason, event);
        LOG.traceExit("sendBroadcastEvent returns", null);
    }

    @Override
    public void onInteractionSessionAdded(InteractionSessionData session, UserPrincipal user) {
        LOG.info("onInteractionSessionAdded(session='<>', user='<>')", new Object[]{session, user});
        // The organisation and agent ids come from the principal, so a null user throws before
        // anything is sent.
        final Long orgId = user.getOrgId();
        final String agentId = user.getId();
        // A new interaction session is published as history data under id 32 with reason CREATED.
        sendClientEvent(32L, ResourceUpdateReason.CREATED, HistoryConverter.convert(session, orgId, agentId));
        LOG.infoExit("onInteractionSessionAdded returns", null);
    }

    @Override
    public void onInteractionSessionUpdated(InteractionSessionData session, UserPrincipal user) {
        LOG.info("onInteractionSessionUpdated(session='<>', user='<>')", new Object[]{session, user});
        final Long orgId = user.getOrgId();
        final String agentId = user.getId();
        // Updates reuse the same history conversion with the same organisation and agent ids, but
        // are sent under id 6 with reason UPDATED.
        sendClientEvent(6L, ResourceUpdateReason.UPDATED, HistoryConverter.convert(session, orgId, agentId));
        LOG.infoExit("onInteractionSessionUpdated returns", null);
    }

}
