/*
 * Declares the chat side of the VCC service: handlers that each take one incoming JMS message for
 * a chat event, two calls that add or remove a ChatUser by chat id, and two outgoing actions on a
 * chat id.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.org.data.ChatUser;

import javax.jms.Message;
import javax.jms.ObjectMessage;

/** Agent chats of the VCC server: chat JMS events in, chat actions out. */
public interface IChatVCCService {
    /**
     * Only this handler takes an ObjectMessage, so its message must carry a serialized object
     * body.
     */
    void onChatParticipantResponse(ObjectMessage msg);

    void onChatParticipantRequest(Message msg);

    /**
     * ChatUser equals and hashCode use both id and role, so the same id with another role is a
     * different participant.
     */
    void onRemoveUserFromChat(String chatId, ChatUser userToRemove);

    void onAddUserToChat(String chatId, ChatUser userToAdd);

    void onChatEnded(Message msg);

    void onHelpRequest(Message msg);

    void onUserKickedOut(Message msg);

    void onUserLeft(Message msg);

    void onUserArrived(Message msg);

    void onUserInviteCanceled(Message msg);

    void onUserInvited(Message msg);

    void onUserReject(Message msg);

    void onChatMessage(Message msg);

    void sendChatMessage(String chatId, String text);

    void endChat(String chatId);
}
