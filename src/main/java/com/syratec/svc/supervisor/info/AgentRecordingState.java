/*
 * Two recording states, ON and OFF, held by AgentRecordingStateInfo.
 */
package com.syratec.svc.supervisor.info;

public enum AgentRecordingState {
    ON,
    OFF
}
