package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.AltocloudInfo;

/**
 * Converter class for Altocloud API.
 * Provides conversion for single {@linkplain AltocloudInfo} object.
 */
public class AltocloudConverter {

	/**
	 * Performs conversion for given input.
	 *
	 * @param httpResponseCode    http response code
	 * @param httpResponseAsString http response serialized as String
	 * @return converted object
	 */
	public static AltocloudInfo convert( int httpResponseCode, String httpResponseAsString ) {
		// The code code and body are passed through unchanged; no parsing or status check is done
		// here.
		AltocloudInfo info = new AltocloudInfo( httpResponseCode, httpResponseAsString );

		return info;
	}

}
