/*
 * Declares how a raw serializable stats event, read under given window settings, becomes
 * statistics grouped by statistic type, then keyed by string.
 */
package com.syratec.svc.stats.interfaces;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.io.Serializable;
import java.util.Map;

public interface IStatsEventProcessor {

    Map<StatisticType, Map<String, StatsInfo>> statsReceived(StatsWindowSettings settings, Serializable event);

}
