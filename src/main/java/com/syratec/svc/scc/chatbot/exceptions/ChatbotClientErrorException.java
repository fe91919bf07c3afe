package com.syratec.svc.scc.chatbot.exceptions;

/** The chatbot service answered a request with a client error. */
public class ChatbotClientErrorException extends ChatbotRequestFailedException {
    private static final long serialVersionUID = 1L;

    /**
     * Catch this before ChatbotRequestFailedException, which also matches it.
     */
    public ChatbotClientErrorException(String message) {
        super(message);
    }
}
