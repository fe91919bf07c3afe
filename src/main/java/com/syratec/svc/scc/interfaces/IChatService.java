package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.MessageHeader;

public interface IChatService 
{
	/**
	 * The same event id that buildGetItemsResponse passes as eventId, 10000.
	 */
	int SCC_EVENTS = 10000;
    
    void clientChatTyping(MessageHeader header, 
                        String interactionId, 
                        String content, 
                        String contentType, 
                        String[] userIds, 
                        String messageId, 
                        String ownerId, 
                        String displayName);  
    
    
    /**
     * Takes the same values as clientChatTyping; unlike it, the event is not sent back to the
     * sender and is also sent to the interaction id.
     */
    void chatTyping(MessageHeader header,
            String interactionId,
            String content, 
            String contentType, 
            String[] userIds,
            String messageId, 
            String ownerId, 
            String displayName);


}
