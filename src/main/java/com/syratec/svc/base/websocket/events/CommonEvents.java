package com.syratec.svc.base.websocket.events;

/** Base of the classes that hold the ids of the events sent to clients over websockets. */
public class CommonEvents {
}
