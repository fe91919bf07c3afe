/*
 * Holds one text to process along with its interaction and profile identifiers and a numeric
 * content type; NlpRequest collects these in its item list.
 */
package com.syratec.svc.nlp.info;

public class NlpRequestItem {

    private String interactionID;
    private long profileID;
    /**
     * Defaults to 1 unless setContentType is called.
     */
    private int contentType = 1;
    private String interactionText;

    public NlpRequestItem() {
    }

    public String getInteractionID() {
        return interactionID;
    }

    public void setInteractionID(String interactionID) {
        this.interactionID = interactionID;
    }

    public long getProfileID() {
        return profileID;
    }

    public void setProfileID(long profileID) {
        this.profileID = profileID;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getInteractionText() {
        return interactionText;
    }

    public void setInteractionText(String interactionText) {
        this.interactionText = interactionText;
    }
}
