/*
 * Jackson-bound description of a conversation: tenant, campaign id and name, type, callback URL,
 * priority, external id, three flags, a free-form attribute map and a nested Contact. Unknown JSON
 * properties are ignored, and only the callback URL carries a constraint.
 */
package com.syratec.svc.conversation.info;

import com.syratec.svc.conversation.validation.ValidCallbackUrl;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Conversation {
	private Long tenantId;
	private Long campaignId;
	private String campaignName;
	private String type;
	/**
	 * Checked by ValidCallbackUrlCheck when the object is validated; a failure reports the
	 * eip.invalid.callback_url message key unless another message is given.
	 */
	@ValidCallbackUrl
	private String callbackUrl;
	/**
	 * As an Integer wrapper, a priority that was not sent stays null instead of 0.
	 */
	private Integer priority;
	private String externalId;
	/**
	 * Wrapper Booleans keep a flag that was not sent (null) apart from an explicit false, so
	 * callers must handle null before unboxing.
	 */
	private Boolean disableComfortMessage;
	private Boolean disableAutoClose;
	private Boolean useBusinessHours;
	private Map<String, String> attributes;
	/**
	 * Read with Contact's own Jackson settings; no constraint annotation cascades into it here.
	 */
	private Contact contact;

	public Long getTenantId() { return tenantId; }
	public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
	public Long getCampaignId() { return campaignId; }
	public void setCampaignId(Long campaignId) { this.campaignId = campaignId; }
	public String getCampaignName() { return campaignName; }
	public void setCampaignName(String campaignName) { this.campaignName = campaignName; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getCallbackUrl() { return callbackUrl; }
	public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
	public Integer getPriority() { return priority; }
	public void setPriority(Integer priority) { this.priority = priority; }
	public String getExternalId() { return externalId; }
	public void setExternalId(String externalId) { this.externalId = externalId; }
	public Boolean getDisableComfortMessage() { return disableComfortMessage; }
	public void setDisableComfortMessage(Boolean disableComfortMessage) { this.disableComfortMessage = disableComfortMessage; }
	public Boolean getDisableAutoClose() { return disableAutoClose; }
	public void setDisableAutoClose(Boolean disableAutoClose) { this.disableAutoClose = disableAutoClose; }
	public Boolean getUseBusinessHours() { return useBusinessHours; }
	public void setUseBusinessHours(Boolean useBusinessHours) { this.useBusinessHours = useBusinessHours; }
	public Map<String, String> getAttributes() { return attributes; }
	public void setAttributes(Map<String, String> attributes) { this.attributes = attributes; }
	public Contact getContact() { return contact; }
	public void setContact(Contact contact) { this.contact = contact; }
}
