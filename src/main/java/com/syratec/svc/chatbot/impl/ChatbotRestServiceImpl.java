/*
 * Receives chatbot callback payloads over REST, logs them, and hands each one unchanged to the
 * injected chat bot service, which does all the handling.
 */
package com.syratec.svc.chatbot.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.services.chatproxy.client.dto.CallbackPayload;
import com.syratec.svc.chatbot.interfaces.IChatbotRestService;
import com.syratec.svc.scc.interfaces.IChatBotService;

import javax.annotation.Resource;

public class ChatbotRestServiceImpl implements IChatbotRestService {

   private static final ILogger LOG = Log4jLogger.build(ChatbotRestServiceImpl.class);

   @Resource(name = "chatBotServiceImpl")
   private IChatBotService chatBotServiceImpl;

   @Override
   public void callback(CallbackPayload payload) {
      LOG.info("callback(payload='<>')", payload);
      // Dereferences the payload here, so a null payload fails with a NullPointerException before
      // the delegation below runs.
      LOG.debug("received chatbot callback: [{}, {}, {}] ", payload.getInteractionId(), payload.getReason(), payload.getParams());
      chatBotServiceImpl.handleCallback(payload);
      LOG.infoExit("callback returns", null);
   }
}
