package com.syratec.svc.vcc.agent.data;

/** A chat message an agent sends to recipients of type T. */
public class OutcomingMessageData<T> implements java.io.Serializable {
}
