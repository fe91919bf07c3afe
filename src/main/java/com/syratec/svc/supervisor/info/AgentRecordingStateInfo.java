package com.syratec.svc.supervisor.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AgentRecordingStateInfo {

    private AgentRecordingState agentRecordingState;

    public AgentRecordingState getAgentRecordingState() {
        return agentRecordingState;
    }

    public void setAgentRecordingState(AgentRecordingState agentRecordingState) {
        this.agentRecordingState = agentRecordingState;
    }

    @Override
    public String toString() {
        // Concatenates the field directly, so printing an instance with no state set shows
        // null.
        return "AgentRecordingStateInfo [ agentRecordingState=" + agentRecordingState + "]";
    }
}
