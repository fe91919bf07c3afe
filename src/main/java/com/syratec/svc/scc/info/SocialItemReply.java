/*
 * Holds one reply to a social item, with the sender's names, the To, Cc and Bcc addresses and the
 * attachments, and is filled once through the constructor; the annotation makes every private
 * field visible to Jackson, since the class has no getters.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/** A reply of a social item: its text, sender, addressees and attachments. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class SocialItemReply implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String parentId;
	private String tenantId;
	private String profileId;
	private String replyTime;
	private String userId;
	private String replyText;
	private String title;
	private String fname;
	private String lname;
	private String toAddresses;
	private String ccAddresses;
	private String bccAddresses;
	private String personId;
	/**
	 * Not a constructor argument, so it stays null until setAttachments is called after
	 * construction.
	 */
	private List<HistoryEmailAttachment> attachments;

	/**
	 * All fourteen arguments are Strings in field order, so two swapped arguments still compile;
	 * callers must keep this exact order.
	 */
	public SocialItemReply(String id, String parentId, String tenantId, String profileId, String replyTime, String userId, String replyText, String title, String fname, String lname, String toAddresses, String ccAddresses, String bccAddresses, String personId) {
		this.id = id;
		this.parentId = parentId;
		this.tenantId = tenantId;
		this.profileId = profileId;
		this.replyTime = replyTime;
		this.userId = userId;
		this.replyText = replyText;
		this.title = title;
		this.fname = fname;
		this.lname = lname;
		this.toAddresses = toAddresses;
		this.ccAddresses = ccAddresses;
		this.bccAddresses = bccAddresses;
		this.personId = personId;
	}

	public void setAttachments(List<HistoryEmailAttachment> attachments) { this.attachments = attachments; }
}
