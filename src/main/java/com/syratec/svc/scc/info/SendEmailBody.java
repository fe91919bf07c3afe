/*
 * Request body for an outgoing email reply: message text, author, recipient strings, title,
 * attachment file names and two numeric ids. The class constants spell each JSON property name.
 * Two of them key annotated accessors that carry profileId and dispositionId through JSON as
 * decimal strings, while the Long getters serve Java callers. @XmlRootElement also lets JAXB bind
 * the class as a root element.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

@XmlRootElement
public class SendEmailBody {
	public final static String REPLY_MSG = "replyMsg";
	public final static String PROFILE_ID = "profileId";
	public final static String DISPOSITION_ID = "dispositionId";
	public final static String AUTHOR_NAME = "authorName";
	public final static String TO_ADDRESSES = "toAddresses";
	public final static String CC_ADDRESSES = "ccAddresses";
	public final static String BCC_ADDRESSES = "bccAddresses";
	public final static String TITLE = "title";
	public final static String FILENAMES = "filenames";
	public final static String AUTHOR_ID = "authorId";
	
	private String replyMsg;
	private Long profileId;
	private Long dispositionId;
	private String authorName;
	/**
	 * Each of the three address fields is a single String; nothing here splits or validates it.
	 */
	private String toAddresses;
	private String ccAddresses;
	private String bccAddresses;
	private String title;
	private String [] filenames;
	private String authorId;
	
	public String getReplyMsg() {
		return replyMsg;
	}
	
	public void setReplyMsg(String replyMsg) {
		this.replyMsg = replyMsg;
	}
	
	public Long getProfileId() {
		return profileId;
	}
	
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}
	
	public Long getDispositionId() {
		return dispositionId;
	}
	
	public void setDispositionId(Long dispositionId) {
		this.dispositionId = dispositionId;
	}
	
	public String getAuthorName() {
		return authorName;
	}
	
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	
	public String getToAddresses() {
		return toAddresses;
	}
	
	public void setToAddresses(String toAddresses) {
		this.toAddresses = toAddresses;
	}
	
	public String getCcAddresses() {
		return ccAddresses;
	}
	
	public void setCcAddresses(String ccAddresses) {
		this.ccAddresses = ccAddresses;
	}
	
	public String getBccAddresses() {
		return bccAddresses;
	}
	
	public void setBccAddresses(String bccAddresses) {
		this.bccAddresses = bccAddresses;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getFilenames() {
		return filenames;
	}
	
	/**
	 * The array is kept by reference, so later changes to the caller's array show through
	 * getFilenames.
	 */
	public void setFilenames(String[] filenames) {
		this.filenames = filenames;
	}
	
	public String getAuthorId() {
		return authorId;
	}
	
	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}
	

	@JsonProperty(PROFILE_ID)
	public String getProfileIdAsString() {
		return profileId == null ? null : profileId.toString();
	}
	
	@JsonProperty(PROFILE_ID)
	public void setProfileIdAsString(String profileId) {
		this.profileId = profileId == null ? null : Long.parseLong(profileId);
	}
	
	@JsonProperty(DISPOSITION_ID)
	public String getDispositionIdAsString() {
		return dispositionId == null ? null : dispositionId.toString();
	}
	
	@JsonProperty(DISPOSITION_ID)
	public void setDispositionIdAsString(String dispositionId) {
		// Null stays null, "17" becomes 17L, and non-numeric text throws NumberFormatException.
		this.dispositionId = dispositionId == null ? null : Long.parseLong(dispositionId);
	}
}
