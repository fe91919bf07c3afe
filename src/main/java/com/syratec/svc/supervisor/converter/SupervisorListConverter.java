/*
 * Converts supervisor list values into a WS form or a SupervisorListInfo, copying only the id and
 * name.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorListValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.ListWSInfo;
import com.syratec.svc.supervisor.info.SupervisorListInfo;

import java.util.Collection;
import java.util.stream.Collectors;

public class SupervisorListConverter {
	private SupervisorListConverter() {
	}

	/**
	 * No null guard; a null value throws NullPointerException.
	 */
	public static ListWSInfo convertToWS(FdmSupervisorListValue value) {
		return new ListWSInfo(IdConverter.convert(value.getId()), value.getName());
	}

	public static SupervisorListInfo convert(FdmSupervisorListValue value) {
		// Null input returns null, and the collection form passes that null through into the list.
		if (value == null) {
			return null;
		}
		SupervisorListInfo info = new SupervisorListInfo();
		info.setId(IdConverter.convert(value.getId()));
		info.setName(value.getName());
		return info;
	}

	public static Collection<SupervisorListInfo> convert(Collection<FdmSupervisorListValue> values) {
		return values.stream().map(SupervisorListConverter::convert).collect(Collectors.toList());
	}
}
