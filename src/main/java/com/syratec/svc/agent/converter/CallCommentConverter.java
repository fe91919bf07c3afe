/*
 * Pairs a call's session id with its comments in a CallCommentInfo; callData must be non-null
 * because its getters are called directly.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.CallCommentInfo;
import com.syratec.svc.vcc.call.data.CallData;

public final class CallCommentConverter {

	private CallCommentConverter() {
	}

	public static CallCommentInfo convert(CallData callData) {
		return new CallCommentInfo(callData.getCallSessionId(), callData.getComments());
	}

}
