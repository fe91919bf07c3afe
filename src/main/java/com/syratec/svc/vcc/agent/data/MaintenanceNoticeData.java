/*
 * Serializable maintenance notice: a numeric id, an annotation, the text, and an accepted flag
 * that starts false.
 */
package com.syratec.svc.vcc.agent.data;

import java.io.Serializable;

/** A maintenance notice shown to users, and whether they accepted it. */
public class MaintenanceNoticeData implements Serializable {
    private long id;
    private String annotation;
    private String text;
    /**
     * Changes only through setAccepted; nothing here derives it from the other fields.
     */
    private boolean accepted;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getAnnotation() { return annotation; }
    public void setAnnotation(String annotation) { this.annotation = annotation; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public boolean isAccepted() { return accepted; }
    public void setAccepted(boolean accepted) { this.accepted = accepted; }
}
