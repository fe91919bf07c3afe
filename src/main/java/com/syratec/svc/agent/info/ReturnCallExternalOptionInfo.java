/*
 * Options for returning a call to an external number, bound by JAXB: the number, a contact id,
 * three check switches and a ucSipTrunk value.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ReturnCallExternalOptionInfo {

    private String number;
    private String contactId;
    /**
     * Field initializers set the defaults: a fresh instance, including one JAXB builds through the
     * implicit no-argument constructor before applying the elements present, does not skip the DNC
     * check and does check multiple contacts and auto-resolve dialing rules. So an input that
     * leaves these out keeps those defaults.
     */
    private boolean skipDNCCheck = false;
    private boolean checkMultipleContacts = true;
    private boolean autoResolveDialingRules = true;
    /**
     * Null until set; no default trunk is chosen here.
     */
    private String ucSipTrunk;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public boolean isSkipDNCCheck() {
        return skipDNCCheck;
    }

    public void setSkipDNCCheck(boolean skipDNCCheck) {
        this.skipDNCCheck = skipDNCCheck;
    }

    public boolean isCheckMultipleContacts() {
        return checkMultipleContacts;
    }

    public void setCheckMultipleContacts(boolean checkMultipleContacts) {
        this.checkMultipleContacts = checkMultipleContacts;
    }

    public boolean isAutoResolveDialingRules() {
        return autoResolveDialingRules;
    }

    public void setAutoResolveDialingRules(boolean autoResolveDialingRules) {
        this.autoResolveDialingRules = autoResolveDialingRules;
    }

    public String getUcSipTrunk() {
        return ucSipTrunk;
    }

    public void setUcSipTrunk(String ucSipTrunk) {
        this.ucSipTrunk = ucSipTrunk;
    }

    @Override
    public String toString() {
        return "ReturnCallExternalOptionInfo [number=" + number + ", contactId=" + contactId + ", skipDNCCheck="
                + skipDNCCheck + ", checkMultipleContacts=" + checkMultipleContacts + ", autoResolveDialingRules="
                + autoResolveDialingRules + ", ucSipTrunk=" + ucSipTrunk + "]";
    }
}
