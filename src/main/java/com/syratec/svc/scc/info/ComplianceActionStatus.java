package com.syratec.svc.scc.info;

/** State of a compliance action, as written to its audit log row. */
public enum ComplianceActionStatus {
    /**
     * The order sets each constant's ordinal, so reordering changes ordinal() values.
     */
    SUBMITTED, DELETED, FAILURE
}
