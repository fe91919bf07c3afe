/*
 * Carries the query name and the driver's update count; when the statement produced a result set,
 * the count is 0.
 */
package com.syratec.core.db;

/** Outcome of an insert, update, delete or execute. */
public class SQLResult {
    private final String queryName;
    private final int updatedCount;

    public SQLResult(String queryName, int updatedCount) {
        this.queryName = queryName;
        this.updatedCount = updatedCount;
    }

    public int getUpdatedCount() { return updatedCount; }

    @Override
    public String toString() { return "SQLResult{query=" + queryName + ", updatedCount=" + updatedCount + '}'; }
}
