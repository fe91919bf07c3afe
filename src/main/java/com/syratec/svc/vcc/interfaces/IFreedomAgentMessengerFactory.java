package com.syratec.svc.vcc.interfaces;

import com.syratec.messenger.freedom.agent.FreedomAgentMessenger;

/**
 * Builds the messenger that delivers events to one agent session.
 */
public interface IFreedomAgentMessengerFactory {
    public FreedomAgentMessenger createMessenger(long sessionId, long agentId, String agentSessionId);
}
