/*
 * Lists why a queue callback notification was sent: created, state changed or deleted.
 */
package com.syratec.svc.agent.event;

public enum QueueCallbackNotifyReason {
    CREATED,           // 0
    STATE_CHANGED,
    DELETED
}
