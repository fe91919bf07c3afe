package com.syratec.svc.base.websocket;

import com.syratec.svc.base.context.EventContext;

/** A message sent over a web socket: the event context and its payload. */
public class WebSocketMessage {
    private EventContext context;
    private Object payLoad;

    /**
     * The getter names give the JSON keys "context" and "payLoad" that the client receives.
     */
    public EventContext getContext() { return context; }
    public void setContext(EventContext context) { this.context = context; }
    public Object getPayLoad() { return payLoad; }
    public void setPayLoad(Object payLoad) { this.payLoad = payLoad; }
}
