package com.syratec.core.app;

/**
 * The organization (domain) and core host that the current thread works for.
 */
public final class OrgContext {

    /**
     * These are thread-locals, so a pooled thread keeps its org until setContext(null) clears it.
     */
    private static final ThreadLocal<String> ORG_ID = new ThreadLocal<>();
    private static final ThreadLocal<String> CORE_HOST_ID = new ThreadLocal<>();

    private OrgContext() {
    }

    /** The org set for the thread, else the org of the thread's session (a REST call's or a handler's user). */
    public static String getOrgId() {
        String orgId = ORG_ID.get();
        // The session is consulted only when no org was set for the thread.
        Session session = orgId == null ? SessionHolder.getSession() : null;
        // With neither a thread org nor a session org, the result is null.
        return session != null && session.getOrgId() != null ? String.valueOf(session.getOrgId()) : orgId;
    }

    public static void setContext(String orgId) {
        if (orgId == null) {
            // A null org removes the entry instead of storing null.
            ORG_ID.remove();
        } else {
            ORG_ID.set(orgId);
        }
    }

    public static void setContext(long orgId) {
        setContext(String.valueOf(orgId));
    }

    public static void setContext(Long orgId) {
        // A null Long clears the org instead of failing on unboxing.
        setContext(orgId == null ? null : orgId.toString());
    }

    public static void setCoreHostId(String coreHostId) {
        if (coreHostId == null) {
            CORE_HOST_ID.remove();
        } else {
            CORE_HOST_ID.set(coreHostId);
        }
    }

    public static java.util.Optional<String> getOptionalCoreHostId() {
        return java.util.Optional.ofNullable(CORE_HOST_ID.get());
    }

    // Used by the stats domain controller, whose core host ids are numbers.
    public static void setCoreHostId(long coreHostId) {
        setCoreHostId(String.valueOf(coreHostId));
    }
}
