package com.syratec.svc.base.interfaces;

import javax.ws.rs.core.Context;

import org.apache.cxf.jaxrs.ext.search.SearchContext;

/** A REST resource that gets the request's search context (the _s query) from CXF. */
public interface JaxRSSearchContextAware {

    @Context
    void setSearchContext(SearchContext context);
}
