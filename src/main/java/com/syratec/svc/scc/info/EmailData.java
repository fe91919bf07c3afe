/*
 * Plain bean with no logic: each setter stores its value and each getter returns it.
 */
package com.syratec.svc.scc.info;

/** An e-mail interaction as read for export: ids, sender, addressees, date, subject and body data. */
public class EmailData {
	private String id;
	/**
	 * socialItemId, personId and groupId have setters but no getters, so other code can write them
	 * but cannot read them back through this class.
	 */
	private String socialItemId;
	private String authorAccount;
	private String author;
	/**
	 * All cc addressees share one string; nothing here splits it into separate addresses.
	 */
	private String ccs;
	private String personId;
	private String profileId;
	private String groupId;
	/**
	 * A primitive long, so an unset date reads 0 rather than null.
	 */
	private long datePublished;
	private String title;
	private String fullData;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setSocialItemId(String socialItemId) { this.socialItemId = socialItemId; }
	public String getAuthorAccount() { return authorAccount; }
	public void setAuthorAccount(String authorAccount) { this.authorAccount = authorAccount; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getCcs() { return ccs; }
	public void setCcs(String ccs) { this.ccs = ccs; }
	public void setPersonId(String personId) { this.personId = personId; }
	public String getProfileId() { return profileId; }
	public void setProfileId(String profileId) { this.profileId = profileId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
	public long getDatePublished() { return datePublished; }
	public void setDatePublished(long datePublished) { this.datePublished = datePublished; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getFullData() { return fullData; }
	public void setFullData(String fullData) { this.fullData = fullData; }
}
