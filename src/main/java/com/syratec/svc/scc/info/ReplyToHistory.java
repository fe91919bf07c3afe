/*
 * Carries one reply in a history: its message text, the profile it belongs to and its author's
 * name, with the profile id held as a plain String and never parsed.
 */
package com.syratec.svc.scc.info;

public class ReplyToHistory {

	private String replyMsg;
	private String profileId;
	private String authorName;

	public String getReplyMsg() {
		return replyMsg;
	}

	public void setReplyMsg(String replyMsg) {
		this.replyMsg = replyMsg;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	
}
