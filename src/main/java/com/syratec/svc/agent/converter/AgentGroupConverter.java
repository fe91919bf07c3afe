package com.syratec.svc.agent.converter;

import com.syratec.cc.interfaces.agent.AgentGroupValue;
import com.syratec.svc.agent.info.AgentGroupInfo;
import com.syratec.svc.converter.IdConverter;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Converts {@link AgentGroupValue} to {@link AgentGroupInfo}.
 */
public class AgentGroupConverter {

	/**
	 * Converts {@link AgentGroupValue} to {@link AgentGroupInfo}.
	 *
	 * @param value value to convert
	 * @return converted data
	 */
	public static AgentGroupInfo convert( AgentGroupValue value ) {
		// Value must be non-null; there is no null guard here, unlike some sibling converters.
		AgentGroupInfo info = new AgentGroupInfo();

		info.setId( IdConverter.convert( value.getId() ) );
		info.setName( value.getName() );

		return info;
	}

	/**
	 * Converts {@link Collection} of {@link AgentGroupValue} to Collection of {@link AgentGroupInfo}.
	 *
	 * @param values agent groups data
	 * @return converted agent groups data
	 */
	public static Collection<AgentGroupInfo> convert( Collection<AgentGroupValue> values ) {

		// Collections2.transform is a lazy view; copying into an ArrayList runs the conversion
		// once and detaches the result from later changes to the source.
		return new ArrayList<>( Collections2.transform( values, new Function<AgentGroupValue, AgentGroupInfo>() {
			@Override
			public AgentGroupInfo apply( AgentGroupValue value ) {
				return convert( value );
			}
		} ) );
	}
}
