package com.syratec.core.agentstate;

import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.svc.common.UserRole;

/** Keeps which farm a user's session is assigned to while domains move between farms. */
public interface IUserAssigmentManager {

    /** The metadata of the farm the user's token was moved to, or null when it was not moved. */
    Metadata getAssigmentMetadata(UserRole role, String tokenId);

    /**
     * Drops the token's assignment, so later lookups for that token give null.
     */
    void onMaintenanceRelogin(long domainId, String tokenId, UserRole role);
}
