// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.rec;

/** Kinds of recordings kept by the VCC, with their stored ids. */
public enum RecordingType {
    RECORDING(0), INTERNAL_CALL_RECORDING(1), QCB_VOICEMAIL(2), SKILL_VOICEMAIL(3), PERSONAL_VOICEMAIL(4);

    private final int value;

    RecordingType(int value) { this.value = value; }

    public Integer getInteger() { return value; }
}
