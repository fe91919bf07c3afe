/*
 * Wraps a list of compliance status items for JAXB mapping.
 */
package com.syratec.svc.supervisor.info;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ComplianceStatusResult {

    private List<ComplianceStatusResultItem> items;

    /**
     * Starts with an empty list, so a result built this way, such as one JAXB creates before
     * filling it, holds no items rather than null.
     */
    public ComplianceStatusResult() {
        items = new ArrayList<>(0);
    }

    /**
     * Keeps the given list itself, null included.
     */
    public ComplianceStatusResult(List<ComplianceStatusResultItem> data) {
        this.items = data;
    }

    public List<ComplianceStatusResultItem> getItems() {
        return items;
    }

    public void setItems(List<ComplianceStatusResultItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ComplianceStatusResult{" +
                "items=" + items +
                '}';
    }
}
