/*
 * Copies a queued call snapshot into a QueuedCallInfo, converting the campaign ID through
 * IdConverter and the raw call type into the web CallType enum.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.freedom.supervisor.FdmQueuedCallValue;
import com.syratec.svc.agent.info.CallType;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.QueuedCallInfo;

/**
 * Converter
 */
public class QueuedCallConverter {

	private QueuedCallConverter() {
	}

	public static QueuedCallInfo convert(FdmQueuedCallValue value) {
		QueuedCallInfo res = new QueuedCallInfo();
		res.setCustomer(value.getCustomer());
		res.setCustomerName(value.getCustomerName());
		// Two steps: CallType.of turns the raw value into the service CallType, then the shared
		// CALL_TYPE converter maps that to the agent info CallType that QueuedCallInfo holds.
		res.setCallType(com.syratec.svc.converter.Converters.CALL_TYPE.converToWeb(com.syratec.svc.vcc.call.data.CallType.of(value.getCallType())));
		res.setCallback(value.isCallback());
		res.setCampaignId(IdConverter.convert(value.getCampaignId()));
		res.setPriority(value.getPriority());
		// The source already gives milliseconds, so no scaling is applied here, unlike the
		// snapshot's maximum queue time.
		res.setQueueDuration(value.getQueueTimeMillis());
		return res;
	}
}
