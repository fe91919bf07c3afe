/*
 * Builds and pages through interaction history views, one kind for a contact and one for agent
 * interactions.
 */
package com.syratec.svc.org.interfaces;

import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;

public interface IInteractionHistoryService {

	/**
	 * The view is keyed by contact id plus options, and may start from a page token.
	 */
	InteractionHistoryViewInfo
			createContactHistoryView(Long contactId, String nextPageToken, InteractionHistoryViewOptions options);

	/**
	 * Takes a view id and page token instead of options.
	 */
	InteractionHistoryViewInfo iterateContactHistoryView(String viewId, String nextPageToken);

	InteractionHistoryViewInfo createAgentInteractionsHistoryView(InteractionHistoryViewOptions options);

	/**
	 * Unlike iterateContactHistoryView, takes no page token, only the view id.
	 */
	InteractionHistoryViewInfo iterateAgentInteractionsHistoryView(String viewId);
}
