/*
 * Search result holding a list of items, a flag for further items, a domain purge flag and a
 * maximum delete batch size, mapped by JAXB.
 */
package com.syratec.svc.supervisor.info;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ComplianceSearchResult {

    /**
     * Boxed Boolean and Integer fields stay null when unset, so readers must allow for null,
     * unlike the item class, whose flag starts false.
     */
    private Boolean isDomainPurgeEnabled;

    private Integer maxBatchSizeForDelete;

    private Boolean hasMoreItems;

    private List<ComplianceSearchResultItem> items;

    /**
     * The getter drops the is prefix, so bean and JAXB naming derive the property
     * domainPurgeEnabled from it rather than from the field name, while toString still prints
     * isDomainPurgeEnabled.
     */
    public Boolean getDomainPurgeEnabled() {
        return isDomainPurgeEnabled;
    }

    public void setDomainPurgeEnabled(Boolean domainPurgeEnabled) {
        isDomainPurgeEnabled = domainPurgeEnabled;
    }

    public List<ComplianceSearchResultItem> getItems() {
        return items;
    }

    public void setItems(List<ComplianceSearchResultItem> items) {
        this.items = items;
    }

    public Integer getMaxBatchSizeForDelete() {
        return maxBatchSizeForDelete;
    }

    public void setMaxBatchSizeForDelete(Integer maxBatchSizeForDelete) {
        this.maxBatchSizeForDelete = maxBatchSizeForDelete;
    }

    public Boolean getHasMoreItems() {
        return hasMoreItems;
    }

    public void setHasMoreItems(Boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    @Override
    public String toString() {
        return "ComplianceSearchResult{" +
                "isDomainPurgeEnabled=" + isDomainPurgeEnabled +
                ", maxBatchSizeForDelete=" + maxBatchSizeForDelete +
                ", hasMoreItems=" + hasMoreItems +
                ", items=" + items +
                '}';
    }
}
