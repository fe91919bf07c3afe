package com.syratec.cc.ui.chat;

import com.syratec.cc.interfaces.RoledId;

import java.util.Date;
import java.util.Set;

/** Stand-in for the VCC telephony server's client library (not rebuilt): a chat message received, only the members this program calls. */
public class IncomingMessage implements java.io.Serializable {
    private final String type;
    private final RoledId from;
    private final String body;
    private final Date time;
    private final Set<Long> skillIds;

    public IncomingMessage(String type, RoledId from, String body, Date time, Set<Long> skillIds) {
        this.type = type;
        this.from = from;
        this.body = body;
        this.time = time;
        this.skillIds = skillIds;
    }

    public String getType() { return type; }
    public RoledId getFrom() { return from; }
    public String getBody() { return body; }
    public Date getTime() { return time; }
    public Set<Long> getSkillIds() { return skillIds; }
}
