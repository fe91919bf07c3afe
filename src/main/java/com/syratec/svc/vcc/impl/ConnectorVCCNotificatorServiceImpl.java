/*
 * Relays call and preview events to a connector service without making the caller wait for the
 * connector. Each public handler logs the event, wraps its CallData or PreviewData in a
 * ConnectorTriggerData on the calling thread, and submits an anonymous Operation that invokes the
 * matching connector method. Those Operations run on an executor that init creates from a
 * configured pool size, so init must run before any handler is called. Operation supplies an
 * onError that logs with a fixed message.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.concurrent.SessionAwareRunnable;
import com.syratec.core.db.EntityUtil;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.connectors.ConnectorTriggerData;
import com.syratec.svc.vcc.interfaces.IConnectorVCCNotificatorService;
import com.syratec.svc.vcc.interfaces.IConnectorVCCService;

import java.util.concurrent.ExecutorService;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class ConnectorVCCNotificatorServiceImpl implements IConnectorVCCNotificatorService {

    private static final ILogger LOG = Log4jLogger.build(ConnectorVCCNotificatorServiceImpl.class);

    private static final int DEFAULT_POOL_SIZE = 10;

    /**
     * Configuration key read once in init; the value it yields becomes the pool size passed to
     * createExecutorService.
     */
    private static final String PROP_CONNECTOR_NOTIFICATOR_POOL_SIZE = "freedom.connector_notificator_svc.exec_pool_size";

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    @Resource
    private IAsyncMonitor asyncMonitor;

    @Resource(name = "connectorVCCServiceClientImpl")
    private IConnectorVCCService connectorVCCService;

    /**
     * Null until init assigns it, so a handler called before init would hit a NullPointerException
     * in callService; every handler submits through this one executor.
     */
    private ExecutorService executorService;

    @Override
    public void onCallAccepted(final CallData callData) {
        LOG.info("onCallAccepted(callData='<>')", callData);
        // Built before the hand-off and held in a final local so the anonymous Operation can
        // capture it; the connector call itself happens later on a pool thread.
        final ConnectorTriggerData callTriggerData = new ConnectorTriggerData(callData);
        callService(new Operation() {
            @Override
            public void execute() {
                connectorVCCService.onCallAccepted(callTriggerData);
            }
        });
    }

    @Override
    public void onCallDisconnected(final CallData callData) {
        LOG.info("onCallDisconnected(callData='<>')", callData);
        final ConnectorTriggerData callTriggerData = new ConnectorTriggerData(callData);
        callService(new Operation() {
            @Override
            public void execute() {
                connectorVCCService.onCallDisconnected(callTriggerData);
            }
        });
    }

    @Override
    public void onContactSelected(final CallData callData) {
        LOG.info("onContactSelected(callData='<>')", callData);
        final ConnectorTriggerData callTriggerData = new ConnectorTriggerData(callData);
        callService(new Operation() {
            @Override
            public void execute() {
                connectorVCCService.onContactSelected(callTriggerData);
            }
        });
    }

    @Override
    public void onWarmTransferInitiated(final CallData callData) {
        LOG.info("onWarmTransferInitiated(callData='<>')", callData);
        final ConnectorTriggerData callTriggerData = new ConnectorTriggerData(callData);
        callService(new Operation() {
            @Override
            public void execute() {
                connectorVCCService.onWarmTransferInitiated(callTriggerData);
            }
        });
    }

    @Override
    public void onCallDispositioned(final CallData callData) {
        LOG.info("onCallDispositioned(callData='<>')", callData);
        final ConnectorTriggerData callTriggerData = new ConnectorTriggerData(callData);
        callService(new Operation() {
            @Override
            public void execute() {
                connectorVCCService.onCallDispositioned(callTriggerData);
            }
        });
    }

    @Override
    public void onIncomingPreview(final PreviewData previewData) {
        // Same hand-off as the call handlers, except the trigger data wraps PreviewData;
        // onRenewPreview below follows the identical pattern.
        LOG.info("onIncomingPreview(previewData='<>')", previewData);
        final ConnectorTriggerData previewTriggerData = new ConnectorTriggerData(previewData);
        callService(new Operation() {
            @Override
            public void execute() {
                connectorVCCService.onIncomingPreview(previewTriggerData);
            }
        });
    }

    @Override
    public void onRenewPreview(final PreviewData previewData) {
        LOG.info("onRenewPreview(previewData='<>')", previewData);
        final ConnectorTriggerData previewTriggerData = new ConnectorTriggerData(previewData);
        callService(new Operation() {
            @Override
            public void execute() {
                connectorVCCService.onRenewPreview(previewTriggerData);
            }
        });
    }

    @PostConstruct
    public void init() {
        LOG.info("init()");
        int poolSize = entityUtil.getInt(PROP_CONNECTOR_NOTIFICATOR_POOL_SIZE,
                DEFAULT_POOL_SIZE);
        // The name is passed to the async monitor along with the pool size to identify this
        // executor.
        executorService = asyncMonitor.createExecutorService(poolSize,
                "connector-vcc-svc");
        LOG.info("Init: pool size = {}", poolSize);
    }

    // Notifications are delivered asynchronously on the executor pool.
    private void callService(Operation operation) {
        // The returned Future is discarded, so the caller neither waits for the connector call nor
        // sees its outcome.
        executorService.submit(operation);
    }

    /**
     * Each handler subclasses this anonymously and supplies only execute; onError logs the
     * exception with one fixed message, without naming the event.
     */
    private static abstract class Operation extends SessionAwareRunnable {
        public void onError(Exception e) {
            LOG.error("Failed to notify connector service", e);
        }
    }

}
