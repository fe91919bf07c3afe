package com.syratec.svc.vcc.voicemail;

public class VoicemailLookupResultData implements java.io.Serializable {
    // one page of voicemails and the cursor of the next (VoicemailManagerImpl, AgentServiceImpl)
    private java.util.List<VoicemailData> items;
    private String cursor;

    /**
     * Leaves items and cursor null.
     */
    public VoicemailLookupResultData() {
    }

    /**
     * The list is kept as the same object, not copied, so later changes to it show through
     * getItems.
     */
    public VoicemailLookupResultData(java.util.List<VoicemailData> items, String cursor) {
        this.items = items;
        this.cursor = cursor;
    }

    public java.util.List<VoicemailData> getItems() { return items; }
    public String getCursor() { return cursor; }
}
