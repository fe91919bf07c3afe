package com.syratec.svc.vcc.interfaces;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.subscription.SubscriptionUpdateReason;
import com.syratec.inf.interfaces.NamedIdObject;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.vcc.agent.data.ActiveSkillsData;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.FullStateData;

/** Receives the agent service's events for the agent's session (members called by the services). */
public interface IAgentListener extends IStationListener {
    void onActiveSkillsDataUpdated(ActiveSkillsData activeSkills);

    void onAgentOptionsDataUpdated(AgentOptionsData agentOptions);

    void onPresenceDataUpdated(FullStateData presence, PresenceNotifyReason reason);

    void onAgentDispositionsChanged();

    void onChannelsUpdated();

    void onForceLoggingChanged(UserPrincipal user);

    void onForcedLogout();

    void onGRSwitchover(String message);

    void onLoginStateUpdated(LoginState loginState);

    void onNotReadyReasonsChanged();

    void onPermissionsUpdated(UserPrincipal user);

    void onSkillAdded(NamedIdObject<Long> skill);

    void onSkillRemoved(long skillId);

    void onSubcritionUpdated(SubscriptionInfo subscription, SubscriptionUpdateReason reason);

    void onVccConnectionLost(Long reasonCode);
}
