/*
 * Reads the user, token and ids from the session that SessionHolder binds to the thread; each
 * method needs a bound session and fails with a NullPointerException without one.
 */
package com.syratec.core.app;

import com.syratec.core.security.data.UserPrincipal;

/** Shortcuts to the user of the session bound to the current thread. */
public final class SessionUtils {

    private SessionUtils() {
    }

    public static UserPrincipal getUser() {
        return SessionHolder.getSession().getUser();
    }

    public static Long getUserId() {
        String id = getUser().getId();
        // A null id gives null; a non-numeric id throws NumberFormatException.
        return id == null ? null : Long.valueOf(id);
    }

    public static String getUserName() {
        return getUser().getUsername();
    }

    public static String getTokenId() {
        return SessionHolder.getSession().getTokenId();
    }

    public static long getDomainId() {
        // Unlike getUserId, a null domain id throws NumberFormatException instead of giving null.
        return Long.parseLong(SessionHolder.getSession().getDomainId());
    }

    public static Long getTenantId() {
        return getUser().getTenantId();
    }

    public static Long getCoreHostId() {
        return getUser().getCoreHostId();
    }
}
