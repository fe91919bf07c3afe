/*
 * Mutable response holder that combines an int state, a Payload, an Error value and a string
 * interaction ID. The four-argument constructor runs the empty one and then stores each argument
 * as given.
 */
package com.syratec.svc.text.info;

public class TextResponse {
	
	private int state;
	private Payload payload;
	private Error error;
	private String interactionId;
	
	public TextResponse() {
		super();	
	}

	/**
	 * No argument is checked, so payload and error may both be null or both be set.
	 */
	public TextResponse(int state, Payload payload, Error error, String interactionId) {
		this();
		this.state = state;
		this.payload = payload;
		this.error = error;
		this.interactionId = interactionId;
	}

	/**
	 * 
	 * @return state
	 */
	public int getState() {
		return state;
	}


	public void setState(int state) {
		this.state = state;
	}


	public Payload getPayload() {
		return payload;
	}


	public void setPayload(Payload payload) {
		this.payload = payload;
	}


	public Error getError() {
		return error;
	}


	public void setError(Error error) {
		this.error = error;
	}


	public String getInteractionId() {
		return interactionId;
	}


	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}
	
}
