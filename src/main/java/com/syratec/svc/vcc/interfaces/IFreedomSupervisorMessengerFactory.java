package com.syratec.svc.vcc.interfaces;

import com.syratec.messenger.freedom.supervisor.FreedomSupervisorMessenger;

/**
 * Builds the messenger that delivers events to one supervisor.
 */
public interface IFreedomSupervisorMessengerFactory {
    public FreedomSupervisorMessenger createMessenger(long superviosrId);
}
