/*
 * Holds one page of an interaction history view: the view id, the social items on that page,
 * whether more pages follow, and counts of personal and missed calls. Both the create and iterate
 * methods of IInteractionHistoryService return it, and JAXB maps it as an XML root element.
 */
package com.syratec.svc.org.info;

import com.syratec.svc.scc.info.SocialItem;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class InteractionHistoryViewInfo {

	private String id;
	private Collection<SocialItem> records;
	/**
	 * Exposed through isHasMore, so the bean property name is hasMore.
	 */
	private boolean hasMore;
	private long personalCalls;
	private long missedCalls;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Collection<SocialItem> getRecords() {
		return records;
	}
	public void setRecords(Collection<SocialItem> records) {
		this.records = records;
	}
	public boolean isHasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}	
	public long getPersonalCalls() {
		return personalCalls;
	}
	
	public void setPersonalCalls(long personalCalls) {
		this.personalCalls = personalCalls;
	}

	public long getMissedCalls() {
		return missedCalls;
	}

	public void setMissedCalls(long missedCalls) {
		this.missedCalls = missedCalls;
	}
	@Override
	public String toString() {
		// Records are printed last and in full through the collection's own toString, so a large
		// page makes a long string.
		return "InteractionHistoryViewInfo [id=" + id + ", hasMore=" + hasMore + ", personalCalls=" + personalCalls
				+ ", missedCalls=" + missedCalls + ", records=" + records + "]";
	}
	
	
}
