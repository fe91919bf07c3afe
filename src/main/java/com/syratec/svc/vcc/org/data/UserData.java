/*
 * Serializable bean for one VCC user as passed between VCC layers: identity (id, login name, role,
 * full name), contact data (extension, email, UC phone number), a UC id, a time zone id and two
 * status flags.
 */
package com.syratec.svc.vcc.org.data;

import java.io.Serializable;

/** A VCC user as the VCC layer passes it. */
public class UserData implements Serializable {
    /**
     * Boxed Long, so it stays null until set, unlike the primitive ids of the other beans here.
     */
    private Long id;
    private String name;
    private String role;
    private String fullName;
    /**
     * Primitive booleans: a bean that was never filled in reads as inactive and logged out.
     */
    private boolean active;
    private String extension;
    private String email;
    /**
     * Spelled ucId here, while UserSyncRecordData uses ucid, so code copying between the two
     * cannot rely on matching property names.
     */
    private String ucId;
    /**
     * Kept as an id string; nothing here checks that it names a valid time zone.
     */
    private String timeZoneId;
    private boolean loggedIn;
    private String ucPhoneNumber;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getUcId() { return ucId; }
    public void setUcId(String ucId) { this.ucId = ucId; }
    public String getTimeZoneId() { return timeZoneId; }
    public void setTimeZoneId(String timeZoneId) { this.timeZoneId = timeZoneId; }
    public boolean isLoggedIn() { return loggedIn; }
    public void setLoggedIn(boolean loggedIn) { this.loggedIn = loggedIn; }
    public String getUcPhoneNumber() { return ucPhoneNumber; }
    public void setUcPhoneNumber(String ucPhoneNumber) { this.ucPhoneNumber = ucPhoneNumber; }
}
