/*
 * Copies channel data (intelligent routing flag, maximum allowed interactions and type) into
 * ChannelInfo objects, singly or for a whole collection through the shared CHANNEL_CONVERTER
 * function.
 */
package com.syratec.svc.agent.converter;

import com.syratec.core.security.data.ChannelData;
import com.syratec.core.security.data.ChannelInfo;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;

public class ChannelConverter {

	public static ChannelInfo convert( ChannelData channel ) {
		ChannelInfo info = new ChannelInfo();

		info.setIntelligentRouting( channel.isIntelligentRouting() );
		info.setMaxAllowedInteractions( channel.getMaxAllowedInteractions() );
		info.setType( channel.getType() );

		return info;
	}

	public static Collection<ChannelInfo> convert( Collection<ChannelData> channles ) {
		// Collections2.transform returns a lazy view; copying it into an ArrayList applies the
		// conversion once per element now, so later reads do not convert again.
		return new ArrayList<ChannelInfo>( Collections2.transform( channles, CHANNEL_CONVERTER ) );
	}

	private static final Function<ChannelData, ChannelInfo> CHANNEL_CONVERTER = new Function<ChannelData,
		ChannelInfo>() {
			@Override
			public ChannelInfo apply( ChannelData v ) {
				return convert( v );
			}
		};

}
