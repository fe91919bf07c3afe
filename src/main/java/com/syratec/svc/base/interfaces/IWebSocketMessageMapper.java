package com.syratec.svc.base.interfaces;

import java.util.Map;

/** Turns the payload of a websocket message into the form sent to the client. */
public interface IWebSocketMessageMapper<R, P> {

    /**
     * The result type R may differ from the payload type P.
     */
    R map(P payload, Map<String, Object> context);
}
