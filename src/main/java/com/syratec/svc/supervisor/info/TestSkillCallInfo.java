/*
 * JAXB request body for placing test calls to a collection of skills. It carries the campaign to
 * call from, how many calls to place, their priority and a timeout. The binder fills every field
 * through the setters, and toString lists them all for logging.
 */
package com.syratec.svc.supervisor.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request for test calls to the listed skills, from the campaign named by campaignId.
 */
@XmlRootElement
public class TestSkillCallInfo {
	/**
	 * May be null if the request omits it; any Collection type is accepted, so duplicates and
	 * ordering depend on what the binder supplies.
	 */
	private Collection<String> skills;
	private String campaignId;
	/**
	 * Primitive ints, so a count, priority or timeout missing from the request arrives as zero
	 * rather than null, and no range is checked here.
	 */
	private int callsCount;
	private int priority;
	private int timeout;

	public Collection<String> getSkills() {
		return skills;
	}

	public void setSkills(Collection<String> skills) {
		this.skills = skills;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public int getCallsCount() {
		return callsCount;
	}

	public void setCallsCount(int callsCount) {
		this.callsCount = callsCount;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public String toString() {
		return "TestSkillCallInfo [skills=" + skills + ", campaignId=" + campaignId + ", callsCount=" + callsCount
				+ ", priority=" + priority + ", timeout=" + timeout + "]";
	}
}
