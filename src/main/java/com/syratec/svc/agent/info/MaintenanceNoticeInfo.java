/*
 * Mutable bean for one maintenance notice: its id, annotation, text and whether it was accepted.
 */
package com.syratec.svc.agent.info;

public class MaintenanceNoticeInfo {
    // members set by MaintenanceNoticeConverter
    private String id, annotation, text;
    /**
     * Defaults to false until setAccepted runs.
     */
    private boolean accepted;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAnnotation() { return annotation; }
    public void setAnnotation(String annotation) { this.annotation = annotation; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public boolean isAccepted() { return accepted; }
    public void setAccepted(boolean accepted) { this.accepted = accepted; }
}
