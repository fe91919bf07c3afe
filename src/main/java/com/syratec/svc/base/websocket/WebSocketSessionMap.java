package com.syratec.svc.base.websocket;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The open web sockets of one user: socket path to the sessions open on it. */
public class WebSocketSessionMap extends ConcurrentHashMap<String, Set<WebSocketSession>> {

    /**
     * As a concurrent map, a user's path sets can be read while sockets open and close.
     */
    private static final long serialVersionUID = 1L;
}
