/*
 * Declares saving a customer's email as JSON text, and fetching one page of interactions, with
 * totals, for a message header.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.InteractionListWithTotals;
import com.syratec.svc.scc.info.MessageHeader;

public interface IInteractionService {
    void saveCustomerEmail(String customerId, String interactionId, String dataJSON);

    InteractionListWithTotals getInteractions(MessageHeader messageHeader, int filter, int sort, String[] search, int page, boolean refresh);
}
