/*
 * Builds a CampaignsConfigInfo from campaign configuration data, passing the default campaign id
 * through IdConverter.convertNullable, copying both selection flags and rendering each campaign id
 * as its decimal string.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.CampaignsConfigInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.CampaignsConfigData;

import java.util.ArrayList;
import java.util.Collection;

public final class CampaignsConfigConverter {

	public static CampaignsConfigInfo convert ( CampaignsConfigData data ) {
		Collection<String> campaignIds = new ArrayList<>();
		CampaignsConfigInfo info = new CampaignsConfigInfo();
		
		info.setDefaultCampaignId( IdConverter.convertNullable( data.getDefaultCampaignId() ) );
		info.setSelectAllowed( data.isSelectAllowed() );
		info.setSelectNoneAllowed( data.isSelectNoneAllowed() );
		// The order of ids follows the iteration order of the source collection.
		for (Long campaignId : data.getCampaignIds()) {
			campaignIds.add(campaignId.toString());
		}
		info.setCampaignIds(campaignIds);
		
		return info;
	}

}
