/*
 * Receives organization-level change notifications through IOrgListener and turns them into
 * objects-cache invalidations and agent-facing events sent through the event publisher. Object
 * update, object remove and campaign notifications can first go to an optional BatchEventHandler,
 * which aggregates them and later calls back into the matching do* method through one of the three
 * inner callback classes. If there is no handler, batching is off for that org and type, or the
 * handler declines the event, the work runs immediately instead. Maintenance migration
 * notifications update the domain migration state before they broadcast. Every outgoing event
 * passes through sendBroadcastEvent or sendClientEvent, which drop null payloads, so a builder
 * that returns null suppresses that notification.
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
import com.syratec.core.app.SessionUtils;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.i18n.ObjectTextKey;
import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.ReasonCodeConverter;
import com.syratec.svc.agent.event.MaintenanceNotifyReason;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.ModifiedValues;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.event.BatchEvent;
import com.syratec.svc.event.BatchEventHandler;
import com.syratec.svc.event.IBatchEventCallback;
import com.syratec.svc.iface.IControllerProvider;
import com.syratec.svc.migration.DomainMigrationStateManager;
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

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Implements ApplicationContextAware so that init can create the controller provider bean from the
 * context it receives.
 */
public class OrgListenerImpl implements IOrgListener, ApplicationContextAware {

    private static final ILogger LOG = Log4jLogger.build(OrgListenerImpl.class);

    @Resource(name = "eventPublisher")
    private EventPublisher eventPublisher;

    @Resource
    private IConnectionManager connectionManager;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "domainMigrationStateManager")
    private DomainMigrationStateManager domainMigrationStateManager;

    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;

    @Resource(name = "objectsCacheClientImpl")
    private IObjectsCache objectsCache;

    @Resource
    ICampaignInvalidator campaignInvalidator;

    /**
     * Not injected: init assigns it after startup, and updateReasonCodesI18nDomainObjectsCache
     * relies on it being set.
     */
    private IControllerProvider provider;

    /**
     * Optional bean. When it is absent, every onObjectUpdated, onObjectRemoved and
     * onCampaignsUpdated call skips the batching branch and is processed immediately.
     */
    @Autowired(required = false)
    private BatchEventHandler batchEventHandler;

    /**
     * One shared, stateless callback instance per kind of batch. Because these are inner classes,
     * each one routes a flushed batch back to this listener's do* methods.
     */
    private final OnCampaignChangedEventCallBack onCampaignChangedEventCallBack = new OnCampaignChangedEventCallBack();
    private final OnObjectUpdatedEventCallBack onObjectUpdatedEventCallBack = new OnObjectUpdatedEventCallBack();
    private final OnObjectRemovedEventCallBack onObjectRemovedEventCallBack = new OnObjectRemovedEventCallBack();

    // batching key for the resource-invalidated broadcast event (id 57)
    private final String EVENT_RESOURCE_INVALIDATED = String.valueOf(57L);

    /**
     * Stored only so that init can look up the controller provider.
     */
    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        LOG.info("setApplicationContext(applicationContext='<>')", applicationContext);
        this.applicationContext = applicationContext;
    }

    @PostConstruct
    void init() {
        LOG.debug("init()");
        provider = (IControllerProvider) SpringBeansHelper.safeCreateBean(applicationContext, "controllerProvider", LOG);
    }

    /**
     * Unlike most handlers here, this sends no eventPublisher event. CommonUtils handles the agent
     * broadcast, and the callback refreshes the current user's permissions.
     */
    @Override
    public void onTcpaModeOptionsChanged(long orgId) {
        LOG.info("onTcpaModeOptionsChanged(orgId='<>')", orgId);
        CommonUtils.handleBroadcast(orgId, UserRole.AGENT, connectionManager, securityService,
                () -> securityService.updateCurrentUserPermission());
    }

    /**
     * The payload is a constant Boolean.TRUE, so it is never null and the event is always sent.
     */
    @Override
    public void onVideoLicensesAvailable(final long orgId) {
        LOG.info("onVideoLicensesAvailable(orgId='<>')", orgId);
        sendBroadcastEvent(orgId, 62L, ResourceUpdateReason.UPDATED, Boolean.TRUE);
    }

    @Override
    public void onWebAnalyticsLicensesAvailable(final long orgId) {
        LOG.info("onWebAnalyticsLicensesAvailable(orgId='<>')", orgId);
        sendBroadcastEvent(orgId, 63L, ResourceUpdateReason.UPDATED, Boolean.TRUE);
    }

    /**
     * The domain migration state is updated before the broadcast. The announcement seconds go out
     * as a string, which is never null, so the event is always published.
     */
    @Override
    public void onMaintenanceMigrationAnnounced(final long orgId, final int announcementSec,
            final int switchoverMaxDurationMin) {
        LOG.info("onMaintenanceMigrationAnnounced(orgId='<>', announcementSec='<>', switchoverMaxDurationMin='<>')",
                orgId, announcementSec, switchoverMaxDurationMin);
        domainMigrationStateManager.updateDomainState(orgId, 37,
                announcementSec, switchoverMaxDurationMin, securityService);
        sendBroadcastEvent(orgId, 37L, MaintenanceNotifyReason.ANNOUNCED,
                String.valueOf(announcementSec));
    }

    /**
     * If the host-type conversion yields null, sendBroadcastEvent drops the event, but the domain
     * state has already been updated.
     */
    @Override
    public void onMaintenanceMigrationCanceled(final long orgId, final MaintenanceHostType hostType) {
        LOG.info("onMaintenanceMigrationCanceled(orgId='<>', hostType='<>')", orgId, hostType);
        domainMigrationStateManager.updateDomainState(orgId, 38,
                securityService);
        MaintenanceHostInfo hostInfo = Converters.MAINTENANCE_TYPE.converToWeb(hostType);
        sendBroadcastEvent(orgId, 38L, MaintenanceNotifyReason.CANCELED, hostInfo);
    }

    /**
     * The finish timestamp is read from the domain state after updateDomainState has run. Moving
     * the update below the read would compute the finish time from the previous state.
     */
    @Override
    public void onMaintenanceMigrationStarted(final long orgId, final MaintenanceHostType hostType) {
        LOG.info("onMaintenanceMigrationStarted(orgId='<>', hostType='<>')", orgId, hostType);
        domainMigrationStateManager.updateDomainState(orgId, 70,
                securityService);
        MaintenanceHostInfo hostInfo = Converters.MAINTENANCE_TYPE.converToWeb(hostType);
        long finishTimestamp = SwitchoverMetadataManager
                .getMaintenanceFinishTime(domainMigrationStateManager.getDomainState(orgId));
        MaintenanceMigrationStartEvent event = new MaintenanceMigrationStartEvent(hostInfo, finishTimestamp);
        sendBroadcastEvent(orgId, 70L, MaintenanceNotifyReason.STARTED, event);
    }

    @Override
    public void onMaintenanceMigrationCompleted(final long orgId, final MaintenanceHostType hostType) {
        LOG.info("onMaintenanceMigrationCompleted(orgId='<>', hostType='<>')", orgId, hostType);
        domainMigrationStateManager.updateDomainState(orgId, 73,
                securityService);
        MaintenanceHostInfo hostInfo = Converters.MAINTENANCE_TYPE.converToWeb(hostType);
        sendBroadcastEvent(orgId, 73L, MaintenanceNotifyReason.COMPLETED, hostInfo);
    }

    /**
     * The batching branch returns only when addBroadCastEvent accepts the aggregate. Later, the
     * update callback calls doOnObjectUpdated(BatchEvent) with the collected ids. If the aggregate
     * is rejected or batching is off, the ids are applied at once.
     */
    @Override
    public void onObjectUpdated(long orgId, ObjectType objectType, Collection<Long> objectIds) {
        LOG.info("onObjectUpdated(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);

        if (batchEventHandler != null
                && batchEventHandler.isBatchEnabled(EVENT_RESOURCE_INVALIDATED, orgId, objectType)) {
            String eventId = EVENT_RESOURCE_INVALIDATED;
            BatchEvent<ObjectType, Long> eventAggregate = new BatchEvent<ObjectType, Long>(eventId, objectType, "U",
                    orgId, objectIds, batchEventHandler.getDelayInMs(),
                    batchEventHandler.mergeUpdateRemove(eventId, objectType));
            if (batchEventHandler.addBroadCastEvent(eventAggregate, onObjectUpdatedEventCallBack))
                return;
        }

        doOnObjectUpdated(orgId, objectType, objectIds);
    }

    /**
     * The remove batch carries the mergeUpdateRemove flag from the handler. When that flag is
     * true, the batch is delivered through the update callback, so removed ids reach
     * doOnObjectUpdated and are sent with the UPDATED reason rather than REMOVED.
     */
    @Override
    public void onObjectRemoved(long orgId, ObjectType objectType, Collection<Long> objectIds) {
        LOG.info("onObjectRemoved(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);

        if (batchEventHandler != null
                && batchEventHandler.isBatchEnabled(EVENT_RESOURCE_INVALIDATED, orgId, objectType)) {
            String eventId = EVENT_RESOURCE_INVALIDATED;
            boolean mergeUpdateRemove = batchEventHandler.mergeUpdateRemove(eventId, objectType);
            BatchEvent<ObjectType, Long> eventAggregate = new BatchEvent<ObjectType, Long>(eventId, objectType, "R",
                    orgId, objectIds, batchEventHandler.getDelayInMs(), mergeUpdateRemove);
            IBatchEventCallback eventCallback = onObjectRemovedEventCallBack;
            if (mergeUpdateRemove)
                eventCallback = onObjectUpdatedEventCallBack;

            if (batchEventHandler.addBroadCastEvent(eventAggregate, eventCallback))
                return;
        }

        doOnObjectRemoved(orgId, objectType, objectIds);
    }

    /**
     * Adapter used by the update callback. It unpacks org, object type and the accumulated batch,
     * then runs the same path as an unbatched update.
     */
    private void doOnObjectUpdated(BatchEvent<ObjectType, Long> aggregateEvent) {
        LOG.debug("doOnObjectUpdated(aggregateEvent='<>')", aggregateEvent);
        doOnObjectUpdated(aggregateEvent.getOrgId(), aggregateEvent.getObjecType(), aggregateEvent.getBatch());
    }

    /**
     * Adapter used by the remove callback when updates and removes are not merged.
     */
    private void doOnObjectRemoved(BatchEvent<ObjectType, Long> aggregateEvent) {
        LOG.debug("doOnObjectRemoved(aggregateEvent='<>')", aggregateEvent);
        doOnObjectRemoved(aggregateEvent.getOrgId(), aggregateEvent.getObjecType(), aggregateEvent.getBatch());
    }

    /**
     * The objects cache is updated before event 7 is published. The ObjectType is converted for
     * the cache, while the client payload is built from the original type and ids.
     */
    private void doOnObjectUpdated(long orgId, ObjectType objectType, Collection<Long> objectIds) {
        LOG.debug("doOnObjectUpdated(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);
        objectsCache.onOrgObjectUpdate(orgId, Converters.OBJECT_TYPE.convert(objectType), objectIds);
        sendBroadcastEvent(orgId, 7L, ResourceUpdateReason.UPDATED,
                ObjectsConverter.convert(objectType, objectIds));
    }

    /**
     * Mirror of the update path: it evicts from the objects cache first, then publishes event 7
     * with the REMOVED reason.
     */
    private void doOnObjectRemoved(long orgId, ObjectType objectType, Collection<Long> objectIds) {
        LOG.debug("doOnObjectRemoved(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);
        objectsCache.onOrgObjectRemove(orgId, Converters.OBJECT_TYPE.convert(objectType), objectIds);
        sendBroadcastEvent(orgId, 7L, ResourceUpdateReason.REMOVED,
                ObjectsConverter.convert(objectType, objectIds));
    }

    /**
     * Invalidates the reason-code cache entry for the whole org by passing null ids. The enabled
     * value is only logged, and no client event is sent.
     */
    @Override
    public void onReasonCodesChanged(long orgId, boolean enabled) {
        LOG.info("onReasonCodesChanged(orgId='<>', enabled='<>')", orgId, enabled);
        objectsCache.onOrgObjectUpdate(orgId, Converters.OBJECT_TYPE.convert(ObjectType.REASON_CODE), null);
    }

    /**
     * The selectable flag is applied to the converted codes before they are broadcast. The finally
     * block updates the i18n name cache even if publishing throws, and the publish exception still
     * propagates afterwards.
     */
    @Override
    public void onNotReadyReasonCodesUpdated(final long orgId,
            final Collection<AgentReasonCodeValue> reasons) {
        LOG.info("onNotReadyReasonCodesUpdated(orgId='<>', reasons='<>')", orgId, reasons);
        Collection<ReasonCodeData> reasonCodes = StateUtils.convertReasonCodes(reasons);
        StateUtils.updateSelectableFlag(reasonCodes, agentVCCService.isTaskCompletionOnlyAllowed());
        try {
            sendBroadcastEvent(orgId, 48L, ResourceUpdateReason.UPDATED,
                    ReasonCodeConverter.convert(reasonCodes));
        } finally {
            updateReasonCodesI18nDomainObjectsCache(orgId, reasons);
        }
    }

    /**
     * Same flow as the not-ready update, but without the selectable-flag step, and it publishes as
     * event 50.
     */
    @Override
    public void onLogoutReasonCodesUpdated(final long orgId,
            final Collection<AgentReasonCodeValue> reasons) {
        LOG.info("onLogoutReasonCodesUpdated(orgId='<>', reasons='<>')", orgId, reasons);
        Collection<ReasonCodeData> reasonCodes = StateUtils.convertReasonCodes(reasons);
        try {
            sendBroadcastEvent(orgId, 50L, ResourceUpdateReason.UPDATED,
                    ReasonCodeConverter.convert(reasonCodes));
        } finally {
            updateReasonCodesI18nDomainObjectsCache(orgId, reasons);
        }
    }

    /**
     * Builds a map from each reason id to its name and stores it under the "en-US" tag that
     * Locale.US produces. Collectors.toMap throws IllegalStateException if two reasons share an
     * id. Because this runs in a finally block, such an exception would replace any exception
     * thrown by the broadcast.
     */
    private void updateReasonCodesI18nDomainObjectsCache(final long orgId,
            final Collection<AgentReasonCodeValue> reasons) {
        LOG.debug("updateReasonCodesI18nDomainObjectsCache(orgId='<>', reasons='<>')", orgId, reasons);
        final Map<ObjectTextKey, String> updatedNames =
                        reasons.stream().collect(Collectors.toMap(
                                v -> new ObjectTextKey(I18nObjectType.REASON_CODE, I18nObjectField.NAME, v.getId()),
                                AgentReasonCodeValue::getName));
        provider.app().updateI18nDomainObjectsCache(orgId, Locale.US.toLanguageTag(), updatedNames);
    }

    /**
     * Only ids are broadcast here, with the REMOVED reason. Unlike the update path, neither the
     * objects cache nor the i18n cache is touched.
     */
    @Override
    public void onNotReadyReasonCodesRemoved(long orgId, Collection<Long> reasonIds) {
        LOG.info("onNotReadyReasonCodesRemoved(orgId='<>', reasonIds='<>')", orgId, reasonIds);
        sendBroadcastEvent(orgId, 49L, ResourceUpdateReason.REMOVED,
                IdConverter.convertLongs(reasonIds));
    }

    @Override
    public void onLogoutReasonCodesRemoved(long orgId, Collection<Long> reasonIds) {
        LOG.info("onLogoutReasonCodesRemoved(orgId='<>', reasonIds='<>')", orgId, reasonIds);
        sendBroadcastEvent(orgId, 51L, ResourceUpdateReason.REMOVED,
                IdConverter.convertLongs(reasonIds));
    }

    /**
     * Campaign changes are batched with the tag "U-C" under the same event key as object
     * invalidations. Once flushed, onCampaignChangedEventCallBack calls
     * doOnCampaignsUpdated(BatchEvent).
     */
    @Override
    public void onCampaignsUpdated(long orgId, final Collection<UpdatedValue<PDCampaignValue>> values) {
        LOG.info("onCampaignsUpdated(orgId='<>', values='<>')", orgId, values);

        if (batchEventHandler != null
                && batchEventHandler.isBatchEnabled(EVENT_RESOURCE_INVALIDATED, orgId, ObjectType.CAMPAIGN)) {
            String eventId = EVENT_RESOURCE_INVALIDATED;
            BatchEvent<ObjectType, UpdatedValue<PDCampaignValue>> eventAggregate =
                            new BatchEvent<ObjectType, UpdatedValue<PDCampaignValue>>(eventId, ObjectType.CAMPAIGN,
                                            "U-C", orgId, values, batchEventHandler.getDelayInMs(),
                                            batchEventHandler.mergeUpdateRemove(eventId, ObjectType.CAMPAIGN));

            if (batchEventHandler.addBroadCastEvent(eventAggregate, onCampaignChangedEventCallBack))
                return;
        }

        doOnCampaignsUpdated(orgId, values);
    }

    /**
     * Entry point for the batch callback. It unwraps the org id and the accumulated campaign
     * values.
     */
    public void doOnCampaignsUpdated(final BatchEvent<ObjectType, UpdatedValue<PDCampaignValue>> batchEvent) {
        LOG.info("doOnCampaignsUpdated(batchEvent='<>')", batchEvent);
        doOnCampaignsUpdated(batchEvent.getOrgId(), batchEvent.getBatch());
    }

    /**
     * Publishes up to four kinds of output from one invalidation result: org-wide invalidated
     * URLs, per-agent personal URLs, created or modified campaigns, and removed campaign ids. Each
     * kind is sent only when its collection is non-empty.
     */
    public void doOnCampaignsUpdated(long orgId, final Collection<UpdatedValue<PDCampaignValue>> values) {
        LOG.info("doOnCampaignsUpdated(orgId='<>', values='<>')", orgId, values);
        InvalidatedUrls urls = campaignInvalidator.invalidatedResources(orgId, values);

        // The emptiness check avoids building an event. createResourceInvalidatedEvent would also
        // return null for empty URLs, which suppresses the send.
        if (!urls.getBroadcastUrls().isEmpty()) {
            ResourcesUpdateInfo event = createResourceInvalidatedEvent(com.syratec.svc.org.info.ObjectType.CAMPAIGN,
                    urls.getCausedObjectsIds(), urls.getBroadcastUrls());

            sendBroadcastEvent(orgId, 57L, ResourceUpdateReason.UPDATED, event);
        }

        // The keys of the personal URL map become the agent ids to target. For example, personal
        // URLs for agents 5 and 9 give the array [5, 9].
        long[] agentsIds = urls.getPersonalUrls().keySet().stream().mapToLong(id -> id).toArray();
        CommonUtils.handleVccJmsBroadcastEvent(orgId, UserRole.AGENT, agentsIds, connectionManager, securityService,
                () -> {
                    ResourcesUpdateInfo personalEvent = createResourceInvalidatedEvent(
                            com.syratec.svc.org.info.ObjectType.CAMPAIGN, Collections.emptySet(),
                            urls.getPersonalUrls().get(SessionUtils.getUserId()));
                    sendClientEvent(57L, ResourceUpdateReason.UPDATED.toString(), personalEvent);
                });

        // Splits the incoming UpdatedValue list into converted created or modified campaigns and
        // removed ids, keyed by PDCampaignValue::getId.
        ModifiedValues<CampaignInfo> modified =
                        new ModifiedValues<CampaignInfo>(values, CampaignConverter::convertToInfo,
                                        PDCampaignValue::getId);

        if (!modified.getModifiedCreatedValues().isEmpty()) {
            sendBroadcastEvent(orgId, 59L, ResourceUpdateReason.UPDATED,
                    modified.getModifiedCreatedValues());
        }

        // Removed campaigns are broadcast by their getFdmIds form.
        if (!modified.getRemovedValuesIds().isEmpty()) {
            sendBroadcastEvent(orgId, 68L, ResourceUpdateReason.REMOVED,
                    modified.getRemovedValuesIds().getFdmIds());
        }
    }

    /**
     * Builds a single campaign-script URL from the converted campaign id. Since that collection is
     * never empty, event 57 is always published with this one campaign as the cause.
     */
    @Override
    public void onCampaignScriptUpdated(long orgId, long campaignId) {
        LOG.info("onCampaignScriptUpdated(orgId='<>', campaignId='<>')", orgId, campaignId);
        Collection<String> urls =
                        Collections.singleton(ResourceType.CAMPAIGN_SCRIPT.buildUrl(IdConverter.convert(campaignId)));
        ResourcesUpdateInfo event = createResourceInvalidatedEvent(com.syratec.svc.org.info.ObjectType.CAMPAIGN,
                Collections.singleton(campaignId),
                urls);
        sendBroadcastEvent(orgId, 57L, ResourceUpdateReason.UPDATED, event);
    }

    /**
     * The cache is invalidated with an empty id list rather than the ids of the updated values.
     * The full converted values then go to clients as event 66.
     */
    @Override
    public void onCallVariablesUpdated(Long orgId, Collection<AgentCAVValue> values) {
        LOG.info("onCallVariablesUpdated(orgId='<>', values='<>')", orgId, values);
        objectsCache.onOrgObjectUpdate(orgId, Converters.OBJECT_TYPE.convert(ObjectType.CALL_VARIABLE),
                Collections.emptyList());
        sendBroadcastEvent(orgId, 66L, ResourceUpdateReason.UPDATED,
                CallVariableConverter.convert(values));
    }

    /**
     * As with updates, the cache call receives an empty list, while clients receive the removed
     * ids as event 67.
     */
    @Override
    public void onCallVariablesRemoved(Long orgId, Collection<Long> objectIds) {
        LOG.info("onCallVariablesRemoved(orgId='<>', objectIds='<>')", orgId, objectIds);
        objectsCache.onOrgObjectRemove(orgId, Converters.OBJECT_TYPE.convert(ObjectType.CALL_VARIABLE),
                Collections.emptyList());
        sendBroadcastEvent(orgId, 67L, ResourceUpdateReason.REMOVED,
                IdConverter.convertLongs(objectIds));
    }

    @Override
    public void onAgentsReadyPresencesUpdate(long orgId, Map<String, AgentReadyPresence> data) {
        LOG.info("onAgentsReadyPresencesUpdate(orgId='<>', data='<>')", orgId, data);
        sendBroadcastEvent(orgId, 15L, ResourceUpdateReason.UPDATED,
                AgentReadyPresenceConverter.convert(data));
    }

    @Override
    public void onCallLoggingSettingsChanged(Long orgId, CallLoggingSettings settings) {
        LOG.info("onCallLoggingSettingsChanged(orgId='<>', settings='<>')", orgId, settings);
        CallLoggingSettingsChangedEvent event = new CallLoggingSettingsChangedEvent();
        event.setEnhancedLoggingEnabled(settings.isEnhancedLogging());
        sendBroadcastEvent(orgId, 60L, ResourceUpdateReason.UPDATED, event);
    }

    /**
     * All three softphone settings are read from the same flags value at positions 0, 1 and 2
     * through FlagsUtil.isSet.
     */
    @Override
    public void onSoftphoneDefaultFlagsChanged(long orgId, long flags) {
        LOG.info("onSoftphoneDefaultFlagsChanged(orgId='<>', flags='<>')", orgId, flags);
        SoftphoneDefaultFlagsChangedEvent event = new SoftphoneDefaultFlagsChangedEvent();
        event.setOverrideUserLevelSettings(FlagsUtil.isSet(flags, 0));
        event.setEnableAutoGainControl(FlagsUtil.isSet(flags, 1));
        event.setEnableAcousticEchoCancellation(FlagsUtil.isSet(flags, 2));
        sendBroadcastEvent(orgId, 69L, ResourceUpdateReason.UPDATED, event);
    }

    /**
     * The default campaign id goes through the VCC conversion, and an absent result becomes null
     * before IdConverter. Selecting a campaign is allowed only when the mode equals
     * SELECT_MANUALLY.
     */
    @Override
    public void onManualCallSettingsChanged(long orgId, long defaultCampaignId,
            DomainConfig.AssociatingManualCallMode associatingManualCallMode, boolean agentCanSelectNone) {
        LOG.info("onManualCallSettingsChanged(orgId='<>', defaultCampaignId='<>', associatingManualCallMode='<>', agentCanSelectNone='<>')",
                orgId, defaultCampaignId, associatingManualCallMode, agentCanSelectNone);
        ManualCallSettingsChangedEvent event = new ManualCallSettingsChangedEvent();
        event.setDefaultCampaignId(
                IdConverter.convert(CallUtils.convertVCCCampaignId(defaultCampaignId).orNull()));
        event.setSelectAllowed(associatingManualCallMode == DomainConfig.AssociatingManualCallMode.SELECT_MANUALLY);
        event.setSelectNoneAllowed(agentCanSelectNone);
        sendBroadcastEvent(orgId, 61L, ResourceUpdateReason.UPDATED, event);
    }

    @Override
    public void onAgentDesktopToolkitSettingsChanged(final long orgId, final DesktopToolkitSettings settings) {
        LOG.info("onAgentDesktopToolkitSettingsChanged(orgId='<>', settings='<>')", orgId, settings);
        DesktopToolkitSettingsChangedEvent event = new DesktopToolkitSettingsChangedEvent();

        event.setEnabled(settings.isEnabled());
        event.setJsURL(settings.getJsURL());
        event.setCssURL(settings.getCssURL());

        sendBroadcastEvent(orgId, 76L, ResourceUpdateReason.UPDATED, event);
    }

    @Override
    public void onGracefulAgentStateTransitionSettingsChanged(long orgId, boolean isEnabled) {
        LOG.info("onGracefulAgentStateTransitionSettingsChanged(orgId='<>', isEnabled='<>')", orgId, isEnabled);
        GracefulAgentStateTransitionSettingsChangedEvent event = new GracefulAgentStateTransitionSettingsChangedEvent();
        event.setOrgId(orgId);
        event.setIsEnabled(isEnabled);
        sendBroadcastEvent(orgId, 79L, ResourceUpdateReason.UPDATED, event);
    }

    /**
     * Invalidates the callback cache for the whole org by passing null ids, without sending any
     * client event.
     */
    @Override
    public void onCallbacksChanged(final long orgId) {
        LOG.info("onCallbacksChanged(orgId='<>')", orgId);
        objectsCache.onOrgObjectUpdate(orgId, Converters.OBJECT_TYPE.convert(ObjectType.CALLBACK), null);
    }

    /**
     * Every broadcast is addressed to the AGENT role. A null payload sends nothing, which is how
     * empty invalidation results and failed conversions are silently skipped.
     */
    private void sendBroadcastEvent(long orgId, long eventId, Object eventReason, Object event) {
        LOG.debug("sendBroadcastEvent(orgId='<>', eventId='<>', eventReason='<>', event='<>')", orgId, eventId,
                eventReason, event);

        if (event != null) {
            eventPublisher.sendBroadcastEvent(UserRole.AGENT.name(), orgId, eventId, eventReason, event);
        }
    }

    /**
     * Sends to the current client, not the whole org, which is why there is no orgId parameter. A
     * null payload is skipped in the same way.
     */
    private void sendClientEvent(long eventId, String eventReason, Object event) {
        LOG.debug("sendClientEvent(eventId='<>', eventReason='<>', event='<>')", eventId, eventReason, event);

        if (event != null) {
            eventPublisher.sendClientEvent(UserRole.AGENT.name(), eventId, eventReason, event);
        }
    }

    /**
     * Returns null when urls is empty, so the caller's send is suppressed. The urls collection
     * must not be null, because isEmpty is called on it first. Null cause ids stay null, and other
     * cause ids are converted into a set that collapses duplicates; for example, cause ids [42,
     * 42] become a one-element set.
     */
    private ResourcesUpdateInfo createResourceInvalidatedEvent(com.syratec.svc.org.info.ObjectType causeObjectType,
            Collection<Long> causeObjectIds, Collection<String> urls) {
        LOG.debug("createResourceInvalidatedEvent(causeObjectType='<>', causeObjectIds='<>', urls='<>')",
                causeObjectType, causeObjectIds, urls);

        if (urls.isEmpty()) {
            return LOG.debugExit("createResourceInvalidatedEvent returns '<>'", null);
        }

        ResourcesUpdateInfo updateInfo = new ResourcesUpdateInfo();
        updateInfo.setCauseObjectType(causeObjectType);
        updateInfo.setCauseObjectIds(causeObjectIds == null ? null
                : causeObjectIds.stream().map(IdConverter::convert).collect(Collectors.toSet()));
        updateInfo.setResourceURls(urls);

        return LOG.debugExit("createResourceInvalidatedEvent returns '<>'", updateInfo);
    }

    /**
     * Receives flushed campaign batches and hands them back to doOnCampaignsUpdated.
     */
    class OnCampaignChangedEventCallBack implements IBatchEventCallback {

        @Override
        public void processBatchEvent(BatchEvent batchEvent) {
            doOnCampaignsUpdated(batchEvent);
        }

    }

    /**
     * Handles flushed update batches, and also remove batches when the handler merges updates and
     * removes.
     */
    class OnObjectUpdatedEventCallBack implements IBatchEventCallback {

        @Override
        public void processBatchEvent(BatchEvent batchEvent) {
            doOnObjectUpdated(batchEvent);
        }

    }

    /**
     * Used only for remove batches that are not merged with updates.
     */
    class OnObjectRemovedEventCallBack implements IBatchEventCallback {

        @Override
        public void processBatchEvent(BatchEvent batchEvent) {
            doOnObjectRemoved(batchEvent);
        }

    }

}
