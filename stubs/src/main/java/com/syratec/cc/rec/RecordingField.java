// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.rec;

/** Fields call recordings can be sorted by. */
public enum RecordingField {
    CREATED, NUMBER, LENGTH, NAME, PD_CAMPAIGN_FK
}
