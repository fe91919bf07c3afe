/*
 * Describes an external number to dial, with an optional contact, campaign and SIP trunk and three
 * boolean dialing options, as a JAXB root element. Only number carries constraint annotations; the
 * other fields are plain properties with getters and setters.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotBlank;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ExternalCallDestinationInfo {

    /**
     * Both NotBlank and NotNull apply in the Insert and Update validation groups, so number is
     * checked the same way whichever of those groups is validated.
     */
    @NotBlank(groups = {Update.class, Insert.class})
    @NotNull(groups = {Insert.class, Update.class})
    private String number;

    private String contactId;

    /**
     * Field initializers set the defaults. An instance made with the no-argument constructor,
     * including one JAXB builds when the input omits these flags, starts with skipDNCCheck false,
     * checkMultipleContacts true and autoResolveDialingRules false.
     */
    private boolean skipDNCCheck = false;

    private boolean checkMultipleContacts = true;

    private boolean autoResolveDialingRules = false;

    private String campaignId;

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

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getUcSipTrunk() {
        return ucSipTrunk;
    }

    public void setUcSipTrunk(String ucSipTrunk) {
        this.ucSipTrunk = ucSipTrunk;
    }

    /**
     * The text is labeled ExternalDestinationInfo rather than with the class name, and it prints
     * campaignId before autoResolveDialingRules.
     */
    @Override
    public String toString() {
        return "ExternalDestinationInfo{" +
                "number='" + number + '\'' +
                ", contactId='" + contactId + '\'' +
                ", skipDNCCheck=" + skipDNCCheck +
                ", checkMultipleContacts=" + checkMultipleContacts +
                ", campaignId='" + campaignId + '\'' +
                ", autoResolveDialingRules=" + autoResolveDialingRules  +
                ", ucSipTrunk='" + ucSipTrunk + '\'' +
                '}';
    }
}
