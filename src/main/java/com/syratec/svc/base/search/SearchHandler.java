package com.syratec.svc.base.search;

import org.apache.cxf.jaxrs.ext.search.SearchContext;

/** Holds the search context (FIQL query) of the current REST call for the service it calls. */
public final class SearchHandler {
    private static final ThreadLocal<SearchContext> CONTEXT = new ThreadLocal<>();

    private SearchHandler() {
    }

    public static void setContext(SearchContext context) {
        CONTEXT.set(context);
    }

    public static SearchContext getContext() {
        return CONTEXT.get();
    }

    /**
     * A value left set stays on a pooled thread and is seen by the next request that thread
     * serves.
     */
    public static void clearContext() {
        CONTEXT.remove();
    }
}
