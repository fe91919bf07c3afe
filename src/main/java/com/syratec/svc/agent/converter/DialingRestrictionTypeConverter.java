/*
 * Maps a RestrictionCause to the web-side DialingRestrictionType by delegating to
 * Converters.DIALING_RESTRICTION_TYPE; DialingRestrictionConverter uses it for each restriction.
 */
package com.syratec.svc.agent.converter;

import com.syratec.cc.interfaces.RestrictionCause;
import com.syratec.svc.agent.info.DialingRestrictionType;
import com.syratec.svc.converter.Converters;

public class DialingRestrictionTypeConverter {

	public static final DialingRestrictionType convert( RestrictionCause cause ) {
		return Converters.DIALING_RESTRICTION_TYPE.converToWeb( cause );
	}
}
