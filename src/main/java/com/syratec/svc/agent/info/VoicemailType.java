/*
 * Kinds of voicemail, stored in the type field of VoicemailInfo.
 */
package com.syratec.svc.agent.info;

public enum VoicemailType {
	PERSONAL,
	SKILL;
}
