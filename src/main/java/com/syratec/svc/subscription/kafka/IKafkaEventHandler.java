/*
 * Receives decoded statistics and state-update events, with the organization id the listener
 * treats as the domain id and the user id parsed from the subscription id.
 */
package com.syratec.svc.subscription.kafka;

import com.syratec.event.state.StateUpdate;
import com.syratec.event.statistic.StatisticsInfo;

public interface IKafkaEventHandler {
    void handleEvents(StatisticsInfo event, long domainId, long userId);
    void handleEvents(StateUpdate event, long domainId, long userId);
}
