/*
 * Carries a text search as a map of field name to value, plus a minimal-data flag and an offset
 * and limit for paging.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A text search of interactions: the search fields and the paging of the result. */
public class TextSearchRequestInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty HashMap, so callers can put search fields through getMap without setting
	 * a map first.
	 */
	private Map<String, Object> map = new HashMap<>();
	/**
	 * Boxed like offset and limit, so an unset value reads null rather than false.
	 */
	private Boolean minimalData;
	private Integer offset;
	private Integer limit;

	public Map<String, Object> getMap() { return map; }
	public void setMap(Map<String, Object> map) { this.map = map; }
	public Boolean getMinimalData() { return minimalData; }
	public void setMinimalData(Boolean minimalData) { this.minimalData = minimalData; }
	public Integer getOffset() { return offset; }
	public void setOffset(Integer offset) { this.offset = offset; }
	public Integer getLimit() { return limit; }
	public void setLimit(Integer limit) { this.limit = limit; }
}
