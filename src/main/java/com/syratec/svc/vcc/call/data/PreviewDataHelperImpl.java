/*
 * Converts restrictions to field-keyed data by mapping each restriction's number index to a CRM
 * number field name and then to a field id, then answers dialing questions from the converted
 * list. Both checks depend on the list's order.
 */
package com.syratec.svc.vcc.call.data;

import com.syratec.cc.interfaces.NumberDialingRestriction;
import com.syratec.cc.interfaces.RestrictionCause;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.svc.vcc.agent.data.DialingRestrictionData;
import com.syratec.svc.vcc.util.ContactUtils;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PreviewDataHelperImpl implements PreviewDataHelper {
	private static final Logger LOG = LogManager.getLogger(PreviewDataHelperImpl.class);
	
	@Override
	public DialingRestrictionData restriction2Data(NumberDialingRestriction restriction,
			Collection<AgentCRMFieldInfoLight> fieldInfos) {
		DialingRestrictionData info = new DialingRestrictionData();
		info.setCause(restriction.getCause());
		// Number indexes are one-based, so 1 selects NUMBER_FIELDS[0]; an index of 0 or below, or
		// a name with no matching id, leaves field id -1.
		int numberIndex = restriction.getNumberIndex() - 1;
		long fieldId = -1;
		if (numberIndex >= 0) {
			Long id = ContactUtils.fieldName2Id(CRMRecordValue.NUMBER_FIELDS[numberIndex], fieldInfos);
			if (id != null) {
				fieldId = id.longValue();
			}
		}
		info.setFieldId(fieldId);
		return info;
	}

	@Override
	public Collection<DialingRestrictionData> restrictions2Datas(Collection<NumberDialingRestriction> restrictions,
			final Collection<AgentCRMFieldInfoLight> fieldInfos) {
		Collection<DialingRestrictionData> infos = Collections2.transform(restrictions,
				new Function<NumberDialingRestriction, DialingRestrictionData>() {
					@Override
					public DialingRestrictionData apply(NumberDialingRestriction restriction) {
						return restriction2Data(restriction, fieldInfos);
					}
				});
		// Collections2.transform returns a lazy view that reconverts on every read; copying into
		// an ArrayList runs each conversion once and detaches the result from the source.
		return new ArrayList<DialingRestrictionData>(infos);
	}

	@Override
	public boolean canDial(Collection<DialingRestrictionData> restrictions) {
		// Only the first entry counts, taken as the preferred number; an empty collection makes
		// next() throw NoSuchElementException.
		DialingRestrictionData preferredNumberRestriction = restrictions.iterator().next();
		if (preferredNumberRestriction.getCause() != RestrictionCause.NO_RESTRICTIONS) {
			LOG.info("Restrictions forbid calling: {}", preferredNumberRestriction.getCause());
			return false;
		}
		return true;
	}
	
	@Override
	public Long getFieldIdToMakePreviewCall(Collection<DialingRestrictionData> restrictions) {
		for(DialingRestrictionData data : restrictions)
		{
			if(data.getCause() == RestrictionCause.NO_RESTRICTIONS)
			{
				// Returns the first unrestricted entry's field id, which may be -1 when its field
				// was not resolved; null means every entry is restricted or the collection is
				// empty.
				return data.getFieldId();
			}
				
		}
		return null;
	}
}
