/*
 * Hook that tells the voicemail service that a call or preview state has changed.
 */
package com.syratec.svc.vcc.interfaces;

public interface IVoicemailVCCService {
    public void callOrPreviewStateChanged();
}
