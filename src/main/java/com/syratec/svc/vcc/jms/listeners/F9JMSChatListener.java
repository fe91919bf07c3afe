package com.syratec.svc.vcc.jms.listeners;

import com.syratec.core.data.IDataStore;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;
import com.syratec.svc.vcc.jms.JMSTopic;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.annotation.Resource;
import javax.jms.JMSException;
import javax.jms.Message;

/**
 * JMS listener variant for chat messages.
 * This listener process JMS broadcast chat messages only for the chats that are present in the chatsDataStore.
 **/
public class F9JMSChatListener extends F9JMSListener {
    private static final ILogger LOG = Log4jLogger.build(F9JMSChatListener.class);

    @Resource(name = "chatsDataStore")
    private IDataStore chatsDataStore;

    public F9JMSChatListener(long domainId,
                             Set<String> allowedRoles,
                             IJMSMessageHandler jmsHandler,
                             ExecutorService jsmProcessor) {
        super(domainId, allowedRoles, JMSTopic.CHAT, jmsHandler, jsmProcessor);
    }

    @Override
    protected void handleBroadcastMessage(Message msg) {
        LOG.trace("handleBroadcastMessage(msg='<>')", msg);

        // Use the chat id only if it's available
        String chatId;
        try {
            // A missing 'id' property leaves chatId null, which later means the message is
            // processed unconditionally.
            chatId = msg.propertyExists("id") ?
                    msg.getStringProperty("id") : null;
            // The result is discarded; the only effect is that a JMSException from reading it
            // fails the message here.
            msg.getStringProperty("from");
        } catch (JMSException e) {
            throw new F9Exception(-1, "Fail to process JMS message", e);
        }

        // Process broadcast message in 2 cases
        // 1. When the message has no chat id
        // 2. When chat with such id is in the data store
        if (chatId == null || chatsDataStore.get(chatId) != null) {
            super.handleBroadcastMessage(msg);
        }

        LOG.traceExit("handleBroadcastMessage returns", null);
    }
}
