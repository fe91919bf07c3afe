/*
 * Mutable holder pairing a success flag with an IvrResponse state, read and written through plain
 * accessors. Both fields are package-private, so code in the same package can also set them
 * directly.
 */
package com.syratec.svc.text.info;

import com.syratec.svc.ivr.info.IvrResponse;

public class IvrHeartBeatAckResponse {

	boolean success;
	IvrResponse ivrCurrentState;
	
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public IvrResponse getIvrCurrentState() {
		return ivrCurrentState;
	}

	public void setIvrCurrentState(IvrResponse ivrCurrentState) {
		this.ivrCurrentState = ivrCurrentState;
	}
}
