package com.syratec.core.security.service.web.interfaces;

import com.syratec.core.security.ISecurityEventMessage;

/** Hands a session's security event on to the other nodes of the cluster. */
public interface ISessionEventsReplicator {
    /**
     * Takes the message interface, so any ISecurityEventMessage implementation can be replicated.
     */
    void onSecurityEvent(ISecurityEventMessage message);
}
