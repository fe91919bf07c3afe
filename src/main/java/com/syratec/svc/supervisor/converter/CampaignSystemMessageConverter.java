/*
 * Turns a system campaign message into a CampaignSystemMessageInfo that carries only its timestamp
 * and text; a null message yields null rather than an empty info.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.freedom.FdmCampaignSystemMessage;
import com.syratec.svc.supervisor.info.CampaignSystemMessageInfo;

/*
 * Conversion from system types to info types and vice versa
 */
public class CampaignSystemMessageConverter {

	private CampaignSystemMessageConverter() {
	}
	
	public static CampaignSystemMessageInfo convert(FdmCampaignSystemMessage value) {
		if (value == null ) {
			return null;
		}
		
		CampaignSystemMessageInfo info = new CampaignSystemMessageInfo();
		info.setTimestamp(value.getTimestamp());
		info.setText(value.getText());
		return info;
	}
}
