// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.agent;

import com.syratec.cc.interfaces.CallLoggingSettings;
import com.syratec.cc.interfaces.DesktopToolkitSettings;
import com.syratec.cc.interfaces.L360Settings;
import com.syratec.cc.interfaces.SalesforceCase;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.objects.ObjectType;
import com.syratec.cc.utils.DomainConfig;
import com.syratec.inf.interfaces.BriefSkillGroupSnapshotValue;
import com.syratec.inf.interfaces.CallbacksChangedEventValue;
import java.util.Collection;
import java.util.Set;

/** Receives the events of its JMS topic. */
public interface AgentBroadcastMessenger {
    // events the program handles, delivered by name
    default void miscConfigChanged(AgentMiscConfig miscConfig) {
    }
    default void objectRemoved(Long domainId, ObjectType objectType, Set<Long> objectIds) {
    }
    default void objectUpdated(Long orgId, ObjectType objectType, Collection<?> values) {
    }
    default void defaultDomainLangChanged(Long localeId) {
    }
    default void agentDesktopToolkitSettingsChanged(DesktopToolkitSettings settings) {
    }
    default void callLoggingSettingsChanged(CallLoggingSettings settings) {
    }
    default void callbacksChanged(CallbacksChangedEventValue value) {
    }
    default void manualCallSettingsChanged(long defaultCampaignId, DomainConfig.AssociatingManualCallMode associatingManualCallMode, boolean agentCanSelectNone) {
    }
    default void skillStatsSnapshot(Collection<BriefSkillGroupSnapshotValue> statsSnapshots) {
    }
    default void softphoneDefaultFlagsChanged(long flags) {
    }
    default void salesforceCaseChanged(SalesforceCase salesforceCase) {
    }
    default void l360SettingsChanged(L360Settings l360Settings) {
    }
    default void gracefulAgentStateTransitionSettingsChanged(boolean isEnabled) {
    }
}
