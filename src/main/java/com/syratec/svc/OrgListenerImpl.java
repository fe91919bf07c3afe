/*
 * Receives organization-level notifications and turns them into object-cache invalidations, farm
 * domain-state updates and WebSocket events for the AGENT role through EventPublisher. Object
 * updates, object removals and campaign updates may be deferred through the optional
 * BatchEventHandler, which later hands the aggregated batch back through the inner callback
 * classes to the matching doOn… methods. When there is no handler, batching is off, or the handler
 * does not accept the event, the same doOn… methods run at once. sendBroadcastEvent and
 * sendClientEvent carry every outgoing event and drop null payloads.
 * createResourceInvalidatedEvent relies on that: it returns null when there are no URLs, so
 * nothing is sent.
 */
package com.syratec.svc;

import com.syratec.cc.interfaces.CallLoggingSettings;
import com.syratec.cc.interfaces.DesktopToolkitSettings;
import com.syratec.cc.interfaces.I18nObjectField;
import com.syratec.cc.interfaces.I18nObjectType;
import com.syratec.cc.interfaces.PDCampaignValue;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentReasonCodeValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.cc.utils.DomainConfig;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.i18n.ObjectTextKey;
import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.ReasonCodeConverter;
import com.syratec.svc.agent.event.MaintenanceNotifyReason;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.ModifiedValues;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.event.BatchEvent;
import com.syratec.svc.event.BatchEventHandler;
import com.syratec.svc.event.IBatchEventCallback;
import com.syratec.svc.iface.IControllerProvider;
import com.syratec.svc.migration.SwitchoverMetadataManager;
import com.syratec.svc.org.converter.AgentReadyPresenceConverter;
import com.syratec.svc.org.converter.CallVariableConverter;
import com.syratec.svc.org.converter.CampaignConverter;
import com.syratec.svc.org.converter.ObjectsConverter;
import com.syratec.svc.org.event.CallLoggingSettingsChangedEvent;
import com.syratec.svc.org.event.DesktopToolkitSettingsChangedEvent;
import com.syratec.svc.org.event.GracefulAgentStateTransitionSettingsChangedEvent;
import com.syratec.svc.org.event.MaintenanceMigrationStartEvent;
import com.syratec.svc.org.event.ManualCallSettingsChangedEvent;
import com.syratec.svc.org.event.SoftphoneDefaultFlagsChangedEvent;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.MaintenanceHostInfo;
import com.syratec.svc.org.info.ResourceType;
import com.syratec.svc.org.info.ResourcesUpdateInfo;
import com.syratec.svc.org.interfaces.ICampaignInvalidator;
import com.syratec.svc.org.interfaces.InvalidatedUrls;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.impl.ResourceUpdateReason;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IObjectsCache;
import com.syratec.svc.vcc.interfaces.IOrgListener;
import com.syratec.svc.vcc.org.data.ObjectType;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.util.CommonUtils;
import com.syratec.svc.vcc.util.StateUtils;
import com.syratec.util.FlagsUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Each listener method logs its arguments and then forwards a converted payload with a fixed
 * numeric event id and a reason. Several methods also touch the objects cache or the farm domain
 * state before sending.
 */
public class OrgListenerImpl implements IOrgListener {

    private static final ILogger LOG = Log4jLogger.build(OrgListenerImpl.class);

    @Resource(name = "eventPublisher")
    private EventPublisher eventPublisher;

    @Resource
    private IConnectionManager connectionManager;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "farmManager")
    private FarmManager farmManager;

    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;

    @Resource(name = "objectsCacheClientImpl")
    private IObjectsCache objectsCache;

    @Resource
    ICampaignInvalidator campaignInvalidator;

    @Resource
    private IAsyncMonitor asyncMonitor;

    @Resource
    private IControllerProvider provider;

    /**
     * Optional bean: when no BatchEventHandler is present it stays null, and the onObjectUpdated,
     * onObjectRemoved and onCampaignsUpdated paths skip batching and process each notification
     * immediately.
     */
    @Autowired(required = false)
    private BatchEventHandler batchEventHandler;


    /**
     * One callback instance per kind, created with this listener and reused for every batch handed
     * to the batch handler. Each one routes a flushed BatchEvent back into the matching doOn…
     * method of this instance.
     */
    private final OnCampaignChangedEventCallBack onCampaignChangedEventCallBack = new OnCampaignChangedEventCallBack();
    private final OnObjectUpdatedEventCallBack onObjectUpdatedEventCallBack = new OnObjectUpdatedEventCallBack();
    private final OnObjectRemovedEventCallBack onObjectRemovedEventCallBack = new OnObjectRemovedEventCallBack();
    /**
     * Holds the string form of 57, the same id that doOnCampaignsUpdated and
     * onCampaignScriptUpdated use for their resource-invalidated broadcasts. Here it is the event
     * key passed to the batch handler for objects and campaigns alike.
     */
    private final String EVENT_RESOURCE_INVALIDATED = String.valueOf(String.valueOf(57L));


    /**
     * On update some organization property which may alter state of agent session we need send broadcast notification
     * with updated user permissions
     *
     * @param orgId domain id
     */
    @Override
    public void onTcpaModeOptionsChanged(long orgId) {
        LOG.info("onTcpaModeOptionsChanged(orgId='<>')", orgId);

        // The runnable is handed to CommonUtils.handleBroadcast together with the connection
        // manager and security service, so the permission refresh and the client event happen
        // inside that helper rather than directly here.
        CommonUtils.handleBroadcast(orgId, UserRole.AGENT, connectionManager, securityService, () -> {
            // update permissions for current agent before sending the notification
            securityService.updateCurrentUserPermission();
            // Permissions are refreshed first and read from the session user afterwards. Swapping
            // the two calls would send the permissions held before the TCPA change.
            sendClientEvent(14L, ResourceUpdateReason.UPDATED.toString(), SessionHolder.getSession().getUser().getPermissions());
        });
    }

    @Override
    public void onVideoLicensesAvailable(long orgId) {
        LOG.info("onVideoLicensesAvailable(orgId='<>')", orgId);

        // The payload is the constant Boolean.TRUE, so clients only learn that licenses became
        // available and receive no count.
        sendBroadcastEvent(orgId, 62L, ResourceUpdateReason.UPDATED,
                Boolean.TRUE);
    }

    @Override
    public void onWebAnalyticsLicensesAvailable(long orgId) {
        LOG.info("onWebAnalyticsLicensesAvailable(orgId='<>')", orgId);

        sendBroadcastEvent(orgId, 63L, ResourceUpdateReason.UPDATED,
                Boolean.TRUE);
    }

    @Override
    public void onMaintenanceMigrationAnnounced(long orgId, int announcementSec, int switchoverMaxDurationMin) {
        LOG.info("onMaintenanceMigrationAnnounced(orgId='<>', announcementSec='<>', switchoverMaxDurationMin='<>')",
                orgId, announcementSec, switchoverMaxDurationMin);

        // Domain state 37 and its timing parameters are recorded in FarmManager before agents are
        // told. The event payload carries only the announcement delay, converted to a String, e.g.
        // 300 seconds is sent as "300".
        farmManager.updateDomainState(orgId, 37, announcementSec, switchoverMaxDurationMin);

        sendBroadcastEvent(orgId, 37L,
                MaintenanceNotifyReason.ANNOUNCED, String.valueOf(announcementSec));
    }

    /**
     * Migration has been canceled
     *
     * @param orgId    domain id
     * @param hostType type of host involved in migration
     */
    @Override
    public void onMaintenanceMigrationCanceled(long orgId, MaintenanceHostType hostType) {
        LOG.info("onMaintenanceMigrationCanceled(orgId='<>', hostType='<>')", orgId, hostType);

        // The cancel, start and complete handlers all update the farm domain state before
        // broadcasting, using the same number as the event id (38, 70, 73).
        farmManager.updateDomainState(orgId, 38);

        final MaintenanceHostInfo hostInfo = Converters.MAINTENANCE_TYPE.converToWeb(hostType);

        sendBroadcastEvent(orgId, 38L,
                MaintenanceNotifyReason.CANCELED, hostInfo);
    }

    @Override
    public void onMaintenanceMigrationStarted(long orgId, MaintenanceHostType hostType) {
        LOG.info("onMaintenanceMigrationStarted(orgId='<>', hostType='<>')", orgId, hostType);

        farmManager.updateDomainState(orgId, 70);

        final MaintenanceHostInfo hostInfo = Converters.MAINTENANCE_TYPE.converToWeb(hostType);
        long finishTimestamp = SwitchoverMetadataManager.getMaintenanceFinishTime(farmManager.getDomainState(orgId));

        final MaintenanceMigrationStartEvent event = new MaintenanceMigrationStartEvent(hostInfo, finishTimestamp);
        sendBroadcastEvent(orgId, 70L,
                MaintenanceNotifyReason.STARTED, event);
    }

    /**
     * Migration has been successfully completed.
     *
     * @param orgId    domain id
     * @param hostType type of host involved in migration
     */
    @Override
    public void onMaintenanceMigrationCompleted(long orgId, MaintenanceHostType hostType) {
        LOG.info("onMaintenanceMigrationCompleted(orgId='<>', hostType='<>')", orgId, hostType);

        farmManager.updateDomainState(orgId, 73);

        final MaintenanceHostInfo hostInfo = Converters.MAINTENANCE_TYPE.converToWeb(hostType);

        sendBroadcastEvent(orgId, 73L, MaintenanceNotifyReason.COMPLETED,
                hostInfo);
    }

    @Override
    public void onObjectUpdated(long orgId, ObjectType objectType, Collection<Long> objectIds) {
        LOG.info("onObjectUpdated(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);
        // Batching applies only when a handler exists and reports batching enabled for this event
        // key, organization and object type. Otherwise the update goes straight to
        // doOnObjectUpdated.
        if (batchEventHandler != null && batchEventHandler.isBatchEnabled(EVENT_RESOURCE_INVALIDATED, orgId, objectType)) {
            final String eventId = EVENT_RESOURCE_INVALIDATED;
            // "U" marks an update entry; the handler's delay and its merge-update-remove setting
            // for this type are captured in the event when it is built.
            BatchEvent eventAggregate = new BatchEvent(eventId, objectType, "U", orgId, objectIds, batchEventHandler.getDelayInMs(), batchEventHandler.mergeUpdateRemove(eventId, objectType));
            // A true result means the handler took ownership and will later call
            // onObjectUpdatedEventCallBack with the aggregated batch. A false result falls through
            // to immediate processing, so the notification is not lost.
            if (batchEventHandler.addBroadCastEvent(eventAggregate, onObjectUpdatedEventCallBack)) {
                return;
            }
        }
        doOnObjectUpdated(orgId, objectType, objectIds);
    }

    @Override
    public void onObjectRemoved(long orgId, ObjectType objectType, Collection<Long> objectIds) {
        LOG.info("onObjectRemoved(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);
        // Same gate as onObjectUpdated, but the entry is marked "R" and the callback depends on
        // the merge setting for this object type.
        if (batchEventHandler != null && batchEventHandler.isBatchEnabled(EVENT_RESOURCE_INVALIDATED, orgId, objectType)) {
            final String eventId = EVENT_RESOURCE_INVALIDATED;
            boolean mergeUpdateRemove = batchEventHandler.mergeUpdateRemove(eventId, objectType);
            BatchEvent eventAggregate = new BatchEvent(eventId, objectType, "R", orgId, objectIds, batchEventHandler.getDelayInMs(), mergeUpdateRemove);
            IBatchEventCallback eventCallback = onObjectRemovedEventCallBack;
            if (mergeUpdateRemove) {
                // in merged Remove & Update mode the update callback handles the batch
                eventCallback = onObjectUpdatedEventCallBack;
            }
            // When mergeUpdateRemove is true, the batch flushes through doOnObjectUpdated, so
            // merged removals reach clients with reason UPDATED rather than REMOVED.
            if (batchEventHandler.addBroadCastEvent(eventAggregate, eventCallback)) {
                return;
            }
        }
        doOnObjectRemoved(orgId, objectType, objectIds);
    }

    /**
     * Re-publishes batched update events
     *
     * @param aggregateEvent batched event
     */
    private void doOnObjectUpdated(BatchEvent aggregateEvent) {
        LOG.debug("doOnObjectUpdated(aggregateEvent='<>')", aggregateEvent);
        // Unpacks the organization, object type and accumulated ids from the batch and reuses the
        // non-batched path, so batched and immediate updates produce the same cache call and
        // broadcast.
        doOnObjectUpdated(aggregateEvent.getOrgId(), aggregateEvent.getObjecType(), aggregateEvent.getBatch());
    }

    /**
     * Re-publishes batched remove events
     *
     * @param aggregateEvent batched event
     */
    private void doOnObjectRemoved(BatchEvent aggregateEvent) {
        LOG.debug("doOnObjectRemoved(aggregateEvent='<>')", aggregateEvent);
        doOnObjectRemoved(aggregateEvent.getOrgId(), aggregateEvent.getObjecType(), aggregateEvent.getBatch());
    }


    private void doOnObjectUpdated(long orgId, ObjectType objectType, Collection<Long> objectIds) {
        LOG.debug("doOnObjectUpdated(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);
        // The cache is invalidated before the broadcast goes out. This ordering follows the call
        // sequence here; both updates and removals use event id 7 and differ only in the reason.
        objectsCache.onOrgObjectUpdate(orgId, Converters.OBJECT_TYPE.convert(objectType), objectIds);
        sendBroadcastEvent(orgId, 7L, ResourceUpdateReason.UPDATED,
                ObjectsConverter.convert(objectType, objectIds));
    }

    private void doOnObjectRemoved(long orgId, ObjectType objectType, Collection<Long> objectIds) {
        LOG.debug("doOnObjectRemoved(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);
        // Mirrors doOnObjectUpdated with onOrgObjectRemove and reason REMOVED, and sends the same
        // ObjectsConverter payload built from type and ids.
        objectsCache.onOrgObjectRemove(orgId, Converters.OBJECT_TYPE.convert(objectType), objectIds);
        sendBroadcastEvent(orgId, 7L, ResourceUpdateReason.REMOVED,
                ObjectsConverter.convert(objectType, objectIds));
    }


    /**
     * Callback registered for object updates and, in merged mode, for removals as well.
     */
    class OnObjectUpdatedEventCallBack implements IBatchEventCallback {

        @Override
        public void processBatchEvent(BatchEvent batchEvent) {
            doOnObjectUpdated(batchEvent);
        }
    }

    /**
     * Callback registered for object removals only when update and remove batches are not merged.
     */
    class OnObjectRemovedEventCallBack implements IBatchEventCallback {

        @Override
        public void processBatchEvent(BatchEvent batchEvent) {
            doOnObjectRemoved(batchEvent);
        }
    }

    /**
     * Callback that flushes batched campaign updates into doOnCampaignsUpdated.
     */
    class OnCampaignChangedEventCallBack implements IBatchEventCallback {

        @Override
        public void processBatchEvent(BatchEvent batchEvent) {
            doOnCampaignsUpdated(batchEvent);
        }
    }


    @Override
    public void onReasonCodesChanged(long orgId, boolean enabled) {
        LOG.info("onReasonCodesChanged(orgId='<>', enabled='<>')", orgId, enabled);

        // Only invalidates cached reason codes for the whole organization by passing null ids. The
        // enabled flag is only logged and no broadcast is sent.
        objectsCache.onOrgObjectUpdate(orgId, Converters.OBJECT_TYPE.convert(ObjectType.REASON_CODE), null);
    }

    @Override
    public void onNotReadyReasonCodesUpdated(long orgId, Collection<AgentReasonCodeValue> reasons) {
        LOG.info("onNotReadyReasonCodesUpdated(orgId='<>', reasons='<>')", orgId, reasons);

        // Not-ready codes get their selectable flag adjusted according to whether the agent
        // service allows task completion only. The logout variant below skips this step.
        final Collection<ReasonCodeData> reasonCodes = StateUtils.convertReasonCodes(reasons);
        StateUtils.updateSelectableFlag(reasonCodes, agentVCCService.isTaskCompletionOnlyAllowed());

        // The finally block keeps the i18n name cache updated even if building or sending the
        // broadcast throws.
        try {
            sendBroadcastEvent(orgId, 48L, ResourceUpdateReason.UPDATED,
                    ReasonCodeConverter.convert(reasonCodes));
        } finally {
            updateReasonCodesI18nDomainObjectsCache(orgId, reasons);
        }
    }

    @Override
    public void onLogoutReasonCodesUpdated(long orgId, Collection<AgentReasonCodeValue> reasons) {
        LOG.info("onLogoutReasonCodesUpdated(orgId='<>', reasons='<>')", orgId, reasons);

        final Collection<ReasonCodeData> reasonCodes = StateUtils.convertReasonCodes(reasons);

        try {
            sendBroadcastEvent(orgId, 50L, ResourceUpdateReason.UPDATED,
                    ReasonCodeConverter.convert(reasonCodes));
        } finally {
            updateReasonCodesI18nDomainObjectsCache(orgId, reasons);
        }
    }

    private void updateReasonCodesI18nDomainObjectsCache(long orgId, Collection<AgentReasonCodeValue> reasons) {
        LOG.debug("updateReasonCodesI18nDomainObjectsCache(orgId='<>', reasons='<>')", orgId, reasons);

        // Maps each reason code's id to its name under the REASON_CODE/NAME key. Collectors.toMap
        // throws IllegalStateException if two values share an id, and fails on a null name, so
        // reasons must have unique ids and non-null names.
        Map<ObjectTextKey, String> updatedNames = reasons
                .stream()
                .collect(Collectors.toMap(
                        v -> new ObjectTextKey(I18nObjectType.REASON_CODE, I18nObjectField.NAME, v.getId()),
                        AgentReasonCodeValue::getName)
                );

        // Names are written only under the en-US language tag from Locale.US, whatever locale
        // agents use.
        provider.app().updateI18nDomainObjectsCache(orgId, Locale.US.toLanguageTag(), updatedNames);
    }

    @Override
    public void onNotReadyReasonCodesRemoved(long orgId, Collection<Long> reasonIds) {
        LOG.info("onNotReadyReasonCodesRemoved(orgId='<>', reasonIds='<>')", orgId, reasonIds);
        // Removals only broadcast the converted ids; they do not touch the objects cache or the
        // i18n name cache.
        sendBroadcastEvent(orgId, 49L, ResourceUpdateReason.REMOVED,
                IdConverter.convertLongs(reasonIds));
    }

    @Override
    public void onLogoutReasonCodesRemoved(long orgId, Collection<Long> reasonIds) {
        LOG.info("onLogoutReasonCodesRemoved(orgId='<>', reasonIds='<>')", orgId, reasonIds);
        sendBroadcastEvent(orgId, 51L, ResourceUpdateReason.REMOVED,
                IdConverter.convertLongs(reasonIds));
    }


    @Override
    public void onCampaignsUpdated(long orgId, Collection<UpdatedValue<PDCampaignValue>> values) {
        LOG.info("onCampaignsUpdated(orgId='<>', values='<>')", orgId, values);
        // Campaign updates use the same event key as object batches, with type CAMPAIGN and marker
        // "U-C". The batch carries the UpdatedValue collection rather than plain ids.
        if (batchEventHandler != null && batchEventHandler.isBatchEnabled(EVENT_RESOURCE_INVALIDATED, orgId, ObjectType.CAMPAIGN)) {
            final String eventId = EVENT_RESOURCE_INVALIDATED;
            BatchEvent eventAggregate = new BatchEvent(eventId, ObjectType.CAMPAIGN, "U-C", orgId, values, batchEventHandler.getDelayInMs(), batchEventHandler.mergeUpdateRemove(eventId, ObjectType.CAMPAIGN));
            if (batchEventHandler.addBroadCastEvent(eventAggregate, onCampaignChangedEventCallBack)) {
                return;
            }
        }
        doOnCampaignsUpdated(orgId, values);
    }

    /**
     * Re-publishes batched campaign events
     *
     * @param batchEvent batched event
     */
    public void doOnCampaignsUpdated(BatchEvent batchEvent) {
        LOG.info("doOnCampaignsUpdated(batchEvent='<>')", batchEvent);
        // Reuses the direct path with the batch contents, which are handed on as the campaign
        // UpdatedValue collection.
        doOnCampaignsUpdated(batchEvent.getOrgId(), batchEvent.getBatch());
    }


    public void doOnCampaignsUpdated(long orgId, Collection<UpdatedValue<PDCampaignValue>> values) {
        LOG.info("doOnCampaignsUpdated(orgId='<>', values='<>')", orgId, values);
        // send Campaign Resource Invalidation Broadcast Event
        final InvalidatedUrls urls = campaignInvalidator.invalidatedResources(orgId, values);
        // The shared broadcast is sent only when there are organization-wide URLs. The cause ids
        // and URLs both come from the campaign invalidator's result.
        if (!urls.getBroadcastUrls().isEmpty()) {
            final ResourcesUpdateInfo event = createResourceInvalidatedEvent(
                    com.syratec.svc.org.info.ObjectType.CAMPAIGN, urls.getCausedObjectsIds(), urls.getBroadcastUrls());
            sendBroadcastEvent(orgId,
                    57L, ResourceUpdateReason.UPDATED, event);
        }
        // send Campaign Resource Invalidated Personal Broadcast Event
        long[] agentsIds = urls.getPersonalUrls().keySet().stream().mapToLong(id -> id).toArray();
        // The callback looks up personal URLs by SessionUtils.getUserId(), so the URLs sent depend
        // on whose session it runs in. It sends a client event with no cause ids; a user with an
        // empty URL set gets a null event, which sendClientEvent drops.
        CommonUtils.handleVccJmsBroadcastEvent(orgId, UserRole.AGENT, agentsIds, connectionManager, securityService, ()
                -> {
            final ResourcesUpdateInfo event = createResourceInvalidatedEvent(com.syratec.svc.org.info.ObjectType.CAMPAIGN,
                    Collections.emptySet(), urls.getPersonalUrls().get(SessionUtils.getUserId()));
            OrgListenerImpl.this.sendClientEvent(57L,
                    ResourceUpdateReason.UPDATED.toString(), event);

        });

        // ModifiedValues converts the updates with CampaignConverter and keys them by campaign id,
        // separating created or modified entries from removed ids.
        final ModifiedValues<CampaignInfo> modified =
                new ModifiedValues<>(values, CampaignConverter::convertToInfo, PDCampaignValue::getId);

        // Created or modified campaigns go out as event 59, removed campaign ids as event 68. Each
        // is sent only if non-empty, so a batch with only removals sends only event 68.
        if (!modified.getModifiedCreatedValues().isEmpty()) {
            sendBroadcastEvent(orgId, 59L, ResourceUpdateReason.UPDATED,
                    modified.getModifiedCreatedValues());
        }

        // Removed ids are sent in their FDM id form from getFdmIds(), not as raw campaign ids.
        if(!modified.getRemovedValuesIds().isEmpty()) {
            sendBroadcastEvent(orgId, 68L, ResourceUpdateReason.REMOVED,
                    modified.getRemovedValuesIds().getFdmIds());
        }
    }

    @Override
    public void onCampaignScriptUpdated(long orgId, long campaignId) {
        LOG.info("onCampaignScriptUpdated(orgId='<>', campaignId='<>')", orgId, campaignId);
        // A single script URL is built from the converted campaign id. For campaign 42, the event
        // carries one CAMPAIGN_SCRIPT URL and the cause id set {42}.
        final Collection<String> urls = Collections.singleton(ResourceType.CAMPAIGN_SCRIPT.buildUrl(
                IdConverter.convert(campaignId)));
        final ResourcesUpdateInfo event = createResourceInvalidatedEvent(com.syratec.svc.org.info.ObjectType.CAMPAIGN,
                Collections.singleton(campaignId), urls);
        sendBroadcastEvent(orgId, 57L, ResourceUpdateReason.UPDATED,
                event);
    }

    @Override
    public void onCallVariablesUpdated(Long orgId, Collection<AgentCAVValue> values) {
        LOG.info("onCallVariablesUpdated(orgId='<>', values='<>')", orgId, values);

        // The cache is told about the CALL_VARIABLE type with an empty id list, while the
        // broadcast carries the full converted values.
        objectsCache.onOrgObjectUpdate(orgId, Converters.OBJECT_TYPE.convert(ObjectType.CALL_VARIABLE), Collections.emptyList());
        sendBroadcastEvent(orgId, 66L,
                ResourceUpdateReason.UPDATED, CallVariableConverter.convert(values));
    }

    @Override
    public void onCallVariablesRemoved(Long orgId, Collection<Long> objectIds) {
        LOG.info("onCallVariablesRemoved(orgId='<>', objectIds='<>')", orgId, objectIds);

        // As with updates, the cache call gets an empty list; the removed ids appear only in the
        // broadcast payload.
        objectsCache.onOrgObjectRemove(orgId, Converters.OBJECT_TYPE.convert(ObjectType.CALL_VARIABLE), Collections.emptyList());
        sendBroadcastEvent(orgId, 67L,
                ResourceUpdateReason.REMOVED, IdConverter.convertLongs(objectIds));
    }

    @Override
    public void onAgentsReadyPresencesUpdate(long orgId, Map<String, AgentReadyPresence> data) {
        LOG.info("onAgentsReadyPresencesUpdate(orgId='<>', data='<>')", orgId, data);
        sendBroadcastEvent(orgId, 15L,
                ResourceUpdateReason.UPDATED, AgentReadyPresenceConverter.convert(data));
    }

    @Override
    public void onCallLoggingSettingsChanged(Long orgId, CallLoggingSettings settings) {
        LOG.info("onCallLoggingSettingsChanged(orgId='<>', settings='<>')", orgId, settings);

        final CallLoggingSettingsChangedEvent event = new CallLoggingSettingsChangedEvent();
        // Only the enhanced-logging flag is copied into the event; other settings fields are not
        // forwarded.
        event.setEnhancedLoggingEnabled(settings.isEnhancedLogging());

        sendBroadcastEvent(orgId, 60L,
                ResourceUpdateReason.UPDATED, event);
    }

    @Override
    public void onSoftphoneDefaultFlagsChanged(long orgId, long flags) {
        LOG.info("onSoftphoneDefaultFlagsChanged(orgId='<>', flags='<>')", orgId, flags);

        final SoftphoneDefaultFlagsChangedEvent event = new SoftphoneDefaultFlagsChangedEvent();
        // Three positions of the flags value, 0, 1 and 2, are tested through FlagsUtil.isSet and
        // mapped to the override, gain-control and echo-cancellation switches. Any other positions
        // are ignored.
        event.setOverrideUserLevelSettings(FlagsUtil.isSet(flags, 0));
        event.setEnableAutoGainControl(FlagsUtil.isSet(flags, 1));
        event.setEnableAcousticEchoCancellation(FlagsUtil.isSet(flags, 2));

        sendBroadcastEvent(orgId, 69L,
                ResourceUpdateReason.UPDATED, event);
    }

    @Override
    public void onManualCallSettingsChanged(long orgId, long defaultCampaignId,
                                            DomainConfig.AssociatingManualCallMode associatingManualCallMode,
                                            boolean agentCanSelectNone) {
        LOG.info("onManualCallSettingsChanged(orgId='<>', defaultCampaignId='<>', associatingManualCallMode='<>', agentCanSelectNone='<>')",
                orgId, defaultCampaignId, associatingManualCallMode, agentCanSelectNone);

        final ManualCallSettingsChangedEvent event = new ManualCallSettingsChangedEvent();
        // The VCC campaign id is converted to an optional value first; when that is absent, orNull
        // passes null to IdConverter.convert.
        event.setDefaultCampaignId(IdConverter.convert(CallUtils.convertVCCCampaignId(defaultCampaignId).orNull()));
        // Selection is allowed only for mode SELECT_MANUALLY; every other mode sets it to false.
        event.setSelectAllowed(associatingManualCallMode == DomainConfig.AssociatingManualCallMode.SELECT_MANUALLY);
        event.setSelectNoneAllowed(agentCanSelectNone);

        sendBroadcastEvent(orgId, 61L,
                ResourceUpdateReason.UPDATED, event);
    }

    @Override
    public void onAgentDesktopToolkitSettingsChanged(long orgId, DesktopToolkitSettings settings) {
        LOG.info("onAgentDesktopToolkitSettingsChanged(orgId='<>', settings='<>')", orgId, settings);
        final DesktopToolkitSettingsChangedEvent event = new DesktopToolkitSettingsChangedEvent();
        event.setEnabled(settings.isEnabled());
        event.setJsURL(settings.getJsURL());
        event.setCssURL(settings.getCssURL());

        sendBroadcastEvent(orgId, 76L,
                ResourceUpdateReason.UPDATED, event);
    }


    @Override
    public void onGracefulAgentStateTransitionSettingsChanged(long orgId, boolean isEnabled) {
        LOG.info("onGracefulAgentStateTransitionSettingsChanged(orgId='<>', isEnabled='<>')", orgId, isEnabled);
        final GracefulAgentStateTransitionSettingsChangedEvent event =
                new GracefulAgentStateTransitionSettingsChangedEvent();
        // Unlike the other settings events, this payload also carries the organization id.
        event.setOrgId(orgId);
        event.setIsEnabled(isEnabled);

        sendBroadcastEvent(orgId, 79L,
                ResourceUpdateReason.UPDATED, event);
    }

    @Override
    public void onCallbacksChanged(long orgId) {
        LOG.info("onCallbacksChanged(orgId='<>')", orgId);

        // Invalidates every cached callback for the organization by passing null ids; no event is
        // sent to clients.
        objectsCache.onOrgObjectUpdate(orgId, Converters.OBJECT_TYPE.convert(ObjectType.CALLBACK), null);
    }


    // =================================================================================================================

    /**
     * Creates and sends broadcast message for specified domain
     *
     * @param orgId       domain id
     * @param eventId     id of event
     * @param eventReason reason of event
     * @param event       value of event which need to sent
     */
    private void sendBroadcastEvent(long orgId, long eventId, Object eventReason, Object event) {
        LOG.debug("sendBroadcastEvent(orgId='<>', eventId='<>', eventReason='<>', event='<>')", orgId, eventId, eventReason, event);
        // A null event sends nothing, which lets callers pass conditional results such as a null
        // ResourcesUpdateInfo without checking. Broadcasts always target the AGENT role.
        if (event != null) {
            eventPublisher.sendBroadcastEvent(UserRole.AGENT.name(), orgId, eventId, eventReason, event);
        }
    }

    /**
     * Creates and sends message to the current client
     *
     * @param eventId     id of event
     * @param eventReason reason of event
     * @param event       value of event which need to sent
     */
    private void sendClientEvent(long eventId, String eventReason, Object event) {
        LOG.debug("sendClientEvent(eventId='<>', eventReason='<>', event='<>')", eventId, eventReason, event);
        // Targets the current client for the AGENT role rather than the whole organization, and
        // like the broadcast it skips null events.
        if (event != null) {
            eventPublisher.sendClientEvent(UserRole.AGENT.name(), eventId, eventReason, event);
        }
    }

    private ResourcesUpdateInfo createResourceInvalidatedEvent(
            com.syratec.svc.org.info.ObjectType causeObjectType, Collection<Long> causeObjectIds, Collection<String> urls) {
        LOG.debug("createResourceInvalidatedEvent(causeObjectType='<>', causeObjectIds='<>', urls='<>')", causeObjectType, causeObjectIds, urls);
        // No URLs means nothing to invalidate, so null is returned, and sendBroadcastEvent or
        // sendClientEvent will then drop it.
        if (urls.isEmpty()) {
            return LOG.debugExit("createResourceInvalidatedEvent returns '<>'", null);
        }

        final ResourcesUpdateInfo updateInfo = new ResourcesUpdateInfo();
        updateInfo.setCauseObjectType(causeObjectType);
        // Cause ids are converted one by one and collected into a Set, so repeated ids collapse;
        // e.g. [5, 5, 9] becomes two entries. A null collection stays null.
        updateInfo.setCauseObjectIds(causeObjectIds == null ? null : causeObjectIds
                .stream().map(IdConverter::convert).collect(Collectors.toSet()));
        updateInfo.setResourceURls(urls);
        return LOG.debugExit("createResourceInvalidatedEvent returns '<>'", updateInfo);
    }
}
