/*
 * Serializable holder for an agent's active skill IDs as a collection of Long, with value equality
 * on that collection.
 */
package com.syratec.svc.vcc.agent;

import java.io.Serializable;
import java.util.Collection;

public class AgentPersistentData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The constructor and the setter both store the reference as passed, without copying, and null
	 * is allowed.
	 */
	private Collection<Long> activeSkills;

	public AgentPersistentData(){}
	
	public AgentPersistentData(Collection<Long> activeSkills) {
		super();
		this.activeSkills = activeSkills;
	}
	
	public Collection<Long> getActiveSkills() {
		return activeSkills;
	}
	public void setActiveSkills(Collection<Long> activeSkills) {
		this.activeSkills = activeSkills;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null collection contributes 0, so hashCode is then 31*1+0 = 31.
		result = prime * result + ((activeSkills == null) ? 0 : activeSkills.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AgentPersistentData other = (AgentPersistentData) obj;
		// Equality defers to the collection's own equals, so an ArrayList and a HashSet holding
		// the same IDs compare unequal.
		if (activeSkills == null) {
			if (other.activeSkills != null)
				return false;
		} else if (!activeSkills.equals(other.activeSkills))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "AgentPersistentData [activeSkills=" + activeSkills + "]";
	}
}
