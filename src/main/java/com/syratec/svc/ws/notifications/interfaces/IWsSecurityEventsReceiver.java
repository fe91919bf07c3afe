package com.syratec.svc.ws.notifications.interfaces;

import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.SecurityEventType;

/** Receives the security events that concern websocket sessions (for example a logout). */
public interface IWsSecurityEventsReceiver {
    /**
     * Gets one event at a time, with its type given apart from its message.
     */
    void receive(SecurityEventType type, ISecurityEventMessage message);
}
