package com.syratec.svc.vcc.voicemail;

/** Number of voicemails of a user: all of them and the new ones. */
public class VoicemailCountData implements java.io.Serializable {
    private int totalItems;
    private int newItems;

    /**
     * Leaves both counts at zero.
     */
    public VoicemailCountData() {
    }

    /**
     * Both counts are stored as given, without any range check between them.
     */
    public VoicemailCountData(int totalItems, int newItems) {
        this.totalItems = totalItems;
        this.newItems = newItems;
    }

    public int getTotalItems() { return totalItems; }
    public int getNewItems() { return newItems; }
}
