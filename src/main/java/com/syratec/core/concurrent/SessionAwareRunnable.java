package com.syratec.core.concurrent;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;

/** Runnable that runs on another thread with the session of the thread that created it. */
public abstract class SessionAwareRunnable implements Runnable {

    /**
     * Captured when the object is built, on the creating thread, not when it runs.
     */
    private final Session session = SessionHolder.getSession();

    public abstract void execute() throws Exception;

    public abstract void onError(Exception e);

    @Override
    public void run() {
        Session previous = SessionHolder.getSession();
        SessionHolder.setSession(session);
        try {
            execute();
        } catch (Exception e) {
            onError(e);
        } finally {
            // Restores the running thread's own session, or removes it when there was none.
            SessionHolder.setSession(previous);
        }
    }
}
