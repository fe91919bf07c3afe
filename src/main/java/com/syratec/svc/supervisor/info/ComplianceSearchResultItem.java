/*
 * One search hit pairing a contact with its interaction details and its own has-more flag, mapped
 * by JAXB.
 */
package com.syratec.svc.supervisor.info;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ComplianceSearchResultItem {

    private ComplianceContactInfo contact;

    /**
     * Starts false rather than null, so an item built without setting it reports no more items;
     * the setter can still store null.
     */
    private Boolean hasMoreItems = false;

    /**
     * Null until set; no empty list is created here.
     */
    private List<ComplianceInteractionInfo> interactionInfo;

    public ComplianceContactInfo getContact() {
        return contact;
    }

    public void setContact(ComplianceContactInfo contact) {
        this.contact = contact;
    }

    public List<ComplianceInteractionInfo> getInteractionInfo() {
        return interactionInfo;
    }

    public void setInteractionInfo(List<ComplianceInteractionInfo> interactionInfo) {
        this.interactionInfo = interactionInfo;
    }

    public Boolean getHasMoreItems() {
        return hasMoreItems;
    }

    public void setHasMoreItems(Boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    @Override
    public String toString() {
        return "ComplianceSearchResultItem{" +
                "contact=" + contact +
                ", hasMoreItems=" + hasMoreItems +
                ", interactionInfo=" + interactionInfo +
                '}';
    }
}
