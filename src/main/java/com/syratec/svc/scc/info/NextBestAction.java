package com.syratec.svc.scc.info;

import java.io.Serializable;

import org.json.JSONObject;

/** A next best action offered for an interaction. */
public class NextBestAction implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Its bean properties as JSON. */
	public JSONObject toJSON() {
		// The bean constructor reads the getters of the runtime class, so a subclass's properties
		// appear in the result.
		return new JSONObject(this);
	}
}
