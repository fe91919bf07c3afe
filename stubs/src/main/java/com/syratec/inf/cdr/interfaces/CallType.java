// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.inf.cdr.interfaces;

/** CDR call types: ids as the contact session types, each with the VCC call type id it reports as. */
public enum CallType {
    UNKNOWN(0, 0), MANUAL(10, 4), OUTBOUND(11, 1), AUTODIAL(12, 5), PREVIEW(13, 513), INBOUND(14, 2), QUEUE_CALLBACK(15, 7),
    TEST_MANUAL(40, 3), TEST_PREVIEW(43, 515), INTERNAL(50, 6), INTERNAL_SKILL(51, 6), INTERNAL_VM(60, 259), INBOUND_VM(61, 257),
    OUTBOUND_VM(62, 258), VISUAL(70, 8);

    private final int id, reportingLegacyTypeId;

    CallType(int id, int reportingLegacyTypeId) {
        this.id = id;
        this.reportingLegacyTypeId = reportingLegacyTypeId;
    }

    public int getId() { return id; }
    public int getReportingLegacyTypeId() { return reportingLegacyTypeId; }

    public static CallType byId(int id) {
        for (CallType t : values()) {
            if (t.id == id) return t;
        }
        return UNKNOWN;
    }
}
