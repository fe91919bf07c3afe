package com.syratec.svc.vcc.org.data;

/** A participant of an agent chat. */
public class ChatUser implements java.io.Serializable {
}
