// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.vm.common;

public enum VoicemailField {
    CREATED,
    // used by PersonalVoicemailSortingField
    NUMBER, COMMENT, CAMPAIGN_FK, LENGTH, STATE
}
