package com.syratec.cc.interfaces.freedom.supervisor;

import java.util.Map;

/** Stand-in for the VCC server's client library: a batch call that failed for some ids, with the reason per id. */
public class BatchOperationException extends Exception {
    public enum FailReason {
        OBJECT_NOT_FOUND, INTERNAL_ERROR
    }

    private final Map<Long, FailReason> ids;

    public BatchOperationException(Map<Long, FailReason> ids) {
        super("Batch operation failed for " + ids.keySet());
        this.ids = ids;
    }

    public Map<Long, FailReason> getIds() {
        return ids;
    }
}
