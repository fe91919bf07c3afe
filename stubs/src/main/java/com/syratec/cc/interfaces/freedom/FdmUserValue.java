package com.syratec.cc.interfaces.freedom;

import com.syratec.inf.interfaces.SccUserConfigValue;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmUserValue implements java.io.Serializable {
    public Long id;
    public String name, fullName, firstName, lastName, extension, email, timeZoneID, unifiedId, phoneNumber;
    public boolean active = true, receiveTransfer = true, receiveVM;
    public SccUserConfigValue sccUserConfigValue;

    public Long getId() { return id; }
    public String getName() { return name; }
    public String getFullName() { return fullName; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getExtension() { return extension; }
    public String getEmail() { return email; }
    public boolean isActive() { return active; }
    public String getTimeZoneID() { return timeZoneID; }
    public String getUnifiedId() { return unifiedId; }
    public String getPhoneNumber() { return phoneNumber; }
    public boolean canReceiveTransfer() { return receiveTransfer; }
    public boolean canReceiveVM() { return receiveVM; }
    public SccUserConfigValue getSccUserConfigValue() { return sccUserConfigValue; }
    // used by OrgVCCServiceImpl: whether the user has the agent role
    public java.util.Set<String> roles = new java.util.HashSet<>();

    public boolean hasAgentRole() { return roles.contains("Agent"); }
}
