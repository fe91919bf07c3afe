package com.syratec.core.security.service.auth.interfaces;

import com.syratec.core.security.SecurityEventMessage;

/** Receives the security events (log-in, log-out) that other servers send to this one. */
public interface IAuthServiceEndpoint {
    void sendAuthEvent(SecurityEventMessage event);

    /**
     * The server implementation always answers "OK".
     */
    String status();
}
