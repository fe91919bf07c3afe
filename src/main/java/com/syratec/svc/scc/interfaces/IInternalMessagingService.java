package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.ExchangeMessageBody;

/**
 * The agent being checked is not passed in; only conversation or requester ids are.
 * checkConversationExists covers conversations that have no members yet. addUserOrStartChatData
 * adds a member when the requester's external id is cached, otherwise reports case data to start a
 * chat.
 */
public interface IInternalMessagingService 
{

    /**
     * Get if agent is an owner of a conversationId
     *
     * @param conversationId - Id of the conversation to check ownership
     */

    boolean checkConversationOwnership (String conversationId);

    /**
     * Get if agent is a member of a conversationId.
     *
     * @param conversationId - unique ID to identify the conversation
     */

    boolean checkConversationMembership (String conversationId);
        
    /**
     * Get if a conversationId pre-exists (without members)
     *
     * @param conversationId - Id of the conversation (without members) to check existence
     */

    boolean checkConversationExists (String conversationId);

    /**
     * Get if a requester should be treated as a conversation member
     *
     * @param requesterId - Id of the conversation participant
     */

    boolean checkHelpRequestMembership (String requesterId);

    /**
     * Add user to a internal messaging conversation instance or start new chat data
     *
     * @param body - contains external id of the requester which if found in the redis cache
     * will be converted to personDirectoryId of the chat conversation and will be added as conversation member,
     * or requester will be reported to UCCX as case data for start new chat.
     */

    void addUserOrStartChatData (ExchangeMessageBody body);

}
