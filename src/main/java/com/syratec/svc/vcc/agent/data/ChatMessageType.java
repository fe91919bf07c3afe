package com.syratec.svc.vcc.agent.data;

/** Type of a chat JMS message, carried as its int property "type" (the codes VCCJMSChatEventListener reads). */
public enum ChatMessageType {
    TEXT(11), INVITE_TO_CHAT(3), CANCEL_INVITE(4), INVITE_ACCEPTED(5), ARRIVED_TO_CHAT(12), LEFT_FROM_CHAT(13),
    CHAT_ENDED(14), PARTICIPANTS_REQUESTED(16), PARTICIPANTS_PUBLISHED(17);

    public final int code;

    ChatMessageType(int code) {
        this.code = code;
    }

    /**
     * Codes are not in declaration order; for example, TEXT is 11. An unknown code returns null
     * rather than throwing, unlike AgentState.of.
     */
    public static ChatMessageType getByCode(int code) {
        for (ChatMessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
