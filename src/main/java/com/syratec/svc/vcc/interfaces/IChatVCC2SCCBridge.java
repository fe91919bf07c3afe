/*
 * Forwards agent chat events to the SCC side. Every chat call carries the domain id, the chat id,
 * the acting user and the chat's full user list. Only sendHelpRequest differs, naming just a
 * sender and a receiver and no chat.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.org.data.ChatUser;

import java.util.Collection;

/** Hands the VCC's agent chats and messages on to the SCC's instant messaging. */
public interface IChatVCC2SCCBridge {
    /**
     * Gets both the users being added and the chat's users.
     */
    void addUserToChat(long domainId, String chatId, ChatUser whoAddsUser, Collection<ChatUser> usersToAdd,
            Collection<ChatUser> chatUsers);

    void removeUserFromChat(long domainId, String chatId, ChatUser whoRemoveUser, Collection<ChatUser> usersToRemove,
            Collection<ChatUser> chatUsers);

    void endChat(long domainId, String chatId, ChatUser whoEndChat, Collection<ChatUser> chatUsers);

    void sendMessage(long domainId, String chatId, String msg, ChatUser sender, Collection<ChatUser> chatUsers);

    void sendBroadcastMessage(long domainId, String chatId, String msg, ChatUser sender, Collection<ChatUser> chatUsers);

    void sendHelpRequest(long domainId, ChatUser sender, ChatUser reciever);
}
