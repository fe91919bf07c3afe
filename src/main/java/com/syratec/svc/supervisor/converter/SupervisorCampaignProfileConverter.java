/*
 * Converts campaign profile values into a WS form or a SupervisorCampaignProfileInfo, copying only
 * the id and name.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.supervisor.SupervisorProfileValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.CampaignProfileWSInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignProfileInfo;

import java.util.Collection;
import java.util.stream.Collectors;

public class SupervisorCampaignProfileConverter {
	private SupervisorCampaignProfileConverter() {
	}

	/**
	 * No null guard here; a null value throws NullPointerException.
	 */
	public static CampaignProfileWSInfo convertToWS(SupervisorProfileValue value) {
		return new CampaignProfileWSInfo(IdConverter.convert(value.getId()), value.getName()
		);
	}

	public static SupervisorCampaignProfileInfo convert(SupervisorProfileValue value) {
		// Null input returns null, so the collection form can contain nulls.
		if (value == null) {
			return null;
		}
		SupervisorCampaignProfileInfo info = new SupervisorCampaignProfileInfo();
		info.setId(IdConverter.convert(value.getId()));
		info.setName(value.getName());
		return info;
	}

	public static Collection<SupervisorCampaignProfileInfo> convert(Collection<SupervisorProfileValue> values) {
		return values.stream().map(SupervisorCampaignProfileConverter::convert).collect(Collectors.toList());
	}
}
