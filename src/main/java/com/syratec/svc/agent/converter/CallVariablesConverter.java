/*
 * Wraps a call's session id and its variables, converted through
 * ConverterUtils.convertDataVariables, in a CallVariablesInfo; a null variable map stays null.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.CallVariablesInfo;
import com.syratec.svc.vcc.call.data.CallData;

public final class CallVariablesConverter {

	private CallVariablesConverter() {
	}

	public static CallVariablesInfo convert(CallData callData) {
		return new CallVariablesInfo(callData.getCallSessionId(), ConverterUtils.convertDataVariables(callData.getVariables()));
	}

}
