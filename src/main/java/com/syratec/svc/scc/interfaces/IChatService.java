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
                        String personDirectoryid, 
                        String email, 
                        String[] toEmailAddresses, 
                        String content, 
                        String contentType, 
                        String messageType);  
    
    
    /**
     * Unlike clientChatTyping, this call carries a typing event type and the typing text as
     * separate values.
     */
    void chatTyping(MessageHeader header,
            String socialItemId,
            String agentId, 
            String agentEmail, 
            String[] toEmailAddresses,
            String message, 
            String typingEventType, 
            String typingText);


}
