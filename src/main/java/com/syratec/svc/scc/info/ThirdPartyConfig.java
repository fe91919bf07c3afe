package com.syratec.svc.scc.info;

import java.util.HashMap;
import java.util.Map;

// This is used to convert JSON to a Map that we can put into the DB.
public class ThirdPartyConfig {

	/**
	 * Starts out empty rather than null, so getMap never returns null unless setMap is given null.
	 */
	private Map<String, String> config;
	
	public ThirdPartyConfig() {
		// This is here so jackson can create it.
		config = new HashMap<String, String>();
	}

	/**
	 * Returns the live map, so callers that change it change this object.
	 */
	public Map<String, String> getMap() {
		return config;
	}

	public void setMap(Map<String, String> map) {
		this.config = map;
	}

}
