package com.syratec.svc.scc.chatbot.exceptions;

/** The chatbot service answered a request with a server error. */
public class ChatbotServerErrorException extends ChatbotRequestFailedException {
    private static final long serialVersionUID = 1L;

    /**
     * Catch this before ChatbotRequestFailedException, which also matches it.
     */
    public ChatbotServerErrorException(String message) {
        super(message);
    }
}
