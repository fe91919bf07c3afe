/*
 * Mutable JAXB root bean for one worksheet: id, optional version, answer map, finished flag and
 * duration.
 */
package com.syratec.svc.agent.info;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/** Worksheet answers of a call or interaction. */
@XmlRootElement
public class WorksheetInfo {
    private String id;
    /**
     * Boxed, so null stays distinct from version 0.
     */
    private Long version;
    private Map<String, String> answers;
    private boolean finished;
    /**
     * Primitive, so it reads 0 until set; no unit is fixed here.
     */
    private long duration;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Long getVersion() { return version; }
    public void setVersion(Long version) { this.version = version; }
    /**
     * Returns the stored map itself, not a copy, so changes through it reach this object.
     */
    public Map<String, String> getAnswers() { return answers; }
    public void setAnswers(Map<String, String> answers) { this.answers = answers; }
    public boolean isFinished() { return finished; }
    public void setFinished(boolean finished) { this.finished = finished; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
}
