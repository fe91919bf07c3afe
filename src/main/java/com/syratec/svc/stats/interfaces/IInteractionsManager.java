/*
 * Declares an interactions manager that takes data-stats events, removes per subscription id, and
 * shuts down.
 */
package com.syratec.svc.stats.interfaces;

import com.syratec.svc.stats.info.DataStatsEventInfo;

public interface IInteractionsManager {

    void shutdown();

    void onDataStatsEvent(DataStatsEventInfo statsEventInfo);

    void removeAll(String subscriptionId);
}
