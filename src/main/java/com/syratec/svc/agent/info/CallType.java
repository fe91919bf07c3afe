package com.syratec.svc.agent.info;

/**
 * Call kinds; the trailing numbers match each ordinal, so reordering or inserting constants would
 * shift every later number and break anything that stores or sends ordinals.
 */
public enum CallType {
    /**
     * Call to phone
     */
    OUTBOUND, // 0
    /**
     * Call from phone
     */
    INBOUND, // 1
    /**
     * Test call to phone
     */
    TEST, // 2
    /**
     * Internal call to another agent phone
     */
    AGENT, // 3
    /**
     * Call to phone initiated by autodialer
     */
    AUTODIAL, // 4
    /**
     * The contact is an internal person.
     */
    INTERNAL, // 5
    /**
     * Call to phone initiated by autodialer from QueueCallback campaign
     */
    QUEUE_CALLBACK, // 6
    /**
     * A task for call back was created by an inbound call.
     */
    VISUAL, // 7
    /**
     * A recorded voicemail from a user or from the system.
     */
    INBOUND_VOICEMAIL, // 8
    /**
     * An outbound recording to a user or to the system.
     */
    OUTBOUND_VOICEMAIL, // 9
    /**
     * A recorded voicemail from another internal agent or client.
     */
    INTERNAL_VOICEMAIL, // 10
    /**
     * The call is an outbound preview agent call.
     */
    AGENT_PREVIEW, // 11
    /**
     * The call is an test of outbound preview agent call.
     */
    TEST_PREVIEW, // 12
    /**
     * The call is an outbound preview call.
     */
    OUTBOUND_PREVIEW; // 13
}
