/*
 * Groups the ACD, IVR and conversation parts of a text response into one mutable holder. Any part
 * may be null, since the no-argument constructor sets none of them and the other constructor
 * stores its arguments as given.
 */
package com.syratec.svc.text.info;

import com.syratec.svc.ivr.info.IvrResponse;

public class Payload {

	private PayloadAcd acd;
	private IvrResponse ivr;
	private PayloadConversation conversation;

	public Payload() {
	}

	public Payload(PayloadAcd acd, IvrResponse ivr, PayloadConversation conversation) {

		// The delegated constructor is empty, so the three assignments below are the only setup.
		this();

		this.acd = acd;
		this.ivr = ivr;
		this.conversation = conversation;

	}

	/**
	 * 
	 * @return acd object
	 */
	public PayloadAcd getAcd() {
		
		return acd;
	}

	public void setAcd(PayloadAcd acd) {
		
		this.acd = acd;
	}

	/**
	 * 
	 * @return conversation object
	 */
	public PayloadConversation getConversation() {
		
		return conversation;
	}

	public IvrResponse getIvr() {
		
		return ivr;
	}

	public void setIvr(IvrResponse ivr) {
		
		this.ivr = ivr;
	}
	
	public void setConversation(PayloadConversation conversation) {
		
		this.conversation = conversation;
	}
}
