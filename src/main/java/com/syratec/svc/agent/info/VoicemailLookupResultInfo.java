/*
 * One page of voicemail lookup results: a collection of items plus a cursor string.
 */
package com.syratec.svc.agent.info;

import java.util.Collection;

public class VoicemailLookupResultInfo {
    private Collection<VoicemailInfo> items;
    private String cursor;

    public VoicemailLookupResultInfo() {
    }

    /**
     * Keeps both references as given; the collection is not copied.
     */
    public VoicemailLookupResultInfo(Collection<VoicemailInfo> items, String cursor) {
        this.items = items;
        this.cursor = cursor;
    }

    public Collection<VoicemailInfo> getItems() { return items; }
    public void setItems(Collection<VoicemailInfo> items) { this.items = items; }
    public String getCursor() { return cursor; }
    public void setCursor(String cursor) { this.cursor = cursor; }
}
