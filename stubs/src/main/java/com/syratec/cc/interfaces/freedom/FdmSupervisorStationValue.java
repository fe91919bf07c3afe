package com.syratec.cc.interfaces.freedom;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmSupervisorStationValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {

    // Used by the statistics service.
    private long id;
    private long groupId;
    private String groupName;
    private String groupSerial;
    private String macAddress;
    private boolean softphoneAllowed;
    private boolean enabled;

    public Long getId() { return id; }
    public long getGroupId() { return groupId; }
    public String getGroupName() { return groupName; }
    public String getGroupSerial() { return groupSerial; }
    public String getMacAddress() { return macAddress; }
    public boolean isSoftphoneAllowed() { return softphoneAllowed; }
    public boolean isEnabled() { return enabled; }
}
