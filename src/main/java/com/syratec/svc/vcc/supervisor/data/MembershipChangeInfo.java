package com.syratec.svc.vcc.supervisor.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Agents added to and removed from each group (skill or agent group) since the last statistics sent. */
public class MembershipChangeInfo {

	/**
	 * The net change of one group. An agent is never in both sets, because an add cancels a
	 * pending remove and the reverse. Example: removed then added leaves both sets empty.
	 */
	public static class Entry {
		private final Set<Long> addedAgents = new HashSet<>();
		private final Set<Long> removedAgents = new HashSet<>();

		public Set<Long> getAddedAgents() {
			return addedAgents;
		}

		public Set<Long> getRemovedAgents() {
			return removedAgents;
		}

		void added(Long agentId) {
			if (!removedAgents.remove(agentId)) addedAgents.add(agentId);
		}

		void removed(Long agentId) {
			if (!addedAgents.remove(agentId)) removedAgents.add(agentId);
		}
	}

	/**
	 * Guarded by this instance's lock. A group stays in the map even after both its sets become
	 * empty.
	 */
	private final Map<Long, Entry> groupToAgents = new HashMap<>();

	/** Records the agent's moves between its old and new groups; true if they differ. */
	public synchronized boolean agentGroupsChanged(Long agentId, Collection<Long> oldGroups, Collection<Long> newGroups) {
		boolean changed = false;
		// Both collections must not be null. A group in both old and new is not a move.
		for (Long g : newGroups) {
			if (!oldGroups.contains(g)) {
				groupToAgents.computeIfAbsent(g, k -> new Entry()).added(agentId);
				changed = true;
			}
		}
		for (Long g : oldGroups) {
			if (!newGroups.contains(g)) {
				groupToAgents.computeIfAbsent(g, k -> new Entry()).removed(agentId);
				changed = true;
			}
		}
		return changed;
	}

	public synchronized void add(MembershipChangeInfo other) {
		// Reads a copy taken under other's lock, so other's sets are not iterated while they may
		// change.
		for (Map.Entry<Long, Entry> e : other.getGroupToAgentsMapping(null).entrySet()) {
			Entry entry = groupToAgents.computeIfAbsent(e.getKey(), k -> new Entry());
			e.getValue().getAddedAgents().forEach(entry::added);
			e.getValue().getRemovedAgents().forEach(entry::removed);
		}
	}

	/** The changes of the given groups, or of all groups when groups is null. */
	public synchronized Map<Long, Entry> getGroupToAgentsMapping(Collection<Long> groups) {
		// Entries are copied, so callers may change the result without touching the recorded
		// changes.
		Map<Long, Entry> result = new HashMap<>();
		groupToAgents.forEach((g, e) -> {
			if (groups == null || groups.contains(g)) {
				Entry copy = new Entry();
				copy.addedAgents.addAll(e.addedAgents);
				copy.removedAgents.addAll(e.removedAgents);
				result.put(g, copy);
			}
		});
		return result;
	}
}
