/*
 * Copies a queued voicemail into a QueuedVoicemailInfo, converting the campaign ID through
 * IdConverter and keeping the customer, customer name, queue time and audio duration, both
 * durations already in milliseconds.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.freedom.supervisor.FdmQueuedVoicemailValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.QueuedVoicemailInfo;

/**
 * Converter
 */
public class QueuedVoicemailConverter {

	private QueuedVoicemailConverter() {
	}

	public static QueuedVoicemailInfo convert(FdmQueuedVoicemailValue value) {
		QueuedVoicemailInfo res = new QueuedVoicemailInfo();
		res.setCustomer(value.getCustomer());
		res.setCustomerName(value.getCustomerName());
		res.setCampaignId(IdConverter.convert(value.getCampaignId()));
		res.setQueueDuration(value.getQueueTimeMillis());
		res.setAudioDuration(value.getAudioDurationMillis());
		return res;
	}
}
