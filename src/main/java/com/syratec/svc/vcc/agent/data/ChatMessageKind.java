package com.syratec.svc.vcc.agent.data;

/** Body kind of a chat JMS message. */
public enum ChatMessageKind {
    /**
     * Carries no code, unlike ChatMessageType.
     */
    GENERIC, OBJECT, TEXT
}
