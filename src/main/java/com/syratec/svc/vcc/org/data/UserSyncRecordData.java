/*
 * Serializable bean for one user record in a synchronization batch held by UserSyncData: an active
 * flag, the UC id, phone number, email, and first and last name.
 */
package com.syratec.svc.vcc.org.data;

import java.io.Serializable;

/** One user record of a user synchronization. */
public class UserSyncRecordData implements Serializable {
    /**
     * Primitive boolean, so a record whose flag is never set counts as inactive.
     */
    private boolean active;
    /**
     * Spelled ucid, while UserData uses ucId, so mapping between the two must name each accessor.
     */
    private String ucid;
    private String phoneNumber;
    private String email;
    private String firstName;
    private String lastName;

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public String getUcid() { return ucid; }
    public void setUcid(String ucid) { this.ucid = ucid; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
}
