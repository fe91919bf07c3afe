/*
 * Mutable bean pairing a message text with a primitive timestamp, which reads 0 until set.
 */
package com.syratec.svc.supervisor.info;

public class CampaignSystemMessageInfo {
    private long timestamp;
    private String text;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
