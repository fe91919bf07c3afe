/*
 * Carries a campaign id with two collections of list ids, one of added ids and one of removed ids,
 * mapped by JAXB. Equality and hashing treat null fields as values, so two instances with the same
 * nulls are equal.
 */
package com.syratec.svc.supervisor.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CampaignListWSInfo {
	
	private String campaignId;
	private Collection<String> addedListIds;
	private Collection<String> removedListIds;
	
	/**
	 * Stores both collections by reference without copying, so later changes the caller makes to
	 * them show up in this object and in its hash.
	 */
	public CampaignListWSInfo(String campaignId, Collection<String> addedListIds,
			Collection<String> removedListIds) {
		super();
		this.campaignId = campaignId;
		this.addedListIds = addedListIds;
		this.removedListIds = removedListIds;
	}
	
	public String getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	public Collection<String> getAddedListIds() {
		return addedListIds;
	}
	public void setAddedListIds(Collection<String> addedListIds) {
		this.addedListIds = addedListIds;
	}
	public Collection<String> getRemovedListIds() {
		return removedListIds;
	}
	public void setRemovedListIds(Collection<String> removedListIds) {
		this.removedListIds = removedListIds;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields contribute 0, and the fields are mixed in the fixed order added, campaign,
		// removed.
		result = prime * result
				+ ((addedListIds == null) ? 0 : addedListIds.hashCode());
		result = prime * result
				+ ((campaignId == null) ? 0 : campaignId.hashCode());
		result = prime * result
				+ ((removedListIds == null) ? 0 : removedListIds.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CampaignListWSInfo other = (CampaignListWSInfo) obj;
		// Collection equality comes from the runtime type: a List compares order, a Set does not,
		// and a List never equals a Set even with the same elements.
		if (addedListIds == null) {
			if (other.addedListIds != null)
				return false;
		} else if (!addedListIds.equals(other.addedListIds))
			return false;
		if (campaignId == null) {
			if (other.campaignId != null)
				return false;
		} else if (!campaignId.equals(other.campaignId))
			return false;
		if (removedListIds == null) {
			if (other.removedListIds != null)
				return false;
		} else if (!removedListIds.equals(other.removedListIds))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "CampaignListWSInfo [campaignId=" + campaignId + ", addedListIds=" + addedListIds + ", removedListIds="
				+ removedListIds + "]";
	}
	
}
