/*
 * Carries one survey answer: the source medium, a score, the template's id, question and answer
 * text, the tenant and profile by name and id, and an item id. tenantId and profileId are Longs in
 * Java but travel through JSON as decimal strings via the annotated accessor pairs. The other
 * fields are plain bean properties.
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonProperty;

public class SurveyBody {
	
	// Integer.
	private Integer fromMedia;
	/**
	 * Score is a nullable Integer, and this class enforces no range on it.
	 */
	private Integer score;
	private Integer templateId;
	
	// Strings.
	private String tenantName;
	private String profileName;
	/**
	 * The item id is a String here, so no numeric parsing applies to it.
	 */
	private String itemId;
	private String templateQuestion;
	private String templateAnswer;
	
	// Long.
	private Long tenantId;
	private Long profileId;
	
	public Integer getFromMedia() {
		return fromMedia;
	}
	
	public void setFromMedia(Integer fromMedia) {
		this.fromMedia = fromMedia;
	}
	
	public Integer getScore() {
		return score;
	}
	
	public void setScore(Integer score) {
		this.score = score;
	}
	
	public Integer getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Integer templateId) {
		this.templateId = templateId;
	}
	
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public String getTemplateQuestion() {
		return templateQuestion;
	}

	public void setTemplateQuestion(String templateQuestion) {
		this.templateQuestion = templateQuestion;
	}
	
	public String getTemplateAnswer() {
		return templateAnswer;
	}

	public void setTemplateAnswer(String templateAnswer) {
		this.templateAnswer = templateAnswer;
	}
	
	public String getTenantName() {
		return tenantName;
	}
	
	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
	
	public Long getTenantId() {
		return tenantId;
	}
	
	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}
	
	public String getProfileName() {
		return profileName;
	}
	
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	
	public Long getProfileId() {
		return profileId;
	}
	
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}
	
	@JsonProperty("profileId")
	public String getProfileIdAsString() {
		return profileId == null ? null : profileId.toString();
	}
	
	@JsonProperty("profileId")
	public void setProfileIdAsString(String profileId) {
		// Null stays null and "12" becomes 12L, while text such as "12a" throws
		// NumberFormatException without changing the field.
		this.profileId = profileId == null ? null : Long.parseLong(profileId);
	}
	
	@JsonProperty("tenantId")
	public String getTenantIdAsString() {
		return tenantId == null ? null : tenantId.toString();
	}
	
	@JsonProperty("tenantId")
	public void setTenantIdAsString(String tenantId) {
		// Same conversion, applied to the tenant id.
		this.tenantId = tenantId == null ? null : Long.parseLong(tenantId);
	}
	
}
