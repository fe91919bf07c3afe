/*
 * Static helpers that turn agent records from two sources into AgentInfo. Domain user values are
 * handed to AgentDataConverter together with an avatar URL template, while User objects are mapped
 * field by field here. Each collection overload maps its elements in order into a new list.
 */
package com.syratec.svc.agent.converter;

import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.scc.info.User;
import com.syratec.svc.vcc.converter.AgentDataConverter;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Domain agent value to AgentInfo
 */
public class AgentConverter {

	private AgentConverter() {
	}

	public static AgentInfo convert(FdmUserValue agent, String avatarUrlTemplate) {
		return AgentDataConverter.convert(agent, avatarUrlTemplate);
	}

	/**
	 * Applies the same avatar URL template to every agent and keeps the input order.
	 */
	public static Collection<AgentInfo> convert(Collection<FdmUserValue> agents, final String avatarUrlTemplate) {
		return agents.stream().map(agent -> convert(agent, avatarUrlTemplate)).collect(Collectors.toList());
	}

	public static AgentInfo convertSCC(User user) {
		if (user == null) {
			return null;
		}
		// The active flag is true only when the deletion time is zero. The email is passed in both
		// email positions. The display name joins first and last name with one space, the same way
		// the full name is built below.
		AgentInfo agent = new AgentInfo(user.getId(), user.getEmail(), String.format("%s %s", user.getFname(), user.getLname()), null, user.getEmail(),
				user.getDeletionTime() == 0, user.getURLimage());
		agent.setTimeZoneID(user.getTimeZone());
		agent.setFirstName(user.getFname());
		agent.setLastName(user.getLname());
		agent.setFullName(user.getFname() + " " + user.getLname());

		return agent;
	}

	public static Collection<AgentInfo> convertSCC(Collection<User> users) {
		// A null user in the collection becomes a null entry in the result, because convertSCC
		// returns null for it.
		return users.stream().map(AgentConverter::convertSCC).collect(Collectors.toList());
	}
}
