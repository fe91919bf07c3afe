/*
 * Contract for turning number dialing restrictions into DialingRestrictionData keyed by CRM field
 * id, and for deciding from those results whether a preview may be dialed and on which field.
 */
package com.syratec.svc.vcc.call.data;

import com.syratec.cc.interfaces.NumberDialingRestriction;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.svc.vcc.agent.data.DialingRestrictionData;

import java.util.Collection;

public interface PreviewDataHelper {
	DialingRestrictionData restriction2Data(NumberDialingRestriction restriction,
			Collection<AgentCRMFieldInfoLight> fieldInfos);

	Collection<DialingRestrictionData> restrictions2Datas(Collection<NumberDialingRestriction> restrictions,
			Collection<AgentCRMFieldInfoLight> fieldInfos);

	boolean canDial(Collection<DialingRestrictionData> restrictions);

	Long getFieldIdToMakePreviewCall(Collection<DialingRestrictionData> restrictions);
}
