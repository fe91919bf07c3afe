package com.syratec.svc.scc.info;

import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container for tracking lists of interactions and their totals
 * 
 */
public class InteractionListWithTotals {
	
	private static final Logger LOG = LogManager.getLogger(InteractionListWithTotals.class);
	
	/**
	 * Holds a single media type and its count. Once created it never changes.
	 */
	private static class MediaTotal {
		private int mediaType = 0;
		private int total = 0;
		
		public MediaTotal(int mediaType, int total) {
			super();
			this.mediaType = mediaType;
			this.total = total;
		}

		public int getMediaType() {
			return this.mediaType;
		}
		
		public int getTotal() {
			return this.total;
		}
	}
	
	/**
	 * Both lists are only copied in and out, so outside callers cannot change them directly.
	 */
	private List<Interaction> interactionList;
	
	private List<MediaTotal> totals;
	private boolean filtered;
	
	private int mediaType;
	private int pageSize;
	private int pageStart;
	
	public InteractionListWithTotals(int mediaType, int pageSize, int pageStart) {
		super();
		this.mediaType = mediaType;
		this.pageSize = pageSize;
		this.pageStart = pageStart;
		this.interactionList = new LinkedList<>();
		this.totals = new LinkedList<>();
		this.filtered = false;
	}

	/**
	 * @return the mediaType
	 */
	public int getMediaType() {
		return mediaType;
	}

	/**
	 * @param mediaType the mediaType to set
	 */
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return the pageStart
	 */
	public int getPageStart() {
		return pageStart;
	}

	/**
	 * @param pageStart the pageStart to set
	 */
	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}

	/**
	 * @return the filtered
	 */
	public boolean isFiltered() {
		return filtered;
	}

	/**
	 * @param filtered the filtered to set
	 */
	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	/**
	 * @return the current total for a media type
	 */
	private int getMediaTotal(int mediaType) {
		// The first entry stored for a media type wins, and a type that was never set reads as 0.
		for(InteractionListWithTotals.MediaTotal mediaTotal: totals) {
			if(mediaTotal.getMediaType() == mediaType) {
				return mediaTotal.getTotal();
			}
		}
		return 0;
	}

	/**
	 * @param mediaType the media type
	 * @param total the total to record
	 */
	private void setMediaTotal(int mediaType, int total) {
		// Adds a new entry each time and never replaces an old one. Calling a setter twice for the
		// same type keeps the first value in the getters, while the JSON output lists both
		// entries.
		MediaTotal mediaTotal = new MediaTotal(mediaType, total);
		totals.add(mediaTotal);
	}

	/**
	 * @return the total chats
	 */
	public int getTotalChats() {
		return getMediaTotal(SCCMediaType.CHAT.getId());
	}

	/**
	 * @param totalChats the totalChats to set
	 */
	public void setTotalChats(int totalChats) {
		setMediaTotal(SCCMediaType.CHAT.getId(), totalChats);
	}

	/**
	 * @return the total emails
	 */
	public int getTotalEmails() {
		return getMediaTotal(SCCMediaType.EMAIL.getId());
	}

	/**
	 * @param totalEmails the totalEmails to set
	 */
	public void setTotalEmails(int totalEmails) {
		setMediaTotal(SCCMediaType.EMAIL.getId(), totalEmails);
	}

	/**
	 * @return the total socials
	 */
	public int getTotalSocials() {
		return getMediaTotal(SCCMediaType.SOCIAL.getId());
	}

	/**
	 * @param totalSocials the totalSocials to set
	 */
	public void setTotalSocials(int totalSocials) {
		setMediaTotal(SCCMediaType.SOCIAL.getId(), totalSocials);
	}

	/**
	 * @return the total online work items
	 */
	public int getTotalOnlineWorkItems() {
		return getMediaTotal(SCCMediaType.ONLINEWORKITEM.getId());
	}

	/**
	 * @param totalOnlineWorkItems the totalOnlineWorkItems to set
	 */
	public void setTotalOnlineWorkItems(int totalOnlineWorkItems) {
		setMediaTotal(SCCMediaType.ONLINEWORKITEM.getId(), totalOnlineWorkItems);
	}

	/**
	 * @return the total offline work items
	 */
	public int getTotalOfflineWorkItems() {
		return getMediaTotal(SCCMediaType.OFFLINEWORKITEM.getId());
	}

	/**
	 * @param totalOfflineWorkItems the totalOfflineWorkItems to set
	 */
	public void setTotalOfflineWorkItems(int totalOfflineWorkItems) {
		setMediaTotal(SCCMediaType.OFFLINEWORKITEM.getId(), totalOfflineWorkItems);
	}

	/**
	 * @return the total cases
	 */
	public int getTotalCases() {
		return getMediaTotal(SCCMediaType.CASE.getId());
	}

	/**
	 * @param totalCases the totalCases to set
	 */
	public void setTotalCases(int totalCases) {
		setMediaTotal(SCCMediaType.CASE.getId(), totalCases);
	}

	/**
	 * @return the total SMSs
	 */
	public int getTotalSMSs() {
		return getMediaTotal(SCCMediaType.SMS.getId());
	}

	/**
	 * @param totalSMSs the totalSMSs to set
	 */
	public void setTotalSMSs(int totalSMSs) {
		setMediaTotal(SCCMediaType.SMS.getId(), totalSMSs);
	}

	/**
	 * @return the interactionList
	 */
	public List<Interaction> getInteractionList() {
		// Returns a copy, so changes to the returned list do not affect this object.
		return new LinkedList<Interaction>(interactionList);
	}

	/**
	 * @param interactionList the interactionList to set
	 */
	public void setInteractionList(List<Interaction> interactionList) {
		// A null argument leaves the current list as it is, but an empty list clears it.
		if(null != interactionList) {
			this.interactionList.clear();
			if(!interactionList.isEmpty()) {
				this.interactionList.addAll(interactionList);
			}
		}
	}

	/**
	 * @return the totals
	 */
	public List<MediaTotal> getTotals() {
		// The copy is shallow and the MediaTotal entries are immutable. MediaTotal is private, so
		// outside code can hold this list only through a raw or wildcard type.
		return new LinkedList<MediaTotal>(totals);
	}
	
	/**
	 * @return the totals for all the media types
	 */
	public JSONArray getInteractionTotalsAsJSON() {
		JSONArray totalList = new JSONArray();
		for(InteractionListWithTotals.MediaTotal mediaTotal : totals) {
			// An entry that fails to serialize is logged and skipped, so the array can have fewer
			// elements than the totals list.
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("mediaType", mediaTotal.getMediaType());
				jsonObj.put("total", mediaTotal.getTotal());
				totalList.put(jsonObj);
			} catch (JSONException e) {
			    LOG.error("InteractionListWithTotals::getInteractionTotalsAsJSON() - Exception: ", e);
			}
		}
		return totalList;
	}
}
