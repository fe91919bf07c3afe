/*
 * Bean of a callback destination given by contact id, with three switches and a ucSipTrunk string.
 * The switches are primitive booleans with no initializer, so any not set reads false, while
 * contactId and ucSipTrunk stay null until set; getters return what was stored, unchanged.
 */
package com.syratec.svc.agent.info;

public class CallbackDestinationInfo {
    private String contactId;
    private boolean skipDNCCheck;
    private boolean skipMultipleContactsCheck;
    private boolean autoResolveDialingRules;
    private String ucSipTrunk;

    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public boolean isSkipDNCCheck() { return skipDNCCheck; }
    public void setSkipDNCCheck(boolean skipDNCCheck) { this.skipDNCCheck = skipDNCCheck; }
    public boolean isSkipMultipleContactsCheck() { return skipMultipleContactsCheck; }
    public void setSkipMultipleContactsCheck(boolean skipMultipleContactsCheck) { this.skipMultipleContactsCheck = skipMultipleContactsCheck; }
    public boolean isAutoResolveDialingRules() { return autoResolveDialingRules; }
    public void setAutoResolveDialingRules(boolean autoResolveDialingRules) { this.autoResolveDialingRules = autoResolveDialingRules; }
    public String getUcSipTrunk() { return ucSipTrunk; }
    public void setUcSipTrunk(String ucSipTrunk) { this.ucSipTrunk = ucSipTrunk; }
}
