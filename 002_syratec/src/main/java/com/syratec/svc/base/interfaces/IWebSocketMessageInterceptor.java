package com.syratec.svc.base.interfaces;

import java.util.Map;

/** Changes the payload of the websocket messages of one event id before they are sent. */
public interface IWebSocketMessageInterceptor<T> {

    T intercept(T payload, Map<String, Object> context);

    long getEventId();
}
