/*
 * Converts user profile values into a WS form or a SupervisorUserProfileInfo. Both carry the
 * converted profile id, the name and the member user ids in array order. Neither checks for a null
 * value or user array.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorUserProfileValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.SupervisorUserProfileInfo;
import com.syratec.svc.supervisor.info.UserProfileWSInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public class SupervisorUserProfileConverter {
	private SupervisorUserProfileConverter() {
	}

	/**
	 * Arrays.stream throws NullPointerException if getUsers returns null.
	 */
	public static UserProfileWSInfo convertToWS(FdmSupervisorUserProfileValue value) {
		return new UserProfileWSInfo(IdConverter.convert(value.getId()), value.getName(),
				Arrays.stream(value.getUsers()).mapToObj(IdConverter::convert).collect(Collectors.toList())
		);
	}

	public static SupervisorUserProfileInfo convert(FdmSupervisorUserProfileValue value) {
		SupervisorUserProfileInfo info = new SupervisorUserProfileInfo();
		info.setId(IdConverter.convert(value.getId()));
		info.setName(value.getName());
		// Same id list as convertToWS, kept as plain strings rather than wrapped objects.
		info.setUsers(Arrays.stream(value.getUsers()).mapToObj(IdConverter::convert).collect(Collectors.toList()));
		return info;
	}

	public static Collection<SupervisorUserProfileInfo> convert(Collection<FdmSupervisorUserProfileValue> values) {
		// A null element throws NullPointerException in convert, since that method has no null
		// guard.
		return values.stream().map(SupervisorUserProfileConverter::convert).collect(Collectors.toList());
	}
}
