package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CRMFieldRestrictionValue implements java.io.Serializable {
    private CRMFieldRestrictionType restrictionType;
    private String value;

    public CRMFieldRestrictionValue() {
    }

    public CRMFieldRestrictionValue(CRMFieldRestrictionType restrictionType, String value) {
        this.restrictionType = restrictionType;
        this.value = value;
    }

    public CRMFieldRestrictionType getRestrictionType() { return restrictionType; }
    public String getValue() { return value; }
}
