// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.freedom.agent;

/** Base for a FreedomAgentMessenger: every event defaults to doing nothing. */
public abstract class BaseFreedomAgentMessenger implements FreedomAgentMessenger {
}
