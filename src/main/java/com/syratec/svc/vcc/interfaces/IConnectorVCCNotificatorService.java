/*
 * Declares the callbacks that pass call events, each with CallData, and preview events, each with
 * PreviewData, on to an agent's connectors.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;

/** Tells the connectors of an agent about call and preview events. */
public interface IConnectorVCCNotificatorService {
    void onCallAccepted(CallData callData);

    void onCallDisconnected(CallData callData);

    void onContactSelected(CallData callData);

    void onWarmTransferInitiated(CallData callData);

    void onCallDispositioned(CallData callData);

    void onIncomingPreview(PreviewData previewData);

    void onRenewPreview(PreviewData previewData);
}
