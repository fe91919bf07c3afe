/*
 * Sorts a batch of agent reason-code changes for one domain into four groups: enabled or disabled,
 * each split into not-ready or logout. It then calls the org listener once for each group that is
 * not empty. When only IDs are known, it sends a removal for both types.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.cc.interfaces.agent.AgentReasonCodeValue;
import com.syratec.inf.interfaces.ReasonCodeType;
import com.syratec.svc.vcc.interfaces.IOrgListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class ReasonObjectUpdateHandler {

	public static void update(IOrgListener orgListener, Long domainId, Collection<AgentReasonCodeValue> codes) {
		List<AgentReasonCodeValue> notReadyList = new ArrayList<>();
		List<AgentReasonCodeValue> logoutList = new ArrayList<>();
		List<Long> notReadyRemovedList = new ArrayList<>();
		List<Long> logoutRemovedList = new ArrayList<>();

		// Enabled codes are kept whole, and disabled codes give only their ID. Any type other than
		// NOT_READY counts as logout. Example: A (enabled, NOT_READY) and B (disabled, LOGOUT)
		// lead to onNotReadyReasonCodesUpdated([A]) and then onLogoutReasonCodesRemoved([B's id]).
		for (AgentReasonCodeValue code : codes) {
			if (code.getEnabled()) {
				if (code.getType() == ReasonCodeType.NOT_READY) {
					notReadyList.add(code);
				} else {
					logoutList.add(code);
				}
			} else {
				if (code.getType() == ReasonCodeType.NOT_READY) {
					notReadyRemovedList.add(code.getId());
				} else {
					logoutRemovedList.add(code.getId());
				}
			}
		}

		// Empty groups are skipped, so an empty collection causes no listener calls. Update calls
		// always come before removal calls.
		if (!notReadyList.isEmpty()) {
			orgListener.onNotReadyReasonCodesUpdated(domainId, notReadyList);
		}

		if (!logoutList.isEmpty()) {
			orgListener.onLogoutReasonCodesUpdated(domainId, logoutList);
		}

		if (!notReadyRemovedList.isEmpty()) {
			orgListener.onNotReadyReasonCodesRemoved(domainId, notReadyRemovedList);
		}

		if (!logoutRemovedList.isEmpty()) {
			orgListener.onLogoutReasonCodesRemoved(domainId, logoutRemovedList);
		}
	}

	public static void remove(IOrgListener orgListener, Long domainId, Collection<Long> codes) {
		/*
		 Only the IDs are known here, not the code types, so the listener is notified for both NOT_READY and LOGOUT codes.
		 */
		orgListener.onNotReadyReasonCodesRemoved(domainId, codes);
		orgListener.onLogoutReasonCodesRemoved(domainId, codes);
	}

	/**
	 * Static helper with no instances.
	 */
	private ReasonObjectUpdateHandler() {
	}
}
