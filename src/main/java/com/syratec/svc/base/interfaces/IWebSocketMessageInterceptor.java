package com.syratec.svc.base.interfaces;

import java.util.Map;

/** Changes the payload of the websocket messages of one event id before they are sent. */
public interface IWebSocketMessageInterceptor<T> {

    /** The payload to send; it may be of another type than the one received (see the incremental statistics interceptor). */
    Object intercept(T payload, Map<String, Object> context);

    /**
     * The event id whose messages pass through intercept.
     */
    long getEventId();
}
