/*
 * Immutable holder of one interaction id, which Jackson fills through the annotated constructor
 * because there is no setter.
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class InteractionIdInfo {

	private String interactionId;
	
	@JsonCreator
	public InteractionIdInfo(@JsonProperty("interactionId") String interactionId) {
		this.interactionId = interactionId;
	}

	public String getInteractionId() {
		return interactionId;
	}
}
