// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.agent;

/** Receives the events of its JMS topic. */
public interface AgentMessenger {
}
