package com.syratec.core.db;

/** Called once for every row of a result (or of the generated keys of an insert). */
@FunctionalInterface
public interface IRowProcessor {
    /**
     * The row is readable only during this call; the result set is closed afterwards.
     */
    void process(RowData data);
}
