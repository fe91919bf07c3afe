/*
 * A request body naming a disposition and a campaign, checked by the project's own validation
 * constraints.
 */
package com.syratec.svc.org.info;

import com.syratec.svc.base.validations.constraints.NotBlank;
import com.syratec.svc.base.validations.constraints.NotNull;

/**
 * Has no XmlRootElement annotation, unlike the other types in this package.
 */
public class UpdateDispositionSmsBody {
	
	/**
	 * Both NotNull and NotBlank are present, so a missing value and a blank value are each
	 * rejected.
	 */
	@NotNull
	@NotBlank
	private String dispositionName;
	@NotNull
	@NotBlank
	private String campaignId;

	public String getDispositionName() {
		return dispositionName;
	}

	public void setDispositionName(String dispositionName) {
		this.dispositionName = dispositionName;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	
	


}
