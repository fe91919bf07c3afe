package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): a contact's dialing restrictions. */
public class CRMRecordDialingRestriction implements java.io.Serializable {
    private final java.util.Collection<NumberDialingRestriction> numberRestrictions;
    private final com.syratec.inf.interfaces.CRMRecordValue record;

    public CRMRecordDialingRestriction(java.util.Collection<NumberDialingRestriction> numberRestrictions,
            com.syratec.inf.interfaces.CRMRecordValue record) {
        this.numberRestrictions = numberRestrictions;
        this.record = record;
    }

    public java.util.Collection<NumberDialingRestriction> getNumberRestrictions() { return numberRestrictions; }
    public com.syratec.inf.interfaces.CRMRecordValue getRecord() { return record; }
}
