package com.syratec.core.security.data;

/** Looks a permission up by its name in a user's permissions. */
public class UserPermissionMapper {
    private UserPermissionMapper() {
    }

    public static boolean isPermissionSet(String permissionName, UserPermission permission) {
        // Matches the exact constant name, so case counts. A null permission gives false.
        return permission != null && permission.getPermissions().stream().anyMatch(p -> p.name().equals(permissionName));
    }
}
