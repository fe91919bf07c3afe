/*
 * Lists eight voice disposition filter kinds as plain constants with no fields or methods.
 */
package com.syratec.svc.org.info;

public enum VCCDispositionFilterType {
    VOICE_STANDARD_DISPOSITION,
    VOICE_RECYCLE_CALL,
    VOICE_TRANSFER_CALL,
    VOICE_END_CONFERENCE,
    VOICE_SKIP_PREVIEW,
    VOICE_DISPOSE_PREVIEW_CALL,
    VOICE_DISPOSE_CALL_OR_VOICEMAIL,
    VOICE_OPERATOR_INTERCEPT
}
