package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): a contact's dialing restrictions. */
public class CRMRecordDialingRestriction implements java.io.Serializable {
    private java.util.Collection<NumberDialingRestriction> numberRestrictions = new java.util.ArrayList<>();
    private com.syratec.inf.interfaces.CRMRecordValue record;

    public java.util.Collection<NumberDialingRestriction> getNumberRestrictions() { return numberRestrictions; }
    public com.syratec.inf.interfaces.CRMRecordValue getRecord() { return record; }
}
