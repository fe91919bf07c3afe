/*
 * Translates a set of agent options between the VCC enum and the web enum in both directions,
 * mapping each element through Converters.AGENT_OPTIONS and collecting the results into an
 * EnumSet; a null holder on either side gives null.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.vcc.agent.data.AgentOptions;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.EnumSet;
import java.util.Set;

public final class AgentOptionsConverter {

	public static AgentOptionsInfo convert( AgentOptionsData data ) {
		return ( data == null ) ? null : new AgentOptionsInfo( convertToWeb( data.getOptions() ) );
	}

	public static AgentOptionsData convert( AgentOptionsInfo info ) {
		return ( info == null ) ? null : new AgentOptionsData( convertToVcc( info.getOptions() ) );
	}

	private static Set<com.syratec.svc.agent.info.AgentOptions> convertToWeb( Set<AgentOptions> accessRightsData ) {
		// EnumSet.copyOf throws on an empty collection because it cannot infer the element type,
		// so the empty case builds an empty set from the class instead.
		if ( accessRightsData.isEmpty() ) {
			return EnumSet.noneOf( com.syratec.svc.agent.info.AgentOptions.class );
		} else {
			return EnumSet.copyOf( Collections2.transform( accessRightsData, AGENT_OPTIONS_CONVERTER_TO_WEB ) );
		}
	}

	private static Set<AgentOptions> convertToVcc( Set<com.syratec.svc.agent.info.AgentOptions> accessRightsInfo ) {
		// Same guard as the web direction: an empty input must not reach EnumSet.copyOf.
		if ( accessRightsInfo.isEmpty() ) {
			return EnumSet.noneOf( AgentOptions.class );
		} else {
			return EnumSet.copyOf( Collections2.transform( accessRightsInfo, AGENT_OPTIONS_CONVERTER_TO_VCC ) );
		}
	}

	/**
	 * Stateless per-element adapters, initialised when the class loads, so convert can use them
	 * even though they are declared below it.
	 */
	private static final Function<AgentOptions, com.syratec.svc.agent.info.AgentOptions> AGENT_OPTIONS_CONVERTER_TO_WEB =
		new Function<AgentOptions, com.syratec.svc.agent.info.AgentOptions>() {
			@Override
			public com.syratec.svc.agent.info.AgentOptions apply( AgentOptions item ) {
				return Converters.AGENT_OPTIONS.converToWeb( item );
			}
		};

	private static final Function<com.syratec.svc.agent.info.AgentOptions,
		AgentOptions> AGENT_OPTIONS_CONVERTER_TO_VCC =
			new Function<com.syratec.svc.agent.info.AgentOptions, AgentOptions>() {
		@Override
		public AgentOptions apply( com.syratec.svc.agent.info.AgentOptions item ) {
			return Converters.AGENT_OPTIONS.converToVcc( item );
		}
	};
}
