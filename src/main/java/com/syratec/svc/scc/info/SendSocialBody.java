/*
 * Request body for a social reply: message text, author name, handle and id, a message type, and
 * the target profile id. Jackson reads and writes the profile id as a decimal string through the
 * annotated accessors.
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonProperty;

public class SendSocialBody {
	
	private String replyMsg;
	private Long profileId;
	private String authorName;
	private String authorHandle;
	private String authorId;
	/**
	 * A primitive int, so an unset or absent value reads as 0 rather than null.
	 */
	private int msgType;
	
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

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorHandle() {
		return authorHandle;
	}

	public void setAuthorHandle(String authorHandle) {
		this.authorHandle = authorHandle;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}
	
	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@JsonProperty("profileId")
	public String getProfileIdAsString() {
		return profileId == null ? null : profileId.toString();
	}
	
	@JsonProperty("profileId")
	public void setProfileIdAsString(String profileId) {
		// Null stays null, "5" becomes 5L, and anything non-numeric throws NumberFormatException.
		this.profileId = profileId == null ? null : Long.parseLong(profileId);
	}
	
}
