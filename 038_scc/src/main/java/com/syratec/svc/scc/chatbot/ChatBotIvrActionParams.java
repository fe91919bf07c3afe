package com.syratec.svc.scc.chatbot;

import java.io.Serializable;

/** The IVR action sent when a chatbot session of an interaction ends. */
public class ChatBotIvrActionParams implements Serializable {
    private static final long serialVersionUID = 1L;
}
