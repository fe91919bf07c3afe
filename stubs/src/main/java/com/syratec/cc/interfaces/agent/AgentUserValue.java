package com.syratec.cc.interfaces.agent;

import java.io.Serializable;

/** Stand-in for the VCC telephony server's client library (not rebuilt): a user of the org as agents see it. */
public class AgentUserValue implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private boolean active;
    private String extension;
    private String fullName;
    private String timeZoneID;
    private String email;
    private String unifiedId;
    private String phoneNumber;

    public AgentUserValue(long id, String name, String fullName, boolean active) {
        this.id = id;
        this.name = name;
        this.fullName = fullName;
        this.active = active;
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public boolean isActive() { return active; }
    public String getExtension() { return extension; }
    public String getFullName() { return fullName; }
    public String getTimeZoneID() { return timeZoneID; }
    public String getEmail() { return email; }
    public String getUnifiedId() { return unifiedId; }
    public String getPhoneNumber() { return phoneNumber; }
}
