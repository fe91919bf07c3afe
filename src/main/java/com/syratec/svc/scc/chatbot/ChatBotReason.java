package com.syratec.svc.scc.chatbot;

/** Why a chatbot session ends. */
public enum ChatBotReason {
    /**
     * Reordering these constants changes their ordinal() values and compareTo order.
     */
    CHATBOT_FINISHED, ESCALATE_TO_LIVEAGENT, TIMEOUT, ERROR
}
