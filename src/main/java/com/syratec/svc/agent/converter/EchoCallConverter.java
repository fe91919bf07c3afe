/*
 * Wraps the echo-call flag of EchoCallData into a new EchoCallInfo; a null argument throws
 * NullPointerException.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.vcc.agent.data.EchoCallData;

/**
 * @see EchoCallData
 */
public class EchoCallConverter {

	public static EchoCallInfo convert( EchoCallData echoCallData ) {
		return new EchoCallInfo( echoCallData.isEchoCall() );
	}
}
