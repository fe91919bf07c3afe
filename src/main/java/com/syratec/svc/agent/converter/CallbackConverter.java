package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.CallbackSnoozeInfo;
import com.syratec.svc.agent.info.CallbackStatesInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.CallbackData;
import com.syratec.svc.vcc.agent.data.CallbackStatesData;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Converters for {@linkplain CallbackData}, {@linkplain CallbackInfo}, and {@linkplain CallbackStatesInfo} objects.
 */
public final class CallbackConverter {

	/**
	 * Performs conversion of {@linkplain CallbackData} object to {@linkplain CallbackInfo}
	 *
	 * @param callback object for conversion
	 * @return converted object
	 */
	public static CallbackInfo convert( CallbackData callback ) {
		// Ids use convert, which the code treats as required, while campaign id uses
		// convertNullable because a callback may have no campaign.
		CallbackInfo info = new CallbackInfo();

		info.setId( IdConverter.convert( callback.getId() ) );
		info.setCampaignId( IdConverter.convertNullable( callback.getCampaignId() ) );
		info.setCompleted( callback.isCompleted() );
		info.setNumber( callback.getNumber() );
		info.setDueDate( callback.getDueDate() );
		info.setComments( callback.getComments() );
		info.setContactId( IdConverter.convert( callback.getContactId() ) );
		info.setAgentId( IdConverter.convert( callback.getAgentId() ) );

		return info;
	}

	/**
	 * Performs conversion of {@linkplain CallbackInfo} object to {@linkplain CallbackData}
	 *
	 * @param callback object for conversion
	 * @return converted object
	 */
	public static CallbackData convert( CallbackInfo callback ) {
		CallbackData data = new CallbackData();

		data.setId( IdConverter.convert( callback.getId() ) );
		// Campaign id stays nullable in this direction too, matching the data-to-info conversion.
		data.setCampaignId( IdConverter.convertNullable( callback.getCampaignId() ) );
		data.setNumber( callback.getNumber() );
		data.setDueDate( callback.getDueDate() );
		data.setComments( callback.getComments() );
		data.setContactId( IdConverter.convert( callback.getContactId() ) );
		data.setAgentId( IdConverter.convert( callback.getAgentId() ) );
		data.setCompleted( callback.isCompleted() );

		return data;
	}

	/**
	 * Returns an object with all callbacks for given user separated by states.
	 *
	 * @param callbackStatesData {@linkplain CallbackStatesData} objects with callbacks
	 * @return {@link CallbackStatesInfo} object with converted data
	 */
	public static CallbackStatesInfo convert( CallbackStatesData callbackStatesData ) {

		CallbackStatesInfo info = new CallbackStatesInfo();

		// Dismissed ids are converted as a whole collection; snoozed entries are handled
		// separately below.
		info.setDismissed( IdConverter.convertLongs( callbackStatesData.getDismissed() ) );

		// Each map entry is a callback id mapped to the timestamp it is snoozed until.
		Map<Long, Long> snoozed = callbackStatesData.getSnoozed();

		// When there is no snoozed map, the snoozed field is left unset rather than set to an
		// empty list.
		if ( snoozed != null ) {

			ArrayList<CallbackSnoozeInfo> snoozeInfo = new ArrayList<>();
			for ( Map.Entry<Long, Long> entry : snoozed.entrySet() ) {
				CallbackSnoozeInfo inf = new CallbackSnoozeInfo();
				inf.setCallbackId( entry.getKey() );
				inf.setTillTimeStamp( entry.getValue() );
				snoozeInfo.add( inf );
			}
			info.setSnoozed( snoozeInfo );
		}

		return info;
	}

	/**
	 * Performs conversion of {@linkplain CallbackData} object to {@linkplain CallbackInfo}
	 *
	 * @param callbacks callbacks for conversion
	 * @return converted collection
	 */
	public static Collection<CallbackInfo> convertToInfo( Collection<CallbackData> callbacks ) {
		// Copied into an ArrayList, so each callback is converted once and the result does not
		// track the source.
		return new ArrayList<>( Collections2.transform( callbacks, CALLBACK_CONVERTER_TO_INFO ) );
	}

	/**
	 * Performs conversion of {@linkplain CallbackInfo} object to {@linkplain CallbackData}
	 *
	 * @param callbacks callbacks for conversion
	 * @return converted collection
	 */
	public static Collection<CallbackData> convertToData( Collection<CallbackInfo> callbacks ) {
		// Unlike convertToInfo, this returns the lazy transform view: every iteration reconverts
		// each element, and changes to the source collection show through.
		return Collections2.transform( callbacks, CALLBACK_CONVERTER_TO_DATA );
	}

	private static final Function<CallbackData, CallbackInfo> CALLBACK_CONVERTER_TO_INFO =
		new Function<CallbackData, CallbackInfo>() {
			@Override
			public CallbackInfo apply( @Nonnull CallbackData v ) {
				return convert( v );
			}
		};

	private static final Function<CallbackInfo, CallbackData> CALLBACK_CONVERTER_TO_DATA =
		new Function<CallbackInfo, CallbackData>() {
			@Override
			public CallbackData apply( @Nonnull CallbackInfo v ) {
				return convert( v );
			}
		};

}
