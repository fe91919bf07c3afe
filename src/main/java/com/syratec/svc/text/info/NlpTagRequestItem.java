/*
 * One piece of text to tag, keyed by a numeric interaction ID. An NlpTagRequest holds a list of
 * these, and unknown JSON properties are ignored when reading it.
 */
package com.syratec.svc.text.info;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NlpTagRequestItem {
	private long interactionID;
	private String interactionText;
	
	public long getInteractionID() {
		return interactionID;
	}
	public void setInteractionID(long interactionID) {
		this.interactionID = interactionID;
	}
	public String getInteractionText() {
		return interactionText;
	}
	public void setInteractionText(String interactionText) {
		this.interactionText = interactionText;
	}

}
