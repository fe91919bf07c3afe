/*
 * Three conversation states; declaration order fixes their ordinals and compareTo order.
 */
package com.syratec.svc.conversation.info;

public enum ConversationStatus {
    PENDING,
    ACTIVE,
    TERMINATED
}
