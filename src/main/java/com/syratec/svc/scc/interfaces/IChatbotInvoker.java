package com.syratec.svc.scc.interfaces;

import com.syratec.services.chatproxy.client.dto.CreateSessionPayload;
import com.syratec.services.chatproxy.client.dto.InteractionModel;
import com.syratec.services.chatproxy.client.dto.MessagePayload;
import com.syratec.services.chatproxy.client.dto.MessageResponse;
import com.syratec.services.chatproxy.client.dto.TranscriptItemFull;
import com.syratec.svc.scc.chatbot.exceptions.ChatbotClientErrorException;
import com.syratec.svc.scc.chatbot.exceptions.ChatbotServerErrorException;

import java.util.List;

/**
 * Chatbot api proxy clients. Use it to communicate with proxy.
 */
public interface IChatbotInvoker {
  /**
   * Gets chat history for interaction encompassing any transfers.
   *
   * @param interactionId interaction Id.
   * @return chat items.
   * @throws ChatbotServerErrorException chatbot transport code 5xx if any.
   * @throws ChatbotClientErrorException chatbot transport code 4xx if any.
   */
  List<TranscriptItemFull> getTranscript(String interactionId)
          throws ChatbotServerErrorException, ChatbotClientErrorException;

  /**
   * Sends logical signal do delete chatbot interaction with all transferred chat sessions.
   * @param interactionId
   * @throws ChatbotServerErrorException
   * @throws ChatbotClientErrorException
   */
  void deleteInteraction(String interactionId)
          throws ChatbotServerErrorException, ChatbotClientErrorException;

  /**
   * Sends next/new request to chatbot proxy
   * @param interactionId interaction Id.
   * @param payload message payload
   * @return async request details
   * @throws ChatbotServerErrorException chatbot transport code 5xx if any.
   * @throws ChatbotClientErrorException chatbot transport code 4xx if any.
   */
  MessageResponse sendMessage(String interactionId, MessagePayload payload)
          throws ChatbotServerErrorException, ChatbotClientErrorException;

  /**
   * Create new chat session.
   * @param payload tenant related parameters of new session
   * @return interaction model
   * @throws ChatbotServerErrorException chatbot transport code 5xx if any.
   * @throws ChatbotClientErrorException chatbot transport code 4xx if any.
   */
  InteractionModel createSession(CreateSessionPayload payload)
          throws ChatbotServerErrorException, ChatbotClientErrorException;
}
