package com.syratec.svc.scc.chatbot.exceptions;

/** A request to the chatbot (chat proxy) service failed. */
public class ChatbotRequestFailedException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * This is a checked exception carrying only a message, so callers must catch or declare it.
     */
    public ChatbotRequestFailedException(String message) {
        super(message);
    }
}
