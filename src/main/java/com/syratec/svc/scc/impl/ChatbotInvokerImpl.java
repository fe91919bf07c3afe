/*
 * Each public method builds one Retrofit call through the chatbot API, always passing the domain
 * id as text, and hands it to execute, which runs it synchronously and either returns the body or
 * throws one of the two chatbot exceptions.
 */
package com.syratec.svc.scc.impl;

import com.syratec.services.chatproxy.client.dto.CreateSessionPayload;
import com.syratec.services.chatproxy.client.dto.InteractionModel;
import com.syratec.services.chatproxy.client.dto.MessagePayload;
import com.syratec.services.chatproxy.client.dto.MessageResponse;
import com.syratec.services.chatproxy.client.dto.TranscriptItemFull;
import com.syratec.svc.scc.chatbot.exceptions.ChatbotClientErrorException;
import com.syratec.svc.scc.chatbot.exceptions.ChatbotServerErrorException;
import com.syratec.svc.scc.cloud.IChatbotApi;
import com.syratec.svc.scc.interfaces.IChatbotInvoker;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Chatbot invoker of one domain: runs the chat proxy's calls on the domain's client; a 4xx answer
 * is a client error, a 5xx answer or no answer at all a server error.
 */
public class ChatbotInvokerImpl implements IChatbotInvoker {

    private final IChatbotApi api;
    private final String domainId;

    public ChatbotInvokerImpl(IChatbotApi api, Long domainId) {
        this.api = api;
        // String.valueOf on a Long picks the Object overload, so a null id becomes the text "null"
        // rather than failing here.
        this.domainId = String.valueOf(domainId);
    }

    private static <T> T execute(Call<T> call) throws ChatbotServerErrorException, ChatbotClientErrorException {
        Response<T> response;
        try {
            // Runs the request on the calling thread; a network or read failure arrives as
            // IOException and is reported as a server error with the url.
            response = call.execute();
        } catch (IOException e) {
            throw new ChatbotServerErrorException(call.request().url() + ": " + e);
        }
        if (response.code() >= 500) {
            throw new ChatbotServerErrorException(call.request().url() + ": " + response.code());
        }
        // Reached only for codes below 500, so a 404 gives ChatbotClientErrorException with
        // message "<url>: 404", while a 503 was already thrown above.
        if (response.code() >= 400) {
            throw new ChatbotClientErrorException(call.request().url() + ": " + response.code());
        }
        // Any code below 400 lands here; Retrofit gives a null body for codes outside 200 to 299.
        return response.body();
    }

    @Override
    public List<TranscriptItemFull> getTranscript(String interactionId)
            throws ChatbotServerErrorException, ChatbotClientErrorException {
        return execute(api.getTranscripts(domainId, interactionId));
    }

    @Override
    public void deleteInteraction(String interactionId) throws ChatbotServerErrorException, ChatbotClientErrorException {
        // The returned body is discarded; only the status checks in execute matter.
        execute(api.deleteInteraction(domainId, interactionId));
    }

    @Override
    public MessageResponse sendMessage(String interactionId, MessagePayload payload)
            throws ChatbotServerErrorException, ChatbotClientErrorException {
        return execute(api.sendMessage(domainId, interactionId, payload));
    }

    @Override
    public InteractionModel createSession(CreateSessionPayload payload)
            throws ChatbotServerErrorException, ChatbotClientErrorException {
        return execute(api.createSession(domainId, payload));
    }
}
