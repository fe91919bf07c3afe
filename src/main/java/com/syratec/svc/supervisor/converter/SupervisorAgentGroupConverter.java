/*
 * Converts supervisor agent groups either into a WS form holding plain converted user ids or into
 * SupervisorAgentGroupInfo holding IdInfo wrappers. Neither form checks for a null value or user
 * array; Arrays.stream throws NullPointerException on a null array.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.AgentGroupWSInfo;
import com.syratec.svc.supervisor.info.IdInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public class SupervisorAgentGroupConverter {
	private SupervisorAgentGroupConverter() {
	}

	public static AgentGroupWSInfo convertToWS(SupervisorAgentGroupValue value) {
		// User ids keep their array order as strings in a list.
		return new AgentGroupWSInfo(IdConverter.convert(value.getId()), value.getName(),
				Arrays.stream(value.getUsers()).mapToObj(IdConverter::convert)
						.collect(Collectors.toList()));
	}

	public static SupervisorAgentGroupInfo convert(SupervisorAgentGroupValue value) {
		SupervisorAgentGroupInfo info = new SupervisorAgentGroupInfo();
		info.setId(IdConverter.convert(value.getId()));
		info.setName(value.getName());
		// Each user id is wrapped in its own IdInfo, unlike the flat string list in convertToWS.
		info.setUsers(Arrays.stream(value.getUsers()).mapToObj(userId -> new IdInfo(IdConverter.convert(userId))).
				collect(Collectors.toList()));
		return info;
	}

	public static Collection<SupervisorAgentGroupInfo> convert(Collection<SupervisorAgentGroupValue> values) {
		return values.stream().map(SupervisorAgentGroupConverter::convert).collect(Collectors.toList());
	}
}
