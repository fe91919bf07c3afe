package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.ManualConnectorData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Converter class for manual connector data. Provides conversion for ManualConnectorInfo objects.
 */
@SuppressWarnings("javadoc")
public final class ManualConnectorConverter {

	/**
	 * Private constructor: only the static methods are meant to be used.
	 */
	private ManualConnectorConverter() {}

	/**
	 * Performs conversion for given input.
	 *
	 * @param data connector data from agent info
	 * @return manual connector info for given data
	 */
	public static ManualConnectorInfo convert( ManualConnectorData data ) {
		ManualConnectorInfo info = new ManualConnectorInfo();
		info.setId( IdConverter.convert( data.getId() ) );
		info.setName( data.getName() );
		info.setDescription( data.getDescription() );
		return info;
	}

	/**
	 * Performs conversion for given input.
	 *
	 * @param dataCollection connector data from agent info
	 * @return manual connector info for given data
	 */
	public static Collection<ManualConnectorInfo> convert( Collection<ManualConnectorData> dataCollection ) {
		// Capacity is presized to the source size; a null collection throws here.
		Collection<ManualConnectorInfo> infoCollection = new ArrayList<ManualConnectorInfo>( dataCollection.size() );
		for ( ManualConnectorData data : dataCollection ) {
			infoCollection.add( convert( data ) );
		}
		return infoCollection;
	}

}
