/*
 * Builds the data form of a help request destination from the web info, copying the three
 * broadcast flags and the skill and group supervisor selections.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.HelpRequestDestinationInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.HelpRequestDestinationData;
import com.google.common.base.Optional;

/**
 * @see HelpRequestDestinationData
 */
public class HelpRequestConverter {

	public static HelpRequestDestinationData convert( HelpRequestDestinationInfo info ) {
		HelpRequestDestinationData data = new HelpRequestDestinationData();
		data.setAllAdministrators( info.isAllAdministrators() );
		data.setAllSupervisors( info.isAllSupervisors() );
		data.setMySkillsSupervisors( info.isMySkillsSupervisors() );
		// Optional.fromNullable turns a null result from IdConverter.convert into Optional.absent,
		// so the data object never holds a null here.
		data.setSkillSupervisors( Optional.fromNullable( IdConverter.convert( info.getSkillSupervisors() ) ) );
		data.setGroupSupervisors( Optional.fromNullable( IdConverter.convert( info.getGroupSupervisors() ) ) );
		return data;
	}
}
