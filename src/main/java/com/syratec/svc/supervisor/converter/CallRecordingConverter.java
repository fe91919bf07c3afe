/*
 * Copies a system RecordingValue into a new CallRecordingInfo field by field, converting the
 * recording and campaign IDs through IdConverter and copying every other value unchanged; a null
 * input fails on its first getter.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.RecordingValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.CallRecordingInfo;

/**
 * Call recording converter 
 */
public class CallRecordingConverter {

	private CallRecordingConverter() {
	}

	public static CallRecordingInfo convert(RecordingValue value) {
		CallRecordingInfo info = new CallRecordingInfo();
		info.setId(IdConverter.convert(value.getId()));
		info.setCampaignId(IdConverter.convert(value.getCampaignId()));
		info.setCreated(value.getCreated());
		info.setNumber(value.getNumber());
		info.setName(value.getName());
		info.setLength(value.getLength());
		info.setStatus(value.getStatus());
		info.setCallSessionId(value.getCallSessionId());
		return info;
	}
}
