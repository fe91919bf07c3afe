package com.syratec.svc.scc.info;

/**
 * Immutable holder for one interaction id.
 */
public class InteractionIdInfo {

	private String interactionId;
	
	public InteractionIdInfo(String interactionId) {
		this.interactionId = interactionId;
	}

	public String getInteractionId() {
		return interactionId;
	}
}
