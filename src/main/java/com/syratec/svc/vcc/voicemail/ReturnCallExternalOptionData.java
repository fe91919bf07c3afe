/*
 * Serializable set of options for a return call: the number or a contact id, three Boolean
 * switches and a UC SIP trunk. Every field is null until set.
 */
package com.syratec.svc.vcc.voicemail;

public class ReturnCallExternalOptionData implements java.io.Serializable {

    private String number;
    /**
     * Boxed Long, so it is null until set.
     */
    private Long contactId;
    /**
     * Boxed Booleans, so each switch can be null as well as true or false; the is getters return
     * the Boolean, and unboxing a null one into a boolean throws NullPointerException.
     */
    private Boolean skipDNCCheck;
    private Boolean checkMultipleContacts;
    private Boolean autoResolveDialingRules;
    private String ucSipTrunk;
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public Long getContactId() { return contactId; }
    public void setContactId(Long contactId) { this.contactId = contactId; }
    public Boolean isSkipDNCCheck() { return skipDNCCheck; }
    public void setSkipDNCCheck(Boolean skipDNCCheck) { this.skipDNCCheck = skipDNCCheck; }
    public Boolean isCheckMultipleContacts() { return checkMultipleContacts; }
    public void setCheckMultipleContacts(Boolean checkMultipleContacts) { this.checkMultipleContacts = checkMultipleContacts; }
    public Boolean isAutoResolveDialingRules() { return autoResolveDialingRules; }
    public void setAutoResolveDialingRules(Boolean autoResolveDialingRules) { this.autoResolveDialingRules = autoResolveDialingRules; }
    public String getUcSipTrunk() { return ucSipTrunk; }
    public void setUcSipTrunk(String ucSipTrunk) { this.ucSipTrunk = ucSipTrunk; }
}
