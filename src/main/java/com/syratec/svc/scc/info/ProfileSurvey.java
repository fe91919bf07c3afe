/*
 * Holds one profile's survey settings for a tenant as a plain bean: the template id, question
 * text, thank-you message and an enable flag. It is built either empty or with every field at
 * once. The two Long ids also have Jackson accessors bound to their JSON names that write and read
 * them as decimal strings. The other fields pass through unchanged.
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProfileSurvey {
	
	private Long tenantId;
	private Long profileId;
	private Integer templateId;
	private String templateQuestion;
	private String templateThankyouMessage;
	/**
	 * Kept as an Integer rather than a boolean, so it may be null when unset; nothing here checks
	 * its value.
	 */
	private Integer enableSurvey;
	
	public ProfileSurvey() {
		
	}
	
	public ProfileSurvey(Long tenantId, Long profileId, Integer templateId, String templateQuestion, String templateThankyouMessage, Integer enableSurvey) {
		this.tenantId = tenantId;
		this.profileId = profileId;
		this.templateId = templateId;
		this.templateQuestion = templateQuestion;
		this.templateThankyouMessage = templateThankyouMessage;
		this.enableSurvey = enableSurvey;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}

	public Long getProfileId() {
		return profileId;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public Integer getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Integer templateId) {
		this.templateId = templateId;
	}

	public String getTemplateQuestion() {
		return templateQuestion;
	}

	public void setTemplateQuestion(String templateQuestion) {
		this.templateQuestion = templateQuestion;
	}

	public String getTemplateThankyouMessage() {
		return templateThankyouMessage;
	}

	public void setTemplateThankyouMessage(String templateThankyouMessage) {
		this.templateThankyouMessage = templateThankyouMessage;
	}

	public Integer getEnableSurvey() {
		return enableSurvey;
	}

	public void setEnableSurvey(Integer enableSurvey) {
		this.enableSurvey = enableSurvey;
	}
	
	
	@JsonProperty("tenantId")
	public String getTenantIdAsString() {
		
		return tenantId == null ? null : tenantId.toString();
	}
	
	@JsonProperty("tenantId")
	public void setTenantIdAsString(String tenantId) {
		// Null stays null and "42" becomes 42L, while "abc", an empty string or a value past the
		// long range throws NumberFormatException.
		this.tenantId = tenantId == null ? null : Long.parseLong(tenantId);
	}
	
	@JsonProperty("profileId")
	public String getProfileIdAsString() {
		
		return profileId == null ? null : profileId.toString();
	}
	
	@JsonProperty("profileId")
	public void setProfileIdAsString(String profileId) {
		// Same conversion as the tenant id setter, applied to the profile id.
		this.profileId = profileId == null ? null : Long.parseLong(profileId);
	}
	
}
