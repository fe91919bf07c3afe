/*
 * Describes an external number to dial, with an optional contact id and ucSipTrunk value and two
 * check flags whose field defaults apply when their setters are never called.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** An external number to reach; the multiple-contacts check runs unless switched off. */
@XmlRootElement
public class ExternalDestinationInfo {
    private String number;
    private String contactId;
    /**
     * Defaults to false, so the DNC check is not skipped unless a caller sets this.
     */
    private boolean skipDNCCheck = false;
    /**
     * Defaults to true, so input that never sets this keeps the multiple-contacts check on.
     */
    private boolean checkMultipleContacts = true;
    private String ucSipTrunk;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public boolean isSkipDNCCheck() { return skipDNCCheck; }
    public void setSkipDNCCheck(boolean skipDNCCheck) { this.skipDNCCheck = skipDNCCheck; }
    public boolean isCheckMultipleContacts() { return checkMultipleContacts; }
    public void setCheckMultipleContacts(boolean checkMultipleContacts) { this.checkMultipleContacts = checkMultipleContacts; }
    public String getUcSipTrunk() { return ucSipTrunk; }
    public void setUcSipTrunk(String ucSipTrunk) { this.ucSipTrunk = ucSipTrunk; }
}
