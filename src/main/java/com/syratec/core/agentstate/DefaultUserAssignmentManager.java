package com.syratec.core.agentstate;

import com.syratec.core.data.IDataStore;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.svc.common.UserRole;

import javax.annotation.Resource;

/**
 * Reads user assignments from the assignment store: a user's token key names a metadata key, and
 * that key holds the metadata of the farm the user is assigned to. A relogin drops the assignment.
 */
public class DefaultUserAssignmentManager implements IUserAssigmentManager {

    @Resource(name = "userAssignmentStore")
    private IDataStore assignmentStore;

    public void init() {
    }

    public static String getStorageKey(UserRole role, String tokenId) {
        // For a role named R and a token t the key is "R.t", so each role keeps its own entry for
        // the same token.
        return role.name() + "." + tokenId;
    }

    @Override
    public Metadata getAssigmentMetadata(UserRole role, String tokenId) {
        Object metadataKey = assignmentStore.get(getStorageKey(role, tokenId));
        // A missing token entry and a missing metadata entry both give null; a value that is not
        // Metadata throws ClassCastException.
        return metadataKey == null ? null : (Metadata) assignmentStore.get(metadataKey);
    }

    @Override
    public void onMaintenanceRelogin(long domainId, String tokenId, UserRole role) {
        // Only the token's entry is removed; the metadata it pointed to stays.
        assignmentStore.remove(getStorageKey(role, tokenId));
    }
}
