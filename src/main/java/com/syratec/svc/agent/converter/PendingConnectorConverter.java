package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.PendingConnectorData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Converter class for pending connector data. Provides conversion for PendingConnectorInfo objects.
 */
@SuppressWarnings("javadoc")
public final class PendingConnectorConverter {

	/**
	 * Private constructor: only the static methods are meant to be used.
	 */
	private PendingConnectorConverter() {}

	/**
	 * Performs conversion for given input.
	 *
	 * @param data connector data from agent info
	 * @return pending connector info for given data
	 */
	public static PendingConnectorInfo convert( PendingConnectorData data ) {
		PendingConnectorInfo info = new PendingConnectorInfo();
		// The pending id is copied as is, while the connector id goes through IdConverter.
		info.setId( data.getId() );
		info.setConnectorId( IdConverter.convert( data.getConnectorId() ) );
		info.setUrl( data.getUrl() );
		info.setHttpMethod( Converters.CONNECTOR_HTTP_METHOD.converToWeb( data.getHttpMethod() ) );
		info.setPayload( data.getPayload() );
		info.setDisplayMode( Converters.CONNECTOR_DISPLAY_MODE.converToWeb( data.getDisplayMode() ) );
		// Both display modes use the same enum converter, so they share one value set.
		info.setCtiDisplayMode( Converters.CONNECTOR_DISPLAY_MODE.converToWeb( data.getCtiDisplayMode() ) );
		info.setUseCORS( data.isUseCORS() );
		info.setReusedSingleTab( data.isReusedSingleConnectorTab() );
		return info;
	}

	/**
	 * Performs conversion for given input.
	 *
	 * @param dataCollection connector data from agent info
	 * @return pending connector info for given data
	 */
	public static Collection<PendingConnectorInfo> convert( Collection<PendingConnectorData> dataCollection ) {
		// Presized to the source size; a null collection throws here.
		Collection<PendingConnectorInfo> infoCollection = new ArrayList<PendingConnectorInfo>( dataCollection.size() );
		for ( PendingConnectorData data : dataCollection ) {
			infoCollection.add( convert( data ) );
		}
		return infoCollection;
	}

}
