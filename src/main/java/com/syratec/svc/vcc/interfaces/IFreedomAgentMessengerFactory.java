package com.syratec.svc.vcc.interfaces;

import com.syratec.messenger.freedom.agent.FreedomAgentMessenger;

/**
 * Builds the FreedomAgentMessenger for one org.
 */
public interface IFreedomAgentMessengerFactory {
    public FreedomAgentMessenger createMessenger(long orgId, long hostId, String jmsHost);
}
