/*
 * Turns dialing restriction data into DialingRestrictionInfo by copying the field id and mapping
 * the restriction cause to a type through DialingRestrictionTypeConverter. Both the single and
 * collection forms run through the one CONV function.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.DialingRestrictionInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.DialingRestrictionData;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Converts {@link DialingRestrictionData} to {@link DialingRestrictionInfo}.
 */
public final class DialingRestrictionConverter {

	/**
	 * Holds the whole per-item mapping so the single and bulk overloads stay identical.
	 */
	private static final Function<DialingRestrictionData, DialingRestrictionInfo> CONV =
		new Function<DialingRestrictionData, DialingRestrictionInfo>() {
			@Override
			public DialingRestrictionInfo apply( DialingRestrictionData restriction ) {
				DialingRestrictionInfo info = new DialingRestrictionInfo();
				info.setFieldId( IdConverter.convert( restriction.getFieldId() ) );
				info.setType( DialingRestrictionTypeConverter.convert( restriction.getCause() ) );
				return info;
			}
		};

	public static DialingRestrictionInfo convert( DialingRestrictionData restiction ) {
		return CONV.apply( restiction );
	}

	public static Collection<DialingRestrictionInfo> convert( Collection<DialingRestrictionData> restictions ) {
		// The ArrayList copy forces the lazy transform view to convert every element eagerly.
		return new ArrayList<>( Collections2.transform( restictions, CONV ) );
	}

}
