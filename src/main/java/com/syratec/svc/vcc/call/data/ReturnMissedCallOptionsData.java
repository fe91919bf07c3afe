/*
 * Mutable, serializable options for returning a missed call: the session to call back, an optional
 * contact id, flags for the DNC check, multiple-contact checking and automatic dialing-rule
 * resolution, and a SIP trunk name. It holds no behaviour beyond accessors and toString.
 */
package com.syratec.svc.vcc.call.data;

import com.google.common.base.Optional;

import java.io.Serializable;

public class ReturnMissedCallOptionsData implements Serializable {

    private long sessionId;
    private Optional<Long> contactId;
    /**
     * Defaults: the DNC check is not skipped, multiple contacts are checked, and dialing rules are
     * not resolved automatically unless a caller turns this on.
     */
    private boolean skipDNCCheck = false;
    private boolean checkMultipleContacts = true;
    private boolean autoResolveDialingRules = false;
    /**
     * Left null until set; toString then prints null.
     */
    private String ucSipTrunk;

    public ReturnMissedCallOptionsData() {
        // Starts absent rather than null, so callers can test isPresent directly; the setter
        // stores whatever it is given.
        this.contactId = Optional.absent();
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public Optional<Long> getContactId() {
        return contactId;
    }

    public void setContactId(Optional<Long> contactId) {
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
        return "ReturnMissedCallOptionsData [sessionId=" + sessionId + ", contactId=" + contactId + ", skipDNCCheck="
                + skipDNCCheck + ", checkMultipleContacts=" + checkMultipleContacts
                + ", autoResolveDialingRules=" + autoResolveDialingRules + ", ucSipTrunk=" + ucSipTrunk + "]";
    }

}
