package com.syratec.svc.scc.interfaces;

import com.syratec.services.chatproxy.client.dto.CallbackPayload;
import com.syratec.svc.scc.chatbot.ChatBotIvrActionParams;
import com.syratec.svc.scc.chatbot.ChatBotReason;

import org.json.JSONObject;

/**
 * Links chat interactions with the chat-bot engine: session start and stop, message forwarding and
 * IVR actions.
 */
public interface IChatBotService {
    /** 
     * Send SCC chat message to ChatBot engine to get back answer
     */
    void sendMessageToChatBot(SendMessageData messageData);
    
    /** 
     * Create new chat-bot session and push first messages
     */
    void createNewChatBotSession(String interactionId, JSONObject session, JSONObject message);
    
    /** 
     * Stop chat-bot session
     */
    void stopChatBotSession(Long tenantId, String interactionId, ChatBotReason reason);
    
    /**
     * Format and send IVR action to original chat session 
     */
    void sendChatBotIvrAction(ChatBotIvrActionParams params);
    
    /**
     * Handles a CallbackPayload from the chat proxy client.
     */
    void handleCallback(CallbackPayload payload);
}
