package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.ExternalDestinationInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;

/**
 * Converter class for getting external destination data. Provides conversion for ExternalDestinationInfo objects.
 */
public class ExternalDestinationConverter {

	/**
	 * Private constructor: only the static methods are meant to be used.
	 */
	private ExternalDestinationConverter() {}

	/**
	 * Performs conversion for given input.
	 *
	 * @param requestInfo external destination from request
	 * @return external destination info for given request
	 */
	public static ExternalDestinationData convert( ExternalCallDestinationInfo requestInfo ) {
		ExternalDestinationData data = new ExternalDestinationData();
		data.setNumber( requestInfo.getNumber() );
		data.setSkipDNCCheck( requestInfo.isSkipDNCCheck() );
		data.setCheckMultipleContacts( requestInfo.isCheckMultipleContacts() );
		data.setAutoResolveDialingRules( requestInfo.isAutoResolveDialingRules() );
		data.setContactId( IdConverter.convert( requestInfo.getContactId() ) );
		data.setCampaignId( IdConverter.convertNullable( requestInfo.getCampaignId() ) );
		data.setUcSipTrunk( requestInfo.getUcSipTrunk() );
		return data;
	}

	/**
	 * Performs conversion for given input.
	 *
	 * @param requestInfo external destination from request
	 * @return external destination info for given request
	 */
	public static ExternalDestinationData convert( ExternalDestinationInfo requestInfo ) {
		ExternalDestinationData data = new ExternalDestinationData();
		data.setNumber( requestInfo.getNumber() );
		data.setSkipDNCCheck( requestInfo.isSkipDNCCheck() );
		data.setCheckMultipleContacts( requestInfo.isCheckMultipleContacts() );
		data.setContactId( IdConverter.convert( requestInfo.getContactId() ) );
		data.setUcSipTrunk( requestInfo.getUcSipTrunk() );
		return data;
	}

}
