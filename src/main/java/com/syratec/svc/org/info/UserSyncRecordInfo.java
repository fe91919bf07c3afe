/*
 * JAXB bean of one user: an active flag, ucid, phone number, email, first and last name, all text
 * except the flag.
 */
package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One user record of a user sync request.
 */
@XmlRootElement
public class UserSyncRecordInfo {
    /**
     * A primitive boolean, so it is false unless set; input that leaves it out reads as inactive.
     */
    private boolean active;
    private String ucid;
    /**
     * Property names follow the accessors and stay lowercase: phonenumber, firstname, lastname.
     */
    private String phonenumber;
    private String email;
    private String firstname;
    private String lastname;

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }

    public String getUcid() { return ucid; }

    public void setUcid(String ucid) { this.ucid = ucid; }

    public String getPhonenumber() { return phonenumber; }

    public void setPhonenumber(String phonenumber) { this.phonenumber = phonenumber; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getFirstname() { return firstname; }

    public void setFirstname(String firstname) { this.firstname = firstname; }

    public String getLastname() { return lastname; }

    public void setLastname(String lastname) { this.lastname = lastname; }
}
