/*
 * Converts parked calls into ParkedCallInfo objects, keeping the customer and the parked-since
 * value and converting the campaign and skill IDs through IdConverter. The collection overload
 * maps each element, in order, into a list.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.ParkedCall;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.ParkedCallInfo;

import java.util.Collection;
import java.util.stream.Collectors;

public class ParkedCallConverter {
	
	private ParkedCallConverter() {}
	
	public static ParkedCallInfo convert(ParkedCall parkedCall) {
		return new ParkedCallInfo(parkedCall.getCustomer(), IdConverter.convert(parkedCall.getCampaignId()),
				parkedCall.getParkedSince(), IdConverter.convert(parkedCall.getSkillId()));
	}

	public static Collection<ParkedCallInfo> convert(Collection<ParkedCall> parkedCalls) {
		return parkedCalls.stream().map(ParkedCallConverter::convert).collect(Collectors.toList());
	}
}
