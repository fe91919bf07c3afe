package com.syratec.svc.vcc.agent.data;

import com.syratec.svc.vcc.org.data.ChatUser;

import java.util.Set;

/** An instant message an agent received from the VCC server: its kind, sender, text, time and the skills it went to. */
public class IncomingMessageData implements java.io.Serializable {
    private MessageType type;
    /**
     * skillIds stays null until set, so readers must handle null as well as an empty set.
     */
    private Set<Long> skillIds;
    private String text;
    /**
     * This is a primitive long, so an unset time reads as 0.
     */
    private long timeStamp;
    private ChatUser from;

    public MessageType getType() { return type; }
    public void setType(MessageType type) { this.type = type; }
    public Set<Long> getSkillIds() { return skillIds; }
    public void setSkillIds(Set<Long> skillIds) { this.skillIds = skillIds; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public ChatUser getFrom() { return from; }
    public void setFrom(ChatUser from) { this.from = from; }
}
