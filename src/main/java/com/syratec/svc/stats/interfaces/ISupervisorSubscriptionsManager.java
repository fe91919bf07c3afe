/*
 * Declares supervisor subscriptions: a filter subscription returns a string handle that is later
 * used to unsubscribe, and skill interaction subscriptions are keyed by skill id plus channel
 * type.
 */
package com.syratec.svc.stats.interfaces;

import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.stats.info.InteractionFilterInfo;

public interface ISupervisorSubscriptionsManager {

    String subscribe(InteractionFilterInfo interactionFilterInfo);

    void unsubscribe(String handle);

    void unsubscribe();

    String subscribeSkillInteractions(Long skillId, ChannelType channelType);

    void unsubscribeSkillInteractions(Long skillId, ChannelType channelType);

}
