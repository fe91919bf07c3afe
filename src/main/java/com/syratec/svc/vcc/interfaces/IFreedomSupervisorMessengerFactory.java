package com.syratec.svc.vcc.interfaces;

import com.syratec.messenger.freedom.supervisor.FreedomSupervisorMessenger;

/**
 * Builds the FreedomSupervisorMessenger for one org.
 */
public interface IFreedomSupervisorMessengerFactory {
    public FreedomSupervisorMessenger createMessenger(long orgId);
}
