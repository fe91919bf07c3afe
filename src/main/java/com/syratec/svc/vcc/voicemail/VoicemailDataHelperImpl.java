/*
 * Builds a skill voicemail by converting the call's voicemail and attaching a wrapper of the call
 * info. It then fills contact details through the inherited initContact and copies the call's
 * skill id.
 */
package com.syratec.svc.vcc.voicemail;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.svc.vcc.converter.VccVoicemailConverter;
import com.syratec.svc.vcc.impl.ContactDataHelperImpl;
import com.syratec.svc.vcc.util.CallUtils;

public class VoicemailDataHelperImpl extends ContactDataHelperImpl implements VoicemailDataHelper {

	@Override
	public VoicemailData buildSkillVoicemailData(CallInfo callInfo) {
		VoicemailData voicemail = VccVoicemailConverter.convert(callInfo.getVoicemail());
		voicemail.setCallInfo(CallUtils.create(callInfo));
		
		initContact(voicemail, callInfo);
		
		voicemail.setSkillId(callInfo.getSkillId());

		return voicemail;
	}
}
