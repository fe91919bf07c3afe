/*
 * Drives preview dialing for an agent: taking incoming previews, placing the call on a chosen
 * contact field, skipping, ending, renewing, and postponing or resuming, while reporting a
 * PreviewState. The on-methods take call events in, so the service can follow a preview call as it
 * is parked, conferenced, transferred, disposed, withdrawn or timed out. Previews are addressed by
 * String previewId, and the no-argument getPreview covers the current one.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.svc.agent.event.PreviewNotifyReason;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.PreviewState;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;

import java.util.Collection;

public interface IPreviewVCCService {

    /**
     * Returns a PreviewState for the call being disposed.
     */
    public PreviewState onPreviewCallDisposing(CallData callData);

    public void onCallActiveInfo(CallData talkingCall);

    /**
     * The reason is a plain int here, unlike the PreviewNotifyReason taken by endPreview and
     * finalizePreview.
     */
    public void onPreviewWithdraw(String previewId, long offerId, int reason);

    public void onParkCall(CallData callData);

    public void onConferenceCall(CallData callData);

    public void onTransferCall(CallData callData);

    public void onIncomingPreview(CallInfo callInfo);

    public void onIncomingCall(CallData call);

    public void onPreviewActiveInfo(CallInfo callInfo);

    /**
     * contactFieldId picks the contact field used for the call.
     */
    public void makePreviewCall(String previewId, long contactFieldId);

    public PreviewData getPreview(String previewId);

    /**
     * dispositionId is required; dispositionTimeout may be null.
     */
    public PreviewData skipPreview(String previewId, long dispositionId, Long dispositionTimeout);

    public Collection<PreviewData> getPreviews();

    /**
     * Ends the preview addressed by previewId, while finalizePreview works from the full CallData.
     */
    public PreviewData endPreview(String previewId, PreviewNotifyReason reason);

    public void finalizePreview(CallData call, PreviewNotifyReason reason);

    public PreviewData renewPreview(String previewId);

    public PreviewData updatePreviewContact(String previewId, ContactData contact);

    /**
     * Without previewId this returns the current preview.
     */
    public PreviewData getPreview();

    public void postpone();

    public void resume();

    public PreviewState getPreviewState();

    public void onPreviewTimerExpired(final String previewId);
}
