package com.syratec.svc.vcc.interfaces;

import com.syratec.core.security.data.PermissionEnum;

import java.util.Set;

/** The agent's VCC service (members called by the classes in the build). */
public interface IAgentVCCService {
    void onPermissionsUpdate(Set<PermissionEnum> permissionDiff);

    void onChannelsUpdated();

    // Added for DomainManager (003): parking the agent's session while its domain moves.
    void parkSession(long reasoncode);

    java.util.Collection<com.syratec.svc.vcc.agent.data.LogoutRestriction> canLogout();
}
