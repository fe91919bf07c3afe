/*
 * A Jackson-mapped bean holding a profile's settings: display texts and icons, two string
 * collections, group and skill links, and IVR settings. It also holds per-channel auto-accept and
 * time-to-accept values, preview flags and four social-network Booleans. It is filled by the long
 * constructor or by setters, but the constructor leaves textIVR, ivrURL and both collections at
 * their initial values. In JSON, groupId travels as a string through the annotated String
 * accessors, and one id field is kept out of JSON. The collections are returned and stored by
 * reference, so callers share them with this object.
 */
package com.syratec.svc.scc.info;

import java.util.ArrayList;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Profile {

	/* field declarations */
	
	private String id;

	private String name;
	
	private String customSource;
	
	private String customIcon;

	/**
	 * Both this and attributes start as empty ArrayLists, so their getters return non-null values
	 * unless a setter is given null.
	 */
	private Collection<String> assistances = new ArrayList<>();

	private Collection<String> attributes = new ArrayList<>();
	
	private String avatarURL;
	
	private String chatWelcomeMessage;
	
	private String chatTerminateMessage;
	
	private Integer outEmail;

	/**
	 * Excluded from JSON; Java code reaches it through the constructor or its own getter and
	 * setter.
	 */
	@JsonIgnore
	private Long five9ProfileId;

	/**
	 * Stored as a Long but exposed in JSON as a string through getGroupIdAsString and
	 * setGroupIdAsString.
	 */
	private Long groupId;

	private Long skillId;

	/**
	 * A primitive, so it reads false until setTextIVR is called; ivrURL likewise stays null, since
	 * neither is a constructor argument.
	 */
	private boolean textIVR;
	private String ivrURL;

	/**
	 * This and the Integer settings below are boxed, so any of them may be null when unset.
	 */
	private Integer previewAutoEngage;
	
	private Integer previewAutoAccept;
	
	private String autoEngageMessage;

	private Integer chatAutoAccept;
	private Integer emailAutoAccept;
	private Integer socialAutoAccept;
	private Integer chatTimeToAccept;
	private Integer emailTimeToAccept;
	private Integer socialTimeToAccept;
	private Integer previewContactEditAllowed;
	private Integer useVCCDispositionsOnly;
	/**
	 * These four Booleans have getters but no setters; the long constructor is the only place that
	 * assigns them.
	 */
	private Boolean facebookEnabled;
	private Boolean twitterEnabled;
	private Boolean linkedInEnabled;
	private Boolean googleEnabled;


	/**
	 * Leaves every boxed field and String null, textIVR false and both collections empty.
	 */
	public Profile() {
	}

	/**
	 * Takes 26 values with several same-typed runs: three Longs from the ignored id through
	 * skillId, eight Integers from chatAutoAccept through useVCCDispositionsOnly, then four
	 * Booleans. A misplaced argument still compiles, so callers must keep this exact order.
	 */
	public Profile(String id, String name, String customSource, String customIcon, String avatarURL,
				   String chatWelcomeMessage, String chatTerminateMessage, Integer outEmail,
				   Long five9ProfileId, Long groupId, Long skillId, Integer previewAutoEngage,
				   Integer previewAutoAccept, String autoEngageMessage, Integer chatAutoAccept,
				   Integer emailAutoAccept, Integer socialAutoAccept, Integer chatTimeToAccept, Integer emailTimeToAccept,
				   Integer socialTimeToAccept, Integer previewContactEditAllowed, Integer useVCCDispositionsOnly,
				   Boolean facebookEnabled, Boolean twitterEnabled, Boolean linkedInEnabled, Boolean googleEnabled) {
		// this() runs the field initializers first, giving assistances and attributes their empty
		// lists before the assignments below.
		this();
		this.id = id;
		this.name = name;
		this.customSource = customSource;
		this.customIcon = customIcon;
		this.avatarURL = avatarURL;
		this.chatWelcomeMessage = chatWelcomeMessage;
		this.chatTerminateMessage = chatTerminateMessage;
		this.outEmail = outEmail;
		this.five9ProfileId = five9ProfileId;
		this.groupId = groupId;
		this.skillId = skillId;
		this.previewAutoEngage = previewAutoEngage;
		this.previewAutoAccept = previewAutoAccept;
		this.autoEngageMessage = autoEngageMessage;
		this.chatAutoAccept = chatAutoAccept;
		this.emailAutoAccept = emailAutoAccept;
		this.socialAutoAccept = socialAutoAccept;
		this.chatTimeToAccept = chatTimeToAccept;
		this.emailTimeToAccept = emailTimeToAccept;
		this.socialTimeToAccept = socialTimeToAccept;
		this.previewContactEditAllowed = previewContactEditAllowed;
		this.useVCCDispositionsOnly = useVCCDispositionsOnly;
		this.facebookEnabled = facebookEnabled;
		this.twitterEnabled = twitterEnabled;
		this.linkedInEnabled = linkedInEnabled;
		this.googleEnabled = googleEnabled;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getCustomSource() {
		return customSource;
	}

	public void setCustomSource(String customSource) {
		this.customSource = customSource;
	}

	public String getCustomIcon() {
		return customIcon;
	}

	public void setCustomIcon(String customIcon) {
		this.customIcon = customIcon;
	}

	/**
	 * Returns the held collection itself, so adding to it changes this profile.
	 */
	public Collection<String> getAssistances() {
		return assistances;
	}

	/**
	 * Keeps a reference to the given collection, so later changes the caller makes to it show up
	 * in this profile; null is stored as null.
	 */
	public void setAssistances(Collection<String> profiles) {
		this.assistances = profiles;
	}
	
	public Collection<String> getAttributes() {
		return attributes;
	}

	/**
	 * Same reference behaviour as setAssistances.
	 */
	public void setAttributes(Collection<String> attributes) {
		this.attributes = attributes;
	}
	
	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public String getChatWelcomeMessage() {
		return chatWelcomeMessage;
	}

	public void setChatWelcomeMessage(String chatWelcomeMessage) {
		this.chatWelcomeMessage = chatWelcomeMessage;
	}

	public String getChatTerminateMessage() {
		return chatTerminateMessage;
	}

	public void setChatTerminateMessage(String chatTerminateMessage) {
		this.chatTerminateMessage = chatTerminateMessage;
	}

	public Integer getOutEmail() {
		return outEmail;
	}

	public void setOutEmail(Integer outEmail) {
		this.outEmail = outEmail;
	}

	public Long getFive9ProfileId() {
		return five9ProfileId;
	}

	public void setFive9ProfileId(Long five9ProfileId) {
		this.five9ProfileId = five9ProfileId;
	}

	public boolean isTextIVR() {
		return textIVR;
	}

	public void setTextIVR(boolean textIVR) {
		this.textIVR = textIVR;
	}

	public String getIvrURL() {
		return ivrURL;
	}

	public void setIvrURL(String ivrURL) {
		this.ivrURL = ivrURL;
	}

	@JsonProperty("groupId")
	public String getGroupIdAsString() {
		// Writes groupId 17 as "17" in JSON, and null as null.
		return groupId == null ? null : groupId.toString();
	}

	@JsonProperty("groupId")
	public void setGroupIdAsString(String groupId) {
		// Null clears groupId; other text must parse as a long, so "17" gives 17 and "x1" throws
		// NumberFormatException.
		this.groupId = groupId == null ? null : Long.valueOf(Long.parseLong(groupId));
	}

	public Long getSkillId() {
		return skillId;
	}

	public void setSkillId(Long skillId) {
		this.skillId = skillId;
	}

	public Integer getPreviewAutoEngage() {
		return previewAutoEngage;
	}

	public void setPreviewAutoEngage(Integer previewAutoEngage) {
		this.previewAutoEngage = previewAutoEngage;
	}

	public Integer getPreviewAutoAccept() {
		return previewAutoAccept;
	}

	public void setPreviewAutoAccept(Integer previewAutoAccept) {
		this.previewAutoAccept = previewAutoAccept;
	}

	public String getAutoEngageMessage() {
		return autoEngageMessage;
	}

	public void setAutoEngageMessage(String autoEngageMessage) {
		this.autoEngageMessage = autoEngageMessage;
	}

	public Integer getChatAutoAccept() {
		return chatAutoAccept;
	}

	public void setChatAutoAccept(Integer chatAutoAccept) {
		this.chatAutoAccept = chatAutoAccept;
	}

	public Integer getEmailAutoAccept() {
		return emailAutoAccept;
	}

	public void setEmailAutoAccept(Integer emailAutoAccept) {
		this.emailAutoAccept = emailAutoAccept;
	}

	public Integer getSocialAutoAccept() {
		return socialAutoAccept;
	}

	public void setSocialAutoAccept(Integer socialAutoAccept) {
		this.socialAutoAccept = socialAutoAccept;
	}

	public Integer getChatTimeToAccept() {
		return chatTimeToAccept;
	}

	public void setChatTimeToAccept(Integer chatTimeToAccept) {
		this.chatTimeToAccept = chatTimeToAccept;
	}

	public Integer getEmailTimeToAccept() {
		return emailTimeToAccept;
	}

	public void setEmailTimeToAccept(Integer emailTimeToAccept) {
		this.emailTimeToAccept = emailTimeToAccept;
	}

	public Integer getSocialTimeToAccept() {
		return socialTimeToAccept;
	}

	public void setSocialTimeToAccept(Integer socialTimeToAccept) {
		this.socialTimeToAccept = socialTimeToAccept;
	}

	public Integer getPreviewContactEditAllowed() {
		return previewContactEditAllowed;
	}

	public void setPreviewContactEditAllowed(Integer previewContactEditAllowed) {
		this.previewContactEditAllowed = previewContactEditAllowed;
	}

	public Integer getUseVCCDispositionsOnly() {
		return useVCCDispositionsOnly;
	}

	public void setUseVCCDispositionsOnly(Integer useVCCDispositionsOnly) {
		this.useVCCDispositionsOnly = useVCCDispositionsOnly;
	}

	public Boolean getFacebookEnabled() {
		return facebookEnabled;
	}

	public Boolean getTwitterEnabled() {
		return twitterEnabled;
	}

	public Boolean getLinkedInEnabled() {
		return linkedInEnabled;
	}

	public Boolean getGoogleEnabled() {
		return googleEnabled;
	}
}
