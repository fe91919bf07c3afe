/*
 * Reports a delete as two lists, removed and failed items, that start empty, plus a status string
 * that stays null until set.
 */
package com.syratec.svc.supervisor.info;

public class ComplianceDeleteResult {

    // used by ComplianceCCPAServiceImpl
    private java.util.List<String> removedItems = new java.util.ArrayList<>();
    /**
     * Passing null to setFailedItems or setRemovedItems replaces the empty default, so a reader
     * sees null after that.
     */
    private java.util.List<String> failedItems = new java.util.ArrayList<>();
    private String status;

    public java.util.List<String> getRemovedItems() { return removedItems; }
    public void setRemovedItems(java.util.List<String> removedItems) { this.removedItems = removedItems; }
    public java.util.List<String> getFailedItems() { return failedItems; }
    public void setFailedItems(java.util.List<String> failedItems) { this.failedItems = failedItems; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
