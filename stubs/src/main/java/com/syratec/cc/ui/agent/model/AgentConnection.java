package com.syratec.cc.ui.agent.model;

import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.ui.chat.IncomingMessage;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.TextMessage;

/** Stand-in for the VCC telephony server's client library (not rebuilt): reads a chat topic's text message as an instant message. */
public final class AgentConnection {
    private AgentConnection() {
    }

    /** The sender ("from", userId@role), the text, the time and the skills ("skillIds", a comma list) of the message. */
    public static IncomingMessage createIncomingMessage(String type, TextMessage message) throws JMSException {
        String from = message.propertyExists("from") ? message.getStringProperty("from") : null;
        Set<Long> skillIds = new LinkedHashSet<>();
        String skills = message.propertyExists("skillIds") ? message.getStringProperty("skillIds") : null;
        if (skills != null && !skills.isEmpty()) {
            for (String id : skills.split(",")) {
                skillIds.add(Long.valueOf(id.trim()));
            }
        }
        return new IncomingMessage(type, from == null ? null : RoledId.fromString(from), message.getText(),
                new Date(message.getJMSTimestamp()), skillIds);
    }
}
