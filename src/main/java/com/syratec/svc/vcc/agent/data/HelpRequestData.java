package com.syratec.svc.vcc.agent.data;

import com.syratec.svc.vcc.org.data.ChatUser;

/** A help request sent from one chat user to another. */
public class HelpRequestData {
    /**
     * Both users stay null until set. This class does not implement Serializable.
     */
    private ChatUser sender;
    private ChatUser receiver;

    public ChatUser getSender() { return sender; }
    public void setSender(ChatUser sender) { this.sender = sender; }
    public ChatUser getReceiver() { return receiver; }
    public void setReceiver(ChatUser receiver) { this.receiver = receiver; }
}
