// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.freedom.agent;

import com.syratec.cc.interfaces.I18nAppName;
import com.syratec.cc.interfaces.PDCampaignValue;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentReasonCodeValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.inf.interfaces.NamedIdObject;
import java.util.Collection;

/** Receives the events of its JMS topic. */
public interface FreedomAgentMessenger {
    // events the program handles, delivered by name
    default void tcpaModeOptionsChanged() {
    }

    default void externalRoutingOptionChanged(boolean enabled) {
    }

    default void campaignUpdated(Collection<UpdatedValue<PDCampaignValue>> campaigns) {
    }

    default void campaignScriptUpdated(long scriptId) {
    }

    default void reasonCodeUpdated(Collection<AgentReasonCodeValue> reasonCodes) {
    }

    default void reasonCodeRemoved(long[] reasonCodeIds) {
    }

    default void cavUpdated(Collection<AgentCAVValue> cavs) {
    }

    default void cavRemoved(long[] cavIds) {
    }

    default void userUpdated(long[] userIds) {
    }

    default void userRemoved(Collection<NamedIdObject<Long>> idNamePairs) {
    }

    default void skillUpdated(long[] skillIds) {
    }

    default void skillRemoved(long[] skillIds) {
    }

    default void connectorUpdated(long[] connectorIds) {
    }

    default void connectorRemoved(long[] connectorIds) {
    }

    default void dispositionUpdated(long[] dispositionIds) {
    }

    default void dispositionRemoved(long[] dispositionIds) {
    }

    default void campaignProfileUpdated(long[] profileIds) {
    }

    default void campaignProfileRemoved(long[] profileIds) {
    }

    default void speedDialUpdated(long[] speedDialIds) {
    }

    default void speedDialRemoved(long[] speedDialIds) {
    }

    default void promptUpdated(long[] promptIds) {
    }

    default void promptRemoved(long[] promptIds) {
    }

    default void agentGroupUpdated(long[] agentGroupIds) {
    }

    default void agentGroupRemoved(long[] agentGroupIds) {
    }

    default void contactFieldUpdated(long[] contactFieldIds) {
    }

    default void contactFieldRemoved(long[] contactFieldIds) {
    }

    default void webAnalyticsAgentsChanged(int numberOfAgents) {
    }

    default void videoAgentsChanged(int numberOfAgents) {
    }

    default void languagePackUpdated(I18nAppName app, String localeId, String version) {
    }

    default void coldTransferSettingsUpdated() {
    }
}
