/*
 * Serializable record of a chat. The org id, chat id and leader are fixed at construction. The
 * participant and invited-user sets start empty and are changed in place through the sets that the
 * getters return.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.svc.vcc.org.data.ChatUser;

import java.util.HashSet;
import java.util.Set;

/** An agent chat on the VCC: its org, id, leader, participants and the users invited and not yet arrived. */
public class ChatData implements java.io.Serializable {
    private final long domainId;
    private final String chatId;
    private final ChatUser leader;
    /**
     * Both sets are HashSets, so they rely on ChatUser's equals and hashCode to hold each user
     * only once.
     */
    private final Set<ChatUser> participants = new HashSet<>();
    private final Set<ChatUser> invitedUsers = new HashSet<>();

    public ChatData(long domainId, String chatId, ChatUser leader) {
        this.domainId = domainId;
        this.chatId = chatId;
        this.leader = leader;
    }

    public long getDomainId() { return domainId; }
    public String getChatId() { return chatId; }
    public ChatUser getLeader() { return leader; }
    /**
     * Returns the live set, not a copy, so any add or remove a caller makes changes this chat
     * directly.
     */
    public Set<ChatUser> getParticipants() { return participants; }
    public Set<ChatUser> getInvitedUsers() { return invitedUsers; }

    @Override
    public String toString() {
        // Prints both sets in HashSet iteration order, which is not fixed.
        return "ChatData[" + chatId + ", leader=" + leader + ", participants=" + participants + ", invited=" + invitedUsers + "]";
    }
}
