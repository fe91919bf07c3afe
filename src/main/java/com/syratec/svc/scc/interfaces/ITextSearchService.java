/*
 * Declares one text interaction search that takes a request and interaction ids and returns
 * nothing.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.TextSearchRequestInfo;

import java.util.List;

public interface ITextSearchService {

	void performTextInteractionSearch(TextSearchRequestInfo textSearchRequestInfo, List<String> interactionIds);
}
