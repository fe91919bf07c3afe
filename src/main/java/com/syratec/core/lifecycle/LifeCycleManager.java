/*
 * Dispatches each security event message to the sorted session listeners, choosing for each
 * listener between a direct call and the single worker thread. The event type picks one listener
 * callback, and other types do nothing. A callback's RuntimeException is logged and skipped. All
 * three before-logout kinds run in the caller's thread, whatever the listener's flag.
 */
package com.syratec.core.lifecycle;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.SecurityEventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Tells every ISessionListener bean of a session's security event, higher priority first; the listeners that are not
 * synchronous on a worker thread, in the session of the caller, but of a coming log-out in the caller's thread, while
 * the session still holds (their calls to other services carry it).
 */
public class LifeCycleManager {
    private static final Logger LOG = LogManager.getLogger(LifeCycleManager.class);

    /**
     * Stays empty if setListeners is never called, for example when no ISessionListener beans
     * exist. Events are then dropped.
     */
    private List<ISessionListener> listeners = Collections.emptyList();

    /**
     * One daemon thread runs asynchronous calls one at a time in submission order. They never
     * overlap, and a slow listener delays the rest.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "session-listeners");
        thread.setDaemon(true);
        return thread;
    });

    @Autowired(required = false)
    public void setListeners(List<ISessionListener> listeners) {
        List<ISessionListener> sorted = new ArrayList<>(listeners);
        // Sorted once here, higher priority first. The stable sort keeps injection order among
        // equal priorities.
        sorted.sort(Comparator.comparingInt(ISessionListener::getPriority).reversed());
        this.listeners = sorted;
    }

    public void propogateSessionEvent(ISecurityEventMessage message) {
        // One timestamp is shared by every listener of this event.
        long timestamp = System.currentTimeMillis();
        // Captured on the caller's thread, because the worker thread has no session until it is
        // set below.
        Session session = SessionHolder.getSession();
        SecurityEventType type = message.getEventType();
        boolean beforeLogout = type == SecurityEventType.BeforeLogout || type == SecurityEventType.BeforeForceLogout
                || type == SecurityEventType.BeforeInternalLogout;
        for (ISessionListener listener : listeners) {
            Runnable call = () -> {
                try {
                    switch (message.getEventType()) {
                        case Login: listener.onLogin(timestamp, message.getUsername(), message.getTokenId()); break;
                        case BeforeLogout:
                        case BeforeForceLogout:
                        case BeforeInternalLogout:
                            listener.onBeforeLogout(timestamp, message.getUsername(), message.getTokenId()); break;
                        case Logout: listener.onLogout(timestamp, message.getUsername(), message.getTokenId()); break;
                        case LogoutFromAnotherDC:
                            listener.onLogoutFromAnotherDC(timestamp, message.getUsername(), message.getTokenId(),
                                    message.getDomainId() == null ? 0L : message.getDomainId());
                            break;
                        default: break;
                    }
                } catch (RuntimeException e) {
                    LOG.warn("session listener {} failed on {}", listener, message, e);
                }
            };
            if (listener.isSynchronous() || beforeLogout) {
                call.run();
            } else {
                executor.execute(() -> {
                    // The worker takes the caller's session for this call and clears it
                    // afterwards, so the next queued task does not inherit it.
                    SessionHolder.setSession(session);
                    try {
                        call.run();
                    } finally {
                        SessionHolder.setSession(null);
                    }
                });
            }
        }
    }
}
