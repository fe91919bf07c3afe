/*
 * Builds a SkillWSInfo from the id and name of a SupervisorUserGroupValue.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.SkillWSInfo;

public final class SupervisorSkillConverter {
	private SupervisorSkillConverter() {}

	public static SkillWSInfo convertToWS(SupervisorUserGroupValue skill) {
		return new SkillWSInfo(IdConverter.convert(skill.getId()), skill.getName());
	}

}
