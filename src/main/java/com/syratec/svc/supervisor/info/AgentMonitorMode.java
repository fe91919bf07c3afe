/*
 * Lists the monitor modes that SupervisorAgentMonitorInfo pairs with a supervisor id.
 */
package com.syratec.svc.supervisor.info;

public enum AgentMonitorMode {
    OFF, SILENT, BARGE, WHISPER, FAKE;
}
