/*
 * Wraps the skill identifiers of an ActiveSkillsData, passed through IdConverter.convertLongs,
 * into a new ActiveSkillsInfo; a null input gives null.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.ActiveSkillsInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.ActiveSkillsData;

@SuppressWarnings("javadoc")
public class ActiveSkillsConverter {

	public static ActiveSkillsInfo convert( ActiveSkillsData data ) {
		return ( data == null ) ? null : new ActiveSkillsInfo( IdConverter.convertLongs( data.getSkills() ) );
	}

}
