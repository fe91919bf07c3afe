/*
 * Declares connector operations keyed by call or preview id: listing the manual connectors
 * available, running one by its connector id, and tracking the resulting pending connectors until
 * they are finalized. The on methods receive ConnectorTriggerData for the same events that
 * IConnectorVCCNotificatorService receives as call or preview data.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.agent.data.ManualConnectorData;
import com.syratec.svc.vcc.agent.data.PendingConnectorData;
import com.syratec.svc.vcc.connectors.ConnectorTriggerData;
import java.util.Collection;

/** Connectors of calls and previews (members the VCC clients serve). */
public interface IConnectorVCCService {
    Collection<ManualConnectorData> getCallManualConnectors(String callId);

    Collection<ManualConnectorData> getPreviewManualConnectors(String previewId);

    Collection<PendingConnectorData> getPendingConnectors();

    /**
     * Takes the same pending connector id that getPendingConnector takes, together with an HTTP
     * response code passed as a plain int.
     */
    PendingConnectorData finalizePendingConnector(String pendingConnectorId, int httpResponseCode);

    PendingConnectorData getPendingConnector(String pendingConnectorId);

    /**
     * Both process methods return a PendingConnectorData rather than a final result, so the caller
     * follows up by its id.
     */
    PendingConnectorData processCallManualConnector(String callId, long connectorId);

    PendingConnectorData processPreviewManualConnector(String previewId, long connectorId);

    void onCallAccepted(ConnectorTriggerData triggerData);

    void onCallDisconnected(ConnectorTriggerData triggerData);

    void onCallDispositioned(ConnectorTriggerData triggerData);

    void onContactSelected(ConnectorTriggerData triggerData);

    void onIncomingPreview(ConnectorTriggerData triggerData);

    void onRenewPreview(ConnectorTriggerData triggerData);

    void onWarmTransferInitiated(ConnectorTriggerData triggerData);
}
