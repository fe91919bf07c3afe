/*
 * Extends the chatbot REST resource, marking it JaxRSSearchContextAware without adding members.
 */
package com.syratec.svc.chatbot.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.chatbot.rs.ChatbotRestServiceRestImpl;

public class ChatbotRestServiceRestExtImpl extends ChatbotRestServiceRestImpl implements JaxRSSearchContextAware {

}
