/*
 * Holds one user account record within a tenant: identity and name fields, login and status
 * values, access-token data, callback settings, external-authentication flags, chat messages and
 * per-channel limits. An object is built either empty and then filled through setters, which is
 * how Jackson creates one from JSON, or in one step with the 36-argument constructor. Nearly every
 * value is a nullable string that the class never checks. Only the three timestamps, tenantId and
 * five9userId are Long, and tenantId crosses JSON as text through the annotated accessors at the
 * end.
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class User {

	private String id;

	private String email;

	private String fname;

	private String lname;

	private String role;

	/**
	 * java.lang.Long is the same type as the plain Long used elsewhere in the class, and like it
	 * the value may be null.
	 */
	private java.lang.Long creationTime;

	private java.lang.Long deletionTime;

	private java.lang.Long modificationTime;

	private java.lang.Long tenantId;

	private String URLimage;

	private String currentStatusId;

	private String localFileName;
	
	private String encPass;

	private String loginStatus;

	private String virtualQueue;

	private String showProfiles;

	private String accessToken;

	/**
	 * Stored as text with no unit attached, and this class never parses it.
	 */
	private String accessTokenTTL;

	private String externalId;

	private String useRenbeLioCallback;

	private String callbackNumber;

	private String callbackURL;

	/**
	 * Kept separate from id: the constructor fills each from its own parameter, and no method here
	 * links the two.
	 */
	private String userId;

	/**
	 * A text value kept apart from the Long deletionTime; neither setter touches the other field,
	 * so the two can disagree.
	 */
	private String deleteTime;

	/**
	 * Held as free text rather than a boolean, as are extAuthoritative, extRoleMapped, sidActive,
	 * showProfiles and useRenbeLioCallback. The class never parses these values, so callers decide
	 * which strings count as true.
	 */
	private String extAuthenticated;

	private String extAuthoritative;

	private String extRoleMapped;

	/**
	 * Stored on its own; nothing in the class builds it from fname and lname.
	 */
	private String name;

	private String sidActive;

	private String chatWelcomeMessage;

	private String chatTerminateMessage;

	/**
	 * This field carries Jackson's JsonIgnore marker and no other field does. It is still filled
	 * by the full constructor and can be read and set from Java through its accessors.
	 */
	@JsonIgnore
	private Long five9userId;

	/**
	 * The chat, email and social limits are held as strings. Any numeric parsing or range check
	 * falls to the caller, and a non-numeric value is stored as it is.
	 */
	private String maxChat;

	private String maxEmail;

	private String maxSocial;

	private String timeZone;

	/**
	 * chatName is not a parameter of the full constructor, so it stays null until setChatName is
	 * called.
	 */
	private String chatName;

	/**
	 * Every field starts as null. Jackson calls this constructor and then the setters when it
	 * builds a User from JSON.
	 */
	public User() {
		super();
	}

	/**
	 * Assigns 36 of the 37 fields by position and leaves out chatName. Most parameters are String,
	 * so swapping two neighbours still compiles and quietly stores each value in the other's
	 * field.
	 */
	public User(String id, String email, String fname, String lname, String role, Long creationTime, Long deletionTime,
			Long modificationTime, Long tenantId, String URLimage, String currentStatusId, String localFileName,
			String encPass, String loginStatus, String virtualQueue, String showProfiles, String accessToken,
			String accessTokenTTL, String externalId, String useRenbeLioCallback, String callbackNumber,
			String callbackURL, String userId, String deleteTime, String extAuthenticated, String extAuthoritative,
			String extRoleMapped, String name, String sidActive, String chatWelcomeMessage,
			String chatTerminateMessage, Long five9userId, String maxChat, String maxEmail, String maxSocial,
			String timeZone) {
		super();
		this.id = id;
		this.email = email;
		this.fname = fname;
		this.lname = lname;
		this.role = role;
		this.creationTime = creationTime;
		this.deletionTime = deletionTime;
		this.modificationTime = modificationTime;
		this.tenantId = tenantId;
		this.URLimage = URLimage;
		this.currentStatusId = currentStatusId;
		this.localFileName = localFileName;
		this.encPass = encPass;
		this.loginStatus = loginStatus;
		this.virtualQueue = virtualQueue;
		this.showProfiles = showProfiles;
		this.accessToken = accessToken;
		this.accessTokenTTL = accessTokenTTL;
		this.externalId = externalId;
		this.useRenbeLioCallback = useRenbeLioCallback;
		this.callbackNumber = callbackNumber;
		this.callbackURL = callbackURL;
		this.userId = userId;
		this.deleteTime = deleteTime;
		this.extAuthenticated = extAuthenticated;
		this.extAuthoritative = extAuthoritative;
		this.extRoleMapped = extRoleMapped;
		this.name = name;
		this.sidActive = sidActive;
		this.chatWelcomeMessage = chatWelcomeMessage;
		this.chatTerminateMessage = chatTerminateMessage;
		this.five9userId = five9userId;
		this.maxChat = maxChat;
		this.maxEmail = maxEmail;
		this.maxSocial = maxSocial;
		this.timeZone = timeZone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public java.lang.Long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(java.lang.Long creationTime) {
		this.creationTime = creationTime;
	}

	public java.lang.Long getDeletionTime() {
		return deletionTime;
	}

	public void setDeletionTime(java.lang.Long deletionTime) {
		this.deletionTime = deletionTime;
	}

	public java.lang.Long getModificationTime() {
		return modificationTime;
	}

	public void setModificationTime(java.lang.Long modificationTime) {
		this.modificationTime = modificationTime;
	}

	public java.lang.Long getTenantId() {
		return tenantId;
	}

	public void setTenantId(java.lang.Long tenantId) {
		this.tenantId = tenantId;
	}

	public String getURLimage() {
		return URLimage;
	}

	public void setURLimage(String uRLimage) {
		// The parameter is spelled uRLimage, so the unqualified name on the left still refers to
		// the field without this.
		URLimage = uRLimage;
	}

	public String getCurrentStatusId() {
		return currentStatusId;
	}

	public void setCurrentStatusId(String currentStatusId) {
		this.currentStatusId = currentStatusId;
	}

	public String getLocalFileName() {
		return localFileName;
	}

	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

	public String getEncPass() {
		return encPass;
	}

	public void setEncPass(String encPass) {
		this.encPass = encPass;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getVirtualQueue() {
		return virtualQueue;
	}

	public void setVirtualQueue(String virtualQueue) {
		this.virtualQueue = virtualQueue;
	}

	public String getShowProfiles() {
		return showProfiles;
	}

	public void setShowProfiles(String showProfiles) {
		this.showProfiles = showProfiles;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessTokenTTL() {
		return accessTokenTTL;
	}

	public void setAccessTokenTTL(String accessTokenTTL) {
		this.accessTokenTTL = accessTokenTTL;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getUseRenbeLioCallback() {
		return useRenbeLioCallback;
	}

	public void setUseRenbeLioCallback(String useRenbeLioCallback) {
		this.useRenbeLioCallback = useRenbeLioCallback;
	}

	public String getCallbackNumber() {
		return callbackNumber;
	}

	public void setCallbackNumber(String callbackNumber) {
		this.callbackNumber = callbackNumber;
	}

	public String getCallbackURL() {
		return callbackURL;
	}

	public void setCallbackURL(String callbackURL) {
		this.callbackURL = callbackURL;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeleteTime() {
		return deleteTime;
	}

	public void setDeleteTime(String deleteTime) {
		this.deleteTime = deleteTime;
	}

	public String getExtAuthenticated() {
		return extAuthenticated;
	}

	public void setExtAuthenticated(String extAuthenticated) {
		this.extAuthenticated = extAuthenticated;
	}

	public String getExtAuthoritative() {
		return extAuthoritative;
	}

	public void setExtAuthoritative(String extAuthoritative) {
		this.extAuthoritative = extAuthoritative;
	}

	public String getExtRoleMapped() {
		return extRoleMapped;
	}

	public void setExtRoleMapped(String extRoleMapped) {
		this.extRoleMapped = extRoleMapped;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSidActive() {
		return sidActive;
	}

	public void setSidActive(String sidActive) {
		this.sidActive = sidActive;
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

	public Long getFive9userId() {
		return five9userId;
	}

	public void setFive9userId(Long five9userId) {
		this.five9userId = five9userId;
	}

	public String getMaxChat() {
		return maxChat;
	}

	public void setMaxChat(String maxChat) {
		this.maxChat = maxChat;
	}

	public String getMaxEmail() {
		return maxEmail;
	}

	public void setMaxEmail(String maxEmail) {
		this.maxEmail = maxEmail;
	}

	public String getMaxSocial() {
		return maxSocial;
	}

	public void setMaxSocial(String maxSocial) {
		this.maxSocial = maxSocial;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getChatName() {
		return chatName;
	}

	/**
	 * Jackson takes the property name chatName from the method name; the short parameter name n
	 * plays no part in that.
	 */
	public void setChatName(String n) {
		chatName = n;
	}

	// tenantId is written to and read from JSON as a string
	@JsonProperty("tenantId")
	public String getTenantIdAsString() {
		// Because this getter is annotated, Jackson uses it for the tenantId property, so 123L is
		// written as "123" and a missing tenant is written as null.
		return tenantId == null ? null : tenantId.toString();
	}

	@JsonProperty("tenantId")
	public void setTenantIdAsString(String tenantId) {
		// "123" becomes 123L and null stays null. Text such as "12a" makes Long.parseLong throw
		// NumberFormatException, which leaves the previous tenantId in place.
		this.tenantId = tenantId == null ? null : Long.parseLong(tenantId);
	}
	
}
