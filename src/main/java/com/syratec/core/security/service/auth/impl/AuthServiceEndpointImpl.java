/*
 * Dispatches a security event to each registered listener in order of priority, highest first,
 * calling the handler that matches the event type. The listeners are kept in a copy-on-write list,
 * so a dispatch goes through a fixed snapshot while listeners are added or replaced at the same
 * time. A null event or an event with no type is rejected with an invalid-parameter error before
 * any listener is called.
 */
package com.syratec.core.security.service.auth.impl;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.ISecurityEventListener;
import com.syratec.core.security.SecurityEventMessage;
import com.syratec.core.security.service.auth.interfaces.IAuthServiceEndpoint;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a security event sent by another server to this server's security listeners, highest
 * priority first, by its type.
 */
public class AuthServiceEndpointImpl implements IAuthServiceEndpoint {
    public static final String STATUS_OK = "OK";

    /**
     * Copy-on-write, so each dispatch sees the listeners that were registered when its stream
     * began.
     */
    private final List<ISecurityEventListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Replaces the whole set of listeners: the old ones are removed first, then the given ones are
     * added in their order.
     */
    public void setListeners(List<ISecurityEventListener> listeners) {
        this.listeners.clear();
        this.listeners.addAll(listeners);
    }

    public void addSecurityListener(ISecurityEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void sendAuthEvent(SecurityEventMessage event) {
        if (event == null || event.getEventType() == null) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Security event without a type");
        }
        // Sorting by priority in reverse puts the highest priority first. The sort is stable, so
        // listeners with the same priority keep their registration order.
        listeners.stream().sorted(Comparator.comparingInt(ISecurityEventListener::getPriority).reversed()).forEach(l -> {
            switch (event.getEventType()) {
                case Login:
                    l.onLogin(event);
                    break;
                // A normal logout and a forced logout both reach the same onBeforeLogout handler.
                case BeforeLogout:
                case BeforeForceLogout:
                    l.onBeforeLogout(event);
                    break;
                case Logout:
                    l.onLogout(event);
                    break;
                case LogoutFromAnotherDC:
                    l.onLogoutFromAnotherDC(event);
                    break;
                // Any other event type is ignored, and no listener is called for it.
                default:
                    break;
            }
        });
    }

    @Override
    public String status() {
        return STATUS_OK;
    }
}
