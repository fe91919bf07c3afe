/*
 * Declares the factory that creates a FreedomStatsMessenger for one domain id.
 */
package com.syratec.svc.stats.interfaces;

import com.syratec.messenger.freedom.supervisor.FreedomStatsMessenger;

public interface IFreedomStatsMessengerFactory {

    FreedomStatsMessenger createMessenger(long domainId);

}
