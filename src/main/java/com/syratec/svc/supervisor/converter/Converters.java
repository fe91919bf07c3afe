/*
 * Holds shared EnumConverter instances that map system enums to their service counterparts: agent
 * include type, and voicemail status to skill voicemail state.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.freedom.supervisor.AgentIncludeType;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.svc.common.info.SkillVoicemailState;
import com.syratec.svc.converter.EnumConverter;

public final class Converters {

	/**
	 * Both enums share the simple name AgentIncludeType, so the info type is written fully
	 * qualified.
	 */
	public static final EnumConverter<AgentIncludeType, com.syratec.svc.supervisor.info.AgentIncludeType> AGENT_INCLUDE_TYPE = 
			new EnumConverter<>(AgentIncludeType.class, com.syratec.svc.supervisor.info.AgentIncludeType.class);
	
	public static final EnumConverter<VMStatus, SkillVoicemailState> SKILL_VOICEMAIL_STATE = 
			new EnumConverter<>(VMStatus.class, SkillVoicemailState.class);
	
	private Converters() {
	}
}
