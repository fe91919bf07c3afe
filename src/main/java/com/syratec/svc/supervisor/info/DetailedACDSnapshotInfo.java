/*
 * Holds one supervisor view of the ACD state: sets of agent IDs grouped by agent state,
 * collections of queued calls and voicemails, and several counters. Each setter stores the
 * reference it is given, so later changes the caller makes to a set or collection show up in this
 * object, its hash and its string. The chat and email sets start out empty, and every other
 * reference field starts out null. hashCode and equals both read all fifteen fields, so two
 * snapshots are equal only when every field matches, and they then hash alike.
 */
package com.syratec.svc.supervisor.info;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public class DetailedACDSnapshotInfo {
	private Set<String> loggedInAgentsIds;
	private Set<String> activeAgentsIds;
	private Set<String> onCallAgentsIds;
	private Set<String> readyForCallAgentsIds;
	private Set<String> notReadyForCallAgentsIds;
	private Set<String> readyForVoicemailAgentsIds;
	/**
	 * Starts as the shared immutable empty set, not null, so readers get an empty set if it is
	 * never set. Adding to the set returned by the getter at that point throws
	 * UnsupportedOperationException.
	 */
	private Set<String> readyForChatAgentsIds = Collections.emptySet();
	private Set<String> readyForEmailAgentsIds = Collections.emptySet();
	/**
	 * The getters return these collections as stored. How equals treats them depends on the
	 * runtime collection type: a List compares in order, and a List never equals a Set with the
	 * same elements.
	 */
	private Collection<QueuedCallInfo> inQueueCalls;
	private Collection<QueuedVoicemailInfo> inAcdQueueVoicemails;
	private Collection<QueuedVoicemailInfo> inProgressVoicemails;
	private int inQueueCallbackCount;
	private int vivrCallbackCount;
	/**
	 * A primitive that defaults to 0 when unset. Its unit is set by whoever fills the snapshot.
	 */
	private long maxQueueDuration;
	private int voicemailCount;

	public Set<String> getLoggedInAgentsIds() {
		return loggedInAgentsIds;
	}

	public void setLoggedInAgentsIds(Set<String> loggedInAgentsIds) {
		this.loggedInAgentsIds = loggedInAgentsIds;
	}

	public Set<String> getActiveAgentsIds() {
		return activeAgentsIds;
	}

	public void setActiveAgentsIds(Set<String> activeAgentsIds) {
		this.activeAgentsIds = activeAgentsIds;
	}

	public Set<String> getOnCallAgentsIds() {
		return onCallAgentsIds;
	}

	public void setOnCallAgentsIds(Set<String> onCallAgentsIds) {
		this.onCallAgentsIds = onCallAgentsIds;
	}

	public Set<String> getReadyForCallAgentsIds() {
		return readyForCallAgentsIds;
	}

	public void setReadyForCallAgentsIds(Set<String> readyForCallAgentsIds) {
		this.readyForCallAgentsIds = readyForCallAgentsIds;
	}

	public Set<String> getNotReadyForCallAgentsIds() {
		return notReadyForCallAgentsIds;
	}

	public void setNotReadyForCallAgentsIds(Set<String> notReadyForCallAgentsIds) {
		this.notReadyForCallAgentsIds = notReadyForCallAgentsIds;
	}

	public Set<String> getReadyForVoicemailAgentsIds() {
		return readyForVoicemailAgentsIds;
	}

	public void setReadyForVoicemailAgentsIds(Set<String> readyForVoicemailAgentsIds) {
		this.readyForVoicemailAgentsIds = readyForVoicemailAgentsIds;
	}

	public Set<String> getReadyForChatAgentsIds() {
		return readyForChatAgentsIds;
	}

	public void setReadyForChatAgentsIds(Set<String> readyForChatAgentsIds) {
		this.readyForChatAgentsIds = readyForChatAgentsIds;
	}

	public Set<String> getReadyForEmailAgentsIds() {
		return readyForEmailAgentsIds;
	}

	public void setReadyForEmailAgentsIds(Set<String> readyForEmailAgentsIds) {
		this.readyForEmailAgentsIds = readyForEmailAgentsIds;
	}

	public Collection<QueuedCallInfo> getInQueueCalls() {
		return inQueueCalls;
	}

	public void setInQueueCalls(Collection<QueuedCallInfo> inQueueCalls) {
		this.inQueueCalls = inQueueCalls;
	}

	public Collection<QueuedVoicemailInfo> getInAcdQueueVoicemails() {
		return inAcdQueueVoicemails;
	}

	public void setInAcdQueueVoicemails(Collection<QueuedVoicemailInfo> inAcdQueueVoicemails) {
		this.inAcdQueueVoicemails = inAcdQueueVoicemails;
	}

	public Collection<QueuedVoicemailInfo> getInProgressVoicemails() {
		return inProgressVoicemails;
	}

	public void setInProgressVoicemails(Collection<QueuedVoicemailInfo> inProgressVoicemails) {
		this.inProgressVoicemails = inProgressVoicemails;
	}

	public int getInQueueCallbackCount() {
		return inQueueCallbackCount;
	}

	public void setInQueueCallbackCount(int inQueueCallbackCount) {
		this.inQueueCallbackCount = inQueueCallbackCount;
	}

	public int getVivrCallbackCount() {
		return vivrCallbackCount;
	}

	public void setVivrCallbackCount(int vivrCallbackCount) {
		this.vivrCallbackCount = vivrCallbackCount;
	}

	public long getMaxQueueDuration() {
		return maxQueueDuration;
	}

	public void setMaxQueueDuration(long maxQueueDuration) {
		this.maxQueueDuration = maxQueueDuration;
	}

	public int getVoicemailCount() {
		return voicemailCount;
	}

	public void setVoicemailCount(int voicemailCount) {
		this.voicemailCount = voicemailCount;
	}

	/**
	 * Uses the usual 31-multiplier fold over every field that equals compares, so equal snapshots
	 * always get equal hashes. A null reference adds 0, and int counters add their raw value. If a
	 * stored set changes after this object has been put into a hash-based collection, the hash
	 * changes and later lookups can miss it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((activeAgentsIds == null) ? 0 : activeAgentsIds.hashCode());
		result = prime * result + ((inAcdQueueVoicemails == null) ? 0 : inAcdQueueVoicemails.hashCode());
		result = prime * result + ((inProgressVoicemails == null) ? 0 : inProgressVoicemails.hashCode());
		result = prime * result + inQueueCallbackCount;
		result = prime * result + ((inQueueCalls == null) ? 0 : inQueueCalls.hashCode());
		result = prime * result + ((loggedInAgentsIds == null) ? 0 : loggedInAgentsIds.hashCode());
		// Folds the 64-bit value into 32 bits by XOR-ing its high half into its low half. For
		// example, a value of 1L<<32 gives (1L<<32) ^ 1, which casts to 1.
		result = prime * result + (int) (maxQueueDuration ^ (maxQueueDuration >>> 32));
		result = prime * result + ((notReadyForCallAgentsIds == null) ? 0 : notReadyForCallAgentsIds.hashCode());
		result = prime * result + ((onCallAgentsIds == null) ? 0 : onCallAgentsIds.hashCode());
		result = prime * result + ((readyForCallAgentsIds == null) ? 0 : readyForCallAgentsIds.hashCode());
		result = prime * result + ((readyForVoicemailAgentsIds == null) ? 0 : readyForVoicemailAgentsIds.hashCode());
		result = prime * result + ((readyForChatAgentsIds == null) ? 0 : readyForChatAgentsIds.hashCode());
		result = prime * result + ((readyForEmailAgentsIds == null) ? 0 : readyForEmailAgentsIds.hashCode());
		result = prime * result + vivrCallbackCount;
		result = prime * result + voicemailCount;
		return result;
	}

	/**
	 * Compares field by field and returns false at the first difference. The getClass test makes
	 * an instance of a subclass never equal to an instance of this class, even when every field
	 * matches.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DetailedACDSnapshotInfo other = (DetailedACDSnapshotInfo) obj;
		// Each null-checked block treats two nulls as equal, and a null as different from any
		// non-null value, including an empty set.
		if (activeAgentsIds == null) {
			if (other.activeAgentsIds != null)
				return false;
		} else if (!activeAgentsIds.equals(other.activeAgentsIds))
			return false;
		if (inAcdQueueVoicemails == null) {
			if (other.inAcdQueueVoicemails != null)
				return false;
		} else if (!inAcdQueueVoicemails.equals(other.inAcdQueueVoicemails))
			return false;
		if (inProgressVoicemails == null) {
			if (other.inProgressVoicemails != null)
				return false;
		} else if (!inProgressVoicemails.equals(other.inProgressVoicemails))
			return false;
		if (inQueueCallbackCount != other.inQueueCallbackCount)
			return false;
		if (inQueueCalls == null) {
			if (other.inQueueCalls != null)
				return false;
		} else if (!inQueueCalls.equals(other.inQueueCalls))
			return false;
		if (loggedInAgentsIds == null) {
			if (other.loggedInAgentsIds != null)
				return false;
		} else if (!loggedInAgentsIds.equals(other.loggedInAgentsIds))
			return false;
		if (maxQueueDuration != other.maxQueueDuration)
			return false;
		if (notReadyForCallAgentsIds == null) {
			if (other.notReadyForCallAgentsIds != null)
				return false;
		} else if (!notReadyForCallAgentsIds.equals(other.notReadyForCallAgentsIds))
			return false;
		if (onCallAgentsIds == null) {
			if (other.onCallAgentsIds != null)
				return false;
		} else if (!onCallAgentsIds.equals(other.onCallAgentsIds))
			return false;
		if (readyForCallAgentsIds == null) {
			if (other.readyForCallAgentsIds != null)
				return false;
		} else if (!readyForCallAgentsIds.equals(other.readyForCallAgentsIds))
			return false;
		if (readyForVoicemailAgentsIds == null) {
			if (other.readyForVoicemailAgentsIds != null)
				return false;
		} else if (!readyForVoicemailAgentsIds.equals(other.readyForVoicemailAgentsIds))
			return false;
		// Objects.equals gives the same null handling as the explicit blocks above in a shorter
		// form.
		if (!Objects.equals(readyForChatAgentsIds, other.readyForChatAgentsIds))
			return false;
		if (!Objects.equals(readyForEmailAgentsIds, other.readyForEmailAgentsIds))
			return false;
		if (vivrCallbackCount != other.vivrCallbackCount)
			return false;
		if (voicemailCount != other.voicemailCount)
			return false;
		return true;
	}

	/**
	 * The labels drop the Ids suffix for the first five agent sets and the voicemail set but keep
	 * it for the chat and email sets. Null fields print as null, and sets print in their own
	 * iteration order.
	 */
	@Override
	public String toString() {
		return "DetailedACDSnapshotInfo [loggedInAgents=" + loggedInAgentsIds + ", activeAgents="
				+ activeAgentsIds + ", onCallAgents=" + onCallAgentsIds + ", readyForCallAgents="
				+ readyForCallAgentsIds + ", notReadyForCallAgents=" + notReadyForCallAgentsIds
				+ ", readyForVoicemailAgents=" + readyForVoicemailAgentsIds + ", inQueueCalls="
				+ inQueueCalls + ", inAcdQueueVoicemails=" + inAcdQueueVoicemails
				+ ", inProgressVoicemails=" + inProgressVoicemails + ", inQueueCallbackCount="
				+ inQueueCallbackCount + ", vivrCallbackCount=" + vivrCallbackCount
				+ ", maxQueueDuration=" + maxQueueDuration + ", voicemailCount=" + voicemailCount
				+ ", readyForChatAgentsIds=" + readyForChatAgentsIds
				+ ", readyForEmailAgentsIds=" + readyForEmailAgentsIds + "]";
	}
}
