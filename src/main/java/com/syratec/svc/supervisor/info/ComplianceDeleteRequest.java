/*
 * Carries the item strings to delete in a list that starts empty, not null, unless setItems
 * replaces it.
 */
package com.syratec.svc.supervisor.info;

public class ComplianceDeleteRequest {

    // used by ComplianceCCPAServiceImpl
    private java.util.List<String> items = new java.util.ArrayList<>();

    public java.util.List<String> getItems() { return items; }
    public void setItems(java.util.List<String> items) { this.items = items; }
}
