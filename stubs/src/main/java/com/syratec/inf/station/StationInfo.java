package com.syratec.inf.station;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class StationInfo {
    public com.syratec.inf.SecureValue password;
    public com.syratec.telecom.CodecProfile codecProfile;
    public int softphoneTypeId;
}
