/*
 * Mutable, serializable target of a speed dial: the speed-dial entry id, an optional contact, DNC
 * and multiple-contact flags, automatic dialing-rule resolution, a SIP trunk name and an optional
 * campaign. equals and hashCode cover all seven fields, so instances work as value keys as long as
 * they are not changed.
 */
package com.syratec.svc.vcc.call.data;

import com.google.common.base.Optional;

import java.io.Serializable;

public class SpeedDialDestinationData implements Serializable {
	private static final long	serialVersionUID	= 1L;

	private long				speedDialId;
	/**
	 * Boxed Long, so null means no contact is given; unlike campaignId it is not wrapped in
	 * Optional.
	 */
	private Long				contactId;
	private boolean				skipDNCCheck			= false;
	private boolean				checkMultipleContacts	= true;
	/**
	 * Defaults to true here, so a speed dial resolves dialing rules unless told otherwise; by
	 * default the DNC check runs and multiple contacts are checked.
	 */
	private boolean             autoResolveDialingRules = true;
	private String              ucSipTrunk;

	/**
	 * Starts absent; setCampaignId may still store null, which equals and hashCode accept.
	 */
	private Optional<Long>		campaignId	= Optional.absent();

	public long getSpeedDialId() {
		return speedDialId;
	}

	public void setSpeedDialId(long speedDialId) {
		this.speedDialId = speedDialId;
	}

	public Long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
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

	public Optional<Long> getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(Optional<Long> campaignId) {
		this.campaignId = campaignId;
	}

	public String getUcSipTrunk() {
		return ucSipTrunk;
	}

	public void setUcSipTrunk(String ucSipTrunk) {
		this.ucSipTrunk = ucSipTrunk;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SpeedDialDestinationData that = (SpeedDialDestinationData) o;

		if (speedDialId != that.speedDialId) return false;
		if (skipDNCCheck != that.skipDNCCheck) return false;
		if (checkMultipleContacts != that.checkMultipleContacts) return false;
		if (autoResolveDialingRules != that.autoResolveDialingRules) return false;
		if (contactId != null ? !contactId.equals(that.contactId) : that.contactId != null) return false;
		if (campaignId != null ? !campaignId.equals(that.campaignId) : that.campaignId != null) return false;
		// The last null-safe check is written as a negated test: it returns true only when both
		// trunks are null or they are equal.
		return !(ucSipTrunk != null ? !ucSipTrunk.equals(that.ucSipTrunk) : that.ucSipTrunk != null);

	}

	@Override
	public int hashCode() {
		// Starts from the folded speed-dial id, so 42 hashes to 42, then multiplies by 31 before
		// adding each further field.
		int result = (int) (speedDialId ^ (speedDialId >>> 32));
		result = 31 * result + (contactId != null ? contactId.hashCode() : 0);
		// Booleans add 1 or 0 rather than the 1231 and 1237 of Boolean.hashCode; either choice
		// agrees with equals.
		result = 31 * result + (skipDNCCheck ? 1 : 0);
		result = 31 * result + (checkMultipleContacts ? 1 : 0);
		result = 31 * result + (autoResolveDialingRules ? 1 : 0);
		result = 31 * result + (campaignId != null ? campaignId.hashCode() : 0);
		result = 31 * result + (ucSipTrunk != null ? ucSipTrunk.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "SpeedDialDestinationData [speedDialId=" + speedDialId + ", contactId=" + contactId + ", skipDNCCheck="
				+ skipDNCCheck + ", checkMultipleContacts=" + checkMultipleContacts + ", campaignId=" + campaignId + ", autoResolveDialingRules="
				+ autoResolveDialingRules + ", ucSipTrunk=" + ucSipTrunk + "]";
	}

}
