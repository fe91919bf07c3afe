package com.syratec.svc.vcc.agent.data;

/** Type of a chat JMS message, carried as its int property "type". */
public enum ChatMessageType {
    TEXT(1), INVITE_TO_CHAT(2), CANCEL_INVITE(3), INVITE_ACCEPTED(4), ARRIVED_TO_CHAT(5), LEFT_FROM_CHAT(6),
    CHAT_ENDED(7), PARTICIPANTS_REQUESTED(8), PARTICIPANTS_PUBLISHED(9);

    public final int code;

    ChatMessageType(int code) {
        this.code = code;
    }

    public static ChatMessageType getByCode(int code) {
        for (ChatMessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
