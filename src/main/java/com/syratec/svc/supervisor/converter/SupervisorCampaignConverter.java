/*
 * Converts supervisor campaign values into a compact WS form, a full SupervisorCampaignInfo, or a
 * list-change message holding added and removed list ids. The campaign type is always derived from
 * the value's flags by CampaignTypeConverter, and the state by CampaignStateConverter. Only the
 * full conversion accepts a null value.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.svc.common.converter.CampaignStateConverter;
import com.syratec.svc.common.converter.CampaignTypeConverter;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.CampaignListWSInfo;
import com.syratec.svc.supervisor.info.CampaignWSInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

public class SupervisorCampaignConverter {
	private SupervisorCampaignConverter() {
	}

	/**
	 * Unlike convert, this has no null guard, so a null value throws NullPointerException.
	 */
	public static CampaignWSInfo convertToWS(FdmSupervisorCampaignValue value) {
		return new CampaignWSInfo(IdConverter.convert(value.getId()), value.getName(),
				CampaignTypeConverter.convert(value.getFlags()));
	}

	public static CampaignListWSInfo convertToCampaignListWS(long id,
															 Collection<Long> addedListIds,
															 Collection<Long> removedListIds) {

		// A null added or removed collection becomes an empty set; duplicate ids collapse because
		// the results are sets.
		return new CampaignListWSInfo(IdConverter.convert(id),
				addedListIds == null ? Collections.emptySet() : addedListIds.stream().map(IdConverter::convert).collect(Collectors.toSet()),
				removedListIds == null ? Collections.emptySet() : removedListIds.stream().map(IdConverter::convert).collect(Collectors.toSet()));
	}

	public static SupervisorCampaignInfo convert(FdmSupervisorCampaignValue value) {
		if (value == null) {
			return null;
		}
		SupervisorCampaignInfo info = new SupervisorCampaignInfo();
		info.setId(IdConverter.convert(value.getId()));
		info.setName(value.getName());
		// Type comes from the flags field, not from a dedicated type field.
		info.setType(CampaignTypeConverter.convert(value.getFlags()));
		info.setState(CampaignStateConverter.convert(value.getState()));
		info.setExtension(value.getExtension());
		// Skill and list ids are converted in bulk by IdConverter.convertLongs.
		info.setSkills(IdConverter.convertLongs(value.getSkills()));
		info.setLists(IdConverter.convertLongs(value.getLists()));
		return info;
	}

	public static Collection<SupervisorCampaignInfo> convert(Collection<FdmSupervisorCampaignValue> values) {
		// Null elements map to null entries in the result list.
		return values.stream().map(SupervisorCampaignConverter::convert).collect(Collectors.toList());
	}
}
