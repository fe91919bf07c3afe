/*
 * Serializable pair of per-session agent flags, both false on construction, with value equality
 * and hashing over the two.
 */
package com.syratec.svc.vcc.agent;

import java.io.Serializable;

public class AgentSessionStateData implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean taskCompletionOnlyAllowed;
	private boolean ringbackPlayed;
	public boolean isTaskCompletionOnlyAllowed() {
		return taskCompletionOnlyAllowed;
	}
	public void setTaskCompletionOnlyAllowed(boolean taskCompletionOnlyAllowed) {
		this.taskCompletionOnlyAllowed = taskCompletionOnlyAllowed;
	}
	public boolean isRingbackPlayed() {
		return ringbackPlayed;
	}
	public void setRingbackPlayed(boolean ringbackPlayed) {
		this.ringbackPlayed = ringbackPlayed;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false; with both flags
		// false the result is 31*(31+1237)+1237 = 40545.
		result = prime * result + (ringbackPlayed ? 1231 : 1237);
		result = prime * result + (taskCompletionOnlyAllowed ? 1231 : 1237);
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
		AgentSessionStateData other = (AgentSessionStateData) obj;
		// Each flag is compared on its own, so (true, false) and (false, true) are unequal even
		// though each has exactly one flag set.
		if (ringbackPlayed != other.ringbackPlayed)
			return false;
		if (taskCompletionOnlyAllowed != other.taskCompletionOnlyAllowed)
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "AgentSessionStateData [taskCompletionOnlyAllowed=" + taskCompletionOnlyAllowed + ", ringbackPlayed="
				+ ringbackPlayed + "]";
	}


}
