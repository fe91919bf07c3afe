/*
 * Builds a CallbackInfo from a system CallbackValue, converting the callback, agent, campaign and
 * CRM IDs through IdConverter and copying comments, due date and number unchanged.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.util.FlagsUtil;

public class CallbackConverter {
	private CallbackConverter() {
	}

	public static CallbackInfo convert(CallbackValue value) {
		CallbackInfo info = new CallbackInfo();
		info.setId(IdConverter.convert(value.getId()));
		info.setAgentId(IdConverter.convert(value.getAgent()));
		info.setCampaignId(IdConverter.convert(value.getCampaignId()));
		// Completion is read from the flag bit 1 << 4, which is 16; for example, flags 0x13 (19 =
		// 16 + 3) include that bit, so completed is true.
		info.setCompleted(FlagsUtil.isSet(value.getFlags(), 1 << 4));
		info.setComments(value.getComments());
		info.setContactId(IdConverter.convert(value.getCRMId()));
		info.setDueDate(value.getDueDate());
		info.setNumber(value.getNumber());
		return info;
	}

}
