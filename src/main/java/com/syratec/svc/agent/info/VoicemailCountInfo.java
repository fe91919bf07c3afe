/*
 * Carries a total and a new voicemail count for XML binding. Both start at 0, and nothing here
 * keeps newItems at or below totalItems.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class VoicemailCountInfo {
    private int totalItems;
    private int newItems;
    
    public int getTotalItems() {
        return totalItems;
    }
    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }
    public int getNewItems() {
        return newItems;
    }
    public void setNewItems(int newItems) {
        this.newItems = newItems;
    }
}
