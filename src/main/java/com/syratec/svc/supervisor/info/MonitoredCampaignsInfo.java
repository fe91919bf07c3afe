/*
 * Wraps a set of campaign ids that is null until supplied by the copying constructor or stored as
 * given by the setter.
 */
package com.syratec.svc.supervisor.info;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The ids of the campaigns a supervisor monitors.
 */
@XmlRootElement
public class MonitoredCampaignsInfo {
	private Set<String> campaignIds;

	/**
	 * JAXB needs a no-arg constructor; campaignIds stays null here.
	 */
	public MonitoredCampaignsInfo() {
	}

	public MonitoredCampaignsInfo(Collection<String> campaignIds) {
		// The LinkedHashSet copy drops duplicates and keeps first-seen order, e.g. [b, a, b]
		// becomes [b, a]; null stays null, not empty.
		this.campaignIds = campaignIds == null ? null : new LinkedHashSet<>(campaignIds);
	}

	public Set<String> getCampaignIds() {
		return campaignIds;
	}

	public void setCampaignIds(Set<String> campaignIds) {
		this.campaignIds = campaignIds;
	}

	@Override
	public String toString() {
		return "MonitoredCampaignsInfo [campaignIds=" + campaignIds + "]";
	}
}
