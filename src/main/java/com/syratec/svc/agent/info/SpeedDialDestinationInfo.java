/*
 * Identifies a speed-dial destination, with optional contact and trunk ids and two dialing flags,
 * as a JAXB root element; SpeedDialTransferDestinationInfo nests it. Only the speed-dial id is
 * constrained, under the Insert and Update groups.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotBlank;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SpeedDialDestinationInfo {

	@NotBlank(groups = { Update.class, Insert.class })
	@NotNull(groups = { Insert.class, Update.class })
	private String speedDialId;
	private String contactId;
	/**
	 * skipDNCCheck starts false and checkMultipleContacts starts true. Unlike
	 * SpeedDialCallDestinationInfo, this class has no autoResolveDialingRules or campaignId field.
	 */
	private boolean skipDNCCheck = false;
	private boolean checkMultipleContacts = true;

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

	public String getUcSipTrunk() {
		return ucSipTrunk;
	}

	public void setUcSipTrunk(String ucSipTrunk) {
		this.ucSipTrunk = ucSipTrunk;
	}

	@Override
	public String toString() {
		// Builds the text with a StringBuilder and quotes the two id strings, so a null id prints
		// as 'null' inside quotes. ucSipTrunk is not quoted.
		final StringBuilder sb = new StringBuilder("SpeedDialDestinationInfo{");
		sb.append("speedDialId='").append(speedDialId).append('\'');
		sb.append(", contactId='").append(contactId).append('\'');
		sb.append(", skipDNCCheck=").append(skipDNCCheck);
		sb.append(", checkMultipleContacts=").append(checkMultipleContacts);
		sb.append(", ucSipTrunk=").append(ucSipTrunk);
		sb.append('}');
		return sb.toString();
	}
}
