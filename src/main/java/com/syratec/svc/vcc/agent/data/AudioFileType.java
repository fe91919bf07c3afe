/*
 * Three kinds of audio file, as plain constants with no data.
 */
package com.syratec.svc.vcc.agent.data;

public enum AudioFileType {
	IVR_RECORDING,
	QCB_RECORDING,
	SKILL_PROMPT
}
