package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.InteractionListWithTotals;
import com.syratec.svc.scc.info.MessageHeader;

import org.json.JSONObject;

public interface IInteractionService {

	/**
	 * Takes the account number and agent id alongside the new address.
	 */
	void saveCustomerEmail(String sNewEmail, String sAccountNumber, String sAgentId);

	void deleteParkStatus(Long sccTenantId, String interactionId);
	void saveParkStatus(Long sccTenantId, String interactionId, JSONObject parkStatus);

	boolean isEmailAlreadyParked(Long sccTenantId, String emailId);

	/**
	 * Receives the current parked count, so callers should fetch it with getCountOfParkedEmail
	 * first.
	 */
	void validateParkCapacity(int countOfParked, Long sccTenantId, Long userId);

	int getCountOfParkedEmail(Long sccTenantId, Long userId);

	/**
	 * The filter array and mediaTypes narrow the page; allInteractions widens the scope past the
	 * header's user.
	 */
	InteractionListWithTotals getInteractions(MessageHeader msgHeader, int pageNumber, int pageSize, String[] filter,
												 int mediaTypes, boolean allInteractions);
}
