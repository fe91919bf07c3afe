/*
 * Builds a CallContactInfo of call id and active contact. From raw CallData the contact is
 * converted through ContactConverter; from an already converted CallInfo the contact object is
 * reused as it is.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.CallContactInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.vcc.call.data.CallData;

public final class CallContactConverter {

	private CallContactConverter() {
	}

	public static CallContactInfo convert(CallData callData) {
		return new CallContactInfo(callData.getCallSessionId(), ContactConverter.convert(callData.getActiveContact()));
	}

	public static CallContactInfo convert(CallInfo callInfo) {
		return new CallContactInfo(callInfo.getId(), callInfo.getActiveContact());
	}

}
