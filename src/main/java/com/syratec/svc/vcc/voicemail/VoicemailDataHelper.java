/*
 * Declares how skill voicemail data is built from a call, on top of the contact-helper operations.
 */
package com.syratec.svc.vcc.voicemail;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.svc.vcc.interfaces.ContactDataHelper;

public interface VoicemailDataHelper extends ContactDataHelper {
	VoicemailData buildSkillVoicemailData(CallInfo callInfo);
}
