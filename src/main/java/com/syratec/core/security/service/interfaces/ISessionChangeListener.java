package com.syratec.core.security.service.interfaces;

import com.syratec.core.security.data.PermissionEnum;

import java.util.Set;

/** Told by the security service when a user's permissions or allowed channels change. */
public interface ISessionChangeListener {
    void onPermissionsUpdated(Long domainId, Long userId, Set<PermissionEnum> permissionDiff);

    /**
     * Only the two ids are passed; the changed channels themselves are not included.
     */
    void onChannelsUpdated(Long domainId, Long userId);
}
