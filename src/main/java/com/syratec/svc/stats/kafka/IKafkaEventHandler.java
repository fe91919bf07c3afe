/*
 * Receives statistics decoded by Kafka consumer threads, either grouped by stats key or addressed
 * to one domain and user.
 */
package com.syratec.svc.stats.kafka;

import com.syratec.event.statistic.StatisticsInfo;
import com.syratec.svc.stats.StatsKey;

import java.util.Collection;

public interface IKafkaEventHandler {
	void handleEvents(Collection<StatisticsInfo> stats, StatsKey statsKey);
	void handleEvents(StatisticsInfo stats, long domainId, long userId);
}
