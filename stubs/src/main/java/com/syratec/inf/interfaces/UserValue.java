/*
 * Holds a user's fields publicly, with 32 flags and an attribute map in which setAttribute
 * overwrites by name.
 */
package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class UserValue implements java.io.Serializable {
    // members the user synchronization calls
    public long id;
    public String name, eMail, phoneNumber, firstName, lastName, unifiedId;
    public boolean[] flags = new boolean[32];
    public final java.util.Map<String, String> attributes = new java.util.HashMap<>();

    public long getId() { return id; }
    public String getName() { return name; }
    public boolean[] getFlags() { return flags; }
    public String getEMail() { return eMail; }
    public void setEMail(String eMail) { this.eMail = eMail; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getUnifiedId() { return unifiedId; }
    public void setUnifiedId(String unifiedId) { this.unifiedId = unifiedId; }
    public void setAttribute(String name, String value) { attributes.put(name, value); }
}
