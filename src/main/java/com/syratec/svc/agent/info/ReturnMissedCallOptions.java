/*
 * Carries the options for returning a missed call as a JAXB root element. The session id is
 * required under the Insert and Update validation groups, and the other fields are optional. Two
 * instances are equal, and hash alike, only when all six fields match.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotBlank;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ReturnMissedCallOptions {

	/**
	 * Both constraints apply only when validation runs with the Update or Insert group.
	 */
	@NotBlank(groups = { Update.class, Insert.class }, message="{NonEmptyStringValue.value.not.blank}")
	@NotNull(groups = { Update.class, Insert.class }, message="{NonEmptyStringValue.value.not.null}")	
	private String sessionId;
	/**
	 * Field initialisers set the defaults: the DNC check is not skipped, the multiple-contact
	 * check is on, and dialing rules are not auto-resolved. An instance keeps these until a setter
	 * runs.
	 */
	private boolean skipDNCCheck = false;
	private String contactId;
	private boolean checkMultipleContacts = true;
	private boolean autoResolveDialingRules = false;
	private String ucSipTrunk;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isSkipDNCCheck() {
		return skipDNCCheck;
	}

	public void setSkipDNCCheck(boolean skipDNCCheck) {
		this.skipDNCCheck = skipDNCCheck;
	}
	
	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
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
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals
		// this class, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass())
			return false;

		ReturnMissedCallOptions that = (ReturnMissedCallOptions) o;

		if (skipDNCCheck != that.skipDNCCheck)
			return false;
		if (checkMultipleContacts != that.checkMultipleContacts)
			return false;
		if (autoResolveDialingRules != that.autoResolveDialingRules)
			return false;
		if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null)
			return false;
		if (contactId != null ? !contactId.equals(that.contactId) : that.contactId != null)
			return false;
		if (ucSipTrunk != null ? !ucSipTrunk.equals(that.ucSipTrunk) : that.ucSipTrunk != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, so equal objects hash alike. Booleans
		// add 1 or 0 and null strings add 0. The defaults with all strings null give 0, 0, 0, then
		// 31*0+1=1, 31*1+0=31 and 31*31+0=961.
		int result = sessionId != null ? sessionId.hashCode() : 0;
		result = 31 * result + (skipDNCCheck ? 1 : 0);
		result = 31 * result + (contactId != null ? contactId.hashCode() : 0);
		result = 31 * result + (checkMultipleContacts ? 1 : 0);
		result = 31 * result + (autoResolveDialingRules ? 1 : 0);
		result = 31 * result + (ucSipTrunk != null ? ucSipTrunk.hashCode() : 0);
		return result;
	}
}
