// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.agent;

/** Base for a AgentBroadcastMessenger: every event defaults to doing nothing. */
public abstract class AgentBroadcastMessengerAdapter implements AgentBroadcastMessenger {
}
