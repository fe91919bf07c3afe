/*
 * Copies agent disposition values into DispositionData, one at a time or as a collection.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.interfaces.agent.AgentDispositionValue;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.vcc.org.data.DispositionData;

import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedList;

public class DispositionConverter {

	public static DispositionData convert(AgentDispositionValue value) {
		// Null maps to null, so the collection form holds null entries wherever the input does.
		if(value == null) {
			return null;
		}
		
		DispositionData data = new DispositionData();
		data.setId(value.getId());
		data.setName(value.getName());
		data.setDescription(value.getDescription());
		data.setFlags(value.getFlags());
		data.setNumberForTransfersAndConferences(value.getNumberForTransfersAndConferences());
		data.setTimeout(value.getTimeout());
		// Filters always start as an empty set; none are derived from the source value.
		data.setFilters(EnumSet.noneOf(VCCDispositionFilterType.class));
		
		return data;
	}

	public static Collection<DispositionData> convert(Collection<AgentDispositionValue> values) {
		// A LinkedList keeps input order, and an empty input yields an empty collection.
		Collection<DispositionData> dispositions = new LinkedList<DispositionData>();
		for(AgentDispositionValue value : values) {
			dispositions.add(convert(value));
		}
		return dispositions;
	}
	
}
