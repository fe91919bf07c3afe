/*
 * Maps agent recording state between the service info type and the system RecState enum in both
 * directions, returning null for null input and treating every value other than ON or RS_ON as
 * off.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.svc.supervisor.info.AgentRecordingState;
import com.syratec.svc.supervisor.info.AgentRecordingStateInfo;

/**
 * Enum values converters
 */
public class AgentRecordingStateConverter {
	
	private AgentRecordingStateConverter() {
	}
	
	public static AgentStateValue.RecState convert(AgentRecordingStateInfo agentRecordingStateInfo) {
		if (agentRecordingStateInfo == null) {
			return null;
		}
		// A null state inside a non-null info is not equal to ON, so it yields RS_OFF rather than
		// null.
		return agentRecordingStateInfo.getAgentRecordingState() == AgentRecordingState.ON ? AgentStateValue.RecState.RS_ON : AgentStateValue.RecState.RS_OFF;
	}
	
	public static AgentRecordingState convert(AgentStateValue.RecState recState) {
		if (recState == null) {
			return null;
		}
		return recState == AgentStateValue.RecState.RS_ON ? AgentRecordingState.ON : AgentRecordingState.OFF;
	}
}
