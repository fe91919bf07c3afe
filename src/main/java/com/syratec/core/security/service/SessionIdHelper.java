package com.syratec.core.security.service;

/** A form of a session token that is safe to log: the same token gives the same id, the token itself is not shown. */
public final class SessionIdHelper {

    private SessionIdHelper() {
    }

    public static String getSessionId(String tokenId) {
        // Null gives null. Different tokens can share an id, since the hash has only 32 bits.
        return tokenId == null ? null : "sid-" + Integer.toHexString(tokenId.hashCode());
    }
}
