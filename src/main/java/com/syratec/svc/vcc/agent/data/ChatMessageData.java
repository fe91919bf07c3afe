/*
 * Holds one chat message as plain mutable fields that setters fill and getters return unchanged.
 * It carries the message's type, body kind and chat id, its sender and receiver, a time, and a
 * body as text or as a serializable object. No field is checked, derived or defaulted beyond
 * Java's zero values.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.svc.vcc.org.data.ChatUser;

import java.io.Serializable;

/** A chat message between VCC users. */
public class ChatMessageData implements Serializable {
    private boolean freedom;
    /**
     * A primitive long, so it reads 0 until setTimestamp runs.
     */
    private long timestamp;
    private ChatMessageType type;
    private ChatMessageKind kind;
    private String chatId;
    private ChatUser sender;
    private ChatUser receiver;
    /**
     * Boxed Boolean: it reads null, not false, until set, so unboxing it unchecked throws
     * NullPointerException.
     */
    private Boolean monitorMessage;
    private String text;
    /**
     * Typed Serializable so the whole message stays serializable; nothing here ties text or object
     * to the kind field.
     */
    private Serializable object;

    public boolean isFreedom() { return freedom; }
    public void setFreedom(boolean freedom) { this.freedom = freedom; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public ChatMessageType getType() { return type; }
    public void setType(ChatMessageType type) { this.type = type; }
    public ChatMessageKind getKind() { return kind; }
    public void setKind(ChatMessageKind kind) { this.kind = kind; }
    public String getChatId() { return chatId; }
    public void setChatId(String chatId) { this.chatId = chatId; }
    public ChatUser getSender() { return sender; }
    public void setSender(ChatUser sender) { this.sender = sender; }
    public ChatUser getReceiver() { return receiver; }
    public void setReceiver(ChatUser receiver) { this.receiver = receiver; }
    public Boolean getMonitorMessage() { return monitorMessage; }
    public void setMonitorMessage(Boolean monitorMessage) { this.monitorMessage = monitorMessage; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public Serializable getObject() { return object; }
    public void setObject(Serializable object) { this.object = object; }
}
