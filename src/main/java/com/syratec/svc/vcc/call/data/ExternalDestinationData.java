/*
 * Carries, as a serializable bean, one outbound dial target: the number, an optional contact and
 * campaign, three flags and a SIP trunk name. The accessors store and return fields without
 * checks.
 */
package com.syratec.svc.vcc.call.data;

import com.google.common.base.Optional;

public class ExternalDestinationData implements java.io.Serializable {
    // members used by the external destination converters and the call service
    private String number;
    /**
     * A boxed Long, so null means no contact was chosen.
     */
    private Long contactId;
    /**
     * Starts as Optional.absent(), so a fresh object reports no campaign instead of null; passing
     * null to the setter would undo that.
     */
    private Optional<Long> campaignId = Optional.absent();
    /**
     * This flag and the next two default to false until set.
     */
    private boolean checkMultipleContacts;
    private boolean skipDNCCheck;
    private boolean autoResolveDialingRules;
    /**
     * Null unless set.
     */
    private String ucSipTrunk;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public Long getContactId() { return contactId; }
    public void setContactId(Long contactId) { this.contactId = contactId; }
    public Optional<Long> getCampaignId() { return campaignId; }
    public void setCampaignId(Optional<Long> campaignId) { this.campaignId = campaignId; }
    public boolean isCheckMultipleContacts() { return checkMultipleContacts; }
    public void setCheckMultipleContacts(boolean checkMultipleContacts) { this.checkMultipleContacts = checkMultipleContacts; }
    public boolean isSkipDNCCheck() { return skipDNCCheck; }
    public void setSkipDNCCheck(boolean skipDNCCheck) { this.skipDNCCheck = skipDNCCheck; }
    public boolean isAutoResolveDialingRules() { return autoResolveDialingRules; }
    public void setAutoResolveDialingRules(boolean autoResolveDialingRules) { this.autoResolveDialingRules = autoResolveDialingRules; }
    public String getUcSipTrunk() { return ucSipTrunk; }
    public void setUcSipTrunk(String ucSipTrunk) { this.ucSipTrunk = ucSipTrunk; }
}
