package com.syratec.core.app;

/**
 * Holds the session of the request that the current thread serves.
 */
public final class SessionHolder {

    private static final ThreadLocal<Session> SESSION = new ThreadLocal<>();

    private SessionHolder() {
    }

    /**
     * Null when no session is bound to this thread.
     */
    public static Session getSession() {
        return SESSION.get();
    }

    public static void setSession(Session session) {
        // Null removes the thread's entry instead of storing null, the same as clearSession.
        if (session == null) {
            SESSION.remove();
        } else {
            SESSION.set(session);
        }
    }

    public static void clearSession() {
        SESSION.remove();
    }

    /** Clears everything this thread holds for its request: the session and the execution context. */
    public static void clearContext() {
        SESSION.remove();
        ExecutionContext.clearContext();
    }
}
