/*
 * Maps VCC call data into the web CallInfo model. Every call first gets general fields such as id,
 * state, type, campaign and queue type. A queued call then gets only its creation time, while
 * every other state gets the full set of transfer, recording, contact, worksheet, variable and
 * timing fields. Running times are measured against a shared system clock at conversion time, so
 * converting the same data twice gives different live durations.
 */
package com.syratec.svc.agent.converter;

import com.syratec.core.app.Clock;
import com.syratec.svc.agent.info.AddressType;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ConferenceDispositioning;
import com.syratec.svc.agent.info.QueueType;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.EnumConverter;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.CallWrapupData;
import com.syratec.svc.vcc.data.StopwatchData;

import java.util.ArrayList;
import java.util.Collection;

public final class CallConverter {

	/**
	 * One clock serves both the state duration and the running part of each stopwatch, so both are
	 * measured against the same time source.
	 */
	private static final Clock clock = Clock.systemClock();

	private CallConverter() {
	}

	/**
	 * Presized to the input size and kept in input order; a null element becomes a null entry
	 * because convert returns null for it.
	 */
	public static Collection<CallInfo> convert(Collection<CallData> callsData) {
		Collection<CallInfo> calls = new ArrayList<>(callsData.size());

		for (CallData callData : callsData) {
			calls.add(convert(callData));
		}

		return calls;
	}

	public static CallInfo convert(CallData callData) {
		if (callData == null) {
			return null;
		}

		CallInfo callInfo = new CallInfo();
		setCallGeneralParams(callData, callInfo);
		// Only QUEUED is singled out. Such a call keeps the general fields plus its creation time,
		// and accept time, contact, variables and all timers stay unset.
		switch (callData.getState()) {
			case QUEUED:
				callInfo.setCreateTime(callData.getCreateTime());
				break;
			default:
				callInfo.setUserTransferringId(IdConverter.convert(callData.getUserTransferringId()));
				callInfo.setPreviewId(callData.getPreviewSessionId());
				callInfo.setTransfer(callData.isTransfer());
				callInfo.setInternalReceiver(callData.isInternalReceiver());
				callInfo.setAcceptTime(callData.getAcceptTimestamp());
				callInfo.setAverageHandleTime(callData.getAverageHandleTime());
				// The wrap-up timeout is null when the call has no wrap-up data; the optional is
				// read once to test it and once more to unwrap it.
				callInfo.setAfterCallWorkTimeout(
						callData.getCallWrapupData().isPresent() ? callData.getCallWrapupData().get().getTimeout() : null);
				// Optional values are unwrapped with orNull, so an absent address type or
				// conference dispositioning reaches the web converter as null.
				callInfo.setAddressType(Converters.ADDRESS_TYPE.converToWeb(callData.getAddressType().orNull()));
				callInfo.setConferenceDispositioning(
						Converters.CONFERENCE_DISPOSITIONING.converToWeb((callData.getConferenceDispositioning().orNull())));
				callInfo.setMaxParticipantsCountToLeaveConference(callData.getMaxParticipantsCountToLeaveConference());
				callInfo.setContactLookupResult(ContactLookupResultConverter.convert(callData.getContactLookupResult()));
				callInfo.setVariables(ConverterUtils.convertDataVariables(callData.getVariables()));
				callInfo.setComment(callData.getComments());
				callInfo.setWorksheet(WorksheetConverter.convert(callData.getWorksheet()));
				callInfo.setAutoRecording(callData.isAutoRecording());
				callInfo.setRecording(callData.isRecording());
				callInfo.setRecordingAllowed(callData.isRecordingAllowed());
				callInfo.setAni(callData.getAni());
				callInfo.setDnis(callData.getDnis());
				callInfo.setRemoteNumber(callData.getRemoteNumber());
				callInfo.setCanRecycle(callData.isCanRecycle());
				callInfo.setAutoAnswer(callData.isAutoAnswer());
				// Only the presence of an incomplete transfer is exposed, as a boolean.
				callInfo.setHasIncompleteTransfer(callData.getIncompleteTransfer() != null);
				callInfo.setDispositionId(IdConverter.convert(callData.getDispositionId()));
				callInfo.setIvrTransferModule(callData.getIvrTransferModule());
				// A call counts as a callback whenever it carries a callback id; the id itself is
				// converted on the next line.
				callInfo.setCallback((callData.getCallbackId() != null));
				callInfo.setCallbackId(IdConverter.convert(callData.getCallbackId()));
				// The inbound pause is multiplied by 1000 as a long, so a pause of 5 becomes 5000.
				callInfo.setTransferPauseTimeout(callData.getCallInfo().getInboundPause() * 1000L);
				callInfo.setActiveContact(ContactConverter.convert(callData.getActiveContact()));
				updateTimeMetrics(callData, callInfo);
				break;
		}
		return callInfo;
	}

	/**
	 * Fields filled for every state. Absent campaign, customer and priority values become null.
	 */
	private static void setCallGeneralParams(CallData callData, CallInfo callInfo) {
		callInfo.setId(callData.getCallSessionId());
		callInfo.setState(CallStateConverter.convert(callData.getState()));
		callInfo.setCallType(Converters.CALL_TYPE.converToWeb(callData.getCallType()));
		callInfo.setCampaignId(IdConverter.convert(callData.getCampaignId().orNull()));
		callInfo.setCustomer(callData.getCustomer().orNull());
		callInfo.setPriority(callData.getPriority().orNull());
		// Personal calls get QueueType.PERSONAL; every other call gets SKILL.
		callInfo.setQueueType(callData.isPersonal() ? QueueType.PERSONAL : QueueType.SKILL);
		callInfo.setStateSince(callData.getStateSince());
		// Time in the current state is computed now, for example stateSince 1000 and a clock
		// reading of 4000 give 3000.
		callInfo.setStateDuration(clock.read() - callData.getStateSince());
	}

	/**
	 * For each of the seven stopwatches (billing, handle, talk, hold, park, wrapup, length) this
	 * copies the start time and the total elapsed time, including any running interval. The length
	 * stopwatch supplies the start timestamp and the overall duration.
	 */
	private static void updateTimeMetrics(CallData callData, CallInfo callInfo) {
		callInfo.setBillingTimestamp(callData.getBillingStopwatch().getStart());
		callInfo.setBillingTime(elapsedTime(callData.getBillingStopwatch()));

		callInfo.setHandleTimestamp(callData.getHandleStopwatch().getStart());
		callInfo.setHandleTime(elapsedTime(callData.getHandleStopwatch()));

		callInfo.setTalkTimestamp(callData.getTalkStopwatch().getStart());
		callInfo.setTalkTime(elapsedTime(callData.getTalkStopwatch()));

		callInfo.setHoldTimestamp(callData.getHoldStopwatch().getStart());
		callInfo.setHoldTime(elapsedTime(callData.getHoldStopwatch()));

		callInfo.setParkTimestamp(callData.getParkStopwatch().getStart());
		callInfo.setParkTime(elapsedTime(callData.getParkStopwatch()));

		callInfo.setWrapupTimestamp(callData.getWrapupStopwatch().getStart());
		callInfo.setWrapupTime(elapsedTime(callData.getWrapupStopwatch()));

		callInfo.setStartTimestamp(callData.getLengthStopwatch().getStart());
		callInfo.setDuration(elapsedTime(callData.getLengthStopwatch()));
	}

	/**
	 * The live interval is added only while the stopwatch runs. Elapsed 200, start 1000, running,
	 * clock 1500 gives 200 + 500 = 700; a stopped stopwatch returns 200 unchanged.
	 */
	private static long elapsedTime(StopwatchData stopwatchData) {
		return stopwatchData.getElapsed() + (stopwatchData.isRunning() ? clock.read() - stopwatchData.getStart() : 0L);
	}

}
