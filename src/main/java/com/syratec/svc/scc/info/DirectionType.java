package com.syratec.svc.scc.info;

public enum DirectionType {
    UNKNOWN, INBOUND, OUTBOUND;

    // used by ComplianceServiceImpl: the stored direction code (0 unknown, 1 inbound, 2 outbound)
    public static DirectionType getDirectionTypeFromInt(int code) {
        // Zero, negative or too-large codes map to UNKNOWN, so 3 gives UNKNOWN.
        return code > 0 && code < values().length ? values()[code] : UNKNOWN;
    }
}
