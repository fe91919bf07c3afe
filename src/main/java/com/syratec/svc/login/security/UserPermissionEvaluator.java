/*
 * Spring Security calls this evaluator for hasPermission expressions; it ignores the target and
 * checks the named permission with the principal's own hasPermission.
 */
package com.syratec.svc.login.security;

import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;

import java.io.Serializable;

import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.core.Authentication;

/** hasPermission(null, 'NAME') of the @PreAuthorize rules: the logged-in user holds PermissionEnum NAME. */
public class UserPermissionEvaluator implements PermissionEvaluator {

    @Override
    public boolean hasPermission(Authentication authentication, Object target, Object permission) {
        // Only a UserPrincipal can hold permissions, so any other authentication (null included)
        // or a null permission is refused.
        if (!(authentication instanceof UserPrincipal) || permission == null) {
            return false;
        }
        try {
            // valueOf is case-sensitive and must match a constant exactly, and an unknown name
            // throws.
            return ((UserPrincipal) authentication).hasPermission(PermissionEnum.valueOf(permission.toString()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean hasPermission(Authentication authentication, Serializable targetId, String targetType, Object permission) {
        // The target id and type play no part in the check.
        return hasPermission(authentication, null, permission);
    }
}
