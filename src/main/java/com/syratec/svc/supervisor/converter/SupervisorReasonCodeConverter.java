/*
 * Converts supervisor reason codes into a WS form or a SupervisorReasonCodeInfo, copying only the
 * converted id and the name.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.supervisor.SupervisorReasonCodeValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.ReasonCodeWSInfo;
import com.syratec.svc.supervisor.info.SupervisorReasonCodeInfo;

import java.util.Collection;
import java.util.stream.Collectors;

public final class SupervisorReasonCodeConverter {

	private SupervisorReasonCodeConverter() {
	}

	/**
	 * No null guard; a null reasonCode throws NullPointerException.
	 */
	public static ReasonCodeWSInfo convertToWS(SupervisorReasonCodeValue reasonCode) {
		return new ReasonCodeWSInfo(IdConverter.convert(reasonCode.getId()), reasonCode.getName());
	}

	public static SupervisorReasonCodeInfo convert(SupervisorReasonCodeValue value) {
		// Null input returns null, which the collection form keeps as a null list entry.
		if (value == null) {
			return null;
		}
		SupervisorReasonCodeInfo info = new SupervisorReasonCodeInfo();
		info.setId(IdConverter.convert(value.getId()));
		info.setName(value.getName());
		return info;
	}

	public static Collection<SupervisorReasonCodeInfo> convert(Collection<SupervisorReasonCodeValue> values) {
		return values.stream().map(SupervisorReasonCodeConverter::convert).collect(Collectors.toList());
	}

}
