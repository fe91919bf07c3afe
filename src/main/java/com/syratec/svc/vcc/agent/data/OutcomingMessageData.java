package com.syratec.svc.vcc.agent.data;

import java.util.Set;

/** A chat message an agent sends to recipients of type T. */
public class OutcomingMessageData<T> implements java.io.Serializable {
    // used by MessagingVCCServiceImpl and the chat bridge: the text, its recipients and its time
    private String text;
    private Set<T> recipients;
    /**
     * Defaults to the creation time of the object, so an unset time is when it was built, not 0.
     */
    private long timeStamp = System.currentTimeMillis();

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public Set<T> getRecipients() { return recipients; }
    public void setRecipients(Set<T> recipients) { this.recipients = recipients; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
}
