/*
 * Runs an agent session's connectors: automatic connectors fired by call and preview events,
 * manual connectors the agent picks for a call or preview, and pending connector records that wait
 * for a result. Event handlers and manual requests build a PendingConnectorContext from the
 * objects cache and the trigger's call, contact, worksheet and variable data. They then look up
 * each matching connector and, if its disposition filter allows, add a PendingConnectorData to the
 * pending-connectors map, whose listener tells the agent listener. finalizePendingConnector later
 * marks the record processed, removes it and reports a result built from the HTTP code to the
 * agent session. Each connector processing first evicts records older than EVICTION_DELAY, and
 * cleanSessionData evicts all of them with code -16.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.connectors.ConnectorExecutionResultInfo;
import com.syratec.cc.connectors.ConnectorExecutionUtil;
import com.syratec.cc.connectors.ConnectorExecutorData;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentConnectorValue;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.interfaces.CRMRecordValidationException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.agent.data.ManualConnectorData;
import com.syratec.svc.vcc.agent.data.PendingConnectorData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.connectors.ConnectorTriggerData;
import com.syratec.svc.vcc.connectors.EffectiveConnectorPredicate;
import com.syratec.svc.vcc.connectors.PendingConnectorContext;
import com.syratec.svc.vcc.converter.WorksheetDataConverter;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.impl.data.ResourceMapAccessor;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IConnectorVCCService;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.syratec.svc.vcc.util.ContactUtils;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Sets;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.apache.logging.log4j.Level;

/**
 * Relies on BaseVCCService for the objects cache, clock, agent session, agent listener and the map
 * accessor factory used below.
 */
public class ConnectorVCCServiceImpl
        extends BaseVCCService
        implements IConnectorVCCService {

    private static final ILogger LOG = Log4jLogger.build(ConnectorVCCServiceImpl.class);

    /**
     * Name of the map resource that holds pending connector records keyed by their id.
     */
    private static final String DS_PENDING_CONNECTORS = "pending_connectors";

    // connector trigger types
    private static final int[] MANUAL_CONNECTOR_FLAGS = {25};
    /**
     * Manual call connectors match only flag 25, while manual preview connectors may carry flag 25
     * or 33; both arrays go to EffectiveConnectorPredicate and tryFindConnector.
     */
    private static final int[] MANUAL_PREVIEW_CONNECTOR_FLAGS = {25,
                                                                 33};

    /**
     * Four minutes, 240000 ms; processConnector evicts any pending record whose timestamp is more
     * than this behind clock.read().
     */
    @VisibleForTesting
    static final long EVICTION_DELAY = TimeUnit.MINUTES.toMillis(4);

    /**
     * Client implementations of the other services, injected by resource name; this class reads
     * calls, previews and agent permissions through them.
     */
    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callService;

    @Resource(name = "orgVCCServiceClientImpl")
    private IOrgVCCService orgService;

    @Resource(name = "previewVCCServiceClientImpl")
    private IPreviewVCCService previewService;

    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentService;

    @Resource(name = "contactVCCServiceClientImpl")
    private IContactVCCService contactService;

    /**
     * Built during construction with a listener bound to this instance; add and remove on this
     * accessor produce the created and deleted callbacks, and the listener ignores updates.
     */
    private final ResourceMapAccessor<PendingConnectorData, ResourceUpdateReason> pendingConnectorsDataStore =
            createMapResourceAccessor(DS_PENDING_CONNECTORS, new PendingConnectorDataListener(this));

    //////// Auto Connectors ////////

    @Override
    @Synchronize
    public void onCallAccepted(ConnectorTriggerData triggerData) {
        LOG.info("onCallAccepted(triggerData='<>')", triggerData);
        // Each event handler passes one trigger type, which both selects the connectors to run and
        // is stored as the pending record's type.
        processAutomaticConnectors(triggerData, 22);
    }

    @Override
    @Synchronize
    public void onCallDisconnected(ConnectorTriggerData triggerData) {
        LOG.info("onCallDisconnected(triggerData='<>')", triggerData);
        processAutomaticConnectors(triggerData, 23);
    }

    @Override
    @Synchronize
    public void onIncomingPreview(ConnectorTriggerData triggerData) {
        LOG.info("onIncomingPreview(triggerData='<>')", triggerData);
        processAutomaticConnectors(triggerData, 31);
    }

    @Override
    @Synchronize
    public void onRenewPreview(ConnectorTriggerData triggerData) {
        LOG.info("onRenewPreview(triggerData='<>')", triggerData);
        // Uses the same trigger type as onIncomingPreview, so a renewed preview runs the same
        // automatic connectors again.
        processAutomaticConnectors(triggerData, 31);
    }

    @Override
    @Synchronize
    public void onContactSelected(ConnectorTriggerData triggerData) {
        LOG.info("onContactSelected(triggerData='<>')", triggerData);
        processAutomaticConnectors(triggerData, 27);
    }

    @Override
    @Synchronize
    public void onWarmTransferInitiated(ConnectorTriggerData triggerData) {
        LOG.info("onWarmTransferInitiated(triggerData='<>')", triggerData);
        processAutomaticConnectors(triggerData, 30);
    }

    @Override
    @Synchronize
    public void onCallDispositioned(ConnectorTriggerData triggerData) {
        LOG.info("onCallDispositioned(triggerData='<>')", triggerData);
        processAutomaticConnectors(triggerData, 24);
    }

    @Override
    public void cleanSessionData() {
        LOG.info("cleanSessionData()");
        // A ttl of -1 makes every pending record stale, so all are evicted whatever their age.
        evictStalePendingConnectors();
    }

    //////// Connectors Info ////////

    @Override
    public Collection<ManualConnectorData> getCallManualConnectors(String callId) {
        LOG.info("getCallManualConnectors(callId='<>')", callId);
        CallData callData = callService.getCall(callId);

        // Internal calls get an empty set without touching the cache.
        if (callData.getCallType().isInternal()) {
            return LOG.infoExit("getCallManualConnectors returns '<>'", Collections.emptySet());
        }
        // Transfer connector ids are added to the campaign's connector ids, so a transfer
        // connector is offered even when the campaign does not list it.
        Collection<Long> transferConnectorIds = callData.getTransferConnectorIds();
        Optional<Long> campaignId = callData.getCampaignId().toJavaUtil();
        Stream<AgentConnectorValue> connectors = getConnectorValuesStream(
                campaignId,
                transferConnectorIds,
                MANUAL_CONNECTOR_FLAGS
        );
        // Results go into a HashSet, so callers get no ordering.
        return LOG.infoExit("getCallManualConnectors returns '<>'", connectors
                .map(ConnectorValueToData.FUNCTION)
                .collect(Collectors.toCollection(HashSet::new)));
    }

    @Override
    public Collection<ManualConnectorData> getPreviewManualConnectors(String previewId) {
        LOG.info("getPreviewManualConnectors(previewId='<>')", previewId);
        // Previews add no transfer connectors; only the preview campaign's connectors with flag 25
        // or 33 are candidates.
        Optional<Long> campaignId = Optional.of(previewService.getPreview(previewId).getCampaignId());
        Stream<AgentConnectorValue> effectiveConnectors = getConnectorValuesStream(
                campaignId,
                Collections.emptySet(),
                MANUAL_PREVIEW_CONNECTOR_FLAGS
        );
        return LOG.infoExit("getPreviewManualConnectors returns '<>'", effectiveConnectors
                .map(ConnectorValueToData.FUNCTION)
                .collect(Collectors.toCollection(HashSet::new)));
    }

    private Stream<AgentConnectorValue> getConnectorValuesStream(Optional<Long> campaignId,
                                                                 Collection<Long> transferConnectorIds,
                                                                 int... connectorFlags) {
        LOG.debug("getConnectorValuesStream(campaignId='<>', transferConnectorIds='<>', connectorFlags='<>')",
                campaignId, transferConnectorIds, connectorFlags);
        // Starts from every domain connector in the cache; the candidate ids are the campaign's
        // connectors plus the transfer ids, for example campaign {1, 2} and transfer {5} give {1,
        // 2, 5}, and the predicate built from these ids and the flags decides which pass.
        Collection<AgentConnectorValue> domainConnectors = getObjectsCache().getConnectors().values();
        Set<Long> ids = new HashSet<>();
        campaignId.ifPresent(campaign -> ids.addAll(getObjectsCache().getConnectorsForCampaign(campaign)));
        ids.addAll(transferConnectorIds);
        Predicate<AgentConnectorValue> effectiveConnectorPredicate = EffectiveConnectorPredicate.create(ids, connectorFlags);
        // The stream is lazy; filtering runs only when the caller maps and collects it.
        return LOG.debugExit("getConnectorValuesStream returns '<>'", domainConnectors.stream().filter(effectiveConnectorPredicate));
    }

    @Override
    public PendingConnectorData getPendingConnector(String pendingConnectorId) {
        LOG.info("getPendingConnector(pendingConnectorId='<>')", pendingConnectorId);
        // Returns whatever the accessor holds for the id; finalizePendingConnector treats the
        // absent case as not found.
        return LOG.infoExit("getPendingConnector returns '<>'", pendingConnectorsDataStore.get(pendingConnectorId));
    }

    @Override
    public Collection<PendingConnectorData> getPendingConnectors() {
        LOG.info("getPendingConnectors()");
        return LOG.infoExit("getPendingConnectors returns '<>'", pendingConnectorsDataStore.getValues());
    }

    //////// Process Manual Connector ////////

    @Override
    @Synchronize
    public PendingConnectorData processCallManualConnector(String callId, long connectorId) {
        LOG.info("processCallManualConnector(callId='<>', connectorId='<>')", callId, connectorId);
        CallData callData = callService.getCall(callId);
        // Manual connectors on internal calls are refused with the connector id attached, in line
        // with getCallManualConnectors returning nothing for them.
        if (callData.getCallType().isInternal()) {
            throw new F9NotFoundException("Internal calls do not have connectors").connector(connectorId);
        }
        return LOG.infoExit("processCallManualConnector returns '<>'",
                processManualConnector(new ConnectorTriggerData(callData), connectorId, MANUAL_CONNECTOR_FLAGS));
    }

    @Override
    @Synchronize
    public PendingConnectorData processPreviewManualConnector(String previewId, long connectorId) {
        LOG.info("processPreviewManualConnector(previewId='<>', connectorId='<>')", previewId, connectorId);
        PreviewData previewData = previewService.getPreview(previewId);
        return LOG.infoExit("processPreviewManualConnector returns '<>'",
                processManualConnector(new ConnectorTriggerData(previewData), connectorId, MANUAL_PREVIEW_CONNECTOR_FLAGS));
    }

    /**
     * Builds a fresh context from the trigger and processes one connector; returns null when the
     * disposition filter skips it or creating the data fails, and throws F9NotFoundException when
     * no connector has that id and flags.
     */
    private PendingConnectorData processManualConnector(ConnectorTriggerData triggerData, long connectorId, int[] flags) {
        LOG.info("processManualConnector(triggerData='<>', connectorId='<>', flags='<>')", triggerData, connectorId, flags);
        PendingConnectorContext ctx = createConnectorContext(triggerData);
        return LOG.infoExit("processManualConnector returns '<>'", processManualConnector(connectorId, flags, ctx).orElse(null));
    }

    private PendingConnectorContext createConnectorContext(ConnectorTriggerData triggerData) {
        LOG.info("createConnectorContext()");

        PhoneUtils.NumberFormat phoneNumberFormat = getObjectsCache().getNumberFormat();
        Collection<AgentConnectorValue> domainConnectors = getObjectsCache().getConnectors().values();
        PendingConnectorContext ctx = new PendingConnectorContext(
                triggerData.getCallSessionId(),
                phoneNumberFormat,
                domainConnectors);

        // The campaign's connector ids are set here and only widened with transfer ids later, so
        // the union must come after this block or the campaign's ids would replace the transfer
        // ids.
        triggerData.getCampaignId().ifPresent(campaign -> {
            ctx.setEffectiveConnectorIds(new HashSet<>(getObjectsCache().getConnectorsForCampaign(campaign)));
            ctx.setWorksheetQuestions(getObjectsCache().getWorksheetForCampaign(campaign).values());
        });

        ctx.setCallVariableDefinitions(getObjectsCache().getCallVariables().values());

        // A contact that fails CRM validation is logged at INFO and the context keeps no CRM
        // record, while processing goes on.
        triggerData.getContact().ifPresent(contact -> {
            Collection<AgentCRMFieldInfoLight> contactFields = getObjectsCache().getAgentCRMFieldInfos().values();
            try {
                ctx.setCrmRecord(ContactUtils.contact2Record(contact, contactFields, false, null));
            } catch (CRMRecordValidationException e) {
                LOG.catching(Level.INFO, e);
            }
        });

        // Adds the trigger's transfer connector ids to the effective set whether or not a campaign
        // was present.
        ctx.setEffectiveConnectorIds(Sets.union(ctx.getEffectiveConnectorIds(), triggerData.getTransferConnectorIds()));

        // An absent worksheet is passed to the converter as null.
        ctx.setWorksheet(WorksheetDataConverter.convert(triggerData.getWorksheet().orElse(null)));
        ctx.setCallVariableValues(triggerData.getVariables());

        return LOG.infoExit("createConnectorContext returns '<>'", ctx);
    }

    //////// Finalize Pending Connector ////////

    @Synchronize
    @Override
    public PendingConnectorData finalizePendingConnector(String pendingConnectorId, int httpResponseCode) {
        LOG.info("finalizePendingConnector(pendingConnectorId='<>', httpResponseCode='<>')", pendingConnectorId, httpResponseCode);

        // A record already finalized or evicted has been removed, so finalizing it again ends here
        // with F9NotFoundException.
        PendingConnectorData data = pendingConnectorsDataStore.get(pendingConnectorId);
        if (data == null) {
            throw new F9NotFoundException("Pending connector id=" + pendingConnectorId + " doesn't exist")
                    .connector(pendingConnectorId);
        }
        return LOG.infoExit("finalizePendingConnector returns '<>'", processedPendingConnector(data, httpResponseCode));
    }

    /**
     * Marks the record processed and stores it before removing it with REMOVED, which triggers the
     * deleted callback, and only then reports to the agent session.
     */
    private PendingConnectorData processedPendingConnector(PendingConnectorData data, int httpResponseCode) {
        LOG.debug("processedPendingConnector(httpResponseCode='<>')", httpResponseCode);
        data.setProcessed(true);
        pendingConnectorsDataStore.setSilent(data.getId(), data);
        pendingConnectorsDataStore.remove(data.getId(), ResourceUpdateReason.REMOVED);
        try {
            // A RemoteException is wrapped in F9Exception with code -1; by this point the record
            // is already removed and stays removed.
            getAgentSession().processConnectorExecutionResult(createConnectorExecutionResult(data, httpResponseCode));
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }

        return LOG.debugExit("processedPendingConnector returns '<>'", data);
    }

    private static ConnectorExecutionResultInfo createConnectorExecutionResult(PendingConnectorData data,
                                                                               int httpResponseCode) {
        LOG.debug("createConnectorExecutionResult(data='<>', httpResponseCode='<>')", data, httpResponseCode);
        // A success code gives SUCCESS with no reasons; any other code gives FAILED with that code
        // as its only reason, for example 500 gives FAILED with {500}.
        if (ConnectorExecutionUtil.isSuccessHttpResponse(httpResponseCode)) {
            return LOG.debugExit("createConnectorExecutionResult returns '<>'", new ConnectorExecutionResultInfo(
                    data.getTaskId(),
                    ConnectorExecutionResultInfo.ResultCode.SUCCESS,
                    null
            ));
        } else {
            Collection<Integer> unsuccessReasons = Collections.singleton(httpResponseCode);
            return LOG.debugExit("createConnectorExecutionResult returns '<>'", new ConnectorExecutionResultInfo(
                    data.getTaskId(),
                    ConnectorExecutionResultInfo.ResultCode.FAILED,
                    unsuccessReasons
            ));
        }
    }

    //////// Evict Pending Connectors ////////

    private void evictStalePendingConnectors(long ttl) {
        // A ttl of zero or less evicts every record; otherwise age is now minus timestamp, so with
        // ttl 240000 and now 1000000 a record stamped 700000 (age 300000) is evicted while one
        // stamped 800000 (age 200000) stays.
        LOG.debug("evictStalePendingConnectors(ttl='<>')", ttl);
        int CLIENT_APP_ERROR = -16;
        long now = clock.read();
        for (PendingConnectorData data : pendingConnectorsDataStore.getValues()) {
            if (ttl <= 0 || now - data.getTimestamp() > ttl) {
                LOG.debug("Evicting stale pending connector: id={}, taskId={}, connectorId={}",
                        data.getId(), data.getTaskId(), data.getConnectorId());
                // Eviction goes through the same path as finalizing, so each stale record is
                // removed, its listener fires and the agent session gets a result with code -16.
                processedPendingConnector(data, CLIENT_APP_ERROR);
            }
        }
    }

    private void evictStalePendingConnectors() {
        LOG.debug("evictStalePendingConnectors()");
        evictStalePendingConnectors(-1);
    }

    //////// Private ////////

    private void processAutomaticConnectors(ConnectorTriggerData triggerData, int type) {
        LOG.debug("processAutomaticConnectors(triggerData='<>', type='<>')", triggerData, type);
        // Without the connector permission nothing runs and no context is built.
        if (!agentService.getAgentPermissions().canUseConnectors()) {
            LOG.debug("the agent doesn't have the permission to process connectors");
            return;
        }
        // Internal calls fire no automatic connectors.
        if (triggerData.getCallType().isInternal()) {
            return;
        }
        PendingConnectorContext ctx = createConnectorContext(triggerData);
        processAutomaticConnectors(ctx, type);
    }

    private void processAutomaticConnectors(PendingConnectorContext ctx, int type) {
        LOG.debug("processAutomaticConnectors(type='<>')", type);
        // One array holds the trigger type, so the same value picks the candidate connectors and
        // is looked up again in processConnector.
        final int[] flags = new int[]{type};
        // Each effective connector from the context is processed in turn; an exception from one
        // stops the loop for the ones after it.
        ctx.createEffectiveConnectorValueSet(flags)
           .forEach(acv -> processConnector(acv.getId(), flags, type, ctx));
    }

    private Optional<PendingConnectorData> processManualConnector(long connectorId, int[] connectorFlags,
                                                                  PendingConnectorContext ctx) {
        LOG.debug("processManualConnector(connectorId='<>', connectorFlags='<>', ctx='<>')",
                connectorId, connectorFlags, ctx);
        // Manual processing always records type 25, so a preview connector found through flag 33
        // is still stored with type 25.
        return LOG.debugExit("processManualConnector returns '<>'", processConnector(connectorId, connectorFlags,
                25, ctx));
    }

    private Optional<PendingConnectorData> processConnector(long connectorId, int[] connectorFlags,
                                                            int type, PendingConnectorContext ctx) {
        LOG.debug("processConnector(connectorId='<>', connectorFlags='<>', type='<>')", connectorId, connectorFlags, type);
        // Eviction runs before every lookup, so each automatic or manual connector call also
        // clears records older than EVICTION_DELAY.
        evictStalePendingConnectors(EVICTION_DELAY);

        // The connector must exist in the context with one of the given flags, otherwise
        // F9NotFoundException with the id and the flags is thrown.
        Optional<ConnectorExecutorData.ConnectorItem> connector = ctx.tryFindConnector(connectorId, connectorFlags);
        if (!connector.isPresent()) {
            throw new F9NotFoundException("There is no connector with id=" + connectorId +
                    " and flags=" + Arrays.toString(connectorFlags)).connector(connectorId);
        }

        // Only when the disposition filter allows is a record created; adding it with CREATED
        // fires onPendingConnectorCreated on the agent listener.
        if (isProcessingNeeded(connector.get(), ctx)) {
            LOG.info("Creating pending connector data: taskId={}, connector={}", ctx.getTaskId(), connector.get());
            try {
                PendingConnectorData data = ctx.createPendingConnectorData(type, connector.get(), clock);
                pendingConnectorsDataStore.add(data.getId(), data, ResourceUpdateReason.CREATED);
                return LOG.debugExit("processConnector returns '<>'", Optional.of(data));
            } catch (UnsupportedEncodingException | MalformedURLException e) {
                LOG.catching(e);
                LOG.warn("Failed to create pending connector data for connectorId={}", connectorId);
            }
        }
        return LOG.debugExit("processConnector returns '<>'", Optional.empty());
    }

    /**
     * True when the call variables hold no disposition or the connector lists no dispositions;
     * otherwise true only if the list contains it, for example disposition 7 passes list {3, 7}
     * and fails list {3}.
     */
    private static boolean isProcessingNeeded(ConnectorExecutorData.ConnectorItem c, PendingConnectorContext ctx) {
        LOG.debug("isProcessingNeeded(connector='<>', ctx='<>')", c, ctx);
        Long dispositionId = ctx.createCavAccessor().getDispositionId();
        if (dispositionId == null) {
            return LOG.debugExit("isProcessingNeeded returns '<>'", true);
        }
        if (c.getPDDispositions() == null || c.getPDDispositions().isEmpty()) {
            return LOG.debugExit("isProcessingNeeded returns '<>'", true);
        }
        return LOG.debugExit("isProcessingNeeded returns '<>'", c.getPDDispositions().contains(dispositionId));
    }

    /**
     * Copies id, name and description from a cached connector value into the data returned for
     * manual connectors; null in gives null out, and the single FUNCTION instance is shared
     * because it holds no state.
     */
    static final class ConnectorValueToData implements Function<AgentConnectorValue, ManualConnectorData> {
        public static final ConnectorValueToData FUNCTION = new ConnectorValueToData();

        @Override
        public ManualConnectorData apply(AgentConnectorValue acv) {
            if (acv == null) {
                return null;
            }
            ManualConnectorData data = new ManualConnectorData();
            data.setId(acv.getId());
            data.setName(acv.getName());
            data.setDescription(acv.getDescription());
            return data;
        }
    }

    /**
     * Keeps the owning service so it reaches that service's agent listener when each event
     * arrives.
     */
    private static final class PendingConnectorDataListener
            extends BaseResourceAccessorListener<PendingConnectorData, ResourceUpdateReason> {

        private final BaseVCCService vccService;

        public PendingConnectorDataListener(BaseVCCService vccService) {
            this.vccService = vccService;
        }

        @Override
        public void onResourceCreated(PendingConnectorData resource, ResourceUpdateReason reason) {
            vccService.getAgentListener().onPendingConnectorCreated(resource);
        }

        /**
         * Updates to a pending record send nothing to the agent listener.
         */
        @Override
        public void onResourceUpdated(PendingConnectorData resource, ResourceUpdateReason reason) {
            // nothing
        }

        @Override
        public void onResourceDeleted(PendingConnectorData resource, ResourceUpdateReason reason) {
            vccService.getAgentListener().onPendingConnectorDeleted(resource);
        }
    }
}
