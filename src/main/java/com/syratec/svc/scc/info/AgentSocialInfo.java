/*
 * Holds an agent's profile for JAXB and JSON binding: identity, names, email, image URL, status
 * values, chat greeting and closing texts, and per-channel maximums. Every field is a plain
 * get/set pair with no validation. The one exception is tenantId, which is a Long in memory but
 * crosses JSON as a string through the annotated accessors at the end.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 
 *	Contains information about agent
 */
@XmlRootElement
public class AgentSocialInfo {

	private String id;
	private String email;
	private String firstName;
	private String lastName;
	/**
	 * Stays null until set; the string accessors below map a null id to and from a JSON null.
	 */
	private Long tenantId;
	private String urlImage;
	/**
	 * currentStatusId and loginStatus are opaque strings; this class never checks their values.
	 */
	private String currentStatusId;
	private String loginStatus;
	private String showProfiles;
	private String name;
	private String chatWelcomeMessage;
	private String chatTerminateMessage;
	/**
	 * The three maximums are kept as strings and are never parsed or range-checked in this class.
	 */
	private String maxChat;
	private String maxEmail;
	private String maxSocial;
	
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
	
	public String getFirstName() {
		return firstName;
	}
	
	public void setFirstName(String firstNname) {
		this.firstName = firstNname;
	}		

	public String getLastName() {
		return lastName;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}		
	
	public Long getTenantId() {
		return tenantId;
	}
	
	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}	
	
	public String getUrlImage() {
		return urlImage;
	}
	
	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
	
	public String getCurrentStatusId() {
		return currentStatusId;
	}
	
	public void setCurrentStatusId(String currentStatusId) {
		this.currentStatusId = currentStatusId;
	}	
	
	public String getLoginStatus() {
		return loginStatus;
	}
	
	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}		
	
	public String getShowProfiles() {
		return showProfiles;
	}
	
	public void setShowProfiles(String showProfiles) {
		this.showProfiles = showProfiles;
	}	
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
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
	
	/**
	 * Writes the tenant id as decimal text, so 123L becomes "123" in JSON.
	 */
	@JsonProperty("tenantId")
	public String getTenantIdAsString(){
		return tenantId == null ? null : tenantId.toString();
	}
	
	/**
	 * Accepts only decimal long text: "123" sets 123L, null clears the field, and text such as
	 * "abc" makes Long.parseLong throw NumberFormatException.
	 */
	@JsonProperty("tenantId") 
	public void setTenantIdAsString(String tenantId){
		this.tenantId = tenantId == null ? null : Long.parseLong(tenantId);
	}
	
}
