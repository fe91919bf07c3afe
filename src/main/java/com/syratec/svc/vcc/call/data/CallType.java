/*
 * Maps call kinds to integer codes and back, and derives a category and flags from the code.
 */
package com.syratec.svc.vcc.call.data;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;

public enum CallType {
    OUTBOUND(1),
    INBOUND(2),
    TEST(3),
    AGENT(4),
    AUTODIAL(5),
    INTERNAL(6),
    QUEUE_CALLBACK(7),
    VISUAL(8),
    INBOUND_VOICEMAIL(257),
    OUTBOUND_VOICEMAIL(258),
    INTERNAL_VOICEMAIL(259),
    AGENT_PREVIEW(516),
    TEST_PREVIEW(515),
    OUTBOUND_PREVIEW(513);

    private int value;

    public int getValue() {
        return value;
    }

    CallType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Searches all constants in order; an unknown code such as 9 throws INTERNAL_ERROR instead of
     * returning null.
     */
    public static CallType of(int v) {
        for (CallType result : values()) {
            if (result.value == v) {
                return result;
            }
        }

        throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "call type with id " + v + " not found");
    }

    public int callCategory() {
        // Keeps bits 8 through 23 and drops the low byte: INBOUND_VOICEMAIL 257 gives 256,
        // AGENT_PREVIEW 516 gives 512, and codes 1 to 8 give 0.
        return value & 0xffff00;
    }

    public boolean isIncoming() {
        return CallInfo.isIncoming(value);
    }

    public boolean isInternal() {
        return CallInfo.isInternal(value);
    }

    public boolean isTest() {
        // Only TEST matches, so TEST_PREVIEW (515) is not treated as a test.
        return value == 3;
    }
}
