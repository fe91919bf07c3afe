package com.syratec.svc.scc.info;

import java.io.Serializable;

import org.json.JSONObject;

/** A routing rule applied to an interaction. */
public class Rule implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Its bean properties as JSON. */
	public JSONObject toJSON() {
		// Built by reflection from this object's public getters.
		return new JSONObject(this);
	}
}
