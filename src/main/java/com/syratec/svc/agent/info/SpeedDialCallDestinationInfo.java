/*
 * Describes placing a call to a speed-dial entry as a JAXB root element, with optional contact,
 * campaign and trunk ids and three dialing flags. The speed-dial id is required under Insert and
 * Update validation. There is no equals or hashCode override, so instances compare by identity.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotBlank;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SpeedDialCallDestinationInfo {

	@NotBlank(groups = { Update.class, Insert.class })
	@NotNull(groups = { Insert.class, Update.class })
	private String speedDialId;
	private String contactId;
	/**
	 * The defaults leave the DNC check on, turn the multiple-contact check on and auto-resolve
	 * dialing rules. Unlike ReturnMissedCallOptions, autoResolveDialingRules starts true here, so
	 * a caller that never sets it still gets resolution.
	 */
	private boolean skipDNCCheck = false;
	private boolean checkMultipleContacts = true;
	private boolean autoResolveDialingRules = true;
	private String campaignId;

	private String ucSipTrunk;

	public String getSpeedDialId() {
		return speedDialId;
	}

	public void setSpeedDialId(String speedDialId) {
		this.speedDialId = speedDialId;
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

	@Override
	public String toString() {
		// Lists every field, but prints campaignId before autoResolveDialingRules, which is not
		// the order in which they are declared.
		return "SpeedDialCallDestinationInfo [speedDialId=" + speedDialId + ", contactId=" + contactId
				+ ", skipDNCCheck=" + skipDNCCheck + ", checkMultipleContacts=" + checkMultipleContacts
				+ ", campaignId=" + campaignId + ", autoResolveDialingRules=" + autoResolveDialingRules
				+ ", ucSipTrunk=" + ucSipTrunk + "]";
	}
}
