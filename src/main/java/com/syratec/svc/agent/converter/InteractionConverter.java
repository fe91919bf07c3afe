/*
 * Converts interaction data, singly or as a collection, into InteractionInfo holding channel type
 * and interaction id; null input at either level yields null.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.InteractionInfo;
import com.syratec.svc.vcc.agent.data.InteractionData;

import java.util.ArrayList;
import java.util.Collection;

public class InteractionConverter {

	public static InteractionInfo convert( InteractionData interactionData ) {

		if ( interactionData == null ) {
			return null;
		}

		return new InteractionInfo( interactionData.getChannelType(), interactionData.getInteractionId() );
	}

	public static Collection<InteractionInfo> convert( Collection<InteractionData> interactions ) {

		if ( interactions == null ) {
			return null;
		}

		Collection<InteractionInfo> result = new ArrayList<InteractionInfo>();

		for ( InteractionData interactionData : interactions ) {
			// A null element is kept as a null entry, so the result always has as many entries as
			// the input.
			result.add( convert( interactionData ) );
		}

		return result;
	}

}
