/*
 * Rejects every broadcast security check: both methods ignore the IDs they receive and always
 * throw F9NoCauseException with code 1 and a message naming the target kind.
 */
package com.syratec.svc.im.impl;

import com.syratec.svc.im.interfaces.IIMChecker;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.util.Collection;

public class AgentIMCheckerImpl implements IIMChecker{

	@Override
	public void broadcastAgentGroupsSecurityCheck(Collection<Long> agentGroups) {
		throw new F9NoCauseException(1L, "User not authorized to send Broadcast Messages to agent groups.");
	}

	@Override
	public void broadcastSkillsSecurityCheck(Collection<Long> skills) {
		throw new F9NoCauseException(1L, "User not authorized to send Broadcast Messages to skills.");
	}
	
}
