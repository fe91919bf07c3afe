/*
 * Describes a transfer to one or more skills as a JAXB root element, with warm or cold, voicemail
 * recording and timeout settings. Its skill id set must be non-null under Insert and Update
 * validation.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SkillTransferDestinationInfo {

	@NotNull(groups = { Insert.class, Update.class })
	private Set<String> skillIds;
	private boolean warm;
	private boolean recordVoicemail;
	private boolean recordVmImmediately;
	/**
	 * The timeout is a primitive int and reads 0 when it is never set.
	 */
	private int timeout;

	public Set<String> getSkillIds() {
		return skillIds;
	}

	public void setSkillIds(Set<String> skillIds) {
		this.skillIds = skillIds;
	}

	public boolean isRecordVoicemail() {
		return recordVoicemail;
	}

	public void setRecordVoicemail(boolean recordVoicemail) {
		this.recordVoicemail = recordVoicemail;
	}

	public boolean isRecordVmImmediately() {
		// Reports true only when voicemail recording is also on, so recordVmImmediately=true with
		// recordVoicemail=false gives false. toString prints the raw field, so its output can
		// differ from this getter.
		return recordVmImmediately && isRecordVoicemail();
	}

	public void setRecordVmImmediately(boolean recordVmImmediately) {
		this.recordVmImmediately = recordVmImmediately;
	}

	public boolean isWarm() {
		return warm;
	}

	public void setWarm(boolean warm) {
		this.warm = warm;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public String toString() {
		return "SkillTransferDestinationInfo [skillIds=" + skillIds + ", warm=" + warm + ", recordVoicemail="
				+ recordVoicemail + ", recordVmImmediately=" + recordVmImmediately + ", timeout=" + timeout + "]";
	}
}
