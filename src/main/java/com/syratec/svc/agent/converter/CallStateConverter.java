/*
 * Two-way mapping between the VCC call state and the web call state; both overloads delegate to
 * the shared Converters.CALL_STATE mapping and differ only by argument type.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.CallState;
import com.syratec.svc.converter.Converters;

public class CallStateConverter {

	public final static CallState convert(com.syratec.svc.vcc.agent.data.CallState state) {
		return Converters.CALL_STATE.converToWeb(state);
	}

	public final static com.syratec.svc.vcc.agent.data.CallState convert(CallState state) {
		return Converters.CALL_STATE.converToVcc(state);
	}

}
