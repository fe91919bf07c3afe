/*
 * Keeps the last ten state updates in send order; a received update that matches one of them is
 * confirmed and removed together with all older entries.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.cc.interfaces.StateUpdate;

import java.io.Serializable;
import java.util.ArrayList;

public class StateUpdateList implements Serializable {
	private static final int MAX_QUEUE_SIZE = 10;
	ArrayList<StateUpdate> stateUpdates = new ArrayList<StateUpdate>();

	public void sent(StateUpdate stateUpdate) {
		stateUpdates.add(stateUpdate);
		if (stateUpdates.size() > MAX_QUEUE_SIZE) {
			// Evicts the oldest entry, so the eleventh send drops the first one.
			stateUpdates.remove(0);
		}
	}

	public boolean received(StateUpdate stateUpdate) {
		for (int i = 0; i < stateUpdates.size(); i++) {
			if (stateUpdates.get(i).equals(stateUpdate)) {
				// drop the matched entry and everything before it
				stateUpdates = new ArrayList<StateUpdate>(stateUpdates.subList(i + 1, stateUpdates.size()));
				return true;
			}
		}
		return false;
	}
}
