package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.InteractionListWithTotals;
import com.syratec.svc.scc.info.MessageHeader;

import org.json.JSONObject;

public interface IInteractionService {

	/**
	 * Stores emailId as the interaction's customer email.
	 */
	void saveCustomerEmail(String orgId, String interactionId, String emailId);

	void deleteParkStatus(Long sccTenantId, String interactionId);
	void saveParkStatus(Long sccTenantId, String interactionId, JSONObject parkStatus);

	boolean isEmailAlreadyParked(Long sccTenantId, String interactionId);

	/**
	 * Receives the current parked count, so callers should fetch it with getCountOfParkedEmail
	 * first.
	 */
	void validateParkCapacity(int countOfParked, Long sccTenantId, Long userId);

	int getCountOfParkedEmail(Long sccTenantId, Long userId);

	/**
	 * The ids in filter are left out and mediaType narrows the page; allInteractions widens the
	 * scope past the header's user.
	 */
	InteractionListWithTotals getInteractions(MessageHeader msgHeader, int pageStart, int pageSize, String[] filter,
												 int mediaType, boolean allInteractions);
}
