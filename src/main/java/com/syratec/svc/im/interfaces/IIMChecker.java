/*
 * Interface with two methods, each taking a collection of Long ids.
 */
package com.syratec.svc.im.interfaces;

import java.util.Collection;

public interface IIMChecker {
	void broadcastAgentGroupsSecurityCheck(Collection<Long> orgIds);
	void broadcastSkillsSecurityCheck(Collection<Long> skillIds);
}
